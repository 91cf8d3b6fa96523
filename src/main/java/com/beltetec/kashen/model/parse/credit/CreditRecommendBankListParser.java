/*
 * Parses a recommended-bank list response into a CreditRecommendBankListRspEntity. getEntity
 * copies code, message and date from the base parser's BaseRspEntity and builds a JSONObject from
 * the data string. It then turns every object element of that object's "list" array into a
 * BankEntity holding id, logo, name and description. Unlike the pay-history parser, it reads the
 * array directly with optJSONArray and builds the entities inline, with no per-item helper.
 */
package com.beltetec.kashen.model.parse.credit;

import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.beltetec.kashen.entity.common.BankEntity;
import com.beltetec.kashen.entity.respone.BaseRspEntity;
import com.beltetec.kashen.entity.respone.credit.CreditRecommendBankListRspEntity;
import com.beltetec.kashen.model.parse.WIKBaseParser;
import com.beltetec.wikplatformsupport.logcat.LogController;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CreditRecommendBankListParser extends WIKBaseParser
{

    private static final String TAG = "CreditRecommendBankListParser";

    /**
     * Reassigned on each getEntity call that gets a BaseRspEntity, so it only reflects the most
     * recent parse.
     */
    private CreditRecommendBankListRspEntity creditRecommendBankListRspEntity;

    @Override
    public Object getEntity(String jsonStr) throws JSONException
    {
        LogController.i(TAG, TAG + " : " + jsonStr);

        Object orgObj = super.getEntity(jsonStr);
        if (orgObj != null && orgObj instanceof BaseRspEntity) {
            BaseRspEntity orgRspEntity = (BaseRspEntity) orgObj;

            creditRecommendBankListRspEntity = new CreditRecommendBankListRspEntity();
            creditRecommendBankListRspEntity.setCode(orgRspEntity.getCode());
            creditRecommendBankListRspEntity.setMessage(orgRspEntity.getMessage());
            creditRecommendBankListRspEntity.setDate(orgRspEntity.getDate());

            // 这里解析data
            String data = orgRspEntity.getData();
            // Null, empty or whitespace-only data becomes an empty JSONObject, so the "list" check
            // below simply fails. Any other text, including the literal "null", is handed to
            // NBSJSONObjectInstrumentation.init to be parsed.
            JSONObject dateJsonObj = (data == null || data.trim().length() == 0)
                    ? new JSONObject() : NBSJSONObjectInstrumentation.init(data);

            if (dateJsonObj.has("list") && !dateJsonObj.isNull("list")) {
                // list
                JSONArray creditRecommendBankListJSON = dateJsonObj.optJSONArray("list");
                // optJSONArray yields null when "list" holds something other than an array, such
                // as a string, and this check then skips the loop.
                if (creditRecommendBankListJSON != null && creditRecommendBankListJSON.length() > 0) {
                    for (int i = 0; i < creditRecommendBankListJSON.length(); i++) {
                        JSONObject item = null;
                        try {
                            Object value = creditRecommendBankListJSON.get(i);
                            // Only JSONObject elements are used; other values, or a JSONException
                            // from get, leave item null so that index is skipped.
                            item = value instanceof JSONObject ? (JSONObject) value : null;
                        } catch (JSONException e) {
                            LogController.i(TAG, "Get creditRecommendBankListJSON " + i + "> item failed ! error : " + e.toString());
                        }
                        if (item != null) {
                            // Missing keys become empty strings, so every object element adds an
                            // entry even when it carries no bank fields.
                            BankEntity bankEntity = new BankEntity();

                            bankEntity.setBankId(item.optString("bank_id", ""));
                            bankEntity.setBankLogo(item.optString("bank_logo", ""));
                            bankEntity.setBankName(item.optString("bank_name", ""));
                            bankEntity.setBankDesc(item.optString("bank_desc", ""));

                            creditRecommendBankListRspEntity.getBankList().add(bankEntity);
                        }
                    }
                }
            }

            orgObj = creditRecommendBankListRspEntity;
        }

        return orgObj;
    }

}
