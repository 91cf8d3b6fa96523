/*
 * Parses the smart card-application list response. The base parser first splits the raw text into
 * code, message, date and a data string, and this class copies those into a
 * CreditSmartApplyListRspEntity. From data it reads the credit count, then walks the "list" array,
 * turning each object element into a CreditEntity through the item parser and appending it to the
 * entity's credit list. When the base parse yields null, that null is returned unchanged.
 */
package com.beltetec.kashen.model.parse;

import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.beltetec.kashen.entity.common.CreditEntity;
import com.beltetec.kashen.entity.respone.BaseRspEntity;
import com.beltetec.kashen.entity.respone.CreditSmartApplyListRspEntity;
import com.beltetec.wikplatformsupport.logcat.LogController;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 信用卡列表：智能申卡列表 解析
 * 
 */
public class CreditSmartApplyListParser extends WIKBaseParser {

    private static final String             TAG                                 = "CreditSmartApplyListParser";

    /**
     * Holds the entity built by the most recent successful getEntity call; each such call replaces
     * it.
     */
    private CreditSmartApplyListRspEntity   creditSmartApplyListRspEntity;

    @Override
    public Object getEntity(String responseStr) throws JSONException {
        LogController.i(TAG, "CreditSmartApplyListParser:" + responseStr);
        Object obj = super.getEntity(responseStr);
        if (obj != null && obj instanceof BaseRspEntity) {
            BaseRspEntity baseEntity = (BaseRspEntity) obj;

            creditSmartApplyListRspEntity = new CreditSmartApplyListRspEntity();

            creditSmartApplyListRspEntity.setCode(baseEntity.getCode());
            creditSmartApplyListRspEntity.setMessage(baseEntity.getMessage());
            creditSmartApplyListRspEntity.setDate(baseEntity.getDate());

            // Null data becomes an empty object, so every opt lookup below returns its default; a
            // data string that is not a valid JSON object throws JSONException out of this method.
            JSONObject dataJSON = baseEntity.getData() == null ? new JSONObject()
                    : NBSJSONObjectInstrumentation.init(baseEntity.getData());

            // 1. list 解析
            creditSmartApplyListRspEntity.setCreditCount(dataJSON.optString("credit_count", ""));

            // A missing or JSON null "list" leaves the credit list as the new entity holds it;
            // optJSONArray also returns null when "list" is not an array, which the null check
            // then skips.
            if (dataJSON.has("list") && !dataJSON.isNull("list")) {
                JSONArray applycardSmartCreditListJSON = dataJSON.optJSONArray("list");

                if (applycardSmartCreditListJSON != null && applycardSmartCreditListJSON.length() > 0) {
                    for (int i = 0; i < applycardSmartCreditListJSON.length(); i++) {
                        JSONObject tempJSON = null;
                        try {
                            Object value = applycardSmartCreditListJSON.get(i);
                            // Elements that are not objects, such as a bare string or number,
                            // become null and are skipped, so the list keeps only the parsed
                            // objects in their original order.
                            tempJSON = value instanceof JSONObject ? (JSONObject) value : null;
                        } catch (JSONException e) {
                            LogController.i(TAG,
                                "Get applycardSmartCreditListJSON " + i + "> item failed ! error : " + e.toString());
                        }

                        if (tempJSON != null) {
                            CreditEntity tempEntity = parseApplycardSmartCreditListItemJSON(tempJSON);
                            if (tempEntity != null) {
                                creditSmartApplyListRspEntity.getCreditList().add(tempEntity);
                            }
                        }
                    }
                }
            }

            obj = creditSmartApplyListRspEntity;
        }
        return obj;
    }

    /**
     * 解析 “信用卡-> 智能申卡”中信用卡列表的信用卡
     */
    private CreditEntity parseApplycardSmartCreditListItemJSON(JSONObject json) {

        CreditEntity creditEntity = null;

        if (json == null) {
            return null;
        }

        creditEntity = new CreditEntity();

        creditEntity.setCreditId(json.optString("credit_id", ""));
        creditEntity.setCreditName(json.optString("credit_name", ""));
        creditEntity.setCreditLogoUrl(json.optString("credit_logo_url", ""));
        // The "credit_desc" text is stored as the special info field.
        creditEntity.setCreditSpecialinfo(json.optString("credit_desc", ""));
        creditEntity.setCreditApplyUrl(json.optString("credit_apply_url", ""));

        String creditStatus = json.optString("credit_apply_status", "0");
        // Only a value whose text is "1" gives true, and a numeric 1 also reads as "1"; a missing
        // key defaults to "0", and any other value such as "2" also gives false.
        creditEntity.setCanApply("1".equalsIgnoreCase(creditStatus));

        String bankStatus = json.optString("credit_bank_status", "0");
        creditEntity.setBankBlanchAvailable("1".equalsIgnoreCase(bankStatus));

        creditEntity.setBankId(json.optString("bank_id", ""));
        creditEntity.setBankName(json.optString("bank_name", ""));
        // optInt yields 0 when the key is missing or not numeric, and converts numeric strings
        // such as "12" to 12.
        creditEntity.setCreditApplyCount(json.optInt("credit_apply_count"));

        return creditEntity;
    }

}
