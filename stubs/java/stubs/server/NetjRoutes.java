/*
 * Part of the stand-in API server: the app-wide endpoints of WIKNetConfig that the older network
 * path (WIKRequestManager, model/parse) calls - version check, global and icon-font config, area
 * list, ads, launcher start, push notices, reports, check-in, simple user info, tasks, share code,
 * bank branches - answered from stubs/data/netj.json in the shapes model/parse's parsers read.
 * Push notices read or deleted and a check-in are kept, so later reads show them.
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Arrays;
import java.util.List;

final class NetjRoutes {
    private static JsonObject data;

    private NetjRoutes() {
    }

    static synchronized void register() {
        data = StubServer.seed("netj.json");
        StubServer.route("/check_version", r -> ok(data.get("version")));
        StubServer.route("/config/global", r -> ok(data.get("configGlobal")));
        StubServer.route("/config/iconttf", r -> ok(data.get("iconttf")));
        StubServer.route("/v4/repay/area/get_list", NetjRoutes::areas);
        StubServer.route("/ads_slot", r -> {
            List<String> types = Arrays.asList(r.param("show_type", "").split(","));
            JsonArray ads = new JsonArray();
            for (JsonElement e : data.getAsJsonArray("ads")) {
                if (types.contains("") || types.contains(e.getAsJsonObject().get("show_type").getAsString())) {
                    ads.add(e);
                }
            }
            return ok(list(ads));
        });
        StubServer.route("/v2/launcher/app_start", r -> {
            JsonObject answer = new JsonObject();
            answer.addProperty("push_last_time", String.valueOf(System.currentTimeMillis() / 1000));
            return ok(answer);
        });
        StubServer.route("/v3/push/list", r -> {
            int pageNum = Math.max(1, r.intParam("page_num", 1));
            int pageCount = Math.max(1, r.intParam("page_count", 20));
            JsonArray pushes = data.getAsJsonArray("pushes");
            JsonArray page = new JsonArray();
            for (int i = (pageNum - 1) * pageCount; i < pushes.size() && i < pageNum * pageCount; i++) {
                page.add(pushes.get(i));
            }
            return ok(list(page));
        });
        StubServer.route("/v3/push/report", r -> {
            for (JsonObject push : pushes(r.param("mids", ""))) {
                push.addProperty("read", "1");
            }
            return ok(new JsonObject());
        });
        StubServer.route("/v3/push/delete", r -> {
            for (JsonObject push : pushes(r.param("mids", ""))) {
                data.getAsJsonArray("pushes").remove(push);
            }
            return ok(new JsonObject());
        });
        for (String report : new String[] {"/v4/report/ads", "/v4/report/push", "/v4/report/share", "/share_code"}) {
            StubServer.route(report, r -> ok(new JsonObject()));
        }
        StubServer.route("/check_in", r -> {
            data.getAsJsonObject("userSimple").addProperty("lastsign_time", String.valueOf(System.currentTimeMillis() / 1000));
            return ok(new JsonObject());
        });
        StubServer.route("/user_info_simple", r -> ok(data.get("userSimple")));
        StubServer.route("/user_info_task", r -> ok(list(data.get("tasks"))));
        StubServer.route("/branch_list", r -> {
            JsonObject answer = list(data.get("branches"));
            answer.addProperty("isHadNext", "0");
            return ok(answer);
        });
    }

    /** Provinces; the cities of pid; the districts of cid. */
    private static Object areas(StubServer.Request r) {
        String pid = r.param("pid", "");
        String cid = r.param("cid", "");
        JsonArray areas = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("areas")) {
            JsonObject area = e.getAsJsonObject();
            boolean city = area.has("cid");
            boolean district = area.has("did");
            if (!cid.isEmpty() ? district && cid.equals(area.get("cid").getAsString())
                    : !pid.isEmpty() ? city && !district && pid.equals(area.get("pid").getAsString())
                    : !city) {
                areas.add(area);
            }
        }
        return ok(list(areas));
    }

    private static List<JsonObject> pushes(String mids) {
        List<String> ids = Arrays.asList(mids.split(","));
        List<JsonObject> found = new java.util.ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("pushes")) {
            if (ids.contains(e.getAsJsonObject().get("mid").getAsString())) {
                found.add(e.getAsJsonObject());
            }
        }
        return found;
    }

    private static JsonObject list(JsonElement items) {
        JsonObject answer = new JsonObject();
        answer.add("list", items);
        return answer;
    }

    static JsonObject ok(JsonElement data) {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", "200");
        answer.addProperty("messages", "成功");
        answer.addProperty("date", String.valueOf(System.currentTimeMillis() / 1000));
        answer.add("data", data);
        return answer;
    }
}
