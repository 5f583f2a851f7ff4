// The project's stand-in for the shop server: categories, recommended brands and the points mall.
package shopserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

final class ClassRoutes {

    private ClassRoutes() {
    }

    static void register() {
        ShopServer.on("goods.category.get-category", ClassRoutes::topCategories);
        ShopServer.on("shop.index.get-default-index", ClassRoutes::recommendedCategories);
        ShopServer.on("goods.category.get-children-category", ClassRoutes::childCategories);
        ShopServer.on("goods.brand.get-brand", ClassRoutes::recommendedBrands);
        ShopServer.on("goods.point-goods.search-goods", ClassRoutes::pointGoods);
        ShopServer.on("point.point.useList", ClassRoutes::pointRecords);
    }

    static boolean listed(JsonObject o, String key, int locaType) {
        JsonArray a = o.getAsJsonArray(key);
        if (a == null) {
            return false;
        }
        for (JsonElement e : a) {
            if (e.getAsInt() == locaType) {
                return true;
            }
        }
        return false;
    }

    static int locaType(Req r) {
        int t = (int) Store.num(r.q("loca_type"));
        return t == 0 ? 1 : t;
    }

    static JsonObject tile(JsonObject c) {
        return Store.obj("id", Store.i(c, "id"), "thumb", Store.s(c, "thumb"), "name", Store.s(c, "name"));
    }

    static JsonObject topCategories(Req r) {
        JsonArray list = new JsonArray();
        for (JsonObject c : Store.rows("categories")) {
            if (Store.i(c, "parent_id") == 0) {
                list.add(Store.obj("id", Store.i(c, "id"), "name", Store.s(c, "name")));
            }
        }
        return Store.ok(Store.obj("data", list));
    }

    static JsonObject recommendedCategories(Req r) {
        int loca = locaType(r);
        JsonArray list = new JsonArray();
        for (JsonObject c : Store.rows("categories")) {
            if (listed(c, "recommend", loca)) {
                list.add(tile(c));
            }
        }
        return Store.ok(Store.obj("category", list));
    }

    static JsonObject childCategories(Req r) {
        int loca = locaType(r);
        int parent = r.i("parent_id");
        if (Store.byId("categories", parent) == null) {
            return Store.fail("分类不存在");
        }
        JsonArray list = new JsonArray();
        for (JsonObject c : Store.rows("categories")) {
            if (Store.i(c, "parent_id") == parent && listed(c, "loca_types", loca)) {
                list.add(tile(c));
            }
        }
        return Store.ok(Store.obj("data", list));
    }

    static JsonObject recommendedBrands(Req r) {
        int loca = locaType(r);
        JsonArray list = new JsonArray();
        for (JsonObject b : Store.rows("brands")) {
            if (listed(b, "recommend", loca)) {
                list.add(Store.obj("id", Store.i(b, "id"), "logo", Store.s(b, "logo"), "name", Store.s(b, "name")));
            }
        }
        return Store.ok(Store.obj("data", list));
    }

    static JsonObject pointGoods(Req r) {
        String keyword = Store.s(r.o("search"), "from").trim();
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject g : Store.rows("goods")) {
            if (Store.i(g, "is_point") == 1 && Store.i(g, "status") == 1 && Store.i(g, "store_id") == 0
                    && (keyword.isEmpty() || Store.s(g, "title").contains(keyword))) {
                items.add(Store.obj("id", Store.i(g, "id"), "thumb", Store.s(g, "thumb"), "title", Store.s(g, "title")));
            }
        }
        return Store.ok(Store.page(items, r.page(), 2));
    }

    static JsonObject pointRecords(Req r) {
        List<JsonObject> items = new ArrayList<>();
        List<JsonObject> mine = Store.where("points_records", p -> Store.i(p, "uid") == r.uid());
        for (int k = mine.size() - 1; k >= 0; k--) {
            JsonObject p = mine.get(k);
            String point = Store.s(p, "point").trim();
            if (point.startsWith("-")) {
                items.add(Store.obj("created_at", Store.s(p, "created_at"), "desc", Store.s(p, "desc"),
                        "point", point.substring(1).trim()));
            }
        }
        return Store.ok(Store.page(items, r.page(), 50));
    }
}
