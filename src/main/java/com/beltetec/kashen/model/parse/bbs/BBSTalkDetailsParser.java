/*
 * Turns a talk-details response into a BBSTalkDetailsRspEntity. After the base parser yields the
 * envelope, its code, message and date are copied, and the data payload is read for the thread
 * header, an expert post list and a normal post list. The thread goes first because its forum id
 * is stamped onto every post in both lists. Expert posts carry a BBSExpertEntity, while normal
 * posts carry a UserInfoEntity, a reply count and a flat list of short replies. The scratch
 * objects used while building posts are instance fields reassigned for each item and shared by all
 * calls on the instance.
 */
package com.beltetec.kashen.model.parse.bbs;

import com.beltetec.kashen.entity.BBSExpertEntity;
import com.beltetec.kashen.entity.BBSPostEntity;
import com.beltetec.kashen.entity.BBSPostSimpleEntity;
import com.beltetec.kashen.entity.BBSThreadEntity;
import com.beltetec.kashen.entity.common.UserInfoEntity;
import com.beltetec.kashen.entity.respone.BaseRspEntity;
import com.beltetec.kashen.entity.respone.bbs.BBSTalkDetailsRspEntity;
import com.beltetec.kashen.model.parse.WIKBaseParser;
import com.beltetec.kashen.utils.WIKUtils;
import com.beltetec.wikplatformsupport.logcat.LogController;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class BBSTalkDetailsParser extends WIKBaseParser{
    private static final String TAG = "BBSTalkDetailsParser";
    
    /**
     * Reassigned at each call that gets past the envelope check.
     */
    private BBSTalkDetailsRspEntity talkDetailsRspEntity = null;
    
    /**
     * Scratch fields, each overwritten for every post or reply built. The entity added to a list
     * is the same object last stored here, so after a parse they point at the final item built.
     */
    private BBSPostEntity postEntity = null;
    private BBSExpertEntity expertInfo = null;
    private JSONArray replyPostListJSON = null;

    private JSONObject replyItemJSON = null;
    private BBSPostSimpleEntity simplePostEntity = null;
    private UserInfoEntity userInfo = null;
    
    @Override
    public Object getEntity(String responseStr) throws JSONException{
        LogController.i(TAG, "BBSTalkDetailsParser : " + responseStr);
        
        Object obj = super.getEntity(responseStr);
        if(obj == null || !(obj instanceof BaseRspEntity)){
            return obj;
        }
        BaseRspEntity base = (BaseRspEntity)obj;
        
        talkDetailsRspEntity = new BBSTalkDetailsRspEntity();
        
        talkDetailsRspEntity.setCode(base.getCode());
        talkDetailsRspEntity.setMessage(base.getMessage());
        talkDetailsRspEntity.setDate(base.getDate());
        
        JSONObject dataObject = safeCreateJsonObject(base.getData(), BBSTalkDetailsRspEntity.class.getName());
        if(dataObject == null){
            return talkDetailsRspEntity;
        }

        // Stays empty when thread is absent or null, or when it parses into null or an empty
        // object; in that case posts in both lists get an empty forum id.
        String forumId = "";
        if(dataObject != null && dataObject.has("thread") && !dataObject.isNull("thread")){
            JSONObject threadJSON = safeCreateJsonObject(dataObject.optString("thread"), "thread");
            BBSThreadEntity talkInfoEntity = parseTalkDetailsJSON(threadJSON);
            if(talkInfoEntity != null){
                forumId = talkInfoEntity.getForumId();
                talkDetailsRspEntity.setTalkDetails(talkInfoEntity);
            }
        }
        
        if(dataObject != null && dataObject.has("expert_list") && !dataObject.isNull("expert_list")){
            JSONArray expertPostListJSON = safeCreateJsonArray(dataObject.optString("expert_list"), 
                    BBSTalkDetailsRspEntity.class.getName());
            if(expertPostListJSON != null && expertPostListJSON.length() > 0){
                // Non-object and unreadable entries are skipped, so the expert list holds only the
                // valid entries in their original order.
                for(int i = 0; i < expertPostListJSON.length(); i ++){
                    JSONObject item = null;
                    try {
                        Object rawItem = expertPostListJSON.get(i);
                        item = rawItem instanceof JSONObject ? (JSONObject)rawItem : null;
                    } catch (JSONException e) {
                        LogController.i(TAG, "Get expertPostListJSON " + i + "> item failed ! error : " + e.toString());
                    }
                    if(item == null){
                        continue;
                    }
                    
                    BBSPostEntity entity = parseExpertPostListItemJSON(item, forumId);
                    if(entity != null){
                        talkDetailsRspEntity.getExpertPostList().add(entity);
                    }
                }
            }
        }
        
        // The normal list follows the same skip rule and is read after the expert list, reusing
        // the same forumId.
        if(dataObject != null && dataObject.has("normal_list") && !dataObject.isNull("normal_list")){
            JSONArray normalPostListJSON = safeCreateJsonArray(dataObject.optString("normal_list"), 
                    BBSTalkDetailsRspEntity.class.getName());
            if(normalPostListJSON != null && normalPostListJSON.length() > 0){
                for(int i = 0; i < normalPostListJSON.length(); i ++){
                    JSONObject item = null;
                    try {
                        Object value = normalPostListJSON.get(i);
                        item = value instanceof JSONObject ? (JSONObject)value : null;
                    } catch (JSONException e) {
                        LogController.i(TAG, "Get normalPostListJSON " + i + "> item failed ! error : " + e.toString());
                    }
                    if(item == null){
                        continue;
                    }

                    BBSPostEntity entity = parseNormalPostListItemJSON(item, forumId);
                    if(entity != null){
                        talkDetailsRspEntity.getNormalPostList().add(entity);
                    }
                }
            }
        }
        
        return talkDetailsRspEntity;
    }
    


    /**
     * Unlike the post-list parser, this returns null for an empty thread object as well as for
     * null. Only a subset of fields is read, with no author, reply or praise data; pic is stored
     * as the expert image URL, closed is true only for "1", and views falls back to "0" with 0 as
     * the second conversion argument.
     */
    private BBSThreadEntity parseTalkDetailsJSON(JSONObject threadJSON){
        if(threadJSON == null || threadJSON.length() < 1){
            return null;
        }
        
        BBSThreadEntity entity = new BBSThreadEntity();
        
        entity.setForumId(threadJSON.optString("fid", ""));
        entity.setTid(threadJSON.optString("tid", ""));
        entity.setSubject(threadJSON.optString("subject", ""));
        entity.setContent(threadJSON.optString("content", ""));
        entity.setExpertImgUrl(threadJSON.optString("pic", ""));
        entity.setCreateTime(safeTransferDateStr(threadJSON.optString("dateline", "0"), 0));
        entity.setVisitCount(WIKUtils.formatStringToInteger(threadJSON.optString("views", "0"), 0));
        String closeStr = threadJSON.optString("closed", "0");
        entity.setClosed("1".equalsIgnoreCase(closeStr));
        entity.setWebUrl(threadJSON.optString("shareurl", ""));
        
        return entity;
    }
    
    /**
     * Expert posts take their author from expert-specific keys (expertid, expertname, portrait,
     * expertgroup, experthonor, tags) into a BBSExpertEntity instead of a UserInfoEntity; tags is
     * stored as raw text.
     */
    private BBSPostEntity parseExpertPostListItemJSON(JSONObject expertPostJSON, String forumId){
        if(expertPostJSON == null){
            return null;
        }

        postEntity = new BBSPostEntity();

        postEntity.setForumId(forumId);
        postEntity.setPid(expertPostJSON.optString("pid", ""));
        postEntity.setThreadId(expertPostJSON.optString("tid", ""));
        postEntity.setCreateTime(safeTransferDateStr(expertPostJSON.optString("dateline", "0"),0));
        postEntity.setContent(expertPostJSON.optString("content", ""));
        
        expertInfo = new BBSExpertEntity();
        expertInfo.setBbsUid(expertPostJSON.optString("expertid", ""));
        expertInfo.setName(expertPostJSON.optString("expertname", ""));
        expertInfo.setPortrait(expertPostJSON.optString("portrait", ""));
        expertInfo.setGroup(expertPostJSON.optString("expertgroup", ""));
        expertInfo.setHonour(expertPostJSON.optString("experthonor", ""));
        expertInfo.setTags(expertPostJSON.optString("tags", ""));
        
        postEntity.setExpertInfo(expertInfo);

        return postEntity;
    }
    
    /**
     * Normal posts get a UserInfoEntity without a signature, a reply count that falls back to "0"
     * with 0, and their nested short replies.
     */
    private BBSPostEntity parseNormalPostListItemJSON(JSONObject normalPostJSON, String forumId){
        if(normalPostJSON == null){
            return null;
        }
        
        postEntity = new BBSPostEntity();
        
        postEntity.setForumId(forumId);
        postEntity.setPid(normalPostJSON.optString("pid", ""));
        postEntity.setThreadId(normalPostJSON.optString("tid", ""));
        postEntity.setCreateTime(safeTransferDateStr(normalPostJSON.optString("dateline", "0"),0));
        postEntity.setContent(normalPostJSON.optString("content", ""));
        
        userInfo = new UserInfoEntity();
        userInfo.setBbsUid(normalPostJSON.optString("authorid", ""));
        userInfo.setUserName(normalPostJSON.optString("author", ""));
        userInfo.setUserNicknameLevel(normalPostJSON.optString("grouptitle", ""));
        userInfo.setUserPortrait(normalPostJSON.optString("portrait", ""));
        
        postEntity.setUserInfo(userInfo);
        
        postEntity.setReplyCount(WIKUtils.formatStringToInteger(normalPostJSON.optString("replies", "0"), 0));
        
        // safeCreateJsonArray is declared to throw JSONException, which is caught here so a bad
        // reply_list does not end the whole parse; the trace is printed rather than sent to
        // LogController.
        if(normalPostJSON.has("reply_list") && !normalPostJSON.isNull("reply_list")){
            try {
                replyPostListJSON = safeCreateJsonArray(normalPostJSON.optString("reply_list"), 
                        BBSTalkDetailsRspEntity.class.getName());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if(replyPostListJSON != null && replyPostListJSON.length() > 0){
                for(int i = 0; i < replyPostListJSON.length(); i ++){
                    replyItemJSON = null;
                    try {
                        Object value = replyPostListJSON.get(i);
                        replyItemJSON = value instanceof JSONObject ? (JSONObject)value : null;
                    } catch (JSONException e) {
                        LogController.i(TAG, "Get replyPostListJSON " + i + "> item failed ! " +
                                "error : " + e.toString());
                    }
                    
                    // Empty objects are skipped along with non-objects, so each reply that is
                    // added has at least one key.
                    if(replyItemJSON == null || replyItemJSON.length() < 1){
                        continue;
                    }
                    
                    // Each short reply keeps only the author name, send time and content; a
                    // missing dateline passes "0" to the date conversion.
                    simplePostEntity = new BBSPostSimpleEntity();
                    
                    simplePostEntity.setAuthorName(replyItemJSON.optString("author", ""));
                    simplePostEntity.setSendTime(safeTransferDateStr(replyItemJSON.optString("dateline", "0"), 0));
                    simplePostEntity.setContent(replyItemJSON.optString("content", ""));
                    
                    postEntity.getReplyPostSimpleList().add(simplePostEntity);
                }
            }
        }
        
        return postEntity;
    }
}
