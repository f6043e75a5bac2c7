/*
 * Stand-in backend routes for sharing (share/share): the link and card text for a course, a live class or the
 * app, built from the seed data's "share" entries. Part of the backend stand-in (see BackendServer).
 */
package backend;

import com.google.gson.JsonObject;

final class ShareRoutes {

    private ShareRoutes() {
    }

    static void register(BackendServer s) {
        s.routes.put("share/share", p -> {
            String category = p.get("category");
            JsonObject card = s.seed.getAsJsonObject("share").getAsJsonObject(BackendServer.empty(category) ? "" : category);
            if (card == null || BackendServer.empty(p.get("data_id"))) return BackendServer.fail("分享类型错误");
            JsonObject r = BackendServer.ok("url", "{base}h5/share.html?category=" + category + "&data_id=" + p.get("data_id"));
            r.add("list", card.deepCopy());
            return r;
        });
    }
}
