/*
 * Shows a fixed explanation of how points are earned and spent, written from code into the
 * layout's info text view under a visible title.
 */
package com.quaretec.dulala.ui.home;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.quaretec.dulala.R;
import com.quaretec.dulala.base.BaseActivity;

public class IMInfoActivity extends BaseActivity {

    private TextView tv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_iminfo);
        mTitleView.setVisibility(View.VISIBLE);
        mTitleView.setTitle("积分获得和使用说明");

        tv = (TextView) findViewById(R.id.info);
        tv.setText("购买专供品牌即可获得专供积分，积分+现金即可购买特供新产品。");
    }
}
