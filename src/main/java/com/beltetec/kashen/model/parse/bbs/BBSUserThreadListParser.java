/*
 * Turns a forum response listing one user's threads into a BBSUserThreadListRspEntity. The base
 * parser reads the envelope, its code, message and date are copied across, and each object in
 * data.list becomes a BBSThreadEntity with an attached UserInfoEntity. Parsing stops early when
 * the data or list part is absent or empty, and keeps what it has already built. Malformed items
 * are skipped instead of failing the whole response.
 */
package com.beltetec.kashen.model.parse.bbs;

import com.beltetec.kashen.entity.BBSThreadEntity;
import com.beltetec.kashen.entity.common.UserInfoEntity;
import com.beltetec.kashen.entity.respone.BaseRspEntity;
import com.beltetec.kashen.entity.respone.bbs.BBSUserThreadListRspEntity;
import com.beltetec.kashen.model.parse.WIKBaseParser;
import com.beltetec.kashen.utils.WIKUtils;
import com.beltetec.wikplatformsupport.logcat.LogController;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BBSUserThreadListParser extends WIKBaseParser {

    private final static String TAG = "BBSUserThreadListParser";

    /**
     * Holds the result of the latest getEntity call; each call replaces it with a fresh entity.
     */
    private BBSUserThreadListRspEntity userThreadListRspEntity = null;

    @Override
    public Object getEntity(String jsonData) throws JSONException {
        LogController.i(TAG, "BBSUserThreadListParser : " + jsonData);
        Object obj = super.getEntity(jsonData);// 解析报文体
        // Anything other than a BaseRspEntity, including null, is handed back as the base parser
        // produced it.
        if (obj == null || !(obj instanceof BaseRspEntity))
            return obj;
        BaseRspEntity baseRspEntity = (BaseRspEntity) obj;

        // 总实体
        userThreadListRspEntity = new BBSUserThreadListRspEntity();

        // 取出Head Response字段
        userThreadListRspEntity.setCode(baseRspEntity.getCode());
        userThreadListRspEntity.setMessage(baseRspEntity.getMessage());
        userThreadListRspEntity.setDate(baseRspEntity.getDate());

        // 取Data部分
        JSONObject dataJson = safeCreateJsonObject(baseRspEntity.getData(), BBSUserThreadListRspEntity.class.getName());
        if (dataJson == null)
            return userThreadListRspEntity;// 没有data部分数据，返回基础数据部分，不需要解析了。

        // 取list字段
        if (dataJson.has("list") && !dataJson.isNull("list")) {
            // optString gives the list as text whether it arrived as a JSON array or as a string
            // holding one, and that text is then parsed into an array.
            JSONArray userThreadListJSON = safeCreateJsonArray(dataJson.optString("list"),
                                                               BBSUserThreadListRspEntity.class.getName());
            if (userThreadListJSON == null || userThreadListJSON.length() <= 0)
                return userThreadListRspEntity;

            JSONObject item = null;
            BBSThreadEntity entity = null;
            for (int i = 0; i < userThreadListJSON.length(); i++) {
                item = null;
                try {
                    Object value = userThreadListJSON.get(i);
                    // Entries that are not objects, such as numbers or nested arrays, become null
                    // and are skipped below; only a failed get is logged.
                    item = value instanceof JSONObject ? (JSONObject) value : null;
                } catch (JSONException e) {
                    LogController.i(TAG, "Get userThreadListJSON " + i + "> item failed ! error : " + e.toString());
                    continue;
                }

                if (item == null)
                    continue;

                entity = parseThreadEntityListItemJSON(item);
                if (entity != null)
                    userThreadListRspEntity.getThreadList().add(entity);
            }
        }

        return userThreadListRspEntity;
    }

    private BBSThreadEntity parseThreadEntityListItemJSON(JSONObject itemJSON) {
        if (itemJSON == null)
            return null;

        BBSThreadEntity entity = new BBSThreadEntity();

        entity.setTid(itemJSON.optString("tid", ""));
        entity.setSubject(itemJSON.optString("subject", ""));
        entity.setContent(itemJSON.optString("content", ""));
        entity.setIconTagStr(itemJSON.optString("icon", ""));
        // A missing dateline reaches the date conversion as an empty string, with 0 as its
        // default.
        entity.setCreateTime(safeTransferDateStr(itemJSON.optString("dateline", ""), 0));
        entity.setReplyCount(WIKUtils.formatStringToInteger(itemJSON.optString("replies", ""), 0));
        entity.setVisitCount(WIKUtils.formatStringToInteger(itemJSON.optString("views", ""), 0));
        int displayorder = WIKUtils.formatStringToInteger(itemJSON.optString("displayorder", ""), 0);
        // Only a displayorder of -2 sets the flag; any other number, such as 0 or 1, gives false.
        entity.setDisplayorder(-2 == displayorder ? true : false);

        // 用户信息
        UserInfoEntity userInfo = new UserInfoEntity();
        // Author fields sit flat in the item and are gathered into a separate user object.
        userInfo.setBbsUid(itemJSON.optString("authorid", ""));
        userInfo.setUserName(itemJSON.optString("author", ""));
        userInfo.setUserNicknameLevel(itemJSON.optString("grouptitle", ""));
        userInfo.setUserPortrait(itemJSON.optString("portrait", ""));
        entity.setUserInfo(userInfo);

        return entity;
    }

}
