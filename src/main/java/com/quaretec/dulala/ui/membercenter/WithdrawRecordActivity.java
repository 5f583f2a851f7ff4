/*
 * Lists the user's withdrawal records, filtered by five status tabs and refreshable by pulling
 * down. Each tab maps to a type index from 0 to 4. onClick clears every tab's highlight, marks the
 * tapped tab, stores its index in type and calls getData. getData posts the session id plus an
 * optional status, and on a result of 1 refills mlist in place, the same list object the adapter
 * displays, then notifies the adapter. Pull-to-refresh reruns getData with the stored type, and
 * the loading dialog opened before each request is closed in the response callbacks.
 */
package com.quaretec.dulala.ui.membercenter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.quaretec.dulala.R;
import com.quaretec.dulala.app.DllApplication;
import com.quaretec.dulala.base.BaseActivity;
import com.quaretec.dulala.http.HttpAdapter;
import com.quaretec.dulala.http.OnResponseListener;
import com.quaretec.dulala.model.WithdrawDetailBean;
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

public class WithdrawRecordActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout mLinearQuanbu;
    private TextView mTvQuanbu;
    private View mLineQuanbu;
    private LinearLayout mLinearDsh;
    private TextView mTvDsh;
    private View mLineDsh;
    private LinearLayout mLinearDdk;
    private TextView mTvDdk;
    private View mLineDdk;
    private LinearLayout mLinearYdk;
    private TextView mTvYdk;
    private View mLineYdk;
    private LinearLayout mLinearWx;
    private TextView mTvWx;
    private View mLineWx;
    private PullToRefreshListView mpListv;
    private ListView mListv;
    /**
     * Shared by reference with the adapter; getData clears and refills this same object instead of
     * assigning a new list, which is what lets notifyDataSetChanged show the new rows.
     */
    private List<WithdrawDetailBean.DataBean> mlist = new ArrayList<>();
    private WithdrawRecordAdapter withdrawRecordAdapter;

    /**
     * Index of the selected tab, 0 to 4, kept so that pull-to-refresh reloads with the same status
     * filter.
     */
    private int type = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdraw_record);
        mTitleView.setVisibility(View.VISIBLE);
        mTitleView.setTitle("我的提现");
        assignViews();
        // The dialog opened here is closed by onDone in getData, on every reply and on a failed
        // request.
        showDoing("",false);
        // The adapter is attached before the first request, so it already exists when getData's
        // callback notifies it; mListv is set by assignViews, which must run first.
        withdrawRecordAdapter = new WithdrawRecordAdapter(this, mlist);
        mListv.setAdapter(withdrawRecordAdapter);
        getData(type);
        // The initial highlight on the all tab matches the starting type of 0.
        mTvQuanbu.setTextColor(getResources().getColor(R.color.mm_red));
        mLineQuanbu.setBackgroundResource(R.color.mm_red);
    }

    private void assignViews() {
        mLinearQuanbu = (LinearLayout) findViewById(R.id.linear_quanbu);
        mTvQuanbu = (TextView) findViewById(R.id.tv_quanbu);
        mLineQuanbu = findViewById(R.id.line_quanbu);
        mLinearDsh = (LinearLayout) findViewById(R.id.linear_dsh);
        mTvDsh = (TextView) findViewById(R.id.tv_dsh);
        mLineDsh = findViewById(R.id.line_dsh);
        mLinearDdk = (LinearLayout) findViewById(R.id.linear_ddk);
        mTvDdk = (TextView) findViewById(R.id.tv_ddk);
        mLineDdk = findViewById(R.id.line_ddk);
        mLinearYdk = (LinearLayout) findViewById(R.id.linear_ydk);
        mTvYdk = (TextView) findViewById(R.id.tv_ydk);
        mLineYdk = findViewById(R.id.line_ydk);
        mLinearWx = (LinearLayout) findViewById(R.id.linear_wx);
        mTvWx = (TextView) findViewById(R.id.tv_wx);
        mLineWx = findViewById(R.id.line_wx);
        mpListv = (PullToRefreshListView) findViewById(R.id.listv);
        mLinearQuanbu.setOnClickListener(this);
        mLinearDsh.setOnClickListener(this);
        mLinearDdk.setOnClickListener(this);
        mLinearYdk.setOnClickListener(this);
        mLinearWx.setOnClickListener(this);

        mListv = mpListv.getRefreshableView();
        // PULL_FROM_START enables only pull-down refresh at the top of the list; there is no
        // pull-up loading.
        mpListv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mpListv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                showDoing("",false);
                getData(type);
                // The pull indicator is hidden after a fixed 1000 ms whether or not the reply has
                // arrived; the loading dialog stays until getData's callback calls onDone.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mpListv.onRefreshComplete();
                    }
                }, 1000);
            }
        });
    }

    // Tab index to status filter; tab 0 sends no filter
    public void getData(int type) {
        Map<String, String> linkmap = new LinkedHashMap<>();
        // Example: tab 2 sends status "1" and tab 4 sends "-1"; any index outside 0 to 4 also adds
        // no status.
        switch (type) {
            case 0:
                break;
            case 1:
                linkmap.put("status", "0");
                break;
            case 2:
                linkmap.put("status", "1");
                break;
            case 3:
                linkmap.put("status", "2");
                break;
            case 4:
                linkmap.put("status", "-1");
                break;
        }
        linkmap.put("session_id", DllApplication.getInstance().getSpUtil().getString("sessionId"));
        JSONObject jsonObject = new JSONObject(linkmap);
        String jsonParams = jsonObject.toString();
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonParams);
        HttpAdapter.getService().getWithdrawalDetails(body).enqueue(new OnResponseListener<WithdrawDetailBean>(this) {
            @Override
            protected void onSuccess(WithdrawDetailBean withdrawDetailBean) {
                onDone();
                if (withdrawDetailBean.getResult() == 1) {
                    // Clearing and refilling in place keeps the adapter's reference valid; a
                    // result other than 1 or 0 leaves the current rows as they are.
                    mlist.clear();
                    mlist.addAll(withdrawDetailBean.getData());
                    withdrawRecordAdapter.notifyDataSetChanged();
                } else if (withdrawDetailBean.getResult() == 0) {
                    popToActivity(LoginActivity.class);
                }
            }

            @Override
            protected void onRequestFailure() {
                // A failed request still closes the dialog opened by the caller, so it does not
                // stay on screen.
                onDone();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // All tabs are reset before the tapped one is highlighted, so exactly one tab shows the
        // selected color after any tap on a tab.
        resetTab();
        showDoing("",false);
        switch (v.getId()) {
            case R.id.linear_quanbu:
                mTvQuanbu.setTextColor(getResources().getColor(R.color.mm_red));
                mLineQuanbu.setBackgroundResource(R.color.mm_red);
                type = 0;
                break;
            case R.id.linear_dsh:
                mTvDsh.setTextColor(getResources().getColor(R.color.mm_red));
                mLineDsh.setBackgroundResource(R.color.mm_red);
                type = 1;
                break;
            case R.id.linear_ddk:
                mTvDdk.setTextColor(getResources().getColor(R.color.mm_red));
                mLineDdk.setBackgroundResource(R.color.mm_red);
                type = 2;
                break;
            case R.id.linear_ydk:
                mTvYdk.setTextColor(getResources().getColor(R.color.mm_red));
                mLineYdk.setBackgroundResource(R.color.mm_red);
                type = 3;
                break;
            case R.id.linear_wx:
                mTvWx.setTextColor(getResources().getColor(R.color.mm_red));
                mLineWx.setBackgroundResource(R.color.mm_red);
                type = 4;
                break;
        }
        getData(type);
    }

    /**
     * Restores all five tabs to the unselected look: text color color_333333 and a list_divider
     * underline.
     */
    private void resetTab() {
        mTvQuanbu.setTextColor(getResources().getColor(R.color.color_333333));
        mTvDsh.setTextColor(getResources().getColor(R.color.color_333333));
        mTvDdk.setTextColor(getResources().getColor(R.color.color_333333));
        mTvYdk.setTextColor(getResources().getColor(R.color.color_333333));
        mTvWx.setTextColor(getResources().getColor(R.color.color_333333));

        mLineQuanbu.setBackgroundResource(R.color.list_divider);
        mLineDsh.setBackgroundResource(R.color.list_divider);
        mLineDdk.setBackgroundResource(R.color.list_divider);
        mLineYdk.setBackgroundResource(R.color.list_divider);
        mLineWx.setBackgroundResource(R.color.list_divider);
    }


    /**
     * Rows are read directly from the list passed in, which is mlist. getItem returns null and
     * getItemId returns 0 for every position.
     */
    class WithdrawRecordAdapter extends BaseAdapter {
        private Context context;
        private List<WithdrawDetailBean.DataBean> list;

        public WithdrawRecordAdapter(Context context, List<WithdrawDetailBean.DataBean> list) {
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

        @SuppressLint("ResourceAsColor")
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A row is inflated only when there is no recycled view; its holder is stored as the
            // view's tag, so reused rows skip the findViewById lookups.
            if (convertView == null) {
                convertView = View.inflate(mContext, R.layout.item_withdraw_detail, null);
                holder = new ViewHolder();
                holder.mName = (TextView) convertView.findViewById(R.id.name);
                holder.mAmounts = (TextView) convertView.findViewById(R.id.amounts);
                holder.mDate = (TextView) convertView.findViewById(R.id.date);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // All three texts are set on every bind, so a recycled row never keeps values from its
            // previous position.
            holder.mName.setText(list.get(position).getType_name());
            holder.mAmounts.setText(list.get(position).getAmounts());
            holder.mDate.setText(list.get(position).getCreated_at());
            return convertView;
        }

        class ViewHolder {
            private TextView mName;
            private TextView mAmounts;
            private TextView mDate;
        }
    }
}
