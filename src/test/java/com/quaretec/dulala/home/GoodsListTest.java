/*
 * Tests the two goods list screens: TypeListActivity, opened with a category or brand id, and
 * ShareTypeListActivity. The tests sort by price, search by keyword, switch from grid to one
 * column, add to the cart by the goods' step, copy goods into the member's own store and open
 * goods pages by intent, while a lost session sends either screen to login. Server effects are
 * read back through GoodsDetailsTest.post, so each test logs in first.
 */
package com.quaretec.dulala.home;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.EditText;

import com.quaretec.dulala.AppTestBase;
import com.quaretec.dulala.R;
import com.quaretec.dulala.ui.home.GoodsDetailsActivity;
import com.quaretec.dulala.ui.home.ShareTypeListActivity;
import com.quaretec.dulala.ui.home.TypeListActivity;

import org.json.JSONArray;
import org.junit.Test;

import static com.quaretec.dulala.home.GoodsDetailsTest.post;
import static org.junit.Assert.assertEquals;

/** H16-H20: a category's goods (TypeListActivity) and the shared-source goods (ShareTypeListActivity). */
public class GoodsListTest extends AppTestBase {

    /**
     * Does not wait for rows; each caller waits for the rows it needs.
     */
    static TypeListActivity openCategory(int id) {
        return open(TypeListActivity.class, intent(TypeListActivity.class).putExtra("id", id));
    }

    static String firstTitle(RecyclerView r) {
        // Row 0 has no view holder until the list has laid it out, so null is returned and waitFor
        // lambdas can poll without failing.
        RecyclerView.ViewHolder h = r.findViewHolderForAdapterPosition(0);
        return h == null ? null : text(h.itemView, R.id.goodsname);
    }

    @Test
    public void categoryGoodsSortSearchAndOpen() {
        login();
        TypeListActivity a = openCategory(5);
        RecyclerView r = list(a, R.id.prlv);
        // Waits for both the full count of 5 and laid-out rows, since row views are read next.
        waitFor("rows", () -> r.getAdapter().getItemCount() == 5 && r.getChildCount() > 0);
        a.findViewById(R.id.linear_jg).performClick();
        waitDone();
        waitFor("cheapest first", () -> "小鹿有机米粉 225g".equals(firstTitle(r)));
        assertEquals("¥45.00", text(r.findViewHolderForAdapterPosition(0).itemView, R.id.ls_price));
        // by comment count 安心宝贝拉拉裤 would come second
        assertEquals("安心宝贝纸尿裤L码 60片", text(r.findViewHolderForAdapterPosition(1).itemView, R.id.goodsname));
        a.findViewById(R.id.linear_jg).performClick();
        waitDone();
        waitFor("dearest first", () -> "贝乐宝婴儿配方奶粉1段 800g".equals(firstTitle(r)));
        // Re-sorting reorders the same 5 goods and drops none.
        assertEquals(5, r.getAdapter().getItemCount());

        ((EditText) a.findViewById(R.id.ed_search)).setText("安心宝贝");
        a.findViewById(R.id.tv_search).performClick();
        waitDone();
        // The keyword search narrows the category to the two goods whose titles contain it.
        waitTitles(r, R.id.goodsname, "安心宝贝拉拉裤XL码 42片", "安心宝贝纸尿裤L码 60片");

        a.findViewById(R.id.img_fs).performClick();
        // GridLayoutManager extends LinearLayoutManager, so the grid must be excluded explicitly
        // to prove the switch to one column.
        waitFor("one-column rows", () -> r.getChildCount() == 2
                && r.getLayoutManager() instanceof android.support.v7.widget.LinearLayoutManager
                && !(r.getLayoutManager() instanceof android.support.v7.widget.GridLayoutManager));
        // the item's own root layout (as wide as the list) is kept
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, row(r, 1).getLayoutParams().width);
        r.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent goods = started(GoodsDetailsActivity.class);
        assertEquals(3, goods.getIntExtra("id", 0));
        // The list hands on its own type 2 along with the goods id.
        assertEquals(2, goods.getIntExtra("type", 0));
    }

    /** The brand lists open this screen with a brand id. */
    @Test
    public void brandIdListsTheBrandsGoods() {
        login();
        // The same screen takes a brand id in the id extra.
        RecyclerView r = list(openCategory(104), R.id.prlv);
        waitTitles(r, R.id.goodsname, "居家优选不粘炒锅 32cm", "居家优选收纳箱三件套");
    }

    @Test
    public void categoryCartAddsBaseNumAndCopyGoesToMyStore() throws Exception {
        login();
        TypeListActivity a = openCategory(12);
        RecyclerView r = list(a, R.id.prlv);
        waitTitles(r, R.id.goodsname, "安心宝贝拉拉裤XL码 42片", "安心宝贝纸尿裤L码 60片");
        int before = cartTotal("安心宝贝纸尿裤L码 60片", 0);
        r.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.img_shopcart).performClick();
        waitForToast("加入购物车成功");
        // This goods is added in a step of 2, not one piece.
        assertEquals(before + 2, cartTotal("安心宝贝纸尿裤L码 60片", 0));

        r.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.btn_yjtb).performClick();
        waitForToast("同步成功");
        JSONArray mine = post("store.goods.store-goods-lists", "{\"search\":{\"keyword\":\"拉拉裤\"}}")
                .getJSONObject("data").getJSONArray("data");
        // Exactly one match shows the copy landed once in the member's own store.
        assertEquals(1, mine.length());
        assertEquals("安心宝贝拉拉裤XL码 42片", mine.getJSONObject(0).getString("title"));
    }

    @Test
    public void sharedSourceGoodsListCartAndCopy() throws Exception {
        login();
        ShareTypeListActivity a = open(ShareTypeListActivity.class);
        RecyclerView r = list(a, R.id.prlv);
        waitFor("rows", () -> r.getAdapter().getItemCount() == 3 && r.getChildCount() == 3);
        ((EditText) a.findViewById(R.id.ed_search)).setText("牙刷");
        a.findViewById(R.id.tv_search).performClick();
        waitTitles(r, R.id.goodsname, "源头直供儿童牙刷 4支装");
        a.findViewById(R.id.img_fs).performClick();
        // Here the one-column layout is detected by the row's root width filling the list.
        waitFor("one-column row", () -> row(r, 0).getLayoutParams().width == ViewGroup.LayoutParams.MATCH_PARENT);
        int before = cartTotal("源头直供儿童牙刷 4支装", 1);
        r.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.img_shopcart).performClick();
        waitForToast("加入购物车成功");
        assertEquals(before + 2, cartTotal("源头直供儿童牙刷 4支装", 1));
        r.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.btn_yjtb).performClick();
        waitForToast("同步成功");
        assertEquals(1, post("store.goods.store-goods-lists", "{\"search\":{\"keyword\":\"牙刷\"}}")
                .getJSONObject("data").getJSONArray("data").length());
        r.findViewHolderForAdapterPosition(0).itemView.performClick();
        // Tapping the row body, not a button, opens the goods page for id 13.
        assertEquals(13, nextStarted().getIntExtra("id", 0));
    }

    @Test
    public void lostSessionOnListsGoesToLogin() {
        login();
        // The session is lost before either screen opens, so their first list request leads to
        // login.
        loseSession();
        openCategory(1);
        waitForLogin();
        open(ShareTypeListActivity.class);
        waitForLogin();
    }
}
