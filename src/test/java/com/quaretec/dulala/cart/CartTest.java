/*
 * Robolectric tests of MainActivity's cart tab: its two tabs (linear_zg and linear_tg), row
 * selection with the total and the count on the checkout button, delete mode, checkout, and
 * quantity steps. Most tests read the RecyclerView prlv through row, cells and waitTitles after
 * each tap or reload. Checking out from linear_zg starts the order quote, and checking out from
 * linear_tg starts the procurement order list. The last test builds ShopingCatAdapter directly
 * with hand-made rows to check decimal totals and a row without goods.
 */
package com.quaretec.dulala.cart;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quaretec.dulala.R;
import com.quaretec.dulala.model.ShoppingCartBean;
import com.quaretec.dulala.ui.MainActivity;
import com.quaretec.dulala.ui.home.GoodsDetailsActivity;
import com.quaretec.dulala.ui.membercenter.MyProcurementOrderActivity;
import com.quaretec.dulala.ui.shoppingcart.JsOrderInfoActivity;
import com.quaretec.dulala.ui.shoppingcart.ShopingCatAdapter;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

/** K1-K5: the cart tabs, selection and totals, delete, check-out and quantities. */
public class CartTest extends CartScreens {

    /**
     * Titles of the seeded cart rows; CheckoutTest reuses DIAPERS.
     */
    static final String DIAPERS = "安心宝贝纸尿裤L码 60片";
    static final String NUTS = "小鹿坚果混合装 750g";
    static final String WIPES = "源头工厂婴儿湿巾 80抽x10包";

    static void choose(RecyclerView rv, int pos) {
        // Waits until the position has a view holder, so the tap never runs before that row is
        // laid out.
        waitFor("row " + pos, () -> rv.findViewHolderForAdapterPosition(pos) != null);
        row(rv, pos).findViewById(R.id.item_choose).performClick();
    }

    @Test
    public void listsMyCartByTab() {
        login();
        MainActivity m = cartTab();
        RecyclerView rv = list(m, R.id.prlv);
        waitTitles(rv, R.id.goods_name, DIAPERS, NUTS);
        // Each row must span the full list width.
        assertEquals(rv.getWidth(), row(rv, 0).getWidth());
        assertEquals(Arrays.asList("2", "1"), cells(rv, R.id.goods_num));
        assertEquals(Arrays.asList("¥ 79.00", "¥ 62.00"), cells(rv, R.id.goods_price));
        // Switching to linear_tg shows the purchase-cart row, and linear_zg brings back the first
        // two.
        m.findViewById(R.id.linear_tg).performClick();
        waitTitles(rv, R.id.goods_name, WIPES);
        assertEquals(Arrays.asList("5"), cells(rv, R.id.goods_num));
        m.findViewById(R.id.linear_zg).performClick();
        waitTitles(rv, R.id.goods_name, DIAPERS, NUTS);
        // A tab switch with a lost session must lead to the login screen.
        loseSession();
        m.findViewById(R.id.linear_tg).performClick();
        waitForLogin();
    }

    @Test
    public void selectRowsAndAllWithTotals() {
        login();
        MainActivity m = cartTab();
        RecyclerView rv = list(m, R.id.prlv);
        waitTitles(rv, R.id.goods_name, DIAPERS, NUTS);
        // Row 0 is 2 × 79.00 = 158.00; adding row 1 gives 158.00 + 62.00 = 220.00, and the button
        // counts the selected rows.
        choose(rv, 0);
        assertEquals("158.00", text(m, R.id.tv_zjg));
        assertEquals("结算(1)", text(m, R.id.btn_jiesuan));
        choose(rv, 1);
        assertEquals("220.00", text(m, R.id.tv_zjg));
        assertEquals("结算(2)", text(m, R.id.btn_jiesuan));
        // every row picked by hand: the header tap clears them, the next one picks all
        m.findViewById(R.id.img_choose).performClick();
        assertEquals("0.00", text(m, R.id.tv_zjg));
        assertEquals("结算(0)", text(m, R.id.btn_jiesuan));
        m.findViewById(R.id.img_choose).performClick();
        assertEquals("220.00", text(m, R.id.tv_zjg));
        assertEquals("结算(2)", text(m, R.id.btn_jiesuan));
        // another tab's rows come unselected, and so does the total
        m.findViewById(R.id.linear_tg).performClick();
        waitTitles(rv, R.id.goods_name, WIPES);
        assertEquals("0.00", text(m, R.id.tv_zjg));
        assertEquals("结算(0)", text(m, R.id.btn_jiesuan));
    }

    /** Tapping 编辑 shows the delete button and reads 完成. */
    static void deleteMode(MainActivity m) {
        m.findViewById(R.id.linear_edit).performClick();
        assertEquals("完成", text(m, R.id.edit));
        assertEquals(View.VISIBLE, m.findViewById(R.id.btn_dell).getVisibility());
    }

    @Test
    public void deleteSelectedRows() {
        login();
        MainActivity m = cartTab();
        RecyclerView rv = list(m, R.id.prlv);
        waitTitles(rv, R.id.goods_name, DIAPERS, NUTS);
        deleteMode(m);
        // Deleting with nothing chosen gives a toast; with row 0 chosen, only NUTS is left.
        m.findViewById(R.id.btn_dell).performClick();
        waitForToast("请选择删除商品");
        choose(rv, 0);
        m.findViewById(R.id.btn_dell).performClick();
        waitTitles(rv, R.id.goods_name, NUTS);
        m.findViewById(R.id.linear_edit).performClick();
        assertEquals("编辑", text(m, R.id.edit));
        assertEquals(View.VISIBLE, m.findViewById(R.id.btn_jiesuan).getVisibility());
        // Leaving the tab and coming back reloads NUTS alone, so the delete reached the server.
        m.findViewById(R.id.linear_tg).performClick();
        waitTitles(rv, R.id.goods_name, WIPES);
        m.findViewById(R.id.linear_zg).performClick();
        waitTitles(rv, R.id.goods_name, NUTS);
    }

    @Test
    public void emptyPanelHidesWhenRowsReturn() {
        login();
        MainActivity m = cartTab();
        RecyclerView rv = list(m, R.id.prlv);
        waitTitles(rv, R.id.goods_name, DIAPERS, NUTS);
        deleteMode(m);
        // In delete mode the header tap selects every row, so the delete empties the list;
        // waitTitles with no titles waits for an empty list.
        m.findViewById(R.id.img_choose).performClick();
        m.findViewById(R.id.btn_dell).performClick();
        waitTitles(rv, R.id.goods_name);
        m.findViewById(R.id.linear_zg).performClick();
        View noData = m.findViewById(R.id.no_data);
        waitFor("empty panel", () -> noData.getVisibility() == View.VISIBLE);
        // Adding goods 1 with type 2 from its details screen puts a row back, and the empty panel
        // must hide on the next load.
        GoodsDetailsActivity g = open(GoodsDetailsActivity.class, intent(GoodsDetailsActivity.class).putExtra("id", 1).putExtra("type", 2));
        waitFor("goods", () -> !text(g, R.id.tv_goods_name).isEmpty());
        g.findViewById(R.id.tv_jrgwc).performClick();
        waitForToast("加入购物车成功");
        m.findViewById(R.id.linear_zg).performClick();
        waitTitles(rv, R.id.goods_name, "贝乐宝婴儿配方奶粉1段 800g");
        assertEquals(View.GONE, noData.getVisibility());
    }

    @Test
    public void checkOutSelectedRows() {
        login();
        MainActivity m = cartTab();
        RecyclerView rv = list(m, R.id.prlv);
        waitTitles(rv, R.id.goods_name, DIAPERS, NUTS);
        // Checkout with nothing chosen gives a toast. With both rows chosen it starts the quote
        // with cart_ids "1,2" and type 2.
        m.findViewById(R.id.btn_jiesuan).performClick();
        waitForToast("请选择结算商品");
        drainStarted();
        choose(rv, 0);
        choose(rv, 1);
        m.findViewById(R.id.btn_jiesuan).performClick();
        Intent info = waitForStarted(JsOrderInfoActivity.class);
        assertEquals("1,2", info.getStringExtra("cart_ids"));
        assertEquals(2, info.getIntExtra("type", 0));
        // purchase rows become an order at once, shown under 待付款
        m.findViewById(R.id.linear_tg).performClick();
        waitTitles(rv, R.id.goods_name, WIPES);
        choose(rv, 0);
        m.findViewById(R.id.btn_jiesuan).performClick();
        // The order list is started with flag 0, and the new order's price is read from adapter
        // position 1.
        Intent orders = waitForStarted(MyProcurementOrderActivity.class);
        assertEquals(0, orders.getIntExtra("flag", -1));
        MyProcurementOrderActivity o = open(MyProcurementOrderActivity.class, orders);
        ListView lv = list(o, R.id.listv);
        waitFor("new order", () -> lv.getAdapter().getCount() > 1
                && "¥ 195.00".equals(text(lv.getAdapter().getView(1, null, lv), R.id.price)));
        m.findViewById(R.id.linear_tg).performClick();
        // The purchase tab is empty afterwards, so its checked-out row was removed.
        waitFor("empty purchase tab", () -> m.findViewById(R.id.no_data).getVisibility() == View.VISIBLE);
    }

    @Test
    public void quantityMovesBySalesUnit() {
        login();
        MainActivity m = cartTab();
        RecyclerView rv = list(m, R.id.prlv);
        waitTitles(rv, R.id.goods_name, DIAPERS, NUTS);
        // at its sales unit (2) the row goes no lower
        row(rv, 0).findViewById(R.id.jian).performClick();
        // The condition is never true, so the test idles for the full 300, giving any reply to the
        // tap time to land before the check.
        idleUntil(() -> false, 300);
        assertEquals("2", cells(rv, R.id.goods_num).get(0));
        // Plus steps by the sales unit of 2, from 2 to 4.
        row(rv, 0).findViewById(R.id.jia).performClick();
        waitFor("4", () -> "4".equals(cells(rv, R.id.goods_num).get(0)));
        // Reloading the tab shows 4 and 1, so the change was saved.
        m.findViewById(R.id.linear_zg).performClick();
        waitDone();
        waitFor("reloaded 4", () -> Arrays.asList("4", "1").equals(cells(rv, R.id.goods_num)));
        row(rv, 0).findViewById(R.id.jian).performClick();
        waitFor("2", () -> "2".equals(cells(rv, R.id.goods_num).get(0)));
        // A quantity tap with a lost session must lead to login.
        loseSession();
        row(rv, 1).findViewById(R.id.jia).performClick();
        waitForLogin();
    }

    /** Select-all over decimal prices and a row whose goods is gone: the total is a money amount of the rows with goods. */
    @Test
    public void selectAllTotalsDecimalPricesAndSkipsARowWithoutGoods() {
        // Row 7 adds 3 × 19.90 = 59.70 and row 8 adds 1 × 3.00, giving 62.70. Row 9 has no goods
        // and adds nothing to the total, yet the button reads 结算(3), so the count still includes
        // it.
        List<ShoppingCartBean.DataBean> rows = new Gson().fromJson("[{id:'7',total:3,goods:{title:'a',cost_price:'19.90',base_num:1}},"
                + "{id:'8',total:1,goods:{title:'b',cost_price:'3.00',base_num:1}},{id:'9',total:1}]",
                new TypeToken<List<ShoppingCartBean.DataBean>>() { }.getType());
        Context c = RuntimeEnvironment.getApplication();
        // The adapter writes the total and the selection count into these two TextViews.
        TextView total = new TextView(c);
        TextView button = new TextView(c);
        // as ShoppingCartFragment makes it
        new ShopingCatAdapter(c, rows, new ImageView(c), false, total, button).AllStatus(true);
        assertEquals("62.70", total.getText().toString());
        assertEquals("结算(3)", button.getText().toString());
    }
}
