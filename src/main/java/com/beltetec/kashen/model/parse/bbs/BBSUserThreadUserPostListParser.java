/*
 * Reads a forum response listing one user's replies, where each data.list item is a flat object
 * carrying both the replied thread and the reply itself. Each item is split into a
 * BBSThreadEntity, with its author in a UserInfoEntity, and a BBSPostEntity. The pair is stored as
 * one BBSTheadUserPostEntity in the response entity. Header code, message and date are copied
 * first, so responses without data or with an empty list still come back with them. Unreadable or
 * non-object items are skipped.
 */
package com.beltetec.kashen.model.parse.bbs;

import com.beltetec.kashen.entity.BBSPostEntity;
import com.beltetec.kashen.entity.BBSTheadUserPostEntity;
import com.beltetec.kashen.entity.BBSThreadEntity;
import com.beltetec.kashen.entity.common.UserInfoEntity;
import com.beltetec.kashen.entity.respone.BaseRspEntity;
import com.beltetec.kashen.entity.respone.bbs.BBSUserThreadUserPostListRspEntity;
import com.beltetec.kashen.model.parse.WIKBaseParser;
import com.beltetec.kashen.utils.WIKUtils;
import com.beltetec.wikplatformsupport.logcat.LogController;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BBSUserThreadUserPostListParser extends WIKBaseParser {

    private final static String                TAG                     = "BBSUserThreadUserPostListParser";

    /**
     * Replaced by each getEntity call and returned as its result.
     */
    private BBSUserThreadUserPostListRspEntity userPostListRspEntity   = null;

    @Override
    public Object getEntity(String jsonData) throws JSONException {
        LogController.i(TAG, "BBSUserThreadUserPostListParser : " + jsonData);
        Object obj = super.getEntity(jsonData);// 解析报文体
        // A null or non-BaseRspEntity result from the base parser is passed through untouched.
        if (obj == null || !(obj instanceof BaseRspEntity))
            return obj;
        BaseRspEntity baseRspEntity = (BaseRspEntity) obj;

        // 总实体
        userPostListRspEntity = new BBSUserThreadUserPostListRspEntity();

        // 取出Head Response字段
        userPostListRspEntity.setCode(baseRspEntity.getCode());
        userPostListRspEntity.setMessage(baseRspEntity.getMessage());
        userPostListRspEntity.setDate(baseRspEntity.getDate());

        // 取Data部分
        JSONObject dataJson = safeCreateJsonObject(baseRspEntity.getData(),
                                                   BBSUserThreadUserPostListRspEntity.class.getName());
        if (dataJson == null)
            return userPostListRspEntity;// 没有data部分数据，返回基础数据部分，不需要解析了。

        // 取list字段
        if (dataJson.has("list") && !dataJson.isNull("list")) {
            JSONArray threadUserPostListJSON = safeCreateJsonArray(dataJson.optString("list"),
                                                                   BBSUserThreadUserPostListRspEntity.class.getName());
            // An empty array returns right away, with the thread-post list left as the response
            // entity created it.
            if (threadUserPostListJSON == null || threadUserPostListJSON.length() <= 0)
                return userPostListRspEntity;

            JSONObject item = null;
            BBSTheadUserPostEntity theadUserPostEntity = null;
            for (int i = 0; i < threadUserPostListJSON.length(); i++) {
                item = null;
                try {
                    Object value = threadUserPostListJSON.get(i);
                    // Non-object entries are turned into null so the check below skips them
                    // without logging.
                    item = value instanceof JSONObject ? (JSONObject) value : null;
                } catch (JSONException e) {
                    LogController.i(TAG, "Get threadUserPostListJSON " + i + "> item failed ! error : " + e.toString());
                    continue;
                }

                if (item == null)
                    continue;

                theadUserPostEntity = parseThreadUserPostEntityListItemJSON(item);
                if (theadUserPostEntity != null)
                    userPostListRspEntity.getThreadUserPostList().add(theadUserPostEntity);
            }
        }

        return userPostListRspEntity;
    }

    private BBSTheadUserPostEntity parseThreadUserPostEntityListItemJSON(JSONObject itemJSON) {
        if (itemJSON == null)
            return null;

        BBSTheadUserPostEntity theadUserPostEntity = new BBSTheadUserPostEntity();

        // 解析帖子
        BBSThreadEntity threadEntity = new BBSThreadEntity();

        threadEntity.setTid(itemJSON.optString("tid", ""));
        threadEntity.setSubject(itemJSON.optString("subject", ""));
        threadEntity.setIconTagStr(itemJSON.optString("icon", ""));
        // The thread's time comes from thread_time, while the reply's time below comes from
        // dateline; both default to the text "0".
        threadEntity.setCreateTime(safeTransferDateStr(itemJSON.optString("thread_time", "0"), 0));
        threadEntity.setReplyCount(WIKUtils.formatStringToInteger(itemJSON.optString("replies", ""), 0));
        threadEntity.setVisitCount(WIKUtils.formatStringToInteger(itemJSON.optString("views", ""), 0));
        int displayorder = WIKUtils.formatStringToInteger(itemJSON.optString("displayorder", ""), 0);
        // Only displayorder -2 sets the flag; any other value, including the default 0, clears it.
        threadEntity.setDisplayorder(-2 == displayorder ? true : false);

        // 用户信息
        UserInfoEntity userInfo = new UserInfoEntity();

        userInfo.setBbsUid(itemJSON.optString("authorid", ""));
        userInfo.setUserName(itemJSON.optString("author", ""));
        userInfo.setUserPortrait(itemJSON.optString("portrait", ""));
        userInfo.setUserNicknameLevel(itemJSON.optString("grouptitle", ""));
        // These author fields belong to the thread object; the reply entity gets no user info of
        // its own here.
        threadEntity.setUserInfo(userInfo);

        theadUserPostEntity.setThreadEntity(threadEntity);

        // 解析回复
        BBSPostEntity postEntity = new BBSPostEntity();

        postEntity.setPid(itemJSON.optString("pid", ""));
        // The same tid is stored on both objects, linking the reply to its thread.
        postEntity.setThreadId(itemJSON.optString("tid", ""));
        postEntity.setCreateTime(safeTransferDateStr(itemJSON.optString("dateline", "0"), 0));
        // Reply text is read from postcontent, separate from the thread fields above.
        postEntity.setContent(itemJSON.optString("postcontent", ""));

        theadUserPostEntity.setPostEntity(postEntity);

        return theadUserPostEntity;
    }

}
