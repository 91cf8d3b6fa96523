/*
 * Turns a server reply for the talent-show list into a BBSTalkListRspEntity that holds one
 * BBSThreadEntity per list item. getEntity first lets the base parser read the common reply, and
 * hands back untouched anything that is not a BaseRspEntity. Otherwise it copies the code, message
 * and date, parses the data text as an object, and walks that object's "list" array. Each object
 * entry goes through parseTalkListItemJSON. Entries that are not JSON objects, and empty objects,
 * are dropped, so the result list can be shorter than the reply's array.
 */
package com.beltetec.kashen.model.parse.bbs;

import com.beltetec.kashen.entity.BBSThreadEntity;
import com.beltetec.kashen.entity.respone.BaseRspEntity;
import com.beltetec.kashen.entity.respone.bbs.BBSTalkListRspEntity;
import com.beltetec.kashen.model.parse.WIKBaseParser;
import com.beltetec.kashen.utils.WIKUtils;
import com.beltetec.wikplatformsupport.logcat.LogController;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Summary BBS 达人秀列表数据解析器
 *
 */
public final class BBSTalkListParser extends WIKBaseParser {
    private static final String TAG = "BBSTalkListParser";
    /**
     * Replaced with a fresh entity on every call that reaches the base-reply stage, so it holds
     * only the result of the most recent parse.
     */
    private BBSTalkListRspEntity talkListRspEntity = null;
    
    /**
     * getEntity:(Json数据解析实现接口)
     *
     * @param json   需要解析的原始Json数据
     * @see com.beltetec.kashen.model.parse.WIKBaseParser#getEntity(java.lang.String)
     */
    @Override
    public Object getEntity(String json) throws JSONException {
        LogController.i(TAG, "BBSTalkListParser : " + json);
        Object dataEntity = super.getEntity(json);
        
        if (dataEntity == null || !(dataEntity instanceof BaseRspEntity)) {
            // 不是基础返回类型的数据时直接返回，不再继续解析
            return dataEntity;
        }
        
        BaseRspEntity baseRspEntity = (BaseRspEntity) dataEntity;
        
        // The header fields are copied before the data is examined, so a reply whose data cannot
        // be parsed still carries its code, message and date.
        this.talkListRspEntity = new BBSTalkListRspEntity();
        talkListRspEntity.setCode(baseRspEntity.getCode());
        talkListRspEntity.setMessage(baseRspEntity.getMessage());
        talkListRspEntity.setDate(baseRspEntity.getDate());
        
        JSONObject dataJSON = safeCreateJsonObject(baseRspEntity.getData(), BBSTalkListRspEntity.class.getName());
        if (dataJSON == null) {
            // With no usable data object, the caller gets the header fields and an empty talk
            // list.
            return talkListRspEntity;
        }
        
        if (dataJSON != null && dataJSON.has("list") && !dataJSON.isNull("list")) {
            // optString gives the list value back as text, which is parsed again into an array
            // here.
            JSONArray talkListJSON = safeCreateJsonArray(dataJSON.optString("list"), BBSTalkListRspEntity.class.getName());
            if (talkListJSON != null && talkListJSON.length() > 0) {
                
                JSONObject item = null;
                BBSThreadEntity threadEntity = null;
                for (int i = 0; i < talkListJSON.length(); i++) {
                    item = null;
                    try {
                        Object value = talkListJSON.get(i);
                        // Non-object entries, such as a bare string or number, become null and are
                        // skipped below.
                        item = value instanceof JSONObject ? (JSONObject) value : null;
                    } catch (JSONException e) {
                        LogController.i(TAG, "Get talkListJSON " + i + "> item failed ! error : " + e.toString());
                        
                    }
                    if (item == null) {
                        continue;
                    }
                    
                    threadEntity = parseTalkListItemJSON(item);
                    
                    if (threadEntity != null) {
                        talkListRspEntity.getTalkList().add(threadEntity);
                    }
                    
                }
            }
        }
        
        return talkListRspEntity;
    }
    
    /**
     * parseTalkListItemJSON:(解析达人秀列表项)
     */
    private BBSThreadEntity parseTalkListItemJSON(JSONObject item) {
        // Unlike the other list parsers, this one also rejects an empty object {}, so such an
        // entry adds no blank thread.
        if (item == null || item.length() < 1) {
            // 判断单个列表项是否可用
            return null;
        }
        
        BBSThreadEntity threadEntity = new BBSThreadEntity();
        threadEntity.setForumId(item.optString("fid", ""));
        threadEntity.setTid(item.optString("tid", ""));
        threadEntity.setSubject(item.optString("subject", ""));
        threadEntity.setContent(item.optString("content", ""));
        threadEntity.setExpertImgUrl(item.optString("pic", ""));
        // A missing "dateline" falls back to the text "0", and 0L is passed as the fallback time.
        threadEntity.setCreateTime(safeTransferDateStr(item.optString("dateline", "0"), 0l));
        threadEntity.setVisitCount(WIKUtils.formatStringToInteger(item.optString("views", "0"), 0));
        final String isClosedStr = item.optString("closed", "0");
        // Only the text "1" marks the thread closed, so "0", "true" or a missing key all give
        // false.
        threadEntity.setClosed("1".equalsIgnoreCase(isClosedStr) ? true : false);
        
        return threadEntity;
    }
    
}
