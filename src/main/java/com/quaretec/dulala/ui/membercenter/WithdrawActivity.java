/*
 * Shows the user's withdrawable income and submits a withdrawal request. Each time the screen
 * resumes it posts the stored session id to fetch income entries, and setData totals the
 * qualifying entries into amount and displays it. The two withdraw buttons call getWithdraw with a
 * pay way. It refuses totals of 500 or less; otherwise it rebuilds the entry list from the last
 * load into a nested JSON body and, on a result of 1, reloads the data. A result of 0 on either
 * request sends the user to the login screen, and the other two buttons open the record and bank
 * card screens.
 */
package com.quaretec.dulala.ui.membercenter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.quaretec.dulala.R;
import com.quaretec.dulala.app.DllApplication;
import com.quaretec.dulala.base.BaseActivity;
import com.quaretec.dulala.http.HttpAdapter;
import com.quaretec.dulala.http.OnResponseListener;
import com.quaretec.dulala.model.WithdrawBean;
import com.quaretec.dulala.model.WithdrawDataBean;
import com.quaretec.dulala.ui.LoginActivity;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

public class WithdrawActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Last response whose result was 1; getWithdraw reads its entry list. amount can exceed 500
     * only after setData has run on this value, so the threshold check keeps getWithdraw from
     * reading it while it is still null.
     */
    private WithdrawDataBean withdrawData;
    /**
     * Top-level body of the latest withdrawal request; getWithdraw replaces it on each call, while
     * getWithdrawData builds its own local map of the same name.
     */
    private Map<String, Object> linkmap;

    private TextView mTxPrice;
    private TextView mBtnTxye;
    private TextView mBtnTxyhk;
    private TextView mBtnTxjl;
    private TextView mTvTxzh;

    /**
     * Total set by setData. getWithdraw both checks and sends it, so it reflects the last
     * successful load. It is 0 while no load has returned a non-empty list, so withdrawal is
     * refused then.
     */
    double amount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_withdraw);
        mTitleView.setVisibility(View.VISIBLE);
        mTitleView.setTitle("收入提现");
        assignViews();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Reloading here rather than in onCreate refreshes the total on first display and again
        // after returning from the record or bank card screens.
        getWithdrawData();
    }

    private void assignViews() {
        mTxPrice = (TextView) findViewById(R.id.tx_price);
        mBtnTxye = (TextView) findViewById(R.id.btn_txye);
        mBtnTxyhk = (TextView) findViewById(R.id.btn_txyhk);
        mBtnTxjl = (TextView) findViewById(R.id.btn_txjl);
        mTvTxzh = (TextView) findViewById(R.id.tv_txzh);

        mBtnTxye.setOnClickListener(this);
        mBtnTxyhk.setOnClickListener(this);
        mBtnTxjl.setOnClickListener(this);
        mTvTxzh.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The two withdraw buttons differ only in the pay_way they send: "balance" for btn_txye
        // and "manual" for btn_txyhk.
        switch (v.getId()) {
            case R.id.btn_txye:
                getWithdraw("balance");
                break;
            case R.id.btn_txyhk:
                getWithdraw("manual");
                break;
            case R.id.btn_txjl:
                startActivity(new Intent(WithdrawActivity.this, WithdrawRecordActivity.class));
                break;
            case R.id.tv_txzh:
                startActivity(new Intent(WithdrawActivity.this, BankCardInfoActivity.class));
                break;
        }
    }


    public void getWithdrawData() {
        // The dialog is closed by onDone at the start of onSuccess.
        showDoing("", false);
        Map<String, String> linkmap = new LinkedHashMap<>();
        // The body is a single-key object {"session_id": value}, where the value is read from the
        // stored preferences under "sessionId".
        linkmap.put("session_id", DllApplication.getInstance().getSpUtil().getString("sessionId"));
        JSONObject jsonObject = new JSONObject(linkmap);
        String jsonParams = jsonObject.toString();
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonParams);
        HttpAdapter.getService().getWithdrawData(body).enqueue(new OnResponseListener<WithdrawDataBean>(this) {
            @Override
            protected void onSuccess(WithdrawDataBean withdrawDataBean) {
                onDone();
                // Result 1 stores the response and redraws the total, and 0 routes to login; any
                // other result keeps the previous data and total unchanged.
                if (withdrawDataBean.getResult() == 1) {
                    withdrawData = withdrawDataBean;
                    setData();
                } else if (withdrawDataBean.getResult() == 0) {
                    popToActivity(LoginActivity.class);
                }
            }
        });
    }


    // Sums the withdrawable incomes above 1 and shows the total
    private void setData() {
        // Reset before summing so a reload does not add onto the old total. For entries (can,
        // 300), (can, 0.5) and (not can, 400), the total is 300. An empty or null list skips
        // the sum, so the total shown is 0 and getWithdraw refuses it.
        amount = 0;
        if (withdrawData.getData() != null && withdrawData.getData().getData() != null && withdrawData.getData().getData().size() > 0) {
            for (int i = 0; i < withdrawData.getData().getData().size(); i++) {
                if (withdrawData.getData().getData().get(i).isCan() && withdrawData.getData().getData().get(i).getIncome() > 1) {
                    amount += withdrawData.getData().getData().get(i).getIncome();
                }
            }
        }
        mTxPrice.setText(amount + "");
    }


    public void getWithdraw(String payWay) {
        // The check is strict: a total of exactly 500 is refused, while 500.01 is sent.
        if (amount <= 500) {
            Toast.makeText(this, "提现金额超过500才可提现", Toast.LENGTH_SHORT).show();
            return;
        }

        showDoing("", false);
        linkmap = new LinkedHashMap<>();

        Map<String, Object> datamap = new LinkedHashMap<>();
        Map<String, Object> totalmap = new LinkedHashMap<>();
        Map<String, Object> withdrawalMap = new LinkedHashMap<>();
        // amounts is the same total shown on screen; poundage is sent as the string "0", and
        // pay_way is the value chosen by the tapped button.
        totalmap.put("amounts", amount);
        totalmap.put("poundage", "0");
        totalmap.put("pay_way", payWay);
        // Each submitted income entry is keyed by its index in the list
        for (int i = 0; i < withdrawData.getData().getData().size(); i++) {
            // Same filter as setData, so the income values of the entries sent here add up to the
            // amounts field.
            if (withdrawData.getData().getData().get(i).isCan() && withdrawData.getData().getData().get(i).getIncome() > 1) {
                Map<String, Object> entryMap = new LinkedHashMap<>();
                entryMap.put("type", withdrawData.getData().getData().get(i).getType());
                entryMap.put("key_name", withdrawData.getData().getData().get(i).getKey_name());
                entryMap.put("type_name", withdrawData.getData().getData().get(i).getType_name());
                entryMap.put("income", withdrawData.getData().getData().get(i).getIncome());
                entryMap.put("poundage", withdrawData.getData().getData().get(i).getPoundage());
                entryMap.put("poundage_rate", withdrawData.getData().getData().get(i).getPoundage_rate());
                entryMap.put("servicetax", withdrawData.getData().getData().get(i).getServicetax());
                entryMap.put("servicetax_rate", withdrawData.getData().getData().get(i).getServicetax_rate());
                entryMap.put("roll_out_limit", withdrawData.getData().getData().get(i).getRoll_out_limit());
                entryMap.put("can", withdrawData.getData().getData().get(i).isCan());
                entryMap.put("selected", withdrawData.getData().getData().get(i).isSelected());
                entryMap.put("type_id", withdrawData.getData().getData().get(i).getType_id());
                entryMap.put("special_poundage", withdrawData.getData().getData().get(i).getSpecial_poundage());
                entryMap.put("special_poundage_rate", withdrawData.getData().getData().get(i).getSpecial_poundage_rate());
                entryMap.put("special_service_tax", withdrawData.getData().getData().get(i).getSpecial_service_tax());
                entryMap.put("special_service_tax_rate", withdrawData.getData().getData().get(i).getSpecial_service_tax_rate());

                // Keys keep gaps: if entries 0 and 2 qualify and entry 1 does not, withdrawal
                // holds only keys "0" and "2".
                withdrawalMap.put(i + "", entryMap);
            }
        }

        // org.json wraps the nested maps into objects, giving {"session_id":…,
        // "data":{"total":{…}, "withdrawal":{"0":{…}, …}}}.
        datamap.put("total", totalmap);
        datamap.put("withdrawal", withdrawalMap);
        linkmap.put("session_id", DllApplication.getInstance().getSpUtil().getString("sessionId"));
        linkmap.put("data", datamap);
        JSONObject jsonObject = new JSONObject(linkmap);
        String jsonParams = jsonObject.toString();
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonParams);
        HttpAdapter.getService().getWithdraw(body).enqueue(new OnResponseListener<WithdrawBean>(this) {
            @Override
            protected void onSuccess(WithdrawBean withdrawBean) {
                onDone();
                // After a successful withdrawal the server message is shown and the data is
                // reloaded, so the displayed total and amount reflect whatever income remains.
                if (withdrawBean.getResult() == 1) {
                    Toast.makeText(WithdrawActivity.this, withdrawBean.getMsg(), Toast.LENGTH_SHORT).show();
                    getWithdrawData();
                } else if (withdrawBean.getResult() == 0) {
                    popToActivity(LoginActivity.class);
                    Toast.makeText(WithdrawActivity.this, withdrawBean.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
