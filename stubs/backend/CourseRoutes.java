/*
 * Course page endpoints of the backend stand-in: a course's details, catalogue, related courses and
 * comments, collecting and joining, STS credentials for the player, play progress with the play history
 * built from it, live replays / recorded face classes, and the course behind a share command. They
 * answer from "home" (courses, teachers, lives, faces) and "course" (sections, comments) in seed.json,
 * and from what earlier calls stored; a section is paid for only by a course in BackendServer.bought.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import static backend.BackendServer.empty;
import static backend.BackendServer.fail;
import static backend.BackendServer.ok;
import static backend.BackendServer.str;
import static backend.HomeRoutes.items;
import static backend.HomeRoutes.with;

final class CourseRoutes {

    private CourseRoutes() {
    }

    static void register(BackendServer s) {
        JsonObject home = s.seed.getAsJsonObject("home");
        JsonObject course = s.seed.getAsJsonObject("course");
        List<JsonObject> comments = new ArrayList<>();
        for (JsonElement e : course.getAsJsonArray("comments")) comments.add(e.getAsJsonObject().deepCopy());
        /* "user_id/chat_id" of liked comments, and of reported ones. */
        Set<String> likes = new HashSet<>();
        Set<String> reports = new HashSet<>();
        /* user_id -> VID -> the last progress reported for it (kc_id, kj_id, kj_jd ms, kj_zt, end_sj), latest last. */
        Map<String, LinkedHashMap<String, JsonObject>> progress = new HashMap<>();

        s.routes.put("video/getStsInfo", p -> {
            JsonObject data = new JsonObject();
            data.addProperty("AccessKeyId", "STS." + UUID.randomUUID().toString().replace("-", "").substring(0, 16));
            data.addProperty("AccessKeySecret", UUID.randomUUID().toString());
            data.addProperty("SecurityToken", UUID.randomUUID().toString());
            data.addProperty("Expiration", String.valueOf(System.currentTimeMillis() / 1000 + 3600));
            return with("data", data);
        });
        s.routes.put("kc/videoinfo", p -> {
            JsonObject c = find(items(home, "courses"), "id", p.get("kc_id"));
            if (c == null) return fail("课程不存在");
            String user = p.getOrDefault("user_id", "");
            JsonObject info = new JsonObject();
            for (String k : new String[]{"id", "lb_id", "bt", "kmlb", "kclx", "pic", "price", "teacher_id", "updatetime", "xx_rs", "teacher", "teacher_pic"}) {
                info.addProperty(k, str(c, k));
            }
            // the page shows subject and course type by name
            info.addProperty("kmlb", subject(home, str(c, "lb_id"), str(c, "kmlb")));
            info.addProperty("kclx", name(HomeRoutes.kclx(), str(c, "kclx")));
            JsonObject t = find(items(home, "teachers"), "id", str(c, "teacher_id"));
            info.addProperty("xc_pic", str(c, "pic"));
            info.addProperty("kc_jj", str(c, "bt") + "，由" + str(c, "teacher") + "老师主讲。");
            info.addProperty("is_sy", paid(c) ? "1" : "0");
            info.addProperty("is_mskc", "0");
            info.addProperty("zl_url", "");
            info.addProperty("yp_url", "");
            info.addProperty("pt_url", "");
            info.addProperty("vod_rs", str(c, "xx_rs"));
            info.addProperty("add_sj", str(c, "updatetime"));
            info.addProperty("rank", t == null ? "" : str(t, "rank"));
            info.addProperty("ls_jj", t == null ? "" : str(t, "ls_jj"));
            info.addProperty("is_favor", collected(s, user, str(c, "id"), "") ? "1" : "0");
            info.addProperty("is_pay", has(s.bought, user, str(c, "id")) ? "1" : "0");
            info.addProperty("is_join", has(s.joined, user, str(c, "id")) ? "1" : "0");
            info.addProperty("htg_zt", "");
            info.addProperty("tip_bt", "");
            info.addProperty("tip_msg", "");
            info.addProperty("kc_pj", "98");
            info.addProperty("kcml_num", String.valueOf(sections(course, str(c, "id")).size()));
            info.addProperty("total", String.valueOf(chats(comments, str(c, "id")).size()));
            // the section last played: the page resumes there
            JsonObject last = null;
            for (JsonObject r : progress.getOrDefault(user, new LinkedHashMap<>()).values()) {
                if (str(r, "kc_id").equals(str(c, "id"))) last = r;
            }
            info.addProperty("url", last == null ? "" : str(last, "kj_id"));
            info.addProperty("kj_id", last == null ? "" : str(last, "kj_id"));
            info.addProperty("jd", last == null ? "" : percent(last, 60));
            JsonArray lives = new JsonArray();
            for (JsonObject l : items(home, "lives")) {
                if (str(l, "zb_lb").equals(str(c, "lb_id"))) lives.add(l);
            }
            JsonObject r = with("kc_info", info);
            r.add("zb_kc", lives);
            return r;
        });
        s.routes.put("kc/zbmsvideo", p -> {
            boolean live = "zbk".equals(p.get("lx"));
            JsonObject c = find(items(home, live ? "lives" : "faces"), "id", p.get("id"));
            if (c == null) return fail(live ? "直播不存在" : "面授课不存在");
            JsonObject info = new JsonObject();
            String[][] names = live
                    ? new String[][]{{"bt", "bt"}, {"lb_id", "zb_lb"}, {"kmlb", "zb_km"}, {"kclx", "zb_kclx"}, {"pic", "zb_kcimg"}, {"xc_pic", "zb_xcimg"}, {"kc_jj", "zb_kcjj"}, {"teacher", "zb_ls"}, {"teacher_pic", "teacher_pic"}, {"price", "zb_price"}, {"xx_rs", "zb_rs"}}
                    : new String[][]{{"bt", "title"}, {"lb_id", "lb_id"}, {"kmlb", "km"}, {"kclx", "xm"}, {"pic", "ms_xcimg"}, {"xc_pic", "ms_xcimg"}, {"kc_jj", "brief"}, {"teacher", "ms_ls"}, {"teacher_pic", "ls_pic"}, {"ls_jj", "ls_jj"}, {"xx_rs", "msyy"}};
            for (String[] n : names) info.addProperty(n[0], str(c, n[1]));
            if (live) info.addProperty("kmlb", subject(home, str(c, "zb_lb"), str(c, "zb_km")));
            info.addProperty("id", str(c, "id"));
            info.addProperty("is_sy", "0");
            info.addProperty("is_mskc", live ? "0" : "1");
            for (String k : new String[]{"teacher_id", "zl_url", "yp_url", "pt_url", "url", "kj_id", "jd", "tip_bt", "tip_msg", "htg_zt", "rank", "updatetime", "add_sj"}) {
                if (!info.has(k)) info.addProperty(k, "");
            }
            info.addProperty("is_favor", "0");
            info.addProperty("is_pay", "0");
            info.addProperty("is_join", "0");
            info.addProperty("vod_rs", str(info, "xx_rs"));
            info.addProperty("kc_pj", "98");
            info.addProperty("kcml_num", "1");
            info.addProperty("total", String.valueOf(chats(comments, str(c, "id")).size()));
            JsonObject r = with("kc_info", info);
            r.add("zb_kc", new JsonArray());
            return r;
        });
        s.routes.put("kc/kcml", p -> {
            String kc = p.get("kc_id");
            String user = p.getOrDefault("user_id", "");
            JsonObject c = find(items(home, "courses"), "id", kc);
            List<JsonObject> chapters = new ArrayList<>();
            if (c != null) {
                for (JsonElement e : course.getAsJsonObject("sections").getAsJsonArray(kc)) chapters.add(e.getAsJsonObject().deepCopy());
            } else {
                // a live replay or a recorded face class: one section, its recording
                boolean live = find(items(home, "lives"), "id", kc) != null;
                if (!live && find(items(home, "faces"), "id", kc) == null) return fail("课程不存在");
                JsonObject section = new JsonObject();
                section.addProperty("id", kc + "1");
                section.addProperty("bt", "回放");
                section.addProperty("url", (live ? "vzb" : "vms") + kc);
                section.addProperty("free", "1");
                section.addProperty("sc", "01:00");
                JsonObject chapter = new JsonObject();
                chapter.addProperty("id", kc + "0");
                chapter.addProperty("bt", live ? "直播回放" : "面授录播");
                chapter.add("child", new JsonArray());
                chapter.getAsJsonArray("child").add(section);
                chapters.add(chapter);
            }
            String isPay = has(s.bought, user, kc) ? "1" : "0";
            Map<String, JsonObject> mine = progress.getOrDefault(user, new LinkedHashMap<>());
            JsonArray kcml = new JsonArray();
            int xh = 0;
            for (JsonObject ch : chapters) {
                fill(ch, kc, "0", "0", ++xh, c, isPay);
                ch.addProperty("free", "0");
                int cxh = 0;
                for (JsonElement e : ch.getAsJsonArray("child")) {
                    JsonObject sec = e.getAsJsonObject();
                    fill(sec, kc, str(ch, "id"), "1", ++cxh, c, isPay);
                    sec.addProperty("kj_favor", collected(s, user, kc, str(sec, "id")) ? "1" : "0");
                    JsonObject r = mine.get(str(sec, "url"));
                    sec.addProperty("kj_jd", r == null ? 0 : Long.parseLong(str(r, "kj_jd")) / 1000);
                    sec.addProperty("jd", r == null ? "" : percent(r, seconds(str(sec, "sc"))));
                    sec.addProperty("is_xx", r == null ? "未学习" : "1".equals(str(r, "kj_zt")) ? "已学完" : "学习中");
                }
                kcml.add(ch);
            }
            return with("kcml", kcml);
        });
        s.routes.put("kc/related_kc", p -> {
            JsonArray list = new JsonArray();
            for (JsonObject c : items(home, "courses")) {
                if (!str(c, "lb_id").equals(p.get("lb_id"))) continue;
                c.addProperty("is_sy", paid(c) ? "1" : "0");
                list.add(c);
            }
            return with("related_kc", list);
        });
        s.routes.put("kc/kc_chat", p -> {
            List<JsonObject> found = chats(comments, p.get("kc_id"));
            JsonArray list = new JsonArray();
            for (JsonElement e : HomeRoutes.page(found, p, 20)) {
                JsonObject m = e.getAsJsonObject().deepCopy();
                m.addProperty("add_time", str(m, "add_sj"));
                m.addProperty("is_agree", likes.contains(p.get("user_id") + "/" + str(m, "id")) ? "1" : "0");
                list.add(m);
            }
            JsonObject r = with("kc_chat", list);
            r.addProperty("total", String.valueOf(found.size()));
            return r;
        });
        s.routes.put("kc/add_chat", p -> {
            JsonObject user = s.userById(p.get("user_id"));
            if (user == null) return fail("请先登录");
            if (empty(p.get("chat_nr")) || p.get("chat_nr").trim().isEmpty()) return fail("评论内容不能为空");
            JsonObject m = new JsonObject();
            m.addProperty("id", String.valueOf(800 + comments.size() + 1));
            m.addProperty("kc_id", p.get("kc_id"));
            m.addProperty("user_id", str(user, "user_id"));
            m.addProperty("user_nickname", str(user, "user_nickname"));
            m.addProperty("user_pic", str(user, "user_pic"));
            m.addProperty("chat_nr", p.get("chat_nr"));
            m.addProperty("add_sj", BackendServer.now());
            m.addProperty("agree_num", "0");
            m.addProperty("chat_hf", "");
            m.addProperty("chat_hf_er", "");
            comments.add(m);
            JsonObject c = m.deepCopy();
            c.addProperty("add_time", str(m, "add_sj"));
            c.addProperty("is_agree", "0");
            return with("data", c);
        });
        s.routes.put("kc/chat_agree", p -> {
            if (s.userById(p.get("user_id")) == null) return fail("请先登录");
            JsonObject m = find(comments, "id", p.get("chat_id"));
            if (m == null) return fail("评论不存在");
            String key = p.get("user_id") + "/" + p.get("chat_id");
            boolean on = likes.add(key);
            if (!on) likes.remove(key);
            m.addProperty("agree_num", String.valueOf(Integer.parseInt(str(m, "agree_num")) + (on ? 1 : -1)));
            return ok("is_agree", on ? "1" : "0");
        });
        s.routes.put("kc/chat_tip", p -> {
            if (s.userById(p.get("user_id")) == null) return fail("请先登录");
            if (find(comments, "id", p.get("chat_id")) == null) return fail("评论不存在");
            if (!reports.add(p.get("user_id") + "/" + p.get("chat_id"))) return fail("您已举报过该评论");
            return ok();
        });
        s.routes.put("kc/kc_favor", p -> {
            String user = p.get("user_id");
            if (s.userById(user) == null) return fail("请先登录");
            JsonObject c = find(items(home, "courses"), "id", p.get("kc_id"));
            if (c == null) return fail("课程不存在");
            String kj = p.getOrDefault("kj_id", "");
            JsonArray mine = collects(s, user);
            for (int i = 0; i < mine.size(); i++) {
                JsonObject o = mine.get(i).getAsJsonObject();
                if (str(o, "vod_id").equals(str(c, "id")) && str(o, "kj_id").equals(kj)) {
                    mine.remove(i);
                    return ok(kj.isEmpty() ? "is_favor" : "kj_favor", "0");
                }
            }
            int id = 0;
            for (JsonElement e : mine) id = Math.max(id, Integer.parseInt(str(e.getAsJsonObject(), "id")));
            JsonObject o = new JsonObject();
            o.addProperty("id", String.valueOf(id + 1));
            o.addProperty("vod_id", str(c, "id"));
            o.addProperty("kj_id", kj);
            o.addProperty("bt", str(c, "bt"));
            JsonObject sec = kj.isEmpty() ? null : section(course, str(c, "id"), "id", kj);
            o.addProperty("kj_bt", sec == null ? "" : str(sec, "bt"));
            for (String k : new String[]{"pic", "price", "teacher", "updatetime", "xx_rs"}) o.addProperty(k, str(c, k));
            o.addProperty("is_sy", paid(c) ? "1" : "0");
            mine.add(o);
            return ok(kj.isEmpty() ? "is_favor" : "kj_favor", "1");
        });
        s.routes.put("kc/addkc", p -> {
            String user = p.get("user_id");
            if (s.userById(user) == null) return fail("请先登录");
            JsonObject c = find(items(home, "courses"), "id", p.get("kc_id"));
            if (c == null) return fail("课程不存在");
            if (paid(c)) return fail("该课程需购买");
            if (!s.joined.computeIfAbsent(user, k -> new HashSet<>()).add(str(c, "id"))) return fail("您已加入该课程");
            return ok();
        });
        s.routes.put("kc/videojl", p -> {
            String user = p.get("user_id");
            if (s.userById(user) == null) return fail("请先登录");
            if (empty(p.get("kj_id")) || empty(p.get("kc_id"))) return fail("参数不完整");
            JsonObject r = new JsonObject();
            for (String k : new String[]{"kc_id", "kj_id", "kj_jd", "kj_zt", "start_sj", "end_sj", "bfsd"}) r.addProperty(k, p.getOrDefault(k, ""));
            LinkedHashMap<String, JsonObject> mine = progress.computeIfAbsent(user, k -> new LinkedHashMap<>());
            // a section finished once stays finished
            JsonObject old = mine.remove(p.get("kj_id"));
            if (old != null && "1".equals(str(old, "kj_zt"))) r.addProperty("kj_zt", "1");
            mine.put(p.get("kj_id"), r);
            return ok();
        });
        s.routes.put("sy/syxm_kcjl", p -> with("list", HomeRoutes.page(records(home, course, progress, p.get("user_id"), p.get("lb_id")), p)));
        s.routes.put("user/vodPlay", p -> {
            if (s.userById(p.get("user_id")) == null) return fail("用户不存在");
            List<JsonObject> all = records(home, course, progress, p.get("user_id"), null);
            int size = empty(p.get("size")) ? 8 : Integer.parseInt(p.get("size"));
            return with("list", HomeRoutes.page(all, p, size));
        });
        s.routes.put("H5Share/DecryptCode", p -> {
            JsonObject c = find(items(home, "courses"), "id", p.get("id"));
            if (c == null) return fail("课程不存在");
            JsonObject data = new JsonObject();
            data.addProperty("kc_id", str(c, "id"));
            for (String k : new String[]{"pic", "bt", "teacher"}) data.addProperty(k, str(c, k));
            return with("data", data);
        });
    }

    /** The user's play history: one entry per course, its last played section, latest first. */
    private static List<JsonObject> records(JsonObject home, JsonObject course, Map<String, LinkedHashMap<String, JsonObject>> progress, String user, String lb) {
        List<JsonObject> out = new ArrayList<>();
        Set<String> seen = new HashSet<>();
        List<JsonObject> mine = new ArrayList<>(progress.getOrDefault(user, new LinkedHashMap<>()).values());
        String today = new java.text.SimpleDateFormat("yyyyMMdd", java.util.Locale.CHINA).format(new java.util.Date());
        for (int i = mine.size() - 1; i >= 0; i--) {
            JsonObject r = mine.get(i);
            JsonObject c = find(items(home, "courses"), "id", str(r, "kc_id"));
            if (c == null || !seen.add(str(c, "id")) || !HomeRoutes.matches(c, "lb_id", lb)) continue;
            JsonObject sec = section(course, str(c, "id"), "url", str(r, "kj_id"));
            JsonObject o = new JsonObject();
            o.addProperty("id", String.valueOf(out.size() + 1));
            o.addProperty("user_id", user);
            o.addProperty("kc_id", str(c, "id"));
            o.addProperty("kj_id", str(r, "kj_id"));
            // the list shows here which section was played
            o.addProperty("kj_jd", sec == null ? "" : str(sec, "bt"));
            o.addProperty("kmzy", str(c, "kmlb"));
            o.addProperty("lb_id", str(c, "lb_id"));
            o.addProperty("bt", str(c, "bt"));
            o.addProperty("pic", str(c, "pic"));
            o.addProperty("jd", percent(r, sec == null ? 60 : seconds(str(sec, "sc"))));
            long end = empty(str(r, "end_sj")) ? 0 : Long.parseLong(str(r, "end_sj"));
            o.addProperty("is_last", today.equals(new java.text.SimpleDateFormat("yyyyMMdd", java.util.Locale.CHINA).format(new java.util.Date(end))) ? "1" : "0");
            o.addProperty("kclx", name(HomeRoutes.kclx(), str(c, "kclx")));
            out.add(o);
        }
        return out;
    }

    /** Fields a catalogue entry (chapter jb "0" or section jb "1") carries besides those in the seed. */
    private static void fill(JsonObject o, String kc, String parent, String jb, int xh, JsonObject c, String isPay) {
        o.addProperty("kc_id", kc);
        o.addProperty("p_id", parent);
        o.addProperty("jb", jb);
        o.addProperty("xh", String.valueOf(xh));
        o.addProperty("kj_pic", c == null ? "" : str(c, "pic"));
        o.addProperty("kclx", c == null ? "" : str(c, "kclx"));
        o.addProperty("is_pay", isPay);
        o.addProperty("is_join", "0");
        o.addProperty("is_logo", "0");
        o.addProperty("is_ad", "0");
        o.addProperty("yp_url", "");
        for (String k : new String[]{"url", "sc", "kj_favor", "jd", "is_xx"}) {
            if (!o.has(k)) o.addProperty(k, "");
        }
        if (!o.has("stlx")) o.add("stlx", new JsonArray());
        if (!o.has("child")) o.add("child", new JsonArray());
    }

    /** The name of a subject of the project, or the id when there is none. */
    private static String subject(JsonObject home, String lb, String id) {
        return name(HomeRoutes.kmzy(home, lb), id);
    }

    /** The "lb" of the entry with that id, or the id when there is none. */
    private static String name(JsonArray entries, String id) {
        for (JsonElement e : entries) {
            if (str(e.getAsJsonObject(), "id").equals(id)) return str(e.getAsJsonObject(), "lb");
        }
        return id;
    }

    /** The course's sections (children of its chapters). */
    private static List<JsonObject> sections(JsonObject course, String kc) {
        List<JsonObject> out = new ArrayList<>();
        JsonArray chapters = course.getAsJsonObject("sections").getAsJsonArray(kc);
        if (chapters == null) return out;
        for (JsonElement ch : chapters) {
            for (JsonElement e : ch.getAsJsonObject().getAsJsonArray("child")) out.add(e.getAsJsonObject());
        }
        return out;
    }

    private static JsonObject section(JsonObject course, String kc, String key, String value) {
        return find(sections(course, kc), key, value);
    }

    /** The course's comments, newest first. */
    private static List<JsonObject> chats(List<JsonObject> comments, String kc) {
        List<JsonObject> out = new ArrayList<>();
        for (int i = comments.size() - 1; i >= 0; i--) {
            if (str(comments.get(i), "kc_id").equals(kc)) out.add(comments.get(i));
        }
        return out;
    }

    private static JsonObject find(List<JsonObject> list, String key, String value) {
        for (JsonObject o : list) {
            if (str(o, key).equals(value)) return o;
        }
        return null;
    }

    private static boolean paid(JsonObject c) {
        return !empty(str(c, "price")) && Double.parseDouble(str(c, "price")) > 0;
    }

    private static boolean has(Map<String, Set<String>> m, String user, String kc) {
        return m.containsKey(user) && m.get(user).contains(kc);
    }

    /** The user's collections, as user/vodCollect (MyRoutes) keeps them. */
    private static JsonArray collects(BackendServer s, String user) {
        return s.courseCollects.computeIfAbsent(user, k -> s.seed.getAsJsonObject("static")
                .getAsJsonObject("user/vodCollect").getAsJsonArray("list").deepCopy());
    }

    private static boolean collected(BackendServer s, String user, String kc, String kj) {
        if (s.userById(user) == null) return false;
        for (JsonElement e : collects(s, user)) {
            if (str(e.getAsJsonObject(), "vod_id").equals(kc) && str(e.getAsJsonObject(), "kj_id").equals(kj)) return true;
        }
        return false;
    }

    /** "mm:ss" -> seconds. */
    private static int seconds(String sc) {
        String[] parts = sc.split(":");
        return parts.length == 2 ? Integer.parseInt(parts[0]) * 60 + Integer.parseInt(parts[1]) : 60;
    }

    /** The progress of a record as "NN%", a finished section 100%. */
    private static String percent(JsonObject r, int totalSeconds) {
        if ("1".equals(str(r, "kj_zt"))) return "100%";
        long pos = empty(str(r, "kj_jd")) ? 0 : Long.parseLong(str(r, "kj_jd"));
        return Math.min(99, pos / 10 / Math.max(1, totalSeconds)) + "%";
    }
}
