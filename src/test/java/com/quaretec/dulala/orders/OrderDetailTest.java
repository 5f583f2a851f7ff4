/*
 * Drives the order-detail, refund-detail, refund-list and parcel-trace screens under Robolectric
 * against canned order data, checking what each screen shows and what each button starts or
 * changes. The static helpers detail and refund open a screen by id and return only after a known
 * field has been filled by the first load, so every test reads a page whose data has arrived.
 * Tests that change state reopen the screen and compare the new status rather than trusting the
 * old page. Every test but lostSessionGoesToLogin logs in first, and row, dialog and visibility
 * steps come from OrderScreens.
 */
package com.quaretec.dulala.orders;

import android.app.Dialog;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.quaretec.dulala.R;
import com.quaretec.dulala.ui.membercenter.AfterSalesDetailsActivity;
import com.quaretec.dulala.ui.membercenter.AfterSalesListActivity;
import com.quaretec.dulala.ui.membercenter.CustomerOrderActivity;
import com.quaretec.dulala.ui.membercenter.LogisticsActivity;
import com.quaretec.dulala.ui.membercenter.MyProcurementOrderActivity;
import com.quaretec.dulala.ui.membercenter.OrderDetailsActivity;
import com.quaretec.dulala.ui.shoppingcart.OrderPayActivity;
import com.quaretec.dulala.view.logistics_nifo.LogisticsInformationView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** O6-O12: an order's page and its actions, refunds and parcel tracking; lost sessions and failed requests. */
public class OrderDetailTest extends OrderScreens {

    /**
     * Opens the order page for order id with type2 passed as a string; the wait ends once the
     * order-number field starts with SN, which marks the first load as done, so callers never read
     * fields before the request has answered.
     */
    static OrderDetailsActivity detail(int id, String type2) {
        OrderDetailsActivity a = open(OrderDetailsActivity.class, intent(OrderDetailsActivity.class)
                .putExtra("id", id).putExtra("type2", type2));
        waitFor("detail", () -> text(a, R.id.tv_ddbh).startsWith("SN"));
        return a;
    }

    /**
     * Opens the refund page for refund_id, an int extra, and returns once both status and
     * recipient are non-empty; waiting on both keeps a half-filled page from being read.
     */
    static AfterSalesDetailsActivity refund(int id) {
        AfterSalesDetailsActivity a = open(AfterSalesDetailsActivity.class,
                intent(AfterSalesDetailsActivity.class).putExtra("refund_id", id));
        waitFor("refund", () -> !text(a, R.id.status).isEmpty() && !text(a, R.id.sjr).isEmpty());
        return a;
    }

    @Test
    public void showOrder() {
        login();
        // Order 104 opened with type2 "3" is a finished order, so it shows the tracking button and
        // hides the pay button, as the last two checks confirm.
        OrderDetailsActivity a = detail(104, "3");
        assertEquals("SN202406020104", text(a, R.id.tv_ddbh));
        assertEquals("已完成", text(a, R.id.tv_jyzt));
        assertEquals("收件人：李娜 (13800000002) ", text(a, R.id.user_name));
        assertEquals("北京市 北京市 东城区 东华门街道 王府井大街1号", text(a, R.id.address));
        assertEquals("526.00", text(a, R.id.tv_sff));
        ListView goods = (ListView) a.findViewById(R.id.listv);
        assertTrue(goods.getAdapter().getCount() > 0);
        // The second list holds the discount lines; its first row is the coupon, with the amount
        // shown with a currency sign and two decimals.
        View discount = rowViews((ListView) a.findViewById(R.id.listv2)).get(0);
        assertEquals("优惠券", text(discount, R.id.name));
        assertEquals("¥10.00", text(discount, R.id.value));
        assertTrue(shown(a.getWindow().getDecorView(), R.id.wuliu));
        assertFalse(shown(a.getWindow().getDecorView(), R.id.topay));
    }

    @Test
    public void payFromDetail() {
        login();
        // Order 201 is unpaid and opened with type2 "2", so its pay button is visible.
        OrderDetailsActivity a = detail(201, "2");
        assertTrue(shown(a.getWindow().getDecorView(), R.id.topay));
        // Clearing the started intents first means the intent read next is the one the pay tap
        // started.
        drainStarted();
        a.findViewById(R.id.topay).performClick();
        Intent pay = startedOf(OrderPayActivity.class);
        // The pay screen gets the order id and the total as strings, the total with two decimals,
        // not as numbers.
        assertEquals("201", pay.getStringExtra("order_ids"));
        assertEquals("752.00", pay.getStringExtra("total_price"));
    }

    @Test
    public void dropShipFromDetailThenTrack() {
        login();
        OrderDetailsActivity a = detail(110, "3");
        // Confirming the drop-ship dialog reloads the page; the wait on the awaiting-receipt
        // status proves the reload happened, and after it the drop-ship button is gone.
        a.findViewById(R.id.onesubmit).performClick();
        confirm("确定此订单启用一键代发");
        waitFor("reloaded", () -> text(a, R.id.tv_jyzt).equals("待收货"));
        assertEquals(View.GONE, a.findViewById(R.id.onesubmit).getVisibility());
        drainStarted();
        a.findViewById(R.id.wuliu).performClick();
        Intent track = startedOf(LogisticsActivity.class);
        // The tracking intent is opened unchanged, so the trace screen receives exactly the extras
        // the detail page set; its first trace line mentions the drop-ship.
        LogisticsActivity l = open(LogisticsActivity.class, track);
        waitFor("trace", () -> text(l, R.id.com).equals("顺丰速运"));
        LogisticsInformationView trace = (LogisticsInformationView) l.findViewById(R.id.logistics_InformationView);
        assertTrue(text(trace.getChildAt(0), R.id.logistics_item_context).contains("一键代发"));
    }

    @Test
    public void deleteAndSelfPickupFromDetail() {
        login();
        OrderDetailsActivity a = detail(105, "3");
        a.findViewById(R.id.deleteteorder).performClick();
        confirm("确定删除此订单");
        waitDone();
        // A delete finishes the detail activity instead of reloading it.
        assertTrue(a.isFinishing());
        // Self-pickup is tried on order 102, since order 105 is gone after the delete.
        OrderDetailsActivity b = detail(102, "3");
        b.findViewById(R.id.toorder).performClick();
        confirm("确定启用上门自提");
        waitFor("reloaded", () -> text(b, R.id.tv_jyzt).equals("已完成"));
        // The all-orders list (flag 4), loaded fresh, must still fill a first page of 10 and no
        // longer contain the deleted order.
        CustomerOrderActivity list = open(CustomerOrderActivity.class, intent(CustomerOrderActivity.class).putExtra("flag", 4));
        ListView lv = list(list, R.id.listv);
        waitFor("list", () -> orderSns(lv).size() == 10);
        assertFalse(orderSns(lv).contains("SN202406030105"));
    }

    @Test
    public void listRefundsAndOpenOne() {
        login();
        // type2 "3" selects the store's refund list, which holds four refunds, newest order first.
        AfterSalesListActivity a = open(AfterSalesListActivity.class, intent(AfterSalesListActivity.class).putExtra("type2", "3"));
        ListView lv = list(a, R.id.listv);
        waitFor("refunds", () -> orderSns(lv).size() == 4);
        assertEquals(Arrays.asList("SN202406060114", "SN202406050113", "SN202406050112", "SN202406050111"), orderSns(lv));
        View row = orderRow(lv, "SN202406050111");
        assertEquals("待审核", text(row, R.id.status));
        assertEquals("仅退款", text(row, R.id.refund));
        // After a pull on the list and its requests settle, the count is still 4, so the extra
        // load neither added nor repeated rows.
        pull(a.findViewById(R.id.listv), false);
        waitDone();
        settle();
        assertEquals(4, orderSns(lv).size());
        drainStarted();
        // The details button passes the refund id as an int extra; the row for order 111 is refund
        // 1, the one the refund tests below work on.
        row.findViewById(R.id.details).performClick();
        assertEquals(1, startedOf(AfterSalesDetailsActivity.class).getIntExtra("refund_id", 0));

        // type2 "1" selects my own refunds, a single entry here.
        AfterSalesListActivity mine = open(AfterSalesListActivity.class, intent(AfterSalesListActivity.class).putExtra("type2", "1"));
        ListView lv2 = list(mine, R.id.listv);
        waitFor("my refunds", () -> orderSns(lv2).equals(Arrays.asList("SN202406060208")));

        // Opened with no type2 extra the screen sends no request, so no progress dialog may be
        // left showing.
        open(AfterSalesListActivity.class);
        assertFalse("progress without a request", ShadowDialog.getLatestDialog().isShowing());
    }

    /** A page action refused for a lost session closes its progress, shows its msg and goes to login. */
    @Test
    public void detailActionsLostSession() {
        // The three arrays are read together by index k: the order to open, the button to tap and
        // the confirm text it asks.
        int[] ids = {105, 110, 110};
        int[] buttons = {R.id.deleteteorder, R.id.onesubmit, R.id.toorder};
        String[] asks = {"确定删除此订单", "确定此订单启用一键代发", "确定启用上门自提"};
        for (int k = 0; k < buttons.length; k++) {
            // Each round logs in again because the previous round ended with the session lost.
            login();
            OrderDetailsActivity a = detail(ids[k], "3");
            // The session is dropped only after the page has loaded, so it is the button's request
            // that meets the refusal.
            loseSession();
            drainStarted();
            refused(a.getWindow().getDecorView(), buttons[k], asks[k], "请先登录");
            waitForLogin();
        }
    }

    @Test
    public void showRefundWithReturnAddress() {
        login();
        // Refund 1 starts awaiting review, so only the reject and approve buttons show; the
        // pay-refund button appears after approval, as passThenPayRefund shows.
        AfterSalesDetailsActivity a = refund(1);
        assertEquals("待审核", text(a, R.id.status));
        assertEquals("仅退款", text(a, R.id.shlx));
        assertEquals("198.00", text(a, R.id.tkje));
        assertEquals("商品破损", text(a, R.id.tkyy));
        assertEquals("张晓丽", text(a, R.id.sjr));
        assertEquals("北京市 朝阳区 望京街道 望京西路88号都都母婴生活馆", text(a, R.id.thdz));
        View root = a.getWindow().getDecorView();
        assertTrue(shown(root, R.id.btn_mh) && shown(root, R.id.btn_tgsq));
        assertFalse(shown(root, R.id.btn_tytk));
    }

    @Test
    public void passThenPayRefund() {
        login();
        AfterSalesDetailsActivity a = refund(1);
        // Approving shows its toast and finishes the page; a reopened page then shows the
        // approved, awaiting-payment status.
        a.findViewById(R.id.btn_tgsq).performClick();
        waitForToast("已同意退款申请");
        settle();
        assertTrue(a.isFinishing());
        AfterSalesDetailsActivity b = refund(1);
        assertEquals("已同意，待打款", text(b, R.id.status));
        b.findViewById(R.id.btn_tytk).performClick();
        waitForToast("退款成功");
        // A third, fresh page confirms the refunded status is what the server now returns.
        assertEquals("已退款", text(refund(1), R.id.status));
    }

    @Test
    public void rejectRefund() {
        login();
        refund(1).findViewById(R.id.btn_mh).performClick();
        waitForToast("已驳回退款申请");
        AfterSalesDetailsActivity b = refund(1);
        assertEquals("已驳回", text(b, R.id.status));
        // Once rejected, the approve button is hidden.
        assertFalse(shown(b.getWindow().getDecorView(), R.id.btn_tgsq));
    }

    @Test
    public void trackParcelAndCallFromTrace() {
        login();
        // order_id goes in as an int; the trace counts as loaded once the tracking-number field
        // shows the expected number.
        LogisticsActivity a = open(LogisticsActivity.class, intent(LogisticsActivity.class).putExtra("order_id", 103));
        waitFor("trace", () -> text(a, R.id.sn).equals("SF1000000103"));
        assertEquals("运输中", text(a, R.id.status));
        assertEquals("95338", text(a, R.id.phone));
        LogisticsInformationView trace = (LogisticsInformationView) a.findViewById(R.id.logistics_InformationView);
        assertEquals(3, trace.getChildCount());
        TextView first = (TextView) trace.getChildAt(0).findViewById(R.id.logistics_item_context);
        Spanned s = (Spanned) first.getText();
        // The first entry's text carries a clickable span on a phone number; calling its onClick
        // directly, as a tap would, opens the call dialog with that number.
        s.getSpans(0, s.length(), ClickableSpan.class)[0].onClick(first);
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals("13911112222", text(d.getWindow().getDecorView(), R.id.call_phone_number));
        drainStarted();
        d.findViewById(R.id.call_phone_call).performClick();
        // ACTION_DIAL with a tel: URI opens the dialer with the number filled in rather than
        // placing the call.
        Intent dial = drainStarted();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13911112222", dial.getDataString());
    }

    /** Result 0 (lost session) on each order screen's first read goes back to login. */
    @Test
    public void lostSessionGoesToLogin() {
        // No login here: with the session lost, each screen's first load gets result 0, and each
        // of the five must go to login on its own.
        loseSession();
        open(CustomerOrderActivity.class, intent(CustomerOrderActivity.class).putExtra("flag", 4));
        waitForLogin();
        open(MyProcurementOrderActivity.class);
        waitForLogin();
        open(OrderDetailsActivity.class, intent(OrderDetailsActivity.class).putExtra("id", 104).putExtra("type2", "3"));
        waitForLogin();
        open(AfterSalesListActivity.class, intent(AfterSalesListActivity.class).putExtra("type2", "3"));
        waitForLogin();
        open(AfterSalesDetailsActivity.class, intent(AfterSalesDetailsActivity.class).putExtra("refund_id", 1));
        waitForLogin();
    }

    /** A refund step its state does not allow: the message is shown, the screen stays. */
    @Test
    public void refusedRefundStepShowsMessage() {
        login();
        AfterSalesDetailsActivity a = refund(1);
        a.findViewById(R.id.btn_tgsq).performClick();
        waitForToast("已同意退款申请");
        // Refund 2 is opened twice so that c keeps its old state; after b pays it, the same tap on
        // c is a step the refund's state no longer allows.
        AfterSalesDetailsActivity b = refund(2);
        AfterSalesDetailsActivity c = refund(2);
        b.findViewById(R.id.btn_tytk).performClick();
        waitForToast("退款成功");
        c.findViewById(R.id.btn_tytk).performClick();
        waitForToast("当前状态不能进行此操作");
        settle();
        // Unlike an accepted step, the refusal leaves the page open.
        assertFalse(c.isFinishing());
    }

    /** A request that fails on the way: its error is shown, no login. */
    @Test
    public void failedRequestShowsItsError() throws Exception {
        login();
        // Inside offline the list request fails in transit: the network error toast shows, the
        // list stays empty and nothing is started, login included.
        offline(() -> {
            CustomerOrderActivity a = open(CustomerOrderActivity.class, intent(CustomerOrderActivity.class).putExtra("flag", 4));
            waitForToast("网络连接失败");
            assertEquals(0, orderSns(list(a, R.id.listv)).size());
            assertEquals(null, drainStarted());
        });
    }
}
