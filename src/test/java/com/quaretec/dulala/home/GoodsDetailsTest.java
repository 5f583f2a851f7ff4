/*
 * Drives the goods page through Robolectric against the shop server the tests talk to. Each test
 * logs in, opens GoodsDetailsActivity with "id" and "type" extras, then taps views and checks
 * texts, started intents, popups and dialogs. What the server recorded (footprints, favourites,
 * cart, stored goods) is read back through post, which reuses the session the app saved at login,
 * so login must run before post. The helpers used here without a definition (open, text, waitFor,
 * waitRequests, cartTotal and the like) come from AppTestBase.
 */
package com.quaretec.dulala.home;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.quaretec.dulala.AppTestBase;
import com.quaretec.dulala.R;
import com.quaretec.dulala.ui.home.BrandIntroductionActivity;
import com.quaretec.dulala.ui.home.GoodsDetailsActivity;
import com.quaretec.dulala.ui.home.MyWebViewClient;
import com.quaretec.dulala.ui.shoppingcart.JsOrderInfoActivity;
import com.quaretec.dulala.view.ImgDialog;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** H4-H13, H24: the goods page, its quantity popup and its HTML detail. */
public class GoodsDetailsTest extends AppTestBase {

    /** Opens the goods page as its callers do (extras id, type) and waits for the goods to show. */
    static GoodsDetailsActivity openGoods(int id, int type) {
        // The goods name is filled only when the goods reply has arrived, so callers can read
        // every other field right away; a goods the server lacks leaves the name empty, which is
        // why the lost-session test opens that page with open instead.
        GoodsDetailsActivity a = open(GoodsDetailsActivity.class, intent(GoodsDetailsActivity.class).putExtra("id", id).putExtra("type", type));
        waitFor("goods " + id, () -> !text(a, R.id.tv_goods_name).isEmpty());
        return a;
    }

    /** Posts a route to the shop server with the app's session and returns the reply. */
    static JSONObject post(String route, String body) throws Exception {
        // The session id the app stored at login; without a prior login the request is not made as
        // the test member.
        String session = com.quaretec.dulala.app.DllApplication.getInstance().getSpUtil().getString("sessionId");
        JSONObject b = new JSONObject(body);
        // put replaces any session_id already in the body, so callers never pass one.
        b.put("session_id", session);
        // The route travels as a query parameter on the API path appended to the base_url
        // resource; json comes from the base class and builds the request body.
        okhttp3.Request req = new okhttp3.Request.Builder()
                .url(RuntimeEnvironment.getApplication().getString(R.string.base_url) + "addons/yun_shop/api.php?route=" + route)
                .post(json(b.toString())).build();
        // try-with-resources closes the response; a reply that is not a JSON object makes the
        // JSONObject constructor throw, which fails the test.
        try (okhttp3.Response r = new okhttp3.OkHttpClient().newCall(req).execute()) {
            return new JSONObject(r.body().string());
        }
    }

    @Test
    public void viewGoodsShowsDetailSpecsContactAndLeavesFootprint() throws Exception {
        login();
        GoodsDetailsActivity a = openGoods(1, 2);
        assertEquals("贝乐宝婴儿配方奶粉1段 800g", text(a, R.id.tv_goods_name));
        assertEquals("268.00", text(a, R.id.tv_price));
        assertEquals("库存：200", text(a, R.id.tv_kc));
        assertEquals("专供商品", text(a, R.id.tv_goods_type));
        // The footprint is written by the page's own requests, so they must finish before the
        // history is read.
        waitRequests();
        JSONArray steps = post("member.member-history.index", "{}").getJSONArray("data");
        // Entry 0 of the history must be the goods just viewed.
        assertEquals(1, steps.getJSONObject(0).getInt("goods_id"));

        // The spec row swaps the detail area: the spec list shows and the HTML detail is hidden.
        a.findViewById(R.id.linear_spgg).performClick();
        ListView specs = (ListView) a.findViewById(R.id.spgg);
        assertEquals(View.VISIBLE, specs.getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.webv).getVisibility());
        assertEquals(3, specs.getAdapter().getCount());
        View row = specs.getAdapter().getView(0, null, specs);
        assertEquals("品牌", text(row, R.id.name));
        assertEquals("贝乐宝", text(row, R.id.info));

        RecyclerView contacts = (RecyclerView) a.findViewById(R.id.csrlv);
        // Waits until the contact list has laid out its single row, since its height and click are
        // checked next.
        waitFor("contact row", () -> contacts.getChildCount() == 1);
        assertEquals("客服小都", text(contacts.getChildAt(0), R.id.name));
        // The row is 44dp high, converted to pixels by the screen density (at density 2, 88 px);
        // the tolerance of 1 px absorbs rounding.
        assertEquals(44 * a.getResources().getDisplayMetrics().density, contacts.getChildAt(0).getHeight(), 1);
        contacts.getChildAt(0).performClick();
        Intent dial = nextStarted();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:4008001234", dial.getData().toString());
    }

    @Test
    public void htmlDetailIsLoadedAndLinksAreBlocked() {
        login();
        GoodsDetailsActivity a = openGoods(2, 2);
        WebView web = (WebView) a.findViewById(R.id.webv);
        ShadowWebView sw = shadowOf(web);
        // The HTML detail is loaded as data with a base URL, not by address, so the last such load
        // holds the goods' own text.
        ShadowWebView.LoadDataWithBaseURL page = sw.getLastLoadDataWithBaseURL();
        assertTrue(page.data.contains("<p>贝乐宝婴儿配方奶粉2段 800g</p>"));
        WebViewClient client = sw.getWebViewClient();
        assertTrue(client instanceof MyWebViewClient);
        // true means the client consumes the link instead of letting the WebView follow it.
        assertTrue(client.shouldOverrideUrlLoading(web, "http://127.0.0.1:18188/elsewhere"));
        // The last loaded data is still the goods detail, so the blocked link loaded nothing in
        // its place.
        assertEquals(page, sw.getLastLoadDataWithBaseURL());
    }

    @Test
    public void favouriteThenUnfavourite() throws Exception {
        login();
        GoodsDetailsActivity a = openGoods(5, 2);
        // Lets the requests the page makes on opening finish before the favourite button is
        // tapped.
        waitRequests();
        a.findViewById(R.id.img_shoucang).performClick();
        waitForToast("收藏成功");
        assertEquals(5, post("member.member-favorite.index", "{}").getJSONArray("data").getJSONObject(0).getInt("goods_id"));
        // The same button toggles: status 1 after the first tap here, 0 after the second.
        assertEquals(1, post("member.member-favorite.isFavorite", "{\"goods_id\":\"5\"}").getJSONObject("data").getInt("status"));

        a.findViewById(R.id.img_shoucang).performClick();
        waitForToast("取消收藏成功");
        assertEquals(0, post("member.member-favorite.isFavorite", "{\"goods_id\":\"5\"}").getJSONObject("data").getInt("status"));
    }

    /** Goods 7 has base_num 3: the cart button adds one step. */
    @Test
    public void addToCartSendsBaseNum() throws Exception {
        login();
        GoodsDetailsActivity a = openGoods(7, 2);
        // Reading the cart total first makes the check a difference, independent of what the cart
        // held before.
        int before = cartTotal("小鹿果蔬溶豆 20g", 0);
        a.findViewById(R.id.tv_jrgwc).performClick();
        waitForToast("加入购物车成功");
        assertEquals(before + 3, cartTotal("小鹿果蔬溶豆 20g", 0));
    }

    /** H10: the activity row shows the goods' activities, 满减 rules or the flash sale with its price. */
    @Test
    public void activityRowShowsTheGoodsActivities() {
        login();
        GoodsDetailsActivity a = openGoods(2, 2);
        a.findViewById(R.id.linear_hd).performClick();
        // The activity texts arrive from a request made after the tap, hence the wait rather than
        // a direct check.
        waitFor("满减", () -> text(a, R.id.tv_hd).equals("满减专区 满199减20 满399减50"));
        assertEquals("暂无秒杀", text(a, R.id.tv_mj2));
        GoodsDetailsActivity b = openGoods(6, 2);
        b.findViewById(R.id.linear_hd).performClick();
        waitFor("flash sale", () -> text(b, R.id.tv_hd).equals("限时秒杀"));
        assertEquals("限时秒杀", text(b, R.id.tv_mj1));
        assertEquals("秒杀价¥69.00", text(b, R.id.tv_mj2));
    }

    /** Goods 7 has base_num 3: −/+ move in steps of 3, never below 3, and the popup's cart button adds the chosen count. */
    @Test
    public void popupStepsByBaseNumAndAddsChosenQuantityToCart() throws Exception {
        login();
        GoodsDetailsActivity a = openGoods(7, 2);
        int before = cartTotal("小鹿果蔬溶豆 20g", 0);
        a.findViewById(R.id.linear_xzgg).performClick();
        // The quantity popup is not part of the activity's views; it is fetched as the
        // application's latest popup window.
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(pop.isShowing());
        View v = pop.getContentView();
        // The count starts at base_num: 3, not 1.
        assertEquals("3", text(v, R.id.shopping_goodssum));
        v.findViewById(R.id.shopping_goodssubtract).performClick();
        // "−" at the minimum leaves 3.
        assertEquals("3", text(v, R.id.shopping_goodssum));
        v.findViewById(R.id.shopping_goodsadd).performClick();
        v.findViewById(R.id.shopping_goodsadd).performClick();
        v.findViewById(R.id.shopping_goodsadd).performClick();
        // Three "+" taps from 3: 3 + 3 × 3 = 12.
        assertEquals("12", text(v, R.id.shopping_goodssum));
        v.findViewById(R.id.shopping_goodssubtract).performClick();
        // One "−" from 12 gives 9, the count the cart check expects.
        assertEquals("9", text(v, R.id.shopping_goodssum));

        v.findViewById(R.id.text_shopbus).performClick();
        // The popup's cart button closes the popup before the cart request completes.
        assertFalse(pop.isShowing());
        waitForToast("加入购物车成功");
        assertEquals(before + 9, cartTotal("小鹿果蔬溶豆 20g", 0));
        assertEquals("已添加3规格：默认", text(a, R.id.tv_xzgg));
    }

    /** Goods 7: step 3, stock 599; "+" stops at the last step within the stock. */
    @Test
    public void plusStopsAtStock() {
        login();
        GoodsDetailsActivity a = openGoods(7, 2);
        // The buy button opens the same quantity popup as the spec row.
        a.findViewById(R.id.tv_ljgm).performClick();
        View v = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // 210 taps would reach 3 + 630 = 633, past the stock of 599.
        for (int k = 0; k < 210; k++) {
            v.findViewById(R.id.shopping_goodsadd).performClick();
        }
        // 597 = 199 × 3 is the largest multiple of 3 not above 599.
        assertEquals("597", text(v, R.id.shopping_goodssum));
    }

    @Test
    public void buyNowOpensOrderWithChosenQuantity() {
        login();
        GoodsDetailsActivity a = openGoods(1, 1);
        a.findViewById(R.id.tv_ljgm).performClick();
        View v = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals("贝乐宝婴儿配方奶粉1段 800g", text(v, R.id.shopping_goodsname));
        // One "+" from the initial 1 gives 2, so goods 1 steps by one.
        v.findViewById(R.id.shopping_goodsadd).performClick();
        v.findViewById(R.id.text_buy).performClick();
        Intent order = started(JsOrderInfoActivity.class);
        assertEquals("1", order.getStringExtra("goods_id"));
        assertEquals("2", order.getStringExtra("total"));
        // The type passed to openGoods (1 here) is handed on to the order page.
        assertEquals(1, order.getIntExtra("type", 0));
    }

    /** The share URL from the server goes to the WeChat SDK, which hands it to WeChat (not installed here). */
    @Test
    public void shareToMomentsHandsServerUrlToWeChat() {
        login();
        GoodsDetailsActivity a = openGoods(1, 1);
        a.findViewById(R.id.img_share).performClick();
        // A one-slot array lets the waitFor lambda keep the intent it fetched, since a lambda
        // cannot assign a local variable.
        Intent[] wx = new Intent[1];
        // nextStarted gives null until the share request has been started, so the wait polls it.
        waitFor("WeChat request", () -> (wx[0] = nextStarted()) != null);
        assertEquals("com.tencent.mm", wx[0].getComponent().getPackageName());
        // The member id 100 in the share URL is the logged-in member's uid, the same value
        // HomeTest sees stored after login.
        assertEquals("http://127.0.0.1:18188/goods/1?share_type=1&mid=100",
                wx[0].getStringExtra("_wxwebpageobject_webpageUrl"));
        assertEquals("贝乐宝婴儿配方奶粉1段 800g", wx[0].getStringExtra("_wxobject_title"));
        assertEquals(1, wx[0].getIntExtra("_wxapi_sendmessagetowx_req_scene", -1));
        // A non-empty thumbnail shows the goods picture was downloaded and encoded.
        assertTrue(wx[0].getByteArrayExtra("_wxobject_thumbdata").length > 0);
    }

    /** A goods whose first picture the server no longer has (404) is shared without a thumbnail. */
    @Test
    public void shareWithAnUnreadablePictureHasNoThumbnail() throws Exception {
        login();
        String gone = RuntimeEnvironment.getApplication().getString(R.string.base_url) + "img/gone.png";
        // Stores a new goods in the member's store whose only picture address returns 404; result
        // 1 means the server accepted it.
        assertEquals(1, post("store.goods.store", "{\"goods\":{\"title\":\"无图商品\",\"thumb_url\":{\"0\":\"" + gone + "\"},"
                + "\"category\":{\"parentid\":\"5\",\"childid\":\"0\"},\"price\":\"10\",\"stock\":\"5\"}}").getInt("result"));
        // The new goods' id is found by searching the store for its title and taking the first hit
        // on page 1.
        int id = post("store.goods.store-goods-lists", "{\"search\":{\"keyword\":\"无图商品\"},\"page\":1}")
                .getJSONObject("data").getJSONArray("data").getJSONObject(0).getInt("id");
        GoodsDetailsActivity a = openGoods(id, 2);
        a.findViewById(R.id.img_share).performClick();
        Intent[] wx = new Intent[1];
        waitFor("WeChat request", () -> (wx[0] = nextStarted()) != null);
        assertEquals("无图商品", wx[0].getStringExtra("_wxobject_title"));
        // Without a readable picture the thumbnail extra is absent, not an empty array.
        assertNull(wx[0].getByteArrayExtra("_wxobject_thumbdata"));
    }

    @Test
    public void posterShowsInImageDialog() {
        login();
        GoodsDetailsActivity a = openGoods(1, 2);
        a.findViewById(R.id.img_erweima).performClick();
        waitFor("poster dialog", () -> ShadowDialog.getLatestDialog() instanceof ImgDialog
                && ShadowDialog.getLatestDialog().isShowing());
        Dialog d = ShadowDialog.getLatestDialog();
        // Tapping the poster image closes its dialog.
        d.findViewById(R.id.img).performClick();
        assertFalse(d.isShowing());
    }

    /** The brand row sends the goods id; the brand page shows that goods' brand and its goods. */
    @Test
    public void brandRowOpensTheGoodsBrand() {
        login();
        GoodsDetailsActivity a = openGoods(6, 2);
        a.findViewById(R.id.linear_spjj).performClick();
        // Robolectric records started activities without launching them, so the brand page is
        // opened by hand with the intent the goods page built.
        Intent it = started(BrandIntroductionActivity.class);
        BrandIntroductionActivity b = open(BrandIntroductionActivity.class, it);
        waitFor("brand", () -> "小鹿食品".equals(text(b, R.id.name)));
        assertEquals("小鹿食品只做健康零食与有机辅食。", text(b, R.id.info));
        RecyclerView rlv = list(b, R.id.prlv);
        waitTitles(rlv, R.id.name, "小鹿有机米粉 225g", "小鹿坚果混合装 750g", "小鹿果蔬溶豆 20g");
        // Position 2 holds 小鹿果蔬溶豆 20g, the goods other tests open as id 7.
        rlv.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.linear).performClick();
        Intent g = started(GoodsDetailsActivity.class);
        assertEquals(7, g.getIntExtra("id", 0));
    }

    /** Result 0 (lost session) on the goods read, on activity info, and for a goods the server does not have. */
    @Test
    public void lostSessionOrUnknownGoodsGoesToLogin() {
        login();
        GoodsDetailsActivity a = openGoods(1, 2);
        // The next request sees a lost session, so tapping the activity row must lead to login.
        loseSession();
        a.findViewById(R.id.linear_hd).performClick();
        waitForLogin();

        loseSession();
        // No "type" extra here: the page is opened as an arbitrary caller would, with the session
        // already lost.
        Intent i = intent(GoodsDetailsActivity.class).putExtra("id", 1);
        open(GoodsDetailsActivity.class, i);
        waitForLogin();

        login();
        i.putExtra("id", 999);
        // Goods 999 is unknown to the server; openGoods would wait for a name that never comes, so
        // the page is opened directly.
        GoodsDetailsActivity none = open(GoodsDetailsActivity.class, i);
        waitForLogin();
        // The name stays empty because the reply carried no goods.
        assertEquals("", text(none, R.id.tv_goods_name));
    }
}
