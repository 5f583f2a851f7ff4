/*
 * Checks the distributor screens. The dashboard shows counts, commission totals and the grade, and
 * each commission row opens the commission records for its kind. Distribution orders switch by
 * payment-state tab, and their rows open and close a buyer section. The fans screen shows counts
 * per level, a more button and a role filter in a popup. Where a screen reloads, a lost session
 * leads to login.
 */
package com.quaretec.dulala.finance;

import android.view.View;
import android.widget.Adapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.quaretec.dulala.R;
import com.quaretec.dulala.ui.membercenter.CommissionStatusActivity;
import com.quaretec.dulala.ui.membercenter.DistributionOrderActivity;
import com.quaretec.dulala.ui.membercenter.DistributorActivity;
import com.quaretec.dulala.ui.membercenter.MyRelationshipActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** F10-F17: the distributor dashboard, distribution orders, commission records and fans. */
public class DistributionTest extends FinanceBase {

    @Test
    public void dashboardOpensCommissionKinds() {
        login();
        DistributorActivity d = open(DistributorActivity.class);
        // Several fields are awaited together because they arrive in one load and are asserted
        // only after it.
        waitFor("dashboard", () -> text(d, R.id.tv_count).equals("8人") && text(d, R.id.wxyj).equals("27")
                && text(d, R.id.tv_percentage).equals("10%") && text(d, R.id.text_user).startsWith("都都小店"));
        assertEquals("452.00", text(d, R.id.yjyj));
        assertEquals(Arrays.asList("102", "350", "200", "150"), Arrays.asList(text(d, R.id.wjsyj), text(d, R.id.yjsyj),
                text(d, R.id.wtxyj), text(d, R.id.ytxyj)));
        assertEquals("分销等级  一级分销商", text(d, R.id.info_grade));
        // The rows and counts arrays pair up by index. For example, linear_wtxyj at index 3 must
        // open a record list with 2 rows.
        int[] rows = {R.id.linear_yjyj, R.id.linear_wjsyj, R.id.linear_yjsyj, R.id.linear_wtxyj, R.id.linear_ytxyj, R.id.linear_wxyj};
        int[] counts = {6, 3, 3, 2, 1, 1};
        for (int k = 0; k < rows.length; k++) {
            d.findViewById(rows[k]).performClick();
            CommissionStatusActivity c = open(CommissionStatusActivity.class, started(CommissionStatusActivity.class));
            waitRows(list(c, R.id.plistv), counts[k]);
        }
        d.findViewById(R.id.linear_wtxyj).performClick();
        CommissionStatusActivity c = open(CommissionStatusActivity.class, started(CommissionStatusActivity.class));
        ListView lv = list(c, R.id.plistv);
        waitRows(lv, 2);
        // Reopening that kind checks the content: the order ids are listed newest first, and the
        // second row carries the 120.00 commission.
        assertEquals(Arrays.asList("SN202406040109", "SN202406040108"), rows(lv, R.id.sn));
        assertEquals("佣金+120.00", rows(lv, R.id.cprice).get(1));
    }

    @Test
    public void commissionRecordsLostSession() {
        login();
        loseSession();
        open(CommissionStatusActivity.class, intent(CommissionStatusActivity.class).putExtra("type", 1));
        waitForLogin();
    }

    @Test
    public void distributionOrdersByTab() {
        login();
        DistributorActivity d = open(DistributorActivity.class);
        d.findViewById(R.id.qbdd).performClick();
        DistributionOrderActivity a = open(DistributionOrderActivity.class, started(DistributionOrderActivity.class));
        ListView lv = list(a, R.id.plistv);
        // The all tab lists seven orders. The tabs that follow hold 1, 2 and 3 orders.
        waitRows(lv, 7);
        a.findViewById(R.id.linear_dfk).performClick();
        // The single pending-payment row is matched by its exact order id and level mark, not just
        // by its count.
        waitFor("dfk", () -> rows(lv, R.id.orderid).equals(Collections.singletonList("SN202406010101(1级）")));
        a.findViewById(R.id.linear_yfk).performClick();
        waitRows(lv, 2);
        a.findViewById(R.id.linear_ywc).performClick();
        waitRows(lv, 3);
        assertEquals("+ 80.00", rows(lv, R.id.price).get(1));
        // The wrapped adapter has no header offset, so its position 0 is the first order.
        Adapter rowsOf = ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter();
        ListView goods = (ListView) rowsOf.getView(0, null, lv).findViewById(R.id.itemlistv);
        // In the first order's nested goods list, the total of 536.00 is twice the unit price of
        // 268.00.
        assertEquals(Arrays.asList("¥268.00", "¥536.00"), Arrays.asList(rows(goods, R.id.price).get(0), rows(goods, R.id.tprice).get(0)));
        // a tap on a row opens its buyer, after another row was opened too; a second tap closes it
        View row = rowsOf.getView(1, null, lv);
        row.findViewById(R.id.ll).performClick();
        rowsOf.getView(2, null, lv).findViewById(R.id.ll).performClick();
        row.findViewById(R.id.ll).performClick();
        // Binding position 1 again into its old view shows the open state the adapter keeps for
        // that row after the three alternating taps, not what the view alone remembers.
        View again = rowsOf.getView(1, row, lv);
        assertEquals(View.VISIBLE, again.findViewById(R.id.ll2).getVisibility());
        assertEquals("刘洋", text(again, R.id.username));
        again.findViewById(R.id.ll).performClick();
        assertEquals(View.GONE, rowsOf.getView(1, again, lv).findViewById(R.id.ll2).getVisibility());
        // a tab switch leaves every row of the new list closed
        row.findViewById(R.id.ll).performClick();
        a.findViewById(R.id.linear_yfk).performClick();
        waitRows(lv, 2);
        for (View v : rowViews(lv)) {
            assertEquals(View.GONE, v.findViewById(R.id.ll2).getVisibility());
        }
        loseSession();
        a.findViewById(R.id.linear_quanbu).performClick();
        waitForLogin();
    }

    @Test
    public void fansProfileCountsAndMorePages() {
        login();
        MyRelationshipActivity a = open(MyRelationshipActivity.class);
        ListView lv = (ListView) a.findViewById(R.id.listv);
        waitFor("profile", () -> text(a, R.id.role).equals("角色：店主") && text(a, R.id.person).equals("我推荐的人（8）"));
        assertEquals("一级（4人）", text(a, R.id.tv_one));
        assertEquals("二级（3人）", text(a, R.id.tv_two));
        // The first page shows three fans, and the more button adds a fourth.
        waitRows(lv, 3);
        a.findViewById(R.id.more).performClick();
        waitRows(lv, 4);
        assertEquals("昵称：陈静[id:153]", rows(lv, R.id.text_user).get(3));
        // The level-two tab lists three members, which matches the 3 in its label.
        a.findViewById(R.id.linear_two).performClick();
        waitFor("level 2", () -> rows(lv, R.id.text_user).equals(Arrays.asList("昵称：周杰[id:159]", "昵称：刘洋[id:157]",
                "昵称：孙丽[id:158]")));
    }

    @Test
    public void filterFansByRole() {
        login();
        MyRelationshipActivity a = open(MyRelationshipActivity.class);
        ListView lv = (ListView) a.findViewById(R.id.listv);
        waitRows(lv, 3);
        a.findViewById(R.id.screen).performClick();
        // The screen button opens a popup, which is fetched through Robolectric's shadow of the
        // application as the latest popup window.
        PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull(p);
        android.support.v7.widget.RecyclerView roles = p.getContentView().findViewById(R.id.rlv);
        waitFor("roles", () -> roles.getAdapter().getItemCount() == 2);
        // Confirming the filter reloads the list, and both remaining fans carry the distributor
        // role.
        p.getContentView().findViewById(R.id.ok).performClick();
        waitFor("filtered", () -> rows(lv, R.id.role).equals(Arrays.asList("推广角色：分销商", "推广角色：分销商")));
    }
}
