/*
 * Parses a brand search response into a SaleBrandSearchRspEntity whose brand list holds only each
 * brand's id and name. getEntity copies code, message and date from the envelope the base parser
 * builds. It then walks data.list, passing each JSON object to parsesaleBrandSearchListItemJSON
 * and skipping non-object or empty entries.
 */
package com.beltetec.kashen.model.parse.sale;

import com.beltetec.kashen.entity.respone.BaseRspEntity;
import com.beltetec.kashen.entity.respone.sale.SaleBrandSearchRspEntity;
import com.beltetec.kashen.entity.sale.BrandEntity;
import com.beltetec.kashen.model.parse.WIKBaseParser;
import com.beltetec.wikplatformsupport.logcat.LogController;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SaleBrandSearchParser extends WIKBaseParser {
	private final static String TAG = "SaleBrandSearchParser";
	
	/**
	 * Overwritten on each call, so it only ever refers to the latest parsed response.
	 */
	private SaleBrandSearchRspEntity saleBrandSearchRspEntity = null;

	@Override
	public Object getEntity(String response) throws JSONException {
		LogController.i(TAG, "SaleBrandSearchParser : " + response);
		Object ret = super.getEntity(response);
		if(null != ret && ret instanceof BaseRspEntity) {
			BaseRspEntity baseRspEntity = (BaseRspEntity) ret;
			
			saleBrandSearchRspEntity = new SaleBrandSearchRspEntity();
			saleBrandSearchRspEntity.setCode(baseRspEntity.getCode());
			saleBrandSearchRspEntity.setMessage(baseRspEntity.getMessage());
			saleBrandSearchRspEntity.setDate(baseRspEntity.getDate());
			
			JSONObject data = safeCreateJsonObject(baseRspEntity.getData(), SaleBrandSearchRspEntity.class.getName());
			// A data payload that can't be made into an object makes the whole result null,
			// dropping the copied code and message.
			if (null == data) {
				return null;
			}
			
			//list
			if(null != data && data.has("list") && !(data.isNull("list"))) {
				JSONArray saleBrandSearchListJSON = safeCreateJsonArray(data.optString("list"), SaleBrandSearchRspEntity.class.getName());
				if(null != saleBrandSearchListJSON && saleBrandSearchListJSON.length() > 0) {
					JSONObject item = null;
					for(int index = 0; index < saleBrandSearchListJSON.length(); index++) {
						// Cleared each pass so a failed get at one index can't re-add the item
						// from the previous index.
						item = null;
						try {
							Object value = saleBrandSearchListJSON.get(index);
							item = value instanceof JSONObject ? (JSONObject) value : null;
						}catch(JSONException jsonExp) {
							LogController.i(TAG, "Get saleBrandSearchListJSON " + index + "> item failed ! error : " + jsonExp.toString());
						}
						
						if(null != item) {
							BrandEntity brandEntity = parsesaleBrandSearchListItemJSON(item);
							if(null != brandEntity) {
								saleBrandSearchRspEntity.getBrandList().add(brandEntity);
							}
						}
					}// end of for length
				}
			}

			return saleBrandSearchRspEntity;
		}
		return ret;
	}
	
	private BrandEntity parsesaleBrandSearchListItemJSON(JSONObject item) {
		// Empty objects give null and are left out of the list; a missing brandId or name becomes
		// "".
		if(null == item || item.length() < 1) {
			return null;
		}
		
		BrandEntity brandEntity = new BrandEntity();
		
		brandEntity.setBrandId(item.optString("brandId", ""));
		brandEntity.setName(item.optString("name", ""));
		
		return brandEntity;
	}
}
