/*
 * Shows a paged list of orders under tabs, with pull-to-refresh, and lets the user act on each
 * order. onResume and tab taps pick a type code. getData turns that code into a route and posts it
 * with the session and page number. The reply either replaces or extends mlist, which the row
 * adapter reads directly. Row buttons either call getDeleteOrder, getOneSubimt or
 * getDoorSelfLifting, which reload page 1 through getData on success, or open the detail,
 * logistics and payment screens. page and type are shared by the tabs, the pull handlers and these
 * actions, so every reload reads whichever tab was chosen last.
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
import android.widget.Toast;

import com.quaretec.dulala.R;
import com.quaretec.dulala.app.DllApplication;
import com.quaretec.dulala.base.BaseActivity;
import com.quaretec.dulala.http.HttpAdapter;
import com.quaretec.dulala.http.OnResponseListener;
import com.quaretec.dulala.model.CommissionOrderBean;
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
 * Keeps the tab views and the paging state. The title view, progress indicator (showDoing/onDone),
 * confirmation dialogs (InfoDialog) and popToActivity are inherited, since none of them is
 * declared in this class.
 */
public class CustomerOrderActivity extends BaseActivity implements View.OnClickListener {

    private ListView mListv;
    /**
     * Each tab has a clickable container, a title text and an underline. resetTab paints all of
     * them grey, and then the chosen tab is painted mm_red, so only one tab is highlighted at a
     * time.
     */
    private LinearLayout mLinearQuanbu, mLinearDfk, mLinearDct, mLinearFwk, mLinearDfh, mLinearDsh, mLinearYwc, mLinearTk;
    private View mLineQuanbu, mLineDfk, mLineDct, mLineFwk, mLineDfh, mLineDsh, mLineYwc, mLineTk;
    private TextView mTvQuanbu, mTvDfk, mTvDct, mTvFwk, mTvDfh, mTvDsh, mTvYwc, mTvTk;
    /**
     * Pull-to-refresh wrapper around mListv. Its mode decides whether pull-up paging is offered
     * and is switched by getData's reply.
     */
    private PullToRefreshListView pListv;
    /**
     * Page number sent to the server. Page 1 makes getData's reply replace mlist, and any higher
     * page appends to it. Tab taps, pull-down, onResume and successful order actions all reset it
     * to 1.
     */
    private int page = 1;
    /**
     * Tab code read by getData: 0 all orders, 1 through 6 the routes listed there, 7 the
     * after-sales screen. onClick and onResume set it. The pull handlers and order actions reuse
     * it, so they always reload the tab last chosen.
     */
    private int type = 1;
    /**
     * The same list object is handed to CustomerOrderAdapter. It must be changed in place with
     * clear and addAll and never reassigned, or the adapter would keep showing the old list.
     */
    private List<CustomerOrderBean.DataBeanX.DataBean> mlist = new ArrayList<>();
    private CustomerOrderAdapter customerOrderAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout has to be set before assignViews, because every findViewById there reads from
        // it.
        setContentView(R.layout.activity_customer_order);
        mTitleView.setVisibility(View.VISIBLE);
        mTitleView.setTitle("客户的订单");
        // Only binds views and listeners. The first request is left to onResume, which runs after
        // onCreate.
        assignViews();
        customerOrderAdapter = new CustomerOrderAdapter(CustomerOrderActivity.this, mlist);
        mListv.setAdapter(customerOrderAdapter);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clears every highlight before the switch paints the launch tab.
        resetTab();
        // Maps the launch flag to a tab: 0 gives type 1, 1 gives 4, 2 gives 5, 3 gives 7 and 4
        // gives 0. With no extra the default 4 selects type 0. Any other value keeps the previous
        // type and leaves every tab unhighlighted. Flag 3 opens the after-sales screen once and
        // then becomes 4, so coming back from it shows all orders.
        switch (getIntent().getIntExtra("flag", 4)) {
            case 0:
                type = 1;
                mTvDfk.setTextColor(getResources().getColor(R.color.mm_red));
                mLineDfk.setBackgroundResource(R.color.mm_red);
                break;
            case 1:
                type = 4;
                mTvDfh.setTextColor(getResources().getColor(R.color.mm_red));
                mLineDfh.setBackgroundResource(R.color.mm_red);
                break;
            case 2:
                type = 5;
                mTvDsh.setTextColor(getResources().getColor(R.color.mm_red));
                mLineDsh.setBackgroundResource(R.color.mm_red);
                break;
            case 3:
                type = 7;
                mTvTk.setTextColor(getResources().getColor(R.color.mm_red));
                mLineTk.setBackgroundResource(R.color.mm_red);
                getIntent().putExtra("flag", 4);
                break;
            case 4:
                type = 0;
                mTvQuanbu.setTextColor(getResources().getColor(R.color.mm_red));
                mLineQuanbu.setBackgroundResource(R.color.mm_red);
                break;
        }
        // Reloads the launch tab from its first page.
        page = 1;
        getData(type, page);
    }

    /**
     * Binds the eight tabs and the list, and sets up pull-to-refresh. It runs before the adapter
     * is attached, so mListv is already the wrapper's inner ListView when setAdapter is called.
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
        // Both pulls are enabled at first. getData's reply turns pull-up off when a page comes
        // back empty.
        pListv.setMode(PullToRefreshBase.Mode.BOTH);
        mListv = pListv.getRefreshableView();
        pListv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-down always starts again from page 1 of the current tab, so the reply
                // replaces the whole list.
                page = 1;
                getData(type, page);
                // The refresh spinner is closed after a fixed 1000 ms, whether or not the reply
                // has arrived, so it does not wait on the network.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        pListv.onRefreshComplete();
                    }
                }, 1000);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // page is raised before the request. For example, from page 2 a pull-up asks for
                // page 3, and the reply is appended. If page 3 is empty, pull-up is switched off,
                // but page stays at 3.
                page += 1;
                getData(type, page);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        pListv.onRefreshComplete();
                    }
                }, 1000);
            }
        });
        // All eight tabs share this activity's onClick, which tells them apart by view id.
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
     * Every list route gets status "0" and member_id "0" as fixed values. Only the route differs
     * between tabs.
     */
    private void getOther(Map<String, Object> map) {
        map.put("status", "0");
        map.put("member_id", "0");
    }

    /**
     * type is the tab code (see the field) and page is the page number sent to the server. Any code
     * outside 0 to 7 sends a request with no route, status or member_id.
     */
    public void getData(int type, int page) {
        // The request fields are collected here and turned into one JSON object body below.
        Map<String, Object> map = new LinkedHashMap<String, Object>();
        switch (type) {
            case 0:
                map.put("route", "order.list");
                getOther(map);
                break;
            case 1:
                map.put("route", "order.list.waitPay");
                getOther(map);
                break;
            case 2:
                map.put("route", "order.list.activityWaitGroup");
                getOther(map);
                break;
            case 3:
                map.put("route", "order.list.activityFinalPay");
                getOther(map);
                break;
            case 4:
                map.put("route", "order.list.waitSend");
                getOther(map);
                break;
            case 5:
                map.put("route", "order.list.waitReceive");
                getOther(map);
                break;
            case 6:
                map.put("route", "order.list.Completed");
                getOther(map);
                break;
            case 7:
                // Type 7 never requests a list. It opens the after-sales screen with type2 "3",
                // closes the tab's progress and returns before building the request.
                Intent intent = new Intent(CustomerOrderActivity.this, AfterSalesListActivity.class);
                intent.putExtra("type2", "3");
                startActivity(intent);
                onDone();
                return;
        }
        // The session id is read from stored preferences under "sessionId" for every list request.
        // Result 0 in the reply sends the user to login.
        map.put("session_id", DllApplication.getInstance().getSpUtil().getString("sessionId"));
        // page is sent as a decimal string, for example "2".
        map.put("page", page + "");
        String json = new JSONObject(map).toString();
        // Posts the map as a UTF-8 JSON body. The reply is parsed into CustomerOrderBean and
        // handled on the callback below.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        HttpAdapter.getService().getCustomerOrder(requestBody).enqueue(new OnResponseListener<CustomerOrderBean>(this) {
            @Override
            protected void onSuccess(CustomerOrderBean result) {
                // Closes the progress indicator shown by onClick or left up by an order action.
                // onResume and the pull handlers call getData without showing one first.
                onDone();
                if (result.getResult() == 1) {
                    // Decides between replace and append from the activity's page field, not the
                    // page argument. The two are equal unless another pull or tap changed page
                    // before this reply came back.
                    if (CustomerOrderActivity.this.page == 1) {
                        CustomerOrderActivity.this.mlist.clear();
                        // An empty first page keeps only pull-down, so the list can still reload.
                        if (result.getData().getData().size() == 0) {
                            pListv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        } else {
                            pListv.setMode(PullToRefreshBase.Mode.BOTH);
                        }
                    } else {
                        // On a later page, an empty result stops pull-up so no further pages are
                        // asked for. A non-empty page keeps both pulls.
                        if (result.getData().getData().size() == 0) {
                            pListv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        } else {
                            pListv.setMode(PullToRefreshBase.Mode.BOTH);
                        }
                    }
                    // New rows are appended after clearing, or after the pages already shown.
                    // Because the adapter holds this same list, notifyDataSetChanged is all it
                    // takes to redraw.
                    CustomerOrderActivity.this.mlist.addAll(result.getData().getData());
                    customerOrderAdapter.notifyDataSetChanged();
                } else if (result.getResult() == 0) {
                    // Result 0 is treated as a lost session. Any other result that is neither 1
                    // nor 0 leaves the list unchanged.
                    popToActivity(LoginActivity.class);
                }
            }
        });
    }

    /**
     * Sends order_id and session_id to the delete route. Result 1 reloads page 1 of the
     * current tab and leaves the progress indicator up until that list's reply closes it, so no
     * row can be acted on while the rows are stale. Any other reply closes it at once and shows
     * the reply's msg, and result 0 also goes to the login screen.
     */
    public void getDeleteOrder(int id) {
        showDoing("", false);
        Map<String, Object> map = new LinkedHashMap<String, Object>();
        // The order id is sent as a decimal string, the same way as in the other order actions.
        map.put("order_id", id + "");
        map.put("session_id", DllApplication.getInstance().getSpUtil().getString("sessionId"));
        String json = new JSONObject(map).toString();
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        HttpAdapter.getService().getDeleteOrder(requestBody).enqueue(new OnResponseListener<CommissionOrderBean>(this) {
            @Override
            protected void onSuccess(CommissionOrderBean result) {
                if (result.getResult() == 1) {
                    page = 1;
                    getData(type, page);
                } else {
                    onDone();
                    Toast.makeText(CustomerOrderActivity.this, result.getMsg(), Toast.LENGTH_SHORT).show();
                    if (result.getResult() == 0) {
                        popToActivity(LoginActivity.class);
                    }
                }
            }
        });
    }

    /**
     * Sends order_id and session_id to the getOneSubimt route. Result 1 reloads page 1 of the
     * current tab and leaves the progress indicator up until that list's reply closes it, so no
     * row can be acted on while the rows are stale. Any other reply closes it at once and shows
     * the reply's msg, and result 0 also goes to the login screen.
     */
    public void getOneSubimt(int id) {
        showDoing("", false);
        Map<String, Object> map = new LinkedHashMap<String, Object>();
        map.put("order_id", id + "");
        map.put("session_id", DllApplication.getInstance().getSpUtil().getString("sessionId"));
        String json = new JSONObject(map).toString();
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        HttpAdapter.getService().getOneSubimt(requestBody).enqueue(new OnResponseListener<CommissionOrderBean>(this) {
            @Override
            protected void onSuccess(CommissionOrderBean result) {
                if (result.getResult() == 1) {
                    page = 1;
                    getData(type, page);
                } else {
                    onDone();
                    Toast.makeText(CustomerOrderActivity.this, result.getMsg(), Toast.LENGTH_SHORT).show();
                    if (result.getResult() == 0) {
                        popToActivity(LoginActivity.class);
                    }
                }
            }
        });
    }

    /**
     * Posts order_id, an empty refund_id, type2 "3" and session_id to the logistics route after
     * showing the progress indicator. A result of 1 closes the indicator, and the reply's data is
     * not read.
     */
    public void getViewLogistics(int id) {
        showDoing("", false);
        Map<String, Object> map = new LinkedHashMap<String, Object>();
        map.put("order_id", id + "");
        map.put("refund_id", "");
        map.put("type2", "3");
        map.put("session_id", DllApplication.getInstance().getSpUtil().getString("sessionId"));
        String json = new JSONObject(map).toString();
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        HttpAdapter.getService().getViewLogistics(requestBody).enqueue(new OnResponseListener<CommissionOrderBean>(this) {
            @Override
            protected void onSuccess(CommissionOrderBean result) {
                if (result.getResult() == 1) {
                    onDone();
                } else if (result.getResult() == 0) {

                }
            }
        });
    }

    /**
     * Sends order_id with type2 "3" to the getDoorSelfLifting route. Result 1 reloads
     * page 1 of the current tab and leaves the progress indicator up until that list's reply
     * closes it, so no row can be acted on while the rows are stale. Any other reply closes it at
     * once and shows the reply's msg, and result 0 also goes to the login screen.
     */
    public void getDoorSelfLifting(int id) {
        // Shows the progress indicator first, so a second tap cannot be made while this request is
        // in flight.
        showDoing("", false);
        Map<String, Object> map = new LinkedHashMap<String, Object>();
        map.put("order_id", id + "");
        map.put("type2", "3");
        map.put("session_id", DllApplication.getInstance().getSpUtil().getString("sessionId"));
        String json = new JSONObject(map).toString();
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        HttpAdapter.getService().getDoorSelfLifting(requestBody).enqueue(new OnResponseListener<CommissionOrderBean>(this) {
            @Override
            protected void onSuccess(CommissionOrderBean result) {
                if (result.getResult() == 1) {
                    page = 1;
                    getData(type, page);
                } else {
                    onDone();
                    Toast.makeText(CustomerOrderActivity.this, result.getMsg(), Toast.LENGTH_SHORT).show();
                    if (result.getResult() == 0) {
                        popToActivity(LoginActivity.class);
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        resetTab();
        showDoing("", false);
        page = 1;
        // The type code set here picks the route in getData. For example, linear_dsh gives type 5,
        // which is order.list.waitReceive. An id outside the eight tabs keeps the previous type
        // and reloads that tab with no highlight.
        switch (v.getId()) {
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

    /**
     * Paints every tab title color_333333 and every underline list_divider. It runs before any tab
     * is highlighted, in both onResume and onClick.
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
     * Binds each order in mlist to a row that holds a nested list of its goods and a set of action
     * buttons. The visible buttons come from the order's status and its button_models.
     */
    class CustomerOrderAdapter extends BaseAdapter {
        private Context context;
        private List<CustomerOrderBean.DataBeanX.DataBean> list;

        /**
         * list is the activity's mlist, so changes made by getData show here without a new
         * adapter.
         */
        public CustomerOrderAdapter(Context context, List<CustomerOrderBean.DataBeanX.DataBean> list) {
            this.context = context;
            this.list = list;
        }

        @Override
        public int getCount() {
            // The row count follows mlist. An empty list gives no rows.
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

        @SuppressLint("ResourceAsColor")
        @Override
        public View getView(final int postion, View view, ViewGroup viewGroup) {
            ViewHolder holder = null;
            if (view == null) {
                view = View.inflate(mContext, R.layout.item_customerorder, null);
                holder = new ViewHolder();
                holder.mOrderid = (TextView) view.findViewById(R.id.orderid);
                holder.mStatus = (TextView) view.findViewById(R.id.status);
                holder.mItemlistv = (ListView) view.findViewById(R.id.itemlistv);
                holder.mNum = (TextView) view.findViewById(R.id.num);
                holder.mPrice = (TextView) view.findViewById(R.id.price);
                holder.mDelorder = (LinearLayout) view.findViewById(R.id.delorder);
                holder.mWuliu = (TextView) view.findViewById(R.id.wuliu);
                holder.mToorder = (TextView) view.findViewById(R.id.toorder);
                holder.mTopay = (TextView) view.findViewById(R.id.topay);
                holder.mDeleteteorder = (TextView) view.findViewById(R.id.deleteteorder);
                holder.mOnesubmit = (TextView) view.findViewById(R.id.onesubmit);
                holder.mDate = (TextView) view.findViewById(R.id.date);
                holder.mLl = (LinearLayout) view.findViewById(R.id.ll);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            // Tapping the row body opens the order detail with the order id and type2 "3".
            holder.mLl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(CustomerOrderActivity.this, OrderDetailsActivity.class);
                    intent.putExtra("id", list.get(postion).getId());
                    intent.putExtra("type2", "3");
                    startActivity(intent);
                }
            });
            // The pay button depends on status first: it shows for status 0 and hides otherwise.
            // The button_models loop below can still make it visible for any status.
            holder.mTopay.setVisibility(list.get(postion).getStatus() == 0 ? View.VISIBLE : View.GONE);
            holder.mStatus.setText("" + list.get(postion).getStatus_name());
            holder.mOrderid.setText("订单号： " + list.get(postion).getOrder_sn());
            holder.mNum.setText("共" + list.get(postion).getGoods_total() + "件商品" + "  共付：");
            holder.mPrice.setText("¥ " + list.get(postion).getOrder_goods_price());
            // This listener, and the one set on mWuliu below, are set again further down before
            // the row is returned. The later listeners are the ones a tap reaches.
            holder.mDeleteteorder.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    getDeleteOrder(list.get(postion).getId());
                }
            });
            holder.mOnesubmit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    getOneSubimt(list.get(postion).getId());

                }
            });
            holder.mWuliu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, LogisticsActivity.class);
                    intent.putExtra("order_id", list.get(postion).getId());
                    startActivity(intent);
                }
            });
            // A new goods adapter is built on every bind from this order's has_many_order_goods,
            // so a recycled row never keeps the previous order's goods.
            holder.mItemlistv.setAdapter(new CustomerOrderItemAdapter(context, list.get(postion).getHas_many_order_goods()));
            Utility.setListViewHeightBasedOnChildren(holder.mItemlistv);
            // Tapping any goods item opens the same order detail as tapping the row, whichever
            // item was tapped.
            holder.mItemlistv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Intent intent = new Intent(CustomerOrderActivity.this, OrderDetailsActivity.class);
                    intent.putExtra("id", list.get(postion).getId());
                    intent.putExtra("type2", "3");
                    startActivity(intent);
                }
            });
            holder.mDate.setText("" + list.get(postion).getCreated_at());
            holder.mWuliu.setVisibility(View.GONE);
            holder.mDeleteteorder.setVisibility(View.GONE);
            holder.mOnesubmit.setVisibility(View.GONE);
            holder.mToorder.setVisibility(View.GONE);
            for (int i = 0; i < list.get(postion).getButton_models().size(); i++) {
                // Matches each button model's name against the fixed labels. Each match makes one
                // button visible. The empty name and any label not listed change nothing.
                switch (list.get(postion).getButton_models().get(i).getName()) {
                    case "查看物流":
                        holder.mWuliu.setVisibility(View.VISIBLE);
                        break;
                    case "删除订单":
                        holder.mDeleteteorder.setVisibility(View.VISIBLE);
                        break;
                    case "一键代发":
                        holder.mOnesubmit.setVisibility(View.VISIBLE);
                        break;
                    case "再来一单":
                        holder.mToorder.setVisibility(View.VISIBLE);
                        break;
                    case "":
                        break;
                    case "确认支付":
                        holder.mTopay.setVisibility(View.VISIBLE);
                        break;
                }
            }

            // Delete asks for confirmation first. Only onOk calls getDeleteOrder, and cancel does
            // nothing.
            holder.mDeleteteorder.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    InfoDialog(CustomerOrderAdapter.this.context, "确定删除此订单", new OnDialogClickListener() {
                        @Override
                        public void onOk(String value) {
                            getDeleteOrder(list.get(postion).getId());
                        }

                        @Override
                        public void onCancel() {

                        }
                    });
                }
            });
            // One-click asks for confirmation first. Only onOk calls getOneSubimt.
            holder.mOnesubmit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    InfoDialog(CustomerOrderAdapter.this.context, "确定此订单启用一键代发", new OnDialogClickListener() {
                        @Override
                        public void onOk(String value) {
                            getOneSubimt(list.get(postion).getId());
                        }

                        @Override
                        public void onCancel() {

                        }
                    });
                }
            });
            // Opens the logistics screen with only the order id. It does not call
            // getViewLogistics.
            holder.mWuliu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, LogisticsActivity.class);
                    intent.putExtra("order_id", list.get(postion).getId());
                    startActivity(intent);
                }
            });
            // mToorder, shown for the "再来一单" button model, asks for confirmation and then calls
            // getDoorSelfLifting for this order.
            holder.mToorder.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    InfoDialog(CustomerOrderAdapter.this.context, "确定启用上门自提", new OnDialogClickListener() {
                        @Override
                        public void onOk(String value) {
                            getDoorSelfLifting(list.get(postion).getId());
                        }

                        @Override
                        public void onCancel() {

                        }
                    });
                }
            });
            // Opens payment with this single order id as order_ids and the order's price as
            // total_price, both passed as strings.
            holder.mTopay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(CustomerOrderActivity.this, OrderPayActivity.class);
                    intent.putExtra("order_ids", "" + list.get(postion).getId());
                    intent.putExtra("total_price", "" + list.get(postion).getPrice());
                    startActivity(intent);
                }
            });
            return view;
        }

        /**
         * Caches the row's child views on the row's tag so recycled rows skip findViewById.
         */
        class ViewHolder {
            private TextView mOrderid;
            private TextView mStatus;
            private ListView mItemlistv;
            private TextView mNum;
            private TextView mPrice;
            private LinearLayout mDelorder;//删除订单
            private TextView mWuliu;
            private TextView mToorder;
            private TextView mTopay;
            private TextView mDeleteteorder;
            private TextView mOnesubmit;//一键代发
            private TextView mDate;
            private LinearLayout mLl;
        }
    }

    /**
     * Lists the goods of one order inside a row. A new instance is made for every row bind, and
     * the goods list comes straight from the order bean.
     */
    class CustomerOrderItemAdapter extends BaseAdapter {
        private Context context;
        private List<CustomerOrderBean.DataBeanX.DataBean.HasManyOrderGoodsBean> list;

        public CustomerOrderItemAdapter(Context context, List<CustomerOrderBean.DataBeanX.DataBean.HasManyOrderGoodsBean> list) {
            this.context = context;
            this.list = list;
        }

        @Override
        public int getCount() {
            // The item count follows the order's goods list.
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

        @SuppressLint("ResourceAsColor")
        @Override
        public View getView(final int position, View view, ViewGroup viewGroup) {
            ViewHolder holder = null;
            if (view == null) {
                view = View.inflate(mContext, R.layout.item_customerorder_goodsitem, null);
                holder = new ViewHolder();
                holder.mImg = (ImageView) view.findViewById(R.id.img);
                holder.mGoodsname = (TextView) view.findViewById(R.id.goodsname);
                holder.mGoodsinfo = (TextView) view.findViewById(R.id.goodsinfo);
                holder.mPrice = (TextView) view.findViewById(R.id.price);
                holder.mNum = (TextView) view.findViewById(R.id.num);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }

            // The thumbnail is loaded with Picasso only when it is neither null nor empty.
            // Otherwise the image view is not touched.
            if (list.get(position).getThumb() != null && !"".equals(list.get(position).getThumb())) {
                Picasso.with(context).load(list.get(position).getThumb()).into(holder.mImg);
            }
            holder.mGoodsname.setText(list.get(position).getTitle());
            holder.mGoodsinfo.setText(list.get(position).getGoods_option_title());
            // Price and quantity are shown with fixed prefixes. For example, price 12.5 and total
            // 2 show as "¥12.5" and "x2".
            holder.mPrice.setText("¥" + list.get(position).getPrice());
            holder.mNum.setText("x" + list.get(position).getTotal());
            return view;
        }

        /**
         * Holds the goods row's image and four text views, stored on the row's tag.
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
