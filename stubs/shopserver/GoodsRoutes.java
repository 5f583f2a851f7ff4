// The project's stand-in for the shop server: the store's goods management (list, shelf, delete, copy, add/edit, image upload) and the activities a store joins.
package shopserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class GoodsRoutes {

    private GoodsRoutes() {
    }

    static void register() {
        ShopServer.on("store.goods.store-goods-lists", GoodsRoutes::list);
        ShopServer.on("store.goods.get-parent-cate", GoodsRoutes::parentCategories);
        ShopServer.on("store.goods.get-child-cate", GoodsRoutes::childCategories);
        ShopServer.on("store.goods.get-brand", GoodsRoutes::brands);
        ShopServer.on("store.goods.set-status-property", GoodsRoutes::shelf);
        ShopServer.on("store.goods.delete-goods", GoodsRoutes::delete);
        ShopServer.on("store.goods.copy-goods", GoodsRoutes::copy);
        ShopServer.on("store.goods.copy-all-goods", GoodsRoutes::copyAll);
        ShopServer.on("store.goods.store", GoodsRoutes::save);
        ShopServer.on("store.goods.get-goods", GoodsRoutes::info);
        ShopServer.on("plugin.store-cashier.frontend.store.store.upload", GoodsRoutes::upload);
        ShopServer.on("activity.new_activity.getActivitys", GoodsRoutes::joinable);
        ShopServer.on("activity.new_activity.applyFor", GoodsRoutes::applyFor);
        ShopServer.on("activity.new_activity.saveActivity", GoodsRoutes::saveActivity);
    }

    /** A goods item of my store, or null. */
    static JsonObject storeGoods(Req r, int id) {
        JsonObject g = Store.goods(id);
        int storeId = Store.ownStoreId(r.me);
        return g != null && storeId > 0 && Store.i(g, "store_id") == storeId ? g : null;
    }

    // ---- list and pickers ----

    static JsonObject list(Req r) {
        int storeId = Store.ownStoreId(r.me);
        if (storeId < 0) {
            return Store.fail(Store.NO_STORE);
        }
        JsonObject s = r.o("search");
        String keyword = Store.s(s, "keyword").trim();
        int category = (int) Store.num(Store.s(s, "category"));
        int brand = (int) Store.num(Store.s(s, "brand_id"));
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject g : Store.rows("goods")) {
            if (Store.i(g, "store_id") != storeId
                    || (!keyword.isEmpty() && !Store.s(g, "title").contains(keyword))
                    || (category > 0 && Store.i(g, "parentid") != category && Store.i(g, "childid") != category)
                    || (brand > 0 && Store.i(g, "brand_id") != brand)) {
                continue;
            }
            int status = Store.i(g, "status");
            items.add(Store.obj("id", Store.i(g, "id"), "goods_id", Store.i(g, "id"), "thumb", Store.s(g, "thumb"),
                    "title", Store.s(g, "title"), "salenum", Store.s(g, "show_sales"), "stock", Store.s(g, "stock"),
                    "market_price", Store.s(g, "market_price"), "price", Store.s(g, "price"),
                    "status_text", status == 1 ? "出售中" : "已下架", "status", status, "canedit", Store.i(g, "canedit")));
        }
        return Store.ok(Store.page(items, r.page(), 10));
    }

    static JsonObject parentCategories(Req r) {
        JsonArray list = new JsonArray();
        for (JsonObject c : Store.rows("categories")) {
            if (Store.i(c, "parent_id") == 0) {
                list.add(Store.obj("id", String.valueOf(Store.i(c, "id")), "name", Store.s(c, "name")));
            }
        }
        return Store.ok(list);
    }

    static JsonObject childCategories(Req r) {
        int parent = r.i("parent_id");
        if (Store.byId("categories", parent) == null) {
            return Store.fail("请先选择一级分类");
        }
        JsonArray list = new JsonArray();
        for (JsonObject c : Store.rows("categories")) {
            if (Store.i(c, "parent_id") == parent) {
                list.add(Store.obj("id", String.valueOf(Store.i(c, "id")), "name", Store.s(c, "name")));
            }
        }
        return Store.ok(list);
    }

    static JsonObject brands(Req r) {
        JsonArray list = new JsonArray();
        for (JsonObject b : Store.rows("brands")) {
            list.add(Store.obj("id", String.valueOf(Store.i(b, "id")), "name", Store.s(b, "name")));
        }
        return Store.ok(list);
    }

    // ---- shelf, delete, copy ----

    static JsonObject shelf(Req r) {
        JsonObject g = storeGoods(r, r.i("id"));
        if (g == null) {
            return Store.fail("商品不存在");
        }
        String want = r.s("data").trim();
        if (!"0".equals(want) && !"1".equals(want)) {
            return Store.fail("请选择上架或下架");
        }
        int status = Integer.parseInt(want);
        if (status == 1 && Store.i(g, "stock") <= 0) {
            return Store.fail("库存为0，不能上架");
        }
        g.addProperty("status", status);
        return Store.ok(status == 1 ? "上架成功" : "下架成功", null);
    }

    static JsonObject delete(Req r) {
        JsonObject g = storeGoods(r, r.i("id"));
        if (g == null) {
            return Store.fail("商品不存在");
        }
        Store.remove("goods", g);
        return Store.ok("删除成功", null);
    }

    static JsonObject copyOf(JsonObject src, int storeId) {
        JsonObject g = src.deepCopy();
        g.addProperty("id", Store.nextId("goods"));
        g.addProperty("store_id", storeId);
        g.addProperty("source_id", Store.i(src, "id"));
        g.addProperty("canedit", 0);
        g.addProperty("show_sales", 0);
        g.addProperty("comment_num", 0);
        g.addProperty("status", 1);
        g.addProperty("recommend", false);
        g.addProperty("created_at", Store.now());
        Store.table("goods").add(g);
        return g;
    }

    static boolean copied(int storeId, int sourceId) {
        return Store.first("goods", o -> Store.i(o, "store_id") == storeId && Store.i(o, "source_id") == sourceId) != null;
    }

    static JsonObject copy(Req r) {
        int storeId = Store.ownStoreId(r.me);
        if (storeId < 0) {
            return Store.fail(Store.NO_STORE);
        }
        JsonObject src = Store.goods(r.i("id"));
        if (src == null || Store.i(src, "store_id") != 0 || Store.i(src, "status") != 1) {
            return Store.fail("商品不存在");
        }
        if (copied(storeId, Store.i(src, "id"))) {
            return Store.fail("该商品已在您的门店中");
        }
        copyOf(src, storeId);
        return Store.ok("同步成功", null);
    }

    static JsonObject copyAll(Req r) {
        int storeId = Store.ownStoreId(r.me);
        if (storeId < 0) {
            return Store.fail(Store.NO_STORE);
        }
        JsonArray added = new JsonArray();
        for (JsonObject src : Store.rows("goods")) {
            if (HomeRoutes.onSale(src) && !copied(storeId, Store.i(src, "id"))) {
                JsonObject g = copyOf(src, storeId);
                added.add(Store.obj("id", String.valueOf(Store.i(g, "id")), "name", Store.s(g, "title")));
            }
        }
        return Store.ok(added.size() == 0 ? "没有可导入的商品" : "成功导入" + added.size() + "件商品", added);
    }

    // ---- add / edit ----

    static List<String> urls(JsonElement e) {
        List<String> list = new ArrayList<>();
        if (e == null || e.isJsonNull()) {
            return list;
        }
        if (e.isJsonPrimitive()) {
            JsonObject o = Req.asObject(e);
            if (o != null) {
                return urls(o);
            }
            if (!e.getAsString().trim().isEmpty()) {
                list.add(e.getAsString().trim());
            }
            return list;
        }
        if (e.isJsonArray()) {
            for (JsonElement x : e.getAsJsonArray()) {
                list.addAll(urls(x.isJsonObject() && x.getAsJsonObject().has("url") ? x.getAsJsonObject().get("url") : x));
            }
            return list;
        }
        for (Map.Entry<String, JsonElement> x : e.getAsJsonObject().entrySet()) {
            list.addAll(urls(x.getValue()));
        }
        return list;
    }

    static JsonObject save(Req r) {
        int storeId = Store.ownStoreId(r.me);
        if (storeId < 0) {
            return Store.fail(Store.NO_STORE);
        }
        JsonObject in = r.o("goods");
        if (in == null) {
            return Store.fail("缺少商品信息");
        }
        JsonObject g = null;
        String id = Store.s(in, "id").trim();
        if (!id.isEmpty() && Store.num(id) > 0) {
            g = storeGoods(r, (int) Store.num(id));
            if (g == null) {
                return Store.fail("商品不存在");
            }
            if (Store.i(g, "canedit") != 1) {
                return Store.fail("同步的平台商品不能编辑");
            }
        }
        String title = Store.s(in, "title").trim();
        List<String> thumbs = urls(in.get("thumb_url"));
        List<String> details = urls(in.get("content_temp"));
        JsonObject cat = Req.asObject(in.get("category"));
        int parent = (int) Store.num(Store.s(cat, "parentid"));
        int child = (int) Store.num(Store.s(cat, "childid"));
        String brandId = Store.s(in, "brand_id").trim();
        String dispatch = Store.s(Req.asObject(in.get("dispatch")), "dispatch_price").trim();
        if (title.isEmpty()) {
            return Store.fail("请填写商品名称");
        }
        if (thumbs.isEmpty()) {
            return Store.fail("请上传商品图片");
        }
        JsonObject pc = Store.byId("categories", parent);
        if (pc == null || Store.i(pc, "parent_id") != 0) {
            return Store.fail("请选择商品分类");
        }
        JsonObject cc = Store.byId("categories", child);
        if (child != 0 && (cc == null || Store.i(cc, "parent_id") != parent)) {
            return Store.fail("请选择正确的二级分类");
        }
        if (!brandId.isEmpty() && Store.num(brandId) > 0 && Store.byId("brands", (int) Store.num(brandId)) == null) {
            return Store.fail("品牌不存在");
        }
        for (String k : new String[]{"price", "cost_price", "market_price"}) {
            String v = Store.s(in, k).trim();
            if ("price".equals(k) ? !Store.isNum(v) || Store.num(v) <= 0 : !v.isEmpty() && (!Store.isNum(v) || Store.num(v) < 0)) {
                return Store.fail("请填写正确的价格");
            }
        }
        String stock = Store.s(in, "stock").trim();
        if (!stock.matches("\\d+")) {
            return Store.fail("请填写正确的库存");
        }
        if (!dispatch.isEmpty() && (!Store.isNum(dispatch) || Store.num(dispatch) < 0)) {
            return Store.fail("请填写正确的运费");
        }
        boolean added = g == null;
        if (added) {
            g = Store.obj("id", Store.nextId("goods"), "store_id", storeId, "show_sales", 0, "comment_num", 0, "base_num", 1,
                    "is_point", 0, "point", 0, "status", 1, "source_id", 0, "sku", "规格：默认", "recommend", false,
                    "created_at", Store.now(), "canedit", 1, "extract", "0",
                    "params", Store.el(new ArrayList<>()), "contact", Store.el(java.util.Collections.singletonList(
                            Store.obj("name", Store.s(Store.ownStore(r.me), "name"), "tel", Store.s(r.me, "mobile")))));
            Store.table("goods").add(g);
        }
        StringBuilder html = new StringBuilder("<p>" + title + "</p>");
        for (String u : details) {
            html.append("<p><img src=\"").append(u).append("\"/></p>");
        }
        g.addProperty("title", title);
        g.addProperty("thumb", thumbs.get(0));
        g.add("thumb_url", Store.el(thumbs));
        g.add("content_images", Store.el(details));
        g.addProperty("content", html.toString());
        g.addProperty("brand_id", (int) Store.num(brandId));
        g.addProperty("parentid", parent);
        g.addProperty("childid", child);
        g.addProperty("price", Store.money(Store.num(Store.s(in, "price"))));
        g.addProperty("cost_price", Store.money(Store.num(Store.s(in, "cost_price"))));
        g.addProperty("market_price", Store.money(Store.num(Store.s(in, "market_price"))));
        g.addProperty("stock", Integer.parseInt(stock));
        g.addProperty("dispatch_price", Store.money(Store.num(dispatch)));
        g.addProperty("is_share", Store.i(in, "is_share") == 1 ? 1 : 0);
        g.addProperty("product_sn", Store.s(in, "product_sn").trim());
        return Store.ok(added ? "添加成功" : "修改成功", null);
    }

    static List<String> detailImages(JsonObject g) {
        if (g.has("content_images")) {
            return urls(g.get("content_images"));
        }
        List<String> list = new ArrayList<>();
        Matcher m = Pattern.compile("src=\"([^\"]+)\"").matcher(Store.s(g, "content"));
        while (m.find()) {
            list.add(m.group(1));
        }
        return list;
    }

    static JsonArray urlList(List<String> urls) {
        JsonArray a = new JsonArray();
        for (String u : urls) {
            a.add(Store.obj("url", u));
        }
        return a;
    }

    static JsonObject info(Req r) {
        JsonObject g = storeGoods(r, r.i("goods_id"));
        if (g == null) {
            return Store.fail("商品不存在");
        }
        JsonObject pc = Store.byId("categories", Store.i(g, "parentid"));
        JsonObject cc = Store.byId("categories", Store.i(g, "childid"));
        JsonObject b = Store.byId("brands", Store.i(g, "brand_id"));
        return Store.ok(Store.obj("thumb_url", urlList(urls(g.get("thumb_url"))), "content_temp", urlList(detailImages(g)),
                "parentname", Store.s(pc, "name"), "childname", Store.s(cc, "name"), "brandname", Store.s(b, "name"),
                "dispatch_price", Store.s(g, "dispatch_price"), "cost_price", Store.s(g, "cost_price"),
                "market_price", Store.s(g, "market_price"), "price", Store.s(g, "price"), "stock", Store.s(g, "stock"),
                "title", Store.s(g, "title"), "product_sn", Store.s(g, "product_sn"),
                "category", Store.obj("parentid", String.valueOf(Store.i(g, "parentid")), "childid", String.valueOf(Store.i(g, "childid"))),
                "brand_id", String.valueOf(Store.i(g, "brand_id")), "is_share", String.valueOf(Store.i(g, "is_share"))));
    }

    static JsonObject upload(Req r) {
        if (r.file == null || r.file.length == 0) {
            return Store.fail("请选择图片");
        }
        String type = Images.sniff(r.file);
        if (type == null) {
            return Store.fail("请上传图片文件");
        }
        return Store.ok("上传成功", Store.obj("img", Store.img(Images.upload(r.file, type))));
    }

    // ---- activities a store joins ----

    static JsonObject joinable(Req r) {
        JsonArray list = new JsonArray();
        for (JsonObject a : Store.rows("join_activities")) {
            list.add(Store.obj("id", Store.i(a, "id"), "title", Store.s(a, "title"), "introduction", Store.s(a, "introduction"),
                    "type", Store.i(a, "type")));
        }
        return Store.ok(list);
    }

    static JsonObject applyFor(Req r) {
        JsonObject st = Store.ownStore(r.me);
        if (st == null) {
            return Store.fail(Store.NO_STORE);
        }
        JsonObject a = Store.first("join_activities", o -> Store.i(o, "type") == 5);
        if (a == null) {
            return Store.fail("活动不存在");
        }
        JsonArray apps = st.getAsJsonArray("activity_applications");
        for (JsonElement e : apps) {
            if (Store.i(e.getAsJsonObject(), "activity_id") == Store.i(a, "id")) {
                return Store.fail("您已申请过该活动，请等待审核");
            }
        }
        apps.add(Store.obj("activity_id", Store.i(a, "id"), "status", 0, "created_at", Store.now()));
        return Store.ok("申请成功，请等待平台审核", null);
    }

    static JsonObject saveActivity(Req r) {
        int storeId = Store.ownStoreId(r.me);
        if (storeId < 0) {
            return Store.fail(Store.NO_STORE);
        }
        int type = r.i("atype");
        if (type < 1 || type > 4) {
            return Store.fail("活动类型错误");
        }
        JsonObject g = storeGoods(r, r.i("goods_id"));
        if (g == null) {
            return Store.fail("请选择商品");
        }
        long start = Store.parseTime(r.s("start_time"), "yyyy-MM-dd HH:mm");
        long end = Store.parseTime(r.s("end_time"), "yyyy-MM-dd HH:mm");
        if (start < 0 || end < 0) {
            return Store.fail("请选择活动时间");
        }
        if (end <= start) {
            return Store.fail("结束时间必须晚于开始时间");
        }
        if (end <= Store.nowSec()) {
            return Store.fail("结束时间已过");
        }
        String num = r.s("goods_num").trim();
        if (!num.matches("\\d+") || Integer.parseInt(num) < 1) {
            return Store.fail("请填写活动商品数量");
        }
        if (Integer.parseInt(num) > Store.i(g, "stock")) {
            return Store.fail("活动商品数量不能超过库存");
        }
        if (!Store.isNum(r.s("price")) || r.d("price") <= 0) {
            return Store.fail("请填写活动价格");
        }
        JsonObject e = Store.obj("id", Store.nextId("store_activities"), "store_id", storeId, "type", type,
                "goods_id", Store.i(g, "id"), "goods_num", Integer.parseInt(num), "sold", 0, "price", Store.money(r.d("price")),
                "start_time", Store.time(start, "yyyy-MM-dd HH:mm"), "end_time", Store.time(end, "yyyy-MM-dd HH:mm"), "status", "1");
        if (type == 3) {
            if (!Store.isNum(r.s("deposit")) || r.d("deposit") <= 0) {
                return Store.fail("请填写定金");
            }
            if (r.i("join_num") < 2 || r.i("join_num2") <= r.i("join_num")) {
                return Store.fail("请填写正确的成团人数");
            }
            if (!Store.isNum(r.s("price2")) || r.d("price2") <= 0) {
                return Store.fail("请填写第二档拼团价");
            }
            e.addProperty("deposit", Store.money(r.d("deposit")));
            e.addProperty("join_num", String.valueOf(r.i("join_num")));
            e.addProperty("price2", Store.money(r.d("price2")));
            e.addProperty("join_num2", String.valueOf(r.i("join_num2")));
        } else if (type == 4) {
            if (r.i("join_num") < 2) {
                return Store.fail("请填写正确的成团人数");
            }
            e.addProperty("join_num", String.valueOf(r.i("join_num")));
        }
        long now = Store.nowSec();
        for (JsonObject o : Store.where("store_activities", o -> Store.i(o, "store_id") == storeId
                && Store.i(o, "goods_id") == Store.i(g, "id"))) {
            if (Store.parseTime(Store.s(o, "end_time"), "yyyy-MM-dd HH:mm") > now) {
                return Store.fail("该商品已报名其他活动");
            }
        }
        Store.table("store_activities").add(e);
        return Store.ok("报名成功", null);
    }
}
