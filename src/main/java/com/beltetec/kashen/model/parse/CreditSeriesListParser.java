/*
 * Parses a paged credit-card series list response into a CreditSeriesListRspEntity. Code, message
 * and date come from the base parser's BaseRspEntity. The data object then gives the next-page
 * flag, a total series count, and a list whose object items each become a CreditSeriesEntity,
 * appended in array order. Results that are not a BaseRspEntity pass through unchanged.
 */
package com.beltetec.kashen.model.parse;

import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.beltetec.kashen.entity.common.CreditSeriesEntity;
import com.beltetec.kashen.entity.respone.BaseRspEntity;
import com.beltetec.kashen.entity.respone.CreditSeriesListRspEntity;
import com.beltetec.kashen.utils.WIKUtils;
import com.beltetec.wikplatformsupport.logcat.LogController;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CreditSeriesListParser extends WIKBaseParser {
    private static final String TAG = "CreditSeriesListParser";
    /**
     * Replaced with a new instance on each successful parse, so pages never accumulate across
     * calls.
     */
    private CreditSeriesListRspEntity applyCreditSeriesListRspEntity;

    @Override
    public Object getEntity(String xmlStr) throws JSONException {
        LogController.i(TAG, "ApplyCreditSeriesListParser : " + xmlStr);
        Object entity = super.getEntity(xmlStr);
        if (entity != null && entity instanceof BaseRspEntity) {
            BaseRspEntity baseRspEntity = (BaseRspEntity) entity;
            applyCreditSeriesListRspEntity = new CreditSeriesListRspEntity();
            applyCreditSeriesListRspEntity.setCode(baseRspEntity.getCode());
            applyCreditSeriesListRspEntity.setMessage(baseRspEntity.getMessage());
            applyCreditSeriesListRspEntity.setDate(baseRspEntity.getDate());
            JSONObject dataJSON = baseRspEntity.getData() == null ? new JSONObject()
                    : NBSJSONObjectInstrumentation.init(baseRspEntity.getData());
            // Only the string "1" sets the next-page flag; a missing key defaults to "0" and so to
            // false.
            String hadNext = dataJSON.optString("isHadNext", "0");
            applyCreditSeriesListRspEntity.setHadNext("1".equals(hadNext));
            // The total count is read on its own from creditseries_count, converted with 0 as the
            // fallback, and is not derived from the list length; a page of 10 items can report a
            // total of 35.
            applyCreditSeriesListRspEntity.setCreditSeriesCount(WIKUtils.formatStringToInteger(dataJSON.optString("creditseries_count", "0"), 0));
            // A missing, JSON-null, non-array or empty list leaves the series list empty, while
            // the flag and count above are still set.
            if (dataJSON.has("list") && !dataJSON.isNull("list")) {
                JSONArray creditSeriesListJSON = dataJSON.optJSONArray("list");
                if (creditSeriesListJSON != null && creditSeriesListJSON.length() > 0) {
                    JSONObject creditSeriesListItem;
                    CreditSeriesEntity creditEntity;
                    for (int i = 0; i < creditSeriesListJSON.length(); i++) {
                        creditSeriesListItem = null;
                        try {
                            Object value = creditSeriesListJSON.get(i);
                            // Non-object items are skipped; a read failure is logged and only that
                            // index is lost.
                            creditSeriesListItem = value instanceof JSONObject ? (JSONObject) value : null;
                        } catch (JSONException e) {
                            LogController.i(TAG, "Get creditSeriesListJSON " + i + "> item failed ! error : " + e.toString());
                        }
                        if (creditSeriesListItem != null) {
                            // 卡系信息列表
                            creditEntity = new CreditSeriesEntity();
                            // Unlike the detail parser, a missing series id here defaults to an
                            // empty string, and the description field is set instead of the
                            // special info.
                            creditEntity.setCreditSeriesApplyCount(WIKUtils.formatStringToInteger(creditSeriesListItem.optString("creditseries_apply_count", "0"), 0));
                            creditEntity.setCreditSeriesDesc(creditSeriesListItem.optString("creditseries_desc", ""));
                            creditEntity.setCreditSeriesId(creditSeriesListItem.optString("creditseries_id", ""));
                            creditEntity.setCreditSeriesName(creditSeriesListItem.optString("creditseries_name", ""));
                            creditEntity.setCreditSeriesUrl(creditSeriesListItem.optString("creditseries_url", ""));
                            applyCreditSeriesListRspEntity.getCreditList().add(creditEntity);
                        }
                    }
                }
            }
            return applyCreditSeriesListRspEntity;
        }
        return entity;
    }
}
