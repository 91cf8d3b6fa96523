/*
 * Stand-in endpoints for the app's request classes in net/req. Each path answers from
 * stubs/data/netk.json in the envelope the app's NetParser reads: {"code":200,"messages":"",
 * "date":..,"data":{..}}. Ids a request names are echoed into the answer (a details path with a "key"
 * answers the seed record of that id instead; a path's "filter" params keep the list items that match them),
 * later pages are empty,
 * and the writes (threads, replies, favourites, follows, likes, moderators' deletions, forum profile,
 * cards, answers, messages) are kept in memory so that later reads show them. Paths that another route class
 * also answers (sign-in, user centre, pay, home tabs) are left to those.
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

final class NetkRoutes {
    private static final String BBS = "/bbs/app/api/v1";
    private static final String QA = "/ks-creditFaqs-openapi/v1/ugcAsk";
    private static final String[] ID_KEYS = {"tid", "fid", "uid", "pid", "id", "topicId", "answerId", "questionId"};

    /** Each path's current data object. */
    private static final Map<String, JsonObject> DATA = new ConcurrentHashMap<>();
    /** Fields changed by writes, per "key=value" id (e.g. "tid=1001"), merged into reads naming that id. */
    private static final Map<String, JsonObject> BY_ID = new ConcurrentHashMap<>();
    /** Per path (its seed's "filter"), the parameters whose non-empty value a list item holding that field must equal. */
    private static final Map<String, JsonArray> FILTERS = new ConcurrentHashMap<>();
    private static final AtomicInteger IDS = new AtomicInteger(1000);

    private NetkRoutes() {
    }

    static void register() {
        String server = System.getProperty(StubServer.URL_PROPERTY, "");
        for (Map.Entry<String, JsonElement> entry : StubServer.seed("netk.json").entrySet()) {
            final String path = entry.getKey();
            String data = entry.getValue().getAsJsonObject().get("data").toString().replace("{server}", server);
            DATA.put(path, JsonParser.parseString(data).getAsJsonObject());
            JsonElement key = entry.getValue().getAsJsonObject().get("key");
            if (entry.getValue().getAsJsonObject().has("filter")) {
                FILTERS.put(path, entry.getValue().getAsJsonObject().getAsJsonArray("filter"));
            }
            StubServer.route(path, request -> key == null ? ok(read(path, request)) : details(path, key.getAsString(), request));
        }
        // HttpDNS (URLConstants.URL_GET_HOSTIP_FROM_DNSPOD): every host it stands in for is this machine
        StubServer.route("/d", r -> "127.0.0.1");
        StubServer.route(BBS + "/thread/publishThread", NetkRoutes::publishThread);
        StubServer.route(BBS + "/post/reply", NetkRoutes::reply);
        StubServer.route(BBS + "/favorite/thread", r -> favorite(r, "tid", BBS + "/user/favoriteThread", BBS + "/thread/list", "is_fav_thread"));
        StubServer.route(BBS + "/favorite/forum", r -> favorite(r, "fid", BBS + "/user/favoriteForum", BBS + "/forum/list", "is_favorite"));
        StubServer.route(BBS + "/follow/user", NetkRoutes::follow);
        StubServer.route(BBS + "/thread/like", NetkRoutes::like);
        StubServer.route(BBS + "/user/update", r -> update(r, BBS + "/user/details", "signature", "username"));
        StubServer.route("/app/bcard/editCard", NetkRoutes::editCard);
        StubServer.route("/app/bcard/removeBcard", r -> remove(r, "id", "id", "/app/bcard/quotaList", "/app/bcard/bankBcardList"));
        StubServer.route("/ks-creditFaqs-openapi/v1/ugcAsk/save", NetkRoutes::answer);
        StubServer.route(QA + "/details", NetkRoutes::question);
        StubServer.route(QA + "/all/answer", r -> {
            JsonObject data = new JsonObject();
            data.add("list", answers(r));
            return ok(data);
        });
        StubServer.route(QA + "/personalOrAccept/answer", r -> ok(acceptedOrMine(r)));
        StubServer.route(QA + "/personal/answer", NetkRoutes::myAnswers);
        StubServer.route(QA + "/audit/withdraw", NetkRoutes::withdraw);
        StubServer.route("/ks-creditFaqs-openapi/v1/ugcAsk/remove", r -> remove(r, "answerId", "id", "/ks-creditFaqs-openapi/v1/ugcAsk/all/answer"));
        StubServer.route("/ks-message-openapi/v1/individual_delete", r -> {
            if (r.param("msgIds", "").isEmpty()) { // an empty id: the screen's delete all, as with individual_read
                DATA.get("/ks-message-openapi/v1/individual_list").add("list", new JsonArray());
            }
            return remove(r, "msgIds", "msgId", "/ks-message-openapi/v1/individual_list");
        });
        StubServer.route("/ks-message-openapi/v1/individual_read", NetkRoutes::read);
        StubServer.route(BBS + "/moderate/threadSubmit", r -> moderate(r, "tid"));
        StubServer.route(BBS + "/moderate/replySubmit", r -> moderate(r, "pid"));
    }

    static JsonObject ok(JsonElement data) {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", 200);
        answer.addProperty("messages", "");
        answer.addProperty("date", System.currentTimeMillis());
        answer.add("data", data);
        return answer;
    }

    /** The path's data with the ids the request names, their kept changes, and empty later pages. */
    private static JsonObject read(String path, StubServer.Request request) {
        JsonObject data = DATA.get(path).deepCopy();
        for (String key : ID_KEYS) {
            String value = request.param(key, "");
            if (value.isEmpty()) {
                continue;
            }
            if (data.has(key) && data.get(key).isJsonPrimitive()) {
                data.addProperty(key, value);
            }
            JsonObject changed = BY_ID.get(key + "=" + value);
            if (changed != null) {
                for (Map.Entry<String, JsonElement> e : changed.entrySet()) {
                    data.add(e.getKey(), e.getValue().deepCopy());
                }
            }
        }
        int page = Math.max(request.intParam("page", 1), Math.max(request.intParam("pageIndex", 1), request.intParam("pageNum", 1)));
        String tid = request.param("tid", "");
        for (Map.Entry<String, JsonElement> e : data.entrySet()) {
            if (!e.getValue().isJsonArray()) {
                continue;
            }
            if (page > 1) {
                e.setValue(new JsonArray());
                continue;
            }
            for (JsonElement key : FILTERS.getOrDefault(path, new JsonArray())) {
                String value = request.param(key.getAsString(), "");
                for (Iterator<JsonElement> it = e.getValue().getAsJsonArray().iterator(); it.hasNext(); ) {
                    String field = string(it.next(), key.getAsString());
                    if (!value.isEmpty() && !field.isEmpty() && !field.equals(value)) {
                        it.remove();
                    }
                }
            }
            for (String key : new String[] {"tid", "fid"}) {
                // a thread's or forum's own items: always a thread's replies, in other lists when it has any there
                String id = request.param(key, "");
                JsonArray list = e.getValue().getAsJsonArray();
                if (!id.isEmpty() && (has(list, key, id) || key.equals("tid") && path.equals(BBS + "/post/list"))) {
                    JsonArray own = new JsonArray();
                    for (JsonElement item : list) {
                        if (id.equals(string(item, key))) {
                            own.add(item);
                        }
                    }
                    e.setValue(own);
                }
            }
        }
        if (!tid.isEmpty() && path.equals(BBS + "/post/list")) {
            data.addProperty("replies", String.valueOf(count(list(path, "list"), "tid", tid)));
            // isLandlord 1: only the thread author's replies; orderType 1: newest first
            String author = string(find(list(BBS + "/thread/details", "list"), "tid", tid), "authorid");
            java.util.List<JsonElement> posts = data.getAsJsonArray("list").asList();
            posts.removeIf(p -> "1".equals(request.param("isLandlord", "")) && !author.equals(string(p, "authorid")));
            if ("1".equals(request.param("orderType", ""))) {
                java.util.Collections.reverse(posts);
            }
        }
        if (path.equals("/bbs/search/api/v2/search/thread") && request.intParam("filterTime", 0) > 0) {
            // only the threads sent in the last filterTime days
            long since = System.currentTimeMillis() / 1000 - 86400L * request.intParam("filterTime", 0);
            data.getAsJsonArray("list").asList().removeIf(t -> Long.parseLong(string(t, "dateline")) < since);
            data.addProperty("total", String.valueOf(data.getAsJsonArray("list").size()));
        }
        if (FILTERS.containsKey(path) && data.has("count")) {
            // a filtered list's count is that of the items it answers
            data.addProperty("count", String.valueOf(data.getAsJsonArray("list").size()));
        }
        return data;
    }

    /** The seed record of the id the request names with its kept changes; an unknown id gets the app's failure answer. */
    private static JsonObject details(String path, String key, StubServer.Request r) {
        String id = r.param(key, "");
        JsonObject record = find(list(path, "list"), key, id);
        if (record == null) {
            return BbsRoutes.answer(505000, "内容不存在或已被删除", null);
        }
        JsonObject data = record.deepCopy();
        for (Map.Entry<String, JsonElement> e : BY_ID.getOrDefault(key + "=" + id, new JsonObject()).entrySet()) {
            data.add(e.getKey(), e.getValue().deepCopy());
        }
        return ok(data);
    }

    private static JsonObject publishThread(StubServer.Request r) {
        String tid = String.valueOf(IDS.incrementAndGet());
        JsonObject user = DATA.get(BBS + "/user/details");
        JsonObject thread = new JsonObject();
        thread.addProperty("tid", tid);
        thread.addProperty("fid", r.param("fid", ""));
        thread.addProperty("typeid", r.param("typeId", ""));
        thread.addProperty("subject", r.param("subject", ""));
        thread.addProperty("intro", r.param("message", ""));
        thread.addProperty("message", r.param("message", ""));
        thread.addProperty("dateline", String.valueOf(System.currentTimeMillis() / 1000));
        thread.addProperty("replies", "0");
        thread.addProperty("views", "0");
        thread.addProperty("authorid", string(user, "uid"));
        thread.addProperty("author", string(user, "username"));
        thread.addProperty("topic_id", r.param("topicId", ""));
        BY_ID.put("tid=" + tid, thread.deepCopy());
        list(BBS + "/thread/details", "list").add(thread.deepCopy());
        for (String path : new String[] {BBS + "/thread/list", BBS + "/user/publishThread"}) {
            prepend(path, "list", thread);
        }
        if (!r.param("topicId", "").isEmpty()) {
            prepend(BBS + "/thread/topic", "list", thread);
        }
        JsonObject data = DATA.get(BBS + "/thread/publishThread").deepCopy();
        data.addProperty("tid", tid);
        data.addProperty("status", "0");
        return ok(data);
    }

    private static JsonObject reply(StubServer.Request r) {
        String tid = r.param("tid", "");
        JsonObject user = DATA.get(BBS + "/user/details");
        JsonObject post = new JsonObject();
        post.addProperty("pid", String.valueOf(IDS.incrementAndGet()));
        post.addProperty("tid", tid);
        post.addProperty("fid", r.param("fid", ""));
        post.addProperty("message", r.param("message", ""));
        post.addProperty("dateline", String.valueOf(System.currentTimeMillis()));
        post.addProperty("authorid", string(user, "uid"));
        post.addProperty("author", string(user, "username"));
        JsonArray posts = list(BBS + "/post/list", "list");
        posts.add(post);
        prepend(BBS + "/user/replyPost", "list", post);
        JsonObject thread = BY_ID.computeIfAbsent("tid=" + tid, k -> new JsonObject());
        thread.addProperty("replies", String.valueOf(count(posts, "tid", tid)));
        JsonObject data = DATA.get(BBS + "/post/reply").deepCopy();
        data.addProperty("tid", tid);
        data.addProperty("status", "0");
        data.addProperty("position", String.valueOf(count(posts, "tid", tid)));
        return ok(data);
    }

    /** "add" puts the item in the user's favourites and marks it; any other action takes it out. */
    private static JsonObject favorite(StubServer.Request r, String key, String favorites, String source, String flag) {
        boolean add = "add".equals(r.param("action", ""));
        for (String id : r.param(key, "").split(",")) {
            if (id.isEmpty()) {
                continue;
            }
            BY_ID.computeIfAbsent(key + "=" + id, k -> new JsonObject()).addProperty(flag, add ? "1" : "0");
            removeFrom(list(favorites, "list"), key, id);
            if (add) {
                JsonObject item = find(list(source, "list"), key, id);
                for (JsonElement group : list(source, "list")) { // forums stand inside their groups
                    if (item != null) {
                        break;
                    }
                    if (group.getAsJsonObject().has("forum")) {
                        item = find(group.getAsJsonObject().getAsJsonArray("forum"), key, id);
                    }
                }
                item = item == null ? new JsonObject() : item.deepCopy();
                item.addProperty(key, id);
                JsonObject changed = BY_ID.get(key + "=" + id);
                for (Map.Entry<String, JsonElement> e : changed.entrySet()) {
                    item.add(e.getKey(), e.getValue().deepCopy());
                }
                prepend(favorites, "list", item);
            }
        }
        return ok(new JsonObject());
    }

    /**
     * type 1 follows the user fuid, 2 stops following. The follow list holds the users followed (item type 1) and the
     * fans (type 2); status 1 is followed, 2 followed both ways, 0 a fan not followed back.
     */
    private static JsonObject follow(StubServer.Request r) {
        String uid = r.param("fuid", "");
        boolean add = "1".equals(r.param("type", ""));
        BY_ID.computeIfAbsent("uid=" + uid, k -> new JsonObject()).addProperty("status", add ? "1" : "0");
        JsonArray follows = list(BBS + "/follow/list", "list");
        JsonObject user = new JsonObject();
        user.addProperty("uid", uid);
        user.addProperty("username", "user " + uid);
        user.addProperty("status", "1");
        for (Iterator<JsonElement> it = follows.iterator(); it.hasNext(); ) {
            JsonObject item = it.next().getAsJsonObject();
            if (!uid.equals(string(item, "uid"))) {
                continue;
            }
            if ("2".equals(string(item, "type"))) { // a fan: followed back or not
                item.addProperty("status", add ? "2" : "0");
                user = item.deepCopy();
            } else {
                it.remove();
            }
        }
        if (add) {
            user.addProperty("type", "1");
            follows.add(user);
        }
        return ok(new JsonObject());
    }

    private static JsonObject like(StubServer.Request r) {
        String tid = r.param("tid", "");
        JsonObject thread = BY_ID.computeIfAbsent("tid=" + tid, k -> new JsonObject());
        String seeded = string(find(list(BBS + "/thread/details", "list"), "tid", tid), "like_num");
        int likes = thread.has("like_num") ? thread.get("like_num").getAsInt() : seeded.isEmpty() ? 0 : Integer.parseInt(seeded);
        thread.addProperty("like_num", String.valueOf(likes + 1));
        return ok(new JsonObject());
    }

    /** Copies the named, non-empty fields of the request into the data of the path that reads them. */
    private static JsonObject update(StubServer.Request r, String readPath, String... keys) {
        JsonObject data = DATA.get(readPath);
        for (String key : keys) {
            String value = r.param(key, "");
            if (!value.isEmpty()) {
                data.addProperty(key, value);
            }
        }
        return ok(new JsonObject());
    }

    private static JsonObject editCard(StubServer.Request r) {
        String id = r.param("id", "");
        if (id.isEmpty()) {
            id = String.valueOf(IDS.incrementAndGet());
        }
        JsonArray cards = list("/app/bcard/quotaList", "list");
        JsonObject card = find(cards, "id", id);
        if (card == null) {
            card = new JsonObject();
            cards.add(card);
        }
        card.addProperty("id", id);
        for (String key : new String[] {"bankId", "creditId", "amount", "paymentDay", "billDay", "desc"}) {
            card.addProperty(key, r.param(key, ""));
        }
        BY_ID.put("id=" + id, card.deepCopy());
        return ok(new JsonObject());
    }

    private static JsonObject answer(StubServer.Request r) {
        String id = r.param("answerId", "");
        JsonArray answers = list("/ks-creditFaqs-openapi/v1/ugcAsk/all/answer", "list");
        JsonObject answer = id.isEmpty() ? null : find(answers, "id", id);
        if (answer == null) {
            answer = new JsonObject();
            answer.addProperty("id", String.valueOf(IDS.incrementAndGet()));
            answer.addProperty("isAccept", "0");
            answer.addProperty("questionId", r.param("questionId", ""));
            answer.add("userId", DATA.get(QA + "/userInfo").get("userId"));
            answer.add("userName", DATA.get(QA + "/userInfo").get("userName"));
            answers.add(answer);
        }
        answer.addProperty("content", r.param("content", ""));
        answer.addProperty("creatTime", String.valueOf(System.currentTimeMillis()));
        return ok(new JsonObject());
    }

    /** The Q&A user's id: whose answers are "mine". */
    private static String qaUserId() {
        return string(DATA.get(QA + "/userInfo"), "userId");
    }

    /** The question of the id the request names, with hasReply: whether the user answered it. */
    private static JsonObject question(StubServer.Request r) {
        JsonObject question = find(list(QA + "/list", "list"), "id", r.param("id", ""));
        if (question == null) {
            return BbsRoutes.answer(505000, "内容不存在或已被删除", null);
        }
        JsonObject data = DATA.get(QA + "/details").deepCopy();
        for (Map.Entry<String, JsonElement> e : question.entrySet()) {
            data.add(e.getKey(), e.getValue().deepCopy());
        }
        data.addProperty("hasReply", count(answers(r), "userId", qaUserId()) > 0 ? "1" : "0");
        return ok(data);
    }

    /** The answers to the question the request names (to any question without an id), none after the first page. */
    private static JsonArray answers(StubServer.Request r) {
        String id = r.param("id", "");
        JsonArray answers = new JsonArray();
        for (JsonElement answer : list(QA + "/all/answer", "list")) {
            if (r.intParam("pageIndex", 1) == 1 && (id.isEmpty() || id.equals(string(answer, "questionId")))) {
                answers.add(answer.deepCopy());
            }
        }
        return answers;
    }

    /** The question's accepted answers (isAccept 1), or while none is accepted the user's own answers to it (isAccept 0). */
    private static JsonObject acceptedOrMine(StubServer.Request r) {
        JsonArray answers = answers(r);
        boolean accepted = count(answers, "isAccept", "1") > 0;
        String me = qaUserId();
        answers.asList().removeIf(a -> accepted ? !"1".equals(string(a, "isAccept")) : !me.equals(string(a, "userId")));
        JsonObject data = new JsonObject();
        data.addProperty("isAccept", accepted ? "1" : "0");
        data.add("list", answers);
        return data;
    }

    /** The user's answers, each with its question's id and title. */
    private static JsonObject myAnswers(StubServer.Request r) {
        String me = qaUserId();
        JsonArray mine = new JsonArray();
        for (JsonElement answer : answers(r)) {
            if (me.equals(string(answer, "userId"))) {
                answer.getAsJsonObject().add("answerId", answer.getAsJsonObject().get("id"));
                answer.getAsJsonObject().addProperty("title", string(find(list(QA + "/list", "list"), "id", string(answer, "questionId")), "title"));
                mine.add(answer);
            }
        }
        JsonObject data = new JsonObject();
        data.add("list", mine);
        return ok(data);
    }

    /** Keeps a withdraw application (status 0, in review) of the amount sent, taken out of the user's balance. */
    private static JsonObject withdraw(StubServer.Request r) {
        JsonObject user = DATA.get(QA + "/userInfo");
        int amount = r.intParam("amount", 0);
        JsonObject record = new JsonObject();
        record.addProperty("id", String.valueOf(IDS.incrementAndGet()));
        record.addProperty("amount", String.valueOf(amount));
        record.addProperty("time", String.valueOf(System.currentTimeMillis() / 1000));
        record.addProperty("status", "0");
        prepend(QA + "/withdraw/record", "list", record);
        user.addProperty("overAgeAmount", String.valueOf(user.get("overAgeAmount").getAsInt() - amount));
        user.addProperty("withdrawAmount", String.valueOf(user.get("withdrawAmount").getAsInt() + amount));
        return ok(new JsonObject());
    }

    /** Takes the items whose field has one of the comma-separated ids out of the lists. */
    private static JsonObject remove(StubServer.Request r, String param, String field, String... paths) {
        for (String id : r.param(param, "").split(",")) {
            for (String path : paths) {
                removeFrom(list(path, "list"), field, id);
            }
        }
        return ok(new JsonObject());
    }

    /** A moderator's "delete" takes the threads (key tid) or replies (key pid) of the content array out of every list. */
    private static JsonObject moderate(StubServer.Request r, String key) {
        if ("delete".equals(r.param("action", "")) && !r.param("content", "").isEmpty()) {
            for (JsonElement item : JsonParser.parseString(r.param("content", "")).getAsJsonArray()) {
                for (JsonObject data : DATA.values()) {
                    if (!string(item, key).isEmpty() && data.has("list") && data.get("list").isJsonArray()) {
                        removeFrom(data.getAsJsonArray("list"), key, string(item, key));
                    }
                }
            }
        }
        return ok(new JsonObject());
    }

    /** Marks the messages of msgIds read; no msgIds marks all of them. */
    private static JsonObject read(StubServer.Request r) {
        String ids = r.param("msgIds", "");
        for (JsonElement e : list("/ks-message-openapi/v1/individual_list", "list")) {
            if (ids.isEmpty() || java.util.Arrays.asList(ids.split(",")).contains(string(e, "msgId"))) {
                e.getAsJsonObject().addProperty("isRead", "1");
            }
        }
        return ok(new JsonObject());
    }

    static JsonArray list(String path, String key) {
        JsonObject data = DATA.get(path);
        if (!data.has(key) || !data.get(key).isJsonArray()) {
            data.add(key, new JsonArray());
        }
        return data.getAsJsonArray(key);
    }

    private static void prepend(String path, String key, JsonObject item) {
        JsonArray old = list(path, key);
        JsonArray updated = new JsonArray();
        updated.add(item.deepCopy());
        updated.addAll(old);
        DATA.get(path).add(key, updated);
    }

    private static JsonObject find(JsonArray list, String key, String value) {
        for (JsonElement item : list) {
            if (value.equals(string(item, key))) {
                return item.getAsJsonObject();
            }
        }
        return null;
    }

    private static boolean has(JsonArray list, String key, String value) {
        return find(list, key, value) != null;
    }

    private static int count(JsonArray list, String key, String value) {
        int n = 0;
        for (JsonElement item : list) {
            n += value.equals(string(item, key)) ? 1 : 0;
        }
        return n;
    }

    private static void removeFrom(JsonArray list, String key, String value) {
        for (Iterator<JsonElement> it = list.iterator(); it.hasNext(); ) {
            if (value.equals(string(it.next(), key))) {
                it.remove();
            }
        }
    }

    private static String string(JsonElement item, String key) {
        if (item == null || !item.isJsonObject() || !item.getAsJsonObject().has(key) || !item.getAsJsonObject().get(key).isJsonPrimitive()) {
            return "";
        }
        return item.getAsJsonObject().get(key).getAsString();
    }
}
