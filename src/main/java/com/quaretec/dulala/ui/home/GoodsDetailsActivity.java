/*
 * Shows one product's detail page. onCreate wires the views, then getGoodsDetails posts the
 * session id and the intent's "id" as JSON; on a result of 1 it fills the banner, prices, stock,
 * HTML description, spec list and contact list, and stores the response in goodsDetails and the
 * product id in id. That same response triggers the favourite-state query and the footprint
 * update. The favourite, cart, activity, share, QR and spec-popup actions later read id or
 * goodsDetails, so they depend on that first successful load. Every request builds a
 * LinkedHashMap, turns it into a JSON RequestBody, and sends the user to LoginActivity on a result
 * of 0, while the status field mirrors the server's favourite state so the heart icon can switch
 * between collect and cancel calls.
 */
package com.quaretec.dulala.ui.home;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.quaretec.dulala.R;
import com.quaretec.dulala.app.DllApplication;
import com.quaretec.dulala.base.BaseActivity;
import com.quaretec.dulala.http.HttpAdapter;
import com.quaretec.dulala.http.OnResponseListener;
import com.quaretec.dulala.model.AddShoppingCartBean;
import com.quaretec.dulala.model.CollectionBean;
import com.quaretec.dulala.model.GoodsActivityBean;
import com.quaretec.dulala.model.GoodsDetailsBean;
import com.quaretec.dulala.model.GoodsDetailsShareImgBean;
import com.quaretec.dulala.model.IsCollectionBean;
import com.quaretec.dulala.model.RuleBean;
import com.quaretec.dulala.model.WxShareInfoBean;
import com.quaretec.dulala.ui.LoginActivity;
import com.quaretec.dulala.ui.MainActivity;
import com.quaretec.dulala.ui.membercenter.VoucherCentreActivity;
import com.quaretec.dulala.utils.ImageDispose;
import com.quaretec.dulala.utils.ToastUtils;
import com.quaretec.dulala.view.ImgDialog;
import com.quaretec.dulala.view.NoScrollListView;
import com.quaretec.dulala.view.OnDialogClickListener;
import com.quaretec.dulala.view.ShoppingPopwin;
import com.quaretec.dulala.view.library.ObservableScrollView;
import com.quaretec.dulala.view.library.PullToRefreshBase;
import com.quaretec.dulala.view.library.PullToRefreshScrollView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.picasso.Picasso;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

/**
 * 商品详情页
 */
public class GoodsDetailsActivity extends BaseActivity implements View.OnClickListener {
    private TextView mTvSpxq, mTvSpgg;//商品详情，商品规格；
    private TextView mTvCpmc,mTvCpgg,mTvBzsl;//产品名称，产品规格，包装数量；
    private TextView mTvKc, mTvXl,mTvGoodsName,mTvGoodsType;//库存，销量,产品名称；
    private WebView mWebv;//H5网页详情；
    private NoScrollListView mSpgg;//商品规格；
    private Banner mBanner;//产品轮播图；
    private RecyclerView mCsrlv;//联系方式；
    private TextView mTvPrice,mTvLjgm,mTvJrgwc,mTvJylsj,mTvMj1,mTvMj2,mTvHd,mTvXzgg;//商品现价、立即购买、原市价加入购物车、秒杀信息、赠送优惠券、活动信息、选择规格
    private LinearLayout mLinearMj,mLinearSpjj,mLinearSpxq,mLinearSpgg;//秒杀信息布局
    private RelativeLayout mLinearLq,mLinearHd,mLinearXzgg;//免费领取优惠券布局、活动信息布局、选择规格布局
    private View mLineSpxq,mLineSpgg;//商品详情与产品规格的底部线
    private ImageView mImgShare, mImgShoucang, mImgErweima, mImgGouwuche;//分享、收藏、活动二维码、购物车
    private SpggAdapter spggAdapter;//商品规格的适配器；
    /**
     * Shared by reference with SpggAdapter: the detail handler clears and refills this same list
     * in place and then notifies the adapter, so assigning a new list object here would detach it
     * from the adapter.
     */
    private List<GoodsDetailsBean.DataBean.HasManyParamsBean> spgglist=new ArrayList<>();//商品规格的list集合
    /**
     * Shared by reference with CsAdapter in the same way as spgglist; it is updated in place
     * before notifyDataSetChanged.
     */
    private List<GoodsDetailsBean.DataBean.ContactBean> cslist=new ArrayList<>();//联系方式的list集合
    private CsAdapter csAdapter;
    /**
     * Created lazily on the first QR-image request and reused for every later one.
     */
    private ImgDialog imgDialog;
    /**
     * Latest goods-detail response. It is assigned before its result code is checked, so it holds
     * whatever the server last returned, and it stays null until the first response arrives; the
     * cart button, spec popup and share code all read it.
     */
    private GoodsDetailsBean goodsDetails;
    /**
     * Window attributes reused by the spec popup to dim the activity to 0.5 alpha while it is
     * shown and restore 1.0 when it closes.
     */
    private WindowManager.LayoutParams params;
    /**
     * Product id taken from the detail response, not from the intent. It stays 0 until the first
     * successful load and is sent as a string by most requests, but as a number by the share-URL
     * request.
     */
    private int id;
    private PullToRefreshScrollView mPsllw;
    private ScrollView scrollView;
    /**
     * Favourite state: 0 means not favourited, 1 means favourited. It is set from getIsCollection
     * and flipped locally after a successful collect or cancel, and onClick acts only on 0 or 1.
     */
    private int status;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_details);
        // The title bar comes from BaseActivity and is shown here with a fixed title.
        mTitleView.setVisibility(View.VISIBLE);
        mTitleView.setTitle("商品详情");
        assignViews();
        // The page starts on the details tab: its underline is set red, the HTML WebView is shown
        // and the spec list hidden. Everything else is filled in from the detail response
        // requested below.
        mTvSpxq.setTextColor(getResources().getColor(R.color.color_333333));
        mLineSpxq.setBackgroundResource(R.color.mm_red);
        mWebv.setVisibility(View.VISIBLE);
        mSpgg.setVisibility(View.GONE);

        getGoodsDetails();//商品详情
    }

    /**
     * 初始化
     */
    private void assignViews() {
        mPsllw = (PullToRefreshScrollView) findViewById(R.id.psllw);
        // Only a pull down from the top triggers a refresh.
        mPsllw.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        scrollView = mPsllw.getRefreshableView();

        mBanner = (Banner) findViewById(R.id.banner);

        mTvPrice = (TextView) findViewById(R.id.tv_price);//商品现价
        mTvGoodsType = (TextView) findViewById(R.id.tv_goods_type);//商品类型
        mTvGoodsName = (TextView) findViewById(R.id.tv_goods_name);//产品名称
        mImgShare = (ImageView) findViewById(R.id.img_share);//分享
        mImgErweima = (ImageView) findViewById(R.id.img_erweima);//活动二维码
        mTvJylsj = (TextView) findViewById(R.id.tv_jylsj);//实际销售价


        mCsrlv = (RecyclerView) findViewById(R.id.csrlv);//联系方式
        mTvKc = (TextView) findViewById(R.id.tv_kc);//库存
        mTvXl = (TextView) findViewById(R.id.tv_xl);//销量
        mLinearLq = (RelativeLayout) findViewById(R.id.linear_lq);//免费领取优惠券布局
        mLinearMj = (LinearLayout) findViewById(R.id.linear_mj);//秒杀信息布局
        mLinearSpjj = (LinearLayout) findViewById(R.id.linear_spjj);//品牌介绍布局
        mTvMj1 = (TextView) findViewById(R.id.tv_mj1);//秒杀信息-秒杀价
        mTvMj2 = (TextView) findViewById(R.id.tv_mj2);//秒杀信息-秒杀失败

        mLinearHd = (RelativeLayout) findViewById(R.id.linear_hd);//活动信息布局
        mTvHd = (TextView) findViewById(R.id.tv_hd);//赠送优惠券
        mLinearXzgg=(RelativeLayout) findViewById(R.id.linear_xzgg);
        mTvXzgg=(TextView) findViewById(R.id.tv_xzgg);//选择规格
        mLinearSpxq = (LinearLayout) findViewById(R.id.linear_spxq);
        mTvSpxq = (TextView) findViewById(R.id.tv_spxq);//商品详情
        mLineSpxq = findViewById(R.id.line_spxq);//商品详情底部线
        mLinearSpgg = (LinearLayout) findViewById(R.id.linear_spgg);
        mTvSpgg = (TextView) findViewById(R.id.tv_spgg);//产品规格
        mLineSpgg = findViewById(R.id.line_spgg);//产品规格底部线
        mSpgg = (NoScrollListView) findViewById(R.id.spgg);//商品规格listview
        mWebv = (WebView) findViewById(R.id.webv);
        mImgShoucang = (ImageView) findViewById(R.id.img_shoucang);//收藏
        mImgGouwuche = (ImageView) findViewById(R.id.img_gouwuche);//购物车
        mTvJrgwc = (TextView) findViewById(R.id.tv_jrgwc);//加入购物车
        mTvLjgm = (TextView) findViewById(R.id.tv_ljgm);//立即购买


        // All these clicks go to this activity's onClick, which resets the tab styling before
        // dispatching on the view id.
        mImgShare.setOnClickListener(this);
        mImgErweima.setOnClickListener(this);
        mLinearMj.setOnClickListener(this);
        mLinearHd.setOnClickListener(this);
        mLinearXzgg.setOnClickListener(this);
        mLinearSpxq.setOnClickListener(this);
        mLinearSpgg.setOnClickListener(this);
        mImgShoucang.setOnClickListener(this);
        mImgGouwuche.setOnClickListener(this);
        mTvJrgwc.setOnClickListener(this);
        mTvLjgm.setOnClickListener(this);
        mLinearLq.setOnClickListener(this);
        mLinearSpjj.setOnClickListener(this);

        //刷新监听
        mPsllw.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ObservableScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ObservableScrollView> refreshView) {
                // A refresh re-requests the same intent id and rewrites the page from the new
                // response. The spinner is closed after a fixed 1000 ms, whether or not that
                // response has arrived yet.
                getGoodsDetails();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mPsllw.onRefreshComplete();
                    }
                }, 1000);

            }
        });

        //商品规格的适配器
        spggAdapter = new SpggAdapter(this, spgglist);
        // The adapter holds the same spgglist object, so the later in-place updates appear after
        // notifyDataSetChanged.
        mSpgg.setAdapter(spggAdapter);

        //联系方式的列表
        csRlv();
    }

    //联系方式的列表
    public void csRlv(){
        // Lays the contact names out as a horizontal strip backed by cslist, which CsAdapter
        // shares by reference.
        LinearLayoutManager manager = new LinearLayoutManager(this);
        mCsrlv.setLayoutManager(manager);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        csAdapter = new CsAdapter(this,cslist);
        mCsrlv.setAdapter(csAdapter);
    }

    //商品详情
    public void getGoodsDetails(){
        // Shows the blocking progress indicator, which onDone closes at the start of onSuccess.
        // The id sent comes from the launching intent's "id" extra (0 if absent), not from the id
        // field, so a refresh always reloads the product the page was opened for.
        showDoing("", false);
        //创建map集合
        Map<String,Object> map = new LinkedHashMap<>();
        map.put("session_id", DllApplication.getInstance().getSpUtil().getString("sessionId"));
        map.put("id", getIntent().getIntExtra("id", 0));
        //转成json字符串
        String json = new JSONObject(map).toString();
        //以json方式转换成RequestBody（请求体）
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        HttpAdapter.getService().getGoodsDetails(body).enqueue(new OnResponseListener<GoodsDetailsBean>(this) {
            @Override
            protected void onSuccess(GoodsDetailsBean bean) {
                // The indicator is closed and goodsDetails replaced before the result is checked,
                // so a result other than 1 still overwrites the stored response.
                onDone();
                goodsDetails=bean;
                if (bean.getResult()==1){

                    // is_point selects the badge: 0 shows a blue 专供商品 tag, 1 a red 积分商品 tag, and
                    // any other value hides the tag.
                    if (bean.getData().getIs_point()==0){//专供商品
                        mTvGoodsType.setVisibility(View.VISIBLE);
                        mTvGoodsType.setText("专供商品");
                        mTvGoodsType.setBackgroundResource(R.drawable.shape_btn_background_blue_3);
                    }else if (bean.getData().getIs_point()==1){//积分商品
                        mTvGoodsType.setVisibility(View.VISIBLE);
                        mTvGoodsType.setText("积分商品");
                        mTvGoodsType.setBackgroundResource(R.drawable.shape_btn_background_red);
                    }else {//普通商品
                        mTvGoodsType.setVisibility(View.GONE);
                    }


                    //产品轮播图
                    if (bean.getData().getThumb_url()!=null&&!"".equals(bean.getData().getThumb_url())){
                        // The banner is only reconfigured when the image list is non-null;
                        // otherwise the images from the previous load stay.
                        setBanner(bean.getData().getThumb_url());
                    }

                    // Concatenating with an empty string turns numbers into text, and a null field
                    // prints as the word null.
                    mTvGoodsName.setText(""+bean.getData().getTitle());
                    mTvPrice.setText(""+bean.getData().getPrice());
                    mTvJylsj.setText(""+bean.getData().getMarket_price());

                    // Stock and sales are shown with fixed 库存： and 销量： prefixes, e.g. a stock of
                    // 120 shows 库存：120.
                    mTvKc.setText("库存："+bean.getData().getStock());
                    mTvXl.setText("销量："+bean.getData().getShow_sales());

                    //商品详情
                    setWebView(""+bean.getData().getContent());

                    //商品规格
                    if (bean.getData()!=null&&bean.getData().getHas_many_params()!=null&&bean.getData().getHas_many_params().size()>0){
                        // Rows are replaced only when the new spec list is non-empty, so an empty
                        // or missing list keeps the rows from the previous load.
                        spgglist.clear();
                        spgglist.addAll(bean.getData().getHas_many_params());
                        spggAdapter.notifyDataSetChanged();
                    }

                    //联系方式
                    if (bean.getData()!=null&&bean.getData().getContact()!=null&&bean.getData().getContact().size()>0){
                        // Contacts follow the same rule: an empty list leaves the earlier contacts
                        // in place.
                        cslist.clear();
                        cslist.addAll(bean.getData().getContact());
                        csAdapter.notifyDataSetChanged();
                    }

                    // Built the same way as in the popup's dismiss handler, so the label reads the
                    // same before and after the popup is used.
                    mTvXzgg.setText("已添加"+goodsDetails.getData().getBase_num()+bean.getData().getSku());


                    // The product id for all follow-up requests comes from this response. It must
                    // be set before the favourite query and the footprint update, which both send
                    // it as a string.
                    id=bean.getData().getId();
                    //查询是否已收藏
                    getIsCollection(id+"");
                    //添加足迹
                    getUpdateFootstep(id+"");

                } else if (bean.getResult()==0){
                    // Result 0 sends the user to LoginActivity; any other result apart from 1 only
                    // closes the progress indicator.
                    popToActivity(LoginActivity.class);
                }
            }
        });
    }

    //产品是否已经被用户收藏
    public void getIsCollection(String goodsId){
        //创建map集合
        Map<String,Object> map = new LinkedHashMap<>();
        // Runs without a progress indicator right after each successful detail load, so a refresh
        // also re-syncs the heart icon.
        map.put("session_id", DllApplication.getInstance().getSpUtil().getString("sessionId"));
        map.put("goods_id", goodsId);
        //转成json字符串
        String json = new JSONObject(map).toString();
        //以json方式转换成RequestBody（请求体）
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        HttpAdapter.getService().getIsCollection(body).enqueue(new OnResponseListener<IsCollectionBean>(this) {
            @Override
            protected void onSuccess(IsCollectionBean bean) {
                if (bean.getResult()==1){
                    // status stores the raw server value; the icon treats 0 as not favourited and
                    // every other value as favourited.
                    status=bean.getData().getStatus();
                    if (bean.getData().getStatus()==0){
                        mImgShoucang.setImageResource(R.mipmap.shoucang);
                    }else {
                        mImgShoucang.setImageResource(R.mipmap.yishoucang);
                    }
                } else if (bean.getResult()==0){
                    popToActivity(LoginActivity.class);
                }
            }
        });
    }

    //收藏产品
    public void getCollection(String goodsId){
        // On success the state is set locally to 1 rather than queried again, and the server's
        // message is toasted.
        showDoing("",false);
        //创建map集合
        Map<String,Object> map = new LinkedHashMap<>();
        map.put("session_id", DllApplication.getInstance().getSpUtil().getString("sessionId"));
        map.put("goods_id", goodsId);
        //转成json字符串
        String json = new JSONObject(map).toString();
        //以json方式转换成RequestBody（请求体）
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        HttpAdapter.getService().getCollection(body).enqueue(new OnResponseListener<CollectionBean>(this) {
            @Override
            protected void onSuccess(CollectionBean bean) {
                onDone();
                if (bean.getResult()==1){
                    status=1;
                    mImgShoucang.setImageResource(R.mipmap.yishoucang);
                    Toast.makeText(GoodsDetailsActivity.this, bean.getMsg(), Toast.LENGTH_SHORT).show();
                } else if (bean.getResult()==0){
                    popToActivity(LoginActivity.class);
                }
            }
        });
    }

    //取消收藏产品
    public void getCancelCollection(String goodsId){
        // Mirrors getCollection: success sets status to 0 and restores the empty heart icon.
        showDoing("",false);
        //创建map集合
        Map<String,Object> map = new LinkedHashMap<>();
        map.put("session_id", DllApplication.getInstance().getSpUtil().getString("sessionId"));
        map.put("goods_id", goodsId);
        //转成json字符串
        String json = new JSONObject(map).toString();
        //以json方式转换成RequestBody（请求体）
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        HttpAdapter.getService().getCancelCollection(body).enqueue(new OnResponseListener<CollectionBean>(this) {
            @Override
            protected void onSuccess(CollectionBean bean) {
                onDone();
                if (bean.getResult()==1){
                    status=0;
                    mImgShoucang.setImageResource(R.mipmap.shoucang);
                    Toast.makeText(GoodsDetailsActivity.this, bean.getMsg(), Toast.LENGTH_SHORT).show();
                } else if (bean.getResult()==0){
                    popToActivity(LoginActivity.class);
                }
            }
        });
    }

    //更新用户足迹
    public void getUpdateFootstep(String goodsId){
        //创建map集合
        Map<String,Object> map = new LinkedHashMap<>();
        // Records a view of the product. Success has no visible effect, and only a result of 0
        // causes any action.
        map.put("session_id", DllApplication.getInstance().getSpUtil().getString("sessionId"));
        map.put("goods_id", goodsId);
        //转成json字符串
        String json = new JSONObject(map).toString();
        //以json方式转换成RequestBody（请求体）
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        HttpAdapter.getService().getUpdateFootstep(body).enqueue(new OnResponseListener<CollectionBean>(this) {
            @Override
            protected void onSuccess(CollectionBean bean) {
                if (bean.getResult()==1){
                } else if (bean.getResult()==0){
                    popToActivity(LoginActivity.class);
                }
            }
        });
    }

    //活动信息
    public void getActivityInformation(String id){
        // Called only when the activity row is tapped, so activity texts are fetched on demand
        // rather than with the product details. This request uses the key "id", whereas the
        // favourite and footprint calls use "goods_id".
        showDoing("", false);
        //创建map集合
        Map<String,Object> map = new LinkedHashMap<>();
        map.put("session_id", DllApplication.getInstance().getSpUtil().getString("sessionId"));
        map.put("id", id);
        //转成json字符串
        String json = new JSONObject(map).toString();
        //以json方式转换成RequestBody（请求体）
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        HttpAdapter.getService().getActivityInformation(body).enqueue(new OnResponseListener<GoodsActivityBean>(this) {
            @Override
            protected void onSuccess(GoodsActivityBean bean) {
                onDone();
                // With no activity the layout's own texts stay.
                if (bean.getResult()==1){
                    // hd collects each activity's name followed by a space and, for full-reduction
                    // activities, every rule as 满X减Y. For example, one type-1 activity named 优惠
                    // with rules 199/20 and 299/40 gives 优惠 满199减20 满299减40 once trimmed.
                    String hd="";
                    for (GoodsActivityBean.DataBean activity : bean.getData()) {
                        hd+=activity.getName()+" ";
                        if (activity.getType()==1){//满减，如"满199减20"
                            // The rule field is a JSON array string that Gson decodes into
                            // RuleBean objects.
                            List<RuleBean> rules = new Gson().fromJson(activity.getRule(),new TypeToken<List<RuleBean>>(){}.getType());
                            if (rules != null) {// an empty rule string decodes to null
                                for (RuleBean rule : rules) {
                                    hd+="满"+rule.getEnouth()+"减"+rule.getReduce()+" ";
                                }
                            }
                        }else if (activity.getType()==3){//限时秒杀
                            // A flash-sale activity overwrites the two seckill texts, so with
                            // several such activities the last one in the list wins.
                            mTvMj1.setText(activity.getName());
                            mTvMj2.setText("秒杀价¥"+activity.getPrice());
                        }
                    }
                    // trim removes the trailing space left after the last entry.
                    if (bean.getData().size()>0){
                        mTvHd.setText(hd.trim());
                    }
                } else if (bean.getResult()==0){
                    popToActivity(LoginActivity.class);
                }
            }
        });
    }

    //将商品添加到购物车
    public void getAddShoppingCart(int goodsId,String total){
        // Success and any result other than 0 both toast the server's message; only 0 redirects to
        // login.
        showDoing("", false);
        //创建map集合
        Map<String,Object> map = new LinkedHashMap<>();
        // goods_id and total are sent as strings and option_id as an empty string. The add-to-cart
        // button sends the goods' base_num as the quantity.
        map.put("goods_id", goodsId+"");
        map.put("total", total);
        map.put("option_id","");
        map.put("session_id", DllApplication.getInstance().getSpUtil().getString("sessionId"));
        //转成json字符串
        String json = new JSONObject(map).toString();
        //以json方式转换成RequestBody（请求体）
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        HttpAdapter.getService().getAddShoppingCart(body).enqueue(new OnResponseListener<AddShoppingCartBean>(this) {
            @Override
            protected void onSuccess(AddShoppingCartBean bean) {
                onDone();
                if (bean.getResult()==1){
                    ToastUtils.show(bean.getMsg());
                } else if (bean.getResult()==0){
                    popToActivity(LoginActivity.class);
                } else {
                    ToastUtils.show(bean.getMsg());
                }
            }
        });
    }

    //获取商品分享图
    public void getGoodsShareImg(String id){
        //创建map集合
        Map<String,Object> map = new LinkedHashMap<>();
        // Fetched fresh on every QR-icon tap; data is handed straight to the dialog as its image
        // string.
        map.put("session_id", DllApplication.getInstance().getSpUtil().getString("sessionId"));
        map.put("id", id);
        //转成json字符串
        String json = new JSONObject(map).toString();
        //以json方式转换成RequestBody（请求体）
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        HttpAdapter.getService().getGoodsDetailsShareImg(body).enqueue(new OnResponseListener<GoodsDetailsShareImgBean>(this) {
            @Override
            protected void onSuccess(GoodsDetailsShareImgBean bean) {
                if (bean.getResult()==1){
                    showImgDialog(bean.getData());
                } else if (bean.getResult()==0){
                    popToActivity(LoginActivity.class);
                }
            }
        });
    }

    //显示商品分享图的Dialog
    private void showImgDialog(String img){
        // The dialog is built once. Its window attributes get the screen width only at creation,
        // while the image and listener are replaced on every call.
        if (imgDialog==null){
            imgDialog = new ImgDialog(this);

            android.view.WindowManager.LayoutParams p = imgDialog.getWindow().getAttributes();  //获取对话框当前的参数值
            p.width = getResources().getDisplayMetrics().widthPixels; //设置宽度
        }

        imgDialog.setImg(img);
        // Both buttons just dismiss the dialog; the value passed to onOk is ignored.
        imgDialog.setOnDialogClickListener(new OnDialogClickListener(){
            @Override
            public void onOk(String value) {
                imgDialog.dismiss();
            }
            @Override
            public void onCancel() {
                imgDialog.dismiss();
            }
        });
        imgDialog.show();
    }
    //产品轮播图
    public void setBanner(List<String> list){
        //设置指示器样式和图片加载器
        mBanner.setBannerStyle(4);
        // Called on each successful load that has an image list, so the banner is reconfigured and
        // restarted with the new images every time. Where a style or gravity setter is called
        // twice below, the later value replaces the earlier one.
        mBanner.setImageLoader(new PicassoImageLoader());
        mBanner.setImages(list);
        //设置轮播的动画效果,内含多种特效，可点入方法内查找后内逐一体验
        mBanner.setBannerAnimation(Transformer.Default);
        //设置是否为自动轮播，默认是true
        mBanner.isAutoPlay(true);
        //设置指示器的样式和位置（居中）
        mBanner.setBannerStyle(1);
        mBanner.setIndicatorGravity(6);
        //设置轮播间隔时间
        mBanner.setDelayTime(5000);
        mBanner.setIndicatorGravity(6);
        mBanner.start();
        // Banner taps are accepted but do nothing.
        mBanner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
            }
        });
    }
    /**
     * Adapts Picasso to the banner's loader interface. Each path is cast to String, which holds
     * because setBanner is given a List<String>.
     */
    class PicassoImageLoader extends ImageLoader {
        @Override
        public void displayImage(Context context, Object path, ImageView imageView) {
            Picasso.with(context).load((String) path).into(imageView);
        }
    }
    /**
     * Every click first resets both tab styles, so only the two tab cases re-highlight one tab.
     * Taps on any other control leave both tabs unhighlighted until a tab is tapped again.
     */
    @Override
    public void onClick(View v) {
        resetTabs();
        switch (v.getId()){
            // Sharing first fetches the share URL from the server and then posts to the WeChat
            // timeline.
            case R.id.img_share://分享
                getWxUrl();
                break;
            case R.id.linear_spgg://产品规格
                mTvSpgg.setTextColor(getResources().getColor(R.color.mm_red));
                mLineSpgg.setBackgroundResource(R.color.mm_red);
                mWebv.setVisibility(View.GONE);
                mSpgg.setVisibility(View.VISIBLE);
                break;
            case R.id.linear_spxq://商品详情
                mTvSpxq.setTextColor(getResources().getColor(R.color.mm_red));
                mLineSpxq.setBackgroundResource(R.color.mm_red);
                mWebv.setVisibility(View.VISIBLE);
                mSpgg.setVisibility(View.GONE);
                break;
            case R.id.linear_xzgg://选择规格
                // The spec row and the buy-now button open the same SKU popup from the stored
                // response.
                showPopFormBottom(goodsDetails);
                break;
            case R.id.linear_hd://活动信息
                getActivityInformation(id+"");
                break;
            case R.id.linear_lq://领取优惠券
                // The coupon centre opens with no extras.
                startActivity(new Intent(GoodsDetailsActivity.this,VoucherCentreActivity.class));
                break;
            case R.id.linear_spjj://品牌介绍
                Intent it = new Intent(GoodsDetailsActivity.this, BrandIntroductionActivity.class);
                it.putExtra("id",id+"");//商品的id，请求该品牌的id
                startActivity(it);
                break;
            case R.id.img_erweima://活动二维码
                // The QR image is requested on each tap, while the dialog that shows it is reused.
                getGoodsShareImg(id+"");
                break;
            case R.id.img_shoucang://收藏或取消收藏
                // The request chosen follows the stored status, not the icon; the request
                // callbacks change both together.
                if (status==0){//去收藏
                    getCollection(id+"");
                }else if (1 == status){//已收藏，去取消收藏
                    getCancelCollection(id+"");
                }
                break;
            case R.id.img_gouwuche://购物车
                popToActivityAndReInit(MainActivity.class,1);
                break;
            case R.id.tv_jrgwc:
                // The quantity added is the product's base_num, read from goodsDetails, which the
                // first detail response sets.
                getAddShoppingCart(id,goodsDetails.getData().getBase_num()+"");
                break;
            case R.id.tv_ljgm:
                showPopFormBottom(goodsDetails);
                break;
            default:
                break;
        }
    }

    /**
     * 微信分享：获取WxUrl
     */
    public void getWxUrl(){
        //创建map集合
        Map<String,Object> map = new LinkedHashMap<>();
        // share_type comes from the launching intent's "type" extra (0 if absent), and goods_id is
        // sent as a number here.
        map.put("share_type",getIntent().getIntExtra("type",0));
        map.put("goods_id",id);
        map.put("session_id", DllApplication.getInstance().getSpUtil().getString("sessionId"));
        //转成json字符串
        String json = new JSONObject(map).toString();
        //以json方式转换成RequestBody（请求体）
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        HttpAdapter.getService().getShareInfo(body).enqueue(new OnResponseListener<WxShareInfoBean>(this) {
            @Override
            protected void onSuccess(WxShareInfoBean bean) {
                if (bean.getResult() == 1) {
                    // The share is built on a new thread because toWXShare downloads the thumbnail
                    // over the network, which Android does not allow on the main thread.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            toWXShare(bean.getData().getUrl());
                        }
                    }).start();
                } else if (bean.getResult() == 0) {//重新登录
                    popToActivity(LoginActivity.class);
                }
            }
        });
    }

    /**
     * 微信分享：网页
     */
    private void toWXShare(String webpageUrl) {
        // Runs on the background thread started by getWxUrl. It reads goodsDetails for the title
        // and image list and leaves the description empty.
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = webpageUrl;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = "" + goodsDetails.getData().getTitle();
        msg.description = "";

        // The share thumbnail is taken from the first banner image and scaled to 30×30 pixels
        // before being converted to bytes; when that image cannot be read, the share has none.
        for (int i = 0; i < goodsDetails.getData().getThumb_url().size(); i++) {
            if (goodsDetails.getData().getThumb_url().get(0) != null) {
                Bitmap bitmap = null;
                try {
                    URL url = new URL(goodsDetails.getData().getThumb_url().get(0));
                    bitmap = BitmapFactory.decodeStream(url.openStream());
                } catch (IOException e) {
                    e.printStackTrace();
                }

                if (bitmap != null) {
                    Bitmap thumb = Bitmap.createScaledBitmap(bitmap, 30, 30, true);
                    msg.thumbData = ImageDispose.Bitmap2Bytes(thumb);
                }
            }
        }

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // transaction is a fixed tag attached to the request.
        req.transaction = "webpage";
        req.message = msg;
        req.scene = SendMessageToWX.Req.WXSceneTimeline;//分享到朋友圈
        // sendReq goes through the app-wide WeChat API instance held by DllApplication and is
        // called from this background thread.
        DllApplication.getmWxApi().sendReq(req);

    }

    /**
     * 商品详情：重置
     */
    public void resetTabs(){
        // Greys both tab titles and sets both underlines to the divider colour; the tab cases in
        // onClick re-highlight the chosen tab afterwards.
        mTvSpxq.setTextColor(getResources().getColor(R.color.color_333333));
        mTvSpgg.setTextColor(getResources().getColor(R.color.color_333333));

        mLineSpxq.setBackgroundResource(R.color.list_divider);
        mLineSpgg.setBackgroundResource(R.color.list_divider);
    }

    /**
     * 设置添加屏幕的背景透明度
     * @param bgAlpha
     */
    public void setBackgroundAlpha(float bgAlpha) {
        // Expects mContext to be this activity. The alpha applies to the whole window, where 0.0
        // is fully transparent and 1.0 opaque.
        WindowManager.LayoutParams lp = ((Activity) mContext).getWindow()
                .getAttributes();
        lp.alpha = bgAlpha; // 0.0-1.0
        ((Activity) mContext).getWindow().setAttributes(lp);
    }

    /**
     * 商品SKU
     */
    public void showPopFormBottom(GoodsDetailsBean goodsDetailsBean) {
        // 在底部显示
        final ShoppingPopwin shoppingPopwin = new ShoppingPopwin(
                GoodsDetailsActivity.this, goodsDetailsBean);

        // A new popup is built from the given response on every call. mTvLjgm only supplies the
        // window to attach to; the position comes from the gravity (bottom centre) with zero
        // offsets.
        shoppingPopwin.showAtLocation(mTvLjgm, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        // 设置背景颜色变暗
        params = getWindow().getAttributes();
        // The window is dimmed while the popup is open, and the dismiss listener below restores
        // alpha 1.0.
        params.alpha = 0.5f;
        getWindow().setAttributes(params);
        // 关闭事件
        shoppingPopwin.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                params = getWindow().getAttributes();
                params.alpha = 1.0f;
                getWindow().setAttributes(params);
                shoppingPopwin.dismiss();

                // The label is rebuilt after the popup closes from base_num and the SKU; the
                // popup leaves base_num as the step. Called from onClick, both references point
                // to the same object. Numbers and text are joined with no separator: base_num 3
                // and sku "X" give "已添加3X".
                mTvXzgg.setText("已添加"+goodsDetails.getData().getBase_num()+goodsDetailsBean.getData().getSku());
            }
        });
    }

    /**
     * 把html内容设置到WebView上
     *
     * @param content 商品详情的html内容
     */
    public void setWebView(String content) {
        // Single-column layout and a wide viewport make the description fit the screen width;
        // JavaScript is enabled so scripts inside the product HTML can run.
        WebSettings settings = mWebv.getSettings();
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);// 排版适应屏幕
        settings.setUseWideViewPort(true);// 可任意比例缩放
        settings.setJavaScriptEnabled(true);

        // The product HTML is wrapped in a fixed page whose CSS stretches every image to full
        // width and hides horizontal overflow, so wide pictures do not make the page scroll
        // sideways.
        String html = "<!DOCTYPE html>\n" +
                "<html>\n" +
                "<head>\n" +
                "<meta name=\"viewport\" content=\"width=device-width,height=device-height,inital-scale=1.0,maximum-scale=1.0,user-scalable=no;\">\n" +
                "<meta name=\"apple-mobile-web-app-capable\" content=\"yes\">\n" +
                "<meta name=\"apple-mobile-web-app-status-bar-style\" content=\"black\">\n" +
                "<meta name=\"format-detection\" content=\"telephone=no\">\n" +
                "<title></title>\n" +
                "</head>\n" +
                "<style type=\"text/css\">\n" +
                "body{\n" +
                "overflow-x:hidden;\n" +
                "}\n" +
                "img{\n" +
                "width: 100%;\n" +
                "display: block;\n" +
                "}\n" +
                "</style>\n" +
                "<body>"+
                content+
                "</body>\n" +
                "</html>";
        // The page is loaded from a string with no base URL, so images and links in the content
        // load only if they use absolute addresses.
        mWebv.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
        mWebv.setWebViewClient(new MyWebViewClient());
    }

    /**
     * WebViewClient 主要帮助WebView处理各种通知&请求事件
     */
    private WebViewClient webViewClient = new WebViewClient() {
        // Each requested URL is logged. Returning true cancels navigation to one fixed address,
        // and every other URL gets the default handling.
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Log.i("webdebug", "拦截url:" + url);
            if (url.equals("http://www.google.com/")) {// 如果是www.google.com网址，则取消，根据需求而写
                return true;// 表示我已经处理过了
            }

            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
        }

        @Override
        public void onPageFinished(WebView view, String url) {
        }

    };

    /**
     * Logs page titles and replaces JavaScript alerts with a native dialog.
     */
    private WebChromeClient webChromeClient = new WebChromeClient() {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {//载入进度改变而触发
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {//接收到title时触发该方法
            super.onReceivedTitle(view, title);
            Log.i("webdebug", "网页标题:" + title);
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {//处理javascript中的alert
            //用android原生的alertDialog 去代替 javascript中的alert,这里就可以进行拓展，
            // 变成javascript 和 android 交互的桥梁
            AlertDialog.Builder localBuilder = new AlertDialog.Builder(view.getContext());
            localBuilder.setMessage(message).setPositiveButton("确定", null);
            // The dialog cannot be dismissed by back or an outside tap, only by its 确定 button.
            localBuilder.setCancelable(false);
            localBuilder.create().show();
            // The alert is confirmed at once, so the page's script resumes without waiting for the
            // user to press 确定.
            result.confirm();
            return true;
        }

    };

    /**
     * 商品规格
     */
    class SpggAdapter extends BaseAdapter {
        /**
         * Backed by the activity's spgglist. getItem returns null and getItemId returns 0, so rows
         * carry no item data beyond what getView renders.
         */
        private Context context;
        private List<GoodsDetailsBean.DataBean.HasManyParamsBean> list;
        public SpggAdapter(Context context, List<GoodsDetailsBean.DataBean.HasManyParamsBean> list) {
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
            ViewHolder holder = null;
            if (convertView == null) {
                // New rows are inflated with the activity's mContext rather than the stored
                // context. Recycled rows reuse the ViewHolder kept in the view's tag, so the two
                // lookups run once per row view.
                convertView = View.inflate(mContext, R.layout.item_spgg, null);
                holder = new ViewHolder();

                holder.mName = (TextView) convertView.findViewById(R.id.name);
                holder.mInfo = (TextView) convertView.findViewById(R.id.info);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Each row shows a spec title and its value; missing values print as the word null
            // through the empty-string concatenation.
            holder.mName.setText(""+list.get(position).getTitle());
            holder.mInfo.setText(""+list.get(position).getValue());
            return convertView;
        }

        class ViewHolder {

            private TextView mName,mInfo;
        }
    }

    /**
     * 联系方式
     */
    class CsAdapter extends RecyclerView.Adapter<CsAdapter.ViewHolder> {
        private Context context;
        /**
         * The empty list created here is replaced by the constructor argument, which is the
         * activity's cslist.
         */
        private List<GoodsDetailsBean.DataBean.ContactBean> list=new ArrayList<>();

        public CsAdapter(Context context, List<GoodsDetailsBean.DataBean.ContactBean> list) {
            this.context = context;
            this.list = list;
        }

        @NonNull
        @Override
        public CsAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            // The row is inflated against the parent without attaching it, so RecyclerView decides
            // when it is added.
            View view = LayoutInflater.from(context).inflate(R.layout.item_cs, viewGroup, false);

            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull CsAdapter.ViewHolder holder, final int position) {
            holder.mName.setText(""+list.get(position).getName());
            // Tapping a contact opens the dialer with tel: plus that contact's number. ACTION_DIAL
            // only prefills the number, so no call permission is needed. The position is fixed
            // when the row is bound.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        Intent intent = new Intent(Intent.ACTION_DIAL);
                        Uri data = Uri.parse("tel:" + list.get(position).getTel());
                        intent.setData(data);
                        startActivity(intent);
                    } catch (Exception e) {
                        // Failures such as having no dialer app are printed and otherwise ignored.
                        e.printStackTrace();
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return list.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            private TextView mName;
            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                // The contact's name is the only view each row binds.
                mName = (TextView) itemView.findViewById(R.id.name);
            }
        }
    }

}
