/*
 * Shows one member's orders for a chosen status tab, loading them page by page from a JSON
 * endpoint into a pull-to-refresh list that offers actions on each order. onCreate looks up the
 * views and binds CustomerOrderAdapter to the shared mlist. onResume and each tab click set the
 * fields type and page, then call getData. Its callback clears mlist when the page is 1, appends
 * the returned orders and switches the pull mode. Delete and self-pickup callbacks reload page 1
 * of whichever tab type holds, while tab 7 sends no request and opens the after-sales list
 * instead. Each order row nests a CustomerOrderItemAdapter for its goods and shows only the
 * buttons named in its button models.
 */
package com.quaretec.dulala.ui.membercenter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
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
import com.quaretec.dulala.model.AdminManagerConsumptionDetailBean;
import com.quaretec.dulala.model.CommissionOrderBean;
import com.quaretec.dulala.ui.LoginActivity;
import com.quaretec.dulala.ui.shoppingcart.OrderPayActivity;
import com.quaretec.dulala.utils.Utility;
import com.quaretec.dulala.view.OnDialogClickListener;
import com.quaretec.dulala.view.library.PullToRefreshBase;
import com.quaretec.dulala.view.library.PullToRefreshListView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

/**
 * Description:超级会员消费明细
 * <p>
 * type:0/1/2/3/4/5/6/7
 * <p>
 * 0:全部订单
 * 1:待付款
 * 2:待成团
 * 3:待付尾款
 * 4:待发货
 * 5:待收货
 * 6:已完成
 * 7:退款
 **/
public class AdminManagerConsumptionDetailActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Each of the eight tabs has a container, a label and an underline. A tab is drawn as selected
     * by calling resetTab and then turning its label and underline to mm_red.
     */
    private LinearLayout mLinearQuanbu;
    private TextView mTvQuanbu;
    private View mLineQuanbu;
    private LinearLayout mLinearDfk;
    private TextView mTvDfk;
    private View mLineDfk;
    private LinearLayout mLinearDct;
    private TextView mTvDct;
    private View mLineDct;
    private LinearLayout mLinearFwk;
    private TextView mTvFwk;
    private View mLineFwk;
    private LinearLayout mLinearDfh;
    private TextView mTvDfh;
    private View mLineDfh;
    private LinearLayout mLinearDsh;
    private TextView mTvDsh;
    private View mLineDsh;
    private LinearLayout mLinearYwc;
    private TextView mTvYwc;
    private View mLineYwc;
    private LinearLayout mLinearTk;
    private TextView mTvTk;
    private View mLineTk;
    /**
     * The pull-to-refresh wrapper; mListv is the inner ListView taken from it in assignViews and
     * is the view that holds the adapter.
     */
    private PullToRefreshListView pListv;
    private ListView mListv;
    /**
     * The 1-based page number sent to the server. Pull-up increments it; pull-down, tab clicks,
     * onResume and successful delete or self-pickup reset it to 1, and page 1 is the value that
     * makes the callback replace mlist instead of appending to it.
     */
    private int page = 1;
    /**
     * 0:全部订单
     * 1:待付款
     * 2:待成团
     * 3:待付尾款
     * 4:待发货
     * 5:待收货
     * 6:已完成
     * 7:退款
     */
    private int type = 1;
    /**
     * The adapter keeps a reference to this same list object, so getData's clear and addAll
     * followed by notifyDataSetChanged is all it takes to redraw the rows.
     */
    private List<AdminManagerConsumptionDetailBean.DataBeanX.DataBean> mlist = new ArrayList<>();
    private CustomerOrderAdapter customerOrderAdapter;


    /**
     * No data is loaded here, because onResume runs after onCreate and starts the first request
     * itself.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admin_manager_consumption_detail);
        mTitleView.setVisibility(View.VISIBLE);
        mTitleView.setTitle("超级会员消费明细");
        // This must come before the adapter is set, because mListv is only assigned inside
        // assignViews.
        assignViews();
        customerOrderAdapter = new CustomerOrderAdapter(AdminManagerConsumptionDetailActivity.this, mlist);
        mListv.setAdapter(customerOrderAdapter);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Every resume selects the completed tab (6) and reloads it from page 1, whatever tab was
        // chosen before. Coming back from the after-sales list opened by tab 7 therefore lands on tab 6.
        type = 6;
        page = 1;
        // All eight tabs are greyed first so that only the completed tab is left highlighted,
        // whichever tab was red before.
        resetTab();
        mTvYwc.setTextColor(getResources().getColor(R.color.mm_red));
        mLineYwc.setBackgroundResource(R.color.mm_red);
        getData(type, page);
    }

    /**
     * Every later method dereferences these fields, so this lookup has to run before resetTab or
     * getData is first called.
     */
    private void assignViews() {
        mLinearQuanbu = (LinearLayout) findViewById(R.id.linear_quanbu);
        mTvQuanbu = (TextView) findViewById(R.id.tv_quanbu);
        mLineQuanbu = findViewById(R.id.line_quanbu);
        mLinearDfk = (LinearLayout) findViewById(R.id.linear_dfk);
        mTvDfk = (TextView) findViewById(R.id.tv_dfk);
        mLineDfk = findViewById(R.id.line_dfk);
        mLinearDct = (LinearLayout) findViewById(R.id.linear_dct);
        mTvDct = (TextView) findViewById(R.id.tv_dct);
        mLineDct = findViewById(R.id.line_dct);
        mLinearFwk = (LinearLayout) findViewById(R.id.linear_fwk);
        mTvFwk = (TextView) findViewById(R.id.tv_fwk);
        mLineFwk = findViewById(R.id.line_fwk);
        mLinearDfh = (LinearLayout) findViewById(R.id.linear_dfh);
        mTvDfh = (TextView) findViewById(R.id.tv_dfh);
        mLineDfh = findViewById(R.id.line_dfh);
        mLinearDsh = (LinearLayout) findViewById(R.id.linear_dsh);
        mTvDsh = (TextView) findViewById(R.id.tv_dsh);
        mLineDsh = findViewById(R.id.line_dsh);
        mLinearYwc = (LinearLayout) findViewById(R.id.linear_ywc);
        mTvYwc = (TextView) findViewById(R.id.tv_ywc);
        mLineYwc = findViewById(R.id.line_ywc);
        mLinearTk = (LinearLayout) findViewById(R.id.linear_tk);
        mTvTk = (TextView) findViewById(R.id.tv_tk);
        mLineTk = findViewById(R.id.line_tk);
        pListv = (PullToRefreshListView) findViewById(R.id.listv);
        // BOTH allows pull-down and pull-up; getData's callback later narrows this to
        // PULL_FROM_START whenever a page comes back empty.
        pListv.setMode(PullToRefreshBase.Mode.BOTH);
        mListv = pListv.getRefreshableView();
        pListv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            // Setting page back to 1 makes the response callback clear mlist before adding rows,
            // so the list is replaced rather than extended.
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                page = 1;
                getData(type, page);
                // The refresh indicator is closed after a fixed 1000 ms, not when the response
                // arrives; a reply that takes longer still updates the list once it lands.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // 下拉刷新完成
                        pListv.onRefreshComplete();

                    }
                }, 1000);

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The page is advanced before the request is made. For example, once page 2 has
                // been shown, a pull-up requests page 3, and the callback appends its rows because
                // page is no longer 1.
                page++;
                getData(type, page);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // 上拉加载完成
                        pListv.onRefreshComplete();

                    }
                }, 1000);

            }
        });

        // All eight tab containers share this activity's onClick, which tells them apart by view
        // id.
        mLinearQuanbu.setOnClickListener(this);
        mLinearDfk.setOnClickListener(this);
        mLinearDct.setOnClickListener(this);
        mLinearFwk.setOnClickListener(this);
        mLinearDfh.setOnClickListener(this);
        mLinearDsh.setOnClickListener(this);
        mLinearYwc.setOnClickListener(this);
        mLinearTk.setOnClickListener(this);
    }

    /**
     * 公共参数
     */
    private void getOther(Map<String, Object> params) {
        // These shared parameters are added after "route", so the map holds route, status,
        // member_id, session_id and page, in that insertion order.
        params.put("status", "4");
        // The member id comes from the launching intent's int extra "id" and is sent as a string;
        // when the extra is missing, "0" is sent.
        params.put("member_id", getIntent().getIntExtra("id", 0) + "");
    }

    //获取消费明细接口封装
    public void getData(int type, int page) {
        // The matching onDone call is made in the response's onSuccess.
        showDoing("", false);
        // A LinkedHashMap keeps the parameters in the order they are put: route, then the shared
        // ones from getOther, then session_id and page.
        Map<String, Object> params = new LinkedHashMap<>();
        // The type picks the route string. A type outside 0 to 7 matches no case, so such a
        // request carries only session_id and page.
        switch (type) {
            case 0:
                params.put("route", "order.list");
                getOther(params);
                break;
            case 1:
                params.put("route", "order.list.waitPay");
                getOther(params);
                break;
            case 2:
                params.put("route", "order.list.activityWaitGroup");
                getOther(params);
                break;
            case 3:
                params.put("route", "order.list.activityFinalPay");
                getOther(params);
                break;
            case 4:
                params.put("route", "order.list.waitSend");
                getOther(params);
                break;
            case 5:
                params.put("route", "order.list.waitReceive");
                getOther(params);
                break;
            case 6:
                params.put("route", "order.list.Completed");
                getOther(params);
                break;
            // The refund tab loads nothing into this list. It starts AfterSalesListActivity with
            // type2 "3" and returns before any request is built, so mlist still holds the previous
            // tab's rows.
            case 7:
                Intent intent = new Intent(AdminManagerConsumptionDetailActivity.this, AfterSalesListActivity.class);
                intent.putExtra("type2", "3");
                startActivity(intent);
                return;
        }
        // The session id is the string stored under the key "sessionId", and the page is sent as
        // text, for example "2".
        params.put("session_id", DllApplication.getInstance().getSpUtil().getString("sessionId"));
        params.put("page", page + "");
        JSONObject data = new JSONObject(params);
        // The map becomes a JSON object whose text is the UTF-8 JSON request body.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), data.toString());
        // The listener is handed this activity. Only onSuccess is overridden here, and that is
        // where the result code is checked.
        HttpAdapter.getService().getAdminConsumptionDetails(body).enqueue(new OnResponseListener<AdminManagerConsumptionDetailBean>(this) {

            @Override
            protected void onSuccess(AdminManagerConsumptionDetailBean result) {
                onDone();
                // Result 1 means the orders were returned and result 0 leads to the login screen;
                // any other code leaves the list as it was.
                if (result.getResult() == 1) {
                    // The field is read through the qualified name because the parameter page
                    // hides it. The check therefore uses the field's value when the reply arrives,
                    // not the page this request was sent with.
                    if (AdminManagerConsumptionDetailActivity.this.page == 1) {
                        // Clearing only on page 1 is what makes later pages append to the rows
                        // already shown.
                        mlist.clear();
                        // An empty page keeps only pull-down, so paging stops at the end. For
                        // example, if page 3 comes back empty, pull-up is disabled, and a
                        // pull-down resets to page 1 and turns BOTH back on.
                        if (result.getData().getData().size() == 0) {
                            pListv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        } else {
                            pListv.setMode(PullToRefreshBase.Mode.BOTH);
                        }
                    } else {
                        // Later pages follow the same rule: an empty page disables pull-up, and a
                        // non-empty one keeps both directions on.
                        if (result.getData().getData().size() == 0) {
                            pListv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        } else {
                            pListv.setMode(PullToRefreshBase.Mode.BOTH);
                        }
                    }
                    // The new orders are appended to the list the adapter shares, and
                    // notifyDataSetChanged redraws the rows from it.
                    mlist.addAll(result.getData().getData());
                    customerOrderAdapter.notifyDataSetChanged();
                } else if (result.getResult() == 0) {
                    // A result of 0 hands control to popToActivity with the login screen.
                    popToActivity(LoginActivity.class);
                }

            }

        });
    }


    /**
     * 删除订单
     */
    public void getDeleteOrder(int id) {
        showDoing("", false);
        Map<String, Object> params = new LinkedHashMap<>();
        // Only the order id and the session id are sent, both as strings.
        params.put("order_id", id + "");
        params.put("session_id", DllApplication.getInstance().getSpUtil().getString("sessionId"));
        JSONObject data = new JSONObject(params);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), data.toString());
        HttpAdapter.getService().getDeleteOrder(body).enqueue(new OnResponseListener<CommissionOrderBean>(this) {

            @Override
            protected void onSuccess(CommissionOrderBean result) {
                onDone();
                // On failure the server's message is toasted and the list stays as it is.
                if (result.getResult() != 1) {
                    Toast.makeText(AdminManagerConsumptionDetailActivity.this, result.getMsg(), Toast.LENGTH_SHORT).show();
                } else {
                    // Reloading from page 1 makes the callback clear mlist, so the deleted order
                    // vanishes from the current tab.
                    page = 1;
                    getData(type, page);
                }
            }

        });
    }

    /**
     * 一键代发
     */
    public void getOneSubimt(int id) {
        showDoing("", false);
        Map<String, Object> params = new LinkedHashMap<>();
        // Sends the order id and session id for the one-click dispatch request.
        params.put("order_id", id + "");
        params.put("session_id", DllApplication.getInstance().getSpUtil().getString("sessionId"));
        JSONObject data = new JSONObject(params);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), data.toString());
        HttpAdapter.getService().getOneSubimt(body).enqueue(new OnResponseListener<CommissionOrderBean>(this) {

            @Override
            protected void onSuccess(CommissionOrderBean result) {
                onDone();
                if (result.getResult() != 1) {

                }
                // The server's message is toasted for every reply, and the list is not reloaded
                // afterwards.
                Toast.makeText(AdminManagerConsumptionDetailActivity.this, result.getMsg(), Toast.LENGTH_SHORT).show();
            }

        });
    }

    /**
     * 查看物流
     */
    public void getViewLogistics(int id) {
        showDoing("", false);
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("order_id", id + "");
        params.put("refund_id", "");
        params.put("type2", "3");
        params.put("session_id", DllApplication.getInstance().getSpUtil().getString("sessionId"));
        JSONObject data = new JSONObject(params);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), data.toString());
        HttpAdapter.getService().getViewLogistics(body).enqueue(new OnResponseListener<CommissionOrderBean>(this) {

            @Override
            protected void onSuccess(CommissionOrderBean result) {
                if (result.getResult() == 1) {
                    onDone();
                } else {

                }
                Toast.makeText(AdminManagerConsumptionDetailActivity.this, result.getMsg(), Toast.LENGTH_SHORT).show();
            }

        });
    }

    /**
     * 上门自提
     */
    public void getDoorSelfLifting(int id) {
        showDoing("", false);
        Map<String, Object> params = new LinkedHashMap<>();
        // The order id, the literal type2 value and the session id are sent, all as strings.
        params.put("order_id", id + "");
        params.put("type2", "undefined");
        params.put("session_id", DllApplication.getInstance().getSpUtil().getString("sessionId"));
        JSONObject data = new JSONObject(params);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), data.toString());
        HttpAdapter.getService().getDoorSelfLifting(body).enqueue(new OnResponseListener<CommissionOrderBean>(this) {

            @Override
            protected void onSuccess(CommissionOrderBean result) {
                onDone();
                // On success, page 1 of the current tab is fetched again so the rows show the new
                // state; on failure the server's message is toasted.
                if (result.getResult() == 1) {
                    page = 1;
                    getData(type, page);
                } else {
                    Toast.makeText(AdminManagerConsumptionDetailActivity.this, result.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }

        });
    }


    @Override
    public void onClick(View view) {
        // Every tab is greyed and page is reset to 1 before the clicked tab is highlighted and
        // type is set, so the new tab always loads from its first page.
        resetTab();
        showDoing("", false);
        page = 1;
        switch (view.getId()) {
            case R.id.linear_quanbu://全部订单
                mTvQuanbu.setTextColor(getResources().getColor(R.color.mm_red));
                mLineQuanbu.setBackgroundResource(R.color.mm_red);
                type = 0;
                break;
            case R.id.linear_dfk://待付款
                mTvDfk.setTextColor(getResources().getColor(R.color.mm_red));
                mLineDfk.setBackgroundResource(R.color.mm_red);
                type = 1;
                break;
            case R.id.linear_dct://待成团
                mTvDct.setTextColor(getResources().getColor(R.color.mm_red));
                mLineDct.setBackgroundResource(R.color.mm_red);
                type = 2;
                break;
            case R.id.linear_fwk://待付尾款
                mTvFwk.setTextColor(getResources().getColor(R.color.mm_red));
                mLineFwk.setBackgroundResource(R.color.mm_red);
                type = 3;
                break;
            case R.id.linear_dfh://待发货
                mTvDfh.setTextColor(getResources().getColor(R.color.mm_red));
                mLineDfh.setBackgroundResource(R.color.mm_red);
                type = 4;
                break;
            case R.id.linear_dsh://待收货
                mTvDsh.setTextColor(getResources().getColor(R.color.mm_red));
                mLineDsh.setBackgroundResource(R.color.mm_red);
                type = 5;
                break;
            case R.id.linear_ywc://已完成
                mTvYwc.setTextColor(getResources().getColor(R.color.mm_red));
                mLineYwc.setBackgroundResource(R.color.mm_red);
                type = 6;
                break;
            case R.id.linear_tk://退款
                mTvTk.setTextColor(getResources().getColor(R.color.mm_red));
                mLineTk.setBackgroundResource(R.color.mm_red);
                type = 7;
                break;
        }
        // For the refund tab (type 7), getData opens the after-sales list instead of requesting
        // data.
        getData(type, page);
    }

    /**
     * Puts every label back to color_333333 and every underline back to list_divider; each caller
     * then highlights one tab itself.
     */
    private void resetTab() {
        mTvQuanbu.setTextColor(getResources().getColor(R.color.color_333333));
        mTvDfk.setTextColor(getResources().getColor(R.color.color_333333));
        mTvDct.setTextColor(getResources().getColor(R.color.color_333333));
        mTvFwk.setTextColor(getResources().getColor(R.color.color_333333));
        mTvDfh.setTextColor(getResources().getColor(R.color.color_333333));
        mTvDsh.setTextColor(getResources().getColor(R.color.color_333333));
        mTvYwc.setTextColor(getResources().getColor(R.color.color_333333));
        mTvTk.setTextColor(getResources().getColor(R.color.color_333333));

        mLineQuanbu.setBackgroundResource(R.color.list_divider);
        mLineDfk.setBackgroundResource(R.color.list_divider);
        mLineDct.setBackgroundResource(R.color.list_divider);
        mLineFwk.setBackgroundResource(R.color.list_divider);
        mLineDfh.setBackgroundResource(R.color.list_divider);
        mLineDsh.setBackgroundResource(R.color.list_divider);
        mLineYwc.setBackgroundResource(R.color.list_divider);
        mLineTk.setBackgroundResource(R.color.list_divider);
    }


    /**
     * Draws one row per order. The list it holds is mlist itself, so getCount and getView always
     * reflect the latest contents.
     */
    class CustomerOrderAdapter extends BaseAdapter {


        private Context context;
        private List<AdminManagerConsumptionDetailBean.DataBeanX.DataBean> list;

        public CustomerOrderAdapter(Context context, List<AdminManagerConsumptionDetailBean.DataBeanX.DataBean> list) {
            this.context = context;
            this.list = list;
        }

        @Override
        public int getCount() {
            // The count is the shared list's current size, which is why notifyDataSetChanged after
            // addAll is enough to show the new rows.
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

        @Override
        @SuppressLint("ResourceAsColor")
        public View getView(final int postion, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A row view is inflated only when none is being recycled, and its looked-up children
            // are kept in a ViewHolder stored as the view's tag, so recycled rows skip
            // findViewById.
            if (convertView == null) {
                convertView = View.inflate(mContext, R.layout.item_customerorder, null);
                holder = new ViewHolder();
                holder.mOrderid = (TextView) convertView.findViewById(R.id.orderid);
                holder.mStatus = (TextView) convertView.findViewById(R.id.status);
                holder.mItemlistv = (ListView) convertView.findViewById(R.id.itemlistv);
                holder.mNum = (TextView) convertView.findViewById(R.id.num);
                holder.mPrice = (TextView) convertView.findViewById(R.id.price);
                holder.mDelorder = (LinearLayout) convertView.findViewById(R.id.delorder);
                holder.mWuliu = (TextView) convertView.findViewById(R.id.wuliu);
                holder.mToorder = (TextView) convertView.findViewById(R.id.toorder);
                holder.mTopay = (TextView) convertView.findViewById(R.id.topay);
                holder.mDeleteteorder = (TextView) convertView.findViewById(R.id.deleteteorder);
                holder.mOnesubmit = (TextView) convertView.findViewById(R.id.onesubmit);
                holder.mDetails = (TextView) convertView.findViewById(R.id.details);
                holder.mInvitefriend = (TextView) convertView.findViewById(R.id.invitefriend);
                holder.mDate = (TextView) convertView.findViewById(R.id.date);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Each text field is built from the order bean with a fixed label or prefix; for
            // instance, a goods_total of 3 gives "共3件商品  实付：", and the amount is shown after "¥ ".
            holder.mOrderid.setText("订单号： " + list.get(postion).getOrder_sn());
            holder.mStatus.setText("" + list.get(postion).getStatus_name());
            holder.mNum.setText("共" + list.get(postion).getGoods_total() + "件商品  实付：");
            holder.mPrice.setText("¥ " + list.get(postion).getOrder_goods_price());
            holder.mDate.setText("" + list.get(postion).getCreated_at());
            //根据button_models循环判断要显示那个按钮
            holder.mDeleteteorder.setVisibility(View.GONE);
            holder.mOnesubmit.setVisibility(View.GONE);
            holder.mWuliu.setVisibility(View.GONE);
            holder.mToorder.setVisibility(View.GONE);
            holder.mTopay.setVisibility(View.GONE);
            holder.mDetails.setVisibility(View.GONE);
            // For example, models named "删除订单" and "查看物流" show only the delete and logistics
            // buttons, while an empty name or an unknown name shows nothing. Each name must be
            // non-null, since a switch on a null String throws NullPointerException.
            for (int i = 0; i < list.get(postion).getButton_models().size(); i++) {
                switch (list.get(postion).getButton_models().get(i).getName()) {
                    case "":
                        break;
                    case "删除订单":
                        holder.mDeleteteorder.setVisibility(View.VISIBLE);
                        break;
                    case "一键代发":
                        holder.mOnesubmit.setVisibility(View.VISIBLE);
                        break;
                    case "查看物流":
                        holder.mWuliu.setVisibility(View.VISIBLE);
                        break;
                    case "再来一单":
                        holder.mToorder.setVisibility(View.VISIBLE);
                        break;
                    case "确认支付":
                        holder.mTopay.setVisibility(View.VISIBLE);
                        break;
                    case "查看详情":
                        holder.mDetails.setVisibility(View.VISIBLE);
                        break;
                }
            }

            // Listeners are set again on every bind, so each one captures this row's position and
            // reads the order id from the list at the moment of the click.
            holder.mDeleteteorder.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Deletion runs only after the confirmation dialog's OK; cancelling does
                    // nothing.
                    InfoDialog(context, "确定删除此订单", new OnDialogClickListener() {
                        @Override
                        public void onOk(String desc) {
                            getDeleteOrder(list.get(postion).getId());
                        }

                        @Override
                        public void onCancel() {

                        }
                    });
                }
            });
            holder.mOnesubmit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // One-click dispatch likewise waits for the dialog's OK before sending the
                    // order id.
                    InfoDialog(context, "确定此订单启用一键代发", new OnDialogClickListener() {
                        @Override
                        public void onOk(String desc) {
                            getOneSubimt(list.get(postion).getId());
                        }

                        @Override
                        public void onCancel() {

                        }
                    });
                }
            });
            // The logistics button needs no confirmation; it opens LogisticsActivity with the
            // order id as an int extra.
            holder.mWuliu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, LogisticsActivity.class);
                    intent.putExtra("order_id", list.get(postion).getId());
                    startActivity(intent);
                }
            });
            // This button asks for confirmation and then calls getDoorSelfLifting, so a successful
            // reply reloads page 1.
            holder.mToorder.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    InfoDialog(context, "确定启用上门自提", new OnDialogClickListener() {
                        @Override
                        public void onOk(String desc) {
                            getDoorSelfLifting(list.get(postion).getId());
                        }

                        @Override
                        public void onCancel() {

                        }
                    });
                }
            });
            // Payment opens OrderPayActivity with the order id and the order's price, both as
            // strings.
            holder.mTopay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(AdminManagerConsumptionDetailActivity.this, OrderPayActivity.class);
                    intent.putExtra("order_ids", list.get(postion).getId() + "");
                    intent.putExtra("total_price", list.get(postion).getPrice() + "");
                    startActivity(intent);
                }
            });
            holder.mDetails.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                }
            });

            // A new goods adapter is built on every bind from this order's goods list. The height
            // helper runs after it, once the adapter for the current order is already in place.
            holder.mItemlistv.setAdapter(new CustomerOrderItemAdapter(context, list.get(postion).getHas_many_order_goods()));
            Utility.setListViewHeightBasedOnChildren(holder.mItemlistv);
            return convertView;
        }

        /**
         * Holds the row's looked-up child views so that getView can reuse them when a row view is
         * recycled.
         */
        class ViewHolder {
            private TextView mOrderid;
            private TextView mStatus;
            private ListView mItemlistv;
            private TextView mNum;
            private TextView mPrice;
            private LinearLayout mDelorder;
            private TextView mWuliu;
            private TextView mToorder;
            private TextView mTopay;
            private TextView mDeleteteorder;
            private TextView mOnesubmit;
            private TextView mDetails;
            private TextView mInvitefriend;
            private TextView mDate;

        }
    }

    /**
     * Draws one row per goods entry of a single order, inside that order's nested ListView.
     */
    class CustomerOrderItemAdapter extends BaseAdapter {
        private Context context;
        private List<AdminManagerConsumptionDetailBean.DataBeanX.DataBean.HasManyOrderGoodsBean> list;

        public CustomerOrderItemAdapter(Context context, List<AdminManagerConsumptionDetailBean.DataBeanX.DataBean.HasManyOrderGoodsBean> list) {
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

        @Override
        @SuppressLint("ResourceAsColor")
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Like the outer adapter, this one inflates only when no row is being recycled and
            // keeps the child views in a tagged ViewHolder.
            if (convertView == null) {
                convertView = View.inflate(AdminManagerConsumptionDetailActivity.this.mContext, R.layout.item_customerorder_goodsitem, null);
                holder = new ViewHolder();
                holder.mImg = (ImageView) convertView.findViewById(R.id.img);
                holder.mGoodsname = (TextView) convertView.findViewById(R.id.goodsname);
                holder.mGoodsinfo = (TextView) convertView.findViewById(R.id.goodsinfo);
                holder.mPrice = (TextView) convertView.findViewById(R.id.price);
                holder.mNum = (TextView) convertView.findViewById(R.id.num);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // The image is loaded with Picasso only when the thumb URL is neither null nor empty.
            if (list.get(position).getThumb() != null && !"".equals(list.get(position).getThumb())) {
                Picasso.with(context).load(list.get(position).getThumb()).into(holder.mImg);
            }
            holder.mGoodsname.setText(list.get(position).getTitle());
            holder.mGoodsinfo.setText(list.get(position).getGoods_option_title());
            holder.mPrice.setText(list.get(position).getPrice());
            // The quantity is shown with an "x" prefix; a total of 2 is shown as "x2".
            holder.mNum.setText("x" + list.get(position).getTotal());

            return convertView;
        }

        /**
         * Holds the goods row's image, name, option, price and quantity views so they can be
         * reused on recycle.
         */
        class ViewHolder {
            private ImageView mImg;
            private TextView mGoodsname;
            private TextView mGoodsinfo;
            private TextView mPrice;
            private TextView mNum;

        }
    }


}
