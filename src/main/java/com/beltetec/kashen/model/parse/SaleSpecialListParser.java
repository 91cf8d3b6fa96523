/*
 * Parses a special-topic list response into a SaleSpecialListRspEntity holding the envelope's
 * code, message and date, a topic count and the topics themselves. getEntity reads "special_count"
 * and the "list" array from the data object, and parseSaleSpecialListItemJSON maps each object
 * element to a SaleSpecialEntity. Non-object elements are skipped.
 */
package com.beltetec.kashen.model.parse;

import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.beltetec.kashen.entity.common.SaleSpecialEntity;
import com.beltetec.kashen.entity.respone.BaseRspEntity;
import com.beltetec.kashen.entity.respone.SaleSpecialListRspEntity;
import com.beltetec.kashen.utils.WIKUtils;
import com.beltetec.wikplatformsupport.logcat.LogController;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 专题列表解析类
 */
public class SaleSpecialListParser extends WIKBaseParser {

    private static final String            TAG                     = "SaleSpecialListParser";

    /**
     * Replaced only when the base parser returns a BaseRspEntity, so a call that returns something
     * else leaves the previous result here.
     */
    private SaleSpecialListRspEntity       saleSpecialListRspEntity= null;

    @Override
    public Object getEntity(String result) throws JSONException {
        LogController.i(TAG, "SaleSpecialListParser : " + result);
        Object object = super.getEntity(result);
        if (object != null && object instanceof BaseRspEntity) {
            BaseRspEntity baseRspEntity = (BaseRspEntity) object;
            saleSpecialListRspEntity = new SaleSpecialListRspEntity();
            saleSpecialListRspEntity.setCode(baseRspEntity.getCode());
            saleSpecialListRspEntity.setMessage(baseRspEntity.getMessage());
            saleSpecialListRspEntity.setDate(baseRspEntity.getDate());
            JSONObject jsonObject = baseRspEntity.getData() == null ? new JSONObject()
                    : NBSJSONObjectInstrumentation.init(baseRspEntity.getData());
            
            // The count is the server's figure, not the list length: special_count "30" with 10
            // items gives 30 and 10 topics, and a missing key gives "0" and so 0.
            saleSpecialListRspEntity.setSpecialCount(WIKUtils.formatStringToInteger(jsonObject.optString("special_count", "0"), 0));
            if (jsonObject.has("list") && !jsonObject.isNull("list")) {
                JSONArray specialListJSON = jsonObject.optJSONArray("list");
                // Absent, null, non-array or empty lists add no topics.
                if (specialListJSON != null && specialListJSON.length() > 0) {
                    JSONObject itemJSON = null;
                    SaleSpecialEntity saleSpecialEntity = null;
                    for (int i = 0; i < specialListJSON.length(); i++) {
                        itemJSON = null;
                        try {
                            Object value = specialListJSON.get(i);
                            // Non-object elements, or elements whose read throws, become null and
                            // are skipped without ending the loop.
                            itemJSON = value instanceof JSONObject ? (JSONObject) value : null;
                        }
                        catch (JSONException e) {
                            LogController.i(TAG, "Get specialList " + i + "> item failed ! error : " + e.toString());
                        }
                        if (itemJSON == null) {
                            continue;
                        }
                        // Null comes back only for a null argument, ruled out above, so every
                        // object element is added in array order.
                        saleSpecialEntity = parseSaleSpecialListItemJSON(itemJSON);
                        if (saleSpecialEntity != null) {
                            saleSpecialListRspEntity.getList().add(saleSpecialEntity);
                        }
                    }
                }
            }
            object = saleSpecialListRspEntity;
        }
        return object;
    }

    /**
     * Reads only id, name, image and end time, each defaulting to an empty string; list items do
     * not carry the topic description.
     */
    private SaleSpecialEntity parseSaleSpecialListItemJSON(JSONObject item) {
        if (item == null) {
            return null;
        }

        SaleSpecialEntity specialEntity = new SaleSpecialEntity();
        specialEntity.setId(item.optString("special_id", ""));
        specialEntity.setName(item.optString("special_name", ""));
        specialEntity.setImgUrl(item.optString("special_img", ""));
        specialEntity.setEndTime(item.optString("end_time", ""));
        return specialEntity;
    }

}
