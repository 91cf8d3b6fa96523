/*
 * Turns the JSON for the bound credit card home screen into a CreditBindHomeRspEntity. After the
 * inherited getEntity yields a BaseRspEntity, code, message and date are copied. The data object
 * supplies a card count and a total amount, plus an optional list. Each list entry that is a
 * non-empty JSON object goes through parseCreditBindListItemJSON, which builds a CreditBindEntity
 * in the same way as the add, details and edit parsers and also reads a bank forum id. Entries
 * that fail or are not objects are skipped, and the loop goes on.
 */
package com.beltetec.kashen.model.parse.credit;

import com.beltetec.kashen.entity.common.BankEntity;
import com.beltetec.kashen.entity.credit.CreditBindEntity;
import com.beltetec.kashen.entity.respone.BaseRspEntity;
import com.beltetec.kashen.entity.respone.credit.CreditBindHomeRspEntity;
import com.beltetec.kashen.model.parse.WIKBaseParser;
import com.beltetec.kashen.utils.WIKUtils;
import com.beltetec.wikplatformsupport.logcat.LogController;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** 
 * 绑定信用卡首页
 */

public final class CreditBindHomeParser extends WIKBaseParser {
    private static final String TAG = "CreditBindHomeParser";
    
    /**
     * Holds the entity from the latest getEntity call; each parse creates a new one and drops the
     * old.
     */
    private CreditBindHomeRspEntity creditBindHomeRspEntity = null;

    @Override
    public Object getEntity(String json) throws JSONException {
        LogController.i(TAG, TAG + " : " + json);
        Object tmpObj = super.getEntity(json);

        // Null or a non-envelope result falls through to the final return unchanged.
        if ( tmpObj != null && tmpObj instanceof BaseRspEntity ) {
            BaseRspEntity rspEntity = (BaseRspEntity) tmpObj;
            creditBindHomeRspEntity = new CreditBindHomeRspEntity();

            creditBindHomeRspEntity.setCode(rspEntity.getCode());
            creditBindHomeRspEntity.setMessage(rspEntity.getMessage());
            creditBindHomeRspEntity.setDate(rspEntity.getDate());

            JSONObject dataJSON =
                    safeCreateJsonObject(rspEntity.getData(), CreditBindHomeRspEntity.class.getName());
            if ( dataJSON == null ) {
                // Without a readable data object, count, total and list are never filled in.
                return creditBindHomeRspEntity;
            }
            //绑定的信用卡数
            creditBindHomeRspEntity.setBindCount(WIKUtils.formatStringToInteger(dataJSON.optString("bind_count", "0"), 0));
            //信用卡总额
            creditBindHomeRspEntity.setTotalAmount(WIKUtils.formatStringToDouble(dataJSON.optString("total_amount", "0"), 0));
            
            //绑定的信用卡列表
            if (dataJSON != null
                    && dataJSON.has("list") && !dataJSON.isNull("list")) {
                // The list is parsed only when the key exists and is not JSON null. Its text form
                // is passed to safeCreateJsonArray. If that yields null or an empty array, no
                // cards are added.
                JSONArray bindListJSON =
                        safeCreateJsonArray(dataJSON.optString("list"), CreditBindHomeRspEntity.class.getName());
                if (bindListJSON != null && bindListJSON.length() > 0) {
                    for (int i = 0; i < bindListJSON.length(); i++) {
                        JSONObject bindListItemJSON = null;
                        try {
                            // Entries that are not JSON objects, such as numbers, strings or
                            // nested arrays, leave bindListItemJSON null and are skipped without
                            // any log line.
                            Object bindListItem = bindListJSON.get(i);
                            if (bindListItem instanceof JSONObject) {
                                bindListItemJSON = (JSONObject) bindListItem;
                            }
                        } catch (JSONException e) {
                            // A failing get only logs the index and the error; the loop moves on
                            // to the next entry instead of dropping the whole list.
                            LogController.i(TAG, "Get bindListJSON " + i + "> item failed ! error : " + e.toString());
                        }
                        if (bindListItemJSON != null) {
                            CreditBindEntity credBindEntity =
                                    parseCreditBindListItemJSON(bindListItemJSON);
                            if (credBindEntity != null) {
                                // Cards are appended in the order the array gives them, one per
                                // usable entry.
                                creditBindHomeRspEntity.getBindCreditList().add(credBindEntity);
                            }
                        }
                    }
                }
            }
            return creditBindHomeRspEntity;
        }
        return tmpObj;
    }
    

    private CreditBindEntity parseCreditBindListItemJSON(JSONObject itemJSON) {
        // An empty object {} returns null, so such entries are dropped rather than turned into
        // cards with every field at its default.
        if (itemJSON == null || itemJSON.length() < 1 ) {
            return null;
        }
        
        // The fields and keys below mirror the other bind parsers: "" for missing text, "0" before
        // numeric conversion with 0 as the second argument, and "1" as the only true flag.
        CreditBindEntity credBindEntity = new CreditBindEntity();
        credBindEntity.setName(itemJSON.optString("name", ""));//别名
        credBindEntity.setBindId(itemJSON.optString("bind_id", ""));
        //银行
        BankEntity bankEntity = new BankEntity();
        bankEntity.setBankId(itemJSON.optString("bank_id", ""));
        bankEntity.setBankName(itemJSON.optString("bank_name", ""));
        bankEntity.setBankLogo(itemJSON.optString("bank_logo", ""));
        bankEntity.setBankColor(itemJSON.optString("bank_color", ""));
        credBindEntity.setBankInfo(bankEntity);
        
        credBindEntity.setCardNumber(itemJSON.optString("card_num", ""));//尾号
        credBindEntity.setVaildThur(itemJSON.optString("valid", ""));
        double rmb = WIKUtils.formatStringToDouble(itemJSON.optString("rmb", "0"), 0);//人民币金额
        credBindEntity.setAmountRMB(rmb);
        //账单日
        int billingDate = WIKUtils.formatStringToInteger(itemJSON.optString("bill_day", "0"),0); 
        credBindEntity.setBillingDay(billingDate);
        //还款日
        int repaymentDate = WIKUtils.formatStringToInteger(itemJSON.optString("repayment_day", "0"),0);
        credBindEntity.setRepaymentDay(repaymentDate);
        //免息期
        int freePeriod = WIKUtils.formatStringToInteger(itemJSON.optString("free_day", "0"), 0);
        credBindEntity.setFreePeriod(freePeriod);
        //最后还款期
        int repaymentPeriod = WIKUtils.formatStringToInteger(itemJSON.optString("last_pay_day", "0"), 0);
        credBindEntity.setRepaymentPeriod(repaymentPeriod);
        //最后账单期
        int billingDayPeriod = WIKUtils.formatStringToInteger(itemJSON.optString("last_billing_day", "0"), 0);
        credBindEntity.setBillingDayPeriod(billingDayPeriod);
        //卡展示类型
        int displayDayType = WIKUtils.formatStringToInteger(itemJSON.optString("disply_type", "0"), 0);
        credBindEntity.setDisplayDayType(displayDayType);
        //本月是否已记账
        String checked = itemJSON.optString("has_checked", "0");
        // For example, has_checked "1" gives true, while "0", "yes" or a missing key give false.
        credBindEntity.setHasChecked("1".equalsIgnoreCase(checked));
        //本月是否还款
        String repayment = itemJSON.optString("has_repayment", "0");
        credBindEntity.setHasRepayment("1".equalsIgnoreCase(repayment));
        //是否需要提醒（1：提醒 0：不提醒）
        String needRemind = itemJSON.optString("is_remind", "0");
        credBindEntity.setNeedRemind("1".equalsIgnoreCase(needRemind));
        //提醒设定（还款日提前）
        int remindDay = WIKUtils.formatStringToInteger(itemJSON.optString("remind_day", "0"), 0);
        credBindEntity.setRemindDay(remindDay);
        //remind_type 提醒设定（提醒类型）
        int remindType = WIKUtils.formatStringToInteger(itemJSON.optString("remind_type", "0"), 0);
        credBindEntity.setRemindType(remindType);
        //remindTime 提醒设定（提醒小时）
        int remindTime = WIKUtils.formatStringToInteger(itemJSON.optString("remind_time", "0"), 0);
        credBindEntity.setRemindTime(remindTime);
        //bankForumId 银行板块ID
        credBindEntity.setBankForumId(itemJSON.optString("bankForumId", ""));
        return credBindEntity;
    }

}
