/*
 * Reads a posting permission check into a BBSUserPermissionCheckRspEntity. getEntity copies code,
 * message and date from the base parser's envelope, then turns two data fields into the image and
 * thread permissions. When data is missing, neither permission is set.
 */
package com.beltetec.kashen.model.parse.bbs;

import com.beltetec.kashen.entity.respone.BaseRspEntity;
import com.beltetec.kashen.entity.respone.bbs.BBSUserPermissionCheckRspEntity;
import com.beltetec.kashen.model.parse.WIKBaseParser;
import com.beltetec.wikplatformsupport.logcat.LogController;

import org.json.JSONException;
import org.json.JSONObject;

public class BBSUserPermissionCheckParser extends WIKBaseParser {
    private static final String          TAG                          = "BBSUserPermissionCheckParser";

    private BBSUserPermissionCheckRspEntity userPermissionCheckRspEntity = null;

    @Override
    public Object getEntity( String jsonStr ) throws JSONException {
        LogController.i(TAG, TAG + " : " + jsonStr);

        Object entity = super.getEntity(jsonStr);

        // A result that is not a BaseRspEntity, including null, is returned without change.
        if (null != entity && entity instanceof BaseRspEntity) {

            BaseRspEntity baseRspEntity = (BaseRspEntity) entity;

            userPermissionCheckRspEntity = new BBSUserPermissionCheckRspEntity();
            userPermissionCheckRspEntity.setCode(baseRspEntity.getCode());
            userPermissionCheckRspEntity.setMessage(baseRspEntity.getMessage());
            userPermissionCheckRspEntity.setDate(baseRspEntity.getDate());

            JSONObject dataJSON = safeCreateJsonObject(baseRspEntity.getData(), BBSUserPermissionCheckRspEntity.class.getName());

            if (null == dataJSON) {

                return userPermissionCheckRspEntity;
            }
            
            // A missing key defaults to "1" and so counts as allowed. A numeric 1 also reads as
            // "1" and is allowed, while "0" or "true" is not.
            String canSendImgStr = dataJSON.optString("is_upload", "1");
            userPermissionCheckRspEntity.setCanSendImg("1".equalsIgnoreCase(canSendImgStr));
            
            // is_talk follows the same rule, defaulting to allowed when it is absent.
            String canSendThread = dataJSON.optString("is_talk", "1");
            userPermissionCheckRspEntity.setCanSendThread("1".equalsIgnoreCase(canSendThread));
            entity = userPermissionCheckRspEntity;
        }

        return entity;
    }
}
