/*
 * Parses a response listing banks with progress links into a CreditProgressBankListRspEntity.
 * getEntity copies the envelope fields, the paging flag and total_count, then turns every JSON
 * object in "list" into a BankEntity through parseBankEntityItemJSON. The banks keep the order
 * they have in the array.
 */
package com.beltetec.kashen.model.parse;

import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.beltetec.kashen.entity.common.BankEntity;
import com.beltetec.kashen.entity.respone.BaseRspEntity;
import com.beltetec.kashen.entity.respone.CreditProgressBankListRspEntity;
import com.beltetec.kashen.utils.WIKUtils;
import com.beltetec.wikplatformsupport.logcat.LogController;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CreditProgressBankListParser extends WIKBaseParser {
    private final static String           TAG                     = "CreditProgressBankListParser";

    /**
     * Rebuilt on each getEntity call and returned at the end of that call.
     */
    private CreditProgressBankListRspEntity progressBankListRspEntity = null;

    @Override
    public Object getEntity(String jsonString) throws JSONException {
        LogController.i(TAG, TAG + " : " + jsonString);
        Object obj = super.getEntity(jsonString);
        // A non-BaseRspEntity result, or null, from the base parser is returned directly.
        if ((obj == null) || !(obj instanceof BaseRspEntity)) {
            return obj;
        } else {

            BaseRspEntity baseRspEntity = (BaseRspEntity) obj;
            progressBankListRspEntity = new CreditProgressBankListRspEntity();
            progressBankListRspEntity.setCode(baseRspEntity.getCode());
            progressBankListRspEntity.setMessage(baseRspEntity.getMessage());
            progressBankListRspEntity.setDate(baseRspEntity.getDate());

            // A null data payload is treated as an empty object, giving a response with hadNext
            // false, total count "0" passed to the conversion, and no banks.
            JSONObject dataJsonObject = baseRspEntity.getData() == null ? new JSONObject()
                    : NBSJSONObjectInstrumentation.init(baseRspEntity.getData());

            String isHadNext = dataJsonObject.optString("isHadNext", "0");
            // "1" means another page exists. Anything else, including the missing-key default "0",
            // means false.
            progressBankListRspEntity.setHadNext("1".equals(isHadNext) ? true : false);

            String totalCount = dataJsonObject.optString("total_count", "0");
            // total_count is read as text and converted with 0 as the fallback, so a numeric 40
            // and the string "40" are handled alike.
            progressBankListRspEntity.setTotalCount(WIKUtils.formatStringToInteger(totalCount, 0));

            if (dataJsonObject.has("list") && !dataJsonObject.isNull("list")) {
                // list
                JSONArray bankListEntityJSON = dataJsonObject.optJSONArray("list");
                if (bankListEntityJSON != null && bankListEntityJSON.length() > 0) {
                    JSONObject bankItemJSON = null;
                    BankEntity bankEntity = null;
                    for (int i = 0; i < bankListEntityJSON.length(); i++) {
                        bankItemJSON = null;
                        bankEntity = null;
                        try {
                            // Elements that are not objects are skipped, and read exceptions are
                            // logged, so the remaining banks are still parsed.
                            Object value = bankListEntityJSON.get(i);
                            bankItemJSON = value instanceof JSONObject ? (JSONObject) value : null;
                        } catch (JSONException e) {
                            LogController.i(TAG, "Get bankListEntityJSON " + i + "> item failed ! error : " + e.toString());
                        }
                        if (bankItemJSON == null) {
                            continue;
                        }
                        bankEntity = parseBankEntityItemJSON(bankItemJSON);
                        // No null check is needed here: parseBankEntityItemJSON returns null only
                        // for a null argument, and null items were already skipped above.
                        progressBankListRspEntity.getBankList().add(bankEntity);
                    }
                }
            }

            return progressBankListRspEntity;
        }
    }

    private BankEntity parseBankEntityItemJSON(JSONObject bankItemJSON) {
        if (bankItemJSON == null) {
            return null;
        }
        BankEntity bankEntity = new BankEntity();
        // bank_id
        bankEntity.setBankId(bankItemJSON.optString("bank_id", ""));
        // bank_logo
        bankEntity.setBankLogo(bankItemJSON.optString("bank_logo", ""));
        // bank_name
        bankEntity.setBankName(bankItemJSON.optString("bank_name", ""));
        // progress_url
        bankEntity.setProgressUrl(bankItemJSON.optString("progress_url", ""));
        // Every field defaults to the empty string, so a bank entry that lacks some keys still
        // produces a BankEntity, with blanks in those fields.
        return bankEntity;
    }
}
