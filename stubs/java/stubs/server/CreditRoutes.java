/*
 * Part of the stand-in API server: the credit card (bound cards, repayment reminders, pay records)
 * and sale (brands, shops, specials, banks) endpoints of WIKNetConfig, answered from
 * stubs/data/credit.json in the shapes of model/parse's parsers. Bound cards and praises are kept
 * in memory, so later reads show them.
 */
package stubs.server;

import static stubs.server.NetjRoutes.ok;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Arrays;
import java.util.List;

final class CreditRoutes {
    private static JsonObject data;
    private static int nextBindId = 9100;
    private static int nextApplyId = 600;

    private CreditRoutes() {
    }

    static synchronized void register() {
        data = com.google.gson.JsonParser.parseString(StubServer.seed("credit.json").toString()
                .replace("{server}", System.getProperty(StubServer.URL_PROPERTY, ""))).getAsJsonObject();
        SaleShopRoutes.register(data);
        // bound credit cards
        StubServer.route("/v4/credit/user_bind", r -> ok(bindHome()));
        StubServer.route("/v4/credit/user_bind/details", r -> {
            JsonObject card = findBind(r.param("credit_bind_id", ""));
            return card == null ? fail("没有这张卡") : ok(card);
        });
        StubServer.route("/v4/credit/user_bind/add", CreditRoutes::bindAdd);
        StubServer.route("/v4/credit/user_bind/edit", CreditRoutes::bindEdit);
        StubServer.route("/credit_delete", r -> {
            JsonObject card = findBind(r.param("credit_id", ""));
            if (card == null) {
                return fail("没有这张卡");
            }
            binds().remove(card);
            JsonObject answer = new JsonObject();
            answer.addProperty("bank_bind_credit", String.valueOf(binds().size()));
            return ok(answer);
        });
        StubServer.route("/user_bindcredit_pay_tips", r -> {
            JsonObject card = findBind(r.param("credit_id", ""));
            if (card == null) {
                return fail("没有这张卡");
            }
            card.addProperty("has_repayment", "1".equals(r.param("type", "0")) ? "1" : "0");
            return ok(new JsonObject());
        });
        StubServer.route("/v4/credit/user_bind/pay_list", r -> ok(list(page(data.getAsJsonArray("payRecords"), r))));
        // credit cards to apply for
        StubServer.route("/applycard_creditcard_list", r -> {
            JsonArray credits = new JsonArray();
            for (JsonElement e : data.getAsJsonArray("credits")) {
                JsonObject credit = e.getAsJsonObject();
                if (matches(credit, "bank_id", r.param("bank_id", "")) && matches(credit, "theme_id", r.param("credit_theme_id", ""))
                        && matches(credit, "rank_id", r.param("credit_rank_id", ""))) {
                    credits.add(withBank(credit));
                }
            }
            JsonArray page = page(credits, r);
            JsonObject answer = list(page);
            answer.addProperty("credit_count", String.valueOf(credits.size()));
            answer.addProperty("isHadNext", r.intParam("page_num", 1) * Math.max(1, r.intParam("page_count", 10)) < credits.size() ? "1" : "0");
            return ok(answer);
        });
        StubServer.route("/v2/credit/recommendcreditcard_list", r -> {
            JsonArray credits = new JsonArray();
            for (JsonElement e : data.getAsJsonArray("credits")) {
                JsonObject credit = withBank(e.getAsJsonObject());
                credit.addProperty("apply_count", string(credit, "credit_apply_count"));
                credits.add(credit);
            }
            return ok(list(credits));
        });
        StubServer.route("/v2/credit/recommendbank_list", r -> {
            JsonArray banks = new JsonArray();
            for (JsonElement e : data.getAsJsonArray("banks")) {
                banks.add(bankItem(e.getAsJsonObject()));
            }
            return ok(list(banks));
        });
        StubServer.route("/progress_bank_list", r -> {
            JsonArray banks = new JsonArray();
            for (JsonElement e : data.getAsJsonArray("banks")) {
                JsonObject bank = bankItem(e.getAsJsonObject());
                bank.addProperty("progress_url", "");
                banks.add(bank);
            }
            JsonObject answer = list(banks);
            answer.addProperty("total_count", String.valueOf(banks.size()));
            answer.addProperty("isHadNext", "0");
            return ok(answer);
        });
        StubServer.route("/v4/credit/apply/history/last", r -> ok(histories().size() > 0 ? histories().get(0) : new JsonObject()));
        StubServer.route("/article_list", r -> {
            // the articles of the type and level asked (level 0: every level of the type)
            JsonArray articles = new JsonArray();
            for (JsonElement e : data.getAsJsonArray("articles")) {
                if (matches(e.getAsJsonObject(), "article_type", r.param("article_type", ""))
                        && matches(e.getAsJsonObject(), "article_level", r.param("article_level", ""))) {
                    articles.add(e);
                }
            }
            return ok(list(page(articles, r)));
        });
        StubServer.route("/article_details", r -> {
            JsonObject article = find("articles", "article_id", r.param("article_id", ""));
            if (article == null) {
                return fail("没有这篇文章");
            }
            JsonObject answer = article.deepCopy();
            answer.addProperty("article_content", string(article, "article_des"));
            return ok(answer);
        });
        StubServer.route("/applycard_credit_details", r -> {
            JsonObject credit = find("credits", "credit_id", r.param("credit_id", ""));
            if (credit == null) {
                return fail("没有这张卡");
            }
            JsonObject answer = withBank(credit);
            answer.add("credit_feature_list", pairs("特色", string(credit, "credit_specialinfo"), "权益", string(credit, "credit_desc")));
            JsonObject group = new JsonObject();
            group.addProperty("group_name", "基本信息");
            group.add("group_list", pairs("发卡银行", string(answer, "bank_name"), "申请人数", string(credit, "credit_apply_count")));
            JsonArray groups = new JsonArray();
            groups.add(group);
            answer.add("credit_desc_list", groups);
            return ok(answer);
        });
        StubServer.route("/applycard_creditrank_list", r -> {
            // ranked by what rank_type asks: 1 pass rate, 2 average limit, 3 approval speed (fewest days first), else the most applied for
            int type = r.intParam("rank_type", 4);
            String key = type == 1 ? "rank_succeed_level" : type == 2 ? "average_limit" : type == 3 ? "approve_days" : "credit_apply_count";
            List<JsonElement> sorted = new java.util.ArrayList<JsonElement>();
            data.getAsJsonArray("credits").forEach(sorted::add);
            sorted.sort((a, b) -> (type == 3 ? -1 : 1) * (Integer.parseInt(string(b.getAsJsonObject(), key)) - Integer.parseInt(string(a.getAsJsonObject(), key))));
            JsonArray credits = new JsonArray();
            for (JsonElement e : sorted) {
                JsonObject credit = withBank(e.getAsJsonObject());
                credit.addProperty("rank_desc", type == 2 ? "平均额度" + string(credit, "average_limit") + "万"
                        : type == 3 ? "批卡速度" + string(credit, "approve_days") + "天" : string(credit, "credit_apply_count") + "人申请");
                credits.add(credit);
            }
            return ok(list(page(credits, r)));
        });
        StubServer.route("/applycard_smart_config_list", r -> ok(data.get("smartConfig")));
        StubServer.route("/applycard_smart_credit_list", r -> {
            JsonArray credits = new JsonArray();
            for (JsonElement e : data.getAsJsonArray("credits")) {
                // the banks picked, then the age and the favourites the card suits
                if (matches(e.getAsJsonObject(), "bank_id", r.param("bank_id", "")) && matches(e.getAsJsonObject(), "age_types", r.param("ageId", ""))
                        && matches(e.getAsJsonObject(), "favorite_ids", r.param("favorite_list", ""))) {
                    credits.add(withBank(e.getAsJsonObject()));
                }
            }
            JsonObject answer = list(page(credits, r));
            answer.addProperty("credit_count", String.valueOf(credits.size()));
            return ok(answer);
        });
        // the user's card applications: the last one (seed) first, then those the app reports
        StubServer.route("/apply_credithistory_list", r -> {
            JsonArray histories = new JsonArray();
            for (JsonElement e : histories()) {
                JsonObject history = e.getAsJsonObject();
                JsonObject item = new JsonObject();
                item.addProperty("applyId", string(history, "applyId"));
                item.addProperty("credit_id", string(history, "creditId"));
                item.addProperty("credit_name", string(history, "creditName"));
                item.addProperty("credit_logo_url", string(history, "creditLogoUrl"));
                item.addProperty("bank_id", string(history, "bankId"));
                item.addProperty("bank_name", string(history, "bankName"));
                item.addProperty("progress_url", string(history, "progressUrl"));
                item.addProperty("history_time", string(history, "historyTime"));
                item.addProperty("status", string(history, "status"));
                histories.add(item);
            }
            JsonObject answer = list(page(histories, r));
            answer.addProperty("isHadNext", r.intParam("page_num", 1) * Math.max(1, r.intParam("page_count", 10)) < histories.size() ? "1" : "0");
            return ok(answer);
        });
        StubServer.route("/applycard_credit_history", r -> apply(r.param("credit_id", ""), r.param("bank_id", "")));
        StubServer.route("/v4/credit/apply/input/report", r -> apply(r.param("creditId", ""), r.param("bankId", "")));
        StubServer.route("/v4/credit/apply/history/progress/report", r -> {
            for (JsonElement e : histories()) {
                if (string(e.getAsJsonObject(), "applyId").equals(r.param("applyId", ""))) {
                    e.getAsJsonObject().addProperty("status", r.param("status", ""));
                    return ok(new JsonObject());
                }
            }
            return fail("没有这条申请记录");
        });
        StubServer.route("/applycard_credit_history_delete", r -> {
            List<String> creditIds = Arrays.asList(r.param("credit_ids", "").split(","));
            JsonArray kept = new JsonArray();
            for (JsonElement e : histories()) {
                if (!"1".equals(r.param("type", "")) && !creditIds.contains(string(e.getAsJsonObject(), "creditId"))) {
                    kept.add(e);
                }
            }
            data.add("applyHistories", kept);
            return ok(new JsonObject());
        });
        StubServer.route("/sync_credit_history", r -> ok(new JsonObject()));
        // sales
        StubServer.route("/v4/supersale/config", r -> saleConfig());
        StubServer.route("/v4/supersale/home", r -> saleHome());
        StubServer.route("/v4/supersale/pull", r -> ok(list(data.getAsJsonArray("brands"))));
        StubServer.route("/v4/supersale/brand/salelist", r -> ok(list(page(filterBrands(r), r))));
        StubServer.route("/v4/supersale/brand/recommendList", r -> ok(list(page(filterBrands(r), r))));
        StubServer.route("/v4/supersale/brand/details", r -> {
            JsonObject brand = findBrand(r.param("brandId", ""));
            return brand == null ? fail("没有这个品牌") : ok(brandDetails(brand));
        });
        StubServer.route("/v4/supersale/brand/shopList", r -> {
            JsonObject brand = findBrand(r.param("brandId", ""));
            JsonArray shops = brand == null ? new JsonArray() : brand.getAsJsonArray("shops");
            JsonObject answer = list(page(shops, r));
            answer.addProperty("totalCount", String.valueOf(shops.size()));
            return ok(answer);
        });
        StubServer.route("/v4/supersale/brand/praise", r -> {
            JsonObject brand = findBrand(r.param("brandId", ""));
            if (brand == null) {
                return fail("没有这个品牌");
            }
            if (!"1".equals(string(brand, "isPraised"))) {
                brand.addProperty("isPraised", "1");
                brand.addProperty("praiseCount", String.valueOf(Integer.parseInt(string(brand, "praiseCount")) + 1));
            }
            return ok(new JsonObject());
        });
        StubServer.route("/v4/supersale/brand/search/", CreditRoutes::brandSearch);
        StubServer.route("/v4/supersale/brand/bank/typelist", r -> {
            JsonArray types = new JsonArray();
            for (JsonElement t : data.getAsJsonArray("brandTypes")) {
                JsonObject type = t.getAsJsonObject().deepCopy();
                int count = 0;
                for (JsonElement b : data.getAsJsonArray("brands")) {
                    if (string(b.getAsJsonObject(), "brandType").equals(string(type, "tid"))) {
                        count++;
                    }
                }
                type.addProperty("count", String.valueOf(count));
                types.add(type);
            }
            return ok(list(types));
        });
        StubServer.route("/v4/supersale/special/list", r -> {
            JsonArray specials = new JsonArray();
            String keyword = r.param("keyword", "");
            for (JsonElement s : data.getAsJsonArray("specials")) {
                if (string(s.getAsJsonObject(), "title").contains(keyword)) {
                    specials.add(special(s.getAsJsonObject()));
                }
            }
            return ok(list(page(specials, r)));
        });
        StubServer.route("/v4/supersale/special/detail", r -> {
            for (JsonElement s : data.getAsJsonArray("specials")) {
                JsonObject special = s.getAsJsonObject();
                if (string(special, "specialId").equals(r.param("specialId", ""))) {
                    JsonObject answer = special(special);
                    answer.addProperty("content", string(special, "content"));
                    answer.addProperty("detailImg", string(special, "detailImg"));
                    JsonArray brands = new JsonArray();
                    for (JsonElement id : special.getAsJsonArray("brandIds")) {
                        brands.add(findBrand(id.getAsString()));
                    }
                    answer.add("brandSaleList", brands);
                    return ok(answer);
                }
            }
            return fail("没有这个专题");
        });
        StubServer.route("/v4/supersale/bank/details", r -> {
            JsonObject bank = findBank(r.param("bankId", ""));
            if (bank == null) {
                return fail("没有这个银行");
            }
            JsonArray brands = brandsOfBank(string(bank, "bankId"));
            JsonObject answer = list(page(brands, r));
            answer.addProperty("bankId", string(bank, "bankId"));
            answer.addProperty("bankName", string(bank, "bankName"));
            answer.addProperty("bankLogo", string(bank, "bankLogo"));
            answer.addProperty("brandCount", String.valueOf(brands.size()));
            answer.addProperty("shareUrl", "");
            return ok(answer);
        });
    }

    // ---- credit cards ----

    private static JsonArray binds() {
        return data.getAsJsonArray("creditBinds");
    }

    private static JsonObject findBind(String bindId) {
        for (JsonElement e : binds()) {
            if (string(e.getAsJsonObject(), "bind_id").equals(bindId)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject bindHome() {
        JsonObject answer = new JsonObject();
        double total = 0;
        for (JsonElement e : binds()) {
            total += Double.parseDouble(string(e.getAsJsonObject(), "rmb"));
        }
        answer.addProperty("bind_count", String.valueOf(binds().size()));
        answer.addProperty("total_amount", String.valueOf(total));
        answer.add("list", binds());
        return answer;
    }

    private static final List<String> BIND_FIELDS = Arrays.asList("card_num", "bill_day", "repayment_day", "name", "rmb",
            "valid", "is_remind", "remind_day", "remind_type", "remind_time");

    private static synchronized Object bindAdd(StubServer.Request r) {
        JsonObject bank = findBank(r.param("bank_id", ""));
        String cardNumber = r.param("card_num", "");
        if (bank == null || cardNumber.length() < 4) {
            return fail("请填写所属银行和卡号");
        }
        JsonObject card = new JsonObject();
        card.addProperty("bind_id", String.valueOf(nextBindId++));
        card.addProperty("bank_id", string(bank, "bankId"));
        card.addProperty("bank_name", string(bank, "bankName"));
        card.addProperty("bank_logo", string(bank, "bankLogo"));
        card.addProperty("bank_color", string(bank, "bankColor"));
        card.addProperty("free_day", "50");
        card.addProperty("has_checked", "0");
        card.addProperty("has_repayment", "0");
        card.addProperty("disply_type", "1");
        card.addProperty("bankForumId", "");
        copyFields(r, card);
        dayCounts(card);
        binds().add(card);
        return ok(card);
    }

    private static synchronized Object bindEdit(StubServer.Request r) {
        JsonObject card = findBind(r.param("credit_bind_id", ""));
        if (card == null) {
            return fail("没有这张卡");
        }
        copyFields(r, card);
        dayCounts(card);
        return ok(card);
    }

    private static void copyFields(StubServer.Request r, JsonObject card) {
        for (String field : BIND_FIELDS) {
            // the reminder screen sends card_num and name empty: a card keeps its own
            if (r.params.containsKey(field) && !r.params.get(field).isEmpty()) {
                String value = r.params.get(field);
                // rmb comes as "20000.0" from the add form; cards keep whole yuan
                card.addProperty(field, "rmb".equals(field) ? String.valueOf((long) Double.parseDouble(value)) : value);
            }
        }
        if (!card.has("rmb")) {
            card.addProperty("rmb", "0");
        }
    }

    /** Days until the next repayment and billing day, counted on a 30-day month from the 1st. */
    private static void dayCounts(JsonObject card) {
        int today = java.time.LocalDate.now().getDayOfMonth();
        card.addProperty("last_pay_day", String.valueOf(daysUntil(today, Integer.parseInt(string(card, "repayment_day")))));
        card.addProperty("last_billing_day", String.valueOf(daysUntil(today, Integer.parseInt(string(card, "bill_day")))));
    }

    private static int daysUntil(int today, int day) {
        return day >= today ? day - today : day + 30 - today;
    }

    // ---- credit cards to apply for ----

    /** Whether the item's field (one id or a comma list) holds one of the wanted ids (a comma list); none wanted, or "0", takes all. */
    private static boolean matches(JsonObject item, String key, String wanted) {
        List<String> held = Arrays.asList(string(item, key).split(","));
        for (String id : wanted.split(",")) {
            if (id.isEmpty() || "0".equals(id) || held.contains(id)) {
                return true;
            }
        }
        return false;
    }

    private static JsonObject withBank(JsonObject credit) {
        JsonObject item = credit.deepCopy();
        JsonObject bank = findBank(string(credit, "bank_id"));
        item.addProperty("bank_name", string(bank, "bankName"));
        item.addProperty("bank_logo", string(bank, "bankLogo"));
        return item;
    }

    private static JsonObject bankItem(JsonObject bank) {
        JsonObject item = new JsonObject();
        item.addProperty("bank_id", string(bank, "bankId"));
        item.addProperty("bank_name", string(bank, "bankName"));
        item.addProperty("bank_logo", string(bank, "bankLogo"));
        item.addProperty("bank_desc", string(bank, "bankName") + "信用卡");
        return item;
    }

    // ---- sales ----

    private static JsonObject find(String listName, String key, String value) {
        for (JsonElement e : data.getAsJsonArray(listName)) {
            if (string(e.getAsJsonObject(), key).equals(value)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** key/value rows of a credit card's description */
    private static JsonArray pairs(String... keysAndValues) {
        JsonArray rows = new JsonArray();
        for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
            JsonObject row = new JsonObject();
            row.addProperty("key", keysAndValues[i]);
            row.addProperty("value", keysAndValues[i + 1]);
            rows.add(row);
        }
        return rows;
    }

    private static JsonArray histories() {
        if (!data.has("applyHistories")) {
            JsonArray histories = new JsonArray();
            histories.add(data.getAsJsonObject("applyHistory").deepCopy());
            data.add("applyHistories", histories);
        }
        return data.getAsJsonArray("applyHistories");
    }

    /** Keeps an application for a card (newest first). */
    private static Object apply(String creditId, String bankId) {
        JsonObject credit = find("credits", "credit_id", creditId);
        JsonObject bank = findBank(credit == null ? bankId : string(credit, "bank_id"));
        JsonObject history = new JsonObject();
        history.addProperty("applyId", String.valueOf(nextApplyId++));
        history.addProperty("creditId", creditId);
        history.addProperty("creditName", string(credit, "credit_name"));
        history.addProperty("creditLogoUrl", string(credit, "credit_logo_url"));
        history.addProperty("bankId", string(bank, "bankId"));
        history.addProperty("bankName", string(bank, "bankName"));
        history.addProperty("progressUrl", "");
        history.addProperty("historyTime", String.valueOf(System.currentTimeMillis() / 1000));
        history.addProperty("status", "0");
        JsonArray histories = new JsonArray();
        histories.add(history);
        histories.addAll(histories());
        data.add("applyHistories", histories);
        return ok(new JsonObject());
    }

    private static JsonObject findBank(String bankId) {
        for (JsonElement e : data.getAsJsonArray("banks")) {
            if (string(e.getAsJsonObject(), "bankId").equals(bankId)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject findBrand(String brandId) {
        for (JsonElement e : data.getAsJsonArray("brands")) {
            if (string(e.getAsJsonObject(), "brandId").equals(brandId)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonArray brandsOfBank(String bankId) {
        JsonArray brands = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("brands")) {
            for (JsonElement sale : e.getAsJsonObject().getAsJsonArray("bankSaleList")) {
                if (string(sale.getAsJsonObject(), "bankId").equals(bankId)) {
                    brands.add(e);
                    break;
                }
            }
        }
        return brands;
    }

    /** Brands of the asked bank(s), brand type and keyword; empty filters take all. */
    private static JsonArray filterBrands(StubServer.Request r) {
        List<String> bankIds = Arrays.asList(r.param("bankIds", "").split(","));
        String type = r.param("brandType", "");
        String keyword = r.param("keyword", "");
        JsonArray brands = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("brands")) {
            JsonObject brand = e.getAsJsonObject();
            boolean bankMatch = bankIds.size() == 1 && bankIds.get(0).isEmpty();
            for (JsonElement sale : brand.getAsJsonArray("bankSaleList")) {
                bankMatch |= bankIds.contains(string(sale.getAsJsonObject(), "bankId"));
            }
            if (bankMatch && (type.isEmpty() || "0".equals(type) || type.equals(string(brand, "brandType")))
                    && string(brand, "name").contains(keyword)) {
                brands.add(brand);
            }
        }
        return brands;
    }

    private static Object brandSearch(StubServer.Request r) {
        String keyword = r.param("keywords", r.param("keyword", ""));
        JsonArray found = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("brands")) {
            JsonObject brand = e.getAsJsonObject();
            if (!keyword.isEmpty() && string(brand, "name").contains(keyword)) {
                JsonObject item = new JsonObject();
                item.addProperty("brandId", string(brand, "brandId"));
                item.addProperty("name", string(brand, "name"));
                found.add(item);
            }
        }
        return ok(list(found));
    }

    private static JsonObject brandDetails(JsonObject brand) {
        JsonObject answer = brand.deepCopy();
        answer.addProperty("shopCount", String.valueOf(brand.getAsJsonArray("shops").size()));
        if (!answer.has("isPraised")) {
            answer.addProperty("isPraised", "0");
        }
        JsonArray recommend = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("brands")) {
            if (e != brand && string(e.getAsJsonObject(), "brandType").equals(string(brand, "brandType"))) {
                recommend.add(e);
            }
        }
        answer.add("recommendBrandSaleList", recommend);
        return answer;
    }

    private static JsonObject special(JsonObject special) {
        JsonObject item = new JsonObject();
        for (String key : new String[]{"specialId", "title", "sampleImg", "shareUrl"}) {
            item.addProperty(key, string(special, key));
        }
        JsonObject bank = findBank(string(special, "bankId"));
        JsonObject bankInfo = new JsonObject();
        bankInfo.addProperty("bankId", string(bank, "bankId"));
        bankInfo.addProperty("bankName", string(bank, "bankName"));
        bankInfo.addProperty("bankLogo", string(bank, "bankLogo"));
        item.add("bankInfo", bankInfo);
        return item;
    }

    private static Object saleConfig() {
        JsonObject answer = new JsonObject();
        answer.add("brandTypeList", data.getAsJsonArray("brandTypes"));
        answer.add("brandSaleBankList", data.getAsJsonArray("banks"));
        answer.add("creditOrgList", data.getAsJsonArray("creditOrgs"));
        return ok(answer);
    }

    private static Object saleHome() {
        JsonArray brands = data.getAsJsonArray("brands");
        JsonObject answer = new JsonObject();
        JsonArray bound = new JsonArray();
        for (JsonElement e : brands) {
            for (JsonElement card : binds()) {
                if (brandsOfBank(string(card.getAsJsonObject(), "bank_id")).contains(e)) {
                    bound.add(e);
                    break;
                }
            }
        }
        answer.add("userBrandSaleList", bound);
        answer.add("newBankBrandSaleList", brands);
        answer.add("recommendBrandSaleList", brands);
        answer.add("onlineBrandSaleList", brands);
        // quick-pay offers are plain lines of text: each brand's card-organisation (quick pay) sales
        JsonArray quickPay = new JsonArray();
        for (JsonElement e : brands) {
            JsonObject brand = e.getAsJsonObject();
            if (brand.has("creditOrgSaleList")) {
                for (JsonElement sale : brand.getAsJsonArray("creditOrgSaleList")) {
                    quickPay.add(string(brand, "name") + "：" + string(sale.getAsJsonObject(), "saleDesc"));
                }
            }
        }
        answer.add("quickPayBrandSaleList", quickPay);
        JsonArray specials = new JsonArray();
        for (JsonElement s : data.getAsJsonArray("specials")) {
            specials.add(special(s.getAsJsonObject()));
        }
        answer.add("specialList", specials);
        JsonArray banks = new JsonArray();
        for (JsonElement b : data.getAsJsonArray("banks")) {
            JsonObject bank = b.getAsJsonObject().deepCopy();
            JsonArray ofBank = brandsOfBank(string(bank, "bankId"));
            JsonArray brandSaleList = new JsonArray();
            for (JsonElement e : ofBank) {
                JsonObject brand = e.getAsJsonObject();
                for (JsonElement sale : brand.getAsJsonArray("bankSaleList")) {
                    if (string(sale.getAsJsonObject(), "bankId").equals(string(bank, "bankId"))) {
                        JsonObject item = new JsonObject();
                        item.addProperty("brandId", string(brand, "brandId"));
                        item.addProperty("name", string(brand, "name"));
                        item.addProperty("logo", string(brand, "logo"));
                        item.addProperty("tag", string(sale.getAsJsonObject(), "tag"));
                        brandSaleList.add(item);
                    }
                }
            }
            bank.addProperty("brandCount", String.valueOf(ofBank.size()));
            bank.add("brandSaleList", brandSaleList);
            banks.add(bank);
        }
        answer.add("bankList", banks);
        return ok(answer);
    }

    // ---- answers ----

    /** One page of items: pageNum/page_num from 1, pageCount/page_size/page_count items each (10 when not given). */
    private static JsonArray page(JsonArray items, StubServer.Request r) {
        int pageNumber = Math.max(1, r.intParam("pageNum", r.intParam("page_num", 1)));
        int pageSize = Math.max(1, r.intParam("pageCount", r.intParam("page_size", r.intParam("page_count", 10))));
        JsonArray page = new JsonArray();
        for (int i = (pageNumber - 1) * pageSize; i < Math.min(items.size(), pageNumber * pageSize); i++) {
            page.add(items.get(i));
        }
        return page;
    }

    private static JsonObject list(JsonArray items) {
        JsonObject answer = new JsonObject();
        answer.add("list", items);
        return answer;
    }

    private static String string(JsonObject object, String key) {
        return object != null && object.has(key) && !object.get(key).isJsonNull() ? object.get(key).getAsString() : "";
    }

    static JsonObject fail(String message) {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", "505000");
        answer.addProperty("messages", message);
        answer.addProperty("date", String.valueOf(System.currentTimeMillis() / 1000));
        // the older client's parsers read the data of a refusal too
        answer.add("data", new JsonObject());
        return answer;
    }
}
