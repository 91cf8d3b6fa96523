/*
 * Parses a card list response into a CreditListRspEntity. After the base parser reads the
 * envelope, getEntity copies code, message and date, reads the paging flag and credit_count, and
 * walks the "list" array. Each JSON object in the array goes through parseCreditEntityItemJSON,
 * which maps credit, apply and bank fields onto a new CreditEntity. Entries that are not objects
 * are dropped, and the rest keep their array order.
 */
package com.beltetec.kashen.model.parse;

import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.beltetec.kashen.entity.common.CreditEntity;
import com.beltetec.kashen.entity.respone.BaseRspEntity;
import com.beltetec.kashen.entity.respone.CreditListRspEntity;
import com.beltetec.kashen.utils.WIKUtils;
import com.beltetec.wikplatformsupport.logcat.LogController;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CreditListParser extends WIKBaseParser {
    private final static String     TAG                = "CreditListParser";

    /**
     * Replaced by a fresh response on every getEntity call, so one call's list never leaks into
     * the next.
     */
    private CreditListRspEntity     creditListRspEntity = null;

    @Override
    public Object getEntity(String jsonString) throws JSONException {

        LogController.i(TAG, TAG + " : " + jsonString);
        Object obj = super.getEntity(jsonString);
        // A result that is not a BaseRspEntity, null included, is passed back unchanged instead of
        // being wrapped.
        if ((obj == null) || !(obj instanceof BaseRspEntity)) {
            return obj;
        } else {

            BaseRspEntity baseRspEntity = (BaseRspEntity) obj;
            creditListRspEntity = new CreditListRspEntity();
            creditListRspEntity.setCode(baseRspEntity.getCode());
            creditListRspEntity.setMessage(baseRspEntity.getMessage());
            creditListRspEntity.setDate(baseRspEntity.getDate());

            JSONObject dataJsonObject = baseRspEntity.getData() == null ? new JSONObject()
                    : NBSJSONObjectInstrumentation.init(baseRspEntity.getData());
            String isHadNext = dataJsonObject.optString("isHadNext", "0");
            // Only "1" (or a numeric 1, which optString turns into "1") sets hadNext. A missing
            // key defaults to "0" and gives false.
            creditListRspEntity.setHadNext("1".equals(isHadNext) ? true : false);

            String creditCount = dataJsonObject.optString("credit_count", "0");
            // credit_count is read as text, so both "12" and 12 reach the conversion as "12". 0 is
            // the fallback for a missing or unusable value.
            creditListRspEntity.setCreditCount(WIKUtils.formatStringToInteger(creditCount, 0));

            // A null, absent or non-array "list" leaves the credit list empty without an error.
            if (dataJsonObject.has("list") && !dataJsonObject.isNull("list")) {
                // list
                JSONArray creditListJSON = dataJsonObject.optJSONArray("list");
                if (creditListJSON != null && creditListJSON.length() > 0) {
                    JSONObject creditItemJSON = null;
                    CreditEntity creditEntity = null;
                    for (int i = 0; i < creditListJSON.length(); i++) {
                        creditItemJSON = null;
                        creditEntity = null;
                        try {
                            // Non-object elements are skipped, and a read exception is logged and
                            // skipped the same way, so parsing continues with the next index.
                            Object value = creditListJSON.get(i);
                            creditItemJSON = value instanceof JSONObject ? (JSONObject) value : null;
                        } catch (JSONException e) {
                            LogController.i(TAG, "Get creditListJSON " + i + "> item failed ! error : " + e.toString());
                        }
                        if (creditItemJSON == null) {
                            continue;
                        }
                        creditEntity = parseCreditEntityItemJSON(creditItemJSON);
                        if (creditEntity != null) {
                            creditListRspEntity.getCreditList().add(creditEntity);
                        }
                }
                }
            }

            return creditListRspEntity;
        }
    }

    private CreditEntity parseCreditEntityItemJSON(JSONObject creditItemJSON) {
        if (creditItemJSON == null) {
            return null;
        }
        CreditEntity creditEntity = new CreditEntity();
        String creditId = creditItemJSON.optString("credit_id", "");
        creditEntity.setCreditId(creditId);
       
        // credit_name
        creditEntity.setCreditName(creditItemJSON.optString("credit_name", ""));
        // credit_logo_url
        creditEntity.setCreditLogoUrl(creditItemJSON.optString("credit_logo_url", ""));
        // credit_desc
        creditEntity.setCreditSpecialinfo(creditItemJSON.optString("credit_desc", ""));
        // credit_apply_count
        String creditApplyCount = creditItemJSON.optString("credit_apply_count", "0");
        // credit_apply_count follows the same text-to-int path as credit_count, with 0 both as the
        // missing-key default and as the fallback.
        creditEntity.setCreditApplyCount(WIKUtils.formatStringToInteger(creditApplyCount, 0));
        // credit_apply_url
        creditEntity.setCreditApplyUrl(creditItemJSON.optString("credit_apply_url", ""));
        // credit_bank_status
        String creditBankStatus = creditItemJSON.optString("credit_bank_status", "1");
        // A missing credit_bank_status defaults to "1" here, so the item counts as having bank
        // branches. Any other value, "0" included, gives false.
        creditEntity.setBankBlanchAvailable("1".equals(creditBankStatus) ? true : false);
        // credit_apply_status
        String creditApplyStatus = creditItemJSON.optString("credit_apply_status", "1");
        // A missing credit_apply_status also defaults to "1", so an entry without it is treated as
        // open for application. Only "1" or a numeric 1 gives true.
        creditEntity.setCanApply("1".equals(creditApplyStatus) ? true : false);
        // bank_id
        creditEntity.setBankId(creditItemJSON.optString("bank_id", ""));
        // bank_name
        creditEntity.setBankName(creditItemJSON.optString("bank_name", ""));

        return creditEntity;
    }

}
