/*
 * Shows the user's income records in a pull-to-refresh list that is paged from the server.
 * onCreate sets up the title bar and the list, then requests page 1. Pull-down requests page 1
 * again, and pull-up requests the page after the current one. A response with result 1 fills or
 * extends mlist, which the adapter reads directly, and sets the pull mode by whether that page was
 * empty; result 0 sends the user to the login screen. Each row shows an order number, a date and a
 * signed, coloured amount.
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
import com.quaretec.dulala.model.IncomeBreakdownBean;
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
 * 收入明细(账户余额)
 */
public class AccountBalanceActivity extends BaseActivity {


    private PullToRefreshListView mAccbalPrlv;

    /**
     * Sent as income_type on every request; this class assigns it only here, so each request
     * carries an empty string.
     */
    private String search="";
    /**
     * Paging starts at 1. A page-1 response replaces the list and any higher page is appended to
     * it. It holds the last page whose response had result 1.
     */
    private int page=1;
    private AccountBalanceAdapter accountBalanceAdapter;
    /**
     * Shared by reference with the adapter, which reads it on every getCount and getView call, so
     * it must be changed in place and followed by notifyDataSetChanged, never replaced with a new
     * list.
     */
    private List<IncomeBreakdownBean.DataBeanX.DataBean> mlist=new ArrayList<>();
    private ListView mListv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_balance);
        mTitleView.setVisibility(View.VISIBLE);
        mTitleView.setTitle("收入明细");
        mTitleView.setRightLayoutVisible(true);
        mTitleView.setRightTextVisible(true);
        mTitleView.setTvRight("筛选");
        assignViews();
        getData(search,page);
    }

    /**
     *  初始化listview
     */
    private void assignViews() {


        mAccbalPrlv = (PullToRefreshListView) findViewById(R.id.accbal_prlv);
        mListv = mAccbalPrlv.getRefreshableView();
        accountBalanceAdapter = new AccountBalanceAdapter(this,mlist);
        mListv.setAdapter(accountBalanceAdapter);

        // OnRefreshListener2 gives separate callbacks for pulling from the top and from the
        // bottom; which of them can fire depends on the mode set after each successful load.
        mAccbalPrlv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // page is set to 1 here and passed on, and a page-1 response clears the list
                // before adding, so the reload replaces rows rather than duplicating them.
                page=1;
                getData(search, page);
                // The refresh indicator is closed after a fixed second rather than when the
                // response arrives, so a slow response can land after it has gone.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mAccbalPrlv.onRefreshComplete();
                    }
                }, 1000);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The next page is asked for, and page advances only when its response has result
                // 1, so a failed load-more asks for the same page again. An empty later page still
                // leaves it advanced, and the next pull-down resets it to 1.
                getData(search, page + 1);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mAccbalPrlv.onRefreshComplete();
                    }
                }, 1000);
            }
        });

    }

    /**
     * @param income_type 收入类型
     */
    public void getData(String income_type, final int page){

        // The request body is a JSON object of page, income_type and session_id, the last read
        // from the app's stored preferences under sessionId.
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("page", page);
        map.put("income_type", income_type);
        map.put("session_id", DllApplication.getInstance().getSpUtil().getString("sessionId"));


        JSONObject json = new JSONObject(map);
        String jsonStr = json.toString();

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonStr);
        // The call is queued, so getData returns at once and the list changes only inside
        // onSuccess.
        HttpAdapter.getService().getIncomeBreakdown(body).enqueue(new OnResponseListener<IncomeBreakdownBean>(this) {
            @Override
            protected void onSuccess(IncomeBreakdownBean data) {

                if (data.getResult()==1){

                    onDone();
                    // Copying the parameter here, after result 1, is what advances paging on
                    // pull-up: from page 2 a pull-up asks for 3, and page becomes 3 only when that
                    // response succeeds.
                    AccountBalanceActivity.this.page = page;

                    // An empty page leaves only pull-down, which stops further load-more until a
                    // refresh restores BOTH.
                    if (page==1){
                        mlist.clear();
                        if (data.getData().getData().size()==0){
                            mAccbalPrlv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        }else{
                            mAccbalPrlv.setMode(PullToRefreshBase.Mode.BOTH);
                        }
                    }else{
                        if (data.getData().getData().size()==0){
                            mAccbalPrlv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        }else{
                            mAccbalPrlv.setMode(PullToRefreshBase.Mode.BOTH);
                        }
                    }
                    // Rows are appended after the optional clear, so page 1 yields only its own
                    // rows and page 3 adds its rows below those of pages 1 and 2.
                    mlist.addAll(data.getData().getData());
                    accountBalanceAdapter.notifyDataSetChanged();

                }else if(data.getResult()==0){
                    // Result 0 leads to the login screen; any other result changes nothing and
                    // leaves the list and page as they were.
                    popToActivity(LoginActivity.class);
                }

            }
        });
    }

    /**
     * Row adapter over the activity's mlist; getCount is the list size, so new rows appear only
     * after notifyDataSetChanged.
     */
    class AccountBalanceAdapter extends BaseAdapter{

        private Context context;
        private List<IncomeBreakdownBean.DataBeanX.DataBean> list;

        public AccountBalanceAdapter(Context context,List<IncomeBreakdownBean.DataBeanX.DataBean> list) {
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
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder holder = null;

            // A new view is inflated and its text views cached in a ViewHolder tag only when no
            // recycled view is offered; otherwise the tag gives back the cached views.
            if (convertView==null){
                convertView = View.inflate(mContext, R.layout.item_account_balance, null);
                holder = new ViewHolder();
                holder.mOrderId = (TextView) convertView.findViewById(R.id.orderid);//订单ID
                holder.mDate = (TextView) convertView.findViewById(R.id.date);//日期
                holder.mChange = (TextView) convertView.findViewById(R.id.change);//变更情况
                convertView.setTag(holder);
            }else{
                holder = (ViewHolder) convertView.getTag();
            }


            // Appending an empty string turns the order number into text, whatever its type.
            holder.mOrderId.setText(list.get(position).getOrder_sn()+"");
            holder.mDate.setText(list.get(position).getCreated_at());
            // The sign is read from the amount's first character: "-12.50" is shown as it is in
            // red, while "30.00" becomes "+ 30.00" in green.
            String firstChar = list.get(position).getAmount().substring(0, 1);
            if ("-".equals(firstChar)){
                holder.mChange.setText(""+list.get(position).getAmount());
                holder.mChange.setTextColor(context.getResources().getColor(R.color.mm_red));
            }else {
                holder.mChange.setText("+ "+list.get(position).getAmount());
                holder.mChange.setTextColor(context.getResources().getColor(R.color.green_color2));
            }

            return convertView;
        }

        class ViewHolder{
            private TextView mOrderId;
            private TextView mDate;
            private TextView mYue;
            private TextView mChange;
        }

    }

}
