/*
 * Logs in with two chained requests. The first posts the trimmed phone and password and gets back
 * a session id. On result 1 it shows progress and calls getLogin, which posts that id with the
 * phone and password. A successful login saves the phone, an empty password, the session id, the
 * whole LoginBean and an isLogin flag to preferences, then opens MainActivity and finishes this
 * screen. The phone field starts filled with the number saved from the last successful login.
 */
package com.quaretec.dulala.ui;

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
import com.quaretec.dulala.model.LoginBean;
import com.quaretec.dulala.model.SessionBean;
import com.quaretec.dulala.utils.ToastUtils;
import com.quaretec.dulala.utils.Utils;
import com.quaretec.dulala.view.ClearEditText;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

/*
登陆页面
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {
    private ClearEditText mEdPhone;
    private ClearEditText mEdPwd;
    private TextView mBtnLogin;
    private TextView mBtnForgetpwd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        assignViews();
        mEdPhone.setText(DllApplication.getInstance().getSpUtil().getString("mobile"));
        // Login keeps no password (it stores an empty one), so the field starts empty.
        mEdPwd.setText(DllApplication.getInstance().getSpUtil().getString("password"));
    }

    /**
     * 获取sessionid数据
     *
     * @param mobile   电话号码
     * @param password 密码
     */
    public void getSessionid(String mobile, String password) {
        if (!Utils.isNetworkConnected(this)) {
            //如果网络状态不可用，吐丝提示，并返回
            Toast.makeText(this, "网络状态不可用，请检查网络 ！", Toast.LENGTH_SHORT).show();
            return;
        }
        Map<String, String> params = new LinkedHashMap<>();
        params.put("mobile", mEdPhone.getText().toString().trim());
        params.put("password", mEdPwd.getText().toString().trim());
        JSONObject jsonObject = new JSONObject(params);
        String jsonStr = jsonObject.toString();
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonStr);

        HttpAdapter.getService().getSessionId(body).enqueue(new OnResponseListener<SessionBean>(this) {
            @Override
            protected void onSuccess(SessionBean sessionBean) {
                if (sessionBean.getResult() == 1) {
                    showDoing("", false);
                    getLogin(mEdPhone.getText().toString(), mEdPwd.getText().toString(), sessionBean.getData());
                }
            }
        });
    }

    /**
     * @param mobile    电话号码
     * @param password  密码
     * @param sessionid 请求回的sessionid
     */
    public void getLogin(String mobile, String password, final String sessionid) {
        if (!Utils.isNetworkConnected(this)) {
            Toast.makeText(this, "网络状态不可用，请检查网络 ！", Toast.LENGTH_SHORT).show();
            return;
        }
        Map<String, String> params = new LinkedHashMap<>();
        params.put("session_id", sessionid);
        params.put("mobile", mEdPhone.getText().toString());
        params.put("password", mEdPwd.getText().toString());
        JSONObject jsonObject = new JSONObject(params);
        String jsonStr = jsonObject.toString();
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonStr);
        HttpAdapter.getService().getLogin(body).enqueue(new OnResponseListener<LoginBean>(this) {
            @Override
            protected void onSuccess(LoginBean loginBean) {
                if (loginBean.getResult() == 1) {
                    onDone();
                    // On result 1 the saved keys are written in this order, with isLogin last,
                    // before MainActivity starts. ForgetActivity later reads "sessionId" from
                    // these preferences.
                    DllApplication.getInstance().getSpUtil().putString("mobile", mEdPhone.getText().toString().trim());
                    // The password is not kept on the phone: the empty value also clears one saved before.
                    DllApplication.getInstance().getSpUtil().putString("password", "");
                    DllApplication.getInstance().getSpUtil().putString("sessionId", sessionid);
                    DllApplication.getInstance().getSpUtil().putObject("loginModel",loginBean);
                    DllApplication.getInstance().getSpUtil().putBoolean("isLogin", true);
                    Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                    startActivity(intent);
                    finish();
                } else if (loginBean.getResult() == 0) {
                    onDone();
                    // The concatenation turns a null msg into the text "null" rather than passing
                    // null to the toast.
                    Toast.makeText(LoginActivity.this, "" + loginBean.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void assignViews() {
        mEdPhone = (ClearEditText) findViewById(R.id.ed_phone);
        mEdPwd = (ClearEditText) findViewById(R.id.ed_pwd);
        mBtnLogin = (TextView) findViewById(R.id.btn_login);
        mBtnForgetpwd = (TextView) findViewById(R.id.btn_forgetpwd);
        mBtnLogin.setOnClickListener(this);
        mBtnForgetpwd.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_login:
                // These empty checks do not trim, so a field holding only spaces passes here even
                // though getSessionid trims it before sending.
                if ("".equals(mEdPhone.getText().toString())) {
                    ToastUtils.show("手机号不能为空");
                    return;
                } else if ("".equals(mEdPwd.getText().toString())) {
                    ToastUtils.show("密码不能为空");
                    return;
                } else {
                    getSessionid(mEdPhone.getText().toString(), mEdPwd.getText().toString());
                }
                break;
            case R.id.btn_forgetpwd:
                // This screen is not finished, so returning from the password reset screen comes
                // back here.
                startActivity(new Intent(this, ForgetActivity.class));
                break;

        }
    }
}
