/*
 * Home endpoints of the backend stand-in: banners, the recommend tab, a project's course list and class
 * packages, learning shortcuts, teachers with their courses and messages, and search. They answer from the
 * catalogue under "home" in seed.json (courses, teachers, lives, face-to-face classes, class packages,
 * messages), filtered by the parameters the app sends, and from what earlier calls stored (collected
 * teachers, kept per user in BackendServer.teacherCollects; messages left, likes).
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static backend.BackendServer.empty;
import static backend.BackendServer.ok;
import static backend.BackendServer.str;

final class HomeRoutes {

    private static final int PAGE_SIZE = 10;

    private HomeRoutes() {
    }

    static void register(BackendServer s) {
        JsonObject home = s.seed.getAsJsonObject("home");
        s.routes.put("set/getHotWords", p -> {
            JsonObject list = new JsonObject();
            String lb = p.getOrDefault("lb_id", "");
            JsonObject words = home.getAsJsonObject("hot_words");
            list.addProperty("hot_word", str(words, words.has(lb) ? lb : ""));
            JsonObject r = ok();
            r.add("list", list);
            return r;
        });
        s.routes.put("sy/bannerlist", p -> {
            JsonArray list = new JsonArray();
            for (JsonObject b : items(home, "banners")) {
                if (str(b, "lb_id").equals(p.getOrDefault("lb_id", ""))) list.add(b);
            }
            return with("banner_list", list);
        });
        s.routes.put("sy/sycentre", p -> {
            JsonObject r = ok();
            r.add("kclx_data", kclx());
            r.add("zbk_data", home.getAsJsonArray("lives").deepCopy());
            r.add("msk_data", home.getAsJsonArray("faces").deepCopy());
            return r;
        });
        s.routes.put("sy/syvods", p -> with("vods_list", page(items(home, "courses"), p)));
        s.routes.put("kc/indexvods", p -> {
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject c : items(home, "courses")) {
                if (str(c, "lb_id").equals(p.get("lb_id")) && matches(c, "kclx", p.get("kclx")) && matches(c, "kmlb", p.get("kmzy"))) found.add(c);
            }
            // sort "1": newest first; "2": oldest first
            found.sort((a, b) -> str(b, "updatetime").compareTo(str(a, "updatetime")));
            if ("2".equals(p.get("sort"))) java.util.Collections.reverse(found);
            JsonObject r = with("list", page(found, p));
            r.add("kmzy_list", kmzy(home, p.get("lb_id")));
            return r;
        });
        s.routes.put("sy/xmClassList", p -> {
            JsonArray list = new JsonArray();
            for (JsonObject c : items(home, "packages")) {
                if (str(c, "lb_id").equals(p.get("lb_id"))) list.add(c);
            }
            return with("list", list);
        });
        s.routes.put("sy/sykxvods", p -> {
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject c : items(home, "courses")) {
                if (matches(c, "kclx", p.get("kclx")) && matches(c, "lb_id", p.get("lb_id")) && matches(c, "kmlb", p.get("kmzy"))) found.add(c);
            }
            JsonObject r = with("list", page(found, p));
            r.add("lb_arr", projects(s, home));
            return r;
        });
        s.routes.put("set/syls", p -> {
            JsonArray list = new JsonArray();
            for (JsonObject t : items(home, "teachers")) {
                if (!matches(t, "lb_id", p.get("lb_id"))) continue;
                t.addProperty("is_favor", collected(s, p.get("user_id"), str(t, "id")) >= 0 ? "1" : "0");
                list.add(t);
            }
            JsonObject r = with("list", list);
            r.add("lb_arr", projects(s, home));
            return r;
        });
        s.routes.put("set/xmls", p -> {
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject t : items(home, "teachers")) {
                if (!matches(t, "lb_id", p.get("lb_id"))) continue;
                t.addProperty("is_favor", collected(s, p.get("user_id"), str(t, "id")) >= 0 ? "1" : "0");
                found.add(t);
            }
            return with("list", page(found, p));
        });
        s.routes.put("sy/lsvods", p -> {
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject c : items(home, "courses")) {
                if (str(c, "teacher_id").equals(p.get("ls_id")) && matches(c, "lb_id", p.get("lb_id"))) found.add(c);
            }
            return with("kc_list", page(found, p));
        });
        s.routes.put("sy/ls_favor", p -> {
            if (s.userById(p.get("user_id")) == null) return BackendServer.fail("请先登录");
            JsonArray mine = teachersOf(s, p.get("user_id"));
            int at = collected(s, p.get("user_id"), p.get("ls_id"));
            if (at >= 0) {
                mine.remove(at);
                return ok("is_favor", "0");
            }
            for (JsonObject t : items(home, "teachers")) {
                if (!str(t, "id").equals(p.get("ls_id"))) continue;
                JsonObject c = new JsonObject();
                c.addProperty("ls_id", str(t, "id"));
                for (String k : new String[]{"teacher", "pic", "bf_rs", "fs_rs", "km_name", "lb", "lb_id", "ls_jj"}) c.addProperty(k, str(t, k));
                mine.add(c);
                return ok("is_favor", "1");
            }
            return BackendServer.fail("老师不存在");
        });
        /* Messages to teachers, newest last; the seed's first, then what users left. */
        List<JsonObject> messages = items(home, "messages");
        /* "user_id/msg_id" of liked messages. */
        Set<String> likes = new HashSet<>();
        s.routes.put("sy/ls_msgslist", p -> {
            List<JsonObject> found = new ArrayList<>();
            for (int i = messages.size() - 1; i >= 0; i--) {
                JsonObject m = messages.get(i);
                if (!str(m, "ls_id").equals(p.get("ls_id"))) continue;
                JsonObject c = m.deepCopy();
                c.addProperty("is_agree", likes.contains(p.get("user_id") + "/" + str(m, "id")) ? "1" : "0");
                found.add(c);
            }
            return with("msgs_list", page(found, p));
        });
        s.routes.put("sy/addmsgs", p -> {
            JsonObject user = s.userById(p.get("user_id"));
            if (user == null) return BackendServer.fail("请先登录");
            if (empty(p.get("msgs_nr"))) return BackendServer.fail("留言内容不能为空");
            JsonObject m = new JsonObject();
            m.addProperty("id", String.valueOf(700 + messages.size() + 1));
            m.addProperty("user_id", str(user, "user_id"));
            m.addProperty("ls_id", p.get("ls_id"));
            m.addProperty("msgs_nr", p.get("msgs_nr"));
            m.addProperty("add_sj", BackendServer.now());
            m.addProperty("msgs_hf", "");
            m.addProperty("msgs_hf_er", "");
            m.addProperty("msgs_hf_sj", "");
            m.addProperty("is_gk", "0".equals(p.get("is_gk")) ? "0" : "1");
            m.addProperty("user_nickname", str(user, "user_nickname"));
            m.addProperty("user_pic", str(user, "user_pic"));
            m.addProperty("agree_num", "0");
            messages.add(m);
            JsonObject c = m.deepCopy();
            c.addProperty("is_agree", "0");
            return with("data", c);
        });
        s.routes.put("sy/msg_agree", p -> {
            if (s.userById(p.get("user_id")) == null) return BackendServer.fail("请先登录");
            for (JsonObject m : messages) {
                if (!str(m, "id").equals(p.get("msg_id"))) continue;
                String key = p.get("user_id") + "/" + p.get("msg_id");
                boolean on = likes.add(key);
                if (!on) likes.remove(key);
                m.addProperty("agree_num", String.valueOf(Integer.parseInt(str(m, "agree_num")) + (on ? 1 : -1)));
                return ok("is_agree", on ? "1" : "0");
            }
            return BackendServer.fail("留言不存在");
        });
        registerSearch(s);
    }

    /** Search: hot words and results by keyword (a result with nothing found answers 101, as the app expects). */
    static void registerSearch(BackendServer s) {
        JsonObject home = s.seed.getAsJsonObject("home");
        s.routes.put("sy/sy_searchtj", p -> with("list", hotGroups(home)));
        s.routes.put("sy/xm_searchtj", p -> with("datas", hotGroups(home)));
        s.routes.put("sy/zbms_searchtj", p -> with("list", kmzy(home, p.get("lb_id"))));
        s.routes.put("tk/search_recommend", p -> with("list", kmzy(home, p.get("xmlb_id"))));
        s.routes.put("sy/sysearch_list", p -> {
            JsonArray vods = page(found(items(home, "courses"), "bt", p.get("keyword"), null, null), p);
            JsonArray lives = page(found(items(home, "lives"), "bt", p.get("keyword"), null, null), p);
            if (vods.size() == 0 && lives.size() == 0) return BackendServer.fail("没有找到相关内容");
            JsonObject r = with("vods", vods);
            r.add("zb_vods", lives);
            return r;
        });
        s.routes.put("sy/xmsearch_list", p -> {
            JsonArray list = page(found(items(home, "courses"), "bt", p.get("keyword"), "lb_id", p.get("lb_id"), "kclx", p.get("kclx")), p);
            if (list.size() == 0) return BackendServer.fail("没有找到相关课程");
            // the course types that hold a course found by the keyword in the project
            Set<String> types = new HashSet<>();
            for (JsonObject c : found(items(home, "courses"), "bt", p.get("keyword"), "lb_id", p.get("lb_id"))) types.add(str(c, "kclx"));
            JsonArray kclxList = new JsonArray();
            for (JsonElement t : kclx()) {
                if (types.contains(str(t.getAsJsonObject(), "id"))) kclxList.add(t);
            }
            JsonObject r = with("list", list);
            r.add("kclx_list", kclxList);
            return r;
        });
        s.routes.put("sy/zb_search", p -> {
            JsonArray list = page(found(items(home, "lives"), "bt", p.get("keyword"), "zb_lb", p.get("lb_id"), "zb_km", p.get("kmzy")), p);
            if (list.size() == 0) return BackendServer.fail("没有找到相关直播");
            JsonObject r = with("list", list);
            r.add("kmzy_list", subjectsOf(home, found(items(home, "lives"), "bt", p.get("keyword"), "zb_lb", p.get("lb_id")), "zb_km"));
            return r;
        });
        s.routes.put("sy/ms_search", p -> {
            JsonArray list = page(found(items(home, "faces"), "title", p.get("keyword"), "lb_id", p.get("lb_id"), "kmzy", p.get("kmzy")), p);
            if (list.size() == 0) return BackendServer.fail("没有找到相关面授课");
            JsonObject r = with("list", list);
            r.add("kmzy_list", subjectsOf(home, found(items(home, "faces"), "title", p.get("keyword"), "lb_id", p.get("lb_id")), "kmzy"));
            return r;
        });
    }

    /** Entries whose text field contains the keyword and whose filter fields match (pairs key, wanted value). */
    static List<JsonObject> found(List<JsonObject> all, String textKey, String keyword, String... filters) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : all) {
            boolean ok = !empty(keyword) && str(o, textKey).contains(keyword);
            for (int i = 0; ok && i + 1 < filters.length; i += 2) {
                if (filters[i] != null) ok = matches(o, filters[i], filters[i + 1]);
            }
            if (ok) out.add(o);
        }
        return out;
    }

    /** The subjects ({id, lb}) the entries belong to, by their subject field. */
    static JsonArray subjectsOf(JsonObject home, List<JsonObject> entries, String subjectKey) {
        Set<String> ids = new HashSet<>();
        for (JsonObject o : entries) ids.add(str(o, subjectKey));
        JsonArray out = new JsonArray();
        for (Map.Entry<String, JsonElement> lb : home.getAsJsonObject("kmzy").entrySet()) {
            for (JsonElement k : lb.getValue().getAsJsonArray()) {
                if (ids.contains(str(k.getAsJsonObject(), "id"))) out.add(k);
            }
        }
        return out;
    }

    /** The hot-word groups: one per project, its subjects as children. */
    static JsonArray hotGroups(JsonObject home) {
        JsonArray out = new JsonArray();
        JsonObject words = home.getAsJsonObject("hot_words");
        for (String lb : new String[]{"1", "2"}) {
            JsonObject g = new JsonObject();
            g.addProperty("lb", str(words, lb));
            g.add("child", kmzy(home, lb));
            out.add(g);
        }
        return out;
    }

    /** The user's collected teachers (the seed's list at first), as user/lsCollect lists them. */
    static JsonArray teachersOf(BackendServer s, String user) {
        return s.teacherCollects.computeIfAbsent(user, k -> s.seed.getAsJsonObject("static")
                .getAsJsonObject("user/lsCollect").getAsJsonArray("list").deepCopy());
    }

    /** Where teacher lsId is in the user's collection, or -1 (always for a guest). */
    static int collected(BackendServer s, String user, String lsId) {
        if (s.userById(user) == null) return -1;
        JsonArray mine = teachersOf(s, user);
        for (int i = 0; i < mine.size(); i++) if (str(mine.get(i).getAsJsonObject(), "ls_id").equals(lsId)) return i;
        return -1;
    }

    /** Copies of the catalogue entries under key. */
    static List<JsonObject> items(JsonObject home, String key) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : home.getAsJsonArray(key)) list.add(e.getAsJsonObject().deepCopy());
        return list;
    }

    /** An empty or "0" filter matches everything. */
    static boolean matches(JsonObject o, String key, String want) {
        return empty(want) || "0".equals(want) || str(o, key).equals(want);
    }

    static JsonArray page(List<JsonObject> all, Map<String, String> p) {
        return page(all, p, PAGE_SIZE);
    }

    /** The page p asks for ("page", from 1), of the given size. */
    static JsonArray page(List<JsonObject> all, Map<String, String> p, int size) {
        int page = empty(p.get("page")) ? 1 : Integer.parseInt(p.get("page"));
        JsonArray out = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(all.size(), page * size); i++) out.add(all.get(i));
        return out;
    }

    static JsonObject with(String key, JsonElement value) {
        JsonObject r = ok();
        r.add(key, value);
        return r;
    }

    static JsonArray kmzy(JsonObject home, String lb) {
        JsonObject all = home.getAsJsonObject("kmzy");
        return all.has(lb) ? all.getAsJsonArray(lb).deepCopy() : new JsonArray();
    }

    /** The course types: 174 备考导学, 175 基础精讲, 176 冲刺预测, 177 真题解析. */
    static JsonArray kclx() {
        JsonArray out = new JsonArray();
        String[][] types = {{"174", "备考导学"}, {"175", "基础精讲"}, {"176", "冲刺预测"}, {"177", "真题解析"}};
        for (String[] t : types) {
            JsonObject o = new JsonObject();
            o.addProperty("id", t[0]);
            o.addProperty("lb", t[1]);
            out.add(o);
        }
        return out;
    }

    /** The projects with their subjects: [{id, lb, kmzy_list}]. */
    static JsonArray projects(BackendServer s, JsonObject home) {
        JsonArray out = new JsonArray();
        for (JsonElement e : s.seed.getAsJsonObject("static").getAsJsonObject("set/getallxms").getAsJsonArray("data")) {
            JsonObject o = new JsonObject();
            o.addProperty("id", str(e.getAsJsonObject(), "id"));
            o.addProperty("lb", str(e.getAsJsonObject(), "lb"));
            o.add("kmzy_list", kmzy(home, str(e.getAsJsonObject(), "id")));
            out.add(o);
        }
        return out;
    }
}
