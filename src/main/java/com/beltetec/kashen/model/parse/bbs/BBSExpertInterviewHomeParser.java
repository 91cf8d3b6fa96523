/*
 * Turns the expert interview home response into a BBSExpertInterviewHomeRspEntity with one
 * featured interview, a list of talk threads and a list of experts. getEntity copies the header
 * fields from the base result. It then parses the "interviews" object, the "talk_list" array and
 * the "expert_list" array in that order, each on its own, so any one may be missing without
 * affecting the others. parseExpertInterviewJSON builds a thread plus an embedded expert from one
 * flat object, while the two list helpers each map a single array element. The expertInfo field is
 * rewritten by the featured interview and by every expert list item.
 */
package com.beltetec.kashen.model.parse.bbs;

import com.beltetec.kashen.entity.BBSExpertEntity;
import com.beltetec.kashen.entity.BBSThreadEntity;
import com.beltetec.kashen.entity.respone.BaseRspEntity;
import com.beltetec.kashen.entity.respone.bbs.BBSExpertInterviewHomeRspEntity;
import com.beltetec.kashen.model.parse.WIKBaseParser;
import com.beltetec.kashen.utils.WIKUtils;
import com.beltetec.wikplatformsupport.logcat.LogController;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * BBS专家访谈专题主页解析类
 */
public final class BBSExpertInterviewHomeParser extends WIKBaseParser {

    /**
     * 标志
     */
    private static final String TAG = BBSExpertInterviewHomeParser.class.getSimpleName();
    
    /** 专家访谈主页实体 */
    private BBSExpertInterviewHomeRspEntity expertInterviewHomeRspEntity = null;
    
    /** 专家实体 */
    private BBSExpertEntity expertInfo = null;
    
    public BBSExpertInterviewHomeParser() {
        super();
    }

    @Override
    public Object getEntity(String response) throws JSONException {
        LogController.i(TAG, "BBSExpertInterviewHomeParser : " + response);
        // A null base result comes back as null, and a result that is not a BaseRspEntity is
        // returned unchanged at the end.
        Object entity = super.getEntity(response);
        if (entity != null) {
            if (entity instanceof BaseRspEntity) {
                BaseRspEntity baseEntity = (BaseRspEntity) entity;
                expertInterviewHomeRspEntity = new BBSExpertInterviewHomeRspEntity();
                expertInterviewHomeRspEntity.setCode(baseEntity.getCode());
                expertInterviewHomeRspEntity.setMessage(baseEntity.getMessage());
                expertInterviewHomeRspEntity.setDate(baseEntity.getDate());
                
                JSONObject dataJson = safeCreateJsonObject(baseEntity.getData(),
                    BBSExpertInterviewHomeRspEntity.class.getName());
                
                // A payload that is absent or does not parse as an object leaves only code,
                // message and date set.
                if (dataJson == null) {
                    return expertInterviewHomeRspEntity;
                }

                {// 专家访谈信息
                    // "interviews" is parsed as a single JSON object, not as an array. A null or
                    // empty object makes parseExpertInterviewJSON return null and leaves the
                    // featured interview unset.
                    if (dataJson != null && dataJson.has("interviews") && !dataJson.isNull("interviews")) {
                        String expertInterviewJSONStr = dataJson.optString("interviews");
                        JSONObject jsonObjects = safeCreateJsonObject(expertInterviewJSONStr, 
                            BBSExpertInterviewHomeRspEntity.class.getName());
                        BBSThreadEntity expertInterview = parseExpertInterviewJSON(jsonObjects);
                        if (expertInterview != null) {
                            expertInterviewHomeRspEntity.setExpertInterview(expertInterview);
                        }
                    }
                }
                
                {// 说说列表
                    // The talk list does not depend on the featured interview and is parsed even
                    // when "interviews" was missing.
                    if (dataJson != null && dataJson.has("talk_list") && !dataJson.isNull("talk_list")) {
                        String talkListJSONStr = dataJson.optString("talk_list");
                        JSONArray talkListJSON = safeCreateJsonArray(talkListJSONStr, 
                            BBSExpertInterviewHomeRspEntity.class.getName());
                        
                        if (talkListJSON != null && talkListJSON.length() > 0) {
                            for (int i = 0; i < talkListJSON.length(); ++i) {
                                JSONObject item = null;
                                try {
                                    Object value = talkListJSON.get(i);
                                    // An element that is not a JSON object becomes null and is
                                    // skipped. Only a JSONException from get is logged.
                                    item = value instanceof JSONObject ? (JSONObject) value : null;
                                } catch (JSONException e) {
                                    LogController.i(TAG, "Get talkListJSON " + i + "> item failed ! error : " + e.toString());
                                }
                                if (item != null) {
                                    BBSThreadEntity talkEntity = parseTalkListItemJSON(item);
                                    if (talkEntity != null) {
                                        expertInterviewHomeRspEntity.getTalkList().add(talkEntity);
                                    }
                                }
                            }
                        }
                    }
                }
                {// 专家列表
                    // The expert list is parsed last. Its items overwrite the expertInfo field
                    // that the featured interview set.
                    if (dataJson != null && dataJson.has("expert_list") && !dataJson.isNull("expert_list")) {
                        String expertListJSONStr = dataJson.optString("expert_list");
                        JSONArray expertListJSON = safeCreateJsonArray(expertListJSONStr, 
                            BBSExpertInterviewHomeRspEntity.class.getName());
                        
                        if (expertListJSON != null && expertListJSON.length() > 0) {
                            for (int i = 0; i < expertListJSON.length(); ++i) {
                                JSONObject item = null;
                                try {
                                    Object value = expertListJSON.get(i);
                                    // As with the talk list, a non-object element is skipped
                                    // without logging.
                                    item = value instanceof JSONObject ? (JSONObject) value : null;
                                } catch (JSONException e) {
                                    LogController.i(TAG, "Get expertListJSON " + i + "> item failed ! error : " + e.toString());
                                }
                                if (item != null) {
                                    BBSExpertEntity expertEntity = parseExpertListItemJSON(item);
                                    if (expertEntity != null) {
                                        expertInterviewHomeRspEntity.getExpertList().add(expertEntity);
                                    }
                                }
                            }
                        }
                    }
                }
                return expertInterviewHomeRspEntity;
            }
        }
        return entity;
    }

    /**
     * 解析专家访谈数据JSON
     */
    private BBSThreadEntity parseExpertInterviewJSON(JSONObject dataJson) {
        // A null or empty object returns null, so no featured interview is attached.
        if (dataJson == null || dataJson.length() < 1) {
            return null;
        }
        // One flat object supplies both the thread fields and the expert fields. There is no
        // nested expert object in this payload.
        BBSThreadEntity interViewEntity = new BBSThreadEntity();
        
        {// 访谈及专家信息
            {
                interViewEntity.setForumId(dataJson.optString("fid", ""));
                interViewEntity.setTid(dataJson.optString("tid", ""));
                interViewEntity.setSubject(dataJson.optString("subject", ""));
                interViewEntity.setExpertTimeStr(dataJson.optString("time", ""));
                interViewEntity.setExpertStatus(WIKUtils.formatStringToInteger(
                    dataJson.optString("status", "-1"), -1));
                interViewEntity.setContent(dataJson.optString("content", ""));
                String isClosedStr = dataJson.optString("closed", "0");
                // Closed is true only for "1". A missing key defaults to "0" and gives false.
                interViewEntity.setClosed("1".equalsIgnoreCase(isClosedStr));
            }
            // The field is reassigned here, and parseExpertListItemJSON assigns it again for each
            // list item. After getEntity returns, the field therefore refers to the last expert
            // list item, or to this expert if no list item was parsed.
            expertInfo = new BBSExpertEntity();
            {
                expertInfo.setBbsUid(dataJson.optString("expertid", ""));
                expertInfo.setName(dataJson.optString("expertname", ""));
                expertInfo.setPortrait(dataJson.optString("portrait", ""));
                expertInfo.setGroup(dataJson.optString("expertgroup", ""));
                expertInfo.setHonour(dataJson.optString("experthonor", ""));
                expertInfo.setTags(dataJson.optString("tags", ""));
                // Here "views" goes to the expert's view count, while the talk items map the same
                // key to the thread's visit count. The featured thread's own visit count is left
                // unset.
                expertInfo.setViews(WIKUtils.formatStringToInteger(dataJson.optString("views", "0"), 0));
                expertInfo.setIntroduction(dataJson.optString("introduction", ""));
            }
            interViewEntity.setExpertInfo(expertInfo);
        }
        
        return interViewEntity;
    }

    /**
     * 解析说说列表单条记录JSON
     */
    private BBSThreadEntity parseTalkListItemJSON(JSONObject itemObject) {
        if (itemObject == null || itemObject.length() < 1) {
            return null;
        }
        // Talk items take a creation time from "dateline" and a picture from "pic". They read no
        // time string, status or expert.
        BBSThreadEntity talkEntity = new BBSThreadEntity();
        
        {
            talkEntity.setForumId(itemObject.optString("fid", ""));
            talkEntity.setTid(itemObject.optString("tid", ""));
            talkEntity.setSubject(itemObject.optString("subject", ""));
            talkEntity.setContent(itemObject.optString("content", ""));
            talkEntity.setExpertImgUrl(itemObject.optString("pic", ""));
            // A missing dateline gives the string "0", which is passed with 0L as the second
            // argument.
            talkEntity.setCreateTime(safeTransferDateStr(
                itemObject.optString("dateline", "0"), 0L));
            talkEntity.setVisitCount(WIKUtils.formatStringToInteger(
                itemObject.optString("views", "0"), 0));
            String isClosedStr = itemObject.optString("closed", "0");
            // Only "1" marks a talk thread closed. Any other value, or a missing key, gives false.
            talkEntity.setClosed("1".equalsIgnoreCase(isClosedStr));
        }
        return talkEntity;
    }

    /**
     * 解析专家列表单条记录JSON
     */
    private BBSExpertEntity parseExpertListItemJSON(JSONObject itemObject) {
        // A null or empty item returns null and is not added to the expert list.
        if (itemObject == null || itemObject.length() < 1) {
            return null;
        }
        // Each call creates a new object before storing it in the shared field. Entries already in
        // the expert list therefore stay distinct, even though the field keeps only the latest
        // one.
        expertInfo = new BBSExpertEntity();
        
        {
            expertInfo.setBbsUid(itemObject.optString("expertid", ""));
            expertInfo.setName(itemObject.optString("expertname", ""));
            expertInfo.setPortrait(itemObject.optString("portrait", ""));
            expertInfo.setGroup(itemObject.optString("expertgroup", ""));
            expertInfo.setHonour(itemObject.optString("experthonor", ""));
            expertInfo.setTags(itemObject.optString("tags", ""));
            expertInfo.setViews(WIKUtils.formatStringToInteger(itemObject.optString("views", "0"), 0));
            expertInfo.setIntroduction(itemObject.optString("introduction", ""));
        }
        return expertInfo;
    }
}
