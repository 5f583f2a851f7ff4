/*
 * Drives the store's commission screens end to end: the commission order list, the to-pay and
 * payment-detail screens launched from it, the distribution threshold chooser and the per-goods
 * commission form. Each test logs in (or drops the session), opens an activity, waits for its list
 * or a toast, then asserts on the text of the rows. The threshold tests read the current choice
 * through chosen, which rebuilds every adapter row and reports the ones whose tick is visible.
 * thresholdSetIsSeenOnReopen relies on the saved threshold being read back by a second, fresh
 * instance of the same screen.
 */
package com.quaretec.dulala.finance;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.quaretec.dulala.R;
import com.quaretec.dulala.ui.membercenter.CommissionOrderActivity;
import com.quaretec.dulala.ui.membercenter.DistributionCommissionActivity;
import com.quaretec.dulala.ui.membercenter.DistributionThresholdActivity;
import com.quaretec.dulala.ui.membercenter.PayDtailActivity;
import com.quaretec.dulala.ui.membercenter.ToPayActivity;

import org.junit.Test;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** F18-F23: the store's commission orders, payments, threshold and goods commission. */
public class StoreCommissionTest extends FinanceBase {

    @Test
    public void commissionOrdersToPayAndPayments() {
        login();
        CommissionOrderActivity c = open(CommissionOrderActivity.class);
        ListView lv = list(c, R.id.plistv);
        // The rows load asynchronously, so reading them before all four arrive would index into a
        // shorter list.
        waitRows(lv, 4);
        assertEquals("订单编号：SN202406040110", rows(lv, R.id.orderid).get(0));
        assertEquals("5%", rows(lv, R.id.price2).get(0));
        // The click is made on the commission screen; the intent it started is handed to open so
        // the to-pay screen gets the same extras.
        c.findViewById(R.id.topay).performClick();
        ToPayActivity t = open(ToPayActivity.class, started(ToPayActivity.class));
        ListView tl = list(t, R.id.plistv);
        waitRows(tl, 2);
        assertEquals(Arrays.asList("SN202406040110", "SN202406010102"), rows(tl, R.id.name));
        assertEquals("17.80", rows(tl, R.id.price).get(0));
        // The payment-detail button belongs to the commission screen c, not to the to-pay screen,
        // so c is clicked again here.
        c.findViewById(R.id.paydtail).performClick();
        PayDtailActivity p = open(PayDtailActivity.class, started(PayDtailActivity.class));
        ListView pl = list(p, R.id.plistv);
        waitRows(pl, 2);
        assertEquals(Arrays.asList("SN202406020104", "SN202406040108"), rows(pl, R.id.name));
        assertEquals(Arrays.asList("2024-06-04 09:00:00", "2024-06-06 09:00:00"), rows(pl, R.id.time));
        // Index 1 is the second payment row, the one whose time is the later of the two asserted
        // above.
        assertEquals("61.55", rows(pl, R.id.price).get(1));
    }

    @Test
    public void thresholdSetIsSeenOnReopen() {
        login();
        DistributionThresholdActivity a = open(DistributionThresholdActivity.class);
        ListView lv = list(a, R.id.listv);
        // Waiting for the stored 5000 tick first means the item click below changes a known
        // starting state.
        waitFor("5000 chosen", () -> chosen(lv).equals("5000"));
        // Position 2 of the adapter is the amount that the reopened screen is expected to show
        // ticked as 10000.
        lv.performItemClick(null, 2, 0);
        // Toggling the switch before submitting is what makes the reopened screen hide the linear
        // section.
        a.findViewById(R.id.drawableSwitch).performClick();
        a.findViewById(R.id.submit).performClick();
        waitForToast("设置成功");
        // A new instance reads the saved values back rather than keeping what a still holds.
        DistributionThresholdActivity b = open(DistributionThresholdActivity.class);
        ListView again = list(b, R.id.listv);
        waitFor("10000 chosen", () -> chosen(again).equals("10000"));
        assertEquals(View.GONE, b.findViewById(R.id.linear).getVisibility());
    }

    @Test
    public void thresholdNoneChosen() {
        loseSession();
        DistributionThresholdActivity a = open(DistributionThresholdActivity.class);
        // The condition never becomes true, so this just lets 500 units of idle time pass before
        // the empty submit.
        idleUntil(() -> false, 500);
        // Nothing has been chosen, so the submit is expected to end in the data-error toast and a
        // closed progress.
        a.findViewById(R.id.submit).performClick();
        waitForToast("数据错误");
        waitDone();
    }

    /** A refused load (no store) and a refused save (lost session) close the progress, show the msg and go to login. */
    @Test
    public void thresholdRefusedLoadAndSave() {
        // This second account has no store, so the load itself is refused.
        login("13800000002", "123456");
        open(DistributionThresholdActivity.class);
        waitForToast("您还没有门店");
        waitDone();
        waitForLogin();
        login();
        DistributionThresholdActivity a = open(DistributionThresholdActivity.class);
        waitFor("5000 chosen", () -> chosen(list(a, R.id.listv)).equals("5000"));
        // The session is dropped only after the load succeeded, so the refusal seen here comes
        // from the save.
        loseSession();
        a.findViewById(R.id.submit).performClick();
        waitForToast("请先登录");
        waitDone();
        waitForLogin();
    }

    @Test
    public void goodsCommissionSet() {
        login();
        // The goods id travels to the form as the int extra "id".
        DistributionCommissionActivity a = open(DistributionCommissionActivity.class, intent(DistributionCommissionActivity.class).putExtra("id", 201));
        a.findViewById(R.id.switch1).performClick();
        a.findViewById(R.id.switch2).performClick();
        ((EditText) a.findViewById(R.id.ed_bl)).setText("8");
        a.findViewById(R.id.btn_submit).performClick();
        waitForToast("设置成功");
        // The form finishes itself after the success toast, so pending work is settled before
        // checking isFinishing.
        settle();
        assertTrue(a.isFinishing());
    }

    @Test
    public void goodsCommissionRefusedRate() {
        login();
        DistributionCommissionActivity a = open(DistributionCommissionActivity.class, intent(DistributionCommissionActivity.class).putExtra("id", 201));
        a.findViewById(R.id.switch1).performClick();
        ((EditText) a.findViewById(R.id.ed_bl)).setText("150");
        a.findViewById(R.id.btn_submit).performClick();
        // The refused rate is checked only by landing on the login screen, with no toast asserted.
        waitForLogin();
    }

    /** The amounts whose tick shows, joined by ",". */
    private static String chosen(ListView lv) {
        StringBuilder s = new StringBuilder();
        // getView is called with a null convertView for every position, so rows that are not on
        // screen are built and checked too.
        for (int k = 0; k < lv.getAdapter().getCount(); k++) {
            View row = lv.getAdapter().getView(k, null, lv);
            if (row.findViewById(R.id.gou).getVisibility() == View.VISIBLE) {
                // The separator is skipped for the first match, so no ticks gives "" and ticks on
                // 5000 and 10000 give "5000,10000".
                s.append(s.length() == 0 ? "" : ",").append(text(row, R.id.str));
            }
        }
        return s.toString();
    }
}
