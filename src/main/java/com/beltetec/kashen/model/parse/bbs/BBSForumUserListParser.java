/*
 * Turns a forum member list response into a BBSForumUserListRspEntity holding one UserInfoEntity
 * per usable array element. getEntity copies code, message and date from the base parser's result,
 * then reads the list array from the data payload. Each object element is mapped by
 * parseUserInfoEntityListItemJSON and appended in array order. An absent, null or empty list still
 * returns the entity with an empty user list.
 */
package com.beltetec.kashen.model.parse.bbs;

import com.beltetec.kashen.entity.common.UserInfoEntity;
import com.beltetec.kashen.entity.respone.BaseRspEntity;
import com.beltetec.kashen.entity.respone.bbs.BBSForumUserListRspEntity;
import com.beltetec.kashen.model.parse.WIKBaseParser;
import com.beltetec.kashen.utils.WIKUtils;
import com.beltetec.wikplatformsupport.logcat.LogController;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>Description: 论坛-用户列表解析类</p>
 */
public class BBSForumUserListParser extends WIKBaseParser{
    private static final String TAG               = "BBSForumUserListParser";
    /**
     * Overwritten by each getEntity call that gets a BaseRspEntity back, and holds the latest
     * parsed response.
     */
    private BBSForumUserListRspEntity       forumUserListRspEntity = null;

    public BBSForumUserListParser() {
        super();
    }

    @Override
    public Object getEntity(String respStr) throws JSONException {
        LogController.i(TAG, "BBSForumUserListParser : " + respStr);
        Object out = super.getEntity(respStr);
        // Any other base result, null included, is returned as is.
        if (out != null && out instanceof BaseRspEntity) {
            BaseRspEntity rspEntity = (BaseRspEntity) out;
            forumUserListRspEntity = new BBSForumUserListRspEntity();
            forumUserListRspEntity.setCode(rspEntity.getCode());
            forumUserListRspEntity.setMessage(rspEntity.getMessage());
            forumUserListRspEntity.setDate(rspEntity.getDate());
            
            JSONObject forumUserListJSON = safeCreateJsonObject(rspEntity
                    .getData(), BBSForumUserListRspEntity.class.getName());
            // If the data payload does not give a JSON object, only code, message and date are
            // filled in.
            if (forumUserListJSON == null) {
                return forumUserListRspEntity;
            }

            // Guards against both a missing list key and one whose value is JSON null.
            if (forumUserListJSON != null && forumUserListJSON.has("list")
                    && !forumUserListJSON.isNull("list")) {
                // The array is parsed again from the text optString returns, and a null array adds
                // no users.
                JSONArray itemListArr = safeCreateJsonArray(
                        forumUserListJSON.optString("list"), BBSForumUserListRspEntity.class.getName());
                if (itemListArr != null && itemListArr.length() > 0) {
                    // Declared once outside the loop and reassigned for each element, and each
                    // non-null result is appended.
                    UserInfoEntity userInfoEntity;
                    for (int i = 0; i < itemListArr.length(); i++) {
                        JSONObject itemJSON = null;
                        try {
                            // A JSON null or other non-object element is skipped, and later users
                            // still parse.
                            Object value = itemListArr.get(i);
                            itemJSON = value instanceof JSONObject ? (JSONObject) value : null;
                        } catch (JSONException e) {
                            LogController.i(TAG, "Get forumUserListJSON " + i + "> item failed ! error : " + e.toString());
                        }
                        if (itemJSON != null) {
                            userInfoEntity = parseUserInfoEntityListItemJSON(itemJSON);
                            if (userInfoEntity != null) {
                                forumUserListRspEntity.getUserInfoList().add(userInfoEntity);
                            }
                        }
                    }
                }
            }
            out = forumUserListRspEntity;
        }

        return out;
    }
    
    /**
     * 解析论坛用户列表的ListItem节点
     */
    private UserInfoEntity parseUserInfoEntityListItemJSON(JSONObject itemJSON) {
        // Maps the fields of one user node. Absent keys give empty strings, so no field is left
        // null by this method.
        if (itemJSON == null) {
            return null;
        }

        UserInfoEntity userInfoEntity = new UserInfoEntity();
        // The uid key feeds the BBS user id, and grouptitle feeds the nickname level.
        userInfoEntity.setBbsUid(itemJSON.optString("uid", ""));
        userInfoEntity.setUserName(itemJSON.optString("username", ""));
        userInfoEntity.setUserNicknameLevel(itemJSON.optString("grouptitle", ""));
        userInfoEntity.setUserPortrait(itemJSON.optString("portrait", ""));
        userInfoEntity.setSignature(itemJSON.optString("signature", ""));
        // For both counts, a missing key gives the text 0 and 0 is also passed as the fallback.
        userInfoEntity.setThreadCount(WIKUtils.formatStringToInteger(itemJSON.optString("threads", "0"), 0));
        userInfoEntity.setPostCount(WIKUtils.formatStringToInteger(itemJSON.optString("posts", "0"), 0));
        return userInfoEntity;
    }

}
