/*
 * Builds a ShopSaleActivityListRspEntity from a list of shops and their sales. getEntity copies
 * code, message and date from the base parse envelope, reads shop_count, and sends each object
 * element of "list" to parseShopSaleActivityEntityItemJSON. That method fills a ShopEntity from
 * the item and sends each object in its "sale_list" to parseSaleEntityItemJSON. Each sale builds
 * its own BankEntity from its own bank keys, rather than sharing a group bank as in the details
 * parser. A base result that is not a BaseRspEntity is returned unchanged.
 */
package com.beltetec.kashen.model.parse;

import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.beltetec.kashen.entity.SaleEntity;
import com.beltetec.kashen.entity.ShopSaleActivityEntity;
import com.beltetec.kashen.entity.common.BankEntity;
import com.beltetec.kashen.entity.common.ShopEntity;
import com.beltetec.kashen.entity.respone.BaseRspEntity;
import com.beltetec.kashen.entity.respone.ShopSaleActivityListRspEntity;
import com.beltetec.kashen.utils.WIKUtils;
import com.beltetec.wikplatformsupport.logcat.LogController;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取商户特惠列表信息Parser
 * 
 */
public class ShopSaleActivityListParser extends WIKBaseParser {
	
	private static final String TAG = "ShopSaleActivityListParser";
	
	/**
	 * Recreated on each successful parse; the instance keeps only the latest result.
	 */
	private ShopSaleActivityListRspEntity shopSaleActivityListRspEntity = null;
	
	/**
	 * Reassigned for every shop item, so after a parse it refers to the last shop built.
	 */
	private ShopEntity shopInfo = null;
	
	/**
	 * Reassigned for every sale item, so after a parse it refers to the last sale built.
	 */
	private SaleEntity saleEntity = null;
	
	public ShopSaleActivityListParser() {
		super();
	}
	
	@Override
	public Object getEntity(String responseData) throws JSONException {
		LogController.i(TAG, TAG + " : " + responseData);
		Object obj = super.getEntity(responseData);
		if (null != obj && obj instanceof BaseRspEntity) {
			BaseRspEntity baseRspEntity = (BaseRspEntity) obj;
			shopSaleActivityListRspEntity = new ShopSaleActivityListRspEntity();
			shopSaleActivityListRspEntity.setCode(baseRspEntity.getCode());
			shopSaleActivityListRspEntity.setMessage(baseRspEntity.getMessage());
			shopSaleActivityListRspEntity.setDate(baseRspEntity.getDate());
			
			// A null payload becomes an empty object, giving a shop count converted from "0" and
			// an empty list.
			JSONObject dataObject = baseRspEntity.getData() == null ? new JSONObject()
					: NBSJSONObjectInstrumentation.init(baseRspEntity.getData());
			
			//shopCount
			shopSaleActivityListRspEntity.setShopCount(WIKUtils.formatStringToInteger(dataObject.optString("shop_count", "0"), 0));
			//list
			if (dataObject.has("list")
					&& !dataObject.isNull("list")) {
				// shop_count is stored as sent and never compared with this array, so it can
				// differ from the number of shops actually parsed.
				JSONArray shopSaleActivityListJSON = dataObject.optJSONArray("list");
				if (null != shopSaleActivityListJSON && shopSaleActivityListJSON.length() > 0) {
					for (int index = 0; index < shopSaleActivityListJSON.length(); index++) {
						JSONObject item = null;
						try {
							Object value = shopSaleActivityListJSON.get(index);
							// Non-object elements become null and are skipped, so fewer shops than
							// array elements may be returned.
							item = value instanceof JSONObject ? (JSONObject) value : null;
						} catch (JSONException e) {
							LogController.d(TAG, "Get shopSaleActivityListJSON " + index
									+ "> item failed ! error : " + e.toString());
						}
						if (null != item) {
							ShopSaleActivityEntity shopSaleActivityEntity = parseShopSaleActivityEntityItemJSON(item);
							if (null != shopSaleActivityEntity) {
								shopSaleActivityListRspEntity.getShopSaleActivityList().add(shopSaleActivityEntity);
							}
						}
					}
				}
			}
			return shopSaleActivityListRspEntity;
		}
		return obj;
	}

	/**
	 * Missing text keys become empty strings, and lat/lng are converted from "0" when absent.
	 * Favorite and star fields are not read here, unlike in the details parser.
	 */
	private ShopSaleActivityEntity parseShopSaleActivityEntityItemJSON(JSONObject item) {
		if (null == item) {
			return null;
		}
		ShopSaleActivityEntity shopSaleActivityEntity = new ShopSaleActivityEntity();
		//shopinfo
		shopInfo = new ShopEntity(item.optString("shop_id", ""));
		shopInfo.setShopName( item.optString("shop_name", "") );
		shopInfo.setShopImgUrl( item.optString("image_url", "") );
		shopInfo.setShopTel( item.optString("shop_tel", "") );
		shopInfo.setHitCount( WIKUtils.formatStringToInteger(item.optString("hit_count", "0"), 0) );
		shopInfo.setShopAddr(  item.optString("shop_address", "")  );
		shopInfo.setCityId( item.optString("city_id", "") );
		shopInfo.setLat( WIKUtils.formatStringToDouble( item.optString("lat", "0"), 0) );
		shopInfo.setLng( WIKUtils.formatStringToDouble( item.optString("lng", "0"), 0) );
		shopSaleActivityEntity.setShopInfo(shopInfo);
		
		//saleList
		if (item.has("sale_list")
				&& !item.isNull("sale_list")) {
			// A missing, null or non-array sale_list yields a shop with an empty sale list, which
			// the caller still adds.
			JSONArray saleListJSON = item.optJSONArray("sale_list");
			if (null != saleListJSON && saleListJSON.length() > 0) {
				for (int index = 0; index < saleListJSON.length(); index++) {
					JSONObject sItem = null;
					try {
						Object value = saleListJSON.get(index);
						sItem = value instanceof JSONObject ? (JSONObject) value : null;
					} catch (JSONException e) {
						LogController.d(TAG, "Get saleListJSON " + index
								+ "> item failed ! error : " + e.toString());
					}
					if (null != sItem) {
						saleEntity = parseSaleEntityItemJSON(sItem);
						if (null != saleEntity) {
							shopSaleActivityEntity.getSaleList().add(saleEntity);
						}
					}
				}
			}
		}	
		
		return shopSaleActivityEntity;
	}

	/**
	 * Only id and title are read as sale fields. The bank id, name and logo also come from this
	 * item, so each sale gets its own BankEntity instance.
	 */
	private SaleEntity parseSaleEntityItemJSON(JSONObject item) {
		if (null == item) {
			return null;
		}
		SaleEntity saleEntity = new SaleEntity();
		saleEntity.setSaleId(item.optString("sale_id", ""));
		saleEntity.setTitle(item.optString("sale_title", ""));
		BankEntity bankEntity = new BankEntity(item.optString("bank_id", ""), item.optString("bank_name", ""), item.optString("bank_logo", ""));
		saleEntity.setBankInfo(bankEntity);
		
		return saleEntity;
	}

}
