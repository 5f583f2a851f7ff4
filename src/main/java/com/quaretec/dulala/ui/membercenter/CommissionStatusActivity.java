/*
 * Lists the orders behind one commission category chosen by the caller. The int extra "type" picks
 * both the title and the commission_type sent with the session id. getCommissionStatus runs on
 * create and again on each pull down. On result 1 it replaces mlist, which CommissionStatusAdapter
 * shares, and then notifies it; result 0 sends the user to LoginActivity.
 */
package com.quaretec.dulala.ui.membercenter;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.quaretec.dulala.R;
import com.quaretec.dulala.app.DllApplication;
import com.quaretec.dulala.base.BaseActivity;
import com.quaretec.dulala.http.HttpAdapter;
import com.quaretec.dulala.http.OnResponseListener;
import com.quaretec.dulala.model.CommissionStatusBean;
import com.quaretec.dulala.ui.LoginActivity;
import com.quaretec.dulala.view.library.PullToRefreshBase;
import com.quaretec.dulala.view.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

/**
 * 功能：佣金状态订单
 */
public class CommissionStatusActivity extends BaseActivity {

    private ListView mListview;
    private PullToRefreshListView mPlistv;
    private CommissionStatusAdapter commissionStatusAdapter;
    /**
     * The same list object the adapter holds; it is refreshed in place by clear and addAll.
     */
    private List<CommissionStatusBean.DataBean> mlist = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_commission_status);
        mTitleView.setVisibility(View.VISIBLE);
        // The title starts empty; getCommissionStatus sets it from the type extra, so a type
        // outside 1 to 6 keeps it empty.
        mTitleView.setTitle("");
        assignViews();
        commissionStatusAdapter = new CommissionStatusAdapter(this, mlist);
        mListview.setAdapter(commissionStatusAdapter);
        getCommissionStatus();
    }

    /**
     * 获取订单佣金状态
     */
    public void getCommissionStatus() {
        // showDoing runs on every call, including pull-to-refresh, and onDone in the reply handler
        // closes it.
        showDoing("", false);
        Map<String, String> map = new LinkedHashMap<>();
        // A missing extra gives 0, which matches no case: the title stays empty and only
        // session_id is sent, with no commission_type key.
        int type = getIntent().getIntExtra("type", 0);
        switch (type) {
            // Each case sends its own number as text; for example, type 3 sets the title 已结算佣金 and
            // sends commission_type "3".
            case 1:
                mTitleView.setTitle("预计佣金");
                map.put("commission_type", 1 + "");
                break;
            case 2:
                mTitleView.setTitle("未结算佣金");
                map.put("commission_type", 2 + "");
                break;
            case 3:
                mTitleView.setTitle("已结算佣金");
                map.put("commission_type", 3 + "");
                break;
            case 4:
                mTitleView.setTitle("未提现佣金");
                map.put("commission_type", 4 + "");
                break;
            case 5:
                mTitleView.setTitle("已提现佣金");
                map.put("commission_type", 5 + "");
                break;
            case 6:
                mTitleView.setTitle("无效佣金");
                map.put("commission_type", 6 + "");
                break;
        }
        map.put("session_id", DllApplication.getInstance().getSpUtil().getString("sessionId"));
        String jsonStr = new JSONObject(map).toString();
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonStr);
        HttpAdapter.getService().getCommissionStatus(requestBody).enqueue(new OnResponseListener<CommissionStatusBean>(this) {
            @Override
            protected void onSuccess(CommissionStatusBean bean) {
                // onDone runs before the result check, so the progress started by showDoing ends
                // for every successful reply.
                onDone();
                if (bean.getResult() == 1) {
                    mlist.clear();
                    mlist.addAll(bean.getData());
                    commissionStatusAdapter.notifyDataSetChanged();
                } else if (bean.getResult() == 0) {
                    popToActivity(LoginActivity.class);
                }
            }
        });
    }

    private void assignViews() {
        mPlistv = findViewById(R.id.plistv);
        mListview = mPlistv.getRefreshableView();
        //设置listview的刷新模式只为下拉
        mPlistv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        //设置处理listview刷新的监听方法以实现下拉刷新
        mPlistv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Sends the same request as on create and reads the same type extra, so a pull
                // reloads the same category.
                getCommissionStatus();
                //延时1秒后结束刷新显示
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        mPlistv.onRefreshComplete();
                    }
                }, 1000);
            }
        });
    }

    /**
     * Binds each order of the category: order number, commission, price and creation time.
     */
    public class CommissionStatusAdapter extends BaseAdapter {

        private Context mContext;
        /**
         * The initial empty list is replaced in the constructor by the caller's list.
         */
        private List<CommissionStatusBean.DataBean> list = new ArrayList<>();

        public CommissionStatusAdapter(Context mContext, List<CommissionStatusBean.DataBean> list) {
            this.mContext = mContext;
            this.list = list;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int i) {
            // Unlike the order adapter, getItem returns the row and getItemId returns its
            // position.
            return list.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = null;
            if (convertView == null) {
                convertView = View.inflate(mContext, R.layout.item_type, null);
                //创建一个viewhold对象
                viewHolder = new ViewHolder();

                viewHolder.mSn = convertView.findViewById(R.id.sn);
                viewHolder.mCprice = convertView.findViewById(R.id.cprice);
                viewHolder.mPrice = convertView.findViewById(R.id.price);
                viewHolder.mTime = convertView.findViewById(R.id.time);
                //将viewholder绑定到converView
                convertView.setTag(viewHolder);
            } else {
                //直接复用缓存的convertView
                viewHolder = (ViewHolder) convertView.getTag();
            }
            // Prefixing "" converts the value to text; a null order_sn shows as "null".
            viewHolder.mSn.setText("" + list.get(position).getOrder_sn());
            // For example, commission 3.5 and price 20 show as "佣金+3.5" and "20元".
            viewHolder.mCprice.setText("佣金+" + list.get(position).getCommission());
            viewHolder.mPrice.setText(list.get(position).getPrice() + "元");
            viewHolder.mTime.setText("" + list.get(position).getCreated_at());
            return convertView;
        }

        //定义一个viewholder
        class ViewHolder {
            private TextView mSn;
            private TextView mCprice;
            private TextView mPrice;
            private TextView mTime;
        }
    }
}
