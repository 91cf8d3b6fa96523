/*
 * Turns a repayment-record list response into an LCRepaymentsRepayListRspEntity. getEntity copies
 * code, message and date from the base parser's BaseRspEntity into a new result. It then walks the
 * payload's "list" array and adds each object element that parseLoanRepayListItemJSON maps to a
 * non-null LCRepayEntity. A base result that is null or not a BaseRspEntity is returned as is.
 */
package com.beltetec.kashen.model.parse.loan;

import com.beltetec.kashen.entity.loan.LCRepayEntity;
import com.beltetec.kashen.entity.respone.BaseRspEntity;
import com.beltetec.kashen.entity.respone.loan.LCRepaymentsRepayListRspEntity;
import com.beltetec.kashen.model.parse.WIKBaseParser;
import com.beltetec.kashen.utils.WIKUtils;
import com.beltetec.wikplatformsupport.logcat.LogController;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class LCRepaymentsRepayListParser extends WIKBaseParser {

    private static final String                   TAG                          = "LCRepaymentsRepayListParser";

    /**
     * Overwritten by every getEntity call, so it always refers to the last response this instance
     * parsed.
     */
    private LCRepaymentsRepayListRspEntity  repaymentsRepayListRspEntity = null;

    @Override
    public Object getEntity(String response) throws JSONException {

        LogController.i(TAG, "LCRepaymentsRepayListParser : " + response);

        Object baseEntity = super.getEntity(response);

        if (baseEntity != null && baseEntity instanceof BaseRspEntity) {

            BaseRspEntity baseRspEntity = (BaseRspEntity)baseEntity;

            repaymentsRepayListRspEntity = new LCRepaymentsRepayListRspEntity();

            repaymentsRepayListRspEntity.setCode(baseRspEntity.getCode());
            repaymentsRepayListRspEntity.setMessage(baseRspEntity.getMessage());
            repaymentsRepayListRspEntity.setDate(baseRspEntity.getDate());

            JSONObject repaymentsDataJSON = safeCreateJsonObject(baseRspEntity.getData(), LCRepaymentsRepayListRspEntity.class.getName());

            // If the data payload is missing or does not parse as an object, the result is
            // returned with only the envelope fields set.
            if (repaymentsDataJSON == null) {
                return repaymentsRepayListRspEntity;
            }

            // An absent or JSON-null "list" leaves the record list untouched.
            if (repaymentsDataJSON != null && repaymentsDataJSON.has("list") && !repaymentsDataJSON.isNull("list")) {
                JSONArray repayListJSON = safeCreateJsonArray(repaymentsDataJSON.optString("list"),
                                                              LCRepaymentsRepayListRspEntity.class.getName());
                if (repayListJSON != null && repayListJSON.length() > 0) {
                    for (int i = 0; i < repayListJSON.length(); i++) {
                        JSONObject itemJSON = null;
                        try {
                            // Only JSON object elements are kept. Any other element type becomes
                            // null and is skipped, and a read error is only logged so the loop
                            // continues.
                            Object value = repayListJSON.get(i);
                            itemJSON = value instanceof JSONObject ? (JSONObject)value : null;
                        } catch (JSONException exception) {
                            LogController.i(TAG,
                                         "Get repayListJSON " + i + "> item failed ! error : " + exception.toString() + "");
                        }
                        if (itemJSON != null) {
                            LCRepayEntity repayInfo = parseLoanRepayListItemJSON(itemJSON);
                            if (repayInfo != null) {
                                repaymentsRepayListRspEntity.getRepayInfoList().add(repayInfo);
                            }
                        }
                    }
                }
            }

            return repaymentsRepayListRspEntity;
        }

        return baseEntity;
    }

    /**
     * Maps one record item, returning null for a null or empty object. Strings default to "".
     * "repayAmt" goes through formatStringToDouble with a fallback of 0, so "250.5" gives 250.5.
     * "repayCount" goes through formatStringToInteger with the same fallback.
     */
    private LCRepayEntity parseLoanRepayListItemJSON(JSONObject itemJSON) {

        if (itemJSON == null || itemJSON.length() < 1) {
            return null;
        }

        LCRepayEntity repayInfo = new LCRepayEntity();
        repayInfo.setBankCardNo(itemJSON.optString("bankCardNo", ""));
        repayInfo.setBankName(itemJSON.optString("bankName", ""));
        repayInfo.setRepayAmt(WIKUtils.formatStringToDouble(itemJSON.optString("repayAmt", "0"), 0));
        repayInfo.setRepayTime(safeTransferDateStr(itemJSON.optString("repayTime", "0"), 0));
        // The JSON key "repayStatus" feeds setRepaymentStatus, so the key and the setter name
        // differ.
        repayInfo.setRepaymentStatus(itemJSON.optString("repayStatus", ""));
        repayInfo.setRepayResume(itemJSON.optString("repayResume", ""));
        repayInfo.setRepayCount(WIKUtils.formatStringToInteger(itemJSON.optString("repayCount", "0"), 0));
        // The sequence number is read from the key "transSeqno", which differs from the
        // "repaySeqNo" key that the submit response uses.
        repayInfo.setRepaySeqNo(itemJSON.optString("transSeqno", ""));

        return repayInfo;
    }
}
