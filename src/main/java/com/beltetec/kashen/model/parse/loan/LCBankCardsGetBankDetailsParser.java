/*
 * Parses the bank-details response into an LCBankCardsGetBankDetailsRspEntity. The inherited
 * parser builds the envelope, and its code, message and date are copied into the result. When the
 * data payload parses as a JSON object, it supplies one BankEntity. The bank fields are read
 * straight from the data object rather than from a bank_info key.
 */
package com.beltetec.kashen.model.parse.loan;

import com.beltetec.kashen.entity.common.BankEntity;
import com.beltetec.kashen.entity.respone.BaseRspEntity;
import com.beltetec.kashen.entity.respone.loan.LCBankCardsGetBankDetailsRspEntity;
import com.beltetec.kashen.model.parse.WIKBaseParser;
import com.beltetec.wikplatformsupport.logcat.LogController;

import org.json.JSONException;
import org.json.JSONObject;

public final class LCBankCardsGetBankDetailsParser extends WIKBaseParser
{
    
    private static final String                     TAG                              = "LCBankCardsGetBankDetailsParser";
    
    /**
     * A new instance replaces this on each getEntity call that gets past the type check.
     */
    private LCBankCardsGetBankDetailsRspEntity      bankCardsGetBankDetailsRspEntity = null;
    
    
   
    public Object getEntity(String strRspContent) throws JSONException
    {
        LogController.i(TAG, "LCBankCardsGetBankDetailsParser : " + strRspContent);
        
        
        Object obj = super.getEntity(strRspContent);
        
        // Null or any result that is not a BaseRspEntity is returned unchanged.
        if (obj == null || !(obj instanceof BaseRspEntity))
        {
            return obj;
        }
        
        final BaseRspEntity baseEntity = (BaseRspEntity) obj;
        bankCardsGetBankDetailsRspEntity = new LCBankCardsGetBankDetailsRspEntity();
        bankCardsGetBankDetailsRspEntity.setCode(baseEntity.getCode());
        bankCardsGetBankDetailsRspEntity.setMessage(baseEntity.getMessage());
        bankCardsGetBankDetailsRspEntity.setDate(baseEntity.getDate());

        
        JSONObject jsonObject = super.safeCreateJsonObject(baseEntity.getData(), LCBankCardsGetBankDetailsRspEntity.class.getName());
        // Without a parseable data object, bankInfo is never set on the result.
        if (jsonObject == null)
        {
            return bankCardsGetBankDetailsRspEntity;
        }
        
                
        // Any parsed object, even an empty one, produces a BankEntity; each missing key becomes an
        // empty string.
        BankEntity bankInfo = new BankEntity();
        bankInfo.setBankId(jsonObject.optString("bank_id", ""));
        bankInfo.setBankName(jsonObject.optString("bank_name", ""));
        bankInfo.setBankLogo(jsonObject.optString("bank_logo", ""));
        bankCardsGetBankDetailsRspEntity.setBankInfo(bankInfo);
        
        
        return bankCardsGetBankDetailsRspEntity;
    }
    
}
