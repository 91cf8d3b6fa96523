/*
 * Builds a BBSUserForumFavoriteListRspEntity from a reply listing the user's favourite forums.
 * getEntity copies code, message and date from the base parser's envelope into a new entity. When
 * data has a non-null "list" that parses to a non-empty array, each JSON object in it goes through
 * parseForumEntityListItemJSON and is added to the forum list. Without data or a usable list, the
 * entity carries only the envelope fields.
 */
package com.beltetec.kashen.model.parse.bbs;

import com.beltetec.kashen.entity.BBSForumEntity;
import com.beltetec.kashen.entity.respone.BaseRspEntity;
import com.beltetec.kashen.entity.respone.bbs.BBSUserForumFavoriteListRspEntity;
import com.beltetec.kashen.model.parse.WIKBaseParser;
import com.beltetec.kashen.utils.WIKUtils;
import com.beltetec.wikplatformsupport.logcat.LogController;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BBSUserForumFavoriteListParser extends WIKBaseParser {
    private static final String          TAG                          = "BBSUserForumFavoriteListParser";

    /**
     * Rebuilt on each call that gets a BaseRspEntity, holding the latest parse.
     */
    private BBSUserForumFavoriteListRspEntity userForumFavoriteListRspEntity = null;

    @Override
    public Object getEntity( String jsonStr ) throws JSONException {
        LogController.i(TAG, TAG + " : " + jsonStr);

        Object entity = super.getEntity(jsonStr);

        // A result that is not a BaseRspEntity, including null, is returned without change.
        if (null != entity && entity instanceof BaseRspEntity) {

            BaseRspEntity baseRspEntity = (BaseRspEntity) entity;

            userForumFavoriteListRspEntity = new BBSUserForumFavoriteListRspEntity();
            userForumFavoriteListRspEntity.setCode(baseRspEntity.getCode());
            userForumFavoriteListRspEntity.setMessage(baseRspEntity.getMessage());
            userForumFavoriteListRspEntity.setDate(baseRspEntity.getDate());

            JSONObject dataJSON = safeCreateJsonObject(baseRspEntity.getData(), BBSUserForumFavoriteListRspEntity.class.getName());

            if (null == dataJSON) {

                return userForumFavoriteListRspEntity;
            }

            if (dataJSON.has("list") && ! dataJSON.isNull("list")) {
                
                // optString turns the list back into text, which safeCreateJsonArray parses again.
                JSONArray userForumFavoriteListJSON = safeCreateJsonArray(dataJSON.optString("list"), BBSUserForumFavoriteListRspEntity.class.getName());
                if (null != userForumFavoriteListJSON && userForumFavoriteListJSON.length() > 0) {
                    
                    JSONObject item = null;
                    for (int i = 0; i < userForumFavoriteListJSON.length(); i++) {
                        
                        // Cleared each time so that a failed read cannot re-add the element read
                        // before it.
                        item = null;
                        try {
                            Object value = userForumFavoriteListJSON.get(i);
                            // Entries that are not JSON objects are set to null and skipped, so
                            // the forum list may be shorter than the array.
                            item = value instanceof JSONObject ? (JSONObject) value : null;
                        } catch (JSONException e) {
                            
                            LogController.i(TAG, "Get userForumFavoriteListJSON " + i + "> item failed ! error : " + e.toString());
                        }
                        if (null == item) {
                            
                            continue;
                        }
                        
                        BBSForumEntity forumEntity = parseForumEntityListItemJSON(item);
                        if (null != forumEntity) {
                            
                            userForumFavoriteListRspEntity.getForumList().add(forumEntity);
                        }
                    }
                }

            }

            entity = userForumFavoriteListRspEntity;
        }

        return entity;
    }

    private BBSForumEntity parseForumEntityListItemJSON( JSONObject item ) {

        // Only null is rejected here; an empty {} still yields a forum filled with defaults.
        if (null == item) {

            return null;
        }

        BBSForumEntity forumEntity = new BBSForumEntity();

        forumEntity.setFid(item.optString("fid", ""));
        forumEntity.setName(item.optString("name", ""));
        forumEntity.setIconUrl(item.optString("icon", ""));
        // Missing counts arrive as "" and use 0 as the fallback passed to formatStringToInteger.
        // The same holds for posts and todayposts.
        forumEntity.setThreadCount(WIKUtils.formatStringToInteger(item.optString("threads", ""), 0));
        forumEntity.setPostCount(WIKUtils.formatStringToInteger(item.optString("posts", ""), 0));
        // Every forum read from this reply is a favourite, so the flag is set to true regardless
        // of the JSON.
        forumEntity.setFavorite(true);
        forumEntity.setBankId(item.optString("bank_id", ""));
        // lasttime defaults to "", with 0 passed as the fallback time.
        forumEntity.setLastVisitTime(safeTransferDateStr(item.optString("lasttime", ""), 0l));
        forumEntity.setTodayPostCount(WIKUtils.formatStringToInteger(item.optString("todayposts", ""), 0));

        return forumEntity;
    }
}
