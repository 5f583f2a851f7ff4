/*
 * Shows balance change records under three tabs, linear_quanbu, linear_shouru and linear_zhichu,
 * which map to record_type 0, 1 and 2. onCreate and each tab click go through selectData.
 * selectData resets all tab styles, highlights the chosen one, shows progress and calls getDetail.
 * getDetail's response replaces the whole shared mlist, so only the last tab's records are kept,
 * with no paging. Each row shows the change amount, coloured by its sign.
 */
package com.quaretec.dulala.ui.membercenter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.quaretec.dulala.R;
import com.quaretec.dulala.app.DllApplication;
import com.quaretec.dulala.base.BaseActivity;
import com.quaretec.dulala.http.HttpAdapter;
import com.quaretec.dulala.http.OnResponseListener;
import com.quaretec.dulala.model.BalanceBreakdownBean;
import com.quaretec.dulala.ui.LoginActivity;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

public class BalanceStatementActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Each tab has a container that takes the click, a label and an underline; all three are
     * restyled together by resetTab and selectData.
     */
    private LinearLayout mLinearQuanbu;
    private TextView mTvQuanbu;
    private View mLineQuanbu;
    private LinearLayout mLinearShouru;
    private TextView mTvShouru;
    private View mLineShouru;
    private LinearLayout mLinearZhichu;
    private TextView mTvZhichu;
    private View mLineZhichu;
    private ListView mListv;
    private BalanceStatementAdapter balanceStatementAdapter;
    /**
     * The same list instance is given to the adapter, so replacing its contents and calling
     * notifyDataSetChanged refreshes the rows.
     */
    private List<BalanceBreakdownBean.DataBean> mlist = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_balance_statement);
        mTitleView.setVisibility(View.VISIBLE);
        mTitleView.setTitle("余额明细");
        assignViews();
        // The screen opens on tab 0, which requests record_type "0".
        selectData(0);
    }

    private void assignViews() {
        mLinearQuanbu = (LinearLayout) findViewById(R.id.linear_quanbu);
        mTvQuanbu = (TextView) findViewById(R.id.tv_quanbu);
        mLineQuanbu = findViewById(R.id.line_quanbu);
        mLinearShouru = (LinearLayout) findViewById(R.id.linear_shouru);
        mTvShouru = (TextView) findViewById(R.id.tv_shouru);
        mLineShouru = findViewById(R.id.line_shouru);
        mLinearZhichu = (LinearLayout) findViewById(R.id.linear_zhichu);
        mTvZhichu = (TextView) findViewById(R.id.tv_zhichu);
        mLineZhichu = findViewById(R.id.line_zhichu);
        mListv = (ListView) findViewById(R.id.listv);
        mLinearQuanbu.setOnClickListener(this);
        mLinearShouru.setOnClickListener(this);
        mLinearZhichu.setOnClickListener(this);

        balanceStatementAdapter = new BalanceStatementAdapter(BalanceStatementActivity.this,mlist);
        mListv.setAdapter(balanceStatementAdapter);

        mListv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                BalanceBreakdownBean.DataBean dataBean = mlist.get(i);
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.linear_quanbu:
                selectData(0);
                break;
            case R.id.linear_shouru:
                selectData(1);
                break;
            case R.id.linear_zhichu:
                selectData(2);
                break;
        }
    }

    private void selectData(int type) {
        // All three tabs are reset first, so after the switch only the chosen tab stays
        // highlighted.
        resetTab();
        // The progress dialog shown here is dismissed by onDone in getDetail's handler, whatever
        // the result.
        showDoing("", false);
        switch (type) {
            case 0:
                mTvQuanbu.setTextColor(getResources().getColor(R.color.mm_red));
                mLineQuanbu.setBackgroundResource(R.color.mm_red);
                getDetail(0);
                break;
            case 1:
                mTvShouru.setTextColor(getResources().getColor(R.color.mm_red));
                mLineShouru.setBackgroundResource(R.color.mm_red);
                getDetail(1);
                break;
            case 2:
                mTvZhichu.setTextColor(getResources().getColor(R.color.mm_red));
                mLineZhichu.setBackgroundResource(R.color.mm_red);
                getDetail(2);
                break;
        }
    }
    /**
     * Sends the record type and session id as JSON. The result is used only in the callback, which
     * runs after the request finishes.
     */
    public void getDetail(int type) {
        Map<String, Object> params = new LinkedHashMap<>();
        // The type is sent as a string, for example "1" for the linear_shouru tab.
        params.put("record_type", type+"");
        params.put("session_id", DllApplication.getInstance().getSpUtil().getString("sessionId"));
        String json = new JSONObject(params).toString();
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        HttpAdapter.getService().getBalanceBreakdown(body).enqueue(new OnResponseListener<BalanceBreakdownBean>(this) {
            @Override
            protected void onSuccess(BalanceBreakdownBean bean) {
                onDone();
                if (bean.getResult() == 1) {
                    // Clearing before addAll replaces the previous tab's records instead of mixing
                    // them in.
                    mlist.clear();
                    mlist.addAll(bean.getData());
                    balanceStatementAdapter.notifyDataSetChanged();
                } else if (bean.getResult() == 0) {
                    // Result 0 returns to the login screen; other non-1 results keep the current
                    // list.
                    popToActivity(LoginActivity.class);
                }
            }
        });
    }



    /**
     * Puts every tab back to the unselected label colour and divider underline.
     */
    private void resetTab() {
        mTvQuanbu.setTextColor(getResources().getColor(R.color.color_333333));
        mTvShouru.setTextColor(getResources().getColor(R.color.color_333333));
        mTvZhichu.setTextColor(getResources().getColor(R.color.color_333333));
        mLineQuanbu.setBackgroundResource(R.color.list_divider);
        mLineShouru.setBackgroundResource(R.color.list_divider);
        mLineZhichu.setBackgroundResource(R.color.list_divider);
    }

    class BalanceStatementAdapter extends BaseAdapter {
        private Context context;
        private List<BalanceBreakdownBean.DataBean> list;

        public BalanceStatementAdapter(Context context, List<BalanceBreakdownBean.DataBean> list) {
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
        public View getView(final int position, View convertView, ViewGroup parent) {
            final ViewHolder viewHolder;
            if (convertView == null) {
                // View-holder pattern: the views are looked up once and cached in the tag, then
                // reused when the row is recycled.
                convertView = View.inflate(BalanceStatementActivity.this.mContext, R.layout.item_balance, null);
                viewHolder = new ViewHolder();
                viewHolder.mType = (TextView) convertView.findViewById(R.id.type);
                viewHolder.mYue = (TextView) convertView.findViewById(R.id.yue);
                viewHolder.mDate = (TextView) convertView.findViewById(R.id.date);
                viewHolder.mChange = (TextView) convertView.findViewById(R.id.change);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            viewHolder.mType.setText(list.get(position).getService_type_name());
            // The balance after the change is shown with a fixed label in front.
            viewHolder.mYue.setText("余额： "+list.get(position).getNew_money());
            viewHolder.mDate.setText(list.get(position).getUpdated_at());

            // The first character decides the style: "-12.00" is shown as is in red, while "12.00"
            // becomes "+ 12.00" in green.
            if ("-".equals(list.get(position).getChange_money().substring(0,1))) {
                viewHolder.mChange.setText(list.get(position).getChange_money());
                viewHolder.mChange.setTextColor(getResources().getColor(R.color.mm_red));
            }else {
                viewHolder.mChange.setText("+ "+list.get(position).getChange_money());
                viewHolder.mChange.setTextColor(getResources().getColor(R.color.green_color2));
            }
            return convertView;
        }
        class ViewHolder {
            private TextView mType;
            private TextView mYue;
            private TextView mDate;
            private TextView mChange;
        }
    }
}
