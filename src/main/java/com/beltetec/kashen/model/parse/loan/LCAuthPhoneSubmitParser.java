/*
 * Parses the response to a phone-authentication submit into an LCAuthPhoneSubmitRspEntity.
 * getEntity copies code, message and date from the base parser's BaseRspEntity, then reads
 * "status" and "content" from the data object, each defaulting to an empty string. A base result
 * that is not a BaseRspEntity is returned unchanged.
 */
package com.beltetec.kashen.model.parse.loan;

import com.beltetec.kashen.entity.respone.BaseRspEntity;
import com.beltetec.kashen.entity.respone.loan.LCAuthPhoneSubmitRspEntity;
import com.beltetec.kashen.model.parse.WIKBaseParser;
import com.beltetec.wikplatformsupport.logcat.LogController;

import org.json.JSONException;
import org.json.JSONObject;

public final class LCAuthPhoneSubmitParser extends WIKBaseParser
{
    private static final String TAG = "LCAuthPhoneSubmitParser";

    private LCAuthPhoneSubmitRspEntity lCAuthPhoneSubmitRspEntity = null;

    @Override
    public Object getEntity(String jsonStr) throws JSONException
    {
        LogController.i(TAG, TAG + " : " + jsonStr);

        Object orgObj = super.getEntity(jsonStr);
        if (orgObj != null && orgObj instanceof BaseRspEntity) {
            BaseRspEntity orgRspEntity = (BaseRspEntity) orgObj;

            lCAuthPhoneSubmitRspEntity = new LCAuthPhoneSubmitRspEntity();
            lCAuthPhoneSubmitRspEntity.setCode(orgRspEntity.getCode());
            lCAuthPhoneSubmitRspEntity.setMessage(orgRspEntity.getMessage());
            lCAuthPhoneSubmitRspEntity.setDate(orgRspEntity.getDate());

            JSONObject dateJsonObj = safeCreateJsonObject(orgRspEntity.getData(), LCAuthPhoneSubmitRspEntity.class.getName());
            // When no data object comes back, the result carries only the header fields, and
            // status and content are not touched.
            if (dateJsonObj == null) {
                return lCAuthPhoneSubmitRspEntity;
            }

            // 这里解析data

            String status = dateJsonObj.optString("status", "");
            // A missing "status" key becomes an empty string, not null.
            lCAuthPhoneSubmitRspEntity.setStatus(status);

            lCAuthPhoneSubmitRspEntity.setContent(dateJsonObj.optString("content", ""));

            orgObj = lCAuthPhoneSubmitRspEntity;
        }

        return orgObj;
    }
}
