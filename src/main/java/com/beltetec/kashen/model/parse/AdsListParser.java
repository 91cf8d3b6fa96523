/*
 * Turns an ad-list response string into an AdsListRspEntity. getEntity first lets the base parser
 * read the shared envelope and copies its code, message and date into a new AdsListRspEntity. It
 * then walks the "list" array in the data payload and adds one AdsEntity per object entry, in
 * array order. Entries that are not JSON objects are skipped, and a missing or null list leaves
 * the ad list empty. Any result that is not a BaseRspEntity, including null, is returned
 * untouched.
 */
package com.beltetec.kashen.model.parse;

import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.beltetec.kashen.entity.common.AdsEntity;
import com.beltetec.kashen.entity.respone.AdsListRspEntity;
import com.beltetec.kashen.entity.respone.BaseRspEntity;
import com.beltetec.kashen.utils.WIKUtils;
import com.beltetec.wikplatformsupport.logcat.LogController;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Func : 广告列表解析器
 * 
 */
public class AdsListParser extends WIKBaseParser {
    private static final String TAG = "AdsListParser";

    /**
     * Replaced by a new entity on every call that receives a BaseRspEntity, so it holds only the
     * latest parse.
     */
    private AdsListRspEntity adsListEntity;

    @Override
    public Object getEntity(String jsonString) throws JSONException {
        LogController.i(TAG, "AdsListParser : " + jsonString);
        Object object = super.getEntity(jsonString);
        
        // Only a BaseRspEntity is converted; anything else from the base parser is passed straight
        // through as the return value.
        if (object != null && object instanceof BaseRspEntity) {
            BaseRspEntity baseRspEntity = (BaseRspEntity) object;
            adsListEntity = new AdsListRspEntity();
            adsListEntity.setCode(baseRspEntity.getCode());
            adsListEntity.setMessage(baseRspEntity.getMessage());
            adsListEntity.setDate(baseRspEntity.getDate());
            
            // A missing data payload becomes an empty object, so the key lookups below find
            // nothing instead of failing.
            JSONObject dataJSON = baseRspEntity.getData() == null ? new JSONObject()
                    : NBSJSONObjectInstrumentation.init(baseRspEntity.getData());
            //广告列表解析
            if (dataJSON.has("list") && (!dataJSON.isNull("list"))) {
                JSONArray adsListJSON = dataJSON.optJSONArray("list");
                if (adsListJSON != null && adsListJSON.length() > 0) {
                    // 遍历JSONArray数组
                    for (int i = 0; i < adsListJSON.length(); i++) {
                        // 根据JSONArray数组下标获取单项JSONObject对象
                        JSONObject item = null;
                        try {
                            // 尝试获取 Item 对象
                            Object value = adsListJSON.get(i);
                            item = value instanceof JSONObject ? (JSONObject) value : null;
                        } catch (JSONException ex) {
                            LogController.i(TAG, "Get adsListJSON " + i
                                    + "> item failed ! error : "
                                    + ex.toString());
                        }
                        if (item != null) {
                            // 解析列表Item
                            AdsEntity adsEntity = new AdsEntity();
                            adsEntity.setId(item.optString("ads_id", ""));
                            adsEntity.setTitle(item.optString("ads_title", ""));
                            adsEntity.setDesc(item.optString("ads_des", ""));
                            adsEntity.setImageUrl(item.optString("ads_image_url", ""));
                            adsEntity.setAdsUrl(item.optString("ads_url", ""));
                            // Type and show type are read as strings with the fallbacks "0" and
                            // "1", then passed with the matching numeric fallbacks to
                            // WIKUtils.formatStringToInteger.
                            adsEntity.setType(WIKUtils.formatStringToInteger(item.optString("ads_type", "0"), 0));
                            adsEntity.setShowType(WIKUtils.formatStringToInteger(item.optString("show_type", "1"), 1));
                            adsEntity.setFromType(item.optString("from_type", ""));
                            adsListEntity.getAdsList().add(adsEntity);
                        }
                    }
                }
            }
            
            object = adsListEntity;
        }
        
        return object;
    }

}
