/*
 * Drives the order pay screen through its balance and WeChat pay types and checks what each
 * attempt leaves behind. payScreen opens the screen and waits until the pay-type list holds
 * exactly the balance row and the WeChat row, in that order. payByBalance picks the first row,
 * types the password and taps pay. balanceShown reads the balance on the member tab after each
 * run. A test may open two screens for the same order to show that paying on one of them blocks
 * paying again on the other.
 */
package com.quaretec.dulala.cart;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.quaretec.dulala.R;
import com.quaretec.dulala.ui.shoppingcart.JsOrderInfoActivity;
import com.quaretec.dulala.ui.shoppingcart.OrderPayActivity;

import org.junit.Test;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** K15: paying orders by balance with the payment password, or by WeChat (not installed here). */
public class PayTest extends CartScreens {

    /**
     * The pay types load after the screen opens, so the row count is awaited before the names are
     * read. The order asserted here (balance first, WeChat second) is what lets payByBalance tap
     * row 0 and the WeChat test tap row 1.
     */
    static OrderPayActivity payScreen(Intent i) {
        OrderPayActivity a = open(OrderPayActivity.class, i);
        ListView types = (ListView) a.findViewById(R.id.lv_pay_type);
        waitFor("pay types", () -> types.getAdapter().getCount() == 2);
        assertEquals(Arrays.asList("余额支付", "微信支付"), rows(types, R.id.tv_pay_name));
        return a;
    }

    /** The pay screen for one order, as the order lists open it. */
    static OrderPayActivity payScreen(String orderIds, String total) {
        return payScreen(intent(OrderPayActivity.class).putExtra("order_ids", orderIds).putExtra("total_price", total));
    }

    /**
     * The visibility check makes sure the password area is showing before text is typed into it;
     * on the WeChat row that area is GONE.
     */
    static void payByBalance(OrderPayActivity a, String password) {
        tapRow((ListView) a.findViewById(R.id.lv_pay_type), 0);
        assertEquals(View.VISIBLE, a.findViewById(R.id.linear_pwd).getVisibility());
        type(a, R.id.ed_pay_pwd, password);
        a.findViewById(R.id.btn_pay).performClick();
    }

    /** The balance the member centre shows. */
    static String balanceShown() {
        return text(memberTab(), R.id.text_yue);
    }

    @Test
    public void wrongPasswordAndTooLittleBalanceShowTheServersMsg() {
        login();
        // 12 tins at the flash-sale 238.00 = 2856.00, more than the 2680.50 balance
        Intent i = intent(JsOrderInfoActivity.class).putExtra("goods_id", "1").putExtra("total", "12").putExtra("type", 1);
        // quote waits until the checkout shows the expected total before the order is submitted.
        JsOrderInfoActivity q = CheckoutTest.quote(i, "¥2856.00");
        // Clearing the started intents here means waitForStarted returns the pay screen intent
        // started by this submit, not one left from login or the quote.
        drainStarted();
        q.findViewById(R.id.submitorder).performClick();
        OrderPayActivity a = payScreen(waitForStarted(OrderPayActivity.class));
        // Tapping pay before any type is chosen must give the choose-a-method toast before any
        // password check happens.
        a.findViewById(R.id.btn_pay).performClick();
        waitForToast("请选择支付方式");
        payByBalance(a, "");
        waitForToast("支付密码不能为空");
        // Refusals come in order: an empty password, then a wrong one, then the right password
        // against a balance of 2680.50 that is below the 2856.00 order.
        payByBalance(a, "654321");
        waitForToast("支付密码错误");
        payByBalance(a, "123456");
        waitForToast("余额不足");
        // After every refusal the screen stays open and the shown balance is unchanged.
        assertFalse(a.isFinishing());
        assertEquals("￥2680.50", balanceShown());
    }

    @Test
    public void weChatPayEndsUnpaidAndAPaidOrderIsNotPaidAgain() {
        login();
        OrderPayActivity a = payScreen("201", "752.00");
        // A second screen is opened for order 201 before anything is paid, so it still offers the
        // order after the first screen has paid it.
        OrderPayActivity again = payScreen("201", "752.00");
        tapRow((ListView) a.findViewById(R.id.lv_pay_type), 1);
        assertEquals(View.GONE, a.findViewById(R.id.linear_pwd).getVisibility());
        a.findViewById(R.id.btn_pay).performClick();
        waitForToast("未安装微信，支付未完成");
        // still unpaid: the balance pays it now
        payByBalance(a, "123456");
        waitForToast("支付成功");
        assertTrue(a.isFinishing());
        payByBalance(again, "123456");
        waitForToast("订单已支付");
        // 2680.50 − 752.00 = 1928.50, so only one payment was taken from the balance.
        assertEquals("￥1928.50", balanceShown());
    }

    @Test
    public void lostSessionGoesToLogin() {
        login();
        loseSession();
        // The screen is opened with the session already lost, so its first load must lead to
        // login.
        open(OrderPayActivity.class, intent(OrderPayActivity.class).putExtra("order_ids", "201").putExtra("total_price", "752.00"));
        waitForLogin();
    }
}
