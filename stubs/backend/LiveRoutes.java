/*
 * Live-class endpoints of the backend stand-in: a live's details, booking a live class, and the live's
 * chat group as the server keeps it (who joined, who left, who was made a group manager). They answer
 * from the lives under "home" in seed.json and from what earlier calls stored (bookings per user).
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Set;

import static backend.BackendServer.fail;
import static backend.BackendServer.ok;
import static backend.BackendServer.str;

final class LiveRoutes {

    private LiveRoutes() {
    }

    static void register(BackendServer s) {
        JsonObject home = s.seed.getAsJsonObject("home");
        /* "user_id/live id" of booked lives. */
        Set<String> booked = new HashSet<>();

        s.routes.put("kc/zb_info", p -> {
            JsonObject live = live(home, "id", p.get("id"));
            if (live == null) return fail("直播不存在");
            for (JsonElement t : home.getAsJsonArray("teachers")) {
                if (str(t.getAsJsonObject(), "teacher").equals(str(live, "zb_ls"))) live.addProperty("ls_jj", str(t.getAsJsonObject(), "ls_jj"));
            }
            live.addProperty("ls_pic", str(live, "teacher_pic"));
            live.addProperty("zb_url", "{base}live/" + str(live, "id") + ".flv");
            live.addProperty("is_yy", booked.contains(p.get("user_id") + "/" + str(live, "id")) ? "1" : "0");
            if (!live.has("admin_id")) live.add("admin_id", new JsonArray());
            JsonObject r = ok();
            r.add("data", live);
            return r;
        });
        // lx "1": a live class (face-to-face classes, lx "2", are booked elsewhere); is_yy is the state the app shows
        s.routes.put("kc/addzbmskc", p -> {
            if (s.userById(p.get("user_id")) == null) return fail("请先登录");
            JsonObject live = "1".equals(p.get("lx")) ? live(home, "id", p.get("id")) : null;
            if (live == null) return fail("直播不存在");
            if (!"0".equals(str(live, "state"))) return fail("直播已开始，无需预约");
            booked.add(p.get("user_id") + "/" + p.get("id"));
            JsonObject r = ok("is_yy", "1");
            r.addProperty("msg", "预约成功");
            return r;
        });
        s.routes.put("im/im_qunjl", p -> {
            if (s.userById(p.get("user_id")) == null || live(home, "group_id", p.get("group_id")) == null) return fail("参数不完整");
            s.liveChat.computeIfAbsent(p.get("group_id"), k -> new LinkedHashSet<>()).add(p.get("user_id"));
            return ok();
        });
        s.routes.put("im/im_tqun", p -> {
            Set<String> in = s.liveChat.get(p.get("group_id"));
            if (in == null || !in.remove(p.get("user_id"))) return fail("不在该直播中");
            s.liveManagers.remove(p.get("group_id") + "/" + p.get("user_id"));
            return ok();
        });
        s.routes.put("im/im_lsgly", p -> {
            JsonObject live = live(home, "group_id", p.get("group_id"));
            if (live == null || !live.has("admin_id") || !live.getAsJsonArray("admin_id").contains(new JsonPrimitive(p.getOrDefault("user_id", "")))) return fail("没有管理权限");
            s.liveManagers.add(p.get("group_id") + "/" + p.get("user_id"));
            return ok();
        });
    }

    /** A copy of the live whose field key has that value, or null. */
    private static JsonObject live(JsonObject home, String key, String value) {
        for (JsonElement e : home.getAsJsonArray("lives")) {
            if (str(e.getAsJsonObject(), key).equals(value)) return e.getAsJsonObject().deepCopy();
        }
        return null;
    }
}
