// The project's stand-in for the shop server: balance records, income, withdrawals, distribution (fans, commission) and store commission.
package shopserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class FinanceRoutes {

    private FinanceRoutes() {
    }

    static void register() {
        ShopServer.on("finance.balance.recharge", FinanceRoutes::recharge);
        ShopServer.on("finance.balance.record", FinanceRoutes::balanceRecords);
        ShopServer.on("finance.income.get-income-list", FinanceRoutes::incomeList);
        ShopServer.on("finance.income-page.index", FinanceRoutes::incomePage);
        ShopServer.on("plugin.store-cashier.frontend.store.center.index.index", FinanceRoutes::storeCenter);
        ShopServer.on("finance.income-withdraw.get-withdraw", FinanceRoutes::withdrawable);
        ShopServer.on("withdraw.apply.index", FinanceRoutes::withdraw);
        ShopServer.on("finance.withdraw.withdraw-log", FinanceRoutes::withdrawLog);
        ShopServer.on("member.member.getMyAgentCount", FinanceRoutes::teamCount);
        ShopServer.on("plugin.commission.api.commission.get-commission", FinanceRoutes::commissionTotals);
        ShopServer.on("plugin.commission.api.commission.get-agent-level", FinanceRoutes::agentLevel);
        ShopServer.on("plugin.commission.api.commission.get-commission-orders", FinanceRoutes::distributionOrders);
        ShopServer.on("plugin.commission.api.commission.get-commission-list", FinanceRoutes::commissionList);
        ShopServer.on("member.member.getMyReferral_v2", FinanceRoutes::myProfile);
        ShopServer.on("member.member.getMyAgent_v2", FinanceRoutes::fanCounts);
        ShopServer.on("member.member.getMyAgentData_v2", FinanceRoutes::fans);
        ShopServer.on("member.member.memberRelationFilter", FinanceRoutes::fanRoles);
        ShopServer.on("store.store-commission.get-commission-list", FinanceRoutes::storeCommissions);
        ShopServer.on("store.store-commission.commission-pay-log", FinanceRoutes::storeCommissionPayLog);
        ShopServer.on("store.store-commission.get-setting", FinanceRoutes::thresholdGet);
        ShopServer.on("store.store-commission.setting", FinanceRoutes::thresholdSet);
        ShopServer.on("store.store-goods-commission.setting", FinanceRoutes::goodsCommission);
    }

    // ---- balance and income ----

    static JsonObject balanceRecords(Req r) {
        String type = r.s("record_type");
        JsonArray list = new JsonArray();
        List<JsonObject> mine = Store.where("balance_records", b -> Store.i(b, "uid") == r.uid());
        for (int k = mine.size() - 1; k >= 0; k--) {
            JsonObject b = mine.get(k);
            boolean spend = Store.s(b, "change_money").startsWith("-");
            if (("1".equals(type) && spend) || ("2".equals(type) && !spend)) {
                continue;
            }
            list.add(Store.obj("service_type_name", Store.s(b, "service_type_name"), "new_money", Store.s(b, "new_money"),
                    "updated_at", Store.s(b, "updated_at"), "change_money", Store.s(b, "change_money").replaceFirst("^\\+", "")));
        }
        return Store.ok(list);
    }

    /** Makes a WeChat prepay order for the amount; no money moves until WeChat pays, which cannot happen here. */
    static JsonObject recharge(Req r) {
        String money = r.s("recharge_money").trim();
        if (!Store.isNum(money) || Store.num(money) <= 0) {
            return Store.fail("请输入正确的充值金额");
        }
        String nonce = Long.toHexString(Store.RANDOM.nextLong());
        // Unlike the WeChat Pay APP signature, which is an MD5 or HMAC-SHA256 digest over the
        // sorted parameters and the merchant key, sign here is only the Java string hash of amount
        // plus nonce in upper-case hex, and appId and partnerId are fixed values.
        return Store.ok(Store.obj("appId", "wx0000000000000000", "partnerId", "1900000001",
                "prepayId", "wx" + Store.nowSec() + Store.i(r.me, "uid"), "nonceStr", nonce,
                "timeStamp", String.valueOf(Store.nowSec()), "packageValue", "Sign=WXPay",
                "sign", Integer.toHexString((money + nonce).hashCode()).toUpperCase()));
    }

    static List<JsonObject> income(int uid, String type, boolean onlyUsable) {
        return Store.where("income", o -> Store.i(o, "uid") == uid && (type == null || Store.s(o, "type").equals(type))
                && (!onlyUsable || Store.i(o, "withdrawn") == 0));
    }

    static double sum(List<JsonObject> rows, String key) {
        double s = 0;
        for (JsonObject o : rows) {
            s += Store.d(o, key);
        }
        return s;
    }

    static JsonObject incomeList(Req r) {
        String type = r.s("income_type").trim();
        List<JsonObject> rows = income(r.uid(), type.isEmpty() ? null : type, false);
        List<JsonObject> items = new ArrayList<>();
        for (int k = rows.size() - 1; k >= 0; k--) {
            JsonObject o = rows.get(k);
            items.add(Store.obj("order_sn", Store.s(o, "order_sn"), "created_at", Store.s(o, "created_at"),
                    "amount", Store.s(o, "amount")));
        }
        return Store.ok(Store.page(items, r.page(), 5));
    }

    static JsonObject incomePage(Req r) {
        JsonObject st = Store.ownStore(r.me);
        JsonArray available = new JsonArray();
        available.add(Store.obj("title", "分销佣金", "level", Store.s(r.me.getAsJsonObject("agent_level"), "name"),
                "value", Store.money(sum(income(r.uid(), "commission", true), "amount"))));
        available.add(Store.obj("title", "门店收入", "level", st == null ? "" : Store.s(st, "name"),
                "value", Store.money(sum(income(r.uid(), "storeCashier", true), "amount"))));
        return Store.ok(Store.obj("info", Store.obj("avatar", Store.s(r.me, "avatar"), "nickname", Store.s(r.me, "nickname"),
                "member_id", String.valueOf(r.uid()), "grand_total", Store.money(sum(income(r.uid(), null, false), "amount")),
                "usable_total", Store.money(sum(income(r.uid(), null, true), "amount"))), "available", available));
    }

    static JsonObject storeCenter(Req r) {
        JsonObject st = Store.ownStore(r.me);
        if (st == null) {
            return Store.fail(Store.NO_STORE);
        }
        return Store.ok(Store.obj("store", Store.obj("thumb", Store.s(st, "thumb"), "name", Store.s(st, "name")),
                "income", Store.obj("money_total", Store.money(sum(income(r.uid(), "storeCashier", false), "amount")),
                        "sure_withdraw_money", Store.money(sum(income(r.uid(), "storeCashier", true), "amount")))));
    }

    // ---- withdrawals ----

    static JsonObject withdrawable(Req r) {
        JsonArray list = new JsonArray();
        for (JsonObject t : Store.rows("withdraw_types")) {
            List<JsonObject> rows = income(r.uid(), Store.s(t, "key_name"), true);
            double amount = sum(rows, "amount");
            StringBuilder ids = new StringBuilder();
            for (JsonObject o : rows) {
                ids.append(ids.length() == 0 ? "" : ",").append(Store.i(o, "id"));
            }
            double poundage = amount * Store.i(t, "poundage_rate") / 100;
            double tax = amount * Store.i(t, "servicetax_rate") / 100;
            list.add(Store.obj("type", Store.s(t, "type"), "key_name", Store.s(t, "key_name"), "type_name", Store.s(t, "type_name"),
                    "income", Double.parseDouble(Store.money(amount)), "poundage", Store.money(poundage),
                    "poundage_rate", Store.i(t, "poundage_rate"), "servicetax", Store.money(tax),
                    "servicetax_rate", Store.i(t, "servicetax_rate"), "roll_out_limit", Store.i(t, "roll_out_limit"),
                    "can", amount > 0 && amount >= Store.i(t, "roll_out_limit"), "selected", amount > 0,
                    "type_id", ids.toString(), "special_poundage", Store.money(poundage),
                    "special_poundage_rate", Store.i(t, "poundage_rate"), "special_service_tax", Store.money(tax),
                    "special_service_tax_rate", Store.i(t, "servicetax_rate")));
        }
        return Store.ok(Store.obj("data", list));
    }

    static JsonObject withdraw(Req r) {
        JsonObject data = r.o("data");
        JsonObject total = data == null ? null : Req.asObject(data.get("total"));
        JsonObject entries = data == null ? null : Req.asObject(data.get("withdrawal"));
        if (total == null || entries == null || entries.size() == 0) {
            return Store.fail("没有可提现的收入");
        }
        String payWay = Store.s(total, "pay_way");
        if (!"balance".equals(payWay) && !"manual".equals(payWay)) {
            return Store.fail("请选择提现方式");
        }
        if ("manual".equals(payWay) && Store.s(r.me.getAsJsonObject("bank_card"), "bank_card").isEmpty()) {
            return Store.fail("请先绑定银行卡");
        }
        List<List<JsonObject>> picked = new ArrayList<>();
        List<JsonObject> types = new ArrayList<>();
        double all = 0;
        for (Map.Entry<String, JsonElement> e : entries.entrySet()) {
            JsonObject w = e.getValue().getAsJsonObject();
            String key = Store.s(w, "key_name");
            JsonObject t = Store.first("withdraw_types", o -> Store.s(o, "key_name").equals(key));
            if (t == null) {
                return Store.fail("提现类型错误");
            }
            List<JsonObject> rows = new ArrayList<>();
            for (String id : Store.s(w, "type_id").split(",")) {
                JsonObject o = Store.byId("income", (int) Store.num(id));
                if (o == null || Store.i(o, "uid") != r.uid() || !Store.s(o, "type").equals(key) || Store.i(o, "withdrawn") != 0) {
                    return Store.fail("提现金额超过可提现金额");
                }
                rows.add(o);
            }
            double have = sum(rows, "amount");
            if (Store.d(w, "income") > have + 0.005) {
                return Store.fail("提现金额超过可提现金额");
            }
            if (Math.abs(Store.d(w, "income") - have) > 0.005) {
                return Store.fail("提现金额与收入不符");
            }
            picked.add(rows);
            types.add(t);
            all += have;
        }
        if (Store.d(total, "amounts") > all + 0.005) {
            return Store.fail("提现金额超过可提现金额");
        }
        if (Math.abs(Store.d(total, "amounts") - all) > 0.005) {
            return Store.fail("提现金额错误");
        }
        if (all <= 500) {
            return Store.fail("提现金额超过500才可提现");
        }
        for (int k = 0; k < picked.size(); k++) {
            JsonObject t = types.get(k);
            double amount = sum(picked.get(k), "amount");
            for (JsonObject o : picked.get(k)) {
                o.addProperty("withdrawn", 1);
            }
            if ("commission".equals(Store.s(t, "key_name"))) {
                for (JsonObject c : Store.where("commissions", c -> Store.i(c, "uid") == r.uid() && Store.i(c, "status") == 1)) {
                    c.addProperty("status", 2);
                }
            }
            double fee = amount * (Store.i(t, "poundage_rate") + Store.i(t, "servicetax_rate")) / 100;
            Store.insert("withdrawals", Store.obj("id", Store.nextId("withdrawals"), "uid", r.uid(),
                    "type_name", Store.s(t, "type_name"), "amounts", Store.money(amount - fee), "status", 0,
                    "pay_way", payWay, "created_at", Store.now()));
        }
        return Store.ok("提现申请已提交，请等待审核", null);
    }

    static JsonObject withdrawLog(Req r) {
        boolean filter = r.has("status");
        int status = r.i("status");
        JsonArray list = new JsonArray();
        List<JsonObject> mine = Store.where("withdrawals", w -> Store.i(w, "uid") == r.uid());
        for (int k = mine.size() - 1; k >= 0; k--) {
            JsonObject w = mine.get(k);
            if (!filter || Store.i(w, "status") == status) {
                list.add(Store.obj("type_name", Store.s(w, "type_name"), "amounts", Store.s(w, "amounts"),
                        "created_at", Store.s(w, "created_at")));
            }
        }
        return Store.ok(list);
    }

    // ---- distribution ----

    /** My fans at a level (1 = referred by me, 2 = by my fans, ...). */
    static List<JsonObject> fansAt(int uid, int level) {
        List<JsonObject> current = new ArrayList<>();
        current.add(Store.member(uid));
        for (int k = 0; k < level; k++) {
            List<JsonObject> next = new ArrayList<>();
            for (JsonObject p : current) {
                int pid = Store.i(p, "uid");
                next.addAll(Store.where("members", m -> Store.i(m, "parent_uid") == pid));
            }
            current = next;
        }
        return current;
    }

    static JsonObject teamCount(Req r) {
        int n = 0;
        for (int level = 1; level <= 3; level++) {
            n += fansAt(r.uid(), level).size();
        }
        return Store.ok(Store.obj("count", String.valueOf(n)));
    }

    static boolean inKind(JsonObject c, int kind) {
        int s = Store.i(c, "status");
        switch (kind) {
            case 1:
                return s >= 0;
            case 2:
                return s == 0;
            case 3:
                return s == 1 || s == 2;
            case 4:
                return s == 1;
            case 5:
                return s == 2;
            case 6:
                return s == -1;
            default:
                return false;
        }
    }

    static double commissionSum(int uid, int kind) {
        double s = 0;
        for (JsonObject c : Store.where("commissions", c -> Store.i(c, "uid") == uid)) {
            if (inKind(c, kind)) {
                s += Store.d(c, "commission");
            }
        }
        return s;
    }

    static JsonObject commissionTotals(Req r) {
        int uid = r.uid();
        return Store.ok(Store.obj("expect", Store.money(commissionSum(uid, 1)),
                "unliquidated", (int) Math.round(commissionSum(uid, 2)), "liquidated", (int) Math.round(commissionSum(uid, 3)),
                "not_yet_withdrawed", (int) Math.round(commissionSum(uid, 4)), "withdrawed", (int) Math.round(commissionSum(uid, 5)),
                "invalid", (int) Math.round(commissionSum(uid, 6))));
    }

    static JsonObject agentLevel(Req r) {
        JsonObject l = r.me.getAsJsonObject("agent_level");
        return Store.ok(Store.obj("name", Store.s(l, "name"), "created_at", Store.s(l, "created_at"),
                "first_level", Store.s(l, "first_level")));
    }

    static JsonObject distributionOrders(Req r) {
        String status = r.s("status").trim();
        List<JsonObject> items = new ArrayList<>();
        List<JsonObject> mine = Store.where("commissions", c -> Store.i(c, "uid") == r.uid());
        for (int k = mine.size() - 1; k >= 0; k--) {
            JsonObject c = mine.get(k);
            JsonObject o = Store.byId("orders", Store.i(c, "order_id"));
            if (o == null || (!status.isEmpty() && Store.i(o, "status") != (int) Store.num(status))) {
                continue;
            }
            JsonObject buyer = Store.member(Store.i(o, "uid"));
            JsonArray goods = new JsonArray();
            for (JsonElement e : o.getAsJsonArray("goods")) {
                JsonObject g = e.getAsJsonObject();
                goods.add(Store.obj("thumb", Store.s(g, "thumb"), "title", Store.s(g, "title"), "goods_price",
                        Store.money(Store.d(g, "price") * Store.i(g, "total")),
                        "total", Store.i(g, "total")));
            }
            items.add(Store.obj("order", Store.obj("status_name", OrderRoutes.statusName(o), "order_sn", Store.s(o, "order_sn"),
                    "create_time", Store.s(o, "created_at")), "hierarchy", String.valueOf(Store.i(c, "hierarchy")),
                    "commission_amount", Store.money(Store.d(c, "commission")),
                    "member", Store.obj("avatar", Store.s(buyer, "avatar"), "nickname", Store.s(buyer, "nickname")),
                    "order_goods", goods));
        }
        return Store.ok(Store.obj("orders", Store.page(items, r.page(), 20)));
    }

    static JsonObject commissionList(Req r) {
        int kind = r.i("commission_type");
        JsonArray list = new JsonArray();
        List<JsonObject> mine = Store.where("commissions", c -> Store.i(c, "uid") == r.uid());
        for (int k = mine.size() - 1; k >= 0; k--) {
            JsonObject c = mine.get(k);
            JsonObject o = Store.byId("orders", Store.i(c, "order_id"));
            if (o != null && inKind(c, kind)) {
                list.add(Store.obj("order_sn", Store.s(o, "order_sn"), "commission", Store.money(Store.d(c, "commission")),
                        "price", Store.s(o, "price"), "created_at", Store.s(c, "created_at")));
            }
        }
        return Store.ok(list);
    }

    static JsonObject myProfile(Req r) {
        return Store.ok(Store.obj("avatar", Store.s(r.me, "avatar"), "nickname", Store.s(r.me, "nickname"),
                "uid", String.valueOf(r.uid()), "role", Store.s(r.me, "role")));
    }

    static JsonObject fanCounts(Req r) {
        return Store.ok(Store.obj("level1", Store.obj("total", fansAt(r.uid(), 1).size()),
                "level2", Store.obj("total", fansAt(r.uid(), 2).size()),
                "level3", Store.obj("total", fansAt(r.uid(), 3).size())));
    }

    static double paidOrders(int uid) {
        double s = 0;
        for (JsonObject o : Store.where("orders", o -> Store.i(o, "uid") == uid && Store.i(o, "status") >= 1)) {
            s += Store.d(o, "price");
        }
        return s;
    }

    static JsonObject fans(Req r) {
        int level = r.i("relationLevel") == 2 ? 2 : 1;
        String keyword = r.s("keyword").trim();
        String role = r.s("level").trim();
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject m : fansAt(r.uid(), level)) {
            if (!keyword.isEmpty() && !Store.s(m, "nickname").contains(keyword) && !Store.s(m, "role").equals(keyword)) {
                continue;
            }
            if (!role.isEmpty() && !Store.s(m, "role").equals(role)) {
                continue;
            }
            int uid = Store.i(m, "uid");
            List<JsonObject> theirs = fansAt(uid, 1);
            double theirsPrice = 0;
            for (JsonObject f : theirs) {
                theirsPrice += paidOrders(Store.i(f, "uid"));
            }
            items.add(Store.obj("id", String.valueOf(uid), "avatar", Store.s(m, "avatar"), "nickname", Store.s(m, "nickname"),
                    "order_price", Store.money(paidOrders(uid)), "agent_total", String.valueOf(theirs.size()),
                    "agent_order_price", Store.money(theirsPrice), "role", Store.s(m, "role")));
        }
        return Store.ok(Store.page(items, r.page(), 3));
    }

    static JsonObject fanRoles(Req r) {
        Set<String> roles = new LinkedHashSet<>();
        for (int level = 1; level <= 2; level++) {
            for (JsonObject m : fansAt(r.uid(), level)) {
                roles.add(Store.s(m, "role"));
            }
        }
        JsonArray list = new JsonArray();
        for (String role : roles) {
            list.add(Store.obj("role", role));
        }
        return Store.ok(list);
    }

    // ---- store commission ----

    static JsonObject storeCommissions(Req r) {
        int storeId = Store.ownStoreId(r.me);
        if (storeId < 0) {
            return Store.fail(Store.NO_STORE);
        }
        JsonArray list = new JsonArray();
        List<JsonObject> rows = Store.where("store_commissions", c -> Store.i(c, "store_id") == storeId
                && (!r.has("status") || Store.s(c, "status").equals(r.s("status"))));
        for (int k = rows.size() - 1; k >= 0; k--) {
            JsonObject c = rows.get(k);
            JsonObject o = Store.byId("orders", Store.i(c, "order_id"));
            if (o == null) {
                continue;
            }
            JsonArray goods = new JsonArray();
            for (JsonElement e : o.getAsJsonArray("goods")) {
                JsonObject g = e.getAsJsonObject();
                goods.add(Store.obj("thumb", Store.s(g, "thumb"), "name", Store.s(g, "title"), "price", Store.s(g, "price"),
                        "total", Store.s(g, "total")));
            }
            list.add(Store.obj("order", Store.obj("order_sn", Store.s(o, "order_sn"), "status_name", OrderRoutes.statusName(o),
                    "pay_type_name", Store.s(o, "pay_type_name"), "pay_time", Store.s(o, "pay_time")),
                    "commission_amount", Store.s(c, "amount"), "commission", Store.s(c, "rate") + "%",
                    "commission_order_goods", goods));
        }
        return Store.ok(list);
    }

    static JsonObject storeCommissionPayLog(Req r) {
        int storeId = Store.ownStoreId(r.me);
        if (storeId < 0) {
            return Store.fail(Store.NO_STORE);
        }
        JsonArray list = new JsonArray();
        for (JsonObject c : Store.where("store_commissions", c -> Store.i(c, "store_id") == storeId && Store.i(c, "status") == 1)) {
            JsonObject o = Store.byId("orders", Store.i(c, "order_id"));
            list.add(Store.obj("order", Store.obj("order_sn", o == null ? "" : Store.s(o, "order_sn"), "pay_time", Store.s(c, "pay_time")),
                    "commission_amount", Store.s(c, "amount")));
        }
        return Store.ok(list);
    }

    static JsonObject thresholdGet(Req r) {
        JsonObject st = Store.ownStore(r.me);
        if (st == null) {
            return Store.fail(Store.NO_STORE);
        }
        JsonObject set = st.getAsJsonObject("commission_setting");
        return Store.ok(Store.obj("amount", Store.s(set, "amount"), "status", Store.s(set, "status")));
    }

    static JsonObject thresholdSet(Req r) {
        JsonObject st = Store.ownStore(r.me);
        if (st == null) {
            return Store.fail(Store.NO_STORE);
        }
        String amount = r.s("amount").trim();
        if (!Store.isNum(amount) || Store.num(amount) <= 0) {
            return Store.fail("数据错误");
        }
        JsonObject set = st.getAsJsonObject("commission_setting");
        set.addProperty("amount", String.valueOf((long) Store.num(amount)));
        set.addProperty("status", r.has("status") ? r.s("status") : "1");
        return Store.ok("设置成功", null);
    }

    static JsonObject goodsCommission(Req r) {
        JsonObject g = GoodsRoutes.storeGoods(r, r.i("goods_id"));
        if (g == null) {
            return Store.fail("商品不存在");
        }
        boolean on = Store.b(r.body, "is_commission");
        String rate = r.s("first_level_rate").trim();
        String pay = r.s("first_level_pay").trim();
        if (on && (rate.isEmpty() || !Store.isNum(rate) || Store.num(rate) < 0 || Store.num(rate) > 100)) {
            return Store.fail("请填写正确的一级佣金比例");
        }
        if (!pay.isEmpty() && (!Store.isNum(pay) || Store.num(pay) < 0)) {
            return Store.fail("请填写正确的一级佣金金额");
        }
        g.add("commission", Store.obj("is_commission", on, "has_commission", Store.b(r.body, "has_commission"),
                "first_level_rate", rate, "first_level_pay", pay));
        return Store.ok("设置成功", null);
    }
}
