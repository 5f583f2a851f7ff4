package com.quaretec.dulala.ui.membercenter;

import android.os.Bundle;
import android.view.View;

import com.quaretec.dulala.R;
import com.quaretec.dulala.base.BaseActivity;

/**
 * 功能：足迹
 */
public class BrowsingRecordActivity extends BaseActivity {
    /**
     * Only shows the titled layout. Nothing is loaded or bound here.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_browsing_record);
        mTitleView.setVisibility(View.VISIBLE);
        mTitleView.setTitle("我的足迹");
    }
}
