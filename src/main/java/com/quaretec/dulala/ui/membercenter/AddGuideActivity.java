/*
 * Adds a guide account from three required text fields: name, phone and password. Tapping the add
 * button runs getAddGuide. It checks that each field is non-empty, builds a JSON body from the
 * fields plus the stored session id, and posts it through HttpAdapter's service. A result of 1
 * shows the server message and closes the screen. A result of 0 shows the message and returns to
 * LoginActivity.
 */
package com.quaretec.dulala.ui.membercenter;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.quaretec.dulala.R;
import com.quaretec.dulala.app.DllApplication;
import com.quaretec.dulala.base.BaseActivity;
import com.quaretec.dulala.http.HttpAdapter;
import com.quaretec.dulala.http.OnResponseListener;
import com.quaretec.dulala.model.AddGuideBean;
import com.quaretec.dulala.ui.LoginActivity;
import com.quaretec.dulala.utils.ToastUtils;
import com.quaretec.dulala.view.ClearEditText;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

public class AddGuideActivity extends BaseActivity{
	private TextView mBtnAdd;
	/**
	 * Input fields read only when the add button is tapped; nothing is validated while typing.
	 */
	private ClearEditText mEdName,mEdPhone,mEdPwd;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_guide);
		// mTitleView is not declared here, so it comes from BaseActivity, which supplies the title
		// bar.
		mTitleView.setVisibility(View.VISIBLE);
		mTitleView.setTitle("添加导购");
		assignViews();
	}
	private void assignViews() {
		mEdName=(ClearEditText)findViewById(R.id.ed_name);
		mEdPhone=(ClearEditText)findViewById(R.id.ed_phone);
		mEdPwd=(ClearEditText)findViewById(R.id.ed_pwd);
		mBtnAdd=(TextView)findViewById(R.id.btn_add);
		mBtnAdd.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getAddGuide();
				
			}
		});
		
	}
	public void getAddGuide() {
		// Checks run in order name, phone, password, and the first empty field stops the request
		// with its own toast. Only the exact empty string is rejected, so input made only of
		// spaces passes.
		if("".equals(mEdName.getText().toString())){
			ToastUtils.show("帐号不能为空");
			return;
		}else if("".equals(mEdPhone.getText().toString())){
			ToastUtils.show("手机号不能为空");
			return;
		}else if("".equals(mEdPwd.getText().toString())){
			ToastUtils.show("密码不能为空");
			return;
		}
		
		// The progress indicator opened here is dismissed by onDone in the success callback.
		showDoing("",false);
		Map<String, Object> paramMap = new LinkedHashMap<>();
		// The nested map becomes a JSON object under "guide", giving a body like
		// {"guide":{"mobile":"…","realname":"…","password":"…"},"session_id":"…"}.
		Map<String,String> guide = new LinkedHashMap<>();
		guide.put("mobile", mEdPhone.getText().toString());
		guide.put("realname", mEdName.getText().toString());
		guide.put("password", mEdPwd.getText().toString());
		paramMap.put("guide", guide);
		// The session id is the value stored under key "sessionId" through getSpUtil(); the server
		// uses it to identify the caller.
		paramMap.put("session_id", DllApplication.getInstance().getSpUtil().getString("sessionId"));
        JSONObject jsonObject = new JSONObject(paramMap);
        String jsonString = jsonObject.toString();
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                jsonString);
		HttpAdapter.getService().getAddGuide(requestBody).enqueue(new OnResponseListener<AddGuideBean>(this) {
			@Override
			protected void onSuccess(AddGuideBean data) {
				onDone();
				// Result 1 toasts the message and finishes; result 0 toasts it and pops back to
				// LoginActivity; any other value only dismisses the progress indicator.
				if(data.getResult()==1){
					Toast.makeText(AddGuideActivity.this, data.getMsg(), Toast.LENGTH_SHORT).show();
					finish();
				}else if(data.getResult()==0){
					Toast.makeText(AddGuideActivity.this, data.getMsg(), Toast.LENGTH_SHORT).show();
					popToActivity(LoginActivity.class);
				}
			}
		});
	}
}
