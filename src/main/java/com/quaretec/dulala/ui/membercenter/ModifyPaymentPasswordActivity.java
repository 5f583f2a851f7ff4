/*
 * Lets the user set or change a payment password on one screen with two modes, chosen by the
 * "flag" intent extra. Flag 1, which is also the default when the extra is missing, shows only the
 * new-password and confirm fields. Any other value shows the phone, captcha and single password
 * fields, and fills the phone from the "moblie" extra. In that second mode the user requests a
 * captcha, which on success starts a 60-second countdown that locks the request button, and then
 * submits the code with the new password. Both requests post a JSON body carrying the stored
 * session id, and a result of 0 sends the user to the login screen.
 */
package com.quaretec.dulala.ui.membercenter;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quaretec.dulala.R;
import com.quaretec.dulala.app.DllApplication;
import com.quaretec.dulala.base.BaseActivity;
import com.quaretec.dulala.http.HttpAdapter;
import com.quaretec.dulala.http.OnResponseListener;
import com.quaretec.dulala.model.CaptchaBean;
import com.quaretec.dulala.model.ChangePayPwdBean;
import com.quaretec.dulala.ui.LoginActivity;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

public class ModifyPaymentPasswordActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout mLinearPhone;
    private TextView mPhone;
    private LinearLayout mLinearCaptcha;
    private EditText mCaptcha;
    private Button mBtnCaptcha;
    private LinearLayout mLinearPwd;
    private EditText mEdPwd;
    private ImageView mImgEye;
    private LinearLayout mLinearPwd1;
    private EditText mEdPwd1;
    private ImageView mImgEye1;
    private LinearLayout mLinearPwd2;
    private EditText mEdPwd2;
    private ImageView mImgEye2;
    private TextView mBtnOk;
    /**
     * Each flag records whether the matching password field currently shows plain text. Each eye
     * click flips its flag only after swapping the icon and input type.
     */
    private boolean isOPen = false;
    private boolean isOPen1 = false;
    private boolean isOPen2 = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_payment_password);
        mTitleView.setVisibility(View.VISIBLE);
        mTitleView.setTitle("修改支付密码");
        assignViews();
        // getSubmit reads the same extra again, so the visible fields and the validation rules
        // always follow the same mode.
        int flag = getIntent().getIntExtra("flag",1);
        if(flag==1){
            mLinearPhone.setVisibility(View.GONE);
            mLinearCaptcha.setVisibility(View.GONE);
            mLinearPwd.setVisibility(View.GONE);
            mLinearPwd1.setVisibility(View.VISIBLE);
            mLinearPwd2.setVisibility(View.VISIBLE);
            mBtnOk.setText("确认");
        }else{
            mLinearPhone.setVisibility(View.VISIBLE);
            mLinearCaptcha.setVisibility(View.VISIBLE);
            mLinearPwd.setVisibility(View.VISIBLE);
            mLinearPwd1.setVisibility(View.GONE);
            mLinearPwd2.setVisibility(View.GONE);
            mBtnOk.setText("确认修改");
            mPhone.setText(""+getIntent().getStringExtra("moblie"));
        }
    }

    private void assignViews() {
        mLinearPhone = (LinearLayout) findViewById(R.id.linear_phone);
        mPhone = (TextView) findViewById(R.id.phone);
        mLinearCaptcha = (LinearLayout) findViewById(R.id.linear_captcha);
        mCaptcha = (EditText) findViewById(R.id.captcha);
        mBtnCaptcha = (Button) findViewById(R.id.btn_captcha);
        mLinearPwd = (LinearLayout) findViewById(R.id.linear_pwd);
        mEdPwd = (EditText) findViewById(R.id.ed_pwd);
        mImgEye = (ImageView) findViewById(R.id.img_eye);
        mLinearPwd1 = (LinearLayout) findViewById(R.id.linear_pwd1);
        mEdPwd1 = (EditText) findViewById(R.id.ed_pwd1);
        mImgEye1 = (ImageView) findViewById(R.id.img_eye1);
        mLinearPwd2 = (LinearLayout) findViewById(R.id.linear_pwd2);
        mEdPwd2 = (EditText) findViewById(R.id.ed_pwd2);
        mImgEye2 = (ImageView) findViewById(R.id.img_eye2);
        mBtnOk = (TextView) findViewById(R.id.btn_ok);
        // The activity is the one listener for all five clickable views, and onClick tells them
        // apart by view id.
        mBtnCaptcha.setOnClickListener(this);
        mBtnOk.setOnClickListener(this);
        mImgEye.setOnClickListener(this);
        mImgEye1.setOnClickListener(this);
        mImgEye2.setOnClickListener(this);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_captcha:
                getCaptcha();
                break;
            case R.id.btn_ok:
                getSubmit();
                break;
            case R.id.img_eye:
                // The flag still holds the state from before the click. When it is false, the
                // field switches to visible text with the open-eye icon. Otherwise the field goes
                // back to masked text with the closed-eye icon.
                if (!isOPen) {
                    mImgEye.setImageResource(R.mipmap.openeye);
                    mEdPwd.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                } else {
                    mImgEye.setImageResource(R.mipmap.closeeye);
                    // Masking needs the text class combined with the password variation. The
                    // variation alone would not select the text class.
                    mEdPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);

                }
                isOPen = !isOPen;
                break;
            case R.id.img_eye1:
                if (!isOPen1) {
                    mImgEye1.setImageResource(R.mipmap.openeye);
                    mEdPwd1.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                } else {
                    mImgEye1.setImageResource(R.mipmap.closeeye);
                    mEdPwd1.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);

                }
                isOPen1 = !isOPen1;
                break;
            case R.id.img_eye2:
                if (!isOPen2) {
                    mImgEye2.setImageResource(R.mipmap.openeye);
                    mEdPwd2.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                } else {
                    mImgEye2.setImageResource(R.mipmap.closeeye);
                    mEdPwd2.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);

                }
                isOPen2 = !isOPen2;
                break;
        }
    }
    // Submit the new payment password
    private void getSubmit() {
        // Each check stops at the first failure with a toast, so at most one message shows and no
        // request is sent.
        int flag = getIntent().getIntExtra("flag",1);
        if(flag==1){
            if ("".equals(mEdPwd1.getText().toString().trim())) {
                Toast.makeText(ModifyPaymentPasswordActivity.this, "密码不能为空", Toast.LENGTH_SHORT).show();
                return;
            }
            if ("".equals(mEdPwd2.getText().toString().trim())) {
                Toast.makeText(ModifyPaymentPasswordActivity.this, "密码不能为空", Toast.LENGTH_SHORT).show();
                return;
            }
            // Both entries are trimmed before they are compared, so " 1234" and "1234" count as
            // equal. Only the first field's value is sent.
            if (!mEdPwd1.getText().toString().trim().equals(mEdPwd2.getText().toString().trim())){
                Toast.makeText(ModifyPaymentPasswordActivity.this, "密码不一致", Toast.LENGTH_SHORT).show();
                return;
            }
        }else{
            // In this mode the phone text comes from the intent extra, not from user typing. The
            // captcha and password must still be non-empty.
            if ("".equals(mPhone.getText().toString().trim())) {
                Toast.makeText(ModifyPaymentPasswordActivity.this, "手机号不能为空", Toast.LENGTH_SHORT).show();
                return;
            }
            if ("".equals(mCaptcha.getText().toString().trim())) {
                Toast.makeText(ModifyPaymentPasswordActivity.this, "验证码不能为空", Toast.LENGTH_SHORT).show();
                return;
            }
            if ("".equals(mEdPwd.getText().toString().trim())) {
                Toast.makeText(ModifyPaymentPasswordActivity.this, "密码不能为空", Toast.LENGTH_SHORT).show();
                return;
            }
        }

        // showDoing runs only after every check passes. onDone in the success callback is its
        // counterpart.
        showDoing("", false);
        Map<String, String> map = new LinkedHashMap<>();
        // Mode 1 sends only the new password. The other mode sends the captcha code and the
        // password, and the phone number is not part of this body.
        if(flag == 1){
            map.put("password", mEdPwd1.getText().toString().trim());
        }else{
            map.put("code", mCaptcha.getText().toString().trim());
            map.put("password", mEdPwd.getText().toString().trim());
        }
        // The session id is read from the app's stored preferences under "sessionId" and is added
        // in both modes.
        map.put("session_id", DllApplication.getInstance().getSpUtil().getString("sessionId"));
        String json = new JSONObject(map).toString();
        // The map is serialized with org.json and posted as a UTF-8 JSON body.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        HttpAdapter.getService().getChangePayPwd(body).enqueue(new OnResponseListener<ChangePayPwdBean>(this) {
            @Override
            protected void onSuccess(ChangePayPwdBean mBean) {
                onDone();
                // A result of 1 shows a success toast and closes the activity 1000 ms later. A
                // result of 0 sends the user to the login screen with a failure toast. Any other
                // result only ends the progress indicator.
                if (mBean.getResult() == 1) {
                    Toast.makeText(ModifyPaymentPasswordActivity.this, "修改成功", Toast.LENGTH_SHORT).show();
                    new Handler().postDelayed(new Runnable(){
                        public void run() {
                            finish();
                        }
                    }, 1000);
                } else if (mBean.getResult() == 0) {
                    popToActivity(LoginActivity.class);
                    Toast.makeText(ModifyPaymentPasswordActivity.this, "修改失败", Toast.LENGTH_SHORT).show();
                }
            }
        });

    }
    // Captcha
    private void getCaptcha() {
        // Only an empty phone is rejected here. The captcha button is visible only in the second
        // mode, where the phone is filled from the intent.
        if ("".equals(mPhone.getText().toString().trim())) {
            Toast.makeText(ModifyPaymentPasswordActivity.this, "手机号不能为空", Toast.LENGTH_SHORT).show();
            return;
        }

        showDoing("", false);
        Map<String, String> map = new LinkedHashMap<>();
        map.put("mobile", mPhone.getText().toString().trim());
        map.put("session_id", DllApplication.getInstance().getSpUtil().getString("sessionId"));
        String json = new JSONObject(map).toString();
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        HttpAdapter.getService().getModifiPayPwdCaptcha(body).enqueue(new OnResponseListener<CaptchaBean>(this) {
            @Override
            protected void onSuccess(CaptchaBean mBean) {
                onDone();
                // A result of 1 starts the resend countdown, and a result of 0 goes to the login
                // screen. The server's message is toasted whatever the result.
                if (mBean.getResult() == 1) {
                    timer.start();
                } else if (mBean.getResult() == 0) {
                    popToActivity(LoginActivity.class);
                }
                Toast.makeText(ModifyPaymentPasswordActivity.this, mBean.getMsg(), Toast.LENGTH_SHORT).show();
            }
        });

    }
    // Captcha resend countdown
    private CountDownTimer timer = new CountDownTimer(60000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            // The null checks keep a tick from touching the button before assignViews has bound
            // it.
            if (mBtnCaptcha != null) {
                mBtnCaptcha.setText(millisUntilFinished / 1000 + "s后重新发送");
                mBtnCaptcha.setEnabled(false);
            }
        }
        @Override
        public void onFinish() {
            if (mBtnCaptcha != null) {
                mBtnCaptcha.setEnabled(true);
                mBtnCaptcha.setText("获取验证码");
            }
        }
    };
}
