/*
 * Turns an expert-details response into a BBSExpertInterviewExpertDetailsRspEntity that holds one
 * expert and that expert's interview threads. getEntity copies code, message and date from the
 * base result. It then reads the "expert" object through parseExpertJSON and each element of the
 * "list" array through parseExpertInterviewItemJSON. The expert must be parsed first, because
 * every interview thread is linked to the expert already stored on the response. A missing, null
 * or empty part is skipped and does not stop the rest of the parse.
 */
package com.beltetec.kashen.model.parse.bbs;

import com.beltetec.kashen.entity.BBSExpertEntity;
import com.beltetec.kashen.entity.BBSThreadEntity;
import com.beltetec.kashen.entity.respone.BaseRspEntity;
import com.beltetec.kashen.entity.respone.bbs.BBSExpertInterviewExpertDetailsRspEntity;
import com.beltetec.kashen.model.parse.WIKBaseParser;
import com.beltetec.kashen.utils.WIKUtils;
import com.beltetec.wikplatformsupport.logcat.LogController;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * BBS访谈专题专家详情解析类
 */
public final class BBSExpertInterviewExpertDetailsParser extends WIKBaseParser {

    /**
     * 标志
     */
    private static final String TAG = BBSExpertInterviewExpertDetailsParser.class.getSimpleName();
    
    /** 专家详情实体 */
    private BBSExpertInterviewExpertDetailsRspEntity expertInterviewExpertDetailsRspEntity = null;
    
    /** 专家实体 */
    private BBSExpertEntity expertInfo = null;
    
    public BBSExpertInterviewExpertDetailsParser() {
        super();
    }

    @Override
    public Object getEntity(String response) throws JSONException {
        LogController.i(TAG, "BBSExpertInterviewExpertDetailsParser : " + response);
        // A null base result comes back as null, and a result that is not a BaseRspEntity is
        // returned unchanged at the end.
        Object entity = super.getEntity(response);
        if (entity != null) {
            if (entity instanceof BaseRspEntity) {
                BaseRspEntity baseEntity = (BaseRspEntity) entity;
                expertInterviewExpertDetailsRspEntity = new BBSExpertInterviewExpertDetailsRspEntity();
                expertInterviewExpertDetailsRspEntity.setCode(baseEntity.getCode());
                expertInterviewExpertDetailsRspEntity.setMessage(baseEntity.getMessage());
                expertInterviewExpertDetailsRspEntity.setDate(baseEntity.getDate());
                
                JSONObject dataJson = safeCreateJsonObject(baseEntity.getData(),
                    BBSExpertInterviewExpertDetailsRspEntity.class.getName());
                
                // A payload that is absent or does not parse as an object leaves only the header
                // fields set.
                if (dataJson == null) {
                    return expertInterviewExpertDetailsRspEntity;
                }

                {// 专家数据
                    if (dataJson != null && dataJson.has("expert") && !dataJson.isNull("expert")) {
                        String expertJSONStr = dataJson.optString("expert");
                        JSONObject jsonObjects = safeCreateJsonObject(expertJSONStr, "expert");
                        // parseExpertJSON returns null for a null or empty object. The expert then
                        // stays unset, and each interview item built later gets whatever
                        // getExpertEntity() returns instead of a parsed expert.
                        BBSExpertEntity expert = parseExpertJSON(jsonObjects);
                        if (expert != null) {
                            expertInterviewExpertDetailsRspEntity.setExpertEntity(expert);
                        }
                    }
                }
                
                {// 访谈列表
                    if (dataJson != null && dataJson.has("list") && !dataJson.isNull("list")) {
                        String interviewListJSONStr = dataJson.optString("list");
                        JSONArray interviewListJSON = safeCreateJsonArray(interviewListJSONStr, 
                            BBSExpertInterviewExpertDetailsRspEntity.class.getName());
                        
                        if (interviewListJSON != null && interviewListJSON.length() > 0) {
                            for (int i = 0; i < interviewListJSON.length(); ++i) {
                                JSONObject item = null;
                                try {
                                    Object value = interviewListJSON.get(i);
                                    // An element that is not a JSON object becomes null and is
                                    // skipped without logging.
                                    item = value instanceof JSONObject ? (JSONObject) value : null;
                                } catch (JSONException e) {
                                    LogController.i(TAG, "Get interviewListJSON " + i + "> item failed ! error : " + e.toString());
                                }
                                if (item != null) {
                                    // Every item receives the same BBSExpertEntity reference read
                                    // from the response, so a change made to the expert through
                                    // one thread shows through all of them.
                                    BBSThreadEntity interviewEntity = parseExpertInterviewItemJSON(
                                        expertInterviewExpertDetailsRspEntity.getExpertEntity(),
                                        item);
                                    if (interviewEntity != null) {
                                        expertInterviewExpertDetailsRspEntity.getExpertInterviewList().add(
                                            interviewEntity);
                                    }
                                }
                            }
                        }
                    }
                }
                return expertInterviewExpertDetailsRspEntity;
            }
        }
        return entity;
    }

    /**
     * 解析专家数据JSON
     */
    private BBSExpertEntity parseExpertJSON(JSONObject dataObject) {
        // An empty {} is handled like null: a length below 1 returns null and no expert is
        // attached.
        if (dataObject == null || dataObject.length() < 1) {
            return null;
        }
        // The expert is stored in the field as well as returned, so expertInfo holds the expert
        // from the most recent call.
        expertInfo = new BBSExpertEntity();
        {
            expertInfo.setBbsUid(dataObject.optString("expertid", ""));
            expertInfo.setName(dataObject.optString("expertname", ""));
            expertInfo.setPortrait(dataObject.optString("portrait", ""));
            expertInfo.setGroup(dataObject.optString("expertgroup", ""));
            expertInfo.setHonour(dataObject.optString("experthonor", ""));
            expertInfo.setTags(dataObject.optString("tags", ""));
            // A missing views key gives the string "0", which is passed with 0 as the second
            // argument.
            expertInfo.setViews(WIKUtils.formatStringToInteger(dataObject.optString("views", "0"), 0));
            expertInfo.setIntroduction(dataObject.optString("introduction", ""));
        }
        return expertInfo;
    }

    /**
     * 解析专家访谈列表单条记录JSON
     */
    private BBSThreadEntity parseExpertInterviewItemJSON(BBSExpertEntity experInfo, JSONObject itemJson) {
        // A null or empty item returns null, so nothing is added to the interview list for it.
        if (itemJson == null || itemJson.length() < 1) {
            return null;
        }

        // Only listing fields are read here. Content, closed and picture are not set on these
        // threads, and the expert comes from the caller instead of the item.
        BBSThreadEntity interViewEntity = new BBSThreadEntity();
        {
            interViewEntity.setForumId(itemJson.optString("fid", ""));
            interViewEntity.setTid(itemJson.optString("tid", ""));
            interViewEntity.setSubject(itemJson.optString("subject", ""));
            interViewEntity.setExpertTimeStr(itemJson.optString("time", ""));
            interViewEntity.setExpertStatus(WIKUtils.formatStringToInteger(
                itemJson.optString("status", "-1"), -1));
            interViewEntity.setVisitCount(WIKUtils.formatStringToInteger(
                itemJson.optString("views", "0"), 0));
            interViewEntity.setExpertInfo(experInfo);
        }
        return interViewEntity;
    }
}
