/*
 * Turns the response text of a debit-card binding submit into an
 * LCBankCardsBindDebitCardSubmitRspEntity. getEntity lets the inherited parser build the common
 * envelope and copies its code, message and date into a new result. It then parses the data
 * payload as a JSON object and hands it to parseBankCardsJSON, which builds one card entity with
 * optional nested bank details. Data that is missing or does not parse still yields a result, but
 * it carries only the envelope fields.
 */
package com.beltetec.kashen.model.parse.loan;

import com.beltetec.kashen.entity.common.BankEntity;
import com.beltetec.kashen.entity.loan.LCBankCardEntity;
import com.beltetec.kashen.entity.respone.BaseRspEntity;
import com.beltetec.kashen.entity.respone.loan.LCBankCardsBindDebitCardSubmitRspEntity;
import com.beltetec.kashen.model.parse.WIKBaseParser;
import com.beltetec.wikplatformsupport.logcat.LogController;

import org.json.JSONException;
import org.json.JSONObject;

public final class LCBankCardsBindDebitCardSubmitParser extends WIKBaseParser
{

    private static final String                         TAG                                    = "LCBankCardsBindDebitCardSubmitParser";
    
    /**
     * A new instance replaces this on each getEntity call that gets past the type check, so the
     * field holds only the most recent result.
     */
    private LCBankCardsBindDebitCardSubmitRspEntity     bankCardsBindDebitCardSubmitRspEntity  = null;

    
    public Object getEntity(String strRspContent) throws JSONException
    {
        LogController.i(TAG, "LCBankCardsBindDebitCardSubmitParser : " + strRspContent);
        
        
        Object obj = super.getEntity(strRspContent);
        
        // Null or any result that is not a BaseRspEntity is returned unchanged, so callers see
        // whatever the base parser produced.
        if (obj == null || !(obj instanceof BaseRspEntity))
        {
            return obj;
        }
        
        final BaseRspEntity baseEntity = (BaseRspEntity) obj;
        bankCardsBindDebitCardSubmitRspEntity = new LCBankCardsBindDebitCardSubmitRspEntity();
        bankCardsBindDebitCardSubmitRspEntity.setCode(baseEntity.getCode());
        bankCardsBindDebitCardSubmitRspEntity.setMessage(baseEntity.getMessage());
        bankCardsBindDebitCardSubmitRspEntity.setDate(baseEntity.getDate());

        
        // When getData() does not parse as an object, the result is returned with its envelope
        // fields only and no card info.
        JSONObject jData = super.safeCreateJsonObject(baseEntity.getData(), LCBankCardsBindDebitCardSubmitRspEntity.class.getName());
        if (jData == null)
        {
            return bankCardsBindDebitCardSubmitRspEntity;
        }
        
        LCBankCardEntity cardInfo = parseBankCardsJSON(jData);
        bankCardsBindDebitCardSubmitRspEntity.setCardInfo(cardInfo);
        
        
        
        return bankCardsBindDebitCardSubmitRspEntity;
    }
    
    private LCBankCardEntity parseBankCardsJSON(JSONObject jCardInfo)
    {
        // An empty object gives null, so setCardInfo receives null rather than a card whose fields
        // are all blank.
        if (jCardInfo == null || jCardInfo.length() < 1)
        {
            return null; 
        }
        
        LCBankCardEntity cardInfo = new LCBankCardEntity();
        cardInfo.setBankCardType(jCardInfo.optString("bankCardType", ""));
        cardInfo.setBankCardID(jCardInfo.optString("bankCardID", ""));
        cardInfo.setBankCardNo(jCardInfo.optString("bankCardNo", ""));
        String strAutoRepaymnetString = jCardInfo.optString("autoRepayment", "");
        // Only the text "1" turns auto repayment on; "0", "true" and a missing key all give false.
        cardInfo.setAutoRepayment(("1".equalsIgnoreCase(strAutoRepaymnetString))?true:false);
        
        
        // bank_info is read as text and parsed again, so a nested object and a JSON string both
        // work; when it is absent or empty, bankInfo stays unset.
        JSONObject jBankInfo = super.safeCreateJsonObject(jCardInfo.optString("bank_info", ""), LCBankCardsBindDebitCardSubmitRspEntity.class.getName());
        if (jBankInfo != null && jBankInfo.length() > 0)
        {
            BankEntity bankEntity = new BankEntity();
            bankEntity.setBankId(jBankInfo.optString("bank_id", ""));
            bankEntity.setBankName(jBankInfo.optString("bank_name", ""));
            bankEntity.setBankLogo(jBankInfo.optString("bank_logo", ""));
            
            cardInfo.setBankInfo(bankEntity);
        }
        
        return cardInfo; 
    }

}
