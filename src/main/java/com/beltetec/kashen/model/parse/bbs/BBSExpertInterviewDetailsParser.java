/*
 * Turns a raw interview-details response into a BBSExpertInterviewDetailsRspEntity that holds one
 * thread, with its expert, and a list of posts. getEntity lets the base parser build a
 * BaseRspEntity and copies its code, message and date. It then reads the data payload as a JSON
 * object with a "thread" object and a "list" array. The thread is parsed first because each post
 * built by parsePostEntityListItemJSON takes its forum id from that thread. A missing, null or
 * unreadable part is skipped, so the caller still gets a response carrying at least the header
 * fields.
 */
package com.beltetec.kashen.model.parse.bbs;

import com.beltetec.kashen.entity.BBSExpertEntity;
import com.beltetec.kashen.entity.BBSPostEntity;
import com.beltetec.kashen.entity.BBSPostSimpleEntity;
import com.beltetec.kashen.entity.BBSThreadEntity;
import com.beltetec.kashen.entity.common.UserInfoEntity;
import com.beltetec.kashen.entity.respone.BaseRspEntity;
import com.beltetec.kashen.entity.respone.bbs.BBSExpertInterviewDetailsRspEntity;
import com.beltetec.kashen.model.parse.WIKBaseParser;
import com.beltetec.kashen.utils.WIKUtils;
import com.beltetec.wikplatformsupport.logcat.LogController;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each getEntity call builds a new response entity and stores it in
 * expertInterviewDetailsRspEntity, replacing the one from the previous call.
 */
public class BBSExpertInterviewDetailsParser extends WIKBaseParser {

    /**
     * 标志
     */
    private static final String TAG = BBSExpertInterviewDetailsParser.class.getSimpleName();
    
    /** 访谈详情实体 */
    private BBSExpertInterviewDetailsRspEntity expertInterviewDetailsRspEntity = null;

    
    public BBSExpertInterviewDetailsParser() {
        super();
    }

    @Override
    public Object getEntity(String response) throws JSONException {
        LogController.i(TAG, "BBSExpertInterviewDetailsParser : " + response);
        // A null base result comes back as null, and a result that is not a BaseRspEntity is
        // returned unchanged at the end, so callers must check the type before casting.
        Object entity = super.getEntity(response);
        if (entity != null) {
            if (entity instanceof BaseRspEntity) {
                BaseRspEntity baseEntity = (BaseRspEntity) entity;
                expertInterviewDetailsRspEntity = new BBSExpertInterviewDetailsRspEntity();
                expertInterviewDetailsRspEntity.setCode(baseEntity.getCode());
                expertInterviewDetailsRspEntity.setMessage(baseEntity.getMessage());
                expertInterviewDetailsRspEntity.setDate(baseEntity.getDate());
                
                JSONObject dataJson = safeCreateJsonObject(baseEntity.getData(),
                    BBSExpertInterviewDetailsRspEntity.class.getName());
                
                // When the data payload is absent or does not parse as a JSON object, the response
                // carries only code, message and date, with nothing taken from the payload.
                if (dataJson == null) {
                    return expertInterviewDetailsRspEntity;
                }

                {// 主题
                    // This block is skipped when "thread" is missing or JSON null. The thread
                    // entity is attached only when the nested object parses and has at least one
                    // key, so an empty {} leaves the thread entity unset.
                    if (dataJson != null && dataJson.has("thread") && !dataJson.isNull("thread")) {
                        String threadJSONStr = dataJson.optString("thread");
                        JSONObject threadObject = safeCreateJsonObject(threadJSONStr,
                            BBSExpertInterviewDetailsRspEntity.class.getName());
                        
                        BBSThreadEntity threadEntity = new BBSThreadEntity();
                        if (threadObject != null && threadObject.length() > 0) {
                            threadEntity.setTid(threadObject.optString("tid", ""));
                            threadEntity.setForumId(threadObject.optString("fid", ""));                            
                            threadEntity.setSubject(threadObject.optString("subject", ""));
                            threadEntity.setContent(threadObject.optString("content", ""));
                            threadEntity.setExpertTimeStr(threadObject.optString("time", ""));
                            // The key default and the second argument are both -1, so a missing
                            // status key gives the string "-1" and the status ends up as -1.
                            threadEntity.setExpertStatus(WIKUtils.formatStringToInteger(
                                threadObject.optString("status", "-1"), -1));
                            threadEntity.setExpertImgUrl(threadObject.optString("pic", ""));                            
                            String isClosedStr = threadObject.optString("closed", "0");
                            // Closed is true only for the exact string "1" (case makes no
                            // difference for a digit). "0", "2" or a missing key, which defaults
                            // to "0", all give false.
                            threadEntity.setClosed("1".equalsIgnoreCase(isClosedStr));
                            threadEntity.setWebUrl(threadObject.optString("shareurl", ""));
                            threadEntity.setVisitCount(WIKUtils.formatStringToInteger(
                                threadObject.optString("views", "0"), 0));
                            String isFavorite = threadObject.optString("is_favorite", "0");
                            // Favorite uses the opposite test from closed: any value other than
                            // "0" counts. So "1" or "2" give true, while a missing key defaults to
                            // "0" and gives false.
                            threadEntity.setFavorite(!("0".equalsIgnoreCase(isFavorite)));

                            {// 专家信息
                                // The expert fields come from the same flat thread object, not
                                // from a nested one. The keys expertid, expertname and the rest
                                // sit beside tid and subject.
                                BBSExpertEntity expertInfo = new BBSExpertEntity();
                                expertInfo.setBbsUid(threadObject.optString("expertid", ""));
                                expertInfo.setName(threadObject.optString("expertname", ""));
                                expertInfo.setGroup(threadObject.optString("expertgroup", ""));
                                expertInfo.setHonour(threadObject.optString("experthonor", ""));
                                expertInfo.setIntroduction(threadObject.optString("introduction", ""));
                                expertInfo.setPortrait(threadObject.optString("portrait", ""));
                                expertInfo.setTags(threadObject.optString("tags", ""));
                                if (expertInfo != null) {
                                    threadEntity.setExpertInfo(expertInfo);
                                }
                            }
                            
                            if (threadEntity != null) {
                                expertInterviewDetailsRspEntity.setThreadEntity(threadEntity);
                            }
                        }
                    }
                }
                
                {// 访谈列表
                    // This block must run after the thread block, because the forum id for every
                    // post is read from the thread entity that was just attached.
                    if (dataJson != null && dataJson.has("list") && !dataJson.isNull("list")) {
                        String expertInterviewListJSONStr = dataJson.optString("list");
                        JSONArray postListJSON = safeCreateJsonArray(expertInterviewListJSONStr,
                            BBSExpertInterviewDetailsRspEntity.class.getName());

                        // The forum id stays "" unless a thread was attached and its hasId()
                        // returns true. Every post in this response then shares that one forum id.
                        String forumId = "";
                        if (expertInterviewDetailsRspEntity.getThreadEntity() != null
                            && expertInterviewDetailsRspEntity.getThreadEntity().hasId()) {
                            forumId = expertInterviewDetailsRspEntity.getThreadEntity().getForumId();
                        }
                        
                        if (postListJSON != null && postListJSON.length() > 0) {
                            for (int i = 0; i < postListJSON.length(); ++i) {
                                JSONObject item = null;
                                try {
                                    Object value = postListJSON.get(i);
                                    // An element that is not a JSON object, such as a bare string
                                    // or number, becomes null and is skipped without logging. Only
                                    // a JSONException from get is logged.
                                    item = value instanceof JSONObject ? (JSONObject) value : null;
                                } catch (JSONException e) {
                                    LogController.i(TAG, "Get postListJSON " + i + "> item failed ! error : " + e.toString());
                                }
                                if (item != null) {
                                    BBSPostEntity postEntity = parsePostEntityListItemJSON(item, forumId);
                                    if (postEntity != null) {
                                        // Posts are appended in array order to the list from
                                        // getPostList(). The code calls add on it directly, so a
                                        // new response entity must already provide that list.
                                        expertInterviewDetailsRspEntity.getPostList().add(postEntity);
                                    }
                                }
                            }
                        }
                    }
                }
                return expertInterviewDetailsRspEntity;
            }
        }
        return entity;
    }

    /**
     * 解析评论列表单条记录JSON
     */
    private BBSPostEntity parsePostEntityListItemJSON(JSONObject listItemJSON, String forumId) {
        // The method returns null only for a null item. An empty {} still yields a post whose
        // fields are all empty strings, with a creation time built from "0".
        if (listItemJSON == null) {
            return null;
        }
        BBSPostEntity postEntity = new BBSPostEntity();
        postEntity.setPid(listItemJSON.optString("pid", ""));
        postEntity.setThreadId(listItemJSON.optString("tid", ""));
        // Post items do not read their own "fid", so the forum id is supplied by the caller from
        // the parsed thread.
        postEntity.setForumId(forumId);
        // When dateline is missing, the string "0" is passed, with 0L as the second argument.
        postEntity.setCreateTime(safeTransferDateStr(listItemJSON.optString("dateline", "0"), 0L));
        postEntity.setContent(listItemJSON.optString("content", ""));

        {// 用户信息
            UserInfoEntity userInfo = new UserInfoEntity();
            userInfo.setBbsUid(listItemJSON.optString("authorid", ""));
            userInfo.setUserName(listItemJSON.optString("author", ""));
            userInfo.setUserNicknameLevel(listItemJSON.optString("grouptitle", ""));
            userInfo.setSignature(listItemJSON.optString("signature", ""));
            userInfo.setUserPortrait(listItemJSON.optString("portrait", ""));
            postEntity.setUserInfo(userInfo);
        }
        
        // The reply is read with optJSONObject, so a "reply_post" holding a string or an array
        // gives null and no reply entity is attached. An empty {} is skipped as well.
        if (listItemJSON.has("reply_post") && !listItemJSON.isNull("reply_post")) {// 回复评论
            JSONObject replyPostJSON = listItemJSON.optJSONObject("reply_post");
            if (replyPostJSON != null && replyPostJSON.length() > 0) {
                BBSPostSimpleEntity postSimpleEntity = new BBSPostSimpleEntity();
                postSimpleEntity.setAuthorName(replyPostJSON.optString("author", ""));
                postSimpleEntity.setSendTime(safeTransferDateStr(replyPostJSON.optString("dateline", "0"),
                    0L));
                postSimpleEntity.setContent(replyPostJSON.optString("content", ""));
                postEntity.setReplyPostSimpleEntity(postSimpleEntity);
            }
        }
        return postEntity;
    }
}
