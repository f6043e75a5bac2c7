/*
 * Part of the backend stand-in (see BackendServer): class packages, orders and payment. A course or the
 * chosen majors of a class package ("home"."packages" in seed.json) become an unpaid order; the order
 * takes a coupon of seed.json's "coupons"; paying by balance (Orders/AndroidPay) is the only way an
 * order gets paid here: it takes the price from the user's balance, marks the order paid and adds the
 * course ids to BackendServer.bought (for a package, "<package>/<major>" and the major's courses).
 * Orders/AliPay answers an order string for the Alipay SDK, but no Alipay payment completes here, so
 * orders/upOrder finds none.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import static backend.BackendServer.empty;
import static backend.BackendServer.fail;
import static backend.BackendServer.ok;
import static backend.BackendServer.str;
import static backend.HomeRoutes.items;
import static backend.HomeRoutes.page;
import static backend.HomeRoutes.with;

final class OrderRoutes {

    private OrderRoutes() {
    }

    static void register(BackendServer s) {
        JsonObject home = s.seed.getAsJsonObject("home");
        // order id -> order (user_id, order, order_sj, bt, price, y_price, coupon, rate, classes_id, pic, state, is_tc, lb, ids)
        Map<String, JsonObject> orders = new LinkedHashMap<>();
        Set<String> cancelled = new HashSet<>();

        s.routes.put("kc/ClassInfo", p -> {
            JsonObject pkg = find(items(home, "packages"), p.get("class_id"));
            if (pkg == null) return fail("班级不存在");
            JsonObject data = new JsonObject();
            for (String k : new String[]{"pic", "title", "total_price", "y_price", "mult_check", "brief", "tc_brief"}) data.add(k, pkg.get(k));
            JsonArray majors = new JsonArray();
            for (JsonElement e : pkg.getAsJsonArray("majors")) {
                JsonObject m = new JsonObject();
                m.add("id", e.getAsJsonObject().get("id"));
                m.add("lb", e.getAsJsonObject().get("lb"));
                m.addProperty("is_buy", bought(s, p.get("user_id")).contains(str(pkg, "id") + "/" + str(e.getAsJsonObject(), "id")) ? "1" : "0");
                majors.add(m);
            }
            data.add("major_list", majors);
            return with("data", data);
        });
        s.routes.put("kc/getTcVods", p -> {
            JsonObject major = major(home, p.get("class_id"), p.get("major_id"));
            if (major == null) return fail("暂无课程");
            List<JsonObject> list = new ArrayList<>();
            for (JsonElement id : major.getAsJsonArray("courses")) list.add(find(items(home, "courses"), id.getAsString()));
            JsonArray found = page(list, p);
            return found.size() == 0 ? fail("暂无课程") : with("list", found);
        });
        s.routes.put("kc/getTcLs", p -> {
            JsonObject pkg = find(items(home, "packages"), p.get("class_id"));
            if (pkg == null) return fail("班级不存在");
            Set<String> teacherIds = new HashSet<>();
            for (JsonElement m : pkg.getAsJsonArray("majors")) {
                for (JsonElement id : m.getAsJsonObject().getAsJsonArray("courses")) teacherIds.add(str(find(items(home, "courses"), id.getAsString()), "teacher_id"));
            }
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject t : items(home, "teachers")) if (teacherIds.contains(str(t, "id"))) list.add(t);
            JsonArray found = page(list, p);
            return found.size() == 0 ? fail("暂无名师") : with("list", found);
        });
        s.routes.put("orders/vodbuy", p -> {
            if (s.userById(p.get("user_id")) == null) return fail("请先登录");
            JsonObject c = find(items(home, "courses"), p.get("classes_id"));
            if (c == null || new BigDecimal(str(c, "price")).signum() <= 0) return fail("该课程无需购买");
            if (bought(s, p.get("user_id")).contains(str(c, "id"))) return fail("您已购买该课程");
            JsonObject o = order(orders, cancelled, p.get("user_id"), str(c, "bt"), str(c, "price"), str(c, "id"), str(c, "pic"), "0", str(c, "lb"));
            o.add("ids", array(str(c, "id")));
            return data("order_id", str(o, "id"));
        });
        s.routes.put("kc/tcBuy", p -> {
            if (s.userById(p.get("user_id")) == null) return fail("请先登录");
            JsonObject pkg = find(items(home, "packages"), p.get("class_id"));
            if (pkg == null) return fail("班级不存在");
            BigDecimal price = BigDecimal.ZERO;
            List<String> names = new ArrayList<>();
            JsonArray ids = new JsonArray();
            for (String id : empty(p.get("major_id")) ? new String[0] : p.get("major_id").split(",")) {
                JsonObject m = major(home, str(pkg, "id"), id);
                if (m == null) return fail("专业不存在");
                if (bought(s, p.get("user_id")).contains(str(pkg, "id") + "/" + id)) return fail("您已购买" + str(m, "lb"));
                price = price.add(new BigDecimal(str(m, "price")));
                names.add(str(m, "lb"));
                ids.add(str(pkg, "id") + "/" + id);
                ids.addAll(m.getAsJsonArray("courses"));
            }
            if (names.isEmpty()) return fail("请选择专业");
            JsonObject o = order(orders, cancelled, p.get("user_id"), str(pkg, "title") + "（" + String.join("、", names) + "）",
                    price.toPlainString(), str(pkg, "id"), str(pkg, "pic"), "1", "班级");
            o.add("ids", ids);
            return data("order_id", str(o, "id"));
        });
        s.routes.put("orders/orderInfo", p -> {
            JsonObject o = orders.get(p.get("order_id"));
            if (o == null || !str(o, "user_id").equals(p.get("user_id"))) return fail("订单不存在");
            JsonObject data = o.deepCopy();
            data.remove("ids");
            return with("data", data);
        });
        s.routes.put("kc/coupons_check", p -> {
            JsonObject o = orders.get(p.get("order_id"));
            if (o == null || !str(o, "user_id").equals(p.get("user_id"))) return fail("订单不存在");
            if (!"0".equals(str(o, "state"))) return fail("订单已支付");
            o.addProperty("coupon", "");
            o.addProperty("rate", "0");
            for (JsonElement c : s.seed.getAsJsonArray("coupons")) {
                if (!empty(p.get("coupon")) && str(c.getAsJsonObject(), "code").equals(p.get("coupon"))) {
                    BigDecimal rate = new BigDecimal(str(c.getAsJsonObject(), "rate")).min(new BigDecimal(str(o, "price")));
                    o.addProperty("coupon", p.get("coupon"));
                    o.addProperty("rate", rate.toPlainString());
                    return ok("rate", rate.toPlainString(), "last_amount", amount(o).toPlainString());
                }
            }
            return fail("优惠码无效");
        });
        s.routes.put("Orders/AndroidPay", p -> {
            JsonObject user = s.userById(p.get("user_id"));
            JsonObject o = orders.get(p.get("order_id"));
            if (user == null || o == null || !str(o, "user_id").equals(p.get("user_id"))) return fail("订单不存在");
            if (!"0".equals(str(o, "state"))) return fail("订单已支付");
            BigDecimal balance = new BigDecimal(str(user, "balance")).subtract(amount(o));
            if (balance.signum() < 0) return fail("余额不足");
            user.addProperty("balance", balance.toPlainString());
            o.addProperty("state", "1");
            for (JsonElement id : o.getAsJsonArray("ids")) bought(s, p.get("user_id")).add(id.getAsString());
            return ok("balance", balance.toPlainString());
        });
        s.routes.put("Orders/AliPay", p -> {
            JsonObject o = orders.get(p.get("order_id"));
            if (o == null || !str(o, "user_id").equals(p.get("user_id"))) return fail("订单不存在");
            if (!"0".equals(str(o, "state"))) return fail("订单已支付");
            return ok("data", "out_trade_no=" + str(o, "order") + "&total_amount=" + amount(o).toPlainString() + "&subject=" + str(o, "bt"));
        });
        // Only Alipay's own notice could prove a payment; none arrives here, so no order is paid this way.
        s.routes.put("orders/upOrder", p -> fail("未查询到支付结果"));
        s.routes.put("user/myorder", p -> {
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject o : orders.values()) {
                if (!str(o, "user_id").equals(p.get("user_id")) || !(empty(p.get("state")) || str(o, "state").equals(p.get("state")))) continue;
                JsonObject row = new JsonObject();
                for (String k : new String[]{"id", "state", "is_tc", "classes_id", "bt", "pic", "order", "lb"}) row.add(k, o.get(k));
                row.addProperty("money", amount(o).toPlainString());
                row.add("create_time", o.get("order_sj"));
                list.add(0, row);
            }
            JsonArray found = page(list, p);
            return found.size() == 0 ? fail("暂无订单") : with("list", found);
        });
        s.routes.put("orders/delOrder", p -> {
            JsonObject o = orders.get(p.get("order_id"));
            if (o == null || !str(o, "user_id").equals(p.get("user_id"))) return fail("订单不存在");
            if (!"0".equals(str(o, "state"))) return fail("已付款的订单不能取消");
            cancelled.add(str(orders.remove(p.get("order_id")), "id"));
            return ok();
        });
    }

    /** A new unpaid order of the user, kept in orders. */
    private static JsonObject order(Map<String, JsonObject> orders, Set<String> cancelled, String user, String bt, String price, String classId, String pic, String isTc, String lb) {
        JsonObject o = new JsonObject();
        o.addProperty("id", String.valueOf(9001 + orders.size() + cancelled.size()));
        Date now = new Date();
        o.addProperty("user_id", user);
        o.addProperty("order", new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA).format(now) + o.get("id").getAsString());
        o.addProperty("order_sj", new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(now));
        o.addProperty("bt", bt);
        o.addProperty("price", price);
        o.addProperty("y_price", "");
        o.addProperty("coupon", "");
        o.addProperty("rate", "0");
        o.addProperty("classes_id", classId);
        o.addProperty("pic", pic);
        o.addProperty("state", "0");
        o.addProperty("is_tc", isTc);
        o.addProperty("lb", lb);
        orders.put(str(o, "id"), o);
        return o;
    }

    /** What the order costs: its price less its coupon. */
    private static BigDecimal amount(JsonObject o) {
        return new BigDecimal(str(o, "price")).subtract(new BigDecimal(str(o, "rate"))).setScale(2, BigDecimal.ROUND_DOWN);
    }

    private static Set<String> bought(BackendServer s, String user) {
        return s.bought.computeIfAbsent(user == null ? "" : user, k -> new HashSet<>());
    }

    private static JsonObject find(List<JsonObject> all, String id) {
        for (JsonObject o : all) if (str(o, "id").equals(id)) return o;
        return null;
    }

    private static JsonObject major(JsonObject home, String classId, String majorId) {
        JsonObject pkg = find(items(home, "packages"), classId);
        if (pkg == null) return null;
        for (JsonElement m : pkg.getAsJsonArray("majors")) if (str(m.getAsJsonObject(), "id").equals(majorId)) return m.getAsJsonObject();
        return null;
    }

    private static JsonArray array(String... values) {
        JsonArray a = new JsonArray();
        for (String v : values) a.add(v);
        return a;
    }

    private static JsonObject data(String key, String value) {
        JsonObject d = new JsonObject();
        d.addProperty(key, value);
        return with("data", d);
    }
}
