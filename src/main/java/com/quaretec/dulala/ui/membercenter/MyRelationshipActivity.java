/*
 * Shows the signed-in user's profile, counts of the people they referred, and a paged list of
 * those people filtered by relation level and keyword. onCreate binds the views, attaches the
 * adapter to the shared mlist, and fires three independent requests: the profile, the referral
 * counts and the member list. The fields page, keyword and relationLevel make up the list query
 * read by getSubimtScreening. The tabs, the keyword popup, the more button and pull-to-refresh
 * each change that query and then refetch. List responses replace mlist on page 1 and append on
 * later pages, and the adapter reads that same list instance.
 */
package com.quaretec.dulala.ui.membercenter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.quaretec.dulala.R;
import com.quaretec.dulala.app.DllApplication;
import com.quaretec.dulala.base.BaseActivity;
import com.quaretec.dulala.http.HttpAdapter;
import com.quaretec.dulala.http.OnResponseListener;
import com.quaretec.dulala.model.MyAgentBean;
import com.quaretec.dulala.model.MyRelationshipBean;
import com.quaretec.dulala.model.ScreeningBean;
import com.quaretec.dulala.model.SubimtScreeningBean;
import com.quaretec.dulala.view.KeyWordPopwin;
import com.quaretec.dulala.view.NoScrollListView;
import com.quaretec.dulala.view.library.ObservableScrollView;
import com.quaretec.dulala.view.library.PullToRefreshBase;
import com.quaretec.dulala.view.library.PullToRefreshScrollView;
import com.itheima.roundedimageview.RoundedImageView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import retrofit2.Call;

import org.json.JSONObject;

/**
 * description:我的关系
 */

public class MyRelationshipActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Pull-to-refresh wrapper around the page; assignViews limits it to pulling from the start, so
     * further pages load only through the more button.
     */
    private PullToRefreshScrollView mPslv;
    private ScrollView refreshableView;
    private LinearLayout mLl;
    private RelativeLayout mLayoutUser;
    private RoundedImageView mImgUser;
    private TextView mTextUser;
    private TextView mInfoUser;
    private TextView mRole;
    private TextView mPerson;
    private TextView mScreen;
    private LinearLayout mLinearOne;
    private TextView mTvOne;
    private View mLineOne;
    private LinearLayout mLinearTwo;
    private TextView mTvTwo;
    private View mLineTwo;
    private NoScrollListView mListv;
    private TextView mMore;
    /**
     * Window attributes reused to dim the activity while the keyword popup is open and to restore
     * it when the popup closes.
     */
    private WindowManager.LayoutParams params;
    /**
     * 1-based page sent with each list request. Refresh, a tab switch or a keyword pick resets it
     * to 1, and the more button increments it; a page-1 response replaces mlist instead of
     * appending.
     */
    private int page = 1;
    /**
     * Empty until a popup item is picked, then set to that item's role and sent as "keyword" on
     * every later list request.
     */
    private String keyword = "";
    /**
     * Either "1" or "2", set by the two tabs and sent as "relationLevel"; it starts at "1" to
     * match the initial tab styling in onCreate.
     */
    private String relationLevel="1";
    private CustomerOrderAdapter customerOrderAdapter;
    /**
     * The adapter holds this same instance, so rows change by mutating this list and calling
     * notifyDataSetChanged.
     */
    private List<SubimtScreeningBean.DataBeanX.DataBean> mlist = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_relationship);
        mTitleView.setVisibility(View.VISIBLE);
        mTitleView.setTitle("我的关系");
        assignViews();
        // The adapter has to exist before the requests start, because the list callback calls
        // notifyDataSetChanged on it.
        customerOrderAdapter = new CustomerOrderAdapter(MyRelationshipActivity.this, mlist);
        mListv.setAdapter(customerOrderAdapter);
        getMyRelationship();
        getMyAgent();
        getSubimtScreening();
        mTvOne.setTextColor(getResources().getColor(R.color.mm_red));
        mLineOne.setBackgroundResource(R.color.mm_red);
        mTvTwo.setTextColor(getResources().getColor(R.color.color_333333));
        mLineTwo.setBackgroundResource(R.color.list_divider);


    }

    private void assignViews() {
        mLl = (LinearLayout) findViewById(R.id.ll);
        mPslv = (PullToRefreshScrollView) findViewById(R.id.pslv);
        refreshableView = mPslv.getRefreshableView();
        mPslv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mLayoutUser = (RelativeLayout) findViewById(R.id.layout_user);
        mImgUser = (RoundedImageView) findViewById(R.id.img_user);
        mTextUser = (TextView) findViewById(R.id.text_user);
        mInfoUser = (TextView) findViewById(R.id.info_user);
        mRole = (TextView) findViewById(R.id.role);
        mPerson = (TextView) findViewById(R.id.person);
        mScreen = (TextView) findViewById(R.id.screen);
        mLinearOne = (LinearLayout) findViewById(R.id.linear_one);
        mTvOne = (TextView) findViewById(R.id.tv_one);
        mLineOne = findViewById(R.id.line_one);
        mLinearTwo = (LinearLayout) findViewById(R.id.linear_two);
        mTvTwo = (TextView) findViewById(R.id.tv_two);
        mLineTwo = findViewById(R.id.line_two);
        mListv = (NoScrollListView) findViewById(R.id.listv);
        mMore = (TextView) findViewById(R.id.more);

        mLinearOne.setOnClickListener(this);
        mLinearTwo.setOnClickListener(this);
        mScreen.setOnClickListener(this);
        mMore.setOnClickListener(this);
        //下拉刷新时重新加载全部数据
        mPslv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ObservableScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ObservableScrollView> refreshView) {
                // Resetting to page 1 makes the list response clear mlist, so a refresh replaces
                // rows instead of duplicating them.
                page = 1;
                getMyRelationship();
                getMyAgent();
                getSubimtScreening();
                // The refresh indicator closes after a fixed 1000 ms, whether or not the three
                // requests have returned.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mPslv.onRefreshComplete();
                    }
                }, 1000);

            }
        });

    }

    /**
     * 获取用户信息
     */
    public void getMyRelationship() {
        // The body is a JSON object holding only the session id, read from the app's shared
        // preferences under "sessionId".
        Map<String, String> valuesMap = new LinkedHashMap<>();
        valuesMap.put("session_id", DllApplication.getInstance().getSpUtil().getString("sessionId"));
        String jsonData = new JSONObject(valuesMap).toString();
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonData);
        Call<MyRelationshipBean> call = HttpAdapter.getService().getMyRelationship(requestBody);
        call.enqueue(new OnResponseListener<MyRelationshipBean>(MyRelationshipActivity.this) {
            @Override
            protected void onSuccess(MyRelationshipBean responseBody) {
                // A result of 1 counts as success; any other value leaves the header views
                // unchanged. In this callback onDone runs only on success, while the other two
                // callbacks call it before checking the result.
                if (responseBody.getResult() == 1) {
                    onDone();
                    // When the avatar is null or empty, no load starts and the image view keeps
                    // what it had.
                    if (responseBody.getData().getAvatar() != null && !"".equals(responseBody.getData().getAvatar())) {
                        Picasso.with(mContext).load(responseBody.getData().getAvatar()).into(mImgUser);
                    }
                    mTextUser.setText("昵称：" + responseBody.getData().getNickname());
                    mInfoUser.setText("会员ID：" + responseBody.getData().getUid());
                    mRole.setText("角色：" + responseBody.getData().getRole());
                } else {
                    int result = responseBody.getResult();

                }
            }
        });
    }

    /**
     * 获取我的粉丝总人数
     */
    public void getMyAgent() {
        Map<String, String> valuesMap = new LinkedHashMap<>();
        valuesMap.put("session_id", DllApplication.getInstance().getSpUtil().getString("sessionId"));
        String jsonData = new JSONObject(valuesMap).toString();
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonData);
        Call<MyAgentBean> call = HttpAdapter.getService().getMyAgent(requestBody);
        call.enqueue(new OnResponseListener<MyAgentBean>(MyRelationshipActivity.this) {
            @Override
            protected void onSuccess(MyAgentBean responseBody) {
                onDone();
                if (responseBody.getResult() == 1) {
                    // The headline total adds all three levels, but only levels 1 and 2 get tabs.
                    // For example, with totals of 3, 5 and 2 it shows 10 in mPerson, 3 on the
                    // first tab and 5 on the second.
                    int total=responseBody.getData().getLevel1().getTotal()+responseBody.getData().getLevel2().getTotal()+responseBody.getData().getLevel3().getTotal();
                    mPerson.setText("我推荐的人（"+total+"）");
                    mTvOne.setText("一级（"+responseBody.getData().getLevel1().getTotal()+"人）");
                    mTvTwo.setText("二级（"+responseBody.getData().getLevel2().getTotal()+"人）");

                } else {
                    int result = responseBody.getResult();

                }
            }
        });
    }

    /**
     * 获取推广列表
     */
    public void getSubimtScreening() {
        // The map holds Object values, so page goes into the JSON as a number while the other
        // fields go in as strings; "level" is always sent empty.
        Map<String, Object> valuesMap = new LinkedHashMap<>();
        valuesMap.put("session_id", DllApplication.getInstance().getSpUtil().getString("sessionId"));
        valuesMap.put("keyword", keyword);
        valuesMap.put("level", "");
        valuesMap.put("relationLevel", relationLevel);
        valuesMap.put("page", page);
        String jsonData = new JSONObject(valuesMap).toString();
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonData);
        Call<SubimtScreeningBean> call = HttpAdapter.getService().getSubimtScreening(requestBody);
        call.enqueue(new OnResponseListener<SubimtScreeningBean>(MyRelationshipActivity.this) {
            @Override
            protected void onSuccess(SubimtScreeningBean responseBody) {
                onDone();
                if (responseBody.getResult() == 1) {
                    // Page 1 replaces the list and later pages append. After the more button is
                    // pressed twice, rows from pages 2 and 3 follow the page-1 rows in order.
                    if (page == 1) {
                        mlist.clear();
                    }
                    mlist.addAll(responseBody.getData().getData());
                    customerOrderAdapter.notifyDataSetChanged();
                } else {
                    int result = responseBody.getResult();
                }
            }
        });
    }


    /**
     * description:列表适配器
     */
    class CustomerOrderAdapter extends BaseAdapter {

        private List<SubimtScreeningBean.DataBeanX.DataBean> list;
        private Context context;

        /**
         * Keeps the reference passed in rather than a copy, so changes to mlist in the activity
         * show up here after notifyDataSetChanged.
         */
        public CustomerOrderAdapter(Context context, List<SubimtScreeningBean.DataBeanX.DataBean> list) {

            this.context = context;
            this.list = list;

        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            // getView reads the list directly, so these two methods are not used to find the row
            // data.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @SuppressLint("ResourceAsColor")
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final ViewHolder finalHolder;
            ViewHolder holder;
            // A row is inflated and its views looked up only when nothing is being recycled;
            // otherwise the holder stored in the view's tag is reused.
            if (convertView == null) {
                convertView = View.inflate(mContext, R.layout.item_relationship, null);
                holder = new ViewHolder();
                holder.mRootlinear = (LinearLayout) convertView.findViewById(R.id.rootlinear);
                holder.mLinear = (LinearLayout) convertView.findViewById(R.id.linear);
                holder.mLayoutUser = (RelativeLayout) convertView.findViewById(R.id.layout_user);
                holder.mImgUser = (RoundedImageView) convertView.findViewById(R.id.img_user);
                holder.mTextUser = (TextView) convertView.findViewById(R.id.text_user);
                holder.mInfoUser = (TextView) convertView.findViewById(R.id.info_user);
                holder.mImgRight = (ImageView) convertView.findViewById(R.id.img_right);
                holder.mNum = (TextView) convertView.findViewById(R.id.num);
                holder.mJine = (TextView) convertView.findViewById(R.id.jine);
                holder.mRole = (TextView) convertView.findViewById(R.id.role);
                convertView.setTag(holder);

            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // A final copy is needed because the anonymous click listener below captures the
            // holder.
            finalHolder = holder;
            if (list.get(position).getAvatar() != null && !"".equals(list.get(position).getAvatar())) {
                Picasso.with(context).load(list.get(position).getAvatar()).into(holder.mImgUser);
            }
            // The avatar guard above uses the adapter's own context, while inflation uses the
            // activity's mContext; both refer to the activity.
            holder.mTextUser.setText("昵称：" + list.get(position).getNickname() + "[id:" + list.get(position).getId() + "]");
            holder.mInfoUser.setText("金额：" + list.get(position).getOrder_price().toString());
            holder.mNum.setText("粉丝数量：" + list.get(position).getAgent_total());
            holder.mJine.setText("粉丝订单金额：" + list.get(position).getAgent_order_price() + "元");
            holder.mRole.setText("推广角色：" + list.get(position).getRole());


            // The listener is replaced on every bind. A click toggles the detail section mLinear
            // and swaps the arrow icon. The open state lives in the holder's isOpen, so it belongs
            // to the row view being recycled, not to the list item. The notifyDataSetChanged call
            // rebinds rows, but binding does not touch mLinear or isOpen, so the toggle stays in
            // place.
            holder.mRootlinear.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CustomerOrderAdapter.this.notifyDataSetChanged();
                    if (finalHolder.isOpen) {
                        finalHolder.mLinear.setVisibility(View.GONE);
                        finalHolder.mImgRight.setImageResource(R.mipmap.grayright);
                        finalHolder.isOpen = false;
                    } else {
                        finalHolder.mLinear.setVisibility(View.VISIBLE);
                        finalHolder.mImgRight.setImageResource(R.mipmap.down);
                        finalHolder.isOpen = true;
                    }
                }
            });


            return convertView;
        }


        class ViewHolder {
            private LinearLayout mRootlinear;
            private LinearLayout mLinear;
            private RelativeLayout mLayoutUser;
            private RoundedImageView mImgUser;
            private TextView mTextUser;
            private TextView mInfoUser;
            private ImageView mImgRight;
            private TextView mNum;
            private TextView mJine;
            private TextView mRole;
            /**
             * Starts false, so the first click on a new row shows the detail section and switches
             * to the down arrow.
             */
            private Boolean isOpen = false;

        }

    }

    /**
     * The popup is anchored to the root layout at bottom centre. The window alpha drops to 0.7
     * while it shows, and the dismiss listener sets it back to 1.0.
     */
    public void showKeyWordPopwin() {
        KeyWordPopwin keyWordPopwin = new KeyWordPopwin(MyRelationshipActivity.this);
        keyWordPopwin.showAtLocation(mLl, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        params = getWindow().getAttributes();
        params.alpha = 0.7f;
        getWindow().setAttributes(params);

        keyWordPopwin.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                params = getWindow().getAttributes();
                params.alpha = 1.0f;
                getWindow().setAttributes(params);
            }
        });

        keyWordPopwin.setListener(new KeyWordPopwin.onListener() {
            @Override
            public void pass(ScreeningBean.DataBean item) {
                // The picked item's role becomes the keyword and the page resets, so the response
                // replaces the list. Unlike a tab switch, mlist is not cleared first, so the old
                // rows stay until the response arrives.
                keyword=item.getRole();
                page=1;
                getSubimtScreening();
            }
        });
    }


    @Override
    public void onClick(View v) {
        // The screen view opens the keyword popup. Each tab sets its level, restyles both tabs,
        // empties the list at once and requests page 1. The more button requests the next page
        // with the same keyword and level.
        switch (v.getId()) {
            case R.id.screen:
                showKeyWordPopwin();
                break;
            case R.id.linear_one:
                relationLevel="1";
                page=1;
                mTvOne.setTextColor(getResources().getColor(R.color.mm_red));
                mLineOne.setBackgroundResource(R.color.mm_red);
                mTvTwo.setTextColor(getResources().getColor(R.color.color_333333));
                mLineTwo.setBackgroundResource(R.color.list_divider);
                // Clearing before the request empties the list at once, so rows from the previous
                // level never show under the new tab.
                mlist.clear();
                customerOrderAdapter.notifyDataSetChanged();
                getSubimtScreening();
                break;
            case R.id.linear_two:
                relationLevel="2";
                page=1;
                mTvOne.setTextColor(getResources().getColor(R.color.color_333333));
                mLineOne.setBackgroundResource(R.color.list_divider);
                mTvTwo.setTextColor(getResources().getColor(R.color.mm_red));
                mLineTwo.setBackgroundResource(R.color.mm_red);
                mlist.clear();
                customerOrderAdapter.notifyDataSetChanged();
                getSubimtScreening();
                break;

            case R.id.more:
                // The next page is requested with the current keyword and relationLevel, and its
                // rows are appended after those already shown.
                page += 1;
                getSubimtScreening();
                break;
        }
    }
}
