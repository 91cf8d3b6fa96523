/*
 * Builds a LoanSubmitPayParamsRspEntity from a loan payment submission response, keeping the base
 * parser's code, message and date and reading two data fields: whether the request was pushed and
 * the customer service phone. A missing data string is parsed as an empty object, so both fields
 * fall back to their defaults; results that are not a BaseRspEntity are returned unchanged.
 */
package com.beltetec.kashen.model.parse;

import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.beltetec.kashen.entity.respone.BaseRspEntity;
import com.beltetec.kashen.entity.respone.LoanSubmitPayParamsRspEntity;
import com.beltetec.wikplatformsupport.logcat.LogController;

import org.json.JSONException;
import org.json.JSONObject;

public class LoanSubmitPayParamsParser extends WIKBaseParser {
    
    private static final String                     TAG = "LoanSubmitPayParamsParser";
    /**
     * Reassigned by every getEntity call that receives a BaseRspEntity, and returned from that
     * call.
     */
    private LoanSubmitPayParamsRspEntity            loanSubmitPayParamsRspEntity;
    
    @Override
    public Object getEntity(String jsonStr) throws JSONException {
        
        LogController.i(TAG, "LoadSubmitPayParamsParser" + " : " + jsonStr);
        Object rspObj = super.getEntity(jsonStr);
        
        if (rspObj != null && rspObj instanceof BaseRspEntity) {
            
            BaseRspEntity baseRspEntity = (BaseRspEntity) rspObj;
            loanSubmitPayParamsRspEntity = new LoanSubmitPayParamsRspEntity();
            loanSubmitPayParamsRspEntity.setCode(baseRspEntity.getCode());
            loanSubmitPayParamsRspEntity.setMessage(baseRspEntity.getMessage());
            loanSubmitPayParamsRspEntity.setDate(baseRspEntity.getDate());
            
            JSONObject dataJSON = baseRspEntity.getData() == null ? new JSONObject()
                    : NBSJSONObjectInstrumentation.init(baseRspEntity.getData());
            
            // 是否已推送
            String isPushed = dataJSON.optString("isPushed", "0");
            // Exact match on "1": for example isPushed "1" sets true, while "0", "yes" or an
            // absent key set false.
            loanSubmitPayParamsRspEntity.setPushed(isPushed.equals("1") ? true : false);
            
            // 客服电话
            loanSubmitPayParamsRspEntity.setServicesPhone(dataJSON.optString("service_phone", ""));
            
            rspObj = loanSubmitPayParamsRspEntity;
        }
        
        return rspObj;
    }
}
