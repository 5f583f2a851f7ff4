/*
 * Shows one after-sales refund request, identified by the "refund_id" intent extra. onCreate
 * starts two independent requests: getInfo fills status, type, amount, reason, description and
 * time, and getAddress fills the return contact, phone and address. getInfo also reveals the
 * reject, pass and pay buttons that the server lists in button_models. A tap on one of these
 * buttons posts the refund id and session id to the matching endpoint. On result 1 the message is
 * toasted and the screen closes one second later.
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
import com.quaretec.dulala.model.AfterSalesDetailsBean;
import com.quaretec.dulala.model.RefundBean;
import com.quaretec.dulala.model.ReturnAddressBean;
import com.quaretec.dulala.ui.LoginActivity;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

/**
 * 售后详情
 */
public class AfterSalesDetailsActivity extends BaseActivity implements View.OnClickListener{
    /**
     * mSjr, mLxdh and mThdz are filled by getAddress; the other six are filled by getInfo.
     */
    private TextView mStatus,mSjr,mLxdh,mThdz,mShlx,mTkje,mTkyy,mTksm,mSqsj;
    /**
     * These buttons are only ever made VISIBLE in getInfo, so which ones start hidden is set by
     * the layout.
     */
    private TextView mBtnMh,mBtnTgsq,mBtnTytk;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_after_sales_details);
        mTitleView.setVisibility(View.VISIBLE);
        mTitleView.setTitle("售后详情");
        assignViews();
        // Both requests are started back to back and neither waits for the other; each opens its
        // own progress indicator and calls onDone when it succeeds.
        getInfo();
        getAddress();
    }

    private void assignViews() {
        mStatus=(TextView)findViewById(R.id.status);
        mSjr=(TextView)findViewById(R.id.sjr);
        mLxdh=(TextView)findViewById(R.id.lxdh);
        mThdz=(TextView)findViewById(R.id.thdz);
        mShlx=(TextView)findViewById(R.id.shlx);
        mTkje=(TextView)findViewById(R.id.tkje);
        mTkyy=(TextView)findViewById(R.id.tkyy);
        mTksm=(TextView)findViewById(R.id.tksm);
        mSqsj=(TextView)findViewById(R.id.sqsj);
        mBtnMh=(TextView)findViewById(R.id.btn_mh);
        mBtnTgsq=(TextView)findViewById(R.id.btn_tgsq);
        mBtnTytk=(TextView)findViewById(R.id.btn_tytk);
        mBtnMh.setOnClickListener(this);
        mBtnTgsq.setOnClickListener(this);
        mBtnTytk.setOnClickListener(this);
    }

    /**
     * 获取退货地址
     */
    public void getAddress() {
        showDoing("",false);
        Map<String, Object> paramMap = new LinkedHashMap<>();
        // The return-address request sends only the session id, so the address does not depend on
        // the refund being viewed.
        paramMap.put("session_id", DllApplication.getInstance().getSpUtil().getString("sessionId"));
        JSONObject jsonObject = new JSONObject(paramMap);
        String jsonString = jsonObject.toString();
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                jsonString);
        HttpAdapter.getService().getGetReturnAddress(requestBody).enqueue(new OnResponseListener<ReturnAddressBean>(this) {
            @Override
            protected void onSuccess(ReturnAddressBean data) {
                onDone();
                if(data.getResult()==1){
                    // Each text falls back to "" when its value is null, so a missing field shows
                    // as blank.
                    if (data.getData()!=null){
                        mSjr.setText(data.getData().getContact()==null?"":data.getData().getContact());
                        mLxdh.setText(data.getData().getMobile()==null?"":data.getData().getMobile());
                        // The address is shown only when all four parts are non-null, joined with
                        // single spaces. For example, parts "P", "D", "S" and "12 Road" display as
                        // "P D S 12 Road". If any part is null, mThdz keeps its layout text.
                        if (data.getData().getProvince_name()!=null&&data.getData().getDistrict_name()!=null&&data.getData().getStreet_name()!=null&&data.getData().getAddress()!=null){
                            mThdz.setText(""+data.getData().getProvince_name()+" "+data.getData().getDistrict_name()+" "+
                                    data.getData().getStreet_name()+" "+data.getData().getAddress());
                        }
                    }
                }else if(data.getResult()==0){
                    popToActivity(LoginActivity.class);
                }
            }
        });
    }
    /**
     * 获取售后详细信息
     */
    public void getInfo() {
        showDoing("",false);
        // Unlike the other calls, this passes the session id and the refund id as separate string
        // arguments instead of a JSON body. A missing extra defaults to 0 and is sent as "0",
        // while an extra of 57 is sent as "57".
        HttpAdapter.getService().getAfterSalesDetails(DllApplication.getInstance().getSpUtil().getString("sessionId"),getIntent().getIntExtra("refund_id",0)+"").enqueue(new OnResponseListener<AfterSalesDetailsBean>(this) {
            @Override
            protected void onSuccess(AfterSalesDetailsBean data) {
                onDone();
                if(data.getResult()==1){
                    if (data.getData()!=null){
                        mStatus.setText(data.getData().getStatus_name()==null?"":data.getData().getStatus_name());
                        mShlx.setText(data.getData().getRefund_type_name()==null?"":data.getData().getRefund_type_name());
                        mTkje.setText(data.getData().getPrice()==null?"":data.getData().getPrice());
                        mTkyy.setText(data.getData().getReason()==null?"":data.getData().getReason());
                        mTksm.setText(data.getData().getContent()==null?"":data.getData().getContent());
                        mSqsj.setText(data.getData().getCreate_time()==null?"":data.getData().getCreate_time());
                        // Each button model is compared by exact api string, and each match only
                        // turns its button visible. Unmatched entries are ignored, duplicates
                        // repeat a harmless setVisibility, and no button is ever hidden here.
                        if (data.getData().getButton_models()!=null){
                            for (int i=0;i<data.getData().getButton_models().size();i++){
                                if ("refund.operation.reject".equals(data.getData().getButton_models().get(i).getApi())){
                                    mBtnMh.setVisibility(View.VISIBLE);
                                }
                                if ("refund.operation.pass".equals(data.getData().getButton_models().get(i).getApi())){
                                    mBtnTgsq.setVisibility(View.VISIBLE);
                                }
                                if ("refund.operation.pay".equals(data.getData().getButton_models().get(i).getApi())){
                                    mBtnTytk.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                    }
                }else if(data.getResult()==0){
                    popToActivity(LoginActivity.class);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // A single listener serves all three action buttons and dispatches on the tapped view's
        // id.
        switch (v.getId()){
            case R.id.btn_mh:
                //拒绝申请
               getReject();
                break;
            case R.id.btn_tgsq:
                //通过申请
                getPass();
                break;
            case R.id.btn_tytk:
                //同意退款
                getPay();
                break;
        }
    }
    /**
     * 拒绝申请
     */
    public void getReject() {
        // The body is e.g. {"refund_id":57,"session_id":"…"}, with refund_id sent as a number,
        // unlike the string used by getInfo.
        Map<String, Object> paramMap = new LinkedHashMap<>();
        paramMap.put("refund_id", getIntent().getIntExtra("refund_id",0));
        paramMap.put("session_id", DllApplication.getInstance().getSpUtil().getString("sessionId"));
        JSONObject jsonObject = new JSONObject(paramMap);
        String jsonString = jsonObject.toString();
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                jsonString);
        HttpAdapter.getService().getRefundOperationReject(requestBody).enqueue(new OnResponseListener<RefundBean>(this) {
            @Override
            protected void onSuccess(RefundBean data) {
                onDone();
                // Result 1 toasts the message and finishes the activity 1000 ms later through a
                // posted Runnable. Result 0 only toasts and leaves the screen open, with no jump
                // to login here.
                if(data.getResult()==1){
                    Toast.makeText(AfterSalesDetailsActivity.this, data.getMsg(), Toast.LENGTH_SHORT).show();
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            finish();
                        }
                    },1000);
                }else if(data.getResult()==0){
                    Toast.makeText(AfterSalesDetailsActivity.this, data.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
    /**
     * 通过申请
     */
    public void getPass() {
        // Builds the same body as getReject, but sends it to the pass endpoint.
        Map<String, Object> paramMap = new LinkedHashMap<>();
        paramMap.put("refund_id", getIntent().getIntExtra("refund_id",0));
        paramMap.put("session_id", DllApplication.getInstance().getSpUtil().getString("sessionId"));
        JSONObject jsonObject = new JSONObject(paramMap);
        String jsonString = jsonObject.toString();
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                jsonString);
        HttpAdapter.getService().getRefundOperationPass(requestBody).enqueue(new OnResponseListener<RefundBean>(this) {
            @Override
            protected void onSuccess(RefundBean data) {
                onDone();
                // Same outcome handling as getReject: result 1 closes the screen after 1000 ms,
                // and result 0 only shows the message.
                if(data.getResult()==1){
                    Toast.makeText(AfterSalesDetailsActivity.this, data.getMsg(), Toast.LENGTH_SHORT).show();
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            finish();
                        }
                    },1000);
                }else if(data.getResult()==0){
                    Toast.makeText(AfterSalesDetailsActivity.this, data.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
    /**
     * 同意退款
     */
    public void getPay() {
        // Builds the same body as getReject and getPass, but sends it to the pay endpoint.
        Map<String, Object> paramMap = new LinkedHashMap<>();
        paramMap.put("refund_id", getIntent().getIntExtra("refund_id",0));
        paramMap.put("session_id", DllApplication.getInstance().getSpUtil().getString("sessionId"));
        JSONObject jsonObject = new JSONObject(paramMap);
        String jsonString = jsonObject.toString();
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                jsonString);
        HttpAdapter.getService().getRefundOperationPay(requestBody).enqueue(new OnResponseListener<RefundBean>(this) {
            @Override
            protected void onSuccess(RefundBean data) {
                onDone();
                // Result 1 toasts and closes the screen after 1000 ms; result 0 only toasts, and
                // other values only dismiss the progress indicator.
                if(data.getResult()==1){
                    Toast.makeText(AfterSalesDetailsActivity.this, data.getMsg(), Toast.LENGTH_SHORT).show();
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            finish();
                        }
                    },1000);
                }else if(data.getResult()==0){
                    Toast.makeText(AfterSalesDetailsActivity.this, data.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
