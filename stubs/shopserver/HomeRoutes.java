// The project's stand-in for the shop server: home page, goods, brand page, platform activities, goods search, favourites, footprints, share.
package shopserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Maps route names to handlers through ShopServer.on, and each handler reads its request through
 * Req and answers with Store.ok or Store.fail. The handlers work on the shared Store tables:
 * goods, activities, favorites, history and brands. The onSale filter decides which goods the home
 * page, brand goods and search show. Favourites and history rows are kept per uid. A repeat
 * footprint is removed and inserted again at the end, and goodsOf walks the rows backwards, so the
 * latest visit comes first.
 */
final class HomeRoutes {

    private HomeRoutes() {
    }

    static void register() {
        ShopServer.on("home.store-home.index", HomeRoutes::home);
        ShopServer.on("activity.activity.getActivity", HomeRoutes::activities);
        ShopServer.on("activity.activity.getActivityByid", HomeRoutes::activityById);
        ShopServer.on("activity.activity.getActivityBygoods", HomeRoutes::activitiesOfGoods);
        ShopServer.on("goods.goods.get-goods", HomeRoutes::goodsDetail);
        ShopServer.on("member.member-favorite.isFavorite", HomeRoutes::isFavorite);
        ShopServer.on("member.member-favorite.store", HomeRoutes::addFavorite);
        ShopServer.on("member.member-favorite.destroy", HomeRoutes::removeFavorite);
        ShopServer.on("member.member-favorite.index", r -> goodsOf(r, "favorites"));
        ShopServer.on("member.member-history.store", HomeRoutes::addHistory);
        ShopServer.on("member.member-history.index", r -> goodsOf(r, "history"));
        ShopServer.on("goods.goods-poster.generate-goods-poster", HomeRoutes::poster);
        ShopServer.on("site.app-wx-share.index", HomeRoutes::share);
        ShopServer.on("goods.brand.get-brand-detail", HomeRoutes::brandDetail);
        ShopServer.on("goods.brand.get-brand-goods", HomeRoutes::brandGoods);
        ShopServer.on("goods.goods.search-goods", r -> search(r, false));
        ShopServer.on("goods.goods.get-share-goods-list", r -> search(r, true));
    }

    // ---- goods views ----

    /** Platform goods on the shelf (not points goods). */
    static boolean onSale(JsonObject g) {
        return Store.i(g, "store_id") == 0 && Store.i(g, "status") == 1 && Store.i(g, "is_point") == 0;
    }

    static JsonObject tile(JsonObject g) {
        return Store.obj("id", Store.i(g, "id"), "thumb", Store.s(g, "thumb"), "title", Store.s(g, "title"),
                "cost_price", Store.s(g, "cost_price"));
    }

    static JsonObject listItem(JsonObject g) {
        return Store.obj("goods_id", Store.i(g, "id"), "thumb", Store.s(g, "thumb"), "title", Store.s(g, "title"),
                "price", Store.s(g, "price"), "cost_price", Store.s(g, "cost_price"), "base_num", Store.i(g, "base_num"));
    }

    static JsonObject home(Req r) {
        List<JsonObject> all = Store.where("goods", HomeRoutes::onSale);
        JsonObject cfg = Store.db.getAsJsonObject("home");
        List<JsonObject> newest = new ArrayList<>(all);
        newest.sort(Comparator.comparing((JsonObject g) -> Store.s(g, "created_at")).reversed()
                .thenComparing(g -> -Store.i(g, "id")));
        List<JsonObject> hot = new ArrayList<>(all);
        hot.sort(Comparator.comparingInt((JsonObject g) -> -Store.i(g, "show_sales")));
        JsonArray newGoods = new JsonArray();
        JsonArray hotGoods = new JsonArray();
        JsonArray recommend = new JsonArray();
        for (int k = 0; k < newest.size() && k < 6; k++) {
            newGoods.add(tile(newest.get(k)));
        }
        for (int k = 0; k < hot.size() && k < 6; k++) {
            hotGoods.add(tile(hot.get(k)));
        }
        for (JsonObject g : all) {
            if (Store.b(g, "recommend")) {
                JsonObject t = tile(g);
                t.addProperty("market_price", Store.s(g, "market_price"));
                recommend.add(t);
            }
        }
        return Store.ok(Store.obj("banner", cfg.get("banner"), "pic1", cfg.get("pic1"), "pic2", cfg.get("pic2"),
                "newGoods", newGoods, "hotGoods", hotGoods, "recommandGood", recommend));
    }

    // ---- platform activities ----

    static boolean running(JsonObject a) {
        long now = Store.nowSec();
        return Store.i(a, "stime") <= now && now < Store.d(a, "endtime");
    }

    /** The flash-sale entry selling this goods now, or null. */
    static JsonObject flashEntry(int goodsId) {
        for (JsonObject a : Store.rows("activities")) {
            if (Store.i(a, "type") == 3 && running(a)) {
                for (JsonElement e : a.getAsJsonArray("goods")) {
                    JsonObject g = e.getAsJsonObject();
                    if (Store.i(g, "goods_id") == goodsId && Store.d(g, "start") <= Store.nowSec()
                            && Store.i(g, "sold") < Store.i(g, "total")) {
                        return g;
                    }
                }
            }
        }
        return null;
    }

    /** The activities of a type that have not ended; one for a member level is listed to members of that level only. */
    static JsonObject activities(Req r) {
        int type = r.i("activity_type");
        long now = Store.nowSec();
        JsonArray list = new JsonArray();
        for (JsonObject a : Store.rows("activities")) {
            if (Store.i(a, "type") != type || Store.d(a, "endtime") <= now
                    || a.has("level_name") && !Store.s(a, "level_name").equals(Store.s(r.me, "level_name"))) {
                continue;
            }
            JsonArray goods = new JsonArray();
            for (JsonElement e : a.getAsJsonArray("goods")) {
                JsonObject ag = e.getAsJsonObject();
                JsonObject g = Store.goods(Store.i(ag, "goods_id"));
                if (g == null) {
                    continue;
                }
                goods.add(Store.obj("id", Store.i(g, "id"), "thumb", Store.s(g, "thumb"), "title", Store.s(g, "title"),
                        "cost_price", Store.s(g, "cost_price"), "market_price", Store.s(g, "market_price"),
                        "price", ag.has("price") ? Store.s(ag, "price") : Store.s(g, "price")));
            }
            list.add(Store.obj("flag", now < Store.d(a, "stime") ? 1 : 2,
                    "stime", a.get("stime"), "endtime", a.get("endtime"), "nowtime", now,
                    "bannerUrl", Store.s(a, "bannerUrl"),
                    "rule", a.has("rule") ? a.get("rule").toString() : "[]",
                    "activity_goods", goods));
        }
        return Store.ok(list);
    }

    static JsonObject activityById(Req r) {
        JsonObject a = Store.byId("activities", r.i("id"));
        if (a == null) {
            return Store.fail("活动不存在");
        }
        boolean on = running(a);
        JsonArray list = new JsonArray();
        for (JsonElement e : a.getAsJsonArray("goods")) {
            JsonObject ag = e.getAsJsonObject();
            JsonObject g = Store.goods(Store.i(ag, "goods_id"));
            if (g == null) {
                continue;
            }
            int sold = Store.i(ag, "sold");
            int total = Math.max(1, Store.i(ag, "total"));
            list.add(Store.obj("good_id", Store.i(g, "id"),
                    "status", on && Store.d(ag, "start") <= Store.nowSec() ? 100 : 0,
                    "imageUrl", Store.s(g, "thumb"), "commodityTitle", Store.s(g, "title"),
                    "price", ag.has("price") ? Store.s(ag, "price") : Store.s(g, "price"),
                    "numaActive", sold, "numaActivities", total,
                    "percentage", String.valueOf(sold)));
        }
        return Store.ok(Store.obj("goodslist", list));
    }

    static JsonObject activitiesOfGoods(Req r) {
        int goodsId = r.i("id");
        JsonArray list = new JsonArray();
        for (JsonObject a : Store.rows("activities")) {
            for (JsonElement e : a.getAsJsonArray("goods")) {
                if (Store.i(e.getAsJsonObject(), "goods_id") == goodsId) {
                    list.add(Store.obj("id", Store.i(a, "id"), "type", Store.i(a, "type"), "name", Store.s(a, "name"),
                            "rule", a.has("rule") ? a.get("rule").toString() : "[]",
                            "price", Store.s(e.getAsJsonObject(), "price")));
                    break;
                }
            }
        }
        return Store.ok(list);
    }

    // ---- goods detail ----

    static JsonObject goodsDetail(Req r) {
        JsonObject g = Store.goods(r.i("id"));
        if (g == null) {
            return Store.fail("商品不存在");
        }
        return Store.ok(Store.obj("id", Store.i(g, "id"), "is_point", Store.i(g, "is_point"),
                "thumb_url", g.get("thumb_url"), "thumb", Store.s(g, "thumb"), "title", Store.s(g, "title"),
                "price", Store.s(g, "price"), "market_price", Store.s(g, "market_price"),
                "stock", Store.i(g, "stock"),
                "show_sales", Store.s(g, "show_sales"), "content", Store.s(g, "content"),
                "has_many_params", g.get("params"), "contact", g.get("contact"),
                "base_num", Math.max(1, Store.i(g, "base_num")), "sku", Store.s(g, "sku")));
    }

    // ---- favourites, footprints ----

    static JsonObject findFavorite(int uid, int goodsId) {
        return Store.first("favorites", f -> Store.i(f, "uid") == uid && Store.i(f, "goods_id") == goodsId);
    }

    static JsonObject isFavorite(Req r) {
        return Store.ok(Store.obj("status", findFavorite(r.uid(), r.i("goods_id")) != null ? 1 : 0));
    }

    static JsonObject addFavorite(Req r) {
        if (Store.goods(r.i("goods_id")) == null) {
            return Store.fail("商品不存在");
        }
        if (findFavorite(r.uid(), r.i("goods_id")) == null) {
            Store.insert("favorites", Store.obj("uid", r.uid(), "goods_id", r.i("goods_id"), "created_at", Store.now()));
        }
        return Store.ok("收藏成功", null);
    }

    static JsonObject removeFavorite(Req r) {
        JsonObject f = findFavorite(r.uid(), r.i("goods_id"));
        if (f != null) {
            Store.remove("favorites", f);
        }
        return Store.ok("取消收藏成功", null);
    }

    /** The goods of my rows in the favourites or history table, newest first. */
    static JsonObject goodsOf(Req r, String table) {
        JsonArray list = new JsonArray();
        List<JsonObject> mine = Store.where(table, f -> Store.i(f, "uid") == r.uid());
        for (int k = mine.size() - 1; k >= 0; k--) {
            JsonObject g = Store.goods(Store.i(mine.get(k), "goods_id"));
            if (g != null) {
                list.add(Store.obj("goods_id", Store.i(g, "id"), "goods", Store.obj("thumb", Store.s(g, "thumb"),
                        "title", Store.s(g, "title"), "price", Store.s(g, "price"))));
            }
        }
        return Store.ok(list);
    }

    static JsonObject addHistory(Req r) {
        int goodsId = r.i("goods_id");
        if (Store.goods(goodsId) == null) {
            return Store.fail("商品不存在");
        }
        JsonObject old = Store.first("history", h -> Store.i(h, "uid") == r.uid() && Store.i(h, "goods_id") == goodsId);
        if (old != null) {
            Store.remove("history", old);
        }
        Store.insert("history", Store.obj("id", Store.nextId("history"), "uid", r.uid(), "goods_id", goodsId,
                "created_at", Store.now()));
        return Store.ok(null);
    }

    // ---- share ----

    static JsonObject poster(Req r) {
        JsonObject g = Store.goods(r.i("id"));
        if (g == null) {
            return Store.fail("商品不存在");
        }
        return Store.ok(Store.img("poster_" + Store.i(g, "id") + ".png"));
    }

    static JsonObject share(Req r) {
        JsonObject g = Store.goods(r.i("goods_id"));
        if (g == null) {
            return Store.fail("商品不存在");
        }
        return Store.ok(Store.obj("url", Store.base + "/goods/" + Store.i(g, "id") + "?share_type=" + r.i("share_type")
                + "&mid=" + r.uid()));
    }

    // ---- brand page (its id is a goods id) ----

    static JsonObject brandOfGoods(int goodsId) {
        JsonObject g = Store.goods(goodsId);
        return g == null ? null : Store.byId("brands", Store.i(g, "brand_id"));
    }

    static JsonObject brandDetail(Req r) {
        JsonObject b = brandOfGoods(r.i("id"));
        if (b == null) {
            return Store.fail("品牌不存在");
        }
        return Store.ok(Store.obj("logo", Store.s(b, "logo"), "name", Store.s(b, "name"),
                "desc", Store.s(b, "desc")));
    }

    static JsonObject brandGoods(Req r) {
        JsonObject b = brandOfGoods(r.i("id"));
        if (b == null) {
            return Store.fail("品牌不存在");
        }
        int brandId = Store.i(b, "id");
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject g : Store.rows("goods")) {
            if (onSale(g) && Store.i(g, "brand_id") == brandId) {
                list.add(Store.obj("id", Store.i(g, "id"), "thumb", Store.s(g, "thumb"), "title", Store.s(g, "title"),
                        "cost_price", Store.s(g, "cost_price"), "market_price", Store.s(g, "market_price")));
            }
        }
        return Store.ok(Store.obj("goods", Store.page(list, r.page(), 20)));
    }

    // ---- goods search ----

    static JsonObject search(Req r, boolean shared) {
        JsonObject s = r.o("search");
        String keyword = Store.s(s, "keyword").trim();
        String category = Store.s(s, "category").trim();
        boolean anyCategory = category.isEmpty() || Store.num(category) <= 0 || Store.num(category) == 65535;
        int cat = (int) Store.num(category);
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject g : Store.rows("goods")) {
            if (!onSale(g) || (Store.i(g, "is_share") == 1) != shared) {
                continue;
            }
            if (!keyword.isEmpty() && !Store.s(g, "title").contains(keyword)) {
                continue;
            }
            if (!anyCategory && Store.i(g, "parentid") != cat && Store.i(g, "childid") != cat
                    && Store.i(g, "brand_id") != cat) {
                continue;
            }
            found.add(g);
        }
        String field = r.s("order_field");
        if ("comment_num".equals(field) || "show_sales".equals(field) || "price".equals(field)) {
            Comparator<JsonObject> c = Comparator.comparingDouble(g -> Store.d(g, field));
            found.sort("desc".equals(r.s("order_by")) ? c.reversed() : c);
        }
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject g : found) {
            items.add(listItem(g));
        }
        return Store.ok(Store.page(items, r.page(), 10));
    }
}
