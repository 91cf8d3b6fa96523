/*
 * Parses a forum thread-list reply into a BBSThreadListRspEntity. After the base parser reads the
 * common reply, a BaseRspEntity result has its code, message and date copied and its data text
 * parsed as an object. Each object in that object's "list" array is turned into a BBSThreadEntity
 * by parseThreadEntityListItemJSON. Each thread also carries a UserInfoEntity built from the
 * author keys of the same item. Non-object array entries are skipped, absent keys become empty
 * strings, and the counts and the time are converted with 0 as the fallback.
 */
package com.beltetec.kashen.model.parse.bbs;

import com.beltetec.kashen.entity.BBSThreadEntity;
import com.beltetec.kashen.entity.common.UserInfoEntity;
import com.beltetec.kashen.entity.respone.BaseRspEntity;
import com.beltetec.kashen.entity.respone.bbs.BBSThreadListRspEntity;
import com.beltetec.kashen.model.parse.WIKBaseParser;
import com.beltetec.kashen.utils.WIKUtils;
import com.beltetec.wikplatformsupport.logcat.LogController;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Summary BBS 帖子列表解析器
 * 
 */
public class BBSThreadListParser extends WIKBaseParser {
    private static final String TAG = "BBSThreadListParser";
    /**
     * A new entity is assigned each time a reply passes the base check, so the field reflects only
     * the last parse.
     */
    private BBSThreadListRspEntity threadListRspEntity = null;

    /**
     * getEntity:(Json数据解析实现接口)
     * 
     * @param json
     *            需要解析的原始Json数据
     * @see com.beltetec.kashen.model.parse.WIKBaseParser#getEntity(java.lang.String)
     */
    @Override
    public Object getEntity(String json) throws JSONException {
        LogController.i(TAG, "BBSThreadListParser : " + json);
        Object dataEntity = super.getEntity(json);

        if (dataEntity == null || !(dataEntity instanceof BaseRspEntity)) {
            // 不是基础返回类型的数据时直接返回，不再继续解析
            return dataEntity;
        }

        BaseRspEntity baseRspEntity = (BaseRspEntity) dataEntity;

        this.threadListRspEntity = new BBSThreadListRspEntity();
        threadListRspEntity.setCode(baseRspEntity.getCode());
        threadListRspEntity.setMessage(baseRspEntity.getMessage());
        threadListRspEntity.setDate(baseRspEntity.getDate());

        JSONObject dataJSON = safeCreateJsonObject(baseRspEntity.getData(), BBSThreadListRspEntity.class.getName());
        if (dataJSON == null) {
            // Data that does not parse as an object leaves a response with header fields and an
            // empty thread list.
            return threadListRspEntity;
        }

        // A missing key and an explicit JSON null both leave the list empty.
        if (dataJSON.has("list") && !dataJSON.isNull("list")) {
            // The array comes back as text from optString and is parsed again here.
            JSONArray threadListJSON = safeCreateJsonArray(dataJSON.optString("list"), BBSThreadListRspEntity.class.getName());
            if (threadListJSON != null && threadListJSON.length() > 0) {

                JSONObject item = null;
                BBSThreadEntity threadEntity = null;
                for (int i = 0; i < threadListJSON.length(); i++) {
                    item = null;
                    try {
                        Object value = threadListJSON.get(i);
                        // Only JSONObject values are kept, so a string or number entry leaves item
                        // null and the loop moves on.
                        if (value instanceof JSONObject) {
                            item = (JSONObject) value;
                        }
                    } catch (JSONException e) {
                        LogController.i(TAG, "Get threadListJSON " + i + "> item failed ! error : " + e.toString());

                    }
                    if (item == null) {
                        continue;
                    }

                    threadEntity = parseThreadEntityListItemJSON(item);

                    if (threadEntity != null) {
                        threadListRspEntity.getThreadList().add(threadEntity);
                    }

                }
            }
        }

        return threadListRspEntity;
    }

    /**
     * parseThreadEntityListItemJSON:(解析帖子列表项)
     */
    private BBSThreadEntity parseThreadEntityListItemJSON(JSONObject item) {
        // An empty object is not rejected, so it yields a thread with empty strings and the
        // fallback counts.
        if (item == null) {
            // 判断单个帖子定义是否可用
            return null;
        }

        BBSThreadEntity threadEntity = new BBSThreadEntity();
        threadEntity.setTid(item.optString("tid", ""));
        threadEntity.setSubject(item.optString("subject", ""));
        threadEntity.setFname(item.optString("fname", ""));
        threadEntity.setContent(item.optString("content", ""));
        threadEntity.setIconTagStr(item.optString("icon", ""));
        // Unlike the talk list, "dateline" defaults to an empty string here, with 0L passed as the
        // fallback time.
        threadEntity.setCreateTime(safeTransferDateStr(item.optString("dateline", ""), 0l));
        threadEntity.setReplyCount(WIKUtils.formatStringToInteger(item.optString("replies", ""), 0));
        threadEntity.setVisitCount(WIKUtils.formatStringToInteger(item.optString("views", ""), 0));

        // A user entity is built for every thread, even when all author keys are absent, so each
        // thread is given a non-null user object.
        UserInfoEntity userInfoEntity = new UserInfoEntity();
        userInfoEntity.setBbsUid(item.optString("authorid", ""));
        userInfoEntity.setUserName(item.optString("author", ""));
        userInfoEntity.setUserNicknameLevel(item.optString("grouptitle", ""));
        userInfoEntity.setUserPortrait(item.optString("portrait", ""));
        
        threadEntity.setUserInfo(userInfoEntity);

        return threadEntity;
    }

}
