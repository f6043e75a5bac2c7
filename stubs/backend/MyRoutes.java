/*
 * Part of the backend stand-in (see BackendServer): the user centre's endpoints that keep state —
 * the shipping address, the daily clock-in, the nickname and avatar, feedback, the real-name details, the collected courses and teachers,
 * face-class check-ins and web-school logins confirmed by scanning. What earlier calls stored is
 * kept in memory per server.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static backend.BackendServer.empty;
import static backend.BackendServer.fail;
import static backend.BackendServer.ok;
import static backend.BackendServer.str;

final class MyRoutes {

    private static final String[] ADDRESS_FIELDS = {"uname", "utel", "email", "city", "address", "dw_address"};

    private MyRoutes() {
    }

    static void register(BackendServer s) {
        // user_id -> the user's one shipping address
        Map<String, JsonObject> addresses = new HashMap<>();
        // user_id -> every day clocked in (yyyy-MM-dd)
        Map<String, List<String>> clockDays = new HashMap<>();
        List<JsonObject> feedback = new ArrayList<>();
        // user_id -> the face classes the user checked in to
        Map<String, java.util.Set<String>> faceSigns = new HashMap<>();
        // web-school login code -> the user who confirmed it on the phone
        Map<String, String> pcLogins = new HashMap<>();
        // user_id -> the courses the user has collected
        // user_id -> the real-name details submitted
        Map<String, JsonObject> realNames = new HashMap<>();

        s.routes.put("user/myAddress", p -> {
            JsonObject a = addresses.get(p.get("user_id"));
            if (a == null) return fail("暂无收货地址");
            JsonObject r = ok();
            r.add("data", a.deepCopy());
            return r;
        });
        s.routes.put("user/addAddress", p -> {
            if (s.userById(p.get("user_id")) == null) return fail("用户不存在");
            if (addresses.containsKey(p.get("user_id"))) return fail("已有收货地址，请修改");
            String missing = missing(p);
            if (missing != null) return fail(missing);
            JsonObject a = new JsonObject();
            a.addProperty("id", String.valueOf(addresses.size() + 1));
            for (String k : ADDRESS_FIELDS) a.addProperty(k, p.get(k));
            addresses.put(p.get("user_id"), a);
            return msg("添加成功");
        });
        s.routes.put("user/editAddress", p -> {
            JsonObject a = addresses.get(p.get("user_id"));
            if (a == null || !str(a, "id").equals(p.get("id"))) return fail("地址不存在");
            String missing = missing(p);
            if (missing != null) return fail(missing);
            for (String k : ADDRESS_FIELDS) a.addProperty(k, p.get(k));
            return msg("修改成功");
        });

        s.routes.put("ClockIn/Day", p -> {
            String user = p.get("user_id");
            if (s.userById(user) == null) return fail("用户不存在");
            JsonObject data = new JsonObject();
            data.addProperty("days", String.valueOf(clockDays.getOrDefault(user, new ArrayList<>()).size()));
            data.addProperty("is_clockIn", BackendServer.today().equals(s.clockIns.get(user)) ? "1" : "0");
            // the day's quote and picture are seed data
            data.add("info", s.seed.getAsJsonObject("static").getAsJsonObject("ClockIn/Day").getAsJsonObject("data")
                    .getAsJsonObject("info").deepCopy());
            JsonObject r = ok();
            r.add("data", data);
            return r;
        });
        s.routes.put("ClockIn/monthDay", p -> {
            String date = p.get("date");
            if (empty(date) || date.length() < 7) return fail("日期错误");
            JsonArray days = new JsonArray();
            for (String d : clockDays.getOrDefault(p.get("user_id"), new ArrayList<>())) {
                if (!d.startsWith(date.substring(0, 7))) continue;
                JsonObject o = new JsonObject();
                o.addProperty("date", d);
                o.addProperty("sign", "已打卡");
                days.add(o);
            }
            JsonObject r = ok();
            r.add("data", days);
            return r;
        });
        s.routes.put("ClockIn/clickClockIn", p -> {
            String user = p.get("user_id");
            if (s.userById(user) == null) return fail("用户不存在");
            String today = BackendServer.today();
            if (today.equals(s.clockIns.get(user))) return fail("今日已打卡");
            s.clockIns.put(user, today);
            clockDays.computeIfAbsent(user, k -> new ArrayList<>())
                    .add(today.substring(0, 4) + "-" + today.substring(4, 6) + "-" + today.substring(6));
            return ok();
        });

        s.routes.put("LearnDiary/updateNickname", p -> {
            JsonObject user = s.userById(p.get("user_id"));
            if (user == null) return fail("用户不存在");
            if (empty(p.get("user_nickname"))) return fail("昵称不能为空");
            user.addProperty("user_nickname", p.get("user_nickname"));
            return msg("修改成功");
        });

        s.routes.put("LearnDiary/UpHeardimage", p -> {
            JsonObject user = s.userById(p.get("user_id"));
            if (user == null) return fail("用户不存在");
            if (empty(p.get("uploadfile")) || "0".equals(p.get("uploadfile.size"))) return fail("请选择图片");
            user.addProperty("user_pic", "{base}avatar/" + str(user, "user_id") + "/" + p.get("uploadfile"));
            return ok("user_pic", str(user, "user_pic"));
        });

        s.routes.put("RealNameAuth/uploadIdCard", p -> {
            JsonObject user = s.userById(p.get("user_id"));
            if (user == null) return fail("用户不存在");
            if (empty(p.get("uploadfile")) || "0".equals(p.get("uploadfile.size"))) return fail("请选择图片");
            return ok("user_pic", "{base}idcard/" + str(user, "user_id") + "/" + p.get("uploadfile"));
        });
        s.routes.put("RealNameAuth/insertCardInfo", p -> {
            if (s.userById(p.get("user_id")) == null) return fail("用户不存在");
            if (realNames.containsKey(p.get("user_id"))) return fail("已提交过实名认证");
            JsonObject o = new JsonObject();
            for (String k : new String[]{"name", "card_number", "card_front", "card_back"}) {
                if (empty(p.get(k))) return fail("请填写完整信息");
                o.addProperty(k, p.get(k));
            }
            if (!p.get("card_number").matches("\\d{17}[\\dX]")) return fail("身份证号格式不正确");
            realNames.put(p.get("user_id"), o);
            return msg("提交成功，等待审核");
        });
        s.routes.put("RealNameAuth/showCardInfo", p -> {
            JsonObject r = ok();
            JsonObject o = realNames.get(p.get("user_id"));
            if (o != null) o.entrySet().forEach(e -> r.add(e.getKey(), e.getValue().deepCopy()));
            return r;
        });

        // Each user's collected courses start as the seed's list; un-collecting removes one.
        s.routes.put("user/vodCollect", p -> {
            if (s.userById(p.get("user_id")) == null) return fail("用户不存在");
            JsonArray mine = s.courseCollects.computeIfAbsent(p.get("user_id"), k -> s.seed.getAsJsonObject("static")
                    .getAsJsonObject("user/vodCollect").getAsJsonArray("list").deepCopy());
            JsonObject r = ok();
            r.add("list", page(mine, p.get("page")));
            return r;
        });
        s.routes.put("user/lsCollect", p -> {
            if (s.userById(p.get("user_id")) == null) return fail("用户不存在");
            JsonObject r = ok();
            r.add("list", page(HomeRoutes.teachersOf(s, p.get("user_id")), p.get("page")));
            return r;
        });
        s.routes.put("user/cancelVodfavor", p -> {
            JsonArray mine = s.courseCollects.get(p.get("user_id"));
            for (int i = 0; mine != null && i < mine.size(); i++) {
                if (str(mine.get(i).getAsJsonObject(), "id").equals(p.get("id"))) {
                    mine.remove(i);
                    return msg("取消收藏");
                }
            }
            return fail("该收藏不存在");
        });

        // Face-to-face classes of the seed, by type ("1" latest, "2" past), with the user's check-ins.
        s.routes.put("FaceClass/LatestFaceClass", p -> {
            JsonArray mine = new JsonArray();
            for (com.google.gson.JsonElement e : s.seed.getAsJsonObject("static").getAsJsonObject("FaceClass/LatestFaceClass").getAsJsonArray("data")) {
                JsonObject c = e.getAsJsonObject().deepCopy();
                if (!str(c, "type").equals(p.get("type"))) continue;
                c.addProperty("is_sign", signedIn(faceSigns, p.get("user_id"), str(c, "course_id")) ? "1" : "0");
                mine.add(c);
            }
            JsonObject r = ok();
            r.add("data", page(mine, p.get("page")));
            return r;
        });
        s.routes.put("user/usersign", p -> ok("is_sign", signedIn(faceSigns, p.get("user_id"), p.get("course_id")) ? "1" : "0"));

        // Scanned QR codes: the web school's login codes and the face classes' check-in codes of the seed.
        s.routes.put("qrcode/qrcode", p -> {
            JsonObject codes = s.seed.getAsJsonObject("static").getAsJsonObject("qrcode/qrcode").getAsJsonObject("codes");
            if (empty(p.get("qrcodeuid")) || !codes.has(p.get("qrcodeuid"))) {
                JsonObject r = fail("二维码已失效");
                r.addProperty("event", "104");
                return r;
            }
            JsonObject r = ok();
            codes.getAsJsonObject(p.get("qrcodeuid")).entrySet().forEach(e -> r.add(e.getKey(), e.getValue().deepCopy()));
            if (r.has("place")) {
                // whether the phone's position ("lat,lon") is within the class's check-in range
                JsonObject place = r.remove("place").getAsJsonObject();
                JsonObject position = new JsonObject();
                position.addProperty("distance", within(place, p.get("position")) ? "当前位置在签到范围内" : "当前位置不在签到范围内");
                position.addProperty("range", str(place, "range"));
                r.add("position", position);
            }
            if (r.has("kc_info")) {
                // the check-in window is the class's session today: from an hour ago to an hour on
                java.text.SimpleDateFormat f = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss", java.util.Locale.CHINA);
                long now = System.currentTimeMillis();
                for (com.google.gson.JsonElement e : r.getAsJsonObject("kc_info").getAsJsonArray("sj1")) {
                    JsonObject slot = e.getAsJsonObject();
                    slot.addProperty("start_time", f.format(new java.util.Date(now - 3600_000L)));
                    slot.addProperty("end_time", f.format(new java.util.Date(now + 3600_000L)));
                    slot.addProperty("sign_time", signedIn(faceSigns, p.get("user_id"), str(r, "hd_id")) ? "已签到" : "0");
                }
            }
            return r;
        });
        s.routes.put("qrcode/confimlogin", p -> {
            JsonObject codes = s.seed.getAsJsonObject("static").getAsJsonObject("qrcode/qrcode").getAsJsonObject("codes");
            String uid = p.get("qrcodeuid");
            if (empty(uid) || !codes.has(uid) || !"网校登录".equals(str(codes.getAsJsonObject(uid), "msg"))) return fail("二维码已失效");
            if (s.userById(p.get("user_id")) == null) return fail("用户不存在");
            pcLogins.put(uid, p.get("user_id"));
            return msg("登录成功");
        });
        s.routes.put("qrcode/usersign", p -> {
            if (s.userById(p.get("user_id")) == null) return fail("用户不存在");
            if (empty(p.get("courseid")) || empty(p.get("position"))) return fail("参数不完整");
            JsonObject place = null;
            for (Map.Entry<String, com.google.gson.JsonElement> e : s.seed.getAsJsonObject("static").getAsJsonObject("qrcode/qrcode").getAsJsonObject("codes").entrySet()) {
                if (p.get("courseid").equals(str(e.getValue().getAsJsonObject(), "hd_id"))) place = e.getValue().getAsJsonObject().getAsJsonObject("place");
            }
            if (place == null) return fail("面授课不存在");
            if (!within(place, p.get("position"))) return fail("当前位置不在签到范围内");
            faceSigns.computeIfAbsent(p.get("user_id"), k -> new java.util.HashSet<>()).add(p.get("courseid"));
            return msg("签到成功");
        });

        // read-only lists of the seed, answered a page at a time
        paged(s, "sy/push", "data");
        paged(s, "sy/helplist", "list");

        s.routes.put("sy/myask", p -> {
            if (empty(p.get("nr"))) return fail("内容不能为空");
            JsonObject o = new JsonObject();
            for (String k : new String[]{"user_id", "ask_type", "lx", "nr"}) o.addProperty(k, p.getOrDefault(k, ""));
            feedback.add(o);
            return msg("提交成功，感谢您的反馈");
        });
    }

    private static final int PAGE_SIZE = 10;

    /** Answers path with page "page" (from 1) of the seed's static list path -> key. */
    private static void paged(BackendServer s, String path, String key) {
        JsonArray all = s.seed.getAsJsonObject("static").getAsJsonObject(path).getAsJsonArray(key);
        s.routes.put(path, p -> {
            JsonObject r = ok();
            r.add(key, page(all, p.get("page")));
            return r;
        });
    }

    /** Page "page" (from 1; none means 1) of all. */
    private static JsonArray page(JsonArray all, String page) {
        int n;
        try {
            n = Math.max(1, Integer.parseInt(page == null ? "1" : page));
        } catch (NumberFormatException e) {
            n = 1;
        }
        JsonArray slice = new JsonArray();
        for (int i = (n - 1) * PAGE_SIZE; i < Math.min(all.size(), n * PAGE_SIZE); i++) slice.add(all.get(i).deepCopy());
        return slice;
    }

    /** Whether position ("lat,lon") lies within place's range (metres) of place's lat/lon. */
    private static boolean within(JsonObject place, String position) {
        String[] ll = position == null ? new String[0] : position.split(",");
        if (ll.length != 2) return false;
        try {
            double lat1 = Math.toRadians(Double.parseDouble(ll[0].trim())), lon1 = Math.toRadians(Double.parseDouble(ll[1].trim()));
            double lat2 = Math.toRadians(place.get("lat").getAsDouble()), lon2 = Math.toRadians(place.get("lon").getAsDouble());
            double a = Math.pow(Math.sin((lat2 - lat1) / 2), 2) + Math.cos(lat1) * Math.cos(lat2) * Math.pow(Math.sin((lon2 - lon1) / 2), 2);
            return 2 * 6371000 * Math.asin(Math.sqrt(a)) <= Double.parseDouble(str(place, "range"));
        } catch (NumberFormatException e) {
            return false;
        }
    }

    private static boolean signedIn(Map<String, java.util.Set<String>> signs, String user, String course) {
        return signs.containsKey(user) && signs.get(user).contains(course);
    }

    private static String missing(Map<String, String> p) {
        for (String k : ADDRESS_FIELDS) {
            if (empty(p.get(k))) return "请填写完整信息";
        }
        return null;
    }

    private static JsonObject msg(String m) {
        JsonObject r = ok();
        r.addProperty("msg", m);
        return r;
    }
}
