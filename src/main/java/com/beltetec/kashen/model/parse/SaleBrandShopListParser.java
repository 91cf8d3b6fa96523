/*
 * Turns a brand merchant's shop-list response into a SaleBrandShopListRspEntity holding the
 * envelope's code, message and date, a shop count and a list of ShopEntity objects. getEntity
 * reads the data object's "shop_count" and "list", and parseShopEntityListItemJSON maps each
 * object element to a shop with id, name, coordinates and address. Non-object elements are
 * skipped.
 */
package com.beltetec.kashen.model.parse;

import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.beltetec.kashen.entity.common.ShopEntity;
import com.beltetec.kashen.entity.respone.BaseRspEntity;
import com.beltetec.kashen.entity.respone.SaleBrandShopListRspEntity;
import com.beltetec.kashen.utils.WIKUtils;
import com.beltetec.wikplatformsupport.logcat.LogController;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 品牌商户门店列表解析类
 */
public class SaleBrandShopListParser extends WIKBaseParser {
    
    private static final String TAG  = "SaleBrandShopListParser";
    
    /**
     * Created afresh at the start of every getEntity call, even when the base parser does not
     * return a BaseRspEntity and this entity goes unused.
     */
    private SaleBrandShopListRspEntity   saleBrandShopListRspEntity;
    
    @Override
    public Object getEntity(String result) throws JSONException {
        LogController.i(TAG, "SaleBrandShopListParser : " + result);
        saleBrandShopListRspEntity = new SaleBrandShopListRspEntity();
        Object obj = super.getEntity(result);
        if (obj != null && obj instanceof BaseRspEntity) {
            BaseRspEntity baseRspEntity = (BaseRspEntity) obj;
            saleBrandShopListRspEntity.setCode(baseRspEntity.getCode());
            saleBrandShopListRspEntity.setMessage(baseRspEntity.getMessage());
            saleBrandShopListRspEntity.setDate(baseRspEntity.getDate());
            JSONObject dataJson = baseRspEntity.getData() == null ? new JSONObject()
                    : NBSJSONObjectInstrumentation.init(baseRspEntity.getData());
            {
                // optString turns a numeric count such as 12 into "12" before conversion, and a
                // missing shop_count gives "0" and so 0. The count comes from the server, not from
                // the length of the list.
                saleBrandShopListRspEntity.setShopCount(WIKUtils.formatStringToInteger(dataJson.optString("shop_count", "0"), 0));
            }
            if (dataJson.has("list") && !dataJson.isNull("list")) {
                JSONArray shopEntityListJson = dataJson.optJSONArray("list");
                // An absent, null, non-array or empty list leaves the shop list without additions,
                // while the count set above still stands.
                if (shopEntityListJson != null && shopEntityListJson.length() > 0) {
                    JSONObject itemJSON = null;
                    ShopEntity entity = null;
                    for (int i = 0; i < shopEntityListJson.length(); i++) {
                        itemJSON = null;
                        try {
                            Object value = shopEntityListJson.get(i);
                            // Elements that are not objects, or whose read throws, end as null and
                            // are skipped without stopping the loop.
                            itemJSON = value instanceof JSONObject ? (JSONObject) value : null;
                        }
                        catch (JSONException e) {
                            LogController.i(TAG, "Get shopEntityListJson " + i + "> item failed ! error : " + e.toString());
                        }
                        if (itemJSON == null) {
                            continue;
                        }
                        entity = parseShopEntityListItemJSON(itemJSON);
                        if (entity != null) {
                            saleBrandShopListRspEntity.getShopList().add(entity);
                        }
                    }
                }
            }
            obj = saleBrandShopListRspEntity;
        }
        return obj;
    }

    private ShopEntity parseShopEntityListItemJSON(JSONObject item) {
        if (item == null) {
            return null;
        }
        ShopEntity shopEntity = new ShopEntity();
        shopEntity.setShopId(item.optString("shop_id", ""));
        shopEntity.setShopName(item.optString("shop_name", ""));
        // Coordinates may arrive as numbers or strings: optString renders 31.23 as "31.23" for
        // WIKUtils to convert, and a missing key yields "0".
        shopEntity.setLat(WIKUtils.formatStringToDouble(item.optString("lat", "0"), 0.0));
        shopEntity.setLng(WIKUtils.formatStringToDouble(item.optString("lng", "0"), 0.0));
        shopEntity.setShopAddr(item.optString("shop_address", ""));
        return shopEntity;
    }
}
