/*
 * Shows the goods of one sale activity in a vertical list, split across two tabs by each good's
 * status. onCreate builds the views, highlights the first tab, attaches an adapter over list1,
 * then posts a JSON request. On success the full response goes into list, and the rows matching
 * the adapter's current type are copied into list1. Tapping a tab recolors both headers, filters
 * list into list1 by status 100 or 0, and installs a fresh adapter set to that status. A row's
 * button opens GoodsDetailsActivity for that good.
 */
package com.quaretec.dulala.ui.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.quaretec.dulala.R;
import com.quaretec.dulala.app.DllApplication;
import com.quaretec.dulala.base.BaseActivity;
import com.quaretec.dulala.http.HttpAdapter;
import com.quaretec.dulala.http.OnResponseListener;
import com.quaretec.dulala.model.ActivityDetailsBean;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

/**
 * Handles clicks on the two tab headers itself, so both headers register this activity as their
 * listener in assignViews.
 */
public class SecKillActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout mLinearYkq;
    private TextView mTvYkq;
    private View mLineYkq;
    private LinearLayout mLinearDkq;
    private TextView mTvDkq;
    private View mLineDkq;
    private RecyclerView mRlv;
    /**
     * Holds every good from the last successful response, unfiltered; tab switches filter from
     * here without a new request.
     */
    private List<ActivityDetailsBean.DataBean.GoodslistBean> list = new ArrayList<>();
    private RlvAdapter rlvAdapter;
    /**
     * The single filtered list that every adapter built by setRlv reads, so refilling it changes
     * what the live adapter shows.
     */
    private List<ActivityDetailsBean.DataBean.GoodslistBean> list1 = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sec_kill);
        mTitleView.setVisibility(View.VISIBLE);
        mTitleView.setTitle("今日抢购");
        assignViews();
        // The first tab starts highlighted, which matches the adapter's default type of 100.
        mLineYkq.setBackgroundResource(R.color.mm_red);
        mLineDkq.setBackgroundResource(R.color.list_divider);
        mTvYkq.setTextColor(getResources().getColor(R.color.mm_red));
        mTvDkq.setTextColor(getResources().getColor(R.color.color_333333));
        // Must run before getActiveList so rlvAdapter exists when the response arrives; the
        // adapter holds list1, the first tab's subset.
        setRlv(list1);
        getActiveList("65");
    }


    /**
     * Looks up the tab headers and list, and makes both headers call onClick; it must run before
     * anything touches these fields.
     */
    private void assignViews() {
        mLinearYkq = (LinearLayout) findViewById(R.id.linear_ykq);
        mTvYkq = (TextView) findViewById(R.id.tv_ykq);
        mLineYkq = findViewById(R.id.line_ykq);
        mLinearDkq = (LinearLayout) findViewById(R.id.linear_dkq);
        mTvDkq = (TextView) findViewById(R.id.tv_dkq);
        mLineDkq = findViewById(R.id.line_dkq);
        mRlv = (RecyclerView) findViewById(R.id.rlv);
        mLinearYkq.setOnClickListener(this);
        mLinearDkq.setOnClickListener(this);
    }

    /**
     * Builds a new layout manager and adapter on each call, so the new adapter's type starts again
     * at 100 until setType changes it.
     */
    public void setRlv(List<ActivityDetailsBean.DataBean.GoodslistBean> list1) {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        mRlv.setLayoutManager(linearLayoutManager);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rlvAdapter = new RlvAdapter(this, list1);
        mRlv.setAdapter(rlvAdapter);
    }

    public void getActiveList(String id) {
        // A LinkedHashMap keeps the keys in insertion order, so the JSON body lists session_id
        // before id.
        Map<String, Object> map = new LinkedHashMap<>();
        // Sends the session id saved in shared preferences under "sessionId" with each request.
        map.put("session_id", DllApplication.getInstance().getSpUtil().getString("sessionId"));
        map.put("id", id);
        JSONObject jsonObject = new JSONObject(map);
        String jsonString = jsonObject.toString();
        // Sends the map as a UTF-8 JSON body rather than form fields.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                jsonString);
        HttpAdapter.getService()
                .getActivityDetails(body)
                .enqueue(new OnResponseListener<ActivityDetailsBean>(this) {
                    @Override
                    protected void onSuccess(ActivityDetailsBean activityDetailsBean) {
                        if (activityDetailsBean.getResult() == 1) {
                            // Refills the lists in place rather than replacing them, because the
                            // current adapter keeps a reference to list1 and
                            // notifyDataSetChanged only redraws what that reference holds. list1
                            // gets the rows of the tab shown now, the adapter's type.
                            list.clear();
                            list.addAll(activityDetailsBean.getData().getGoodslist());
                            // Filters by the tab now shown, so a response that arrives after a tab
                            // switch still fills that tab.
                            getTypeList(list, rlvAdapter.type);
                            rlvAdapter.notifyDataSetChanged();
                        } else {
                            activityDetailsBean.getResult();
                        }
                    }
                });
    }


    @Override
    public void onClick(View v) {
        // Both cases follow one pattern: swap the red and grey colors between the headers,
        // refilter into list1, then rebuild the adapter.
        switch (v.getId()) {
            case R.id.linear_ykq:
                mTvYkq.setTextColor(getResources().getColor(R.color.mm_red));
                mTvDkq.setTextColor(getResources().getColor(R.color.color_333333));
                mLineYkq.setBackgroundResource(R.color.mm_red);
                mLineDkq.setBackgroundResource(R.color.list_divider);
                // getTypeList returns list1 itself, so the new adapter wraps the same object the
                // next response will refill.
                setRlv(getTypeList(list, 100));
                rlvAdapter.setType(100);
                break;
            case R.id.linear_dkq:
                mLineDkq.setBackgroundResource(R.color.mm_red);
                mLineYkq.setBackgroundResource(R.color.list_divider);
                mTvDkq.setTextColor(getResources().getColor(R.color.mm_red));
                mTvYkq.setTextColor(getResources().getColor(R.color.color_333333));
                setRlv(getTypeList(list, 0));
                // Without this call the fresh adapter keeps type 100, and the status-0 rows it
                // holds would fail the check in onBindViewHolder.
                rlvAdapter.setType(0);
                break;
        }
    }

    /**
     * Clears list1 and copies in, in their original order, the goods whose status equals the given
     * value. For example, statuses [100, 0, 100] with status 100 give the first and third goods.
     * An empty source leaves list1 empty.
     */
    private List<ActivityDetailsBean.DataBean.GoodslistBean> getTypeList(List<ActivityDetailsBean.DataBean.GoodslistBean> list, int status) {
        list1.clear();
        for (int i = 0; i < list.size(); i++) {
            if (status == list.get(i).getStatus()) {
                list1.add(list.get(i));
            }
        }
        return list1;
    }

    /**
     * An inner class, so its click handler can call the activity's startActivity directly.
     */
    class RlvAdapter extends RecyclerView.Adapter<RlvAdapter.ViewHolder> {
        private Context context;
        private List<ActivityDetailsBean.DataBean.GoodslistBean> list = new ArrayList<>();
        /**
         * The status this adapter binds; onBindViewHolder fills a row only when the good's status
         * equals it.
         */
        private int type = 100;

        public void setType(int type) {
            this.type = type;
        }

        public RlvAdapter(Context context, List<ActivityDetailsBean.DataBean.GoodslistBean> list) {
            this.context = context;
            this.list = list;
        }

        @NonNull
        @Override
        public RlvAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Inflates with attachToRoot false because RecyclerView attaches the row view itself.
            View view = LayoutInflater.from(context).inflate(R.layout.item_ms_1, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
            if (type == list.get(position).getStatus()) {
                // Calls Picasso only when the URL is non-null and non-empty.
                if (list.get(position).getImageUrl() != null && !"".equals(list.get(position).getImageUrl())) {
                    Picasso.with(context)
                            .load(list.get(position).getImageUrl())
                            .into(holder.mImg);
                }
                holder.mName.setText(list.get(position).getCommodityTitle());
                holder.mPrice.setText("¥ " + list.get(position).getPrice());
                // The bar's maximum is getNumaActivities and its progress is getNumaActive, so the
                // bar fills in the ratio of those two values.
                holder.mProgressbar.setMax(list.get(position).getNumaActivities());
                holder.mProgressbar.setProgress(list.get(position).getNumaActive());
                holder.mNum.setText("已抢购" + list.get(position).getPercentage() + "件");
                // Multiplies before dividing so the integer division keeps the whole percent. For
                // example, 31 * 100 / 120 = 3100 / 120 = 25, which shows "25%".
                holder.mTvprogress.setText(((list.get(position).getNumaActive()) * 100 / (list.get(position).getNumaActivities())) + "%");
                holder.mQiang.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, GoodsDetailsActivity.class);
                        // The position was captured when the row was bound, so the id comes from
                        // the good at that index in this adapter's list.
                        intent.putExtra("id", list.get(position).getGood_id());
                        // Passes type 1 with the id to GoodsDetailsActivity.
                        intent.putExtra("type", 1);
                        startActivity(intent);
                    }
                });
            }
        }

        @Override
        public int getItemCount() {
            // Counts every entry of the wrapped list.
            return list.size();
        }

        /**
         * Finds each row's child views once, when the row is created, so binding does not repeat
         * the lookups.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            private LinearLayout mLinear;
            private ImageView mImg;
            private TextView mName;
            private TextView mNum;
            private ProgressBar mProgressbar;
            private TextView mTvprogress;
            private TextView mPrice;
            private TextView mQiang;


            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                mLinear = (LinearLayout) itemView.findViewById(R.id.linear);
                mImg = (ImageView) itemView.findViewById(R.id.img);
                mName = (TextView) itemView.findViewById(R.id.name);
                mNum = (TextView) itemView.findViewById(R.id.num);
                mProgressbar = (ProgressBar) itemView.findViewById(R.id.progressbar);
                mTvprogress = (TextView) itemView.findViewById(R.id.tvprogress);
                mPrice = (TextView) itemView.findViewById(R.id.price);
                mQiang = (TextView) itemView.findViewById(R.id.qiang);
            }
        }
    }

}
