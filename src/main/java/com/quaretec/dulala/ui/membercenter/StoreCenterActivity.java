/*
 * Shows a store's summary: its thumbnail, its name, total income and the amount that can be
 * withdrawn. The data comes from a getStoreCenter request carrying the stored session id. The
 * request is sent on every onResume, so the figures are fetched again whenever the screen returns
 * to the front, for example after WithdrawActivity or WithdrawRecordActivity closes. Those two
 * screens open from the withdraw button and the withdraw-record row. A result of 0 sends the user
 * back to LoginActivity.
 */
package com.quaretec.dulala.ui.membercenter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quaretec.dulala.R;
import com.quaretec.dulala.app.DllApplication;
import com.quaretec.dulala.base.BaseActivity;
import com.quaretec.dulala.http.HttpAdapter;
import com.quaretec.dulala.http.OnResponseListener;
import com.quaretec.dulala.model.StoreCenterBean;
import com.quaretec.dulala.ui.LoginActivity;
import com.itheima.roundedimageview.RoundedImageView;
import com.squareup.picasso.Picasso;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

public class StoreCenterActivity extends BaseActivity
        implements View.OnClickListener {
    private RelativeLayout mLayoutUser;
    private RoundedImageView mImgMendian;
    private TextView mTextMendian;
    private TextView mBtnTx;
    private TextView mTvLjssje;
    private TextView mTvKtxje;
    private LinearLayout mLinearTxjl;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store_center);
        mTitleView.setVisibility(View.VISIBLE);
        mTitleView.setTitle("门店中心");
        assignViews();
    }

    /**
     * Only btn_tx and linear_txjl get click handling; the other bound views are only written by
     * getData.
     */
    private void assignViews() {
        mLayoutUser = (RelativeLayout) findViewById(R.id.layout_user);
        mImgMendian = (RoundedImageView) findViewById(R.id.img_mendian);
        mTextMendian = (TextView) findViewById(R.id.text_mendian);
        mBtnTx = (TextView) findViewById(R.id.btn_tx);
        mTvLjssje = (TextView) findViewById(R.id.tv_ljssje);
        mTvKtxje = (TextView) findViewById(R.id.tv_ktxje);
        mLinearTxjl = (LinearLayout) findViewById(R.id.linear_txjl);
        mBtnTx.setOnClickListener(this);
        mLinearTxjl.setOnClickListener(this);
    }

    /**
     * The store data is loaded here rather than in onCreate, so each return to this screen sends a
     * fresh request.
     */
    @Override protected void onResume() {
        super.onResume();

        getData();
    }

    @Override public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_tx:
                Intent intent = new Intent(StoreCenterActivity.this,WithdrawActivity.class);
                startActivity(intent);
                break;
            case R.id.linear_txjl:
                Intent recordIntent = new Intent(StoreCenterActivity.this,WithdrawRecordActivity.class);
                startActivity(recordIntent);
                break;
        }
    }

    /**
     * The request body holds only the session id, and the response fills the four summary views.
     */
    public void getData ( ) {
        Map<String, Object> paramsMap = new LinkedHashMap<>();
        //添加参数
        paramsMap.put("session_id",
            DllApplication.getInstance().getSpUtil().getString("sessionId"));
        JSONObject json = new JSONObject(paramsMap);
        String jsonStr = json.toString();
        RequestBody body = RequestBody.create(
            MediaType.parse("application/json; charset=utf-8"), jsonStr);
        HttpAdapter.getService().getStoreCenter(body)
            .enqueue(new OnResponseListener<StoreCenterBean>(this) {
                @Override protected void onSuccess(StoreCenterBean bean) {
                    if (bean.getResult() == 1) {
                        StoreCenterActivity.this.onDone();
                        // Picasso loads the thumbnail only when it is non-null and non-empty.
                        // Otherwise mImgMendian keeps whatever it already shows.
                        if (bean.getData().getStore().getThumb() != null
                            && !"".equals(
                            bean.getData().getStore().getThumb())) {
                            //加载到图片
                            Picasso.with(StoreCenterActivity.this)
                                .load(bean.getData().getStore().getThumb())
                                .into(mImgMendian);
                        }
                        //门店名称
                        mTextMendian.setText(bean.getData().getStore().getName());
                        //累计收益
                        mTvLjssje.setText(bean.getData().getIncome().getMoney_total()+"");
                        //可提现金额
                        mTvKtxje.setText(bean.getData().getIncome().getSure_withdraw_money()+"");
                    } else if (bean.getResult() == 0) {
                        // A result of 0 leaves the summary unchanged and pops back to
                        // LoginActivity.
                        StoreCenterActivity.this.popToActivity(LoginActivity.class);
                    }
                }
            });
    }

}
