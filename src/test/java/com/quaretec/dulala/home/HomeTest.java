/*
 * Tests the home tab of MainActivity and the flash-sale, spend-and-save and points screens it
 * leads to. openHome finds the fragment tagged "home" and waits until both the hot goods list and
 * the flash-sale strip have rows; countdown turns the strip's hour, minute and second fields into
 * seconds for range checks. Goods taps are checked through the intents they start, with the goods
 * id and type extras.
 */
package com.quaretec.dulala.home;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;

import com.quaretec.dulala.AppTestBase;
import com.quaretec.dulala.R;
import com.quaretec.dulala.app.DllApplication;
import com.quaretec.dulala.ui.MainActivity;
import com.quaretec.dulala.ui.home.GoodsDetailsActivity;
import com.quaretec.dulala.ui.home.HomeFragment;
import com.quaretec.dulala.ui.home.IMInfoActivity;
import com.quaretec.dulala.ui.home.ManJianActivity;
import com.quaretec.dulala.ui.home.SecKillActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** H1-H3 (home tab), H21 (flash sale), H22 (spend-X-save-Y), H23 (points info). */
public class HomeTest extends AppTestBase {

    static View openHome() {
        MainActivity m = open(MainActivity.class);
        Fragment f = m.getSupportFragmentManager().findFragmentByTag("home");
        View v = f.getView();
        RecyclerView hot = (RecyclerView) v.findViewById(R.id.rlv2);
        RecyclerView strip = (RecyclerView) v.findViewById(R.id.rlv0);
        // Both lists must have laid-out children, since their row views are read straight after.
        waitFor("home rows", () -> hot.getChildCount() > 0 && strip.getChildCount() > 0);
        return v;
    }

    static long countdown(View v) {
        // For example "47", "59" and "30" give 47 × 3600 + 59 × 60 + 30 = 172770 seconds.
        return Long.parseLong(text(v, R.id.count_down_hour)) * 3600 + Long.parseLong(text(v, R.id.count_down_minute)) * 60
                + Long.parseLong(text(v, R.id.count_down_second));
    }

    @Test
    public void homeShowsGoodsRowsFlashStripAndSavesUid() {
        login();
        View v = openHome();
        // The uid is stored from a reply after the home page opens, so it is polled rather than
        // read once.
        waitFor("uid", () -> "100".equals(DllApplication.getInstance().getSpUtil().getString("uid")));
        RecyclerView hot = (RecyclerView) v.findViewById(R.id.rlv2);
        assertEquals(6, hot.getAdapter().getItemCount());
        RecyclerView recommended = (RecyclerView) v.findViewById(R.id.rlv3);
        assertTrue(recommended.getAdapter().getItemCount() > 0);

        assertEquals(View.VISIBLE, v.findViewById(R.id.linear_top).getVisibility());
        RecyclerView strip = (RecyclerView) v.findViewById(R.id.rlv0);
        assertEquals(4, strip.getAdapter().getItemCount());
        assertEquals("贝乐宝婴儿配方奶粉1段 800g", text(strip.findViewHolderForAdapterPosition(0).itemView, R.id.name));
        assertEquals("¥ 218.00", text(strip.findViewHolderForAdapterPosition(0).itemView, R.id.price));
        // The running flash sale (ends in 48 h) counts down to its end.
        assertEquals("距结束", text(v, R.id.countdowninfo));
        long left = countdown(v);
        // 48 h is 172800 s; the window allows up to 100 s to pass between the server setting the
        // end and this read.
        assertTrue("countdown " + left, left > 172700 && left <= 172800);

        strip.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.linear).performClick();
        Intent goods = started(GoodsDetailsActivity.class);
        assertEquals(6, goods.getIntExtra("id", 0));
        // Strip goods open with type 1, unlike list goods that carry type 2.
        assertEquals(1, goods.getIntExtra("type", 0));
    }

    /** The seed's flash sale for ordinary members starts in 2 h: the home page counts down to its start. */
    @Test
    public void notStartedFlashSaleCountsDownToStart() {
        login("13800000004", "123456");
        View v = openHome();
        assertEquals("距开始", text(v, R.id.countdowninfo));
        long left = countdown(v);
        // 2 h is 7200 s, with the same 100 s allowance.
        assertTrue("countdown " + left, left > 7100 && left <= 7200);
    }

    /** A flash-sale list that comes back empty, as once the last sale has ended, hides the strip and its goods. */
    @Test
    public void emptyFlashSaleListHidesTheStrip() {
        login();
        View v = openHome();
        MainActivity m = (MainActivity) v.getContext();
        ((HomeFragment) m.getSupportFragmentManager().findFragmentByTag("home")).getActiveList("2");
        waitFor("strip hidden", () -> v.findViewById(R.id.linear_top).getVisibility() == View.GONE);
        assertEquals(View.GONE, v.findViewById(R.id.rlv0).getVisibility());
        assertEquals(0, ((RecyclerView) v.findViewById(R.id.rlv0)).getAdapter().getItemCount());
    }

    /** Tab 已开抢 (status 100) and tab 待开抢 (status 0) each fill their own rows. */
    @Test
    public void flashSaleTabsFillTheirRows() {
        login();
        SecKillActivity a = open(SecKillActivity.class);
        RecyclerView r = (RecyclerView) a.findViewById(R.id.rlv);
        // Waits for 2 adapter items and 2 laid-out rows, since cells and widths are read from the
        // views.
        waitFor("started rows", () -> r.getAdapter().getItemCount() == 2 && r.getChildCount() == 2);
        assertEquals("贝乐宝婴儿配方奶粉1段 800g|小鹿坚果混合装 750g", String.join("|", cells(r, R.id.name)));
        View second = r.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("¥ 69.00", text(second, R.id.price));
        // 45 sold out of 60 gives 45 / 60 = 75%.
        assertEquals("75%", text(second, R.id.tvprogress));
        assertEquals("已抢购45件", text(second, R.id.num));
        // Each row fills the list's width.
        assertEquals(r.getWidth(), second.getWidth());
        assertEquals(45, ((android.widget.ProgressBar) second.findViewById(R.id.progressbar)).getProgress());
        assertEquals(60, ((android.widget.ProgressBar) second.findViewById(R.id.progressbar)).getMax());

        // The other tab reuses the same RecyclerView id, so the list is looked up again after the
        // tap.
        a.findViewById(R.id.linear_dkq).performClick();
        RecyclerView r2 = (RecyclerView) a.findViewById(R.id.rlv);
        waitFor("coming rows", () -> r2.getChildCount() == 2);
        assertEquals("花语保湿面霜 50g|居家优选不粘炒锅 32cm", String.join("|", cells(r2, R.id.name)));
        r2.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.qiang).performClick();
        Intent goods = nextStarted();
        assertEquals(8, goods.getIntExtra("id", 0));
        assertEquals(1, goods.getIntExtra("type", 0));

        // Switching back refills the list with the started sales.
        a.findViewById(R.id.linear_ykq).performClick();
        RecyclerView r3 = (RecyclerView) a.findViewById(R.id.rlv);
        waitFor("started rows again", () -> r3.getChildCount() == 2);
        assertEquals("贝乐宝婴儿配方奶粉1段 800g|小鹿坚果混合装 750g", String.join("|", cells(r3, R.id.name)));
    }

    @Test
    public void spendAndSaveListsGoodsWithFirstRule() {
        login();
        ManJianActivity a = open(ManJianActivity.class);
        ListView list = (ListView) a.findViewById(R.id.listv);
        waitFor("rows", () -> list.getAdapter().getCount() == 4);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("贝乐宝婴儿配方奶粉2段 800g", text(row, R.id.goodsname));
        assertEquals("满199减20", text(row, R.id.man_jian));
        // The row view passed is row 0, but position 3 decides the item, which opens goods 11.
        list.performItemClick(row, 3, 0);
        Intent goods = nextStarted();
        assertEquals(11, goods.getIntExtra("id", 0));
        assertEquals(1, goods.getIntExtra("type", 0));
    }

    /** The flash sales (type "3") have goods and the rule "[]": their rows show without a 满减 label. */
    @Test
    public void activityWithoutRuleListsGoodsWithoutLabel() {
        login();
        ManJianActivity a = open(ManJianActivity.class);
        ListView list = (ListView) a.findViewById(R.id.listv);
        waitFor("rows", () -> list.getAdapter().getCount() == 4);
        // Reloads the list for activity type "3"; waitRequests lets its reply replace the
        // spend-and-save rows.
        a.getActiveList("3");
        waitRequests();
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("贝乐宝婴儿配方奶粉1段 800g", text(row, R.id.goodsname));
        assertEquals(View.GONE, row.findViewById(R.id.man_jian).getVisibility());
    }

    /** 待开抢 tapped before the list's reply: the reply fills that tab's rows. */
    @Test
    public void comingTabTappedBeforeTheReplyShowsItsRows() {
        login();
        // Only created, not started or resumed, so the tab is tapped before the list request can
        // be answered; start, resume and visible come after the tap.
        ActivityController<SecKillActivity> c = Robolectric.buildActivity(SecKillActivity.class, intent(SecKillActivity.class)).create();
        c.get().findViewById(R.id.linear_dkq).performClick();
        c.start().resume().visible();
        RecyclerView r = (RecyclerView) c.get().findViewById(R.id.rlv);
        waitRequests();
        waitFor("coming rows", () -> r.getChildCount() == 2);
        assertEquals("花语保湿面霜 50g|居家优选不粘炒锅 32cm", String.join("|", cells(r, R.id.name)));
    }

    @Test
    public void pointsInfoIsFixedText() {
        // No login: the text is fixed and needs no server reply.
        IMInfoActivity a = open(IMInfoActivity.class);
        assertEquals("购买专供品牌即可获得专供积分，积分+现金即可购买特供新产品。", text(a, R.id.info));
    }
}
