// The project's stand-in for the shop server: the in-memory state, loaded from seed.json, and the helpers the routes share.
package shopserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.function.Predicate;

final class Store {

    static final Object LOCK = new Object();
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().serializeNulls().create();
    static final Map<String, Integer> SESSIONS = new HashMap<>();
    static final Map<String, String> SMS = new HashMap<>();
    static final Random RANDOM = new Random();
    static final String NO_STORE = "您还没有门店";

    static JsonObject db = new JsonObject();
    static int port;
    static String base;

    private Store() {
    }

    static void load(int serverPort) {
        port = serverPort;
        base = "http://127.0.0.1:" + serverPort;
        String text = readSeed().replace("${img}", base + "/img");
        JsonObject seed = JsonParser.parseString(text).getAsJsonObject();
        long now = nowSec();
        for (JsonObject a : rowsOf(seed, "activities")) {
            a.addProperty("stime", now + a.get("start_in").getAsLong());
            a.addProperty("endtime", now + a.get("end_in").getAsLong());
            for (JsonElement g : a.getAsJsonArray("goods")) {
                JsonObject go = g.getAsJsonObject();
                go.addProperty("start", now + (go.has("start_in") ? go.get("start_in").getAsLong() : 0));
            }
        }
        for (JsonObject e : rowsOf(seed, "store_activities")) {
            e.addProperty("start_time", time(now + e.get("start_in").getAsLong(), "yyyy-MM-dd HH:mm"));
            e.addProperty("end_time", time(now + e.get("end_in").getAsLong(), "yyyy-MM-dd HH:mm"));
        }
        db = seed;
        SMS.clear();
        Images.clearUploads();
    }

    private static String readSeed() {
        try {
            InputStream in = Store.class.getResourceAsStream("/shopserver/seed.json");
            try {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) > 0) {
                    out.write(buf, 0, n);
                }
                return new String(out.toByteArray(), StandardCharsets.UTF_8);
            } finally {
                in.close();
            }
        } catch (IOException e) {
            throw new IllegalStateException("seed.json not found", e);
        }
    }

    // ---- tables ----

    static JsonArray table(String name) {
        JsonArray a = db.getAsJsonArray(name);
        if (a == null) {
            a = new JsonArray();
            db.add(name, a);
        }
        return a;
    }

    static List<JsonObject> rowsOf(JsonObject o, String name) {
        List<JsonObject> list = new ArrayList<>();
        JsonArray a = o.getAsJsonArray(name);
        if (a != null) {
            for (JsonElement e : a) {
                list.add(e.getAsJsonObject());
            }
        }
        return list;
    }

    static List<JsonObject> rows(String name) {
        return rowsOf(db, name);
    }

    static List<JsonObject> where(String name, Predicate<JsonObject> p) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject o : rows(name)) {
            if (p.test(o)) {
                list.add(o);
            }
        }
        return list;
    }

    static JsonObject first(String name, Predicate<JsonObject> p) {
        for (JsonObject o : rows(name)) {
            if (p.test(o)) {
                return o;
            }
        }
        return null;
    }

    static JsonObject byId(String name, int id) {
        return first(name, o -> i(o, "id") == id);
    }

    static int nextId(String name) {
        int max = 0;
        for (JsonObject o : rows(name)) {
            max = Math.max(max, i(o, "id"));
        }
        return max + 1;
    }

    static JsonObject insert(String name, JsonObject row) {
        if (!row.has("id")) {
            row.addProperty("id", nextId(name));
        }
        table(name).add(row);
        return row;
    }

    static void remove(String name, JsonObject row) {
        table(name).remove(row);
    }

    // ---- values ----

    static String s(JsonObject o, String k) {
        if (o == null) {
            return "";
        }
        JsonElement e = o.get(k);
        if (e == null || e.isJsonNull()) {
            return "";
        }
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static int i(JsonObject o, String k) {
        return (int) num(s(o, k));
    }

    static double d(JsonObject o, String k) {
        return num(s(o, k));
    }

    static boolean b(JsonObject o, String k) {
        String v = s(o, k);
        return "true".equals(v) || "1".equals(v);
    }

    static double num(String v) {
        try {
            return Double.parseDouble(v.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    static boolean isNum(String v) {
        try {
            Double.parseDouble(v.trim());
            return true;
        } catch (RuntimeException e) {
            return false;
        }
    }

    static String money(double v) {
        return String.format(Locale.US, "%.2f", v + (v >= 0 ? 1e-9 : -1e-9));
    }

    /** Wall-clock seconds (through java.time, which a test sandbox does not rewrite). */
    static long nowSec() {
        return Instant.now().getEpochSecond();
    }

    static String time(long sec, String pattern) {
        return new SimpleDateFormat(pattern, Locale.US).format(new Date(sec * 1000));
    }

    static String now() {
        return time(nowSec(), "yyyy-MM-dd HH:mm:ss");
    }

    static String today() {
        return time(nowSec(), "yyyy-MM-dd");
    }

    static long parseTime(String text, String pattern) {
        try {
            SimpleDateFormat f = new SimpleDateFormat(pattern, Locale.US);
            f.setLenient(false);
            return f.parse(text.trim()).getTime() / 1000;
        } catch (ParseException | RuntimeException e) {
            return -1;
        }
    }

    static JsonElement el(Object v) {
        if (v == null) {
            return JsonNull.INSTANCE;
        }
        if (v instanceof JsonElement) {
            return (JsonElement) v;
        }
        if (v instanceof String) {
            return new JsonPrimitive((String) v);
        }
        if (v instanceof Number) {
            return new JsonPrimitive((Number) v);
        }
        if (v instanceof Boolean) {
            return new JsonPrimitive((Boolean) v);
        }
        if (v instanceof Iterable) {
            JsonArray a = new JsonArray();
            for (Object o : (Iterable<?>) v) {
                a.add(el(o));
            }
            return a;
        }
        return new JsonPrimitive(String.valueOf(v));
    }

    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int k = 0; k + 1 < kv.length; k += 2) {
            o.add((String) kv[k], el(kv[k + 1]));
        }
        return o;
    }

    static JsonObject copy(JsonObject o) {
        return o.deepCopy();
    }

    // ---- replies ----

    static JsonObject reply(int result, String msg, Object data) {
        return obj("result", result, "msg", msg, "data", data);
    }

    static JsonObject ok(Object data) {
        return reply(1, "成功", data);
    }

    static JsonObject ok(String msg, Object data) {
        return reply(1, msg, data);
    }

    static JsonObject fail(String msg) {
        return reply(0, msg, null);
    }

    static JsonObject page(List<? extends JsonElement> all, int page, int size) {
        if (page < 1) {
            page = 1;
        }
        JsonArray data = new JsonArray();
        for (int k = (page - 1) * size; k < all.size() && k < page * size; k++) {
            data.add(all.get(k));
        }
        int last = Math.max(1, (all.size() + size - 1) / size);
        return obj("total", all.size(), "per_page", size, "current_page", page, "last_page", last, "data", data);
    }

    // ---- members, stores, images, codes ----

    static JsonObject member(int uid) {
        return first("members", o -> i(o, "uid") == uid);
    }

    static JsonObject memberByMobile(String mobile) {
        return first("members", o -> s(o, "mobile").equals(mobile.trim()));
    }

    /** The store this member owns, or null. */
    static JsonObject ownStore(JsonObject me) {
        int uid = i(me, "uid");
        return first("stores", o -> i(o, "owner_uid") == uid);
    }

    static int ownStoreId(JsonObject me) {
        JsonObject st = ownStore(me);
        return st == null ? -1 : i(st, "id");
    }

    /** The store a member buys from: 0 (the platform) for a store owner, else the member's shop. */
    static int shopStoreId(JsonObject me) {
        return ownStore(me) != null ? 0 : i(me, "shop_store_id");
    }

    static boolean isMobile(String m) {
        return m != null && m.trim().matches("1\\d{10}");
    }

    static String img(String name) {
        return base + "/img/" + name;
    }

    /**
     * The code is not delivered by text message, as a real shop server's SMS code route would do;
     * this stub only keeps it in SMS for checkSms and prints it to standard output.
     */
    static String sendSms(String mobile) {
        String code = String.format(Locale.US, "%06d", RANDOM.nextInt(1000000));
        SMS.put(mobile.trim(), code);
        System.out.println("SMS code for " + mobile.trim() + ": " + code);
        return code;
    }

    static boolean checkSms(String mobile, String code) {
        String want = SMS.get(mobile.trim());
        if (want != null && want.equals(code.trim())) {
            SMS.remove(mobile.trim());
            return true;
        }
        return false;
    }

    static String newSn(String prefix) {
        return prefix + time(nowSec(), "yyyyMMddHHmmss") + String.format(Locale.US, "%04d", RANDOM.nextInt(10000));
    }

    static JsonObject goods(int id) {
        return byId("goods", id);
    }

    static void balanceRecord(JsonObject member, String typeName, double change) {
        double now = d(member, "credit2") + change;
        member.addProperty("credit2", money(now));
        insert("balance_records", obj("uid", i(member, "uid"), "service_type_name", typeName,
                "change_money", (change >= 0 ? "+" : "-") + money(Math.abs(change)), "new_money", money(now),
                "updated_at", now()));
    }
}
