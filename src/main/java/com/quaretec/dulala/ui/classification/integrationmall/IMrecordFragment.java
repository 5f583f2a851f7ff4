/*
 * Shows the user's points usage records in a list that refreshes when pulled down. getData posts
 * the stored session id, and on a result of 1 it replaces the contents of mlist and tells
 * RecordAdapter to redraw. RecordAdapter reads that same list instance, so no copy is needed. Data
 * loads when the view is created, on each pull-down and each time the fragment is shown after
 * being hidden.
 */
package com.quaretec.dulala.ui.classification.integrationmall;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.quaretec.dulala.R;
import com.quaretec.dulala.app.DllApplication;
import com.quaretec.dulala.base.BaseFragment;
import com.quaretec.dulala.http.HttpAdapter;
import com.quaretec.dulala.http.OnResponseListener;
import com.quaretec.dulala.model.IMRecordBean;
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
 * 积分使用记录
 */
public class IMrecordFragment extends BaseFragment {


    private View view;
    private PullToRefreshListView mPrlv;
    private ListView mRlv;
    /**
     * RecordAdapter receives this exact instance, so filling it in place and then notifying the
     * adapter is enough to update the rows.
     */
    private  List<IMRecordBean.DataBeanX.DataBean> mlist = new ArrayList<>();
    private RecordAdapter recordAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_imrecord, container, false);
        assignViews();
        getData();
        return view;
    }

    private void assignViews() {
        mPrlv = (PullToRefreshListView) view.findViewById(R.id.plistv);
        //添加模式
        mPrlv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        //拿到实际的ListView
        mRlv = mPrlv.getRefreshableView();
        recordAdapter = new RecordAdapter(getActivity(), mlist);
        mRlv.setAdapter(recordAdapter);

        mPrlv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                getData();
                //1秒后结束刷新状态
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mPrlv.onRefreshComplete();
                    }
                }, 1000);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            }
        });

    }

    /**
     * 获取数据
     *
     */
    public void getData() {
        // The progress indicator starts with an empty message. onDone in the response callback is
        // what closes it.
        showDoing("", false);
        Map<String, String> paramsMap = new LinkedHashMap<>();
        paramsMap.put("session_id", DllApplication.getInstance().getSpUtil().getString("sessionId"));
        JSONObject jsonObject = new JSONObject(paramsMap);
        String jsonStr = jsonObject.toString();
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonStr);
        HttpAdapter.getService().getIMIntegrationConsumptionDetail(requestBody).enqueue(new OnResponseListener<IMRecordBean>(getActivity()) {
            @Override
            protected void onSuccess(IMRecordBean bean) {
                // onDone runs before the result check, so the indicator closes whatever the result
                // is.
                onDone();
                // Any result other than 1 leaves the rows from the previous load on screen.
                if (bean.getResult() == 1) {
                    mlist.clear();
                    mlist.addAll( bean.getData().getData());
                    recordAdapter.notifyDataSetChanged();
                }
            }

        });
    }

    class RecordAdapter extends BaseAdapter {

        private Context context;

        private List<IMRecordBean.DataBeanX.DataBean> list;

        public RecordAdapter(Context context, List<IMRecordBean.DataBeanX.DataBean> list) {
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
        public View getView(final int i, View view, ViewGroup viewGroup) {
            ViewHolder holder = null;
            // A new row is inflated only when there is no view to reuse. A reused row takes its
            // holder back from the tag, so lookups happen once per row.
            if (view == null) {
                view = View.inflate(mContext, R.layout.item_imrecord, null);

                holder = new ViewHolder();
                holder.mTvTime = (TextView) view.findViewById(R.id.tv_time);
                holder.mTvInfo = (TextView) view.findViewById(R.id.tv_info);
                holder.mTvNum = (TextView) view.findViewById(R.id.tv_num);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }

            // Joining with "" turns each value into text, and a null value shows as "null".
            holder.mTvTime.setText("" + list.get(i).getCreated_at());
            holder.mTvInfo.setText("" + list.get(i).getDesc());
            // Points are shown as a deduction; for example, a point value of 50 appears as "- 50".
            holder.mTvNum.setText("- " + list.get(i).getPoint());

            return view;
        }

        class ViewHolder {
            private TextView mTvTime, mTvInfo, mTvNum;
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            getData();// 获取数据
        }
    }
}
