/*
 * Reads a hot-thread ranking reply into a BBSThreadRankRspEntity. The base parser handles the
 * common reply. For a BaseRspEntity result, the code, message and date are copied and the data
 * text is parsed as an object. Its "count" and its "list" of strings are then stored, the list as
 * a plain String array rather than as entity objects.
 */
package com.beltetec.kashen.model.parse.bbs;

import com.beltetec.kashen.entity.respone.BaseRspEntity;
import com.beltetec.kashen.entity.respone.bbs.BBSThreadRankRspEntity;
import com.beltetec.kashen.model.parse.WIKBaseParser;
import com.beltetec.kashen.utils.WIKUtils;
import com.beltetec.wikplatformsupport.logcat.LogController;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Summary 论坛热贴榜解析器
 * 
 */
public class BBSThreadRankParser extends WIKBaseParser {
    private static final String TAG = "BBSThreadRankParser";
    /**
     * Replaced on every call that passes the base check, so it holds only the most recent result.
     */
    private BBSThreadRankRspEntity threadRankEntity = null;
    
    /**
     * getEntity:(Json数据解析实现接口)
     *
     * @param json
     *            需要解析的原始Json数据
     * @see com.beltetec.kashen.model.parse.WIKBaseParser#getEntity(java.lang.String)
     */
    @Override
    public Object getEntity(String json) throws JSONException {
        LogController.i(TAG, "BBSThreadRankParser : " + json);
        Object dataEntity = super.getEntity(json);
        
        if (dataEntity == null || !(dataEntity instanceof BaseRspEntity)) {
            // 不是基础返回类型的数据时直接返回，不再继续解析
            return dataEntity;
        }
        
        BaseRspEntity baseRspEntity = (BaseRspEntity) dataEntity;
        
        this.threadRankEntity = new BBSThreadRankRspEntity();
        threadRankEntity.setCode(baseRspEntity.getCode());
        threadRankEntity.setMessage(baseRspEntity.getMessage());
        threadRankEntity.setDate(baseRspEntity.getDate());
        
        JSONObject dataJSON = safeCreateJsonObject(baseRspEntity.getData(), BBSThreadRankRspEntity.class.getName());
        if (dataJSON == null) {
            return threadRankEntity;
        }
        
        // The count is read as text with "" as the default, then converted with 0 as the fallback.
        threadRankEntity.setCount(WIKUtils.formatStringToInteger(dataJSON.optString("count", ""), 0));
        
        if (dataJSON.has("list") && !dataJSON.isNull("list")) {
            JSONArray threadListJSON = safeCreateJsonArray(dataJSON.optString("list"), BBSThreadRankRspEntity.class.getName());
            if (threadListJSON != null && threadListJSON.length() > 0) {
                
                Object item = null;
                // Sized to the full array, so indexes line up with the reply and skipped entries
                // stay null, e.g. ["a", 5, "b"] gives {"a", null, "b"}.
                String[] threadRankArray = new String[threadListJSON.length()];
                for (int i = 0; i < threadListJSON.length(); i++) {
                    try {
                        item = threadListJSON.get(i);
                    } catch (JSONException e) {
                        LogController.i(TAG, "Get threadListJSON " + i + "> item failed ! error : " + e.toString());
                    }
                    // Entries that are not strings, such as numbers or objects, are left as null
                    // slots.
                    if (item == null || !(item instanceof String)) {
                        continue;
                    }
                    
                    threadRankArray[i] = threadListJSON.getString(i);
                    
                }
                // The array is set only when the list has at least one entry, so an empty or
                // missing list leaves the rank array unset.
                threadRankEntity.setThreadRanks(threadRankArray);
            }
        }
        
        return threadRankEntity;
    }
    
}
