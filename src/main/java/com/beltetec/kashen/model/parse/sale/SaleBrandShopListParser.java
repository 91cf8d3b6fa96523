/*
 * Parses a brand shop list response into a SaleBrandShopListRspEntity with a total shop count and
 * one ShopEntity per shop. getEntity copies code, message and date from the base envelope and
 * reads totalCount. It then walks data.list and passes each JSON object to
 * parseSaleBrandShopListItemJSON, skipping entries that are not objects or are empty.
 */
package com.beltetec.kashen.model.parse.sale;

import com.beltetec.kashen.entity.respone.BaseRspEntity;
import com.beltetec.kashen.entity.respone.sale.SaleBrandShopListRspEntity;
import com.beltetec.kashen.entity.sale.ShopEntity;
import com.beltetec.kashen.model.parse.WIKBaseParser;
import com.beltetec.kashen.utils.WIKUtils;
import com.beltetec.wikplatformsupport.logcat.LogController;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SaleBrandShopListParser extends WIKBaseParser {
	private final static String TAG = "SaleBrandShopListParser";
	
	/**
	 * Replaced on each call, so it refers to the latest response only.
	 */
	private SaleBrandShopListRspEntity saleBrandShopListRspEntity = null;

	@Override
	public Object getEntity(String response) throws JSONException {
		LogController.i(TAG, "SaleBrandShopListParser : " + response);
		Object ret = super.getEntity(response);
		if(null != ret && ret instanceof BaseRspEntity) {
			BaseRspEntity baseRspEntity = (BaseRspEntity) ret;
			
			saleBrandShopListRspEntity = new SaleBrandShopListRspEntity();
			saleBrandShopListRspEntity.setCode(baseRspEntity.getCode());
			saleBrandShopListRspEntity.setMessage(baseRspEntity.getMessage());
			saleBrandShopListRspEntity.setDate(baseRspEntity.getDate());
			
			JSONObject data = safeCreateJsonObject(baseRspEntity.getData(), SaleBrandShopListRspEntity.class.getName());
			// Returning null here discards the code and message already copied into the new
			// entity.
			if (null == data) {
				return null;
			}
			
			// The count comes from totalCount, not from the list size, so the two can differ; for
			// example totalCount 40 with 10 list entries gives shopCount 40 and 10 shops.
			saleBrandShopListRspEntity.setShopCount(WIKUtils.formatStringToInteger(data.optString("totalCount", ""), 0));
			
			//list
			if(null != data && data.has("list") && !(data.isNull("list"))) {
				JSONArray saleBrandShopListJSON = safeCreateJsonArray(data.optString("list"), SaleBrandShopListRspEntity.class.getName());
				if(null != saleBrandShopListJSON && saleBrandShopListJSON.length() > 0) {
					JSONObject item = null;
					for(int index = 0; index < saleBrandShopListJSON.length(); index++) {
						// Cleared each pass so a failed get doesn't leave the previous item to be
						// added again.
						item = null;
						try {
							Object value = saleBrandShopListJSON.get(index);
							item = value instanceof JSONObject ? (JSONObject) value : null;
						}catch(JSONException jsonExp) {
							LogController.i(TAG, "Get saleBrandShopListJSON " + index + "> item failed ! error : " + jsonExp.toString());
						}
						
						if(null != item) {
							ShopEntity shopEntity = parseSaleBrandShopListItemJSON(item);
							if(null != shopEntity) {
								saleBrandShopListRspEntity.getBrandShopList().add(shopEntity);
							}
						}
					}// end of for length
				}
			}

			return saleBrandShopListRspEntity;
		}
		return ret;
	}
	
	private ShopEntity parseSaleBrandShopListItemJSON(JSONObject item) {
		if(null == item || item.length() < 1) {
			return null;
		}
		
		ShopEntity shopEntity = new ShopEntity();
		
		shopEntity.setShopId(item.optString("shopId", ""));
		shopEntity.setName(item.optString("name", ""));
		shopEntity.setAddress(item.optString("address", ""));
		
		// Coordinates and distance arrive as strings and are converted with 0 passed as the
		// fallback value.
		shopEntity.setLat(WIKUtils.formatStringToDouble(item.optString("lat", ""), 0d));
		shopEntity.setLng(WIKUtils.formatStringToDouble(item.optString("lng", ""), 0d));
		shopEntity.setDistance(WIKUtils.formatStringToInteger(item.optString("distance", ""), 0));
		
		return shopEntity;
	}


}
