/*
 * RecyclerView with only a context constructor, so it is made in code, not inflated from layout
 * XML.
 */
package com.quaretec.dulala.view.library;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

public class ScrollerRecycleView extends RecyclerView {

    public ScrollerRecycleView(Context context) {
        super(context);
    }
}
