/*
 * Checks the store's customer-order list and my purchase-order list under Robolectric: which
 * orders each tab shows, how paging and resuming reload the list, what each row button does, and
 * that a reused row view shows only the buttons of the order it is bound to. customerOrders opens
 * the list on a given tab and returns once rows have arrived, and tab switches tabs and waits for
 * the expected size and order number. Row lookup, rebinding and confirm dialogs come from
 * OrderScreens, and every test logs in before opening a screen.
 */
package com.quaretec.dulala.orders;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.quaretec.dulala.R;
import com.quaretec.dulala.ui.membercenter.AfterSalesListActivity;
import com.quaretec.dulala.ui.membercenter.CustomerOrderActivity;
import com.quaretec.dulala.ui.membercenter.LogisticsActivity;
import com.quaretec.dulala.ui.membercenter.MyProcurementOrderActivity;
import com.quaretec.dulala.ui.shoppingcart.OrderPayActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** O1-O5: the store's customer orders and my purchase orders, their tabs, pages and row buttons. */
public class OrderListsTest extends OrderScreens {

    /**
     * flag picks the starting tab; the method returns once the adapter holds more than one item.
     */
    static CustomerOrderActivity customerOrders(int flag) {
        CustomerOrderActivity a = open(CustomerOrderActivity.class, intent(CustomerOrderActivity.class).putExtra("flag", flag));
        ListView lv = list(a, R.id.listv);
        waitFor("rows", () -> lv.getAdapter().getCount() > 1);
        return a;
    }

    /**
     * Waiting on both the size and the presence of expectSn keeps the old tab's rows from passing
     * the check by chance.
     */
    static void tab(android.app.Activity a, int id, ListView lv, String expectSn, int size) {
        a.findViewById(id).performClick();
        waitFor("tab rows with " + expectSn, () -> orderSns(lv).size() == size && orderSns(lv).contains(expectSn));
    }

    @Test
    public void customerOrdersByTabAndPage() {
        login();
        // Built through a controller rather than open so the test can later pause and resume the
        // same activity.
        ActivityController<CustomerOrderActivity> c = Robolectric.buildActivity(CustomerOrderActivity.class,
                intent(CustomerOrderActivity.class).putExtra("flag", 4)).setup();
        CustomerOrderActivity a = c.get();
        ListView lv = list(a, R.id.listv);
        // Page 1 holds 10 orders, newest first.
        waitFor("page 1", () -> orderSns(lv).size() == 10);
        assertEquals("SN202406060114", orderSns(lv).get(0));
        View first = rowViews(lv).get(0);
        assertEquals("已完成", text(first, R.id.status));
        assertEquals("¥ 90.00", text(first, R.id.price));

        // A pull loads page 2, appending the remaining 4 so the list holds 14 with the oldest
        // order last.
        pull(a.findViewById(R.id.listv), false);
        waitFor("page 2", () -> orderSns(lv).size() == 14);
        assertEquals("SN202406010101", orderSns(lv).get(13));

        settle();
        // Pausing and resuming reloads from page 1, so the list falls back to 10 rows instead of
        // keeping 14.
        c.pause().resume();
        waitFor("page 1 again", () -> orderSns(lv).size() == 10);

        // The awaiting-shipment tab holds exactly these two orders, in this order.
        a.findViewById(R.id.linear_dfh).performClick();
        waitFor("待发货", () -> orderSns(lv).equals(Arrays.asList("SN202406040110", "SN202406010102")));
    }

    @Test
    public void customerOrderDelete() {
        login();
        CustomerOrderActivity a = customerOrders(4);
        ListView lv = list(a, R.id.listv);
        View row = orderRow(lv, "SN202406030105");
        assertTrue(shown(row, R.id.deleteteorder));
        row.findViewById(R.id.deleteteorder).performClick();
        confirm("确定删除此订单");
        // After the delete the list reloads a full page of 10 without the deleted order, since
        // older orders move up to fill it.
        waitFor("deleted row gone", () -> orderSns(lv).size() == 10 && !orderSns(lv).contains("SN202406030105"));
    }

    @Test
    public void customerOrderDropShip() {
        login();
        // flag 1 opens on the awaiting-shipment tab, which holds orders 110 and 102.
        CustomerOrderActivity a = customerOrders(1);
        ListView lv = list(a, R.id.listv);
        orderRow(lv, "SN202406040110").findViewById(R.id.onesubmit).performClick();
        confirm("确定此订单启用一键代发");
        // Drop-ship moves 110 out of this tab; it then shows among the 3 orders of the
        // awaiting-receipt tab.
        waitFor("待发货 reloaded", () -> orderSns(lv).equals(Arrays.asList("SN202406010102")));
        tab(a, R.id.linear_dsh, lv, "SN202406040110", 3);
        View row = orderRow(lv, "SN202406040110");
        assertEquals("待收货", text(row, R.id.status));
        row.findViewById(R.id.wuliu).performClick();
        assertEquals(110, startedOf(LogisticsActivity.class).getIntExtra("order_id", 0));
    }

    @Test
    public void customerOrderSelfPickup() {
        login();
        CustomerOrderActivity a = customerOrders(1);
        ListView lv = list(a, R.id.listv);
        View row = orderRow(lv, "SN202406010102");
        // The button with id toorder carries the "order again" label, yet its tap asks to confirm
        // self-pickup.
        assertEquals("再来一单", text(row, R.id.toorder));
        row.findViewById(R.id.toorder).performClick();
        confirm("确定启用上门自提");
        waitFor("待发货 reloaded", () -> orderSns(lv).equals(Arrays.asList("SN202406040110")));
        // After self-pickup, 102 leaves awaiting-shipment and is one of the 6 completed orders.
        tab(a, R.id.linear_ywc, lv, "SN202406010102", 6);
    }

    /** An order action refused for a lost session closes its progress, shows its msg and goes to login. */
    @Test
    public void customerOrderActionsLostSession() {
        // The arrays are read together by index k; each round opens the all-orders list, where
        // both order numbers are on the first page.
        int[] buttons = {R.id.deleteteorder, R.id.onesubmit, R.id.toorder};
        String[] sns = {"SN202406030105", "SN202406040110", "SN202406040110"};
        String[] asks = {"确定删除此订单", "确定此订单启用一键代发", "确定启用上门自提"};
        for (int k = 0; k < buttons.length; k++) {
            login();
            ListView lv = list(customerOrders(4), R.id.listv);
            // The session is dropped after the list has loaded, so only the row action's request
            // is refused.
            loseSession();
            drainStarted();
            refused(orderRow(lv, sns[k]), buttons[k], asks[k], "请先登录");
            waitForLogin();
        }
    }

    /** Opened on the refund tab: the refund list opens once and coming back shows all orders; the tab closes its progress. */
    @Test
    public void customerOrdersOpenedOnRefundTab() {
        login();
        // flag 3 is the refund tab: setup alone starts the store refund list with type2 "3".
        ActivityController<CustomerOrderActivity> c = Robolectric.buildActivity(CustomerOrderActivity.class,
                intent(CustomerOrderActivity.class).putExtra("flag", 3)).setup();
        assertEquals("3", startedOf(AfterSalesListActivity.class).getStringExtra("type2"));
        // Coming back through pause and resume shows all orders, and the refund list is not
        // started a second time.
        c.pause().resume();
        ListView lv = list(c.get(), R.id.listv);
        waitFor("all orders", () -> orderSns(lv).size() == 10);
        assertNull(drainStarted());
        // Tapping the refund tab starts the refund list again and leaves no progress dialog
        // showing.
        c.get().findViewById(R.id.linear_tk).performClick();
        assertEquals("3", startedOf(AfterSalesListActivity.class).getStringExtra("type2"));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /** A recycled row shows only its own order's buttons; an unpaid order's pay button opens the pay screen. */
    @Test
    public void customerOrderRowsShowOwnButtonsAndPay() {
        login();
        CustomerOrderActivity a = customerOrders(4);
        ListView lv = list(a, R.id.listv);
        // Passing null makes the adapter build a fresh row view; passing the previous view reuses
        // it as scrolling would. The first order is finished, so tracking and delete show.
        View v = rebind(lv, null, "SN202406060114");
        assertTrue(shown(v, R.id.wuliu) && shown(v, R.id.deleteteorder));
        a.findViewById(R.id.linear_dfh).performClick();
        waitFor("待发货", () -> orderSns(lv).size() == 2);
        // Reusing the finished order's view for an awaiting-shipment order must hide the tracking,
        // delete and pay buttons it showed before.
        v = rebind(lv, v, "SN202406010102");
        assertTrue(shown(v, R.id.onesubmit) && shown(v, R.id.toorder));
        assertFalse(shown(v, R.id.wuliu) || shown(v, R.id.deleteteorder) || shown(v, R.id.topay));
        a.findViewById(R.id.linear_dfk).performClick();
        waitFor("待付款", () -> orderSns(lv).contains("SN202406010101"));
        // An unpaid order shows pay and delete but neither shipment button.
        v = rebind(lv, v, "SN202406010101");
        assertTrue(shown(v, R.id.topay) && shown(v, R.id.deleteteorder));
        assertFalse(shown(v, R.id.onesubmit) || shown(v, R.id.toorder));
        drainStarted();
        v.findViewById(R.id.topay).performClick();
        Intent pay = startedOf(OrderPayActivity.class);
        assertEquals("101", pay.getStringExtra("order_ids"));
        // The pay screen gets order 101's id and its total as two-decimal strings.
        assertEquals("268.00", pay.getStringExtra("total_price"));
    }

    @Test
    public void myPurchasesByTabWithOwnButtonsAndPay() {
        login();
        // Opened with no flag extra, the purchase list shows all 8 of my orders, newest first.
        MyProcurementOrderActivity a = open(MyProcurementOrderActivity.class);
        ListView lv = list(a, R.id.listv);
        waitFor("all", () -> orderSns(lv).size() == 8);
        assertEquals("SN202406060208", orderSns(lv).get(0));
        View v = rebind(lv, null, "SN202406060208");
        assertTrue(shown(v, R.id.wuliu));
        assertFalse(shown(v, R.id.topay));
        // The unpaid tab holds these two orders, newest first.
        a.findViewById(R.id.linear_dfk).performClick();
        waitFor("待付款", () -> orderSns(lv).equals(Arrays.asList("SN202406050207", "SN202406010201")));
        v = rebind(lv, v, "SN202406010201");
        assertFalse(shown(v, R.id.wuliu));
        assertTrue(shown(v, R.id.topay));
        drainStarted();
        v.findViewById(R.id.topay).performClick();
        Intent pay = startedOf(OrderPayActivity.class);
        assertEquals("201", pay.getStringExtra("order_ids"));
        assertEquals("752.00", pay.getStringExtra("total_price"));
    }

    /** The refund tab opens the refund list; the orders stay. */
    @Test
    public void myPurchasesRefundTabOpensRefunds() {
        login();
        // flag 0 opens my purchases on the unpaid tab.
        MyProcurementOrderActivity a = open(MyProcurementOrderActivity.class, intent(MyProcurementOrderActivity.class).putExtra("flag", 0));
        ListView lv = list(a, R.id.listv);
        waitFor("待付款", () -> orderSns(lv).size() == 2);
        drainStarted();
        a.findViewById(R.id.linear_tk).performClick();
        // From my purchases the refund tab asks for my refunds, type2 "1", not the store's "3".
        assertEquals("1", startedOf(AfterSalesListActivity.class).getStringExtra("type2"));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // Idling with a condition that never holds lets pending work run for the whole limit;
        // afterwards nothing else has started and both rows remain.
        idleUntil(() -> false, 1000);
        assertNull(drainStarted());
        assertEquals(2, orderSns(lv).size());
    }
}
