// The project's stand-in for the shop server: store admin (super members and their gold coins, gold-coin rules, guides).
package shopserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

final class AdminRoutes {

    private AdminRoutes() {
    }

    static void register() {
        ShopServer.on("store.superMember.get-superMember", AdminRoutes::superMembers);
        ShopServer.on("store.superMember.del-superMember", AdminRoutes::removeSuperMember);
        ShopServer.on("store.superMember.add-superMember", AdminRoutes::addSuperMember);
        ShopServer.on("member.member.memberInfo", AdminRoutes::memberInfo);
        ShopServer.on("store.superMember.changeMemberGoldcoin", AdminRoutes::changeGoldcoin);
        ShopServer.on("store.GoldcoinManage.getList", AdminRoutes::goldRules);
        ShopServer.on("store.GoldcoinManage.del", AdminRoutes::deleteGoldRule);
        ShopServer.on("store.GoldcoinManage.addGoldcoinManage", AdminRoutes::saveGoldRule);
        ShopServer.on("store.guide.get-guide", AdminRoutes::guides);
        ShopServer.on("store.guide.del-guide", AdminRoutes::deleteGuide);
        ShopServer.on("store.guide.add-guide", AdminRoutes::addGuide);
        ShopServer.on("store.goods.savegoodsextract", AdminRoutes::guideCommission);
    }

    // ---- super members ----

    static JsonObject superMember(int storeId, int memberId) {
        return Store.first("super_members", s -> Store.i(s, "store_id") == storeId && Store.i(s, "member_id") == memberId);
    }

    static JsonObject superMembers(Req r) {
        int storeId = Store.ownStoreId(r.me);
        if (storeId < 0) {
            return Store.fail(Store.NO_STORE);
        }
        JsonArray list = new JsonArray();
        for (JsonObject s : Store.where("super_members", s -> Store.i(s, "store_id") == storeId)) {
            JsonObject m = Store.member(Store.i(s, "member_id"));
            if (m == null) {
                continue;
            }
            list.add(Store.obj("member_id", Store.i(m, "uid"), "goldcoin", Store.s(m, "goldcoin"),
                    "store_check", Store.i(s, "store_check"), "members", Store.obj("realname", Store.s(m, "realname"),
                            "mobile", Store.s(m, "mobile"), "uid", Store.i(m, "uid"))));
        }
        return Store.ok(list);
    }

    static JsonObject removeSuperMember(Req r) {
        JsonObject s = superMember(Store.ownStoreId(r.me), r.i("id"));
        if (s == null) {
            return Store.fail("该超级会员不存在");
        }
        Store.remove("super_members", s);
        return Store.ok("解绑成功", null);
    }

    static JsonObject addSuperMember(Req r) {
        int storeId = Store.ownStoreId(r.me);
        if (storeId < 0) {
            return Store.fail(Store.NO_STORE);
        }
        String mobile = Store.s(r.o("superMember"), "mobile").trim();
        if (!Store.isMobile(mobile)) {
            return Store.fail("请填写正确手机号");
        }
        JsonObject m = Store.memberByMobile(mobile);
        if (m == null) {
            return Store.fail("该手机号还不是会员");
        }
        if (Store.i(m, "uid") == r.uid()) {
            return Store.fail("不能添加自己为超级会员");
        }
        if (superMember(storeId, Store.i(m, "uid")) != null) {
            return Store.fail("该会员已是超级会员");
        }
        Store.table("super_members").add(Store.obj("store_id", storeId, "member_id", Store.i(m, "uid"), "store_check", 1,
                "created_at", Store.now()));
        return Store.ok("添加成功", null);
    }

    static JsonObject memberInfo(Req r) {
        int uid = r.i("uid");
        JsonObject m = Store.member(uid);
        if (m == null || superMember(Store.ownStoreId(r.me), uid) == null) {
            return Store.fail("该会员不是本店超级会员");
        }
        return Store.ok(Store.obj("mobile", Store.s(m, "mobile"), "goldcoin", Store.s(m, "goldcoin")));
    }

    static JsonObject changeGoldcoin(Req r) {
        int uid = r.i("member_id");
        JsonObject m = Store.member(uid);
        if (m == null || superMember(Store.ownStoreId(r.me), uid) == null) {
            return Store.fail("该会员不是本店超级会员");
        }
        String after = r.s("after_goldcoin").trim();
        if (!Store.isNum(after) || Store.num(after) < 0) {
            return Store.fail("请填写正确的修改后金币");
        }
        m.addProperty("goldcoin", String.valueOf((long) Store.num(after)));
        return Store.ok("修改成功", null);
    }

    // ---- gold-coin rules ----

    static JsonObject goldRules(Req r) {
        int storeId = Store.ownStoreId(r.me);
        if (storeId < 0) {
            return Store.fail(Store.NO_STORE);
        }
        JsonObject buy = null;
        JsonArray recharge = new JsonArray();
        for (JsonObject g : Store.where("gold_rules", g -> Store.i(g, "store_id") == storeId)) {
            if (Store.i(g, "gtype") == 2) {
                buy = Store.obj("id", String.valueOf(Store.i(g, "id")), "enough", Store.s(g, "enough"), "give", Store.s(g, "give"));
            } else {
                recharge.add(Store.obj("id", String.valueOf(Store.i(g, "id")), "enough", Store.s(g, "enough"),
                        "give", Store.s(g, "give"), "gtype", String.valueOf(Store.i(g, "gtype"))));
            }
        }
        return Store.ok(Store.obj("goldcoinManageModel2", buy, "goldcoinManageModel1", recharge));
    }

    static JsonObject ownRule(Req r, int id) {
        JsonObject g = Store.byId("gold_rules", id);
        return g != null && Store.i(g, "store_id") == Store.ownStoreId(r.me) ? g : null;
    }

    static JsonObject deleteGoldRule(Req r) {
        JsonObject g = ownRule(r, r.i("id"));
        if (g == null) {
            return Store.fail("规则不存在");
        }
        Store.remove("gold_rules", g);
        return Store.ok("删除成功", null);
    }

    static JsonObject saveGoldRule(Req r) {
        int storeId = Store.ownStoreId(r.me);
        if (storeId < 0) {
            return Store.fail(Store.NO_STORE);
        }
        String enough = r.s("enough").trim();
        String give = r.s("give").trim();
        int gtype = r.i("gtype");
        if (enough.isEmpty() || give.isEmpty()) {
            return Store.fail("缺少必填项");
        }
        if (!Store.isNum(enough) || !Store.isNum(give) || Store.num(enough) <= 0 || Store.num(give) < 0) {
            return Store.fail("请填写正确的金额和金币数");
        }
        if (gtype != 1 && gtype != 2) {
            return Store.fail("规则类型错误");
        }
        JsonObject g = null;
        if (r.has("id")) {
            g = ownRule(r, r.i("id"));
            if (g == null) {
                return Store.fail("规则不存在");
            }
        } else if (gtype == 2) {
            g = Store.first("gold_rules", o -> Store.i(o, "store_id") == storeId && Store.i(o, "gtype") == 2);
        }
        if (g == null) {
            g = Store.insert("gold_rules", Store.obj("id", Store.nextId("gold_rules"), "store_id", storeId));
        }
        g.addProperty("enough", enough);
        g.addProperty("give", give);
        g.addProperty("gtype", gtype);
        return Store.ok("保存成功", null);
    }

    // ---- guides ----

    static JsonObject guides(Req r) {
        int storeId = Store.ownStoreId(r.me);
        if (storeId < 0) {
            return Store.fail(Store.NO_STORE);
        }
        JsonArray list = new JsonArray();
        for (JsonObject g : Store.where("guides", g -> Store.i(g, "store_id") == storeId)) {
            list.add(Store.obj("id", Store.i(g, "id"), "realname", Store.s(g, "realname"), "mobile", Store.s(g, "mobile"),
                    "today", Store.s(g, "today"), "yesterday", Store.s(g, "yesterday"), "month", Store.s(g, "month"),
                    "lastmonth", Store.s(g, "lastmonth")));
        }
        return Store.ok(list);
    }

    static JsonObject deleteGuide(Req r) {
        JsonObject g = Store.byId("guides", r.i("id"));
        if (g == null || Store.i(g, "store_id") != Store.ownStoreId(r.me)) {
            return Store.fail("导购不存在");
        }
        Store.remove("guides", g);
        return Store.ok("删除成功", null);
    }

    static JsonObject addGuide(Req r) {
        int storeId = Store.ownStoreId(r.me);
        if (storeId < 0) {
            return Store.fail(Store.NO_STORE);
        }
        JsonObject g = r.o("guide");
        String name = Store.s(g, "realname").trim();
        String mobile = Store.s(g, "mobile").trim();
        String password = Store.s(g, "password");
        if (name.isEmpty()) {
            return Store.fail("帐号不能为空");
        }
        if (mobile.isEmpty()) {
            return Store.fail("手机号不能为空");
        }
        if (password.isEmpty()) {
            return Store.fail("密码不能为空");
        }
        if (!Store.isMobile(mobile)) {
            return Store.fail("请填写正确的手机号");
        }
        if (Store.first("guides", o -> Store.s(o, "mobile").equals(mobile)) != null) {
            return Store.fail("该手机号已是导购");
        }
        Store.insert("guides", Store.obj("id", Store.nextId("guides"), "store_id", storeId, "realname", name, "mobile", mobile,
                "password", password, "today", "0", "yesterday", "0", "month", "0", "lastmonth", "0"));
        return Store.ok("添加成功", null);
    }

    static JsonObject guideCommission(Req r) {
        JsonObject g = GoodsRoutes.storeGoods(r, r.i("goods_id"));
        if (g == null) {
            return Store.fail("商品不存在");
        }
        String extract = r.s("extract").trim();
        if (!Store.isNum(extract) || Store.num(extract) < 0) {
            return Store.fail("请填写正确的导购提成");
        }
        g.addProperty("extract", extract);
        return Store.ok("设置导购成功", null);
    }
}
