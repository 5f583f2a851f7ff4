/*
 * Robolectric tests drive the gold-coin rule screens, the guide list and add form, and the
 * guide-commission form through taps and typed text. They assert on row text, toasts, started
 * intents and whether a screen is finishing. The helpers at the top gather the rule rows from the
 * RecyclerView. They open the rule screen only after its buy-rule label matches the expected text
 * and its requests have settled, so later reads see a stable list. Most tests call login() first;
 * the two lost-session tests call loseSession() and expect either no effect or the login screen.
 */
package com.quaretec.dulala.admin;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.quaretec.dulala.R;
import com.quaretec.dulala.http.HttpAdapter;
import com.quaretec.dulala.orders.OrderScreens;
import com.quaretec.dulala.ui.membercenter.AddGoldCoinRuleActivity;
import com.quaretec.dulala.ui.membercenter.AddGuideActivity;
import com.quaretec.dulala.ui.membercenter.GoldCoinRuleActivity;
import com.quaretec.dulala.ui.membercenter.GuideCommissionActivity;
import com.quaretec.dulala.ui.membercenter.GuideManagementActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** A8-A14: gold-coin rules, guides and a goods item's guide commission. */
public class RulesAndGuidesTest extends OrderScreens {

    /**
     * Walks every adapter position instead of the RecyclerView's attached children and takes each
     * row from boundRow, so the list is in adapter order and index 0 is the first rule.
     */
    static List<View> ruleRows(GoldCoinRuleActivity a) {
        RecyclerView rv = (RecyclerView) a.findViewById(R.id.recyclerView);
        List<View> out = new ArrayList<>();
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            out.add(boundRow(rv, i));
        }
        return out;
    }

    /**
     * Reads the R.id.rule text of each row in adapter order, so callers can compare it with
     * Arrays.asList. After the seeded load it gives ["满500送60", "满1000送150"].
     */
    static List<String> rules(GoldCoinRuleActivity a) {
        List<String> out = new ArrayList<>();
        for (View r : ruleRows(a)) {
            out.add(text(r, R.id.rule));
        }
        return out;
    }

    /**
     * The wait on the buy-rule label tells which server state the screen reflects; saveRules
     * reopens with "满50送5" to prove its buy-rule save.
     */
    static GoldCoinRuleActivity ruleScreen(String buyRule) {
        GoldCoinRuleActivity a = open(GoldCoinRuleActivity.class);
        waitFor("rules", () -> text(a, R.id.tv_buygoodstext).equals(buyRule));
        // it loads on create and again on resume; a late second reply would land on a later reload
        waitRequests();
        return a;
    }

    /**
     * Types both fields and taps submit without waiting for anything, so each caller waits for its
     * own toast or finish; the same activity is returned for chaining.
     */
    static AddGoldCoinRuleActivity save(AddGoldCoinRuleActivity e, String enough, String give) {
        ((EditText) e.findViewById(R.id.ed_yuan)).setText(enough);
        ((EditText) e.findViewById(R.id.ed_jinbi)).setText(give);
        e.findViewById(R.id.tv_submit).performClick();
        return e;
    }

    /**
     * The buy rule has its own label, while only the recharge rules fill the list, in server
     * order.
     */
    @Test
    public void showGoldCoinRules() {
        login();
        GoldCoinRuleActivity a = ruleScreen("满100送10");
        waitFor("recharge rules", () -> rules(a).equals(Arrays.asList("满500送60", "满1000送150")));
    }

    @Test
    public void deleteRechargeRule() {
        login();
        GoldCoinRuleActivity a = ruleScreen("满100送10");
        // Both rows must be bound before the tap, or get(0) would fail on a list still loading;
        // after the confirm only the second rule is left.
        waitFor("recharge rules", () -> rules(a).size() == 2);
        ruleRows(a).get(0).findViewById(R.id.tv_delete).performClick();
        confirm("确定删除此规则？");
        waitForToast("删除成功");
        waitFor("one left", () -> rules(a).equals(Arrays.asList("满1000送150")));
    }

    /** Before a load has brought the buy rule (here a lost session's reply), a tap on it opens nothing. */
    @Test
    public void buyRuleTapBeforeItLoadsDoesNothing() {
        // The lost-session reply means the buy rule is never set; drainStarted then clears any
        // launches from the load, so nextStarted sees only what the tap starts.
        loseSession();
        GoldCoinRuleActivity a = open(GoldCoinRuleActivity.class);
        waitRequests();
        drainStarted();
        a.findViewById(R.id.tv_buygoodstext_rechange).performClick();
        assertNull(nextStarted());
    }

    @Test
    public void saveRules() {
        login();
        GoldCoinRuleActivity a = ruleScreen("满100送10");
        waitFor("recharge rules", () -> rules(a).size() == 2);
        // Empties the started-intent queue so that startedOf returns the add screen's intent and
        // not an earlier launch.
        drainStarted();
        a.findViewById(R.id.tv_add).performClick();
        AddGoldCoinRuleActivity add = open(AddGoldCoinRuleActivity.class, startedOf(AddGoldCoinRuleActivity.class));
        save(add, "200", "20");
        waitForToast("保存成功");
        settle();
        assertTrue(add.isFinishing());

        // The buy rule's edit screen comes prefilled with "100" from the loaded "满100送10".
        a.findViewById(R.id.tv_buygoodstext_rechange).performClick();
        AddGoldCoinRuleActivity buy = open(AddGoldCoinRuleActivity.class, startedOf(AddGoldCoinRuleActivity.class));
        assertEquals("100", text(buy, R.id.ed_yuan));
        save(buy, "50", "5");
        waitDone();
        waitForToast("保存成功");

        // Row 1 is "满1000送150"; saving 1000/180 changes it in place, and the new 200/20 rule is
        // expected last in the list.
        ruleRows(a).get(1).findViewById(R.id.tv_modification).performClick();
        AddGoldCoinRuleActivity edit = open(AddGoldCoinRuleActivity.class, startedOf(AddGoldCoinRuleActivity.class));
        save(edit, "1000", "180");
        waitDone();
        waitForToast("保存成功");

        // Reopening waits for "满50送5", which proves the buy-rule save, before checking the list
        // order 500/60, 1000/180, 200/20.
        GoldCoinRuleActivity b = ruleScreen("满50送5");
        waitFor("saved rules", () -> rules(b).equals(Arrays.asList("满500送60", "满1000送180", "满200送20")));
    }

    @Test
    public void saveRuleRefusalsKeepTheForm() {
        login();
        // A single space in the coin field is expected to count as missing, and a zero amount is
        // expected to give the wrong-amount toast; both refusals must leave the form open.
        AddGoldCoinRuleActivity e = open(AddGoldCoinRuleActivity.class, intent(AddGoldCoinRuleActivity.class).putExtra("type", 3));
        save(e, "200", " ");
        waitForToast("缺少必填项");
        save(e, "0", "5");
        waitForToast("请填写正确的金额和金币数");
        settle();
        assertFalse(e.isFinishing());
        // The rule list still has its two seeded rows, so neither refused save changed the server.
        GoldCoinRuleActivity a = ruleScreen("满100送10");
        waitFor("unchanged", () -> rules(a).size() == 2);
    }

    /**
     * Waits for exactly count rows; the count goes into the wait label, so a timeout names the
     * expected size.
     */
    static GuideManagementActivity guides(int count) {
        GuideManagementActivity a = open(GuideManagementActivity.class);
        ListView lv = (ListView) a.findViewById(R.id.listv);
        waitFor(count + " guides", () -> rowViews(lv).size() == count);
        return a;
    }

    @Test
    public void listGuidesWithSales() {
        login();
        // Checks the first of the two seeded guides; jrxs and sylj carry the two sales amounts,
        // each shown with a "¥ " prefix.
        View g = rowViews(list(guides(2), R.id.listv)).get(0);
        assertEquals("王导购", text(g, R.id.name));
        assertEquals("13900000011", text(g, R.id.phone));
        assertEquals("¥ 3", text(g, R.id.jrxs));
        assertEquals("¥ 92", text(g, R.id.sylj));
    }

    @Test
    public void deleteGuide() {
        login();
        GuideManagementActivity a = guides(2);
        ListView lv = (ListView) a.findViewById(R.id.listv);
        rowViews(lv).get(0).findViewById(R.id.del).performClick();
        confirm("确定删除此导购？");
        waitForToast("删除成功");
        // After the first guide is deleted, "陈导购" moves up to row 0.
        waitFor("one left", () -> rowViews(lv).size() == 1);
        assertEquals("陈导购", text(rowViews(lv).get(0), R.id.name));
    }

    @Test
    public void deleteOfAGoneGuideShowsTheRefusalAndClosesTheProgress() throws Exception {
        String session = login();
        GuideManagementActivity a = guides(2);
        // Deletes guide id 1 straight through the service with the same session before the tap, so
        // the screen's own delete of that row gets the refusal "导购不存在". waitDone then checks that
        // its progress ends.
        HttpAdapter.getService().getDelGuide(json("{\"id\":\"1\",\"session_id\":\"" + session + "\"}")).execute();
        rowViews(list(a, R.id.listv)).get(0).findViewById(R.id.del).performClick();
        confirm("确定删除此导购？");
        waitForToast("导购不存在");
        waitDone();
    }

    @Test
    public void addGuide() {
        login();
        GuideManagementActivity list = guides(2);
        drainStarted();
        list.findViewById(R.id.addguide).performClick();
        AddGuideActivity a = open(AddGuideActivity.class, startedOf(AddGuideActivity.class));
        ((EditText) a.findViewById(R.id.ed_name)).setText("林导购");
        ((EditText) a.findViewById(R.id.ed_phone)).setText("13900000013");
        ((EditText) a.findViewById(R.id.ed_pwd)).setText("654321");
        a.findViewById(R.id.btn_add).performClick();
        waitForToast("添加成功");
        assertTrue(a.isFinishing());
        // A new guides(3) reload shows the added guide as the third row, at index 2.
        assertEquals("林导购", text(rowViews(list(guides(3), R.id.listv)).get(2), R.id.name));
    }

    @Test
    public void addGuideRefusesEmptyFields() {
        login();
        AddGuideActivity a = open(AddGuideActivity.class);
        // Fields are checked in the order name, phone, password, and each tap reports the first
        // empty one. The toast is read right after the tap with no wait, so the check runs without
        // a request.
        a.findViewById(R.id.btn_add).performClick();
        assertEquals("帐号不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) a.findViewById(R.id.ed_name)).setText("林导购");
        a.findViewById(R.id.btn_add).performClick();
        assertEquals("手机号不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) a.findViewById(R.id.ed_phone)).setText("13900000013");
        a.findViewById(R.id.btn_add).performClick();
        assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
        // Reloading with two guides confirms that no refused tap added one.
        guides(2);
    }

    @Test
    public void setGuideCommission() {
        login();
        // The goods id comes in as the "id" extra; the commission "5" is typed and submitted, and
        // the screen must finish after the success toast.
        GuideCommissionActivity a = open(GuideCommissionActivity.class, intent(GuideCommissionActivity.class).putExtra("id", 201));
        ((EditText) a.findViewById(R.id.ed_tc)).setText("5");
        a.findViewById(R.id.btn_subimt).performClick();
        waitForToast("设置导购成功");
        settle();
        assertTrue(a.isFinishing());
    }

    /** Result 0 (lost session) on the guide screens goes back to login. */
    @Test
    public void lostSessionGoesToLogin() {
        // The lost session is hit twice: by the guide list's load, and by the commission form's
        // submit.
        loseSession();
        open(GuideManagementActivity.class);
        waitForLogin();
        GuideCommissionActivity a = open(GuideCommissionActivity.class, intent(GuideCommissionActivity.class).putExtra("id", 201));
        ((EditText) a.findViewById(R.id.ed_tc)).setText("5");
        a.findViewById(R.id.btn_subimt).performClick();
        waitForLogin();
    }
}
