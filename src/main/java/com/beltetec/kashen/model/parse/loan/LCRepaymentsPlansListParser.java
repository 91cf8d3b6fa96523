/*
 * Turns a repayment-plan list response into an LCRepaymentsPlansListRspEntity. getEntity lets the
 * base parser build a BaseRspEntity and copies its code, message and date into a new result. It
 * then reads the data payload as a JSON object and its "list" array, passes each object element to
 * parseRepaymentPlanInfoListItemJSON, and appends every non-null plan. If the base result is null
 * or not a BaseRspEntity, it is returned unchanged.
 */
package com.beltetec.kashen.model.parse.loan;

import com.beltetec.kashen.entity.loan.LCRepaymentPlanInfo;
import com.beltetec.kashen.entity.respone.BaseRspEntity;
import com.beltetec.kashen.entity.respone.loan.LCRepaymentsPlansListRspEntity;
import com.beltetec.kashen.model.parse.WIKBaseParser;
import com.beltetec.kashen.utils.WIKUtils;
import com.beltetec.wikplatformsupport.logcat.LogController;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class LCRepaymentsPlansListParser extends WIKBaseParser {

    private static final String                   TAG                          = "LCRepaymentsPlansListParser";

    /**
     * Holds the result of the most recent getEntity call. Each call overwrites it, so the field is
     * shared by every call made on the same instance.
     */
    private LCRepaymentsPlansListRspEntity  repaymentsPlansListRspEntity = null;

    @Override
    public Object getEntity(String response) throws JSONException {

        LogController.i(TAG, "LCRepaymentsPlansListParser : " + response);

        Object baseEntity = super.getEntity(response);

        if (baseEntity != null && baseEntity instanceof BaseRspEntity) {

            BaseRspEntity baseRspEntity = (BaseRspEntity)baseEntity;

            // The envelope fields are copied before the payload is read, so a response whose data
            // is missing or unreadable still carries its code, message and date.
            repaymentsPlansListRspEntity = new LCRepaymentsPlansListRspEntity();

            repaymentsPlansListRspEntity.setCode(baseRspEntity.getCode());
            repaymentsPlansListRspEntity.setMessage(baseRspEntity.getMessage());
            repaymentsPlansListRspEntity.setDate(baseRspEntity.getDate());

            JSONObject repaymentsDataJSON = safeCreateJsonObject(baseRspEntity.getData(), LCRepaymentsPlansListRspEntity.class.getName());

            // If there is no usable data object, the result is returned with only the envelope
            // fields set, not null.
            if (repaymentsDataJSON == null) {
                return repaymentsPlansListRspEntity;
            }

            // When "list" is absent or JSON null, the plan list is left as the entity created it.
            if (repaymentsDataJSON != null && repaymentsDataJSON.has("list") && !repaymentsDataJSON.isNull("list")) {
                // optString yields the array's text, or the string itself if "list" is a string,
                // and safeCreateJsonArray parses that text back into an array.
                JSONArray repaymentsListJSON = safeCreateJsonArray(repaymentsDataJSON.optString("list"),
                                                                   LCRepaymentsPlansListRspEntity.class.getName());
                if (repaymentsListJSON != null && repaymentsListJSON.length() > 0) {
                    for (int i = 0; i < repaymentsListJSON.length(); i++) {
                        JSONObject itemJSON = null;
                        try {
                            // Elements that are not JSON objects, such as numbers, strings or
                            // nulls, become null and are skipped. A failed read is only logged, so
                            // one bad element never stops the loop.
                            Object value = repaymentsListJSON.get(i);
                            itemJSON = value instanceof JSONObject ? (JSONObject)value : null;
                        } catch (JSONException exception) {
                            LogController.i(TAG,
                                         "Get repaymentsListJSON " + i + "> item failed ! error : " + exception.toString() + "");
                        }
                        if (itemJSON != null) {
                            LCRepaymentPlanInfo repaymentsInfo = parseRepaymentPlanInfoListItemJSON(itemJSON);
                            if (repaymentsInfo != null) {
                                repaymentsPlansListRspEntity.getRepaymentPlanInfoList().add(repaymentsInfo);
                            }
                        }
                    }
                }
            }

            return repaymentsPlansListRspEntity;
        }

        return baseEntity;
    }

    /**
     * Builds one plan from a list item, or returns null for a null or empty object so that the
     * caller skips it. Text fields default to "". Each amount is read as text and converted by
     * formatStringToDouble with a fallback of 0. For example, "capital":"1000.00" gives 1000.0,
     * and a missing "fee" is read as "0".
     */
    private LCRepaymentPlanInfo parseRepaymentPlanInfoListItemJSON(JSONObject itemJSON) {

        if (itemJSON == null || itemJSON.length() < 1) {
            return null;
        }

        LCRepaymentPlanInfo repaymentPlanInfo = new LCRepaymentPlanInfo();
        repaymentPlanInfo.setOrderNo(itemJSON.optString("orderNo", ""));// 贷款单号
        repaymentPlanInfo.setInstalmentTotalCount(itemJSON.optString("instalmentTotalCount", ""));// 总分期期数
        repaymentPlanInfo.setInstalmentCount(itemJSON.optString("instalmentCount", ""));// 当前期数
        repaymentPlanInfo.setBankCardNo(itemJSON.optString("bankCardNo", ""));// 银行卡号
        repaymentPlanInfo.setBankName(itemJSON.optString("bankName", ""));// 银行名称
        repaymentPlanInfo.setTotalAmount(WIKUtils.formatStringToDouble(itemJSON.optString("totalAmount", "0"), 0));// 总还款金额
        repaymentPlanInfo.setCapital(WIKUtils.formatStringToDouble(itemJSON.optString("capital", "0"), 0));// 本金（借款金额）
        repaymentPlanInfo.setFee(WIKUtils.formatStringToDouble(itemJSON.optString("fee", "0"), 0));// 手续费
        repaymentPlanInfo.setServiceChargeFee(WIKUtils.formatStringToDouble(itemJSON.optString("serviceChargeFee", "0"), 0));// 综合服务费
        repaymentPlanInfo.setOverdueFee(WIKUtils.formatStringToDouble(itemJSON.optString("overdueFee", "0"), 0));// 逾期费
        repaymentPlanInfo.setInterest(WIKUtils.formatStringToDouble(itemJSON.optString("interest", "0"), 0));// 利息
        // The overdue day count is an integer rather than a double, with the same fallback of 0.
        repaymentPlanInfo.setOverdueDay(WIKUtils.formatStringToInteger(itemJSON.optString("overdueDay", "0"), 0));// 逾期天数
        // When "repaymentDate" is missing, the text "0" is passed, and safeTransferDateStr is
        // given 0 as its fallback.
        repaymentPlanInfo.setRepaymentDate(safeTransferDateStr(itemJSON.optString("repaymentDate", "0"), 0));// 还款日期
        repaymentPlanInfo.setStatus(itemJSON.optString("status", ""));// 状态
        repaymentPlanInfo.setCommissionCharge(WIKUtils.formatStringToDouble(itemJSON.optString("commissionCharge", "0"), 0));// 佣金费
        repaymentPlanInfo.setExpiryCharge(WIKUtils.formatStringToDouble(itemJSON.optString("expiryCharge", "0"), 0));// 展期费

        return repaymentPlanInfo;
    }
}
