/*
 * Shows an order confirmation screen and places the order. onCreate reads the launch type. Type 1
 * quotes a single goods with goods_id and total through getToBuy, type 2 quotes cart rows with
 * cart_ids through getJsOrderInfo, and any other type sends no request. Each successful quote is
 * kept in jsOrderInfo and drawn by setData, which refills the list that JsAdapter shows. Picking
 * an address or coupon in a popup stores it in address or member_coupon_ids and requests the quote
 * again for the same type. getSubmitOrder builds the order from the last quote and, on success,
 * opens OrderPayActivity.
 */
package com.quaretec.dulala.ui.shoppingcart;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.quaretec.dulala.R;
import com.quaretec.dulala.app.DllApplication;
import com.quaretec.dulala.base.BaseActivity;
import com.quaretec.dulala.http.HttpAdapter;
import com.quaretec.dulala.http.OnResponseListener;
import com.quaretec.dulala.model.ChoiceAdressBean;
import com.quaretec.dulala.model.CreateOrderBean;
import com.quaretec.dulala.model.JsOrderInfoBean;
import com.quaretec.dulala.ui.LoginActivity;
import com.quaretec.dulala.view.ChoiceAdressPopwin;
import com.quaretec.dulala.view.ChoiceCouponPopwin;
import com.quaretec.dulala.view.NoScrollListView;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

public class JsOrderInfoActivity extends BaseActivity implements View.OnClickListener {

    private NoScrollListView mListv;

    private TextView mUserName;

    private TextView mInfo;

    private TextView mTvCoupe;

    private LinearLayout mLinearCounpe;

    private LinearLayout mLinearAddress;

    private TextView mAddress;

    private TextView mTvGoodsPrice;

    private TextView mTvYunfei;

    private TextView mTvDdzje;

    private TextView mTvZyf;

    private TextView mTvZyh;

    private TextView mTvZdk;

    private TextView mTotalPrice;

    private TextView mSubmitorder;

    /**
     * Rows shown in the goods list. JsAdapter holds this same instance, so setData changes it in
     * place and then notifies the adapter instead of replacing it.
     */
    List<JsOrderInfoBean.DataBean.OrderDataBean.OrderBean.OrderGoodsBean> mlist = new ArrayList<>();

    private JsAdapter jsAdapter;

    /**
     * Last quote whose result was 1, or null until one arrives. The coupon row, the submit button
     * and the order payload all read it.
     */
    private JsOrderInfoBean jsOrderInfo;

    private JsOrderInfoBean jsOrderInfoBean;

    private LinearLayout mLl;

    private String cart_ids;

    /**
     * Window attributes reused by both popups to dim the screen to alpha 0.7 while a popup shows
     * and to restore alpha 1 when it is dismissed.
     */
    private WindowManager.LayoutParams params;

    /**
     * Coupon id sent with every quote and with the order. It is empty until a coupon is picked,
     * then holds one id, which the next pick replaces rather than appends to.
     */
    private String member_coupon_ids = "";

    /**
     * JSON text of the chosen address sent with each quote. It starts as an empty JSON object
     * until the address popup returns a choice.
     */
    private String address = "{}";

    /**
     * Launch mode from the intent: 1 buys one goods and 2 uses cart rows. It also decides which
     * quote request the popups repeat.
     */
    private int type = 0;

    private String goods_id;
    private String total;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_js_order_info);

        mTitleView.setVisibility(View.VISIBLE);
        mTitleView.setTitle("商品订单详情");

        assignViews();

        type = getIntent().getIntExtra("type", 0);

        if (type == 1) {
            // Missing extras become empty strings, so the request map never holds a null for them.
            goods_id = getIntent().getStringExtra("goods_id") == null ? "" : getIntent().getStringExtra("goods_id");
            total = getIntent().getStringExtra("total") == null ? "" : getIntent().getStringExtra("total");
            getToBuy();
        } else if (type == 2) {
            cart_ids = getIntent().getStringExtra("cart_ids") == null ? "" : getIntent().getStringExtra("cart_ids");
            getJsOrderInfo();
        }
    }

    /**
     * Binds the views and routes clicks on the address row, coupon row and submit button to
     * onClick. It also attaches JsAdapter to the empty mlist before any quote arrives.
     */
    private void assignViews() {
        mLl = (LinearLayout) findViewById(R.id.ll);
        mUserName = (TextView) findViewById(R.id.user_name);
        mAddress = (TextView) findViewById(R.id.address);
        mListv = (NoScrollListView) findViewById(R.id.listv);
        mTvGoodsPrice = (TextView) findViewById(R.id.tv_goods_price);
        mTvYunfei = (TextView) findViewById(R.id.tv_yunfei);
        mInfo = (TextView) findViewById(R.id.info);
        mLinearCounpe = (LinearLayout) findViewById(R.id.linear_counpe);
        mLinearAddress = (LinearLayout) findViewById(R.id.linear_address);
        mTvCoupe = (TextView) findViewById(R.id.tv_coupe);
        mTvDdzje = (TextView) findViewById(R.id.tv_ddzje);
        mTvZyf = (TextView) findViewById(R.id.tv_zyf);
        mTvZyh = (TextView) findViewById(R.id.tv_zyh);
        mTvZdk = (TextView) findViewById(R.id.tv_zdk);
        mTotalPrice = (TextView) findViewById(R.id.total_price);
        mSubmitorder = (TextView) findViewById(R.id.submitorder);

        mLinearAddress.setOnClickListener(this);
        mLinearCounpe.setOnClickListener(this);
        mSubmitorder.setOnClickListener(this);

        jsAdapter = new JsAdapter(this, mlist);
        mListv.setAdapter(jsAdapter);

    }

    /**
     * Requests a quote for one goods with the current address and coupon. Every value is put as a
     * string, so JSONObject writes orders as the text "[]" and address as quoted JSON text rather
     * than as nested JSON. The blocking progress opened by showDoing is closed by onDone in the
     * reply.
     */
    public void getToBuy() {
        showDoing("", false);
        Map<String, String> params = new LinkedHashMap<>();
        params.put("session_id", DllApplication.getInstance().getSpUtil().getString("sessionId"));
        params.put("goods_id", goods_id);
        params.put("activity_id", "");
        params.put("activity_group_id", "");
        params.put("total", total);
        params.put("option_id", "");
        params.put("member_coupon_ids", member_coupon_ids);
        params.put("orders", "[]");
        params.put("address", address);
        params.put("dispatch_type_id", "1");
        params.put("mark", "0");
        JSONObject jsonObject = new JSONObject(params);
        String jsonStr = jsonObject.toString();
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonStr);
        HttpAdapter.getService().getToBuy(requestBody).enqueue(new OnResponseListener<JsOrderInfoBean>(mContext) {
            @Override
            protected void onSuccess(JsOrderInfoBean bean) {
                // A reply with any result other than 1 leaves jsOrderInfo and the screen as they
                // were, so a failed requery keeps the previous quote on display.
                onDone();
                if (bean.getResult() == 1) {
                    jsOrderInfo = bean;
                    setData(jsOrderInfo);
                }
            }
        });
    }

    /**
     * Requests the same quote as getToBuy but for the rows named by cart_ids, without the goods,
     * total, option, activity or mark fields.
     */
    public void getJsOrderInfo() {
        showDoing("", false);
        Map<String, String> params = new LinkedHashMap<>();
        params.put("cart_ids", cart_ids);
        params.put("member_coupon_ids", member_coupon_ids);
        params.put("orders", "[]");
        params.put("address", address);
        params.put("dispatch_type_id", "1");
        params.put("session_id", DllApplication.getInstance().getSpUtil().getString("sessionId"));
        JSONObject jsonObject = new JSONObject(params);
        String jsonStr = jsonObject.toString();
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonStr);
        HttpAdapter.getService().getJsOrderInfo(requestBody).enqueue(new OnResponseListener<JsOrderInfoBean>(this) {
            @Override
            protected void onSuccess(JsOrderInfoBean bean) {
                onDone();
                if (bean.getResult() == 1) {
                    jsOrderInfo = bean;
                    setData(jsOrderInfo);
                }
            }
        });
    }

    /**
     * Reads only the first entry of order_data. Without a default address the address row keeps
     * its prompt.
     */
    private void setData(JsOrderInfoBean bean) {
        if (bean.getData().getDispatch().getDefault_member_address() != null) {
            mUserName.setText("收件人：" + bean.getData().getDispatch().getDefault_member_address().getUsername() + " " + bean.getData().getDispatch().getDefault_member_address().getMobile());
            mAddress.setText(bean.getData().getDispatch().getDefault_member_address().getProvince()
                    + " " + bean.getData().getDispatch().getDefault_member_address().getCity()
                    + " " + bean.getData().getDispatch().getDefault_member_address().getDistrict()
                    + " " + bean.getData().getDispatch().getDefault_member_address().getStreet()
                    + " " + bean.getData().getDispatch().getDefault_member_address().getAddress());
        }
        // Expects order_data to hold at least one entry. The goods price gets a ¥ sign, while
        // freight is shown as the bare number.
        mTvGoodsPrice.setText("¥" + bean.getData().getOrder_data().get(0).getOrder().getPrice());
        mTvYunfei.setText(bean.getData().getOrder_data().get(0).getOrder().getDispatch_price() + "");

        // Rows are replaced only when the quote lists goods. An empty or missing list leaves the
        // rows from the previous quote.
        if ((bean.getData().getOrder_data().get(0).getOrder().getOrder_goods() != null) && (bean.getData().getOrder_data().get(0).getOrder().getOrder_goods().size() > 0)) {
            mlist.clear();
            mlist.addAll(bean.getData().getOrder_data().get(0).getOrder().getOrder_goods());
            jsAdapter.notifyDataSetChanged();
        }

        // For example, three coupons in the quote display "3张可用". No coupons, or a missing list,
        // shows the zero count.
        if ((bean.getData().getDiscount().getCoupon() != null) && (bean.getData().getDiscount().getCoupon().size() > 0)) {
            mTvCoupe.setText(bean.getData().getDiscount().getCoupon().size() + "张可用");
        } else {
            mTvCoupe.setText("0张可用");
        }

        mTvDdzje.setText(bean.getData().getTotal_goods_price() + "");
        mTotalPrice.setText(bean.getData().getTotal_price() + "");
        mTvZyf.setText(bean.getData().getTotal_dispatch_price() + "");
        // The deduction is prefixed with "- ¥" so it reads as an amount taken off, unlike the
        // other totals, which are shown as bare numbers.
        mTvZdk.setText("- ¥" + bean.getData().getTotal_deduction_price());
    }

    /**
     * Places the order from the last quote. onClick calls this only once jsOrderInfo is set.
     */
    public void getSubmitOrder() {
        showDoing("", false);
        Map<String, String> params = new LinkedHashMap<>();
        // The address sent is the quote's default address serialized by Gson, not the address
        // field used for quotes.
        params.put("address", new Gson().toJson(jsOrderInfo.getData().getDispatch().getDefault_member_address()));
        // cart_ids is taken straight from the intent extra here, not from the field set in
        // onCreate.
        params.put("cart_ids",getIntent().getStringExtra("cart_ids") );
        params.put("dispatch_type_id", "1");
        params.put("is_store", "1");
        params.put("member_coupon_ids", member_coupon_ids);

        // Each goods row of the first order becomes one Goods with its id, quantity and option id,
        // so two rows give a goods list of two objects. orders holds that order's single order_sn.
        List<Object> orderSns = new ArrayList<>();
        List<Goods> goods = new ArrayList<>();
        for (int i = 0; i < jsOrderInfo.getData().getOrder_data().get(0).getOrder().getOrder_goods().size(); i++) {
            Goods goodsItem = new Goods();
            goodsItem.setGoods_id(jsOrderInfo.getData().getOrder_data().get(0).getOrder().getOrder_goods().get(i).getGoods_id());
            goodsItem.setTotal(jsOrderInfo.getData().getOrder_data().get(0).getOrder().getOrder_goods().get(i).getTotal());
            goodsItem.setOption_id(jsOrderInfo.getData().getOrder_data().get(0).getOrder().getOrder_goods().get(i).getGoods_option_id());
            goods.add(goodsItem);
        }
        orderSns.add(jsOrderInfo.getData().getOrder_data().get(0).getOrder().getOrder_sn());
        // Gson turns goods and orders into JSON array text, and these travel as string values
        // inside the outer JSON object.
        params.put("goods", new Gson().toJson(goods));
        params.put("orders", new Gson().toJson(orderSns));

        params.put("session_id", DllApplication.getInstance().getSpUtil().getString("sessionId"));

        JSONObject jsonObject = new JSONObject(params);
        String jsonStr = jsonObject.toString();
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonStr);
        HttpAdapter.getService().getCreateOrder(requestBody).enqueue(new OnResponseListener<CreateOrderBean>(this) {
            @Override
            protected void onSuccess(CreateOrderBean bean) {
                // Every reply closes the progress. Result 1 opens payment with the new order ids.
                // Result 0 is handled as a lost session and returns to the login screen; any other
                // result shows the reply's msg.
                onDone();
                if (bean.getResult() == 1) {
                    Intent intent = new Intent(JsOrderInfoActivity.this, OrderPayActivity.class);
                    intent.putExtra("order_ids", bean.getData().getOrder_ids());
                    // The payment screen gets the quote's total price as text, not a value
                    // returned by the create call.
                    intent.putExtra("total_price", jsOrderInfo.getData().getTotal_price() + "");
                    startActivity(intent);
                } else if (bean.getResult() == 0) {
                    popToActivity(LoginActivity.class);
                } else {
                    Toast.makeText(JsOrderInfoActivity.this, bean.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.linear_counpe) {
            // The coupon picker opens only when a loaded quote lists at least one coupon.
            // Otherwise a toast is shown.
            if ((jsOrderInfo != null) && (jsOrderInfo.getData().getDiscount().getCoupon() != null) && (jsOrderInfo.getData().getDiscount().getCoupon().size() > 0)) {
                showCouponPopwin(jsOrderInfo);
            } else {
                Toast.makeText(this, "暂无优惠券使用", Toast.LENGTH_SHORT).show();
            }

        } else if (id == R.id.linear_address) {
            // The address picker opens at any time, even before a quote has loaded.
            showAddressPopwin();
        } else if (id == R.id.submitorder && jsOrderInfo != null) {
            // Submitting needs a loaded quote: before its reply, or after it failed, the tap does
            // nothing.
            getSubmitOrder();
        }
    }

    /**
     * Shows the address picker at the bottom of the root layout mLl and dims the window until the
     * picker is dismissed.
     */
    public void showAddressPopwin() {
        ChoiceAdressPopwin pop = new ChoiceAdressPopwin(this);
        pop.showAtLocation(mLl, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        params = getWindow().getAttributes();
        params.alpha = 0.7f;
        // 设置背景变暗
        getWindow().setAttributes(params);
        pop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                params = getWindow().getAttributes();
                params.alpha = 1f;
                getWindow().setAttributes(params);
            }
        });

        pop.setOnFinishInput(new ChoiceAdressPopwin.OnPass() {
            @Override
            public void pass(ChoiceAdressBean.DataBean dataBean) {
                // The chosen address replaces address, and the quote is requested again for the
                // current type so the address row and totals reflect it. A type other than 1 or 2
                // makes no request.
                address = new Gson().toJson(dataBean);
                if (type == 1) {
                    getToBuy();
                } else if (type == 2) {
                    getJsOrderInfo();
                }

            }
        });
    }

    /**
     * Shows the coupon picker built from the given quote, with the same dimming and restore as the
     * address picker.
     */
    public void showCouponPopwin(JsOrderInfoBean jsOrderInfo) {
        ChoiceCouponPopwin pop = new ChoiceCouponPopwin(this, jsOrderInfo);
        pop.showAtLocation(mLl, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        params = getWindow().getAttributes();
        params.alpha = 0.7f;
        // 设置背景变暗
        getWindow().setAttributes(params);
        pop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                params = getWindow().getAttributes();
                params.alpha = 1f;
                getWindow().setAttributes(params);
            }
        });

        pop.setOnFinishInput(new ChoiceCouponPopwin.OnPass() {
            @Override
            public void pass(JsOrderInfoBean.DataBean.DiscountBean.CouponBean couponBean) {
                // The label is set before the new quote arrives and stays even if that request
                // fails.
                mInfo.setText("已使用1张");
                member_coupon_ids = couponBean.getId() + "";
                if (type == 1) {
                    getToBuy();
                } else if (type == 2) {
                    getJsOrderInfo();
                }
            }
        });
    }

    /**
     * List adapter for the goods rows. It reads the activity's mlist directly, so its count
     * follows each refill by setData.
     */
    class JsAdapter extends BaseAdapter {
        private Context context;
        private List<JsOrderInfoBean.DataBean.OrderDataBean.OrderBean.OrderGoodsBean> list;

        public JsAdapter(Context context, List<JsOrderInfoBean.DataBean.OrderDataBean.OrderBean.OrderGoodsBean> list) {
            this.context = context;
            this.list = list;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @SuppressLint("ResourceAsColor")
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Inflates a row only when no recycled view is given, and stores its views in a
            // ViewHolder tag for reuse.
            if (convertView == null) {
                convertView = View.inflate(mContext, R.layout.item_jsorder, null);
                holder = new ViewHolder();
                holder.mImg = (ImageView) convertView.findViewById(R.id.img);
                holder.mNum = (TextView) convertView.findViewById(R.id.num);
                holder.mPrice = (TextView) convertView.findViewById(R.id.price);
                holder.mName = (TextView) convertView.findViewById(R.id.name);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // The picture is loaded only for a non-empty thumb URL. Otherwise the ImageView is
            // left untouched.
            if (list.get(position).getThumb() != null && !"".equals(list.get(position).getThumb())) {
                Picasso.with(context).load(list.get(position).getThumb()).into(holder.mImg);
            }
            holder.mName.setText("" + list.get(position).getTitle());
            // Price is the amount for the whole line, so dividing by the quantity gives the unit
            // price. For example, price 30.00 with total 3 displays "¥10.00". The price is parsed
            // from its toString form.
            holder.mPrice.setText("¥"+String.format("%.2f", Double.parseDouble(list.get(position).getPrice().toString())/list.get(position).getTotal()));
            holder.mNum.setText("X" + list.get(position).getTotal());
            return convertView;
        }

        class ViewHolder {
            private ImageView mImg;
            private TextView mName;
            private TextView mNum;
            private TextView mPrice;
        }
    }

    /**
     * Payload item for the goods parameter of the create-order request. Gson writes its goods_id,
     * total and option_id fields under those names.
     */
    class Goods {
        private int goods_id;

        private int total;

        private int option_id;

        public int getGoods_id() {
            return goods_id;
        }

        public void setGoods_id(int goods_id) {
            this.goods_id = goods_id;
        }

        public int getTotal() {
            return total;
        }

        public void setTotal(int total) {
            this.total = total;
        }

        public int getOption_id() {
            return option_id;
        }

        public void setOption_id(int option_id) {
            this.option_id = option_id;
        }
    }
}
