/*
 * Shows the session's commission payment log as a pull-to-refresh list. Each row shows an entry's
 * order number, pay time and commission amount. On create, and again on each pull from the top,
 * getData posts the session id. A result of 1 replaces the shared list contents and notifies the
 * adapter. The refresh indicator is closed on a fixed one-second timer, not when the reply
 * arrives.
 */
package com.quaretec.dulala.ui.membercenter;

import android.annotation.SuppressLint;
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
import com.quaretec.dulala.model.CommissionOrderBean;
import com.quaretec.dulala.view.library.PullToRefreshBase;
import com.quaretec.dulala.view.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

public class PayDtailActivity extends BaseActivity {

    private ListView mListv;
    private PayDtailAdapter payDtailAdapter;
    private PullToRefreshListView mPlistv;
    /**
     * Shared with payDtailAdapter, so it must be refilled in place rather than reassigned.
     */
    private List<CommissionOrderBean.DataBean> mlist = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
setContentView(R.layout.activity_pay_dtail);
        mTitleView.setVisibility(View.VISIBLE);
        mTitleView.setTitle("佣金支付明细");
        assignViews();
        payDtailAdapter = new PayDtailAdapter(this,mlist);
        mListv.setAdapter(payDtailAdapter);
        getData();

    }

    private void assignViews() {
        mPlistv = (PullToRefreshListView) findViewById(R.id.plistv);
        // Only pulling down from the start triggers a refresh; there is no pull-up loading of
        // further pages.
        mPlistv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mListv = mPlistv.getRefreshableView();
        mPlistv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                //刷新要执行的代码
                getData();
                // onRefreshComplete is posted 1000 ms after the request starts, whether or not the
                // reply has come back by then.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mPlistv.onRefreshComplete();
                    }
                }, 1000);
            }
        });
    }

    public void getData(){
        Map<String, String> params = new LinkedHashMap<>();
        params.put("session_id", DllApplication.getInstance().getSpUtil().getString("sessionId"));
        JSONObject jsonObject = new JSONObject(params);
        String json = jsonObject.toString();
        RequestBody requestBody = RequestBody.create(
                MediaType.parse("application/json; charset=utf-8"), json);
        HttpAdapter.getService().getCommissionLog(requestBody).enqueue(new OnResponseListener<CommissionOrderBean>(this) {
            @Override
            protected void onSuccess(CommissionOrderBean orderBean) {
                 // Only result 1 clears the progress state and swaps the rows. Other results leave
                 // the list as it was.
                 if(orderBean.getResult()==1){
                     onDone();
                     mlist.clear();
                     mlist.addAll(orderBean.getData());
                     payDtailAdapter.notifyDataSetChanged();
                }else if(orderBean.getResult()==0){

                }else if(orderBean.getResult()==2){

                }
            }
        });
    }


    /**
     * Builds one row per log entry, reading the entry at position i straight from the shared list.
     */
    class PayDtailAdapter extends BaseAdapter {
        private Context context;
        private List<CommissionOrderBean.DataBean> list;



        public PayDtailAdapter(Context context, List<CommissionOrderBean.DataBean> list) {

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

        @Override
        @SuppressLint("ResourceAsColor")
        public View getView(final int i, View view, ViewGroup viewGroup) {
            ViewHolder holder;
            if (view == null) {
                view = View.inflate(mContext, R.layout.item_pay_detail, null);
                holder = new ViewHolder();
                holder.mName = (TextView) view.findViewById(R.id.name);
                holder.mTime = (TextView) view.findViewById(R.id.time);
                holder.mPrice = (TextView) view.findViewById(R.id.price);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            // The order number and pay time come from each entry's nested order object. The
            // commission amount is passed to setText unchanged.
            holder.mName.setText(list.get(i).getOrder().getOrder_sn());
            holder.mTime.setText(list.get(i).getOrder().getPay_time());
            holder.mPrice.setText(list.get(i).getCommission_amount());
            return view;
        }
        class ViewHolder {
            private TextView mName;
            private TextView mTime;
            private TextView mPrice;
        }
    }
}
