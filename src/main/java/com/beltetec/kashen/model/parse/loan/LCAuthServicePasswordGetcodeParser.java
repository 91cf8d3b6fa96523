/*
 * Parses the response to a service-password code request into an
 * LCAuthServicePasswordGetcodeRspEntity. getEntity copies code, message and date from the base
 * parser's BaseRspEntity. It then reads "method", "content" and "status" from the data object,
 * each defaulting to an empty string when absent. A base result that is not a BaseRspEntity is
 * passed back as is.
 */
package com.beltetec.kashen.model.parse.loan;

import com.beltetec.kashen.entity.respone.BaseRspEntity;
import com.beltetec.kashen.entity.respone.loan.LCAuthServicePasswordGetcodeRspEntity;
import com.beltetec.kashen.model.parse.WIKBaseParser;
import com.beltetec.wikplatformsupport.logcat.LogController;

import org.json.JSONException;
import org.json.JSONObject;

public final class LCAuthServicePasswordGetcodeParser extends WIKBaseParser
{
    private static final String TAG = "LCAuthServicePasswordGetcodeParser";

    private LCAuthServicePasswordGetcodeRspEntity authServicePasswordGetcodeRspEntity = null;

    @Override
    public Object getEntity(String jsonStr) throws JSONException
    {
        LogController.i(TAG, TAG + " : " + jsonStr);

        Object orgObj = super.getEntity(jsonStr);
        if (orgObj != null && orgObj instanceof BaseRspEntity) {
            BaseRspEntity orgRspEntity = (BaseRspEntity) orgObj;

            authServicePasswordGetcodeRspEntity = new LCAuthServicePasswordGetcodeRspEntity();
            authServicePasswordGetcodeRspEntity.setCode(orgRspEntity.getCode());
            authServicePasswordGetcodeRspEntity.setMessage(orgRspEntity.getMessage());
            authServicePasswordGetcodeRspEntity.setDate(orgRspEntity.getDate());

            JSONObject dateJsonObj = safeCreateJsonObject(orgRspEntity.getData(), LCAuthServicePasswordGetcodeRspEntity.class.getName());
            // A null data object ends parsing early, so method, content and status are never set
            // and only the header fields are filled.
            if (dateJsonObj == null) {
                return authServicePasswordGetcodeRspEntity;
            }

            // 这里解析data
            authServicePasswordGetcodeRspEntity.setMethod(dateJsonObj.optString("method", ""));

            authServicePasswordGetcodeRspEntity.setContent(dateJsonObj.optString("content", ""));

            authServicePasswordGetcodeRspEntity.setStatus(dateJsonObj.optString("status", ""));

            orgObj = authServicePasswordGetcodeRspEntity;
        }

        return orgObj;
    }
}
