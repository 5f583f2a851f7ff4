/*
 * Form for setting up one promotion on one product, with the promotion type and product id taken
 * from the launching intent. onCreate reads both extras before assignViews, because assignViews
 * hides every input row the chosen type does not use, and then requests the product details to
 * fill the header. The start and end rows open a date-time picker that writes into their text
 * views, and submit calls getSubmit, which reads exactly the inputs left visible for the type plus
 * both times and posts them. A result of 1 closes the form; a result of 0 from either request goes
 * to the login screen.
 */
package com.quaretec.dulala.ui.membercenter;

import android.os.Bundle;
import android.view.View;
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
import com.quaretec.dulala.model.ActivitesSettingBean;
import com.quaretec.dulala.model.GoodsInfoBean;
import com.quaretec.dulala.ui.LoginActivity;
import com.quaretec.dulala.view.datepicker.CustomDatePicker;
import com.quaretec.dulala.view.datepicker.DateFormatUtils;
import com.squareup.picasso.Picasso;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

public class ActivitysSettingActivity extends BaseActivity implements View.OnClickListener {


    private TextView mTitle;
    private ImageView mImg;
    private TextView mName;
    private TextView mMprice;
    private TextView mPrice;
    private LinearLayout mLinearSzmsj;
    private EditText mEdSzmsj;
    private LinearLayout mLinearSzhdj;
    private EditText mEdSzhdj;
    private LinearLayout mLinearSzdjj;
    private EditText mEdSzdjj;
    private LinearLayout mLinearSzsps;
    private EditText mEdSzsps;
    private LinearLayout mLl1;

    private LinearLayout mLinearSzptj1;
    private EditText mEdSzptj1;
    private LinearLayout mLinearSzctr1;
    private EditText mEdSzctr1;
    private LinearLayout mLl2;
    private LinearLayout mLinearSzptj2;
    private EditText mEdSzptj2;
    private LinearLayout mLinearSzctr2;
    private EditText mEdSzctr2;
    private LinearLayout mLinearStartTime;
    private TextView mTvStartTime;
    private LinearLayout mLinearEndTime;
    private TextView mTvEndTime;
    private TextView mSubmit;
    /**
     * Promotion type from the intent; it selects both the visible rows and the submitted fields.
     * It is 0 when the extra is missing, which matches no case in either switch.
     */
    private int type;
    /**
     * Product id from the intent; sent as id when loading details and as goods_id on submit.
     */
    private int id;
    /**
     * Holds only the picker from the latest tap, since initTimerPicker replaces it on each call.
     */
    private CustomDatePicker mTimerPicker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_activitys_setting);
        mTitleView.setVisibility(View.VISIBLE);
        mTitleView.setTitle("设置活动");
        // Both extras must be read before assignViews, whose switch depends on type.
        type = getIntent().getIntExtra("type", 0);
        id = getIntent().getIntExtra("id", 0);

        assignViews();
        getGoodsInfo(id);
    }

    private void assignViews() {
        mTitle = (TextView) findViewById(R.id.title);
        mImg = (ImageView) findViewById(R.id.img);
        mName = (TextView) findViewById(R.id.name);
        mMprice = (TextView) findViewById(R.id.mprice);
        mPrice = (TextView) findViewById(R.id.price);
        mLinearSzmsj = (LinearLayout) findViewById(R.id.linear_szmsj);
        mEdSzmsj = (EditText) findViewById(R.id.ed_szmsj);
        mLinearSzhdj = (LinearLayout) findViewById(R.id.linear_szhdj);
        mEdSzhdj = (EditText) findViewById(R.id.ed_szhdj);
        mLinearSzdjj = (LinearLayout) findViewById(R.id.linear_szdjj);
        mEdSzdjj = (EditText) findViewById(R.id.ed_szdjj);
        mLinearSzsps = (LinearLayout) findViewById(R.id.linear_szsps);
        mEdSzsps = (EditText) findViewById(R.id.ed_szsps);
        mLl1 = (LinearLayout) findViewById(R.id.ll1);
        mLinearSzptj1 = (LinearLayout) findViewById(R.id.linear_szptj1);
        mEdSzptj1 = (EditText) findViewById(R.id.ed_szptj1);
        mLinearSzctr1 = (LinearLayout) findViewById(R.id.linear_szctr1);
        mEdSzctr1 = (EditText) findViewById(R.id.ed_szctr1);
        mLl2 = (LinearLayout) findViewById(R.id.ll2);
        mLinearSzptj2 = (LinearLayout) findViewById(R.id.linear_szptj2);
        mEdSzptj2 = (EditText) findViewById(R.id.ed_szptj2);
        mLinearSzctr2 = (LinearLayout) findViewById(R.id.linear_szctr2);
        mEdSzctr2 = (EditText) findViewById(R.id.ed_szctr2);
        mLinearStartTime = (LinearLayout) findViewById(R.id.linear_start_time);
        mTvStartTime = (TextView) findViewById(R.id.tv_start_time);
        mLinearEndTime = (LinearLayout) findViewById(R.id.linear_end_time);
        mTvEndTime = (TextView) findViewById(R.id.tv_end_time);
        mSubmit = (TextView) findViewById(R.id.submit);

        // All three clicks go to onClick below, which dispatches on the view id.
        mLinearStartTime.setOnClickListener(this);
        mLinearEndTime.setOnClickListener(this);
        mSubmit.setOnClickListener(this);


        // Hides rows so the visible inputs are exactly those getSubmit reads: type 1 keeps
        // mEdSzmsj and mEdSzsps, type 2 keeps mEdSzhdj and mEdSzsps, type 3 keeps mEdSzdjj,
        // mEdSzsps and both price and count pairs, and type 4 keeps mEdSzsps, mEdSzptj1 and
        // mEdSzctr1. Any other type hides nothing.
        switch (type) {
            case 1://秒杀活动
                mTitle.setText("秒杀活动");
                mLinearSzhdj.setVisibility(View.GONE);
                mLinearSzdjj.setVisibility(View.GONE);
                mLl1.setVisibility(View.GONE);
                mLl2.setVisibility(View.GONE);
                mLinearSzctr1.setVisibility(View.GONE);
                mLinearSzctr2.setVisibility(View.GONE);
                mLinearSzptj1.setVisibility(View.GONE);
                mLinearSzptj2.setVisibility(View.GONE);
                break;
            case 2://品牌团购
                mTitle.setText("品牌团购");
                mLinearSzmsj.setVisibility(View.GONE);
                mLinearSzdjj.setVisibility(View.GONE);
                mLl1.setVisibility(View.GONE);
                mLl2.setVisibility(View.GONE);
                mLinearSzctr1.setVisibility(View.GONE);
                mLinearSzctr2.setVisibility(View.GONE);
                mLinearSzptj1.setVisibility(View.GONE);
                mLinearSzptj2.setVisibility(View.GONE);
                break;
            case 3://预售拼团
                mTitle.setText("预售拼团");
                mLinearSzmsj.setVisibility(View.GONE);
                mLinearSzhdj.setVisibility(View.GONE);
                break;
            case 4://拼团活动
                mTitle.setText("拼团活动");
                mLinearSzmsj.setVisibility(View.GONE);
                mLinearSzhdj.setVisibility(View.GONE);
                mLinearSzdjj.setVisibility(View.GONE);
                mLl1.setVisibility(View.GONE);
                mLl2.setVisibility(View.GONE);
                mLinearSzctr2.setVisibility(View.GONE);
                mLinearSzptj2.setVisibility(View.GONE);
                break;
        }
    }

    public void getGoodsInfo(int id) {
        Map<String, String> map = new LinkedHashMap<>();
        // The id is sent as a string; e.g. id 12 becomes "12".
        map.put("id", id + "");
        map.put("session_id", DllApplication.getInstance().getSpUtil().getString("sessionId"));
        String paramsJson = new JSONObject(map).toString();
        final RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), paramsJson);

        HttpAdapter.getService().getGoodsInfo(body).enqueue(new OnResponseListener<GoodsInfoBean>(this) {
            @Override
            protected void onSuccess(GoodsInfoBean goodsInfoBean) {
                // Result 1 fills the header, 0 goes to login, and any other value leaves the
                // header as laid out.
                if (goodsInfoBean.getResult() == 1) {
                    setData(goodsInfoBean);
                } else if (goodsInfoBean.getResult() == 0) {
                    popToActivity(LoginActivity.class);
                }
            }
        });
    }


    private void setData(GoodsInfoBean goodsInfoBean) {
        // Skips all header text when data is absent; the image is loaded only for a non-empty
        // thumb URL, so a missing thumb keeps whatever the layout shows.
        if (goodsInfoBean.getData() != null && !"{}".equals(goodsInfoBean.getData())) {
            if (goodsInfoBean.getData().getThumb() != null && !"".equals(goodsInfoBean.getData().getThumb())) {
                Picasso.with(this).load(goodsInfoBean.getData().getThumb()).into(mImg);
            }
            mName.setText("" + goodsInfoBean.getData().getTitle());
            // Both prices get a yen prefix; e.g. market price 99 and price 129 show as ¥99 and the
            // retail-price label followed by ¥129.
            mMprice.setText("¥" + goodsInfoBean.getData().getMarket_price());
            mPrice.setText("建议零售价：¥" + goodsInfoBean.getData().getPrice());
        }
    }

    public void getSubmit(int id) {
        // Values are Object so that atype can go in as an int, which becomes a JSON number, while
        // every form value and goods_id go in as strings.
        Map<String, Object> map = new LinkedHashMap<>();
        // Each case reads only the inputs left visible for the same type in assignViews, and type
        // 3 is the only one that sends deposit and the second price and count pair. Inputs are
        // trimmed, so an empty or blank field is sent as an empty string.
        switch (type) {
            case 1://秒杀活动
                map.put("goods_num", mEdSzsps.getText().toString().trim());
                map.put("price", mEdSzmsj.getText().toString().trim());
                break;
            case 2://品牌团购
                map.put("goods_num", mEdSzsps.getText().toString().trim());
                map.put("price", mEdSzhdj.getText().toString().trim());
                break;
            case 3://预售拼团
                map.put("deposit", mEdSzdjj.getText().toString().trim());
                map.put("goods_num", mEdSzsps.getText().toString().trim());
                map.put("price", mEdSzptj1.getText().toString().trim());
                map.put("join_num", mEdSzctr1.getText().toString().trim());
                map.put("price2", mEdSzptj2.getText().toString().trim());
                map.put("join_num2", mEdSzctr2.getText().toString().trim());
                break;
            case 4://拼团活动
                map.put("goods_num", mEdSzsps.getText().toString().trim());
                map.put("price", mEdSzptj1.getText().toString().trim());
                map.put("join_num", mEdSzctr1.getText().toString().trim());
                break;
        }
        // Both times are sent as whatever text their views hold, which after a confirmed pick is
        // the picker's formatted value.
        map.put("start_time", mTvStartTime.getText().toString());
        map.put("end_time", mTvEndTime.getText().toString());
        map.put("goods_id", id + "");
        map.put("atype", type);
        map.put("session_id", DllApplication.getInstance().getSpUtil().getString("sessionId"));
        // E.g. type 4 and id 12 give a body with goods_num, price, join_num, start_time, end_time,
        // goods_id "12", atype 4 and session_id.
        String paramsJson = new JSONObject(map).toString();
        final RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), paramsJson);

        HttpAdapter.getService().getActivitesSetting(body).enqueue(new OnResponseListener<ActivitesSettingBean>(this) {
            @Override
            protected void onSuccess(ActivitesSettingBean activitesSettingBean) {
                // Result 1 closes the form and toasts the message, result 0 goes to login with the
                // message, and any other result shows nothing.
                if (activitesSettingBean.getResult() == 1) {

                    finish();
                    Toast.makeText(ActivitysSettingActivity.this, "" + activitesSettingBean.getMsg(), Toast.LENGTH_SHORT).show();

                } else if (activitesSettingBean.getResult() == 0) {
                    popToActivity(LoginActivity.class);
                    Toast.makeText(ActivitysSettingActivity.this, "" + activitesSettingBean.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }


    @Override
    public void onClick(View view) {
        // Start and end share the same picker setup and differ only in which text view receives
        // the pick.
        switch (view.getId()) {
            case R.id.linear_start_time:
                initTimerPicker(mTvStartTime);
                break;
            case R.id.linear_end_time:
                initTimerPicker(mTvEndTime);
                break;
            case R.id.submit:
                // Submits the product id read from the intent in onCreate.
                getSubmit(id);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Builds a fresh picker on every tap, bound to the given text view and limited to 2018-01-01
     * 01:00 through 2030-01-01 18:00, and opens it at the field's time (now while the field is
     * empty). Only a confirmed pick writes the field.
     */
    private void initTimerPicker(final TextView tv) {
        String beginTime = DateFormatUtils.long2Str(System.currentTimeMillis(), true);

        mTimerPicker = new CustomDatePicker(this, new CustomDatePicker.Callback() {
            @Override
            public void onTimeSelected(long timestamp) {
                // Uses the same formatter and flag as beginTime, so a later tap can reopen the
                // picker at the text already shown.
                tv.setText(DateFormatUtils.long2Str(timestamp, true));
            }
        }, "2018-01-01 01:00", "2030-01-01 18:00");
        // 允许点击屏幕或物理返回键关闭
        mTimerPicker.setCancelable(true);
        // 显示时和分
        mTimerPicker.setCanShowPreciseTime(true);
        // 允许循环滚动
        mTimerPicker.setScrollLoop(true);
        // 允许滚动动画
        mTimerPicker.setCanShowAnim(true);
        mTimerPicker.show(tv.length() > 0 ? tv.getText().toString() : beginTime);
    }
}
