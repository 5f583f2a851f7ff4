// The project's stand-in for the shop server: the store's live-room settings and its recommended goods.
package shopserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

final class LiveRoutes {

    private LiveRoutes() {
    }

    static void register() {
        ShopServer.on("live.live.get-config", LiveRoutes::config);
        ShopServer.on("live.live.get-remmcond-goods", LiveRoutes::goods);
    }

    /** The live room of my store, or of the store I shop at. */
    static JsonObject room(Req r) {
        JsonObject st = Store.ownStore(r.me);
        if (st == null) {
            st = Store.byId("stores", Store.shopStoreId(r.me));
        }
        return st == null ? null : st.getAsJsonObject("live");
    }

    static JsonObject config(Req r) {
        JsonObject live = room(r);
        if (live == null) {
            return Store.fail("暂无直播间");
        }
        String identifier = "user_" + r.uid();
        String sig = Base64.getEncoder().encodeToString((Store.s(live, "sdkappid") + ":" + identifier)
                .getBytes(StandardCharsets.UTF_8));
        return Store.ok(Store.obj("avatar", Store.s(live, "avatar"), "name", Store.s(live, "name"), "rtmp", Store.s(live, "rtmp"),
                "sdkappid", live.get("sdkappid"), "accountType", live.get("accountType"), "userSig", sig,
                "identifier", identifier, "identifierNick", Store.s(r.me, "nickname"),
                "avChatRoomId", Store.s(live, "avChatRoomId")));
    }

    static JsonObject goods(Req r) {
        JsonObject live = room(r);
        if (live == null) {
            return Store.fail("暂无直播间");
        }
        List<JsonObject> items = new ArrayList<>();
        for (JsonElement e : live.getAsJsonArray("goods")) {
            JsonObject g = Store.goods(e.getAsInt());
            if (g != null && Store.i(g, "status") == 1) {
                items.add(Store.obj("id", Store.i(g, "id"), "thumb", Store.s(g, "thumb"), "title", Store.s(g, "title"),
                        "market_price", Store.s(g, "market_price"), "cost_price", Store.s(g, "cost_price"),
                        "stock", Store.s(g, "stock"), "sku", Store.s(g, "sku"), "base_num", String.valueOf(Math.max(1, Store.i(g, "base_num")))));
            }
        }
        JsonObject page = Store.page(items, r.page(), 10);
        page.addProperty("total", String.valueOf(items.size()));
        return Store.ok(page);
    }
}
