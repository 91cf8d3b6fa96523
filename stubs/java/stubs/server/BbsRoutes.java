/*
 * Part of the stand-in API server: the forum's older PHP API (/v2/bbs/index.php/..., the paths of
 * WIKNetConfig's BBS actions; the v1 forum, Q&A and search paths of net/req answer from
 * NetkRoutes) and the search host's ranking and keyword search. Forums, thread classes, threads,
 * replies, users and expert interviews come from stubs/data/bbs.json (and a thread's text as the
 * page its contentUrl names);
 * what the app posts (threads with their images, replies, favourites, signature, messages,
 * praise) is kept in memory, so later reads show it.
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

final class BbsRoutes {
    static final String OLD = "/v2/bbs/index.php/";

    private static JsonObject data;
    private static String me;
    private static final Set<String> favForums = new LinkedHashSet<>();
    private static final Set<String> favThreads = new LinkedHashSet<>();
    private static final Set<String> likes = new LinkedHashSet<>();

    private BbsRoutes() {
    }

    static synchronized void register() {
        data = StubServer.seed("bbs.json");
        me = data.get("me").getAsString();
        for (JsonElement e : data.getAsJsonArray("favoriteForums")) {
            favForums.add(e.getAsString());
        }
        for (JsonElement e : data.getAsJsonArray("favoriteThreads")) {
            favThreads.add(e.getAsString());
        }
        // the older PHP API
        StubServer.route(OLD + "forum", r -> ok(list(forums(r.param("fid", null)))));
        StubServer.route(OLD + "forum/info", r -> ok(forumJson(forum(r.param("fid", "")))));
        StubServer.route(OLD + "classify", r -> ok(list(threadClasses(r.param("fid", "")))));
        StubServer.route(OLD + "user/purview", r -> ok(purview()));
        StubServer.route(OLD + "favorite/forum", r -> "POST".equals(r.method)
                ? toggle(favForums, r.param("fid", "").split(","), "1".equals(r.param("type", "1")))
                : ok(list(favoriteForums())));
        StubServer.route(OLD + "favorite/thread", r -> "POST".equals(r.method)
                ? toggle(favThreads, new String[] {r.param("tid", "")}, "1".equals(r.param("type", "1")))
                : ok(page(favoriteThreads(), r, "page_num", "page_count")));
        StubServer.route(OLD + "thread", r -> "POST".equals(r.method) ? sendOld(r) : ok(page(threads(r.param("fid", null), r.param("classid", null), null), r, "page_num", "page_count")));
        StubServer.route(OLD + "thread/top", r -> ok(list(topThreads(r.param("fid", "")))));
        StubServer.route(OLD + "thread/mine", r -> ok(page(threads(null, null, r.param("other_uid", me)), r, "page_num", "page_count")));
        StubServer.route(OLD + "post", r -> "POST".equals(r.method)
                ? reply(r.param("tid", ""), r.param("pid", ""), r.param("postcontent", ""), "")
                : ok(oldPostList(r.param("tid", ""), r.intParam("page_num", 1), r.intParam("page_count", 20))));
        StubServer.route(OLD + "post/mine", r -> ok(page(posts(null, r.param("other_uid", me)), r, "page_num", "page_count")));
        StubServer.route(OLD + "user", r -> "POST".equals(r.method) ? signature(r.param("signature", "")) : ok(userDetails(r.param("uid", me))));
        StubServer.route(OLD + "user/moderator_list", r -> ok(list(moderators())));
        StubServer.route(OLD + "thread/recom", r -> praise(r.param("tid", "")));
        StubServer.route(OLD + "report", r -> ok(new JsonObject()));
        StubServer.route(OLD + "messages", r -> "POST".equals(r.method) ? message(r.param("getid", ""), r.param("note", "")) : ok(page(messages(r.param("getid", "")), r, "page_num", "page_count")));
        // the forum search host (WIKNetConfig.BBS_SEARCH_API_HOST): the most read subjects
        StubServer.route("/solr/search/app/bbs/rank/", r -> ok(rank(Integer.parseInt(r.path.substring(r.path.lastIndexOf('/') + 1)))));
        // and its keyword search, /{keyword}-{pageNum}-{pageCount}-{ptime}-{from}, the keyword as the app's search box encodes it
        StubServer.route("/solr/search/app/bbs/", r -> ok(search(r.path.substring(r.path.lastIndexOf('/') + 1).split("-", -1))));
        StubServer.route(OLD + "post/details", r -> ok(postDetails(r.param("tid", ""))));
        StubServer.route(OLD + "post/content", r -> threadPage(r.param("tid", "")));
        StubServer.route(OLD + "talk/list", r -> ok(page(threads(null, null, null), r, "page_num", "page_count")));
        StubServer.route(OLD + "talk/detail", r -> ok(talkDetails(r.param("tid", ""))));
        StubServer.route(OLD + "interviews/detail_new", r -> ok(interview(r)));
        StubServer.route(OLD + "interviews/home", r -> ok(interviewHome()));
        StubServer.route(OLD + "interviews/expert", r -> ok(expert(r.param("uid", ""))));
        StubServer.route(OLD + "interviews", r -> ok(page(data.getAsJsonArray("interviews"), r, "page_num", "page_count")));
        // the expert interviews the user joined (asked in) or keeps (favourited as threads)
        StubServer.route(OLD + "interviews/mine", r -> ok(page(myInterviews(true), r, "page_num", "page_count")));
        StubServer.route(OLD + "interviews/favorite", r -> ok(page(myInterviews(false), r, "page_num", "page_count")));
    }

    /** The answer envelope both API families read: code, message(s), date, data. */
    static JsonObject ok(JsonElement payload) {
        return answer(200, "success", payload);
    }

    static JsonObject answer(int code, String message, JsonElement payload) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("message", message);
        o.addProperty("messages", message);
        o.addProperty("date", System.currentTimeMillis() / 1000);
        o.add("data", payload == null ? new JsonObject() : payload);
        return o;
    }

    private static JsonObject list(JsonArray items) {
        JsonObject o = new JsonObject();
        o.add("list", items);
        o.addProperty("total", items.size());
        return o;
    }

    /** One page of items (1-based page); page and size are read under the names the request uses. */
    private static JsonObject page(JsonArray all, StubServer.Request r, String pageName, String sizeName) {
        int page = Math.max(1, r.intParam(pageName, 1));
        int size = Math.max(1, r.intParam(sizeName, 20));
        JsonArray items = new JsonArray();
        for (int i = (page - 1) * size; i < all.size() && i < page * size; i++) {
            items.add(all.get(i));
        }
        JsonObject o = list(items);
        o.addProperty("total", all.size());
        o.addProperty("pages", (all.size() + size - 1) / size);
        o.addProperty("current_size", page);
        o.addProperty("all_size", Math.max(1, (all.size() + size - 1) / size));
        return o;
    }

    private static JsonObject find(JsonArray items, String key, String value) {
        for (JsonElement e : items) {
            if (value.equals(str(e.getAsJsonObject(), key))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static int num(JsonObject o, String key) {
        try {
            return Integer.parseInt(str(o, key));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static JsonObject user(String uid) {
        JsonObject u = find(data.getAsJsonArray("users"), "uid", uid);
        if (u == null) {
            u = new JsonObject();
            u.addProperty("uid", uid);
            u.addProperty("username", "用户" + uid);
        }
        return u;
    }

    /** Puts the author's name, avatar, title and level under the keys both parsers read. */
    private static void author(JsonObject o, String uid) {
        JsonObject u = user(uid);
        o.addProperty("authorid", uid);
        o.addProperty("author", str(u, "username"));
        o.addProperty("avatar_url", str(u, "avatar_url"));
        o.addProperty("portrait", str(u, "avatar_url"));
        o.addProperty("grouptitle", str(u, "grouptitle"));
        o.addProperty("signature", str(u, "signature"));
        o.addProperty("user_level", str(u, "user_level"));
    }

    // ---- forums

    private static JsonObject forum(String fid) {
        return find(data.getAsJsonArray("forums"), "fid", fid);
    }

    private static JsonObject forumJson(JsonObject f) {
        if (f == null) {
            return null;
        }
        JsonObject o = f.deepCopy();
        String fid = str(f, "fid");
        int threads = 0;
        int posts = 0;
        for (JsonElement e : data.getAsJsonArray("threads")) {
            if (fid.equals(str(e.getAsJsonObject(), "fid")) && !deleted(e.getAsJsonObject())) {
                threads++;
                posts += 1 + num(e.getAsJsonObject(), "replies");
            }
        }
        o.addProperty("forum_name", str(f, "name"));
        o.addProperty("forum_icon", str(f, "icon"));
        o.addProperty("threads", threads);
        o.addProperty("posts", posts);
        o.addProperty("is_favorite", favForums.contains(fid) ? 1 : 0);
        return o;
    }

    private static JsonArray forums(String parent) {
        JsonArray out = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("forums")) {
            if (parent == null || parent.equals(str(e.getAsJsonObject(), "gid"))) {
                out.add(forumJson(e.getAsJsonObject()));
            }
        }
        return out;
    }


    private static JsonArray favoriteForums() {
        JsonArray out = new JsonArray();
        for (String fid : favForums) {
            JsonObject f = forum(fid);
            if (f != null) {
                out.add(forumJson(f));
            }
        }
        return out;
    }

    private static JsonArray threadClasses(String fid) {
        JsonArray out = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("threadClasses")) {
            if (fid.isEmpty() || fid.equals(str(e.getAsJsonObject(), "fid"))) {
                out.add(e);
            }
        }
        return out;
    }

    private static JsonObject purview() {
        JsonObject o = new JsonObject();
        boolean banned = "post".equals(str(user(me), "banned"));
        o.addProperty("allow_image", 1);
        o.addProperty("allow_image_temp", 0);
        o.addProperty("allow_thread", banned ? 0 : 1);
        o.addProperty("is_upload", 1);
        o.addProperty("is_talk", banned ? 0 : 1);
        return o;
    }

    // ---- threads

    private static boolean deleted(JsonObject o) {
        return "-1".equals(str(o, "displayorder"));
    }

    /** A thread under the keys of both API families (list and details). */
    private static JsonObject threadJson(JsonObject t) {
        JsonObject o = t.deepCopy();
        String tid = str(t, "tid");
        JsonObject f = forum(str(t, "fid"));
        author(o, str(t, "authorid"));
        o.addProperty("forum_name", f == null ? "" : str(f, "name"));
        o.addProperty("forum_icon", f == null ? "" : str(f, "icon"));
        o.addProperty("gid", f == null ? "" : str(f, "gid"));
        o.addProperty("content", str(t, "message"));
        o.addProperty("intro", str(t, "message"));
        o.addProperty("lastpost", str(t, "dateline"));
        o.addProperty("is_favorite", favThreads.contains(tid) ? 1 : 0);
        o.addProperty("is_fav_thread", favThreads.contains(tid) ? 1 : 0);
        o.addProperty("is_fav_forum", favForums.contains(str(t, "fid")) ? 1 : 0);
        o.addProperty("is_closed", 0);
        o.addProperty("closed", 0);
        o.addProperty("like_num", num(t, "like_num") + (likes.contains("t" + tid) ? 1 : 0));
        o.addProperty("share_url", "");
        JsonArray images = t.has("images") ? t.getAsJsonArray("images") : new JsonArray();
        JsonArray imageList = new JsonArray();
        for (JsonElement url : images) {
            JsonObject img = new JsonObject();
            img.add("url", url);
            img.add("thumb", url);
            img.add("thumbnail", url);
            img.add("original", url);
            imageList.add(img);
        }
        o.add("image_list", imageList);
        o.add("img_list", imageList);
        o.remove("images");
        return o;
    }

    /** Threads, newest first, of a forum, class or author (null: any). */
    private static JsonArray threads(String fid, String classId, String authorId) {
        JsonArray out = new JsonArray();
        JsonArray all = data.getAsJsonArray("threads");
        for (int i = all.size() - 1; i >= 0; i--) {
            JsonObject t = all.get(i).getAsJsonObject();
            if (deleted(t) || (fid != null && !fid.equals(str(t, "fid")))
                    || (classId != null && !classId.equals(str(t, "typeId")))
                    || (authorId != null && !authorId.equals(str(t, "authorid")))) {
                continue;
            }
            out.add(threadJson(t));
        }
        return out;
    }

    /** A thread's page head: the thread under the keys of post/details, and its page count. */
    private static JsonObject postDetails(String tid) {
        JsonObject o = new JsonObject();
        JsonObject t = find(data.getAsJsonArray("threads"), "tid", tid);
        if (t != null) {
            JsonObject thread = threadJson(t);
            thread.addProperty("shareurl", "");
            thread.addProperty("contentUrl", System.getProperty(StubServer.URL_PROPERTY, "") + OLD + "post/content?tid=" + tid);
            thread.addProperty("recommend_add", num(t, "like_num"));
            thread.addProperty("is_recommend", likes.contains("t" + tid) ? 1 : 0);
            thread.addProperty("portrait", str(thread, "avatar_url"));
            o.add("thread", thread);
            o.addProperty("pages", Math.max(1, (posts(tid, null).size() + 19) / 20));
        }
        return o;
    }

    /** The page of a thread's text that the newer thread page shows in its web view (contentUrl). */
    private static String threadPage(String tid) {
        JsonObject t = find(data.getAsJsonArray("threads"), "tid", tid);
        String subject = t == null ? "" : str(t, "subject");
        String message = t == null ? "" : str(t, "message");
        return page(subject, message);
    }

    /** A plain HTML page of a title and its text. */
    static String page(String title, String text) {
        return "<html><head><meta charset=\"utf-8\"></head><body><h3>" + title.replace("&", "&amp;").replace("<", "&lt;")
                + "</h3><p>" + text.replace("&", "&amp;").replace("<", "&lt;") + "</p></body></html>";
    }

    /** A talk (a thread) with its replies as the talk's ordinary posts; the seed holds no expert posts. */
    private static JsonObject talkDetails(String tid) {
        JsonObject o = new JsonObject();
        JsonObject t = find(data.getAsJsonArray("threads"), "tid", tid);
        if (t != null) {
            o.add("thread", threadJson(t));
        }
        JsonArray normal = new JsonArray();
        for (JsonElement e : posts(tid, null)) {
            JsonObject p = e.getAsJsonObject();
            p.addProperty("portrait", str(p, "avatar_url"));
            normal.add(p);
        }
        o.add("expert_list", new JsonArray());
        o.add("normal_list", normal);
        return o;
    }

    /** The interviews' home: the newest interview, the talks, and the experts of the interviews. */
    private static JsonObject interviewHome() {
        JsonObject o = new JsonObject();
        JsonArray interviews = data.getAsJsonArray("interviews");
        JsonArray experts = new JsonArray();
        Set<String> seen = new LinkedHashSet<>();
        for (JsonElement e : interviews) {
            if (seen.add(str(e.getAsJsonObject(), "expertid"))) {
                experts.add(e);
            }
        }
        if (interviews.size() > 0) {
            o.add("interviews", interviews.get(0));
        }
        o.add("talk_list", threads(null, null, null));
        o.add("expert_list", experts);
        return o;
    }

    /** An expert (as the interviews name them) and the interviews they gave. */
    private static JsonObject expert(String uid) {
        JsonObject o = new JsonObject();
        JsonArray list = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("interviews")) {
            if (uid.equals(str(e.getAsJsonObject(), "expertid"))) {
                if (!o.has("expert")) {
                    o.add("expert", e);
                }
                list.add(e);
            }
        }
        o.add("list", list);
        return o;
    }

    /** The expert interviews the user asked in (joined), or whose thread the user keeps among the favourite threads. */
    private static JsonArray myInterviews(boolean joined) {
        JsonArray list = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("interviews")) {
            String tid = str(e.getAsJsonObject(), "tid");
            if (joined ? posts(tid, me).size() > 0 : favThreads.contains(tid)) {
                list.add(e);
            }
        }
        return list;
    }

    /** An expert interview with its expert and one page of the questions asked, newest first (type 4: the user's own, 1: the answers, each quoting its question). */
    private static JsonObject interview(StubServer.Request r) {
        String type = r.param("type", "");
        JsonArray posts = posts(r.param("tid", ""), "4".equals(type) ? me : null);
        JsonArray questions = new JsonArray();
        for (int i = posts.size() - 1; i >= 0; i--) {
            if (!"1".equals(type) || posts.get(i).getAsJsonObject().has("reply_post")) {
                questions.add(posts.get(i));
            }
        }
        JsonObject o = page(questions, r, "page_num", "page_count");
        JsonObject t = find(data.getAsJsonArray("interviews"), "tid", r.param("tid", ""));
        if (t != null) {
            o.add("thread", t);
        }
        return o;
    }

    /** One page of the threads whose subject or text holds the keyword, under the search host's keys. */
    private static JsonObject search(String[] value) throws Exception {
        // the keyword is DES (ECB, PKCS5, the app's user id key) in Base64, once more in Base64
        String keyword = UserRoutes.appDecrypt(
                new String(java.util.Base64.getDecoder().decode(value[0]), StandardCharsets.UTF_8));
        JsonArray list = new JsonArray();
        for (JsonElement e : threads(null, null, null)) {
            JsonObject t = e.getAsJsonObject();
            if (str(t, "subject").contains(keyword) || str(t, "message").contains(keyword)) {
                JsonObject o = new JsonObject();
                o.addProperty("id", str(t, "tid"));
                o.addProperty("fid", str(t, "fid"));
                o.addProperty("title", str(t, "subject"));
                o.addProperty("intro", str(t, "message"));
                o.addProperty("ptime", str(t, "dateline"));
                o.addProperty("userId", str(t, "authorid"));
                o.addProperty("nickName", str(t, "author"));
                o.addProperty("image", str(t, "avatar_url"));
                list.add(o);
            }
        }
        int count = Integer.parseInt(value[2]);
        int from = Integer.parseInt(value[1]) * count; // pages count from 0
        JsonArray page = new JsonArray();
        for (int i = from; i < Math.min(list.size(), from + count); i++) {
            page.add(list.get(i));
        }
        JsonObject o = new JsonObject();
        o.addProperty("count", list.size());
        o.add("list", page);
        return o;
    }

    /** The subjects of the most read threads, at most count of them. */
    private static JsonObject rank(int count) {
        java.util.List<JsonObject> all = new java.util.ArrayList<>();
        for (JsonElement e : threads(null, null, null)) {
            all.add(e.getAsJsonObject());
        }
        all.sort((a, b) -> num(b, "views") - num(a, "views"));
        JsonArray list = new JsonArray();
        for (int i = 0; i < Math.min(count, all.size()); i++) {
            list.add(str(all.get(i), "subject"));
        }
        JsonObject o = new JsonObject();
        o.addProperty("count", list.size());
        o.add("list", list);
        return o;
    }

    private static JsonArray topThreads(String fid) {
        JsonArray out = new JsonArray();
        for (JsonElement e : threads(fid.isEmpty() ? null : fid, null, null)) {
            if (num(e.getAsJsonObject(), "top") == 1) {
                out.add(e);
            }
        }
        return out;
    }

    private static JsonArray favoriteThreads() {
        JsonArray out = new JsonArray();
        for (String tid : favThreads) {
            JsonObject t = find(data.getAsJsonArray("threads"), "tid", tid);
            if (t != null && !deleted(t)) {
                JsonObject o = threadJson(t);
                o.addProperty("fav_id", tid);
                o.addProperty("fav_time", str(t, "dateline"));
                o.addProperty("thread_time", str(t, "dateline"));
                out.add(o);
            }
        }
        return out;
    }



    /** Stores a new thread from the posting form; answers the thread's id and its share fields. */
    private static JsonObject publish(Map<String, String> p, String message, String classId, JsonArray images) {
        if (!"1".equals(str(purview(), "allow_thread"))) {
            return answer(505000, "您已被禁止发帖", null);
        }
        JsonArray all = data.getAsJsonArray("threads");
        String tid = String.valueOf(data.get("nextTid").getAsInt());
        data.addProperty("nextTid", data.get("nextTid").getAsInt() + 1);
        JsonObject t = new JsonObject();
        t.addProperty("tid", tid);
        t.addProperty("fid", p.containsKey("fid") ? p.get("fid") : "");
        t.addProperty("typeId", classId);
        t.addProperty("subject", p.containsKey("subject") ? p.get("subject") : "");
        t.addProperty("message", message);
        t.addProperty("authorid", me);
        t.addProperty("dateline", System.currentTimeMillis() / 1000);
        t.addProperty("views", 0);
        t.addProperty("replies", 0);
        t.addProperty("like_num", 0);
        t.addProperty("displayorder", 0);
        if (p.containsKey("topicId") && !p.get("topicId").isEmpty()) {
            t.addProperty("topic_id", p.get("topicId"));
        }
        t.add("images", images);
        all.add(t);
        JsonObject o = new JsonObject();
        o.addProperty("tid", tid);
        o.addProperty("is_first", threads(null, null, me).size() == 1 ? 1 : 0);
        o.addProperty("position", 1);
        o.addProperty("status", 1);
        o.addProperty("share_url", "");
        o.addProperty("share_title", str(t, "subject"));
        return ok(o);
    }

    /** The older API's thread posting: a form or a multipart body with the chosen images. */
    private static JsonObject sendOld(StubServer.Request r) {
        Map<String, String> p = new LinkedHashMap<>(r.params);
        JsonArray images = new JsonArray();
        for (StubServer.Part part : r.parts()) {
            if (part.file) {
                images.add(System.getProperty(StubServer.URL_PROPERTY, "") + "/bbs/attachment/" + data.get("nextTid").getAsInt() + "-" + images.size() + ".jpg");
            } else {
                p.put(part.name, part.text());
            }
        }
        return publish(p, p.containsKey("content") ? p.get("content") : "", p.containsKey("classid") ? p.get("classid") : "", images);
    }



    // ---- replies

    private static JsonArray posts(String tid, String authorId) {
        JsonArray out = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("posts")) {
            JsonObject p = e.getAsJsonObject();
            if (deleted(p) || (tid != null && !tid.equals(str(p, "tid")))
                    || (authorId != null && !authorId.equals(str(p, "authorid")))) {
                continue;
            }
            JsonObject o = p.deepCopy();
            JsonObject t = find(data.getAsJsonArray("threads"), "tid", str(p, "tid"));
            author(o, str(p, "authorid"));
            o.addProperty("fid", t == null ? "" : str(t, "fid"));
            o.addProperty("subject", t == null ? "" : str(t, "subject"));
            o.addProperty("content", str(p, "message"));
            o.addProperty("reply_message", str(p, "message"));
            o.addProperty("postcontent", str(p, "message"));
            o.addProperty("thread_time", t == null ? "" : str(t, "dateline"));
            boolean landlord = t != null && str(t, "authorid").equals(str(p, "authorid"));
            o.addProperty("is_landlord", landlord ? "1" : "0");
            o.addProperty("islandlord", landlord ? "1" : "0");
            o.addProperty("like_num", likes.contains("p" + str(p, "pid")) ? 1 : 0);
            JsonArray imageList = new JsonArray();
            if (!str(p, "imgUrl").isEmpty()) {
                JsonObject img = new JsonObject();
                img.addProperty("url", str(p, "imgUrl"));
                img.addProperty("thumb", str(p, "imgUrl"));
                img.addProperty("thumbnail", str(p, "imgUrl"));
                img.addProperty("original", str(p, "imgUrl"));
                imageList.add(img);
            }
            o.add("image_list", imageList);
            o.add("img_list", imageList);
            JsonObject target = str(p, "replyTo").isEmpty() ? null : find(data.getAsJsonArray("posts"), "pid", str(p, "replyTo"));
            if (target != null) {
                JsonObject quoted = new JsonObject();
                quoted.addProperty("author", str(user(str(target, "authorid")), "username"));
                quoted.addProperty("dateline", str(target, "dateline"));
                quoted.addProperty("content", str(target, "message"));
                o.add("reply_post", quoted);
            }
            out.add(o);
        }
        return out;
    }

    private static JsonObject postList(String tid, int page, int size, boolean landlordOnly) {
        JsonObject t = find(data.getAsJsonArray("threads"), "tid", tid);
        JsonArray all = posts(tid, landlordOnly && t != null ? str(t, "authorid") : null);
        JsonObject o = t == null ? new JsonObject() : threadJson(t);
        JsonArray items = new JsonArray();
        for (int i = (page - 1) * size; i >= 0 && i < all.size() && i < page * size; i++) {
            items.add(all.get(i));
        }
        o.add("list", items);
        o.addProperty("current_size", page);
        o.addProperty("all_size", Math.max(1, (all.size() + size - 1) / size));
        o.addProperty("replies", all.size());
        return o;
    }

    private static JsonObject oldPostList(String tid, int page, int size) {
        JsonObject o = postList(tid, page, size, false);
        JsonObject t = find(data.getAsJsonArray("threads"), "tid", tid);
        o.add("thread", t == null ? new JsonObject() : threadJson(t));
        o.addProperty("pages", o.get("all_size").getAsInt());
        return o;
    }

    /** Stores a reply (to the thread, or to reply pid); answers its floor. */
    private static Object reply(String tid, String pid, String message, String imgUrl) {
        JsonObject t = find(data.getAsJsonArray("threads"), "tid", tid);
        if (t == null) { // a question to an expert interview
            t = find(data.getAsJsonArray("interviews"), "tid", tid);
        }
        if (t == null || deleted(t)) {
            return answer(505000, "帖子不存在或已被删除", null);
        }
        if (!"1".equals(str(purview(), "is_talk"))) {
            return answer(505000, "您已被禁止回复", null);
        }
        JsonArray all = data.getAsJsonArray("posts");
        JsonObject p = new JsonObject();
        p.addProperty("pid", String.valueOf(data.get("nextPid").getAsInt()));
        data.addProperty("nextPid", data.get("nextPid").getAsInt() + 1);
        p.addProperty("tid", tid);
        p.addProperty("replyTo", pid);
        p.addProperty("message", message);
        p.addProperty("imgUrl", imgUrl);
        p.addProperty("authorid", me);
        p.addProperty("dateline", System.currentTimeMillis() / 1000);
        p.addProperty("position", num(t, "replies") + 2);
        all.add(p);
        t.addProperty("replies", num(t, "replies") + 1);
        JsonObject o = new JsonObject();
        o.addProperty("tid", tid);
        o.addProperty("pid", str(p, "pid"));
        o.addProperty("position", str(p, "position"));
        o.addProperty("status", 1);
        return ok(o);
    }

    // ---- users

    private static JsonObject userDetails(String uid) {
        JsonObject o = user(uid).deepCopy();
        o.addProperty("threads", threads(null, null, uid).size());
        o.addProperty("posts", posts(null, uid).size());
        o.addProperty("favorite_forums", favForums.size());
        o.addProperty("favorite_threads", favThreads.size());
        o.addProperty("is_moderator", num(o, "is_moderator"));
        o.addProperty("portrait", str(o, "avatar_url"));
        o.addProperty("favtimes", favForums.size() + favThreads.size());
        o.addProperty("banned_to_post", "post".equals(str(o, "banned")) ? 1 : 0);
        return o;
    }

    private static Object signature(String text) {
        user(me).addProperty("signature", text);
        return ok(new JsonObject());
    }


    private static JsonArray moderators() {
        JsonArray out = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("users")) {
            if (num(e.getAsJsonObject(), "is_moderator") == 1) {
                out.add(userDetails(str(e.getAsJsonObject(), "uid")));
            }
        }
        return out;
    }

    /** Praise counts once per thread. */
    private static Object praise(String tid) {
        if (!likes.add("t" + tid)) {
            return answer(505000, "您已经赞过了", null);
        }
        return ok(new JsonObject());
    }

    /** The private messages between the signed-in user and getid, oldest first. */
    private static JsonArray messages(String other) {
        JsonArray out = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("messages")) {
            JsonObject m = e.getAsJsonObject();
            if (other.isEmpty() || other.equals(str(m, "with"))) {
                JsonObject o = m.deepCopy();
                author(o, str(m, "uid"));
                o.addProperty("author", str(user(str(m, "uid")), "username"));
                out.add(o);
            }
        }
        return out;
    }

    private static Object message(String other, String note) {
        if (other.isEmpty() || note.trim().isEmpty()) {
            return answer(505000, "消息内容不能为空", null);
        }
        JsonObject m = new JsonObject();
        m.addProperty("mid", String.valueOf(data.getAsJsonArray("messages").size() + 1));
        m.addProperty("with", other);
        m.addProperty("uid", me);
        m.addProperty("content", note);
        m.addProperty("sendtime", System.currentTimeMillis() / 1000);
        data.getAsJsonArray("messages").add(m);
        JsonArray sent = messages(other); // the message kept, as the conversation lists it
        return ok(sent.get(sent.size() - 1));
    }

    private static JsonObject toggle(Set<String> set, String[] ids, boolean add) {
        for (String id : ids) {
            if (id.isEmpty()) {
                continue;
            }
            if (add) {
                set.add(id);
            } else {
                set.remove(id);
            }
        }
        return ok(new JsonObject());
    }









}
