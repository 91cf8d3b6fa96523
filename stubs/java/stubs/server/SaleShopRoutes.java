/*
 * Part of the stand-in API server: the shop sales, bank sale activities, shop favourites and
 * comments of WIKNetConfig's shop and sale-activity actions, answered from the "shops", "brands",
 * "specials" and "comments" of stubs/data/credit.json in the shapes of model/parse's parsers.
 * Favourites (type 3 of the lists) and comments are kept in memory, so later reads show them.
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Collections;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

final class SaleShopRoutes {
    private static final int PAGE_SIZE = 10;
    private static JsonObject data;
    private static final Set<String> FAVORITE_SALES = Collections.newSetFromMap(new ConcurrentHashMap<String, Boolean>());
    private static final Set<String> FAVORITE_SHOPS = Collections.newSetFromMap(new ConcurrentHashMap<String, Boolean>());
    private static final AtomicInteger COMMENT_IDS = new AtomicInteger(100);

    private SaleShopRoutes() {
    }

    static void register(JsonObject seed) {
        data = seed;
        // a shop's sale
        StubServer.route("/v4/shopsale/list", SaleShopRoutes::saleList);
        StubServer.route("/v4/shopsale/details", r -> {
            JsonObject shop = shop(r.param("shop_id", ""));
            JsonObject sale = sale(shop, r.param("sale_id", ""));
            return sale == null ? CreditRoutes.fail("没有这个优惠") : NetjRoutes.ok(saleDetails(shop, sale));
        });
        StubServer.route("/v4/shopsale/favorite", r -> {
            String key = r.param("sale_id", "") + ":" + r.param("shop_id", "");
            boolean collect = "1".equals(r.param("is_collected", "0"));
            if (collect) {
                FAVORITE_SALES.add(key);
            } else {
                FAVORITE_SALES.remove(key);
            }
            return NetjRoutes.ok(flag("is_collected", collect));
        });
        StubServer.route("/v4/shopsale/favorite/status", r -> NetjRoutes.ok(flag("is_collected",
                FAVORITE_SALES.contains(r.param("sale_id", "") + ":" + r.param("shop_id", "")))));
        StubServer.route("/v4/shopsale/comment/list", r -> comments("sale:" + r.param("sale_id", "") + ":" + r.param("shop_id", ""), r));
        StubServer.route("/v4/shopsale/comment/publish", r -> publish("sale:" + r.param("sale_id", "") + ":" + r.param("shop_id", ""), r));
        // shops
        StubServer.route("/v4/shop/list", r -> {
            JsonArray shops = new JsonArray();
            boolean favorites = "3".equals(r.param("type", ""));
            for (JsonElement e : data.getAsJsonArray("shops")) {
                JsonObject shop = e.getAsJsonObject();
                if (favorites ? FAVORITE_SHOPS.contains(string(shop, "shop_id")) : matches(shop, null, r)) {
                    shops.add(shopItem(shop));
                }
            }
            JsonObject answer = page(shops, r.intParam("page_num", 1), PAGE_SIZE, "isHadNext");
            answer.addProperty("shop_count", String.valueOf(shops.size()));
            return NetjRoutes.ok(answer);
        });
        StubServer.route("/v4/shop/rank", r -> {
            JsonArray shops = new JsonArray();
            for (JsonElement e : data.getAsJsonArray("shops")) {
                shops.add(shopItem(e.getAsJsonObject()));
            }
            java.util.List<JsonElement> sorted = new java.util.ArrayList<JsonElement>();
            shops.forEach(sorted::add);
            sorted.sort((a, b) -> Integer.parseInt(string(b.getAsJsonObject(), "hit_count")) - Integer.parseInt(string(a.getAsJsonObject(), "hit_count")));
            JsonArray ranked = new JsonArray();
            sorted.forEach(ranked::add);
            return NetjRoutes.ok(page(ranked, r.intParam("page_num", 1), PAGE_SIZE, "isHadNext"));
        });
        StubServer.route("/v4/shop/details", r -> {
            JsonObject shop = shop(r.param("shop_id", ""));
            return shop == null ? CreditRoutes.fail("没有这个商户") : NetjRoutes.ok(shopDetails(shop));
        });
        StubServer.route("/v4/shop/favorite", r -> {
            boolean favorite = "1".equals(r.param("is_favorite", "0"));
            if (favorite) {
                FAVORITE_SHOPS.add(r.param("shop_id", ""));
            } else {
                FAVORITE_SHOPS.remove(r.param("shop_id", ""));
            }
            return NetjRoutes.ok(flag("is_favorite", favorite));
        });
        StubServer.route("/v4/shop/favorite/status", r -> NetjRoutes.ok(flag("is_favorite", FAVORITE_SHOPS.contains(r.param("shop_id", "")))));
        StubServer.route("/v4/shop/comment/list", r -> comments("shop:" + r.param("shop_id", ""), r));
        StubServer.route("/v4/shop/comment/publish", r -> publish("shop:" + r.param("shop_id", ""), r));
        // bank sale activities: each sale of a shop
        StubServer.route("/v4/saleactivity/list", r -> {
            JsonArray activities = new JsonArray();
            for (JsonElement e : data.getAsJsonArray("shops")) {
                JsonObject shop = e.getAsJsonObject();
                for (JsonElement s : shop.getAsJsonArray("sales")) {
                    if (matches(shop, s.getAsJsonObject(), r)) {
                        activities.add(activity(shop, s.getAsJsonObject()));
                    }
                }
            }
            JsonObject answer = page(activities, r.intParam("page_num", 1), r.intParam("page_count", PAGE_SIZE), "isHadNext");
            answer.addProperty("total_count", String.valueOf(activities.size()));
            return NetjRoutes.ok(answer);
        });
        StubServer.route("/v4/saleactivity/details", r -> {
            for (JsonElement e : data.getAsJsonArray("shops")) {
                JsonObject sale = sale(e.getAsJsonObject(), r.param("sale_id", ""));
                if (sale != null) {
                    JsonObject answer = activity(e.getAsJsonObject(), sale);
                    answer.addProperty("sale_des", string(sale, "sale_des"));
                    answer.addProperty("sale_city", "全国");
                    answer.addProperty("sale_week_day", string(sale, "week_days"));
                    answer.addProperty("is_apply", "1");
                    return NetjRoutes.ok(answer);
                }
            }
            return CreditRoutes.fail("没有这个活动");
        });
        StubServer.route("/v4/saleactivity/shoplist", r -> {
            JsonArray shops = new JsonArray();
            for (JsonElement e : data.getAsJsonArray("shops")) {
                JsonObject shop = e.getAsJsonObject();
                if (sale(shop, r.param("sale_id", "")) != null) {
                    JsonObject item = shopItem(shop);
                    item.addProperty("shop_img", string(shop, "image_url"));
                    shops.add(item);
                }
            }
            JsonObject answer = page(shops, r.intParam("page_num", 1), r.intParam("page_count", PAGE_SIZE), "isHadNext");
            answer.addProperty("total_count", String.valueOf(shops.size()));
            return NetjRoutes.ok(answer);
        });
        StubServer.route("/v4/saleactivity/report", r -> NetjRoutes.ok(new JsonObject()));
        // brands and specials in the older shapes
        StubServer.route("/v4/salebrand/recommend", r -> {
            JsonArray list = new JsonArray();
            for (JsonElement e : data.getAsJsonArray("brands")) {
                JsonObject brand = e.getAsJsonObject();
                JsonObject sale = brand.getAsJsonArray("bankSaleList").get(0).getAsJsonObject();
                JsonObject item = new JsonObject();
                item.addProperty("brand_id", string(brand, "brandId"));
                item.addProperty("brand_name", string(brand, "name"));
                item.addProperty("brand_img", string(brand, "logo"));
                item.addProperty("sale_id", string(sale, "saleId"));
                item.addProperty("sale_name", string(sale, "tag"));
                list.add(item);
            }
            return NetjRoutes.ok(list(list));
        });
        StubServer.route("/v4/salebrand/shoplist", r -> {
            JsonObject brand = brand(r.param("brand_id", ""));
            JsonArray shops = new JsonArray();
            if (brand != null) {
                for (JsonElement e : brand.getAsJsonArray("shops")) {
                    JsonObject shop = e.getAsJsonObject();
                    JsonObject item = new JsonObject();
                    item.addProperty("shop_id", string(shop, "shopId"));
                    item.addProperty("shop_name", string(shop, "name"));
                    item.addProperty("shop_address", string(shop, "address"));
                    item.addProperty("lat", string(shop, "lat"));
                    item.addProperty("lng", string(shop, "lng"));
                    shops.add(item);
                }
            }
            JsonObject answer = page(shops, r.intParam("page_num", 1), PAGE_SIZE, "isHadNext");
            answer.addProperty("shop_count", String.valueOf(shops.size()));
            return NetjRoutes.ok(answer);
        });
        StubServer.route("/v4/salebrand/salelist", r -> {
            JsonObject brand = brand(r.param("brand_id", ""));
            JsonArray banks = new JsonArray();
            if (brand != null) {
                for (JsonElement e : brand.getAsJsonArray("bankSaleList")) {
                    JsonObject sale = e.getAsJsonObject();
                    JsonObject saleItem = new JsonObject();
                    saleItem.addProperty("sale_id", string(sale, "saleId"));
                    saleItem.addProperty("sale_title", string(sale, "tag"));
                    saleItem.addProperty("sale_end_time", "2027-12-31");
                    saleItem.addProperty("sale_week_day", string(sale, "type"));
                    saleItem.addProperty("sale_des", string(sale, "saleDesc"));
                    JsonArray sales = new JsonArray();
                    sales.add(saleItem);
                    JsonObject bank = new JsonObject();
                    bank.addProperty("bank_id", string(sale, "bankId"));
                    bank.addProperty("bank_name", string(sale, "bankName"));
                    bank.add("sale_list", sales);
                    banks.add(bank);
                }
            }
            return NetjRoutes.ok(list(banks));
        });
        StubServer.route("/v4/salespecial/recommend", r -> {
            JsonArray list = new JsonArray();
            for (JsonElement e : data.getAsJsonArray("specials")) {
                list.add(specialItem(e.getAsJsonObject()));
            }
            return NetjRoutes.ok(list(list));
        });
        StubServer.route("/v4/salespecial/list", r -> {
            JsonArray specials = new JsonArray();
            for (JsonElement e : data.getAsJsonArray("specials")) {
                if (string(e.getAsJsonObject(), "title").contains(r.param("keywords", ""))) {
                    specials.add(specialItem(e.getAsJsonObject()));
                }
            }
            JsonObject answer = page(specials, r.intParam("page_num", 1), PAGE_SIZE, "isHadNext");
            answer.addProperty("special_count", String.valueOf(specials.size()));
            return NetjRoutes.ok(answer);
        });
        StubServer.route("/v4/salespecial/details", r -> {
            for (JsonElement e : data.getAsJsonArray("specials")) {
                JsonObject special = e.getAsJsonObject();
                if (string(special, "specialId").equals(r.param("special_id", ""))) {
                    JsonObject answer = specialItem(special);
                    answer.addProperty("special_desc", string(special, "content"));
                    JsonArray brands = new JsonArray();
                    for (JsonElement id : special.getAsJsonArray("brandIds")) {
                        JsonObject brand = brand(id.getAsString());
                        JsonObject item = new JsonObject();
                        item.addProperty("brand_id", string(brand, "brandId"));
                        item.addProperty("brand_name", string(brand, "name"));
                        item.addProperty("brand_img", string(brand, "logo"));
                        brands.add(item);
                    }
                    answer.add("brand_list", brands);
                    return NetjRoutes.ok(answer);
                }
            }
            return CreditRoutes.fail("没有这个专题");
        });
        StubServer.route("/v4/salesearch/list", r -> {
            String keywords = r.param("keywords", "");
            JsonArray sales = new JsonArray();
            for (JsonElement e : data.getAsJsonArray("shops")) {
                JsonObject shop = e.getAsJsonObject();
                for (JsonElement s : shop.getAsJsonArray("sales")) {
                    if (matches(shop, s.getAsJsonObject(), r)) {
                        sales.add(activity(shop, s.getAsJsonObject()));
                    }
                }
            }
            JsonArray specials = new JsonArray();
            for (JsonElement e : data.getAsJsonArray("specials")) {
                if (string(e.getAsJsonObject(), "title").contains(keywords)) {
                    specials.add(specialItem(e.getAsJsonObject()));
                }
            }
            JsonObject answer = new JsonObject();
            answer.addProperty("sale_count", String.valueOf(sales.size()));
            answer.addProperty("special_count", String.valueOf(specials.size()));
            answer.add("sale_list", sales);
            answer.add("special_list", specials);
            return NetjRoutes.ok(answer);
        });
    }

    private static Object saleList(StubServer.Request r) {
        boolean favorites = "3".equals(r.param("type", ""));
        JsonArray sales = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("shops")) {
            JsonObject shop = e.getAsJsonObject();
            for (JsonElement s : shop.getAsJsonArray("sales")) {
                JsonObject sale = s.getAsJsonObject();
                if (favorites ? FAVORITE_SALES.contains(string(sale, "sale_id") + ":" + string(shop, "shop_id")) : matches(shop, sale, r)) {
                    JsonObject item = new JsonObject();
                    item.addProperty("sale_id", string(sale, "sale_id"));
                    item.addProperty("title", string(sale, "sale_title"));
                    item.addProperty("image_url", string(sale, "image_url"));
                    item.addProperty("discount", string(sale, "discount"));
                    item.addProperty("sale_end_time", string(sale, "sale_end_time"));
                    item.addProperty("promotion_time", string(sale, "promotion_time"));
                    item.addProperty("hit_count", string(shop, "hit_count"));
                    item.addProperty("shop_id", string(shop, "shop_id"));
                    item.addProperty("shop_name", string(shop, "shop_name"));
                    item.addProperty("lat", string(shop, "lat"));
                    item.addProperty("lng", string(shop, "lng"));
                    item.addProperty("address", string(shop, "shop_address"));
                    item.addProperty("bank_id", string(sale, "bank_id"));
                    item.addProperty("bank_name", string(sale, "bank_name"));
                    item.addProperty("bank_logo", string(sale, "bank_logo"));
                    sales.add(item);
                }
            }
        }
        JsonObject answer = page(sales, r.intParam("page_num", 1), PAGE_SIZE, "isHadNext");
        answer.addProperty("sale_count", String.valueOf(sales.size()));
        return NetjRoutes.ok(answer);
    }

    /** A shop (and sale) that fits the bank, shop type and keyword asked for; empty filters take all. */
    private static boolean matches(JsonObject shop, JsonObject sale, StubServer.Request r) {
        String bankId = r.param("bank_id", "");
        String shopType = r.param("shop_type", "");
        String keywords = r.param("keywords", "");
        boolean bank = bankId.isEmpty();
        boolean keyword = string(shop, "shop_name").contains(keywords);
        for (JsonElement s : shop.getAsJsonArray("sales")) {
            JsonObject each = s.getAsJsonObject();
            if (sale == null || sale == each) {
                bank |= bankId.equals(string(each, "bank_id"));
                keyword |= string(each, "sale_title").contains(keywords);
            }
        }
        return bank && keyword && (shopType.isEmpty() || "0".equals(shopType) || shopType.equals(string(shop, "shop_type")));
    }

    private static JsonObject saleDetails(JsonObject shop, JsonObject sale) {
        JsonObject answer = new JsonObject();
        answer.addProperty("sale_name", string(sale, "sale_title"));
        answer.addProperty("image_url", string(sale, "image_url"));
        answer.addProperty("promotion_des", string(sale, "sale_des"));
        answer.addProperty("sale_end_time", string(sale, "sale_end_time"));
        answer.addProperty("remark", string(sale, "remark"));
        answer.addProperty("discount", string(sale, "discount"));
        answer.addProperty("is_collected", FAVORITE_SALES.contains(string(sale, "sale_id") + ":" + string(shop, "shop_id")) ? "1" : "0");
        int collectors = 0;
        for (String key : FAVORITE_SALES) {
            collectors += key.startsWith(string(sale, "sale_id") + ":") ? 1 : 0;
        }
        answer.addProperty("collect_num", String.valueOf(collectors));
        answer.addProperty("hit_num", string(shop, "hit_count"));
        answer.addProperty("shop_id", string(shop, "shop_id"));
        answer.addProperty("shop_name", string(shop, "shop_name"));
        answer.addProperty("city_id", string(shop, "city_id"));
        answer.addProperty("lat", string(shop, "lat"));
        answer.addProperty("lng", string(shop, "lng"));
        answer.addProperty("address", string(shop, "shop_address"));
        answer.addProperty("phone", string(shop, "shop_tel"));
        answer.addProperty("shop_star_label", string(shop, "shop_star_label"));
        answer.addProperty("bank_id", string(sale, "bank_id"));
        answer.addProperty("bank_name", string(sale, "bank_name"));
        return answer;
    }

    private static JsonObject shopItem(JsonObject shop) {
        JsonObject item = new JsonObject();
        for (String key : new String[]{"shop_id", "shop_name", "image_url", "shop_tel", "hit_count", "shop_address", "city_id", "lat", "lng"}) {
            item.addProperty(key, string(shop, key));
        }
        JsonArray sales = new JsonArray();
        for (JsonElement s : shop.getAsJsonArray("sales")) {
            JsonObject sale = s.getAsJsonObject();
            JsonObject saleItem = new JsonObject();
            for (String key : new String[]{"sale_id", "sale_title", "bank_id", "bank_name", "bank_logo"}) {
                saleItem.addProperty(key, string(sale, key));
            }
            sales.add(saleItem);
        }
        item.add("sale_list", sales);
        return item;
    }

    private static JsonObject shopDetails(JsonObject shop) {
        JsonObject answer = shopItem(shop);
        answer.remove("sale_list");
        answer.addProperty("shop_star_label", string(shop, "shop_star_label"));
        boolean favorite = FAVORITE_SHOPS.contains(string(shop, "shop_id"));
        answer.addProperty("is_favorite", favorite ? "1" : "0");
        answer.addProperty("shop_favorite_count", favorite ? "1" : "0");
        JsonArray banks = new JsonArray();
        for (JsonElement s : shop.getAsJsonArray("sales")) {
            JsonObject sale = s.getAsJsonObject();
            JsonObject saleItem = new JsonObject();
            for (String key : new String[]{"sale_id", "sale_title", "sale_end_time", "sale_des", "remark"}) {
                saleItem.addProperty(key, string(sale, key));
            }
            JsonArray sales = new JsonArray();
            sales.add(saleItem);
            JsonObject bank = new JsonObject();
            bank.addProperty("bank_id", string(sale, "bank_id"));
            bank.addProperty("bank_name", string(sale, "bank_name"));
            bank.addProperty("bank_logo", string(sale, "bank_logo"));
            bank.add("sale_list", sales);
            banks.add(bank);
        }
        answer.add("bank_sale_list", banks);
        return answer;
    }

    private static JsonObject activity(JsonObject shop, JsonObject sale) {
        JsonObject item = new JsonObject();
        item.addProperty("sale_id", string(sale, "sale_id"));
        item.addProperty("sale_title", string(sale, "sale_title"));
        item.addProperty("sale_end_time", string(sale, "sale_end_time"));
        item.addProperty("sale_imgUrl", string(sale, "image_url"));
        item.addProperty("bank_id", string(sale, "bank_id"));
        item.addProperty("bank_name", string(sale, "bank_name"));
        item.addProperty("shop_count", "1");
        JsonObject shopItem = new JsonObject();
        shopItem.addProperty("shop_id", string(shop, "shop_id"));
        shopItem.addProperty("shop_name", string(shop, "shop_name"));
        shopItem.addProperty("shop_address", string(shop, "shop_address"));
        shopItem.addProperty("lat", string(shop, "lat"));
        shopItem.addProperty("lng", string(shop, "lng"));
        JsonArray shops = new JsonArray();
        shops.add(shopItem);
        item.add("shop_list", shops);
        return item;
    }

    private static JsonObject specialItem(JsonObject special) {
        JsonObject item = new JsonObject();
        item.addProperty("special_id", string(special, "specialId"));
        item.addProperty("special_name", string(special, "title"));
        item.addProperty("special_img", string(special, "sampleImg"));
        item.addProperty("end_time", "2027-12-31");
        return item;
    }

    private static Object comments(String key, StubServer.Request r) {
        JsonArray list = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("comments")) {
            if (string(e.getAsJsonObject(), "key").equals(key)) {
                list.add(e);
            }
        }
        JsonArray newestFirst = new JsonArray();
        for (int i = list.size() - 1; i >= 0; i--) {
            newestFirst.add(list.get(i));
        }
        return NetjRoutes.ok(page(newestFirst, r.intParam("page_num", 1), PAGE_SIZE, "isHasNext"));
    }

    private static Object publish(String key, StubServer.Request r) {
        String content = r.param("comment_content", "").trim();
        if (content.isEmpty()) {
            return CreditRoutes.fail("点评内容不能为空");
        }
        JsonObject comment = new JsonObject();
        comment.addProperty("key", key);
        comment.addProperty("comment_id", String.valueOf(COMMENT_IDS.incrementAndGet()));
        comment.addProperty("comment_content", content);
        comment.addProperty("comment_time", String.valueOf(System.currentTimeMillis() / 1000));
        comment.addProperty("shop_star_label", r.param("shop_star_label", "5"));
        comment.addProperty("user_id", "10001");
        comment.addProperty("user_image_url", "");
        comment.addProperty("user_nickname", "我");
        data.getAsJsonArray("comments").add(comment);
        return NetjRoutes.ok(comment);
    }

    private static JsonObject page(JsonArray items, int pageNumber, int pageSize, String nextKey) {
        JsonArray page = new JsonArray();
        int from = (Math.max(1, pageNumber) - 1) * pageSize;
        for (int i = from; i < Math.min(items.size(), from + pageSize); i++) {
            page.add(items.get(i));
        }
        JsonObject answer = list(page);
        answer.addProperty(nextKey, from + pageSize < items.size() ? "1" : "0");
        return answer;
    }

    private static JsonObject list(JsonArray items) {
        JsonObject answer = new JsonObject();
        answer.add("list", items);
        return answer;
    }

    private static JsonObject flag(String key, boolean value) {
        JsonObject answer = new JsonObject();
        answer.addProperty(key, value ? "1" : "0");
        return answer;
    }

    private static JsonObject shop(String shopId) {
        for (JsonElement e : data.getAsJsonArray("shops")) {
            if (string(e.getAsJsonObject(), "shop_id").equals(shopId)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject sale(JsonObject shop, String saleId) {
        if (shop != null) {
            for (JsonElement e : shop.getAsJsonArray("sales")) {
                if (string(e.getAsJsonObject(), "sale_id").equals(saleId)) {
                    return e.getAsJsonObject();
                }
            }
        }
        return null;
    }

    private static JsonObject brand(String brandId) {
        for (JsonElement e : data.getAsJsonArray("brands")) {
            if (string(e.getAsJsonObject(), "brandId").equals(brandId)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static String string(JsonObject object, String key) {
        return object != null && object.has(key) && !object.get(key).isJsonNull() ? object.get(key).getAsString() : "";
    }
}
