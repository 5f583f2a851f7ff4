/*
 * Shows a user's mobile number and gold-coin balance and lets a new balance be submitted. On
 * creation it queries the server with the "uid" extra, which defaults to 0, and fills the two text
 * views from the response. Pressing the confirm view sends the trimmed new amount for the member
 * named by the separate "id" extra. Both requests post JSON that contains the stored session id. A
 * result of 1 on the update closes the screen, and a result of 0 on either call returns to the
 * login screen.
 */
package com.quaretec.dulala.ui.membercenter;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.quaretec.dulala.R;
import com.quaretec.dulala.app.DllApplication;
import com.quaretec.dulala.base.BaseActivity;
import com.quaretec.dulala.http.HttpAdapter;
import com.quaretec.dulala.http.OnResponseListener;
import com.quaretec.dulala.model.ChangeQueryUserGoldCoinsBean;
import com.quaretec.dulala.model.QueryQueryUserGoldCoinsBean;
import com.quaretec.dulala.ui.LoginActivity;
import com.quaretec.dulala.view.ClearEditText;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

public class ModifyUserGoldCoinsActivity extends BaseActivity {

    private TextView mTvMoblie;
    private TextView mTvGoldcoin;
    private ClearEditText mEdAftergold;
    private TextView mBtnOk;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_user_gold_coins);
        mTitleView.setVisibility(View.VISIBLE);
        mTitleView.setTitle("修改用户金币");
        assignViews();
        getGoldCoin(getIntent().getIntExtra("uid",0));
    }

    private void assignViews() {
        mTvMoblie = (TextView) findViewById(R.id.tv_moblie);
        mTvGoldcoin = (TextView) findViewById(R.id.tv_goldcoin);
        mEdAftergold = (ClearEditText) findViewById(R.id.ed_aftergold);
        mBtnOk = (TextView) findViewById(R.id.btn_ok);

        mBtnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The member id is read from the intent at click time. It comes from the "id"
                // extra, not the "uid" extra used for the balance query.
                getModifyUserGoldCoins(getIntent().getIntExtra("id",0));
            }
        });
    }

    public void getGoldCoin(int uid) {
        showDoing("", false);
        Map<String, String> map = new LinkedHashMap<>();
        map.put("session_id", DllApplication.getInstance().getSpUtil().getString("sessionId"));
        map.put("uid", uid + "");
        String jsonObj = new JSONObject(map).toString();
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObj);
        HttpAdapter.getService().getQueryUserGoldCoins(body).enqueue(new OnResponseListener<QueryQueryUserGoldCoinsBean>(this) {
            @Override
            protected void onSuccess(QueryQueryUserGoldCoinsBean mBean) {
                onDone();
                if (mBean.getResult() == 1) {
                    // A null mobile or balance from the server is shown as empty text. Other
                    // results than 1 and 0 leave both views unchanged.
                    mTvMoblie.setText(mBean.getData().getMobile()==null?"":mBean.getData().getMobile());
                    mTvGoldcoin.setText(mBean.getData().getGoldcoin()==null?"":mBean.getData().getGoldcoin());
                } else if (mBean.getResult() == 0) {
                    popToActivity(LoginActivity.class);
                }
            }
        });
    }

    public void getModifyUserGoldCoins(int id) {
        // Only an entry that is empty after trimming is rejected. The value is not parsed here and
        // goes into after_goldcoin as the trimmed string, so "12.5" is sent as "12.5".
        if("".equals(mEdAftergold.getText().toString().trim())){
            Toast.makeText(mContext,"请填写正确的修改后金币",Toast.LENGTH_SHORT).show();
            return;
        }
        Map<String, String> map = new LinkedHashMap<>();
        map.put("session_id", DllApplication.getInstance().getSpUtil().getString("sessionId"));
        // Both ids are sent as decimal strings; a missing extra becomes "0".
        map.put("member_id",id+"");
        map.put("after_goldcoin",mEdAftergold.getText().toString().trim());
        String jsonObj = new JSONObject(map).toString();
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObj);
        HttpAdapter.getService().getModifyUserGoldCoins(body).enqueue(new OnResponseListener<ChangeQueryUserGoldCoinsBean>(this) {
            @Override
            protected void onSuccess(ChangeQueryUserGoldCoinsBean mBean) {
                onDone();
                // On success the activity finishes, and the server's message is still toasted
                // afterwards, as it is for every other result.
                if (mBean.getResult() == 1) {
                    finish();
                } else if (mBean.getResult() == 0) {
                    popToActivity(LoginActivity.class);
                }
                Toast.makeText(ModifyUserGoldCoinsActivity.this, mBean.getMsg(), Toast.LENGTH_SHORT).show();
            }
        });
    }
}
