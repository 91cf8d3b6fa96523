/*
 * Parses the response to a user-profile edit. The base parse supplies code, message and date, and
 * the profile fields echoed in data are copied into a fresh LoginUserInfoEntity attached to a
 * SettingsLoginUserEditRspEntity. A null base result is returned unchanged and no entity is built.
 */
package com.beltetec.kashen.model.parse;

import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.beltetec.kashen.entity.common.LoginUserInfoEntity;
import com.beltetec.kashen.entity.respone.BaseRspEntity;
import com.beltetec.kashen.entity.respone.SettingsLoginUserEditRspEntity;
import com.beltetec.wikplatformsupport.logcat.LogController;

import org.json.JSONException;
import org.json.JSONObject;

public class SettingsLoginUserEditParser extends WIKBaseParser {

    private static final String                 TAG                          = "UserInfoSimpleParser";

    /**
     * Holds the entity from the most recent successful parse; each such call replaces it.
     */
    private SettingsLoginUserEditRspEntity      settingsLoginUserEditRspEntity;

    @Override
    public Object getEntity(String responseStr) throws JSONException {
        LogController.i(TAG, "UserInfoSimpleParser : " + responseStr);
        Object obj = super.getEntity(responseStr);
        if (obj != null && obj instanceof BaseRspEntity) {
            BaseRspEntity baseEntity = (BaseRspEntity) obj;

            settingsLoginUserEditRspEntity = new SettingsLoginUserEditRspEntity();

            settingsLoginUserEditRspEntity.setCode(baseEntity.getCode());
            settingsLoginUserEditRspEntity.setMessage(baseEntity.getMessage());
            settingsLoginUserEditRspEntity.setDate(baseEntity.getDate());

            // Null data becomes an empty object, so every field below falls back to ""; data that
            // is not a valid JSON object throws JSONException to the caller.
            JSONObject dataJSON = baseEntity.getData() == null ? new JSONObject()
                    : NBSJSONObjectInstrumentation.init(baseEntity.getData());
            // No phone number is read here, so that field stays as a new LoginUserInfoEntity holds
            // it, unlike the settings parser, which fills it.
            LoginUserInfoEntity loginUserInfoEntity = new LoginUserInfoEntity();

            loginUserInfoEntity.setBirth(dataJSON.optString("birth", ""));
            // The city is read from "city_id", not the "user_cityID" key that the simple user-info
            // parser uses.
            loginUserInfoEntity.setUserCityID(dataJSON.optString("city_id", ""));
            loginUserInfoEntity.setUserGender(dataJSON.optString("user_gender", ""));
            loginUserInfoEntity.setUserNickname(dataJSON.optString("user_nickname", ""));
            loginUserInfoEntity.setUserPortrait(dataJSON.optString("user_portrait", ""));
            loginUserInfoEntity.setWeixin(dataJSON.optString("weixin", ""));

            settingsLoginUserEditRspEntity.setLoginUserInfoEntity(loginUserInfoEntity);

            obj = settingsLoginUserEditRspEntity;
        }
        return obj;
    }


}
