/*
 * Part of the backend stand-in (see BackendServer): the student's own study records — tuition instalments
 * (from the school's record under "study"."pays" in seed.json; Alipay can't complete here, so nothing marks
 * one paid), the classes with their electronic agreements (signed by uploading the signature) and the
 * purchased courses (the courses of paid orders and the free courses joined, looked up in "home").
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static backend.BackendServer.empty;
import static backend.BackendServer.fail;
import static backend.BackendServer.ok;
import static backend.BackendServer.str;
import static backend.HomeRoutes.items;
import static backend.HomeRoutes.matches;
import static backend.HomeRoutes.page;
import static backend.HomeRoutes.with;

final class StudyRoutes {

    private StudyRoutes() {
    }

    static void register(BackendServer s) {
        JsonObject study = s.seed.getAsJsonObject("study");
        JsonObject home = s.seed.getAsJsonObject("home");
        List<JsonObject> pays = items(study, "pays");
        // the classes, each with its agreement's state; a signature uploaded moves it to 3 (under review)
        List<JsonObject> shifts = items(study, "shifts");

        s.routes.put("user/mypay", p -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject o : pays) {
                if (mine(o, p) && "1".equals(p.get("is_pay")) == "1".equals(str(o, "state"))) rows.add(o);
            }
            JsonArray list = page(rows, p);
            return list.size() == 0 ? fail("暂无缴费记录") : with("list", list);
        });
        s.routes.put("user/paydetail", p -> {
            JsonObject o = find(pays, p, "order_id");
            return o == null ? fail("订单不存在") : with("data", o.deepCopy());
        });
        s.routes.put("pays/AliPay", p -> {
            JsonObject o = find(pays, p, "order_id");
            if (o == null) return fail("订单不存在");
            if ("1".equals(str(o, "state"))) return fail("该订单已支付");
            // the order string the Alipay SDK takes; only Alipay's own notice could mark it paid
            return ok("data", "app_id=2021000000000000&method=alipay.trade.app.pay&charset=utf-8&biz_content="
                    + "{\"out_trade_no\":\"" + str(o, "orderno") + "\",\"total_amount\":\"" + str(o, "amount") + "\"}");
        });
        // Alipay never reports a payment here, so no trade can be confirmed
        s.routes.put("pays/paysuccess", p -> fail("未查询到支付结果"));

        s.routes.put("user/myhtg", p -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject o : shifts) if (mine(o, p)) rows.add(o);
            JsonArray list = page(rows, p);
            return list.size() == 0 ? fail("暂无班次") : with("list", list);
        });
        s.routes.put("Protocol/newsInfo", p -> {
            JsonObject o = find(shifts, p, "ht_id");
            if (o == null) return fail("班次不存在");
            JsonObject data = new JsonObject();
            data.addProperty("url", "{base}page/xieyi.html?ht_id=" + str(o, "id"));
            data.addProperty("xid", str(o, "xid"));
            data.addProperty("name", str(o, "name"));
            return with("data", data);
        });
        s.routes.put("Protocol/uploadXieYi", p -> {
            JsonObject o = find(shifts, p, "contract_id");
            if (o == null) return fail("班次不存在");
            if (!str(o, "xid").equals(p.get("xid"))) return fail("协议不存在");
            if (empty(p.get("uploadfile")) || "0".equals(p.get("uploadfile.size"))) return fail("请上传签名");
            o.addProperty("xieyi_status", 3);
            o.addProperty("xieyi_url", "{base}upload/xieyi_" + str(o, "id") + ".png");
            return ok("user_pic", str(o, "xieyi_url"), "status", "3");
        });

        s.routes.put("user/myvods", p -> {
            List<JsonObject> all = courses(s, home, p.get("user_id"));
            JsonArray lbArr = new JsonArray();
            Set<String> lbs = new LinkedHashSet<>();
            JsonArray vods = new JsonArray();
            for (JsonObject c : all) {
                if (lbs.add(str(c, "lb_id"))) {
                    JsonObject lb = new JsonObject();
                    lb.addProperty("id", str(c, "lb_id"));
                    lb.addProperty("lb", str(c, "lb"));
                    lbArr.add(lb);
                }
                if (matches(c, "lb_id", p.get("lb_id"))) vods.add(c);
            }
            JsonObject r = vods.size() == 0 ? fail("暂无课程") : ok();
            r.add("lb_arr", lbArr);
            r.add("vods", vods);
            return r;
        });
        s.routes.put("user/myvodsplus", p -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject c : courses(s, home, p.get("user_id"))) {
                if (str(c, "vod_lx").equals(p.get("vod_lx")) && matches(c, "lb_id", p.get("lb_id"))
                        && matches(c, "kclx", p.get("kclx")) && matches(c, "kmlb", p.get("kmzy"))) rows.add(c);
            }
            JsonObject r = with("kmzy", HomeRoutes.kmzy(home, p.getOrDefault("lb_id", "")));
            r.add("vods_list", page(rows, p));
            if (r.getAsJsonArray("vods_list").size() == 0) r.addProperty("event", "101");
            return r;
        });
    }

    private static boolean mine(JsonObject o, Map<String, String> p) {
        return !empty(p.get("user_id")) && str(o, "user_id").equals(p.get("user_id"));
    }

    /** The user's own row whose id is the parameter idKey, or null. */
    private static JsonObject find(List<JsonObject> rows, Map<String, String> p, String idKey) {
        for (JsonObject o : rows) if (mine(o, p) && str(o, "id").equals(p.get(idKey))) return o;
        return null;
    }

    /** The user's courses (bought, then joined), as user/myvods lists them: vod_lx 1 course, 2 live, 3 face class. */
    private static List<JsonObject> courses(BackendServer s, JsonObject home, String user) {
        Set<String> ids = new LinkedHashSet<>(s.bought.getOrDefault(user, new LinkedHashSet<>()));
        ids.addAll(s.joined.getOrDefault(user, new LinkedHashSet<>()));
        Map<String, JsonObject> byId = new HashMap<>();
        for (JsonObject c : items(home, "courses")) byId.put(str(c, "id"), vod(c, "1", "bt", "pic", "teacher", "kmlb", "kclx", "lb_id", "updatetime"));
        for (JsonObject c : items(home, "lives")) byId.put(str(c, "id"), vod(c, "2", "bt", "zb_kcimg", "zb_ls", "zb_km", "", "zb_lb", "zb_start"));
        for (JsonObject c : items(home, "faces")) byId.put(str(c, "id"), vod(c, "3", "title", "ms_xcimg", "ms_ls", "kmzy", "", "lb_id", "ms_sj"));
        Map<String, String> projects = new HashMap<>();
        for (JsonElement e : s.seed.getAsJsonObject("static").getAsJsonObject("set/getallxms").getAsJsonArray("data")) {
            projects.put(str(e.getAsJsonObject(), "id"), str(e.getAsJsonObject(), "lb"));
        }
        List<JsonObject> out = new ArrayList<>();
        for (String id : ids) {
            JsonObject v = byId.get(id);
            if (v == null) continue;
            v.addProperty("lb", projects.getOrDefault(str(v, "lb_id"), ""));
            // a course's chapters are under "course"."sections"
            JsonArray chapters = s.seed.getAsJsonObject("course").getAsJsonObject("sections").getAsJsonArray(id);
            if (chapters != null) v.addProperty("ml_num", String.valueOf(chapters.size()));
            out.add(v);
        }
        return out;
    }

    /** A catalogue entry in the fields of a purchased course, read from the entry's own keys. */
    private static JsonObject vod(JsonObject c, String lx, String bt, String pic, String teacher, String kmlb, String kclx, String lb, String time) {
        JsonObject v = new JsonObject();
        v.addProperty("id", str(c, "id"));
        v.addProperty("vod_lx", lx);
        v.addProperty("bt", str(c, bt));
        v.addProperty("pic", str(c, pic));
        v.addProperty("teacher", str(c, teacher));
        v.addProperty("kmlb", str(c, kmlb));
        v.addProperty("kclx", str(c, kclx));
        v.addProperty("lb_id", str(c, lb));
        v.addProperty("ml_num", "1");
        v.addProperty("xx_num", "0");
        // a live's start is in epoch seconds
        v.addProperty("updatetime", str(c, time).matches("\\d+") ? String.format("%tF", Long.parseLong(str(c, time)) * 1000) : str(c, time));
        return v;
    }
}
