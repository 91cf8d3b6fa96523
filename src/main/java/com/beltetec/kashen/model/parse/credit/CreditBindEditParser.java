/*
 * Parses the JSON answer to editing a bound credit card into a CreditBindEditRspEntity. The base
 * parser first reads the envelope. If that yields a BaseRspEntity, code, message and date are
 * carried over, and the data object is turned into one CreditBindEntity with a nested BankEntity.
 * Text defaults to "", numbers are parsed from text defaulting to "0" with 0 as the fallback
 * argument, and flags are true only for "1". The mapping is the same one the add and details
 * parsers use, so the updated card arrives in the same shape.
 */
package com.beltetec.kashen.model.parse.credit;

import com.beltetec.kashen.entity.common.BankEntity;
import com.beltetec.kashen.entity.credit.CreditBindEntity;
import com.beltetec.kashen.entity.respone.BaseRspEntity;
import com.beltetec.kashen.entity.respone.credit.CreditBindEditRspEntity;
import com.beltetec.kashen.model.parse.WIKBaseParser;
import com.beltetec.kashen.utils.WIKUtils;
import com.beltetec.wikplatformsupport.logcat.LogController;

import org.json.JSONException;
import org.json.JSONObject;

public final class CreditBindEditParser extends WIKBaseParser {
    private static final String TAG = "CreditBindEditParser";
    
    /**
     * Rebuilt on each getEntity call; only the latest parsed edit response is held here.
     */
    private CreditBindEditRspEntity creditBindEditRspEntity = null;

    @Override
    public Object getEntity(String json) throws JSONException {
        LogController.i(TAG, TAG + " : " + json);
        Object tmpObj = super.getEntity(json);

        // A null or non-envelope result from the superclass is passed straight back by the final
        // return.
        if ( tmpObj != null && tmpObj instanceof BaseRspEntity ) {
            BaseRspEntity rspEntity = (BaseRspEntity) tmpObj;
            creditBindEditRspEntity = new CreditBindEditRspEntity();

            creditBindEditRspEntity.setCode(rspEntity.getCode());
            creditBindEditRspEntity.setMessage(rspEntity.getMessage());
            creditBindEditRspEntity.setDate(rspEntity.getDate());

            JSONObject dataJSON =
                    safeCreateJsonObject(rspEntity.getData(), CreditBindEditRspEntity.class.getName());
            if ( dataJSON == null ) {
                // An unreadable data part still leaves a response with code, message and date for
                // the caller to inspect.
                return creditBindEditRspEntity;
            }
            
            CreditBindEntity credBindEntity = new CreditBindEntity();
            credBindEntity.setName(dataJSON.optString("name", ""));//别名
            // An absent bind_id becomes "", not null, like every text field here.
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
            // The amount is stored as a double after conversion of the rmb text; a missing key
            // converts the text "0".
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
            // True only when has_checked equals "1" ignoring case; any other value or a missing
            // key yields false. has_repayment and is_remind follow the same rule.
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
            creditBindEditRspEntity.setBindEntity(credBindEntity);
            return creditBindEditRspEntity;
        }
        return tmpObj;
    }

}
