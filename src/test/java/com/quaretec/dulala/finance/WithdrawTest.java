/*
 * Exercises withdrawing: the expand screen's button opens the withdraw screen, which shows the
 * withdrawable total, and two buttons each submit the whole total as a request. After a request
 * the total reads 0.0, and a second attempt meets the minimum-amount refusal. The record screen
 * lists requests and narrows them by status tabs; refreshing it or opening the withdraw screen
 * without a session lands on login.
 */
package com.quaretec.dulala.finance;

import android.widget.ListView;

import com.quaretec.dulala.R;
import com.quaretec.dulala.ui.membercenter.MyExpandActivity;
import com.quaretec.dulala.ui.membercenter.WithdrawActivity;
import com.quaretec.dulala.ui.membercenter.WithdrawRecordActivity;

import org.junit.Test;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;

/** F7-F9: the withdrawable total, withdrawing, and the withdrawal records. */
public class WithdrawTest extends FinanceBase {

    @Test
    public void withdrawToBalanceIsSeenInTotalAndRecords() {
        login();
        MyExpandActivity m = open(MyExpandActivity.class);
        m.findViewById(R.id.btn_srtx).performClick();
        WithdrawActivity w = open(WithdrawActivity.class, started(WithdrawActivity.class));
        // The withdraw screen shows the total with one decimal, while the expand screen checked at
        // the end shows two ("0.00").
        waitFor("total", () -> text(w, R.id.tx_price).equals("810.0"));
        w.findViewById(R.id.btn_txye).performClick();
        waitForToast("提现申请已提交，请等待审核");
        waitFor("total after", () -> text(w, R.id.tx_price).equals("0.0"));
        // With the total now 0.0 the same button is refused with the message about exceeding 500.
        w.findViewById(R.id.btn_txye).performClick();
        waitForToast("提现金额超过500才可提现");
        w.findViewById(R.id.btn_txjl).performClick();
        WithdrawRecordActivity r = open(WithdrawRecordActivity.class, started(WithdrawRecordActivity.class));
        ListView lv = list(r, R.id.listv);
        // All six records are listed before any tab is chosen; the linear_dsh tab then narrows
        // them to three.
        waitRows(lv, 6);
        assertEquals(Arrays.asList("610.00", "200.00"), rows(lv, R.id.amounts).subList(0, 2));
        r.findViewById(R.id.linear_dsh).performClick();
        waitRows(lv, 3);
        MyExpandActivity again = open(MyExpandActivity.class);
        waitFor("usable", () -> text(again, R.id.tv_ktxsr).equals("0.00"));
    }

    @Test
    public void withdrawByTransfer() {
        login();
        WithdrawActivity w = open(WithdrawActivity.class);
        waitFor("total", () -> text(w, R.id.tx_price).equals("810.0"));
        w.findViewById(R.id.btn_txyhk).performClick();
        waitForToast("提现申请已提交，请等待审核");
        waitFor("total after", () -> text(w, R.id.tx_price).equals("0.0"));
    }

    @Test
    public void withdrawRefusedBelowLimitAndLostSession() {
        login("13800000002", "123456");
        WithdrawActivity w = open(WithdrawActivity.class);
        // This account's total of 12.0 is below the limit, so the request is refused without a
        // network change to the total.
        waitFor("total", () -> text(w, R.id.tx_price).equals("12.0"));
        w.findViewById(R.id.btn_txye).performClick();
        waitForToast("提现金额超过500才可提现");
        loseSession();
        open(WithdrawActivity.class);
        waitForLogin();
    }

    @Test
    public void failedRecordsLoadClosesProgress() {
        login();
        // The record load runs with the network off; waitDone checks that the progress is closed
        // after the failure toast.
        offline(() -> {
            open(WithdrawRecordActivity.class);
            waitForToast("网络连接失败");
            waitDone();
        });
    }

    @Test
    public void withdrawRecordsByTab() {
        login();
        WithdrawRecordActivity r = open(WithdrawRecordActivity.class);
        ListView lv = list(r, R.id.listv);
        // No withdrawal is made in this test, so the unfiltered list holds four records.
        waitRows(lv, 4);
        int[] tabs = {R.id.linear_dsh, R.id.linear_ddk, R.id.linear_ydk, R.id.linear_wx};
        String[] amounts = {"520.00", "300.00", "150.00", "80.00"};
        // tabs and amounts are parallel arrays: each tab is expected to show exactly the one
        // amount at the same index.
        for (int k = 0; k < tabs.length; k++) {
            r.findViewById(tabs[k]).performClick();
            // Copied into a local so the lambda below captures this iteration's amount.
            String want = amounts[k];
            waitFor("tab " + k, () -> rows(lv, R.id.amounts).equals(Arrays.asList(want)));
        }
        loseSession();
        // With the session gone, pulling the list to reload ends on the login screen.
        pull(r.findViewById(R.id.listv), true);
        waitForLogin();
    }
}
