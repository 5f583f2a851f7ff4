/*
 * Shows a pull-to-refresh list of activities fetched from the server and lets the user act on each
 * row. onCreate binds an adapter to the shared list field and calls getData, and each pull from
 * the top calls getData again. getData posts the stored session id and, on result 1, refills that
 * list in place and notifies the adapter. Each row's button either opens the goods screen with the
 * row's type or, for type 5, calls getAppplyFor, which posts the same session id and toasts the
 * server's message.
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
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.quaretec.dulala.R;
import com.quaretec.dulala.app.DllApplication;
import com.quaretec.dulala.base.BaseActivity;
import com.quaretec.dulala.http.HttpAdapter;
import com.quaretec.dulala.http.OnResponseListener;
import com.quaretec.dulala.model.AcquisitionActivityBean;
import com.quaretec.dulala.model.ApplyForBean;
import com.quaretec.dulala.view.library.PullToRefreshBase;
import com.quaretec.dulala.view.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

public class ActivityRegistrationActivity extends BaseActivity {


    private PullToRefreshListView mPlistv;
    private ListView mListv;
    /**
     * The adapter holds this same instance, so the list must be changed in place with clear and
     * addAll rather than reassigned, or the adapter would keep showing the old rows.
     */
    private List<AcquisitionActivityBean.DataBean> mlist = new ArrayList<>();
    private ActivityRegistrationAdapter activityRegistrationAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registration);
        mTitleView.setVisibility(View.VISIBLE);
        mTitleView.setTitle("活动报名");

        assignViews();
        activityRegistrationAdapter = new ActivityRegistrationAdapter(ActivityRegistrationActivity.this, mlist);
        mListv.setAdapter(activityRegistrationAdapter);
        // Initial load; later reloads come only from the pull gesture.
        getData();
    }

    private void assignViews() {
        mPlistv = (PullToRefreshListView) findViewById(R.id.plistv);
        // Only a pull down from the top triggers a refresh; there is no pull-up paging.
        mPlistv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mListv = mPlistv.getRefreshableView();
        mPlistv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                getData();
                // Closes the refresh indicator one second after the pull, independent of when the
                // response arrives.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mPlistv.onRefreshComplete();
                    }
                }, 1000);
            }
        });
    }


    public void getData() {
        Map<String, String> map = new LinkedHashMap<>();
        // The session id read from shared preferences under sessionId is the only request field,
        // sent as session_id.
        map.put("session_id", DllApplication.getInstance().getSpUtil().getString("sessionId"));
        String paramsJson = new JSONObject(map).toString();
        final RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), paramsJson);

        HttpAdapter.getService().getAcquisitionActivity(body).enqueue(new OnResponseListener<AcquisitionActivityBean>(this) {
            @Override
            protected void onSuccess(AcquisitionActivityBean acquisitionActivityBean) {
                // Any result other than 1 leaves the current rows untouched.
                if (acquisitionActivityBean.getResult() == 1) {
                    onDone();
                    // Clearing and refilling the same instance keeps the adapter's reference
                    // valid; e.g. a response of 3 items after 5 shown leaves exactly 3 rows once
                    // notified.
                    mlist.clear();
                    mlist.addAll(acquisitionActivityBean.getData());
                    activityRegistrationAdapter.notifyDataSetChanged();

                }
            }
        });
    }

    /**
     * Sends the apply request with only the session id and toasts the server's msg whatever the
     * result; the empty-string prefix shows a null msg as the text null instead of failing.
     */
    public void getAppplyFor() {
        Map<String, String> map = new LinkedHashMap<>();
        map.put("session_id", DllApplication.getInstance().getSpUtil().getString("sessionId"));
        String paramsJson = new JSONObject(map).toString();
        final RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), paramsJson);

        HttpAdapter.getService().getApplyFor(body).enqueue(new OnResponseListener<ApplyForBean>(this) {
            @Override
            protected void onSuccess(ApplyForBean bean) {
                Toast.makeText(ActivityRegistrationActivity.this, "" + bean.getMsg(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Renders rows straight from the list it was given; getCount follows that list's size, so new
     * rows appear only after notifyDataSetChanged.
     */
    class ActivityRegistrationAdapter extends BaseAdapter {

        private Context context;
        private List<AcquisitionActivityBean.DataBean> list;

        public ActivityRegistrationAdapter(Context context, List<AcquisitionActivityBean.DataBean> list) {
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
        public View getView(final int postion, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // Inflates and looks up child views only for a new row; a recycled row reuses the
            // ViewHolder stored in its tag.
            if (convertView == null) {
                convertView = View.inflate(mContext, R.layout.item_activity_registration, null);
                viewHolder = new ViewHolder();
                viewHolder.mName = convertView.findViewById(R.id.name);
                viewHolder.mInfo = convertView.findViewById(R.id.info);
                viewHolder.mBtn = convertView.findViewById(R.id.btn);
                viewHolder.mImg = convertView.findViewById(R.id.img);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            viewHolder.mName.setText(list.get(postion).getTitle());
            viewHolder.mInfo.setText(list.get(postion).getIntroduction());
            // Types 1 to 5 each pick a button background and a row image; e.g. type 2 gets the
            // blue button and its matching image.
            if (1 == list.get(postion).getType()) {
                viewHolder.mBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_btn_background_orange_0));
                viewHolder.mImg.setImageResource(R.mipmap.img_ms);
            } else if (2 == list.get(postion).getType()) {
                viewHolder.mBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_btn_background_blue_0));
                viewHolder.mImg.setImageResource(R.mipmap.img_pptg1);
            } else if (3 == list.get(postion).getType()) {
                viewHolder.mBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_btn_background_green_0));
                viewHolder.mImg.setImageResource(R.mipmap.img_ystg);

            } else if (4 == list.get(postion).getType()) {
                viewHolder.mBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_btn_background_bblue_0));
                viewHolder.mImg.setImageResource(R.mipmap.img_pthd);
            } else if (5 == list.get(postion).getType()) {
                viewHolder.mBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_btn_background_red_0));
                viewHolder.mImg.setImageResource(R.mipmap.img_sqptxz);
            }

            // A new listener is set on every bind and captures this call's position, so a recycled
            // row acts on the item it now shows.
            viewHolder.mBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Type 5 stays on this screen and posts the apply request; every other type
                    // opens the goods screen with the type as an int extra.
                    if (5 == list.get(postion).getType()) {
                        getAppplyFor();
                    } else {
                        Intent intent = new Intent(ActivityRegistrationActivity.this, ActivitesGoodsActivity.class);
                        intent.putExtra("type", list.get(postion).getType());
                        startActivity(intent);
                    }
                }
            });
            return convertView;
        }

        class ViewHolder {

            private TextView mName;
            private TextView mInfo;
            private TextView mBtn;
            private ImageView mImg;
        }
    }
}
