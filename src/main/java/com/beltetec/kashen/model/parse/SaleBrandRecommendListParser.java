/*
 * Parses a list of recommended sale brands into a SaleBrandRecommendListRspEntity. getEntity
 * copies code, message and date from the base parser's BaseRspEntity. For each object in the
 * data's list array, parseSaleBrandRecommendListItemJSON splits the flat item into a brand part
 * and an activity part, held together in one SaleBrandRecommendEntity. Anything the base parser
 * returns that is not a BaseRspEntity goes back unchanged.
 */
package com.beltetec.kashen.model.parse;

import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.beltetec.kashen.entity.SaleActivityEntity;
import com.beltetec.kashen.entity.SaleBrandEntity;
import com.beltetec.kashen.entity.SaleBrandRecommendEntity;
import com.beltetec.kashen.entity.respone.BaseRspEntity;
import com.beltetec.kashen.entity.respone.SaleBrandRecommendListRspEntity;
import com.beltetec.wikplatformsupport.logcat.LogController;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SaleBrandRecommendListParser extends WIKBaseParser {
    private static final String TAG = "SaleBrandRecommendListParser";
    /**
     * Set to a fresh entity on each successful getEntity call, and it stays null until the first
     * one.
     */
    private SaleBrandRecommendListRspEntity saleBrandRecommendListRspEntity = null;

    @Override
    public Object getEntity(String responseData) throws JSONException {
        LogController.i(TAG, "SaleBrandRecommendListParser : " + responseData);
        Object object = super.getEntity(responseData);
        if (object != null && object instanceof BaseRspEntity) {
            BaseRspEntity baseRspEntity = (BaseRspEntity) object;
            saleBrandRecommendListRspEntity = new SaleBrandRecommendListRspEntity();
            saleBrandRecommendListRspEntity.setCode(baseRspEntity.getCode());
            saleBrandRecommendListRspEntity.setMessage(baseRspEntity.getMessage());
            saleBrandRecommendListRspEntity.setDate(baseRspEntity.getDate());

            // A null data string is read as an empty object, so the returned entity carries the
            // envelope fields with an empty recommendation list.
            JSONObject dataJSONObject = baseRspEntity.getData() == null ? new JSONObject()
                    : NBSJSONObjectInstrumentation.init(baseRspEntity.getData());

            // The list is filled only when list exists, is not JSON null and holds an array.
            // Anything else leaves it empty.
            if (dataJSONObject.has("list") && !dataJSONObject.isNull("list")) {
                JSONArray saleBrandRecommendListJSON = dataJSONObject.optJSONArray("list");
                if (saleBrandRecommendListJSON != null && saleBrandRecommendListJSON.length() > 0) {
                    for (int i = 0; i < saleBrandRecommendListJSON.length(); i++) {
                        JSONObject item = null;
                        try {
                            Object value = saleBrandRecommendListJSON.get(i);
                            item = value instanceof JSONObject ? (JSONObject) value : null;
                        } catch (JSONException e) {
                            // The element is skipped and the loop continues. Non-object elements
                            // are also skipped, but without a log line.
                            LogController.i(TAG, "Get recommendList " + i + "> item failed ! error : " + e.toString());
                        }

                        if (item != null) {
                            SaleBrandRecommendEntity recommendEntity = parseSaleBrandRecommendListItemJSON(item);
                            if (recommendEntity != null) {
                                saleBrandRecommendListRspEntity.getList().add(recommendEntity);
                            }
                        }
                    }
                }
            }
            return saleBrandRecommendListRspEntity;
        }
        return object;
    }

    /**
     * Returns null only for a null item, and getEntity filters those out, so each object in the
     * array yields exactly one recommendation.
     */
    private SaleBrandRecommendEntity parseSaleBrandRecommendListItemJSON(JSONObject item) {
        SaleBrandRecommendEntity recommendEntity = null;
        if (item == null) {
            return recommendEntity;
        }

        recommendEntity = new SaleBrandRecommendEntity();
        // brand_id, brand_name and brand_img sit in the same flat item as the activity keys and
        // are split out into their own SaleBrandEntity.
        SaleBrandEntity saleBrandInfo = new SaleBrandEntity();
        saleBrandInfo.setBrandId(item.optString("brand_id", ""));
        saleBrandInfo.setBrandName(item.optString("brand_name", ""));
        saleBrandInfo.setBrandImage(item.optString("brand_img", ""));
        recommendEntity.setSaleBrandInfo(saleBrandInfo);

        SaleActivityEntity saleActivityInfo = new SaleActivityEntity();
        saleActivityInfo.setSaleId(item.optString("sale_id", ""));
        // The activity title comes from sale_name here, and only id and title are filled. The
        // other activity fields keep whatever a new SaleActivityEntity starts with.
        saleActivityInfo.setSaleTitle(item.optString("sale_name", ""));
        recommendEntity.setSaleActivityInfo(saleActivityInfo);

        return recommendEntity;
    }
}
