/*
 * Lists commission records requested with status "0" for the current session. Each row shows an
 * order number, its payment time and the commission amount. onCreate binds the adapter to mlist
 * and loads once, and pulling down from the top reloads. The adapter holds the same list object as
 * the activity, so getData refills that list in place and then calls notifyDataSetChanged to
 * redraw.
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

public class ToPayActivity extends BaseActivity {

    private PullToRefreshListView mPlistv;
    private ListView mListv;
    /**
     * Shared by reference with ToPayAdapter. It must be changed in place with clear and addAll,
     * never reassigned, or the adapter would keep drawing the old list.
     */
    private List<CommissionOrderBean.DataBean> mlist = new ArrayList<>();
    private ToPayAdapter toPayAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_to_pay);
        mTitleView.setVisibility(View.VISIBLE);
        mTitleView.setTitle("待支付佣金");
        assignViews();
        toPayAdapter = new ToPayAdapter(this, mlist);
        mListv.setAdapter(toPayAdapter);
        getData();
    }

    private void assignViews() {
        mPlistv = (PullToRefreshListView) findViewById(R.id.plistv);
        // Only pull-down is enabled, since every load fetches the whole list and no page number is
        // sent.
        mPlistv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mListv = mPlistv.getRefreshableView();

        mPlistv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                getData();
                // The refresh indicator is dismissed after a fixed 1000 ms, independent of when or
                // whether the response arrives.
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mPlistv.onRefreshComplete();
                    }
                }, 1000);
            }


        });


    }

    /**
     * Requests the unpaid (status "0") commission list for the session id stored in preferences.
     */
    public void getData() {
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("session_id", DllApplication.getInstance().getSpUtil().getString("sessionId"));
        params.put("status", "0");
        String content = new JSONObject(params).toString();
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), content);
        HttpAdapter.getService().getCommissionList(requestBody).enqueue(new OnResponseListener<CommissionOrderBean>(this) {
            @Override
            protected void onSuccess(CommissionOrderBean bean) {
                if (bean.getResult() == 1) {
                    onDone();
                    // Clearing before addAll makes each response replace the rows instead of
                    // appending. For example, refreshing a list of 3 records that now has 2 leaves
                    // 2 rows.
                    mlist.clear();
                    mlist.addAll(bean.getData());
                    toPayAdapter.notifyDataSetChanged();
                } else {
                    bean.getResult();
                }
            }

        });
    }

    /**
     * Renders the records of the shared list. getCount follows the list size, so rows appear only
     * after getData fills it.
     */
    class ToPayAdapter extends BaseAdapter {
        private Context context;
        private List<CommissionOrderBean.DataBean> list;

        public ToPayAdapter(Context context, List<CommissionOrderBean.DataBean> list) {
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
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // A recycled row already carries its ViewHolder in its tag, so findViewById runs only
            // when a new row is inflated.
            if (null == convertView) {
                viewHolder = new ViewHolder();
                convertView = View.inflate(mContext, R.layout.item_pay_detail, null);
                viewHolder.mName = (TextView) convertView.findViewById(R.id.name);
                viewHolder.mTime = (TextView) convertView.findViewById(R.id.time);
                viewHolder.mPrice = (TextView) convertView.findViewById(R.id.price);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            // Each row reads the nested order for its number and pay time, and the record itself
            // for the commission amount.
            viewHolder.mName.setText(list.get(position).getOrder().getOrder_sn());
            viewHolder.mTime.setText(list.get(position).getOrder().getPay_time());
            viewHolder.mPrice.setText(list.get(position).getCommission_amount());
            return convertView;
        }

        class ViewHolder {
            private TextView mName;
            private TextView mTime;
            private TextView mPrice;
        }


    }

}
