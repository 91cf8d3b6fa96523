/*
 * Parses a menu sale response into a MenuInfoSaleRspEntity carrying a credit card promotion flag,
 * a credit card count and a list of shop sales. getEntity copies code, message and date from the
 * base parser's BaseRspEntity, reads the scalar fields, then walks the sale_list array and passes
 * each JSON object element to parseShopSaleEntityItemJSON. That method builds a ShopSaleEntity
 * with its own ShopEntity and BankEntity, and each result is appended through getShopSaleList in
 * array order.
 */
package com.beltetec.kashen.model.parse;

import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.beltetec.kashen.entity.common.BankEntity;
import com.beltetec.kashen.entity.common.ShopEntity;
import com.beltetec.kashen.entity.common.ShopSaleEntity;
import com.beltetec.kashen.entity.respone.BaseRspEntity;
import com.beltetec.kashen.entity.respone.MenuInfoSaleRspEntity;
import com.beltetec.kashen.utils.WIKUtils;
import com.beltetec.wikplatformsupport.logcat.LogController;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MenuInfoSaleParser extends WIKBaseParser {
    
    private static final String TAG = "MenuInfoSaleParser";
    
    private MenuInfoSaleRspEntity menuInfoSaleRspEntity;

    /**
     * Reassigned with a fresh ShopEntity for every parsed item, so after a parse it refers to the
     * shop of the last sale, while each ShopSaleEntity keeps its own instance.
     */
    private ShopEntity            shopInfo   = null;
    
    @Override
    public Object getEntity(String jsonStr) throws JSONException {
        
        LogController.i(TAG, TAG + " : " + jsonStr);
        Object rspObj = super.getEntity(jsonStr);
        
        if (rspObj != null && rspObj instanceof BaseRspEntity) {
            
            BaseRspEntity baseRspEntity = (BaseRspEntity) rspObj;
            menuInfoSaleRspEntity = new MenuInfoSaleRspEntity();
            menuInfoSaleRspEntity.setCode(baseRspEntity.getCode());
            menuInfoSaleRspEntity.setMessage(baseRspEntity.getMessage());
            menuInfoSaleRspEntity.setDate(baseRspEntity.getDate());
            
            JSONObject dataJSON = baseRspEntity.getData() == null ? new JSONObject()
                    : NBSJSONObjectInstrumentation.init(baseRspEntity.getData());
            
            // 解析信用卡是否有优惠
            String hasCreditSale = dataJSON.optString("credit_hasPromotion", "0");
            // Only "1" sets the flag; an absent key defaults to "0" and gives false.
            menuInfoSaleRspEntity.setHasCreditSale("1".equalsIgnoreCase(hasCreditSale));
            
            // 解析信用卡数量
            menuInfoSaleRspEntity.setCreditNum(WIKUtils.formatStringToInteger(dataJSON.optString("credit_number", "0"), 0));
            
            // 解析优惠列表
            if (dataJSON.has("sale_list") && !dataJSON.isNull("sale_list")) {
                
                // A missing key or a JSON null skips the list entirely; optJSONArray returns null
                // when the value is not an array, which the next check handles along with an empty
                // array.
                JSONArray saleListJSON = dataJSON.optJSONArray("sale_list");
                if (saleListJSON != null && saleListJSON.length() > 0) {
                    
                    for (int i = 0; i < saleListJSON.length(); i++) {
                        
                        JSONObject item = null;
                        try {
                            // Elements that are not JSON objects, such as strings or numbers,
                            // become null and are skipped without a log; only a failing get is
                            // logged, and the loop goes on to the next index.
                            Object value = saleListJSON.get(i);
                            item = value instanceof JSONObject ? (JSONObject) value : null;
                        } catch (JSONException e) {
                            LogController.i(TAG, "Get saleListJson " + i + "> item failed ! error : " + e.toString());
                        }
                        
                        if (item != null) {
                            // For example a two-element array of one object and the string "x"
                            // yields one sale, since the string element never reaches this call.
                            ShopSaleEntity shopSaleEntity = parseShopSaleEntityItemJSON(item);
                            if (shopSaleEntity != null) {
                                menuInfoSaleRspEntity.getShopSaleList().add(shopSaleEntity);
                            }
                        }
                    }
                }
            }
            
            rspObj = menuInfoSaleRspEntity;
        }
        
        return rspObj;
    }
    
    /**
     * Returns null only for null input; otherwise every field is filled, with empty strings or "0"
     * read for missing keys and 0.0 passed as the fallback when lat or lng text can't be
     * converted.
     */
    private ShopSaleEntity parseShopSaleEntityItemJSON(JSONObject item) {
        
        if (item == null) { return null; }
        
        ShopSaleEntity shopSaleEntity = new ShopSaleEntity();
        shopSaleEntity.setSaleId(item.optString("sale_id", ""));
        shopSaleEntity.setTitle(item.optString("sale_title", ""));
        shopSaleEntity.setHitCount(WIKUtils.formatStringToInteger(item.optString("hit_count", "0"), 0));
        shopSaleEntity.setImageUrl(item.optString("image_url", ""));

        shopInfo = new ShopEntity(item.optString("shop_id", ""));
        shopInfo.setShopName(item.optString("shop_name", ""));
        shopInfo.setShopAddr(item.optString("shop_address", ""));
        shopInfo.setLat(WIKUtils.formatStringToDouble(item.optString("lat", "0"), 0.0));
        shopInfo.setLng(WIKUtils.formatStringToDouble(item.optString("lng", "0"), 0.0));

        shopSaleEntity.setShopInfo(shopInfo);

        // A BankEntity is always created from three item keys, so a sale with no bank data still
        // carries one with empty id, name and logo.
        BankEntity bankInfo = new BankEntity(item.optString("bank_id", ""), item.optString("bank_name", ""), item.optString("bank_logo", ""));
        shopSaleEntity.setBankInfo(bankInfo);
        
        return shopSaleEntity;
    }
}
