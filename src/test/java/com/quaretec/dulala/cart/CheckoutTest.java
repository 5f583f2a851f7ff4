/*
 * Robolectric tests of the order quote screen JsOrderInfoActivity, opened from a cart row or a
 * buy-now intent. They check the address popup and the new-address form with its region and street
 * pickers, the coupon popup, and submitting to the payment screen. quote waits for the goods price
 * so each check reads a loaded quote. After a submit, the procurement order list is opened with
 * flag 0 to find the new order. The last tests cover a refused quote and a refused submit.
 */
package com.quaretec.dulala.cart;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.quaretec.dulala.R;
import com.quaretec.dulala.http.HttpAdapter;
import com.quaretec.dulala.model.ChoiceAdressBean;
import com.quaretec.dulala.ui.membercenter.MyProcurementOrderActivity;
import com.quaretec.dulala.ui.shoppingcart.AddAddressActivity;
import com.quaretec.dulala.ui.shoppingcart.JsOrderInfoActivity;
import com.quaretec.dulala.ui.shoppingcart.OrderPayActivity;

import org.junit.Test;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** K6-K14: the order quote, a new address, a coupon, submitting the order. */
public class CheckoutTest extends CartScreens {

    static JsOrderInfoActivity quote(Intent i, String goodsPrice) {
        JsOrderInfoActivity a = open(JsOrderInfoActivity.class, i);
        // The quote counts as loaded once the goods price label equals the expected text, such as
        // "¥158.00".
        waitFor("quote", () -> goodsPrice.equals(text(a, R.id.tv_goods_price)));
        return a;
    }

    /** Fills the new-address form: name, mobile, region (province, city, county wheels), street, detail. */
    static void fillAddress(AddAddressActivity a, String county, String street) {
        type(a, R.id.ed_sjr, "王小明");
        type(a, R.id.ed_moblie, "13900000009");
        type(a, R.id.textarea, "金融大街9号");
        a.findViewById(R.id.tv_diqu).performClick();
        // Only wheel 2, the county, is picked; the province and city keep the wheel's defaults,
        // which appear as 北京市 北京市 in the saved address.
        pick(picker(), 2, county, true);
        waitFor("streets", () -> a.findViewById(R.id.linear_jiedao).getVisibility() == View.VISIBLE);
        // The street row shows after the region is picked; waitDone lets the street request finish
        // before the street picker opens.
        waitDone();
        a.findViewById(R.id.tv_jiedao).performClick();
        pick(picker(), 0, street, true);
    }

    /** The quote for the seeded cart row 1 (two packs of diapers), as the cart's 结算 opens it. */
    static JsOrderInfoActivity cartQuote() {
        // Cart row 1 holds two packs at 79.00, so the goods price is expected to be ¥158.00.
        return quote(intent(JsOrderInfoActivity.class).putExtra("cart_ids", "1").putExtra("type", 2), "¥158.00");
    }

    @Test
    public void newAddressFromThePopupIsPickedForTheQuote() {
        login();
        JsOrderInfoActivity q = cartQuote();
        // The quote starts with the member's seeded default address.
        assertEquals("收件人：张晓丽 13800000001", text(q, R.id.user_name));
        q.findViewById(R.id.linear_address).performClick();
        popup().getContentView().findViewById(R.id.add_addr).performClick();
        AddAddressActivity add = open(AddAddressActivity.class, waitForStarted(AddAddressActivity.class));
        fillAddress(add, "西城区", "金融街街道");
        add.findViewById(R.id.add_addr).performClick();
        waitForToast("添加成功");
        q.findViewById(R.id.linear_address).performClick();
        ListView addresses = (ListView) popup().getContentView().findViewById(R.id.listv);
        // After the add, the popup lists three addresses, with the new one last at index 2;
        // picking it re-quotes with the new recipient.
        waitFor("addresses", () -> addresses.getAdapter().getCount() == 3);
        assertEquals("北京市 北京市 西城区 金融街街道 金融大街9号", rows(addresses, R.id.addr).get(2));
        tapRow(addresses, 2);
        waitFor("re-quote", () -> text(q, R.id.user_name).equals("收件人：王小明 13900000009"));
        assertEquals("北京市 北京市 西城区 金融街街道 金融大街9号", text(q, R.id.address));
    }

    /** The order submitted from the cart keeps the coupon's price, and its cart rows are gone. */
    @Test
    public void couponLowersTheQuoteAndTheSubmittedOrder() {
        login();
        JsOrderInfoActivity q = cartQuote();
        q.findViewById(R.id.linear_counpe).performClick();
        PopupWindow cp = popup();
        ListView coupons = (ListView) cp.getContentView().findViewById(R.id.listv);
        assertEquals("满100减10", rows(coupons, R.id.name).get(0));
        tapRow(coupons, 0);
        cp.getContentView().findViewById(R.id.ok).performClick();
        // The 满100减10 coupon takes 158.00 to 148.00; the screen shows one coupon used and a 10.00
        // discount.
        waitFor("coupon quote", () -> "148.00".equals(text(q, R.id.total_price)));
        assertEquals("已使用1张", text(q, R.id.info));
        assertEquals("- ¥10.00", text(q, R.id.tv_zdk));
        drainStarted();
        q.findViewById(R.id.submitorder).performClick();
        // The pay screen gets "148.00" as total_price; the new order appears under flag 0, and
        // cartTotal for DIAPERS must then be 0.
        assertEquals("148.00", waitForStarted(OrderPayActivity.class).getStringExtra("total_price"));
        MyProcurementOrderActivity o = open(MyProcurementOrderActivity.class, intent(MyProcurementOrderActivity.class).putExtra("flag", 0));
        ListView lv = list(o, R.id.listv);
        waitFor("待付款", () -> rows(lv, R.id.price).contains("¥ 148.00"));
        assertEquals(0, cartTotal(CartTest.DIAPERS, 0));
    }

    @Test
    public void buyNowQuoteWithoutCouponsAndSubmit() {
        login();
        // Goods 5 bought two at a time is 2 × 35.00 = 70.00; with no coupons, tapping the coupon
        // row only gives a toast.
        Intent i = intent(JsOrderInfoActivity.class).putExtra("goods_id", "5").putExtra("total", "2").putExtra("type", 1);
        JsOrderInfoActivity q = quote(i, "¥70.00");
        ListView goods = (ListView) q.findViewById(R.id.listv);
        assertEquals("X2", rows(goods, R.id.num).get(0));
        assertEquals("¥35.00", rows(goods, R.id.price).get(0));
        assertEquals("0张可用", text(q, R.id.tv_coupe));
        q.findViewById(R.id.linear_counpe).performClick();
        waitForToast("暂无优惠券使用");
        drainStarted();
        q.findViewById(R.id.submitorder).performClick();
        assertEquals("70.00", waitForStarted(OrderPayActivity.class).getStringExtra("total_price"));
        MyProcurementOrderActivity o = open(MyProcurementOrderActivity.class, intent(MyProcurementOrderActivity.class).putExtra("flag", 0));
        ListView lv = list(o, R.id.listv);
        waitFor("待付款", () -> lv.getAdapter().getCount() > 1
                && "¥ 70.00".equals(text(lv.getAdapter().getView(1, null, lv), R.id.price)));
    }

    /** A member with no saved address gets the goods and amounts; the address row keeps its prompt. */
    @Test
    public void quoteWithoutAddressShowsGoodsAndTwoDecimalUnitPrice() {
        // Logs in as a member with no saved address; goods 13 × 6 at 29.90 = 179.40.
        login("13800000003", "123456");
        Intent i = intent(JsOrderInfoActivity.class).putExtra("goods_id", "13").putExtra("total", "6").putExtra("type", 1);
        JsOrderInfoActivity q = quote(i, "¥179.40");
        assertEquals("¥29.90", rows((ListView) q.findViewById(R.id.listv), R.id.price).get(0));
        assertEquals("179.40", text(q, R.id.total_price));
        assertEquals("", text(q, R.id.address));
    }

    @Test
    public void newRegionClearsTheStreetAndTheFormIsChecked() throws Exception {
        login();
        AddAddressActivity a = open(AddAddressActivity.class);
        // The empty form is refused at the recipient field first.
        a.findViewById(R.id.add_addr).performClick();
        waitForToast("请填写收件人");
        fillAddress(a, "东城区", "景山街道");
        assertEquals("景山街道", text(a, R.id.tv_jiedao));
        a.findViewById(R.id.tv_diqu).performClick();
        android.app.Dialog d = picker();
        // The province wheel is set to 上海市 without confirming, then county 黄浦区 is picked with
        // confirm; the new region must clear the street picked earlier.
        pick(d, 0, "上海市", false);
        pick(d, 2, "黄浦区", true);
        waitFor("new region", () -> "上海市 上海市 黄浦区".equals(text(a, R.id.tv_diqu)));
        assertEquals("", text(a, R.id.tv_jiedao));
        waitDone();
        a.findViewById(R.id.add_addr).performClick();
        waitForToast("添加成功");
        // Reads the address list through the service with the stored session; the last entry must
        // have district 黄浦区 and an empty street.
        List<ChoiceAdressBean.DataBean> saved = HttpAdapter.getService().getAddressList(json("{\"session_id\":\""
                + com.quaretec.dulala.app.DllApplication.getInstance().getSpUtil().getString("sessionId") + "\"}")).execute().body().getData();
        ChoiceAdressBean.DataBean last = saved.get(saved.size() - 1);
        assertEquals("黄浦区", last.getDistrict());
        assertEquals("", last.getStreet());
    }

    /** After a refused quote (its cart row gone), 优惠券 and 提交 find no quote: a toast, and no order. */
    @Test
    public void couponAndSubmitWithoutAQuote() {
        login();
        drainStarted();
        // Cart row 9 gets a refused quote; the later assertNull on drainStarted checks that
        // neither tap started a screen.
        JsOrderInfoActivity refused = open(JsOrderInfoActivity.class, intent(JsOrderInfoActivity.class).putExtra("cart_ids", "9").putExtra("type", 2));
        waitDone();
        refused.findViewById(R.id.submitorder).performClick();
        refused.findViewById(R.id.linear_counpe).performClick();
        waitForToast("暂无优惠券使用");
        waitRequests();
        assertNull(drainStarted());
    }

    /** A refused submit closes its progress: a lost session goes to login. */
    @Test
    public void refusedSubmitClosesItsProgress() {
        login();
        JsOrderInfoActivity q = cartQuote();
        // The session is lost only after the quote has loaded, so only the submit meets the lost
        // session.
        loseSession();
        q.findViewById(R.id.submitorder).performClick();
        waitForLogin();
        waitDone();
    }
}
