/*
 * Part of the stand-in API server: the endpoints that the app's start path calls (the home screen
 * and its tabs: home tab list, recommend feed, hot, leader and sale threads, topics, hot words,
 * recommended loans and cards, new loans, messages, menus, pops), answered from stubs/data/start.json
 * in the shapes that the app's parsers read (user info and check-in are UserRoutes').
 */
package stubs.server;

import static stubs.server.NetkRoutes.ok;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

final class StartRoutes {
    private static JsonObject data;

    private StartRoutes() {
    }

    static synchronized void register() {
        data = com.google.gson.JsonParser.parseString(StubServer.seed("start.json").toString()
                .replace("{server}", System.getProperty(StubServer.URL_PROPERTY, ""))).getAsJsonObject();
        StubServer.route("/app/home/labelList", r -> ok(list(data.get("homeTabs"))));
        StubServer.route("/bbs/app/api/v1/thread/hot24", r -> ok(list(data.get("threads"))));
        StubServer.route("/bbs/app/api/v1/thread/darenSpeak", r -> ok(list(data.get("threads"))));
        // the recommend feed and a tab's thread list: the seed threads as "thread" entries on the first page
        StubServer.route("/bbs/app/api/v1/thread/getRecommendList", r -> ok(feeds(r.param("page", "1"))));
        StubServer.route("/bbs/app/api/v1/thread/tabThreadList", r -> ok(feeds(r.param("page", "1"))));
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

    private static JsonObject feeds(String page) {
        JsonArray feeds = new JsonArray();
        for (JsonElement thread : "1".equals(page) ? data.getAsJsonArray("threads") : new JsonArray()) {
            JsonObject feed = thread.getAsJsonObject().deepCopy();
            feed.addProperty("msg_type", "thread");
            feed.add("intro", feed.get("message"));
            feeds.add(feed);
        }
        JsonObject answer = list(feeds);
        answer.addProperty("score", "1");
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
