package com.quaretec.dulala.cart;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.quaretec.dulala.R;
import com.quaretec.dulala.http.HttpAdapter;
import com.quaretec.dulala.model.ChoiceAdressBean;
import com.quaretec.dulala.ui.MainActivity;
import com.quaretec.dulala.ui.home.GoodsDetailsActivity;
import com.quaretec.dulala.ui.membercenter.MyProcurementOrderActivity;
import com.quaretec.dulala.ui.shoppingcart.AddAddressActivity;
import com.quaretec.dulala.ui.shoppingcart.JsOrderInfoActivity;
import com.quaretec.dulala.ui.shoppingcart.OrderPayActivity;
import com.quaretec.dulala.view.library.PullToRefreshListView;

import org.junit.Test;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** K6-K14 and the whole path: cart, quote, new address, coupon, submit, balance payment, 待发货. */
public class CheckoutTest extends CartScreens {

    static final String MILK = "贝乐宝婴儿配方奶粉1段 800g";

    static JsOrderInfoActivity quote(Intent i, String goodsPrice) {
        JsOrderInfoActivity a = open(JsOrderInfoActivity.class, i);
        waitFor("quote", () -> goodsPrice.equals(text(a, R.id.tv_goods_price)));
        return a;
    }

    /** Fills the new-address form: name, mobile, region (province, city, county wheels), street, detail. */
    static void fillAddress(AddAddressActivity a, String county, String street) {
        ((EditText) a.findViewById(R.id.ed_sjr)).setText("王小明");
        ((EditText) a.findViewById(R.id.ed_moblie)).setText("13900000009");
        ((EditText) a.findViewById(R.id.textarea)).setText("金融大街9号");
        a.findViewById(R.id.tv_diqu).performClick();
        pick(picker(), 2, county, true);
        waitFor("streets", () -> a.findViewById(R.id.linear_jiedao).getVisibility() == View.VISIBLE);
        waitDone();
        a.findViewById(R.id.tv_jiedao).performClick();
        pick(picker(), 0, street, true);
    }

    @Test
    public void goodsToCartThenQuoteAddressCouponSubmitAndPayByBalance() {
        login();
        GoodsDetailsActivity g = open(GoodsDetailsActivity.class, intent(GoodsDetailsActivity.class).putExtra("id", 1).putExtra("type", 2));
        waitFor("goods", () -> !text(g, R.id.tv_goods_name).isEmpty());
        g.findViewById(R.id.tv_jrgwc).performClick();
        waitForToast("加入购物车成功");
        MainActivity m = cartTab();
        RecyclerView rv = cartList(m);
        waitTitles(rv, CartTest.DIAPERS, CartTest.NUTS, MILK);
        row(rv, 2).findViewById(R.id.item_choose).performClick();
        drainStarted();
        m.findViewById(R.id.btn_jiesuan).performClick();
        JsOrderInfoActivity q = quote(waitStarted(JsOrderInfoActivity.class), "¥238.00");
        assertEquals("收件人：张晓丽 13800000001", text(q, R.id.user_name));
        assertEquals("2张可用", text(q, R.id.tv_coupe));
        assertEquals("238.00", text(q, R.id.total_price));

        // a new address, added from the address popup, then picked there
        q.findViewById(R.id.linear_address).performClick();
        popup().getContentView().findViewById(R.id.add_addr).performClick();
        AddAddressActivity add = open(AddAddressActivity.class, waitStarted(AddAddressActivity.class));
        fillAddress(add, "西城区", "金融街街道");
        assertEquals("北京市 北京市 西城区", text(add, R.id.tv_diqu));
        assertEquals("金融街街道", text(add, R.id.tv_jiedao));
        add.findViewById(R.id.add_addr).performClick();
        waitForToast("添加成功");
        q.findViewById(R.id.linear_address).performClick();
        PopupWindow ap = popup();
        ListView addresses = (ListView) ap.getContentView().findViewById(R.id.listv);
        waitFor("addresses", () -> addresses.getAdapter().getCount() == 3);
        assertEquals("北京市 北京市 西城区 金融街街道 金融大街9号", listTexts(addresses, R.id.addr).get(2));
        tapRow(addresses, 2);
        waitFor("re-quote", () -> text(q, R.id.user_name).equals("收件人：王小明 13900000009"));
        assertEquals("北京市 北京市 西城区 金融街街道 金融大街9号", text(q, R.id.address));

        // one coupon picked: 满100减10
        q.findViewById(R.id.linear_counpe).performClick();
        PopupWindow cp = popup();
        ListView coupons = (ListView) cp.getContentView().findViewById(R.id.listv);
        assertEquals("满100减10", listTexts(coupons, R.id.name).get(0));
        tapRow(coupons, 0);
        cp.getContentView().findViewById(R.id.ok).performClick();
        waitFor("coupon quote", () -> "228.00".equals(text(q, R.id.total_price)));
        assertEquals("已使用1张", text(q, R.id.info));
        assertEquals("- ¥10.00", text(q, R.id.tv_zdk));

        q.findViewById(R.id.submitorder).performClick();
        Intent payIntent = waitStarted(OrderPayActivity.class);
        assertEquals("228.00", payIntent.getStringExtra("total_price"));
        OrderPayActivity pay = PayTest.payScreen(payIntent);
        assertEquals("¥228.00", text(pay, R.id.tv_total_price));
        PayTest.payByBalance(pay, "123456");
        waitForToast("支付成功");
        assertTrue(pay.isFinishing());

        // 待发货, as the member centre opens it; the balance there; the cart row is gone
        MyProcurementOrderActivity o = open(MyProcurementOrderActivity.class, intent(MyProcurementOrderActivity.class).putExtra("flag", 1));
        ListView lv = ((PullToRefreshListView) o.findViewById(R.id.listv)).getRefreshableView();
        waitFor("待发货", () -> lv.getAdapter().getCount() > 1
                && "¥ 228.00".equals(text(lv.getAdapter().getView(1, null, lv), R.id.price)));
        assertEquals("待发货", text(lv.getAdapter().getView(1, null, lv), R.id.status));
        assertEquals("￥2452.50", PayTest.balanceShown());
        m.findViewById(R.id.linear_zg).performClick();
        waitTitles(rv, CartTest.DIAPERS, CartTest.NUTS);
    }

    @Test
    public void buyNowQuoteWithoutCouponsAndSubmit() {
        login();
        Intent i = intent(JsOrderInfoActivity.class).putExtra("goods_id", "5").putExtra("total", "2").putExtra("type", 1);
        JsOrderInfoActivity q = quote(i, "¥70.00");
        ListView goods = (ListView) q.findViewById(R.id.listv);
        assertEquals("X2", listTexts(goods, R.id.num).get(0));
        assertEquals("¥35.0", listTexts(goods, R.id.price).get(0));
        assertEquals("0张可用", text(q, R.id.tv_coupe));
        q.findViewById(R.id.linear_counpe).performClick();
        waitForToast("暂无优惠券使用");
        drainStarted();
        q.findViewById(R.id.submitorder).performClick();
        assertEquals("70.00", waitStarted(OrderPayActivity.class).getStringExtra("total_price"));
        MyProcurementOrderActivity o = open(MyProcurementOrderActivity.class, intent(MyProcurementOrderActivity.class).putExtra("flag", 0));
        ListView lv = ((PullToRefreshListView) o.findViewById(R.id.listv)).getRefreshableView();
        waitFor("待付款", () -> lv.getAdapter().getCount() > 1
                && "¥ 70.00".equals(text(lv.getAdapter().getView(1, null, lv), R.id.price)));
    }

    @Test
    public void newRegionClearsTheStreetAndTheFormIsChecked() throws Exception {
        login();
        AddAddressActivity a = open(AddAddressActivity.class);
        a.findViewById(R.id.add_addr).performClick();
        waitForToast("请填写收件人");
        fillAddress(a, "东城区", "景山街道");
        assertEquals("景山街道", text(a, R.id.tv_jiedao));
        a.findViewById(R.id.tv_diqu).performClick();
        android.app.Dialog d = picker();
        pick(d, 0, "上海市", false);
        pick(d, 2, "黄浦区", true);
        waitFor("new region", () -> "上海市 上海市 黄浦区".equals(text(a, R.id.tv_diqu)));
        assertEquals("", text(a, R.id.tv_jiedao));
        waitDone();
        a.findViewById(R.id.add_addr).performClick();
        waitForToast("添加成功");
        List<ChoiceAdressBean.DataBean> saved = HttpAdapter.getService().getAddressList(json("{\"session_id\":\""
                + com.quaretec.dulala.app.DllApplication.getInstance().getSpUtil().getString("sessionId") + "\"}")).execute().body().getData();
        ChoiceAdressBean.DataBean last = saved.get(saved.size() - 1);
        assertEquals("黄浦区", last.getDistrict());
        assertEquals("", last.getStreet());
    }
}
