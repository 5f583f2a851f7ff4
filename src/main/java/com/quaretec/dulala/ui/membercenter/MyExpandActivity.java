/*
 * Shows the user's promotion earnings: a profile header, total and withdrawable income, and two
 * rows taken from the server's available list. Views are bound once in onCreate, while getData
 * runs on every onResume, so the figures reload each time the screen comes back to the foreground.
 * Clicks on the header button and the four rows only open other screens. getData fills the views
 * from an asynchronous response, or sends the user to login when the result is 0.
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
import com.quaretec.dulala.model.MyExpandBean;
import com.quaretec.dulala.ui.LoginActivity;
import com.itheima.roundedimageview.RoundedImageView;
import com.squareup.picasso.Picasso;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

public class MyExpandActivity extends BaseActivity implements View.OnClickListener {
    private RelativeLayout mLayoutUser;
    private RoundedImageView mImgUser;
    private TextView mTextUser;
    private TextView mInfoUser;
    private TextView mBtnSrtx;
    private TextView mTvLjsr;
    private TextView mTvKtxsr;
    private LinearLayout mLinearSrmx;
    private LinearLayout mLinearTxmx;
    private LinearLayout mLinearFenxiao;
    private TextView mTvFxprice;
    private LinearLayout mLinearMdtx;
    private TextView mTvTxprice;
    private TextView mFx;
    private TextView mFxlevel;
    private TextView mMdtx;
    private TextView mMdtxlevel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_expand);
        mTitleView.setVisibility(View.VISIBLE);
        mTitleView.setTitle("我的推广");
        assignViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetching here instead of in onCreate reloads the numbers after the user returns from any
        // of the screens opened by onClick.
        getData();
    }

    private void assignViews() {
        mLayoutUser = (RelativeLayout) findViewById(R.id.layout_user);
        mImgUser = (RoundedImageView) findViewById(R.id.img_user);
        mTextUser = (TextView) findViewById(R.id.text_user);
        mInfoUser = (TextView) findViewById(R.id.info_user);
        mBtnSrtx = (TextView) findViewById(R.id.btn_srtx);
        mTvLjsr = (TextView) findViewById(R.id.tv_ljsr);
        mTvKtxsr = (TextView) findViewById(R.id.tv_ktxsr);
        mLinearSrmx = (LinearLayout) findViewById(R.id.linear_srmx);
        mLinearTxmx = (LinearLayout) findViewById(R.id.linear_txmx);
        mLinearFenxiao = (LinearLayout) findViewById(R.id.linear_fenxiao);
        mTvFxprice = (TextView) findViewById(R.id.tv_fxprice);
        mLinearMdtx = (LinearLayout) findViewById(R.id.linear_mdtx);
        mTvTxprice = (TextView) findViewById(R.id.tv_txprice);
        mFx = (TextView) findViewById(R.id.fx);
        mFxlevel = (TextView) findViewById(R.id.fxlevel);
        mMdtx = (TextView) findViewById(R.id.mdtx);
        mMdtxlevel = (TextView) findViewById(R.id.mdtxlevel);

        mBtnSrtx.setOnClickListener(this);
        mLinearSrmx.setOnClickListener(this);
        mLinearTxmx.setOnClickListener(this);
        mLinearFenxiao.setOnClickListener(this);
        mLinearMdtx.setOnClickListener(this);
    }

    /**
     * Each clickable view opens its own screen, and no extras are put in the intents.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_srtx:
                startActivity(new Intent(this, WithdrawActivity.class));
                break;
            case R.id.linear_srmx:
                startActivity(new Intent(this,AccountBalanceActivity.class));
                break;
            case R.id.linear_txmx:
                startActivity(new Intent(this,WithdrawRecordActivity.class));
                break;
            case R.id.linear_fenxiao:
                startActivity(new Intent(this, DistributorActivity.class));
                break;
            case R.id.linear_mdtx:
                startActivity(new Intent(this,StoreCenterActivity.class));
                break;
            default:
                break;
        }
    }

    /**
     * Posts only the stored session id as a JSON body; the response is handled asynchronously by
     * the listener bound to this activity.
     */
    public void getData() {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("session_id", DllApplication.getInstance().getSpUtil().getString("sessionId"));
        JSONObject jsonObject = new JSONObject(params);
        String json = jsonObject.toString();
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        HttpAdapter.getService().getMyExpand(body).enqueue(new OnResponseListener<MyExpandBean>(this) {
            @Override
            protected void onSuccess(MyExpandBean t) {
                if (t.getResult() == 1) {
                    // onDone runs only when the result is 1; result 0 and any other value skip it.
                    onDone();
                    // Picasso loads the avatar URL into the rounded image view without blocking
                    // the callback.
                    Picasso.with(MyExpandActivity.this).load(t.getData().getInfo().getAvatar()).into(mImgUser);
                    mTextUser.setText("" + t.getData().getInfo().getNickname());
                    mInfoUser.setText("[会员ID：" + t.getData().getInfo().getMember_id() + "]");
                    mTvLjsr.setText("" + t.getData().getInfo().getGrand_total());
                    mTvKtxsr.setText("" + t.getData().getInfo().getUsable_total());
                    // Entry 0 of available fills the fx title and level, and entry 1 fills the
                    // mdtx ones. With an empty list both rows are blank; with one entry only the
                    // mdtx row is blank.
                    mFx.setText((t.getData().getAvailable().size() == 0 ? "" : ("" + t.getData().getAvailable().get(0).getTitle())));
                    mFxlevel.setText((t.getData().getAvailable().size() == 0 ? "" : ("" + t.getData().getAvailable().get(0).getLevel())));
                    mMdtx.setText((t.getData().getAvailable().size() < 2 ? "" : ("" + t.getData().getAvailable().get(1).getTitle())));
                    mMdtxlevel.setText((t.getData().getAvailable().size() < 2 ? "" : ("" + t.getData().getAvailable().get(1).getLevel())));
                    // The amounts fall back to 0.0 when the matching entry is missing: an empty
                    // list shows 0.0 twice, and a one-entry list shows its value and 0.0.
                    mTvFxprice.setText((t.getData().getAvailable().size() == 0 ? "0.0" : ("" + t.getData().getAvailable().get(0).getValue())));
                    mTvTxprice.setText((t.getData().getAvailable().size() < 2 ? "0.0" : ("" + t.getData().getAvailable().get(1).getValue())));
                } else if (t.getResult() == 0) {
                    popToActivity(LoginActivity.class);
                }
            }
        });
    }
}
