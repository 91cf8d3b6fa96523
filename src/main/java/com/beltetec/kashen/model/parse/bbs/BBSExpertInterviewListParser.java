/*
 * Turns an expert interview list response into a BBSExpertInterviewListRspEntity whose thread list
 * holds one BBSThreadEntity per object element of the "list" array. getEntity copies code, message
 * and date from the base result, reads the data payload as a JSON object and maps each element
 * through parseThreadEntityListItemJSON. A missing payload or list leaves only the header fields
 * set.
 */
package com.beltetec.kashen.model.parse.bbs;

import com.beltetec.kashen.entity.BBSThreadEntity;
import com.beltetec.kashen.entity.respone.BaseRspEntity;
import com.beltetec.kashen.entity.respone.bbs.BBSExpertInterviewListRspEntity;
import com.beltetec.kashen.model.parse.WIKBaseParser;
import com.beltetec.kashen.utils.WIKUtils;
import com.beltetec.wikplatformsupport.logcat.LogController;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each getEntity call builds a new response entity and keeps it in expertInterviewListRspEntity,
 * replacing the one from the previous call.
 */
public class BBSExpertInterviewListParser extends WIKBaseParser {

    /**
     * 标志
     */
    private static final String TAG = BBSExpertInterviewListParser.class.getSimpleName();
    
    /** 访谈列表实体 */
    private BBSExpertInterviewListRspEntity expertInterviewListRspEntity = null;

    
    public BBSExpertInterviewListParser() {
        super();
    }

    @Override
    public Object getEntity(String response) throws JSONException {
        LogController.i(TAG, "BBSExpertInterviewListParser : " + response);
        // A null base result comes back as null, and a result that is not a BaseRspEntity is
        // returned unchanged at the end.
        Object entity = super.getEntity(response);
        if (entity != null) {
            if (entity instanceof BaseRspEntity) {
                BaseRspEntity baseEntity = (BaseRspEntity) entity;
                expertInterviewListRspEntity = new BBSExpertInterviewListRspEntity();
                expertInterviewListRspEntity.setCode(baseEntity.getCode());
                expertInterviewListRspEntity.setMessage(baseEntity.getMessage());
                expertInterviewListRspEntity.setDate(baseEntity.getDate());
                
                JSONObject dataJson = safeCreateJsonObject(baseEntity.getData(),
                    BBSExpertInterviewListRspEntity.class.getName());
                
                if (dataJson == null) {
                    return expertInterviewListRspEntity;
                }
                
                {// 列表
                    // This block is skipped when "list" is missing or JSON null. The thread list
                    // is then left as the new response entity provides it.
                    if (dataJson != null && dataJson.has("list") && !dataJson.isNull("list")) {
                        String expertInterviewListJSONStr = dataJson.optString("list");
                        JSONArray expertInterviewListJSON = safeCreateJsonArray(expertInterviewListJSONStr,
                            BBSExpertInterviewListRspEntity.class.getName());
                        
                        if (expertInterviewListJSON != null && expertInterviewListJSON.length() > 0) {
                            for (int i = 0; i < expertInterviewListJSON.length(); ++i) {
                                JSONObject item = null;
                                try {
                                    Object value = expertInterviewListJSON.get(i);
                                    // An element that is not a JSON object becomes null and is
                                    // skipped without logging.
                                    item = value instanceof JSONObject ? (JSONObject) value : null;
                                } catch (JSONException e) {
                                    LogController.i(TAG, "Get expertInterviewListJSON " + i + "> item failed ! error : " + e.toString());
                                }
                                if (item != null) {
                                    BBSThreadEntity threadEntity = parseThreadEntityListItemJSON(item);
                                    if (threadEntity != null) {
                                        // Threads are appended in the order of the array.
                                        expertInterviewListRspEntity.getThreadList().add(threadEntity);
                                    }
                                }
                            }
                        }
                    }
                }
                return expertInterviewListRspEntity;
            }
        }
        return entity;
    }

    /**
     * 解析主题列表单条记录JSON
     */
    private BBSThreadEntity parseThreadEntityListItemJSON(JSONObject item) {
        // Only null is rejected here. Unlike the other list parsers, an empty {} still yields a
        // thread with empty-string fields and a status built from "-1".
        if (item == null) {
            return null;
        }
        
        BBSThreadEntity threadEntity = new BBSThreadEntity();
        
        {// 专家访谈信息
            // Only tid, subject, content, status and time are read. Forum id, expert, visit count
            // and closed stay at whatever a new BBSThreadEntity starts with.
            threadEntity.setTid(item.optString("tid", ""));
            threadEntity.setSubject(item.optString("subject", ""));
            threadEntity.setContent(item.optString("content", ""));
            threadEntity.setExpertStatus(WIKUtils.formatStringToInteger(
                item.optString("status", "-1"), -1));
            threadEntity.setExpertTimeStr(item.optString("time", ""));
        }
        return threadEntity;
    }
}
