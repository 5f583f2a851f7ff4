/*
 * Screen for entering a recharge amount and a gold-coin bonus, which it sends to the server as a
 * JSON rule. The fields start filled from the intent extras "enough" and "give". onCreate sets the
 * layout and title, then assignViews binds the fields and wires the submit button to
 * getAddGoldCoinRule. That method checks both fields, builds the request with the stored session
 * id, and posts it through HttpAdapter.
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
import com.quaretec.dulala.model.AddGoldCoinRuleBean;
import com.quaretec.dulala.view.ClearEditText;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

public class AddGoldCoinRuleActivity extends BaseActivity {

    private ClearEditText mEdYuan;
    private ClearEditText mEdJinbi;
    private TextView mTvSubmit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_gold_coin_rule);
        mTitleView.setVisibility(View.VISIBLE);
        mTitleView.setTitle("充值金币赠送规则");
        assignViews();
    }

    private void assignViews() {
        mEdYuan = (ClearEditText) findViewById(R.id.ed_yuan);
        mEdJinbi = (ClearEditText) findViewById(R.id.ed_jinbi);
        mTvSubmit = (TextView) findViewById(R.id.tv_submit);

        // A missing extra becomes empty text rather than null, so the blank-field check in
        // getAddGoldCoinRule treats it as unfilled.
        mEdYuan.setText(getIntent().getStringExtra("enough")==null?"":getIntent().getStringExtra("enough"));
        mEdJinbi.setText(getIntent().getStringExtra("give")==null?"":getIntent().getStringExtra("give"));

        mTvSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getAddGoldCoinRule();
            }
        });
    }

    public void getAddGoldCoinRule() {
        // Both values are trimmed first, so a field holding only spaces counts as empty and no
        // request is sent.
        if ("".equals(mEdYuan.getText().toString().trim())||"".equals(mEdJinbi.getText().toString().trim())){
            Toast.makeText(AddGoldCoinRuleActivity.this, "缺少必填项", Toast.LENGTH_SHORT).show();
        }else {
            // The progress shown here is closed by onDone at the start of onSuccess.
            showDoing("", false);
            Map<String, String> map = new LinkedHashMap<>();
            map.put("session_id", DllApplication.getInstance().getSpUtil().getString("sessionId"));
            map.put("enough", mEdYuan.getText().toString().trim());
            map.put("give", mEdJinbi.getText().toString().trim());
            // The "type" extra defaults to 0. Type 1 or 2 sends the matching gtype plus the record
            // id; any other value sends gtype "1" with no id. For example, type 2 with id "7"
            // yields gtype "2" and id "7".
            if (getIntent().getIntExtra("type",0) == 1){
                map.put("gtype","1");
                // String concatenation turns a missing id extra into the text "null" rather than
                // leaving the key out.
                map.put("id",""+getIntent().getStringExtra("id"));
            }else if (getIntent().getIntExtra("type",0) == 2){
                map.put("gtype","2");
                map.put("id",""+getIntent().getStringExtra("id"));
            }else {
                map.put("gtype","1");
            }
            // The map becomes a JSON object whose string is posted as a UTF-8 JSON request body.
            JSONObject object = new JSONObject(map);
            String json = object.toString();
            RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
            HttpAdapter.getService().getAddGoldCoinRule(body).enqueue(new OnResponseListener<AddGoldCoinRuleBean>(mContext) {
                @Override
                protected void onSuccess(AddGoldCoinRuleBean addGoldCoinRuleBean) {
                    onDone();
                    // The server message is shown whatever the result is; the screen closes one
                    // second later only on result 1.
                    Toast.makeText(AddGoldCoinRuleActivity.this, addGoldCoinRuleBean.getMsg(), Toast.LENGTH_SHORT).show();
                    if (addGoldCoinRuleBean.getResult() == 1){
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                finish();
                            }
                        }, 1000);
                    }
                }
            });
        }
    }
}
