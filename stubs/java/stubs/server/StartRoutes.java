/*
 * Part of the stand-in API server: the endpoints that the app's start path calls (the home screen
 * and its tabs: home tab list, recommend feed, hot, leader and sale threads, topics, hot words,
 * recommended loans and cards, new loans, messages, menus, pops), answered from stubs/data/start.json
 * in the shapes that the app's parsers read (user info and check-in are UserRoutes'). The threads the
 * home names stand among NetkRoutes' thread details; the web pages that the home opens (articles,
 * cards, loans, threads, help) are plain HTML pages of the record they name, and the images that the
 * seeds name (/static/...) plain placeholders, one solid shape each in a colour of its own.
 */
package stubs.server;

import static stubs.server.NetkRoutes.ok;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;

final class StartRoutes {
    private static final String THREAD_DETAILS = "/bbs/app/api/v1/thread/details";
    private static JsonObject data;

    private StartRoutes() {
    }

    static synchronized void register() {
        data = com.google.gson.JsonParser.parseString(StubServer.seed("start.json").toString()
                .replace("{server}", System.getProperty(StubServer.URL_PROPERTY, ""))).getAsJsonObject();
        StubServer.route("/app/home/labelList", r -> ok(list(data.get("homeTabs"))));
        // the hot, leader and sale threads (and the loan tab's ticker, the same threads) open on their details
        for (String kind : new String[] {"threads", "saleThreads"}) {
            for (JsonElement e : data.getAsJsonArray(kind)) {
                JsonObject thread = e.getAsJsonObject().deepCopy();
                thread.add("subject", thread.has("subject") ? thread.get("subject") : thread.get("title"));
                NetkRoutes.list(THREAD_DETAILS, "list").add(thread);
            }
        }
        StubServer.route("/page/article/", r -> page(r, NetkRoutes.list("/app/v1/cms/channel/article", "list")));
        StubServer.route("/page/credit/", r -> page(r, NetkRoutes.list("/credit/app/filter/list", "list"),
                StubServer.seed("credit.json").getAsJsonArray("credits")));
        StubServer.route("/page/loan/", r -> page(r, data.getAsJsonArray("loans"), NetkRoutes.list("/app/loan/product/history/record", "list")));
        StubServer.route("/page/thread/", r -> page(r, NetkRoutes.list(THREAD_DETAILS, "list")));
        StubServer.route("/ks/html/kashen/user/qa/help.html", r -> {
            StringBuilder text = new StringBuilder();
            for (JsonElement e : NetkRoutes.list("/bbs/search/api/v2/search/question", "list")) {
                text.append(field(e.getAsJsonObject(), "question")).append(' ').append(field(e.getAsJsonObject(), "answer")).append(' ');
            }
            return BbsRoutes.page("帮助与反馈", text.toString().trim());
        });
        StubServer.route("/static/", r -> image(r.path));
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
            // a feed item opens through its target url (IntentNavigator): the thread's page
            feed.addProperty("target_url", System.getProperty(StubServer.URL_PROPERTY, "") + "/page/thread/" + feed.get("tid").getAsString());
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

    /** The page of the record whose id is the path's last part: its title and text, whatever the names its seed gives them. */
    private static Object page(StubServer.Request r, JsonArray... sources) {
        String id = r.path.substring(r.path.lastIndexOf('/') + 1);
        for (JsonArray source : sources) {
            for (JsonElement e : source) {
                JsonObject o = e.getAsJsonObject();
                if (id.equals(field(o, "id", "tid", "pid", "creditId", "credit_id"))) {
                    return BbsRoutes.page(field(o, "title", "subject", "name", "creditName", "credit_name"),
                            field(o, "intro", "message", "desc", "creditDesc", "credit_desc"));
                }
            }
        }
        return BbsRoutes.answer(505000, "内容不存在或已被删除", null);
    }

    /** The first of the fields that the record holds, or "". */
    private static String field(JsonObject o, String... names) {
        for (String name : names) {
            if (o.has(name) && o.get(name).isJsonPrimitive()) {
                return o.get(name).getAsString();
            }
        }
        return "";
    }

    /** A placeholder PNG: a solid disc on white, its colour worked out from the path, so that two images tell apart. */
    private static byte[] image(String path) throws java.io.IOException {
        BufferedImage image = new BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, 96, 96);
        g.setColor(Color.getHSBColor((path.hashCode() & 0xff) / 256f, 0.6f, 0.8f));
        g.fillOval(8, 8, 80, 80);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        javax.imageio.ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    private static JsonObject list(JsonElement items) {
        JsonObject answer = new JsonObject();
        answer.add("list", items);
        return answer;
    }
}
