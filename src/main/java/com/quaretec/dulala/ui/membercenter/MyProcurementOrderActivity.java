/*
 * Shows the member's purchase orders in a paged, pull-to-refresh list filtered by eight status
 * tabs. onCreate maps the incoming "flag" extra to a status type, highlights the matching tab and
 * calls getData. Tab clicks and pull gestures then reset or advance the shared page and type
 * fields and call getData again. getData turns the type into a route name and posts it as a JSON
 * body with the session id and page number; on result 1 it clears mlist for page 1 and then
 * appends the returned orders. CustomerOrderAdapter renders each order from mlist, nesting a
 * CustomerOrderItemAdapter for its goods and starting detail, logistics or payment screens from
 * row buttons.
 */
package com.quaretec.dulala.ui.membercenter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.quaretec.dulala.R;
import com.quaretec.dulala.app.DllApplication;
import com.quaretec.dulala.base.BaseActivity;
import com.quaretec.dulala.http.HttpAdapter;
import com.quaretec.dulala.http.OnResponseListener;
import com.quaretec.dulala.model.CustomerOrderBean;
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
 * 我的采购订单
 */
public class MyProcurementOrderActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Page number sent to the server, starting at 1. A tab click and a pull-down set it back to 1
     * and a pull-up adds one. onSuccess reads this field, not its argument, to choose between
     * replacing and appending.
     */
    private int page = 1;
    /**
     * Each tab is a triple of container, label and underline. The container receives clicks, while
     * the label colour and the underline background mark the selected tab.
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
     * Pull-to-refresh wrapper; mListv is the ListView inside it that holds the order adapter.
     */
    private PullToRefreshListView pListv;
    private ListView mListv;
    private CustomerOrderAdapter customerOrderAdapter;
    /**
     * Backing list for the order adapter. The adapter keeps this same reference, so getData
     * changes it in place and calls notifyDataSetChanged instead of building a new adapter.
     */
    private List<CustomerOrderBean.DataBeanX.DataBean> mlist = new ArrayList<>();
    /**
     * Holds the last chosen type between requests, so pull gestures refetch the same tab. The
     * initial 1 survives only when the flag extra is outside 0 to 4.
     */
    private int type = 1;//0全部1待付款2待成团3付尾款4待发货5待收货6已完成7退款售后

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_procurement_order);
        mTitleView.setVisibility(View.VISIBLE);
        mTitleView.setTitle("我的采购订单");
        assignViews();
        // The adapter must exist before getData runs, because the response callback calls
        // notifyDataSetChanged on it.
        customerOrderAdapter = new CustomerOrderAdapter(this, mlist);
        mListv.setAdapter(customerOrderAdapter);

        // The flag extra has its own numbering, translated to type here: 0 gives 1, 1 gives 4, 2
        // gives 5 and 3 gives 7. A missing extra defaults to 4, which gives 0 (all orders). Any
        // other flag selects no tab and leaves type at 1.
        switch (getIntent().getIntExtra("flag", 4)) {
            case 0://待付款
                type = 1;
                mTvDfk.setTextColor(getResources().getColor(R.color.mm_red));
                mLineDfk.setBackgroundResource(R.color.mm_red);
                break;
            case 1://待发货
                type = 4;
                mTvDfh.setTextColor(getResources().getColor(R.color.mm_red));
                mLineDfh.setBackgroundResource(R.color.mm_red);
                break;
            case 2://待收货
                type = 5;
                mTvDsh.setTextColor(getResources().getColor(R.color.mm_red));
                mLineDsh.setBackgroundResource(R.color.mm_red);
                break;
            // With type 7, the getData call at the end of onCreate starts the after-sales list as
            // soon as this screen opens with flag 3.
            case 3://退货/退款
                type = 7;
                mTvTk.setTextColor(getResources().getColor(R.color.mm_red));
                mLineTk.setBackgroundResource(R.color.mm_red);
                break;
            case 4://全部
                type = 0;
                mTvQuanbu.setTextColor(getResources().getColor(R.color.mm_red));
                mLineQuanbu.setBackgroundResource(R.color.mm_red);
                break;
        }
        // page is still 1 here, so the first successful response replaces mlist.
        getData(type, page);
    }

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
        // BOTH enables pull-down (reload page 1) and pull-up (next page). onSuccess narrows this
        // to pull-down only when page 1 comes back empty.
        pListv.setMode(PullToRefreshBase.Mode.BOTH);
        mListv = pListv.getRefreshableView();
        pListv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Resetting page before the call makes onSuccess clear mlist, so the reload
                // replaces the rows instead of adding them a second time.
                page = 1;
                getData(type, page);
                // The refresh indicator closes after a fixed one second on the main thread,
                // whenever the response arrives.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        pListv.onRefreshComplete();
                    }
                }, 1000);

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Incremented before the request, so the call asks for the next page and onSuccess
                // appends its orders after the existing ones; for example, from page 1 a pull-up
                // requests page 2.
                page++;
                getData(type, page);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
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
     * Adds the two fixed filter values that each list route sends with its route name. Type 7
     * returns before this is reached.
     */
    private void getOther(Map<String, Object> params) {
        params.put("status", "0");
        params.put("member_id", "0");
    }

    /**
     * Builds and sends one list request for the given type and page. Types 0 to 6 each pick a
     * route. A type outside 0 to 7 matches no case, so the request goes out with only session_id
     * and page.
     */
    public void getData(int type, int page) {
        // LinkedHashMap keeps insertion order, so the entries stay in the order route, status,
        // member_id, session_id, page.
        Map<String, Object> params = new LinkedHashMap<String, Object>();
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
            // Type 7 sends no list request. It starts the after-sales list with type2 "1".
            case 7:
                Intent intent = new Intent(this, AfterSalesListActivity.class);
                intent.putExtra("type2", "1");
                startActivity(intent);
                // No response callback follows on this path, so onDone is called here to pair with
                // the showDoing call made in onClick.
                onDone();
                return;
        }

        // The session id is read from stored preferences under "sessionId" on every request, so a
        // new login takes effect on the next call.
        params.put("session_id", DllApplication.getInstance().getSpUtil().getString("sessionId"));
        // Sent as a string; for example, page 3 becomes "3".
        params.put("page", page + "");
        String json = new JSONObject(params).toString();
        MediaType JSON = MediaType.parse("application/json; charset=utf-8");
        RequestBody requestBody = RequestBody.create(JSON, json);
        // enqueue runs the call asynchronously; only the success callback is overridden here.
        HttpAdapter.getService().getMyPurchases(requestBody)
                .enqueue(new OnResponseListener<CustomerOrderBean>(this) {
                    @Override
                    protected void onSuccess(CustomerOrderBean orderBean) {
                        // onDone runs first, so the progress shown by onClick ends whatever the
                        // result code is.
                        onDone();
                        if (orderBean.getResult() == 1) {
                            // This reads the field rather than the page argument; the two match
                            // because every caller passes the field.
                            if (MyProcurementOrderActivity.this.page == 1) {
                                mlist.clear();
                                if (orderBean.getData().getData().size() == 0) {
                                    // An empty first page keeps only pull-down. A non-empty one
                                    // restores BOTH, so switching from an empty tab to a filled
                                    // one re-enables paging.
                                    pListv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);

                                } else {
                                    pListv.setMode(PullToRefreshBase.Mode.BOTH);

                                }
                            }
                            // Runs for every page with result 1. For later pages it appends, so an
                            // empty later page leaves the list unchanged.
                            mlist.addAll(orderBean.getData().getData());
                            customerOrderAdapter.notifyDataSetChanged();
                        } else if (orderBean.getResult() == 0) {
                            // Result 0 sends the user to LoginActivity through popToActivity; any
                            // other result value changes nothing here.
                            popToActivity(LoginActivity.class);
                        }
                    }
                });
    }


    /**
     * Every tab click resets all tab styles, shows progress, returns to page 1 and reloads with
     * the clicked tab's type. The old rows stay visible until the response clears mlist.
     */
    @Override
    public void onClick(View view) {
        // resetTab must run before the switch so that only the clicked tab ends up red.
        resetTab();
        showDoing("", false);
        page = 1;
        switch (view.getId()) {
            case R.id.linear_quanbu:
                mTvQuanbu.setTextColor(getResources().getColor(R.color.mm_red));
                mLineQuanbu.setBackgroundResource(R.color.mm_red);
                type = 0;
                break;
            case R.id.linear_dfk:
                mTvDfk.setTextColor(getResources().getColor(R.color.mm_red));
                mLineDfk.setBackgroundResource(R.color.mm_red);
                type = 1;
                break;
            case R.id.linear_dct:
                mTvDct.setTextColor(getResources().getColor(R.color.mm_red));
                mLineDct.setBackgroundResource(R.color.mm_red);
                type = 2;
                break;
            case R.id.linear_fwk:
                mTvFwk.setTextColor(getResources().getColor(R.color.mm_red));
                mLineFwk.setBackgroundResource(R.color.mm_red);
                type = 3;
                break;
            case R.id.linear_dfh:
                mTvDfh.setTextColor(getResources().getColor(R.color.mm_red));
                mLineDfh.setBackgroundResource(R.color.mm_red);
                type = 4;
                break;
            case R.id.linear_dsh:
                mTvDsh.setTextColor(getResources().getColor(R.color.mm_red));
                mLineDsh.setBackgroundResource(R.color.mm_red);
                type = 5;
                break;
            case R.id.linear_ywc:
                mTvYwc.setTextColor(getResources().getColor(R.color.mm_red));
                mLineYwc.setBackgroundResource(R.color.mm_red);
                type = 6;
                break;
            case R.id.linear_tk:
                mTvTk.setTextColor(getResources().getColor(R.color.mm_red));
                mLineTk.setBackgroundResource(R.color.mm_red);
                type = 7;
                break;
        }
        getData(type, page);
    }

    //清空所有导航栏样式
    private void resetTab() {
        // Both the label colour and the underline background are reset, matching the two
        // properties each tab case sets.
        mTvQuanbu.setTextColor(getResources().getColor(com.quaretec.dulala.R.color.color_333333));
        mTvDfk.setTextColor(getResources().getColor(com.quaretec.dulala.R.color.color_333333));
        mTvDct.setTextColor(getResources().getColor(com.quaretec.dulala.R.color.color_333333));
        mTvFwk.setTextColor(getResources().getColor(com.quaretec.dulala.R.color.color_333333));
        mTvDfh.setTextColor(getResources().getColor(com.quaretec.dulala.R.color.color_333333));
        mTvDsh.setTextColor(getResources().getColor(com.quaretec.dulala.R.color.color_333333));
        mTvYwc.setTextColor(getResources().getColor(com.quaretec.dulala.R.color.color_333333));
        mTvTk.setTextColor(getResources().getColor(com.quaretec.dulala.R.color.color_333333));

        mLineQuanbu.setBackgroundResource(com.quaretec.dulala.R.color.list_divider);
        mLineDfk.setBackgroundResource(com.quaretec.dulala.R.color.list_divider);
        mLineDct.setBackgroundResource(com.quaretec.dulala.R.color.list_divider);
        mLineFwk.setBackgroundResource(com.quaretec.dulala.R.color.list_divider);
        mLineDfh.setBackgroundResource(com.quaretec.dulala.R.color.list_divider);
        mLineDsh.setBackgroundResource(com.quaretec.dulala.R.color.list_divider);
        mLineYwc.setBackgroundResource(com.quaretec.dulala.R.color.list_divider);
        mLineTk.setBackgroundResource(com.quaretec.dulala.R.color.list_divider);
    }

    /**
     * 订单列表适配器
     */
    class CustomerOrderAdapter extends BaseAdapter {
        private Context context;
        /**
         * Same list object as mlist, so getCount follows the activity's additions and clears.
         */
        private List<CustomerOrderBean.DataBeanX.DataBean> list;

        public CustomerOrderAdapter(Context context, List<CustomerOrderBean.DataBeanX.DataBean> list) {
            this.context = context;
            this.list = list;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        /**
         * Binds one order row. Views are inflated once and their children are cached in a
         * ViewHolder tag. Because rows are recycled, every listener and visibility is set again on
         * each call, and the listeners use the final position captured here.
         */
        @SuppressLint("ResourceAsColor")
        @Override
        public View getView(final int position, View view, ViewGroup viewGroup) {
            ViewHolder holder = null;
            if (view == null) {
                view = View.inflate(MyProcurementOrderActivity.this.mContext, R.layout.item_customerorder, null);
                holder = new ViewHolder();
                holder.mOrderid = view.findViewById(R.id.orderid);
                holder.mStatus = view.findViewById(R.id.status);
                holder.mItemlistv = view.findViewById(R.id.itemlistv);
                holder.mNum = view.findViewById(R.id.num);
                holder.mPrice = view.findViewById(R.id.price);
                holder.mDelorder = view.findViewById(R.id.delorder);
                holder.mWuliu = view.findViewById(R.id.wuliu);
                holder.mToorder = view.findViewById(R.id.toorder);
                holder.mTopay = view.findViewById(R.id.topay);
                holder.mDetails = view.findViewById(R.id.details);
                holder.mDate = view.findViewById(R.id.date);
                holder.mLl = view.findViewById(R.id.ll);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            //条目事件
            holder.mLl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The order id goes along with type2 "2". The inner goods list sends the same
                    // extras, so both taps open the same details screen.
                    Intent intent = new Intent(MyProcurementOrderActivity.this, OrderDetailsActivity.class);
                    intent.putExtra("id", list.get(position).getId());
                    intent.putExtra("type2", "2");
                    startActivity(intent);
                }
            });
            //未付款的订单显示支付按钮
            holder.mTopay.setVisibility(list.get(position).getStatus() == 0 ? View.VISIBLE : View.GONE);
            // Topay was just made visible when status is 0, and a 确认支付 button model below can also
            // turn it on; after the line above, nothing sets it to GONE again in this method.
            holder.mStatus.setText(list.get(position).getStatus_name() + "");
            holder.mOrderid.setText("订单号： " + list.get(position).getOrder_sn());
            // For example, goods_total 3 shows 共3件商品  共付： followed by the price text.
            holder.mNum.setText("共" + list.get(position).getGoods_total() + "件商品  共付：");
            holder.mPrice.setText("¥ " + list.get(position).getOrder_goods_price());

            holder.mDate.setText(list.get(position).getCreated_at() + "");
            // A new goods adapter is created on every bind, since a recycled row may have shown a
            // different order's goods.
            holder.mItemlistv.setAdapter(new CustomerOrderItemAdapter(context, list.get(position).getHas_many_order_goods()));
            // Called after setAdapter, so the helper works on this order's goods list.
            Utility.setListViewHeightBasedOnChildren(holder.mItemlistv);
            // Tapping any goods line opens the same order details as tapping the row itself.
            holder.mItemlistv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    Intent intent = new Intent(MyProcurementOrderActivity.this, OrderDetailsActivity.class);
                    intent.putExtra("id", list.get(position).getId());
                    intent.putExtra("type2", "2");
                    startActivity(intent);
                }
            });
            // Buttons are matched by their exact Chinese names. Names not listed here show nothing.
            holder.mWuliu.setVisibility(View.GONE);
            holder.mToorder.setVisibility(View.GONE);
            holder.mDetails.setVisibility(View.GONE);
            // The three buttons were just set to GONE, so a recycled row never keeps another
            // order's buttons. Each listed name then turns its button on, and a name that appears
            // twice just sets VISIBLE twice.
            for (int j = 0; j < list.get(position).getButton_models().size(); j++) {
                switch (list.get(position).getButton_models().get(j).getName()) {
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

            // The logistics screen receives the order id under "order_id".
            holder.mWuliu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, LogisticsActivity.class);
                    intent.putExtra("order_id", list.get(position).getId());
                    startActivity(intent);
                }

            });
            holder.mToorder.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    InfoDialog(context, "确定启用上门自提", new OnDialogClickListener() {
                        @Override
                        public void onOk(String desc) {
                        }

                        @Override
                        public void onCancel() {

                        }
                    });

                }
            });
            holder.mTopay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The payment screen receives the single order id as a string in order_ids, so
                    // id 15 becomes "15", and getPrice as text in total_price.
                    Intent intent = new Intent(MyProcurementOrderActivity.this, OrderPayActivity.class);
                    intent.putExtra("order_ids", "" + list.get(position).getId());
                    intent.putExtra("total_price", list.get(position).getPrice() + "");
                    startActivity(intent);
                }
            });
            holder.mDetails.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
            return view;
        }

        /**
         * Caches one order row's child views, so findViewById runs only when the row is first
         * inflated.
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
            private TextView mDetails;
            private TextView mDate;
            private LinearLayout mLl;
        }
    }

    /**
     * 订单商品适配器
     */
    class CustomerOrderItemAdapter extends BaseAdapter {
        private Context context;
        /**
         * Goods of a single order, taken from that order's bean by the order row.
         */
        private List<CustomerOrderBean.DataBeanX.DataBean.HasManyOrderGoodsBean> list;

        public CustomerOrderItemAdapter(Context context, List<CustomerOrderBean.DataBeanX.DataBean.HasManyOrderGoodsBean> list) {
            this.context = context;
            this.list = list;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        /**
         * Binds one goods line of an order, reusing the cached ViewHolder when the view is
         * recycled.
         */
        @SuppressLint("ResourceAsColor")
        @Override
        public View getView(final int position, View view, ViewGroup viewGroup) {
            ViewHolder holder = null;
            if (view == null) {
                view = View.inflate(MyProcurementOrderActivity.this.mContext, R.layout.item_customerorder_goodsitem, null);
                holder = new ViewHolder();
                holder.mImg = view.findViewById(R.id.img);
                holder.mGoodsname = view.findViewById(R.id.goodsname);
                holder.mGoodsinfo = view.findViewById(R.id.goodsinfo);
                holder.mPrice = view.findViewById(R.id.price);
                holder.mNum = view.findViewById(R.id.num);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            // Picasso is asked to load only when the thumb URL is neither null nor empty.
            if (list.get(position).getThumb() == null || "".equals(list.get(position).getThumb())) {
            } else {
                Picasso.with(context).load(list.get(position).getThumb()).into(holder.mImg);
            }
            holder.mGoodsname.setText(list.get(position).getTitle());
            holder.mGoodsinfo.setText(list.get(position).getGoods_option_title());
            holder.mPrice.setText(list.get(position).getPrice());
            // The quantity gets an x prefix; for example, total 2 shows x2.
            holder.mNum.setText("x" + list.get(position).getTotal() + "");
            return view;
        }

        /**
         * Holds the goods row's child views, set once when the row is inflated.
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
