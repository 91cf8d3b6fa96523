/*
 * Parses the response to a company loan payment submission into a
 * LoanCompanySubmitPayParamsRspEntity: the code, message and date of the base parser's
 * BaseRspEntity are copied over, then the pushed flag and the customer service phone are read from
 * the data object. A missing data string is treated as an empty object, so both fields take their
 * defaults, and input the base parser does not turn into a BaseRspEntity is returned untouched.
 */
package com.beltetec.kashen.model.parse;

import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.beltetec.kashen.entity.respone.BaseRspEntity;
import com.beltetec.kashen.entity.respone.LoanCompanySubmitPayParamsRspEntity;
import com.beltetec.wikplatformsupport.logcat.LogController;

import org.json.JSONException;
import org.json.JSONObject;

public class LoanCompanySubmitPayParamsParser extends WIKBaseParser {
    
    private static final String                     TAG = "LoanCompanySubmitPayParamsParser";
    /**
     * Replaced on each parse that yields a BaseRspEntity; it holds the last response built and is
     * the object returned.
     */
    private LoanCompanySubmitPayParamsRspEntity      loanCompanySubmitPayParamsRspEntity;
    
    @Override
    public Object getEntity(String jsonStr) throws JSONException {
        
        LogController.i(TAG, TAG + " : " + jsonStr);
        Object rspObj = super.getEntity(jsonStr);
        
        if (rspObj != null && rspObj instanceof BaseRspEntity) {
            
            BaseRspEntity baseRspEntity = (BaseRspEntity) rspObj;
            loanCompanySubmitPayParamsRspEntity = new LoanCompanySubmitPayParamsRspEntity();
            loanCompanySubmitPayParamsRspEntity.setCode(baseRspEntity.getCode());
            loanCompanySubmitPayParamsRspEntity.setMessage(baseRspEntity.getMessage());
            loanCompanySubmitPayParamsRspEntity.setDate(baseRspEntity.getDate());
            
            // 解析data的数据
            JSONObject dataJSON = baseRspEntity.getData() == null ? new JSONObject()
                    : NBSJSONObjectInstrumentation.init(baseRspEntity.getData());
            
            // 是否已推送
            String isPushed = dataJSON.optString("isPushed", "0");
            // Only "1" means pushed; a missing isPushed defaults to "0", and any other text, such
            // as "true", gives false.
            loanCompanySubmitPayParamsRspEntity.setPushed(isPushed.equals("1") ? true : false);
            
            // 客服电话
            loanCompanySubmitPayParamsRspEntity.setServicesPhone(dataJSON.optString("service_phone", ""));
            
            rspObj = loanCompanySubmitPayParamsRspEntity;
        }
        
        return rspObj;
    }
}
