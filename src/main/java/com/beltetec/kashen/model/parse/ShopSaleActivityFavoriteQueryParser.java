/*
 * Reads whether a shop is favorited into a ShopSaleActivityFavoriteQueryRspEntity. getEntity
 * copies code, message and date from the envelope returned by the inherited base parse, then sets
 * a single boolean from the payload. A base result that is not a BaseRspEntity is returned
 * unchanged.
 */
package com.beltetec.kashen.model.parse;

import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.beltetec.kashen.entity.respone.BaseRspEntity;
import com.beltetec.kashen.entity.respone.ShopSaleActivityFavoriteQueryRspEntity;
import com.beltetec.wikplatformsupport.logcat.LogController;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 查询特惠详情中商户是否已被收藏信息Parser
 * 
 */
public class ShopSaleActivityFavoriteQueryParser extends WIKBaseParser {
	
	private static final String TAG = "ShopSaleActivityFavoriteQueryParser";
	
	/**
	 * Replaced on each successful parse and returned to the caller.
	 */
	private ShopSaleActivityFavoriteQueryRspEntity shopSaleActivityFavoriteQueryRspEntity = null;
	
	public ShopSaleActivityFavoriteQueryParser() {
		super();
	}
	
	@Override
	public Object getEntity(String responseData) throws JSONException {
		LogController.i(TAG, TAG + " : " + responseData);
		Object obj = super.getEntity(responseData);
		if (null != obj && obj instanceof BaseRspEntity) {
			BaseRspEntity baseRspEntity = (BaseRspEntity) obj;
			shopSaleActivityFavoriteQueryRspEntity = new ShopSaleActivityFavoriteQueryRspEntity();
			shopSaleActivityFavoriteQueryRspEntity.setCode(baseRspEntity.getCode());
			shopSaleActivityFavoriteQueryRspEntity.setMessage(baseRspEntity.getMessage());
			shopSaleActivityFavoriteQueryRspEntity.setDate(baseRspEntity.getDate());
			
			// A null payload becomes an empty object, which reaches the check below as the default
			// "0" and so reports not favorited.
			JSONObject dataObject = baseRspEntity.getData() == null ? new JSONObject()
					: NBSJSONObjectInstrumentation.init(baseRspEntity.getData());
			
			// A missing key defaults to "0". Only "1" sets favorited, so "0", "2" or "yes" all
			// give false.
			String isFavorite = dataObject.optString("is_favorite", "0");
			boolean isFavorited = false;
			if ("1".equalsIgnoreCase(isFavorite)) {
				isFavorited = true;
			}
			
			shopSaleActivityFavoriteQueryRspEntity.setFavorited(isFavorited);
			return shopSaleActivityFavoriteQueryRspEntity;
		}
		return obj;
	}

}
