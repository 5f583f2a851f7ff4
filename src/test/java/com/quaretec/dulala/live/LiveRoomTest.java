/*
 * Checks the live room screen: the stream it plays, the chat, the goods panel with paging and
 * details, adding to the cart, and what leaving tears down. openRoom drives the activity through
 * setup with a Robolectric controller and waits for the room name and the goods header, so every
 * test starts from loaded settings and goods. The controller is returned so that the leave test
 * can finish the lifecycle itself. The player and chat state are read from private fields through
 * field.
 */
package com.quaretec.dulala.live;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.quaretec.dulala.AppTestBase;
import com.quaretec.dulala.R;
import com.quaretec.dulala.ui.home.GoodsDetailsActivity;
import com.quaretec.dulala.ui.membercenter.LiveActivity;
import com.tencent.imsdk.TIMManager;
import com.tencent.rtmp.TXLivePlayer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LiveRoomTest extends AppTestBase {

    /**
     * Stream address the room's player is expected to be given.
     */
    static final String STREAM = "rtmp://127.0.0.1/live/store1";

    /** Opens the live room as MemberCenterFragment does (no extras) and waits for its settings and goods. */
    static ActivityController<LiveActivity> openRoom() {
        login();
        ActivityController<LiveActivity> c = Robolectric.buildActivity(LiveActivity.class, intent(LiveActivity.class)).setup();
        LiveActivity a = c.get();
        waitFor("room settings", () -> text(a, R.id.tv_name).equals("都都母婴直播间"));
        waitFor("goods", () -> text(a, R.id.goodsnum).equals("全部宝贝 12"));
        return c;
    }

    static Object field(Object o, String name) {
        try {
            // getDeclaredField looks only at the runtime class itself, not its superclasses, so
            // name must be declared there.
            Field f = o.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return f.get(o);
        } catch (ReflectiveOperationException e) {
            // A missing or unreadable field fails the test as an assertion rather than as an
            // error.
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
        // Queued main-looper work runs first, so the room is fully set up before the message is
        // typed.
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) a.findViewById(R.id.message)).setText("大家好");
        a.findViewById(R.id.btn_send).performClick();
        ListView chat = (ListView) a.findViewById(R.id.im_msg_listview);
        waitFor("chat row", () -> chat.getAdapter().getCount() == 1);
        assertEquals("都都小店: 大家好", text(chat.getAdapter().getView(0, null, chat), R.id.chat_msg_text));
        // Sending also leaves the input field empty.
        assertEquals("", text(a, R.id.message));
    }

    @Test
    public void goodsPanelPagesAndOpensDetails() {
        LiveActivity a = openRoom().get();
        ListView lv = list(a, R.id.plistv);
        assertEquals(10, rowCount(lv));
        assertEquals("贝乐宝婴儿配方奶粉1段 800g", text(rowViews(lv).get(0), R.id.goodsname));
        assertEquals("¥218.00", text(rowViews(lv).get(0), R.id.cg_price));
        a.findViewById(R.id.shopbox).performClick();
        assertEquals(View.VISIBLE, a.findViewById(R.id.linear_goods).getVisibility());
        // A pull with false appends the next page: the 10 rows plus the 2 of page two give the 12
        // the header counts. A pull with true reloads page one, back to 10.
        pull(a.findViewById(R.id.plistv), false);
        waitFor("page 2", () -> rowCount(lv) == 12);
        assertEquals("居家优选收纳箱三件套", text(rowViews(lv).get(10), R.id.goodsname));
        pull(a.findViewById(R.id.plistv), true);
        waitFor("page 1 again", () -> rowCount(lv) == 10);
        // In this list the click position is the row index plus one. Row 2 goes as position 3 and
        // opens goods id 3, the same goods as popup row 2.
        lv.performItemClick(rowViews(lv).get(2), 3, 0);
        Intent details = started(GoodsDetailsActivity.class);
        assertEquals(3, details.getIntExtra("id", 0));
        assertEquals(2, details.getIntExtra("type", 0));
    }

    @Test
    public void addToCartSendsBaseNumAndShowsTheReply() {
        LiveActivity a = openRoom().get();
        // One tap on this goods' cart icon adds 2 to its cart total, taking it from 2 to 4.
        assertEquals(2, cartTotal("安心宝贝纸尿裤L码 60片", 0));
        rowViews(list(a, R.id.plistv)).get(2).findViewById(R.id.img_shopcart).performClick();
        waitForToast("加入购物车成功");
        assertEquals(4, cartTotal("安心宝贝纸尿裤L码 60片", 0));
    }

    @Test
    public void leaveStopsThePlayerAndLeavesTheChat() {
        ActivityController<LiveActivity> c = openRoom();
        LiveActivity a = c.get();
        // The player field is read only after the main looper has idled, so the instance read is
        // the one checked after teardown.
        shadowOf(Looper.getMainLooper()).idle();
        TXLivePlayer player = (TXLivePlayer) field(a, "mLivePlayer");
        a.findViewById(R.id.cha).performClick();
        assertTrue(a.isFinishing());
        // A finishing activity is not torn down on its own under Robolectric, so the controller
        // moves it through pause, stop and destroy before the player and chat are checked.
        c.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
        // After teardown the player has no play URL, and the chat manager has no user and no
        // joined groups.
        assertNull(field(player, "playUrl"));
        assertNull(field(TIMManager.getInstance(), "user"));
        assertTrue(((java.util.Set<?>) field(TIMManager.getInstance(), "groups")).isEmpty());
    }
}
