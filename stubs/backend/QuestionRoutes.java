/*
 * Stand-in for the school's backend server, question-bank part (tk/...): papers and their questions with
 * answer keys come from seed.json ("question_subjects", "papers"); exams and practice runs (one "xl_id"
 * each), the answers given, the scores worked out from the keys at hand-in, wrong questions, favourite
 * papers and questions and error reports are kept in memory per user.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import static backend.BackendServer.empty;
import static backend.BackendServer.fail;
import static backend.BackendServer.ok;
import static backend.BackendServer.str;

class QuestionRoutes {

    private static final int PAGE_SIZE = 10;

    /** One exam or practice run of a paper by a user. */
    static class Attempt {
        String id, userId, paperId, mode;
        final Map<String, String> answers = new LinkedHashMap<>(); // xh -> letters given
        long ys;
        boolean done;
        double df;
        String day = "", time = "";
    }

    final BackendServer s;
    final Map<String, Attempt> attempts = new LinkedHashMap<>();
    /** user_id -> ids of favourite papers / questions. */
    final Map<String, Set<String>> paperFavs = new LinkedHashMap<>();
    final Map<String, Set<String>> questionFavs = new LinkedHashMap<>();
    /** Wrong-question entries: id -> {id, user_id, st_id, sj_id, lb_id, kmlb, uda}. */
    final Map<String, JsonObject> wrong = new LinkedHashMap<>();
    /** Error reports sent by users (tk/shitijc). */
    final List<JsonObject> reports = new ArrayList<>();
    private int nextId = 1;

    private QuestionRoutes(BackendServer s) {
        this.s = s;
    }

    static void register(BackendServer s) {
        QuestionRoutes q = new QuestionRoutes(s);
        s.routes.put("tk/kmlb", q::subjects);
        s.routes.put("tk/sortdt", q::papers);
        s.routes.put("tk/jrph", q::topThree);
        s.routes.put("tk/wdph", q::myRank);
        s.routes.put("tk/qwsph", q::rank);
        s.routes.put("tk/sjztsy", q::paperInfo);
        s.routes.put("tk/scsj", q::collectPaper);
        s.routes.put("tk/csmsdt", p -> q.start(p, "exam"));
        s.routes.put("tk/lxmsdt", p -> q.start(p, "practice"));
        s.routes.put("tk/jj_dtk", q::record);
        s.routes.put("tk/cxxt", q::question);
        s.routes.put("tk/csbcdt", q::answer);
        s.routes.put("tk/bcdt", q::answer);
        s.routes.put("tk/tcbc", q::saveTime);
        s.routes.put("tk/jjzt", q::handIn);
        s.routes.put("tk/scst", q::collectQuestion);
        s.routes.put("tk/sczxst", q::questionDetails);
        s.routes.put("tk/ctbst", q::wrongList);
        s.routes.put("tk/delct", q::removeWrong);
        s.routes.put("tk/zt_lsjl", q::history);
        s.routes.put("tk/shitijc", q::report);
        s.routes.put("Tk/sczxsj_tk", q::collectedQuestions);
        s.routes.put("Tk/sczxsj", q::collectedPapers);
        s.routes.put("tk/search", q::search);
    }

    // ---- seed data ----

    private List<JsonObject> allPapers() {
        List<JsonObject> r = new ArrayList<>();
        for (JsonElement e : s.seed.getAsJsonArray("papers")) r.add(e.getAsJsonObject());
        return r;
    }

    private JsonObject paper(String id) {
        for (JsonObject p : allPapers()) if (str(p, "id").equals(id)) return p;
        return null;
    }

    private List<JsonObject> questions(JsonObject paper) {
        List<JsonObject> r = new ArrayList<>();
        for (JsonElement e : paper.getAsJsonArray("questions")) r.add(e.getAsJsonObject());
        return r;
    }

    /** The paper holding question stId, or null. */
    private JsonObject paperOf(String stId) {
        for (JsonObject p : allPapers()) for (JsonObject q : questions(p)) if (str(q, "id").equals(stId)) return p;
        return null;
    }

    private JsonObject questionById(String stId) {
        JsonObject p = paperOf(stId);
        if (p != null) for (JsonObject q : questions(p)) if (str(q, "id").equals(stId)) return q;
        return null;
    }

    /** Question number (1-based, the order of the paper) to question. */
    private JsonObject questionByXh(JsonObject paper, String xh) {
        List<JsonObject> qs = questions(paper);
        try {
            int i = Integer.parseInt(xh) - 1;
            return i >= 0 && i < qs.size() ? qs.get(i) : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private double total(JsonObject paper) {
        double t = 0;
        for (JsonObject q : questions(paper)) t += Double.parseDouble(str(q, "fz"));
        return t;
    }

    private static String num(double d) {
        return d == Math.rint(d) ? String.valueOf((long) d) : String.valueOf(d);
    }

    private static Set<String> set(Map<String, Set<String>> m, String user) {
        return m.computeIfAbsent(user == null ? "" : user, k -> new HashSet<>());
    }

    private static JsonObject list(JsonElement list) {
        JsonObject r = ok();
        r.add("list", list);
        return r;
    }

    private static int page(Map<String, String> p) {
        try {
            return Math.max(1, Integer.parseInt(p.get("page")));
        } catch (NumberFormatException e) {
            return 1;
        }
    }

    private static JsonArray pageOf(List<JsonObject> rows, Map<String, String> p) {
        JsonArray a = new JsonArray();
        int from = (page(p) - 1) * PAGE_SIZE;
        for (int i = from; i < rows.size() && i < from + PAGE_SIZE; i++) a.add(rows.get(i));
        return a;
    }

    // ---- scoring ----

    /** Score of the letters given against the key: all right = full marks; some right, none wrong = 0.5 a letter. */
    static double score(JsonObject q, String given) {
        if (empty(given)) return 0;
        List<String> key = Arrays.asList(str(q, "da").split(","));
        List<String> got = Arrays.asList(given.replace("，", ",").split(","));
        if (!key.containsAll(got) || got.size() > key.size()) return 0;
        return got.size() == key.size() ? Double.parseDouble(str(q, "fz")) : 0.5 * got.size();
    }

    static String verdict(JsonObject q, String given) {
        if (empty(given)) return "";
        List<String> key = Arrays.asList(str(q, "da").split(","));
        List<String> got = Arrays.asList(given.replace("，", ",").split(","));
        return new HashSet<>(key).equals(new HashSet<>(got)) ? "对" : "错";
    }

    // ---- handlers ----

    private JsonObject subjects(Map<String, String> p) {
        JsonArray list = new JsonArray();
        for (JsonElement e : s.seed.getAsJsonArray("question_subjects")) {
            JsonObject k = e.getAsJsonObject();
            if (str(k, "lb_id").equals(p.get("xmlb_id"))) {
                JsonObject o = new JsonObject();
                o.addProperty("id", str(k, "id"));
                o.addProperty("lb", str(k, "lb"));
                list.add(o);
            }
        }
        JsonArray sjlx = new JsonArray();
        for (String name : new String[]{"智能练习", "每日一练", "阶段测试", "历年真题", "模拟试卷"}) {
            JsonObject o = new JsonObject();
            o.addProperty("name", name);
            o.addProperty("android", "");
            o.addProperty("android_on", "");
            sjlx.add(o);
        }
        JsonObject r = list(list);
        r.add("sjlx", sjlx);
        return r;
    }

    private JsonObject papers(Map<String, String> p) {
        String user = p.get("user_id");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject sj : allPapers()) {
            if (!str(sj, "lb_id").equals(p.get("xmlb_id"))) continue;
            if (!empty(p.get("sj_lx")) && !str(sj, "sj_lx").equals(p.get("sj_lx"))) continue;
            if (!empty(p.get("kmlb")) && !str(sj, "kmlb").equals(p.get("kmlb"))) continue;
            if (!empty(p.get("keyword")) && !str(sj, "sj_name").contains(p.get("keyword"))) continue;
            JsonObject o = new JsonObject();
            o.addProperty("id", str(sj, "id"));
            o.addProperty("sj_name", str(sj, "sj_name"));
            o.addProperty("fz", num(total(sj)));
            o.addProperty("num", String.valueOf(questions(sj).size()));
            o.addProperty("add_sj", str(sj, "add_sj"));
            o.addProperty("sjnd", sj.get("sjnd").getAsInt());
            String utzt = "", zql = "";
            for (Attempt a : attempts.values()) {
                if (!a.userId.equals(user) || !a.paperId.equals(str(sj, "id")) || !a.mode.equals("exam")) continue;
                if (a.done) {
                    utzt = "2";
                    zql = accuracy(a);
                } else if (utzt.isEmpty()) {
                    utzt = "1";
                }
            }
            o.addProperty("utzt", utzt);
            o.addProperty("zql", zql);
            rows.add(o);
        }
        if ("1".equals(p.get("px"))) rows.sort((a, b) -> str(b, "add_sj").compareTo(str(a, "add_sj")));
        if ("0".equals(p.get("px"))) rows.sort((a, b) -> str(a, "add_sj").compareTo(str(b, "add_sj")));
        return list(pageOf(rows, p));
    }

    /** tk/search: the project's papers whose name holds the keyword, of type sj_lx ("0" all); sjlx: the types found. */
    private JsonObject search(Map<String, String> p) {
        Map<String, String> q = new LinkedHashMap<>(p);
        q.put("sj_lx", "0".equals(p.get("sj_lx")) ? "" : p.get("sj_lx"));
        JsonObject r = papers(q);
        Set<String> types = new LinkedHashSet<>(Arrays.asList("0"));
        for (JsonObject sj : allPapers()) {
            if (str(sj, "lb_id").equals(p.get("xmlb_id")) && str(sj, "sj_name").contains(p.get("keyword"))) types.add(str(sj, "sj_lx"));
        }
        JsonArray sjlx = new JsonArray();
        for (String t : types) {
            JsonObject o = new JsonObject();
            o.addProperty("id", t);
            o.addProperty("lb", t.equals("0") ? "全部" : t);
            sjlx.add(o);
        }
        r.add("sjlx", sjlx);
        return r;
    }

    /** Today's best handed-in exam per user of the project, best first: [user_id, df, zql]. */
    private List<String[]> today(String project) {
        Map<String, String[]> best = new LinkedHashMap<>();
        for (Attempt a : attempts.values()) {
            JsonObject sj = paper(a.paperId);
            if (!a.done || !a.mode.equals("exam") || !a.day.equals(BackendServer.today()) || sj == null
                    || !str(sj, "lb_id").equals(project)) continue;
            String[] b = best.get(a.userId);
            if (b == null || Double.parseDouble(b[1]) < a.df) best.put(a.userId, new String[]{a.userId, num(a.df), accuracy(a)});
        }
        List<String[]> r = new ArrayList<>(best.values());
        r.sort((x, y) -> Double.compare(Double.parseDouble(y[1]), Double.parseDouble(x[1])));
        return r;
    }

    private JsonObject topThree(Map<String, String> p) {
        JsonArray list = new JsonArray();
        for (String[] row : today(p.get("xmlb_id"))) {
            if (list.size() == 3) break;
            JsonObject u = s.userById(row[0]);
            JsonObject o = new JsonObject();
            o.addProperty("user_name", u == null ? "" : str(u, "user_nickname"));
            o.addProperty("user_pic", u == null ? "" : str(u, "user_pic"));
            list.add(o);
        }
        return list(list);
    }

    private JsonObject myRank(Map<String, String> p) {
        JsonObject o = new JsonObject();
        o.addProperty("umc", "0");
        o.addProperty("ujrzdf", "0");
        o.addProperty("zql", "0");
        List<String[]> rows = today(p.get("xmlb_id"));
        for (int i = 0; i < rows.size(); i++) {
            if (rows.get(i)[0].equals(p.get("user_id"))) {
                o.addProperty("umc", String.valueOf(i + 1));
                o.addProperty("ujrzdf", rows.get(i)[1]);
                o.addProperty("zql", rows.get(i)[2]);
            }
        }
        return list(o);
    }

    private JsonObject rank(Map<String, String> p) {
        List<JsonObject> rows = new ArrayList<>();
        List<String[]> today = today(p.get("xmlb_id"));
        for (int i = 0; i < today.size() && i < 50; i++) {
            JsonObject u = s.userById(today.get(i)[0]);
            JsonObject o = new JsonObject();
            o.addProperty("mc", i + 1);
            o.addProperty("user_id", today.get(i)[0]);
            o.addProperty("user_name", u == null ? "" : str(u, "user_nickname"));
            o.addProperty("user_pic", u == null ? "" : str(u, "user_pic"));
            o.addProperty("zdf", today.get(i)[1]);
            o.addProperty("zszt", u != null && "1".equals(str(u, "vip")) ? 1 : 0);
            rows.add(o);
        }
        return list(pageOf(rows, p));
    }

    private JsonObject paperInfo(Map<String, String> p) {
        JsonObject sj = paper(p.get("shijuan_id"));
        if (sj == null) return fail("试卷不存在");
        JsonObject u = s.userById(p.get("user_id"));
        int count = 0;
        double sum = 0;
        Set<String> people = new HashSet<>();
        for (Attempt a : attempts.values()) {
            if (a.done && a.mode.equals("exam") && a.paperId.equals(str(sj, "id"))) {
                count++;
                sum += a.df;
                people.add(a.userId);
            }
        }
        JsonObject o = new JsonObject();
        o.addProperty("id", str(sj, "id"));
        o.addProperty("fz", num(total(sj)));
        o.addProperty("hgbz", sj.get("hgbz").getAsInt());
        o.addProperty("kmlb", str(sj, "kmlb"));
        o.addProperty("lb_id", str(sj, "lb_id"));
        o.addProperty("num", String.valueOf(questions(sj).size()));
        o.addProperty("sc", str(sj, "sc"));
        o.addProperty("sczt", set(paperFavs, p.get("user_id")).contains(str(sj, "id")) ? 1 : 0);
        o.addProperty("sj_name", str(sj, "sj_name"));
        o.addProperty("user_id", p.get("user_id"));
        o.addProperty("user_nickname", u == null ? "" : str(u, "user_nickname"));
        o.addProperty("user_pic", u == null ? "" : str(u, "user_pic"));
        o.addProperty("usernum", String.valueOf(count));
        o.addProperty("userpjf", count == 0 ? 0 : Math.round(sum / count * 10) / 10.0);
        o.addProperty("ztnum", people.size());
        return list(o);
    }

    private JsonObject collectPaper(Map<String, String> p) {
        if (paper(p.get("shijuan_id")) == null) return fail("试卷不存在");
        if ("1".equals(p.get("sczt"))) set(paperFavs, p.get("user_id")).add(p.get("shijuan_id"));
        else set(paperFavs, p.get("user_id")).remove(p.get("shijuan_id"));
        return ok();
    }

    /** Starts (or, for an exam not handed in, resumes) a run of a paper and answers its answer card. */
    private JsonObject start(Map<String, String> p, String mode) {
        JsonObject sj = paper(p.get("shijuan_id"));
        if (sj == null) return fail("试卷不存在");
        Attempt run = null;
        for (Attempt a : attempts.values()) {
            if (!a.done && a.userId.equals(p.get("user_id")) && a.paperId.equals(str(sj, "id")) && a.mode.equals(mode)) run = a;
        }
        if (run == null) {
            run = new Attempt();
            run.id = String.valueOf(nextId++);
            run.userId = p.get("user_id");
            run.paperId = str(sj, "id");
            run.mode = mode;
            attempts.put(run.id, run);
        }
        return card(sj, run, "1");
    }

    /** The answer card of a run, with the question at number xh. */
    private JsonObject card(JsonObject sj, Attempt run, String xh) {
        JsonObject first = questionByXh(sj, xh);
        if (first == null) first = questionByXh(sj, "1");
        JsonObject o = questionJson(sj, first, run, xh);
        o.addProperty("options", "");
        o.addProperty("sj_sc", run.mode.equals("exam") ? str(sj, "sc") : "0");
        o.addProperty("ztnum", String.valueOf(questions(sj).size()));
        o.addProperty("xl_id", run.id);
        o.addProperty("dtyysj", String.valueOf(run.ys));
        JsonArray single = new JsonArray(), multi = new JsonArray(), xhlist = new JsonArray();
        List<JsonObject> qs = questions(sj);
        for (int i = 0; i < qs.size(); i++) {
            String n = String.valueOf(i + 1);
            JsonObject c = new JsonObject();
            c.addProperty("id", str(qs.get(i), "id"));
            c.addProperty("xh", n);
            c.addProperty("tx", str(qs.get(i), "tx"));
            c.addProperty("dct", verdict(qs.get(i), run.answers.get(n)));
            ("1".equals(str(qs.get(i), "tx")) ? single : multi).add(c);
            xhlist.add(n);
        }
        JsonObject xuhao = new JsonObject();
        xuhao.add("danxuan", single);
        xuhao.add("duoxuan", multi);
        xuhao.add("cailiao", new JsonArray());
        JsonObject dtk = new JsonObject();
        dtk.addProperty("danxuan", String.valueOf(single.size()));
        dtk.addProperty("duoxuan", String.valueOf(multi.size()));
        dtk.addProperty("cailiao", "0");
        dtk.add("xuhao", xuhao);
        o.add("dtk", dtk);
        o.add("xhlist", xhlist);
        return list(o);
    }

    private JsonObject questionJson(JsonObject sj, JsonObject q, Attempt run, String xh) {
        JsonObject o = new JsonObject();
        o.addProperty("id", str(q, "id"));
        o.addProperty("sj_id", str(sj, "id"));
        o.addProperty("xh", xh);
        o.addProperty("tx", str(q, "tx"));
        o.addProperty("fz", str(q, "fz"));
        o.addProperty("lb_id", str(sj, "lb_id"));
        o.addProperty("kmlb", str(sj, "kmlb"));
        o.addProperty("nr", str(q, "nr"));
        o.add("pic", new JsonArray());
        o.add("stxx", q.getAsJsonArray("stxx").deepCopy());
        o.addProperty("da", str(q, "da"));
        o.addProperty("jx", str(q, "jx"));
        o.addProperty("uda", run == null ? "" : run.answers.getOrDefault(xh, ""));
        o.addProperty("tzt", "");
        o.addProperty("sczt", set(questionFavs, run == null ? "" : run.userId).contains(str(q, "id")) ? 1 : 0);
        return o;
    }

    /** A handed-in run opened again for review, at question xh. */
    private JsonObject record(Map<String, String> p) {
        Attempt run = attempts.get(p.get("xl_id"));
        if (run == null || !run.userId.equals(p.get("user_id"))) return fail("记录不存在");
        return card(paper(run.paperId), run, empty(p.get("xh")) ? "1" : p.get("xh"));
    }

    private JsonObject question(Map<String, String> p) {
        JsonObject sj = paper(p.get("shijuan_id"));
        JsonObject q = sj == null ? null : questionByXh(sj, p.get("xh"));
        if (q == null) return fail("试题不存在");
        Attempt run = attempts.get(p.get("xl_id"));
        if (run == null || !run.userId.equals(p.get("user_id"))) run = null;
        JsonObject o = questionJson(sj, q, run, p.get("xh"));
        if (run == null) o.addProperty("sczt", set(questionFavs, p.get("user_id")).contains(str(q, "id")) ? 1 : 0);
        return list(o);
    }

    private JsonObject answer(Map<String, String> p) {
        Attempt run = attempts.get(p.get("xl_id"));
        if (run == null || !run.userId.equals(p.get("user_id"))) return fail("答题记录不存在");
        if (run.done) return fail("试卷已提交");
        JsonObject q = questionByXh(paper(run.paperId), p.get("xh"));
        if (q == null || !str(q, "id").equals(p.get("st_id"))) return fail("试题不存在");
        if (empty(p.get("da"))) return fail("请选择答案");
        run.answers.put(p.get("xh"), p.get("da"));
        return ok();
    }

    private JsonObject saveTime(Map<String, String> p) {
        Attempt run = attempts.get(p.get("xl_id"));
        if (run == null || !run.userId.equals(p.get("user_id"))) return fail("答题记录不存在");
        try {
            run.ys = Long.parseLong(p.get("ys"));
        } catch (NumberFormatException e) {
            return fail("参数错误");
        }
        return ok();
    }

    private String accuracy(Attempt a) {
        List<JsonObject> qs = questions(paper(a.paperId));
        int right = 0;
        for (int i = 0; i < qs.size(); i++) if ("对".equals(verdict(qs.get(i), a.answers.get(String.valueOf(i + 1))))) right++;
        return String.valueOf(qs.isEmpty() ? 0 : Math.round(right * 100.0 / qs.size()));
    }

    /** Hands a run in: scores its answers against the keys, files the wrong ones, answers the report. */
    private JsonObject handIn(Map<String, String> p) {
        Attempt run = attempts.get(p.get("xl_id"));
        if (run == null || !run.userId.equals(p.get("user_id")) || !run.paperId.equals(p.get("shijuan_id"))) return fail("答题记录不存在");
        JsonObject sj = paper(run.paperId);
        List<JsonObject> qs = questions(sj);
        if (!run.done) {
            run.done = true;
            try {
                run.ys = Long.parseLong(p.get("ys"));
            } catch (NumberFormatException ignored) {
                // keeps the time saved before
            }
            run.df = 0;
            for (int i = 0; i < qs.size(); i++) {
                String given = run.answers.get(String.valueOf(i + 1));
                run.df += score(qs.get(i), given);
                if ("错".equals(verdict(qs.get(i), given))) fileWrong(run, qs.get(i), sj, given);
            }
            Date now = new Date();
            run.day = BackendServer.today();
            run.time = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(now);
        }
        int right = 0, wrongNum = 0, none = 0;
        JsonArray datika = new JsonArray();
        for (int i = 0; i < qs.size(); i++) {
            String v = verdict(qs.get(i), run.answers.get(String.valueOf(i + 1)));
            if (v.equals("对")) right++;
            else if (v.equals("错")) wrongNum++;
            else none++;
            JsonObject c = new JsonObject();
            c.addProperty("id", str(qs.get(i), "id"));
            c.addProperty("xh", String.valueOf(i + 1));
            c.addProperty("tx", str(qs.get(i), "tx"));
            c.addProperty("dct", v);
            c.addProperty("sj_id", str(sj, "id"));
            datika.add(c);
        }
        double sum = 0;
        int count = 0;
        for (Attempt a : attempts.values()) {
            if (a.done && a.paperId.equals(run.paperId) && a.mode.equals(run.mode)) {
                sum += a.df;
                count++;
            }
        }
        JsonObject o = new JsonObject();
        o.addProperty("duinum", String.valueOf(right));
        o.addProperty("cuonum", String.valueOf(wrongNum));
        o.addProperty("mznum", String.valueOf(none));
        o.addProperty("ys", String.valueOf(run.ys));
        o.addProperty("zql", accuracy(run));
        o.addProperty("userpjf", num(Math.round(sum / count * 10) / 10.0));
        o.addProperty("sjzf", num(total(sj)));
        o.addProperty("df", num(run.df));
        o.add("datika", datika);
        return list(o);
    }

    private void fileWrong(Attempt run, JsonObject q, JsonObject sj, String given) {
        for (JsonObject w : wrong.values()) {
            if (str(w, "user_id").equals(run.userId) && str(w, "st_id").equals(str(q, "id"))) {
                w.addProperty("uda", given);
                return;
            }
        }
        JsonObject w = new JsonObject();
        w.addProperty("id", String.valueOf(nextId++));
        w.addProperty("user_id", run.userId);
        w.addProperty("st_id", str(q, "id"));
        w.addProperty("sj_id", str(sj, "id"));
        w.addProperty("lb_id", str(sj, "lb_id"));
        w.addProperty("kmlb", str(sj, "kmlb"));
        w.addProperty("uda", given);
        wrong.put(str(w, "id"), w);
    }

    private JsonObject collectQuestion(Map<String, String> p) {
        if (questionById(p.get("st_id")) == null) return fail("试题不存在");
        if ("1".equals(p.get("sczt"))) {
            set(questionFavs, p.get("user_id")).add(p.get("st_id"));
            return ok("msg", "收藏成功");
        }
        set(questionFavs, p.get("user_id")).remove(p.get("st_id"));
        return ok("msg", "取消收藏");
    }

    private JsonObject questionDetails(Map<String, String> p) {
        JsonObject q = questionById(p.get("st_id"));
        if (q == null) return fail("试题不存在");
        JsonObject sj = paperOf(p.get("st_id"));
        JsonObject o = questionJson(sj, q, null, String.valueOf(questions(sj).indexOf(q) + 1));
        o.addProperty("sczt", set(questionFavs, p.get("user_id")).contains(str(q, "id")) ? 1 : 0);
        for (JsonObject w : wrong.values()) {
            if (str(w, "user_id").equals(p.get("user_id")) && str(w, "st_id").equals(str(q, "id"))) o.addProperty("uda", str(w, "uda"));
        }
        return list(o);
    }

    private JsonObject wrongList(Map<String, String> p) {
        String user = p.get("user_id");
        JsonArray xmlb = new JsonArray();
        Map<String, JsonObject> projects = new LinkedHashMap<>();
        for (JsonObject w : wrong.values()) {
            if (!str(w, "user_id").equals(user)) continue;
            JsonObject proj = projects.get(str(w, "lb_id"));
            if (proj == null) {
                proj = new JsonObject();
                proj.addProperty("lb_id", str(w, "lb_id"));
                proj.addProperty("name", projectName(str(w, "lb_id")));
                proj.add("kmlb", new JsonArray());
                projects.put(str(w, "lb_id"), proj);
                xmlb.add(proj);
            }
            JsonObject km = null;
            for (JsonElement e : proj.getAsJsonArray("kmlb")) if (str(e.getAsJsonObject(), "id").equals(str(w, "kmlb"))) km = e.getAsJsonObject();
            if (km == null) {
                km = new JsonObject();
                km.addProperty("id", str(w, "kmlb"));
                km.addProperty("lb", subjectName(str(w, "kmlb")));
                km.addProperty("v1", "0");
                proj.getAsJsonArray("kmlb").add(km);
            }
            km.addProperty("v1", String.valueOf(Integer.parseInt(str(km, "v1")) + 1));
        }
        String project = empty(p.get("xmlb_id")) && !projects.isEmpty() ? projects.keySet().iterator().next() : p.get("xmlb_id");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject w : wrong.values()) {
            if (!str(w, "user_id").equals(user) || !str(w, "lb_id").equals(project)) continue;
            if (!empty(p.get("kmlb")) && !str(w, "kmlb").equals(p.get("kmlb"))) continue;
            JsonObject o = new JsonObject();
            o.addProperty("id", str(w, "id"));
            o.addProperty("st_id", str(w, "st_id"));
            o.addProperty("sj_id", str(w, "sj_id"));
            JsonObject q = questionById(str(w, "st_id"));
            o.addProperty("nr", q == null ? "" : str(q, "nr"));
            rows.add(o);
        }
        JsonObject r = list(pageOf(rows, p));
        r.add("xmlb", xmlb);
        return r;
    }

    private String projectName(String lbId) {
        for (JsonElement e : s.seed.getAsJsonObject("static").getAsJsonObject("set/getxmlb").getAsJsonArray("data")) {
            if (str(e.getAsJsonObject(), "id").equals(lbId)) return str(e.getAsJsonObject(), "lb");
        }
        return "";
    }

    private String subjectName(String kmlb) {
        for (JsonElement e : s.seed.getAsJsonArray("question_subjects")) {
            if (str(e.getAsJsonObject(), "id").equals(kmlb)) return str(e.getAsJsonObject(), "lb");
        }
        return "";
    }

    private JsonObject removeWrong(Map<String, String> p) {
        JsonObject w = wrong.get(p.get("id"));
        if (w == null || !str(w, "user_id").equals(p.get("user_id"))) return fail("错题不存在");
        wrong.remove(p.get("id"));
        return ok();
    }

    private JsonObject history(Map<String, String> p) {
        List<JsonObject> rows = new ArrayList<>();
        for (Attempt a : attempts.values()) {
            JsonObject sj = paper(a.paperId);
            if (!a.done || !a.userId.equals(p.get("user_id")) || !a.mode.equals("exam")) continue;
            if (!empty(p.get("xmlb_id")) && !str(sj, "lb_id").equals(p.get("xmlb_id"))) continue;
            if (!empty(p.get("sj_lx")) && !str(sj, "sj_lx").equals(p.get("sj_lx"))) continue;
            if (!empty(p.get("kmlb")) && !str(sj, "kmlb").equals(p.get("kmlb"))) continue;
            JsonObject o = new JsonObject();
            o.addProperty("id", a.id);
            o.addProperty("sj_id", a.paperId);
            o.addProperty("bt", str(sj, "sj_name"));
            o.addProperty("z_ts", String.valueOf(questions(sj).size()));
            o.addProperty("rq", a.day);
            o.addProperty("df", num(a.df));
            o.addProperty("jjsj", a.time);
            o.addProperty("add_sj", a.time);
            o.addProperty("kmlb", str(sj, "kmlb"));
            o.addProperty("sj_lx", str(sj, "sj_lx"));
            o.addProperty("dyxh", "1");
            o.addProperty("zf", num(total(sj)));
            rows.add(0, o);
        }
        if ("0".equals(p.get("px"))) java.util.Collections.reverse(rows);
        return list(pageOf(rows, p));
    }

    private JsonObject report(Map<String, String> p) {
        if (questionById(p.get("st_id")) == null) return fail("试题不存在");
        if (empty(p.get("nr"))) return fail("请填写纠错内容");
        JsonObject r = new JsonObject();
        for (String k : new String[]{"user_id", "lb_id", "sj_id", "st_id", "tx", "nr", "jclb"}) r.addProperty(k, p.getOrDefault(k, ""));
        reports.add(r);
        return ok("msg", "提交成功");
    }

    private JsonObject collectedQuestions(Map<String, String> p) {
        List<JsonObject> rows = new ArrayList<>();
        JsonObject sj = paper(p.get("sj_id"));
        if (sj == null) return fail("试卷不存在");
        for (JsonObject q : questions(sj)) {
            if (!set(questionFavs, p.get("user_id")).contains(str(q, "id"))) continue;
            JsonObject o = new JsonObject();
            o.addProperty("id", str(q, "id"));
            o.addProperty("st_id", str(q, "id"));
            o.addProperty("nr", str(q, "nr"));
            rows.add(o);
        }
        return list(pageOf(rows, p));
    }

    /** Papers the user collected, or holding questions the user collected. */
    private JsonObject collectedPapers(Map<String, String> p) {
        Set<String> favQ = set(questionFavs, p.get("user_id"));
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject sj : allPapers()) {
            int n = 0;
            for (JsonObject q : questions(sj)) if (favQ.contains(str(q, "id"))) n++;
            if (n == 0 && !set(paperFavs, p.get("user_id")).contains(str(sj, "id"))) continue;
            JsonObject o = new JsonObject();
            o.addProperty("id", str(sj, "id"));
            o.addProperty("fz", num(total(sj)));
            o.addProperty("kmlb", str(sj, "kmlb"));
            o.addProperty("lb_id", str(sj, "lb_id"));
            o.addProperty("num", String.valueOf(questions(sj).size()));
            o.addProperty("sc", str(sj, "sc"));
            o.addProperty("sj_name", str(sj, "sj_name"));
            o.addProperty("scnum", String.valueOf(n));
            o.addProperty("zxsj", str(sj, "add_sj"));
            rows.add(o);
        }
        return list(pageOf(rows, p));
    }
}
