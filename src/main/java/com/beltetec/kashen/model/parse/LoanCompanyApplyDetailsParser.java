/*
 * Turns a loan application details response into a LoanApplyDetailsRspEntity. getEntity lets the
 * base parser produce a BaseRspEntity, copies its code, message and date into a new response
 * entity, turns the data string into a JSONObject and hands it to parseLoanApplyDetailsJSON, which
 * fills a LoanApplyDetailsEntity from fixed keys. Product type, city, flow funds, flow type and
 * operation period are resolved through lookups in WIKDbManager and WIKCityDbManager rather than
 * copied from the response, so the result depends on what those stores hold. A result that is not
 * a BaseRspEntity is passed back unchanged.
 */
package com.beltetec.kashen.model.parse;

import android.text.TextUtils;

import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.beltetec.kashen.entity.common.LoanApplyDetailsEntity;
import com.beltetec.kashen.entity.common.TypeEntity;
import com.beltetec.kashen.entity.respone.BaseRspEntity;
import com.beltetec.kashen.entity.respone.LoanApplyDetailsRspEntity;
import com.beltetec.kashen.model.WIKCityDbManager;
import com.beltetec.kashen.model.WIKDbManager;
import com.beltetec.kashen.utils.WIKUtils;
import com.beltetec.wikplatformsupport.logcat.LogController;

import org.json.JSONException;
import org.json.JSONObject;

public class LoanCompanyApplyDetailsParser extends WIKBaseParser {
    
    private static final String TAG = "LoanCompanyApplyDetailsParser";
    /**
     * Holds the entity built by the most recent getEntity call that received a BaseRspEntity; each
     * such call replaces it.
     */
    private LoanApplyDetailsRspEntity   loanApplyDetailsRspEntity;
    
    @Override
    public Object getEntity(String jsonStr) throws JSONException {
        
        // The raw response is logged before parsing, so it is recorded even when the parse below
        // throws.
        LogController.i(TAG, TAG + " : " + jsonStr);
        Object rspObj = super.getEntity(jsonStr);
        
        // When the base parser yields anything other than a BaseRspEntity, null included, this
        // block is skipped and that object is returned as is.
        if (rspObj != null && rspObj instanceof BaseRspEntity) {
            
            BaseRspEntity baseRspEntity = (BaseRspEntity) rspObj;
            loanApplyDetailsRspEntity = new LoanApplyDetailsRspEntity();
            loanApplyDetailsRspEntity.setCode(baseRspEntity.getCode());
            loanApplyDetailsRspEntity.setMessage(baseRspEntity.getMessage());
            loanApplyDetailsRspEntity.setDate(baseRspEntity.getDate());
            
            // 解析data的数据
            JSONObject dataJSON = baseRspEntity.getData() == null ? new JSONObject()
                    : NBSJSONObjectInstrumentation.init(baseRspEntity.getData());
            // A null data string was replaced by an empty JSONObject above, so this always
            // receives a non-null object and every field simply takes its default.
            LoanApplyDetailsEntity loanApplyDetailsEntity = parseLoanApplyDetailsJSON(dataJSON);
            loanApplyDetailsRspEntity.setLoanApplyDetailsEntity(loanApplyDetailsEntity);
            
            rspObj = loanApplyDetailsRspEntity;
        }
        
        return rspObj;
    }
    
    private LoanApplyDetailsEntity parseLoanApplyDetailsJSON(JSONObject dataJSON) {
        
        // Returns null for null input; when called from getEntity the argument is never null.
        if (dataJSON == null) { return null; }
        
        LoanApplyDetailsEntity loanApplyDetailsEntity = new LoanApplyDetailsEntity();
        loanApplyDetailsEntity.setApplyId(dataJSON.optString("apply_id", ""));
        // create_time is scaled by 1000 before storing, e.g. 1500000000 becomes 1500000000000; 0L
        // is passed as the fallback argument for text that cannot be converted.
        loanApplyDetailsEntity.setApplyTime(WIKUtils.formatStringToLong(dataJSON.optString("create_time"), 0L) * 1000L);
        
        // 产品类型
        String type_id = dataJSON.optString("product_type", "");
        String type_name = dataJSON.optString("product_name", "");
        // A non-empty product_name wins and the type is built from the response id and name;
        // otherwise the id alone is looked up in the local product table, e.g. product_type "3"
        // with no name uses whatever is stored for "3".
        if (!TextUtils.isEmpty(type_name)) {
            loanApplyDetailsEntity.setProductType(new TypeEntity(type_id, type_name, null, 0));
        } else {
            loanApplyDetailsEntity.setProductType(WIKDbManager.getInstance().queryLoanProductById(type_id));
        }
        
        // 姓名
        loanApplyDetailsEntity.setName(dataJSON.optString("name", ""));
        
        // 性别
        loanApplyDetailsEntity.setSex(WIKUtils.formatStringToInteger(dataJSON.optString("sex", ""), 0));
        
        // 年龄
        loanApplyDetailsEntity.setAge(WIKUtils.formatStringToInteger(dataJSON.optString("age", ""), 0));
        
        // 手机号码
        loanApplyDetailsEntity.setPhone(dataJSON.optString("mobile", ""));
        
        // 贷款金额
        loanApplyDetailsEntity.setAmount(WIKUtils.formatStringToDouble(dataJSON.optString("amount", "0.00"), 0.00));
        
        String city_id = dataJSON.optString("city", "");
        // City details come only from the local city store keyed by the city id; an absent key
        // passes an empty id to that lookup.
        loanApplyDetailsEntity.setCityInfo(WIKCityDbManager.getInstance().getCityInfoByCityId(city_id));
        // Only the exact string "1" marks the application as pushed; a missing key defaults to
        // "0", and text such as "true" gives false.
        loanApplyDetailsEntity.setPushed(dataJSON.optString("isPushed", "0").equals("1") ? true : false);
        
        // 企业贷字段: 注册金额, 流水金额, 流水类型, 经营年限
        loanApplyDetailsEntity.setRegisteredAmount(WIKUtils.formatStringToDouble(dataJSON.optString("registered_amount", "0.00"), 0.00));
        // Flow funds, flow type and operation period arrive as ids and are each resolved through
        // WIKDbManager, so the entity holds whatever those lookups return, including for an empty
        // id.
        loanApplyDetailsEntity.setFlowFundsAmountType(WIKDbManager.getInstance().queryLoanCompanyFlowFundsAmountTypeById(dataJSON.optString("loan_flowFunds", "")));
        loanApplyDetailsEntity.setFlowType(WIKDbManager.getInstance().queryLoanCompanyFlowTypeById(dataJSON.optString("loan_flowType", "")));
        loanApplyDetailsEntity.setOperationPeriodType(WIKDbManager.getInstance().queryLoanCompanyOperationPeriodTypeById(dataJSON.optString("operation_period", "")));
        
        return loanApplyDetailsEntity;
    }
}
