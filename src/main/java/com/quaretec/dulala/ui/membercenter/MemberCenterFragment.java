/*
 * Shows the member centre screen: the signed-in user's profile, balances, order shortcuts,
 * favourites and browsing-history previews, and a four-column grid of tool entries. onCreateView
 * binds the views, shows a progress indicator and starts three asynchronous requests (user info,
 * favourites, footprints), each sending the stored session id as JSON. Their callbacks later write
 * into the bound views. The user-info callback keeps the response in userInfo, which the settings
 * and QR-code taps read. A result of 0 from the user-info or logout request pops the host
 * MainActivity back to LoginActivity, and showing the fragment again reloads the user info.
 */
package com.quaretec.dulala.ui.membercenter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quaretec.dulala.R;
import com.quaretec.dulala.app.DllApplication;
import com.quaretec.dulala.base.BaseFragment;
import com.quaretec.dulala.http.HttpAdapter;
import com.quaretec.dulala.http.OnResponseListener;
import com.quaretec.dulala.model.BtnBean;
import com.quaretec.dulala.model.FootPrintBean;
import com.quaretec.dulala.model.LogoutBean;
import com.quaretec.dulala.model.MyCollectionBean;
import com.quaretec.dulala.model.UserInfoBean;
import com.quaretec.dulala.ui.LoginActivity;
import com.quaretec.dulala.ui.MainActivity;
import com.quaretec.dulala.ui.classification.integrationmall.IntegrationMallClassificationActivity;
import com.quaretec.dulala.utils.Utils;
import com.quaretec.dulala.view.ErWeiMaDialog;
import com.quaretec.dulala.view.library.ObservableScrollView;
import com.quaretec.dulala.view.library.PullToRefreshBase;
import com.quaretec.dulala.view.library.PullToRefreshScrollView;
import com.google.gson.Gson;
import com.itheima.roundedimageview.RoundedImageView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

/**
 * 功能：个人中心
 */

public class MemberCenterFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Root of the inflated layout; initView looks up every child view from it, so it must be
     * assigned before initView runs.
     */
    private View view;
    private Bundle arguments;
    private String title;
    /**
     * Built on the first QR-code tap with that tap's poster and qr, then reused for every later
     * tap without being rebuilt.
     */
    private ErWeiMaDialog erWeiMaDialog;
    /**
     * The same list object is handed to ToolsAdapter, so an index here is the grid position that
     * ToolsAdapter's click switch tests.
     */
    private List<BtnBean> btnList = new ArrayList<>();
    private MyGridLayoutManager gridLayoutManager;
    private RecyclerView recyclerView;
    /**
     * Holds the last user-info response whose result was 1; it is null before that response
     * arrives.
     */
    private UserInfoBean userInfo;


    /**
     * initView runs before the three requests because their callbacks write into the views it
     * looks up; the requests are only enqueued, so the grid is built before any response is
     * handled.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_member_center, container, false);
        initView();
        showDoing("", false);
        getUserInfo();//获取用户信息
        getMyCollection();//获取收藏
        getFootPrint();//获取浏览记录

        // Sixteen entries fill four rows of four; indices 0 to 14 get a label and icon below, and
        // index 15 keeps whatever a fresh BtnBean holds.
        for (int i = 0; i < 16; i++) {
            btnList.add(new BtnBean());
        }
        btnList.get(0).setTv("优惠券");
        btnList.get(0).setImg(R.mipmap.yhq);

        btnList.get(1).setTv("辣妈创业");
        btnList.get(1).setImg(R.mipmap.lmcy);

        btnList.get(2).setTv("供应商申请");
        btnList.get(2).setImg(R.mipmap.gystg);

        btnList.get(3).setTv("导购管理");
        btnList.get(3).setImg(R.mipmap.dggl);

        btnList.get(4).setTv("超级会员管理");
        btnList.get(4).setImg(R.mipmap.cjhygl);

        btnList.get(5).setTv("商品管理");
        btnList.get(5).setImg(R.mipmap.spgl);

        btnList.get(6).setTv("特供品牌");
        btnList.get(6).setImg(R.mipmap.tgpp);

        btnList.get(7).setTv("佣金订单");
        btnList.get(7).setImg(R.mipmap.yjdd);

        btnList.get(8).setTv("金币规则");
        btnList.get(8).setImg(R.mipmap.jbgz);

        btnList.get(9).setTv("分销门槛");
        btnList.get(9).setImg(R.mipmap.fxmk);

        btnList.get(10).setTv("客户关系");
        btnList.get(10).setImg(R.mipmap.khgx);

        btnList.get(11).setTv("直播");
        btnList.get(11).setImg(R.mipmap.zb);

        btnList.get(12).setTv("活动报名");
        btnList.get(12).setImg(R.mipmap.hdbm);

        btnList.get(13).setTv("已报名活动");
        btnList.get(13).setImg(R.mipmap.ybmhd);

        btnList.get(14).setTv("二维码");
        btnList.get(14).setImg(R.mipmap.ewm);


        // This finds the same mrlv view that initView stored in mMrlv.
        recyclerView = (RecyclerView) view.findViewById(R.id.mrlv);
        // 网格布局，每行4个
        gridLayoutManager = new MyGridLayoutManager(getActivity(), 4);
        // The decoration is given the column count of 4 and a 15dp spacing converted to pixels,
        // matching the four-column manager set on the next line.
        recyclerView.addItemDecoration(new SpaceItemDecoration(4, Utils.dip2px(getActivity(), 15)));
        recyclerView.setLayoutManager(gridLayoutManager);
        // The adapter gets the activity as its inflation context and shares btnList, so the 16
        // entries become the grid's 16 cells.
        ToolsAdapter adapter = new ToolsAdapter(getActivity(), btnList);
        recyclerView.setAdapter(adapter);

        return view;

    }

    /**
     * Called only from the user-info callback after a result of 1. The avatar is loaded only when
     * the URL is non-null and non-empty; otherwise the image keeps what it showed before. The
     * header text joins the nickname with the level in brackets, so nickname "abc" and level
     * "gold" show "abc[gold]".
     */
    private void setData(UserInfoBean userInfo) {
        if (userInfo.getData() != null && userInfo.getData().getAvatar() != null && !"".equals(userInfo.getData().getAvatar())) {
            Picasso.with(mContext).load(userInfo.getData().getAvatar()).into(mImgUser);
        }
        mTextUser.setText(userInfo.getData().getNickname() + "[" + userInfo.getData().getLevel_name() + "]");
        mInfoUser.setText("会员ID：" + userInfo.getData().getUid());
        // The "￥" prefix added here is the first character that the balance tap strips with
        // substring(1), so "￥12.50" is passed on as "12.50".
        mTextYue.setText("￥" + userInfo.getData().getCredit2());
        mTextJifen.setText(userInfo.getData().getIntegral().getData());
        mTextShouru.setText("￥" + userInfo.getData().getIncome());
        mTextJifen.setText(userInfo.getData().getFlow_point());

    }

    /**
     * View references filled by initView. Fields with a trailing 2 belong to the purchase-order
     * row, which opens MyProcurementOrderActivity. The matching fields without the suffix belong
     * to the customer-order row, which opens CustomerOrderActivity or the after-sales list.
     */
    ImageView mMessage;
    ImageView mSetting;
    RelativeLayout mLayoutUser;
    RoundedImageView mImgUser;
    TextView mTextUser;
    TextView mInfoUser;
    LinearLayout mYue;
    TextView mTextYue;
    LinearLayout mJifen;
    TextView mTextJifen;
    LinearLayout mShouru;
    TextView mTextShouru;
    LinearLayout mWdcg;
    LinearLayout mWdsc;
    private TextView mShopnum;
    private LinearLayout mLljl;
    private TextView mShopnum2;
    LinearLayout mZj;
    RecyclerView mMrlv;
    /**
     * Pull-to-refresh container around the page; only its pull-down callback does any work.
     */
    private PullToRefreshScrollView mMembercenterPscorllow;
    LinearLayout mYhq;
    TextView mCkqb;
    private TextView mCkqb2;
    private LinearLayout mDfk2;
    private LinearLayout mDfh2;
    private LinearLayout mDsh2;
    private LinearLayout mDtk2;
    LinearLayout mDfk;
    ImageView mImgDfk;
    LinearLayout mDfh;
    ImageView mImgDfh;
    LinearLayout mDsh;
    ImageView mImgDsh;
    LinearLayout mDtk;
    ImageView mImgDtk;
    private ImageView mImgShouCang;
    private ImageView mImgZuJi;
    TextView mLogout;

    /**
     * Each cast must match the widget type declared for that id in fragment_member_center, or the
     * lookup throws ClassCastException. Every clickable view is routed to this fragment's onClick,
     * which dispatches on the view id.
     */
    private void initView() {
        mMembercenterPscorllow = (PullToRefreshScrollView) view.findViewById(R.id.membercenter_pscorllow);
        mMessage = (ImageView) view.findViewById(R.id.message);
        mSetting = (ImageView) view.findViewById(R.id.setting);
        mLayoutUser = (RelativeLayout) view.findViewById(R.id.layout_user);
        mImgUser = (RoundedImageView) view.findViewById(R.id.img_user);
        mTextUser = (TextView) view.findViewById(R.id.text_user);
        mInfoUser = (TextView) view.findViewById(R.id.info_user);
        mYue = (LinearLayout) view.findViewById(R.id.yue);
        mTextYue = (TextView) view.findViewById(R.id.text_yue);
        mJifen = (LinearLayout) view.findViewById(R.id.jifen);
        mTextJifen = (TextView) view.findViewById(R.id.text_jifen);
        mShouru = (LinearLayout) view.findViewById(R.id.shouru);
        mTextShouru = (TextView) view.findViewById(R.id.text_shouru);
        mWdcg = (LinearLayout) view.findViewById(R.id.wdcg);
        mWdsc = (LinearLayout) view.findViewById(R.id.wdsc);
        mShopnum = (TextView) view.findViewById(R.id.shopnum);
        mLljl = (LinearLayout) view.findViewById(R.id.lljl);
        mShopnum2 = (TextView) view.findViewById(R.id.shopnum2);
        mZj = (LinearLayout) view.findViewById(R.id.zj);

        mYhq = (LinearLayout) view.findViewById(R.id.yhq);
        mCkqb = (TextView) view.findViewById(R.id.ckqb);
        mCkqb2 = (TextView) view.findViewById(R.id.ckqb2);
        mDfk2 = (LinearLayout) view.findViewById(R.id.dfk2);
        mDfh2 = (LinearLayout) view.findViewById(R.id.dfh2);
        mDsh2 = (LinearLayout) view.findViewById(R.id.dsh2);
        mDtk2 = (LinearLayout) view.findViewById(R.id.dtk2);
        mDfk = (LinearLayout) view.findViewById(R.id.dfk);
        mImgDfk = (ImageView) view.findViewById(R.id.img_dfk);
        mDfh = (LinearLayout) view.findViewById(R.id.dfh);
        mImgDfh = (ImageView) view.findViewById(R.id.img_dfh);
        mDsh = (LinearLayout) view.findViewById(R.id.dsh);
        mImgDsh = (ImageView) view.findViewById(R.id.img_dsh);
        mDtk = (LinearLayout) view.findViewById(R.id.dtk);
        mImgDtk = (ImageView) view.findViewById(R.id.img_dtk);
        mImgShouCang = (ImageView) view.findViewById(R.id.shoucang_img);
        mImgZuJi = (ImageView) view.findViewById(R.id.zuji_img);
        mMrlv = (RecyclerView) view.findViewById(R.id.mrlv);
        mLogout = (TextView) view.findViewById(R.id.logout);

        mMessage.setOnClickListener(this);
        mSetting.setOnClickListener(this);
        mYue.setOnClickListener(this);
        mJifen.setOnClickListener(this);
        mShouru.setOnClickListener(this);
        mWdcg.setOnClickListener(this);
        mWdsc.setOnClickListener(this);
        mZj.setOnClickListener(this);
        mYhq.setOnClickListener(this);
        mDfk.setOnClickListener(this);
        mDfh.setOnClickListener(this);
        mDsh.setOnClickListener(this);
        mDtk.setOnClickListener(this);
        mCkqb.setOnClickListener(this);
        mLogout.setOnClickListener(this);
        mCkqb2.setOnClickListener(this);
        mDfk2.setOnClickListener(this);
        mDfh2.setOnClickListener(this);
        mDsh2.setOnClickListener(this);
        mDtk2.setOnClickListener(this);
        mWdsc.setOnClickListener(this);
        mLljl.setOnClickListener(this);

        mMembercenterPscorllow.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ObservableScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ObservableScrollView> refreshView) {
                // A pull-down reloads the user info, favourites and footprints.
                getUserInfo();
                getMyCollection();
                getFootPrint();
                // This runs right after the three requests are enqueued, so the refresh indicator
                // closes before any of their responses arrive.
                mMembercenterPscorllow.onRefreshComplete();
            }

            // Pulling up does nothing.
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ObservableScrollView> refreshView) {

            }
        });
    }

    /**
     * Only delegates to the superclass; no views or requests are released here.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();

    }

    /**
     * Dispatches taps by view id. The order shortcuts pass "flag" to the list screen: 0 is
     * awaiting payment, 1 awaiting shipment, 2 awaiting receipt and 4 all. The refund shortcuts
     * open AfterSalesListActivity with "type2" set to "3" for customer orders and "1" for purchase
     * orders.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.message:
                title = "用户信息";
                startActivity(new Intent(getActivity(), MessageActivity.class));
                break;
            case R.id.setting:
                title = "用户设置";
                // The profile is sent as a JSON string of userInfo.getData(), built with Gson.
                Intent intent = new Intent(getActivity(), SettingActivity.class);
                // userInfo is null until getUserInfo has received a result of 1; the screen then
                // opens without it and loads the profile itself.
                if (userInfo != null) {
                    intent.putExtra("userInfo", new Gson().toJson(userInfo.getData()));
                }
                startActivity(intent);
                break;
            case R.id.yue:
                title = "余额";
                Intent balanceIntent = new Intent(getActivity(), RemainingBalanceActivity.class);
                // The balance text is trimmed and its first character dropped, which takes off the
                // "￥" written by setData. Before the profile loads, this reads whatever text the
                // layout gives the view.
                balanceIntent.putExtra("yue", mTextYue.getText().toString().trim().substring(1));
                startActivity(balanceIntent);
                break;
            // The points tile only records a title and opens no screen.
            case R.id.jifen:
                title = "积分";
                break;
            case R.id.shouru:
                title = "收入";
                startActivity(new Intent(getActivity(), MyExpandActivity.class));
                break;
            case R.id.wdcg:
                title = "我的采购";
                startActivity(new Intent(getActivity(), MyProcurementOrderActivity.class));
                break;
            case R.id.wdsc:
                title = "我的收藏";
                startActivity(new Intent(getActivity(), MyCollectionActivity.class));
                break;
            // The footprint tile (zj) and the browsing-history preview (lljl, further down) both
            // open BrowsingRecordActivity.
            case R.id.zj:
                title = "足迹";
                startActivity(new Intent(getActivity(), BrowsingRecordActivity.class));
                break;
            case R.id.yhq:
                title = "优惠券";
                startActivity(new Intent(getActivity(), MyCouponActivity.class));
                break;
            case R.id.ckqb:
                title = "查看全部";
                Intent allOrdersIntent = new Intent(getActivity(), CustomerOrderActivity.class);
                allOrdersIntent.putExtra("flag", 4);
                startActivity(allOrdersIntent);
                break;
            case R.id.dfk:
                title = "待付款";
                Intent toPayIntent = new Intent(getActivity(), CustomerOrderActivity.class);
                toPayIntent.putExtra("flag", 0);
                startActivity(toPayIntent);
                break;
            case R.id.dfh:
                title = "待发货";
                Intent toShipIntent = new Intent(getActivity(), CustomerOrderActivity.class);
                toShipIntent.putExtra("flag", 1);
                startActivity(toShipIntent);
                break;
            case R.id.dsh:
                title = "待收货";
                Intent toReceiveIntent = new Intent(getActivity(), CustomerOrderActivity.class);
                toReceiveIntent.putExtra("flag", 2);
                startActivity(toReceiveIntent);
                break;
            case R.id.dtk:
                title = "待退款";
                Intent refundIntent = new Intent(getActivity(), AfterSalesListActivity.class);
                refundIntent.putExtra("type2", "3");
                startActivity(refundIntent);
                break;
            case R.id.ckqb2:
                title = "查看全部2";
                Intent allPurchasesIntent = new Intent(getActivity(), MyProcurementOrderActivity.class);
                allPurchasesIntent.putExtra("flag", 4);
                startActivity(allPurchasesIntent);
                break;
            case R.id.dfk2:
                title = "待付款2";
                Intent purchasesToPayIntent = new Intent(getActivity(), MyProcurementOrderActivity.class);
                purchasesToPayIntent.putExtra("flag", 0);
                startActivity(purchasesToPayIntent);
                break;
            case R.id.dfh2:
                title = "待发货2";
                Intent purchasesToShipIntent = new Intent(getActivity(), MyProcurementOrderActivity.class);
                purchasesToShipIntent.putExtra("flag", 1);
                startActivity(purchasesToShipIntent);
                break;
            case R.id.dsh2:
                title = "待收货2";
                Intent purchasesToReceiveIntent = new Intent(getActivity(), MyProcurementOrderActivity.class);
                purchasesToReceiveIntent.putExtra("flag", 2);
                startActivity(purchasesToReceiveIntent);
                break;
            case R.id.dtk2:
                title = "待退款2";
                Intent purchaseRefundsIntent = new Intent(getActivity(), AfterSalesListActivity.class);
                purchaseRefundsIntent.putExtra("type2", "1");
                startActivity(purchaseRefundsIntent);
                break;
            // A progress indicator is shown here, and getLogOut shows one again before sending its
            // request.
            case R.id.logout:
                title = "退出登录";
                showDoing("", false);
                getLogOut();
                break;
            case R.id.lljl:
                title = "浏览记录";
                startActivity(new Intent(getActivity(), BrowsingRecordActivity.class));
                break;

        }
    }

    /**
     * 获取用户信息
     */
    public void getUserInfo() {
        // The request body is a one-key JSON object, {"session_id": value}, where the value is
        // read from the app's stored preferences under "sessionId". Only a result of 1 calls
        // onDone, so for any other result the indicator shown in onCreateView stays up. A result
        // of 0 casts the host to MainActivity, so this needs the fragment to sit inside
        // MainActivity.
        Map<String, String> params = new LinkedHashMap<String, String>();
        params.put("session_id", DllApplication.getInstance().getSpUtil().getString("sessionId"));
        JSONObject jsonObject = new JSONObject(params);
        MediaType JSON = MediaType.parse("application/json; charset=utf-8");
        RequestBody requestBody = RequestBody.create(JSON, jsonObject.toString());
        HttpAdapter.getService().getUserInfo(requestBody).enqueue(new OnResponseListener<UserInfoBean>(getActivity()) {
            @Override
            protected void onSuccess(UserInfoBean beans) {

                if (beans.getResult() == 1) {
                    userInfo = beans;
                    onDone();
                    setData(beans);
                } else if (beans.getResult() == 0) {
                    ((MainActivity) getActivity()).popToActivity(LoginActivity.class);
                }
            }
        });
    }

    /**
     * 退出登录
     */
    public void getLogOut() {
        // Sends the same session-id body to the logout endpoint. onDone runs for every successful
        // response. A result of 1 opens LoginActivity and finishes the host activity, and a result
        // of 0 pops MainActivity back to LoginActivity.
        showDoing("", false);
        Map<String, String> params = new LinkedHashMap<String, String>();
        params.put("session_id", DllApplication.getInstance().getSpUtil().getString("sessionId"));
        JSONObject jsonObject = new JSONObject(params);
        MediaType JSON = MediaType.parse("application/json; charset=utf-8");
        RequestBody requestBody = RequestBody.create(JSON, jsonObject.toString());
        HttpAdapter.getService().getLogOut(requestBody).enqueue(new OnResponseListener<LogoutBean>(getActivity()) {
            @Override
            protected void onSuccess(LogoutBean beans) {
                onDone();
                if (beans.getResult() == 1) {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                    getActivity().finish();
                } else if (beans.getResult() == 0) {
                    ((MainActivity) getActivity()).popToActivity(LoginActivity.class);
                }
            }
        });
    }

    /**
     * The dialog's width is set to the screen width in pixels only when the dialog is first
     * created. Later calls just show the existing dialog, and the poster and qr passed to them are
     * not used.
     */
    private void showErWeiMaDialog(String poster, String qr) {

        if (erWeiMaDialog == null) {
            erWeiMaDialog = new ErWeiMaDialog(getActivity(), poster, qr);
            android.view.WindowManager.LayoutParams params = erWeiMaDialog.getWindow().getAttributes();
            params.width = getResources().getDisplayMetrics().widthPixels;
        }
        erWeiMaDialog.show();

    }


    /**
     * Binds each BtnBean's label and icon into a grid cell and turns taps into navigation. A tap's
     * target is chosen by the cell's position, not by its label.
     */
    class ToolsAdapter extends RecyclerView.Adapter<ToolsAdapter.ViewHolder> {

        private List<BtnBean> list;
        private Context context;

        public ToolsAdapter(Context context, List<BtnBean> list) {
            this.context = context;
            this.list = list;
        }


        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_tools, null));

        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {

            holder.tv.setText(list.get(position).getTv());
            holder.img.setImageResource(list.get(position).getImg());
            // A new listener is attached on every bind and captures the position of that bind,
            // which the switch below tests.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Position 0 opens the same coupon screen as the yhq tile, and position 1 the
                    // same screen as the income tile. Position 6 passes "flag" 1 to the category
                    // screen. Position 15 matches no case, so tapping that blank cell does
                    // nothing.
                    switch (position) {
                        case 0:
                            startActivity(new Intent(getActivity(), MyCouponActivity.class));
                            break;
                        case 1:
                            startActivity(new Intent(getActivity(), MyExpandActivity.class));
                            break;
                        case 2:
                            startActivity(new Intent(getActivity(), SupplierApplyActivity.class));
                            break;
                        case 3:
                            startActivity(new Intent(getActivity(), GuideManagementActivity.class));
                            break;
                        case 4:
                            startActivity(new Intent(getActivity(), AdministartorMangerActivity.class));
                            break;
                        case 5:
                            startActivity(new Intent(getActivity(), GoodsMangeActivity.class));
                            break;
                        case 6:
                            Intent intent = new Intent(getActivity(), IntegrationMallClassificationActivity.class);
                            intent.putExtra("flag", 1);
                            startActivity(intent);
                            break;
                        case 7:
                            startActivity(new Intent(getActivity(), CommissionOrderActivity.class));
                            break;
                        case 8:
                            startActivity(new Intent(getActivity(), GoldCoinRuleActivity.class));
                            break;
                        case 9:
                            startActivity(new Intent(getActivity(), DistributionThresholdActivity.class));
                            break;
                        case 10:
                            startActivity(new Intent(getActivity(), MyRelationshipActivity.class));
                            break;
                        case 11:
                            startActivity(new Intent(getActivity(), LiveActivity.class));
                            break;
                        case 12:
                            startActivity(new Intent(getActivity(), ActivityRegistrationActivity.class));
                            break;
                        case 13:
                            startActivity(new Intent(getActivity(), RegisteredAtyActivity.class));
                            break;
                        case 14:
                            // Needs userInfo loaded, so it does nothing before. Position 14 is the
                            // "二维码" entry set in onCreateView.
                            if (userInfo == null) {
                                break;
                            }
                            // The poster and QR values come from the last user info stored with a
                            // result of 1. They reach the dialog only when it is first built.
                            String poster = userInfo.getData().getPoster();
                            String qr = userInfo.getData().getQr();
                            showErWeiMaDialog(poster, qr);
                            break;
                    }

                }
            });

        }

        /**
         * Equals btnList's size, 16 as built in onCreateView.
         */
        @Override
        public int getItemCount() {
            return list.size();
        }

        /**
         * Caches the label and icon views looked up once from each item_tools cell, so binding
         * does not search the cell again.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            private TextView tv;
            private ImageView img;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                tv = (TextView) itemView.findViewById(R.id.tv);
                img = (ImageView) itemView.findViewById(R.id.img);
            }
        }
    }

    /**
     * Builds the same session-id request as getUserInfo, against the favourites endpoint.
     * Responses with a result other than 1 leave the favourites count and thumbnail unchanged.
     */
    public void getMyCollection() {
        Map<String, String> params = new LinkedHashMap<String, String>();
        params.put("session_id", DllApplication.getInstance().getSpUtil().getString("sessionId"));
        JSONObject jsonObject = new JSONObject(params);
        MediaType JSON = MediaType.parse("application/json; charset=utf-8");
        RequestBody requestBody = RequestBody.create(JSON, jsonObject.toString());
        HttpAdapter.getService().getMyCollection(requestBody).enqueue(new OnResponseListener<MyCollectionBean>(getActivity()) {
            @Override
            protected void onSuccess(MyCollectionBean beans) {
                if (beans.getResult() == 1) {
                    // The count and thumbnail change when the list is non-empty and its first item
                    // has goods with a thumb; an empty list shows "0件商品" and no image. The
                    // count is the size of the returned list, so 3 items show "3件商品".
                    if (beans.getData() != null && beans.getData().size() > 0) {
                        if (beans.getData().get(0).getGoods() != null && beans.getData().get(0).getGoods().getThumb() != null) {
                            mShopnum.setText(beans.getData().size() + "件商品");
                            Picasso.with(getActivity()).load(beans.getData().get(0).getGoods().getThumb()).into(mImgShouCang);
                        }
                    } else {
                        mShopnum.setText("0件商品");
                        mImgShouCang.setImageDrawable(null);
                    }
                }
            }
        });
    }
    /**
     * Same request shape and update rule as getMyCollection, but for browsing history; it writes
     * to mShopnum2 and mImgZuJi.
     */
    public void getFootPrint() {
        Map<String, String> params = new LinkedHashMap<String, String>();
        params.put("session_id", DllApplication.getInstance().getSpUtil().getString("sessionId"));
        JSONObject jsonObject = new JSONObject(params);
        MediaType JSON = MediaType.parse("application/json; charset=utf-8");
        RequestBody requestBody = RequestBody.create(JSON, jsonObject.toString());
        HttpAdapter.getService().getFootPrint(requestBody).enqueue(new OnResponseListener<FootPrintBean>(getActivity()) {
            @Override
            protected void onSuccess(FootPrintBean beans) {
                if (beans.getResult() == 1) {
                    // Same rule as the collection.
                    if (beans.getData() != null && beans.getData().size() > 0) {
                        if (beans.getData().get(0).getGoods() != null && beans.getData().get(0).getGoods().getThumb() != null) {
                            mShopnum2.setText(beans.getData().size() + "件商品");
                            Picasso.with(getActivity()).load(beans.getData().get(0).getGoods().getThumb()).into(mImgZuJi);
                        }
                    } else {
                        mShopnum2.setText("0件商品");
                        mImgZuJi.setImageDrawable(null);
                    }
                }
            }
        });
    }

    /**
     * When the fragment becomes visible again (hidden is false), only the user info is reloaded;
     * the favourites and footprints keep their last values until a pull-down refresh.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            getUserInfo();
        }
    }
    
}
