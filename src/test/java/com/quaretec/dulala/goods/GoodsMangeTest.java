/*
 * Drives the store's goods list: category, brand and keyword filters, the shelf toggle, delete,
 * the paged import, and the refusals for a member without a store and for a lost session. openList
 * logs in, opens the list and waits for the four known titles in order, leaving the screen and its
 * RecyclerView in fields for the test. search types a keyword and taps the search icon; an empty
 * keyword reloads the full list, which the shelf and delete tests use to check what the server
 * kept. Choosing one filter resets the others' button text.
 */
package com.quaretec.dulala.goods;

import android.support.v7.widget.RecyclerView;

import com.quaretec.dulala.R;
import com.quaretec.dulala.ui.membercenter.GoodsMangeActivity;

import org.junit.Test;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;

/** G1-G4: the store's goods list with its filters, the shelf toggle, delete and import. */
public class GoodsMangeTest extends GoodsScreens {

    static final String MILK = "贝乐宝婴儿配方奶粉1段 800g";
    static final String NUTS = "小鹿坚果混合装 750g";
    static final String BOWL = "店长推荐·宝宝辅食碗";
    static final String BUNS = "店内自制·宝宝小馒头";

    GoodsMangeActivity a;
    RecyclerView rv;

    /**
     * Every test that uses a or rv calls this first, since the fields are set only here.
     */
    void openList() {
        login();
        a = open(GoodsMangeActivity.class);
        rv = list(a, R.id.prlv);
        waitTitles(rv, R.id.goodsname, MILK, NUTS, BOWL, BUNS);
    }

    void search(String keyword) {
        type(a, R.id.ed_search, keyword);
        a.findViewById(R.id.img_search).performClick();
    }

    @Test
    public void listFiltersByCategoryBrandAndKeyword() {
        openList();
        assertEquals(rv.getWidth(), row(rv, 0).getWidth());
        // The fourth goods starts off the shelf.
        assertEquals(Arrays.asList("已下架"), cells(rv, R.id.xjsp).subList(3, 4));
        // the filter dialog reads the categories and brands that the screen loads beside the list
        waitRequests();
        a.findViewById(R.id.btn_type).performClick();
        assertEquals(Arrays.asList("母婴用品", "食品饮料", "美妆个护", "家居日用"), dialogNames());
        // Confirming with nothing picked is refused with the choose-an-item toast and leaves the
        // list unchanged.
        pickInDialog(null);
        waitForToast("请选择具体条目");
        pickInDialog("食品饮料");
        waitTitles(rv, R.id.goodsname, NUTS, BUNS);
        assertEquals("食品饮料", text(a, R.id.btn_type));

        a.findViewById(R.id.btn_brand).performClick();
        pickInDialog("安心宝贝");
        waitTitles(rv, R.id.goodsname, BOWL);
        // Picking a brand resets the category button to its placeholder, and a keyword search
        // below resets the brand button.
        assertEquals("请选择分类", text(a, R.id.btn_type));

        search("小馒头");
        waitTitles(rv, R.id.goodsname, BUNS);
        assertEquals("请选择品牌", text(a, R.id.btn_brand));
    }

    @Test
    public void shelfToggleTakesGoodsOffAndBackOn() {
        openList();
        row(rv, 0).findViewById(R.id.xjsp).performClick();
        waitForToast("下架成功");
        // The button text changes as soon as the toast shows; the reload that follows checks the
        // status label.
        assertEquals("上架商品", text(row(rv, 0), R.id.xjsp));
        search("");
        waitFor("re-read off shelf", () -> "已下架".equals(cells(rv, R.id.xjsp).get(0)));

        row(rv, 0).findViewById(R.id.xjsp).performClick();
        waitForToast("上架成功");
        search("");
        waitFor("re-read on shelf", () -> "出售中".equals(cells(rv, R.id.xjsp).get(0)));
    }

    @Test
    public void deleteRemovesGoods() {
        openList();
        // Row 3 is the last goods; it leaves the list at once and stays gone after the full
        // reload.
        row(rv, 3).findViewById(R.id.delete).performClick();
        waitForToast("删除成功");
        waitTitles(rv, R.id.goodsname, MILK, NUTS, BOWL);
        search("");
        waitDone();
        settle();
        waitTitles(rv, R.id.goodsname, MILK, NUTS, BOWL);
    }

    @Test
    public void importAllReloadsThePagedListAndKeepsBrands() {
        openList();
        a.findViewById(R.id.btn_import).performClick();
        // Importing reloads a first page of 10 rows; scrolling to the last and pulling loads the
        // next page for 16 in all.
        waitFor("page 1 of the imported list", () -> rv.getAdapter().getItemCount() == 10);
        rv.scrollToPosition(9);
        pull(a.findViewById(R.id.prlv), false);
        waitFor("page 2", () -> rv.getAdapter().getItemCount() == 16);

        a.findViewById(R.id.btn_brand).performClick();
        // The brand list is still usable after the import reload.
        assertEquals(Arrays.asList("贝乐宝", "小鹿食品", "花语美妆", "居家优选", "安心宝贝"), dialogNames());
    }

    @Test
    public void filterTapsBeforeTheListsComeDoNothing() {
        login();
        // Both filter buttons are tapped before the lists arrive; the later brand tap shows the
        // dialog with the first brand.
        a = tapBeforeReplies(GoodsMangeActivity.class, intent(GoodsMangeActivity.class), R.id.btn_type, R.id.btn_brand);
        a.findViewById(R.id.btn_brand).performClick();
        assertEquals("贝乐宝", dialogNames().get(0));
    }

    @Test
    public void memberWithoutAStoreSeesTheRefusalAndTheProgressCloses() {
        // This account has no store, so the list load is refused and the progress must still
        // close.
        login("13800000002", OWNER_PASSWORD);
        open(GoodsMangeActivity.class);
        waitForToast("您还没有门店");
        waitDone();
    }

    @Test
    public void lostSessionGoesToLogin() {
        login();
        // The session is dropped before opening, so the list load ends on login.
        loseSession();
        open(GoodsMangeActivity.class);
        waitForLogin();
    }
}
