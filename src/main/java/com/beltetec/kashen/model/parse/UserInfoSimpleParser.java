/*
 * Parses the brief user-info response into a UserInfoSimpleRspEntity holding one
 * LoginUserInfoEntity. Base fields come from the base parse. From data, strings are read as is,
 * level and experience values are converted through WIKUtils with 0 as their default, and the
 * last-sign time is scaled to milliseconds by safeTransferDateStr.
 */
package com.beltetec.kashen.model.parse;

import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.beltetec.kashen.entity.common.LoginUserInfoEntity;
import com.beltetec.kashen.entity.respone.BaseRspEntity;
import com.beltetec.kashen.entity.respone.UserInfoSimpleRspEntity;
import com.beltetec.kashen.utils.WIKUtils;
import com.beltetec.wikplatformsupport.logcat.LogController;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户->用户简略信息<br>
 * UserInfoSimpleRspEntity
 * 
 */
public class UserInfoSimpleParser extends WIKBaseParser {

    private static final String                 TAG                          = "UserInfoSimpleParser";

    private UserInfoSimpleRspEntity             userInfoSimpleRspEntity;

    @Override
    public Object getEntity(String responseStr) throws JSONException {
        LogController.i(TAG, "UserInfoSimpleParser : " + responseStr);
        Object obj = super.getEntity(responseStr);
        if (obj != null && obj instanceof BaseRspEntity) {
            BaseRspEntity baseEntity = (BaseRspEntity) obj;

            userInfoSimpleRspEntity = new UserInfoSimpleRspEntity();

            userInfoSimpleRspEntity.setCode(baseEntity.getCode());
            userInfoSimpleRspEntity.setMessage(baseEntity.getMessage());
            userInfoSimpleRspEntity.setDate(baseEntity.getDate());

            // Null data becomes an empty object, so strings become "", the numbers 0 and the sign
            // time 0; invalid data throws JSONException.
            JSONObject dataJSON = baseEntity.getData() == null ? new JSONObject()
                    : NBSJSONObjectInstrumentation.init(baseEntity.getData());
            LoginUserInfoEntity loginUserInfoEntity = new LoginUserInfoEntity();

            // optString without a fallback returns "" for a missing key, so "has_progress" and the
            // other reads below without a fallback give "" when absent.
            loginUserInfoEntity.setHasProgress(dataJSON.optString("has_progress"));
            // Each numeric field is read as text first and converted with 0 as both the
            // missing-key default and the conversion fallback, e.g. "5" becomes 5 and a missing
            // key gives 0.
            loginUserInfoEntity.setKashenLevel(WIKUtils.formatStringToInteger(
                dataJSON.optString("kashen_level", "0"), 0));
            loginUserInfoEntity.setLostLevel(WIKUtils.formatStringToInteger(
                dataJSON.optString("lost_level", "0"), 0));
            loginUserInfoEntity.setPhoneNumber(dataJSON.optString("phone_number"));
            // The city keys here are "user_cityID" and "user_cityName", unlike the "city_id" key
            // read by the settings parsers.
            loginUserInfoEntity.setUserCityID(dataJSON.optString("user_cityID"));
            loginUserInfoEntity.setUserCityName(dataJSON.optString("user_cityName"));
            loginUserInfoEntity.setUserLevel(WIKUtils.formatStringToInteger(
                dataJSON.optString("user_level", "0"), 0));
            loginUserInfoEntity.setUserNickname(dataJSON.optString("user_nickname"));
            loginUserInfoEntity.setUserPortrait(dataJSON.optString("user_portrait"));
            loginUserInfoEntity.setUserNicknameLevel(dataJSON.optString("user_nickname_level", ""));
            loginUserInfoEntity.setUserExp(WIKUtils.formatStringToInteger(
                dataJSON.optString("user_exp", "0"), 0));
            // A 10-character seconds value such as "1234567890" becomes 1234567890000; other
            // lengths are converted without scaling.
            loginUserInfoEntity.setLastSignQueryTime(safeTransferDateStr(
                dataJSON.optString("lastsign_time", "0"), 0));

            userInfoSimpleRspEntity.setLoginUserInfoEntity(loginUserInfoEntity);

            obj = userInfoSimpleRspEntity;
        }
        return obj;
    }

}
