/*
 * Turns a repayment submit response into a UserRepaySubmitCodeRspEntity holding a
 * UserBindCreditEntity. After the base parser's getEntity returns a BaseRspEntity, its code,
 * message and date are copied. The data string then supplies the binding flag, the card number
 * from last_num, and a BankEntity with bank id and name. Other results are returned untouched.
 */
package com.beltetec.kashen.model.parse;

import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.beltetec.kashen.entity.common.BankEntity;
import com.beltetec.kashen.entity.common.UserBindCreditEntity;
import com.beltetec.kashen.entity.respone.BaseRspEntity;
import com.beltetec.kashen.entity.respone.UserRepaySubmitCodeRspEntity;
import com.beltetec.wikplatformsupport.logcat.LogController;

import org.json.JSONException;
import org.json.JSONObject;

public class UserRepaySubmitCodeParser extends WIKBaseParser
{
    private final static String TAG = "UserRepaySubmitCodeParser";
    
    /**
     * Overwritten with a new entity whenever a BaseRspEntity is converted.
     */
    private UserRepaySubmitCodeRspEntity userRepaySubmitCodeRspEntity;
    
    @Override
    public Object getEntity(String jsonData) throws JSONException
    {
        LogController.i(TAG, " : " + jsonData);
        Object dataObj = super.getEntity(jsonData);
        if (dataObj != null && dataObj instanceof BaseRspEntity)
        {
            BaseRspEntity baseEntity = (BaseRspEntity) dataObj;
            userRepaySubmitCodeRspEntity = new UserRepaySubmitCodeRspEntity();
            userRepaySubmitCodeRspEntity.setCode(baseEntity.getCode());
            userRepaySubmitCodeRspEntity.setMessage(baseEntity.getMessage());
            userRepaySubmitCodeRspEntity.setDate(baseEntity.getDate());
            
            // Null data is read as an empty object, giving an unbound card with empty number and
            // bank fields.
            JSONObject dataJSON = baseEntity.getData() == null ? new JSONObject()
                    : NBSJSONObjectInstrumentation.init(baseEntity.getData());
            UserBindCreditEntity userBindCreditEntity = new UserBindCreditEntity();
            // Binding is true only when is_binding reads "1"; "0", "2" or a missing key give
            // false.
            userBindCreditEntity
                    .setBinding(dataJSON.optString("is_binding", "0").equalsIgnoreCase("1") ? true : false);
            userBindCreditEntity.setCardNumber(dataJSON.optString("last_num"));
            
            // The bank id and name are nested into their own BankEntity, which is attached to the
            // card entity before that entity goes into the response.
            BankEntity bankInfo = new BankEntity();
            bankInfo.setBankId(dataJSON.optString("bank_id"));
            bankInfo.setBankName(dataJSON.optString("bank_name"));
            userBindCreditEntity.setBankInfo(bankInfo);
            userRepaySubmitCodeRspEntity.setUserBindCreditEntity(userBindCreditEntity);
            
            dataObj = userRepaySubmitCodeRspEntity;
        }
        return dataObj;
    }
}
