package com.quaretec.dulala.live;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.quaretec.dulala.AppTestBase;
import com.quaretec.dulala.R;
import com.quaretec.dulala.http.HttpAdapter;
import com.quaretec.dulala.model.ShoppingCartBean;
import com.quaretec.dulala.ui.home.GoodsDetailsActivity;
import com.quaretec.dulala.ui.membercenter.LiveActivity;
import com.tencent.imsdk.TIMManager;
import com.tencent.rtmp.TXLivePlayer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LiveRoomTest extends AppTestBase {

    static final String STREAM = "rtmp://127.0.0.1/live/store1";

    /** Opens the live room as MemberCenterFragment does (no extras) and waits for its settings and goods. */
    static ActivityController<LiveActivity> openRoom() {
        login();
        ActivityController<LiveActivity> c = Robolectric.buildActivity(LiveActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LiveActivity.class)).setup();
        LiveActivity a = c.get();
        waitFor("room settings", () -> text(a, R.id.tv_name).equals("都都母婴直播间"));
        waitFor("goods", () -> text(a, R.id.goodsnum).equals("全部宝贝 12"));
        return c;
    }

    static Object field(Object o, String name) {
        try {
            Field f = o.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return f.get(o);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    static ListView goodsList(LiveActivity a) {
        return (ListView) field(a, "mGoodsListv");
    }

    /** Data row i (0-based) as the list's adapter builds it; the list has one header row. */
    static View row(ListView lv, int i) {
        return lv.getAdapter().getView(i + 1, null, lv);
    }

    static int cartTotal(String title) {
        try {
            ShoppingCartBean cart = HttpAdapter.getService().getShoppingCartList(json("{\"session_id\":\""
                    + com.quaretec.dulala.app.DllApplication.getInstance().getSpUtil().getString("sessionId") + "\"}"))
                    .execute().body();
            for (ShoppingCartBean.DataBean d : cart.getData()) {
                if (d.getGoods().getTitle().equals(title)) {
                    return d.getTotal();
                }
            }
            return 0;
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void watchPlaysTheStoreStream() {
        LiveActivity a = openRoom().get();
        TXLivePlayer player = (TXLivePlayer) field(a, "mLivePlayer");
        assertEquals(STREAM, field(player, "playUrl"));
        assertTrue((Boolean) field(player, "playing"));
    }

    @Test
    public void chatSendsAndShowsTheText() {
        LiveActivity a = openRoom().get();
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) a.findViewById(R.id.message)).setText("大家好");
        a.findViewById(R.id.btn_send).performClick();
        ListView chat = (ListView) a.findViewById(R.id.im_msg_listview);
        waitFor("chat row", () -> chat.getAdapter().getCount() == 1);
        assertEquals("都都小店: 大家好", text(chat.getAdapter().getView(0, null, chat), R.id.chat_msg_text));
        assertEquals("", text(a, R.id.message));
    }

    @Test
    public void goodsPanelPagesAndOpensDetails() {
        LiveActivity a = openRoom().get();
        ListView lv = goodsList(a);
        assertEquals(10, lv.getAdapter().getCount() - 1);
        assertEquals("贝乐宝婴儿配方奶粉1段 800g", text(row(lv, 0), R.id.goodsname));
        assertEquals("¥218.00", text(row(lv, 0), R.id.cg_price));
        a.findViewById(R.id.shopbox).performClick();
        assertEquals(View.VISIBLE, a.findViewById(R.id.linear_goods).getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        lv.setSelection(lv.getCount() - 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        pull(a.findViewById(R.id.plistv), false);
        waitFor("page 2", () -> lv.getAdapter().getCount() - 1 == 12);
        assertEquals("居家优选收纳箱三件套", text(row(lv, 10), R.id.goodsname));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        for (int k = 0; k < 20 && lv.canScrollVertically(-1); k++) {
            lv.scrollListBy(-200);
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        pull(a.findViewById(R.id.plistv), true);
        waitFor("page 1 again", () -> lv.getAdapter().getCount() - 1 == 10);
        lv.performItemClick(row(lv, 2), 3, 0);
        Intent details = nextStarted();
        assertEquals(GoodsDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals(3, details.getIntExtra("id", 0));
        assertEquals(2, details.getIntExtra("type", 0));
    }

    @Test
    public void addToCartSendsBaseNumAndShowsTheReply() {
        LiveActivity a = openRoom().get();
        assertEquals(2, cartTotal("安心宝贝纸尿裤L码 60片"));
        row(goodsList(a), 2).findViewById(R.id.img_shopcart).performClick();
        waitForToast("加入购物车成功");
        assertEquals(4, cartTotal("安心宝贝纸尿裤L码 60片"));
    }

    @Test
    public void leaveStopsThePlayerAndLeavesTheChat() {
        ActivityController<LiveActivity> c = openRoom();
        LiveActivity a = c.get();
        shadowOf(Looper.getMainLooper()).idle();
        TXLivePlayer player = (TXLivePlayer) field(a, "mLivePlayer");
        a.findViewById(R.id.cha).performClick();
        assertTrue(a.isFinishing());
        c.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(field(player, "playUrl"));
        assertNull(field(TIMManager.getInstance(), "user"));
        assertTrue(((java.util.Set<?>) field(TIMManager.getInstance(), "groups")).isEmpty());
    }
}
