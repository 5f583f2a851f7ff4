/*
 * Resets a password in two server calls, each posted as a JSON body. The first asks for a
 * verification code for a phone number. The second sends that code with the new password. Both
 * calls first need a non-empty phone field and a graphic code that matches mAuthCodeView, and both
 * include the sessionId that LoginActivity saved in preferences. A 60-second timer locks the code
 * button after each successful code request, and a result of 0 from either call returns the user
 * to LoginActivity.
 */
package com.quaretec.dulala.ui;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.quaretec.dulala.R;
import com.quaretec.dulala.app.DllApplication;
import com.quaretec.dulala.base.BaseActivity;
import com.quaretec.dulala.http.HttpAdapter;
import com.quaretec.dulala.http.OnResponseListener;
import com.quaretec.dulala.model.CaptchaBean;
import com.quaretec.dulala.model.ChangePwdBean;
import com.quaretec.dulala.view.AuthCodeView;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

/*
忘记密码
 */
public class ForgetActivity extends BaseActivity implements View.OnClickListener {
    private Button mSubmit;
    private EditText mEdPhone;
    private EditText mEdYzm;
    private EditText mEdPwd;
    private EditText mEdRpwd;
    private EditText mEdGjqh,mEdTxyzm;
    private AuthCodeView mAuthCodeView;
    private Button mBtnCaptcha;

    /**
     * Counts down 60000 ms in 1000 ms ticks. With 42000 ms left the button reads "42s后重新发送" and
     * stays disabled, and onFinish enables it again. The null checks keep a tick from failing
     * before assignViews has set the button.
     */
    private CountDownTimer timer = new CountDownTimer(60000, 1000) {

        @Override
        public void onTick(long millisUntilFinished) {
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

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget);
        mTitleView.setVisibility(View.VISIBLE);
        mTitleView.setTitle("忘记密码");
        assignViews();
    }



    /**
     * Must run after setContentView, because findViewById can only find these views once the
     * layout is inflated.
     */
    private void assignViews() {
        mEdGjqh = (EditText) findViewById(R.id.ed_gjqh);
        mEdTxyzm = (EditText) findViewById(R.id.ed_txyzm);
        mAuthCodeView = (AuthCodeView) findViewById(R.id.AuthCodeView);
        mEdPhone = (EditText) findViewById(R.id.ed_phone);
        mBtnCaptcha = (Button) findViewById(R.id.btn_captcha);
        mEdYzm = (EditText) findViewById(R.id.ed_yzm);
        mEdPwd = (EditText) findViewById(R.id.ed_pwd);
        mEdRpwd = (EditText) findViewById(R.id.ed_rpwd);
        mSubmit = (Button) findViewById(R.id.submit);
        mAuthCodeView.getAuthCode();
        mSubmit.setOnClickListener(this);
        mBtnCaptcha.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.submit:
                getSubmit();
                break;
            case R.id.btn_captcha:
                getCaptcha();
                break;
        }
    }

    /**
     * Checks phone, SMS code, password and confirm password in that order, each trimmed, so a
     * field of only spaces counts as empty. The first empty field shows its toast and stops. The
     * two password fields are not compared here; both are sent to the server.
     */
    private void getSubmit() {
        String input = mEdPhone.getText().toString().trim();
        if ("".equals(input)){
            Toast.makeText(this,"手机号不能为空",Toast.LENGTH_SHORT).show();
            return;
        }
        input = mEdYzm.getText().toString().trim();
        if ("".equals(input)){
            Toast.makeText(this,"验证码不能为空",Toast.LENGTH_SHORT).show();
            return;
        }
        input = mEdPwd.getText().toString().trim();
        if ("".equals(input)){
            Toast.makeText(this,"密码不能为空",Toast.LENGTH_SHORT).show();
            return;
        }
        input = mEdRpwd.getText().toString().trim();
        if ("".equals(input)){
            Toast.makeText(this,"确认密码不能为空",Toast.LENGTH_SHORT).show();
            return;
        }
        // The match ignores case, so typing "ab3" passes for a shown code of "aB3".
        if (!mAuthCodeView.getAuthCode().equalsIgnoreCase(mEdTxyzm.getText().toString().trim())){
            Toast.makeText(this,"图形验证码错误",Toast.LENGTH_SHORT).show();
            return;
        }
        showDoing("", false);
        // LinkedHashMap keeps insertion order, so the JSON keys come out in the order they are
        // put.
        Map<String, String> params = new LinkedHashMap<>();
        params.put("code",mEdYzm.getText().toString().trim());
        params.put("country",mEdGjqh.getText().toString().trim());
        params.put("mobile", mEdPhone.getText().toString().trim());
        params.put("password", mEdPwd.getText().toString().trim());
        params.put("confirm_password", mEdRpwd.getText().toString().trim());
        // Reads the session id that LoginActivity stores under "sessionId" after a successful
        // login.
        params.put("session_id", DllApplication.getInstance().getSpUtil().getString("sessionId"));
        JSONObject jsonObject = new JSONObject(params);
        String jsonStr = jsonObject.toString();
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonStr);
        HttpAdapter.getService().getchangePwd(body).enqueue(new OnResponseListener<ChangePwdBean>(this) {
            @Override
            protected void onSuccess(ChangePwdBean changePwdBean) {
                // onDone runs before the result is checked, so the progress shown by showDoing is
                // cleared for every result, including values other than 1 and 0, which get no
                // further handling.
                onDone();
                if (changePwdBean.getResult() == 1) {
                    Toast.makeText(ForgetActivity.this,"修改成功",Toast.LENGTH_SHORT).show();
                    finish();
                } else if (changePwdBean.getResult() == 0) {
                    popToActivity(LoginActivity.class);
                    Toast.makeText(ForgetActivity.this,"修改失败",Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Needs only the phone field and the graphic code. The country-code field is sent here under
     * the key "state", while getSubmit sends the same field as "country".
     */
    private void getCaptcha() {
        String mobile = mEdPhone.getText().toString().trim();
        if ("".equals(mobile)){
            Toast.makeText(this,"手机号不能为空",Toast.LENGTH_SHORT).show();
            return;
        }
        if (!mAuthCodeView.getAuthCode().equalsIgnoreCase(mEdTxyzm.getText().toString().trim())){
            Toast.makeText(this,"图形验证码错误",Toast.LENGTH_SHORT).show();
            return;
        }
        showDoing("", false);
        Map<String, String> params = new LinkedHashMap<>();
        params.put("mobile", mEdPhone.getText().toString().trim());
        params.put("state", mEdGjqh.getText().toString().trim());
        params.put("session_id", DllApplication.getInstance().getSpUtil().getString("sessionId"));
        JSONObject jsonObject = new JSONObject(params);
        String jsonStr = jsonObject.toString();
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonStr);
        HttpAdapter.getService().getCaptcha(body).enqueue(new OnResponseListener<CaptchaBean>(this) {
            @Override
            protected void onSuccess(CaptchaBean captchaBean) {
                onDone();
                // Only result 1 starts the countdown, so a failed request leaves the button
                // enabled. The server's message is shown for every result.
                if (captchaBean.getResult() == 1) {
                    timer.start();
                } else if (captchaBean.getResult() == 0) {
                    popToActivity(LoginActivity.class);
                }
                Toast.makeText(ForgetActivity.this, captchaBean.getMsg(), Toast.LENGTH_SHORT).show();
            }
        });
    }
}
