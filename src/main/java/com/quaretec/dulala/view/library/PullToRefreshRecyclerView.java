/*
 * Pull-to-refresh container whose refreshable view, made by createRefreshableView, is a
 * ScrollerRecycleView built in code from the given context.
 */
package com.quaretec.dulala.view.library;

import android.content.Context;
import android.util.AttributeSet;

public class PullToRefreshRecyclerView extends PullToRefreshBase<ScrollerRecycleView> {

    public PullToRefreshRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ScrollerRecycleView createRefreshableView(Context context) {
        return new ScrollerRecycleView(context);
    }
}
