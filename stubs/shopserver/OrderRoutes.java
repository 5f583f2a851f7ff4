// The project's stand-in for the shop server: order lists and details, order actions, refunds and parcel tracking.
package shopserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

final class OrderRoutes {

    private OrderRoutes() {
    }

    static void register() {
        for (String route : new String[]{"order.list", "order.list.waitPay", "order.list.activityWaitGroup",
                "order.list.activityFinalPay", "order.list.waitSend", "order.list.waitReceive", "order.list.Completed"}) {
            ShopServer.on(route, OrderRoutes::list);
        }
        ShopServer.on("order.detail", OrderRoutes::detail);
        ShopServer.on("order.operation.close", OrderRoutes::close);
        ShopServer.on("order.create.yjdf", OrderRoutes::dropShip);
        ShopServer.on("order.create.doorToDoor", OrderRoutes::selfPickup);
        ShopServer.on("dispatch.express", OrderRoutes::express);
        ShopServer.on("refund.list", OrderRoutes::refunds);
        ShopServer.on("refund.detail", OrderRoutes::refundDetail);
        ShopServer.on("order.refund.return-address", OrderRoutes::returnAddress);
        ShopServer.on("refund.operation.reject", r -> refundStep(r, 0, -1, "已驳回退款申请"));
        ShopServer.on("refund.operation.pass", r -> refundStep(r, 0, 1, "已同意退款申请"));
        ShopServer.on("refund.operation.pay", r -> refundStep(r, 1, 2, "退款成功"));
    }

    // ---- views ----

    static String statusName(JsonObject o) {
        if ("wait_group".equals(Store.s(o, "activity")) && Store.i(o, "status") == 1) {
            return "待成团";
        }
        if ("final_pay".equals(Store.s(o, "activity")) && Store.i(o, "status") == 0) {
            return "待付尾款";
        }
        switch (Store.i(o, "status")) {
            case 0:
                return "待付款";
            case 1:
                return "待发货";
            case 2:
                return "待收货";
            case 3:
                return "已完成";
            default:
                return Store.i(o, "refund_id") != 0 ? "已退款" : "已关闭";
        }
    }

    /** The buttons the order offers to this member: the store's view for its customers' orders, else the buyer's. */
    static JsonArray buttons(JsonObject o, JsonObject me) {
        boolean storeSide = Store.i(o, "store_id") == Store.ownStoreId(me) && Store.i(o, "uid") != Store.i(me, "uid");
        boolean tracked = o.has("express") && o.get("express").isJsonObject();
        List<String> names = new ArrayList<>();
        switch (Store.i(o, "status")) {
            case 0:
                if (storeSide) {
                    names.add("删除订单");
                } else {
                    names.add("确认支付");
                    names.add("取消订单");
                }
                break;
            case 1:
                if (storeSide && !"wait_group".equals(Store.s(o, "activity"))) {
                    names.add("一键代发");
                    names.add("再来一单");
                }
                break;
            case 2:
                if (tracked) {
                    names.add("查看物流");
                }
                break;
            case 3:
                if (tracked) {
                    names.add("查看物流");
                }
                names.add("删除订单");
                break;
            default:
                names.add("删除订单");
        }
        JsonArray a = new JsonArray();
        for (String n : names) {
            a.add(Store.obj("name", n));
        }
        return a;
    }

    static JsonArray goodsLines(JsonObject o) {
        JsonArray a = new JsonArray();
        for (JsonElement e : o.getAsJsonArray("goods")) {
            JsonObject g = e.getAsJsonObject();
            a.add(Store.obj("thumb", Store.s(g, "thumb"), "title", Store.s(g, "title"),
                    "goods_option_title", Store.s(g, "option_title"), "price", Store.s(g, "price"),
                    "total", Store.s(g, "total")));
        }
        return a;
    }

    static int goodsCount(JsonObject o) {
        int n = 0;
        for (JsonElement e : o.getAsJsonArray("goods")) {
            n += Store.i(e.getAsJsonObject(), "total");
        }
        return n;
    }

    static JsonObject listItem(JsonObject o, JsonObject me) {
        return Store.obj("id", Store.i(o, "id"), "status", Store.i(o, "status"), "status_name", statusName(o),
                "order_sn", Store.s(o, "order_sn"), "goods_total", String.valueOf(goodsCount(o)),
                "order_goods_price", Store.s(o, "price"), "created_at", Store.s(o, "created_at"), "price", Store.s(o, "price"),
                "button_models", buttons(o, me), "has_many_order_goods", goodsLines(o));
    }

    static boolean matches(String route, JsonObject o) {
        int status = Store.i(o, "status");
        String activity = Store.s(o, "activity");
        switch (route) {
            case "order.list.waitPay":
                return status == 0;
            case "order.list.activityWaitGroup":
                return "wait_group".equals(activity) && status == 1;
            case "order.list.activityFinalPay":
                return "final_pay".equals(activity) && status == 0;
            case "order.list.waitSend":
                return status == 1 && !"wait_group".equals(activity);
            case "order.list.waitReceive":
                return status == 2;
            case "order.list.Completed":
                return status == 3;
            default:
                return true;
        }
    }

    /** Order lists: type2=1 my purchases; type2=3 my store's customers (one customer when member_id is set). */
    static JsonObject list(Req r) {
        int storeId = Store.ownStoreId(r.me);
        boolean store = "3".equals(r.q("type2"));
        if (store && storeId < 0) {
            return Store.fail(Store.NO_STORE);
        }
        int memberId = r.i("member_id");
        List<JsonObject> items = new ArrayList<>();
        List<JsonObject> all = Store.rows("orders");
        for (int k = all.size() - 1; k >= 0; k--) {
            JsonObject o = all.get(k);
            if (Store.b(o, "deleted") || !matches(r.route, o)) {
                continue;
            }
            boolean mine = store ? Store.i(o, "store_id") == storeId && Store.i(o, "uid") != r.uid()
                    && (memberId == 0 || Store.i(o, "uid") == memberId)
                    : Store.i(o, "uid") == r.uid();
            if (mine) {
                items.add(listItem(o, r.me));
            }
        }
        return Store.ok(Store.page(items, r.page(), 10));
    }

    /** An order this member bought or that its store sold, or null. */
    static JsonObject ownOrder(JsonObject me, int id) {
        JsonObject o = Store.byId("orders", id);
        if (o == null || Store.b(o, "deleted")) {
            return null;
        }
        if (Store.i(o, "uid") == Store.i(me, "uid") || Store.i(o, "store_id") == Store.ownStoreId(me)) {
            return o;
        }
        return null;
    }

    static JsonObject detail(Req r) {
        JsonObject o = ownOrder(r.me, r.i("order_id"));
        if (o == null) {
            return Store.fail("订单不存在");
        }
        JsonArray lines = new JsonArray();
        for (JsonElement e : o.getAsJsonArray("goods")) {
            JsonObject g = e.getAsJsonObject();
            lines.add(Store.obj("thumb", Store.s(g, "thumb"), "title", Store.s(g, "title"),
                    "price", Store.s(g, "price"), "total", Store.s(g, "total")));
        }
        return Store.ok(Store.obj("id", Store.i(o, "id"), "order_sn", Store.s(o, "order_sn"), "status_name", statusName(o),
                "dispatch_price", Store.s(o, "dispatch_price"), "goods_price", Store.s(o, "goods_price"),
                "price", Store.s(o, "price"), "address_info", o.get("address"), "button_models", buttons(o, r.me),
                "has_many_order_goods", lines, "order_discount", o.get("discounts")));
    }

    // ---- actions ----

    static JsonObject close(Req r) {
        JsonObject o = ownOrder(r.me, r.i("order_id"));
        if (o == null) {
            return Store.fail("订单不存在");
        }
        int status = Store.i(o, "status");
        if (status == 0) {
            o.addProperty("status", -1);
            for (JsonElement e : o.getAsJsonArray("goods")) {
                JsonObject line = e.getAsJsonObject();
                JsonObject g = Store.goods(Store.i(line, "goods_id"));
                if (g != null) {
                    g.addProperty("stock", Store.i(g, "stock") + Store.i(line, "total"));
                }
            }
            JsonObject mc = Store.byId("member_coupons", Store.i(o, "member_coupon_id"));
            if (mc != null) {
                mc.addProperty("used", false);
            }
            for (JsonObject c : Store.where("commissions", c -> Store.i(c, "order_id") == Store.i(o, "id"))) {
                c.addProperty("status", -1);
            }
            return Store.ok("订单已关闭", null);
        }
        if (status == 3 || status == -1) {
            o.addProperty("deleted", true);
            return Store.ok("订单已删除", null);
        }
        return Store.fail("该订单当前状态不能删除");
    }

    static JsonObject storeOrder(Req r) {
        JsonObject o = Store.byId("orders", r.i("order_id"));
        if (o == null || Store.b(o, "deleted") || Store.i(o, "store_id") != Store.ownStoreId(r.me)) {
            return null;
        }
        return o;
    }

    static JsonObject dropShip(Req r) {
        JsonObject o = storeOrder(r);
        if (o == null) {
            return Store.fail("订单不存在");
        }
        if (Store.i(o, "status") != 1 || "wait_group".equals(Store.s(o, "activity"))) {
            return Store.fail("只有待发货的订单可以一键代发");
        }
        String sn = "SF" + (1000000000L + Store.RANDOM.nextInt(900000000));
        JsonArray traces = new JsonArray();
        traces.add(Store.obj("time", Store.now(), "context", "【平台仓】一键代发：平台仓库已发货，客服电话4008001234"));
        o.add("express", Store.obj("company_name", "顺丰速运", "tel", "95338", "express_sn", sn, "state", "已发货",
                "traces", traces));
        o.addProperty("status", 2);
        o.addProperty("drop_ship", true);
        o.addProperty("send_time", Store.now());
        return Store.ok("一键代发成功", null);
    }

    static JsonObject selfPickup(Req r) {
        JsonObject o = storeOrder(r);
        if (o == null) {
            return Store.fail("订单不存在");
        }
        if (Store.i(o, "status") != 1 || "wait_group".equals(Store.s(o, "activity"))) {
            return Store.fail("只有待发货的订单可以上门自提");
        }
        o.addProperty("status", 3);
        o.addProperty("dispatch_type_name", "上门自提");
        o.addProperty("finish_time", Store.now());
        return Store.ok("已启用上门自提", null);
    }

    static JsonObject express(Req r) {
        JsonObject o = ownOrder(r.me, r.i("order_id"));
        if (o == null) {
            return Store.fail("订单不存在");
        }
        if (!o.has("express") || !o.get("express").isJsonObject()) {
            return Store.fail("暂无物流信息");
        }
        JsonObject ex = o.getAsJsonObject("express");
        JsonArray data = new JsonArray();
        for (JsonElement e : ex.getAsJsonArray("traces")) {
            data.add(Store.obj("time", Store.s(e.getAsJsonObject(), "time"), "context", Store.s(e.getAsJsonObject(), "context")));
        }
        JsonObject first = o.getAsJsonArray("goods").get(0).getAsJsonObject();
        return Store.ok(Store.obj("thumb", Store.s(first, "thumb"), "status_name", Store.s(ex, "state"),
                "company_name", Store.s(ex, "company_name"), "tel", Store.s(ex, "tel"), "express_sn", Store.s(ex, "express_sn"),
                "data", data));
    }

    // ---- refunds ----

    static String refundStatusName(JsonObject f) {
        switch (Store.i(f, "status")) {
            case 0:
                return "待审核";
            case 1:
                return Store.i(f, "refund_type") == 1 ? "已同意，待退款" : "已同意，待打款";
            case 2:
                return "已退款";
            default:
                return "已驳回";
        }
    }

    static String refundTypeName(JsonObject f) {
        return Store.i(f, "refund_type") == 1 ? "退货退款" : "仅退款";
    }

    static JsonObject refunds(Req r) {
        boolean store = "3".equals(r.s("type2"));
        int storeId = Store.ownStoreId(r.me);
        List<JsonObject> items = new ArrayList<>();
        List<JsonObject> all = Store.rows("refunds");
        for (int k = all.size() - 1; k >= 0; k--) {
            JsonObject f = all.get(k);
            JsonObject o = Store.byId("orders", Store.i(f, "order_id"));
            if (o == null) {
                continue;
            }
            boolean mine = store ? Store.i(o, "store_id") == storeId && Store.i(o, "uid") != r.uid() : Store.i(o, "uid") == r.uid();
            if (!mine) {
                continue;
            }
            items.add(Store.obj("id", Store.i(f, "id"), "status_name", refundStatusName(f), "refund_type_name", refundTypeName(f),
                    "order", Store.obj("order_sn", Store.s(o, "order_sn"), "price", Store.s(o, "price"),
                            "refund_id", Store.i(f, "id"), "has_many_order_goods", goodsLines(o))));
        }
        return Store.ok(Store.page(items, r.page(), 20));
    }

    static JsonObject refundDetail(Req r) {
        JsonObject f = Store.byId("refunds", r.i("refund_id"));
        JsonObject o = f == null ? null : ownOrder(r.me, Store.i(f, "order_id"));
        if (o == null) {
            return Store.fail("退款记录不存在");
        }
        JsonArray buttons = new JsonArray();
        if (Store.i(o, "store_id") == Store.ownStoreId(r.me) && Store.i(o, "uid") != r.uid()) {
            if (Store.i(f, "status") == 0) {
                buttons.add(Store.obj("api", "refund.operation.reject"));
                buttons.add(Store.obj("api", "refund.operation.pass"));
            } else if (Store.i(f, "status") == 1) {
                buttons.add(Store.obj("api", "refund.operation.pay"));
            }
        }
        return Store.ok(Store.obj("status_name", refundStatusName(f), "refund_type_name", refundTypeName(f),
                "price", Store.s(f, "price"), "reason", Store.s(f, "reason"), "content", Store.s(f, "content"),
                "create_time", Store.s(f, "create_time"), "button_models", buttons));
    }

    static JsonObject returnAddress(Req r) {
        JsonObject st = Store.ownStore(r.me);
        if (st == null) {
            st = Store.byId("stores", Store.shopStoreId(r.me));
        }
        JsonObject a = st != null ? st.getAsJsonObject("return_address")
                : Store.db.getAsJsonObject("platform").getAsJsonObject("return_address");
        return Store.ok(Store.obj("contact", Store.s(a, "contact"), "mobile", Store.s(a, "mobile"),
                "province_name", Store.s(a, "province_name"), "district_name", Store.s(a, "district_name"),
                "street_name", Store.s(a, "street_name"), "address", Store.s(a, "address")));
    }

    /** Moves a refund of one of my store's orders from one status to the next; paying it returns the money to the buyer's balance. */
    static JsonObject refundStep(Req r, int from, int to, String msg) {
        JsonObject f = Store.byId("refunds", r.i("refund_id"));
        JsonObject o = f == null ? null : Store.byId("orders", Store.i(f, "order_id"));
        if (o == null || Store.i(o, "store_id") != Store.ownStoreId(r.me)) {
            return Store.fail("退款记录不存在");
        }
        if (Store.i(f, "status") != from) {
            return Store.fail("当前状态不能进行此操作");
        }
        f.addProperty("status", to);
        f.addProperty("operate_time", Store.now());
        if (to == 2) {
            JsonObject buyer = Store.member(Store.i(o, "uid"));
            if (buyer != null) {
                Store.balanceRecord(buyer, "订单退款", Store.d(f, "price"));
            }
            o.addProperty("status", -1);
            for (JsonObject c : Store.where("commissions", c -> Store.i(c, "order_id") == Store.i(o, "id") && Store.i(c, "status") == 0)) {
                c.addProperty("status", -1);
            }
        }
        return Store.ok(msg, null);
    }
}
