// Stand-in for the SDK's backend server: passport, pay, phone gateway and statistics, on 127.0.0.1.
package sdkbackend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The SDK code keeps its own URLs (http://passport.sdk.example/..., http://pay.sdk.example/...,
 * http://tj.sdk.example/..., http://www.sdkhost.example/...); start() points the JVM's http proxy
 * at this server, so each request arrives with an absolute URI and is matched on host + path.
 *
 * Wire format (AsyncRequestTask, EncryptedPostTask, ContextGetTask, NetworkGetTask): the POST body is
 * Base64 of the UTF-8 JSON text, and every JSON reply is sent the same way. H5 pages and downloads
 * are sent as they are.
 *
 * Every answer is computed from the request and from the data file, which is read afresh at each
 * request, so a test may rewrite it between steps. Keys (all optional):
 *   strong update / UpdateService: version_code, version_name, update_url, update_type ("1" forced,
 *     "2" weak), update_content, show_time ("1" at start and login, "2" after the account page),
 *     game_name
 *   notice: notice [{title, content}] (none: empty list)
 *   auto login: sdk_mode (0 account page, 1 the SDK's chooser, 2 silent login)
 *   login verify: verify_error {code, message} (answers that error while set)
 *   package check: pay_mode (1 direct, else navigation), navigation, navi_url, subject, zone_id,
 *     is_change
 *   order: order_without_id (true: the order answer carries no order id)
 *   phone gateway: phone_fail ("auth" or "verify": that step fails)
 *   fail_paths [path, ...]: these paths answer HTTP 500
 * and what the server writes back into it:
 *   accounts {core_user: {login_account, open_id, platform, has_contacted, device_code}}
 *   cache {key: {uploaded fields}}
 *   phones {device_code: phone}
 */
public class BackendServer {

    public static final String PASSPORT = "passport.sdk.example";
    public static final String PAY = "pay.sdk.example";
    public static final String TJ = "tj.sdk.example";
    public static final String SDKHOST = "www.sdkhost.example";
    public static final String NOTIFY_URL = "http://pay.sdk.example/rh_api/notify";
    public static final String NAVIGATION_URL = "http://pay.sdk.example/h5/navigation";
    public static final String UPDATE_URL = "http://passport.sdk.example/download/game.apk";
    /** Used when start() is given no file; relative to the project directory. */
    public static final String DEFAULT_DATA_FILE = "stubs/sdkbackend/backend-data.json";

    /** One answered request. */
    public static class Request {
        public final String method, host, path, query, body, reply;

        Request(String method, String host, String path, String query, String body, String reply) {
            this.method = method;
            this.host = host;
            this.path = path;
            this.query = query;
            this.body = body;
            this.reply = reply;
        }

        @Override
        public String toString() {
            return method + " " + host + path + (query.isEmpty() ? "" : "?" + query);
        }
    }

    /** A reply that is not Base64 JSON (an HTML page, a download, an error status). */
    private static class Raw {
        final int status;
        final String contentType;
        final byte[] bytes;
        final String logText;

        Raw(int status, String contentType, byte[] bytes, String logText) {
            this.status = status;
            this.contentType = contentType;
            this.bytes = bytes;
            this.logText = logText;
        }
    }

    private final HttpServer server;
    private final File dataFile;
    private final List<Request> requests = new ArrayList<Request>();
    /** Gateway tokens handed out by authUrl: token -> device code. */
    private final Map<String, String> tokens = new HashMap<String, String>();
    /** Orders handed out by get_order_id: order id -> order request. */
    private final Map<String, JSONObject> orders = new HashMap<String, JSONObject>();
    private int sequence;

    private BackendServer(File dataFile) throws IOException {
        this.dataFile = dataFile;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                serve(exchange);
            }
        });
    }

    public static BackendServer start(File dataFile) {
        try {
            BackendServer backend = new BackendServer(dataFile != null ? dataFile : new File(DEFAULT_DATA_FILE));
            backend.server.start();
            System.setProperty("http.proxyHost", "127.0.0.1");
            System.setProperty("http.proxyPort", String.valueOf(backend.port()));
            return backend;
        } catch (IOException e) {
            throw new IllegalStateException("backend stand-in cannot start", e);
        }
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    public List<Request> requests() {
        synchronized (requests) {
            return new ArrayList<Request>(requests);
        }
    }

    public Request last(String path) {
        synchronized (requests) {
            for (int i = requests.size() - 1; i >= 0; i--) {
                Request r = requests.get(i);
                if (r.path.equals(path) || (r.host + r.path).equals(path)) {
                    return r;
                }
            }
        }
        return null;
    }

    // ---------------------------------------------------------------- HTTP

    private synchronized void serve(HttpExchange exchange) throws IOException {
        URI uri = exchange.getRequestURI();
        String host = uri.getHost();
        if (host == null) {
            host = String.valueOf(exchange.getRequestHeaders().getFirst("Host")).replaceFirst(":\\d+$", "");
        }
        String path = uri.getRawPath() == null ? "" : uri.getRawPath();
        String query = uri.getRawQuery() == null ? "" : uri.getRawQuery();
        String method = exchange.getRequestMethod();
        String rawBody = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8).trim();

        String body = "";
        Object reply;
        try {
            body = new String(Base64.getDecoder().decode(rawBody), StandardCharsets.UTF_8);
            JSONObject data = readData();
            if (contains(data.optJSONArray("fail_paths"), path)) {
                reply = new Raw(500, "text/plain", bytes("server error"), "500 (fail_paths)");
            } else {
                reply = answer(host, path, query, body.isEmpty() ? new JSONObject() : new JSONObject(body), data);
            }
        } catch (IllegalArgumentException e) {
            // only Base64.decode throws this here
            reply = new Raw(400, "text/plain", bytes("body is not Base64"), "400 body is not Base64: " + rawBody);
        } catch (JSONException e) {
            reply = new Raw(400, "text/plain", bytes("bad json"), "400 " + e.getMessage());
        }

        String replyText;
        byte[] out;
        int status = 200;
        String contentType = "text/plain; charset=utf-8";
        if (reply instanceof Raw) {
            Raw raw = (Raw) reply;
            status = raw.status;
            contentType = raw.contentType;
            out = raw.bytes;
            replyText = raw.logText;
        } else {
            replyText = reply.toString();
            out = bytes(Base64.getEncoder().encodeToString(bytes(replyText)));
        }

        synchronized (requests) {
            requests.add(new Request(method, host, path, query, body, replyText));
        }
        System.out.println("[server] " + method + " " + host + path + (query.isEmpty() ? "" : "?" + query)
                + " <- " + plain(body) + " -> " + plain(replyText));

        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
        OutputStream os = exchange.getResponseBody();
        os.write(out);
        os.close();
    }

    /** The JSON reply (a JSONObject) or a Raw reply for host + path. */
    private Object answer(String host, String path, String query, JSONObject req, JSONObject data) throws JSONException {
        if (PASSPORT.equals(host)) {
            if (path.equals("/rh_center/strong_update")) return strongUpdate(req, data);
            if (path.equals("/rh_center/get_notice")) return notice(data);
            if (path.equals("/rh_center/get_cache_info")) return getCache(req, data);
            if (path.equals("/rh_center/upload_cache_info")) return uploadCache(req, data);
            if (path.equals("/rh_center/auto_login")) return autoLogin(data);
            if (path.equals("/rh_center/account_list")) return accountList(req, data);
            if (path.equals("/rh_center/login_verify") || path.equals("/rh_center/user_verify")) return loginVerify(req, data);
            if (path.equals("/rh_center/tcsdk")) return checkPackage(req, data);
            if (path.equals("/rh_center/event_record")) return ok(0).put("data", "");
            if (path.equals("/rh_center/mobile_gateway_no_session_auth_mem")) return phoneFromMemory(req, data);
            if (path.equals("/rh_center/mobile_gateway_no_session_auth")) return gatewayAuth(params(query), data);
            if (path.equals("/rh_center/mobile_gateway_no_session_verify")) return gatewayVerify(req, data);
            if (path.startsWith("/h5/")) return page(host, path, query);
            if (path.startsWith("/download/")) return download(path, data);
        } else if (PAY.equals(host)) {
            if (path.equals("/rh_api/get_order_id")) return orderId(req, data);
            if (path.equals("/rh_api/notify")) return payNotify(req);
            if (path.startsWith("/h5/")) return page(host, path, query);
        } else if (SDKHOST.equals(host)) {
            // YSDKConstants.UPDATE_URL, asked by UpdateService with the StrongUpdateParser
            if (path.equals("/api/tc_sdk/update")) return strongUpdate(req, data);
        } else if (TJ.equals(host)) {
            if (path.equals("/api/tj/start_app") || path.equals("/api/tj/online_time") || path.equals("/api/tj/user_action")) {
                return ok(0).put("data", "");
            }
        }
        return new Raw(404, "text/plain", bytes("not found"), "404 not found");
    }

    // ---------------------------------------------------------------- passport: start-up

    /** StrongUpdateParser (strong update and UpdateService): the latest version from the data file. */
    private JSONObject strongUpdate(JSONObject req, JSONObject data) throws JSONException {
        JSONObject d = new JSONObject();
        d.put("game_id", req.optInt("game_id"));
        d.put("game_name", data.optString("game_name", ""));
        d.put("version_code", data.optInt("version_code", 0));
        d.put("version_name", data.optString("version_name", ""));
        d.put("update_url", data.optString("update_url", UPDATE_URL));
        d.put("content", data.optString("update_content", ""));
        d.put("update_type", data.optString("update_type", "2"));
        d.put("show_time", data.optString("show_time", "1"));
        return ok("0").put("data", d);
    }

    /** NoticeParser: code "0" and the notice list (empty when none). */
    private JSONObject notice(JSONObject data) throws JSONException {
        JSONArray list = data.optJSONArray("notice");
        return ok("0").put("data", list != null ? list : new JSONArray());
    }

    /** OpenStateParser: is_open with the fields stored for the request's key. */
    private JSONObject getCache(JSONObject req, JSONObject data) throws JSONException {
        JSONObject stored = objectIn(data, "cache").optJSONObject(req.optString("key"));
        JSONObject d = new JSONObject();
        d.put("is_open", stored != null);
        if (stored != null) {
            for (String name : names(stored)) {
                d.put(name, stored.get(name));
            }
        }
        return ok("0").put("data", d);
    }

    /** UploadCacheParser: stores the request's data under its key. */
    private JSONObject uploadCache(JSONObject req, JSONObject data) throws JSONException {
        String key = req.optString("key");
        if (key.isEmpty()) {
            return reply("1", "缺少key");
        }
        JSONObject stored = req.optJSONObject("data");
        objectIn(data, "cache").put(key, stored != null ? stored : new JSONObject());
        writeData(data);
        return ok("0");
    }

    /** AutoLoginParser: the SDK mode from the data file. */
    private JSONObject autoLogin(JSONObject data) throws JSONException {
        return ok("0").put("data", new JSONObject().put("mode", data.optInt("sdk_mode", 1)));
    }

    /** RawParser + parseAccountList: the known core users among core_user_str. */
    private JSONObject accountList(JSONObject req, JSONObject data) throws JSONException {
        JSONObject accounts = objectIn(data, "accounts");
        JSONArray list = new JSONArray();
        for (String coreUser : req.optString("core_user_str").split(",")) {
            JSONObject account = accounts.optJSONObject(coreUser.trim());
            if (account != null) {
                JSONObject item = new JSONObject();
                item.put("core_user", coreUser.trim());
                item.put("login_account", account.optString("login_account", coreUser.trim()));
                item.put("has_contacted", account.optBoolean("has_contacted", false));
                list.put(item);
            }
        }
        return ok("0").put("data", list);
    }

    // ---------------------------------------------------------------- passport: login

    /**
     * LoginParser, for Constants.LOGIN_VERIFY (silent login: other_open_id is a saved core user) and
     * YSDKConstants.LOGIN_VERIFY (other_open_id is the QQ/WeChat open id, other_ext.platform its
     * platform). A known core user logs in as itself; any other open id gets the core user derived
     * from platform and open id, registered on first sight.
     */
    private JSONObject loginVerify(JSONObject req, JSONObject data) throws JSONException {
        JSONObject verifyError = data.optJSONObject("verify_error");
        if (verifyError != null) {
            return new JSONObject().put("code", verifyError.optInt("code", 1))
                    .put("message", verifyError.optString("message", "")).put("data", "");
        }
        String openId = req.optString("other_open_id");
        JSONObject ext = req.optJSONObject("other_ext");
        String platform = ext != null ? ext.optString("platform") : req.optString("platform");

        JSONObject accounts = objectIn(data, "accounts");
        String coreUser = accounts.has(openId) ? openId : "cu" + digest(platform + ":" + openId).substring(0, 12);
        boolean isNew = !accounts.has(coreUser);
        JSONObject account = isNew ? new JSONObject() : accounts.getJSONObject(coreUser);
        if (isNew) {
            account.put("login_account", coreUser);
            account.put("open_id", openId);
            account.put("platform", platform);
            account.put("has_contacted", false);
        }
        String deviceCode = req.optString("device_code");
        if (deviceCode.isEmpty()) {
            deviceCode = "dc" + digest("device:" + System.nanoTime() + ":" + (++sequence)).substring(0, 14);
        }
        account.put("device_code", deviceCode);
        accounts.put(coreUser, account);
        writeData(data);

        JSONObject d = new JSONObject();
        d.put("device_code", deviceCode);
        d.put("core_user", coreUser);
        d.put("session_id", UUID.randomUUID().toString().replace("-", ""));
        d.put("open_id", account.optString("open_id"));
        d.put("channel_open_id", account.optString("open_id"));
        d.put("is_register", isNew);
        d.put("is_new", isNew ? 1 : 0);
        d.put("doubtable", false);
        d.put("doubtable_id", req.optString("doubtable_id"));
        d.put("additional", "");
        return ok(0).put("data", d);
    }

    // ---------------------------------------------------------------- pay

    /** ExtendedJudgeResultParser (top-level keys): the pay mode from the data file. */
    private JSONObject checkPackage(JSONObject req, JSONObject data) throws JSONException {
        int mode = data.optInt("pay_mode", 1);
        JSONObject reply = ok("0");
        reply.put("mode", mode);
        reply.put("user_null", req.optString("core_user").isEmpty() ? 1 : 0);
        if (mode != 1) {
            reply.put("navigation", data.optString("navigation", "alipay,wxpay"));
            reply.put("navi_url", data.optString("navi_url", NAVIGATION_URL));
            reply.put("subject", data.optString("subject", ""));
        }
        reply.put("zoneId", data.optString("zone_id", "1"));
        reply.put("isChange", data.optBoolean("is_change", false));
        return reply;
    }

    /** OrderResultParser (YSDK pay) and OrderParser: a new order id and the notify url. */
    private JSONObject orderId(JSONObject req, JSONObject data) throws JSONException {
        String orderId = data.optBoolean("order_without_id", false) ? ""
                : "SO" + System.currentTimeMillis() + String.format("%04d", ++sequence % 10000);
        if (!orderId.isEmpty()) {
            orders.put(orderId, req);
        }
        JSONObject d = new JSONObject();
        d.put("order_id", orderId);
        d.put("notify_url", NOTIFY_URL);
        d.put("time", String.valueOf(System.currentTimeMillis() / 1000L));
        return ok("0").put("data", d);
    }

    /** PayResultParser: the pay report for an order this server handed out. */
    private JSONObject payNotify(JSONObject req) throws JSONException {
        JSONObject order = orders.get(req.optString("order_id"));
        if (order == null) {
            return reply("1", "订单不存在");
        }
        boolean paid = "0".equals(req.optString("payState"));
        order.put("pay_state", req.optString("payState"));
        return reply("0", paid ? "支付成功" : "未支付");
    }

    // ---------------------------------------------------------------- phone gateway

    /** PhoneRequest: the phone already issued to the device, else code "1". */
    private JSONObject phoneFromMemory(JSONObject req, JSONObject data) throws JSONException {
        String deviceCode = req.optString("device_code");
        String phone = deviceCode.isEmpty() ? "" : objectIn(data, "phones").optString(deviceCode);
        if (phone.isEmpty()) {
            return reply("1", "无缓存号码");
        }
        return ok("0").put("data", new JSONObject().put("phone", phone));
    }

    /** AuthRequest (GET, query): a token derived from device code and time. */
    private JSONObject gatewayAuth(Map<String, String> query, JSONObject data) throws JSONException {
        String deviceCode = query.containsKey("device_code") ? query.get("device_code") : "";
        if ("auth".equals(data.optString("phone_fail")) || deviceCode.isEmpty()) {
            return new JSONObject().put("code", 1).put("message", deviceCode.isEmpty() ? "缺少设备码" : "网关认证失败").put("data", "");
        }
        String time = query.containsKey("time") ? query.get("time") : "";
        String token = "tk" + digest(deviceCode + time).substring(0, 24);
        tokens.put(token, deviceCode);
        return new JSONObject().put("code", 0).put("message", "").put("data", token);
    }

    /** PhoneRequest: checks the token and answers the device's phone, issuing one if needed. */
    private JSONObject gatewayVerify(JSONObject req, JSONObject data) throws JSONException {
        String deviceCode = req.optString("device_code");
        if ("verify".equals(data.optString("phone_fail"))) {
            return reply("1", "取号失败");
        }
        if (deviceCode.isEmpty() || !deviceCode.equals(tokens.get(req.optString("auth_result")))) {
            return reply("1", "token无效");
        }
        tokens.remove(req.optString("auth_result"));
        JSONObject phones = objectIn(data, "phones");
        String phone = phones.optString(deviceCode);
        if (phone.isEmpty()) {
            List<String> issued = new ArrayList<String>();
            for (String device : names(phones)) {
                issued.add(phones.optString(device));
            }
            long number = 13800000001L + phones.length();
            while (issued.contains(String.valueOf(number))) {
                number++;
            }
            phone = String.valueOf(number);
            phones.put(deviceCode, phone);
            writeData(data);
        }
        return ok("0").put("data", new JSONObject().put("phone", phone));
    }

    // ---------------------------------------------------------------- pages and downloads

    private Raw page(String host, String path, String query) {
        String name = path.substring("/h5/".length());
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + name + "</title></head>"
                + "<body><p>stand-in page " + host + path + "</p><p>" + query + "</p></body></html>";
        return new Raw(200, "text/html; charset=utf-8", bytes(html), "<html page " + name + ">");
    }

    /**
     * The update package: the app's own package archive, named on the test class path by
     * com/android/tools/test_config.properties (android_resource_apk), so the installer's package
     * check passes; a text file when there is none.
     */
    private Raw download(String path, JSONObject data) {
        byte[] apk = bytes("stand-in apk " + path + " version " + data.optInt("version_code", 0));
        try (InputStream in = BackendServer.class.getClassLoader().getResourceAsStream("com/android/tools/test_config.properties")) {
            Properties config = new Properties();
            config.load(in);
            apk = Files.readAllBytes(new File(config.getProperty("android_resource_apk")).toPath());
        } catch (Exception e) {
            // no package archive: the text stands in
        }
        return new Raw(200, "application/vnd.android.package-archive", apk, "<" + apk.length + " bytes>");
    }

    // ---------------------------------------------------------------- data file and helpers

    private JSONObject readData() throws JSONException {
        try {
            if (dataFile.isFile()) {
                String text = new String(Files.readAllBytes(dataFile.toPath()), StandardCharsets.UTF_8).trim();
                if (!text.isEmpty()) {
                    return new JSONObject(text);
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException("cannot read " + dataFile, e);
        }
        return new JSONObject();
    }

    private void writeData(JSONObject data) throws JSONException {
        try {
            Files.write(dataFile.toPath(), bytes(plain(data.toString(2)) + "\n"));
        } catch (IOException e) {
            throw new IllegalStateException("cannot write " + dataFile, e);
        }
    }

    /** The object under name in data, created when missing. */
    private static JSONObject objectIn(JSONObject data, String name) throws JSONException {
        JSONObject o = data.optJSONObject(name);
        if (o == null) {
            o = new JSONObject();
            data.put(name, o);
        }
        return o;
    }

    private static JSONObject ok(Object code) throws JSONException {
        return reply(code, "");
    }

    private static JSONObject reply(Object code, String message) throws JSONException {
        return new JSONObject().put("code", code).put("message", message);
    }

    private static List<String> names(JSONObject o) {
        List<String> names = new ArrayList<String>();
        JSONArray array = o.names();
        for (int i = 0; array != null && i < array.length(); i++) {
            names.add(array.optString(i));
        }
        return names;
    }

    private static boolean contains(JSONArray array, String value) {
        for (int i = 0; array != null && i < array.length(); i++) {
            if (value.equals(array.optString(i))) {
                return true;
            }
        }
        return false;
    }

    private static Map<String, String> params(String query) {
        Map<String, String> map = new HashMap<String, String>();
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                try {
                    map.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                } catch (Exception e) {
                    map.put(pair.substring(0, eq), pair.substring(eq + 1));
                }
            }
        }
        return map;
    }

    /** Android's JSON writer escapes '/' as "\/"; this undoes only that escape. */
    private static String plain(String json) {
        StringBuilder sb = new StringBuilder(json.length());
        for (int i = 0; i < json.length(); i++) {
            char c = json.charAt(i);
            if (c == '\\' && i + 1 < json.length()) {
                char next = json.charAt(++i);
                if (next != '/') {
                    sb.append(c);
                }
                sb.append(next);
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    private static String digest(String text) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-1").digest(bytes(text))) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] bytes(String text) {
        return text.getBytes(StandardCharsets.UTF_8);
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
