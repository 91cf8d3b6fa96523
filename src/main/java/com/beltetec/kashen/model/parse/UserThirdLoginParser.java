/*
 * Turns a third-party login response into a UserThirdLoginRspEntity. The base parser's getEntity
 * runs first. When it yields a BaseRspEntity, its code, message and date are copied, and its data
 * string is read into a LoginUserInfoEntity with account, phone, token, user id, nickname, user
 * name, b_uid and credit number. Other results are returned unchanged.
 */
package com.beltetec.kashen.model.parse;

import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.beltetec.kashen.entity.common.LoginUserInfoEntity;
import com.beltetec.kashen.entity.respone.BaseRspEntity;
import com.beltetec.kashen.entity.respone.UserThirdLoginRspEntity;
import com.beltetec.kashen.utils.WIKUtils;
import com.beltetec.wikplatformsupport.logcat.LogController;

import org.json.JSONException;
import org.json.JSONObject;

public class UserThirdLoginParser extends WIKBaseParser
{
    private final static String TAG = "UserThirdLoginParser";

    /**
     * Replaced on every successful parse with the latest result.
     */
    private UserThirdLoginRspEntity thirdLoginRspEntity;

    @Override
    public Object getEntity(String jsonData) throws JSONException
    {
        LogController.i(TAG, "UserThirdLoginParser : " + jsonData);
        Object dataObj = super.getEntity(jsonData);
        if (dataObj != null && dataObj instanceof BaseRspEntity)
        {
            BaseRspEntity baseEntity = (BaseRspEntity) dataObj;
            thirdLoginRspEntity = new UserThirdLoginRspEntity();
            thirdLoginRspEntity.setCode(baseEntity.getCode());
            thirdLoginRspEntity.setMessage(baseEntity.getMessage());
            thirdLoginRspEntity.setDate(baseEntity.getDate());

            // A null data string is swapped for "{}" before parsing, so the reads below fall back
            // to empty strings and a credit number parsed from "0".
            JSONObject dataJSON = NBSJSONObjectInstrumentation.init(baseEntity.getData() == null ? "{}"
                    : baseEntity.getData());
            LoginUserInfoEntity loginUserInfoEntity = new LoginUserInfoEntity();
            loginUserInfoEntity.setAccount(dataJSON.optString("account", ""));
            loginUserInfoEntity.setPhoneNumber(dataJSON.optString("phone_number", ""));
            loginUserInfoEntity.setToken(dataJSON.optString("token", "")); // 登陆Token
            loginUserInfoEntity.setUserId(dataJSON.optString("user_id", ""));
            loginUserInfoEntity.setUserNickname(dataJSON.optString("user_nickname", ""));
            loginUserInfoEntity.setUserName(dataJSON.optString("user_name", ""));
            loginUserInfoEntity.setBbsUid(dataJSON.optString("b_uid", ""));

            // formatStringToInteger receives the credit_number text, or "0" when the key is
            // absent, along with 0 as its second argument.
            loginUserInfoEntity.setCreditNumber(WIKUtils.formatStringToInteger(dataJSON.optString("credit_number", "0"),
                    0));
            thirdLoginRspEntity.setLoginUserInfoEntity(loginUserInfoEntity);
            dataObj = thirdLoginRspEntity;
        }
        return dataObj;
    }

}
