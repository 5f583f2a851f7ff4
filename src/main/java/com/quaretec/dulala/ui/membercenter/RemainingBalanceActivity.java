/*
 * Shows a balance passed in by the starting screen and links to the income details and recharge
 * screens. The amount is shown directly from the "yue" intent extra, with no request made here.
 * The title bar's right text opens BalanceStatementActivity and the recharge button opens
 * RechargeActivity.
 */
package com.quaretec.dulala.ui.membercenter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.quaretec.dulala.R;
import com.quaretec.dulala.base.BaseActivity;

/**余额
 */
public class RemainingBalanceActivity extends BaseActivity implements View.OnClickListener {

    private TextView mTvYue,mBtnChongzhi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_remaining_balance);
            mTitleView.setVisibility(View.VISIBLE);
            mTitleView.setTitle("余额");
        mTitleView.setRightLayoutVisible(true);
        mTitleView.setRightTextVisible(true);
        mTitleView.setTvRight("收入明细");
        mTitleView.setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(RemainingBalanceActivity.this,
                        BalanceStatementActivity.class));
            }
        });
            assignViews();
    }

    private void assignViews() {
        mTvYue = (TextView) findViewById(R.id.tv_yue);
        mBtnChongzhi = (TextView) findViewById(R.id.btn_chongzhi);

        mBtnChongzhi.setOnClickListener(this);

        // The extra is displayed exactly as passed; nothing here formats or checks it.
        mTvYue.setText(getIntent().getStringExtra("yue"));
    }

    @Override
    public void onClick(View view) {
        startActivity(new Intent(this, RechargeActivity.class));
    }
}
