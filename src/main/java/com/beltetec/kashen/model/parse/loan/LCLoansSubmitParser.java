/*
 * Parses a loan-submit response into an LCLoansSubmitRspEntity. The inherited parser builds the
 * envelope, whose code, message and date are copied into the result. When the data payload parses
 * as a JSON object, it fills a single LCLoanEntity with the transaction sequence number, bank and
 * overdue prompt.
 */
package com.beltetec.kashen.model.parse.loan;

import com.beltetec.kashen.entity.loan.LCLoanEntity;
import com.beltetec.kashen.entity.respone.BaseRspEntity;
import com.beltetec.kashen.entity.respone.loan.LCLoansSubmitRspEntity;
import com.beltetec.kashen.model.parse.WIKBaseParser;
import com.beltetec.wikplatformsupport.logcat.LogController;

import org.json.JSONException;
import org.json.JSONObject;

public final class LCLoansSubmitParser extends WIKBaseParser
{

    private static final String                         TAG                                 = "LCLoansSubmitParser";
    
    /**
     * A new instance replaces this on each getEntity call that gets past the type check.
     */
    private LCLoansSubmitRspEntity         loansSubmitRspEntity     = null;
    
    

    
    public Object getEntity(String strRspContent) throws JSONException
    {
        LogController.i(TAG, "LCLoansSubmitParser : " + strRspContent);
        
        
        Object obj = super.getEntity(strRspContent);
        
        // Null or any result that is not a BaseRspEntity is returned unchanged.
        if (obj == null || !(obj instanceof BaseRspEntity))
        {
            return obj;
        }
        
        final BaseRspEntity baseEntity = (BaseRspEntity) obj;
        loansSubmitRspEntity = new LCLoansSubmitRspEntity();
        loansSubmitRspEntity.setCode(baseEntity.getCode());
        loansSubmitRspEntity.setMessage(baseEntity.getMessage());
        loansSubmitRspEntity.setDate(baseEntity.getDate());

        
        JSONObject jData = super.safeCreateJsonObject(baseEntity.getData(), LCLoansSubmitRspEntity.class.getName());
        // Without a parseable data object, loanInfo is never set on the result.
        if (jData == null)
        {
            return loansSubmitRspEntity;
        }
        
        
        // Only three fields are set here, and each missing key becomes an empty string.
        LCLoanEntity loanInfo = new LCLoanEntity();
        loanInfo.setTransSeqNo(jData.optString("transSeqNo", ""));
        // The key read here is "bank", while the history list reads "bankName".
        loanInfo.setBankName(jData.optString("bank", ""));
        loanInfo.setOverduePrompt(jData.optString("overduePrompt", ""));
        loansSubmitRspEntity.setLoanInfo(loanInfo);
        
        
        return loansSubmitRspEntity;
    }

}
