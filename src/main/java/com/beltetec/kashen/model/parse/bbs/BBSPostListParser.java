/*
 * Turns a forum post-list response into a BBSPostListRspEntity. The base parser first yields the
 * common envelope, whose code, message and date are copied over. The data payload is then read for
 * a page count, an optional bank block with its ads, the thread header and the list of posts. The
 * thread is parsed before the post list because each post is stamped with the thread's forum id.
 * Three private helpers each map one JSON object to an entity, creating nested user, image, file
 * and reply entities along the way, and non-object array entries are skipped rather than aborting
 * the parse.
 */
package com.beltetec.kashen.model.parse.bbs;

import com.beltetec.kashen.entity.BBSPostEntity;
import com.beltetec.kashen.entity.BBSPostSimpleEntity;
import com.beltetec.kashen.entity.BBSThreadEntity;
import com.beltetec.kashen.entity.BankAdsListEntity;
import com.beltetec.kashen.entity.common.AdsEntity;
import com.beltetec.kashen.entity.common.BBSFileEntity;
import com.beltetec.kashen.entity.common.BankEntity;
import com.beltetec.kashen.entity.common.ImageEntity;
import com.beltetec.kashen.entity.common.UserInfoEntity;
import com.beltetec.kashen.entity.respone.BaseRspEntity;
import com.beltetec.kashen.entity.respone.bbs.BBSPostListRspEntity;
import com.beltetec.kashen.model.parse.WIKBaseParser;
import com.beltetec.kashen.utils.WIKUtils;
import com.beltetec.wikplatformsupport.logcat.LogController;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BBSPostListParser extends WIKBaseParser{
    private static final String TAG = "BBSPostListParser";
    
    /**
     * Reassigned at each getEntity call that gets past the envelope check, so it refers to the
     * result of the most recent such call on this instance.
     */
    private BBSPostListRspEntity        postListRspEntity           = null;
    
    @Override
    public Object getEntity(String responseStr) throws JSONException{
        LogController.i(TAG, "BBSPostListParser : " + responseStr);
        Object obj = super.getEntity(responseStr);
        if(obj == null || !(obj instanceof BaseRspEntity)){
            return obj;
        }
        BaseRspEntity base = (BaseRspEntity)obj;
        
        postListRspEntity = new BBSPostListRspEntity();
        
        postListRspEntity.setCode(base.getCode());
        postListRspEntity.setMessage(base.getMessage());
        postListRspEntity.setDate(base.getDate());
        
        // The data payload is passed as text and parsed into an object; when that gives null, the
        // envelope-only entity is returned and none of the sections below run.
        JSONObject dataObject = safeCreateJsonObject(base.getData(), BBSPostListRspEntity.class.getName());
        if(dataObject == null){
            return postListRspEntity;
        }
        
        // pages is read with optString, so both a JSON number and a numeric string reach the
        // conversion as text, with 0 as the second argument; a missing or null key leaves pages
        // unset.
        if(dataObject != null && dataObject.has("pages") && !dataObject.isNull("pages")){
            postListRspEntity.setPages(WIKUtils.formatStringToInteger(dataObject.optString("pages", ""), 0));
        }
        
        if(dataObject != null && dataObject.has("bank_info") && !dataObject.isNull("bank_info")){
            // optString returns the nested object's JSON text, which is parsed again into a fresh
            // object; a null result or an empty object skips the whole bank block.
            JSONObject bankInfoJSON = safeCreateJsonObject(dataObject.optString("bank_info"), BBSPostListRspEntity.class.getName());
            if(bankInfoJSON != null && bankInfoJSON.length() > 0){
                BankAdsListEntity bankAdsListEntity = new BankAdsListEntity();
                BankEntity bankEntity = new BankEntity();
                bankEntity.setBankId(bankInfoJSON.optString("bank_id", ""));
                bankEntity.setBankName(bankInfoJSON.optString("bank_name", ""));
                
                bankAdsListEntity.setBankEntity(bankEntity);
                
                // The ads array is parsed from its text form too; a missing ads_list makes
                // optString return an empty string, which is what gets handed to the helper.
                JSONArray adsListJSON = safeCreateJsonArray(bankInfoJSON.optString("ads_list"), BBSPostListRspEntity.class.getName());

                if(adsListJSON != null && adsListJSON.length() > 0){
                    // Entries that are not JSON objects, or that fail to read, are skipped, so the
                    // ads list keeps only the valid entries in their original order.
                    for(int i = 0; i < adsListJSON.length(); i ++){
                        JSONObject item = null;
                        try {
                            Object value = adsListJSON.get(i);
                            item = value instanceof JSONObject ? (JSONObject)value : null;
                        } catch (JSONException e) {
                            LogController.i(TAG, "Get adsListJSON " + i + "> item failed ! error : " + e.toString());
                        }
                        if(item == null){
                            continue;
                        }
                        
                        AdsEntity adsEntity = parseAdsEntityListItemJSON(item);
                        if(adsEntity != null){
                            bankAdsListEntity.getAdsLists().add(adsEntity);
                        }
                    }
                }
                // Ads are collected first, but the bank block and its ads are attached only when
                // hasBankId() reports true, so ads under a bank_info without an id are dropped.
                if(bankEntity.hasBankId()){
                    postListRspEntity.setBankAdsListInfo(bankAdsListEntity);
                }
            }
        }
        
        // Must run before the list section so the forum id below can be taken from it; if the
        // thread text does not parse into an object, the helper gets null and thread info stays
        // unset.
        if(dataObject != null && dataObject.has("thread") && !dataObject.isNull("thread")){
            JSONObject threadJSON = safeCreateJsonObject(dataObject.optString("thread"), BBSPostListRspEntity.class.getName());
            BBSThreadEntity threadEntity = parseThreadEntityListItemJSON(threadJSON);
            if(threadEntity != null){
                postListRspEntity.setThreadInfo(threadEntity);
            }
        }
        
        if(dataObject != null && dataObject.has("list") && !dataObject.isNull("list")){

            JSONArray postDataListJSON = safeCreateJsonArray(dataObject.optString("list"), 
                    BBSPostListRspEntity.class.getName());
            
            // Posts inherit the thread's forum id only when a thread was attached and hasId()
            // reports true; otherwise every post gets an empty forum id.
            String forumId = "";
            if(postListRspEntity.getThreadInfo() != null && postListRspEntity.getThreadInfo().hasId()){
                forumId = postListRspEntity.getThreadInfo().getForumId();
            }
            
            // Same skip rule as for ads: non-object or unreadable entries are passed over and the
            // remaining posts keep their order.
            if(postDataListJSON != null && postDataListJSON.length() > 0){
                for(int i = 0; i < postDataListJSON.length(); i ++){
                    JSONObject item = null;
                    try {
                        Object value = postDataListJSON.get(i);
                        item = value instanceof JSONObject ? (JSONObject)value : null;
                    } catch (JSONException e) {
                        LogController.i(TAG, "Get postListJSON " + i + "> item failed ! error : " + e.toString());
                    }
                    
                    if(item == null){
                        continue;
                    }
                    
                    BBSPostEntity postEntity = parsePostEntityListItemJSON(item, forumId);
                    
                    if(postEntity != null){
                        postListRspEntity.getPostList().add(postEntity);
                    }
                }
            }
        }
        
        return postListRspEntity;
    }
    
    /**
     * Maps one thread object field by field with optString defaults, so missing text keys become
     * empty strings and missing counts pass an empty string to the integer conversion with 0 as
     * the second argument. An empty object still yields a thread entity; only null returns null.
     */
    private BBSThreadEntity parseThreadEntityListItemJSON(JSONObject data){
        if(data == null){
            return null;
        }
        
        BBSThreadEntity entity = new BBSThreadEntity();

        entity.setTid(data.optString("tid", ""));
        entity.setForumId(data.optString("fid", ""));
        entity.setSubject(data.optString("subject", ""));
        entity.setCreateTime(safeTransferDateStr(data.optString("dateline", "0"), 0));
        entity.setReplyCount(WIKUtils.formatStringToInteger(data.optString("replies", ""), 0));
        entity.setVisitCount(WIKUtils.formatStringToInteger(data.optString("views", ""), 0));
        entity.setPraiseCount(WIKUtils.formatStringToInteger(data.optString("recommend_add", ""), 0));
        
        // closed is true only for the text "1", so a missing key, "0", "2" or "true" all give
        // false. is_favorite and is_recommend use the opposite test: any value other than "0" is
        // true, for example "1", "2" or an empty string, while a missing key falls back to "0" and
        // gives false.
        String closeStr = data.optString("closed", "0");
        entity.setClosed("1".equalsIgnoreCase(closeStr));
        
        String isFavoriteStr = data.optString("is_favorite", "0");
        entity.setFavorite(!"0".equalsIgnoreCase(isFavoriteStr));
        String isRecommentStr = data.optString("is_recommend", "0");
        entity.setRecommend(!"0".equalsIgnoreCase(isRecommentStr));
        entity.setContent(data.optString("content", ""));
        entity.setWebUrl(data.optString("shareurl", ""));

        entity.setIconTagStr(data.optString("icon", ""));
        
        // The author fields sit flat in the thread object and are gathered here into one
        // UserInfoEntity.
        UserInfoEntity userInfo = new UserInfoEntity();
        userInfo.setBbsUid(data.optString("authorid", ""));
        userInfo.setUserName(data.optString("author", ""));
        userInfo.setUserNicknameLevel(data.optString("grouptitle", ""));
        userInfo.setSignature(data.optString("signature", ""));
        userInfo.setUserPortrait(data.optString("portrait", ""));
        
        entity.setUserInfo(userInfo);
        
        // img_list is read with optJSONArray rather than re-parsed from text, so only a real JSON
        // array is accepted; a string holding an array gives null and adds no images.
        if(data.has("img_list") && !data.isNull("img_list")){
            JSONArray imgListJSON = data.optJSONArray("img_list");
            if(imgListJSON != null && imgListJSON.length() > 0){
                for(int i = 0; i < imgListJSON.length(); i ++){
                    JSONObject item = null;
                    try {
                        Object value = imgListJSON.get(i);
                        item = value instanceof JSONObject ? (JSONObject)value : null;
                    } catch (JSONException e) {
                        LogController.i(TAG, "Get threadImgListJSON " + i + "> item failed ! error : " + e.toString());
                    }
                    // Each object entry becomes one ImageEntity with thumb and url. Non-object
                    // entries are skipped without a log line; only a read failure is logged.
                    if(item != null){
                        ImageEntity imgEntity = new ImageEntity();
                        imgEntity.setThumbUrl(item.optString("thumb", ""));
                        imgEntity.setImageUrl(item.optString("url", ""));
                        entity.getImgList().add(imgEntity);
                    }
                }
            }
        }
        
        // Attachments follow the same pattern: each object entry becomes a BBSFileEntity whose
        // format comes from the type key.
        if(data.has("attachment_list") && !data.isNull("attachment_list")){
            JSONArray fileListJSON = data.optJSONArray("attachment_list");
            if(fileListJSON != null && fileListJSON.length() > 0){
                for(int i = 0; i < fileListJSON.length(); i ++){
                    JSONObject item = null;
                    try {
                        Object value = fileListJSON.get(i);
                        item = value instanceof JSONObject ? (JSONObject)value : null;
                    } catch (JSONException e) {
                        LogController.i(TAG, "Get threadAttachmentListJSON " + i + "> item failed ! error : " + e.toString());
                    }
                    if(item != null){
                        BBSFileEntity fileEntity = new BBSFileEntity();
                        fileEntity.setFormat(item.optString("type", ""));
                        fileEntity.setUrl(item.optString("url", ""));
                        entity.getFileList().add(fileEntity);
                    }
                }
            }
        }
        
        return entity;
    }
    
    /**
     * Missing ad text fields become empty strings. show_type falls back to the text "1" with 1 as
     * the second conversion argument, and ads_type falls back to "0" with 0. So an item holding
     * only ads_id passes "1" and "0" to the conversion.
     */
    private AdsEntity parseAdsEntityListItemJSON(JSONObject data){
        if(data == null){
            return null;
        }
        
        AdsEntity entity = new AdsEntity();
        
        entity.setImageUrl(data.optString("ads_image_url", ""));
        entity.setTitle(data.optString("ads_title", ""));
        entity.setDesc(data.optString("ads_des", ""));
        entity.setAdsUrl(data.optString("ads_url", ""));
        entity.setId(data.optString("ads_id", ""));
        entity.setFromType(data.optString("from_type", ""));
        entity.setShowType(WIKUtils.formatStringToInteger(data.optString("show_type", "1"), 1));
        entity.setType(WIKUtils.formatStringToInteger(data.optString("ads_type", "0"), 0));
        
        return entity;
    }
    
    /**
     * Builds one post; forumId is supplied by the caller because it is taken from the thread, not
     * from the post object. Images and attachments are read as for the thread, and a post may also
     * carry a single quoted reply_post.
     */
    private BBSPostEntity parsePostEntityListItemJSON(JSONObject data, String forumId){
        if(data == null){
            return null;
        }
        
        BBSPostEntity entity = new BBSPostEntity();
        
        entity.setPid(data.optString("pid", ""));
        entity.setThreadId(data.optString("tid", ""));
        entity.setForumId(forumId);
        entity.setCreateTime(safeTransferDateStr(data.optString("dateline", "0"),0));
        entity.setSubject(data.optString("subject", ""));
        entity.setContent(data.optString("content", ""));
        
        UserInfoEntity sendUserInfo = new UserInfoEntity();
        sendUserInfo.setBbsUid(data.optString("authorid", ""));
        sendUserInfo.setUserName(data.optString("author", ""));
        sendUserInfo.setUserNicknameLevel(data.optString("grouptitle", ""));
        sendUserInfo.setSignature(data.optString("signature", ""));
        sendUserInfo.setUserPortrait(data.optString("portrait", ""));
        
        entity.setUserInfo(sendUserInfo);
        
        if(data.has("img_list") && !data.isNull("img_list")){
            JSONArray imgListJSON = data.optJSONArray("img_list");
            if(imgListJSON != null && imgListJSON.length() > 0){
                for(int i = 0; i < imgListJSON.length(); i ++){
                    JSONObject item = null;
                    try {
                        Object value = imgListJSON.get(i);
                        item = value instanceof JSONObject ? (JSONObject)value : null;
                    } catch (JSONException e) {
                        LogController.i(TAG, "Get postImgListJSON " + i + "> item failed ! error : " + e.toString());
                    }
                    if(item != null){
                        ImageEntity imgEntity = new ImageEntity();
                        imgEntity.setThumbUrl(item.optString("thumb", ""));
                        imgEntity.setImageUrl(item.optString("url", ""));
                        entity.getImgList().add(imgEntity);
                    }
                }
            }
        }
        
        if(data.has("attachment_list") && !data.isNull("attachment_list")){
            JSONArray fileListJSON = data.optJSONArray("attachment_list");
            if(fileListJSON != null && fileListJSON.length() > 0){
                for(int i = 0; i < fileListJSON.length(); i ++){
                    JSONObject item = null;
                    try {
                        Object value = fileListJSON.get(i);
                        item = value instanceof JSONObject ? (JSONObject)value : null;
                    } catch (JSONException e) {
                        LogController.i(TAG, "Get postAttachmentListJSON " + i + "> item failed ! error : " + e.toString());
                    }
                    if(item != null){
                        BBSFileEntity fileEntity = new BBSFileEntity();
                        fileEntity.setFormat(item.optString("type", ""));
                        fileEntity.setUrl(item.optString("url", ""));
                        entity.getFileList().add(fileEntity);
                    }
                }
            }
        }
        
        // reply_post is a single object, not a list. It is attached only when it is a non-empty
        // JSON object, and it gives the author, send time and content of the quoted post.
        if(data.has("reply_post") && !data.isNull("reply_post")){
            JSONObject replyJSON = data.optJSONObject("reply_post");
            if(replyJSON != null && replyJSON.length() > 0){
                BBSPostSimpleEntity replySimpleEntity = new BBSPostSimpleEntity();
                replySimpleEntity.setAuthorName(replyJSON.optString("author", ""));
                replySimpleEntity.setSendTime(safeTransferDateStr(replyJSON.optString("dateline", "0"), 0));
                replySimpleEntity.setContent(replyJSON.optString("content", ""));
                
                entity.setReplyPostSimpleEntity(replySimpleEntity);
            }
        }
        
        // islandlord is true only for "1", with a missing key falling back to "0"; position is
        // kept as text and stored with setFloor.
        String isLandlordStr = data.optString("islandlord", "0");
        entity.setIslandlord("1".equalsIgnoreCase(isLandlordStr));
        entity.setFloor(data.optString("position", ""));
        
        return entity;
    }

}
