// The project's stand-in for the shop server: cart, order quotes, order creation, addresses and streets.
package shopserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

final class CartRoutes {

    private CartRoutes() {
    }

    static void register() {
        ShopServer.on("member.member-cart.index", CartRoutes::cartList);
        ShopServer.on("member.member-cart.store", CartRoutes::cartAdd);
        ShopServer.on("member.member-cart.updateNum", CartRoutes::cartNum);
        ShopServer.on("member.member-cart.destroy", CartRoutes::cartDelete);
        ShopServer.on("order.cart-buy.create-order", CartRoutes::cartCheckout);
        ShopServer.on("order.goods-buy", CartRoutes::goodsQuote);
        ShopServer.on("order.cart-buy", CartRoutes::cartQuote);
        ShopServer.on("order.create", CartRoutes::createOrder);
        ShopServer.on("member.member-address.index", CartRoutes::addresses);
        ShopServer.on("member.member-address.store", CartRoutes::addAddress);
        ShopServer.on("member.memberAddress.street", CartRoutes::streets);
    }

    // ---- cart ----

    static JsonObject cartItem(int uid, int id) {
        JsonObject c = Store.byId("cart", id);
        return c != null && Store.i(c, "uid") == uid ? c : null;
    }

    static JsonObject cartList(Req r) {
        int channel = r.i("channel") == 1 ? 1 : 0;
        JsonArray list = new JsonArray();
        for (JsonObject c : Store.rows("cart")) {
            if (Store.i(c, "uid") != r.uid() || Store.i(c, "channel") != channel) {
                continue;
            }
            JsonObject g = Store.goods(Store.i(c, "goods_id"));
            if (g == null) {
                continue;
            }
            list.add(Store.obj("id", Store.i(c, "id"), "total", Store.i(c, "total"),
                    "goods", Store.obj("thumb", Store.s(g, "thumb"), "title", Store.s(g, "title"),
                            "cost_price", Store.s(g, "cost_price"), "base_num", Math.max(1, Store.i(g, "base_num")))));
        }
        return Store.ok(list);
    }

    static JsonObject cartAdd(Req r) {
        JsonObject g = Store.goods(r.i("goods_id"));
        if (g == null) {
            return Store.fail("商品不存在");
        }
        if (Store.i(g, "status") != 1) {
            return Store.fail("商品已下架");
        }
        int total = r.i("total");
        if (total < 1) {
            return Store.fail("请选择购买数量");
        }
        int channel = Store.i(g, "is_share") == 1 ? 1 : 0;
        JsonObject c = Store.first("cart", o -> Store.i(o, "uid") == r.uid() && Store.i(o, "goods_id") == Store.i(g, "id"));
        int want = total + (c == null ? 0 : Store.i(c, "total"));
        if (want > Store.i(g, "stock")) {
            return Store.fail("库存不足");
        }
        if (c == null) {
            Store.insert("cart", Store.obj("uid", r.uid(), "goods_id", Store.i(g, "id"), "total", total, "channel", channel));
        } else {
            c.addProperty("total", want);
        }
        return Store.ok("加入购物车成功", null);
    }

    /** num counts steps of the goods' base_num (its sales unit), as the cart screen moves its shown total. */
    static JsonObject cartNum(Req r) {
        JsonObject c = cartItem(r.uid(), r.i("id"));
        if (c == null) {
            return Store.fail("购物车商品不存在");
        }
        JsonObject g = Store.goods(Store.i(c, "goods_id"));
        int total = Store.i(c, "total") + r.i("num") * Math.max(1, Store.i(g, "base_num"));
        if (total < 1) {
            return Store.fail("数量不能小于1");
        }
        if (g == null || total > Store.i(g, "stock")) {
            return Store.fail("库存不足");
        }
        c.addProperty("total", total);
        return Store.ok("修改成功", null);
    }

    static List<JsonObject> cartItems(Req r, String ids) {
        List<JsonObject> list = new ArrayList<>();
        for (String id : ids.split(",")) {
            if (id.trim().isEmpty()) {
                continue;
            }
            JsonObject c = cartItem(r.uid(), (int) Store.num(id));
            if (c == null) {
                return null;
            }
            list.add(c);
        }
        return list;
    }

    static JsonObject cartDelete(Req r) {
        List<JsonObject> items = cartItems(r, r.s("ids"));
        if (items == null || items.isEmpty()) {
            return Store.fail("请选择删除商品");
        }
        for (JsonObject c : items) {
            Store.remove("cart", c);
        }
        return Store.ok("删除成功", null);
    }

    /** Cart check-out: purchase-channel rows become orders at once (type 1); the others go to the quote page (type 2). */
    static JsonObject cartCheckout(Req r) {
        List<JsonObject> items = cartItems(r, r.s("cart_ids"));
        if (items == null || items.isEmpty()) {
            return Store.fail("请选择结算商品");
        }
        boolean purchase = true;
        for (JsonObject c : items) {
            purchase &= Store.i(c, "channel") == 1;
        }
        if (!purchase) {
            return Store.ok(Store.obj("type", 2));
        }
        JsonObject address = defaultAddress(r.uid());
        if (address == null) {
            return Store.fail("请先添加收货地址");
        }
        Quote q = quote(r, linesOfCart(items), address, "");
        if (q.error != null) {
            return Store.fail(q.error);
        }
        JsonObject order = place(r, q, "");
        for (JsonObject c : items) {
            Store.remove("cart", c);
        }
        return Store.ok("下单成功", Store.obj("type", 1, "order_ids", String.valueOf(Store.i(order, "id"))));
    }

    // ---- quotes ----

    static final class Line {
        JsonObject goods;
        int total;
        double price;
    }

    static final class Quote {
        String error;
        List<Line> lines = new ArrayList<>();
        JsonObject address;
        double goodsPrice;
        double dispatch;
        double fullReduce;
        double couponDeduct;
        JsonObject memberCoupon;
        JsonArray usable = new JsonArray();
        int points;

        double total() {
            return Math.max(0, goodsPrice + dispatch - fullReduce - couponDeduct);
        }
    }

    static List<Line> linesOfCart(List<JsonObject> items) {
        List<Line> lines = new ArrayList<>();
        for (JsonObject c : items) {
            Line l = new Line();
            l.goods = Store.goods(Store.i(c, "goods_id"));
            l.total = Store.i(c, "total");
            lines.add(l);
        }
        return lines;
    }

    /** Store owners buy at cost price, other members at the sale price; a running flash sale wins over both. */
    static double unitPrice(JsonObject me, JsonObject g) {
        JsonObject flash = HomeRoutes.flashEntry(Store.i(g, "id"));
        if (flash != null) {
            return Store.d(flash, "price");
        }
        return Store.ownStore(me) != null ? Store.d(g, "cost_price") : Store.d(g, "price");
    }

    static JsonObject defaultAddress(int uid) {
        List<JsonObject> mine = Store.where("addresses", a -> Store.i(a, "uid") == uid);
        for (JsonObject a : mine) {
            if (Store.i(a, "isdefault") == 1) {
                return a;
            }
        }
        return mine.isEmpty() ? null : mine.get(0);
    }

    static JsonObject addressView(JsonObject a) {
        if (a == null) {
            return null;
        }
        return Store.obj("isdefault", Store.i(a, "isdefault"), "username", Store.s(a, "username"),
                "mobile", Store.s(a, "mobile"), "province", Store.s(a, "province"), "city", Store.s(a, "city"),
                "district", Store.s(a, "district"), "street", Store.s(a, "street"), "address", Store.s(a, "address"));
    }

    static boolean couponExpired(JsonObject c) {
        return Store.s(c, "time_end").compareTo(Store.today()) < 0;
    }

    /** The part of the goods total a coupon applies to. */
    static double couponBase(JsonObject coupon, List<Line> lines) {
        if (Store.i(coupon, "use_type") != 1) {
            double sum = 0;
            for (Line l : lines) {
                sum += l.price * l.total;
            }
            return sum;
        }
        double sum = 0;
        for (Line l : lines) {
            for (JsonElement e : coupon.getAsJsonArray("category_ids")) {
                if (e.getAsInt() == Store.i(l.goods, "childid") || e.getAsInt() == Store.i(l.goods, "parentid")) {
                    sum += l.price * l.total;
                    break;
                }
            }
        }
        return sum;
    }

    static Quote quote(Req r, List<Line> lines, JsonObject address, String couponIds) {
        Quote q = new Quote();
        q.address = address;
        if (lines.isEmpty()) {
            q.error = "请选择商品";
            return q;
        }
        for (Line l : lines) {
            if (l.goods == null) {
                q.error = "商品不存在";
                return q;
            }
            if (Store.i(l.goods, "status") != 1) {
                q.error = Store.s(l.goods, "title") + " 已下架";
                return q;
            }
            if (l.total < 1) {
                q.error = "请选择购买数量";
                return q;
            }
            if (l.total > Store.i(l.goods, "stock")) {
                q.error = Store.s(l.goods, "title") + " 库存不足";
                return q;
            }
            l.price = unitPrice(r.me, l.goods);
            q.goodsPrice += l.price * l.total;
            q.dispatch = Math.max(q.dispatch, Store.d(l.goods, "dispatch_price"));
            q.points += Store.i(l.goods, "point") * l.total;
            q.lines.add(l);
        }
        for (JsonObject a : Store.rows("activities")) {
            if (Store.i(a, "type") != 1 || !HomeRoutes.running(a)) {
                continue;
            }
            double sum = 0;
            for (Line l : lines) {
                for (JsonElement e : a.getAsJsonArray("goods")) {
                    if (Store.i(e.getAsJsonObject(), "goods_id") == Store.i(l.goods, "id")) {
                        sum += l.price * l.total;
                    }
                }
            }
            double best = 0;
            for (JsonElement e : a.getAsJsonArray("rule")) {
                JsonObject rule = e.getAsJsonObject();
                if (sum > 0 && sum >= Store.d(rule, "enouth")) {
                    best = Math.max(best, Store.d(rule, "reduce"));
                }
            }
            q.fullReduce += best;
        }
        for (JsonObject mc : Store.rows("member_coupons")) {
            if (Store.i(mc, "uid") != r.uid() || Store.b(mc, "used")) {
                continue;
            }
            JsonObject c = Store.byId("coupons", Store.i(mc, "coupon_id"));
            if (c == null || couponExpired(c)) {
                continue;
            }
            double base = couponBase(c, lines);
            if (base > 0 && base >= Store.d(c, "enough")) {
                q.usable.add(Store.obj("id", Store.i(mc, "id"), "time_start", Store.s(c, "time_start"),
                        "time_end", Store.s(c, "time_end"), "belongs_to_coupon", Store.obj("name", Store.s(c, "name"),
                                "deduct", Store.s(c, "deduct"), "enough", Store.s(c, "enough"))));
            }
        }
        String ids = couponIds == null ? "" : couponIds.trim();
        if (!ids.isEmpty() && !"null".equals(ids)) {
            int id = (int) Store.num(ids.split(",")[0].replace("[", "").replace("]", "").replace("\"", ""));
            JsonObject pick = null;
            for (JsonElement e : q.usable) {
                if (Store.i(e.getAsJsonObject(), "id") == id) {
                    pick = Store.byId("member_coupons", id);
                }
            }
            if (pick == null) {
                q.error = "优惠券不可用";
                return q;
            }
            q.memberCoupon = pick;
            q.couponDeduct = Math.min(Store.d(Store.byId("coupons", Store.i(pick, "coupon_id")), "deduct"),
                    q.goodsPrice - q.fullReduce);
        }
        if (q.points > Store.i(r.me, "credit1")) {
            q.error = "积分不足";
        }
        return q;
    }

    static JsonObject quoteReply(Quote q) {
        if (q.error != null) {
            return Store.fail(q.error);
        }
        JsonArray goods = new JsonArray();
        for (Line l : q.lines) {
            goods.add(Store.obj("goods_id", Store.i(l.goods, "id"), "goods_option_id", 0, "thumb", Store.s(l.goods, "thumb"),
                    "title", Store.s(l.goods, "title"), "price", Store.money(l.price * l.total), "total", l.total));
        }
        JsonObject order = Store.obj("price", Store.money(q.total()), "dispatch_price", Store.money(q.dispatch),
                "order_sn", Store.newSn("SN"), "order_goods", goods);
        return Store.ok(Store.obj(
                "dispatch", Store.obj("default_member_address", addressView(q.address)),
                "order_data", Store.el(java.util.Collections.singletonList(Store.obj("order", order))),
                "discount", Store.obj("coupon", q.usable),
                "total_goods_price", Store.money(q.goodsPrice),
                "total_price", Store.money(q.total()),
                "total_dispatch_price", Store.money(q.dispatch),
                "total_deduction_price", Store.money(q.fullReduce + q.couponDeduct)));
    }

    /** The address the request names ("{}" or absent: the member's default). */
    static JsonObject pickedAddress(Req r) {
        JsonObject a = r.o("address");
        if (a != null && !Store.s(a, "username").isEmpty()) {
            return a;
        }
        return defaultAddress(r.uid());
    }

    static JsonObject goodsQuote(Req r) {
        Line l = new Line();
        l.goods = Store.goods(r.i("goods_id"));
        l.total = r.i("total");
        List<Line> lines = new ArrayList<>();
        lines.add(l);
        return quoteReply(quote(r, lines, pickedAddress(r), r.s("member_coupon_ids")));
    }

    static JsonObject cartQuote(Req r) {
        List<JsonObject> items = cartItems(r, r.s("cart_ids"));
        if (items == null || items.isEmpty()) {
            return Store.fail("请选择结算商品");
        }
        return quoteReply(quote(r, linesOfCart(items), pickedAddress(r), r.s("member_coupon_ids")));
    }

    // ---- orders ----

    static JsonObject createOrder(Req r) {
        JsonObject address = r.o("address");
        if (address == null || Store.s(address, "username").isEmpty() || Store.s(address, "mobile").isEmpty()) {
            return Store.fail("请选择收货地址");
        }
        List<Line> lines = new ArrayList<>();
        JsonArray goods = r.a("goods");
        List<JsonObject> cart = null;
        String cartIds = r.s("cart_ids");
        if (!cartIds.isEmpty() && !"null".equals(cartIds)) {
            cart = cartItems(r, cartIds);
            if (cart == null) {
                return Store.fail("购物车商品不存在");
            }
        }
        if (goods != null && goods.size() > 0) {
            for (JsonElement e : goods) {
                Line l = new Line();
                l.goods = Store.goods(Store.i(e.getAsJsonObject(), "goods_id"));
                l.total = Store.i(e.getAsJsonObject(), "total");
                lines.add(l);
            }
        } else if (cart != null) {
            lines = linesOfCart(cart);
        }
        Quote q = quote(r, lines, address, r.s("member_coupon_ids"));
        if (q.error != null) {
            return Store.fail(q.error);
        }
        String sn = "";
        JsonArray sns = r.a("orders");
        if (sns != null && sns.size() > 0 && !sns.get(0).isJsonNull()) {
            String want = sns.get(0).getAsString();
            if (Store.first("orders", o -> Store.s(o, "order_sn").equals(want)) == null) {
                sn = want;
            }
        }
        JsonObject order = place(r, q, sn);
        if (cart != null) {
            for (JsonObject c : cart) {
                Store.remove("cart", c);
            }
        }
        return Store.ok("下单成功", Store.obj("order_ids", String.valueOf(Store.i(order, "id"))));
    }

    /** Writes a checked quote as an unpaid order: stock, sales, coupon, points and commissions follow. */
    static JsonObject place(Req r, Quote q, String sn) {
        JsonArray goods = new JsonArray();
        for (Line l : q.lines) {
            goods.add(Store.obj("goods_id", Store.i(l.goods, "id"), "title", Store.s(l.goods, "title"),
                    "thumb", Store.s(l.goods, "thumb"), "price", Store.money(l.price), "total", l.total, "option_title", "默认"));
            l.goods.addProperty("stock", Store.i(l.goods, "stock") - l.total);
            l.goods.addProperty("show_sales", Store.i(l.goods, "show_sales") + l.total);
            JsonObject flash = HomeRoutes.flashEntry(Store.i(l.goods, "id"));
            if (flash != null) {
                flash.addProperty("sold", Store.i(flash, "sold") + l.total);
            }
        }
        JsonArray discounts = new JsonArray();
        if (q.fullReduce > 0) {
            discounts.add(Store.obj("name", "满减优惠", "amount", Store.money(q.fullReduce)));
        }
        if (q.memberCoupon != null) {
            discounts.add(Store.obj("name", "优惠券", "amount", Store.money(q.couponDeduct)));
            q.memberCoupon.addProperty("used", true);
            q.memberCoupon.addProperty("used_at", Store.now());
        }
        if (q.points > 0) {
            r.me.addProperty("credit1", Store.i(r.me, "credit1") - q.points);
            Store.insert("points_records", Store.obj("uid", r.uid(), "created_at", Store.now(),
                    "desc", "兑换：" + Store.s(q.lines.get(0).goods, "title"), "point", "-" + q.points));
        }
        JsonObject a = q.address;
        String full = Store.s(a, "province") + " " + Store.s(a, "city") + " " + Store.s(a, "district") + " "
                + Store.s(a, "street") + " " + Store.s(a, "address");
        JsonObject order = Store.insert("orders", Store.obj("id", Store.nextId("orders"),
                "order_sn", sn.isEmpty() ? Store.newSn("SN") : sn, "uid", r.uid(), "store_id", Store.shopStoreId(r.me),
                "status", 0, "activity", "", "created_at", Store.now(), "pay_time", "", "pay_type_name", "",
                "dispatch_type_name", "快递",
                "address", Store.obj("realname", Store.s(a, "username"), "mobile", Store.s(a, "mobile"), "address", full.trim()),
                "goods", goods, "goods_price", Store.money(q.goodsPrice), "dispatch_price", Store.money(q.dispatch),
                "discount_price", Store.money(q.fullReduce + q.couponDeduct), "price", Store.money(q.total()),
                "discounts", discounts, "deleted", false, "express", null, "refund_id", 0, "guide_id", 0, "drop_ship", false,
                "member_coupon_id", q.memberCoupon == null ? 0 : Store.i(q.memberCoupon, "id")));
        int parent = Store.i(r.me, "parent_uid");
        for (int level = 1; level <= 2 && parent != 0; level++) {
            JsonObject p = Store.member(parent);
            if (p == null) {
                break;
            }
            double rate = Store.d(p.getAsJsonObject("agent_level"), "first_level") / (level == 1 ? 100.0 : 200.0);
            Store.insert("commissions", Store.obj("uid", parent, "order_id", Store.i(order, "id"), "hierarchy", level,
                    "commission", String.valueOf(Math.round(q.total() * rate)), "status", 0, "created_at", Store.now()));
            parent = Store.i(p, "parent_uid");
        }
        return order;
    }

    // ---- addresses ----

    static JsonObject addresses(Req r) {
        JsonArray list = new JsonArray();
        for (JsonObject a : Store.rows("addresses")) {
            if (Store.i(a, "uid") == r.uid()) {
                list.add(addressView(a));
            }
        }
        return Store.ok(list);
    }

    static JsonObject addAddress(Req r) {
        if (!r.has("username")) {
            return Store.fail("请填写收件人");
        }
        if (!Store.isMobile(r.s("mobile"))) {
            return Store.fail("请填写正确的手机号");
        }
        if (!r.has("province") || !r.has("city") || !r.has("district")) {
            return Store.fail("请选择所在地区");
        }
        if (!r.has("address")) {
            return Store.fail("请填写详细地址");
        }
        List<JsonObject> mine = Store.where("addresses", a -> Store.i(a, "uid") == r.uid());
        int isDefault = r.i("isdefault") == 1 || mine.isEmpty() ? 1 : 0;
        if (isDefault == 1) {
            for (JsonObject a : mine) {
                a.addProperty("isdefault", 0);
            }
        }
        Store.insert("addresses", Store.obj("id", Store.nextId("addresses"), "uid", r.uid(), "username", r.s("username").trim(),
                "mobile", r.s("mobile").trim(), "province", r.s("province"), "city", r.s("city"), "district", r.s("district"),
                "street", r.s("street"), "address", r.s("address").trim(), "isdefault", isDefault));
        return Store.ok("添加成功", null);
    }

    static JsonObject streets(Req r) {
        JsonObject all = Store.db.getAsJsonObject("streets");
        JsonArray names = all.getAsJsonArray(r.s("district_id").trim());
        if (names == null) {
            return Store.fail("该地区暂无街道信息");
        }
        JsonArray list = new JsonArray();
        for (JsonElement e : names) {
            list.add(Store.obj("areaname", e.getAsString()));
        }
        return Store.ok(list);
    }
}
