/*
 * Part of the stand-in API server: the endpoints that the app's start path calls (the home screen
 * and its tabs: home tab list, hot, leader and sale threads, topics, hot words, recommended loans and
 * cards, new loans, messages, user info, menus, check-in, pops), answered from stubs/data/start.json
 * in the shapes that the app's parsers read. A check-in is kept, so a later user info shows it.
 */
package stubs.server;

import static stubs.server.NetkRoutes.ok;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

final class StartRoutes {
    private static JsonObject data;
    private static boolean signed;

    private StartRoutes() {
    }

    static synchronized void register() {
        data = com.google.gson.JsonParser.parseString(StubServer.seed("start.json").toString()
                .replace("{server}", System.getProperty(StubServer.URL_PROPERTY, ""))).getAsJsonObject();
        StubServer.route("/app/home/labelList", r -> ok(list(data.get("homeTabs"))));
        StubServer.route("/bbs/app/api/v1/thread/hot24", r -> ok(list(data.get("threads"))));
        StubServer.route("/bbs/app/api/v1/thread/darenSpeak", r -> ok(list(data.get("threads"))));
        StubServer.route("/bbs/app/api/v1/thread/tabThreadList", r -> ok(list(data.get("threads"))));
        StubServer.route("/bbs/app/api/v1/recommend/loanScrollMessage", r -> ok(threadList()));
        StubServer.route("/bbs/app/api/v1/sale/recommend", r -> ok(list(data.get("saleThreads"))));
        StubServer.route("/bbs/app/api/v1/topic/chat", r -> ok(list(data.get("topics"))));
        StubServer.route("/bbs/search/api/v2/hotWords", r -> ok(data.get("hotWords")));
        StubServer.route("/app/loan/new/loans", r -> ok(list(data.get("loans"))));
        StubServer.route("/app/loan/product/list", r -> ok(list(data.get("loans"))));
        StubServer.route("/app/loan/product/history/recommend", r -> {
            JsonObject answer = new JsonObject();
            answer.add("source", data.getAsJsonArray("loans").get(0));
            answer.add("recommend", data.getAsJsonArray("loans").get(1));
            return ok(answer);
        });
        StubServer.route("/app/personal/recommend", r -> {
            JsonObject answer = new JsonObject();
            answer.add("credit", data.get("credits"));
            answer.add("loan", data.get("loans"));
            return ok(answer);
        });
        StubServer.route("/app/v1/cms/channel", r -> ok(list(data.get("cmsChannels"))));
        StubServer.route("/app/config/menu", r -> {
            JsonObject answer = new JsonObject();
            // "list" holds groups of menu rows: the menus are one group
            JsonArray groups = new JsonArray();
            groups.add(data.get("menus"));
            answer.add("list", groups);
            return ok(answer);
        });
        StubServer.route("/app/public/homeGuide", r -> {
            JsonObject answer = new JsonObject();
            answer.addProperty("showAmountGuide", false);
            return ok(answer);
        });
        StubServer.route("/app/public/homeGuide/submit", r -> ok(new JsonObject()));
        StubServer.route("/app/user/sign", r -> {
            signed = true;
            return ok(signInfo());
        });
        StubServer.route("/app/user/getinfo", r -> {
            JsonObject answer = signInfo();
            answer.addProperty("userId", r.param("userId", ""));
            answer.addProperty("quota", "50000");
            answer.addProperty("face", "");
            answer.addProperty("integral", signed ? "15" : "10");
            return ok(answer);
        });
        StubServer.route("/app/user/new/pop", r -> ok(data.get("taskDialog")));
        StubServer.route("/app/user/task/pop", r -> {
            JsonObject answer = data.getAsJsonObject("taskDialog").deepCopy();
            answer.addProperty("pop", false);
            return ok(answer);
        });
        StubServer.route("/ks-message-openapi/v2/marker", r -> {
            JsonObject answer = new JsonObject();
            answer.addProperty("mainCount", "0");
            answer.addProperty("userCount", "0");
            answer.addProperty("notifyCount", "0");
            answer.addProperty("activityCount", "0");
            answer.addProperty("inviteCount", "0");
            answer.add("newMessage", new JsonArray());
            answer.add("tagCodeMap", new JsonObject());
            return ok(answer);
        });
    }

    private static JsonObject signInfo() {
        JsonObject answer = new JsonObject();
        answer.addProperty("signed", signed ? "1" : "0");
        answer.addProperty("signIntegral", "5");
        answer.addProperty("signDisplay", signed ? "已签到" : "签到");
        answer.addProperty("nextSignDisplay", "明日签到+5");
        return answer;
    }

    /** The seed loans under the field names of LoanEntity, for answers that are read as they stand. */
    private static JsonObject threadList() {
        JsonObject answer = new JsonObject();
        answer.add("list", data.get("threads"));
        return answer;
    }

    private static JsonObject list(JsonElement items) {
        JsonObject answer = new JsonObject();
        answer.add("list", items);
        return answer;
    }
}
