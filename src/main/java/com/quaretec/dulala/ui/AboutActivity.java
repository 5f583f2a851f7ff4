/*
 * Shows the about screen from its own layout and sets the shared title bar to the title 关于 with a
 * left-side 返回 label.
 */
package com.quaretec.dulala.ui;

import android.os.Bundle;
import android.view.View;

import com.quaretec.dulala.R;
import com.quaretec.dulala.base.BaseActivity;

public class AboutActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        // mTitleView is inherited from BaseActivity and is made visible before its title and
        // left-side items are set.
        mTitleView.setVisibility(View.VISIBLE);
        mTitleView.setTitle("关于");
        mTitleView.setLefttLayoutVisible(true);
        mTitleView.setLeftTextVisible(true);
        mTitleView.setTvLeft("返回");
    }
}
