/*
 * Shows and edits the member's bank card details. onCreate binds the six text fields, then getData
 * posts the stored session id and fills the fields from the reply. Tapping the submit view calls
 * getSubmission. It posts the trimmed field values with the same session id and closes the page a
 * second after a successful save. In both replies, result 1 means success and result 0 sends the
 * user back to LoginActivity; any other result leaves the page unchanged.
 */
package com.quaretec.dulala.ui.membercenter;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.quaretec.dulala.R;
import com.quaretec.dulala.app.DllApplication;
import com.quaretec.dulala.base.BaseActivity;
import com.quaretec.dulala.http.HttpAdapter;
import com.quaretec.dulala.http.OnResponseListener;
import com.quaretec.dulala.model.BankCardInfoBean;
import com.quaretec.dulala.model.BankCardInfoChangeBean;
import com.quaretec.dulala.ui.LoginActivity;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

/**
 * 功能：银行卡信息
 */
public class BankCardInfoActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Each of the six inputs is filled by setData and read back by getSubmission, so a field's
     * load key and submit key must match: mEdKhh bank_name, mEdKhhsf bank_province, mEdKhhcs
     * bank_city, mEdKhhzh bank_branch, mEdZh bank_card, mEdXm member_name.
     */
    private EditText mEdKhh;
    private EditText mEdKhhsf;
    private EditText mEdKhhcs;
    private EditText mEdKhhzh;
    private EditText mEdZh;
    private EditText mEdXm;
    private TextView mBtnTijiao;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bank_card_info);
        mTitleView.setVisibility(View.VISIBLE);
        mTitleView.setTitle("银行卡信息");
        // assignViews must run before getData, because the reply handler writes into the fields it
        // looks up.
        assignViews();
        getData();
    }

    private void assignViews() {
        mEdKhh = findViewById(R.id.ed_khh);
        mEdKhhsf = findViewById(R.id.ed_khhsf);
        mEdKhhcs = findViewById(R.id.ed_khhcs);
        mEdKhhzh = findViewById(R.id.ed_khhzh);
        mEdZh = findViewById(R.id.ed_zh);
        mEdXm = findViewById(R.id.ed_xm);
        mBtnTijiao = findViewById(R.id.btn_tijiao);
        mBtnTijiao.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        getSubmission();
    }

    /**
     * 获取银行卡信息
     */
    public void getData() {
        Map<String, String> map = new LinkedHashMap<>();
        // The session id is read from shared settings under the key "sessionId" and is the only
        // field in the body.
        map.put("session_id", DllApplication.getInstance().getSpUtil().getString("sessionId"));
        String jsonStr = new JSONObject(map).toString();
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonStr);
        HttpAdapter.getService().getBankCardInfo(requestBody).enqueue(new OnResponseListener<BankCardInfoBean>(this) {
            @Override
            protected void onSuccess(BankCardInfoBean bean) {
                // onDone runs before the result check, so it is called for every successful reply
                // whatever the result value.
                onDone();
                if (bean.getResult() == 1) {
                    setData(bean);
                } else if (bean.getResult() == 0) {
                    popToActivity(LoginActivity.class);
                }
            }
        });
    }

    private void setData(BankCardInfoBean bean) {
        // Each null field is written as an empty string; non-null values are shown as sent.
        mEdKhh.setText(bean.getData().getBank_name() == null ? "" : bean.getData().getBank_name());
        mEdKhhsf.setText(bean.getData().getBank_province() == null ? "" : bean.getData().getBank_province());
        mEdKhhcs.setText(bean.getData().getBank_city() == null ? "" : bean.getData().getBank_city());
        mEdKhhzh.setText(bean.getData().getBank_branch() == null ? "" : bean.getData().getBank_branch());
        mEdZh.setText(bean.getData().getBank_card() == null ? "" : bean.getData().getBank_card());
        mEdXm.setText(bean.getData().getMember_name() == null ? "" : bean.getData().getMember_name());
    }

    /**
     * 提交银行卡信息
     */
    public void getSubmission() {
        // showDoing is started here and closed by onDone in the reply handler; getData does not
        // call it.
        showDoing("", false);
        Map<String, String> map = new LinkedHashMap<>();
        // Values are trimmed, so a field holding only spaces is sent as an empty string.
        map.put("bank_branch", mEdKhhzh.getText().toString().trim());
        map.put("bank_card", mEdZh.getText().toString().trim());
        map.put("bank_city", mEdKhhcs.getText().toString().trim());
        map.put("bank_name", mEdKhh.getText().toString().trim());
        map.put("bank_province", mEdKhhsf.getText().toString().trim());
        map.put("member_name", mEdXm.getText().toString().trim());
        map.put("session_id", DllApplication.getInstance().getSpUtil().getString("sessionId"));
        String jsonStr = new JSONObject(map).toString();
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonStr);
        HttpAdapter.getService().getBankCardInfoChange(requestBody).enqueue(new OnResponseListener<BankCardInfoChangeBean>(this) {
            @Override
            protected void onSuccess(BankCardInfoChangeBean bean) {
                onDone();
                if (bean.getResult() == 1) {
                    Toast.makeText(BankCardInfoActivity.this, bean.getMsg(), Toast.LENGTH_SHORT).show();
                    //延时1秒关闭页面
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            finish();
                        }
                    }, 1000);
                } else if (bean.getResult() == 0) {
                    popToActivity(LoginActivity.class);
                }
            }
        });
    }
}
