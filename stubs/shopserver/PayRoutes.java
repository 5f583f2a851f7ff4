// The project's stand-in for the shop server: paying orders (pay types, payment password, balance, WeChat) and balance recharge.
package shopserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

final class PayRoutes {

    static final int PAY_WECHAT = 1;
    static final int PAY_BALANCE = 3;
    static final String WX_APP_ID = "wxd0d0d0d0d0d0d0d0";

    private PayRoutes() {
    }

    static void register() {
        ShopServer.on("order.merge-pay", PayRoutes::payTypes);
        ShopServer.on("payment.password.check", PayRoutes::checkPassword);
        ShopServer.on("order.credit-merge-pay.credit2", PayRoutes::payByBalance);
        ShopServer.on("order.merge-pay.appWechatPay", PayRoutes::wechatPay);
        ShopServer.on("finance.balance.recharge", PayRoutes::recharge);
    }

    /** The orders named by order_ids ("15" or "15,16"), each one this member may pay and still unpaid; else the reason. */
    static final class Orders {
        String error;
        List<JsonObject> list = new ArrayList<>();
        double total;
    }

    static Orders unpaid(Req r) {
        Orders o = new Orders();
        for (String id : r.s("order_ids").split(",")) {
            if (id.trim().isEmpty()) {
                continue;
            }
            JsonObject order = Store.isNum(id.trim()) ? OrderRoutes.ownOrder(r.me, (int) Store.num(id.trim())) : null;
            if (order == null) {
                o.error = "订单不存在";
                return o;
            }
            int status = Store.i(order, "status");
            if (status > 0) {
                o.error = "订单已支付";
                return o;
            }
            if (status < 0) {
                o.error = "订单已关闭";
                return o;
            }
            o.list.add(order);
            o.total += Store.d(order, "price");
        }
        if (o.list.isEmpty()) {
            o.error = "订单不存在";
        }
        return o;
    }

    static JsonObject payTypes(Req r) {
        Orders o = unpaid(r);
        if (o.error != null) {
            return Store.fail(o.error);
        }
        JsonArray buttons = new JsonArray();
        buttons.add(Store.obj("name", "余额支付", "value", PAY_BALANCE));
        buttons.add(Store.obj("name", "微信支付", "value", PAY_WECHAT));
        return Store.ok(Store.obj("order_ids", r.s("order_ids"), "price", Store.money(o.total), "buttons", buttons));
    }

    static JsonObject checkPassword(Req r) {
        String want = Store.s(r.me, "pay_password");
        if (want.isEmpty()) {
            return Store.fail("请先设置支付密码");
        }
        if (!want.equals(r.s("password").trim())) {
            return Store.fail("支付密码错误");
        }
        return Store.ok("验证成功", null);
    }

    static JsonObject payByBalance(Req r) {
        Orders o = unpaid(r);
        if (o.error != null) {
            return Store.fail(o.error);
        }
        if (Math.round(Store.d(r.me, "credit2") * 100) < Math.round(o.total * 100)) {
            return Store.fail("余额不足");
        }
        for (JsonObject order : o.list) {
            order.addProperty("status", 1);
            order.addProperty("pay_time", Store.now());
            order.addProperty("pay_type_name", "余额支付");
        }
        Store.balanceRecord(r.me, "消费", -o.total);
        return Store.ok("支付成功", null);
    }

    /** The prepay data the app hands to the WeChat SDK; the money moves only when WeChat reports back, which never happens here. */
    static JsonObject prepay(String what) {
        String nonce = String.format(Locale.US, "%08x", Store.RANDOM.nextInt());
        String stamp = String.valueOf(Store.nowSec());
        // WeChat Pay issues the prepay id from its own unified-order request; this stub makes one
        // up locally from the current time and the random nonce, and no request reaches WeChat.
        String prepayId = "wx" + Store.time(Store.nowSec(), "yyyyMMddHHmmss") + nonce;
        String sign = md5("appid=" + WX_APP_ID + "&noncestr=" + nonce + "&package=Sign=WXPay&partnerid=1900000109&prepayid="
                + prepayId + "&timestamp=" + stamp + "&body=" + what).toUpperCase(Locale.US);
        return Store.obj("appId", WX_APP_ID, "partnerId", "1900000109", "prepayId", prepayId, "nonceStr", nonce,
                "timeStamp", stamp, "packageValue", "Sign=WXPay", "sign", sign);
    }

    static String md5(String s) {
        try {
            StringBuilder b = new StringBuilder();
            for (byte x : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
                b.append(String.format(Locale.US, "%02x", x));
            }
            return b.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    static JsonObject wechatPay(Req r) {
        Orders o = unpaid(r);
        if (o.error != null) {
            return Store.fail(o.error);
        }
        return Store.ok(prepay("order:" + r.s("order_ids")));
    }

    static JsonObject recharge(Req r) {
        String money = r.s("recharge_money").trim();
        if (!Store.isNum(money) || Store.num(money) <= 0) {
            return Store.fail("请输入正确的充值金额");
        }
        return Store.ok(prepay("recharge:" + Store.money(Store.num(money))));
    }
}
