/*
 * Covers the member-centre list screens against the test server's data: favourites, footprints,
 * coupons by tab, the coupon centre, the supplier application and registered activities. Each test
 * logs in, opens the screen, waits for rows, then checks row text, visibility, and the screen or
 * reply that a tap produces. Claims, applications and cancellations are checked again by opening a
 * fresh screen, so the server's state is tested and not only the list in memory.
 */
package com.quaretec.dulala.member;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import com.quaretec.dulala.R;
import com.quaretec.dulala.ui.MainActivity;
import com.quaretec.dulala.ui.home.GoodsDetailsActivity;
import com.quaretec.dulala.ui.home.TypeListActivity;
import com.quaretec.dulala.ui.membercenter.BrowsingRecordActivity;
import com.quaretec.dulala.ui.membercenter.MyCollectionActivity;
import com.quaretec.dulala.ui.membercenter.MyCouponActivity;
import com.quaretec.dulala.ui.membercenter.RegisteredAtyActivity;
import com.quaretec.dulala.ui.membercenter.SupplierApplyActivity;
import com.quaretec.dulala.ui.membercenter.VoucherCentreActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class MemberListsTest extends MemberTestBase {

    @Test
    public void favouritesListedAndOpenGoods() {
        login();
        MyCollectionActivity a = open(MyCollectionActivity.class);
        ListView lv = (ListView) a.findViewById(R.id.listv);
        waitFor("favourites", () -> rowCount(lv) == 2);
        for (View row : rowViews(lv)) {
            assertTrue(text(row, R.id.price).startsWith("¥ "));
        }
        lv.performItemClick(null, 0, 0);
        Intent i = started(GoodsDetailsActivity.class);
        assertEquals(2, i.getIntExtra("type", 0));
        // Either favourite may come first, so both goods ids, 1 and 8, are accepted; type 2
        // matches what the live goods lists send.
        assertTrue(i.getIntExtra("id", 0) == 1 || i.getIntExtra("id", 0) == 8);
    }

    @Test
    public void footprintsListedAndOpenGoods() {
        login();
        BrowsingRecordActivity a = open(BrowsingRecordActivity.class);
        ListView lv = (ListView) a.findViewById(R.id.listv);
        waitFor("footprints", () -> rowCount(lv) == 3);
        // Rows come in this fixed order. Position 0 is the nuts, goods id 6, as the click below
        // confirms.
        assertEquals(Arrays.asList("小鹿坚果混合装 750g", "安心宝贝纸尿裤L码 60片", "贝乐宝婴儿配方奶粉1段 800g"), rows(lv, R.id.name));
        assertEquals("¥ 79.00", text(rowViews(lv).get(0), R.id.price));
        // With rows present, the empty view stays hidden.
        assertEquals(View.GONE, a.findViewById(R.id.nodata).getVisibility());
        lv.performItemClick(null, 0, 0);
        assertEquals(6, started(GoodsDetailsActivity.class).getIntExtra("id", 0));
    }

    @Test
    public void couponsByTabAndDetails() {
        login();
        MyCouponActivity a = open(MyCouponActivity.class);
        ListView lv = list(a, R.id.plistv);
        // The unused tab is shown first and lists two coupons.
        waitFor("unused coupons", () -> rows(lv, R.id.text_user).equals(Arrays.asList("奶粉专享券", "满100减10")));
        View row = rowViews(lv).get(0);
        assertEquals("¥30", text(row, R.id.deduct));
        // The time field shows the start and end dates joined by a dash.
        assertEquals("2024-01-01—2030-12-31", text(row, R.id.time));
        assertEquals(View.VISIBLE, row.findViewById(R.id.shiyong).getVisibility());
        // xiangqing expands the row's detail area, which shows the coupon's condition.
        row.findViewById(R.id.xiangqing).performClick();
        assertEquals(View.VISIBLE, row.findViewById(R.id.linear).getVisibility());
        assertEquals("指定分类商品满200元可用", text(row, R.id.info));

        // linear_ygq switches to the expired tab, whose coupon has no use button. linear_ysy then
        // switches to the used tab.
        a.findViewById(R.id.linear_ygq).performClick();
        waitFor("expired", () -> rows(lv, R.id.text_user).equals(Arrays.asList("新人专享券")));
        assertEquals(View.GONE, rowViews(lv).get(0).findViewById(R.id.shiyong).getVisibility());
        a.findViewById(R.id.linear_ysy).performClick();
        waitFor("used", () -> rows(lv, R.id.text_user).equals(Arrays.asList("满100减10")));
    }

    @Test
    public void useCouponOpensCategoryOrHomeTab() {
        login();
        MainActivity m = open(MainActivity.class);
        // MainActivity is opened and put on the member tab first, so the second coupon's tap has a
        // running main screen whose tabs can change.
        m.findViewById(R.id.hyzx).performClick();
        MyCouponActivity a = open(MyCouponActivity.class);
        ListView lv = list(a, R.id.plistv);
        waitFor("unused coupons", () -> rowCount(lv) == 2);
        drainStarted();
        rowViews(lv).get(0).findViewById(R.id.shiyong).performClick();
        // The first coupon opens a goods list for category id 11.
        assertEquals(11, started(TypeListActivity.class).getIntExtra("id", 0));

        rowViews(lv).get(1).findViewById(R.id.shiyong).performClick();
        // The second coupon opens no list. Instead the coupon screen finishes, and MainActivity's
        // shopping fragment ends up hidden.
        assertTrue(a.isFinishing());
        // The condition is never true, so this only idles for the limit of 200, letting the tab
        // switch happen before the check.
        idleUntil(() -> false, 200);
        assertTrue(((AppCompatActivity) m).getSupportFragmentManager().findFragmentByTag("shopping").isHidden());
    }

    @Test
    public void couponCentreClaimShowsInMyCoupons() {
        login();
        VoucherCentreActivity a = open(VoucherCentreActivity.class);
        ListView lv = list(a, R.id.pullistv);
        waitFor("claimable", () -> rows(lv, R.id.name).equals(Arrays.asList("满100减10", "奶粉专享券", "满300减50", "零食满50减8")));
        // Row 0 can be claimed many times.
        assertEquals("可领张数：多张", text(rowViews(lv).get(0), R.id.num2));
        assertEquals(View.GONE, rowViews(lv).get(2).findViewById(R.id.img_status).getVisibility());
        // img_status marks a coupon this user cannot claim again: row 1 is at its limit and row 2
        // is not yet.
        assertEquals(View.VISIBLE, rowViews(lv).get(1).findViewById(R.id.img_status).getVisibility());

        // Click positions in this list are the row index plus one, so 1 + 1 taps row 1.
        lv.performItemClick(null, 1 + 1, 0);
        waitForToast("已达到领取上限");
        lv.performItemClick(null, 2 + 1, 0);
        waitForToast("领取成功");
        // Claiming row 2 marks it as taken at once.
        assertEquals(View.VISIBLE, rowViews(lv).get(2).findViewById(R.id.img_status).getVisibility());

        MyCouponActivity c = open(MyCouponActivity.class);
        // The claim also reached the server: a new coupon screen lists it.
        waitFor("claimed coupon", () -> rows(list(c, R.id.plistv), R.id.text_user).contains("满300减50"));
    }

    /** An empty coupon list keeps pull-down: a coupon claimed meanwhile shows after it. */
    @Test
    public void emptyCouponListReloadsOnPullDown() {
        // This account starts with no coupons.
        login("13800000003", "123456");
        MyCouponActivity c = open(MyCouponActivity.class);
        ListView lv = list(c, R.id.plistv);
        waitRequests();
        assertEquals(0, rowCount(lv));
        ListView claimable = list(open(VoucherCentreActivity.class), R.id.pullistv);
        waitFor("claimable", () -> rowCount(claimable) == 4);
        // Position 1 is row 0, 满100减10.
        claimable.performItemClick(null, 1, 0);
        waitForToast("领取成功");
        // The coupon screen opened before the claim is still empty; pulling it down must reload
        // even though it has no rows.
        pull(c.findViewById(R.id.plistv), true);
        waitFor("claimed coupon", () -> rows(lv, R.id.text_user).equals(Arrays.asList("满100减10")));
    }

    /**
     * Fills every form field with valid text except the mobile, which each test chooses.
     */
    static void fill(SupplierApplyActivity a, String mobile) {
        ((EditText) a.findViewById(R.id.username)).setText("duoduo");
        ((EditText) a.findViewById(R.id.password)).setText("abc123");
        ((EditText) a.findViewById(R.id.realname)).setText("张晓丽");
        ((EditText) a.findViewById(R.id.phone)).setText(mobile);
        ((EditText) a.findViewById(R.id.type)).setText("母婴用品");
        ((EditText) a.findViewById(R.id.info)).setText("自有工厂");
    }

    @Test
    public void supplierContractAndApply() {
        login();
        SupplierApplyActivity a = open(SupplierApplyActivity.class);
        // The contract text loads in the background but stays hidden until conectbtn is tapped.
        waitFor("contract", () -> !text(a, R.id.conectinfo).isEmpty());
        assertEquals(View.VISIBLE, a.findViewById(R.id.linear_data).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.conectinfo).getVisibility());
        a.findViewById(R.id.conectbtn).performClick();
        assertEquals(View.VISIBLE, a.findViewById(R.id.conectinfo).getVisibility());

        // Checks come in order: empty fields first, then the unchecked contract box, then success.
        a.findViewById(R.id.apply).performClick();
        waitForToast("请填写完整");
        fill(a, "13900001111");
        a.findViewById(R.id.apply).performClick();
        waitForToast("请同意申请合同");
        ((CheckBox) a.findViewById(R.id.checkbox)).setChecked(true);
        a.findViewById(R.id.apply).performClick();
        waitForToast("申请已提交，请等待审核");
        // On success the form is hidden and a waiting message replaces it.
        assertEquals(View.GONE, a.findViewById(R.id.linear_data).getVisibility());
        assertEquals("您的申请已经提交，请等待审核！", text(a, R.id.text));

        // A fresh screen reads the pending state back and shows it together with the nodata view.
        SupplierApplyActivity b = open(SupplierApplyActivity.class);
        waitFor("pending", () -> text(b, R.id.text).equals("您的申请已经提交，请等待审核！"));
        assertEquals(View.VISIBLE, b.findViewById(R.id.nodata).getVisibility());
    }

    @Test
    public void supplierApplyRefusedKeepsForm() {
        login();
        SupplierApplyActivity a = open(SupplierApplyActivity.class);
        waitFor("contract", () -> !text(a, R.id.conectinfo).isEmpty());
        // 12345 is not a valid mobile; after the error toast the form stays visible.
        fill(a, "12345");
        ((CheckBox) a.findViewById(R.id.checkbox)).setChecked(true);
        a.findViewById(R.id.apply).performClick();
        waitForToast("请填写正确的手机号");
        assertEquals(View.VISIBLE, a.findViewById(R.id.linear_data).getVisibility());
    }

    @Test
    public void registeredActivitiesListedAndCancelled() {
        login();
        RegisteredAtyActivity a = open(RegisteredAtyActivity.class);
        ListView lv = list(a, R.id.plistv);
        waitFor("activities", () -> rowCount(lv) == 2);
        List<String> names = rows(lv, R.id.goodsname);
        // Row names begin with the activity kind, 预售拼团 in the first row and 秒杀 in the second.
        assertTrue(names.get(0).startsWith("预售拼团："));
        assertTrue(names.get(1).startsWith("秒杀："));
        assertEquals("未开始", text(rowViews(lv).get(0), R.id.status));
        assertEquals("库存：8", text(rowViews(lv).get(1), R.id.kucun));

        // Cancel first shows a confirmation dialog. After bt_confirm the first row is gone and the
        // 秒杀 row remains.
        rowViews(lv).get(0).findViewById(R.id.cancel).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals("确定取消活动吗？", text(d.findViewById(R.id.root_view), R.id.tv_msg));
        d.findViewById(R.id.bt_confirm).performClick();
        waitFor("one left", () -> rowCount(lv) == 1);
        assertTrue(rows(lv, R.id.goodsname).get(0).startsWith("秒杀："));

        // A newly opened screen shows one row, so the cancellation reached the server.
        RegisteredAtyActivity b = open(RegisteredAtyActivity.class);
        waitFor("reread", () -> rowCount(list(b, R.id.plistv)) == 1);
    }

    @Test
    public void shareAsksServerAndLostSessionGoesToLogin() {
        login();
        RegisteredAtyActivity a = open(RegisteredAtyActivity.class);
        ListView lv = list(a, R.id.plistv);
        waitFor("activities", () -> rowCount(lv) == 2);
        drainStarted();
        // The session is lost after the list has loaded, so only the share tap's request meets the
        // lost session and leads to login.
        loseSession();
        rowViews(lv).get(1).findViewById(R.id.share).performClick();
        waitForLogin();
    }
}
