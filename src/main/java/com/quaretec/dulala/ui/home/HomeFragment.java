/*
 * Builds a home screen of goods listings. onCreateView inflates the layout, wires click targets
 * and the pull-to-refresh, and attaches four adapters to empty lists the fragment owns. It then
 * fires the home, activity-list and user-info requests. The home response fills the banner, the
 * two promo images and three goods rows; the activity-list response fills the timed-activity row
 * and starts its countdown. Responses clear, refill and notify the same list objects the adapters
 * hold, so the adapters must exist before any response arrives.
 */
package com.quaretec.dulala.ui.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quaretec.dulala.R;
import com.quaretec.dulala.app.DllApplication;
import com.quaretec.dulala.base.BaseFragment;
import com.quaretec.dulala.http.HttpAdapter;
import com.quaretec.dulala.http.OnResponseListener;
import com.quaretec.dulala.model.ActiviteListBean;
import com.quaretec.dulala.model.ActivityDetailsBean;
import com.quaretec.dulala.model.HomeBean;
import com.quaretec.dulala.model.UserInfoBean;
import com.quaretec.dulala.ui.MainActivity;
import com.quaretec.dulala.ui.classification.integrationmall.IntegrationMallClassificationActivity;
import com.quaretec.dulala.ui.membercenter.MessageActivity;
import com.quaretec.dulala.view.countdown.CountDownView;
import com.quaretec.dulala.view.library.ObservableScrollView;
import com.quaretec.dulala.view.library.PullToRefreshBase;
import com.quaretec.dulala.view.library.PullToRefreshScrollView;
import com.orhanobut.logger.Logger;
import com.squareup.picasso.Picasso;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

/**
 * Acts as its own click listener: every tappable view registered in assignViews routes to onClick,
 * which chooses the target screen by view id.
 */
public class HomeFragment extends BaseFragment implements View.OnClickListener {

    private View view;
    private Banner mBanner;
    private List<String> bannerUrls;
    private CountDownView countdownView;//倒计时
    private LinearLayout mLinearDptj;
    private LinearLayout mLinearPptg;
    private LinearLayout mLinearBbx;
    private LinearLayout mLinearSczq;
    private LinearLayout mLinearPpzg;
    private LinearLayout mLinearPptg2;
    private LinearLayout mLinearHwdg;
    private LinearLayout mLinearGxhy;
    private ImageView mImgMjzq;
    private ImageView mImgPpzg;
    private ImageView mImgPptg;
    private ImageView mImg1;
    private TextView mCountdowninfo;
    private TextView mMore;
    private ImageView mImg2;
    private RecyclerView mRlv0;
    private RecyclerView mRlv1;
    private RecyclerView mRlv2;
    private RecyclerView mRlv3;
    /**
     * These four lists are handed to their adapters once in onCreateView and only filled in place
     * afterwards, so they must be cleared and refilled, never reassigned, or the adapters would
     * keep showing the old list objects.
     */
    private List<ActiviteListBean.DataBean.ActivityGoodsBean> list0 = new ArrayList<>();
    private List<HomeBean.DataBean.NewGoodsBean> list1 = new ArrayList<>();
    private List<HomeBean.DataBean.HotGoodsBean> list2 = new ArrayList<>();
    private List<HomeBean.DataBean.RecommandGoodBean> list3 = new ArrayList<>();
    private RlvAdapter0 rlvAdapter0;
    private RlvAdapter1 rlvAdapter1;
    private RlvAdapter2 rlvAdapter2;
    private RlvAdapter3 rlvAdapter3;
    private EditText mEdSearch;
    private ImageView mImgSaoma;
    private LinearLayout mLinearSearch;
    private ImageView mImgSearch;
    private ImageView mImgMessage;
    private PullToRefreshScrollView mPullrescllv;
    /**
     * Last successful home response; stays null until one arrives, which is why the img1 and img2
     * click cases check it before reading pic ids.
     */
    private HomeBean home;
    /**
     * Wraps the countdown header of the activity row; getActiveList hides it together with mRlv0
     * when the server returns no activities.
     */
    private LinearLayout mLinearTop;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching to the container, as onCreateView requires; the fragment
        // framework adds the returned view itself.
        view = inflater.inflate(R.layout.fragment_home, container, false);
        assignViews();
        // Adapters are created here, before the requests below, because each success callback
        // calls notifyDataSetChanged on them and would hit a null adapter otherwise.
        setRlv0(list0);
        setRlv1(list1);
        setRlv2(list2);
        setRlv3(list3);
        // All three requests are asynchronous and independent, so their callbacks may arrive in
        // any order.
        getHome();
        getActiveList("3");
        getUserInfo();
        return view;
    }

    private void assignViews() {
        // Views are looked up once and cached in fields; every later method assumes assignViews
        // has already run.
        mLinearTop = (LinearLayout) view.findViewById(R.id.linear_top);
        countdownView = (CountDownView) view.findViewById(R.id.countdownView);
        mImgSaoma = (ImageView) view.findViewById(R.id.img_saoma);
        mLinearSearch = (LinearLayout) view.findViewById(R.id.linear_search);
        mImgSearch = (ImageView) view.findViewById(R.id.img_search);
        mEdSearch = (EditText) view.findViewById(R.id.ed_search);
        mImgMessage = (ImageView) view.findViewById(R.id.img_message);
        mPullrescllv = (PullToRefreshScrollView) view.findViewById(R.id.pullrescllv);

        mBanner = (Banner) view.findViewById(R.id.banner);

        mLinearDptj = (LinearLayout) view.findViewById(R.id.linear_dptj);
        mLinearPptg = (LinearLayout) view.findViewById(R.id.linear_pptg);
        mLinearBbx = (LinearLayout) view.findViewById(R.id.linear_bbx);
        mLinearSczq = (LinearLayout) view.findViewById(R.id.linear_sczq);
        mLinearPpzg = (LinearLayout) view.findViewById(R.id.linear_ppzg);
        mLinearPptg2 = (LinearLayout) view.findViewById(R.id.linear_pptg2);
        mLinearHwdg = (LinearLayout) view.findViewById(R.id.linear_hwdg);
        mLinearGxhy = (LinearLayout) view.findViewById(R.id.linear_gxhy);
        mImgMjzq = (ImageView) view.findViewById(R.id.img_mjzq);
        mImgPpzg = (ImageView) view.findViewById(R.id.img_ppzg);
        mImgPptg = (ImageView) view.findViewById(R.id.img_pptg);
        mImg1 = (ImageView) view.findViewById(R.id.img1);
        mCountdowninfo = (TextView) view.findViewById(R.id.countdowninfo);
        mMore = (TextView) view.findViewById(R.id.more);
        mRlv0 = (RecyclerView) view.findViewById(R.id.rlv0);
        mRlv1 = (RecyclerView) view.findViewById(R.id.rlv1);
        mImg2 = (ImageView) view.findViewById(R.id.img2);
        mRlv2 = (RecyclerView) view.findViewById(R.id.rlv2);
        mRlv3 = (RecyclerView) view.findViewById(R.id.rlv3);

        // The search box, its container and the scan icon all open the same list screen, so a tap
        // on the box never gives it text focus for typing.
        mEdSearch.setOnClickListener(this);
        mImgSaoma.setOnClickListener(this);
        mLinearSearch.setOnClickListener(this);
        mImgMessage.setOnClickListener(this);

        mLinearDptj.setOnClickListener(this);
        mLinearPptg.setOnClickListener(this);
        mLinearBbx.setOnClickListener(this);
        mLinearSczq.setOnClickListener(this);
        mLinearPpzg.setOnClickListener(this);
        mLinearPptg2.setOnClickListener(this);
        mLinearHwdg.setOnClickListener(this);
        mLinearGxhy.setOnClickListener(this);

        mImgMjzq.setOnClickListener(this);
        mImgPpzg.setOnClickListener(this);
        mImgPptg.setOnClickListener(this);

        mImg1.setOnClickListener(this);
        mImg2.setOnClickListener(this);

        mMore.setOnClickListener(this);
        //给刷新控件设置监听
        mPullrescllv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mPullrescllv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ObservableScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ObservableScrollView> refreshView) {
                // A refresh reloads home data and the activity row, but not user info, which
                // onCreateView fetches only once.
                getHome();
                getActiveList("3");
                //一秒后结束刷新状态
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        //刷新完毕，RefreshView回弹
                        mPullrescllv.onRefreshComplete();
                    }
                }, 1000);
            }
        });
    }

    /**
     * Reuses one bannerUrls list across calls, clearing it instead of allocating a new one. Runs on
     * every successful getHome, so the banner is reconfigured and started again each time. The
     * thumbs are added in server order.
     */
    public void setBanner(List<HomeBean.DataBean.BannerBean> banner) {
        // On the first call the list is created; on later calls the same list is emptied so the
        // banner gets the fresh set of thumbs, with no leftovers from the previous response.
        if (bannerUrls == null) {
            bannerUrls = new ArrayList<>();
        } else {
            bannerUrls.clear();
        }
        // An empty banner list from the server leaves bannerUrls empty and the banner with no
        // slides.
        for (int i = 0; i < banner.size(); i++) {
            bannerUrls.add(banner.get(i).getThumb());
        }
        mBanner.setBannerStyle(4);
        //设置图片加载器
        mBanner.setImageLoader(new PicassoImageLoader());
        //设置图片集合
        mBanner.setImages(bannerUrls);
        //设置banner动画效果
        mBanner.setBannerAnimation(Transformer.Default);
        //设置自动轮播
        mBanner.isAutoPlay(true);
        // Of the two style calls above and here, this later one is applied last before start.
        mBanner.setBannerStyle(1);
        mBanner.setIndicatorGravity(6);
        //设置轮播时间
        mBanner.setDelayTime(5000);
        //设置指示器的位置
        mBanner.setIndicatorGravity(6);
        //banner设置方法全部调用完毕时最后调用
        mBanner.start();
        //设置点击监听

        mBanner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
            }
        });

    }

    /**
     * The banner calls this for every slide. path is cast to String because bannerUrls holds only
     * thumb URLs; any other type would fail the cast. Images load through Picasso.
     */
    class PicassoImageLoader extends ImageLoader {
        @Override
        public void displayImage(Context context, Object path, ImageView imageView) {
            //Picasso 加载图片
            Picasso.with(context).load((String) path).into(imageView);
        }
    }

    /**
     * Activity goods scroll as a single horizontal row.
     */
    public void setRlv0(List<ActiviteListBean.DataBean.ActivityGoodsBean> list) {
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        mRlv0.setLayoutManager(manager);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rlvAdapter0 = new RlvAdapter0(getActivity(), list);
        mRlv0.setAdapter(rlvAdapter0);
    }

    public void setRlv1(List<HomeBean.DataBean.NewGoodsBean> list) {
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        mRlv1.setLayoutManager(manager);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rlvAdapter1 = new RlvAdapter1(getActivity(), list);
        mRlv1.setAdapter(rlvAdapter1);
    }

    public void setRlv2(List<HomeBean.DataBean.HotGoodsBean> list) {
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        mRlv2.setLayoutManager(manager);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rlvAdapter2 = new RlvAdapter2(getActivity(), list);
        mRlv2.setAdapter(rlvAdapter2);
    }

    public void setRlv3(List<HomeBean.DataBean.RecommandGoodBean> list) {
        // Recommended goods are laid out two per row; overriding canScrollVertically stops the
        // grid itself from scrolling vertically.
        GridLayoutManager manager = new GridLayoutManager(getActivity(), 2) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        mRlv3.setLayoutManager(manager);
        rlvAdapter3 = new RlvAdapter3(getActivity(), list);
        mRlv3.setAdapter(rlvAdapter3);
    }

    /**
     * Posts a JSON body holding only the stored session id and, on a result of 1, refreshes every
     * home section except the activity row. Any other result leaves the screen as it was.
     */
    public void getHome() {
        Map<String, String> map = new LinkedHashMap<>();
        // The session id is read from shared preferences under "sessionId"; the map is turned into
        // a JSON object such as {"session_id":"abc"} and sent as a UTF-8 JSON body.
        map.put("session_id", DllApplication.getInstance().getSpUtil().getString("sessionId"));
        JSONObject jsonObject = new JSONObject(map);
        String json = jsonObject.toString();
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        HttpAdapter.getService().getHome(body).enqueue(new OnResponseListener<HomeBean>(getActivity()) {
            @Override
            protected void onSuccess(HomeBean bean) {
                // A result of 1 is the only value treated as success by any callback in this
                // class.
                if (bean.getResult() == 1) {
                    home = bean;
                    // setBanner runs on each success, so every refresh reconfigures and restarts
                    // the banner.
                    setBanner(bean.getData().getBanner());
                    // A null or empty image string skips loading, so mImg1 keeps whatever it
                    // showed before; the same holds for mImg2 below.
                    if (bean.getData().getPic1().getImage() != null&&!"".equals(bean.getData().getPic1().getImage())){
                        Picasso.with(getActivity())
                                .load(bean.getData().getPic1().getImage())
                                .into(mImg1);
                    }
                    if (bean.getData().getPic2().getImage() != null&&!"".equals(bean.getData().getPic2().getImage())) {
                        Picasso.with(getActivity())
                                .load(bean.getData().getPic2().getImage())
                                .into(mImg2);
                    }
                    // All three lists are cleared before any is refilled, then each adapter is
                    // told its whole data set changed.
                    list1.clear();
                    list2.clear();
                    list3.clear();
                    list1.addAll(bean.getData().getNewGoods());
                    list2.addAll(bean.getData().getHotGoods());
                    list3.addAll(bean.getData().getRecommandGood());
                    rlvAdapter1.notifyDataSetChanged();
                    rlvAdapter2.notifyDataSetChanged();
                    rlvAdapter3.notifyDataSetChanged();
                } else {
                    bean.getResult();
                }
            }
        });
    }

    /**
     * Fetches activities of the given type and drives the countdown header and activity row from
     * the first entry only; every call site in this class passes "3".
     */
    public void getActiveList(String type) {
        Map<String, String> map = new LinkedHashMap<>();
        map.put("session_id", DllApplication.getInstance().getSpUtil().getString("sessionId"));
        // The body carries both keys in insertion order, e.g.
        // {"session_id":"abc","activity_type":"3"}.
        map.put("activity_type", type);
        JSONObject jsonObject = new JSONObject(map);
        String json = jsonObject.toString();
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        HttpAdapter.getService().getActiveList(body).enqueue(new OnResponseListener<ActiviteListBean>(getActivity()) {
            @Override
            protected void onSuccess(ActiviteListBean bean) {
                if (bean.getResult() == 1) {
                    // An empty activity list hides the strip and its row and clears list0.
                    if (bean.getData().size() == 0) {
                        mLinearTop.setVisibility(View.GONE);
                        mRlv0.setVisibility(View.GONE);
                        list0.clear();
                        rlvAdapter0.notifyDataSetChanged();
                        return;
                    }
                    // Flag 2 counts down to the end and flag 1 to the start; any other flag leaves
                    // the label and countdown as the previous response set them, while the goods
                    // row below is still replaced.
                    if (bean.getData().get(0).getFlag() == 2) {
                        mCountdowninfo.setText("距结束");
                        // Remaining time is the server's end time minus its reported now, e.g.
                        // endtime 5000 and nowtime 3200 give 1800, handed to setCountDown as
                        // seconds (30 minutes). Using the server's now keeps the count independent
                        // of the device clock.
                        setCountDown(bean.getData().get(0).getEndtime() - bean.getData().get(0).getNowtime());
                    } else if (bean.getData().get(0).getFlag() == 1) {
                        mCountdowninfo.setText("距开始");
                        setCountDown(bean.getData().get(0).getStime() - bean.getData().get(0).getNowtime());

                    }
                    // Views are shown again here because an earlier empty response may have hidden
                    // them.
                    mLinearTop.setVisibility(View.VISIBLE);
                    mRlv0.setVisibility(View.VISIBLE);
                    list0.clear();
                    // Only the first activity's goods are listed; goods of any further activities
                    // in the response are not shown.
                    list0.addAll(bean.getData().get(0).getActivity_goods());
                    rlvAdapter0.notifyDataSetChanged();
                } else {
                    bean.getResult();
                }
            }
        });
    }

    /**
     * Styles the hour, minute and second cells, starts counting down from time seconds, and shows
     * a toast when the count reaches zero. Every activity-list success with flag 1 or 2 runs it
     * again with the newly computed time.
     */
    private void setCountDown(int time) {
        // The value comes from a server time difference, so zero or a negative number is passed
        // through unchanged.
        countdownView.setCountTime(time)//秒格式
                .setHourTvBackgroundRes(R.color.black)                 //设置小时背景
                .setHourTvTextColorHex("#FFFFFF")                //设置小时字体颜色
                .setHourTvGravity(CountDownView.CountDownViewGravity.GRAVITY_CENTER)  //设置小时居中
                .setHourTvTextSize(14)                           //设置小时字体大小
                .setHourColonTvBackgroundColorHex("#00FFFFFF")           //设置小时后面的冒号背景色
                .setHourColonTvSize(18, 0)    //设置小时后面的冒号大小
                .setColonTvTextColorHex("#000000")//设置冒号的颜色
                .setHourColonTvTextColorHex("#FF7198")               //设置小时后面的冒号字体颜色
                .setHourColonTvGravity(CountDownView.CountDownViewGravity.GRAVITY_CENTER) //设置冒号居中
                .setHourColonTvTextSize(14)                     //设置小时后面的冒号字体大小
                .setMinuteTvBackgroundRes(R.color.black)               //设置分钟背景
                .setMinuteTvTextColorHex("#FFFFFF")            //设置分钟的字体颜色
                .setMinuteTvTextSize(14)                         //设置分钟的字体大小
                .setMinuteColonTvSize(18, 0)        //设置分钟的冒号的大小
                .setMinuteColonTvTextColorHex("#FF7198")       //设置分钟的冒号的字体颜色
                .setMinuteColonTvTextSize(14)                   //设置分钟的冒号的字体大小
                .setSecondTvBackgroundRes(R.color.black)               //设置秒单位的背景图片资源
                .setSecondTvTextColorHex("#FFFFFF")            //设置秒单位的字体颜色
                .setSecondTvTextSize(14)                         //设置秒单位的字体大小
                .startCountDown()
                .setCountDownEndListener(new CountDownView.CountDownEndListener() {
                    @Override
                    public void onCountDownEnd() {
                        // The toast uses getActivity(), so it relies on the fragment still being
                        // attached when the countdown ends.
                        Toast.makeText(getActivity(), "倒计时结束", Toast.LENGTH_SHORT).show();
                    }
                });
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
            }
        }, 5000);
        Handler handler3 = new Handler();
        handler3.postDelayed(new Runnable() {
            @Override
            public void run() {
            }
        }, 15000);
    }

    /**
     * Posts the session id and the given activity id; a successful response is not applied to any
     * view in this class.
     */
    public void getActivityDetails(String id) {
        Map<String, String> map = new LinkedHashMap<>();
        map.put("session_id", DllApplication.getInstance().getSpUtil().getString("sessionId"));
        map.put("id", id);
        JSONObject jsonObject = new JSONObject(map);
        String json = jsonObject.toString();
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        HttpAdapter.getService().getActivityDetails(body).enqueue(new OnResponseListener<ActivityDetailsBean>(getActivity()) {
            @Override
            protected void onSuccess(ActivityDetailsBean bean) {
                if (bean.getResult() == 1) {
                } else {
                    bean.getResult();
                }
            }
        });
    }

    /**
     * Fetches the current user's profile and keeps only the uid, which it writes to shared
     * preferences under "uid" for other code to read.
     */
    public void getUserInfo() {
        Map<String, String> map = new LinkedHashMap<>();
        map.put("session_id", DllApplication.getInstance().getSpUtil().getString("sessionId"));
        JSONObject jsonObject = new JSONObject(map);
        String json = jsonObject.toString();
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        HttpAdapter.getService().getUserInfo(body).enqueue(new OnResponseListener<UserInfoBean>(getActivity()) {
            @Override
            protected void onSuccess(UserInfoBean bean) {
                if (bean.getResult() == 1) {
                    // The uid is stored as text by concatenating it with an empty string, e.g. 42
                    // becomes "42".
                    DllApplication.getInstance().getSpUtil().putString("uid", "" + bean.getData().getUid());
                } else {
                    bean.getResult();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Registered views with no case here, such as linear_dptj, linear_bbx or linear_hwdg, fall
        // through the switch with no action.
        switch (v.getId()) {
            case R.id.img_saoma:
                startActivity(new Intent(getActivity(), ShareTypeListActivity.class));
                break;
            case R.id.ed_search:
                startActivity(new Intent(getActivity(), ShareTypeListActivity.class));
                break;
            case R.id.linear_search:
                startActivity(new Intent(getActivity(), ShareTypeListActivity.class));
                break;
            case R.id.img_message:
                startActivity(new Intent(getActivity(), MessageActivity.class));
                break;
            case R.id.img_mjzq:
                startActivity(new Intent(getActivity(), ManJianActivity.class));
                break;
            case R.id.img_ppzg:
                ((MainActivity) getActivity()).setSelect(1);
                break;
            case R.id.img_pptg:
                Intent intent1 = new Intent(getActivity(), IntegrationMallClassificationActivity.class);
                // Passes flag 0 to the classification screen; the other entry in this switch to
                // that screen, linear_pptg2, passes the same value.
                intent1.putExtra("flag", 0);
                startActivity(intent1);
                break;
            case R.id.linear_ppzg:
                ((MainActivity) getActivity()).setSelect(1);
                break;
            case R.id.linear_pptg2:
                Intent intent0 = new Intent(getActivity(), IntegrationMallClassificationActivity.class);
                intent0.putExtra("flag", 0);
                startActivity(intent0);
                break;
            case R.id.linear_gxhy:
                startActivity(new Intent(getActivity(), ShareTypeListActivity.class));
                break;
            case R.id.more:
                // Opens the full list behind the activity row's "more" link.
                startActivity(new Intent(getActivity(), SecKillActivity.class));
                break;
            case R.id.img1:
                // 首页数据尚未加载时忽略点击
                if (home != null) {
                    Intent intent = new Intent(getActivity(), TypeListActivity.class);
                    intent.putExtra("id", home.getData().getPic1().getId());
                    startActivity(intent);
                }
                break;
            case R.id.img2:
                // As with img1, nothing happens until a home response has been stored; the id
                // comes from pic2 of that response.
                if (home != null) {
                    Intent intent = new Intent(getActivity(), TypeListActivity.class);
                    intent.putExtra("id", home.getData().getPic2().getId());
                    startActivity(intent);
                }
                break;
        }
    }

    /**
     * Feeds the horizontal activity row. It keeps a reference to the fragment's list0, not a copy,
     * so getActiveList's clear and addAll followed by notifyDataSetChanged is what updates it.
     */
    class RlvAdapter0 extends RecyclerView.Adapter<RlvAdapter0.ViewHolder> {

        private List<ActiviteListBean.DataBean.ActivityGoodsBean> list = new ArrayList<>();
        private Context context;

        public RlvAdapter0(Context context, List<ActiviteListBean.DataBean.ActivityGoodsBean> list) {
            this.context = context;
            this.list = list;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            // Inflated with no parent, so the item view gets default layout parameters from the
            // RecyclerView rather than those of a parent group.
            return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_home_12, null));
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder viewHolder, int i) {
            // The thumb is loaded only when it is non-null and non-empty; otherwise the image view
            // is not touched during this bind.
            if (list.get(i).getThumb() != null&&!"".equals(list.get(i).getThumb())) {
                Picasso.with(context)
                        .load(list.get(i).getThumb())
                        .into(viewHolder.mImg);
            }
            viewHolder.mName.setText(list.get(i).getTitle() + "");
            // The price is prefixed with a yen-style currency sign and a space, e.g. cost 12.5
            // shows as "¥ 12.5".
            viewHolder.mPrice.setText("¥ " + list.get(i).getCost_price());
            viewHolder.mLinear.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent intent = new Intent(context, GoodsDetailsActivity.class);
                    // The listener reads list.get(i) at click time using the position captured at
                    // bind time, so the id comes from whatever sits at that index when tapped.
                    intent.putExtra("id", list.get(i).getId());
                    // Type 1 marks goods opened from the activity row; the three other adapters
                    // send type 2.
                    intent.putExtra("type", 1);
                    startActivity(intent);
                }
            });
        }

        @Override
        public int getItemCount() {
            // Row count tracks the shared list directly, so an empty list0 shows no rows.
            return list.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            private LinearLayout mLinear;
            private ImageView mImg;
            private TextView mName;
            private TextView mPrice;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                mLinear = itemView.findViewById(R.id.linear);
                mImg = itemView.findViewById(R.id.img);
                mName = itemView.findViewById(R.id.name);
                mPrice = itemView.findViewById(R.id.price);
            }
        }
    }

    /**
     * Same binding as the activity adapter but over list1 from the home response, opening details
     * with type 2.
     */
    class RlvAdapter1 extends RecyclerView.Adapter<RlvAdapter1.ViewHolder> {

        private List<HomeBean.DataBean.NewGoodsBean> list;
        private Context context;

        public RlvAdapter1(Context context, List<HomeBean.DataBean.NewGoodsBean> list) {
            this.context = context;
            this.list = list;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_home_12, null));
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder viewHolder, int i) {
            if (list.get(i).getThumb() != null&&!"".equals(list.get(i).getThumb())) {
                Picasso.with(context)
                        .load(list.get(i).getThumb())
                        .into(viewHolder.mImg);
            }
            viewHolder.mName.setText(list.get(i).getTitle() + "");
            viewHolder.mPrice.setText("¥ " + list.get(i).getCost_price());
            viewHolder.mLinear.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, GoodsDetailsActivity.class);
                    intent.putExtra("id", list.get(i).getId());
                    intent.putExtra("type", 2);
                    startActivity(intent);
                }
            });

        }

        @Override
        public int getItemCount() {
            return list.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            private LinearLayout mLinear;
            private ImageView mImg;
            private TextView mName;
            private TextView mPrice;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                mLinear = itemView.findViewById(R.id.linear);
                mImg = itemView.findViewById(R.id.img);
                mName = itemView.findViewById(R.id.name);
                mPrice = itemView.findViewById(R.id.price);
            }
        }
    }

    /**
     * Feeds the second home row from list2 with the same item layout and bind steps as
     * RlvAdapter1.
     */
    class RlvAdapter2 extends RecyclerView.Adapter<RlvAdapter2.ViewHolder> {

        private List<HomeBean.DataBean.HotGoodsBean> list;
        private Context context;

        public RlvAdapter2(Context context, List<HomeBean.DataBean.HotGoodsBean> list) {
            this.context = context;
            this.list = list;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_home_12, null));
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder viewHolder, int i) {
            if (list.get(i).getThumb() != null&&!"".equals(list.get(i).getThumb())) {
                Picasso.with(context)
                        .load(list.get(i).getThumb())
                        .into(viewHolder.mImg);
            }
            viewHolder.mName.setText(list.get(i).getTitle() + "");
            viewHolder.mPrice.setText("¥ " + list.get(i).getCost_price());
            viewHolder.mLinear.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, GoodsDetailsActivity.class);
                    intent.putExtra("id", list.get(i).getId());
                    intent.putExtra("type", 2);
                    startActivity(intent);
                }
            });
        }

        @Override
        public int getItemCount() {
            return list.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            private LinearLayout mLinear;
            private ImageView mImg;
            private TextView mName;
            private TextView mPrice;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                mLinear = itemView.findViewById(R.id.linear);
                mImg = itemView.findViewById(R.id.img);
                mName = itemView.findViewById(R.id.name);
                mPrice = itemView.findViewById(R.id.price);
            }
        }
    }

    /**
     * Feeds the two-column recommendation grid from list3 using its own item layout, which adds a
     * suggested retail price line.
     */
    class RlvAdapter3 extends RecyclerView.Adapter<RlvAdapter3.ViewHolder> {

        private List<HomeBean.DataBean.RecommandGoodBean> list;
        private Context context;

        public RlvAdapter3(Context context, List<HomeBean.DataBean.RecommandGoodBean> list) {
            this.context = context;
            this.list = list;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_home_3, null));
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder viewHolder, int i) {
            if (list.get(i).getThumb() != null&&!"".equals(list.get(i).getThumb())) {
                Picasso.with(context)
                        .load(list.get(i).getThumb())
                        .into(viewHolder.mImg);
            }
            viewHolder.mName.setText(list.get(i).getTitle() + "");
            // Unlike the other rows, the price is shown without a currency prefix.
            viewHolder.mPrice.setText("" + list.get(i).getCost_price());
            // The market price is wrapped in a label, e.g. 99 becomes "建议零售价99元".
            viewHolder.mInfo.setText("建议零售价" + list.get(i).getMarket_price() + "元");
            viewHolder.mLinear.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, GoodsDetailsActivity.class);
                    intent.putExtra("id", list.get(i).getId());
                    intent.putExtra("type", 2);
                    startActivity(intent);
                }
            });
        }

        @Override
        public int getItemCount() {
            return list.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {

            private LinearLayout mLinear;
            private ImageView mImg;
            private TextView mName;
            private TextView mPrice;
            private TextView mInfo;
            private ImageView mShoppingcart;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                mLinear = itemView.findViewById(R.id.linear);
                mImg = itemView.findViewById(R.id.img);
                mName = itemView.findViewById(R.id.name);
                mPrice = itemView.findViewById(R.id.price);
                mInfo = itemView.findViewById(R.id.info);
                mShoppingcart = itemView.findViewById(R.id.shoppingcart);
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            getHome();
            // Logs true under the "mm" tag, since this line runs only when hidden is false.
            Logger.i("mm", !hidden);
        }
    }
}
