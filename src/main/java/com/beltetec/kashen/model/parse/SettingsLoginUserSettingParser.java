/*
 * Parses the logged-in user's settings response into a SettingsLoginUserSettingRspEntity carrying
 * one LoginUserInfoEntity with the user's profile and phone number. The base parser supplies code,
 * message and date first. A null base result is returned unchanged and no entity is built.
 */
package com.beltetec.kashen.model.parse;

import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.beltetec.kashen.entity.common.LoginUserInfoEntity;
import com.beltetec.kashen.entity.respone.BaseRspEntity;
import com.beltetec.kashen.entity.respone.SettingsLoginUserSettingRspEntity;
import com.beltetec.wikplatformsupport.logcat.LogController;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录用户->用户信息 <br>
 * SettingsLoginUserSettingRspEntity
 * 
 */
public class SettingsLoginUserSettingParser extends WIKBaseParser {

    private static final String                     TAG                                                = "SettingsLoginUserSettingParser";

    /**
     * Replaced on each successful parse, so it keeps the most recent result.
     */
    private SettingsLoginUserSettingRspEntity       settingsLoginUserSettingRspEntity;

    @Override
    public Object getEntity(String responseStr) throws JSONException {
        LogController.i(TAG, "SettingsLoginUserSettingParser : " + responseStr);
        Object obj = super.getEntity(responseStr);
        if (obj != null && obj instanceof BaseRspEntity) {
            BaseRspEntity baseEntity = (BaseRspEntity) obj;

            settingsLoginUserSettingRspEntity = new SettingsLoginUserSettingRspEntity();

            settingsLoginUserSettingRspEntity.setCode(baseEntity.getCode());
            settingsLoginUserSettingRspEntity.setMessage(baseEntity.getMessage());
            settingsLoginUserSettingRspEntity.setDate(baseEntity.getDate());

            // Null data yields an empty object, so all seven fields become ""; a data string that
            // is not a JSON object throws JSONException out of getEntity.
            JSONObject dataJSON = baseEntity.getData() == null ? new JSONObject()
                    : NBSJSONObjectInstrumentation.init(baseEntity.getData());
            LoginUserInfoEntity loginUserInfoEntity = new LoginUserInfoEntity();

            loginUserInfoEntity.setBirth(dataJSON.optString("birth", ""));
            loginUserInfoEntity.setUserCityID(dataJSON.optString("city_id", ""));
            // The phone number is read here but not by the edit parser, which otherwise reads the
            // same keys.
            loginUserInfoEntity.setPhoneNumber(dataJSON.optString("phone_number", ""));
            loginUserInfoEntity.setUserGender(dataJSON.optString("user_gender", ""));
            loginUserInfoEntity.setUserNickname(dataJSON.optString("user_nickname", ""));
            loginUserInfoEntity.setUserPortrait(dataJSON.optString("user_portrait", ""));
            loginUserInfoEntity.setWeixin(dataJSON.optString("weixin", ""));

            // The user entity is attached even when data is empty, so after a successful base
            // parse callers get a non-null LoginUserInfoEntity.
            settingsLoginUserSettingRspEntity.setLoginUserInfoEntity(loginUserInfoEntity);

            obj = settingsLoginUserSettingRspEntity;
        }
        return obj;
    }

}
