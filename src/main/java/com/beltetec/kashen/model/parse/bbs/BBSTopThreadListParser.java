/*
 * Reads the top-threads reply into a BBSTopThreadListRspEntity. The base parser handles the common
 * reply. A BaseRspEntity result has its code, message and date copied and its data text parsed as
 * an object. Each object in the "list" array is mapped to a BBSThreadEntity. Only the id, subject
 * and icon tag are read for these threads, so no other thread fields are filled here.
 */
package com.beltetec.kashen.model.parse.bbs;

import com.beltetec.kashen.entity.BBSThreadEntity;
import com.beltetec.kashen.entity.respone.BaseRspEntity;
import com.beltetec.kashen.entity.respone.bbs.BBSTopThreadListRspEntity;
import com.beltetec.kashen.model.parse.WIKBaseParser;
import com.beltetec.wikplatformsupport.logcat.LogController;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Summary BBS TOP帖子列表解析器
 * 
 */
public class BBSTopThreadListParser extends WIKBaseParser {
    private static final String TAG = "BBSTopThreadListParser";
    /**
     * Each call past the base check replaces it, so it holds the latest result.
     */
    private BBSTopThreadListRspEntity topThreadListRspEntity = null;

    /**
     * getEntity:(Json数据解析实现接口)
     * 
     * @param json
     *            需要解析的原始Json数据
     * @see com.beltetec.kashen.model.parse.WIKBaseParser#getEntity(java.lang.String)
     */
    @Override
    public Object getEntity(String json) throws JSONException {
        LogController.i(TAG, "BBSTopThreadListParser : " + json);
        Object dataEntity = super.getEntity(json);

        if (dataEntity == null || !(dataEntity instanceof BaseRspEntity)) {
            // 不是基础返回类型的数据时直接返回，不再继续解析
            return dataEntity;
        }

        BaseRspEntity baseRspEntity = (BaseRspEntity) dataEntity;

        this.topThreadListRspEntity = new BBSTopThreadListRspEntity();
        topThreadListRspEntity.setCode(baseRspEntity.getCode());
        topThreadListRspEntity.setMessage(baseRspEntity.getMessage());
        topThreadListRspEntity.setDate(baseRspEntity.getDate());

        JSONObject dataJSON = safeCreateJsonObject(baseRspEntity.getData(),
                        BBSTopThreadListRspEntity.class.getName());
        if (dataJSON == null) {
            // When the data is not an object, the response has header fields only and an empty
            // list.
            return topThreadListRspEntity;
        }

        // A missing "list" key and an explicit null both skip the loop.
        if (dataJSON.has("list") && dataJSON.isNull("list") == false) {
            // The array is fetched as text and parsed again.
            JSONArray topThreadListJSON = safeCreateJsonArray(dataJSON.optString("list"),
                            BBSTopThreadListRspEntity.class.getName());
            if (topThreadListJSON != null && topThreadListJSON.length() > 0) {

                JSONObject item = null;
                BBSThreadEntity threadEntity = null;
                for (int i = 0; i < topThreadListJSON.length(); i++) {
                    item = null;
                    try {
                        Object value = topThreadListJSON.get(i);
                        // A value that is not a JSON object leaves item null, and the entry is
                        // skipped.
                        item = value instanceof JSONObject ? (JSONObject) value : null;
                    } catch (JSONException e) {
                        LogController.i(TAG, "Get topThreadListJSON " + i
                                        + "> item failed ! error : " + e.toString());

                    }
                    if (item == null) {
                        continue;
                    }

                    threadEntity = parseThreadEntityListItemJSON(item);

                    if (threadEntity != null) {
                        topThreadListRspEntity.getThreadList().add(threadEntity);
                    }

                }
            }
        }

        return topThreadListRspEntity;
    }

    /**
     * parseThreadEntityListItemJSON:(解析TOP帖子列表项)
     */
    private BBSThreadEntity parseThreadEntityListItemJSON(JSONObject item) {
        // Empty objects pass this check and give a thread with an empty id, subject and icon.
        if (item == null) {
            // 判断单个帖子定义是否可用
            return null;
        }

        BBSThreadEntity threadEntity = new BBSThreadEntity();
        threadEntity.setTid(item.optString("tid", ""));
        threadEntity.setSubject(item.optString("subject", ""));
        // The "icon" text is stored as a tag string as it is, and nothing here parses it.
        threadEntity.setIconTagStr(item.optString("icon", ""));

        return threadEntity;
    }

}
