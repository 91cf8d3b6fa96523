/*
 * Parses the app-start response into a LauncherAppStartRspEntity, copying code, message and date
 * from the base parse and reading the last push time from data. Unlike the parsers that build data
 * with a direct init call, it goes through safeCreateJsonObject. Missing or malformed data
 * therefore returns an entity with only the base fields instead of throwing.
 */
package com.beltetec.kashen.model.parse;

import com.beltetec.kashen.entity.respone.BaseRspEntity;
import com.beltetec.kashen.entity.respone.LauncherAppStartRspEntity;
import com.beltetec.wikplatformsupport.logcat.LogController;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 应用启动，解析JSON
 * 
 */
public class LauncherAppStartParser extends WIKBaseParser {

    private static final String       TAG                          = "LauncherAppStartParser";

    /** 基本响应包 */
    private LauncherAppStartRspEntity launcherAppStartRspEntity    = null;

    @Override
    public Object getEntity(String responseStr) throws JSONException {
        LogController.i(TAG, "LauncherAppStartParser : " + responseStr);

        Object obj = super.getEntity(responseStr);
        if (obj != null && obj instanceof BaseRspEntity) {
            BaseRspEntity baseEntity = (BaseRspEntity) obj;

            launcherAppStartRspEntity = new LauncherAppStartRspEntity();

            launcherAppStartRspEntity.setCode(baseEntity.getCode());
            launcherAppStartRspEntity.setMessage(baseEntity.getMessage());
            launcherAppStartRspEntity.setDate(baseEntity.getDate());

            String dataContent = baseEntity.getData();
            JSONObject dataJSON = safeCreateJsonObject(dataContent, LauncherAppStartRspEntity.class.getName());

            if (dataJSON == null) {
                obj = launcherAppStartRspEntity;
            }

            else {
                // A 10-character seconds value is scaled to milliseconds, e.g. "1234567890"
                // becomes 1234567890000; a missing key gives "0" and so 0.
                launcherAppStartRspEntity.setLastPushTime(safeTransferDateStr(
                    dataJSON.optString("push_last_time", "0"), 0));

                obj = launcherAppStartRspEntity;
            }
        }

        return obj;
    }
}
