/*
 * Parses a paged list of sale activities, each with its bank and participating shops, into a
 * SaleActivityListRspEntity. getEntity copies the envelope fields from the base parser's
 * BaseRspEntity and reads the total count and has-next flag from the data object. It then runs
 * each object of the list array through parseSaleActivityItemJSON, which collects shops from both
 * the shop_list and list arrays through parseShopEntityItemJSON. Results that are not a
 * BaseRspEntity are returned untouched.
 */
package com.beltetec.kashen.model.parse;

import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.beltetec.kashen.entity.SaleActivityEntity;
import com.beltetec.kashen.entity.common.BankEntity;
import com.beltetec.kashen.entity.common.ShopEntity;
import com.beltetec.kashen.entity.respone.BaseRspEntity;
import com.beltetec.kashen.entity.respone.SaleActivityListRspEntity;
import com.beltetec.kashen.utils.WIKUtils;
import com.beltetec.wikplatformsupport.logcat.LogController;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SaleActivityListParser extends WIKBaseParser {

	private static final String TAG = "SaleActivityListParser";

	/**
	 * Replaced on every successful getEntity call, so only the most recent parse is held.
	 */
	private SaleActivityListRspEntity	saleActivityListRspEntity;

	@Override
	public Object getEntity(String responseData) throws JSONException {
		
		LogController.i(TAG, "SaleActivityListParser : " + responseData);
		
		Object object = super.getEntity(responseData);
		if (object != null && object instanceof BaseRspEntity) {
			
			BaseRspEntity baseRspEntity = (BaseRspEntity) object;
			
			saleActivityListRspEntity = new SaleActivityListRspEntity();
			saleActivityListRspEntity.setCode(baseRspEntity.getCode());
			saleActivityListRspEntity.setMessage(baseRspEntity.getMessage());
			saleActivityListRspEntity.setDate(baseRspEntity.getDate());
			
			JSONObject dataJSONObject = baseRspEntity.getData() == null ? new JSONObject()
					: NBSJSONObjectInstrumentation.init(baseRspEntity.getData());
			// total_count may arrive as a number or a string, and optString turns 35 into "35". A
			// missing key passes "0", with 0 as the converter's fallback.
			saleActivityListRspEntity.setTotalCount(WIKUtils.formatStringToInteger(
							dataJSONObject.optString("total_count", "0"), 0));
			String isHadNextStr = dataJSONObject.optString("isHadNext", "0");
			// Only "1", as a string or as the number 1, sets hadNext. Values such as "true" or
			// "2", or a missing key, leave it false.
			saleActivityListRspEntity.setHadNext(isHadNextStr.equals("1") ? true : false);
			
			if (dataJSONObject.has("list") && !dataJSONObject.isNull("list")) {
				JSONArray saleActivityListJSON = dataJSONObject.optJSONArray("list");
				
				if (saleActivityListJSON != null && saleActivityListJSON.length() > 0) {
					
					for (int i = 0; i < saleActivityListJSON.length(); i++) {
						JSONObject item = null;
						try {
							// Non-object elements become null and are skipped without logging.
							// Only a get that throws is logged.
							Object value = saleActivityListJSON.get(i);
							item = value instanceof JSONObject ? (JSONObject) value : null;
						} catch (JSONException e) {
							LogController.d(TAG, "Get saleActivityListJSON "
											+ i + "> item failed ! error : "
											+ e.toString());
						}
						
						if (item != null) {
							SaleActivityEntity saleActivityEntity = parseSaleActivityItemJSON(item);
							if(saleActivityEntity != null){
								saleActivityListRspEntity.getSaleActivityList().add(saleActivityEntity);
							}
						}
					}
				}
			}
			
			return saleActivityListRspEntity;
		}
		return object;
	}

	/**
	 * Reads the id, title, end time and image URL, a BankEntity built from the flat bank_id and
	 * bank_name keys, and the shop count.
	 */
	private SaleActivityEntity parseSaleActivityItemJSON(JSONObject item){
		SaleActivityEntity saleActivityEntity = null;

		if (item != null) {
			saleActivityEntity = new SaleActivityEntity();
			saleActivityEntity.setSaleId(item.optString("sale_id", ""));
			saleActivityEntity.setSaleTitle(item.optString("sale_title", ""));
			saleActivityEntity.setSaleEndTime(item.optString("sale_end_time", ""));
			saleActivityEntity.setImageUrl(item.optString("sale_imgUrl", ""));

			saleActivityEntity.setBankInfo(new BankEntity(
							item.optString("bank_id", ""), item.optString(
							"bank_name", "")));

			// shop_count is taken from the server and set independently of the shop list built
			// below, so the two can differ.
			saleActivityEntity.setShopCount(WIKUtils.formatStringToInteger(
							item.optString("shop_count", "0"), 0));

			// Shops from shop_list are added first, and shops under list are then appended to the
			// same list. An item carrying both arrays therefore yields the shops of both, with
			// duplicates kept.
			if (item.has("shop_list") && !item.isNull("shop_list")) {
				JSONArray shopListJSON = item
						.optJSONArray("shop_list");

				if (shopListJSON != null && shopListJSON.length() > 0) {

					for (int i = 0; i < shopListJSON.length(); i++) {
						JSONObject item2 = null;
						try {
							Object value = shopListJSON.get(i);
							item2 = value instanceof JSONObject ? (JSONObject) value : null;
						} catch (JSONException e) {
							LogController.d(TAG,
									"Get saleActivityListJSON-> shopListJSON  "
											+ i
											+ "> item failed ! error : "
											+ e.toString());
						}

						if (item2 != null) {
							ShopEntity shopEntity = parseShopEntityItemJSON(item2);
							if(shopEntity != null){
								saleActivityEntity.getShopList().add(shopEntity);
							}
						}
					}
				}
			}

			//门店数据也可能在 list 字段中
			if (item.has("list") && !item.isNull("list")) {
				JSONArray shopListJSON = item
						.optJSONArray("list");

				if (shopListJSON != null && shopListJSON.length() > 0) {

					for (int i = 0; i < shopListJSON.length(); i++) {
						JSONObject item2 = null;
						try {
							Object value = shopListJSON.get(i);
							item2 = value instanceof JSONObject ? (JSONObject) value : null;
						} catch (JSONException e) {
							LogController.d(TAG,
									"Get saleActivityListJSON-> shopListJSON  "
											+ i
											+ "> item failed ! error : "
											+ e.toString());
						}

						if (item2 != null) {
							ShopEntity shopEntity = parseShopEntityItemJSON(item2);
							if(shopEntity != null){
								saleActivityEntity.getShopList().add(shopEntity);
							}
						}
					}
				}
			}
		}
		return saleActivityEntity;
	}

	/**
	 * Reads only id, name, address and coordinates. A missing lng or lat passes an empty string to
	 * the converter, with 0.0 as its fallback.
	 */
	private ShopEntity parseShopEntityItemJSON(JSONObject item2){
		ShopEntity shopEntity = null;

		if (item2 != null) {
			shopEntity = new ShopEntity(item2.optString(
					"shop_id", ""));
			shopEntity.setShopName(item2.optString(
					"shop_name", ""));
			shopEntity.setShopAddr(item2.optString(
					"shop_address", ""));

			shopEntity.setLng(WIKUtils.formatStringToDouble(
							item2.optString("lng", ""), 0.0));
			shopEntity.setLat(WIKUtils.formatStringToDouble(
							item2.optString("lat", ""), 0.0));
		}

		return shopEntity;
	}
}
