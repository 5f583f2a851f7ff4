/*
 * Shows shipment tracking for one order. onCreate calls getLogistics, which posts the session id
 * and the order_id intent extra. On result 1, initData fills the header texts and loads the
 * thumbnail when it is non-empty. It also turns each trace entry into a LogisticsData for
 * LogisticsInformationView and sends phone taps to one reused CallPhoneDialog. getData posts the
 * session id to a list endpoint and reads only the result code.
 */
package com.quaretec.dulala.ui.membercenter;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quaretec.dulala.R;
import com.quaretec.dulala.app.DllApplication;
import com.quaretec.dulala.base.BaseActivity;
import com.quaretec.dulala.http.HttpAdapter;
import com.quaretec.dulala.http.OnResponseListener;
import com.quaretec.dulala.model.LogisticsBean;
import com.quaretec.dulala.model.LogisticsListBean;
import com.quaretec.dulala.view.logistics_nifo.CallPhoneDialog;
import com.quaretec.dulala.view.logistics_nifo.LogisticsData;
import com.quaretec.dulala.view.logistics_nifo.LogisticsInformationView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

import retrofit2.Call;

/**
 * 物流详情界面
 */
public class LogisticsActivity extends BaseActivity {

    private ImageView mImg;
    private TextView mStatus;
    private TextView mCom;
    private TextView mSn;
    private TextView mPhone;
    private LogisticsInformationView mLogisticsInformationView;
    List<LogisticsData> logisticsDataList;
    CallPhoneDialog callPhoneDialog;
    final int REQUEST_CODE = 4097;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_logistics);
        mTitleView.setVisibility(View.VISIBLE);
        mTitleView.setTitle("查看物流");
        assignViews();
        getLogistics();
    }

    private void assignViews() {

        mImg = (ImageView) findViewById(R.id.img);
        mStatus = (TextView) findViewById(R.id.status);
        mCom = (TextView) findViewById(R.id.com);
        mSn = (TextView) findViewById(R.id.sn);
        mPhone = (TextView) findViewById(R.id.phone);
        mLogisticsInformationView = (LogisticsInformationView) findViewById(R.id.logistics_InformationView);

    }

    private void initData(LogisticsBean bean) {
        // Picasso is called only for a non-null, non-empty thumb; otherwise the ImageView keeps
        // whatever the layout gives it.
        if (bean.getData().getThumb()!=null&&!"".equals(bean.getData().getThumb())){
            Picasso.with(mContext).load(bean.getData().getThumb()).into(mImg);
        }
        // The empty-string prefix turns each value into a String, so a null field shows as the
        // text "null" instead of being passed on as null.
        mStatus.setText(""+bean.getData().getStatus_name());//物流状态
        mCom.setText(""+bean.getData().getCompany_name());//物流公司
        mPhone.setText(""+bean.getData().getTel());
        mSn.setText(""+bean.getData().getExpress_sn());//运单号

        logisticsDataList = new ArrayList<>();
        // Builds one LogisticsData per trace entry, in the order the server sent them, copying the
        // time and context as strings.
        for (int index = 0; index < bean.getData().getData().size(); index++) {
            logisticsDataList.add(new LogisticsData()
                    .setTime("" + bean.getData().getData().get(index).getTime())
                    .setContext("" + bean.getData().getData().get(index).getContext()));
        }
        mLogisticsInformationView.setLogisticsDataList(logisticsDataList);
        // The view reports which number was tapped, and that number is passed to the dialog.
        mLogisticsInformationView.setOnPhoneClickListener(new LogisticsInformationView.OnPhoneClickListener() {

            @Override
            public void onPhoneClick(String phone) {
                dialogCreateCall(phone).show();
            }
        });
    }


    public void  getLogistics(){
        ((BaseActivity)mContext).showDoing("",false);
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("session_id", DllApplication.getInstance().getSpUtil().getString("sessionId"));
        // Falls back to 0 when the starting Intent carries no order_id extra.
        map.put("order_id", getIntent().getIntExtra("order_id",0));
        String json = new JSONObject(map).toString();
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        Call<LogisticsBean> logistics = HttpAdapter.getService().getLogistics(requestBody);
        logistics.enqueue(new OnResponseListener<LogisticsBean>(mContext){
            @Override
            protected void onSuccess(LogisticsBean bean) {
                ((BaseActivity)mContext).onDone();
                if (bean.getResult()==1
                        ){
                    initData(bean);
                }else {
                    bean.getResult();
                }

            }
        });
    }

    public void getData(){
        ((BaseActivity)mContext).showDoing("",false);
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("session_id", DllApplication.getInstance().getSpUtil().getString("sessionId"));

        String json = new JSONObject(map).toString();
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        Call<LogisticsListBean> logisticsList = HttpAdapter.getService().getLogisticsList(requestBody);
        logisticsList.enqueue(new OnResponseListener<LogisticsListBean>(mContext) {
            @Override
            protected void onSuccess(LogisticsListBean bean) {
                ((BaseActivity)mContext).onDone();
                // Only the result code is checked; the reply body is not read.
                if (bean.getResult()==1){

                }else {
                    bean.getResult();

                }
            }
        });
    }
    /**
     * Creates the dialog on the first tap. Later taps only update its number, so one dialog
     * instance serves every call.
     */
    private CallPhoneDialog dialogCreateCall(String phone) {
        if (callPhoneDialog == null) {
            callPhoneDialog = new CallPhoneDialog(this, phone);
        } else {
            callPhoneDialog.setPhoneNumber(phone);
        }
        return callPhoneDialog;
    }


}
