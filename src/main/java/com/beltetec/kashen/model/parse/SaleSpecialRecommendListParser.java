/*
 * Turns a recommended special-topic list response into a SaleSpecialRecommendListRspEntity.
 * getEntity lets the inherited base parse build the envelope and copies its code, message and date
 * into a new response entity. It then reads the payload's "list" array and hands each object
 * element to parseSaleSpecialRecommendListItemJSON, appending each result to the response's list
 * in array order. If the base parse does not yield a BaseRspEntity, that result is passed back
 * untouched.
 */
package com.beltetec.kashen.model.parse;

import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.beltetec.kashen.entity.common.SaleSpecialEntity;
import com.beltetec.kashen.entity.respone.BaseRspEntity;
import com.beltetec.kashen.entity.respone.SaleSpecialRecommendListRspEntity;
import com.beltetec.wikplatformsupport.logcat.LogController;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 专题推荐列表信息Parser
 * 
 */
public class SaleSpecialRecommendListParser extends WIKBaseParser {
	
	private static final String TAG = "SaleSpecialRecommendListParser";
	
	/**
	 * Rebuilt on every successful getEntity call and returned to the caller, so the instance holds
	 * only the most recent parse result.
	 */
	private SaleSpecialRecommendListRspEntity saleSpecialRecommendListRspEntity = null;
	
	public SaleSpecialRecommendListParser() {
		super();
	}
	
	/**
	 * An absent, null or non-array "list" leaves the returned entity's list empty, while code,
	 * message and date are still filled in.
	 */
	@Override
	public Object getEntity(String responseData) throws JSONException {
		LogController.i(TAG, TAG + " : " + responseData);
		Object obj = super.getEntity(responseData);
		if (null != obj && obj instanceof BaseRspEntity) {
			BaseRspEntity baseRspEntity = (BaseRspEntity) obj;
			saleSpecialRecommendListRspEntity = new SaleSpecialRecommendListRspEntity();
			saleSpecialRecommendListRspEntity.setCode(baseRspEntity.getCode());
			saleSpecialRecommendListRspEntity.setMessage(baseRspEntity.getMessage());
			saleSpecialRecommendListRspEntity.setDate(baseRspEntity.getDate());
			
			// A null data payload is replaced by an empty JSONObject, so the lookups below need no
			// null checks and simply find nothing.
			JSONObject dataObject = baseRspEntity.getData() == null ? new JSONObject()
					: NBSJSONObjectInstrumentation.init(baseRspEntity.getData());
			
			if (dataObject.has("list")
					&& !dataObject.isNull("list")) {
				// optJSONArray gives null when "list" holds something other than an array, and the
				// next check treats that like an empty list.
				JSONArray specialRecommendList = dataObject.optJSONArray("list");
				if (null != specialRecommendList && specialRecommendList.length() > 0) {
					for (int index = 0; index < specialRecommendList.length(); index++) {
						JSONObject item = null;
						try {
							Object value = specialRecommendList.get(index);
							// Elements that are not JSON objects, such as a bare string or number,
							// become null and are skipped, so the list can come out shorter than
							// the array.
							item = value instanceof JSONObject ? (JSONObject) value : null;
						} catch (JSONException e) {
							LogController.i(TAG, "Get specialRecommendList " + index
									+ "> item failed ! error : " + e.toString());
						}
						if (null != item) {
							SaleSpecialEntity saleSpecialEntity = parseSaleSpecialRecommendListItemJSON(item);
							if (null != saleSpecialEntity) {
								saleSpecialRecommendListRspEntity.getList().add(saleSpecialEntity);
							}
						}
					}
				}
			}
			return saleSpecialRecommendListRspEntity;
		}
		return obj;
	}

	/**
	 * Each field falls back to an empty string when its key is missing, so an item
	 * {"special_id":"7"} yields id "7" with an empty name and image URL.
	 */
	private SaleSpecialEntity parseSaleSpecialRecommendListItemJSON(JSONObject item) {
		if (null == item) {
			return null;
		}
		SaleSpecialEntity saleSpecialEntity = new SaleSpecialEntity();
		saleSpecialEntity.setId(item.optString("special_id", ""));
		saleSpecialEntity.setName(item.optString("special_name", ""));
		saleSpecialEntity.setImgUrl(item.optString("special_img", ""));
		return saleSpecialEntity;
	}

}
