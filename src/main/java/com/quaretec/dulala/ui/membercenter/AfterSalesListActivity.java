/*
 * Shows a paged, pull-to-refresh list of after-sales records that come from the "refund.list"
 * route. onCreate binds the shared mlist to CustomerOrderAdapter and loads the first page. Pull
 * gestures reset or advance the page field and call getData. Its response handler clears mlist on
 * page 1, appends the entries that carry an order, and narrows or widens the allowed pull
 * directions. Each row nests a goods ListView fed by CustomerOrderItemAdapter. Requests are sent
 * only when the starting intent has a "type2" extra, and a result of 0 sends the user to
 * LoginActivity.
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

import com.quaretec.dulala.R;
import com.quaretec.dulala.app.DllApplication;
import com.quaretec.dulala.base.BaseActivity;
import com.quaretec.dulala.http.HttpAdapter;
import com.quaretec.dulala.http.OnResponseListener;
import com.quaretec.dulala.model.AfterSalesListBean;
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

public class AfterSalesListActivity extends BaseActivity {
    /**
     * Wrapper whose mode decides which pull gestures are allowed; mListv is the inner ListView it
     * manages.
     */
    private PullToRefreshListView pListv;
    private ListView mListv;
    /**
     * One-based page counter. The request body reads this field, so callers set it before calling
     * getData.
     */
    private int page = 1;
    private CustomerOrderAdapter customerOrderAdapter;
    private int type = 1;

    /**
     * The same list instance is handed to the adapter, so clear/addAll here followed by
     * notifyDataSetChanged is what updates the rows.
     */
    private List<AfterSalesListBean.DataBeanX.DataBean> mlist = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_after_sales_list);
        mTitleView.setVisibility(View.VISIBLE);
        mTitleView.setTitle("售后列表");
        assignViews();
        // The adapter keeps a reference to mlist rather than its own list, so later changes to
        // mlist reach the screen without creating a new adapter.
        customerOrderAdapter = new CustomerOrderAdapter(AfterSalesListActivity.this, mlist);
        mListv.setAdapter(customerOrderAdapter);
        // The first load uses the field's initial value of 1, so the handler clears mlist before
        // filling it.
        getData(page);

    }

    private void assignViews() {
        pListv = (PullToRefreshListView) findViewById(R.id.listv);
        // BOTH allows pull-down and pull-up from the start; the first response may later narrow
        // this to PULL_FROM_START.
        pListv.setMode(PullToRefreshBase.Mode.BOTH);
        mListv = pListv.getRefreshableView();
        pListv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Going back to page 1 makes the response handler clear mlist instead of appending
                // to stale rows.
                page = 1;
                getData(page);
                // The refresh indicator is closed after a fixed 1000 ms, whether or not the
                // response has arrived by then.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        pListv.onRefreshComplete();
                    }
                }, 1000);

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Advancing the page makes the handler append. For example, page goes 1 → 2, and
                // the next response is added after the rows already shown.
                page++;
                getData(page);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        pListv.onRefreshComplete();
                    }
                }, 1000);

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();


    }

    /**
     * Builds a JSON request from the page field and the session id, then enqueues it. The callback
     * runs later, so mlist and the pull mode change only when a response arrives.
     */
    public void getData(int pageNumber) {
        Map<String, Object> params = new LinkedHashMap<>();

        // The progress and the request come only when the starting intent carries a "type2" extra.
        if (getIntent().getStringExtra("type2") != null) {
            showDoing("", false);
            params.put("type2", getIntent().getStringExtra("type2"));
            params.put("route", "refund.list");
            // The page is sent as a string, for example "2".
            params.put("page", page + "");
            // The session id comes from shared preferences under the key "sessionId".
            params.put("session_id", DllApplication.getInstance().getSpUtil().getString("sessionId"));
            String json = new JSONObject(params).toString();
            // LinkedHashMap keeps insertion order, so the JSON keys come out as type2, route,
            // page, session_id.
            RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);

            HttpAdapter.getService().getAfterSalesList(body).enqueue(new OnResponseListener<AfterSalesListBean>(this) {
                @Override
                protected void onSuccess(AfterSalesListBean bean) {
                    // Dismisses the progress opened by showDoing before the result is examined, so
                    // it closes on result 1, on result 0 and on any other value.
                    onDone();
                    if (bean.getResult() == 1) {
                        // An empty page keeps only pull-down, since there is nothing more to load.
                        // Emptiness is judged before order-less entries are removed, so a page
                        // made only of such entries still counts as non-empty.
                        if (page == 1) {
                            mlist.clear();
                            if (bean.getData().getData().size() == 0) {
                                pListv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                            } else {
                                pListv.setMode(PullToRefreshBase.Mode.BOTH);
                            }
                        } else {
                            if (bean.getData().getData().size() == 0) {
                                pListv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                            } else {
                                pListv.setMode(PullToRefreshBase.Mode.BOTH);
                            }
                        }
                        // drop entries that have no order attached
                        for (int i = bean.getData().getData().size() - 1; i >= 0; i--) {
                            if (bean.getData().getData().get(i).getOrder() == null) {
                                bean.getData().getData().remove(i);
                            }
                        }
                        // Only entries with an order are appended, which getView relies on,
                        // because it dereferences getOrder() for every row.
                        mlist.addAll(bean.getData().getData());
                        customerOrderAdapter.notifyDataSetChanged();
                    } else if (bean.getResult() == 0) {
                        // Result 0 leads to the login screen. Any other non-1 result leaves the
                        // list as it is.
                        popToActivity(LoginActivity.class);
                    }
                }
            });

        }
    }

    /**
     * Binds each after-sales entry in the shared list to an item_customerorder row, including a
     * nested goods list.
     */
    class CustomerOrderAdapter extends BaseAdapter {
        private Context context;
        private List<AfterSalesListBean.DataBeanX.DataBean> list;

        public CustomerOrderAdapter(Context context, List<AfterSalesListBean.DataBeanX.DataBean> list) {
            this.context = context;
            this.list = list;

        }

        @Override
        public int getCount() {
            // The row count is read live from the shared list, so it follows each clear/addAll in
            // getData.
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
        public View getView(final int postion, View convertView, ViewGroup parent) {
            final ViewHolder viewHolder;
            // View-holder pattern: the layout is inflated and its views looked up once, then
            // cached in the tag so recycled rows skip findViewById.
            if (convertView == null) {
                convertView = View.inflate(AfterSalesListActivity.this.mContext, R.layout.item_customerorder, null);
                viewHolder = new ViewHolder();
                viewHolder.mOrderid = (TextView) convertView.findViewById(R.id.orderid);
                viewHolder.mStatus = (TextView) convertView.findViewById(R.id.status);
                viewHolder.mItemlistv = (ListView) convertView.findViewById(R.id.itemlistv);
                viewHolder.mNum = (TextView) convertView.findViewById(R.id.num);
                viewHolder.mPrice = (TextView) convertView.findViewById(R.id.price);
                viewHolder.mDelorder = (LinearLayout) convertView.findViewById(R.id.delorder);
                viewHolder.mWuliu = (TextView) convertView.findViewById(R.id.wuliu);
                viewHolder.mToorder = (TextView) convertView.findViewById(R.id.toorder);
                viewHolder.mTopay = (TextView) convertView.findViewById(R.id.topay);
                viewHolder.mDeleteteorder = (TextView) convertView.findViewById(R.id.deleteteorder);
                viewHolder.mOnesubmit = (TextView) convertView.findViewById(R.id.onesubmit);
                viewHolder.mRefund = (TextView) convertView.findViewById(R.id.refund);
                viewHolder.mDetails = (TextView) convertView.findViewById(R.id.details);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            // getOrder() is non-null here because getData removed the entries without an order
            // before adding them.
            viewHolder.mOrderid.setText("订单号： " + list.get(postion).getOrder().getOrder_sn());
            // mNum holds a fixed label here, and the amount beside it comes from the order's
            // price.
            viewHolder.mNum.setText("退款金额");
            viewHolder.mStatus.setText(list.get(postion).getStatus_name() == null ? "" : list.get(postion).getStatus_name());
            viewHolder.mPrice.setText("¥ " + list.get(postion).getOrder().getPrice());
            // Visibility is set on every bind, so a recycled row shows these views whatever state
            // it had before.
            viewHolder.mDetails.setVisibility(View.VISIBLE);
            viewHolder.mRefund.setVisibility(View.VISIBLE);
            viewHolder.mRefund.setText("" + list.get(postion).getRefund_type_name());

            // Listeners are set again on each bind because a recycled view may still hold a
            // listener that captured another position.
            viewHolder.mDetails.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(AfterSalesListActivity.this,AfterSalesDetailsActivity.class);
                    // The detail screen gets the refund_id stored on the nested order, not the
                    // entry's own id.
                    intent.putExtra("refund_id",list.get(postion).getOrder().getRefund_id());
                    startActivity(intent);
                }
            });

            viewHolder.mDeleteteorder.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });
            viewHolder.mOnesubmit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });
            viewHolder.mWuliu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, LogisticsActivity.class);
                    // The entry's own id is passed under the "order_id" key.
                    intent.putExtra("order_id", list.get(postion).getId());
                    startActivity(intent);
                }
            });
            // A new goods adapter is made on every bind, over the order's has_many_order_goods
            // list.
            CustomerOrderItemAdapter customerOrderItemAdapter = new CustomerOrderItemAdapter(context, list.get(postion).getOrder().getHas_many_order_goods());
            viewHolder.mItemlistv.setAdapter(customerOrderItemAdapter);
            // This is called after setAdapter, so it works with the goods adapter that was just
            // set.
            Utility.setListViewHeightBasedOnChildren(viewHolder.mItemlistv);

            return convertView;
        }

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
            private TextView mRefund;
            private TextView mDetails;
        }
    }

    /**
     * Binds one order's goods entries to item_customerorder_goodsitem rows inside a
     * CustomerOrderAdapter row.
     */
    class CustomerOrderItemAdapter extends BaseAdapter {

        private Context context;
        private List<AfterSalesListBean.DataBeanX.DataBean.OrderBean.HasManyOrderGoodsBean> list;

        public CustomerOrderItemAdapter(Context context, List<AfterSalesListBean.DataBeanX.DataBean.OrderBean.HasManyOrderGoodsBean> list) {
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

        @SuppressLint("ResourceAsColor")
        @Override
        public View getView(int postion, View view, ViewGroup viewGroup) {
            final AfterSalesListActivity.CustomerOrderItemAdapter.ViewHolder viewHolder;
            if (view == null) {
                view = View.inflate(AfterSalesListActivity.this.mContext, R.layout.item_customerorder_goodsitem, null);
                viewHolder = new AfterSalesListActivity.CustomerOrderItemAdapter.ViewHolder();
                viewHolder.mImg = (ImageView) view.findViewById(R.id.img);
                viewHolder.mGoodsname = (TextView) view.findViewById(R.id.goodsname);
                viewHolder.mGoodsinfo = (TextView) view.findViewById(R.id.goodsinfo);
                viewHolder.mPrice = (TextView) view.findViewById(R.id.price);
                viewHolder.mNum = (TextView) view.findViewById(R.id.num);
                view.setTag(viewHolder);
            } else {
                viewHolder = (AfterSalesListActivity.CustomerOrderItemAdapter.ViewHolder) view.getTag();
            }
            // The image is loaded only for a non-null, non-empty thumb. Otherwise the ImageView
            // keeps whatever a recycled view last showed.
            if (list.get(postion).getThumb() != null && !"".equals(list.get(postion).getThumb())){
                Picasso.with(context).load(list.get(postion).getThumb()).into(viewHolder.mImg);
            }
            viewHolder.mGoodsname.setText(list.get(postion).getTitle());
            viewHolder.mGoodsinfo.setText(list.get(postion).getGoods_option_title());
            viewHolder.mPrice.setText(list.get(postion).getPrice());
            // The quantity gets an "x" prefix, so a total of 2 shows as "x2".
            viewHolder.mNum.setText("x" + list.get(postion).getTotal());


            return view;
        }


        class ViewHolder {

            private ImageView mImg;
            private TextView mGoodsname;
            private TextView mGoodsinfo;
            private TextView mPrice;
            private TextView mNum;
        }
    }
}
