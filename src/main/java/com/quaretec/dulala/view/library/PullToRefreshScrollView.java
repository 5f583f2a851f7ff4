package com.quaretec.dulala.view.library;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The one child given in the layout file becomes the content of the inner scroll view.
 */
public class PullToRefreshScrollView extends PullToRefreshBase<ObservableScrollView> {

    public PullToRefreshScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ObservableScrollView createRefreshableView(Context context) {
        return new ObservableScrollView(context);
    }
}
