/*
 * Part of the stand-in API server: the app-wide endpoints of WIKNetConfig that the older network
 * path (WIKRequestManager, model/parse) calls - version check, global and icon-font config, area
 * list, ads, launcher start, push notices, reports, tasks, share code, bank branches - answered
 * from stubs/data/netj.json in the shapes model/parse's parsers read (check-in and simple user info
 * are UserRoutes'). Push notices read or deleted are kept, so later reads show them. Also the loan
 * application records, the e-mail bills of a bound card and the user's form-assistant profile.
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Arrays;
import java.util.List;

final class NetjRoutes {
    private static JsonObject data;
    private static int attachments;

    private NetjRoutes() {
    }

    static synchronized void register() {
        data = JsonParser.parseString(StubServer.seed("netj.json").toString()
                .replace("{server}", System.getProperty(StubServer.URL_PROPERTY, ""))).getAsJsonObject();
        StubServer.route("/check_version", r -> ok(data.get("version")));
        StubServer.route("/config/global", r -> ok(data.get("configGlobal")));
        StubServer.route("/config/iconttf", r -> ok(data.get("iconttf")));
        StubServer.route("/v4/repay/area/get_list", NetjRoutes::areas);
        StubServer.route("/ads_slot", r -> {
            // the request's show_type lists the slot codes asked for, which each ad names as its from_type
            List<String> slots = Arrays.asList(r.param("show_type", "").split(","));
            JsonArray ads = new JsonArray();
            for (JsonElement e : data.getAsJsonArray("ads")) {
                if (slots.contains("") || slots.contains(e.getAsJsonObject().get("from_type").getAsString())) {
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
            if (r.param("mids", "").isEmpty()) { // no mids: the list's 清空消息 deletes them all
                data.add("pushes", new JsonArray());
            }
            for (JsonObject push : pushes(r.param("mids", ""))) {
                data.getAsJsonArray("pushes").remove(push);
            }
            return ok(new JsonObject());
        });
        for (String report : new String[] {"/v4/report/ads", "/v4/report/push", "/v4/report/share", "/share_code"}) {
            StubServer.route(report, r -> ok(new JsonObject()));
        }
        StubServer.route("/user_info_task", r -> ok(list(data.get("tasks"))));
        StubServer.route("/v4/loan/apply/list", r -> ok(list(pageOf(data.getAsJsonArray("loanApplies"), r))));
        StubServer.route("/v4/loan/apply/details", NetjRoutes::loanApply);
        StubServer.route("/v4/loan/apply/company_details", NetjRoutes::loanApply);
        StubServer.route("/v4/loan/apply/pushed_list", r -> {
            JsonObject apply = find("loanApplies", "apply_id", r.param("apply_id", ""));
            if (apply == null) {
                return fail("没有这条申请");
            }
            JsonObject answer = list(pageOf(apply.getAsJsonArray("products"), r));
            answer.add("isPushed", apply.get("isPushed"));
            answer.add("pushed_time", apply.get("pushed_time"));
            answer.addProperty("pushed_count", String.valueOf(apply.getAsJsonArray("products").size()));
            return ok(answer);
        });
        StubServer.route("/v4/credit/billing/email/bill_list", r -> {
            JsonArray bills = new JsonArray();
            for (JsonElement e : data.getAsJsonArray("emailBills")) {
                if (r.param("cardId", "").equals(e.getAsJsonObject().get("cardId").getAsString())) {
                    bills.add(e);
                }
            }
            return ok(list(pageOf(bills, r)));
        });
        StubServer.route("/v4/credit/billing/email/consumer_details", r -> {
            JsonObject bill = find("emailBills", "bill_id", r.param("billId", ""));
            return bill == null ? fail("没有这张账单") : ok(list(pageOf(bill.getAsJsonArray("pays"), r)));
        });
        StubServer.route("/v4/user/form_assistant", r -> ok(data.get("formAssistant")));
        StubServer.route(BbsRoutes.OLD + "attachment", NetjRoutes::attachment);
        StubServer.route("/branch_list", r -> {
            JsonObject answer = list(data.get("branches"));
            answer.addProperty("isHadNext", "0");
            return ok(answer);
        });
    }

    /** Provinces; the cities of pid; the districts of cid. */
    private static Object areas(StubServer.Request r) {
        // The app sends a missing id as the text "null".
        String pid = "null".equals(r.param("pid", "")) ? "" : r.param("pid", "");
        String cid = "null".equals(r.param("cid", "")) ? "" : r.param("cid", "");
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

    /** The apply of apply_id: its fields (less its pushed products) are the details. */
    private static Object loanApply(StubServer.Request r) {
        JsonObject apply = find("loanApplies", "apply_id", r.param("apply_id", ""));
        if (apply == null) {
            return fail("没有这条申请");
        }
        JsonObject details = apply.deepCopy();
        details.remove("products");
        return ok(details);
    }

    /** BBS image upload (multipart): one stored attachment per name of the "filename" part. */
    private static Object attachment(StubServer.Request r) {
        String body = new String(r.body, java.nio.charset.StandardCharsets.UTF_8);
        int at = body.indexOf("name=\"filename\"");
        int start = at < 0 ? -1 : body.indexOf("\r\n\r\n", at);
        if (start < 0) {
            return fail("没有上传文件");
        }
        int end = body.indexOf("\r\n", start + 4);
        JsonArray files = new JsonArray();
        for (String name : body.substring(start + 4, end < 0 ? body.length() : end).split(",")) {
            JsonObject file = new JsonObject();
            file.addProperty("fileId", String.valueOf(++attachments));
            file.addProperty("fileName", name);
            file.addProperty("url", System.getProperty(StubServer.URL_PROPERTY, "") + "/bbs/attachment/" + attachments + ".jpg");
            files.add(file);
        }
        return ok(list(files));
    }

    private static JsonObject find(String array, String key, String value) {
        for (JsonElement e : data.getAsJsonArray(array)) {
            if (value.equals(e.getAsJsonObject().get(key).getAsString())) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** The page_num-th page (from 1) of page_count items, 20 by default. */
    private static JsonArray pageOf(JsonArray items, StubServer.Request r) {
        int pageNum = Math.max(1, r.intParam("page_num", 1));
        int pageCount = Math.max(1, r.intParam("page_count", 20));
        JsonArray page = new JsonArray();
        for (int i = (pageNum - 1) * pageCount; i < items.size() && i < pageNum * pageCount; i++) {
            page.add(items.get(i));
        }
        return page;
    }

    private static JsonObject fail(String message) {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", "505000");
        answer.addProperty("messages", message);
        answer.addProperty("date", String.valueOf(System.currentTimeMillis() / 1000));
        answer.add("data", new JsonObject()); // model/parse's parsers read the data of a refusal too
        return answer;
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
