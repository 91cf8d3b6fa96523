/*
 * Parses the reply to unbinding a bank card into a UserBindCreditDeleteRspEntity. Base fields are
 * copied first, then data's "bank_bind_credit" value is turned into the boolean passed to
 * setBankHasBindCredit.
 */
package com.beltetec.kashen.model.parse;

import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.beltetec.kashen.entity.respone.BaseRspEntity;
import com.beltetec.kashen.entity.respone.UserBindCreditDeleteRspEntity;
import com.beltetec.kashen.utils.WIKUtils;
import com.beltetec.wikplatformsupport.logcat.LogController;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户->解绑银行，解析<br>
 * UserBindCreditDeleteRspEntity
 * 
 */
public class UserBindCreditDeleteParser extends WIKBaseParser {

    private static final String             TAG                                    = "UserBindCreditDeleteParser";

    private UserBindCreditDeleteRspEntity   userBindCreditDeleteRspEntity;

    @Override
    public Object getEntity(String responseStr) throws JSONException {
        LogController.i(TAG, "UserBindCreditDeleteParser : " + responseStr);
        Object obj = super.getEntity(responseStr);
        if (obj != null && obj instanceof BaseRspEntity) {
            BaseRspEntity baseEntity = (BaseRspEntity) obj;

            userBindCreditDeleteRspEntity = new UserBindCreditDeleteRspEntity();

            userBindCreditDeleteRspEntity.setCode(baseEntity.getCode());
            userBindCreditDeleteRspEntity.setMessage(baseEntity.getMessage());
            userBindCreditDeleteRspEntity.setDate(baseEntity.getDate());

            // Null data becomes an empty object, so the flag takes its default; non-object data
            // throws JSONException.
            JSONObject dataJSON = baseEntity.getData() == null ? new JSONObject()
                    : NBSJSONObjectInstrumentation.init(baseEntity.getData());
            // Only a value of 0 yields false: a missing key defaults to "1", and 1 is also the
            // fallback passed to the conversion, so "0" gives false while a missing key or "2"
            // gives true.
            int bankHasBindCredit = WIKUtils
                .formatStringToInteger(dataJSON.optString("bank_bind_credit", "1"), 1);
            userBindCreditDeleteRspEntity.setBankHasBindCredit(bankHasBindCredit == 0 ? false : true);

            obj = userBindCreditDeleteRspEntity;
        }
        return obj;
    }

}
