/*
 * Parses the new login response the same way as the other user parsers. The base parser's
 * BaseRspEntity supplies code, message and date for a UserLoginNewRspEntity. A non-empty data
 * payload supplies the token, user id, forum id and phone number for a LoginUserInfoEntity, plus a
 * registered flag. Missing string keys become empty strings rather than null.
 */
package com.beltetec.kashen.model.parse.user;

import android.text.TextUtils;

import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.beltetec.kashen.entity.common.LoginUserInfoEntity;
import com.beltetec.kashen.entity.respone.BaseRspEntity;
import com.beltetec.kashen.entity.respone.user.UserLoginNewRspEntity;
import com.beltetec.kashen.model.parse.WIKBaseParser;
import com.beltetec.wikplatformsupport.logcat.LogController;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Describe:新的登录接口
 */
public class UserLoginNewParser extends WIKBaseParser {
    /** log标志 */
    private static final String  TAG      = "UserLoginNewParser";
    /* 个人信息返回对象 */
    private UserLoginNewRspEntity loginNewRspEntity;

    /*
     * (non-Javadoc)
     * @see com.beltetec.kashen.model.parse.WIKBaseParser#getEntity(java.lang.String)
     */
    @Override
    public Object getEntity(String jsonStr) throws JSONException {
        LogController.i(TAG, "LoginParse : " + jsonStr);
        Object baseEntity = super.getEntity(jsonStr);
        if (baseEntity == null || !(baseEntity instanceof BaseRspEntity)) {
            return baseEntity;
        }

        BaseRspEntity baseRspEntity = (BaseRspEntity) baseEntity;
        loginNewRspEntity = new UserLoginNewRspEntity();
        loginNewRspEntity.setCode(baseRspEntity.getCode());
        loginNewRspEntity.setMessage(baseRspEntity.getMessage());
        loginNewRspEntity.setDate(baseRspEntity.getDate());
        
        // With no data the entity is returned without user info, and setRegisted is never called.
        if(TextUtils.isEmpty(baseRspEntity.getData())){
            return loginNewRspEntity;
        }

        // Malformed data throws JSONException to the caller instead of returning a partial entity.
        JSONObject jsonObject = NBSJSONObjectInstrumentation.init(baseRspEntity.getData());
        LoginUserInfoEntity userEntity = new LoginUserInfoEntity();
        userEntity.setToken(jsonObject.optString("token", ""));
        userEntity.setUserId(jsonObject.optString("userId", ""));
        userEntity.setBbsUid(jsonObject.optString("bbsId", ""));
        userEntity.setPhoneNumber(jsonObject.optString("phone", ""));

        loginNewRspEntity.setLoginUserInfoEntity(userEntity);
        // isRegisted is numeric: only 1 gives true, so 0, 2 or an absent key all give false.
        loginNewRspEntity.setRegisted(jsonObject.optInt("isRegisted", 0) == 1);
        return loginNewRspEntity;
    }

}
