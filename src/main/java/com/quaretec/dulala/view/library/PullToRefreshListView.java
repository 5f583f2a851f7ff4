package com.quaretec.dulala.view.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

/**
 * The refresh header is the list's one header row, so item positions start at 1.
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> {

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ListView createRefreshableView(Context context) {
        return new ListView(context);
    }

    @Override
    protected void addHeaderLayout(ListView refreshableView, View headerLayout) {
        refreshableView.addHeaderView(headerLayout, null, false);
    }
}
