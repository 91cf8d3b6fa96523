/*
 * Parses a search response that carries two separate result sets, offers and special topics, into
 * a SaleSearchActivityAndSpecialListRspEntity. After the base parser has read the envelope,
 * getEntity copies code, message and date and reads the two server-side counts. It then walks
 * "sale_list" and "special_list" in that order, passing each object element to its own item
 * helper. Either list may be absent or empty without affecting the other. A result that is not a
 * BaseRspEntity is returned unchanged.
 */
package com.beltetec.kashen.model.parse;

import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.beltetec.kashen.entity.SaleActivityEntity;
import com.beltetec.kashen.entity.common.BankEntity;
import com.beltetec.kashen.entity.common.SaleSpecialEntity;
import com.beltetec.kashen.entity.respone.BaseRspEntity;
import com.beltetec.kashen.entity.respone.SaleSearchActivityAndSpecialListRspEntity;
import com.beltetec.kashen.utils.WIKUtils;
import com.beltetec.wikplatformsupport.logcat.LogController;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 搜索优惠及专题列表解析类
 */
public class SaleSearchActivityAndSpecialListParser extends WIKBaseParser {

    private static final String                            TAG                                   = "SaleSearchActivityAndSpecialListParser";

    /**
     * Reassigned at the start of each getEntity call, before the base parser runs, so it reflects
     * only the latest call.
     */
    private SaleSearchActivityAndSpecialListRspEntity      saleSearchActivityAndSpecialListRspEntity;

    @Override
    public Object getEntity(String result) throws JSONException {
        LogController.i(TAG, "SaleSearchActivityAndSpecialListParser : " + result);
        saleSearchActivityAndSpecialListRspEntity = new SaleSearchActivityAndSpecialListRspEntity();
        Object obj = super.getEntity(result);
        if (obj != null && obj instanceof BaseRspEntity) {
            BaseRspEntity baseRspEntity = (BaseRspEntity) obj;
            saleSearchActivityAndSpecialListRspEntity.setCode(baseRspEntity.getCode());
            saleSearchActivityAndSpecialListRspEntity.setMessage(baseRspEntity.getMessage());
            saleSearchActivityAndSpecialListRspEntity.setDate(baseRspEntity.getDate());
            // A null data payload becomes an empty object: both counts then read as 0 and neither
            // list is touched.
            JSONObject dataJson = baseRspEntity.getData() == null ? new JSONObject()
                    : NBSJSONObjectInstrumentation.init(baseRspEntity.getData());
            {
                // The counts come from server fields and are independent of how many items the
                // lists below yield. For example, sale_count "25" with a sale_list of 10 gives a
                // count of 25 and 10 offers.
                saleSearchActivityAndSpecialListRspEntity.setSaleCount(WIKUtils.formatStringToInteger(dataJson.optString("sale_count", "0"), 0));
                saleSearchActivityAndSpecialListRspEntity.setSpecialCount(WIKUtils.formatStringToInteger(dataJson.optString("special_count", "0"), 0));
            }
            if (dataJson.has("sale_list") && !dataJson.isNull("sale_list")) {
                JSONArray saleActivityListJson = dataJson.optJSONArray("sale_list");
                // A missing, null, non-array or empty sale_list adds no offers.
                if (saleActivityListJson != null && saleActivityListJson.length() > 0) {
                    JSONObject itemJSON = null;
                    SaleActivityEntity saleActivityEntity = null;
                    for (int i = 0; i < saleActivityListJson.length(); i++) {
                        itemJSON = null;
                        try {
                            Object value = saleActivityListJson.get(i);
                            // Elements that are not objects, or whose read throws, become null and
                            // are skipped without stopping the loop.
                            itemJSON = value instanceof JSONObject ? (JSONObject) value : null;
                        }
                        catch (JSONException e) {
                            LogController.i(TAG, "Get saleActivityListJson " + i + "> item failed ! error : " + e.toString());
                        }
                        if (itemJSON == null) {
                            continue;
                        }
                        // The helper returns null only for a null argument, already excluded
                        // above, so each object element yields one offer in array order.
                        saleActivityEntity = parseSaleActivityEntityListItemJSON(itemJSON);
                        if (saleActivityEntity != null) {
                            saleSearchActivityAndSpecialListRspEntity.getSaleActivityList().add(saleActivityEntity);
                        }
                    }
                }
            }
            // Parsed after the offers with the same skip rules; a bad element here never removes
            // offers already added.
            if (dataJson.has("special_list") && !dataJson.isNull("special_list")) {
                JSONArray saleSpecialListJson = dataJson.optJSONArray("special_list");
                if (saleSpecialListJson != null && saleSpecialListJson.length() > 0) {
                    JSONObject itemJSON = null;
                    SaleSpecialEntity saleSpecialEntity = null;
                    for (int i = 0; i < saleSpecialListJson.length(); i++) {
                        itemJSON = null;
                        try {
                            Object value = saleSpecialListJson.get(i);
                            itemJSON = value instanceof JSONObject ? (JSONObject) value : null;
                        }
                        catch (JSONException e) {
                            LogController.i(TAG, "Get saleSpecialListJson " + i + "> item failed ! error : " + e.toString());
                        }
                        if (itemJSON == null) {
                            continue;
                        }
                        saleSpecialEntity = parseSaleSpecialEntityListItemJSON(itemJSON);
                        if (saleSpecialEntity != null) {
                            saleSearchActivityAndSpecialListRspEntity.getSpecialList().add(saleSpecialEntity);
                        }
                    }
                }
            }
            obj = saleSearchActivityAndSpecialListRspEntity;
        }
        return obj;
    }

    /**
     * Each search hit carries its own bank id and name, wrapped in a BankEntity. Every absent key
     * becomes an empty string, including the image URL read from "sale_imgUrl".
     */
    private SaleActivityEntity parseSaleActivityEntityListItemJSON(JSONObject item) {
        if (item == null) {
            return null;
        }
        SaleActivityEntity saleActivityEntity = new SaleActivityEntity();
        saleActivityEntity.setSaleId(item.optString("sale_id", ""));
        saleActivityEntity.setSaleTitle(item.optString("sale_title", ""));
        saleActivityEntity.setSaleEndTime(item.optString("sale_end_time", ""));
        saleActivityEntity.setImageUrl(item.optString("sale_imgUrl", ""));
        saleActivityEntity.setBankInfo(new BankEntity(item.optString("bank_id", ""), item.optString("bank_name", "")));
        return saleActivityEntity;
    }

    /**
     * Reads the short form of a topic (id, name, image and end time) with empty-string defaults;
     * no description is read here.
     */
    private SaleSpecialEntity parseSaleSpecialEntityListItemJSON(JSONObject item) {
        if (item == null) {
            return null;
        }
        SaleSpecialEntity saleSpecialEntity = new SaleSpecialEntity();
        saleSpecialEntity.setId(item.optString("special_id", ""));
        saleSpecialEntity.setName(item.optString("special_name", ""));
        saleSpecialEntity.setImgUrl(item.optString("special_img", ""));
        saleSpecialEntity.setEndTime(item.optString("end_time", ""));
        return saleSpecialEntity;
    }
}
