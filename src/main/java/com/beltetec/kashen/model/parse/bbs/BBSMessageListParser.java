/*
 * Turns a private message list response into a BBSMessageListRspEntity whose message list holds
 * one BBSMessageEntity per object element. getEntity copies code, message and date from the base
 * parser's result, then reads the list array from the data payload. It passes each element to
 * parseMessageEntityListItemJSON and appends the results in array order. Each message carries a
 * UserInfoEntity for its sender, built from the same node.
 */
package com.beltetec.kashen.model.parse.bbs;

import com.beltetec.kashen.entity.BBSMessageEntity;
import com.beltetec.kashen.entity.common.UserInfoEntity;
import com.beltetec.kashen.entity.respone.BaseRspEntity;
import com.beltetec.kashen.entity.respone.bbs.BBSMessageListRspEntity;
import com.beltetec.kashen.model.parse.WIKBaseParser;
import com.beltetec.wikplatformsupport.logcat.LogController;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>
 * Description: 私信信息列表解析
 */
public class BBSMessageListParser extends WIKBaseParser {
    private static final String TAG             = "BBSMessageListParser";
    /**
     * Set anew on each getEntity call that gets a BaseRspEntity back, and keeps only the latest
     * result.
     */
    private BBSMessageListRspEntity messageListRspEntity = null;
    
    public BBSMessageListParser() {
        super();
    }
    
    @Override
    public Object getEntity(String respStr) throws JSONException {
        LogController.i(TAG, "BBSMessageListParser : " + respStr);
        Object out = super.getEntity(respStr);
        // A base result that is not a BaseRspEntity is returned without building a message list.
        if (out != null && out instanceof BaseRspEntity) {
            BaseRspEntity rspEntity = (BaseRspEntity) out;
            messageListRspEntity = new BBSMessageListRspEntity();
            messageListRspEntity.setCode(rspEntity.getCode());
            messageListRspEntity.setMessage(rspEntity.getMessage());
            messageListRspEntity.setDate(rspEntity.getDate());

            JSONObject messageListJSON = safeCreateJsonObject(rspEntity
                    .getData(), BBSMessageListRspEntity.class.getName());
            // A payload that is not a JSON object gives a response with code, message and date but
            // no messages.
            if (messageListJSON == null) {
                return messageListRspEntity;
            }
            
            // Both a missing list and a JSON null list skip parsing, leaving the message list
            // empty.
            if (messageListJSON != null && messageListJSON.has("list") && !messageListJSON.isNull("list")) {
                // optString gives the array back as text, which is parsed again here, and a null
                // or empty result adds nothing.
                JSONArray itemListArr = safeCreateJsonArray(
                        messageListJSON.optString("list"), BBSMessageListRspEntity.class.getName());
                if (itemListArr != null && itemListArr.length() > 0) {
                    for (int i = 0; i < itemListArr.length(); i++) {
                        JSONObject itemJSON = null;
                        try {
                            // A JSON null or non-object element is logged and skipped, and
                            // the remaining messages still parse.
                            Object item = itemListArr.get(i);
                            if (item instanceof JSONObject) {
                                itemJSON = (JSONObject) item;
                            } else {
                                LogController.i(TAG, "Get messageListJSON " + i + "> item is not an object, skipped");
                            }
                        } catch (JSONException e) {
                            LogController.i(TAG, "Get messageListJSON " + i + "> item failed ! error : " + e.toString());
                        }
                        if (itemJSON != null) {
                            BBSMessageEntity messageEntityEntity = parseMessageEntityListItemJSON(itemJSON);
                            if (messageEntityEntity != null) {
                                // Messages are appended in the order the array lists them.
                                messageListRspEntity.getMessageList().add(messageEntityEntity);
                            }
                        }
                    }
                }
            }

            out = messageListRspEntity;
        }
        return out;
    }

    /**
     * 解析私信列表ListItem节点
     */
    private BBSMessageEntity parseMessageEntityListItemJSON(JSONObject itemJSON) {
        // Builds the message and its sender together. Absent keys give empty strings, and an
        // absent sendtime gives the text 0 with 0L as the fallback.
        if (itemJSON == null) {
            return null;
        }
        
        BBSMessageEntity messageEntity = new BBSMessageEntity();
        messageEntity.setMid(itemJSON.optString("mid", ""));
        messageEntity.setSendTime(safeTransferDateStr(
                itemJSON.optString("sendtime", "0"), 0L));
        messageEntity.setContent(itemJSON.optString("content", ""));
        // The same uid value goes onto the message and onto its sender's UserInfoEntity, so both
        // stay in step.
        String bbsUid = itemJSON.optString("uid", "");
        messageEntity.setBbsUid(bbsUid);
        UserInfoEntity userInfo = new UserInfoEntity();
        userInfo.setBbsUid(bbsUid);
        // The sender's display name comes from the author key, not from a username key.
        userInfo.setUserName(itemJSON.optString("author", ""));
        userInfo.setUserPortrait(itemJSON.optString("portrait", ""));
        messageEntity.setUserInfo(userInfo);
        return messageEntity;
    }

}
