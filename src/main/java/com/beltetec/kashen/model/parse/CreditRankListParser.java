/*
 * Parses a ranked card list into a CreditRankListRspEntity. getEntity copies code, message and
 * date from the base parser's envelope and walks "list". It passes each JSON object to
 * parseApplycardCreditRankListItemJSON, which fills a CreditEntity with card, bank, apply and
 * ranking fields. Unlike the other list parsers, it reads no paging flag or count.
 */
package com.beltetec.kashen.model.parse;

import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.beltetec.kashen.entity.common.CreditEntity;
import com.beltetec.kashen.entity.respone.BaseRspEntity;
import com.beltetec.kashen.entity.respone.CreditRankListRspEntity;
import com.beltetec.kashen.utils.WIKUtils;
import com.beltetec.wikplatformsupport.logcat.LogController;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CreditRankListParser extends WIKBaseParser {
    private final static String     TAG                  = "CreditRankListParser";

    /**
     * A new response is created on each getEntity call, and the field keeps only the most recent
     * one.
     */
    private CreditRankListRspEntity creditRankListRspEntity = null;

    @Override
    public Object getEntity(String jsonString) throws JSONException {
        LogController.i(TAG, "CreditRankListParser:" + jsonString);
        Object obj = super.getEntity(jsonString);
        if ((obj == null) || !(obj instanceof BaseRspEntity)) {
            // Results that are not a BaseRspEntity, null included, are returned untouched.
            return obj;
        } else {
            BaseRspEntity baseRspEntity = (BaseRspEntity) obj;

            creditRankListRspEntity = new CreditRankListRspEntity();
            creditRankListRspEntity.setCode(baseRspEntity.getCode());
            creditRankListRspEntity.setMessage(baseRspEntity.getMessage());
            creditRankListRspEntity.setDate(baseRspEntity.getDate());

            // A missing data payload becomes an empty object, and the response then carries an
            // empty credit list.
            JSONObject dataJsonObject = baseRspEntity.getData() == null ? new JSONObject()
                    : NBSJSONObjectInstrumentation.init(baseRspEntity.getData());
            if (dataJsonObject.has("list") && !dataJsonObject.isNull("list")) {
                // list
                JSONArray applycardCreditRankListJSON = dataJsonObject.optJSONArray("list");
                if (applycardCreditRankListJSON != null && applycardCreditRankListJSON.length() > 0) {
                    JSONObject creditRankItemJSON = null;
                    CreditEntity creditEntity = null;
                    for (int i = 0; i < applycardCreditRankListJSON.length(); i++) {
                        creditRankItemJSON = null;
                        creditEntity = null;
                        try {
                            // Non-object entries are skipped, and read exceptions are only logged,
                            // so the rank order of the valid entries is preserved.
                            Object value = applycardCreditRankListJSON.get(i);
                            creditRankItemJSON = value instanceof JSONObject ? (JSONObject) value : null;
                        } catch (JSONException e) {
                            LogController.i(TAG, "Get applycardCreditRankListJSON " + i + "> item failed ! error : " + e.toString());
                        }
                        if (creditRankItemJSON == null) {
                            continue;
                        }

                        creditEntity = parseApplycardCreditRankListItemJSON(creditRankItemJSON);
                        if (creditEntity != null) {
                            creditRankListRspEntity.getCreditList().add(creditEntity);
                        }
                }

                }
            }

            return creditRankListRspEntity;
        }
    }

    private CreditEntity parseApplycardCreditRankListItemJSON(JSONObject creditItemJSON) {
        if (creditItemJSON == null) {
            return null;
        }
        // Unlike CreditListParser, this parser reads no credit_apply_count. The ranking fields are
        // filled instead.
        CreditEntity creditEntity = new CreditEntity();
        String creditId = creditItemJSON.optString("credit_id", "");
        creditEntity.setCreditId(creditId);

        // credit_name
        creditEntity.setCreditName(creditItemJSON.optString("credit_name", ""));
        // credit_logo_url
        creditEntity.setCreditLogoUrl(creditItemJSON.optString("credit_logo_url", ""));
        // credit_desc
        creditEntity.setCreditSpecialinfo(creditItemJSON.optString("credit_desc", ""));

        // credit_apply_url
        creditEntity.setCreditApplyUrl(creditItemJSON.optString("credit_apply_url", ""));

        // credit_apply_status“0不可申请，1可以申请”
        String creditApplyStatus = creditItemJSON.optString("credit_apply_status", "0");
        // Here a missing credit_apply_status defaults to "0", so an entry without it is marked as
        // not applicable. A numeric 1 still matches because optString gives "1".
        creditEntity.setCanApply("1".equalsIgnoreCase(creditApplyStatus) ? true : false);
        // credit_bank_status，“1有分行，0无”
        String creditBankStatus = creditItemJSON.optString("credit_bank_status", "0");
        // The same rule applies to branches: absent or "0" gives false, and only "1" gives true.
        // This is the opposite default from CreditListParser.
        creditEntity.setBankBlanchAvailable("1".equalsIgnoreCase(creditBankStatus) ? true : false);
        // bank_id
        creditEntity.setBankId(creditItemJSON.optString("bank_id", ""));
        // bank_name
        creditEntity.setBankName(creditItemJSON.optString("bank_name", ""));

        // rank_succeed_level通过概率等级
        String rankSucceedLevel = creditItemJSON.optString("rank_succeed_level");
        // optString without a default returns the empty string for a missing key, so a missing
        // rank_succeed_level reaches the conversion as "" with 0 as the fallback.
        creditEntity.setRankSucceedLevel(WIKUtils.formatStringToInteger(rankSucceedLevel, 0));
        // rank_desc
        creditEntity.setRankDesc(creditItemJSON.optString("rank_desc", ""));

        return creditEntity;
    }
}
