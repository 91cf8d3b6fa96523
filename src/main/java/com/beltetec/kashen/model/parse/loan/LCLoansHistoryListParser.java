/*
 * Converts the loan-history response into an LCLoansHistoryListRspEntity. getEntity lets the
 * inherited parser build the envelope, copies its code, message and date, and then reads a
 * non-null "list" array from the data object. Each JSON-object element goes through
 * parseLoanHistoryListItemJSON, and each LCLoanEntity that comes back is appended to the result's
 * history list. Elements that cannot be read, are not objects or are empty are skipped. Numeric
 * and time fields get fallbacks so that a partial entry still produces an entity.
 */
package com.beltetec.kashen.model.parse.loan;

import com.beltetec.kashen.entity.loan.LCLoanEntity;
import com.beltetec.kashen.entity.respone.BaseRspEntity;
import com.beltetec.kashen.entity.respone.loan.LCLoansHistoryListRspEntity;
import com.beltetec.kashen.model.parse.WIKBaseParser;
import com.beltetec.kashen.utils.WIKUtils;
import com.beltetec.wikplatformsupport.logcat.LogController;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class LCLoansHistoryListParser extends WIKBaseParser
{

    private static final String                         TAG                              = "LCLoansHistoryListParser";
    
    /**
     * A new instance replaces this on each getEntity call that gets past the type check, so the
     * field reflects the latest parse only.
     */
    private LCLoansHistoryListRspEntity                 loansHistoryListRspEntity        = null;
    
    

    
    public Object getEntity(String strRspContent) throws JSONException
    {
        LogController.i(TAG, "LCLoansHistoryListParser : " + strRspContent);
        
        
        Object obj = super.getEntity(strRspContent);
        
        // Null or any result that is not a BaseRspEntity is handed back as is.
        if (obj == null || !(obj instanceof BaseRspEntity))
        {
            return obj;
        }
        
        final BaseRspEntity baseEntity = (BaseRspEntity) obj;
        loansHistoryListRspEntity = new LCLoansHistoryListRspEntity();
        loansHistoryListRspEntity.setCode(baseEntity.getCode());
        loansHistoryListRspEntity.setMessage(baseEntity.getMessage());
        loansHistoryListRspEntity.setDate(baseEntity.getDate());

        
        JSONObject jData = super.safeCreateJsonObject(baseEntity.getData(), LCLoansHistoryListRspEntity.class.getName());
        // When the data payload does not parse as an object, the result is returned without any
        // history entries added.
        if (jData == null)
        {
            return loansHistoryListRspEntity;
        }
        
        
        // A missing key and an explicit JSON null both leave the history list untouched. Otherwise
        // the value is read as text and parsed again as an array.
        if (jData != null && jData.has("list") && !jData.isNull("list"))
        {
            JSONArray loansHistoryListJSON = super.safeCreateJsonArray(jData.optString("list"), LCLoansHistoryListRspEntity.class.getName());
            
            
            if (loansHistoryListJSON != null && loansHistoryListJSON.length() > 0)
            {
                JSONObject item= null;
                // Example: for a list of [{loan}, null, {}], one loan is added. The null element
                // is not a JSONObject, and {} makes the item parser return null.
                for (int i=0; i<loansHistoryListJSON.length(); i++)
                {
                    item = null;
                    try
                    {
                        Object value = loansHistoryListJSON.get(i);
                        item = value instanceof JSONObject ? (JSONObject) value : null;
                    } catch (JSONException e)
                    {
                        LogController.i(TAG, "Get loansHistoryListJSON " + i + "> item failed ! error : " + e.toString());
                    }

                    if (item == null)
                    {
                        continue; 
                    }
                    
                    
                    LCLoanEntity loansHistoryEntity = parseLoanHistoryListItemJSON(item);
                    if (loansHistoryEntity != null)
                    {
                        loansHistoryListRspEntity.getLoanHistoryList().add(loansHistoryEntity);
                    }
                }
            }
        }
        
        
        
        return loansHistoryListRspEntity;
    }
    
    
    private LCLoanEntity parseLoanHistoryListItemJSON(JSONObject itemObj)
    {
        // Empty objects give null, so no all-default loan is added.
        if (itemObj == null || itemObj.length() < 1)
        {
            return null; 
        }
        
        LCLoanEntity loanInfo = new LCLoanEntity();
        
        // The amount and instalment count stay as text, defaulting to "0" when the key is absent,
        // while the bank and status fields default to an empty string.
        loanInfo.setTransAmt(itemObj.optString("transAmt", "0"));
        loanInfo.setInstalmentTotalCount(itemObj.optString("instalmentTotalCount", "0"));
        loanInfo.setBankCardNo(itemObj.optString("bankCardNo", ""));
        loanInfo.setBankCardType(itemObj.optString("bankCardType", ""));
        loanInfo.setBankName(itemObj.optString("bankName", ""));
        loanInfo.setLoanType(itemObj.optString("loanType", ""));
        loanInfo.setLoanStatus(itemObj.optString("loanStatus", ""));
        // The three per-period repayment values are the only fields converted to double, each
        // passed to formatStringToDouble with 0.0 as the fallback.
        loanInfo.setRepayAmtByPeriod(WIKUtils.formatStringToDouble(itemObj.optString("repayAmtByPeriod", "0"), 0.0));
        loanInfo.setRepayCapitalByPeriod(WIKUtils.formatStringToDouble(itemObj.optString("repayCapitalByPeriod", "0"), 0.0));
        loanInfo.setRepayFeeByPeriod(WIKUtils.formatStringToDouble(itemObj.optString("repayFeeByPeriod", "0"), 0.0));
        // Both time fields go through the inherited safeTransferDateStr with 0L as the fallback,
        // and "0" is the text used when the key is absent.
        loanInfo.setTransTime(safeTransferDateStr(itemObj.optString("transTime", "0"), 0L));
        loanInfo.setPayTime(safeTransferDateStr(itemObj.optString("payTime", "0"), 0L));
        
        
        return loanInfo; 
    }

}
