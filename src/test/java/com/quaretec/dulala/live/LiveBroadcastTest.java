/*
 * Drives the live-room list screen under Robolectric. It checks the four demo rooms in the
 * screen's RecyclerView. It then opens the goods popup from the screen's button and uses the
 * popup's list to open goods details and to add to the cart. openPopup logs in, shows the popup
 * and waits for its goods header before returning it, so each popup test starts from a loaded
 * list. row builds a fresh row view from the popup's adapter, which the tests then read or click.
 */
package com.quaretec.dulala.live;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.quaretec.dulala.AppTestBase;
import com.quaretec.dulala.R;
import com.quaretec.dulala.ui.home.GoodsDetailsActivity;
import com.quaretec.dulala.ui.membercenter.LiveBroadcastActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LiveBroadcastTest extends AppTestBase {

    /** Opens the room list (nothing in the app opens it) and taps its button to show the goods popup. */
    static PopupWindow openPopup() {
        login();
        LiveBroadcastActivity a = open(LiveBroadcastActivity.class);
        a.findViewById(R.id.btn).performClick();
        // The popup is not reachable through the activity's views, so it is taken as the most
        // recent PopupWindow recorded by the shadowed application.
        PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(p.isShowing());
        waitFor("popup goods", () -> text(p.getContentView(), R.id.goodsnum).equals("全部宝贝 12"));
        return p;
    }

    static View row(PopupWindow p, int i) {
        ListView lv = (ListView) p.getContentView().findViewById(R.id.listv);
        // Passing null as convertView makes the adapter build a new row for position i; it is not
        // the row on screen, and each call returns a different view.
        return lv.getAdapter().getView(i, null, lv);
    }

    @Test
    public void listsTheFourDemoRooms() {
        LiveBroadcastActivity a = open(LiveBroadcastActivity.class);
        RecyclerView rv = list(a, R.id.live_prlv);
        assertEquals(4, rv.getAdapter().getItemCount());
        // View holders exist only once the RecyclerView has laid out its rows, so position 1 can
        // be null right after the screen opens.
        waitFor("rows", () -> rv.findViewHolderForAdapterPosition(1) != null);
        View second = rv.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("门店2", text(second, R.id.tv_name));
        assertEquals("预计直播时间未21:00:00", text(second, R.id.tv_info));
        assertEquals(View.VISIBLE, second.findViewById(R.id.img_shadow).getVisibility());
    }

    @Test
    public void popupListsLiveGoodsAndOpensDetails() {
        PopupWindow p = openPopup();
        ListView lv = (ListView) p.getContentView().findViewById(R.id.listv);
        assertEquals(10, lv.getAdapter().getCount());
        assertEquals("安心宝贝纸尿裤L码 60片", text(row(p, 2), R.id.goodsname));
        // In this popup list the click position equals the row index: row 2 opens goods id 3 with
        // type 2.
        lv.performItemClick(row(p, 2), 2, 0);
        Intent details = started(GoodsDetailsActivity.class);
        assertEquals(3, details.getIntExtra("id", 0));
        assertEquals(2, details.getIntExtra("type", 0));
    }

    @Test
    public void popupAddsToCartAndShowsTheReply() {
        PopupWindow p = openPopup();
        row(p, 0).findViewById(R.id.img_shopcart).performClick();
        waitForToast("加入购物车成功");
        assertEquals(1, cartTotal("贝乐宝婴儿配方奶粉1段 800g", 0));
    }
}
