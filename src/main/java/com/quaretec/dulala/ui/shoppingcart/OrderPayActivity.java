/*
 * Drives a pay screen for the orders named in the order_ids extra. onCreate loads the allowed pay
 * types into mlist, which is the list PayTypeAdapter shows. Tapping a row stores its position in
 * choose, and the adapter reads choose to draw the check icon. The pay button branches on the
 * chosen type's value: balance goes through the password check and then the balance payment, while
 * WeChat requests a prepay order and passes it to toWXPay. Every request body is built by getBody,
 * which adds the saved session id.
 */
package com.quaretec.dulala.ui.shoppingcart;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.quaretec.dulala.R;
import com.quaretec.dulala.app.DllApplication;
import com.quaretec.dulala.base.BaseActivity;
import com.quaretec.dulala.http.HttpAdapter;
import com.quaretec.dulala.http.OnResponseListener;
import com.quaretec.dulala.model.AppWxPayOrderBean;
import com.quaretec.dulala.model.OrderPayTypeBean;
import com.quaretec.dulala.model.PwdIsNormalBean;
import com.quaretec.dulala.ui.LoginActivity;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

/**
 * Pays the orders in order_ids (comma-separated ids) by balance, after the payment password is
 * checked, or by WeChat. Pay type values: 1 WeChat, 3 balance.
 */
public class OrderPayActivity extends BaseActivity implements View.OnClickListener {
    /**
     * These must equal the value the server gives each pay-type button; a button with any other
     * value gets no action in onClick.
     */
    private static final int PAY_WECHAT = 1;
    private static final int PAY_BALANCE = 3;

    private TextView mTvTotalPrice;
    private ListView mLvPayType;
    private LinearLayout mLinearPwd;
    private EditText mEdPayPwd;
    private TextView mBtnPay;

    /**
     * Shared with PayTypeAdapter as the same instance, so it is changed in place with clear and
     * addAll. Assigning a new list here would leave the adapter showing the old one.
     */
    private List<OrderPayTypeBean.DataBean.ButtonsBean> mlist = new ArrayList<>();
    private PayTypeAdapter payTypeAdapter;
    private String orderIds;
    /**
     * Position of the picked pay type in mlist; -1 until one is picked.
     */
    private int choose = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_pay);
        mTitleView.setVisibility(View.VISIBLE);
        mTitleView.setTitle("订单支付");
        // Read before getPayType runs, because that request and both payment requests send it.
        orderIds = getIntent().getStringExtra("order_ids");
        assignViews();
        // A missing total_price extra is concatenated as null and shows "¥null"; "12.50" shows
        // "¥12.50".
        mTvTotalPrice.setText("¥" + getIntent().getStringExtra("total_price"));
        getPayType();
    }

    private void assignViews() {
        mTvTotalPrice = (TextView) findViewById(R.id.tv_total_price);
        mLvPayType = (ListView) findViewById(R.id.lv_pay_type);
        mLinearPwd = (LinearLayout) findViewById(R.id.linear_pwd);
        mEdPayPwd = (EditText) findViewById(R.id.ed_pay_pwd);
        mBtnPay = (TextView) findViewById(R.id.btn_pay);

        payTypeAdapter = new PayTypeAdapter(this, mlist);
        mLvPayType.setAdapter(payTypeAdapter);
        mLvPayType.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Stores the row position, not the pay value; onClick maps it back through mlist.
                choose = position;
                payTypeAdapter.notifyDataSetChanged();
                // The password row appears only for the balance type and hides again when another
                // type is tapped.
                mLinearPwd.setVisibility(mlist.get(position).getValue() == PAY_BALANCE ? View.VISIBLE : View.GONE);
            }
        });
        mBtnPay.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_pay:
                // choose stays -1 until a row is tapped, and mlist.get(-1) would throw.
                if (choose < 0) {
                    Toast.makeText(this, "请选择支付方式", Toast.LENGTH_SHORT).show();
                    return;
                }
                switch (mlist.get(choose).getValue()) {
                    case PAY_BALANCE:
                        // An empty password stops here, before any network call.
                        if ("".equals(mEdPayPwd.getText().toString().trim())) {
                            Toast.makeText(this, "支付密码不能为空", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        getPWDIsNormal(mEdPayPwd.getText().toString().trim());
                        break;
                    case PAY_WECHAT:
                        getAppWxPayOrder();
                        break;
                }
                break;
        }
    }

    /**
     * Adds session_id to the caller's map itself, so that map is changed. With no saved session
     * the value is "".
     */
    private RequestBody getBody(Map<String, String> params) {
        params.put("session_id", DllApplication.getInstance().getSpUtil().getString("sessionId"));
        JSONObject jsonObject = new JSONObject(params);
        return RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());
    }

    public void getPayType() {
        showDoing("", false);
        Map<String, String> params = new LinkedHashMap<>();
        params.put("order_ids", orderIds);
        // Result 0 is handled as a lost login and leaves for LoginActivity; any result other than
        // 1 or 0 only closes the busy state.
        HttpAdapter.getService().getPayType(getBody(params)).enqueue(new OnResponseListener<OrderPayTypeBean>(this) {
            @Override
            protected void onSuccess(OrderPayTypeBean bean) {
                onDone();
                if (bean.getResult() == 1) {
                    // Cleared first so a second load replaces the types instead of appending them.
                    mlist.clear();
                    mlist.addAll(bean.getData().getButtons());
                    payTypeAdapter.notifyDataSetChanged();
                } else if (bean.getResult() == 0) {
                    popToActivity(LoginActivity.class);
                }
            }
        });
    }

    /**
     * Checks the payment password; only a correct one goes on to the balance payment.
     */
    public void getPWDIsNormal(String password) {
        showDoing("", false);
        Map<String, String> params = new LinkedHashMap<>();
        params.put("password", password);
        HttpAdapter.getService().getPWDIsNormal(getBody(params)).enqueue(new OnResponseListener<PwdIsNormalBean>(this) {
            @Override
            protected void onSuccess(PwdIsNormalBean bean) {
                // On success the busy state opened above stays open, and getBalancePayment closes
                // it with onDone when its own reply arrives.
                if (bean.getResult() == 1) {
                    getBalancePayment();
                } else if (bean.getResult() == 0) {
                    // Only the failure path closes the busy state here.
                    onDone();
                    Toast.makeText(OrderPayActivity.this, bean.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Opens no busy state of its own: it relies on getPWDIsNormal having opened one, and its
     * onDone closes it.
     */
    public void getBalancePayment() {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("order_ids", orderIds);
        HttpAdapter.getService().getBalancePayment(getBody(params)).enqueue(new OnResponseListener<PwdIsNormalBean>(this) {
            @Override
            protected void onSuccess(PwdIsNormalBean bean) {
                onDone();
                if (bean.getResult() == 1) {
                    Toast.makeText(OrderPayActivity.this, bean.getMsg(), Toast.LENGTH_SHORT).show();
                    // The screen closes only after a successful payment; on result 0 it stays so
                    // the user can try again.
                    finish();
                } else if (bean.getResult() == 0) {
                    Toast.makeText(OrderPayActivity.this, bean.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    public void getAppWxPayOrder() {
        showDoing("", false);
        Map<String, String> params = new LinkedHashMap<>();
        params.put("order_ids", orderIds);
        HttpAdapter.getService().getAppWxPayOrder(getBody(params)).enqueue(new OnResponseListener<AppWxPayOrderBean>(this) {
            @Override
            protected void onSuccess(AppWxPayOrderBean bean) {
                onDone();
                if (bean.getResult() == 1) {
                    // toWXPay is static and gets this activity as its context; the label goes into
                    // its failure messages.
                    toWXPay(OrderPayActivity.this, bean.getData(), "支付");
                } else if (bean.getResult() == 0) {
                    Toast.makeText(OrderPayActivity.this, bean.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Hands the prepay order to WeChat (also RechargeActivity's top-up; what names it in the
     * messages: 支付 or 充值). Without the WeChat app nothing is paid.
     */
    public static void toWXPay(Context context, AppWxPayOrderBean.DataBean data, String what) {
        IWXAPI api = DllApplication.getmWxApi();
        // Checked first so no PayReq is built when WeChat is absent; the toast names what was not
        // completed.
        if (!api.isWXAppInstalled()) {
            Toast.makeText(context, "未安装微信，" + what + "未完成", Toast.LENGTH_SHORT).show();
            return;
        }
        PayReq req = new PayReq();
        // Each field is copied unchanged from the server's prepay data into the request.
        req.appId = data.getAppId();
        req.partnerId = data.getPartnerId();
        req.prepayId = data.getPrepayId();
        req.nonceStr = data.getNonceStr();
        req.timeStamp = data.getTimeStamp();
        req.packageValue = data.getPackageValue();
        req.sign = data.getSign();
        // sendReq returning true only means the request reached WeChat. This method returns before
        // any payment result, and only a false return is reported.
        if (!api.sendReq(req)) {
            Toast.makeText(context, "微信支付调起失败，" + what + "未完成", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * An inner class rather than a static one, so getView can read the activity's choose field.
     */
    class PayTypeAdapter extends BaseAdapter {
        private Context context;
        private List<OrderPayTypeBean.DataBean.ButtonsBean> list;

        public PayTypeAdapter(Context context, List<OrderPayTypeBean.DataBean.ButtonsBean> list) {
            this.context = context;
            this.list = list;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                // Inflated with no parent, so layout_ attributes on the item layout's root are not
                // applied.
                convertView = View.inflate(context, R.layout.item_pay_type, null);
                holder = new ViewHolder();
                holder.mTvPayName = (TextView) convertView.findViewById(R.id.tv_pay_name);
                holder.mImgChoose = (ImageView) convertView.findViewById(R.id.img_choose);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.mTvPayName.setText(list.get(position).getName());
            // The icon is set in both cases because a recycled row still shows the previous row's
            // image.
            holder.mImgChoose.setImageResource(position == choose ? R.mipmap.choose : R.mipmap.wchoose);
            return convertView;
        }

        class ViewHolder {
            private TextView mTvPayName;
            private ImageView mImgChoose;
        }
    }
}
