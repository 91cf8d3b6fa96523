/*
 * Builds a ShopSaleActivityBankShopTypeListRspEntity from a response JSON string: code, message
 * and date come from the superclass's envelope parse, and the type list is read from the "list"
 * array inside the data string. getEntity first lets WIKBaseParser parse the envelope. If that
 * gives null or anything other than a BaseRspEntity, the result is returned unchanged. Otherwise
 * each array element that is a JSON object goes through parseShopTypeListItemJSON and is appended
 * in array order. The built entity is also stored in a field, which every call that gets past the
 * envelope check overwrites.
 */
package com.beltetec.kashen.model.parse.sale;

import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.beltetec.kashen.entity.common.TypeEntity;
import com.beltetec.kashen.entity.respone.BaseRspEntity;
import com.beltetec.kashen.entity.respone.sale.ShopSaleActivityBankShopTypeListRspEntity;
import com.beltetec.kashen.model.parse.WIKBaseParser;
import com.beltetec.wikplatformsupport.logcat.LogController;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShopSaleActivityBankShopTypeListParser extends WIKBaseParser{
    private static final String TAG = "ShopSaleActivityBankShopTypeListParser";
    private ShopSaleActivityBankShopTypeListRspEntity shopSaleActivityBankShopTypeListRspEntity = null;
    
    @Override
    public Object getEntity(String jsonStr) throws JSONException {
        LogController.i(TAG, "ShopSaleActivityBankShopTypeListParser : " + jsonStr);
        
        Object entity = super.getEntity(jsonStr);
        // A null or non-BaseRspEntity result from the superclass is handed back as is, so callers
        // must check the returned type before casting.
        if (null == entity || !(entity instanceof BaseRspEntity)) {
            return entity;
        }
        
        BaseRspEntity baseRspEntity = (BaseRspEntity) entity;
        shopSaleActivityBankShopTypeListRspEntity = new ShopSaleActivityBankShopTypeListRspEntity();
        shopSaleActivityBankShopTypeListRspEntity.setCode(baseRspEntity.getCode());
        shopSaleActivityBankShopTypeListRspEntity.setMessage(baseRspEntity.getMessage());
        shopSaleActivityBankShopTypeListRspEntity.setDate(baseRspEntity.getDate());

        String data = baseRspEntity.getData();

        // A null data string becomes an empty object, which has no "list" key, so the entity
        // returns with only code, message and date set.
        JSONObject dataJSON = data == null ? new JSONObject()
                : NBSJSONObjectInstrumentation.init(data);
        // A missing key and an explicit JSON null both end here with no items added.
        if (!dataJSON.has("list") || dataJSON.isNull("list")) {
            return shopSaleActivityBankShopTypeListRspEntity;
        }

        // 获得类型列表
        JSONArray typeListJSON = dataJSON.optJSONArray("list");
        // optJSONArray yields null when "list" holds a non-array such as a string; that case and
        // an empty array both add nothing.
        if (null != typeListJSON && typeListJSON.length() > 0) {
            int typeListJSONLength = typeListJSON.length();
            for (int i = 0; i < typeListJSONLength; i++) {
                JSONObject itemJSONObject = null;
                TypeEntity itemModel = null;
                try {
                    Object value = typeListJSON.get(i);
                    // Elements that are not JSON objects, such as numbers or nested arrays, become
                    // null and are skipped by the continue below; a failed read is only logged and
                    // the item is skipped too.
                    itemJSONObject = value instanceof JSONObject ? (JSONObject) value : null;
                } catch (JSONException e) {
                    LogController.i(TAG, "Get typeListJSON " + i + "> item failed ! error : " + e.toString());
                }

                if (null == itemJSONObject)
                    continue;
                itemModel = parseShopTypeListItemJSON(itemJSONObject);
                if (null != itemModel)
                    shopSaleActivityBankShopTypeListRspEntity.getShopTypeList().add(itemModel);
            }
        }
        return shopSaleActivityBankShopTypeListRspEntity;
    }
    
    /***
     * 解析列表中的单个item
     */
    private TypeEntity parseShopTypeListItemJSON(JSONObject item) {
        if (null == item)
            return null;
        TypeEntity model = new TypeEntity();
        // Missing fields default to empty strings, so a non-null item always yields a model, and
        // shop_count is kept as text in the attr slot, e.g. {"type_id":"3","shop_count":12} gives
        // typeId "3", typeName "" and attr "12".
        model.setTypeId(item.optString("type_id", ""));
        model.setTypeName(item.optString("type_name", ""));
        model.setAttr(item.optString("shop_count", ""));
        return model;
    }
}
