/*
 * Parses the sale configuration response into a SaleConfigRspEntity wrapping one SaleConfigEntity
 * with three lists: brand types, banks offering brand sales, and credit organisations. getEntity
 * copies code, message and date from the base envelope, then fills each list from its own key in
 * data through a matching item parser. The three blocks are independent, so a missing or null key
 * leaves only that list unfilled. Entries that are not JSON objects, or are empty objects, are
 * skipped.
 */
package com.beltetec.kashen.model.parse.sale;

import com.beltetec.kashen.entity.common.BankEntity;
import com.beltetec.kashen.entity.common.TypeEntity;
import com.beltetec.kashen.entity.respone.BaseRspEntity;
import com.beltetec.kashen.entity.respone.sale.SaleConfigRspEntity;
import com.beltetec.kashen.entity.sale.SaleConfigEntity;
import com.beltetec.kashen.model.parse.WIKBaseParser;
import com.beltetec.wikplatformsupport.logcat.LogController;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SaleConfigParser extends WIKBaseParser {
	private final static String TAG = "SaleConfigParser";
	
	/**
	 * Overwritten on every call, so it reflects only the last parsed response.
	 */
	private SaleConfigRspEntity saleConfigRspEntity = null;

	@Override
	public Object getEntity(String response) throws JSONException {
		LogController.i(TAG, "SaleConfigParser : " + response);
		Object ret = super.getEntity(response);
		if(null != ret && ret instanceof BaseRspEntity) {
			BaseRspEntity baseRspEntity = (BaseRspEntity) ret;
			
			saleConfigRspEntity = new SaleConfigRspEntity();
			saleConfigRspEntity.setCode(baseRspEntity.getCode());
			saleConfigRspEntity.setMessage(baseRspEntity.getMessage());
			saleConfigRspEntity.setDate(baseRspEntity.getDate());
			
			JSONObject data = safeCreateJsonObject(baseRspEntity.getData(), SaleConfigRspEntity.class.getName());
			if (null == data) {
				// When the data payload can't be made into an object, the result is null and the
				// copied code and message are lost to the caller.
				return null;
			}
			
			// Created before any list is read and always attached, so a data object without any of
			// the three keys still yields a config whose lists are unfilled.
			SaleConfigEntity saleConfigEntity = new SaleConfigEntity();
			
			
			//brandTypelist
			if(null != data && data.has("brandTypeList") && !(data.isNull("brandTypeList"))) {
				JSONArray brandTypelistJSON = safeCreateJsonArray(data.optString("brandTypeList"), SaleConfigRspEntity.class.getName());
				if(null != brandTypelistJSON && brandTypelistJSON.length() > 0) {
					JSONObject item = null;
					for(int index = 0; index < brandTypelistJSON.length(); index++) {
						// Reset each pass so an index whose get throws is skipped rather than
						// re-adding the prior item.
						item = null;
						try {
							Object value = brandTypelistJSON.get(index);
							// Non-object entries turn into null and are skipped without a log
							// line; only a thrown JSONException is logged.
							item = value instanceof JSONObject ? (JSONObject) value : null;
						}catch(JSONException jsonExp) {
							LogController.i(TAG, "Get brandTypelistJSON " + index + "> item failed ! error : " + jsonExp.toString());
						}
						
						if(null != item) {
							TypeEntity typeEntity = parseBrandTypelistItemJSON(item);
							if(null != typeEntity) {
								saleConfigEntity.getBrandTypeList().add(typeEntity);
							}
						}
					}// end of for length
				}
			}
			
			//brandSaleBanklist
			if(null != data && data.has("brandSaleBankList") && !(data.isNull("brandSaleBankList"))) {
				// Bank entries are built by parseBrandSaleBanklistItemJSON and appended to the
				// brand bank list in response order.
				JSONArray brandSaleBanklistTagJSON = safeCreateJsonArray(data.optString("brandSaleBankList"), SaleConfigRspEntity.class.getName());
				if(null != brandSaleBanklistTagJSON && brandSaleBanklistTagJSON.length() > 0) {
					JSONObject item = null;
					for(int index = 0; index < brandSaleBanklistTagJSON.length(); index++) {
						item = null;
						try {
							Object value = brandSaleBanklistTagJSON.get(index);
							item = value instanceof JSONObject ? (JSONObject) value : null;
						}catch(JSONException jsonExp) {
							LogController.i(TAG, "Get brandSaleBanklistTagJSON " + index + "> item failed ! error : " + jsonExp.toString());
						}
						
						if(null != item) {
							BankEntity bankeEntity = parseBrandSaleBanklistItemJSON(item);
							if(null != bankeEntity) {
								saleConfigEntity.getBrandBankList().add(bankeEntity);
							}
						}
					}// end of for length
				}
			}
			
			//creditOrglist
			if(null != data && data.has("creditOrgList") && !(data.isNull("creditOrgList"))) {
				JSONArray creditOrglistTagJSON = safeCreateJsonArray(data.optString("creditOrgList"), SaleConfigRspEntity.class.getName());
				if(null != creditOrglistTagJSON && creditOrglistTagJSON.length() > 0) {
					JSONObject item = null;
					for(int index = 0; index < creditOrglistTagJSON.length(); index++) {
						item = null;
						try {
							Object value = creditOrglistTagJSON.get(index);
							item = value instanceof JSONObject ? (JSONObject) value : null;
						}catch(JSONException jsonExp) {
							LogController.i(TAG, "Get creditOrglistTagJSON " + index + "> item failed ! error : " + jsonExp.toString());
						}
						
						if(null != item) {
							TypeEntity creditOrgEntity = parseCreditOrglistItemJSON(item);
							if(null != creditOrgEntity) {
								saleConfigEntity.getCreditOrgList().add(creditOrgEntity);
							}
						}
					}// end of for length
				}
			}
			
			saleConfigRspEntity.setSaleConfigEntity(saleConfigEntity);

			return saleConfigRspEntity;
		}
		return ret;
	}
	
	/**
	 * Credit organisations reuse TypeEntity: orgId maps to typeId, orgName to typeName, and the
	 * logo goes into attr.
	 */
	private TypeEntity parseCreditOrglistItemJSON(JSONObject item) {
		if(null == item || item.length() < 1) {
			return null;
		}
		
		TypeEntity typeEntity = new TypeEntity();
		
		typeEntity.setTypeId(item.optString("orgId", ""));
		typeEntity.setTypeName(item.optString("orgName", ""));
		typeEntity.setAttr(item.optString("orgLogo", ""));
		
		return typeEntity;
	}
	
	/**
	 * Empty objects return null and are dropped; missing keys become "".
	 */
	private BankEntity parseBrandSaleBanklistItemJSON(JSONObject item) {
		if(null == item || item.length() < 1) {
			return null;
		}
		
		BankEntity bankeEntity = new BankEntity();
		
		bankeEntity.setBankId(item.optString("bankId", ""));
		bankeEntity.setBankLogo(item.optString("bankLogo", ""));
		bankeEntity.setBankName(item.optString("bankName", ""));
		
		return bankeEntity;
	}

	private TypeEntity parseBrandTypelistItemJSON(JSONObject item) {
		if(null == item || item.length() < 1) {
			return null;
		}
		
		TypeEntity typeEntity = new TypeEntity();
		// Brand types carry only an id taken from tid and a name; attr is not set.
		typeEntity.setTypeId(item.optString("tid", ""));
		typeEntity.setTypeName(item.optString("name", ""));
		
		return typeEntity;
	}
}
