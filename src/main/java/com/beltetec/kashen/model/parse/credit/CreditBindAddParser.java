/*
 * Builds a CreditBindAddRspEntity from the JSON answer to adding a bound credit card. The
 * superclass parses the shared envelope. When it returns a BaseRspEntity, code, message and date
 * are copied, and the data object is mapped field by field onto one CreditBindEntity with a nested
 * BankEntity. Text fields default to "". Numbers go through WIKUtils, with "0" as the missing-key
 * text and 0 as the second argument. Flags are true only for the text "1". The details, edit and
 * home parsers repeat this mapping, so a new server field has to be added to each of them.
 */
package com.beltetec.kashen.model.parse.credit;

import com.beltetec.kashen.entity.common.BankEntity;
import com.beltetec.kashen.entity.credit.CreditBindEntity;
import com.beltetec.kashen.entity.respone.BaseRspEntity;
import com.beltetec.kashen.entity.respone.credit.CreditBindAddRspEntity;
import com.beltetec.kashen.model.parse.WIKBaseParser;
import com.beltetec.kashen.utils.WIKUtils;
import com.beltetec.wikplatformsupport.logcat.LogController;

import org.json.JSONException;
import org.json.JSONObject;

/** 
 * 绑定信用卡数据实体解析
 */

public final class CreditBindAddParser extends WIKBaseParser {
    private static final String TAG = "CreditBindAddParser";
    
    /**
     * Replaced on every call with a fresh response entity; it keeps only the result of the latest
     * parse.
     */
    private CreditBindAddRspEntity creditBindAddRspEntity = null;

    @Override
    public Object getEntity(String json) throws JSONException {
        LogController.i(TAG, TAG + " : " + json);
        Object tmpObj = super.getEntity(json);

        // Anything other than a BaseRspEntity, null included, is returned untouched at the end, so
        // callers have to check the type they get back.
        if ( tmpObj != null && tmpObj instanceof BaseRspEntity ) {
            BaseRspEntity rspEntity = (BaseRspEntity) tmpObj;
            creditBindAddRspEntity = new CreditBindAddRspEntity();

            creditBindAddRspEntity.setCode(rspEntity.getCode());
            creditBindAddRspEntity.setMessage(rspEntity.getMessage());
            creditBindAddRspEntity.setDate(rspEntity.getDate());

            JSONObject dataJSON =
                    safeCreateJsonObject(rspEntity.getData(), CreditBindAddRspEntity.class.getName());
            // With no usable data object the response still carries code, message and date, just
            // without a bind entity.
            if ( dataJSON == null ) {
                return creditBindAddRspEntity;
            }
            
            CreditBindEntity credBindEntity = new CreditBindEntity();
            credBindEntity.setName(dataJSON.optString("name", ""));//别名
            credBindEntity.setBindId(dataJSON.optString("bind_id", ""));
            //银行
            BankEntity bankEntity = new BankEntity();
            bankEntity.setBankId(dataJSON.optString("bank_id", ""));
            bankEntity.setBankName(dataJSON.optString("bank_name", ""));
            bankEntity.setBankLogo(dataJSON.optString("bank_logo", ""));
            bankEntity.setBankColor(dataJSON.optString("bank_color", ""));
            credBindEntity.setBankInfo(bankEntity);
            
            credBindEntity.setCardNumber(dataJSON.optString("card_num", ""));//尾号
            credBindEntity.setVaildThur(dataJSON.optString("valid", ""));
            // A missing rmb key becomes the text "0"; the stored amount is whatever
            // formatStringToDouble returns for that text with 0 as its second argument.
            double rmb = WIKUtils.formatStringToDouble(dataJSON.optString("rmb", "0"), 0);//人民币金额
            credBindEntity.setAmountRMB(rmb);
            //账单日
            int billingDate = WIKUtils.formatStringToInteger(dataJSON.optString("bill_day", "0"),0); 
            credBindEntity.setBillingDay(billingDate);
            //还款日
            int repaymentDate = WIKUtils.formatStringToInteger(dataJSON.optString("repayment_day", "0"),0);
            credBindEntity.setRepaymentDay(repaymentDate);
            //免息期
            int freePeriod = WIKUtils.formatStringToInteger(dataJSON.optString("free_day", "0"), 0);
            credBindEntity.setFreePeriod(freePeriod);
            //最后还款期
            int repaymentPeriod = WIKUtils.formatStringToInteger(dataJSON.optString("last_pay_day", "0"), 0);
            credBindEntity.setRepaymentPeriod(repaymentPeriod);
            //最后账单期
            int billingDayPeriod = WIKUtils.formatStringToInteger(dataJSON.optString("last_billing_day", "0"), 0);
            credBindEntity.setBillingDayPeriod(billingDayPeriod);
            //卡展示类型
            int displayDayType = WIKUtils.formatStringToInteger(dataJSON.optString("disply_type", "0"), 0);
            credBindEntity.setDisplayDayType(displayDayType);
            //本月是否已记账
            String checked = dataJSON.optString("has_checked", "0");
            // Only a value equal to "1", ignoring case, counts as true. "true", "2", " 1" or a
            // missing key all give false. The same rule applies to has_repayment and is_remind
            // below.
            credBindEntity.setHasChecked("1".equalsIgnoreCase(checked));
            //本月是否还款
            String repayment = dataJSON.optString("has_repayment", "0");
            credBindEntity.setHasRepayment("1".equalsIgnoreCase(repayment));
            //是否需要提醒（1：提醒 0：不提醒）
            String needRemind = dataJSON.optString("is_remind", "0");
            credBindEntity.setNeedRemind("1".equalsIgnoreCase(needRemind));
            //提醒设定（还款日提前）
            int remindDay = WIKUtils.formatStringToInteger(dataJSON.optString("remind_day", "0"), 0);
            credBindEntity.setRemindDay(remindDay);
            //remind_type 提醒设定（提醒类型）
            int remindType = WIKUtils.formatStringToInteger(dataJSON.optString("remind_type", "0"), 0);
            credBindEntity.setRemindType(remindType);
            //remindTime 提醒设定（提醒小时）
            int remindTime = WIKUtils.formatStringToInteger(dataJSON.optString("remind_time", "0"), 0);
            credBindEntity.setRemindTime(remindTime);
            //结果数据
            creditBindAddRspEntity.setBindEntity(credBindEntity);
            return creditBindAddRspEntity;
        }
        return tmpObj;
    }

}
