/*
 * Converts the bank-card list response into an LCBankCardsCardListRspEntity. getEntity lets the
 * inherited parser build the envelope and copies its code, message and date. It then looks for a
 * non-null "list" in the data object and walks it, passing each JSON-object element to
 * parseBankCardsListItemJSON. Each card that comes back is appended to the result's card list.
 * Elements that are not objects, cannot be read or are empty are skipped, so fewer cards can come
 * out than the array holds.
 */
package com.beltetec.kashen.model.parse.loan;

import com.beltetec.kashen.entity.common.BankEntity;
import com.beltetec.kashen.entity.loan.LCBankCardEntity;
import com.beltetec.kashen.entity.respone.BaseRspEntity;
import com.beltetec.kashen.entity.respone.loan.LCBankCardsCardListRspEntity;
import com.beltetec.kashen.model.parse.WIKBaseParser;
import com.beltetec.wikplatformsupport.logcat.LogController;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class LCBankCardsCardListParser extends WIKBaseParser
{

    private static final String             TAG                              = "LCBankCardsCardListParser";
    
    /**
     * A new instance replaces this on each getEntity call that gets past the type check, so the
     * field holds only the latest parsed list.
     */
    private LCBankCardsCardListRspEntity    bankCardsCardListRspEntity       = null;
    
    

    
    public Object getEntity(String strRspContent) throws JSONException
    {
        LogController.i(TAG, "LCBankCardsCardListParser : " + strRspContent);
        
        
        Object obj = super.getEntity(strRspContent);
        
        // Null or any result that is not a BaseRspEntity is passed straight back without building
        // a list entity.
        if (obj == null || !(obj instanceof BaseRspEntity))
        {
            return obj;
        }
        
        final BaseRspEntity baseEntity = (BaseRspEntity) obj;
        bankCardsCardListRspEntity = new LCBankCardsCardListRspEntity();
        bankCardsCardListRspEntity.setCode(baseEntity.getCode());
        bankCardsCardListRspEntity.setMessage(baseEntity.getMessage());
        bankCardsCardListRspEntity.setDate(baseEntity.getDate());

        
        JSONObject jData = super.safeCreateJsonObject(baseEntity.getData(), LCBankCardsCardListRspEntity.class.getName());
        // When the data payload does not parse as an object, the result is returned with the
        // envelope fields and no cards added.
        if (jData == null)
        {
            return bankCardsCardListRspEntity;
        }
        
        
        // A missing "list" key and an explicit JSON null both skip the list. Otherwise the value
        // is turned into text and parsed again as an array.
        if (jData != null && jData.has("list") && !jData.isNull("list"))
        {
            JSONArray bankCardsListJSON = super.safeCreateJsonArray(jData.optString("list"), LCBankCardsCardListRspEntity.class.getName());
            
            
            if (bankCardsListJSON != null && bankCardsListJSON.length() > 0)
            {
                JSONObject item= null;
                // Example: for a list of [{card fields}, "x", {}], only one card is added. "x" is
                // not a JSONObject, so it becomes null, and the item parser returns null for {}.
                for (int i=0; i<bankCardsListJSON.length(); i++)
                {
                    item = null;
                    try
                    {
                        Object value = bankCardsListJSON.get(i);
                        item = value instanceof JSONObject ? (JSONObject) value : null;
                    } catch (JSONException e)
                    {
                        LogController.i(TAG, "Get bankCardsListJSON " + i + "> item failed ! error : " + e.toString());
                    }

                    if (item == null)
                    {
                        continue; 
                    }
                    
                    
                    LCBankCardEntity bankCardsEntity = parseBankCardsListItemJSON(item);
                    if (bankCardsEntity != null)
                    {
                        bankCardsCardListRspEntity.getBankCardList().add(bankCardsEntity);
                    }
                }
            }
        }
        
        
        
        return bankCardsCardListRspEntity;
    }
    
    private LCBankCardEntity parseBankCardsListItemJSON(JSONObject itemObj)
    {
        // Empty objects are rejected so that no all-blank card enters the list.
        if (itemObj == null || itemObj.length() < 1)
        {
            return null; 
        }
        
        LCBankCardEntity cardInfo = new LCBankCardEntity();
        cardInfo.setBankCardType(itemObj.optString("bankCardType", ""));
        cardInfo.setBankCardID(itemObj.optString("bankCardID", ""));
        cardInfo.setBankCardNo(itemObj.optString("bankCardNo", ""));
        String strAutoRepaymnetString = itemObj.optString("autoRepayment", "");
        // Only the text "1" sets auto repayment; any other value or a missing key gives false.
        cardInfo.setAutoRepayment(("1".equalsIgnoreCase(strAutoRepaymnetString))?true:false);
        
        
        // bank_info may be a nested object or JSON text, since it is read as a string and parsed
        // again. When it is absent or empty, bankInfo is left unset.
        JSONObject jBankInfo = super.safeCreateJsonObject(itemObj.optString("bank_info", ""), LCBankCardsCardListRspEntity.class.getName());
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
