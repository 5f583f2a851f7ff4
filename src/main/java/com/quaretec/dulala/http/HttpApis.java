/*
 * Declares the app's HTTP endpoints as a Retrofit service interface. Each method pairs a fixed
 * relative URL with the inputs a caller supplies and the bean type that Retrofit's response
 * converter fills from the reply. In the static query string, the route parameter picks the server
 * action, and fixed values such as i, type, store and type2 go along with it. Calling a method on
 * the Retrofit proxy only builds a Call; nothing is sent until execute or enqueue runs, and a Call
 * can run once, so retries need clone. Most methods post one prebuilt RequestBody as-is, while a
 * few GET methods take session_id and ids as query values. Several methods share a route and
 * differ only in the bean they parse into or in fixed query values.
 */
package com.quaretec.dulala.http;

import com.quaretec.dulala.model.AcquisitionActivityBean;
import com.quaretec.dulala.model.ActiviteListBean;
import com.quaretec.dulala.model.ActivitesSettingBean;
import com.quaretec.dulala.model.ActivityDetailsBean;
import com.quaretec.dulala.model.AddAddressBean;
import com.quaretec.dulala.model.AddAdminBean;
import com.quaretec.dulala.model.AddGoldCoinRuleBean;
import com.quaretec.dulala.model.AddGoodsBean;
import com.quaretec.dulala.model.AddGuideBean;
import com.quaretec.dulala.model.AddShoppingCartBean;
import com.quaretec.dulala.model.AdminManagerBean;
import com.quaretec.dulala.model.AdminManagerConsumptionDetailBean;
import com.quaretec.dulala.model.AfterSalesDetailsBean;
import com.quaretec.dulala.model.AfterSalesListBean;
import com.quaretec.dulala.model.AppWxPayOrderBean;
import com.quaretec.dulala.model.ApplyForBean;
import com.quaretec.dulala.model.BabyStageBean;
import com.quaretec.dulala.model.BalanceBean;
import com.quaretec.dulala.model.BalanceBreakdownBean;
import com.quaretec.dulala.model.BalanceRechargeBean;
import com.quaretec.dulala.model.BankCardInfoBean;
import com.quaretec.dulala.model.BankCardInfoChangeBean;
import com.quaretec.dulala.model.BrandGoodsBean;
import com.quaretec.dulala.model.BrandIntroductionBean;
import com.quaretec.dulala.model.CaptchaBean;
import com.quaretec.dulala.model.ChangeNumBean;
import com.quaretec.dulala.model.ChangePayPwdBean;
import com.quaretec.dulala.model.ChangePwdBean;
import com.quaretec.dulala.model.ChangeQueryUserGoldCoinsBean;
import com.quaretec.dulala.model.ChildClassificationBean;
import com.quaretec.dulala.model.ChoiceAdressBean;
import com.quaretec.dulala.model.ClassificationGoodsBean;
import com.quaretec.dulala.model.ClassificationListBean;
import com.quaretec.dulala.model.CollectionBean;
import com.quaretec.dulala.model.CommissionBean;
import com.quaretec.dulala.model.CommissionOrderBean;
import com.quaretec.dulala.model.CommissionStatusBean;
import com.quaretec.dulala.model.CreateOrderBean;
import com.quaretec.dulala.model.CustomerOrderBean;
import com.quaretec.dulala.model.DelAdminManagerBean;
import com.quaretec.dulala.model.DeleteGoldCoinRuleBean;
import com.quaretec.dulala.model.DeleteGoodsBean;
import com.quaretec.dulala.model.DistributionCommissionBean;
import com.quaretec.dulala.model.DistributionLevelBean;
import com.quaretec.dulala.model.DistributionOrderBean;
import com.quaretec.dulala.model.DistributionPersonalInformationBean;
import com.quaretec.dulala.model.DistributionThresholdBean;
import com.quaretec.dulala.model.FootPrintBean;
import com.quaretec.dulala.model.GetCouponBean;
import com.quaretec.dulala.model.GoldCoinRuleBean;
import com.quaretec.dulala.model.GoodsActivityBean;
import com.quaretec.dulala.model.GoodsBrandBean;
import com.quaretec.dulala.model.GoodsDeleteBean;
import com.quaretec.dulala.model.GoodsDetailsBean;
import com.quaretec.dulala.model.GoodsDetailsShareImgBean;
import com.quaretec.dulala.model.GoodsInfoBean;
import com.quaretec.dulala.model.GoodsJieSuanBean;
import com.quaretec.dulala.model.GoodsMangeBean;
import com.quaretec.dulala.model.GoodsTypeBean;
import com.quaretec.dulala.model.GuideBean;
import com.quaretec.dulala.model.GuideCommissionBean;
import com.quaretec.dulala.model.GuideManagerBean;
import com.quaretec.dulala.model.HomeBean;
import com.quaretec.dulala.model.IMBrandGoodsBean;
import com.quaretec.dulala.model.IMRecordBean;
import com.quaretec.dulala.model.IncomeBreakdownBean;
import com.quaretec.dulala.model.IsCollectionBean;
import com.quaretec.dulala.model.IsPayPwdBean;
import com.quaretec.dulala.model.JsOrderInfoBean;
import com.quaretec.dulala.model.LiveBroadcastBean;
import com.quaretec.dulala.model.LiveBroadcastGoodsBean;
import com.quaretec.dulala.model.LoginBean;
import com.quaretec.dulala.model.LogisticsBean;
import com.quaretec.dulala.model.LogisticsListBean;
import com.quaretec.dulala.model.LogoutBean;
import com.quaretec.dulala.model.MangeGoodsInfoBean;
import com.quaretec.dulala.model.ModificationDataBean;
import com.quaretec.dulala.model.MyAgentBean;
import com.quaretec.dulala.model.MyCollectionBean;
import com.quaretec.dulala.model.MyCouponBean;
import com.quaretec.dulala.model.MyExpandBean;
import com.quaretec.dulala.model.MyRelationshipBean;
import com.quaretec.dulala.model.MyTeamBean;
import com.quaretec.dulala.model.OneClickSycBean;
import com.quaretec.dulala.model.OrderDetailsBean;
import com.quaretec.dulala.model.OrderPayTypeBean;
import com.quaretec.dulala.model.PayInfoToServiceModel;
import com.quaretec.dulala.model.PwdIsNormalBean;
import com.quaretec.dulala.model.QueryQueryUserGoldCoinsBean;
import com.quaretec.dulala.model.RecommendedBrandBean;
import com.quaretec.dulala.model.RecommendedClassificationBean;
import com.quaretec.dulala.model.RefundBean;
import com.quaretec.dulala.model.RegisteredAtyBean;
import com.quaretec.dulala.model.ReturnAddressBean;
import com.quaretec.dulala.model.ScreeningBean;
import com.quaretec.dulala.model.SessionBean;
import com.quaretec.dulala.model.ShelfGoodsBean;
import com.quaretec.dulala.model.ShoppingCartBean;
import com.quaretec.dulala.model.StoreCenterBean;
import com.quaretec.dulala.model.StreetInfoBean;
import com.quaretec.dulala.model.SubimtScreeningBean;
import com.quaretec.dulala.model.SuccesssBean;
import com.quaretec.dulala.model.SupplierApplyBean;
import com.quaretec.dulala.model.SupplierApplyContractBean;
import com.quaretec.dulala.model.UploadImageBean;
import com.quaretec.dulala.model.UserInfoBean;
import com.quaretec.dulala.model.VoucherCentreBean;
import com.quaretec.dulala.model.WithdrawBean;
import com.quaretec.dulala.model.WithdrawDataBean;
import com.quaretec.dulala.model.WithdrawDetailBean;
import com.quaretec.dulala.model.WxShareInfoBean;

import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.Query;

/**
 * Only a Retrofit proxy implements this interface, and its relative URLs resolve against that
 * Retrofit instance's base URL. Every method uses the path addons/yun_shop/api.php except
 * getPayInfoToService. Query values written as shop_id=null or as_id=null go out as the literal
 * text null, not as missing parameters. A RequestBody parameter skips the converter and is sent
 * exactly as built, with its own media type, so whatever encoding the server expects has to be
 * produced by the caller.
 */
public interface HttpApis {

    /**
     * 登陆
     */
    @POST("addons/yun_shop/api.php?store=1&type=5&shop_id=null&route=member.login.index&i=2")
    Call<LoginBean> getLogin(@Body RequestBody param);

    /**
     * Uses the same route and fixed query values as getMyCollection but parses the reply into
     * UserInfoBean, so only the fields that match UserInfoBean are kept. Any difference between
     * the two calls comes only from the body each caller sends.
     */
    @POST("addons/yun_shop/api.php?i=2&mid=0&store=1&type=5&shop_id=null&route=member.member-favorite.index")
    Call<UserInfoBean> getSaveUserInfo(@Body RequestBody param);

    /**
     * 登出
     */
    @POST("addons/yun_shop/api.php?store=1&mid=0&type=5&shop_id=null&route=checkstand.user.logout&i=2")
    Call<LogoutBean> getLogOut(@Body RequestBody param);

    /**
     * 获取sessionId
     */
    @POST("addons/yun_shop/api.php?store=1&type=5&shop_id=null&route=checkstand.user.getSessionId&i=2")
    Call<SessionBean> getSessionId(@Body RequestBody param);

    /**
     * 获取验证码
     */
    @POST("addons/yun_shop/api.php?i=2&mid=0&store=1&type=5&shop_id=null&route=member.register.sendCodeV2&reset=1")
    Call<CaptchaBean> getCaptcha(@Body RequestBody param);

    /**
     * 修改密码
     */
    @POST("addons/yun_shop/api.php?i=2&mid=0&store=1&type=5&shop_id=null&route=member.register.changePassword")
    Call<ChangePwdBean> getchangePwd(@Body RequestBody param);

    /**
     * 获取个人信息
     */
    @POST("addons/yun_shop/api.php?i=2&mid=0&store=1&type=5&shop_id=null&route=member.member.getUserInfo")
    Call<UserInfoBean> getUserInfo(@Body RequestBody param);

    /**
     * 商城首页数据
     */
    @POST("addons/yun_shop/api.php?i=2&mid=0&type=5&store=1&shop_id=null&route=home.store-home.index")
    Call<HomeBean> getHome(@Body RequestBody param);
    /**
     * 商城-分类数据
     */
    @POST("addons/yun_shop/api.php?i=2&mid=0&type=5&store=1&shop_id=null&route=goods.category.get-category&as_id=null")
    Call<ClassificationListBean> getClassificationList(@Body RequestBody param);

    /**
     * Sends the same route and query values as getClassificationList, only in a different order,
     * and parses into the same bean. Query order does not change the parameters the server reads,
     * so the two requests differ only by their bodies.
     */
    @POST("addons/yun_shop/api.php?i=2&mid=0&store=1&type=5&shop_id=null&route=goods.category.get-category&as_id=null")
    Call<ClassificationListBean> getIMClassificationList(@Body RequestBody param);

    /**
     * 获取子分类
     */
    @POST("addons/yun_shop/api.php?i=2&mid=0&type=5&store=1&shop_id=null&route=goods.category.get-children-category&as_id=null&loca_type=1")
    Call<ChildClassificationBean> getChildClassification(@Body RequestBody param);

    /**
     * 根据分类获取商品
     */
    @POST("addons/yun_shop/api.php?i=2&mid=0&type=5&store=1&shop_id=null&route=goods.goods.search-goods")
    Call<ClassificationGoodsBean> getClassificationGoods(@Body RequestBody param);

    /**
     * A GET request, so there is no body; session_id and id are appended after the static query
     * string. Retrofit leaves out a query pair whose value is null, so a null session_id sends the
     * request without any session at all.
     */
    @GET("addons/yun_shop/api.php?i=2&mid=0&type=5&store=1&shop_id=null&route=goods.brand.get-brand-goods")
    Call<BrandGoodsBean> getBrandGoods(@Query("session_id") String session_id,@Query("id") String id);

    /**
     * Searches the point-goods route, not goods.goods.search-goods, and its reply is parsed into
     * IMBrandGoodsBean rather than the ClassificationGoodsBean used by the plain search methods.
     */
    @POST("addons/yun_shop/api.php?i=2&mid=0&store=1&type=5&shop_id=null&route=goods.point-goods.search-goods")
    Call<IMBrandGoodsBean> getIMBrandGoods(@Body RequestBody param);

    /**
     * Brand detail lookup; which brand is fetched comes only from the body, since this URL fixes
     * no id.
     */
    @POST("addons/yun_shop/api.php?i=2&mid=0&type=5&store=1&shop_id=null&route=goods.brand.get-brand-detail")
    Call<BrandIntroductionBean> getBrandIntroduction(@Body RequestBody param);

    /**
     * Fixes loca_type=1; getIMRecommendedBrand calls the same route with loca_type=2, and both
     * parse into RecommendedBrandBean, so that query value is the only fixed difference between
     * them.
     */
    @POST("addons/yun_shop/api.php?i=2&mid=0&type=5&store=1&shop_id=null&route=goods.brand.get-brand&loca_type=1")
    Call<RecommendedBrandBean> getRecommendedBrand(@Body RequestBody param);

    /**
     * Same pairing as the brand routes: loca_type=1 here and loca_type=2 in
     * getIMRecommendedClassification, both read into RecommendedClassificationBean.
     */
    @POST("addons/yun_shop/api.php?i=2&mid=0&type=5&store=1&shop_id=null&route=shop.index.get-default-index&loca_type=1")
    Call<RecommendedClassificationBean> getRecommendedClassification(@Body RequestBody param);

    /**
     * 获取商品详情信息
     */
    @POST("addons/yun_shop/api.php?i=2&mid=0&type=5&store=1&shop_id=null&route=goods.goods.get-goods")
    Call<GoodsDetailsBean> getGoodsDetails(@Body RequestBody param);

    /**
     * Posts to the same goods.goods.get-goods route as getGoodsDetails with identical fixed
     * values; only the target bean differs, so a change to the server reply has to stay compatible
     * with both GoodsDetailsBean and GoodsInfoBean.
     */
    @POST("addons/yun_shop/api.php?i=2&mid=0&type=5&store=1&shop_id=null&route=goods.goods.get-goods")
    Call<GoodsInfoBean> getGoodsInfo(@Body RequestBody param);


    /**
     * 是否收藏
     */
    @POST("addons/yun_shop/api.php?i=2&mid=0&type=5&store=1&shop_id=null&route=member.member-favorite.isFavorite")
    Call<IsCollectionBean> getIsCollection(@Body RequestBody param);

    /**
     * 取消收藏
     */
    @POST("addons/yun_shop/api.php?i=2&mid=0&type=5&store=1&shop_id=null&route=member.member-favorite.destroy")
    Call<CollectionBean> getCancelCollection(@Body RequestBody param);

    /**
     * 更新浏览足迹
     */
    @POST("addons/yun_shop/api.php?i=2&mid=0&type=5&store=1&shop_id=null&route=member.member-history.store")
    Call<CollectionBean> getUpdateFootstep(@Body RequestBody param);

    /**
     * Fixes type=1 where most endpoints here send type=5; the filter options this returns travel
     * back in ScreeningBean.
     */
    @POST("addons/yun_shop/api.php?i=2&mid=0&store=1&type=1&shop_id=null&route=member.member.memberRelationFilter")
    Call<ScreeningBean> getScreening(@Body RequestBody param);

    /**
     * Uses the same route and fixed values as getLevelOne and getLevelTwo but parses into
     * SubimtScreeningBean. Those three calls differ only in the body and in the bean that reads
     * the reply.
     */
    @POST("addons/yun_shop/api.php?i=2&mid=0&store=1&type=1&shop_id=null&route=member.member.getMyAgentData_v2")
    Call<SubimtScreeningBean> getSubimtScreening(@Body RequestBody param);

    /**
     * Checkout from the cart (order.cart-buy). It shares JsOrderInfoBean with getToBuy, so both
     * buy paths must return replies of one shape.
     */
    @POST("addons/yun_shop/api.php?i=2&mid=0&type=5&store=1&shop_id=null&route=order.cart-buy")
    Call<JsOrderInfoBean> getJsOrderInfo(@Body RequestBody param);

    /**
     * Direct purchase (order.goods-buy) parsed into JsOrderInfoBean. getAddressSwitching hits the
     * same route with store=0 and reads the reply as ChoiceAdressBean instead.
     */
    @POST("addons/yun_shop/api.php?i=2&mid=0&type=5&store=1&shop_id=null&route=order.goods-buy")
    Call<JsOrderInfoBean> getToBuy(@Body RequestBody param);

    /**
     * 添加地址
     */
    @POST("addons/yun_shop/api.php?i=2&mid=0&store=1&type=5&shop_id=null&route=member.member-address.store")
    Call<AddAddressBean> getAddAddress(@Body RequestBody param);

    /**
     * 地址列表
     */
    @POST("addons/yun_shop/api.php?i=2&mid=0&store=0&type=5&shop_id=null&route=member.member-address.index")
    Call<ChoiceAdressBean> getAddressList(@Body RequestBody param);

    /**
     * Same order.goods-buy route as getToBuy, but it sends store=0 and keeps the reply as
     * ChoiceAdressBean, the type getAddressList uses, so only the address-related fields of the
     * order reply are read.
     */
    @POST("addons/yun_shop/api.php?i=2&mid=0&store=0&type=5&shop_id=null&route=order.goods-buy")
    Call<ChoiceAdressBean> getAddressSwitching(@Body RequestBody param);

    /**
     * 购物车列表
     */
    @POST("addons/yun_shop/api.php?i=2&mid=0&store=1&type=5&shop_id=null&route=member.member-cart.index")
    Call<ShoppingCartBean> getShoppingCartList(@Body RequestBody param);

    /**
     * 添加购物车
     */
    @POST("addons/yun_shop/api.php?i=2&mid=0&type=5&store=1&shop_id=null&route=member.member-cart.store")
    Call<AddShoppingCartBean> getAddShoppingCart(@Body RequestBody param);

    /**
     * 创建订单
     */
    @POST("addons/yun_shop/api.php?i=2&mid=0&type=5&store=1&shop_id=null&route=order.create")
    Call<CreateOrderBean> getCreateOrder(@Body RequestBody param);

    /**
     * 删除购物车商品
     */
    @POST("addons/yun_shop/api.php?i=2&mid=0&type=5&store=1&shop_id=null&route=member.member-cart.destroy")
    Call<GoodsDeleteBean> getGoodsDelete(@Body RequestBody param);

    /**
     * 修改购物车商品数量
     */
    @POST("addons/yun_shop/api.php?i=2&mid=0&type=5&store=1&shop_id=null&route=member.member-cart.updateNum")
    Call<ChangeNumBean> getChangeNum(@Body RequestBody param);

    /**
     * 添加收藏
     */
    @POST("addons/yun_shop/api.php?i=2&mid=0&type=5&store=1&shop_id=null&route=member.member-favorite.store")
    Call<CollectionBean> getCollection(@Body RequestBody param);

    /**
     * 浏览足迹
     */
    @POST("addons/yun_shop/api.php?i=2&mid=0&store=1&type=5&shop_id=null&route=member.member-history.index")
    Call<FootPrintBean> getFootPrint(@Body RequestBody param);

    /*
     * 商品搜素
     */
    @POST("addons/yun_shop/api.php?i=2&mid=0&type=5&store=1&shop_id=null&route=goods.goods.search-goods")
    Call<ClassificationGoodsBean> getIMClassificationGoods(@Body RequestBody param);

    /**
     * Looks up one activity by id. The id must travel in the body, since the URL carries none.
     */
    @POST("addons/yun_shop/api.php?i=2&mid=0&store=1&type=5&shop_id=null&route=activity.activity.getActivityByid")
    Call<ActivityDetailsBean> getActivityDetails(@Body RequestBody param);

    /**
     * Fetches activities from the new_activity module; the saveActivity, applyFor, delActivity and
     * getStoreActivityLists routes in this interface belong to the same module.
     */
    @POST("addons/yun_shop/api.php?i=2&mid=0&store=1&type=5&shop_id=null&route=activity.new_activity.getActivitys")
    Call<AcquisitionActivityBean> getAcquisitionActivity(@Body RequestBody param);

    /**
     * Counterpart of getRecommendedClassification with loca_type=2 instead of 1; the route and
     * bean are the same.
     */
    @POST("addons/yun_shop/api.php?i=2&mid=0&store=1&type=5&shop_id=null&route=shop.index.get-default-index&loca_type=2")
    Call<RecommendedClassificationBean> getIMRecommendedClassification(@Body RequestBody param);

    /**
     * Counterpart of getRecommendedBrand with loca_type=2 instead of 1; the route and bean are the
     * same.
     */
    @POST("addons/yun_shop/api.php?i=2&mid=0&store=1&type=5&shop_id=null&route=goods.brand.get-brand&loca_type=2")
    Call<RecommendedBrandBean> getIMRecommendedBrand(@Body RequestBody param);

    /**
     * Counterpart of getChildClassification: same get-children-category route with as_id=null, but
     * loca_type=2 instead of 1.
     */
    @POST("addons/yun_shop/api.php?i=2&mid=0&store=1&type=5&shop_id=null&route=goods.category.get-children-category&as_id=null&loca_type=2")
    Call<ChildClassificationBean> getIMChildClassification(@Body RequestBody param);

    /**
     * 设置
     */
    @POST("addons/yun_shop/api.php?i=2&mid=0&store=1&type=1&shop_id=null&route=activity.new_activity.saveActivity")
    Call<ActivitesSettingBean> getActivitesSetting(@Body RequestBody param);

    /**
     * Asks for the activities attached to a goods item, using the same activity.activity module as
     * getActivityDetails and getActiveList.
     */
    @POST("addons/yun_shop/api.php?i=2&mid=0&type=5&store=1&shop_id=null&route=activity.activity.getActivityBygoods")
    Call<GoodsActivityBean> getActivityInformation(@Body RequestBody param);

    /**
     * 获取活动列表
     */
    @POST("addons/yun_shop/api.php?i=2&mid=0&store=1&type=5&shop_id=null&route=activity.activity.getActivity")
    Call<ActiviteListBean> getActiveList(@Body RequestBody param);

    /**
     * 修改个人信息
     */
    @POST("addons/yun_shop/api.php?i=2&type=1&store=1&shop_id=null&route=member.member.updateUserInfo")
    Call<ModificationDataBean> getModificationData(@Body RequestBody param);

    /**
     * 店铺已报名活动列表
     */
    @POST("addons/yun_shop/api.php?i=2&mid=0&store=1&type=5&shop_id=null&route=activity.new_activity.getStoreActivityLists")
    Call<RegisteredAtyBean> getRegisteredAty(@Body RequestBody param);

    /**
     * 申报活动
     */
    @POST("addons/yun_shop/api.php?i=2&type=1&shop_id=null&route=activity.new_activity.applyFor")
    Call<ApplyForBean> getApplyFor(@Body RequestBody param);
    /**
     * 取消申报活动
     */
    @POST("addons/yun_shop/api.php?i=2&mid=0&store=1&type=5&shop_id=null&route=activity.new_activity.delActivity")
    Call<SuccesssBean> getAtyCancel(@Body RequestBody param);

    /**
     * 获取商品海报
     */
    @POST("addons/yun_shop/api.php?i=2&mid=0&store=1&type=5&shop_id=null&route=goods.goods-poster.generate-goods-poster")
    Call<GoodsDetailsShareImgBean> getGoodsDetailsShareImg(@Body RequestBody param);

    /**
     * Store-center data comes from the store-cashier plugin route, the same plugin prefix used by
     * the order-detail, change-price and upload endpoints.
     */
    @POST("addons/yun_shop/api.php?i=2&mid=0&store=1&type=5&shop_id=null&route=plugin.store-cashier.frontend.store.center.index.index")
    Call<StoreCenterBean> getStoreCenter(@Body RequestBody param);

    /**
     * 查询密码是否正常
     */
    @POST("addons/yun_shop/api.php?i=2&mid=0&type=5&store=1&shop_id=null&route=payment.password.check")
    Call<PwdIsNormalBean> getPWDIsNormal(@Body RequestBody param);

    /**
     * Shares route, fixed values and MyAgentBean with getLevelTwo, so which level comes back
     * depends only on the body the caller posts.
     */
    @POST("addons/yun_shop/api.php?i=2&mid=0&store=1&type=1&shop_id=null&route=member.member.getMyAgentData_v2")
    Call<MyAgentBean> getLevelOne(@Body RequestBody param);

    /**
     * Identical request to getLevelOne apart from its body; both read into MyAgentBean.
     */
    @POST("addons/yun_shop/api.php?i=2&mid=0&store=1&type=1&shop_id=null&route=member.member.getMyAgentData_v2")
    Call<MyAgentBean> getLevelTwo(@Body RequestBody param);

    /**
     * Referral data via getMyReferral_v2, read into MyRelationshipBean rather than the MyAgentBean
     * used by the agent routes.
     */
    @POST("addons/yun_shop/api.php?i=2&mid=0&store=1&type=5&shop_id=null&route=member.member.getMyReferral_v2")
    Call<MyRelationshipBean> getMyRelationship(@Body RequestBody param);

    /**
     * getMyAgent_v2 with type=5, while getLevelOne and getLevelTwo call getMyAgentData_v2 with
     * type=1; all three parse into MyAgentBean.
     */
    @POST("addons/yun_shop/api.php?i=2&mid=0&store=1&type=5&shop_id=null&route=member.member.getMyAgent_v2")
    Call<MyAgentBean> getMyAgent(@Body RequestBody param);

    /**
     * The query string repeats i=2 and type=5 after the route; both copies carry the same values,
     * so the server gets 2 and 5 whichever one it reads.
     */
    @POST("addons/yun_shop/api.php?i=2&mid=0&store=1&type=5&shop_id=null&route=member.member.getMyAgentCount&i=2&type=5")
    Call<MyTeamBean> getMyTeam(@Body RequestBody param);

    /**
     * Adds an entry under the store.superMember routes; getAdminManager lists the entries and
     * getUntie removes them.
     */
    @POST("addons/yun_shop/api.php?i=2&mid=0&store=1&type=5&shop_id=null&route=store.superMember.add-superMember")
    Call<AddAdminBean> getAddAdmin(@Body RequestBody param);

    /**
     * Reads the store.superMember list that getAddAdmin and getUntie change, so it shows the
     * result of those calls.
     */
    @POST("addons/yun_shop/api.php?i=2&mid=0&store=1&type=5&shop_id=null&route=store.superMember.get-superMember")
    Call<AdminManagerBean> getAdminManager(@Body RequestBody param);

    /**
     * 获取物流信息
     */
    @POST("addons/yun_shop/api.php?i=2&mid=0&store=1&type=5&shop_id=null&route=logistics.logistics")
    Call<LogisticsListBean> getLogisticsList(@Body RequestBody param);

    /**
     * 确认收货
     */
    @POST("addons/yun_shop/api.php?i=2&type=2&store=0&shop_id=null&route=order.operation.receive&type2=undefined&mid=0")
    Call<CommissionOrderBean> getConfirmReceipt(@Body RequestBody param);

    /**
     * 申请售后
     */
    @POST("addons/yun_shop/api.php?i=2&type=5&store=0&shop_id=null&route=refund.apply.store")
    Call<CommissionOrderBean> getSubimtApplyRefund(@Body RequestBody param);

    /**
     * This URL names no route at all, so the only way a caller can steer the request is through
     * the body.
     */
    @POST("addons/yun_shop/api.php?i=2&mid=0&store=1&shop_id=null&type=5")
    Call<AfterSalesListBean> getAfterSalesList(@Body RequestBody param);

    /**
     * A GET whose static string already repeats i=2 and type=5 with matching values; session_id
     * and refund_id are appended after it, and a null value for either is left out of the URL.
     */
    @GET("addons/yun_shop/api.php?i=2&mid=0&store=1&type=5&shop_id=null&route=refund.detail&i=2&type=5")
    Call<AfterSalesDetailsBean> getAfterSalesDetails(@Query("session_id") String session_id, @Query("refund_id") String refund_id);

    /**
     * Fixes plugins_id, store_id and supplier_id in the URL, so the return address it asks for is
     * bound to those fixed values whatever the body holds.
     */
    @POST("addons/yun_shop/api.php?i=2&type=5&store=0&shop_id=null&route=order.refund.return-address&plugins_id=1&store_id=111&supplier_id=null")
    Call<ReturnAddressBean> getGetReturnAddress(@Body RequestBody param);

    /**
     * 删除订单
     */
    @POST("addons/yun_shop/api.php?i=2&mid=0&type=5&store=1&shop_id=null&route=order.operation.close")
    Call<CommissionOrderBean> getDeleteOrder(@Body RequestBody param);

    /**
     * Has no route, like getCustomerOrder; the two differ by type2=1 here versus type2=3 there,
     * and both parse into CustomerOrderBean.
     */
    @POST("addons/yun_shop/api.php?i=2&mid=0&store=1&type=5&shop_id=null&type2=1")
    Call<CustomerOrderBean> getMyPurchases(@Body RequestBody param);

    /**
     * A GET with type=1 fixed. session_id, order_id and type2 are appended as query values, and
     * any that is null is dropped, so type2 can be left off entirely. getRefund posts to the same
     * order.detail route instead.
     */
    @GET("addons/yun_shop/api.php?store=1&shop_id=null&route=order.detail&i=2&type=1")
    Call<OrderDetailsBean> getOrderDetails(@Query("session_id") String session_id, @Query("order_id") String order_id,
            @Query("type2") String type2);

    /**
     * 查看物流
     */
    @POST("addons/yun_shop/api.php?i=2&mid=0&store=1&type=5&shop_id=null&route=dispatch.express&refund_id=null&type2=1")
    Call<LogisticsBean> getLogistics(@Body RequestBody param);

    /**
     * Same dispatch.express route as getLogistics without its fixed refund_id=null and type2=1,
     * and parsed into CommissionOrderBean instead of LogisticsBean.
     */
    @POST("addons/yun_shop/api.php?i=2&mid=0&type=5&store=1&shop_id=null&route=dispatch.express")
    Call<CommissionOrderBean> getViewLogistics(@Body RequestBody param);

    /**
     * Ships an order through order.operation.send; the shipment data comes only from the body.
     */
    @POST("addons/yun_shop/api.php?i=2&mid=0&type=5&store=1&shop_id=null&route=order.operation.send")
    Call<CommissionOrderBean> getLogisticsDelivery(@Body RequestBody param);

    /**
     * Loads order detail from the store-cashier plugin before a price change. getSubimtChangePrice
     * then posts the change to store.goods.changeOrderPrice.
     */
    @POST("addons/yun_shop/api.php?i=2&mid=0&type=5&store=1&shop_id=null&route=plugin.store-cashier.frontend.store.order-detail")
    Call<CommissionOrderBean> getOrderChangePrice(@Body RequestBody param);

    /**
     * Submits the changed order price. The reply reuses CommissionOrderBean, like most order
     * operations here.
     */
    @POST("addons/yun_shop/api.php?i=2&mid=0&type=5&store=1&shop_id=null&route=store.goods.changeOrderPrice")
    Call<CommissionOrderBean> getSubimtChangePrice(@Body RequestBody param);

    /**
     * Same order-detail plugin route as getOrderChangePrice with a getorderaddress suffix, read
     * into CommissionOrderBean.
     */
    @POST("addons/yun_shop/api.php?i=2&mid=0&type=5&store=1&shop_id=null&route=plugin.store-cashier.frontend.store.order-detail.getorderaddress")
    Call<CommissionOrderBean> getOrderDelivery(@Body RequestBody param);

    /**
     * Saves a custom member field through save-custom-field; the field name and value come from
     * the body.
     */
    @POST("addons/yun_shop/api.php?i=2&mid=0&store=1&type=5&shop_id=null&route=member.member.save-custom-field")
    Call<BabyStageBean> getBabyStage(@Body RequestBody param);

    /**
     * Writes bank card data through member.bank-card.edit with type=1 and no mid; getBankCardInfo
     * reads it back from the show route.
     */
    @POST("addons/yun_shop/api.php?i=2&type=1&store=1&shop_id=null&route=member.bank-card.edit")
    Call<BankCardInfoChangeBean> getBankCardInfoChange(@Body RequestBody param);

    /**
     * Reads the bank card record that getBankCardInfoChange writes, using the same type=1 values
     * without mid.
     */
    @POST("addons/yun_shop/api.php?i=2&type=1&store=1&shop_id=null&route=member.bank-card.show")
    Call<BankCardInfoBean> getBankCardInfo(@Body RequestBody param);

    /**
     * Balance lookup in the finance.balance module, which getBalanceBreakdown, getBalanceRecharge
     * and getBalancePayment also use.
     */
    @POST("addons/yun_shop/api.php?i=2&mid=0&store=1&type=5&shop_id=null&route=finance.balance.balance")
    Call<BalanceBean> getBalance(@Body RequestBody param);

    /**
     * Income records come from finance.income, separate from the balance record route used by
     * getBalanceBreakdown.
     */
    @POST("addons/yun_shop/api.php?i=2&mid=0&store=1&type=5&shop_id=null&route=finance.income.get-income-list")
    Call<IncomeBreakdownBean> getIncomeBreakdown(@Body RequestBody param);

    /**
     * Checks for a balance payment password with type=1 and no mid; getChangePayPwd and
     * getpayPwdAuthenticationCode use the same fixed values.
     */
    @POST("addons/yun_shop/api.php?i=2&type=1&store=1&shop_id=null&route=member.balance-password.is-has-password")
    Call<IsPayPwdBean> getIsPayPwd(@Body RequestBody param);

    /**
     * Updates the balance payment password; the code the server checks is sent by
     * getpayPwdAuthenticationCode or getModifiPayPwdCaptcha.
     */
    @POST("addons/yun_shop/api.php?i=2&type=1&store=1&shop_id=null&route=member.balance-password.update-password")
    Call<ChangePayPwdBean> getChangePayPwd(@Body RequestBody param);

    /**
     * 查询余额明细
     */
    @POST("addons/yun_shop/api.php?i=2&mid=0&store=1&type=5&shop_id=null&route=finance.balance.record")
    Call<BalanceBreakdownBean> getBalanceBreakdown(@Body RequestBody param);

    /**
     * Pays an order from balance through credit-merge-pay and reuses PwdIsNormalBean, the type
     * getPWDIsNormal parses into, so both replies must share one shape.
     */
    @POST("addons/yun_shop/api.php?i=2&mid=0&type=5&store=1&shop_id=null&route=order.credit-merge-pay.credit2")
    Call<PwdIsNormalBean> getBalancePayment(@Body RequestBody param);

    /**
     * No route in the URL; type2=3 is the only fixed value that sets it apart from getMyPurchases,
     * which sends type2=1.
     */
    @POST("addons/yun_shop/api.php?i=2&mid=0&store=1&type=5&shop_id=null&type2=3")
    Call<CustomerOrderBean> getCustomerOrder(@Body RequestBody param);

    /**
     * Same route and fixed values as getSaveUserInfo, but the favorites reply is read into
     * MyCollectionBean.
     */
    @POST("addons/yun_shop/api.php?i=2&mid=0&store=1&type=5&shop_id=null&route=member.member-favorite.index")
    Call<MyCollectionBean> getMyCollection(@Body RequestBody param);

    /**
     * Uses the same send-code route as getModifiPayPwdCaptcha, but with type=1 and no mid, and
     * reads the reply as AfterSalesListBean.
     */
    @POST("addons/yun_shop/api.php?i=2&type=1&store=1&shop_id=null&route=member.balance-password.send-code")
    Call<AfterSalesListBean> getpayPwdAuthenticationCode(@Body RequestBody param);

    /**
     * Recharges balance with type=1 while keeping mid=0, a pairing of values shared only with the
     * member relation routes.
     */
    @POST("addons/yun_shop/api.php?i=2&mid=0&store=1&type=1&shop_id=null&route=finance.balance.recharge")
    Call<BalanceRechargeBean> getBalanceRecharge(@Body RequestBody param);

    /**
     * 到店自提
     */
    @POST("addons/yun_shop/api.php?i=2&mid=0&type=5&store=1&shop_id=null&route=order.create.doorToDoor")
    Call<CommissionOrderBean> getDoorSelfLifting(@Body RequestBody param);

    /**
     * Order creation through order.create.yjdf, next to getDoorSelfLifting's doorToDoor path and
     * the plain order.create used by getCreateOrder.
     */
    @POST("addons/yun_shop/api.php?i=2&mid=0&type=5&store=1&shop_id=null&route=order.create.yjdf")
    Call<CommissionOrderBean> getOneSubimt(@Body RequestBody param);

    /**
     * 获取支付类型
     */
    @POST("addons/yun_shop/api.php?i=2&mid=0&type=5&store=1&shop_id=null&route=order.merge-pay&from=undefined&pid=")
    Call<OrderPayTypeBean> getPayType(@Body RequestBody param);

    /**
     * The only endpoint outside addons/yun_shop/api.php. app_key, timestamp and sign go out as
     * query values exactly as passed, so any signing must happen before the call is built. A null
     * Authorization value leaves the header out, while a null body makes Retrofit throw instead of
     * sending.
     */
    @POST("api?method=yixiaobai.app.order.query")
    Call<PayInfoToServiceModel> getPayInfoToService(@Query("app_key") String app_key, @Query("timestamp") String timestamp,
            @Query("sign") String sign, @Header("Authorization") String authorization, @Body RequestBody param);

    /**
     * Fixes type=17, unlike the other payment routes; the reply fills AppWxPayOrderBean with the
     * order data the app then uses for payment through the WeChat SDK.
     */
    @POST("addons/yun_shop/api.php?i=2&mid=0&store=1&type=17&shop_id=null&route=order.merge-pay.appWechatPay")
    Call<AppWxPayOrderBean> getAppWxPayOrder(@Body RequestBody param);

    /**
     * 获取优惠券
     */
    @POST("addons/yun_shop/api.php?i=2&mid=0&store=1&type=5&shop_id=null&route=coupon.member-coupon.get-coupon")
    Call<GetCouponBean> getCollectCoupons(@Body RequestBody param);

    /**
     * Multipart upload. The MultipartBody.Part carries its own part name and headers, and each map
     * key becomes a part name with its RequestBody as content. A null map, or a null value inside
     * it, makes Retrofit fail while building the request.
     */
    @Multipart
    @POST("addons/yun_shop/api.php?i=2&mid=0&type2=2&type=5&shop_id=null&route=plugin.store-cashier.frontend.store.store.upload")
    Call<UploadImageBean> uploadImage(@Part MultipartBody.Part file, @PartMap Map<String, RequestBody> params);

    /**
     * Same send-code route as getpayPwdAuthenticationCode but with mid=0 and type=5, parsed into
     * CaptchaBean like the registration code request.
     */
    @POST("addons/yun_shop/api.php?i=2&mid=0&store=1&type=5&shop_id=null&route=member.balance-password.send-code")
    Call<CaptchaBean> getModifiPayPwdCaptcha(@Body RequestBody param);

    /**
     * Street-level address data. The region it belongs to must come from the body, since the URL
     * fixes none.
     */
    @POST("addons/yun_shop/api.php?i=2&mid=0&store=1&type=5&shop_id=null&route=member.memberAddress.street")
    Call<StreetInfoBean> getStreetInfo(@Body RequestBody param);

    /**
     * Lists coupons that can be claimed; getCollectCoupons claims one, and getMyCoupon lists the
     * member's own coupons by status.
     */
    @POST("addons/yun_shop/api.php?i=2&mid=0&store=1&type=5&shop_id=null&route=coupon.member-coupon.coupons-for-member")
    Call<VoucherCentreBean> getVoucherCentre(@Body RequestBody param);

    /**
     * The v2 route filters the member's coupons by status; the status value comes only from the
     * body.
     */
    @POST("addons/yun_shop/api.php?i=2&mid=0&store=1&type=5&shop_id=null&route=coupon.member-coupon.coupons-of-member-by-status-v2")
    Call<MyCouponBean> getMyCoupon(@Body RequestBody param);

    /**
     * No route; fixed type2=3 and status=4 add a status filter on top of getCustomerOrder's query
     * values.
     */
    @POST("addons/yun_shop/api.php?i=2&mid=0&store=1&type=5&shop_id=null&type2=3&status=4")
    Call<AdminManagerConsumptionDetailBean> getAdminConsumptionDetails(@Body RequestBody param);
    /**
     * Removes an entry from the store.superMember list that getAddAdmin fills.
     */
    @POST("addons/yun_shop/api.php?i=2&mid=0&store=1&type=5&shop_id=null&route=store.superMember.del-superMember")
    Call<DelAdminManagerBean> getUntie(@Body  RequestBody param);

    /**
     * Changes a member's gold coins; getQueryUserGoldCoins reads member info to show the result.
     */
    @POST("addons/yun_shop/api.php?i=2&mid=0&store=1&type=5&shop_id=null&route=store.superMember.changeMemberGoldcoin")
    Call<ChangeQueryUserGoldCoinsBean> getModifyUserGoldCoins(@Body  RequestBody param);

    /**
     * 查询金币规则
     */
    @POST("addons/yun_shop/api.php?i=2&mid=0&store=1&type=5&shop_id=null&route=store.GoldcoinManage.getList")
    Call<GoldCoinRuleBean> getGoldCoinRule(@Body  RequestBody param);

    /**
     * The addGoldcoinManage route is also used by getRechangeBuyGoodsGoldCoinRule and
     * getRechangeGoldCoinRule with the same values and bean, so adding versus changing a rule is
     * decided only by the body.
     */
    @POST("addons/yun_shop/api.php?i=2&mid=0&store=1&type=5&shop_id=null&route=store.GoldcoinManage.addGoldcoinManage")
    Call<AddGoldCoinRuleBean> getAddGoldCoinRule(@Body  RequestBody param);

    /**
     * 查询单一金币规则
     */
    @POST("addons/yun_shop/api.php?i=2&mid=0&store=1&type=5&shop_id=null&route=store.GoldcoinManage.getInfo")
    Call<LogisticsListBean> getOneGoldCoinRule(@Body  RequestBody param);

    /**
     * Deletes a gold coin rule; the rule id must be in the body.
     */
    @POST("addons/yun_shop/api.php?i=2&mid=0&store=1&type=5&shop_id=null&route=store.GoldcoinManage.del")
    Call<DeleteGoldCoinRuleBean> getDelGoldCoinRule(@Body  RequestBody param);

    /**
     * 查询单一金币规则
     */
    @POST("addons/yun_shop/api.php?i=2&mid=0&store=1&type=5&shop_id=null&route=store.GoldcoinManage.getInfo")
    Call<LogisticsListBean> getBuyGoodsGoldCoinRule(@Body  RequestBody param);
    /**
     * Same request line and bean as getAddGoldCoinRule and getRechangeGoldCoinRule; only the body
     * sets it apart.
     */
    @POST("addons/yun_shop/api.php?i=2&mid=0&store=1&type=5&shop_id=null&route=store.GoldcoinManage.addGoldcoinManage")
    Call<AddGoldCoinRuleBean> getRechangeBuyGoodsGoldCoinRule(@Body  RequestBody param);
    /**
     * Same request line and bean as getAddGoldCoinRule; only the body sets it apart.
     */
    @POST("addons/yun_shop/api.php?i=2&mid=0&store=1&type=5&shop_id=null&route=store.GoldcoinManage.addGoldcoinManage")
    Call<AddGoldCoinRuleBean> getRechangeGoldCoinRule(@Body  RequestBody param);
    /**
     * Reads gold coin data from member.member.memberInfo, a member route rather than the
     * store.GoldcoinManage ones.
     */
    @POST("addons/yun_shop/api.php?i=2&mid=0&store=1&type=5&shop_id=null&route=member.member.memberInfo")
    Call<QueryQueryUserGoldCoinsBean> getQueryUserGoldCoins(@Body  RequestBody param);

    /**
     * store.goods.get-goods, the store-management route, as opposed to the goods.goods.get-goods
     * route used by getGoodsDetails and getGoodsInfo.
     */
    @POST("addons/yun_shop/api.php?i=2&mid=0&type=5&store=1&shop_id=null&route=store.goods.get-goods")
    Call<MangeGoodsInfoBean> getGoodMangesInfo(@Body  RequestBody param);

    /**
     * Point usage records from point.point.useList, the same point module getIMBrandGoods
     * searches.
     */
    @POST("addons/yun_shop/api.php?i=2&mid=0&store=1&type=5&shop_id=null&route=point.point.useList")
    Call<IMRecordBean> getIMIntegrationConsumptionDetail(@Body  RequestBody param);
    /**
     * Creates an order from the cart with dispatch_type_id=1 fixed, so any other dispatch type
     * would need a different URL.
     */
    @POST("addons/yun_shop/api.php?i=2&mid=0&type=5&store=1&shop_id=null&route=order.cart-buy.create-order&dispatch_type_id=1")
    Call<GoodsJieSuanBean> getGoodsJieSuan(@Body  RequestBody param);
    /**
     * Withdrawal data with i and type repeated at the same values; getWithdraw then submits
     * through withdraw.apply.index.
     */
    @POST("addons/yun_shop/api.php?i=2&mid=0&store=1&type=5&shop_id=null&route=finance.income-withdraw.get-withdraw&i=2&type=5")
    Call<WithdrawDataBean> getWithdrawData(@Body  RequestBody param);
    /**
     * Submits a withdrawal; amounts and targets come only from the body.
     */
    @POST("addons/yun_shop/api.php?i=2&mid=0&store=1&type=5&shop_id=null&route=withdraw.apply.index")
    Call<WithdrawBean> getWithdraw(@Body  RequestBody param);
    /**
     * This URL sends no mid parameter, unlike almost every other endpoint here.
     */
    @POST("addons/yun_shop/api.php?store=1&type=5&shop_id=null&route=site.app-wx-share.index&i=2")
    Call<WxShareInfoBean> getShareInfo(@Body  RequestBody param);
    /**
     * Commission data from the commission plugin, with i and type repeated at the same values,
     * like getCommissionStatus, getDistributionOrder and getDistributionLevel.
     */
    @POST("addons/yun_shop/api.php?i=2&mid=0&store=1&type=5&shop_id=null&route=plugin.commission.api.commission.get-commission&i=2&type=5")
    Call<CommissionBean> getCommission(@Body  RequestBody param);
    /**
     * Parent categories for store goods; getGoodsType2 takes the child route, and both read into
     * GoodsTypeBean.
     */
    @POST("addons/yun_shop/api.php?i=2&mid=0&store=1&type=5&shop_id=null&route=store.goods.get-parent-cate")
    Call<GoodsTypeBean> getGoodsType(@Body  RequestBody param);
    /**
     * Child categories, sharing GoodsTypeBean with getGoodsType, so both levels must return the
     * same shape.
     */
    @POST("addons/yun_shop/api.php?i=2&mid=0&store=1&type=5&shop_id=null&route=store.goods.get-child-cate")
    Call<GoodsTypeBean> getGoodsType2(@Body  RequestBody param);
    @POST("addons/yun_shop/api.php?i=2&mid=0&store=1&type=5&shop_id=null&route=store.goods.get-brand")
    Call<GoodsBrandBean> getGooodsBrand(@Body  RequestBody param);
    /**
     * Saves an extract setting through store.goods.savegoodsextract and reads the reply as
     * GuideCommissionBean.
     */
    @POST("addons/yun_shop/api.php?i=2&mid=0&type=5&store=1&shop_id=null&route=store.goods.savegoodsextract")
    Call<GuideCommissionBean> getGuideCommission(@Body  RequestBody param);
    @POST("addons/yun_shop/api.php?i=2&mid=0&store=1&type=5&shop_id=null&route=plugin.commission.api.commission.get-commission-list&i=2&type=5")
    Call<CommissionStatusBean> getCommissionStatus(@Body  RequestBody param);
    @POST("addons/yun_shop/api.php?i=2&mid=0&store=1&type=5&shop_id=null&route=plugin.commission.api.commission.get-commission-orders&i=2&type=5")
    Call<DistributionOrderBean> getDistributionOrder(@Body  RequestBody param);
    @POST("addons/yun_shop/api.php?i=2&mid=0&store=1&type=5&shop_id=null&route=plugin.commission.api.commission.get-agent-level&i=2&type=5")
    Call<DistributionLevelBean> getDistributionLevel(@Body  RequestBody param);
    /**
     * Same getUserInfo route as getUserInfo, with i and type repeated, but parsed into
     * DistributionPersonalInformationBean.
     */
    @POST("addons/yun_shop/api.php?i=2&mid=0&store=1&type=5&shop_id=null&route=member.member.getUserInfo&i=2&type=5")
    Call<DistributionPersonalInformationBean> getDistributionPersonalInformation(@Body  RequestBody param);
    @POST("addons/yun_shop/api.php?i=2&mid=0&type=5&store=1&shop_id=null&route=store.store-goods-commission.setting")
    Call<DistributionCommissionBean> getDistributionCommission(@Body  RequestBody param);
    /**
     * Same route as getCommissionList, but store=1 appears twice and shop_id is absent; both
     * repeated values match, and the reply bean is the same.
     */
    @POST("addons/yun_shop/api.php?i=2&mid=0&store=1&type=5&store=1&route=store.store-commission.get-commission-list")
    Call<CommissionOrderBean> getCommissionOrder(@Body  RequestBody param);
    @POST("addons/yun_shop/api.php?i=2&mid=0&store=1&type=5&shop_id=null&route=store.store-commission.get-commission-list")
    Call<CommissionOrderBean> getCommissionList(@Body  RequestBody param);
    @POST("addons/yun_shop/api.php?i=2&mid=0&store=1&type=5&shop_id=null&route=store.store-commission.commission-pay-log")
    Call<CommissionOrderBean> getCommissionLog(@Body  RequestBody param);
    /**
     * Posts to store-commission.setting, while getDistributionThreshold reads get-setting; both
     * parse into DistributionThresholdBean.
     */
    @POST("addons/yun_shop/api.php?i=2&mid=0&store=1&type=5&shop_id=null&route=store.store-commission.setting")
    Call<DistributionThresholdBean> setDistributionThreshold(@Body  RequestBody param);
    @POST("addons/yun_shop/api.php?i=2&mid=0&store=1&type=5&shop_id=null&route=store.store-commission.get-setting")
    Call<DistributionThresholdBean> getDistributionThreshold(@Body  RequestBody param);
    @POST("addons/yun_shop/api.php?i=2&mid=0&store=1&type=5&shop_id=null&route=finance.withdraw.withdraw-log")
    Call<WithdrawDetailBean> getWithdrawalDetails(@Body  RequestBody param);
    /**
     * A POST to order.detail with store=0 and type2=2, whereas getOrderDetails reaches the same
     * route by GET with type=1.
     */
    @POST("addons/yun_shop/api.php?i=2&mid=0&store=0&type=5&shop_id=null&route=order.detail&i=2&type=5&type2=2")
    Call<CommissionOrderBean> getRefund(@Body  RequestBody param);
    /**
     * Cancels a refund with i and type repeated at the same values, and without mid.
     */
    @POST("addons/yun_shop/api.php?i=2&type=5&store=0&shop_id=null&route=refund.operation.cancel&i=2&type=5")
    Call<CommissionOrderBean> getCancellationRefund(@Body  RequestBody param);
    /**
     * Same order.operation.close route as getDeleteOrder, but with type=1 and no mid; both read
     * into CommissionOrderBean.
     */
    @POST("addons/yun_shop/api.php?i=2&type=1&store=1&shop_id=null&route=order.operation.close")
    Call<CommissionOrderBean> getCancelOrder(@Body  RequestBody param);
    @POST("addons/yun_shop/api.php?i=2&mid=0&store=1&type=5&shop_id=null&route=finance.income-page.index")
    Call<MyExpandBean> getMyExpand(@Body  RequestBody param);
    @POST("addons/yun_shop/api.php?i=2&mid=0&store=1&type=5&shop_id=null&route=store.goods.store-goods-lists")
    Call<GoodsMangeBean> getGoodsMangeList(@Body  RequestBody param);
    /**
     * No route; as with getMyPurchases, the body alone decides what the server returns.
     */
    @POST("addons/yun_shop/api.php?i=2&mid=0&store=1&type=5&shop_id=null")
    Call<GuideManagerBean> getGuideManager(@Body  RequestBody param);
    @POST("addons/yun_shop/api.php?i=2&mid=0&store=1&type=5&shop_id=null&route=store.guide.del-guide")
    Call<GuideBean> getDelGuide(@Body  RequestBody param);
    @POST("addons/yun_shop/api.php?i=2&mid=0&store=1&type=5&shop_id=null&route=store.guide.add-guide")
    Call<AddGuideBean> getAddGuide(@Body  RequestBody param);
    @POST("addons/yun_shop/api.php?i=2&mid=0&type=5&store=1&shop_id=null&route=store.goods.delete-goods")
    Call<DeleteGoodsBean> getDeleteGoodManges(@Body  RequestBody param);
    @POST("addons/yun_shop/api.php?i=2&mid=0&type=5&store=1&shop_id=null&route=store.goods.set-status-property")
    Call<ShelfGoodsBean> getShelfGoods(@Body  RequestBody param);
    @POST("addons/yun_shop/api.php?i=2&mid=0&store=1&type=5&shop_id=null&route=store.goods.store")
    Call<AddGoodsBean> getAddGoods(@Body  RequestBody param);
    /**
     * Identical request line and bean to getIMOneClickSynchronization; the two differ only in the
     * body their callers post.
     */
    @POST("addons/yun_shop/api.php?i=2&mid=0&type=5&store=1&shop_id=null&route=store.goods.copy-goods")
    Call<OneClickSycBean> getOneClickSynchronization(@Body  RequestBody param);
    @POST("addons/yun_shop/api.php?i=2&mid=0&type=5&store=1&shop_id=null&route=store.goods.copy-goods")
    Call<OneClickSycBean> getIMOneClickSynchronization(@Body  RequestBody param);
    /**
     * Copies all goods through copy-all-goods and reuses GoodsBrandBean for the reply.
     */
    @POST("addons/yun_shop/api.php?i=2&mid=0&type=5&store=1&shop_id=null&route=store.goods.copy-all-goods")
    Call<GoodsBrandBean> getBulkImportGoods(@Body  RequestBody param);
    /**
     * Refund payout; getRefundOperationReject and getRefundOperationPass use the same type2=3 and
     * RefundBean, changing only the refund.operation suffix.
     */
    @POST("addons/yun_shop/api.php?i=2&mid=0&store=1&type=5&shop_id=null&route=refund.operation.pay&type2=3")
    Call<RefundBean> getRefundOperationPay(@Body  RequestBody param);
    @POST("addons/yun_shop/api.php?i=2&mid=0&store=1&type=5&shop_id=null&route=refund.operation.reject&type2=3")
    Call<RefundBean> getRefundOperationReject(@Body  RequestBody param);
    @POST("addons/yun_shop/api.php?i=2&mid=0&store=1&type=5&shop_id=null&route=refund.operation.pass&type2=3")
    Call<RefundBean> getRefundOperationPass(@Body  RequestBody param);
    /**
     * Shared goods list; the reply is read into ClassificationGoodsBean like the search routes.
     */
    @POST("addons/yun_shop/api.php?i=2&store=1&mid=0&type=5&shop_id=null&route=goods.goods.get-share-goods-list")
    Call<ClassificationGoodsBean> getSharedSource(@Body  RequestBody param);
    @POST("addons/yun_shop/api.php?i=2&mid=0&store=1&type=5&shop_id=null&route=live.live.get-config")
    Call<LiveBroadcastBean> getLiveBroadcast(@Body  RequestBody param);
    @POST("addons/yun_shop/api.php?i=2&mid=0&store=1&type=5&shop_id=null&route=live.live.get-remmcond-goods")
    Call<LiveBroadcastGoodsBean> getLiveBroadcastGoods(@Body  RequestBody param);
    /**
     * Same supplier-apply route as getSupplierApplyContract, but parsed into SupplierApplyBean, so
     * one reply feeds two bean types.
     */
    @POST("addons/yun_shop/api.php?i=2&mid=0&store=1&type=5&shop_id=null&route=plugin.supplier.supplier.controllers.apply.supplier-apply")
    Call<SupplierApplyBean> getIsSupplier(@Body  RequestBody param);
    /**
     * Submits the supplier application through the .apply suffix, sharing SupplierApplyBean with
     * getIsSupplier.
     */
    @POST("addons/yun_shop/api.php?i=2&mid=0&store=1&type=5&shop_id=null&route=plugin.supplier.supplier.controllers.apply.supplier-apply.apply")
    Call<SupplierApplyBean> getSupplierApply(@Body  RequestBody param);
    @POST("addons/yun_shop/api.php?i=2&mid=0&store=1&type=5&shop_id=null&route=plugin.supplier.supplier.controllers.apply.supplier-apply")
    Call<SupplierApplyContractBean> getSupplierApplyContract(@Body  RequestBody param);
    /**
     * Reads the is-enable-diyform suffix into AddGoldCoinRuleBean, the type the gold coin rule
     * writes also use.
     */
    @POST("addons/yun_shop/api.php?i=2&mid=0&store=1&type=5&shop_id=null&route=plugin.supplier.supplier.controllers.apply.supplier-apply.is-enable-diyform")
    Call<AddGoldCoinRuleBean> getSupplierApplyInfo(@Body  RequestBody param);

}
