/*
 * Parses a recommended credit-card list response into a CreditRecommendCreditListRspEntity.
 * getEntity copies code, message and date from the base parser's BaseRspEntity and parses the data
 * string into a JSONObject. Each object element of its "list" array then goes through
 * parseCreditEntityItemJSON, and the resulting CreditEntity is appended to the credit list. A
 * result that is not a BaseRspEntity is returned as the base parser gave it.
 */
package com.beltetec.kashen.model.parse.credit;

import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.beltetec.kashen.entity.common.BankEntity;
import com.beltetec.kashen.entity.common.CreditEntity;
import com.beltetec.kashen.entity.respone.BaseRspEntity;
import com.beltetec.kashen.entity.respone.credit.CreditRecommendCreditListRspEntity;
import com.beltetec.kashen.model.parse.WIKBaseParser;
import com.beltetec.kashen.utils.WIKUtils;
import com.beltetec.wikplatformsupport.logcat.LogController;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CreditRecommendCreditListParser extends WIKBaseParser
{
    private static final String TAG = "CreditRecommendCreditListParser";

    /**
     * Overwritten on each getEntity call that gets a BaseRspEntity, so it holds only the last
     * result.
     */
    private CreditRecommendCreditListRspEntity creditRecommendCreditListRspEntity;

    @Override
    public Object getEntity(String jsonStr) throws JSONException
    {
        LogController.i(TAG, TAG + " : " + jsonStr);

        Object orgObj = super.getEntity(jsonStr);
        if (orgObj != null && orgObj instanceof BaseRspEntity) {
            BaseRspEntity orgRspEntity = (BaseRspEntity) orgObj;

            creditRecommendCreditListRspEntity = new CreditRecommendCreditListRspEntity();
            creditRecommendCreditListRspEntity.setCode(orgRspEntity.getCode());
            creditRecommendCreditListRspEntity.setMessage(orgRspEntity.getMessage());
            creditRecommendCreditListRspEntity.setDate(orgRspEntity.getDate());

            // 这里解析data
            String dataStr = orgRspEntity.getData();
            // The literal text "null" is also treated as no data. For example, data " null " trims
            // to "null" and yields an empty object, so the result keeps only the header fields.
            JSONObject dateJsonObj = (dataStr == null || dataStr.trim().length() == 0 || "null".equals(dataStr.trim()))
                    ? new JSONObject() : NBSJSONObjectInstrumentation.init(dataStr);
            if (dateJsonObj.has("list") && !dateJsonObj.isNull("list")) {
                // list
                JSONArray recommendCreditListJSON = dateJsonObj.optJSONArray("list");
                if (recommendCreditListJSON != null && recommendCreditListJSON.length() > 0) {
                    for (int i = 0; i < recommendCreditListJSON.length(); i++) {
                        JSONObject item = null;
                        try {
                            Object value = recommendCreditListJSON.get(i);
                            // Elements that are not JSONObjects, or whose get throws, leave item
                            // null and are skipped; a throw is also logged.
                            item = value instanceof JSONObject ? (JSONObject) value : null;
                        } catch (JSONException e) {
                            LogController.i(TAG, "Get recommendCreditListJSON " + i + "> item failed ! error : " + e.toString());
                        }
                        if (item != null) {
                            CreditEntity credit = parseCreditEntityItemJSON(item);
                            if (credit != null) {
                                creditRecommendCreditListRspEntity.getCreditList().add(credit);
                            }
                        }
                    }
                }
            }

            orgObj = creditRecommendCreditListRspEntity;
        }

        return orgObj;
    }

    /** 解析CreditEntity Item */
    private CreditEntity parseCreditEntityItemJSON(JSONObject item)
    {
        CreditEntity credit = null;
        // There is no empty-object check here, unlike the pay-history parser: {} yields a
        // CreditEntity with empty strings and an apply count of 0.
        if (item == null) {
            return null;
        } else {

            credit = new CreditEntity();

            credit.setCreditId(item.optString("credit_id", ""));
            credit.setCreditName(item.optString("credit_name", ""));
            credit.setCreditSpecialinfo(item.optString("credit_specialinfo", ""));
            credit.setCreditLogoUrl(item.optString("credit_logo_url", ""));
            // apply_count arrives as a string; if it is missing it reads as "0", and 0 is the
            // fallback passed to WIKUtils.formatStringToInteger.
            credit.setCreditApplyCount(WIKUtils.formatStringToInteger(item.optString("apply_count", "0"), 0));

            // The bank fields sit flat on the credit item, not in a nested object. They are
            // gathered into one BankEntity, whose id and name are also copied onto the credit, so
            // both places carry the same values.
            BankEntity bankEntity = new BankEntity(item.optString("bank_id", ""), item.optString("bank_name", ""),
                                                   item.optString("bank_logo", ""));

            credit.setBankId(bankEntity.getBankId());
            credit.setBankName(bankEntity.getBankName());
            credit.setBankInfo(bankEntity);
        }

        return credit;
    }

}
