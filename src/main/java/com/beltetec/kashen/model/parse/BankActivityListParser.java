/*
 * Parses a paged bank-activity list response into a BankActivityListRspEntity. The base parser
 * first yields a BaseRspEntity whose code, message and date are copied. Its data object then
 * supplies the next-page flag and a list whose object items each become one BankActivityEntity,
 * appended in array order. Anything else from the base parser is returned unchanged.
 */
package com.beltetec.kashen.model.parse;

import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.beltetec.kashen.entity.common.BankActivityEntity;
import com.beltetec.kashen.entity.respone.BankActivityListRspEntity;
import com.beltetec.kashen.entity.respone.BaseRspEntity;
import com.beltetec.wikplatformsupport.logcat.LogController;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BankActivityListParser extends WIKBaseParser {
    private static final String TAG = "BankActivityListParser";
    private BankActivityListRspEntity bankActivityListRspEntity;

    @Override
    public Object getEntity(String xmlStr) throws JSONException {
        LogController.i(TAG, "BankActivityListRspEntity : " + xmlStr);
        Object entity = super.getEntity(xmlStr);
        if (null != entity && entity instanceof BaseRspEntity) {
            BaseRspEntity baseRspEntity = (BaseRspEntity) entity;
            bankActivityListRspEntity = new BankActivityListRspEntity();
            bankActivityListRspEntity.setCode(baseRspEntity.getCode());
            bankActivityListRspEntity.setMessage(baseRspEntity.getMessage());
            bankActivityListRspEntity.setDate(baseRspEntity.getDate());
            JSONObject dataJSON = baseRspEntity.getData() == null ? new JSONObject()
                    : NBSJSONObjectInstrumentation.init(baseRspEntity.getData());

            // Only the exact string "1" marks a further page; a missing key defaults to "0", and
            // values such as "0" or "true" both give false.
            String hadNext = dataJSON.optString("isHadNext", "0");
            bankActivityListRspEntity.setHadNext("1".equals(hadNext));
            // A missing or JSON-null list leaves the result list empty; optJSONArray also yields
            // null when the value is not an array, which the next check catches.
            if (dataJSON.has("list") && !dataJSON.isNull("list")) {
                JSONArray bankActivityListJSON = dataJSON.optJSONArray("list");
                if (bankActivityListJSON != null && bankActivityListJSON.length() > 0) {
                    JSONObject bankActivityItem;
                    BankActivityEntity bankActivityEntity;
                    for (int i = 0; i < bankActivityListJSON.length(); i++) {
                        bankActivityItem = null;
                        try {
                            // Items that are not JSON objects, such as strings or nulls, become
                            // null and are skipped rather than breaking the loop.
                            Object value = bankActivityListJSON.get(i);
                            bankActivityItem = value instanceof JSONObject ? (JSONObject) value : null;
                        } catch (JSONException e) {
                            LogController.i(TAG, "Get bankActivityListJSON " + i
                                    + "> item failed ! error : " + e.toString());
                        }
                        if (bankActivityItem != null) {
                            // 活动信息
                            bankActivityEntity = new BankActivityEntity();
                            bankActivityEntity.setActivityId(bankActivityItem.optString(
                                    "promotion_id", ""));
                            bankActivityEntity.setTitle(bankActivityItem.optString(
                                    "promotion_title", ""));
                            bankActivityEntity.setImageUrl(bankActivityItem.optString(
                                    "promotion_image", ""));
                            // The description here comes from the promotion_ads key; every field
                            // defaults to an empty string when absent.
                            bankActivityEntity.setDesc(bankActivityItem.optString(
                                    "promotion_ads", ""));
                            bankActivityEntity.setBankId(bankActivityItem.optString("bank_id", ""));
                            bankActivityEntity.setBankName(bankActivityItem.optString("bank_name",
                                    ""));
                            bankActivityListRspEntity.getBankActivityList().add(bankActivityEntity);
                        }
                    }
                }
            }
            return bankActivityListRspEntity;
        }
        return entity;
    }
}
