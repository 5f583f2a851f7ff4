/*
 * Fetches the signed-in user's profile with the stored session id and fills an edit form. Gender
 * and birthday are picked on wheel dialogs, and the form is then posted back as a nested JSON
 * body. A successful getUserInfo response sets userInfo, which setData, the baby-stage row and
 * getSaveUserInfo all read, so those three wait on the first response. A result of 0 on load
 * returns to LoginActivity. The balance-password row asks the server whether a password exists
 * before opening ModifyPaymentPasswordActivity, and a successful save closes the screen after a
 * short delay.
 */
package com.quaretec.dulala.ui.membercenter;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.addapp.pickers.listeners.OnItemPickListener;
import cn.addapp.pickers.listeners.OnSingleWheelListener;
import cn.addapp.pickers.picker.DatePicker;
import cn.addapp.pickers.picker.SinglePicker;

import com.quaretec.dulala.R;
import com.quaretec.dulala.app.DllApplication;
import com.quaretec.dulala.base.BaseActivity;
import com.quaretec.dulala.http.HttpAdapter;
import com.quaretec.dulala.http.OnResponseListener;
import com.quaretec.dulala.model.IsPayPwdBean;
import com.quaretec.dulala.model.ModificationDataBean;
import com.quaretec.dulala.model.UserInfoBean;
import com.quaretec.dulala.ui.LoginActivity;
import com.quaretec.dulala.utils.Utils;
import com.quaretec.dulala.view.library.ObservableScrollView;
import com.quaretec.dulala.view.library.PullToRefreshBase;
import com.quaretec.dulala.view.library.PullToRefreshScrollView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

/**
 * Shows the user's profile and saves edits. The profile is loaded in onCreate and on a pull-down,
 * and is only written back when btn_ok is tapped.
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener {

    private TextView mBtnOk;
    private EditText mEdName;
    private EditText mEdZhifubao;
    private EditText mEdZhxm;
    private PullToRefreshScrollView mSettingPscrollview;
    private TextView mPhone;
    private TextView mSex;
    private TextView mShengri;
    private EditText mWeichatNo;
    private TextView mTvYinhangka;
    private TextView mTvYuezifumima;
    private TextView mTvBaobaojieduan;
    /**
     * Null until the first getUserInfo response with result 1 arrives; a failed or pending load
     * leaves it null.
     */
    private UserInfoBean.DataBean userInfo;
    private String clickedItem;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        mTitleView.setVisibility(View.VISIBLE);
        mTitleView.setTitle("我的信息");
        assignViews();
        getUserInfo();
    }

    @Override protected void onResume() {
        super.onResume();

    }

    /**
     * Copies userInfo into the form, showing "" for any null text field. Gender 1 shows 男 and any
     * other value shows 女. Because getSaveUserInfo maps 男 back to 1 and everything else to 0, a
     * stored gender of 2 is shown as 女 and saved as 0.
     */
    private void setData() {
        mPhone.setText(
            userInfo.getMobile() == null ? "" : userInfo.getMobile());
        mEdName.setText(
            userInfo.getRealname() == null ? "" : userInfo.getRealname());
        mShengri.setText(
            userInfo.getBirthday() == null ? "" : userInfo.getBirthday());
        mWeichatNo.setText(userInfo.getWechat() == null ? "" : userInfo.getWechat());
        mEdZhifubao.setText(
            userInfo.getAlipay() == null ? "" : userInfo.getAlipay());
        mEdZhxm.setText(
            userInfo.getAlipay_name() == null ? "" : userInfo.getAlipay_name());
        mTvBaobaojieduan.setText(userInfo.getYz_member().getCustom_value() == null ? "" : userInfo.getYz_member().getCustom_value());
        if (userInfo.getGender() == 1) {
            mSex.setText("男");
        } else {
            mSex.setText("女");
        }
    }

    /**
     * Binds the form views and makes this activity the click handler for six of them: sex,
     * birthday, bank card, balance password, baby stage and the save button.
     */
    private void assignViews() {
        mSettingPscrollview =
            (PullToRefreshScrollView) findViewById(R.id.setting_pscrollview);
        mEdName = (EditText) findViewById(R.id.ed_name);

        mPhone = (TextView) findViewById(R.id.tv_phone);
        mSex = (TextView) findViewById(R.id.tv_sex);
        mShengri = (TextView) findViewById(R.id.tv_shengri);
        mWeichatNo = (EditText) findViewById(R.id.ed_weichatno);
        mEdZhifubao = (EditText) findViewById(R.id.ed_zhifubao);
        mEdZhxm = (EditText) findViewById(R.id.ed_zhxm);

        mTvYinhangka = (TextView) findViewById(R.id.tv_yinhangka);
        mTvYuezifumima = (TextView) findViewById(R.id.tv_yuezifumima);
        mTvBaobaojieduan = (TextView) findViewById(R.id.tv_baobaojieduan);
        mBtnOk = (TextView) findViewById(R.id.btn_ok);
        mSex.setOnClickListener(this);
        mShengri.setOnClickListener(this);
        mTvYinhangka.setOnClickListener(this);
        mTvYuezifumima.setOnClickListener(this);
        mTvBaobaojieduan.setOnClickListener(this);
        mBtnOk.setOnClickListener(this);
        // A pull-down reloads the profile.
        mSettingPscrollview.setOnRefreshListener(
            new PullToRefreshBase.OnRefreshListener2<ObservableScrollView>() {
                @Override public void onPullDownToRefresh(
                    PullToRefreshBase<ObservableScrollView> refreshView) {

                    // getUserInfo only enqueues the request, so onRefreshComplete runs right away,
                    // before any response. setData fills the form later, when the response
                    // arrives.
                    getUserInfo();
                    mSettingPscrollview.onRefreshComplete();
                }

                // Pulling up has no action on this screen.
                @Override public void onPullUpToRefresh(
                    PullToRefreshBase<ObservableScrollView> refreshView) {

                }
            });
    }

    /**
     * Each branch stores the tapped item's label in clickedItem before acting.
     */
    @Override public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_ok:
                clickedItem="确认修改";
                // Nothing is saved until the profile has loaded, since the save reads it.
                if (userInfo != null) {
                    getSaveUserInfo();
                }
                break;
            case R.id.tv_baobaojieduan:
                clickedItem="宝宝阶段";
              // The baby stage screen opens only once the profile has loaded and while custom_value
              // is null or empty. Once a value is set, tapping this row does nothing.
              if (userInfo != null && (userInfo.getYz_member().getCustom_value() == null || "".equals(userInfo.getYz_member().getCustom_value()))) {
                // BabyStageActivity is where an empty baby stage gets set.
                Intent intent = new Intent(SettingActivity.this,BabyStageActivity.class);
                startActivity(intent);
              }
                break;
            case R.id.tv_sex:
                clickedItem="性别";
                showSexPicker();
                break;
            case R.id.tv_shengri:
                clickedItem="生日";
                showDatePicker();
                break;
            case R.id.tv_yinhangka:
                clickedItem="银行卡";
                // The bank card screen opens whether or not the profile has loaded.
                Intent intent=new Intent(SettingActivity.this,BankCardInfoActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_yuezifumima:
                clickedItem="余额支付密码";
                // No screen opens here directly: the response to getIsPayPwd decides which mode
                // ModifyPaymentPasswordActivity opens in.
                getIsPayPwd();
                break;
        }
    }

    /**
     * Offers 男 at index 0 and 女 at index 1. The picked index is looked up in the same list to set
     * mSex's text. Nothing reaches the server until btn_ok is tapped, because getSaveUserInfo
     * reads the gender back from that text.
     */
    private void showSexPicker() {
        final List<String> list = new ArrayList<>();
        list.add("男");
        list.add("女");
        SinglePicker picker = new SinglePicker<>(this, list);
        picker.setCanLoop(false);
        picker.setLineVisible(true);
        picker.setTextSize(18);
        picker.setSelectedIndex(8);
        picker.setWheelModeEnable(false);
        picker.setLabel("");
        picker.setWeightEnable(true);
        picker.setWeightWidth(1);
        picker.setSelectedTextColor(Color.GREEN);
        picker.setUnSelectedTextColor(Color.RED);

        picker.setOnSingleWheelListener(new OnSingleWheelListener() {
            @Override public void onWheeled(int index, String item) {

            }
        });
        picker.setOnItemPickListener(new OnItemPickListener<String>() {
            @Override public void onItemPicked(int index, String item) {
                mSex.setText(list.get(index));
            }
        });
        picker.show();
    }

    /**
     * Opens a date picker whose range runs from 1900-1-1 to today. The initial selection is also
     * today. The picked date updates mShengri's text, which getSaveUserInfo sends.
     */
    private void showDatePicker() {
        // The substrings below expect a year-month-day layout: a four-digit year at positions 0-3,
        // a two-digit month at 5-6 and the day from position 8 on. parseInt turns a padded part
        // such as "09" into 9.
        String normalYMDTime =
            Utils.getNormalYMDTime(Long.parseLong(Utils.getTimestamp()));
        // Today's formatted date is shown as a toast each time the picker opens.
        Toast.makeText(mContext, normalYMDTime, Toast.LENGTH_SHORT).show();
        final DatePicker picker = new DatePicker(this);
        picker.setCanLoop(true);
        picker.setWheelModeEnable(true);
        picker.setTopPadding(15);
        picker.setRangeStart(1900, 1, 1);
        picker.setRangeEnd(Integer.parseInt(normalYMDTime.substring(0,4)), Integer.parseInt(normalYMDTime.substring(5,7)), Integer.parseInt(normalYMDTime.substring(8)));
        picker.setSelectedItem(Integer.parseInt(normalYMDTime.substring(0,4)), Integer.parseInt(normalYMDTime.substring(5,7)), Integer.parseInt(normalYMDTime.substring(8)));
        picker.setWeightEnable(true);
        picker.setLineColor(Color.BLACK);
        picker.setOnDatePickListener(new DatePicker.OnYearMonthDayPickListener() {
            @Override public void onDatePicked(String year, String month, String day) {
                // The picked date is stored only as mShengri's text, joined with "-", and
                // getSaveUserInfo sends it as-is in the "birthday" field.
                mShengri.setText(year + "-" + month  + "-" + day);
            }
        });
        // Keeps the dialog title in step with the wheels. Each handler takes the part that changed
        // from its argument and the other two parts from the picker's current selection.
        picker.setOnWheelListener(new DatePicker.OnWheelListener() {
            @Override public void onYearWheeled(int index, String year) {
                picker.setTitleText(year + "-" + picker.getSelectedMonth() + "-" + picker.getSelectedDay());
            }

            @Override public void onMonthWheeled(int index, String month) {
                picker.setTitleText(picker.getSelectedYear() + "-" + month + "-" + picker.getSelectedDay());
            }

            @Override public void onDayWheeled(int index, String day) {
                picker.setTitleText(picker.getSelectedYear() + "-" + picker.getSelectedMonth() + "-" + day);
            }
        });
        picker.show();
    }


    /**
     * Posts {"session_id": ...} to getUserInfo. onDone runs before the result is checked, so the
     * progress state ends on every successful response. Result 1 stores the data and fills the
     * form, result 0 sends the user back to LoginActivity, and any other result changes nothing.
     */
    public void getUserInfo ( ) {
        Map<String, Object> paramsMap = new LinkedHashMap<>();
        //添加参数
        paramsMap.put("session_id", DllApplication.getInstance().getSpUtil().getString("sessionId"));
        JSONObject json = new JSONObject(paramsMap);
        String jsonStr = json.toString();
        RequestBody body = RequestBody.create(
                MediaType.parse("application/json; charset=utf-8"),jsonStr);
        HttpAdapter.getService().getUserInfo(body)
                .enqueue(new OnResponseListener<UserInfoBean>(this) {
                    @Override protected void onSuccess(UserInfoBean bean) {
                        SettingActivity.this.onDone();
                        if (bean.getResult() == 1) {
                           userInfo = bean.getData();
                           setData();
                        } else if (bean.getResult() == 0) {
                            SettingActivity.this.popToActivity(LoginActivity.class);
                        }
                    }
                });
    }
      /**
       * Sends the same session-only body. On result 1 it opens ModifyPaymentPasswordActivity with
       * flag 2 and the mobile number when a password already exists, or with flag 1 when none
       * does. Other results do nothing.
       */
      public void getIsPayPwd ( ) {
        Map<String, Object> paramsMap = new LinkedHashMap<>();
        //添加参数
        paramsMap.put("session_id", DllApplication.getInstance().getSpUtil().getString("sessionId"));
        JSONObject json = new JSONObject(paramsMap);
        String jsonStr = json.toString();
        RequestBody body = RequestBody.create(
            MediaType.parse("application/json; charset=utf-8"),jsonStr);
        HttpAdapter.getService().getIsPayPwd(body)
                .enqueue(new OnResponseListener<IsPayPwdBean>(this) {
                    @Override protected void onSuccess(IsPayPwdBean bean) {
                        if (bean.getResult() == 1) {
                            Intent intent = new Intent(SettingActivity.this,ModifyPaymentPasswordActivity.class);
                            if (bean.getData().isIs_has()) {
                                intent.putExtra("flag",2);
                                // The extra key is spelled "moblie", and the receiving screen must
                                // read that exact key to get the number.
                                intent.putExtra("moblie",bean.getData().getMobile());
                            } else {
                                intent.putExtra("flag",1);
                            }
                            SettingActivity.this.startActivity(intent);
                        } else if (bean.getResult() == 0) {
                        }
                    }
                });
    }
       /**
        * Saves the form. userInfo must already be loaded, because the avatar is read
        * from it. The fields are nested under "data" next to session_id.
        */
       public void getSaveUserInfo ( ) {
           // The progress state shown here ends through onDone in the success callback.
           showDoing("",false);
        Map<String, Object> paramsMap = new LinkedHashMap<>();

        Map<String,Object> map = new LinkedHashMap<>();

        // Text fields are trimmed before sending. Address, area, city and province are always sent
        // as "0" or "", whatever the server held before.
        map.put("alipay",mEdZhifubao.getText().toString().trim());
        map.put("alipay_name",mEdZhxm.getText().toString().trim());
        map.put("address","");
        map.put("area","0");
        map.put("area_name","");
        // String concatenation makes a null avatar the text "null".
        map.put("avatar",userInfo.getAvatar()+"");
        map.put("birthday",mShengri.getText().toString().trim());
        map.put("city","0");
        map.put("city_name","");
        map.put("customDatas","");

        // Only the exact text 男 maps to 1. Anything else, including an empty field before any
        // load, maps to 0.
        if ("男".equals(mSex.getText().toString().trim())) {
            map.put("gender",1);
        } else {
            map.put("gender",0);
        }

        map.put("mobile",mPhone.getText().toString().trim());
        map.put("province","0");
        map.put("province_name","");
        map.put("realname",mEdName.getText().toString().trim()+"");
        map.put("telephone","");
        map.put("wx",mWeichatNo.getText().toString().trim());

        // The final body has the shape {"data": {...fields...}, "session_id": ...}.
        paramsMap.put("data", map);
        //添加参数
        paramsMap.put("session_id", DllApplication.getInstance().getSpUtil().getString("sessionId"));
        JSONObject json = new JSONObject(paramsMap);
        String jsonStr = json.toString();
        RequestBody body = RequestBody.create(
                MediaType.parse("application/json; charset=utf-8"),jsonStr);
        HttpAdapter.getService().getModificationData(body)
            .enqueue(new OnResponseListener<ModificationDataBean>(this) {
                @Override protected void onSuccess(ModificationDataBean bean) {
                    SettingActivity.this.onDone();
                    if (bean.getResult() == 1) {
                        Toast.makeText(SettingActivity.this, bean.getMsg(), Toast.LENGTH_SHORT).show();
                        // finish runs 1000 ms after the success toast, so the screen stays open
                        // briefly while the toast shows.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                finish();
                            }
                        },1000);
                    } else if (bean.getResult() == 0) {
                        // On result 0 the server's message is shown and the screen stays open with
                        // the user's edits intact.
                        Toast.makeText(SettingActivity.this, bean.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                }
            });
    }

}
