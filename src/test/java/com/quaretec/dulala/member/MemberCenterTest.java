/*
 * Tests the member-centre tab of MainActivity: the profile figures, the favourites and footprint
 * counts, the entries and grid cells that open other screens, the QR poster dialog, logout and a
 * lost session. gridCell waits until a grid position has a view holder and returns its item view,
 * which the tests then click. Two tests make the profile load fail by tapping the member tab while
 * offline, then check which taps still work.
 */
package com.quaretec.dulala.member;

import android.app.Activity;
import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.quaretec.dulala.R;
import com.quaretec.dulala.http.HttpAdapter;
import com.quaretec.dulala.ui.MainActivity;
import com.quaretec.dulala.ui.membercenter.BrowsingRecordActivity;
import com.quaretec.dulala.ui.membercenter.MessageActivity;
import com.quaretec.dulala.ui.membercenter.MyCollectionActivity;
import com.quaretec.dulala.ui.membercenter.MyCouponActivity;
import com.quaretec.dulala.ui.membercenter.RegisteredAtyActivity;
import com.quaretec.dulala.ui.membercenter.SettingActivity;
import com.quaretec.dulala.ui.membercenter.SupplierApplyActivity;
import com.quaretec.dulala.view.ErWeiMaDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class MemberCenterTest extends MemberTestBase {

    /**
     * Grid cells exist only after the RecyclerView has laid them out, hence the wait before
     * reading the position.
     */
    static View gridCell(Activity a, int position) {
        RecyclerView rv = (RecyclerView) a.findViewById(R.id.mrlv);
        waitFor("grid cell " + position, () -> rv.findViewHolderForAdapterPosition(position) != null);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void showsProfileFavouritesAndFootprint() {
        login();
        MainActivity m = memberTab();
        assertEquals("都都小店[金牌店主]", text(m, R.id.text_user));
        assertEquals("会员ID：100", text(m, R.id.info_user));
        assertEquals("￥2680.50", text(m, R.id.text_yue));
        assertEquals("1200", text(m, R.id.text_jifen));
        assertEquals("￥810.00", text(m, R.id.text_shouru));
        waitFor("favourites", () -> text(m, R.id.shopnum).equals("2件商品"));
        waitFor("footprint", () -> text(m, R.id.shopnum2).equals("3件商品"));
    }

    @Test
    public void pullShowsFavouritesThatBecameEmpty() throws Exception {
        String session = login();
        MainActivity m = memberTab();
        waitFor("favourites", () -> text(m, R.id.shopnum).equals("2件商品"));
        // Goods 1 and 8 are the two favourites. Cancelling both directly through the HTTP service
        // leaves the screen's count at 2 until it is pulled.
        for (String goods : new String[]{"1", "8"}) {
            HttpAdapter.getService().getCancelCollection(json("{\"session_id\":\"" + session + "\",\"goods_id\":\"" + goods + "\"}")).execute();
        }
        // Pulling down the scroll view reloads the counts, which then read zero goods.
        pull(m.findViewById(R.id.membercenter_pscorllow), true);
        waitFor("no favourites", () -> text(m, R.id.shopnum).equals("0件商品"));
    }

    @Test
    public void gridQrShowsPosterAndQr() {
        login();
        MainActivity m = memberTab();
        // Grid position 14 is the QR tool.
        gridCell(m, 14).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d instanceof ErWeiMaDialog);
        assertTrue(d.isShowing());
        ImageView poster = (ImageView) d.findViewById(R.id.er_wei_ma_poster);
        ImageView qr = (ImageView) d.findViewById(R.id.er_wei_ma_qr);
        // The images come from work posted with a delay, so the clock is moved on while waiting.
        waitAdvancing("poster and qr images", () -> poster.getDrawable() != null && qr.getDrawable() != null);
        // A tap on the dialog's root view dismisses it.
        d.findViewById(R.id.er_wei_ma_root).performClick();
        assertTrue(!d.isShowing());
    }

    /** After the profile failed to load, settings still opens and the QR tool shows nothing. */
    @Test
    public void settingsAndQrAfterFailedProfileLoad() {
        login();
        MainActivity m = open(MainActivity.class);
        // Requests from opening the screen settle before going offline, so only the member tab's
        // own load fails.
        waitRequests();
        offline(() -> {
            m.findViewById(R.id.hyzx).performClick();
            waitForToast("网络连接失败");
            waitRequests();
        });
        drainStarted();
        m.findViewById(R.id.setting).performClick();
        started(SettingActivity.class);
        gridCell(m, 14).performClick();
        // With no profile loaded, position 14 shows no ErWeiMaDialog.
        assertFalse(ShadowDialog.getLatestDialog() instanceof ErWeiMaDialog);
    }

    @Test
    public void entriesOpenTheirScreens() {
        login();
        MainActivity m = memberTab();
        drainStarted();
        // zj and lljl both open the browsing record screen.
        m.findViewById(R.id.zj).performClick();
        started(BrowsingRecordActivity.class);
        m.findViewById(R.id.lljl).performClick();
        started(BrowsingRecordActivity.class);
        m.findViewById(R.id.wdsc).performClick();
        started(MyCollectionActivity.class);
        m.findViewById(R.id.yhq).performClick();
        started(MyCouponActivity.class);
        m.findViewById(R.id.setting).performClick();
        started(SettingActivity.class);
        m.findViewById(R.id.message).performClick();
        started(MessageActivity.class);
        // Grid positions 0, 2 and 13 open my coupons, the supplier application and registered
        // activities.
        gridCell(m, 0).performClick();
        started(MyCouponActivity.class);
        gridCell(m, 2).performClick();
        started(SupplierApplyActivity.class);
        gridCell(m, 13).performClick();
        started(RegisteredAtyActivity.class);
        // The screens are told apart by the text of their title bar.
        assertEquals("我的足迹", titleOf(open(BrowsingRecordActivity.class)));
        assertEquals("客户咨询", titleOf(open(MessageActivity.class)));
    }

    static String titleOf(Activity a) {
        // Reads the text of the title view with id base_title_view; the cast fails if that view is
        // not a TitleView.
        return ((com.quaretec.dulala.view.TitleView) a.findViewById(R.id.base_title_view)).getTitleContent();
    }

    @Test
    public void logoutEndsSessionOnServer() throws Exception {
        String session = login();
        MainActivity m = memberTab();
        drainStarted();
        m.findViewById(R.id.logout).performClick();
        waitForLogin();
        assertTrue(m.isFinishing());
        // The old session id is sent to the user-info call after logout; a result of 0 shows the
        // server no longer accepts it.
        int result = HttpAdapter.getService().getUserInfo(json("{\"session_id\":\"" + session + "\"}"))
                .execute().body().getResult();
        assertEquals(0, result);
    }

    @Test
    public void lostSessionGoesToLogin() {
        login();
        // The session is lost before MainActivity opens, so the member tab's load sends the user
        // to login.
        loseSession();
        MainActivity m = open(MainActivity.class);
        drainStarted();
        m.findViewById(R.id.hyzx).performClick();
        waitForLogin();
    }
}
