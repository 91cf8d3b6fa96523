/*
 * Turns a sale-list response into a SaleBrandSaleListRspEntity holding one BrandBankSaleEntity per
 * brand, each with its brand details, an optional shop location and its own list of bank sales.
 * getEntity lets the base parser build the common envelope and copies its code, message and date.
 * It then walks data.list and hands each object to parseSaleBrandSaleListItemJSON, which in turn
 * hands each entry of its bankSaleList to parseBankSaleListItemJSON. Entries that are not JSON
 * objects, or are empty objects, are skipped rather than failing the whole response.
 */
package com.beltetec.kashen.model.parse.sale;

import com.beltetec.kashen.entity.common.BankEntity;
import com.beltetec.kashen.entity.common.TypeEntity;
import com.beltetec.kashen.entity.respone.BaseRspEntity;
import com.beltetec.kashen.entity.respone.sale.SaleBrandSaleListRspEntity;
import com.beltetec.kashen.entity.sale.BankSaleEntity;
import com.beltetec.kashen.entity.sale.BrandBankSaleEntity;
import com.beltetec.kashen.entity.sale.BrandEntity;
import com.beltetec.kashen.entity.sale.ShopEntity;
import com.beltetec.kashen.model.parse.WIKBaseParser;
import com.beltetec.kashen.utils.WIKUtils;
import com.beltetec.wikplatformsupport.logcat.LogController;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SaleBrandSaleListParser extends WIKBaseParser {
	private final static String TAG = "SaleBrandSaleListParser";
	
	/**
	 * Replaced on every successful envelope parse, so two responses parsed with one instance share
	 * this field and the later one overwrites it.
	 */
	private SaleBrandSaleListRspEntity saleBrandSaleListRspEntity = null;

	@Override
	public Object getEntity(String response) throws JSONException {
		LogController.i(TAG, "SaleBrandSaleListParser : " + response);
		// Anything other than a BaseRspEntity from the base parser, including null, is passed back
		// unchanged at the end.
		Object ret = super.getEntity(response);
		if(null != ret && ret instanceof BaseRspEntity) {
			BaseRspEntity baseRspEntity = (BaseRspEntity) ret;
			
			saleBrandSaleListRspEntity = new SaleBrandSaleListRspEntity();
			saleBrandSaleListRspEntity.setCode(baseRspEntity.getCode());
			saleBrandSaleListRspEntity.setMessage(baseRspEntity.getMessage());
			saleBrandSaleListRspEntity.setDate(baseRspEntity.getDate());
			
			JSONObject data = safeCreateJsonObject(baseRspEntity.getData(), SaleBrandSaleListRspEntity.class.getName());
			// When the data payload can't be turned into an object, the caller gets null instead
			// of the entity whose code and message were already copied.
			if (null == data) {
				return null;
			}
			
			//list
			if(null != data && data.has("list") && !(data.isNull("list"))) {
				JSONArray saleBrandSaleListJSON = safeCreateJsonArray(data.optString("list"), SaleBrandSaleListRspEntity.class.getName());
				if(null != saleBrandSaleListJSON && saleBrandSaleListJSON.length() > 0) {
					JSONObject item = null;
					for(int index = 0; index < saleBrandSaleListJSON.length(); index++) {
						// Reset on each pass so that an index whose get throws is skipped instead
						// of re-adding the previous item.
						item = null;
						try {
							Object value = saleBrandSaleListJSON.get(index);
							// Non-object entries such as strings or numbers become null and are
							// skipped silently; only a thrown JSONException is logged.
							item = value instanceof JSONObject ? (JSONObject) value : null;
						}catch(JSONException jsonExp) {
							LogController.i(TAG, "Get saleBrandSaleListJSON " + index + "> item failed ! error : " + jsonExp.toString());
						}
						
						if(null != item) {
							BrandBankSaleEntity brandBankSaleEntity = parseSaleBrandSaleListItemJSON(item);
							if(null != brandBankSaleEntity) {
								saleBrandSaleListRspEntity.getBrandSaleList().add(brandBankSaleEntity);
							}
						}
					}// end of for length
				}
			}

			return saleBrandSaleListRspEntity;
		}
		return ret;
	}
	
	private BrandBankSaleEntity parseSaleBrandSaleListItemJSON(final JSONObject item) throws JSONException {
		// An empty object {} gives null so the caller drops it; any non-empty object yields an
		// entity even if every expected key is missing, with those fields set to "".
		if(null == item || item.length() < 1) {
			return null;
		}
		
		BrandBankSaleEntity brandBankSaleEntity = new BrandBankSaleEntity();
		
		//brandInfo
		BrandEntity brandEntity = new BrandEntity();
		brandEntity.setBrandId(item.optString("brandId", ""));
		brandEntity.setName(item.optString("name", ""));
		brandEntity.setLogo(item.optString("logo", ""));
		brandEntity.setPraiseCount(item.optString("praiseCount", ""));
		
		//shopInfo
		if(null != item && item.has("shopInfo") && !(item.isNull("shopInfo"))) {
			// The shop entity is attached whenever the key is present, so a shopInfo that can't be
			// parsed still gives a ShopEntity with none of the location setters called.
			JSONObject shopInfo = safeCreateJsonObject(item.optString("shopInfo"), SaleBrandSaleListRspEntity.class.getName());
			
			ShopEntity shopEntity = new ShopEntity();
			if(null != shopInfo) {
				// lat, lng and distance arrive as strings and are converted with 0 passed as the
				// fallback.
				shopEntity.setLat(WIKUtils.formatStringToDouble(shopInfo.optString("lat", ""), 0d));
				shopEntity.setLng(WIKUtils.formatStringToDouble(shopInfo.optString("lng", ""), 0d));
				shopEntity.setDistance(WIKUtils.formatStringToInteger(shopInfo.optString("distance", ""), 0));
			}
			
			brandEntity.setShopInfo(shopEntity);
		}
		
		brandBankSaleEntity.setBrandEntity(brandEntity);
		
		//bankSaleList
		if(null != item && item.has("bankSaleList") && !(item.isNull("bankSaleList"))) {
			JSONArray saleBrandSaleListJSON = safeCreateJsonArray(item.optString("bankSaleList"), SaleBrandSaleListRspEntity.class.getName());
			if(null != saleBrandSaleListJSON && saleBrandSaleListJSON.length() > 0) {
				JSONObject bankSaleItem = null;
				for(int index = 0; index < saleBrandSaleListJSON.length(); index++) {
					bankSaleItem = null;
					try {
						Object value = saleBrandSaleListJSON.get(index);
						bankSaleItem = value instanceof JSONObject ? (JSONObject) value : null;
					}catch(JSONException jsonExp) {
						LogController.i(TAG, "Get bankSaleListJSON " + index + "> bankSaleItem failed ! error : " + jsonExp.toString());
					}
					
					if(null != bankSaleItem) {
						BankSaleEntity bankSaleEntity = parseBankSaleListItemJSON(bankSaleItem);
						if(null != bankSaleEntity) {
							brandBankSaleEntity.getBankSaleList().add(bankSaleEntity);
						}
					}
				}// end of for length
			}
		}
		
		return brandBankSaleEntity;
	}
	
	private BankSaleEntity parseBankSaleListItemJSON(final JSONObject item) {
		if(null == item || item.length() < 1) {
			return null;
		}
		
		BankSaleEntity bankSaleEntity = new BankSaleEntity();
		//bankInfo
		BankEntity bankEntity = new BankEntity();
		bankEntity.setBankName(item.optString("bankName", ""));
		bankEntity.setBankId(item.optString("bankId", ""));
		bankEntity.setBankLogo(item.optString("bankLogo", ""));
		
		bankSaleEntity.setBankInfo(bankEntity);
		
		//saleInfo
		bankSaleEntity.setSaleId(item.optString("saleId", ""));
		bankSaleEntity.setTag(item.optString("tag", ""));
		
		TypeEntity saleTypeEntity = new TypeEntity();
		saleTypeEntity.setTypeName(item.optString("type", ""));
		
		String type = item.optString("typeSampleColor", "");
		String typeIndex = item.optString("typeSample", "");
		
		// fall back to the default color for the sample type when no valid hex color is given
		if(!WIKUtils.isEffectiveHexColor(type)) {
			type = BankSaleEntity.getBrandSaleSimpleTypeColor(typeIndex);
		}
		
		// The resolved color goes into attr, while the raw typeSample value is kept separately as
		// the type name index.
		saleTypeEntity.setAttr(type);
		saleTypeEntity.setTypeNameIndex(typeIndex);
		bankSaleEntity.setSaleTypeEntity(saleTypeEntity);
		
		// Only a value that converts to the integer 1 counts as true; for example "1" gives true
		// while "0" or "2" give false.
		bankSaleEntity.setBindCredit((WIKUtils.formatStringToInteger(item.optString("isBindCredit", ""), 0) == 1) ? true : false);
		bankSaleEntity.setToday((WIKUtils.formatStringToInteger(item.optString("isToday", ""), 0) == 1) ? true : false);
			
		return bankSaleEntity;
	}
}
