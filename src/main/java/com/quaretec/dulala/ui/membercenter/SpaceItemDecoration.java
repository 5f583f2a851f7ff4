/*
 * Computes each item's offsets from its adapter position alone.
 */
package com.quaretec.dulala.ui.membercenter;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Equal gaps of space pixels between the columns and rows of a grid of spanCount columns.
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

    private int mSpanCount;
    private int mSpace;

    public SpaceItemDecoration(int spanCount, int space) {
        mSpanCount = spanCount;
        mSpace = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int column = position % mSpanCount;
        // The left and right shares of each item add up to space*(spanCount-1)/spanCount, so
        // adjacent gaps match. For example, with spanCount 3 and space 30 the columns get
        // left/right 0/20, 10/10 and 20/0, which gives gaps of 30.
        outRect.left = column * mSpace / mSpanCount;
        outRect.right = mSpace - (column + 1) * mSpace / mSpanCount;
        // The first row gets no top offset; later rows get space above them.
        if (position >= mSpanCount) {
            outRect.top = mSpace;
        }
    }
}
