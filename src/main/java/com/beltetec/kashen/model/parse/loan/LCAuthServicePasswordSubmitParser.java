/*
 * Parses the response to a service-password submit into an LCAuthServicePasswordSubmitRspEntity.
 * getEntity copies code, message and date from the base parser's BaseRspEntity, then reads
 * "status" and "content" from the data object, with an empty string for either missing key. A base
 * result that is not a BaseRspEntity is returned unchanged.
 */
package com.beltetec.kashen.model.parse.loan;

import com.beltetec.kashen.entity.respone.BaseRspEntity;
import com.beltetec.kashen.entity.respone.loan.LCAuthServicePasswordSubmitRspEntity;
import com.beltetec.kashen.model.parse.WIKBaseParser;
import com.beltetec.wikplatformsupport.logcat.LogController;

import org.json.JSONException;
import org.json.JSONObject;

public final class LCAuthServicePasswordSubmitParser extends WIKBaseParser
{
    private static final String TAG = "LCAuthServicePasswordSubmitParser";

    private LCAuthServicePasswordSubmitRspEntity authServicePasswordSubmitRspEntity = null;

    @Override
    public Object getEntity(String jsonStr) throws JSONException
    {
        LogController.i(TAG, TAG + " : " + jsonStr);

        Object orgObj = super.getEntity(jsonStr);
        if (orgObj != null && orgObj instanceof BaseRspEntity) {
            BaseRspEntity orgRspEntity = (BaseRspEntity) orgObj;

            authServicePasswordSubmitRspEntity = new LCAuthServicePasswordSubmitRspEntity();
            authServicePasswordSubmitRspEntity.setCode(orgRspEntity.getCode());
            authServicePasswordSubmitRspEntity.setMessage(orgRspEntity.getMessage());
            authServicePasswordSubmitRspEntity.setDate(orgRspEntity.getDate());

            JSONObject dateJsonObj = safeCreateJsonObject(orgRspEntity.getData(), LCAuthServicePasswordSubmitRspEntity.class.getName());
            // With no data object, the early return leaves status and content unset and keeps only
            // the header fields.
            if (dateJsonObj == null) {
                return authServicePasswordSubmitRspEntity;
            }

            // status
            authServicePasswordSubmitRspEntity.setStatus(dateJsonObj.optString("status", ""));

            authServicePasswordSubmitRspEntity.setContent(dateJsonObj.optString("content", ""));

            orgObj = authServicePasswordSubmitRspEntity;
        }

        return orgObj;
    }
}
