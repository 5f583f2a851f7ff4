/*
 * Screen where a user applies to become a supplier. On creation it asks the server for the
 * session's supplier status. It then either shows the application form, loading the contract text
 * into a collapsible panel, or hides the form behind a status message. Submitting checks that all
 * six fields are filled and the contract box is ticked, then posts them as a JSON string nested
 * inside a request that also carries the session id. Every request reads the session id from the
 * application's preferences and pairs a showDoing call before it with onDone in its success
 * callback.
 */
package com.quaretec.dulala.ui.membercenter;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quaretec.dulala.R;
import com.quaretec.dulala.app.DllApplication;
import com.quaretec.dulala.base.ActivityManager;
import com.quaretec.dulala.base.BaseActivity;
import com.quaretec.dulala.http.HttpAdapter;
import com.quaretec.dulala.http.OnResponseListener;
import com.quaretec.dulala.model.SupplierApplyBean;
import com.quaretec.dulala.model.SupplierApplyContractBean;
import com.quaretec.dulala.ui.MainActivity;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

public class SupplierApplyActivity extends BaseActivity {

    private LinearLayout mLinearData;
    private LinearLayout mConectbtn;
    private ImageView mConectimg;
    private TextView mConectinfo;
    private EditText mUsername;
    private EditText mPassword;
    private EditText mRealname;
    private EditText mPhone;
    private EditText mType;
    private EditText mInfo;
    private CheckBox mCheckbox;
    private TextView mApply;
    /**
     * True while the contract text panel is expanded. It starts false, so the first tap on
     * mConectbtn expands the panel.
     */
    private Boolean isShow = false;
    private LinearLayout mNodata;
    private ImageView mImg;
    private TextView mText;
    private TextView mToapp;
    /**
     * Looked up through ActivityManager in onCreate and used only by the mToapp click handler.
     */
    private MainActivity mainActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_supplier_apply);
        mTitleView.setVisibility(View.VISIBLE);
        mTitleView.setTitle("供应商申请");
        assignViews();
        mainActivity=(MainActivity) ActivityManager.getInstance().getActivity(MainActivity.class);
        // Called after assignViews because its callback changes the visibility and text of the
        // views found there.
        getIsSupplier();
    }

    private void assignViews() {
        mLinearData = (LinearLayout) findViewById(R.id.linear_data);
        mConectbtn = (LinearLayout) findViewById(R.id.conectbtn);
        mConectimg = (ImageView) findViewById(R.id.conectimg);
        mConectinfo = (TextView) findViewById(R.id.conectinfo);
        mUsername = (EditText) findViewById(R.id.username);
        mPassword = (EditText) findViewById(R.id.password);
        mRealname = (EditText) findViewById(R.id.realname);
        mPhone = (EditText) findViewById(R.id.phone);
        mType = (EditText) findViewById(R.id.type);
        mInfo = (EditText) findViewById(R.id.info);
        mCheckbox = (CheckBox) findViewById(R.id.checkbox);
        mApply = (TextView) findViewById(R.id.apply);
        mNodata = (LinearLayout) findViewById(R.id.nodata);
        mImg = (ImageView) findViewById(R.id.img);
        mText = (TextView) findViewById(R.id.text);
        mToapp = (TextView) findViewById(R.id.toapp);

        mConectbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Flips the panel each tap: the arrow icon and the visibility of mConectinfo
                // change together, and isShow records the new state for the next tap.
                if (isShow) {
                    mConectimg.setImageResource(R.mipmap.down);
                    mConectinfo.setVisibility(View.GONE);
                    isShow = false;
                } else {
                    mConectimg.setImageResource(R.mipmap.up);
                    mConectinfo.setVisibility(View.VISIBLE);
                    isShow = true;
                }
            }
        });

        mToapp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Calls setSelect(0) on the MainActivity instance found in onCreate, then closes
                // this screen.
                mainActivity.setSelect(0);
                finish();
            }
        });

        mApply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getSupplierApply();
            }
        });
    }

    /**
     * Decides which part of the screen is shown. When result is 1, status 1 shows the form and
     * chains getSupplierApplyContract, while statuses 0 and -1 hide the form and put a different
     * message into mText. Any other result or status leaves visibility as it was.
     */
    public void getIsSupplier() {
        showDoing("", false);
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("session_id", DllApplication.getInstance().getSpUtil().getString("sessionId"));
        String content = new JSONObject(params).toString();
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), content);
        HttpAdapter.getService().getIsSupplier(requestBody).enqueue(new OnResponseListener<SupplierApplyBean>(mContext) {
            @Override
            protected void onSuccess(SupplierApplyBean bean) {
                onDone();
                if (bean.getResult() == 1) {
                    // Only this branch loads the contract, so mConectinfo stays unfilled when the
                    // form is never shown.
                    if (bean.getData().getStatus()==1){
                        mLinearData.setVisibility(View.VISIBLE);
                        mNodata.setVisibility(View.GONE);
                        getSupplierApplyContract();
                    }else if (bean.getData().getStatus()==0){
                        mLinearData.setVisibility(View.GONE);
                        mNodata.setVisibility(View.VISIBLE);
                        mText.setText("您的申请已经提交，请等待审核！");
                    }else if (bean.getData().getStatus()==-1){
                        mLinearData.setVisibility(View.GONE);
                        mNodata.setVisibility(View.VISIBLE);
                        mText.setText("您已通过审核");
                    }
                }
            }
        });
    }

    /**
     * Puts the contract signature text into the collapsible mConectinfo panel when result is 1. It
     * is reached only from the status 1 branch of getIsSupplier.
     */
    public void getSupplierApplyContract() {
        showDoing("", false);
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("session_id", DllApplication.getInstance().getSpUtil().getString("sessionId"));
        String content = new JSONObject(params).toString();
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), content);
        HttpAdapter.getService().getSupplierApplyContract(requestBody).enqueue(new OnResponseListener<SupplierApplyContractBean>(mContext) {
            @Override
            protected void onSuccess(SupplierApplyContractBean bean) {
                onDone();
                if (bean.getResult() == 1) {
                    mConectinfo.setText(bean.getData().getSignature());
                }
            }
        });
    }

    public void getSupplierApply() {
        // Every field is trimmed before the emptiness test. A field holding only spaces therefore
        // counts as empty and blocks the request with a toast.
        if ("".equals(mUsername.getText().toString().trim()) || "".equals(mPassword.getText().toString().trim())
                || "".equals(mRealname.getText().toString().trim()) || "".equals(mPhone.getText().toString().trim())
                || "".equals(mType.getText().toString().trim()) || "".equals(mInfo.getText().toString().trim())) {
            Toast.makeText(this, "请填写完整", Toast.LENGTH_SHORT).show();
        } else {
            // The contract checkbox is tested only after all fields pass, so an incomplete form
            // never reaches this message.
            if (!mCheckbox.isChecked()) {
                Toast.makeText(this, "请同意申请合同", Toast.LENGTH_SHORT).show();
            } else {
                showDoing("", false);
                Map<String, Object> params = new LinkedHashMap<>();
                // LinkedHashMap keeps the insertion order, so the keys appear in the JSON in the
                // order they are put.
                Map<String, Object> apply = new LinkedHashMap<>();
                apply.put("username", mUsername.getText().toString().trim());
                apply.put("password", mPassword.getText().toString().trim());
                apply.put("realname", mRealname.getText().toString().trim());
                apply.put("mobile", mPhone.getText().toString().trim());
                apply.put("product", mType.getText().toString().trim());
                apply.put("remark", mInfo.getText().toString().trim());

                params.put("session_id", DllApplication.getInstance().getSpUtil().getString("sessionId"));
                // The apply map is serialised first and stored as a string value, not as a nested
                // object. For example, the body looks like
                // {"session_id":"…","apply":"{\"username\":\"a\",…}"}, with the inner JSON
                // escaped.
                params.put("apply", new JSONObject(apply).toString());
                String content = new JSONObject(params).toString();
                RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), content);
                HttpAdapter.getService().getSupplierApply(requestBody).enqueue(new OnResponseListener<SupplierApplyBean>(mContext) {
                    @Override
                    protected void onSuccess(SupplierApplyBean bean) {
                        onDone();
                        if (bean.getResult() == 1) {
                            // Only status 0 swaps the form for the waiting message. Other statuses
                            // keep the form visible so the user can retry.
                            if (bean.getData().getStatus()==0){
                                mLinearData.setVisibility(View.GONE);
                                mNodata.setVisibility(View.VISIBLE);
                                mText.setText("您的申请已经提交，请等待审核！");
                            }
                        }
                        // The server message is shown whatever the result, so failures are
                        // reported here as well.
                        Toast.makeText(SupplierApplyActivity.this, bean.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                });
            }

        }

    }

}
