/*
 * Builds a BBSUserThreadFavoriteListRspEntity from a reply listing the user's favourited threads.
 * getEntity copies code, message and date from the base parser's envelope into a new entity. When
 * data has a non-null "list" that parses to a non-empty array, each JSON object in it goes to
 * parseThreadFavoriteListItemJSON. That method builds a three-level result from one flat object: a
 * favourite record holding a thread, which holds its author. Each result is appended to the
 * favourite list in array order.
 */
package com.beltetec.kashen.model.parse.bbs;

import com.beltetec.kashen.entity.BBSThreadEntity;
import com.beltetec.kashen.entity.BBSThreadFavoriteEntity;
import com.beltetec.kashen.entity.common.UserInfoEntity;
import com.beltetec.kashen.entity.respone.BaseRspEntity;
import com.beltetec.kashen.entity.respone.bbs.BBSUserThreadFavoriteListRspEntity;
import com.beltetec.kashen.model.parse.WIKBaseParser;
import com.beltetec.kashen.utils.WIKUtils;
import com.beltetec.wikplatformsupport.logcat.LogController;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BBSUserThreadFavoriteListParser extends WIKBaseParser {
    private static final String          TAG                          = "BBSUserThreadFavoriteListParser";

    /**
     * Replaced on each call that gets a BaseRspEntity, so it holds the latest result.
     */
    private BBSUserThreadFavoriteListRspEntity userThreadFavoriteListRspEntity = null;

    @Override
    public Object getEntity( String jsonStr ) throws JSONException {
        LogController.i(TAG, TAG + " : " + jsonStr);

        Object entity = super.getEntity(jsonStr);

        // Results that are not a BaseRspEntity, including null, go straight to the final return.
        if (null != entity && entity instanceof BaseRspEntity) {

            BaseRspEntity baseRspEntity = (BaseRspEntity) entity;

            userThreadFavoriteListRspEntity = new BBSUserThreadFavoriteListRspEntity();
            userThreadFavoriteListRspEntity.setCode(baseRspEntity.getCode());
            userThreadFavoriteListRspEntity.setMessage(baseRspEntity.getMessage());
            userThreadFavoriteListRspEntity.setDate(baseRspEntity.getDate());

            JSONObject dataJSON = safeCreateJsonObject(baseRspEntity.getData(), BBSUserThreadFavoriteListRspEntity.class.getName());

            if (null == dataJSON) {

                return userThreadFavoriteListRspEntity;
            }

            if (dataJSON.has("list") && ! dataJSON.isNull("list")) {
                
                // optString hands back the list as JSON text, which is parsed again into an array.
                JSONArray userThreadFavoriteListJSON = safeCreateJsonArray(dataJSON.optString("list"), BBSUserThreadFavoriteListRspEntity.class.getName());
                if (null != userThreadFavoriteListJSON && userThreadFavoriteListJSON.length() > 0) {
                    
                    JSONObject item = null;
                    for (int i = 0; i < userThreadFavoriteListJSON.length(); i++) {
                        
                        // Reset on each pass so that a read error cannot leave the previous
                        // element to be added again.
                        item = null;
                        try {
                            Object value = userThreadFavoriteListJSON.get(i);
                            // Entries that are not JSON objects become null and are skipped.
                            item = value instanceof JSONObject ? (JSONObject) value : null;
                        } catch (JSONException e) {
                            
                            LogController.i(TAG, "Get userThreadFavoriteListJSON " + i + "> item failed ! error : " + e.toString());
                        }
                        if (null == item) {
                            
                            continue;
                        }
                        
                        BBSThreadFavoriteEntity threadFavoriteEntity = parseThreadFavoriteListItemJSON(item);
                        if (null != threadFavoriteEntity) {
                            
                            userThreadFavoriteListRspEntity.getThreadFavoriteList().add(threadFavoriteEntity);
                        }
                    }
                }

            }

            entity = userThreadFavoriteListRspEntity;
        }
        
        
        return entity;
    }

    private BBSThreadFavoriteEntity parseThreadFavoriteListItemJSON( JSONObject item) {
        
        // Only null is rejected; an empty {} still produces a favourite whose fields are all
        // defaults.
        if (null == item) {
            
            return null;
        }
        
        BBSThreadFavoriteEntity threadFavoriteEntity = new BBSThreadFavoriteEntity();
        // fav_id and fav_time describe the favourite itself, while the keys below describe the
        // thread.
        threadFavoriteEntity.setFavoriteId(item.optString("fav_id", ""));
        // A missing fav_time is read as "0", with 0 as the fallback time.
        threadFavoriteEntity.setFavoriteTime(safeTransferDateStr(item.optString("fav_time", "0"), 0l));

        BBSThreadEntity threadEntity = new BBSThreadEntity();
        threadEntity.setTid(item.optString("tid", ""));       
        threadEntity.setSubject(item.optString("subject", ""));
        threadEntity.setContent(item.optString("content", ""));
        threadEntity.setIconTagStr(item.optString("icon", ""));     
        // thread_time defaults to "", not "0", with 0 passed as the fallback.
        threadEntity.setCreateTime(safeTransferDateStr(item.optString("thread_time", ""), 0l));
        // Missing replies and views counts use 0 as the value passed to formatStringToInteger.
        threadEntity.setReplyCount(WIKUtils.formatStringToInteger(item.optString("replies", ""), 0));
        threadEntity.setVisitCount(WIKUtils.formatStringToInteger(item.optString("views", ""), 0));

        // Author fields sit flat in the same item and are gathered into a UserInfoEntity attached
        // to the thread.
        UserInfoEntity userInfo = new UserInfoEntity();
        userInfo.setBbsUid(item.optString("authorid", ""));      
        userInfo.setUserName(item.optString("author", ""));
        userInfo.setUserNicknameLevel(item.optString("grouptitle", ""));
        userInfo.setUserPortrait(item.optString("portrait", ""));
        threadEntity.setUserInfo(userInfo);

        // The thread is attached only after its user info is set, so the returned favourite is
        // complete.
        threadFavoriteEntity.setThreadInfo(threadEntity);
        
        return threadFavoriteEntity;
    }
}
