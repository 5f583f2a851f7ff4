/*
 * Inflates the screen's layout and shows the title bar with a fixed title; no data is loaded or
 * handled here.
 */
package com.quaretec.dulala.ui.membercenter;

import android.os.Bundle;
import android.view.View;

import com.quaretec.dulala.R;
import com.quaretec.dulala.base.BaseActivity;

/**
 * 客户咨询
 */
public class MessageActivity extends BaseActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);
        mTitleView.setVisibility(View.VISIBLE);
        mTitleView.setTitle("客户咨询");
    }
}
