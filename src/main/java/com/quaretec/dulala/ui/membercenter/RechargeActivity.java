/*
 * Reads an amount from the screen and asks the server for a recharge order, sending the amount and
 * the saved session id. The returned payment data goes to OrderPayActivity.toWXPay with the label
 * 充值. onClick only checks that the amount is non-empty. getBalanceRecharge builds a JSON body,
 * opens the busy state and closes it with onDone when the reply arrives.
 */
package com.quaretec.dulala.ui.membercenter;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.quaretec.dulala.R;
import com.quaretec.dulala.app.DllApplication;
import com.quaretec.dulala.base.BaseActivity;
import com.quaretec.dulala.http.HttpAdapter;
import com.quaretec.dulala.http.OnResponseListener;
import com.quaretec.dulala.model.BalanceRechargeBean;
import com.quaretec.dulala.ui.shoppingcart.OrderPayActivity;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

/**
 * Balance top-up: the server makes a WeChat prepay order for the amount, which is handed to
 * WeChat. Without the WeChat app the balance stays as it was.
 */
public class RechargeActivity extends BaseActivity implements View.OnClickListener {
    private EditText mEdRechargeMoney;
    private TextView mBtnRecharge;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge);
        mTitleView.setVisibility(View.VISIBLE);
        mTitleView.setTitle("充值");
        assignViews();
    }

    private void assignViews() {
        mEdRechargeMoney = (EditText) findViewById(R.id.ed_recharge_money);
        mBtnRecharge = (TextView) findViewById(R.id.btn_recharge);
        mBtnRecharge.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_recharge:
                // Only emptiness is checked, and trim makes blank input count as empty. "  50 " is
                // sent as "50", and any other text goes to the server as typed.
                if ("".equals(mEdRechargeMoney.getText().toString().trim())) {
                    Toast.makeText(this, "充值金额不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                getBalanceRecharge(mEdRechargeMoney.getText().toString().trim());
                break;
        }
    }

    public void getBalanceRecharge(String money) {
        showDoing("", false);
        Map<String, String> params = new LinkedHashMap<>();
        params.put("recharge_money", money);
        // SpUtil.getString returns "" for a missing key, so without a saved session the request
        // carries an empty session_id.
        params.put("session_id", DllApplication.getInstance().getSpUtil().getString("sessionId"));
        JSONObject jsonObject = new JSONObject(params);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());
        HttpAdapter.getService().getBalanceRecharge(body).enqueue(new OnResponseListener<BalanceRechargeBean>(this) {
            @Override
            protected void onSuccess(BalanceRechargeBean bean) {
                onDone();
                // A result other than 1 or 0 only closes the busy state, with no message.
                if (bean.getResult() == 1) {
                    // getData() is passed where an AppWxPayOrderBean.DataBean is expected, so both
                    // the recharge and the order payment feed the same WeChat hand-off.
                    OrderPayActivity.toWXPay(RechargeActivity.this, bean.getData(), "充值");
                } else if (bean.getResult() == 0) {
                    Toast.makeText(RechargeActivity.this, bean.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
