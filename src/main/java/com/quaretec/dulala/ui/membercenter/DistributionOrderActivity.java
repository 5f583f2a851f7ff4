/*
 * Shows the orders that earn the user distribution commission, filtered by a status tab. The
 * launching intent's "type" extra picks the first tab. Each tab tap or pull-down refresh calls
 * getDistributionOrder with the status string held in the status field: "" for all, or "0", "1" or
 * "3". A successful reply refills mlist, which the outer adapter shares, and closes any expanded
 * row. Each order row toggles a details panel through expandedPosition and binds a nested goods
 * list through CustomerOrderItemAdapter, and a result of 0 returns the user to the login screen.
 */
package com.quaretec.dulala.ui.membercenter;

import android.annotation.SuppressLint;
import android.content.Context;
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
import com.quaretec.dulala.model.DistributionOrderBean;
import com.quaretec.dulala.ui.LoginActivity;
import com.quaretec.dulala.utils.Utility;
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
 * 分销订单
 */

public class DistributionOrderActivity extends BaseActivity implements View.OnClickListener {


    /**
     * Each of the four tabs has a clickable layout, a label and an underline. The selected tab's
     * label and underline are red, and resetTab returns the others to their unselected colours.
     */
    private LinearLayout mLinearQuanbu;
    private TextView mTvQuanbu;
    private View mLineQuanbu;
    private LinearLayout mLinearDfk;
    private TextView mTvDfk;
    private View mLineDfk;
    private LinearLayout mLinearYfk;
    private TextView mTvYfk;
    private View mLineYfk;
    private LinearLayout mLinearYwc;
    private TextView mTvYwc;
    private View mLineYwc;
    private PullToRefreshListView mPlistv;
    private ListView mListview;
    /**
     * Sent unchanged as the request's status value, and the empty string belongs to the all-orders
     * tab.
     */
    private String status = "";
    private CustomerOrderAdapter customerOrderAdapter;
    /**
     * The same list object is handed to CustomerOrderAdapter, so changes made here show after
     * notifyDataSetChanged.
     */
    private List<DistributionOrderBean.DataBeanX.OrdersBean.DataBean> mlist = new ArrayList<>();
    // position of the expanded order item
    private int expandedPosition = 65535;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_distribution_order);
        mTitleView.setVisibility(View.VISIBLE);
        mTitleView.setTitle("分销订单");

        assignViews();

        customerOrderAdapter = new CustomerOrderAdapter(this, mlist);

        mListview.setAdapter(customerOrderAdapter);

        // Maps the extra to a tab: type 0 gives status "", 1 gives "0", 2 gives "1" and 3 gives
        // "3". With no extra, or any other value, no case matches, so status stays "" and no tab
        // is highlighted, yet all orders still load.
        int type = getIntent().getIntExtra("type", 65535);

        switch (type) {
            case 1:
                status = "0";
                mTvDfk.setTextColor(getResources().getColor(R.color.mm_red));
                mLineDfk.setBackgroundResource(R.color.mm_red);
                break;
            case 2:
                status = "1";
                mTvYfk.setTextColor(getResources().getColor(R.color.mm_red));
                mLineYfk.setBackgroundResource(R.color.mm_red);
                break;
            case 3:
                status = "3";
                mTvYwc.setTextColor(getResources().getColor(R.color.mm_red));
                mLineYwc.setBackgroundResource(R.color.mm_red);
                break;
            case 0:
                status = "";
                mTvQuanbu.setTextColor(getResources().getColor(R.color.mm_red));
                mLineQuanbu.setBackgroundResource(R.color.mm_red);
                break;
        }

        getDistributionOrder(status);

    }

    /**
     * The parameter shadows the status field, and every caller here passes the field itself.
     */
    public void getDistributionOrder(String status) {
        // The progress is dismissed by onDone, which runs only in onSuccess.
        showDoing("", false);

        Map<String, Object> params = new LinkedHashMap<>();
        params.put("status", status);
        params.put("session_id", DllApplication.getInstance().getSpUtil().getString("sessionId"));

        JSONObject jsonObject = new JSONObject(params);
        String jsonStr = jsonObject.toString();
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonStr);
        HttpAdapter.getService()
                .getDistributionOrder(requestBody)
                .enqueue(new OnResponseListener<DistributionOrderBean>(DistributionOrderActivity.this) {
                    @Override
                    protected void onSuccess(DistributionOrderBean respData) {
                        onDone();
                        if (respData.getResult() == 1) {
                            // The list is replaced in place rather than appended to, because the
                            // adapter holds this same list object, and every row starts closed.
                            // A reply other than success leaves the previous rows on screen.
                            mlist.clear();
                            expandedPosition = 65535;
                            mlist.addAll(respData.getData().getOrders().getData());
                            customerOrderAdapter.notifyDataSetChanged();
                        } else if (respData.getResult() == 0) {
                            popToActivity(LoginActivity.class);
                        }
                    }
                });
    }

    private void assignViews() {
        mLinearQuanbu = (LinearLayout) findViewById(R.id.linear_quanbu);
        mTvQuanbu = (TextView) findViewById(R.id.tv_quanbu);
        mLineQuanbu = findViewById(R.id.line_quanbu);
        mLinearDfk = (LinearLayout) findViewById(R.id.linear_dfk);
        mTvDfk = (TextView) findViewById(R.id.tv_dfk);
        mLineDfk = findViewById(R.id.line_dfk);
        mLinearYfk = (LinearLayout) findViewById(R.id.linear_yfk);
        mTvYfk = (TextView) findViewById(R.id.tv_yfk);
        mLineYfk = findViewById(R.id.line_yfk);
        mLinearYwc = (LinearLayout) findViewById(R.id.linear_ywc);
        mTvYwc = (TextView) findViewById(R.id.tv_ywc);
        mLineYwc = findViewById(R.id.line_ywc);
        mPlistv = (PullToRefreshListView) findViewById(R.id.plistv);
        // The adapter is set on this inner ListView, not on the pull-to-refresh wrapper.
        mListview = mPlistv.getRefreshableView();
        // Only a pull from the top refreshes, and there is no loading from the bottom.
        mPlistv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mPlistv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                getDistributionOrder(status);
                // The refresh indicator closes after a fixed second, whether or not the reply has
                // arrived by then.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        mPlistv.onRefreshComplete();
                    }
                }, 1000);
            }
        });

        mLinearQuanbu.setOnClickListener(this);
        mLinearDfk.setOnClickListener(this);
        mLinearYfk.setOnClickListener(this);
        mLinearYwc.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // All tabs return to grey before the tapped one turns red, so only one tab is highlighted
        // at a time.
        resetTab();
        switch (v.getId()) {
            case R.id.linear_quanbu:
                mTvQuanbu.setTextColor(getResources().getColor(R.color.mm_red));
                mLineQuanbu.setBackgroundResource(R.color.mm_red);
                status = "";
                break;
            case R.id.linear_dfk:
                mTvDfk.setTextColor(getResources().getColor(R.color.mm_red));
                mLineDfk.setBackgroundResource(R.color.mm_red);
                status = "0";
                break;
            case R.id.linear_yfk:
                mTvYfk.setTextColor(getResources().getColor(R.color.mm_red));
                mLineYfk.setBackgroundResource(R.color.mm_red);
                status = "1";
                break;
            case R.id.linear_ywc:
                mTvYwc.setTextColor(getResources().getColor(R.color.mm_red));
                mLineYwc.setBackgroundResource(R.color.mm_red);
                status = "3";
                break;
        }
        // Every tap reloads, including a tap on the tab that is already selected.
        getDistributionOrder(status);
    }

    /**
     * Grey text and a divider-coloured underline mark an unselected tab.
     */
    private void resetTab() {
        mTvQuanbu.setTextColor(getResources().getColor(R.color.color_333333));
        mTvDfk.setTextColor(getResources().getColor(R.color.color_333333));
        mTvYfk.setTextColor(getResources().getColor(R.color.color_333333));
        mTvYwc.setTextColor(getResources().getColor(R.color.color_333333));
        mLineQuanbu.setBackgroundResource(R.color.list_divider);
        mLineDfk.setBackgroundResource(R.color.list_divider);
        mLineYfk.setBackgroundResource(R.color.list_divider);
        mLineYwc.setBackgroundResource(R.color.list_divider);
    }

    /**
     * Binds one order per row from the shared list and reads each row by position straight from
     * that list.
     */
    class CustomerOrderAdapter extends BaseAdapter {

        private Context context;
        private List<DistributionOrderBean.DataBeanX.OrdersBean.DataBean> list;

        public CustomerOrderAdapter(Context context, List<DistributionOrderBean.DataBeanX.OrdersBean.DataBean> list) {
            this.context = context;
            this.list = list;
        }


        @Override
        public int getCount() {
            // The count comes from the shared list, so it follows mlist after each refill.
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
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // Views are inflated and looked up once, then kept in the holder tag so recycled rows
            // skip the lookups.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = View.inflate(mContext, R.layout.item_distributionorder, null);
                holder.mOrderid = (TextView) convertView.findViewById(R.id.orderid);
                holder.mStatus = (TextView) convertView.findViewById(R.id.status);
                holder.mItemlistv = (ListView) convertView.findViewById(R.id.itemlistv);
                holder.mPrice = (TextView) convertView.findViewById(R.id.price);
                holder.mDate = (TextView) convertView.findViewById(R.id.date);
                holder.mLl = (LinearLayout) convertView.findViewById(R.id.ll);
                holder.mLl2 = (LinearLayout) convertView.findViewById(R.id.ll2);
                holder.mImg = (ImageView) convertView.findViewById(R.id.uimg);
                holder.mUserName = convertView.findViewById(R.id.username);
                holder.mWxId = convertView.findViewById(R.id.wxid);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // expandedPosition records the open row, and a tap on it closes it. Redrawing the whole
            // list applies the change.
            holder.mLl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    expandedPosition = expandedPosition == position ? 65535 : position;
                    notifyDataSetChanged();
                }
            });

            // The details panel shows only for the open position.
            if (expandedPosition == position) {

                holder.mLl2.setVisibility(View.VISIBLE);
            } else {

                holder.mLl2.setVisibility(View.GONE);
            }
            // Concatenating with "" makes a null status name show as the text null.
            holder.mStatus.setText("" + list.get(position).getOrder().getStatus_name());
            // An order with hierarchy 2 shows its order number followed by "(2级）".
            holder.mOrderid.setText(list.get(position).getOrder().getOrder_sn() + "(" + list.get(position).getHierarchy() + "级）");
            holder.mDate.setText("" + list.get(position).getOrder().getCreate_time());
            // The commission amount is prefixed with a plus, so 5.00 displays as "+ 5.00".
            holder.mPrice.setText("+ " + list.get(position).getCommission_amount());
            // The avatar is loaded only when it is non-null and non-empty, and otherwise the image
            // view is left as it is.
            if(list.get(position).getMember().getAvatar() != null && !"".equals(list.get(position).getMember().getAvatar())){
                Picasso.with(context).load(list.get(position).getMember().getAvatar()).into(holder.mImg);
            }
            holder.mUserName.setText(""+list.get(position).getMember().getNickname());
            holder.mWxId.setText("微信号：");

            // A fresh goods adapter is attached on every bind when the order has at least one
            // goods row, and the inner list's height is then set from its rows. An order without
            // goods clears the adapter, so a recycled row shows none of another order's goods.
            if (list.get(position).getOrder_goods() != null && list.get(position).getOrder_goods().size() > 0) {
                CustomerOrderItemAdapter customerOrderItemAdapter = new CustomerOrderItemAdapter(context, list.get(position).getOrder_goods());
                holder.mItemlistv.setAdapter(customerOrderItemAdapter);
                Utility.setListViewHeightBasedOnChildren(holder.mItemlistv);
                holder.mItemlistv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                    }
                });
            } else {
                holder.mItemlistv.setAdapter(null);
            }
            return convertView;
        }

        class ViewHolder {
            private int pos = 65535;
            private TextView mOrderid;
            private TextView mStatus;
            private ListView mItemlistv;
            private TextView mPrice;
            private TextView mDate;
            private LinearLayout mLl;
            private LinearLayout mLl2;
            private ImageView mImg;
            private TextView mUserName;
            private TextView mWxId;
        }
    }


    /**
     * Binds the goods of one order into the nested list, and a new instance is made each time an
     * order row is bound.
     */
    class CustomerOrderItemAdapter extends BaseAdapter {
        private Context context;
        private List<DistributionOrderBean.DataBeanX.OrdersBean.DataBean.OrderGoodsBean> list;

        public CustomerOrderItemAdapter(Context context, List<DistributionOrderBean.DataBeanX.OrdersBean.DataBean.OrderGoodsBean> list) {
            this.context = context;
            this.list = list;
        }


        @Override
        public int getCount() {
            // Counts only the goods of the one order given to this instance.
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
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = View.inflate(mContext, R.layout.item_distributionorder_item, null);
                holder.mImg = (ImageView) convertView.findViewById(R.id.img);
                holder.mName = (TextView) convertView.findViewById(R.id.name);
                holder.mTprice = (TextView) convertView.findViewById(R.id.tprice);
                holder.mPrice = (TextView) convertView.findViewById(R.id.price);
                holder.mNum = (TextView) convertView.findViewById(R.id.num);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // As with the avatar, a null or empty thumbnail leaves the image view as it is.
            if (list.get(position).getThumb() != null && !"".equals(list.get(position).getThumb())) {
                Picasso.with(context).load(list.get(position).getThumb()).into(holder.mImg);
            }
            holder.mName.setText(list.get(position).getTitle());

            // The unit price is derived as goods_price divided by total. For example, "30.00" with
            // a total of 3 shows "¥10.00". goods_price must parse as a number, and a total of 0
            // gives "¥Infinity", or "¥NaN" when the price is also 0.
            holder.mPrice.setText("¥" + String.format("%.2f", Double.parseDouble(list.get(position).getGoods_price()) / list.get(position).getTotal()));
            // The raw goods_price string is shown as received, beside the derived unit price, and
            // a total of 3 shows as "x3".
            holder.mTprice.setText("¥" + list.get(position).getGoods_price());
            holder.mNum.setText("x" + list.get(position).getTotal());
            return convertView;
        }

        class ViewHolder {
            private ImageView mImg;
            private TextView mName;
            private TextView mTprice;
            private TextView mPrice;
            private TextView mNum;
        }
    }
}
