/*
 * A ListView that measures to the full height of all its rows.
 */
package com.quaretec.dulala.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class NoScrollListView extends ListView {

    public NoScrollListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 重写该方法，达到使ListView适应ScrollView的效果
     */
    @Override
    public void onMeasure(int widthSpec, int heightSpec) {
        // Shifting right by two keeps the size within the bits MeasureSpec leaves beside its mode,
        // which gives the largest AT_MOST height.
        super.onMeasure(widthSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
