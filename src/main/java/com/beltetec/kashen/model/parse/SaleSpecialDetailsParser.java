/*
 * Parses a special-topic detail response into a SaleSpecialDetailsRspEntity. getEntity copies the
 * envelope's code, message and date and reads the topic itself, including its description, from
 * the top level of the data object. It then collects the brands listed under "brand_list" through
 * parseSaleBrandListItemJSON. Brand elements that are not objects are skipped.
 */
package com.beltetec.kashen.model.parse;

import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.beltetec.kashen.entity.SaleBrandEntity;
import com.beltetec.kashen.entity.common.SaleSpecialEntity;
import com.beltetec.kashen.entity.respone.BaseRspEntity;
import com.beltetec.kashen.entity.respone.SaleSpecialDetailsRspEntity;
import com.beltetec.wikplatformsupport.logcat.LogController;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 专题详情解析类
 */
public class SaleSpecialDetailsParser extends WIKBaseParser {

    private static final String                TAG                             = "SaleSpecialDetailsParser";

    /**
     * Replaced only when the base parser returns a BaseRspEntity; otherwise it keeps whatever an
     * earlier call stored.
     */
    private SaleSpecialDetailsRspEntity        saleSpecialDetailsRspEntity     = null;

    @Override
    public Object getEntity(String result) throws JSONException {
        LogController.i(TAG, "SaleSpecialDetailsParser : " + result);
        Object object = super.getEntity(result);
        if (object != null && object instanceof BaseRspEntity) {
            BaseRspEntity baseRspEntity = (BaseRspEntity) object;
            saleSpecialDetailsRspEntity = new SaleSpecialDetailsRspEntity();
            saleSpecialDetailsRspEntity.setCode(baseRspEntity.getCode());
            saleSpecialDetailsRspEntity.setMessage(baseRspEntity.getMessage());
            saleSpecialDetailsRspEntity.setDate(baseRspEntity.getDate());
            // With a null payload the empty object still produces a topic entity, with every field
            // an empty string, and no brands.
            JSONObject jsonObject = baseRspEntity.getData() == null ? new JSONObject()
                    : NBSJSONObjectInstrumentation.init(baseRspEntity.getData());
            // Topic fields live directly on the data object, unlike list items read from an array;
            // absent keys become empty strings.
            SaleSpecialEntity specialEntity = new SaleSpecialEntity();
            specialEntity.setId(jsonObject.optString("special_id", ""));
            specialEntity.setName(jsonObject.optString("special_name", ""));
            specialEntity.setImgUrl(jsonObject.optString("special_img", ""));
            specialEntity.setDesc(jsonObject.optString("special_desc", ""));
            specialEntity.setEndTime(jsonObject.optString("end_time", ""));
            saleSpecialDetailsRspEntity.setSaleSpecialEntity(specialEntity);

            if (jsonObject.has("brand_list") && !jsonObject.isNull("brand_list")) {
                JSONArray saleBrandListJSON = jsonObject.optJSONArray("brand_list");
                // An absent, null, non-array or empty brand_list adds no brands, while the topic
                // set above stays in place.
                if (saleBrandListJSON != null && saleBrandListJSON.length() > 0) {
                    JSONObject itemJSON = null;
                    SaleBrandEntity saleBrandEntity = null;
                    for (int i = 0; i < saleBrandListJSON.length(); i++) {
                        itemJSON = null;
                        try {
                            Object value = saleBrandListJSON.get(i);
                            // Elements that are not objects, or whose read throws, end as null and
                            // are skipped.
                            itemJSON = value instanceof JSONObject ? (JSONObject) value : null;
                        }
                        catch (JSONException e) {
                            LogController.i(TAG, "Get saleBrandList " + i + "> item failed ! error : " + e.toString());
                        }
                        if (itemJSON == null) {
                            continue;
                        }
                        // The helper returns null only for a null argument, excluded above, so
                        // each object element adds one brand in array order.
                        saleBrandEntity = parseSaleBrandListItemJSON(itemJSON);
                        if (saleBrandEntity != null) {
                            saleSpecialDetailsRspEntity.getSaleBrandList().add(saleBrandEntity);
                        }
                    }
                }
            }
            object = saleSpecialDetailsRspEntity;
        }
        return object;
    }

    /**
     * Maps brand_id, brand_name and brand_img to the brand's id, name and image, each defaulting
     * to an empty string.
     */
    private SaleBrandEntity parseSaleBrandListItemJSON(JSONObject item) {
        if (item == null) {
            return null;
        }
        SaleBrandEntity saleBrandEntity = new SaleBrandEntity();
        saleBrandEntity.setBrandId(item.optString("brand_id", ""));
        saleBrandEntity.setBrandName(item.optString("brand_name", ""));
        saleBrandEntity.setBrandImage(item.optString("brand_img", ""));
        return saleBrandEntity;
    }
}
