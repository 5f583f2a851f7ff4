/*
 * Lets the user switch two commission options on or off for one goods item and submit them. Each
 * switch listener stores its state in a boolean field and shows or hides the matching input panel.
 * Both booleans start false and change only when a listener fires. A tap on the submit button
 * sends the two flags, the two typed values, the goods id from the launching intent and the stored
 * session id as a JSON body. A result of 1 shows a toast and closes the screen a second later, and
 * a result of 0 sends the user to the login screen.
 */
package com.quaretec.dulala.ui.membercenter;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quaretec.dulala.R;
import com.quaretec.dulala.app.DllApplication;
import com.quaretec.dulala.base.BaseActivity;
import com.quaretec.dulala.http.HttpAdapter;
import com.quaretec.dulala.http.OnResponseListener;
import com.quaretec.dulala.model.DistributionCommissionBean;
import com.quaretec.dulala.ui.LoginActivity;
import com.quaretec.dulala.view.DrawableSwitch;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

/**
 * 设置佣金
 */

public class DistributionCommissionActivity extends BaseActivity implements View.OnClickListener {


    private DrawableSwitch mSwitch1;
    private LinearLayout mLl1;
    private DrawableSwitch mSwitch2;
    private LinearLayout mLl2;
    /**
     * Both fields are sent as their raw text with no parsing here, so an empty field goes out as
     * an empty string.
     */
    private EditText mEdBl;
    private EditText mEdJe;
    private TextView mBtnSubmit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_distribution_commission);

        mTitleView.setVisibility(View.VISIBLE);
        mTitleView.setTitle("设置商品佣金");

        assignViews();
    }

    private void assignViews() {
        mSwitch1 = (DrawableSwitch) findViewById(R.id.switch1);
        mLl1 = (LinearLayout) findViewById(R.id.ll1);
        mSwitch2 = (DrawableSwitch) findViewById(R.id.switch2);
        mLl2 = (LinearLayout) findViewById(R.id.ll2);
        mEdBl = (EditText) findViewById(R.id.ed_bl);
        mEdJe = (EditText) findViewById(R.id.ed_je);
        mBtnSubmit = (TextView) findViewById(R.id.btn_submit);

        mBtnSubmit.setOnClickListener(this);

        // Each switch records its state for submitCommission and toggles its panel. Hiding a panel
        // does not clear its field, so that field's text is still sent on submit.
        mSwitch1.setListener(new DrawableSwitch.MySwitchStateChangeListener() {
            @Override
            public void mySwitchStateChanged(boolean isOn) {
                mIsCommission = isOn;
                if (isOn) {
                    mLl1.setVisibility(View.VISIBLE);
                } else {
                    mLl1.setVisibility(View.GONE);
                }
            }
        });
        mSwitch2.setListener(new DrawableSwitch.MySwitchStateChangeListener() {
            @Override
            public void mySwitchStateChanged(boolean isOn) {
                mHasCommission = isOn;
                if (isOn) {
                    mLl2.setVisibility(View.VISIBLE);
                } else {
                    mLl2.setVisibility(View.GONE);
                }
            }
        });


    }
    private boolean mIsCommission;
    private boolean mHasCommission;

    @Override
    public void onClick(View v) {
        // Only the submit button registers this listener, so every click that reaches here is a
        // submit.
        submitCommission();
    }

    public void submitCommission() {
        // The progress shown here is dismissed by onDone in the success callback.
        showDoing("", false);

        Map<String, Object> params = new LinkedHashMap<>();
        params.put("session_id", DllApplication.getInstance().getSpUtil().getString("sessionId"));
        // The flags go in as Boolean values, so the JSON carries true or false rather than
        // strings.
        params.put("is_commission",mIsCommission);
        params.put("has_commission",mHasCommission);
        params.put("first_level_rate",mEdBl.getText().toString());
        // The goods id comes from the int extra "id", and 0 is sent when the extra is absent.
        params.put("goods_id",getIntent().getIntExtra("id",0));
        params.put("first_level_pay",mEdJe.getText().toString());
        JSONObject jsonObject = new JSONObject(params);
        String jsonStr = jsonObject.toString();
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonStr);
        HttpAdapter.getService()
                .getDistributionCommission(requestBody)
                .enqueue(new OnResponseListener<DistributionCommissionBean>(DistributionCommissionActivity.this) {
                    @Override
                    protected void onSuccess(DistributionCommissionBean respData) {
                        onDone();
                        // A result other than 1 or 0 only dismisses the progress and leaves the
                        // screen open.
                        if (respData.getResult() == 1) {
                            Toast.makeText(DistributionCommissionActivity.this, "设置成功", Toast.LENGTH_SHORT).show();
                            // The screen closes one second after the toast rather than at once.
                            new Handler().postDelayed(new Runnable(){
                                public void run() {
                                    finish();
                                }
                            }, 1000);
                        } else if (respData.getResult() == 0) {
                            popToActivity(LoginActivity.class);
                        }
                    }
                });
    }
}
