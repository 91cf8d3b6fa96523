/*
 * Parses a thread search reply into a BBSThreadSearchListRspEntity with a total count and a list
 * of BBSThreadEntity results. The base parser reads the common reply, and only a BaseRspEntity
 * result goes on. Its header fields are copied, the data text is parsed as an object, "count" is
 * stored, and each object in "list" is mapped by parseThreadEntityListItemJSON. Search results use
 * other key names than the plain thread list, so the same entity types are filled from "id",
 * "title", "intro" and "ptime" and from the author keys "userId", "nickName" and "image".
 */
package com.beltetec.kashen.model.parse.bbs;

import com.beltetec.kashen.entity.BBSThreadEntity;
import com.beltetec.kashen.entity.common.UserInfoEntity;
import com.beltetec.kashen.entity.respone.BaseRspEntity;
import com.beltetec.kashen.entity.respone.bbs.BBSThreadSearchListRspEntity;
import com.beltetec.kashen.model.parse.WIKBaseParser;
import com.beltetec.kashen.utils.WIKUtils;
import com.beltetec.wikplatformsupport.logcat.LogController;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Summary BBS 帖子搜索结果解析器
 * 
 */
public class BBSThreadSearchListParser extends WIKBaseParser {
    private static final String TAG = "BBSThreadSearchListParser";
    /**
     * Reassigned by each call that reaches the base-reply stage, so it keeps only the last parse.
     */
    private BBSThreadSearchListRspEntity searchListRspEntity = null;

    /**
     * getEntity:(Json数据解析实现接口)
     * 
     * @param json
     *            需要解析的原始Json数据
     * @see com.beltetec.kashen.model.parse.WIKBaseParser#getEntity(java.lang.String)
     */
    @Override
    public Object getEntity(String json) throws JSONException {
        LogController.i(TAG, "BBSThreadSearchListParser : " + json);
        Object dataEntity = super.getEntity(json);

        if (dataEntity == null || !(dataEntity instanceof BaseRspEntity)) {
            // 不是基础返回类型的数据时直接返回，不再继续解析
            return dataEntity;
        }

        BaseRspEntity baseRspEntity = (BaseRspEntity) dataEntity;

        this.searchListRspEntity = new BBSThreadSearchListRspEntity();
        searchListRspEntity.setCode(baseRspEntity.getCode());
        searchListRspEntity.setMessage(baseRspEntity.getMessage());
        searchListRspEntity.setDate(baseRspEntity.getDate());

        JSONObject dataJSON = safeCreateJsonObject(baseRspEntity.getData(), BBSThreadSearchListRspEntity.class.getName());
        if (dataJSON == null) {
            // Without a data object no count is set and the list stays empty.
            return searchListRspEntity;
        }

        // Set before the list is read, so the count is kept even when "list" is absent or empty,
        // and it need not match the number of parsed items.
        searchListRspEntity.setCount(WIKUtils.formatStringToInteger(dataJSON.optString("count", ""), 0));

        if (dataJSON.has("list") && !dataJSON.isNull("list")) {
            // optString returns the list as text, which is parsed again into an array.
            JSONArray threadListJSON = safeCreateJsonArray(dataJSON.optString("list"), BBSThreadSearchListRspEntity.class.getName());
            if (threadListJSON != null && threadListJSON.length() > 0) {

                JSONObject item = null;
                BBSThreadEntity threadEntity = null;
                for (int i = 0; i < threadListJSON.length(); i++) {
                    item = null;
                    try {
                        Object value = threadListJSON.get(i);
                        // Non-object entries turn into null and are skipped.
                        item = value instanceof JSONObject ? (JSONObject) value : null;
                    } catch (JSONException e) {
                        LogController.i(TAG, "Get threadListJSON " + i + "> item failed ! error : " + e.toString());

                    }
                    if (item == null) {
                        continue;
                    }

                    threadEntity = parseThreadEntityListItemJSON(item);

                    if (threadEntity != null) {
                        searchListRspEntity.getThreadList().add(threadEntity);
                    }

                }
            }
        }

        return searchListRspEntity;
    }

    /**
     * parseThreadEntityListItemJSON:(解析帖子搜索结果列表项)
     */
    private BBSThreadEntity parseThreadEntityListItemJSON(JSONObject item) {
        // Only null is refused, so an empty object still gives a result with empty text fields.
        if (item == null) {
            // 判断单个帖子定义是否可用
            return null;
        }

        BBSThreadEntity threadEntity = new BBSThreadEntity();
        // The reply's "id" is stored as the thread id, and "title" and "intro" fill the subject
        // and content.
        threadEntity.setTid(item.optString("id", ""));
        threadEntity.setForumId(item.optString("fid", ""));
        threadEntity.setSubject(item.optString("title", ""));
        threadEntity.setContent(item.optString("intro", ""));
        threadEntity.setCreateTime(safeTransferDateStr(item.optString("ptime", ""), 0l));
        
        // Every result gets its own user entity, even when no author keys are present.
        UserInfoEntity userInfoEntity = new UserInfoEntity();
        userInfoEntity.setBbsUid(item.optString("userId", ""));
        userInfoEntity.setUserName(item.optString("nickName", ""));
        userInfoEntity.setUserPortrait(item.optString("image", ""));
        
        threadEntity.setUserInfo(userInfoEntity);

        return threadEntity;
    }

}
