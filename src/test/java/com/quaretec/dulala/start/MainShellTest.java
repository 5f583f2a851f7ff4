/*
 * Robolectric tests of the main screen after a login: the four bottom tabs with their fragments
 * and titles, the fragments kept across recreation, the side drawer's update check, clear-cache
 * dialog and about entry, and the back-press exit hint. openMain logs in, opens MainActivity and
 * waits through LoginTest.waitForNewGoods, so each test but the recreation one starts on a loaded
 * home tab. assertShown is the shared check that exactly one tab's fragment is visible and the
 * title bar matches it.
 */
package com.quaretec.dulala.start;

import android.app.Dialog;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.quaretec.dulala.AppTestBase;
import com.quaretec.dulala.R;
import com.quaretec.dulala.ui.AboutActivity;
import com.quaretec.dulala.ui.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainShellTest extends AppTestBase {

    static MainActivity openMain() {
        login();
        MainActivity m = open(MainActivity.class);
        LoginTest.waitForNewGoods(m);
        return m;
    }

    static void assertShown(MainActivity m, String tag, String title) {
        // Idling first lets fragment transactions and other work posted by the last click run
        // before visibility is read.
        shadowOf(Looper.getMainLooper()).idle();
        for (String t : new String[]{"home", "classification", "shoppingCart", "shopping"}) {
            Fragment f = m.getSupportFragmentManager().findFragmentByTag(t);
            // The tag is the failure message, so a failing check names the tab; a fragment that
            // was never added counts as hidden.
            assertEquals(t, t.equals(tag), f != null && f.isVisible());
        }
        assertEquals(title, text(m, R.id.tv_title_content));
    }

    static void openDrawerAndTap(MainActivity m, int id) {
        // The drawer panel is opened first, as a user would, before its entry is clicked.
        DrawerLayout drawer = (DrawerLayout) m.findViewById(R.id.activity_main);
        drawer.openDrawer(m.findViewById(R.id.dlayout));
        m.findViewById(id).performClick();
    }

    @Test
    public void tabsSwitchFragmentsAndTitles() {
        MainActivity m = openMain();
        assertShown(m, "home", "独家宝贝商城");
        m.findViewById(R.id.fenlei).performClick();
        assertShown(m, "classification", "分类");
        m.findViewById(R.id.gouwuche).performClick();
        assertShown(m, "shoppingCart", "购物车");
        m.findViewById(R.id.hyzx).performClick();
        assertShown(m, "shopping", "会员中心");
        m.findViewById(R.id.shouye).performClick();
        assertShown(m, "home", "独家宝贝商城");
        // The home page's brand tile switches to the classification tab from inside the fragment.
        m.findViewById(R.id.img_ppzg).performClick();
        assertShown(m, "classification", "分类");
    }

    @Test
    public void recreatedMainKeepsOneFragmentPerTabAndShowsOnlyHome() {
        login();
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        LoginTest.waitForNewGoods(c.get());
        // Leaving home for the member tab first shows that recreation goes back to home rather
        // than to the last tab.
        c.get().findViewById(R.id.hyzx).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        c.recreate();
        MainActivity m = c.get();
        shadowOf(Looper.getMainLooper()).idle();
        // Only home and the member tab were ever opened, so two fragments survive recreation, and
        // home must be the visible one.
        assertEquals(2, m.getSupportFragmentManager().getFragments().size());
        assertShown(m, "home", "独家宝贝商城");
        m.findViewById(R.id.hyzx).performClick();
        assertShown(m, "shopping", "会员中心");
        // Still two: the member tab's restored fragment is reused instead of a second one being
        // added under its tag.
        assertEquals(2, m.getSupportFragmentManager().getFragments().size());
    }

    @Test
    public void updateCheckToastsStartThenUpToDate() {
        MainActivity m = openMain();
        openDrawerAndTap(m, R.id.updata);
        assertEquals("都啦啦：开始检测", ShadowToast.getTextOfLatestToast());
        // The result toast must have replaced the start toast once 3.1 s have passed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3100));
        assertEquals("都啦啦：您的软件已经是最新版本了", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void clearCacheAsksAndOkCloses() {
        MainActivity m = openMain();
        openDrawerAndTap(m, R.id.clear);
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        assertEquals("您确定清除缓存", ((TextView) d.findViewById(R.id.tv_msg)).getText().toString());
        // Confirming must close the dialog; what is cleared is not checked here.
        d.findViewById(R.id.bt_confirm).performClick();
        assertFalse(d.isShowing());
    }

    @Test
    public void aboutOpensTheAboutPage() {
        MainActivity m = openMain();
        openDrawerAndTap(m, R.id.about);
        AboutActivity a = Robolectric.buildActivity(AboutActivity.class, waitForStarted(AboutActivity.class)).setup().get();
        assertEquals("关于", text(a, R.id.tv_title_content));
        // The about page must show the shared title bar with its own title.
        assertEquals(View.VISIBLE, a.findViewById(R.id.base_title_view).getVisibility());
    }

    @Test
    public void backShowsExitHintAndItsWindowClosesAfterTwoSeconds() {
        MainActivity m = openMain();
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // The count before the press tells each new hint toast apart from older ones with the same
        // text.
        int toasts = ShadowToast.shownToastCount();
        m.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        // 2.1 s is past the two-second window of the first press.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        // After the window closed, a press only shows the hint again (a press inside it ends the process).
        m.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertEquals(toasts + 2, ShadowToast.shownToastCount());
        assertFalse(m.isFinishing());
        // Lets the second press's window run out as well before the test ends.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
    }
}
