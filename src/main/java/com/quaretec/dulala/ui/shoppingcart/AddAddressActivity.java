/*
 * Collects a new delivery address and posts it to the server as JSON. Picking a province, city and
 * county shows the names and starts a street lookup for that county; the returned street list is
 * kept in streetInfo and feeds the street picker, which ignores taps until a lookup succeeds.
 * Submitting sends the region names, the chosen street label, the text fields and a default flag.
 * On result 1 the server message is shown and the screen closes a second later; on result 0 only
 * the message is shown.
 */
package com.quaretec.dulala.ui.shoppingcart;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.addapp.pickers.entity.City;
import cn.addapp.pickers.entity.County;
import cn.addapp.pickers.entity.Province;
import cn.addapp.pickers.listeners.OnItemPickListener;
import cn.addapp.pickers.listeners.OnSingleWheelListener;
import cn.addapp.pickers.picker.SinglePicker;

import com.quaretec.dulala.R;
import com.quaretec.dulala.app.DllApplication;
import com.quaretec.dulala.base.BaseActivity;
import com.quaretec.dulala.http.HttpAdapter;
import com.quaretec.dulala.http.OnResponseListener;
import com.quaretec.dulala.model.AddAddressBean;
import com.quaretec.dulala.model.StreetInfoBean;
import com.quaretec.dulala.view.DrawableSwitch;
import com.quaretec.dulala.view.LinesEditView;
import com.quaretec.dulala.view.address.AddressPickTask;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

public class AddAddressActivity extends BaseActivity implements View.OnClickListener {

    private TextView mAddAddr;
    /**
     * Province, city and county names stay null until the region picker returns a selection;
     * addAddress sends them as they are.
     */
    private String mProvince;
    private String mCity;
    private String mCounty;
    private TextView mEdName1;
    private EditText mEdMoblie;
    private EditText mEdSjr;
    private DrawableSwitch mDrawableSwitch;
    private TextView mTvDiqu;
    private TextView mTvJiedao;
    private LinesEditView mTextarea;
    private LinearLayout mLinearJiedao;
    /**
     * Mirrors the switch as 1 for on and 0 for off; it is sent as isdefault. It starts at 0 to
     * match the switch, which is turned off before its listener is attached.
     */
    private int isDefult=0;//是否是默认地址
    /**
     * Holds the last successful street lookup. It is null before any lookup and while a new one is
     * running, and onOptionPicker does nothing while it is null.
     */
    private StreetInfoBean streetInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_address);
        mTitleView.setVisibility(View.VISIBLE);
        mTitleView.setTitle("添加地址");
        // Must run after setContentView, because every findViewById call looks inside that layout.
        assignViews();
    }

    private void assignViews() {
        mEdSjr = (EditText) findViewById(R.id.ed_sjr);
        mEdMoblie = (EditText) findViewById(R.id.ed_moblie);
        mEdName1 = (TextView) findViewById(R.id.ed_name1);
        mDrawableSwitch = (DrawableSwitch) findViewById(R.id.drawableSwitch);
        // This is set before the listener below, so it cannot change isDefult; the flag and the
        // switch both start off.
        mDrawableSwitch.setSwitchOn(false);
        mTvDiqu = (TextView) findViewById(R.id.tv_diqu);
        mTvJiedao = (TextView) findViewById(R.id.tv_jiedao);
        mLinearJiedao = (LinearLayout) findViewById(R.id.linear_jiedao);
        mTextarea = (LinesEditView) findViewById(R.id.textarea);
        mAddAddr = (TextView) findViewById(R.id.add_addr);
        mTvDiqu.setOnClickListener(this);
        mTvJiedao.setOnClickListener(this);
        mAddAddr.setOnClickListener(this);
        mDrawableSwitch.setListener(new DrawableSwitch.MySwitchStateChangeListener() {
            @Override
            public void mySwitchStateChanged(boolean isOn) {
                if(isOn){
                    isDefult=1;
                }else{
                    isDefult=0;
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Routes taps from the three views registered in assignViews: the region row, the street
        // row and the submit button.
        switch (view.getId()) {
            case R.id.tv_diqu:
                onAddressPicker();
                break;
            case R.id.tv_jiedao:
                onOptionPicker(streetInfo);
                break;
            case R.id.add_addr:
                addAddress();
                break;
            default:
                break;
        }
    }
    /**
     * The LinkedHashMap keeps the insertion order, so the JSON keys appear in that order. Empty
     * text fields are sent as empty strings. The street is whatever the street label shows, so it
     * is empty when no street was picked.
     */
    public void addAddress() {
        // The progress indicator is dismissed by onDone at the start of onSuccess.
        showDoing("", false);
        Map<String, Object> args = new LinkedHashMap<>();
        // The session id comes from the app's shared preferences under the key sessionId.
        args.put("session_id", DllApplication.getInstance().getSpUtil().getString("sessionId"));
        args.put("address",mTextarea.getContentText().toString());
        args.put("city",mCity);
        args.put("district",mCounty);
        args.put("isdefault",isDefult);
        args.put("mobile",mEdMoblie.getText().toString());
        args.put("province",mProvince);
        args.put("street",mTvJiedao.getText().toString());
        args.put("username",mEdSjr.getText().toString());
        String jsonString = new JSONObject(args).toString();
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonString);
        HttpAdapter.getService().getAddAddress(body).enqueue(new OnResponseListener<AddAddressBean>(mContext) {
            @Override
            protected void onSuccess(AddAddressBean bean) {
                onDone();
                if (bean.getResult() == 1) {//获取数据成功
                    Toast.makeText(AddAddressActivity.this,bean.getMsg(),Toast.LENGTH_SHORT).show();
                    // The 1000 ms delay leaves the success toast on screen before the activity
                    // finishes.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                           finish();
                        }
                    },1000);
                } else if (bean.getResult() == 0) {
                    Toast.makeText(AddAddressActivity.this,bean.getMsg(),Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
    //获取街道部接口信息
    public void getStreetData(String districtId) {
        // Cleared first, with the shown street, so the street picker ignores taps while a new
        // county's streets load, and stays empty if the request fails or returns result 0.
        streetInfo = null;
        mTvJiedao.setText("");
        showDoing("", false);
        Map<String, Object> args = new LinkedHashMap<>();
        args.put("session_id", DllApplication.getInstance().getSpUtil().getString("sessionId"));
        args.put("district_id",districtId);
        String jsonString = new JSONObject(args).toString();
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonString);
        HttpAdapter.getService().getStreetInfo(body).enqueue(new OnResponseListener<StreetInfoBean>(mContext) {
            @Override
            protected void onSuccess(StreetInfoBean streetInfoBean) {
                onDone();
                if (streetInfoBean.getResult() == 1) {//获取数据成功
                    // The street row appears only after a lookup returns result 1. Once shown, it
                    // is never hidden again here.
                    mLinearJiedao.setVisibility(View.VISIBLE);
                    streetInfo = streetInfoBean;
                } else if (streetInfoBean.getResult() == 0) {
                    Toast.makeText(AddAddressActivity.this,streetInfoBean.getMsg(),Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
    /**
     * Shows the province and county wheels as well as the city wheel. On a pick, the callback
     * stores the three names, writes them joined by spaces into the region label (for example "A B
     * C"), and requests streets for the county.
     */
    public void onAddressPicker() {
        AddressPickTask task = new AddressPickTask(this);
        task.setHideProvince(false);
        task.setHideCounty(false);
        task.setCallback(new AddressPickTask.Callback() {
            @Override
            public void onAddressInitFailed() {
                Toast.makeText(AddAddressActivity.this,"数据初始化失败",Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onAddressPicked(Province province, City city, County county) {
                mProvince=province.getAreaName();
                mCity=city.getAreaName();
                mCounty = county.getAreaName();
                mTvDiqu.setText(province.getAreaName()+" "+city.getAreaName()+" "+county.getAreaName());
                // The names are kept for submission, but the street lookup is keyed by the
                // county's area id.
                getStreetData(county.getAreaId());
            }
        });
        // These three names are passed to the task as its starting values.
        task.execute("北京市", "北京市", "东城区");
    }
    public void onOptionPicker(StreetInfoBean streetInfoBean) {
        // A null value here means no successful street lookup yet, or a new one still loading, so
        // the picker stays closed.
        if(streetInfoBean==null){
            return;
        }
        List<String> data = new ArrayList<>();
        // The list keeps the server's order, and a null name becomes an empty string so the picker
        // never gets a null item.
        for(int i=0;i<streetInfoBean.getData().size();i++){
            data.add(streetInfoBean.getData().get(i).getAreaname()==null?"":streetInfoBean.getData().get(i).getAreaname());
        }
        SinglePicker<String> picker = new SinglePicker<>(this,data);
        picker.setCanLoop(false);// 禁用循环
        picker.setLineVisible(true);// 显示横线
        picker.setTextSize(18);
        picker.setSelectedIndex(8);
        picker.setWheelModeEnable(false);
        picker.setLabel("");
        picker.setWeightEnable(true);
        picker.setWeightWidth(1);
        picker.setSelectedTextColor(Color.GREEN);//绿色
        picker.setUnSelectedTextColor(Color.RED);//红色
        picker.setOnSingleWheelListener(new OnSingleWheelListener() {
            @Override
            public void onWheeled(int index, String item) {

            }
        });
        // Only a confirmed pick writes the label, and addAddress reads it back as the street.
        picker.setOnItemPickListener(new OnItemPickListener<String>() {
            @Override
            public void onItemPicked(int index, String item) {
                mTvJiedao.setText(item);
            }
        });
        picker.show();
    }

}
