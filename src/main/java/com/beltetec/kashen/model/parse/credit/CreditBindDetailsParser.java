/*
 * Maps the JSON answer for one bound credit card's details into a CreditBindDetailsRspEntity. The
 * inherited getEntity parses the envelope. When that is a BaseRspEntity, code, message and date
 * are copied, then the data object becomes one CreditBindEntity holding a BankEntity. Missing text
 * fields become "". Numeric fields are read as text defaulting to "0" and converted by WIKUtils
 * with 0 as the second argument. Flag fields are true only when the value is "1". The key set
 * matches the add and edit parsers, so all of them change together.
 */
package com.beltetec.kashen.model.parse.credit;

import com.beltetec.kashen.entity.common.BankEntity;
import com.beltetec.kashen.entity.credit.CreditBindEntity;
import com.beltetec.kashen.entity.respone.BaseRspEntity;
import com.beltetec.kashen.entity.respone.credit.CreditBindDetailsRspEntity;
import com.beltetec.kashen.model.parse.WIKBaseParser;
import com.beltetec.kashen.utils.WIKUtils;
import com.beltetec.wikplatformsupport.logcat.LogController;

import org.json.JSONException;
import org.json.JSONObject;

/** 
 * 绑定信用卡数据实体--详情
 */

public final class CreditBindDetailsParser extends WIKBaseParser {
    private static final String TAG = "CreditBindDetailsParser";
    
    /**
     * Overwritten with a new entity on each getEntity call, so it only mirrors the last response
     * parsed.
     */
    private CreditBindDetailsRspEntity creditBindDetailsRspEntity = null;

    @Override
    public Object getEntity(String json) throws JSONException {
        LogController.i(TAG, TAG + " : " + json);
        Object tmpObj = super.getEntity(json);

        // Results that are not a BaseRspEntity, including null, skip all mapping and go back to
        // the caller as they came.
        if ( tmpObj != null && tmpObj instanceof BaseRspEntity ) {
            BaseRspEntity rspEntity = (BaseRspEntity) tmpObj;
            creditBindDetailsRspEntity = new CreditBindDetailsRspEntity();

            creditBindDetailsRspEntity.setCode(rspEntity.getCode());
            creditBindDetailsRspEntity.setMessage(rspEntity.getMessage());
            creditBindDetailsRspEntity.setDate(rspEntity.getDate());

            JSONObject dataJSON =
                    safeCreateJsonObject(rspEntity.getData(), CreditBindDetailsRspEntity.class.getName());
            if ( dataJSON == null ) {
                // The caller still gets code, message and date when the data part can't be read as
                // an object; only the bind entity is left unset.
                return creditBindDetailsRspEntity;
            }
            
            CreditBindEntity credBindEntity = new CreditBindEntity();
            credBindEntity.setName(dataJSON.optString("name", ""));//别名
            // bind_id identifies the binding itself, kept apart from the bank_id read into
            // BankEntity below.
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
            // rmb is read as text, so both "5000" and 5000 in the payload go through the same
            // conversion; a missing key becomes "0".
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
            // equalsIgnoreCase against "1" means only that exact value is true; "0", "true" or a
            // missing has_checked give false.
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
            creditBindDetailsRspEntity.setBindEntity(credBindEntity);
            return creditBindDetailsRspEntity;
        }
        return tmpObj;
    }

}
