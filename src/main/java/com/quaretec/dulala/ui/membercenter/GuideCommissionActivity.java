/*
 * Sets the shop-guide commission for one goods item. The goods id comes from the "id" intent extra
 * and the amount from the edit box, and tapping the submit button posts both with the stored
 * session id. A result of 1 shows a success toast and closes the screen shortly afterwards; a
 * result of 0 calls popToActivity with LoginActivity.
 */
package com.quaretec.dulala.ui.membercenter;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.quaretec.dulala.R;
import com.quaretec.dulala.app.DllApplication;
import com.quaretec.dulala.base.BaseActivity;
import com.quaretec.dulala.http.HttpAdapter;
import com.quaretec.dulala.http.OnResponseListener;
import com.quaretec.dulala.model.GuideCommissionBean;
import com.quaretec.dulala.ui.LoginActivity;
import com.quaretec.dulala.view.ClearEditText;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

/**
 * Summary:设置导购提成
 */

public class GuideCommissionActivity extends BaseActivity {
    private ClearEditText mEdTc;
    private TextView mBtnSubimt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide_commission);
        mTitleView.setVisibility(View.VISIBLE);
        mTitleView.setTitle("设置导购提成");
        assignViews();
    }

    private void assignViews() {
        mEdTc = (ClearEditText) findViewById(R.id.ed_tc);
        mBtnSubimt = (TextView) findViewById(R.id.btn_subimt);
        mBtnSubimt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitCommission();
            }
        });
    }

    public void submitCommission(){
        // The progress dialog is closed by onDone when the reply arrives.
        showDoing("",false);
        Map<String,Object>map=new LinkedHashMap<>();
        map.put("session_id",DllApplication.getInstance().getSpUtil().getString("sessionId"));
        // The id defaults to 0 when the extra is absent; GoodsMangeActivity supplies the item's
        // goods_id here.
        map.put("goods_id",getIntent().getIntExtra("id",0));
        // The amount is sent as the typed text, a string, so an empty box sends an empty string.
        map.put("extract",mEdTc.getText().toString());
        String json=new JSONObject(map).toString();
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        HttpAdapter.getService().getGuideCommission(body).enqueue(new OnResponseListener<GuideCommissionBean>(this) {
            @Override
            protected void onSuccess(GuideCommissionBean data) {
                onDone();
                if (data.getResult() == 1) {
                    Toast.makeText(GuideCommissionActivity.this, "设置导购成功", Toast.LENGTH_SHORT).show();
                    // finish runs 1000 ms later, so the toast appears before the screen closes.
                    // The list screen it returns to reloads page 1 in its onResume.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            finish();
                        }
                    },1000);


                }else if (data.getResult() == 0) {
                    popToActivity(LoginActivity.class);

                }
            }
        });
    }
}
