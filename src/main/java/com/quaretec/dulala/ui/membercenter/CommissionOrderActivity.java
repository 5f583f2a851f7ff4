/*
 * Lists the user's commission orders, each with its own nested list of goods, and links to two
 * other pages. onCreate binds the views, attaches CommissionOrderAdapter to the list inside the
 * pull-to-refresh view, and loads data; a pull down sends the same request again. getData posts
 * the stored session id. On result 1 it replaces mlist, which the adapter shares, and then
 * notifies it. For each order row the adapter builds a CommissionOrderItemAdapter over that
 * order's goods.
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
import com.quaretec.dulala.model.CommissionOrderBean;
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
 * 功能：佣金订单
 */
public class CommissionOrderActivity extends BaseActivity implements View.OnClickListener{
    /**
     * These header entries open ToPayActivity and PayDtailActivity; onClick tells them apart by
     * view id.
     */
    private LinearLayout mTopay;
    private LinearLayout mPaydtail;
    /**
     * mListv is the ListView inside mPlistv, so the adapter is set on it rather than on the
     * wrapper.
     */
    private PullToRefreshListView mPlistv;
    private ListView mListv;
    /**
     * Shared with commissionOrderAdapter; getData replaces its contents in place so the adapter
     * keeps the same reference.
     */
    private List<CommissionOrderBean.DataBean>mlist=new ArrayList<>();
    private CommissionOrderAdapter commissionOrderAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_commission_order);
        mTitleView.setVisibility(View.VISIBLE);
        mTitleView.setTitle("佣金订单");
        assignViews();
        commissionOrderAdapter=new CommissionOrderAdapter(this,mlist);
        // The adapter must be set before getData, since the reply handler only notifies an adapter
        // that is already attached.
        mListv.setAdapter(commissionOrderAdapter);
        getData();
    }

    private void assignViews() {
        mTopay = findViewById(R.id.topay);
        mPaydtail = findViewById(R.id.paydtail);
        mTopay.setOnClickListener(this);
        mPaydtail.setOnClickListener(this);

        mPlistv = findViewById(R.id.plistv);
        mListv = mPlistv.getRefreshableView();
        //设置listview的刷新模式只为下拉
        mPlistv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        //设置处理listview刷新的监听方法以实现下拉刷新
        mPlistv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // getData only queues the request, so the delay below is counted from the pull,
                // not from when the reply arrives.
                getData();
                //延时1秒后结束刷新显示
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        mPlistv.onRefreshComplete();
                    }
                }, 1000);
            }
        });
    }

    public void getData() {
        Map<String, String> map = new LinkedHashMap<>();
        map.put("session_id", DllApplication.getInstance().getSpUtil().getString("sessionId"));
        String jsonStr = new JSONObject(map).toString();
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonStr);
        HttpAdapter.getService().getCommissionOrder(requestBody).enqueue(new OnResponseListener<CommissionOrderBean>(this) {
            @Override
            protected void onSuccess(CommissionOrderBean bean) {
                // Only result 1 is handled here; any other result leaves the list unchanged.
                if (bean.getResult() == 1) {
                    onDone();
                    mlist.clear();
                    mlist.addAll(bean.getData());
                    commissionOrderAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.topay:
                startActivity(new Intent(CommissionOrderActivity.this, ToPayActivity.class));
                break;
            case R.id.paydtail:
                startActivity(new Intent(CommissionOrderActivity.this, PayDtailActivity.class));
                break;
        }
    }

    /**
     * Binds one commission order per row: header text from the nested order object, the two
     * commission figures, and a nested goods list.
     */
    class CommissionOrderAdapter extends BaseAdapter{
        private Context context;
        private List<CommissionOrderBean.DataBean>list;

        public CommissionOrderAdapter(Context context, List<CommissionOrderBean.DataBean> list) {
            this.context = context;
            this.list = list;
        }

        @Override
        public int getCount() {
            // Counts the shared list, so the row count follows mlist after each notify.
            return list.size();
        }

        @SuppressLint("ResourceAsColor")
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = null;
            if (convertView == null) {
                convertView = View.inflate(mContext, R.layout.item_commission_order, null);
                //创建一个viewhold对象
                viewHolder = new ViewHolder();
                viewHolder.mOrderid = convertView.findViewById(R.id.orderid);
                viewHolder.mStatus = convertView.findViewById(R.id.status);
                viewHolder.mPrice1 = convertView.findViewById(R.id.price1);
                viewHolder.mPrice2 = convertView.findViewById(R.id.price2);
                viewHolder.mTime = convertView.findViewById(R.id.time);
                viewHolder.mDelorder = convertView.findViewById(R.id.delorder);
                viewHolder.mTopay = convertView.findViewById(R.id.topay);
                viewHolder.mItemlistv = convertView.findViewById(R.id.itemlistv);
                //将viewholder绑定到converView
                convertView.setTag(viewHolder);
            } else {
                //直接复用缓存的convertView
                viewHolder = (ViewHolder) convertView.getTag();
            }
            // The order number, status, pay type name and pay time all come from the row's nested
            // order object, which every row is expected to carry.
            viewHolder.mOrderid.setText("订单编号："+list.get(position).getOrder().getOrder_sn());
            viewHolder.mStatus.setText(list.get(position).getOrder().getStatus_name());
            viewHolder.mTopay.setText(list.get(position).getOrder().getPay_type_name());
            // Appending "" turns the numbers into text; for example, a commission_amount of 12.5
            // shows as "12.5". price1 carries commission_amount and price2 carries commission.
            viewHolder.mPrice1.setText(list.get(position).getCommission_amount()+"");
            viewHolder.mPrice2.setText(list.get(position).getCommission()+"");
            viewHolder.mTime.setText(list.get(position).getOrder().getPay_time()+"");
            // A new CommissionOrderItemAdapter is built on every bind, recycled views included, so
            // the inner list shows this row's goods.
            CommissionOrderItemAdapter commissionOrderItemAdapter=new CommissionOrderItemAdapter(context,list.get(position).getCommission_order_goods());
            viewHolder.mItemlistv.setAdapter(commissionOrderItemAdapter);
            // Called after the adapter is set, so it works on this row's goods and not on those of
            // the view's previous row.
            Utility.setListViewHeightBasedOnChildren(viewHolder.mItemlistv);
            return convertView;
        }

        @Override
        public Object getItem(int i) {
            // getItem and getItemId return fixed values; getView reads rows from list by position
            // instead.
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        //定义一个viewholder
        class ViewHolder {
            private TextView mOrderid;
            private TextView mStatus;
            private TextView mPrice1;
            private TextView mPrice2;
            private TextView mTime;
            private LinearLayout mDelorder;
            private TextView mTopay;
            private ListView mItemlistv;
        }
    }

    /**
     * Binds one goods entry of an order: thumbnail, name, price and quantity.
     */
    class CommissionOrderItemAdapter extends BaseAdapter{
        private Context context;
        private List<CommissionOrderBean.DataBean.CommissionOrderGoodsBean>list;

        public CommissionOrderItemAdapter(Context context, List<CommissionOrderBean.DataBean.CommissionOrderGoodsBean> list) {
            this.context = context;
            this.list = list;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @SuppressLint("ResourceAsColor")
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = null;
            if (convertView == null) {
                convertView = View.inflate(mContext, R.layout.item_commission_order_item, null);
                //创建一个viewhold对象
                viewHolder = new ViewHolder();
                viewHolder.mImg = convertView.findViewById(R.id.img);
                viewHolder.mName = convertView.findViewById(R.id.name);
                viewHolder.mPrice = convertView.findViewById(R.id.price);
                viewHolder.mNum = convertView.findViewById(R.id.num);
                //将viewholder绑定到converView
                convertView.setTag(viewHolder);
            } else {
                //直接复用缓存的convertView
                viewHolder = (ViewHolder) convertView.getTag();
            }
            // The image load is skipped when thumb is null or the empty string.
            if (list.get(position).getThumb()!=null&&!"".equals(list.get(position).getThumb())){
                Picasso.with(context).load(list.get(position).getThumb()).into(viewHolder.mImg);
            }
            // Concatenating with "" turns a null name into the text "null".
            viewHolder.mName.setText(""+list.get(position).getName());
            // Price and quantity get a prefix; for example, price 9.9 and total 2 show as "¥9.9"
            // and "x2".
            viewHolder.mPrice.setText("¥"+list.get(position).getPrice());
            viewHolder.mNum.setText("x"+list.get(position).getTotal());
            return convertView;
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        //定义一个viewholder
        class ViewHolder {
            private ImageView mImg;
            private TextView mName;
            private TextView mPrice;
            private TextView mNum;
        }
    }
}
