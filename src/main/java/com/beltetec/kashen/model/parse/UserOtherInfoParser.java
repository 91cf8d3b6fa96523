/*
 * Turns a response about another user's profile into a UserOtherInfoRspEntity wrapping one
 * UserInfoEntity. The base parser's getEntity runs first. A BaseRspEntity result has its code,
 * message and date copied, and its data string is read for progress, nickname, nickname level,
 * portrait, phone and four numeric levels. Anything else is returned unchanged.
 */
package com.beltetec.kashen.model.parse;

import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.beltetec.kashen.entity.common.UserInfoEntity;
import com.beltetec.kashen.entity.respone.BaseRspEntity;
import com.beltetec.kashen.entity.respone.UserOtherInfoRspEntity;
import com.beltetec.kashen.utils.WIKUtils;
import com.beltetec.wikplatformsupport.logcat.LogController;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *      获取用户非登录相关信息（用来查看别人的信息）
 *
 */
public class UserOtherInfoParser extends WIKBaseParser
{
    private final static String TAG = "UserOtherInfoParser";

    /**
     * Replaced on each successful parse, so it reflects only the last response.
     */
    private UserOtherInfoRspEntity userOtherInfoRspEntity;

    @Override
    public Object getEntity(String jsonData) throws JSONException
    {
        LogController.i(TAG, "UserOtherInfoParser : " + jsonData);
        Object dataObj = super.getEntity(jsonData);
        if (dataObj != null && dataObj instanceof BaseRspEntity)
        {
            BaseRspEntity baseEntity = (BaseRspEntity) dataObj;
            userOtherInfoRspEntity = new UserOtherInfoRspEntity();
            userOtherInfoRspEntity.setCode(baseEntity.getCode());
            userOtherInfoRspEntity.setMessage(baseEntity.getMessage());
            userOtherInfoRspEntity.setDate(baseEntity.getDate());
            
            // Null data becomes an empty object, leaving string fields empty and numeric fields
            // parsed from "0".
            JSONObject dataJSON = baseEntity.getData() == null ? new JSONObject()
                    : NBSJSONObjectInstrumentation.init(baseEntity.getData());
            //解析用户信息
            UserInfoEntity userInfoEntity = new UserInfoEntity();
            // These optString calls have no default argument, so missing keys give empty strings.
            userInfoEntity.setHasProgress(dataJSON.optString("has_progress"));
            userInfoEntity.setUserNickname(dataJSON.optString("user_nickname"));
            userInfoEntity.setUserNicknameLevel(dataJSON.optString("user_nickname_level"));
            userInfoEntity.setUserPortrait(dataJSON.optString("user_portrait"));
            userInfoEntity.setPhoneNumber(dataJSON.optString("phone_number"));
            
            // Kashen level, lost level, user level and experience are parsed from their string
            // form, with "0" for a missing key and 0 as the second argument to
            // formatStringToInteger.
            userInfoEntity.setKashenLevel(WIKUtils.formatStringToInteger(dataJSON.optString("kashen_level", "0"), 0));
            userInfoEntity.setLostLevel(WIKUtils.formatStringToInteger(dataJSON.optString("lost_level", "0"), 0));
            userInfoEntity.setUserLevel(WIKUtils.formatStringToInteger(dataJSON.optString("user_level", "0"), 0));
            userInfoEntity.setUserExp(WIKUtils.formatStringToInteger(dataJSON.optString("user_exp", "0"), 0));
            
            userOtherInfoRspEntity.setUserInfoEntity(userInfoEntity);
            
            dataObj = userOtherInfoRspEntity;
        }
        return dataObj;
    }

}
