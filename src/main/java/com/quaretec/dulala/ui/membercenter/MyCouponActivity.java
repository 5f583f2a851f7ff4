/*
 * Shows the user's coupons in a pull-to-refresh list split across three tabs, with each tab
 * sending its own status code to the coupon service. Tab clicks and pull gestures all lead into
 * getDetail through the shared page and type fields. The response callback either replaces or
 * extends mlist, which the inner adapter reads directly, and then notifies the adapter. The
 * adapter draws each coupon, using the current type to pick the badge image and to decide whether
 * the use button shows, and sends the use button to the home tab or to a category list. A result
 * of 0 from the server sends the user back to the login screen.
 */
package com.quaretec.dulala.ui.membercenter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quaretec.dulala.R;
import com.quaretec.dulala.app.DllApplication;
import com.quaretec.dulala.base.ActivityManager;
import com.quaretec.dulala.base.BaseActivity;
import com.quaretec.dulala.http.HttpAdapter;
import com.quaretec.dulala.http.OnResponseListener;
import com.quaretec.dulala.model.MyCouponBean;
import com.quaretec.dulala.ui.LoginActivity;
import com.quaretec.dulala.ui.MainActivity;
import com.quaretec.dulala.ui.home.TypeListActivity;
import com.quaretec.dulala.view.library.PullToRefreshBase;
import com.quaretec.dulala.view.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

public class MyCouponActivity extends BaseActivity implements View.OnClickListener{
    private LinearLayout mLinearDsy;
    private TextView mTvDsy;
    private View mLineDsy;
    private LinearLayout mLinearYgq;
    private TextView mTvYgq;
    private View mLineYgq;
    private LinearLayout mLinearYsy;
    private TextView mTvYsy;
    private View mLineYsy;
    private ListView mListv;
    private PullToRefreshListView mpListv;
    /**
     * Page number for the next request: reset to 1 on a tab switch and on pull-down, and
     * incremented on pull-up.
     */
    private int page = 1;
    /**
     * Status code of the selected tab: 1 for dsy, 2 for ygq and 3 for ysy. It is sent as
     * status_request and is also read by the adapter when it draws rows.
     */
    private int type = 1;
    private TextView mTvTocoupon;
    /**
     * Backing list shared by reference with MyCouponAdapter, so clearing or appending here changes
     * what the list shows once notifyDataSetChanged runs.
     */
    private List<MyCouponBean.DataBeanX.DataBean> mlist = new ArrayList<>();
    private MyCouponAdapter myCouponAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_coupon);
        mTitleView.setVisibility(View.VISIBLE);
        mTitleView.setTitle("我的优惠券");
        assignViews();
        // Loads page 1 of type 1 and highlights the dsy tab to match, since type starts at 1.
        getDetail(type,page);
        mTvDsy.setTextColor(getResources().getColor(R.color.mm_red));
        mLineDsy.setBackgroundResource(R.color.mm_red);
    }

    private void assignViews() {
        mLinearDsy = (LinearLayout) findViewById(R.id.linear_dsy);
        mTvDsy = (TextView) findViewById(R.id.tv_dsy);
        mLineDsy = findViewById(R.id.line_dsy);
        mLinearYgq = (LinearLayout) findViewById(R.id.linear_ygq);
        mTvYgq = (TextView) findViewById(R.id.tv_ygq);
        mLineYgq = findViewById(R.id.line_ygq);
        mLinearYsy = (LinearLayout) findViewById(R.id.linear_ysy);
        mTvYsy = (TextView) findViewById(R.id.tv_ysy);
        mLineYsy = findViewById(R.id.line_ysy);
        mTvTocoupon = (TextView) findViewById(R.id.tocoupon);
        mpListv = (PullToRefreshListView) findViewById(R.id.plistv);
        mListv = mpListv.getRefreshableView();

        mLinearDsy.setOnClickListener(this);
        mLinearYgq.setOnClickListener(this);
        mLinearYsy.setOnClickListener(this);
        mTvTocoupon.setOnClickListener(this);

        mpListv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                page = 1;
                getDetail(type, page);
                // The spinner closes after a fixed 1000 ms, not when the response arrives, so a
                // slow reply fills the list after the spinner has gone.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mpListv.onRefreshComplete();
                    }
                }, 1000);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Advances the page before fetching; the success callback appends instead of
                // clearing whenever the field is above 1.
                page++;
                getDetail(type, page);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mpListv.onRefreshComplete();
                    }
                }, 1000);
            }
        });

        myCouponAdapter = new MyCouponAdapter(this, mlist);
        mListv.setAdapter(myCouponAdapter);
        mListv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });


    }

    @Override
    public void onClick(View v) {
        // Every click, including the coupon-centre link, resets paging and tab colours before the
        // switch and refetches afterwards with whatever type is then set.
        page = 1;
        resetTab();
        showDoing("",false);
        switch (v.getId()) {
            case R.id.linear_dsy:
                mTvDsy.setTextColor(getResources().getColor(R.color.mm_red));
                mLineDsy.setBackgroundResource(R.color.mm_red);
                type = 1;
                break;
            case R.id.linear_ygq:
                mTvYgq.setTextColor(getResources().getColor(R.color.mm_red));
                mLineYgq.setBackgroundResource(R.color.mm_red);
                type = 2;
                break;
            case R.id.linear_ysy:
                mTvYsy.setTextColor(getResources().getColor(R.color.mm_red));
                mLineYsy.setBackgroundResource(R.color.mm_red);
                type = 3;
                break;
            case R.id.tocoupon:
                startActivity(new Intent(this,VoucherCentreActivity.class));
                break;
        }
        getDetail(type, page);

    }

    /**
     * Builds a JSON body of status_request, page and the stored session id, with insertion order
     * kept by LinkedHashMap, and posts it asynchronously. The type and page parameters shadow the
     * fields, but the callback reads the page field to decide whether to clear.
     */
    public void getDetail(int type, int page) {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("status_request", "" + type);
        params.put("page", "" + page);
        params.put("session_id", DllApplication.getInstance().getSpUtil().getString("sessionId"));
        JSONObject jsonObject = new JSONObject(params);
        String json = jsonObject.toString();
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        HttpAdapter.getService().getMyCoupon(body).enqueue(new OnResponseListener<MyCouponBean>(this) {
            @Override
            protected void onSuccess(MyCouponBean t) {
                onDone();
                if (t.getResult() == 1) {
                    // Example: after two pull-ups the field is 3, so the new rows are appended
                    // after those of pages 1 and 2; on page 1 the old rows are dropped first.
                    if (MyCouponActivity.this.page == 1) {
                        mlist.clear();
                        // An empty first page keeps only pull-down, so a claimed coupon can be
                        // loaded later.
                        if (t.getData().getData().size() == 0) {
                            mpListv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        } else {
                            mpListv.setMode(PullToRefreshBase.Mode.BOTH);
                        }
                    } else {
                        // A later page that comes back empty also turns off pull-up, which ends
                        // paging; a non-empty page turns both directions back on.
                        if (t.getData().getData().size() == 0) {
                            mpListv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        } else {
                            mpListv.setMode(PullToRefreshBase.Mode.BOTH);
                        }
                    }
                    mlist.addAll(t.getData().getData());
                    myCouponAdapter.notifyDataSetChanged();
                } else if (t.getResult() == 0) {
                    popToActivity(LoginActivity.class);
                }
            }
        });
    }

    private void resetTab() {
        mTvDsy.setTextColor(getResources().getColor(R.color.color_333333));
        mTvYgq.setTextColor(getResources().getColor(R.color.color_333333));
        mTvYsy.setTextColor(getResources().getColor(R.color.color_333333));

        mLineDsy.setBackgroundResource(R.color.list_divider);
        mLineYgq.setBackgroundResource(R.color.list_divider);
        mLineYsy.setBackgroundResource(R.color.list_divider);
    }

    /**
     * Adapter over the activity's mlist. It holds no copy, so getCount follows the list as the
     * activity changes it.
     */
    class MyCouponAdapter extends BaseAdapter {
        private Context context;
        private List<MyCouponBean.DataBeanX.DataBean> list;

        public MyCouponAdapter(Context context, List<MyCouponBean.DataBeanX.DataBean> list) {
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
        public View getView(final int postion, View convertView, ViewGroup parent) {
            final ViewHolder holder;
            // Inflates the row and looks up its views once, then reuses them through the tag on
            // recycled rows.
            if (convertView == null) {
                convertView = View.inflate(mContext, R.layout.item_mycoupon, null);
                holder = new ViewHolder();
                holder.mRootlinear = (LinearLayout) convertView.findViewById(R.id.rootlinear);
                holder.mLayoutUser = (RelativeLayout) convertView.findViewById(R.id.layout_user);
                holder.mImg = (LinearLayout) convertView.findViewById(R.id.img);
                holder.mTextUser = (TextView) convertView.findViewById(R.id.text_user);
                holder.mDelete = (TextView) convertView.findViewById(R.id.delete);
                holder.mShiyong = (TextView) convertView.findViewById(R.id.shiyong);
                holder.mLl = (LinearLayout) convertView.findViewById(R.id.ll);
                holder.mTime = (TextView) convertView.findViewById(R.id.time);
                holder.mXiangqing = (LinearLayout) convertView.findViewById(R.id.xiangqing);
                holder.mImgRight = (ImageView) convertView.findViewById(R.id.img_right);
                holder.mLinear = (LinearLayout) convertView.findViewById(R.id.linear);
                holder.mInfo = (TextView) convertView.findViewById(R.id.info);
                holder.mJine = (TextView) convertView.findViewById(R.id.jine);
                holder.mRole = (TextView) convertView.findViewById(R.id.role);
                holder.mDeduct = (TextView) convertView.findViewById(R.id.deduct);
                holder.mEnough = (TextView) convertView.findViewById(R.id.enough);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Badge and use-button visibility come from the activity's current tab, so every row
            // changes together when the tab changes and the list is redrawn.
            if (type == 1) {
                holder.mShiyong.setVisibility(View.VISIBLE);
                holder.mImg.setBackgroundResource(R.mipmap.img_dsy);
            } else if (type == 2) {
                holder.mShiyong.setVisibility(View.GONE);
                holder.mImg.setBackgroundResource(R.mipmap.img_ygq);
            } else {
                holder.mShiyong.setVisibility(View.GONE);
                holder.mImg.setBackgroundResource(R.mipmap.img_ysy);
            }
            holder.mDeduct.setText("¥" + list.get(postion).getBelongs_to_coupon().getDeduct());
            holder.mEnough.setText("满" + list.get(postion).getBelongs_to_coupon().getEnough() + "立减");
            holder.mTextUser.setText("" + list.get(postion).getBelongs_to_coupon().getName());
            // Keeps the first ten characters of the start and end timestamps, joined by a dash;
            // each timestamp must have at least ten characters.
            holder.mTime.setText(list.get(postion).getBelongs_to_coupon().getTime_start().substring(0,10)+"—"+list.get(postion).getBelongs_to_coupon().getTime_end().substring(0,10));
            holder.mInfo.setText("" + list.get(postion).getApi_limit());

            // isOpen lives in the holder, so the expanded state belongs to the recycled row view
            // and not to the coupon at this position.
            holder.mXiangqing.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (holder.isOpen) {
                        holder.mLinear.setVisibility(View.GONE);
                        holder.isOpen = false;
                        holder.mImgRight.setImageResource(R.mipmap.grayright);
                    }else {
                        holder.mLinear.setVisibility(View.VISIBLE);
                        holder.isOpen = true;
                        holder.mImgRight.setImageResource(R.mipmap.down);
                    }
                }
            });
            holder.mShiyong.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {   
                    // use_type 0 switches MainActivity to its first tab and closes this screen;
                    // use_type 1 opens the category list for the first category id, which must
                    // exist; other values do nothing.
                    if (list.get(postion).getBelongs_to_coupon().getUse_type() == 0) {
                        // Looks up the running MainActivity through ActivityManager; the cast
                        // assumes the activity registered for that class is a MainActivity.
                        MainActivity mainActivity = (MainActivity) ActivityManager.getInstance().getActivity(MainActivity.class);
                        mainActivity.setSelect(0);
                        finish();

                    }else if(list.get(postion).getBelongs_to_coupon().getUse_type() == 1){
                        Intent intent = new Intent(MyCouponActivity.this, TypeListActivity.class);
                        intent.putExtra("id", list.get(postion).getBelongs_to_coupon().getCategory_ids().get(0));
                        startActivity(intent);
                    }

                }
            });

            return convertView;
        }

        /**
         * Cached child views of one row plus its expand flag; the flag starts false on each new
         * holder.
         */
        class ViewHolder {
            private RelativeLayout mLayoutUser;
            private LinearLayout mImg;
            private TextView mTextUser;
            private TextView mDelete;
            private TextView mShiyong;
            private LinearLayout mLl;
            private TextView mTime;
            private LinearLayout mXiangqing;
            private ImageView mImgRight;
            private LinearLayout mLinear;
            private TextView mInfo;
            private TextView mJine;
            private TextView mRole;
            private TextView mDeduct;
            private TextView mEnough;
            private boolean isOpen;
            private LinearLayout mRootlinear;
        }
    }
}
