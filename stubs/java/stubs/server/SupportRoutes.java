/*
 * Part of the stand-in API server: the ad list of ads/AdsManager (PublicAdsListReq, /ad/list),
 * answered from stubs/data/support.json with the ads of the requested slot codes, in the shape
 * PublicAdsListParser reads ("data": {"list": [...]}).
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Arrays;
import java.util.List;

final class SupportRoutes {
    private static JsonObject data;

    private SupportRoutes() {
    }

    static synchronized void register() {
        data = com.google.gson.JsonParser.parseString(StubServer.seed("support.json").toString()
                .replace("{server}", System.getProperty(StubServer.URL_PROPERTY, ""))).getAsJsonObject();
        StubServer.route("/ad/list", r -> {
            List<String> slots = Arrays.asList(r.param("slotCode", "").split(","));
            JsonArray ads = new JsonArray();
            for (JsonElement e : data.getAsJsonArray("ads")) {
                if (slots.contains(e.getAsJsonObject().get("slotCode").getAsString())) {
                    ads.add(e);
                }
            }
            JsonObject answer = new JsonObject();
            answer.add("list", ads);
            return NetjRoutes.ok(answer);
        });
    }
}
