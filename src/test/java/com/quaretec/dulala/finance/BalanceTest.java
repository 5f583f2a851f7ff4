/*
 * Checks the member-centre money screens. The balance screen shows the balance passed in its extra
 * and leads to recharge, which ends unpaid without WeChat. Recharge turns away empty and zero
 * amounts. Balance changes are filtered by all, income and expense tabs. Income records page on
 * pull-up and reload on pull-down, including after a failed page. The income summary and store
 * centre show their totals. Where a screen reloads from the server, a lost session must reach
 * login.
 */
package com.quaretec.dulala.finance;

import android.widget.EditText;
import android.widget.ListView;

import com.quaretec.dulala.R;
import com.quaretec.dulala.ui.membercenter.AccountBalanceActivity;
import com.quaretec.dulala.ui.membercenter.BalanceStatementActivity;
import com.quaretec.dulala.ui.membercenter.MyExpandActivity;
import com.quaretec.dulala.ui.membercenter.RechargeActivity;
import com.quaretec.dulala.ui.membercenter.RemainingBalanceActivity;
import com.quaretec.dulala.ui.membercenter.StoreCenterActivity;

import org.junit.Test;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;

/** F1-F6: balance, recharge, balance changes, income records and summaries. */
public class BalanceTest extends FinanceBase {

    @Test
    public void balanceFromExtraAndRechargeEndsUnpaid() {
        login();
        // The balance shown comes from the yue extra rather than a request, so it can be asserted
        // straight away.
        RemainingBalanceActivity a = open(RemainingBalanceActivity.class, intent(RemainingBalanceActivity.class).putExtra("yue", "2680.50"));
        assertEquals("2680.50", text(a, R.id.tv_yue));
        a.findViewById(R.id.btn_chongzhi).performClick();
        RechargeActivity r = open(RechargeActivity.class, started(RechargeActivity.class));
        ((EditText) r.findViewById(R.id.ed_recharge_money)).setText("100");
        r.findViewById(R.id.btn_recharge).performClick();
        waitForToast("未安装微信，充值未完成");
        // nothing was paid: the balance changes still end with the seeded refund
        BalanceStatementActivity s = open(BalanceStatementActivity.class);
        ListView lv = list(s, R.id.listv);
        // The first change still reports 2680.50, so the unfinished recharge changed nothing.
        waitRows(lv, 4);
        assertEquals("余额： 2680.50", rows(lv, R.id.yue).get(0));
    }

    @Test
    public void rechargeRefusals() {
        login();
        RechargeActivity r = open(RechargeActivity.class);
        r.findViewById(R.id.btn_recharge).performClick();
        waitForToast("充值金额不能为空");
        ((EditText) r.findViewById(R.id.ed_recharge_money)).setText("0");
        r.findViewById(R.id.btn_recharge).performClick();
        waitForToast("请输入正确的充值金额");
    }

    @Test
    public void balanceChangesByTab() {
        login();
        BalanceStatementActivity a = open(BalanceStatementActivity.class);
        ListView lv = list(a, R.id.listv);
        waitRows(lv, 4);
        // The four changes are three credits and one debit, so the income tab shows 3 rows and the
        // expense tab shows 1.
        assertEquals(Arrays.asList("+ 448.50", "+ 1500.00", "-268.00", "+ 1000.00"), rows(lv, R.id.change));
        a.findViewById(R.id.linear_shouru).performClick();
        waitRows(lv, 3);
        a.findViewById(R.id.linear_zhichu).performClick();
        waitRows(lv, 1);
        assertEquals("余额支付", rows(lv, R.id.type).get(0));
        loseSession();
        a.findViewById(R.id.linear_quanbu).performClick();
        waitForLogin();
    }

    @Test
    public void incomeRecordsPaged() {
        login();
        MyExpandActivity m = open(MyExpandActivity.class);
        m.findViewById(R.id.linear_srmx).performClick();
        AccountBalanceActivity a = open(AccountBalanceActivity.class, started(AccountBalanceActivity.class));
        ListView lv = list(a, R.id.accbal_prlv);
        // The first page has five records. A pull-up adds the sixth, and a pull-down goes back to
        // the first five.
        waitRows(lv, 5);
        assertEquals("SN2024050200091", rows(lv, R.id.orderid).get(0));
        assertEquals("+ 150.00", rows(lv, R.id.change).get(0));
        pull(a.findViewById(R.id.accbal_prlv), false);
        waitRows(lv, 6);
        assertEquals("SN2024060400108", rows(lv, R.id.orderid).get(5));
        pull(a.findViewById(R.id.accbal_prlv), true);
        waitRows(lv, 5);
        loseSession();
        pull(a.findViewById(R.id.accbal_prlv), true);
        waitForLogin();
    }

    /** A load-more that fails on its way is asked for again by the next pull-up. */
    @Test
    public void failedLoadMoreAsksForSamePageAgain() {
        login();
        AccountBalanceActivity a = open(AccountBalanceActivity.class);
        ListView lv = list(a, R.id.accbal_prlv);
        waitRows(lv, 5);
        // The pull-up runs with the network off and fails. The next pull-up must ask for the same
        // page and bring the sixth record, not skip it.
        offline(() -> {
            pull(a.findViewById(R.id.accbal_prlv), false);
            waitForToast("网络连接失败");
        });
        pull(a.findViewById(R.id.accbal_prlv), false);
        waitRows(lv, 6);
        assertEquals("SN2024060400108", rows(lv, R.id.orderid).get(5));
    }

    /** A member with no income records pulls down: the reload reaches the server, which ends the lost session. */
    @Test
    public void emptyIncomeRecordsStillReloadOnPullDown() {
        // This member has no income records, so there is no row count to wait for and the test
        // waits for the requests to finish instead.
        login("13800000003", "123456");
        AccountBalanceActivity a = open(AccountBalanceActivity.class);
        waitRequests();
        assertEquals(0, rowCount(list(a, R.id.accbal_prlv)));
        loseSession();
        pull(a.findViewById(R.id.accbal_prlv), true);
        waitForLogin();
    }

    @Test
    public void incomeSummaryAndStoreIncome() {
        login();
        MyExpandActivity m = open(MyExpandActivity.class);
        // The summary loads asynchronously, so the test waits on one field and then reads the
        // rest. The figures line up: 200.00 + 610.00 = 810.00.
        waitFor("summary", () -> text(m, R.id.tv_ljsr).equals("1260.00"));
        assertEquals("810.00", text(m, R.id.tv_ktxsr));
        assertEquals("分销佣金", text(m, R.id.fx));
        assertEquals("200.00", text(m, R.id.tv_fxprice));
        assertEquals("门店收入", text(m, R.id.mdtx));
        assertEquals("610.00", text(m, R.id.tv_txprice));
        m.findViewById(R.id.linear_mdtx).performClick();
        StoreCenterActivity s = open(StoreCenterActivity.class, started(StoreCenterActivity.class));
        waitFor("store", () -> text(s, R.id.text_mendian).equals("都都母婴生活馆"));
        assertEquals("910.00", text(s, R.id.tv_ljssje));
        assertEquals("610.00", text(s, R.id.tv_ktxje));
        loseSession();
        // A freshly opened store centre with a lost session must reach login from its first load.
        open(StoreCenterActivity.class);
        waitForLogin();
    }
}
