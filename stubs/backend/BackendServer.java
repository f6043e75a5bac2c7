/*
 * Stand-in for the school's backend server, which can't be had here. A small HTTP server (the JDK's
 * com.sun.net.httpserver, on 127.0.0.1 only) answers the endpoints the app calls, in the envelope the
 * app reads: {"event":"100","msg":"成功", ...}. Read-only answers come from the seed data file
 * stubs/backend/seed.json ("static": path -> reply); users, SMS codes and what earlier calls stored are
 * kept in memory by the handlers below. Every user starts with balance 0 and no purchase; only a test's
 * own call (setBalance) changes a balance. The app finds the server through its preference "basr_url".
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;
import java.util.Set;

public class BackendServer {

    public interface Handler {
        JsonObject handle(Map<String, String> p);
    }

    private final HttpServer http;
    final JsonObject seed;
    /** Path (below the base address) -> handler; other files of this package add theirs in routes(). */
    final Map<String, Handler> routes = new HashMap<>();
    /** Users by phone number; each a JSON object with user_id, user_phone, user_password, ... */
    final Map<String, JsonObject> users = new LinkedHashMap<>();
    final Map<String, String> smsCodes = new HashMap<>();
    /** Phone -> the parameters of its last accepted login (device, version, lat, lon, ...). */
    final Map<String, Map<String, String>> sessions = new HashMap<>();
    /** user_id -> day of the last clock-in (yyyyMMdd). */
    final Map<String, String> clockIns = new HashMap<>();
    final Map<String, JsonObject> shareRecords = new LinkedHashMap<>();
    /** user_id -> ids of the courses the user has bought (a class package's majors as "package/major"); only a paid order adds one. */
    final Map<String, Set<String>> bought = new HashMap<>();
    /** user_id -> ids of the free courses the user has joined. */
    final Map<String, Set<String>> joined = new HashMap<>();
    /** user_id -> the user's collected courses and sections, as user/vodCollect lists them. */
    final Map<String, JsonArray> courseCollects = new HashMap<>();
    /** user_id -> the user's collected teachers, as user/lsCollect lists them; sy/ls_favor adds and removes. */
    final Map<String, JsonArray> teacherCollects = new HashMap<>();
    /** group_id of a live -> the users the app reported in its chat (im/im_qunjl until im/im_tqun). */
    final Map<String, Set<String>> liveChat = new HashMap<>();
    /** "group_id/user_id" of the live chats' managers (im/im_lsgly). */
    final Set<String> liveManagers = new java.util.HashSet<>();
    private final Random random = new Random();

    private BackendServer(File seedFile) throws IOException {
        seed = JsonParser.parseString(new String(Files.readAllBytes(seedFile.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
        for (JsonElement u : seed.getAsJsonArray("users")) {
            JsonObject user = u.getAsJsonObject().deepCopy();
            users.put(user.get("user_phone").getAsString(), user);
        }
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", this::serve);
        routes();
        HomeRoutes.register(this);
        ShareRoutes.register(this);
        QuestionRoutes.register(this);
        MyRoutes.register(this);
        StudyRoutes.register(this);
        LiveRoutes.register(this);
        CourseRoutes.register(this);
        OrderRoutes.register(this);
        http.start();
    }

    /** Starts a server on a free port of 127.0.0.1 with the seed data at seedFile. */
    public static BackendServer start(File seedFile) throws IOException {
        return new BackendServer(seedFile);
    }

    /** The address to store in the app's preference "basr_url". */
    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public void stop() {
        http.stop(0);
    }

    /** For a test's own call only: gives a user a balance. */
    public void setBalance(String phone, String balance) {
        users.get(phone).addProperty("balance", balance);
    }

    /** The last SMS code sent to a phone (what the user reads on the phone). */
    public String smsCode(String phone) {
        return smsCodes.get(phone);
    }

    /** The parameters the last accepted login of a phone came with (null if none). */
    public Map<String, String> session(String phone) {
        return sessions.get(phone);
    }

    /** The users in a live's chat group as the app reported them, and whether one was made its manager. */
    public Set<String> liveChat(String groupId) {
        return new java.util.TreeSet<>(liveChat.getOrDefault(groupId, new java.util.HashSet<>()));
    }

    public boolean isLiveManager(String groupId, String userId) {
        return liveManagers.contains(groupId + "/" + userId);
    }

    public static void main(String[] args) throws Exception {
        BackendServer server = start(new File(args.length > 0 ? args[0] : "stubs/backend/seed.json"));
        System.out.println("backend stand-in at " + server.baseUrl());
        Thread.currentThread().join();
    }

    private void routes() {
        routes.put("set/gettimestamp", p -> ok("service_time", String.valueOf(System.currentTimeMillis() / 1000)));
        routes.put("user/useryue", p -> {
            JsonObject user = userById(p.get("user_id"));
            return user == null ? fail("用户不存在") : ok("balance", str(user, "balance"));
        });
        routes.put("ClockIn/isClock", p -> ok("data", today().equals(clockIns.get(p.get("user_id"))) ? "1" : "0"));
        routes.put("im/scusersig", p -> ok("list", "usersig-" + p.get("user_id")));
        routes.put("Share/fxjl", p -> {
            if (empty(p.get("tjr_id"))) return fail("参数不完整");
            shareRecords.put(p.get("tjr_id") + "/" + p.get("kc_id") + "/" + p.get("receiverIds"), toJson(p));
            return ok();
        });
        routes.put("user/login", p -> {
            JsonObject user = users.get(p.get("user_phone"));
            if (user == null) return fail("该手机号未注册");
            if (!str(user, "user_password").equals(p.get("user_password"))) return fail("密码错误");
            sessions.put(str(user, "user_phone"), new HashMap<>(p));
            JsonObject objList = new JsonObject();
            for (String k : new String[]{"user_id", "user_phone", "user_pic", "grade", "lb", "lb_id", "vip", "is_xy", "balance", "last_kcid", "htg"}) {
                objList.addProperty(k, str(user, k));
            }
            JsonObject r = ok();
            r.add("objList", objList);
            return r;
        });
        routes.put("sms/sendsms", p -> {
            if (empty(p.get("user_phone"))) return fail("手机号不能为空");
            if (!p.get("user_phone").matches("1[3-9]\\d{9}")) return fail("手机号格式不正确");
            String code = String.valueOf(100000 + random.nextInt(900000));
            smsCodes.put(p.get("user_phone"), code);
            return ok();
        });
        routes.put("user/userreg", p -> {
            String phone = p.get("user_phone");
            if (users.containsKey(phone)) return fail("该手机号已注册");
            if (!checkSms(phone, p.get("smscode"))) return fail("验证码错误");
            if (empty(p.get("user_password"))) return fail("密码不能为空");
            JsonObject user = new JsonObject();
            int id = 1000;
            for (JsonObject u : users.values()) id = Math.max(id, Integer.parseInt(str(u, "user_id")));
            user.addProperty("user_id", String.valueOf(id + 1));
            user.addProperty("user_phone", phone);
            user.addProperty("user_password", p.get("user_password"));
            user.addProperty("user_nickname", phone);
            for (String k : new String[]{"user_pic", "lb", "lb_id", "last_kcid"}) user.addProperty(k, "");
            for (String k : new String[]{"grade", "vip", "is_xy", "balance", "htg"}) user.addProperty(k, "0");
            user.addProperty("drivice_id", p.getOrDefault("drivice_id", ""));
            user.addProperty("tjr_id", p.getOrDefault("tjr_id", ""));
            user.addProperty("ywls", p.getOrDefault("ywls", ""));
            users.put(phone, user);
            smsCodes.remove(phone);
            return ok();
        });
        routes.put("user/forgetpwd", p -> {
            JsonObject user = users.get(p.get("user_phone"));
            if (user == null) return fail("该手机号未注册");
            if (!checkSms(p.get("user_phone"), p.get("smscode"))) return fail("验证码错误");
            if (empty(p.get("new_pwd")) || !p.get("new_pwd").equals(p.get("confirm_pwd"))) return fail("两次密码不一致");
            user.addProperty("user_password", p.get("new_pwd"));
            smsCodes.remove(p.get("user_phone"));
            return ok();
        });
        routes.put("user/editpwd", p -> {
            JsonObject user = userById(p.get("user_id"));
            if (user == null) return fail("用户不存在");
            if (!str(user, "user_password").equals(p.get("old_pwd"))) return fail("原密码错误");
            if (empty(p.get("new_pwd"))) return fail("新密码不能为空");
            user.addProperty("user_password", p.get("new_pwd"));
            return ok();
        });
        routes.put("user/verify_agreement", p -> ok());
    }

    private boolean checkSms(String phone, String code) {
        return code != null && code.equals(smsCodes.get(phone));
    }

    JsonObject userById(String id) {
        for (JsonObject u : users.values()) {
            if (str(u, "user_id").equals(id)) return u;
        }
        return null;
    }

    private void serve(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().replaceFirst("^/+", "");
        Map<String, String> params = new HashMap<>();
        parseForm(ex.getRequestURI().getRawQuery(), params);
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        String body = new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8);
        if (type == null || !type.startsWith("multipart/")) parseForm(body, params);
        else parseMultipart(body, type, params);
        JsonObject reply;
        Handler h = routes.get(path);
        if (h != null) {
            synchronized (this) {
                reply = h.handle(params);
            }
        } else if (seed.getAsJsonObject("static").has(path)) {
            reply = ok();
            for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("static").getAsJsonObject(path).entrySet()) {
                reply.add(e.getKey(), e.getValue().deepCopy());
            }
        } else {
            reply = fail("未知接口: " + path);
        }
        byte[] out = reply.toString().replace("{base}", baseUrl()).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(200, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private static void parseForm(String s, Map<String, String> into) throws IOException {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            int i = pair.indexOf('=');
            if (i <= 0) continue;
            into.put(URLDecoder.decode(pair.substring(0, i), "UTF-8"), URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
        }
    }

    /** Text parts by name; a file part as its name -> file name, and name + ".size" -> its length as read. */
    private static void parseMultipart(String body, String type, Map<String, String> into) {
        String boundary = "--" + type.replaceFirst(".*boundary=\"?([^\";]+)\"?.*", "$1");
        for (String part : body.split(java.util.regex.Pattern.quote(boundary))) {
            int head = part.indexOf("\r\n\r\n");
            java.util.regex.Matcher name = java.util.regex.Pattern.compile("name=\"([^\"]*)\"(; filename=\"([^\"]*)\")?").matcher(part);
            if (head < 0 || !name.find() || name.start() > head) continue;
            String value = part.substring(head + 4, Math.max(head + 4, part.length() - 2));
            if (name.group(3) == null) {
                into.put(name.group(1), value);
            } else {
                into.put(name.group(1), name.group(3));
                into.put(name.group(1) + ".size", String.valueOf(value.length()));
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    /** A success reply, with the given top-level key/value pairs. */
    static JsonObject ok(String... keyValues) {
        JsonObject r = new JsonObject();
        r.addProperty("event", "100");
        r.addProperty("msg", "成功");
        for (int i = 0; i + 1 < keyValues.length; i += 2) r.addProperty(keyValues[i], keyValues[i + 1]);
        return r;
    }

    static JsonObject fail(String msg) {
        JsonObject r = new JsonObject();
        r.addProperty("event", "101");
        r.addProperty("msg", msg);
        return r;
    }

    static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    static boolean empty(String s) {
        return s == null || s.isEmpty();
    }

    static String today() {
        return new java.text.SimpleDateFormat("yyyyMMdd", java.util.Locale.CHINA).format(new java.util.Date());
    }

    /** The time of a comment or a message, as the app shows it: "yyyy-MM-dd HH:mm". */
    static String now() {
        return new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm", java.util.Locale.CHINA).format(new java.util.Date());
    }

    private static JsonObject toJson(Map<String, String> p) {
        JsonObject o = new JsonObject();
        p.forEach(o::addProperty);
        return o;
    }
}
