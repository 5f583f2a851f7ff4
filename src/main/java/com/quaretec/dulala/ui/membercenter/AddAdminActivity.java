/*
 * Adds a super member by phone number. A tap on the add button calls getAddAdmin, which checks the
 * number locally, shows a progress indicator and posts the number with the stored session id. The
 * response closes the indicator, finishes the screen on result 1 or goes to login on result 0, and
 * always toasts the server's message.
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
import com.quaretec.dulala.model.AddAdminBean;
import com.quaretec.dulala.ui.LoginActivity;
import com.quaretec.dulala.utils.ToastUtils;
import com.quaretec.dulala.utils.Utils;
import com.quaretec.dulala.view.ClearEditText;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

public class AddAdminActivity extends BaseActivity {

    private ClearEditText mEdPhone;
    private TextView mAddadmin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_admin);
        mTitleView.setVisibility(View.VISIBLE);
        mTitleView.setTitle("添加超级会员");

        assignViews();
    }

    private void assignViews() {
        mEdPhone = (ClearEditText) findViewById(R.id.ed_phone);
        mAddadmin = (TextView) findViewById(R.id.addadmin);
        mAddadmin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getAddAdmin();
            }
        });
    }

    public void getAddAdmin() {
        // A request is sent only for non-empty text that Utils.isPhone accepts; anything else only
        // shows a toast asking for a correct number.
        if (mEdPhone.getText().toString() != null && !"".equals(mEdPhone.getText().toString()) && Utils.isPhone(mEdPhone.getText().toString())) {
            // Paired with onDone at the start of the response callback.
            showDoing("", false);
            Map<String, Object> map = new LinkedHashMap<>();
            // The number is nested under superMember, so the body has the form
            // {"superMember":{"mobile":number},"session_id":session}.
            Map<String, String> superMember = new LinkedHashMap<>();
            superMember.put("mobile", mEdPhone.getText().toString());
            map.put("superMember", superMember);
            map.put("session_id", DllApplication.getInstance().getSpUtil().getString("sessionId"));
            String paramsJson = new JSONObject(map).toString();
            final RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), paramsJson);
            HttpAdapter.getService().getAddAdmin(body).enqueue(new OnResponseListener<AddAdminBean>(this) {
                @Override
                protected void onSuccess(AddAdminBean addAdminBean) {
                    onDone();
                    if (addAdminBean.getResult() == 1) {
                        finish();
                    } else if (addAdminBean.getResult() == 0) {
                        popToActivity(LoginActivity.class);
                    }
                    // Runs for every result, after finish or the jump to login, so the server's
                    // message is still shown.
                    Toast.makeText(AddAdminActivity.this, addAdminBean.getMsg(), Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            ToastUtils.show("请填写正确手机号");
        }
    }
}
