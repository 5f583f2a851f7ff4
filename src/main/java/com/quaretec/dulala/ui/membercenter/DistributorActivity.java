/*
 * Shows the distributor's dashboard: profile, level, team size and six commission totals, with
 * links to commission and order lists. onCreate starts four independent requests. Each posts the
 * stored session id as JSON and fills its own views when its reply arrives, in whatever order the
 * replies come. In every handler, result 1 fills the views, result 0 sends the user to
 * LoginActivity, and other results leave the views as they were and show no message. onClick turns
 * each tapped row into an Intent whose "type" extra tells the next screen which list to show.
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
import com.quaretec.dulala.model.CommissionBean;
import com.quaretec.dulala.model.DistributionLevelBean;
import com.quaretec.dulala.model.DistributionPersonalInformationBean;
import com.quaretec.dulala.model.MyTeamBean;
import com.quaretec.dulala.ui.LoginActivity;
import com.itheima.roundedimageview.RoundedImageView;
import com.squareup.picasso.Picasso;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

public class DistributorActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout mLayoutUser;
    private RoundedImageView mImgUser;
    private TextView mTextUser;
    private TextView mInfoGrade;
    private TextView mInfoTime;
    private RelativeLayout mLinearTeam;
    private TextView mTvCount;
    private TextView mImgWhat;
    private TextView mTvPercentage;
    private LinearLayout mLinearYjyj;
    private TextView mYjyj;
    private LinearLayout mLinearWjsyj;
    private TextView mWjsyj;
    private LinearLayout mLinearYjsyj;
    private TextView mYjsyj;
    private LinearLayout mLinearWtxyj;
    private TextView mWtxyj;
    private LinearLayout mLinearYtxyj;
    private TextView mYtxyj;
    private LinearLayout mLinearWxyj;
    private TextView mWxyj;
    private LinearLayout mQbdd;
    private LinearLayout mWfk;
    private LinearLayout mYfk;
    private LinearLayout mYwc;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_distributor);

        mTitleView.setVisibility(View.VISIBLE);
        mTitleView.setTitle("分销商");
        assignViews();


        // The four calls only enqueue their requests, so onCreate returns before any data arrives.
        // No call depends on another's reply, so their order here does not matter.
        getMyTeam();
        getCommission();
        getDistributionLevel();
        getDistributionPersonalInformation();

    }


    private void assignViews() {
        mLayoutUser = (RelativeLayout) findViewById( R.id.layout_user );
        mImgUser = (RoundedImageView) findViewById( R.id.img_user );
        mTextUser = (TextView) findViewById( R.id.text_user );
        mInfoGrade = (TextView) findViewById( R.id.info_grade );
        mInfoTime = (TextView) findViewById( R.id.info_time );
        mLinearTeam = (RelativeLayout) findViewById( R.id.linear_team );
        mTvCount = (TextView) findViewById( R.id.tv_count );
        mImgWhat = (TextView) findViewById( R.id.img_what );
        mTvPercentage = (TextView) findViewById( R.id.tv_percentage );
        mLinearYjyj = (LinearLayout) findViewById( R.id.linear_yjyj );

        mYjyj = (TextView) findViewById( R.id.yjyj );
        mLinearWjsyj = (LinearLayout) findViewById( R.id.linear_wjsyj );
        mWjsyj = (TextView) findViewById( R.id.wjsyj );
        mLinearYjsyj = (LinearLayout) findViewById( R.id.linear_yjsyj );
        mYjsyj = (TextView) findViewById( R.id.yjsyj );
        mLinearWtxyj = (LinearLayout) findViewById( R.id.linear_wtxyj );
        mWtxyj = (TextView) findViewById( R.id.wtxyj );
        mLinearYtxyj = (LinearLayout) findViewById( R.id.linear_ytxyj );
        mYtxyj = (TextView) findViewById( R.id.ytxyj );
        mLinearWxyj = (LinearLayout) findViewById( R.id.linear_wxyj );
        mWxyj = (TextView) findViewById( R.id.wxyj );
        mQbdd = (LinearLayout) findViewById( R.id.qbdd );
        mWfk = (LinearLayout) findViewById( R.id.wfk );
        mYfk = (LinearLayout) findViewById( R.id.yfk );
        mYwc = (LinearLayout) findViewById( R.id.ywc );

        // The activity is the one click listener for every row. onClick tells the rows apart by
        // view id.
        mLinearTeam.setOnClickListener(this);

        mImgWhat.setOnClickListener(this);
        mLinearYjyj.setOnClickListener(this);
        mLinearWjsyj.setOnClickListener(this);
        mLinearYjsyj.setOnClickListener(this);
        mLinearWtxyj.setOnClickListener(this);
        mLinearYtxyj.setOnClickListener(this);
        mLinearWxyj.setOnClickListener(this);

        mQbdd.setOnClickListener(this);
        mWfk.setOnClickListener(this);
        mYfk.setOnClickListener(this);
        mYwc.setOnClickListener(this);
    }

    /**
     * 我的团队
     */
    public void getMyTeam(){

        // All four request methods build the same body: a JSON object holding only the session id
        // stored under "sessionId".
        Map<String, Object> map = new LinkedHashMap<String, Object>();
        map.put("session_id", DllApplication.getInstance().getSpUtil().getString("sessionId"));
        String json = new JSONObject(map).toString();
        RequestBody body = RequestBody.create( MediaType.parse("application/json; charset=utf-8"), json);
        HttpAdapter.getService().getMyTeam(body).enqueue(new OnResponseListener<MyTeamBean>(this) {
            @Override
            protected void onSuccess(MyTeamBean entity) {
                if (entity.getResult() == 1) {

                    // Example: a count of 12 shows as "12人".
                    mTvCount.setText(entity.getData().getCount()+"人");

                } else if (entity.getResult() == 0) {
                    // Results other than 1 and 0 change nothing here and show no message.
                    popToActivity(LoginActivity.class);
                }
            }
        });
    }

    /**
     * 佣金
     */
    public void getCommission(){

        Map<String, Object> map = new LinkedHashMap<String, Object>();
        map.put("session_id", DllApplication.getInstance().getSpUtil().getString("sessionId"));
        String json = new JSONObject(map).toString();
        RequestBody body = RequestBody.create( MediaType.parse("application/json; charset=utf-8"), json);
        HttpAdapter.getService().getCommission(body).enqueue(new OnResponseListener<CommissionBean>(this) {
            @Override
            protected void onSuccess(CommissionBean entity) {
                if (entity.getResult() == 1) {

                    // Appending "" makes each value a String, so setText always receives text
                    // whatever type the getters return. These six totals belong to the six
                    // commission rows that onClick opens with types 1 to 6, in the same order.
                    mYjyj.setText(entity.getData().getExpect()+"");
                    mWjsyj.setText(entity.getData().getUnliquidated()+"");
                    mYjsyj.setText(entity.getData().getLiquidated()+"");
                    mWtxyj.setText(entity.getData().getNot_yet_withdrawed()+"");
                    mYtxyj.setText(entity.getData().getWithdrawed()+"");
                    mWxyj.setText(entity.getData().getInvalid()+"");

                } else if (entity.getResult() == 0) {
                    popToActivity(LoginActivity.class);
                }
            }
        });
    }

    /**
     * 获取分销等级
     */
    public void getDistributionLevel(){

        Map<String, Object> map = new LinkedHashMap<String, Object>();
        map.put("session_id", DllApplication.getInstance().getSpUtil().getString("sessionId"));
        String json = new JSONObject(map).toString();
        RequestBody body = RequestBody.create( MediaType.parse("application/json; charset=utf-8"), json);
        HttpAdapter.getService().getDistributionLevel(body).enqueue(new OnResponseListener<DistributionLevelBean>(this) {
            @Override
            protected void onSuccess(DistributionLevelBean entity) {
                if (entity.getResult() == 1) {


                    // The level name and the join time go into two labels with fixed prefixes.
                    // created_at is shown exactly as the server sends it.
                    mInfoGrade.setText("分销等级  "+entity.getData().getName());
                    mInfoTime.setText("加入时间：  "+entity.getData().getCreated_at());
                    // The first_level value gets a "%" suffix, so 10 shows as "10%".
                    mTvPercentage.setText(entity.getData().getFirst_level()+"%");

                } else if (entity.getResult() == 0) {
                    popToActivity(LoginActivity.class);
                }
            }
        });
    }

    /**
     * 获取分销商个人信息
     */
    public void getDistributionPersonalInformation(){

        // Only this request shows the busy indicator, and the onDone in its success handler clears
        // it. The other three replies do not touch the indicator.
        showDoing("", false);
        Map<String, Object> map = new LinkedHashMap<String, Object>();
        map.put("session_id", DllApplication.getInstance().getSpUtil().getString("sessionId"));
        String json = new JSONObject(map).toString();
        RequestBody body = RequestBody.create( MediaType.parse("application/json; charset=utf-8"), json);
        HttpAdapter.getService().getDistributionPersonalInformation(body).enqueue(new OnResponseListener<DistributionPersonalInformationBean>(this) {
            @Override
            protected void onSuccess(DistributionPersonalInformationBean entity) {
                // onDone runs before the result check, so the indicator clears for result 0 and
                // for any other code.
                onDone();
                if (entity.getResult() == 1) {

                    // Picasso fetches the avatar URL in the background and puts the image into
                    // mImgUser once it has loaded.
                    Picasso.with(DistributorActivity.this)
                            .load(entity.getData().getAvatar())
                            .into(mImgUser);
                    // Example: nickname "abc" with uid 42 shows as "abc[会员ID：42]".
                    mTextUser.setText(entity.getData().getNickname()+"[会员ID："+entity.getData().getUid()+"]");

                } else if (entity.getResult() == 0) {
                    popToActivity(LoginActivity.class);
                }
            }
        });
    }


    @Override
    public void onClick(View v) {
        // Commission rows open CommissionStatusActivity and order rows open
        // DistributionOrderActivity, each with an int "type" extra. A view id without a case falls
        // through and nothing opens.
        switch (v.getId()){
            case R.id.linear_team:
                // The team row opens MyRelationshipActivity with no extras.
                startActivity(new Intent(this,MyRelationshipActivity.class));
                break;
            // Commission rows pass types 1 through 6, in the same order as the totals that
            // getCommission fills.
            case R.id.linear_yjyj:
                Intent intent = new Intent(DistributorActivity.this, CommissionStatusActivity.class);
                intent.putExtra("type", 1);
                startActivity(intent);
                break;
            case R.id.linear_wjsyj:
                Intent intent2 = new Intent(DistributorActivity.this, CommissionStatusActivity.class);
                intent2.putExtra("type", 2);
                startActivity(intent2);
                break;
            case R.id.linear_yjsyj:
                Intent intent3 = new Intent(DistributorActivity.this, CommissionStatusActivity.class);
                intent3.putExtra("type", 3);
                startActivity(intent3);
                break;
            case R.id.linear_wtxyj:
                Intent intent4 = new Intent(DistributorActivity.this, CommissionStatusActivity.class);
                intent4.putExtra("type", 4);
                startActivity(intent4);
                break;
            case R.id.linear_ytxyj:
                Intent intent5 = new Intent(DistributorActivity.this, CommissionStatusActivity.class);
                intent5.putExtra("type", 5);
                startActivity(intent5);
                break;
            case R.id.linear_wxyj:
                Intent intent6 = new Intent(DistributorActivity.this, CommissionStatusActivity.class);
                intent6.putExtra("type", 6);
                startActivity(intent6);
                break;

            // Order rows pass types 0 through 3, so numbering starts at 0 here but at 1 for the
            // commission rows.
            case R.id.qbdd:
                Intent intent7 = new Intent(DistributorActivity.this, DistributionOrderActivity.class);
                intent7.putExtra("type", 0);
                startActivity(intent7);
                break;
            case R.id.wfk:
                Intent intent8 = new Intent(DistributorActivity.this, DistributionOrderActivity.class);
                intent8.putExtra("type", 1);
                startActivity(intent8);
                break;
            case R.id.yfk:
                Intent intent9 = new Intent(DistributorActivity.this, DistributionOrderActivity.class);
                intent9.putExtra("type", 2);
                startActivity(intent9);
                break;
            case R.id.ywc:
                Intent intent10 = new Intent(DistributorActivity.this, DistributionOrderActivity.class);
                intent10.putExtra("type", 3);
                startActivity(intent10);
                break;
        }
    }
}
