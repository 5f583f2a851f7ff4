/*
 * Shows the withdrawal screen: it sets its layout and makes the title bar visible with its title,
 * and holds no other logic.
 */
package com.quaretec.dulala.ui.membercenter;

import android.os.Bundle;
import android.view.View;

import com.quaretec.dulala.R;
import com.quaretec.dulala.base.BaseActivity;

/**
 * 我的提现
 */
public class AccountWithdrawActivity extends BaseActivity{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_withdraw);

        mTitleView.setVisibility(View.VISIBLE);
        mTitleView.setTitle("我的提现");

    }
}
