// The project's stand-in for the shop server: session, login, logout, SMS codes and the login password.
package shopserver;

import com.google.gson.JsonObject;

import java.util.UUID;

final class StartRoutes {

    private StartRoutes() {
    }

    static void register() {
        ShopServer.open("checkstand.user.getSessionId", StartRoutes::sessionId);
        ShopServer.open("member.login.index", StartRoutes::login);
        ShopServer.open("member.register.sendCodeV2", StartRoutes::sendCode);
        ShopServer.open("member.register.changePassword", StartRoutes::changePassword);
        ShopServer.on("checkstand.user.logout", StartRoutes::logout);
    }

    static JsonObject sessionId(Req r) {
        String sid = UUID.randomUUID().toString().replace("-", "");
        Store.SESSIONS.put(sid, 0);
        return Store.ok(sid);
    }

    static JsonObject login(Req r) {
        String sid = r.s("session_id");
        if (!Store.SESSIONS.containsKey(sid)) {
            return Store.fail("会话已失效，请重新登录");
        }
        if (!r.has("mobile")) {
            return Store.fail("手机号不能为空");
        }
        if (!r.has("password")) {
            return Store.fail("密码不能为空");
        }
        JsonObject m = Store.memberByMobile(r.s("mobile"));
        if (m == null) {
            return Store.fail("该手机号未注册");
        }
        if (!Store.s(m, "password").equals(r.s("password"))) {
            return Store.fail("密码错误");
        }
        Store.SESSIONS.put(sid, Store.i(m, "uid"));
        return Store.ok("登录成功", null);
    }

    static JsonObject sendCode(Req r) {
        String mobile = r.s("mobile").trim();
        if (mobile.isEmpty()) {
            return Store.fail("手机号不能为空");
        }
        if (!Store.isMobile(mobile)) {
            return Store.fail("手机号格式不正确");
        }
        if ("1".equals(r.q("reset")) && Store.memberByMobile(mobile) == null) {
            return Store.fail("该手机号未注册");
        }
        Store.sendSms(mobile);
        return Store.ok("验证码已发送", null);
    }

    static JsonObject changePassword(Req r) {
        String mobile = r.s("mobile").trim();
        if (mobile.isEmpty()) {
            return Store.fail("手机号不能为空");
        }
        if (!r.has("code")) {
            return Store.fail("验证码不能为空");
        }
        if (!r.has("password")) {
            return Store.fail("密码不能为空");
        }
        if (!r.has("confirm_password")) {
            return Store.fail("确认密码不能为空");
        }
        JsonObject m = Store.memberByMobile(mobile);
        if (m == null) {
            return Store.fail("该手机号未注册");
        }
        if (!r.s("password").equals(r.s("confirm_password"))) {
            return Store.fail("两次输入的密码不一致");
        }
        if (r.s("password").length() < 6) {
            return Store.fail("密码至少6位");
        }
        if (!Store.checkSms(mobile, r.s("code"))) {
            return Store.fail("验证码错误");
        }
        m.addProperty("password", r.s("password"));
        return Store.ok("修改成功", null);
    }

    static JsonObject logout(Req r) {
        Store.SESSIONS.remove(r.s("session_id"));
        return Store.ok("退出成功", null);
    }
}
