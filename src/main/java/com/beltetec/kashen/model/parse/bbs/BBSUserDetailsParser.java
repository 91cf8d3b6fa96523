/*
 * Parses a forum user profile reply into a BBSUserDetailsRspEntity that holds one UserInfoEntity.
 * The base parser reads the common reply first. A BaseRspEntity result has its code, message and
 * date copied and its data text parsed as an object. Unlike in the list parsers, the profile
 * fields are read straight from that data object. Only the "medalid" array is walked, and each
 * object entry becomes a BBSMedalEntity in the user's medal list via parseMedalEntityListItemJSON.
 * The user entity is attached to the response after its medals are added.
 */
package com.beltetec.kashen.model.parse.bbs;

import com.beltetec.kashen.entity.BBSMedalEntity;
import com.beltetec.kashen.entity.common.UserInfoEntity;
import com.beltetec.kashen.entity.respone.BaseRspEntity;
import com.beltetec.kashen.entity.respone.bbs.BBSUserDetailsRspEntity;
import com.beltetec.kashen.model.parse.WIKBaseParser;
import com.beltetec.kashen.utils.WIKUtils;
import com.beltetec.wikplatformsupport.logcat.LogController;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Summary 论坛用户信息解析器
 * 
 */
public class BBSUserDetailsParser extends WIKBaseParser {
    private static final String TAG = "BBSUserDetailsParser";
    /**
     * Replaced on each call past the base-reply check, so it reflects only the last parse.
     */
    private BBSUserDetailsRspEntity userDetailsRspEntity = null;

    /**
     * getEntity:(Json数据解析实现接口)
     * 
     * @param json
     *            需要解析的原始Json数据
     * @see com.beltetec.kashen.model.parse.WIKBaseParser#getEntity(java.lang.String)
     */
    @Override
    public Object getEntity(String json) throws JSONException {
        LogController.i(TAG, "BBSUserDetailsParser : " + json);
        Object dataEntity = super.getEntity(json);

        if (dataEntity == null || !(dataEntity instanceof BaseRspEntity)) {
            // 不是基础返回类型的数据时直接返回，不再继续解析
            return dataEntity;
        }

        BaseRspEntity baseRspEntity = (BaseRspEntity) dataEntity;

        this.userDetailsRspEntity = new BBSUserDetailsRspEntity();
        userDetailsRspEntity.setCode(baseRspEntity.getCode());
        userDetailsRspEntity.setMessage(baseRspEntity.getMessage());
        userDetailsRspEntity.setDate(baseRspEntity.getDate());

        JSONObject dataJSON = safeCreateJsonObject(baseRspEntity.getData(), BBSUserDetailsRspEntity.class.getName());
        if (dataJSON == null) {
            // Without a data object, no user info is set on the response.
            return userDetailsRspEntity;
        }

        // Numeric fields use "0" as the default for a missing key and 0 as the conversion
        // fallback, while text fields default to "".
        UserInfoEntity userInfo = new UserInfoEntity();
        userInfo.setBbsUid(dataJSON.optString("uid", ""));
        userInfo.setUserName(dataJSON.optString("username", ""));
        userInfo.setUserNicknameLevel(dataJSON.optString("grouptitle", ""));
        userInfo.setSignature(dataJSON.optString("signature",""));
        userInfo.setPostCount(WIKUtils.formatStringToInteger(dataJSON.optString("posts", "0"), 0));
        userInfo.setThreadCount(WIKUtils.formatStringToInteger(dataJSON.optString("threads", "0"), 0));
        userInfo.setUserPortrait(dataJSON.optString("portrait", ""));
        userInfo.setFavoriteCount(WIKUtils.formatStringToInteger(dataJSON.optString("favtimes", "0"), 0));
        // The "credit" value is stored as the user's experience.
        userInfo.setUserExp(WIKUtils.formatStringToInteger(dataJSON.optString("credit", "0"), 0));

        // The "medalid" value is read as an array of medal objects, and a missing key or a JSON
        // null skips the loop.
        if (dataJSON != null && dataJSON.has("medalid") && !dataJSON.isNull("medalid")) {
            // The array comes back as text from optString and is parsed again here.
            JSONArray medalListJSON = safeCreateJsonArray(dataJSON.optString("medalid"),
                    BBSUserDetailsRspEntity.class.getName());
            if (medalListJSON != null && medalListJSON.length() > 0) {

                JSONObject item = null;
                BBSMedalEntity medalEntity = null;
                for (int i = 0; i < medalListJSON.length(); i++) {
                    item = null;
                    try {
                        Object value = medalListJSON.get(i);
                        // Medal entries that are not objects become null and are skipped.
                        item = value instanceof JSONObject ? (JSONObject) value : null;
                    } catch (JSONException e) {
                        LogController.i(TAG, "Get medalListJSON " + i + "> item failed ! error : "
                                        + e.toString());

                    }
                    if (item == null) {
                        continue;
                    }

                    medalEntity = parseMedalEntityListItemJSON(item);

                    if (medalEntity != null) {
                        userInfo.getMedalList().add(medalEntity);
                    }

                }
            }
        }
        
        // The user is set whenever the data object parsed, even with no medals, so a caller can
        // expect user info once the data was readable.
        userDetailsRspEntity.setUserInfo(userInfo);

        return userDetailsRspEntity;
    }

    /**
     * parseMedalEntityListItemJSON:(解析勋章列表项)
     */
    private BBSMedalEntity parseMedalEntityListItemJSON(JSONObject item) {
        // Only null is refused, so an empty object gives a medal with an empty name, description
        // and image.
        if (item == null) {
            // 判断单个勋章是否可用
            return null;
        }

        BBSMedalEntity medalEntity = new BBSMedalEntity();
        medalEntity.setName(item.optString("name", ""));
        medalEntity.setDesc(item.optString("description", ""));
        medalEntity.setImgUrl(item.optString("image", ""));

        return medalEntity;
    }

}
