/*
 * Parses a paged list of shops taking part in a sale activity into a
 * SaleActivityShopListRspEntity. getEntity copies code, message and date from the base parser's
 * BaseRspEntity and reads total_count and isHadNext from the data object. It then converts each
 * object in the list array with parseShopEntityItemJSON. A base-parser result of any other type is
 * returned unchanged.
 */
package com.beltetec.kashen.model.parse;

import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.beltetec.kashen.entity.common.ShopEntity;
import com.beltetec.kashen.entity.respone.BaseRspEntity;
import com.beltetec.kashen.entity.respone.SaleActivityShopListRspEntity;
import com.beltetec.kashen.utils.WIKUtils;
import com.beltetec.wikplatformsupport.logcat.LogController;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SaleActivityShopListParser extends WIKBaseParser {
    private static final String TAG = "SaleActivityShopListParser";
    /**
     * Overwritten on every successful parse, so it refers only to the latest response.
     */
    private SaleActivityShopListRspEntity saleActivityShopListRspEntity;

    @Override
    public Object getEntity(String responseData) throws JSONException {

        LogController.i(TAG, "SaleActivityShopListParser : " + responseData);

        Object object = super.getEntity(responseData);
        if (object != null && object instanceof BaseRspEntity) {

            BaseRspEntity baseRspEntity = (BaseRspEntity) object;

            saleActivityShopListRspEntity = new SaleActivityShopListRspEntity();
            saleActivityShopListRspEntity.setCode(baseRspEntity.getCode());
            saleActivityShopListRspEntity.setMessage(baseRspEntity.getMessage());
            saleActivityShopListRspEntity.setDate(baseRspEntity.getDate());

            // A null data string becomes an empty object, which gives hadNext false and an empty
            // shop list, with "0" passed for the count.
            JSONObject dataJSONObject = baseRspEntity.getData() == null ? new JSONObject()
                    : NBSJSONObjectInstrumentation.init(baseRspEntity.getData());
            saleActivityShopListRspEntity.setTotalCount(WIKUtils.formatStringToInteger(
                    dataJSONObject.optString("total_count", "0"), 0));
            String isHadNextStr = dataJSONObject.optString("isHadNext", "0");
            // Only "1", as a string or as the number 1 rendered by optString, sets hadNext. Any
            // other value, such as "true", leaves it false.
            saleActivityShopListRspEntity.setHadNext(isHadNextStr.equals("1") ? true : false);

            if (dataJSONObject.has("list") && !dataJSONObject.isNull("list")) {
                JSONArray shopListJSON = dataJSONObject.optJSONArray("list");

                if (shopListJSON != null && shopListJSON.length() > 0) {
                    for (int i = 0; i < shopListJSON.length(); i++) {
                        JSONObject item = null;
                        try {
                            Object value = shopListJSON.get(i);
                            // Entries that are not JSON objects are skipped silently, while a get
                            // that throws is logged at debug level and skipped.
                            item = value instanceof JSONObject ? (JSONObject) value : null;
                        } catch (JSONException e) {
                            LogController.d(TAG, "Get shopListJSON " + i + "> item failed ! error : " + e.toString());
                        }

                        if (item != null) {
                            ShopEntity shopEntity = parseShopEntityItemJSON(item);
                            if (shopEntity != null) {
                                saleActivityShopListRspEntity.getShopList().add(shopEntity);
                            }
                        }
                    }
                }
            }

            return saleActivityShopListRspEntity;
        }
        return object;
    }

    /**
     * Returns null only when given null, which getEntity never passes because it checks item
     * first. Otherwise every string field falls back to an empty string.
     */
    private ShopEntity parseShopEntityItemJSON(JSONObject item) {
        ShopEntity shopEntity = null;
        if (item == null) {
            return shopEntity;
        }

		shopEntity = new ShopEntity(item.optString("shop_id", ""));
        shopEntity.setShopName(item.optString("shop_name", ""));
        shopEntity.setShopAddr(item.optString("shop_address", ""));
        shopEntity.setShopImgUrl(item.optString("shop_img", ""));

        shopEntity.setLng(WIKUtils.formatStringToDouble(item.optString("lng", ""), 0.0));
        shopEntity.setLat(WIKUtils.formatStringToDouble(item.optString("lat", ""), 0.0));
        // A missing hit_count passes an empty string, with 0 as the converter's fallback. lng and
        // lat above follow the same pattern with 0.0.
        shopEntity.setHitCount(WIKUtils.formatStringToInteger(item.optString("hit_count", ""), 0));


        return shopEntity;
    }
}
