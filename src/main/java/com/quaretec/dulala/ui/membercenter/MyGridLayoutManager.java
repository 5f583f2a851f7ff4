package com.quaretec.dulala.ui.membercenter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;

/**
 * A grid that does not scroll by itself, so it lays out every row inside the page's scroll view.
 */
public class MyGridLayoutManager extends GridLayoutManager {

    public MyGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    @Override
    public boolean canScrollVertically() {
        return false;
    }
}
