/*
 * Builds a BBSUserMessageDetailRspEntity for one BBS message. getEntity copies code, message and
 * date from the base parser's envelope. It then turns the data object into a BBSMessageEntity that
 * carries a UserInfoEntity for the sender. When data is missing, the entity returns without a
 * message set.
 */
package com.beltetec.kashen.model.parse.bbs;

import com.beltetec.kashen.entity.BBSMessageEntity;
import com.beltetec.kashen.entity.common.UserInfoEntity;
import com.beltetec.kashen.entity.respone.BaseRspEntity;
import com.beltetec.kashen.entity.respone.bbs.BBSUserMessageDetailRspEntity;
import com.beltetec.kashen.model.parse.WIKBaseParser;
import com.beltetec.wikplatformsupport.logcat.LogController;

import org.json.JSONException;
import org.json.JSONObject;

public class BBSUserMessageDetailParser extends WIKBaseParser {
    private static final String          TAG                          = "BBSUserMessageDetailParser";

    /**
     * Replaced by each call that gets a BaseRspEntity.
     */
    private BBSUserMessageDetailRspEntity mBBSUserMessageDetailRspEntity = null;

    @Override
    public Object getEntity( String jsonStr ) throws JSONException {
        LogController.i(TAG, TAG + " : " + jsonStr);

        Object entity = super.getEntity(jsonStr);

        // Results that are not a BaseRspEntity, including null, skip the wrapping and are returned
        // as they are.
        if (null != entity && entity instanceof BaseRspEntity) {

            BaseRspEntity baseRspEntity = (BaseRspEntity) entity;

            mBBSUserMessageDetailRspEntity = new BBSUserMessageDetailRspEntity();
            mBBSUserMessageDetailRspEntity.setCode(baseRspEntity.getCode());
            mBBSUserMessageDetailRspEntity.setMessage(baseRspEntity.getMessage());
            mBBSUserMessageDetailRspEntity.setDate(baseRspEntity.getDate());

            JSONObject dataJSON = safeCreateJsonObject(baseRspEntity.getData(), BBSUserMessageDetailRspEntity.class.getName());
            if (null == dataJSON) {
                return mBBSUserMessageDetailRspEntity;
            }
            
            BBSMessageEntity bbsMessageEntity = new BBSMessageEntity();
            bbsMessageEntity.setMid(dataJSON.optString("mid", ""));
            // A missing sendtime becomes "0", with 0 as the fallback time.
            bbsMessageEntity.setSendTime(safeTransferDateStr(dataJSON.optString("sendtime", "0"), 0l));
            bbsMessageEntity.setContent(dataJSON.optString("content", ""));
            
            // The uid is read once and stored on both the message and its user info, so the two
            // always carry the same value.
            String bbsUid = dataJSON.optString("uid", "");
            bbsMessageEntity.setBbsUid(bbsUid);
            
            UserInfoEntity userInfo = new UserInfoEntity();
            userInfo.setBbsUid(bbsUid);
            // The sender's name and portrait come from author and portrait in the same object;
            // there is no nested user object.
            userInfo.setUserName(dataJSON.optString("author", ""));
            userInfo.setUserPortrait(dataJSON.optString("portrait", ""));
            bbsMessageEntity.setUserInfo(userInfo);
            
            mBBSUserMessageDetailRspEntity.setBbsMessageEntity(bbsMessageEntity);
            entity = mBBSUserMessageDetailRspEntity;
        }

        return entity;
    }
}
