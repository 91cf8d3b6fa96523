/*
 * Parses the response to a phone-authentication code request into an LCAuthPhoneGetcodeRspEntity.
 * getEntity copies code, message and date from the base parser's BaseRspEntity, then reads
 * "status" and "content" from the data object, each defaulting to an empty string. Anything the
 * base parser returns that is not a BaseRspEntity is passed back unchanged.
 */
package com.beltetec.kashen.model.parse.loan;

import com.beltetec.kashen.entity.respone.BaseRspEntity;
import com.beltetec.kashen.entity.respone.loan.LCAuthPhoneGetcodeRspEntity;
import com.beltetec.kashen.model.parse.WIKBaseParser;
import com.beltetec.wikplatformsupport.logcat.LogController;

import org.json.JSONException;
import org.json.JSONObject;

public final class LCAuthPhoneGetcodeParser extends WIKBaseParser
{
    private static final String TAG = "LCAuthPhoneGetcodeParser";

    private LCAuthPhoneGetcodeRspEntity authPhoneGetcodeRspEntity = null;

    @Override
    public Object getEntity(String jsonStr) throws JSONException
    {
        LogController.i(TAG, TAG + " : " + jsonStr);

        Object orgObj = super.getEntity(jsonStr);
        if (orgObj != null && orgObj instanceof BaseRspEntity) {
            BaseRspEntity orgRspEntity = (BaseRspEntity) orgObj;

            authPhoneGetcodeRspEntity = new LCAuthPhoneGetcodeRspEntity();
            authPhoneGetcodeRspEntity.setCode(orgRspEntity.getCode());
            authPhoneGetcodeRspEntity.setMessage(orgRspEntity.getMessage());
            authPhoneGetcodeRspEntity.setDate(orgRspEntity.getDate());

            JSONObject dateJsonObj = safeCreateJsonObject(orgRspEntity.getData(), LCAuthPhoneGetcodeRspEntity.class.getName());
            // Without a data object, the result keeps only the header fields; status and content
            // are never set here.
            if (dateJsonObj == null) {
                return authPhoneGetcodeRspEntity;
            }

            // 这里解析data

            String status = dateJsonObj.optString("status", "");
            // A missing "status" key gives an empty string rather than null.
            authPhoneGetcodeRspEntity.setStatus(status);

            authPhoneGetcodeRspEntity.setContent(dateJsonObj.optString("content", ""));

            orgObj = authPhoneGetcodeRspEntity;
        }

        return orgObj;
    }
}
