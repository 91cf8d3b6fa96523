/*
 * Parses the personal-info response. The base parser first turns the raw JSON into a
 * BaseRspEntity. Its code, message and date are then copied into a UserLoginRspEntity. When the
 * data payload is non-empty, the nickname, portrait, experience, honor and sign-in state are read
 * from it into a LoginUserInfoEntity attached to that result. Any other result from the base
 * parser is passed through unchanged.
 */
package com.beltetec.kashen.model.parse.user;

import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.beltetec.kashen.entity.common.LoginUserInfoEntity;
import com.beltetec.kashen.entity.respone.BaseRspEntity;
import com.beltetec.kashen.entity.respone.UserLoginRspEntity;
import com.beltetec.kashen.model.parse.WIKBaseParser;
import com.beltetec.kashen.utils.WIKUtils;
import com.beltetec.wikplatformsupport.logcat.LogController;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Describe:获取个人信息
 */
public class UserGetUserInfoParser extends WIKBaseParser {
    /** log标志 */
    private static final String TAG     = "UserGetUserInfoParser";
    /* 个人信息返回对象 */
    private UserLoginRspEntity  loginRspEntity;

    /*
     * (non-Javadoc)
     * @see com.beltetec.kashen.model.parse.WIKBaseParser#getEntity(java.lang.String)
     */
    @Override
    public Object getEntity(String jsonStr) throws JSONException {
        LogController.i(TAG, "LoginParse : " + jsonStr);
        Object baseEntity = super.getEntity(jsonStr);
        // A null or non-BaseRspEntity result is handed back without wrapping, so callers see
        // exactly what the base parser produced.
        if (baseEntity == null || !(baseEntity instanceof BaseRspEntity)) {
            return baseEntity;
        }

        BaseRspEntity baseRspEntity = (BaseRspEntity) baseEntity;
        loginRspEntity = new UserLoginRspEntity();
        loginRspEntity.setCode(baseRspEntity.getCode());
        loginRspEntity.setMessage(baseRspEntity.getMessage());
        loginRspEntity.setDate(baseRspEntity.getDate());

        // Null or empty data still yields a response entity carrying code, message and date, just
        // with no user info attached.
        if (TextUtils.isEmpty(baseRspEntity.getData())) {
            return loginRspEntity;
        }
        // A payload that is not a valid JSON object makes this throw JSONException out of
        // getEntity.
        JSONObject jsonObject = NBSJSONObjectInstrumentation.init(baseRspEntity.getData());
        LoginUserInfoEntity userEntity = new LoginUserInfoEntity();
        userEntity.setUserNickname(jsonObject.optString("nickName", ""));
        userEntity.setUserPortrait(jsonObject.optString("userIcon", ""));
        userEntity.setUserExp(jsonObject.optInt("userExperience", 0));
        userEntity.setUserNicknameLevel(jsonObject.optString("userHonor", ""));
        // Only a state that converts to 1 marks the user as signed in; every other value, such as
        // "2" or a missing key, is stored as 0.
        userEntity.setUserSignIn(WIKUtils.formatStringToInteger(jsonObject.optString("userSignInState", ""), 0) == 1 ? 1 : 0);

        loginRspEntity.setLoginUserInfoEntity(userEntity);
        return loginRspEntity;
    }

}
