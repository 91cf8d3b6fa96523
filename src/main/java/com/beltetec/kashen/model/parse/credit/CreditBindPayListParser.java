/*
 * Turns a bound-credit-card repayment history response into a CreditBindPayListRspEntity.
 * getEntity first lets the base parser build the common response, then copies its code, message
 * and date into a new result. It then reads the "list" array from the data string and hands each
 * object element to parsePayHistoryListItemJSON. Elements that are not objects, or that map to
 * null, are dropped, so the history list can end up shorter than the JSON array.
 */
package com.beltetec.kashen.model.parse.credit;

import com.beltetec.kashen.entity.credit.CreditPayHistoryEntity;
import com.beltetec.kashen.entity.respone.BaseRspEntity;
import com.beltetec.kashen.entity.respone.credit.CreditBindPayListRspEntity;
import com.beltetec.kashen.model.parse.WIKBaseParser;
import com.beltetec.kashen.utils.WIKUtils;
import com.beltetec.wikplatformsupport.logcat.LogController;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 绑定信用卡还款记录列表的解析
 */
public final class CreditBindPayListParser extends WIKBaseParser
{
    private static final String TAG = "CreditBindPayListParser";

    /**
     * Replaced on each getEntity call whose base parse yields a BaseRspEntity, so it holds only
     * the latest result.
     */
    private CreditBindPayListRspEntity creditBindPayListRspEntity = null;

    @Override
    public Object getEntity(String jsonStr) throws JSONException
    {
        LogController.i(TAG, TAG + " : " + jsonStr);

        // If the base parse gives anything other than a BaseRspEntity, including null, that value
        // is returned untouched and no history is read.
        Object orgObj = super.getEntity(jsonStr);
        if (orgObj != null && orgObj instanceof BaseRspEntity) {
            BaseRspEntity orgRspEntity = (BaseRspEntity) orgObj;
            creditBindPayListRspEntity = new CreditBindPayListRspEntity();
            creditBindPayListRspEntity.setCode(orgRspEntity.getCode());
            creditBindPayListRspEntity.setMessage(orgRspEntity.getMessage());
            creditBindPayListRspEntity.setDate(orgRspEntity.getDate());

            JSONObject dateJsonObj = safeCreateJsonObject(orgRspEntity.getData(), CreditBindPayListRspEntity.class.getName());
            // With no data object the header-only result is returned at once, and no history
            // entries are added.
            if (dateJsonObj == null) {
                return creditBindPayListRspEntity;
            }

            // History List
            if (dateJsonObj != null && dateJsonObj.has("list") && !dateJsonObj.isNull("list")) {

                // The array is taken back out as text with optString and parsed again by
                // safeCreateJsonArray; a null or empty result there just means no entries are
                // added.
                JSONArray historyListJSON = safeCreateJsonArray(dateJsonObj.optString("list"), CreditBindPayListRspEntity.class.getName());
                if (historyListJSON != null && historyListJSON.length() > 0) {
                    for (int i = 0; i < historyListJSON.length(); i++) {
                        JSONObject item = null;
                        try {
                            Object value = historyListJSON.get(i);
                            // A non-object element, for example a bare number, becomes null and is
                            // skipped. A JSONException from get is logged and likewise skips only
                            // that index.
                            item = value instanceof JSONObject ? (JSONObject) value : null;
                        } catch (JSONException e) {
                            LogController.i(TAG, "Get historyListJSON " + i + "> item failed ! error : " + e.toString());
                        }
                        if (item != null) {
                            CreditPayHistoryEntity payHistory = parsePayHistoryListItemJSON(item);

                            if (payHistory != null) {
                                creditBindPayListRspEntity.getHistoryList().add(payHistory);
                            }
                        }
                    }
                }
            }

            orgObj = creditBindPayListRspEntity;
        }

        return orgObj;
    }

    /** 解析还款历史列表Item */
    private CreditPayHistoryEntity parsePayHistoryListItemJSON(JSONObject item)
    {
        CreditPayHistoryEntity payHistory = null;
        // An empty object {} counts as no record, so null is returned and the caller leaves it out
        // of the list.
        if (item == null || item.length() < 1) {
            return null;
        } else {
            payHistory = new CreditPayHistoryEntity();
            payHistory.setHistoryId(item.optString("rd_id", ""));
            // Numeric fields arrive as strings. A missing rd_type or rd_money reads as "0", and 0
            // is also passed as the fallback to the WIKUtils conversion.
            payHistory.setType(WIKUtils.formatStringToInteger(item.optString("rd_type", "0"), 0));

            payHistory.setTypeName(item.optString("type_name", ""));
            payHistory.setTypeUrl(item.optString("type_url", ""));
            payHistory.setMoney(WIKUtils.formatStringToDouble(item.optString("rd_money", "0"), 0));
            // rd_date follows the same pattern: it defaults to "0" and goes through
            // safeTransferDateStr with 0 as the fallback.
            payHistory.setHistoryDate(safeTransferDateStr(item.optString("rd_date", "0"), 0));

            payHistory.setStatus(item.optString("status", ""));

            payHistory.setStatusTips(item.optString("status_tips", ""));
            payHistory.setTimoutUrl(item.optString("timout_url", ""));
        }

        return payHistory;
    }

}
