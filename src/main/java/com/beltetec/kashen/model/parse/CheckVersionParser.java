/*
 * Builds a CheckVersionRspEntity from a version-check response. The base parser's envelope
 * supplies code, message and date, and the data payload is copied into a single
 * VersionUpdateEntity. Missing keys fall back to empty strings or "0", so a response without data
 * still yields an update entity. Results other than a BaseRspEntity are returned unchanged.
 */
package com.beltetec.kashen.model.parse;

import android.text.TextUtils;

import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.beltetec.kashen.entity.common.VersionUpdateEntity;
import com.beltetec.kashen.entity.respone.BaseRspEntity;
import com.beltetec.kashen.entity.respone.CheckVersionRspEntity;
import com.beltetec.kashen.utils.WIKUtils;
import com.beltetec.wikplatformsupport.logcat.LogController;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Func : 检查新版本解析器
 * 
 */
public class CheckVersionParser extends WIKBaseParser {
    private static final String TAG = "CheckVersionParser";
    
    /**
     * Replaced on each converted response and holds only the latest one.
     */
    private CheckVersionRspEntity checkVersionRspEntity;

    @Override
    public Object getEntity(String jsonString) throws JSONException {
        LogController.i(TAG, "CheckVersionParser : " + jsonString);
        Object object = super.getEntity(jsonString);
        
        if (object != null && object instanceof BaseRspEntity) {
            BaseRspEntity baseRspEntity = (BaseRspEntity) object;
            checkVersionRspEntity = new CheckVersionRspEntity();
            checkVersionRspEntity.setCode(baseRspEntity.getCode());
            checkVersionRspEntity.setMessage(baseRspEntity.getMessage());
            checkVersionRspEntity.setDate(baseRspEntity.getDate());
            
            JSONObject dataJSON = baseRspEntity.getData() == null ? new JSONObject()
                    : NBSJSONObjectInstrumentation.init(baseRspEntity.getData());
            //版本号实体解析
            VersionUpdateEntity versionUpdateEntity = new VersionUpdateEntity();
            versionUpdateEntity.setDesc(dataJSON.optString("desc", ""));
            String isCleanCacheType = dataJSON.optString("isCleanCache", "0");
            // The cache-clear flag is true only for the text "1"; "0", an empty string or a
            // missing key all give false.
            versionUpdateEntity.setCleanCache(!TextUtils.isEmpty(isCleanCacheType) && isCleanCacheType.equals("1"));
            // The type string, which is "0" when absent, goes to WIKUtils.formatStringToInteger
            // with the fallback 0.
            versionUpdateEntity.setType(WIKUtils.formatStringToInteger(dataJSON.optString("type", "0"), 0));
            versionUpdateEntity.setUrl(dataJSON.optString("url", ""));
            versionUpdateEntity.setVersionName(dataJSON.optString("versionName", ""));
            versionUpdateEntity.setFileMd5(dataJSON.optString("filemd5", ""));
            
            checkVersionRspEntity.setVersionUpdateEntity(versionUpdateEntity);
            object = checkVersionRspEntity;
        }
        return object;
    }

}
