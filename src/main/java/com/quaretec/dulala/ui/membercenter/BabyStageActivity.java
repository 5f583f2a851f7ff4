/*
 * Lets the user submit a single baby-stage text value. A click on btn_ok reaches getBabyStage,
 * which rejects blank input and otherwise posts the trimmed text with the session id as JSON.
 * Result 1 shows the server message and closes the screen after one second. Result 0 returns to
 * LoginActivity.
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
import com.quaretec.dulala.model.BabyStageBean;
import com.quaretec.dulala.ui.LoginActivity;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

public class BabyStageActivity extends BaseActivity implements View.OnClickListener{

    private EditText mEdInfo;//宝宝阶段信息
    private TextView mBtnOk;//确定

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_baby_stage);
        mTitleView.setVisibility(View.VISIBLE);
        mTitleView.setTitle("修改信息");
        assignViews();

    }

    private void assignViews() {
        mEdInfo = (EditText) findViewById(R.id.ed_info);
        mBtnOk = (TextView) findViewById(R.id.btn_ok);
        mBtnOk.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.btn_ok:
                getBabyStage();
                break;
        }
    }

    private void getBabyStage() {

        // Input made only of whitespace trims to "", so it is rejected and no progress or request
        // is started.
        if ("".equals(mEdInfo.getText().toString().trim())){
            Toast.makeText(this, "宝宝阶段信息 不能为空", Toast.LENGTH_SHORT).show();
            return;
        }

        showDoing("", false);
        Map<String, Object> params = new LinkedHashMap<>();
        // The same trimmed text that passed the check is what gets sent.
        params.put("custom_value",mEdInfo.getText().toString().trim());
        params.put("session_id", DllApplication.getInstance().getSpUtil().getString("sessionId"));
        String json = new JSONObject(params).toString();
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        HttpAdapter.getService().getBabyStage(body).enqueue(new OnResponseListener<BabyStageBean>(this) {
            @Override
            protected void onSuccess(BabyStageBean bean) {
                onDone();
                if (bean.getResult() == 1) {
                    Toast.makeText(BabyStageActivity.this, bean.getMsg(), Toast.LENGTH_SHORT).show();
                    // finish is deferred by 1000 ms, so the toast appears while the screen is
                    // still open.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            finish();
                        }
                    }, 1000);

                } else if (bean.getResult() == 0) {
                    // On result 0 the server message is shown after navigating to login. Other
                    // results only dismiss the progress.
                    popToActivity(LoginActivity.class);
                    Toast.makeText(BabyStageActivity.this, bean.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
