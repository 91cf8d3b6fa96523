/*
 * Reads a configuration response into a ConfigIconttfRspEntity. After the base parser's header is
 * copied, data supplies two colours, an fid, a file MD5, a url and a numeric time, each defaulting
 * to empty text or 0 when absent. With no data object, the method returns null instead of the
 * entity.
 */
package com.beltetec.kashen.model.parse.common;

import com.beltetec.kashen.entity.respone.BaseRspEntity;
import com.beltetec.kashen.entity.respone.common.ConfigIconttfRspEntity;
import com.beltetec.kashen.model.parse.WIKBaseParser;
import com.beltetec.kashen.utils.WIKUtils;
import com.beltetec.wikplatformsupport.logcat.LogController;

import org.json.JSONException;
import org.json.JSONObject;

public class ConfigIconttfParser extends WIKBaseParser {
	
	private final static String   TAG = "ConfigIconttfParser";
	
	/**
	 * Holds the entity from the latest call.
	 */
	private ConfigIconttfRspEntity configIconttfRspEntity;
	
	@Override
	public Object getEntity(String jsonData) throws JSONException {
		LogController.i(TAG, "ConfigIconttfParser : " + jsonData);
		Object obj = super.getEntity(jsonData);// 解析报文体
		// Non-BaseRspEntity results from the base parser pass straight through.
		if (obj == null || !(obj instanceof BaseRspEntity))
			return obj;
		BaseRspEntity baseRspEntity = (BaseRspEntity) obj;
		
		// 总实体
		configIconttfRspEntity = new ConfigIconttfRspEntity();
		
		// 取出Head Response字段
		configIconttfRspEntity.setCode(baseRspEntity.getCode());
		configIconttfRspEntity.setMessage(baseRspEntity.getMessage());
		configIconttfRspEntity.setDate(baseRspEntity.getDate());
		
		// 取Data部分
		JSONObject dataJson = safeCreateJsonObject(baseRspEntity.getData(),
				ConfigIconttfRspEntity.class.getName());
		// Returning null drops the header fields copied above.
		if (dataJson == null)
			return null;// 没有data部分数据，不需要解析了。
			
		configIconttfRspEntity.setDefaultColor(dataJson.optString(
				"defaultColor", ""));
		configIconttfRspEntity.setFid(dataJson.optString("fid", ""));
		configIconttfRspEntity.setFileMD5(dataJson.optString("fileMD5", ""));
		// time is read as text and converted to a long, with 0L as the default.
		configIconttfRspEntity.setTime(WIKUtils.formatStringToLong(
				dataJson.optString("time", ""), 0L));
		configIconttfRspEntity.setUrl(dataJson.optString("url", ""));
		configIconttfRspEntity.setSelectedColor(dataJson.optString(
				"selectedColor", ""));
		
		return configIconttfRspEntity;
	}
	
}
