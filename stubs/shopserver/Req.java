// The project's stand-in for the shop server: one request as the routes see it (query, JSON body, multipart parts).
package shopserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Map;

final class Req {

    final Map<String, String> query;
    final JsonObject body;
    final Map<String, String> parts;
    final byte[] file;
    final String fileType;
    String route;
    JsonObject me;

    Req(Map<String, String> query, JsonObject body, Map<String, String> parts, byte[] file, String fileType) {
        this.query = query;
        this.body = body;
        this.parts = parts;
        this.file = file;
        this.fileType = fileType;
    }

    /** A value from the body, a multipart part or the query, as text ("" when absent). */
    String s(String k) {
        if (body.has(k) && !body.get(k).isJsonNull()) {
            return Store.s(body, k);
        }
        if (parts.containsKey(k)) {
            return parts.get(k);
        }
        String v = query.get(k);
        return v == null ? "" : v;
    }

    String q(String k) {
        String v = query.get(k);
        return v == null ? "" : v;
    }

    boolean has(String k) {
        return !s(k).trim().isEmpty();
    }

    int i(String k) {
        return (int) Store.num(s(k));
    }

    double d(String k) {
        return Store.num(s(k));
    }

    /** An object member of the body; one sent as JSON text is parsed. Null when absent or not an object. */
    JsonObject o(String k) {
        return asObject(body.get(k));
    }

    JsonArray a(String k) {
        JsonElement e = body.get(k);
        if (e != null && e.isJsonPrimitive()) {
            try {
                e = JsonParser.parseString(e.getAsString());
            } catch (RuntimeException ex) {
                return null;
            }
        }
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : null;
    }

    static JsonObject asObject(JsonElement e) {
        if (e != null && e.isJsonPrimitive()) {
            try {
                e = JsonParser.parseString(e.getAsString());
            } catch (RuntimeException ex) {
                return null;
            }
        }
        return e != null && e.isJsonObject() ? e.getAsJsonObject() : null;
    }

    int uid() {
        return Store.i(me, "uid");
    }

    int page() {
        int p = i("page");
        return p < 1 ? 1 : p;
    }
}
