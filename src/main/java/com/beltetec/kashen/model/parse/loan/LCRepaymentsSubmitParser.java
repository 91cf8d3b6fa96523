/*
 * Parses the reply to a repayment submission into an LCRepaymentsSubmitRspEntity. getEntity copies
 * the base envelope's code, message and date, then builds a single LCRepayEntity holding only the
 * repayment sequence number and status taken from the data object. A base result that is null or
 * not a BaseRspEntity is returned unchanged.
 */
package com.beltetec.kashen.model.parse.loan;

import com.beltetec.kashen.entity.loan.LCRepayEntity;
import com.beltetec.kashen.entity.respone.BaseRspEntity;
import com.beltetec.kashen.entity.respone.loan.LCRepaymentsSubmitRspEntity;
import com.beltetec.kashen.model.parse.WIKBaseParser;
import com.beltetec.wikplatformsupport.logcat.LogController;

import org.json.JSONException;
import org.json.JSONObject;

public final class LCRepaymentsSubmitParser extends WIKBaseParser {

    private static final String                   TAG                          = "LCRepaymentsSubmitParser";

    private LCRepaymentsSubmitRspEntity  repaymentsSubmitRspEntity = null;

    @Override
    public Object getEntity(String response) throws JSONException {

        LogController.i(TAG, "LCRepaymentsSubmitParser : " + response);

        Object baseEntity = super.getEntity(response);

        if (baseEntity != null && baseEntity instanceof BaseRspEntity) {

            BaseRspEntity baseRspEntity = (BaseRspEntity)baseEntity;

            repaymentsSubmitRspEntity = new LCRepaymentsSubmitRspEntity();

            repaymentsSubmitRspEntity.setCode(baseRspEntity.getCode());
            repaymentsSubmitRspEntity.setMessage(baseRspEntity.getMessage());
            repaymentsSubmitRspEntity.setDate(baseRspEntity.getDate());

            JSONObject repaymentsDataJSON = safeCreateJsonObject(baseRspEntity.getData(), LCRepaymentsSubmitRspEntity.class.getName());

            // If the data cannot be read as an object, no repay info is attached, so callers may
            // find it unset.
            if (repaymentsDataJSON == null) {
                return repaymentsSubmitRspEntity;
            }

            // Only the sequence number and status are filled in, and both default to "" when
            // absent.
            LCRepayEntity repayInfo = new LCRepayEntity();
            repayInfo.setRepaySeqNo(repaymentsDataJSON.optString("repaySeqNo", ""));// 还款订单号
            repayInfo.setRepaymentStatus(repaymentsDataJSON.optString("repaymentStatus", ""));// 还款状态
            repaymentsSubmitRspEntity.setRepayInfo(repayInfo);

            return repaymentsSubmitRspEntity;
        }

        return baseEntity;
    }
}
