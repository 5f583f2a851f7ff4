/*
 * Robolectric tests cover the super-member list and its row actions: unbind, view orders, and
 * change gold coins. They also cover the add-by-mobile form. Helpers open the list once its row
 * count matches, find a row by its name text, and open a member's order screen from the intent
 * that the row's button started. The order-screen tests switch tabs, pull for more, rebind
 * recycled rows and pause and resume the screen. They check that the rows stay tied to the chosen
 * member, with no page repeated. Most tests log in first; lostSessionGoesToLogin expects each
 * screen's read to send the user to login.
 */
package com.quaretec.dulala.admin;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.quaretec.dulala.R;
import com.quaretec.dulala.orders.OrderScreens;
import com.quaretec.dulala.ui.membercenter.AddAdminActivity;
import com.quaretec.dulala.ui.membercenter.AdminManagerConsumptionDetailActivity;
import com.quaretec.dulala.ui.membercenter.AdministartorMangerActivity;
import com.quaretec.dulala.ui.membercenter.AfterSalesListActivity;
import com.quaretec.dulala.ui.membercenter.ModifyUserGoldCoinsActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** A1-A7: super members, their orders and their gold coins. */
public class SuperMembersTest extends OrderScreens {

    /**
     * Waits until the list holds exactly count rows before returning, so row lookups that follow
     * never run on a list that is still loading.
     */
    static AdministartorMangerActivity members(int count) {
        AdministartorMangerActivity a = open(AdministartorMangerActivity.class);
        ListView lv = list(a, R.id.plistv);
        waitFor(count + " members", () -> rowViews(lv).size() == count);
        return a;
    }

    /**
     * Matches rows by the exact text of R.id.name and returns the first match. An AssertionError
     * names the member, so a missing row fails with a clear message.
     */
    static View member(AdministartorMangerActivity a, String name) {
        for (View r : rowViews(list(a, R.id.plistv))) {
            if (text(r, R.id.name).equals(name)) {
                return r;
            }
        }
        throw new AssertionError("no member " + name);
    }

    /** Opens the member's order screen the way its row button does. */
    static AdminManagerConsumptionDetailActivity ordersOf(String name) {
        // members(2) waits for both seeded members, so this helper assumes the list still has two
        // rows; the started queue is drained so startedOf returns this tap's intent.
        AdministartorMangerActivity a = members(2);
        drainStarted();
        member(a, name).findViewById(R.id.ckxfmx).performClick();
        Intent i = startedOf(AdminManagerConsumptionDetailActivity.class);
        return open(AdminManagerConsumptionDetailActivity.class, i);
    }

    @Test
    public void listSuperMembers() {
        login();
        // 李娜 is the reviewed member with 120 coins; 王芳 is still under review.
        AdministartorMangerActivity a = members(2);
        View v = member(a, "李娜");
        assertEquals("13800000002", text(v, R.id.phone));
        assertEquals("120", text(v, R.id.jinbi));
        assertEquals("已审核", text(v, R.id.status));
        assertEquals("审核中", text(member(a, "王芳"), R.id.status));
    }

    @Test
    public void unbindMember() {
        login();
        AdministartorMangerActivity a = members(2);
        // Unbinding 王芳 after the confirm must leave 李娜 as the only row.
        member(a, "王芳").findViewById(R.id.jiebang).performClick();
        confirm("确定解绑此超级会员？");
        waitForToast("解绑成功");
        ListView lv = list(a, R.id.plistv);
        waitFor("one left", () -> rowViews(lv).size() == 1);
        assertEquals("李娜", text(rowViews(lv).get(0), R.id.name));
    }

    @Test
    public void addSuperMemberByMobile() {
        login();
        AddAdminActivity a = open(AddAdminActivity.class);
        ((EditText) a.findViewById(R.id.ed_phone)).setText("13800000004");
        a.findViewById(R.id.addadmin).performClick();
        waitForToast("添加成功");
        assertTrue(a.isFinishing());
        // The list reloads with three members, which proves the mobile number was added.
        members(3);
    }

    @Test
    public void addSuperMemberRefusesBadMobile() {
        login();
        AddAdminActivity a = open(AddAdminActivity.class);
        a.findViewById(R.id.addadmin).performClick();
        waitForToast("请填写正确手机号");
        // Clearing the toast record makes the synchronous read after the next tap see only the
        // toast from the seven-digit "1380000", not the first one.
        org.robolectric.shadows.ShadowToast.reset();
        ((EditText) a.findViewById(R.id.ed_phone)).setText("1380000");
        a.findViewById(R.id.addadmin).performClick();
        assertEquals("请填写正确手机号", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
        // The list still has two members, so neither refusal reached the server.
        members(2);
    }

    @Test
    public void addSuperMemberRefusalClosesTheProgress() {
        login();
        AddAdminActivity a = open(AddAdminActivity.class);
        ((EditText) a.findViewById(R.id.ed_phone)).setText("13900009999");
        a.findViewById(R.id.addadmin).performClick();
        waitForToast("该手机号还不是会员");
        waitDone();
    }

    /** The order screen shows the orders of the member it was opened for, by tab, with no page repeated. */
    @Test
    public void memberOrdersByTab() {
        login();
        // The default tab lists 李娜's three completed orders, in the order shown.
        AdminManagerConsumptionDetailActivity a = ordersOf("李娜");
        ListView lv = list(a, R.id.listv);
        waitFor("completed", () -> orderSns(lv).equals(Arrays.asList("SN202406060114", "SN202406050111", "SN202406020104")));
        a.findViewById(R.id.linear_quanbu).performClick();
        waitFor("all", () -> orderSns(lv).size() == 7);
        // After the all tab shows seven orders, a pull with false must leave the count at seven
        // once requests settle, so no page is appended twice.
        pull(a.findViewById(R.id.listv), false);
        waitDone();
        settle();
        assertEquals(7, orderSns(lv).size());
        drainStarted();
        // The refund tab loads no list here; it starts AfterSalesListActivity with type2 "3".
        a.findViewById(R.id.linear_tk).performClick();
        assertEquals("3", startedOf(AfterSalesListActivity.class).getStringExtra("type2"));

        // A second member's screen lists only her single order, so each screen uses the member it
        // was opened with.
        AdminManagerConsumptionDetailActivity b = ordersOf("王芳");
        ListView lv2 = list(b, R.id.listv);
        waitFor("other member", () -> orderSns(lv2).equals(Arrays.asList("SN202406040108")));
    }

    /** Coming back to a member's orders after paging shows the completed tab's first page once. */
    @Test
    public void memberOrdersFromFirstPageOnReturn() {
        login();
        AdministartorMangerActivity m = members(2);
        drainStarted();
        member(m, "李娜").findViewById(R.id.ckxfmx).performClick();
        // The controller is kept so the same activity can be paused and resumed after paging.
        ActivityController<AdminManagerConsumptionDetailActivity> c = Robolectric.buildActivity(
                AdminManagerConsumptionDetailActivity.class, startedOf(AdminManagerConsumptionDetailActivity.class)).setup();
        ListView lv = list(c.get(), R.id.listv);
        waitFor("completed first", () -> orderSns(lv).size() == 3);
        c.get().findViewById(R.id.linear_quanbu).performClick();
        waitFor("all", () -> orderSns(lv).size() == 7);
        pull(c.get().findViewById(R.id.listv), false);
        waitDone();
        settle();
        // On resume the screen must show the completed tab's three orders in order, not the seven
        // from the all tab or a repeat of them.
        c.pause().resume();
        waitFor("completed", () -> orderSns(lv).equals(Arrays.asList("SN202406060114", "SN202406050111", "SN202406020104")));
    }

    /** Drop-ship from a member's orders; a recycled row keeps none of an earlier order's buttons. */
    @Test
    public void memberOrderDropShip() {
        login();
        AdminManagerConsumptionDetailActivity a = ordersOf("李娜");
        ListView lv = list(a, R.id.listv);
        waitFor("completed", () -> orderSns(lv).size() == 3);
        a.findViewById(R.id.linear_quanbu).performClick();
        waitFor("all", () -> orderSns(lv).size() == 7);
        // rebind binds the row for the given SN into the view passed in, reusing it when one is
        // given. A row for SN202406020104 shows logistics and delete, and the same view rebound to
        // SN202406010102 must hide both and show one-click drop-ship.
        View v = rebind(lv, null, "SN202406020104");
        assertTrue(shown(v, R.id.wuliu) && shown(v, R.id.deleteteorder));
        v = rebind(lv, v, "SN202406010102");
        assertFalse(shown(v, R.id.wuliu) || shown(v, R.id.deleteteorder));
        assertTrue(shown(v, R.id.onesubmit));
        v.findViewById(R.id.onesubmit).performClick();
        confirm("确定此订单启用一键代发");
        waitForToast("一键代发成功");
        // After the drop-ship, the 待收货 tab lists SN202406020103 and the order just sent.
        a.findViewById(R.id.linear_dsh).performClick();
        waitFor("待收货", () -> orderSns(lv).equals(Arrays.asList("SN202406020103", "SN202406010102")));
    }

    @Test
    public void memberOrderDeleteAndSelfPickup() {
        login();
        AdminManagerConsumptionDetailActivity a = ordersOf("李娜");
        ListView lv = list(a, R.id.listv);
        waitDone();
        a.findViewById(R.id.linear_quanbu).performClick();
        waitFor("all", () -> orderSns(lv).size() == 7);
        // With the session lost, delete and self-pickup are each expected to show the confirm and
        // then "请先登录"; after logging in again both actions succeed.
        loseSession();
        refused(orderRow(lv, "SN202406030105"), R.id.deleteteorder, "确定删除此订单", "请先登录");
        refused(orderRow(lv, "SN202406010102"), R.id.toorder, "确定启用上门自提", "请先登录");
        login();
        orderRow(lv, "SN202406030105").findViewById(R.id.deleteteorder).performClick();
        confirm("确定删除此订单");
        // The wait needs both a count of six and the SN's absence, so a reload that still holds
        // the deleted row cannot pass.
        waitFor("deleted row gone", () -> orderSns(lv).size() == 6 && !orderSns(lv).contains("SN202406030105"));
        orderRow(lv, "SN202406010102").findViewById(R.id.toorder).performClick();
        confirm("确定启用上门自提");
        // Self-pickup reloads the list: SN202406010102 now reads 已完成, and the count stays six
        // without the deleted order.
        waitFor("reloaded", () -> orderSns(lv).size() == 6 && text(orderRow(lv, "SN202406010102"), R.id.status).equals("已完成"));
        assertFalse(orderSns(lv).contains("SN202406030105"));
    }

    @Test
    public void setMemberGoldCoins() {
        login();
        AdministartorMangerActivity list = members(2);
        drainStarted();
        member(list, "李娜").findViewById(R.id.xgjb).performClick();
        ModifyUserGoldCoinsActivity a = open(ModifyUserGoldCoinsActivity.class, startedOf(ModifyUserGoldCoinsActivity.class));
        // The coin screen loads the member's current 120 coins and mobile from the row it was
        // opened from.
        waitFor("coins", () -> text(a, R.id.tv_goldcoin).equals("120"));
        assertEquals("13800000002", text(a, R.id.tv_moblie));
        // Submitting with the new-coin field empty is refused with a toast and the screen stays
        // open.
        a.findViewById(R.id.btn_ok).performClick();
        waitForToast("请填写正确的修改后金币");
        ((EditText) a.findViewById(R.id.ed_aftergold)).setText("500");
        a.findViewById(R.id.btn_ok).performClick();
        waitForToast("修改成功");
        assertTrue(a.isFinishing());
        // A fresh list load shows 500 coins on 李娜's row.
        assertEquals("500", text(member(members(2), "李娜"), R.id.jinbi));
    }

    /** Result 0 (lost session) on the super-member screens' reads goes back to login. */
    @Test
    public void lostSessionGoesToLogin() {
        loseSession();
        open(AdministartorMangerActivity.class);
        waitForLogin();
        // The order and coin screens are opened straight from intents carrying id 150 (and uid
        // 150), without going through the list.
        open(AdminManagerConsumptionDetailActivity.class, intent(AdminManagerConsumptionDetailActivity.class).putExtra("id", 150));
        waitForLogin();
        open(ModifyUserGoldCoinsActivity.class, intent(ModifyUserGoldCoinsActivity.class).putExtra("id", 150).putExtra("uid", 150));
        waitForLogin();
    }
}
