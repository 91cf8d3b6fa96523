/*
 * Builds a CommonAreaGetListRspEntity from an area-list response. Header fields are copied from
 * the base parser's result. Every object in data.list is then mapped field by field to an
 * AreaDistrictEntity holding the pid, cid and did ids with their names, a pinyin string and the
 * index letters. Missing data or a null or empty list ends parsing early, and non-object entries
 * are skipped, without an exception.
 */
package com.beltetec.kashen.model.parse.common;

import com.beltetec.kashen.entity.AreaDistrictEntity;
import com.beltetec.kashen.entity.respone.BaseRspEntity;
import com.beltetec.kashen.entity.respone.common.CommonAreaGetListRspEntity;
import com.beltetec.kashen.model.parse.WIKBaseParser;
import com.beltetec.wikplatformsupport.logcat.LogController;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class CommonAreaGetListParser extends WIKBaseParser {
    
    private final static String TAG = "CommonAreaGetListParser";
    
    /**
     * Reset on every call; the returned object is this field.
     */
    private CommonAreaGetListRspEntity commonAreaGetListRspEntity = null;
    
    @Override
    public Object getEntity(String jsonData) throws JSONException {
        LogController.i(TAG, "CommonAreaGetListParser : " + jsonData);
        Object obj = super.getEntity(jsonData);// 解析报文体
        // Results that are not a BaseRspEntity are returned as is, so callers must check the type.
        if (obj == null || !(obj instanceof BaseRspEntity))
            return obj;
        BaseRspEntity baseRspEntity = (BaseRspEntity) obj;
        
        // 总实体
        commonAreaGetListRspEntity = new CommonAreaGetListRspEntity();
        
        // 取出Head Response字段
        commonAreaGetListRspEntity.setCode(baseRspEntity.getCode());
        commonAreaGetListRspEntity.setMessage(baseRspEntity.getMessage());
        commonAreaGetListRspEntity.setDate(baseRspEntity.getDate());
        
        // 取Data部分
        JSONObject dataJson = safeCreateJsonObject(baseRspEntity.getData(),
            CommonAreaGetListRspEntity.class.getName());
        // Without a data object, only code, message and date are filled in.
        if (dataJson == null)
            return commonAreaGetListRspEntity;// 没有data部分数据，返回基础数据部分，不需要解析了。
            
        // 取list字段
        if (dataJson != null && dataJson.has("list") && !dataJson.isNull("list")) {
            // optString serialises the list value to text, so a real array and a string of JSON
            // both reach safeCreateJsonArray.
            JSONArray areaListJSON = safeCreateJsonArray(dataJson.optString("list"),
                CommonAreaGetListRspEntity.class.getName());
            if (areaListJSON == null || areaListJSON.length() <= 0)
                return commonAreaGetListRspEntity;
                
            JSONObject item = null;
            AreaDistrictEntity areaInfo = null;
            for (int i = 0; i < areaListJSON.length(); i++) {
                item = null;
                try {
                    Object value = areaListJSON.get(i);
                    // Any entry that is not a JSONObject becomes null and is dropped at the next
                    // check.
                    item = value instanceof JSONObject ? (JSONObject) value : null;
                } catch (JSONException e) {
                    LogController.i(TAG, "Get areaListJSON " + i + "> item failed ! error : "
                        + e.toString());
                    continue;
                }
                
                if (item == null)
                    continue;
                    
                areaInfo = parseAreaListItemJSON(item);
                if (areaInfo != null)
                    commonAreaGetListRspEntity.getAreaList().add(areaInfo);
            }
        }
        
        return commonAreaGetListRspEntity;
    }
    
    private AreaDistrictEntity parseAreaListItemJSON(JSONObject itemJSON) {
        // An empty object {} yields null and so adds nothing to the area list.
        if (itemJSON == null || (itemJSON != null && itemJSON.length() < 1))
            return null;
            
        AreaDistrictEntity areaInfoEntity = new AreaDistrictEntity();
        
        areaInfoEntity.setPid(itemJSON.optString("pid", ""));
        areaInfoEntity.setpName(itemJSON.optString("pname", ""));
        areaInfoEntity.setCid(itemJSON.optString("cid", ""));
        areaInfoEntity.setcName(itemJSON.optString("cname", ""));
        areaInfoEntity.setDid(itemJSON.optString("did", ""));
        areaInfoEntity.setdName(itemJSON.optString("dname", ""));
        areaInfoEntity.setPinyin(itemJSON.optString("pinyin", ""));
        // The JSON key index fills the all-first-letter field; a missing key gives an empty
        // string, as for every field here.
        areaInfoEntity.setAllFirstLetter(itemJSON.optString("index", ""));
        
        return areaInfoEntity;
    }
    
}
