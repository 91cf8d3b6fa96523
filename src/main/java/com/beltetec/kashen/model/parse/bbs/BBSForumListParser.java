/*
 * Turns a forum list response into a BBSForumListRspEntity whose forum list holds one
 * BBSForumEntity per usable array element. getEntity copies code, message and date from the base
 * parser's result. It then reads the list array from the data payload and passes each object
 * element to parseForumEntityListItemJSON, appending the results in array order. A missing list, a
 * JSON null list or an empty array all leave the list empty but still return the entity.
 */
package com.beltetec.kashen.model.parse.bbs;

import android.text.TextUtils;

import com.beltetec.kashen.entity.BBSForumEntity;
import com.beltetec.kashen.entity.respone.BaseRspEntity;
import com.beltetec.kashen.entity.respone.bbs.BBSForumListRspEntity;
import com.beltetec.kashen.model.parse.WIKBaseParser;
import com.beltetec.kashen.utils.WIKUtils;
import com.beltetec.wikplatformsupport.logcat.LogController;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>
 * Description: 论坛列表解析
 */
public class BBSForumListParser extends WIKBaseParser {
    private static final String TAG             = "BBSForumListParser";
    /**
     * Replaced on each getEntity call that gets a BaseRspEntity back, and keeps the most recent
     * result.
     */
    private BBSForumListRspEntity   forumListRspEntity   = null;
    
    public BBSForumListParser() {
        super();
    }
    
    @Override
    public Object getEntity(String respStr) throws JSONException {
        LogController.i(TAG, "BBSForumListParser : " + respStr);
        Object out = super.getEntity(respStr);
        // A base result other than a BaseRspEntity is passed straight back, without any mapping.
        if (out != null && out instanceof BaseRspEntity) {
            BaseRspEntity rspEntity = (BaseRspEntity) out;
            forumListRspEntity = new BBSForumListRspEntity();
            forumListRspEntity.setCode(rspEntity.getCode());
            forumListRspEntity.setMessage(rspEntity.getMessage());
            forumListRspEntity.setDate(rspEntity.getDate());

            JSONObject forumListJSON = safeCreateJsonObject(rspEntity
                    .getData(), BBSForumListRspEntity.class.getName());
            // A payload that is not a JSON object gives a response with no forum items.
            if (forumListJSON == null) {
                return forumListRspEntity;
            }
            
            // has and isNull together rule out both an absent key and an explicit JSON null before
            // the array is read.
            if (forumListJSON != null && forumListJSON.has("list") && !forumListJSON.isNull("list")) {
                // The list is read as text with optString and parsed again into an array, and a
                // null result is simply skipped.
                JSONArray itemListArr = safeCreateJsonArray(
                        forumListJSON.optString("list"), BBSForumListRspEntity.class.getName());
                if (itemListArr != null && itemListArr.length() > 0) {
                    for (int i = 0; i < itemListArr.length(); i++) {
                        JSONObject itemJSON = null;
                        try {
                            // A JSON null or non-object element is skipped, and the remaining
                            // items still parse.
                            Object value = itemListArr.get(i);
                            itemJSON = value instanceof JSONObject ? (JSONObject) value : null;
                        } catch (JSONException e) {
                            LogController.i(TAG, "Get forumListJSON " + i + "> item failed ! error : " + e.toString());
                        }
                        if (itemJSON != null) {
                            BBSForumEntity forumEntity = parseForumEntityListItemJSON(itemJSON);
                            if (forumEntity != null) {
                                // Appends to the list the response entity already holds, so items
                                // keep their array order.
                                forumListRspEntity.getForumList().add(forumEntity);
                            }
                        }
                    }
                }
            }

            out = forumListRspEntity;
        }
        return out;
    }

    /**
     * 解析论坛列表ListItem节点
     */
    private BBSForumEntity parseForumEntityListItemJSON(JSONObject itemJSON) {
        // Every key is read with a fallback, so missing fields yield empty strings or the counts'
        // fallback 0, and no key throws.
        if (itemJSON == null) {
            return null;
        }
        
        BBSForumEntity forumEntity = new BBSForumEntity();
        forumEntity.setFid(itemJSON.optString("fid", ""));
        forumEntity.setName(itemJSON.optString("name", ""));
        forumEntity.setIconUrl(itemJSON.optString("icon", ""));
        forumEntity.setThreadCount(WIKUtils.formatStringToInteger(itemJSON.optString("threads", ""), 0));
        forumEntity.setPostCount(WIKUtils.formatStringToInteger(itemJSON.optString("posts", ""), 0));
        forumEntity.setLastVisitTime(safeTransferDateStr(itemJSON.optString("lasttime", "0"), 0L));
        String favoriteStr = itemJSON.optString("is_favorite", null);
        // Unlike the details parser, the text 1 counts as favorite here. Other values count only
        // if longer than five characters: 0 gives false, a JSON null read as null (four
        // characters) gives false, and 123456 gives true.
        forumEntity.setFavorite(!TextUtils.isEmpty(favoriteStr) && ("1".equals(favoriteStr) || favoriteStr.length() > 5) ? true : false);
        forumEntity.setBankId(itemJSON.optString("bank_id", ""));
        forumEntity.setTodayPostCount(WIKUtils.formatStringToInteger(itemJSON.optString("todayposts", ""), 0));
        return forumEntity;
    }
}
