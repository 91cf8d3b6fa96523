/*
 * Turns a login response into a UserLoginRspEntity. After the base parser's getEntity yields a
 * BaseRspEntity, its code, message and date are copied. Its data string is then read into a
 * LoginUserInfoEntity holding account, name, phone, token, user id, nickname, portrait, email,
 * b_uid and credit number. Results that are not a BaseRspEntity are returned as they came, and no
 * list is read.
 */
package com.beltetec.kashen.model.parse;

import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.beltetec.kashen.entity.common.LoginUserInfoEntity;
import com.beltetec.kashen.entity.respone.BaseRspEntity;
import com.beltetec.kashen.entity.respone.UserLoginRspEntity;
import com.beltetec.kashen.utils.WIKUtils;
import com.beltetec.wikplatformsupport.logcat.LogController;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *          用户登录返回数据解析类
 *
 */
public class UserLoginParser extends WIKBaseParser
{
    private final static String TAG = "LoginParse";
    
    /**
     * Overwritten with a new entity on each successful parse, so only the latest login result is
     * held.
     */
    private UserLoginRspEntity loginRspEntity;
    
    @Override
    public Object getEntity(String jsonData) throws JSONException
    {
        LogController.i(TAG, "LoginParse : " + jsonData);
        Object dataObj = super.getEntity(jsonData);
        if (dataObj != null && dataObj instanceof BaseRspEntity)
        {
            BaseRspEntity baseEntity = (BaseRspEntity) dataObj;
            loginRspEntity = new UserLoginRspEntity();
            loginRspEntity.setCode(baseEntity.getCode());
            loginRspEntity.setMessage(baseEntity.getMessage());
            loginRspEntity.setDate(baseEntity.getDate());
            
            // A null data string is read as an empty object, so a response without data still
            // yields a login entity whose strings are empty and whose credit number comes from the
            // text "0".
            JSONObject dataJSON = baseEntity.getData() == null ? new JSONObject()
                    : NBSJSONObjectInstrumentation.init(baseEntity.getData());
            LoginUserInfoEntity loginUserInfoEntity = new LoginUserInfoEntity();
            loginUserInfoEntity.setAccount(dataJSON.optString("account", ""));
            loginUserInfoEntity.setUserName(dataJSON.optString("user_name", ""));
            loginUserInfoEntity.setPhoneNumber(dataJSON.optString("phone_number", ""));
            loginUserInfoEntity.setToken(dataJSON.optString("token", "")); // 登陆Token
            loginUserInfoEntity.setUserId(dataJSON.optString("user_id", ""));
            loginUserInfoEntity.setUserNickname(dataJSON.optString("user_nickname", ""));
            loginUserInfoEntity.setUserPortrait(dataJSON.optString("user_portrait", ""));
            loginUserInfoEntity.setUserEmail(dataJSON.optString("user_email", ""));
            loginUserInfoEntity.setBbsUid(dataJSON.optString("b_uid", ""));
            // Credit number is the only numeric field; a missing key supplies "0", and
            // formatStringToInteger gets 0 as its second argument.
            loginUserInfoEntity.setCreditNumber(WIKUtils.formatStringToInteger(dataJSON.optString("credit_number","0"),0));
            
            loginRspEntity.setLoginUserInfoEntity(loginUserInfoEntity);
            
            dataObj = loginRspEntity;
        }
        return dataObj;
    }
    
}
