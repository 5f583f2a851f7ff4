// The project's stand-in for the shop server: the HTTP endpoint (api.php and /img/), the route table and the start points.
package shopserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;

public final class ShopServer {

    interface Route {
        JsonObject run(Req r);
    }

    private static final Map<String, Route> ROUTES = new HashMap<>();
    private static final Set<String> OPEN = new HashSet<>();
    private static HttpServer server;

    static {
        StartRoutes.register();
        HomeRoutes.register();
        ClassRoutes.register();
        CartRoutes.register();
        MemberRoutes.register();
        FinanceRoutes.register();
        OrderRoutes.register();
        AdminRoutes.register();
        GoodsRoutes.register();
        LiveRoutes.register();
        PayRoutes.register();
    }

    private ShopServer() {
    }

    /** A route that needs a logged-in session. */
    static void on(String route, Route r) {
        ROUTES.put(route, r);
    }

    /** A route that answers without a session. */
    static void open(String route, Route r) {
        ROUTES.put(route, r);
        OPEN.add(route);
    }

    private static int wantedPort;

    public static synchronized void start(int port) {
        wantedPort = port;
        if (server != null) {
            return;
        }
        final HttpServer s;
        try {
            s = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        try {
            synchronized (Store.LOCK) {
                Store.load(port);
            }
        } catch (RuntimeException e) {
            s.stop(0);
            throw e;
        }
        s.createContext("/", ShopServer::handle);
        s.setExecutor(Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "shopserver");
            t.setDaemon(true);
            return t;
        }));
        // The dispatcher thread takes its daemon flag from the thread that starts it.
        Thread starter = new Thread(s::start, "shopserver-start");
        starter.setDaemon(true);
        starter.start();
        try {
            starter.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        server = s;
    }

    /** Reloads the seed state. */
    public static void reset() {
        synchronized (Store.LOCK) {
            Store.load(Store.port != 0 ? Store.port : wantedPort != 0 ? wantedPort : 18188);
        }
    }

    public static void main(String[] args) throws InterruptedException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 18188;
        start(port);
        System.out.println("shop server on http://127.0.0.1:" + port + "/");
        Thread.currentThread().join();
    }

    private static void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/img/")) {
                byte[] img;
                String type;
                synchronized (Store.LOCK) {
                    img = Images.get(path.substring(5));
                    type = Images.type(path.substring(5));
                }
                if (img == null) {
                    send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                } else {
                    send(ex, 200, type, img);
                }
                return;
            }
            if (!path.endsWith("/addons/yun_shop/api.php")) {
                send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                return;
            }
            JsonObject reply = api(ex);
            send(ex, 200, "application/json; charset=utf-8", Store.GSON.toJson(reply).getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, int code, String type, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, data.length);
        OutputStream out = ex.getResponseBody();
        out.write(data);
        out.close();
    }

    private static JsonObject api(HttpExchange ex) throws IOException {
        Map<String, String> query = parseForm(ex.getRequestURI().getRawQuery());
        byte[] raw = readAll(ex.getRequestBody());
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        type = type == null ? "" : type;
        JsonObject body = new JsonObject();
        Map<String, String> parts = new LinkedHashMap<>();
        byte[][] file = new byte[1][];
        String[] fileType = new String[1];
        if (type.startsWith("multipart/")) {
            parseMultipart(raw, type, parts, file, fileType);
        } else if (raw.length > 0) {
            try {
                JsonElement e = JsonParser.parseString(new String(raw, StandardCharsets.UTF_8));
                if (e.isJsonObject()) {
                    body = e.getAsJsonObject();
                }
            } catch (RuntimeException e) {
                return Store.fail("请求数据格式错误");
            }
        }
        Req r = new Req(query, body, parts, file[0], fileType[0]);
        r.route = r.q("route").isEmpty() ? Store.s(body, "route") : r.q("route");
        synchronized (Store.LOCK) {
            return dispatch(r);
        }
    }

    private static JsonObject dispatch(Req r) {
        Route route = ROUTES.get(r.route);
        if (!OPEN.contains(r.route)) {
            Integer uid = Store.SESSIONS.get(r.s("session_id"));
            r.me = uid == null ? null : Store.member(uid);
            if (r.me == null) {
                return Store.fail("请先登录");
            }
        }
        if (route == null) {
            return Store.fail("接口不存在：" + r.route);
        }
        try {
            return route.run(r);
        } catch (RuntimeException e) {
            e.printStackTrace();
            return Store.fail("服务器错误：" + e);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static Map<String, String> parseForm(String raw) {
        Map<String, String> map = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) {
            return map;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String k = decode(eq < 0 ? pair : pair.substring(0, eq));
            String v = eq < 0 ? "" : decode(pair.substring(eq + 1));
            if (!map.containsKey(k)) {
                map.put(k, v);
            }
        }
        return map;
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    private static void parseMultipart(byte[] raw, String type, Map<String, String> parts, byte[][] file, String[] fileType) {
        int bi = type.indexOf("boundary=");
        if (bi < 0) {
            return;
        }
        String boundary = type.substring(bi + 9).split(";")[0].trim();
        if (boundary.startsWith("\"")) {
            boundary = boundary.substring(1, boundary.length() - 1);
        }
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(raw, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < raw.length && raw[start] == '-' && raw[start + 1] == '-') {
                break;
            }
            start += 2;
            int next = indexOf(raw, delim, start);
            if (next < 0) {
                break;
            }
            int headEnd = indexOf(raw, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headEnd < 0 || headEnd > next) {
                break;
            }
            String head = new String(raw, start, headEnd - start, StandardCharsets.UTF_8);
            int dataStart = headEnd + 4;
            int dataEnd = next - 2;
            byte[] data = new byte[Math.max(0, dataEnd - dataStart)];
            System.arraycopy(raw, dataStart, data, 0, data.length);
            String name = headerParam(head, "name");
            String filename = headerParam(head, "filename");
            if (filename != null) {
                file[0] = data;
                String ct = null;
                for (String line : head.split("\r\n")) {
                    if (line.toLowerCase().startsWith("content-type:")) {
                        ct = line.substring(13).trim();
                    }
                }
                fileType[0] = ct;
            } else if (name != null) {
                parts.put(name, new String(data, StandardCharsets.UTF_8));
            }
            pos = next;
        }
    }

    private static String headerParam(String head, String key) {
        for (String seg : head.split("[;\r\n]")) {
            String t = seg.trim();
            if (t.startsWith(key + "=")) {
                String v = t.substring(key.length() + 1);
                return v.startsWith("\"") && v.endsWith("\"") && v.length() >= 2 ? v.substring(1, v.length() - 1) : v;
            }
        }
        return null;
    }

    private static int indexOf(byte[] a, byte[] b, int from) {
        outer:
        for (int k = Math.max(0, from); k <= a.length - b.length; k++) {
            for (int j = 0; j < b.length; j++) {
                if (a[k + j] != b[j]) {
                    continue outer;
                }
            }
            return k;
        }
        return -1;
    }
}
