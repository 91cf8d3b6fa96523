/*
 * Parses the reply to submitting a phone-binding verification code. After the base parse supplies
 * code, message and date, the phone number from data is wrapped in a new LoginUserInfoEntity and
 * set on a UserBindPhoneSubmitVerifyCodeRspEntity. A null base result is returned as is.
 */
package com.beltetec.kashen.model.parse;

import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.beltetec.kashen.entity.common.LoginUserInfoEntity;
import com.beltetec.kashen.entity.respone.BaseRspEntity;
import com.beltetec.kashen.entity.respone.UserBindPhoneSubmitVerifyCodeRspEntity;
import com.beltetec.wikplatformsupport.logcat.LogController;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户->提交手机绑定验证码
 */
public class UserBindPhoneSubmitVerifyCodeParser extends WIKBaseParser {

    private static final String                 TAG                              = "UserBindPhoneSubmitVerifyCodeParser";

    private UserBindPhoneSubmitVerifyCodeRspEntity bindingphoneSubmitRspEntity;

    @Override
    public Object getEntity(String responseStr) throws JSONException {
        LogController.i(TAG, "UserBindPhoneSubmitVerifyCodeParser : " + responseStr);
        Object obj = super.getEntity(responseStr);
        if (obj != null && obj instanceof BaseRspEntity) {
            BaseRspEntity baseEntity = (BaseRspEntity) obj;

            bindingphoneSubmitRspEntity = new UserBindPhoneSubmitVerifyCodeRspEntity();

            bindingphoneSubmitRspEntity.setCode(baseEntity.getCode());
            bindingphoneSubmitRspEntity.setMessage(baseEntity.getMessage());
            bindingphoneSubmitRspEntity.setDate(baseEntity.getDate());

            // With no data the phone number becomes ""; a data string that is not a JSON object
            // throws JSONException to the caller.
            JSONObject dataJSON = baseEntity.getData() == null ? new JSONObject()
                    : NBSJSONObjectInstrumentation.init(baseEntity.getData());

            // Only the phone number is filled in; every other field of this user entity keeps what
            // a new LoginUserInfoEntity holds, so those fields do not carry server values.
            LoginUserInfoEntity loginUserInfoEntity = new LoginUserInfoEntity();

            loginUserInfoEntity.setPhoneNumber(dataJSON.optString("phone_number", ""));

            bindingphoneSubmitRspEntity.setLoginUserInfoEntity(loginUserInfoEntity);

            obj = bindingphoneSubmitRspEntity;
        }
        return obj;
    }

}
