/*
 * Parses a hot credit-card list response into a CreditHotCreditListRspEntity. getEntity copies
 * code, message and date from the base parser's BaseRspEntity and walks the data object's list
 * array. It hands each object item to parseCreditEntityItemJSON and appends the returned
 * CreditEntity in array order. Results from the base parser that are not a BaseRspEntity are
 * returned unchanged.
 */
package com.beltetec.kashen.model.parse;

import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.beltetec.kashen.entity.common.CreditEntity;
import com.beltetec.kashen.entity.respone.BaseRspEntity;
import com.beltetec.kashen.entity.respone.CreditHotCreditListRspEntity;
import com.beltetec.kashen.utils.WIKUtils;
import com.beltetec.wikplatformsupport.logcat.LogController;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CreditHotCreditListParser extends WIKBaseParser {
    private static final String TAG = "CreditHotCreditListParser";
    private CreditHotCreditListRspEntity hotCreditListRspEntity;

    @Override
    public Object getEntity(String xmlStr) throws JSONException {
        LogController.i(TAG, "CreditHotCreditListParser : " + xmlStr);
        Object entity = super.getEntity(xmlStr);
        if (entity != null && entity instanceof BaseRspEntity) {
            BaseRspEntity baseRspEntity = (BaseRspEntity) entity;
            hotCreditListRspEntity = new CreditHotCreditListRspEntity();
            hotCreditListRspEntity.setCode(baseRspEntity.getCode());
            hotCreditListRspEntity.setMessage(baseRspEntity.getMessage());
            hotCreditListRspEntity.setDate(baseRspEntity.getDate());
            // Null data is treated as an empty object, which yields an empty credit list rather
            // than an error.
            JSONObject dataJSON = baseRspEntity.getData() == null ? new JSONObject()
                    : NBSJSONObjectInstrumentation.init(baseRspEntity.getData());

            // The list is read only when it is present, not JSON null, an actual array, and has at
            // least one element.
            if (dataJSON.has("list") && !dataJSON.isNull("list")) {
                JSONArray hotCreditListJSON = dataJSON.optJSONArray("list");
                if (hotCreditListJSON != null && hotCreditListJSON.length() > 0) {
                    JSONObject hotCreditListItem;
                    CreditEntity creditEntity;
                    for (int i = 0; i < hotCreditListJSON.length(); i++) {
                        hotCreditListItem = null;
                        try {
                            // Non-object elements become null and are skipped; a JSONException on
                            // one index is logged and the loop moves on to the next.
                            Object value = hotCreditListJSON.get(i);
                            hotCreditListItem = value instanceof JSONObject ? (JSONObject) value : null;
                        } catch (JSONException e) {
                            LogController.i(TAG, "Get hotCreditListJSON " + i + "> item failed ! error : " + e.toString());
                        }
                        if (hotCreditListItem != null) {
                            creditEntity = parseCreditEntityItemJSON(hotCreditListItem);
                            if (creditEntity != null) {
                                hotCreditListRspEntity.getCreditList().add(creditEntity);
                            }
                        }
                    }
                }
            }
            return hotCreditListRspEntity;
        }
        return entity;
    }

    /**
     * Maps one list item to a CreditEntity and returns null only for a null item; absent text
     * fields become empty strings.
     */
    private CreditEntity parseCreditEntityItemJSON(JSONObject jsonItem) {
        // 具体信用卡列表
        if (jsonItem == null) {
            return null;
        }

        // 信用卡信息
        CreditEntity creditEntity = new CreditEntity();

        creditEntity.setCreditId(jsonItem.optString("credit_id", ""));
        creditEntity.setCreditName(jsonItem.optString("credit_name", ""));
        creditEntity.setCreditLogoUrl(jsonItem.optString("credit_logo_url", ""));
        // The apply count arrives as a string and is converted with 0 as the fallback; a missing
        // key also gives "0", so the count is 0.
        creditEntity.setCreditApplyCount(WIKUtils.formatStringToInteger(jsonItem.optString("credit_apply_count", "0"), 0));
        creditEntity.setCreditApplyUrl(jsonItem.optString("credit_apply_url", ""));

        // A missing status defaults to "1", so a card counts as applicable unless the server sends
        // another value; "0" and "2" both give false.
        String canApply = jsonItem.optString("credit_apply_status", "1");
        creditEntity.setCanApply(("1".equals(canApply)) ? true : false);

        creditEntity.setBankId(jsonItem.optString("bank_id", ""));
        creditEntity.setBankName(jsonItem.optString("bank_name", ""));

        return creditEntity;
    }
}
