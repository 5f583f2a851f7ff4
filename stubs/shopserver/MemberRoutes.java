// The project's stand-in for the shop server: profile, payment password, bank card, baby stage, coupons, supplier application, registered activities.
package shopserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

final class MemberRoutes {

    private MemberRoutes() {
    }

    static void register() {
        ShopServer.on("member.member.getUserInfo", MemberRoutes::userInfo);
        ShopServer.on("member.member.updateUserInfo", MemberRoutes::updateUserInfo);
        ShopServer.on("member.balance-password.is-has-password", MemberRoutes::hasPayPassword);
        ShopServer.on("member.balance-password.send-code", MemberRoutes::payPasswordCode);
        ShopServer.on("member.balance-password.update-password", MemberRoutes::updatePayPassword);
        ShopServer.on("member.bank-card.show", MemberRoutes::bankCard);
        ShopServer.on("member.bank-card.edit", MemberRoutes::editBankCard);
        ShopServer.on("member.member.save-custom-field", MemberRoutes::babyStage);
        ShopServer.on("coupon.member-coupon.coupons-of-member-by-status-v2", MemberRoutes::myCoupons);
        ShopServer.on("coupon.member-coupon.coupons-for-member", MemberRoutes::couponCentre);
        ShopServer.on("coupon.member-coupon.get-coupon", MemberRoutes::claimCoupon);
        ShopServer.on("plugin.supplier.supplier.controllers.apply.supplier-apply", MemberRoutes::supplierStatus);
        ShopServer.on("plugin.supplier.supplier.controllers.apply.supplier-apply.apply", MemberRoutes::supplierApply);
        ShopServer.on("activity.new_activity.getStoreActivityLists", MemberRoutes::registeredActivities);
        ShopServer.on("activity.new_activity.delActivity", MemberRoutes::cancelActivity);
    }

    // ---- profile ----

    static JsonObject userInfo(Req r) {
        JsonObject m = r.me;
        double income = FinanceRoutes.sum(FinanceRoutes.income(r.uid(), null, true), "amount");
        return Store.ok(Store.obj("uid", String.valueOf(r.uid()), "avatar", Store.s(m, "avatar"), "nickname", Store.s(m, "nickname"),
                "level_name", Store.s(m, "level_name"), "credit2", Store.s(m, "credit2"),
                "integral", Store.obj("data", Store.s(m, "credit1")), "income", Store.money(income),
                "flow_point", Store.s(m, "credit1"), "poster", Store.s(m, "poster"), "qr", Store.s(m, "qr"),
                "mobile", Store.s(m, "mobile"), "realname", Store.s(m, "realname"), "birthday", Store.s(m, "birthday"),
                "wechat", Store.s(m, "wechat"), "alipay", Store.s(m, "alipay"), "alipay_name", Store.s(m, "alipay_name"),
                "gender", Store.i(m, "gender"), "yz_member", Store.obj("custom_value", Store.s(m, "custom_value"))));
    }

    static JsonObject updateUserInfo(Req r) {
        JsonObject d = r.o("data");
        if (d == null) {
            return Store.fail("缺少资料");
        }
        if (Store.s(d, "realname").trim().isEmpty()) {
            return Store.fail("请填写真实姓名");
        }
        String birthday = Store.s(d, "birthday").trim();
        if (!birthday.isEmpty() && Store.parseTime(birthday, "yyyy-MM-dd") < 0) {
            return Store.fail("生日格式不正确");
        }
        String mobile = Store.s(d, "mobile").trim();
        if (!mobile.isEmpty() && !mobile.equals(Store.s(r.me, "mobile"))) {
            return Store.fail("手机号不能在此修改");
        }
        JsonObject m = r.me;
        m.addProperty("realname", Store.s(d, "realname").trim());
        m.addProperty("birthday", birthday);
        m.addProperty("wechat", Store.s(d, "wx").trim());
        m.addProperty("alipay", Store.s(d, "alipay").trim());
        m.addProperty("alipay_name", Store.s(d, "alipay_name").trim());
        m.addProperty("gender", Store.i(d, "gender") == 1 ? 1 : 0);
        if (!Store.s(d, "avatar").trim().isEmpty()) {
            m.addProperty("avatar", Store.s(d, "avatar").trim());
        }
        return Store.ok("修改成功", null);
    }

    // ---- payment password ----

    static JsonObject hasPayPassword(Req r) {
        return Store.ok(Store.obj("is_has", !Store.s(r.me, "pay_password").isEmpty(), "mobile", Store.s(r.me, "mobile")));
    }

    static JsonObject payPasswordCode(Req r) {
        String mobile = r.s("mobile").trim();
        if (mobile.isEmpty()) {
            return Store.fail("手机号不能为空");
        }
        if (!mobile.equals(Store.s(r.me, "mobile"))) {
            return Store.fail("请使用绑定的手机号");
        }
        Store.sendSms(mobile);
        return Store.ok("验证码已发送", null);
    }

    static JsonObject updatePayPassword(Req r) {
        String password = r.s("password").trim();
        if (password.isEmpty()) {
            return Store.fail("密码不能为空");
        }
        if (!password.matches("\\d{6}")) {
            return Store.fail("支付密码必须为6位数字");
        }
        if (!Store.s(r.me, "pay_password").isEmpty()) {
            if (!r.has("code")) {
                return Store.fail("验证码不能为空");
            }
            if (!Store.checkSms(Store.s(r.me, "mobile"), r.s("code"))) {
                return Store.fail("验证码错误");
            }
        }
        r.me.addProperty("pay_password", password);
        return Store.ok("修改成功", null);
    }

    // ---- bank card, baby stage ----

    static final String[] CARD = {"bank_name", "bank_province", "bank_city", "bank_branch", "bank_card", "member_name"};

    static JsonObject bankCard(Req r) {
        JsonObject c = r.me.getAsJsonObject("bank_card");
        JsonObject out = new JsonObject();
        for (String k : CARD) {
            out.addProperty(k, Store.s(c, k));
        }
        return Store.ok(out);
    }

    static JsonObject editBankCard(Req r) {
        for (String k : CARD) {
            if (!r.has(k)) {
                return Store.fail("请填写完整的银行卡信息");
            }
        }
        if (!r.s("bank_card").trim().matches("\\d{12,19}")) {
            return Store.fail("银行卡号格式不正确");
        }
        JsonObject c = new JsonObject();
        for (String k : CARD) {
            c.addProperty(k, r.s(k).trim());
        }
        r.me.add("bank_card", c);
        return Store.ok("保存成功", null);
    }

    static JsonObject babyStage(Req r) {
        if (!r.has("custom_value")) {
            return Store.fail("宝宝阶段信息 不能为空");
        }
        r.me.addProperty("custom_value", r.s("custom_value").trim());
        return Store.ok("保存成功", null);
    }

    // ---- coupons ----

    static JsonObject myCoupons(Req r) {
        int status = r.i("status_request");
        List<JsonObject> items = new ArrayList<>();
        List<JsonObject> mine = Store.where("member_coupons", mc -> Store.i(mc, "uid") == r.uid());
        for (int k = mine.size() - 1; k >= 0; k--) {
            JsonObject mc = mine.get(k);
            JsonObject c = Store.byId("coupons", Store.i(mc, "coupon_id"));
            if (c == null) {
                continue;
            }
            boolean used = Store.b(mc, "used");
            boolean expired = CartRoutes.couponExpired(c);
            int kind = used ? 3 : expired ? 2 : 1;
            if (kind != status) {
                continue;
            }
            String limit = Store.i(c, "use_type") == 1 ? "指定分类商品满" + Store.s(c, "enough") + "元可用"
                    : "满" + Store.s(c, "enough") + "元可用";
            items.add(Store.obj("api_limit", limit, "belongs_to_coupon", Store.obj(
                    "name", Store.s(c, "name"), "deduct", Store.s(c, "deduct"), "enough", Store.s(c, "enough"),
                    "time_start", Store.s(c, "time_start"), "time_end", Store.s(c, "time_end"),
                    "use_type", Store.i(c, "use_type"), "category_ids", c.get("category_ids"))));
        }
        return Store.ok(Store.page(items, r.page(), 10));
    }

    static int held(int uid, int couponId) {
        return Store.where("member_coupons", mc -> Store.i(mc, "uid") == uid && Store.i(mc, "coupon_id") == couponId).size();
    }

    static JsonObject couponCentre(Req r) {
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject c : Store.rows("coupons")) {
            if (CartRoutes.couponExpired(c)) {
                continue;
            }
            int mine = held(r.uid(), Store.i(c, "id"));
            int remaining = Store.i(c, "remaining");
            int availability = remaining == 0 ? 3 : mine >= Store.i(c, "get_max") ? 2 : 1;
            items.add(Store.obj("id", Store.i(c, "id"), "name", Store.s(c, "name"), "deduct", Store.s(c, "deduct"),
                    "enough", Store.s(c, "enough"), "has_many_member_coupon_count", String.valueOf(mine),
                    "api_remaining", remaining, "api_availability", availability));
        }
        return Store.ok(Store.page(items, r.page(), 10));
    }

    static JsonObject claimCoupon(Req r) {
        JsonObject c = Store.byId("coupons", r.i("coupon_id"));
        if (c == null || CartRoutes.couponExpired(c)) {
            return Store.fail("优惠券不存在或已过期");
        }
        int remaining = Store.i(c, "remaining");
        if (remaining == 0) {
            return Store.fail("优惠券已领完");
        }
        if (held(r.uid(), Store.i(c, "id")) >= Store.i(c, "get_max")) {
            return Store.fail("已达到领取上限");
        }
        if (remaining > 0) {
            c.addProperty("remaining", remaining - 1);
        }
        Store.insert("member_coupons", Store.obj("id", Store.nextId("member_coupons"), "uid", r.uid(),
                "coupon_id", Store.i(c, "id"), "used", false, "get_time", Store.now()));
        return Store.ok("领取成功", null);
    }

    // ---- supplier ----

    static JsonObject supplierStatus(Req r) {
        return Store.ok(Store.obj("status", Store.i(r.me.getAsJsonObject("supplier"), "status"),
                "signature", Store.s(Store.db.getAsJsonObject("platform"), "supplier_contract")));
    }

    static JsonObject supplierApply(Req r) {
        JsonObject sup = r.me.getAsJsonObject("supplier");
        int status = Store.i(sup, "status");
        if (status == 0) {
            return Store.fail("您的申请已经提交，请等待审核！");
        }
        if (status == -1) {
            return Store.fail("您已通过审核");
        }
        JsonObject a = r.o("apply");
        for (String k : new String[]{"username", "password", "realname", "mobile", "product", "remark"}) {
            if (a == null || Store.s(a, k).trim().isEmpty()) {
                return Store.fail("请填写完整");
            }
        }
        if (!Store.isMobile(Store.s(a, "mobile"))) {
            return Store.fail("请填写正确的手机号");
        }
        JsonObject apply = a.deepCopy();
        apply.addProperty("created_at", Store.now());
        sup.add("apply", apply);
        sup.addProperty("status", 0);
        return Store.ok("申请已提交，请等待审核", Store.obj("status", 0));
    }

    // ---- registered activities of my store ----

    static final String[] ACTIVITY_NAMES = {"", "秒杀", "品牌团购", "预售拼团", "拼团活动"};

    static JsonObject registeredActivities(Req r) {
        int storeId = Store.ownStoreId(r.me);
        if (storeId < 0) {
            return Store.fail(Store.NO_STORE);
        }
        long now = Store.nowSec();
        JsonArray list = new JsonArray();
        List<JsonObject> rows = Store.where("store_activities", e -> Store.i(e, "store_id") == storeId);
        for (int k = rows.size() - 1; k >= 0; k--) {
            JsonObject e = rows.get(k);
            JsonObject g = Store.goods(Store.i(e, "goods_id"));
            long start = Store.parseTime(Store.s(e, "start_time"), "yyyy-MM-dd HH:mm");
            long end = Store.parseTime(Store.s(e, "end_time"), "yyyy-MM-dd HH:mm");
            String state = now < start ? "未开始" : now < end ? "进行中" : "已结束";
            int type = Store.i(e, "type");
            list.add(Store.obj("id", Store.i(e, "id"), "type", type, "goods_id", Store.i(e, "goods_id"),
                    "goods_thumb", Store.s(g, "thumb"), "name", ACTIVITY_NAMES[type] + "：" + Store.s(g, "title"),
                    "status_txt", state, "goods_price", Store.s(e, "price"),
                    "goods_left_num", String.valueOf(Store.i(e, "goods_num") - Store.i(e, "sold"))));
        }
        return Store.ok(list);
    }

    static JsonObject cancelActivity(Req r) {
        JsonObject e = Store.byId("store_activities", r.i("id"));
        if (e == null || Store.i(e, "store_id") != Store.ownStoreId(r.me)) {
            return Store.fail("活动不存在");
        }
        Store.remove("store_activities", e);
        return Store.ok("已取消活动", null);
    }
}
