/*
 * Maps a sale activity details response into a ShopSaleActivityDetailsRspEntity holding one shop
 * and its offers grouped by bank. getEntity copies the envelope's code, message and date and fills
 * a ShopEntity from the top-level payload keys. It then walks "bank_sale_list" and passes each
 * object element to parseShopSaleActivityBankSaleListEntityItemJSON. That method builds the
 * group's BankEntity and hands it to parseSaleEntityItemJSON for every object in the group's
 * "sale_list", so all sales in a group reference the same bank instance. A base parse result that
 * is not a BaseRspEntity is returned untouched.
 */
package com.beltetec.kashen.model.parse;

import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.beltetec.kashen.entity.SaleEntity;
import com.beltetec.kashen.entity.ShopSaleActivityBankSaleListEntity;
import com.beltetec.kashen.entity.common.BankEntity;
import com.beltetec.kashen.entity.common.ShopEntity;
import com.beltetec.kashen.entity.respone.BaseRspEntity;
import com.beltetec.kashen.entity.respone.ShopSaleActivityDetailsRspEntity;
import com.beltetec.kashen.utils.WIKUtils;
import com.beltetec.wikplatformsupport.logcat.LogController;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 特惠详情信息Parser
 * 
 */
public class ShopSaleActivityDetailsParser extends WIKBaseParser {
	
	private static final String TAG = "ShopSaleActivityDetailsParser";
	
	/**
	 * Rebuilt per successful parse; only the latest result is kept on the instance.
	 */
	private ShopSaleActivityDetailsRspEntity shopSaleActivityDetailsRspEntity = null;
	
	/**
	 * Assigned by the group parser for each sale it builds, so after a parse it refers to the last
	 * sale of the last group.
	 */
	private SaleEntity saleEntity = null;
	
	public ShopSaleActivityDetailsParser() {
		super();
	}
	
	/**
	 * Shop fields are read straight from the top-level payload: absent text keys become empty
	 * strings, and absent numeric keys are converted from the text "0".
	 */
	@Override
	public Object getEntity(String responseData) throws JSONException {
		LogController.i(TAG, TAG + " : " + responseData);
		Object obj = super.getEntity(responseData);
		if (null != obj && obj instanceof BaseRspEntity) {
			BaseRspEntity baseRspEntity = (BaseRspEntity) obj;
			shopSaleActivityDetailsRspEntity = new ShopSaleActivityDetailsRspEntity();
			shopSaleActivityDetailsRspEntity.setCode(baseRspEntity.getCode());
			shopSaleActivityDetailsRspEntity.setMessage(baseRspEntity.getMessage());
			shopSaleActivityDetailsRspEntity.setDate(baseRspEntity.getDate());
			
			JSONObject dataObject = baseRspEntity.getData() == null ? new JSONObject()
					: NBSJSONObjectInstrumentation.init(baseRspEntity.getData());
			
			//shopinfo
			String mShopId = dataObject.optString("shop_id", "");
			// The payload's shop id goes to the constructor, and an absent shop_id gives an empty
			// id.
			ShopEntity mShopInfo = new ShopEntity(mShopId);
			mShopInfo.setShopName( dataObject.optString("shop_name", "") );
			mShopInfo.setShopImgUrl( dataObject.optString("image_url", "") );
			mShopInfo.setShopAddr( dataObject.optString("shop_address", "") );
			mShopInfo.setCityId( dataObject.optString("city_id", "") );
			mShopInfo.setLat( WIKUtils.formatStringToDouble( dataObject.optString("lat", "0"), 0) );
			mShopInfo.setLng( WIKUtils.formatStringToDouble( dataObject.optString("lng", "0"), 0) );
			mShopInfo.setShopTel( dataObject.optString("shop_tel", "") );
			mShopInfo.setFavoriteCount( WIKUtils.formatStringToInteger( dataObject.optString("shop_favorite_count", "0"), 0) );
			String mIsFavorite = dataObject.optString("is_favorite", "");
			boolean isFavorite = false;
			// Only the text "1" marks the shop as favorited; "0", "true" or a missing key all
			// leave it false.
			if ("1".equalsIgnoreCase(mIsFavorite)) {
				isFavorite = true;
			} 
			mShopInfo.setFavorited(isFavorite);
			mShopInfo.setHitCount( WIKUtils.formatStringToInteger( dataObject.optString("hit_count", "0"), 0) );
			mShopInfo.setStartLable( WIKUtils.formatStringToInteger( dataObject.optString("shop_star_label", "0"), 0) );
			shopSaleActivityDetailsRspEntity.setShopInfo(mShopInfo);
			
			//bankSaleList
			if (dataObject.has("bank_sale_list")
					&& !dataObject.isNull("bank_sale_list")) {
				JSONArray bankSaleListJSON = dataObject.optJSONArray("bank_sale_list");
				if (null != bankSaleListJSON && bankSaleListJSON.length() > 0) {
					for (int index = 0; index < bankSaleListJSON.length(); index++) {
						JSONObject item = null;
						try {
							Object value = bankSaleListJSON.get(index);
							item = value instanceof JSONObject ? (JSONObject) value : null;
						} catch (JSONException e) {
							LogController.d(TAG, "Get bankSaleListJSON " + index
									+ "> item failed ! error : " + e.toString());
						}
						if (null != item) {
							// Only object elements reach here, because non-object elements were
							// turned into null above and skipped.
							ShopSaleActivityBankSaleListEntity shopSaleActivityBankSaleListEntity = parseShopSaleActivityBankSaleListEntityItemJSON(item);
							if (null != shopSaleActivityBankSaleListEntity) {
								shopSaleActivityDetailsRspEntity.getBankSaleList().add(shopSaleActivityBankSaleListEntity);
							}
						}
					}
				}
			}						
			
			return shopSaleActivityDetailsRspEntity;
		}
		return obj;
	}

	/**
	 * Builds one bank group: the bank id, name and logo come from the group object itself, and
	 * each sale in its sale_list is tied to that bank. A group with no usable sale_list is still
	 * returned, with an empty sale list.
	 */
	private ShopSaleActivityBankSaleListEntity parseShopSaleActivityBankSaleListEntityItemJSON(JSONObject dataObject) {
		if (null == dataObject) {
			return null;
		}
		
		ShopSaleActivityBankSaleListEntity shopSaleActivityBankSaleListEntity = new ShopSaleActivityBankSaleListEntity();
		
		//bankinfo
		BankEntity bankInfo = new BankEntity(dataObject.optString("bank_id", ""), dataObject.optString("bank_name", ""),dataObject.optString("bank_logo", ""));
		shopSaleActivityBankSaleListEntity.setBankInfo(bankInfo);
		
		//saleList
		if (dataObject.has("sale_list")
				&& !dataObject.isNull("sale_list")) {
			JSONArray saleListJSON = dataObject.optJSONArray("sale_list");
			if (null != saleListJSON && saleListJSON.length() > 0) {
				for (int index = 0; index < saleListJSON.length(); index++) {
					JSONObject item = null;
					try {
						Object value = saleListJSON.get(index);
						item = value instanceof JSONObject ? (JSONObject) value : null;
					} catch (JSONException e) {
						LogController.d(TAG, "Get saleListJSON " + index
								+ "> item failed ! error : " + e.toString());
					}
					if (null != item) {
						// The group's bankInfo is passed down, so the sales carry the group's bank
						// rather than reading bank fields of their own.
						saleEntity = parseSaleEntityItemJSON(item, bankInfo);
						if (null != saleEntity) {
							shopSaleActivityBankSaleListEntity.getSaleList().add(saleEntity);
						}
					}
				}
			}
		}				
		
		return shopSaleActivityBankSaleListEntity;
	}

	/**
	 * Reads the sale's id, title, end time, description and remark, each defaulting to an empty
	 * string, and attaches the bank passed in by the caller. The end time is kept as text without
	 * conversion.
	 */
	private SaleEntity parseSaleEntityItemJSON(JSONObject item, BankEntity bankInfo) {
		if (null == item) {
			return null;
		}
		SaleEntity saleEntity = new SaleEntity();
		saleEntity.setSaleId(item.optString("sale_id", ""));
		saleEntity.setTitle(item.optString("sale_title", ""));
		saleEntity.setEndTime(item.optString("sale_end_time", ""));
		saleEntity.setDesc(item.optString("sale_des", ""));
		saleEntity.setRemark(item.optString("remark", ""));
		saleEntity.setBankInfo(bankInfo);
		return saleEntity;
	}	

}
