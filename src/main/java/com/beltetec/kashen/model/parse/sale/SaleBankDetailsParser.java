/*
 * Builds a SaleBankDetailsRspEntity from a bank's sale-details response. getEntity copies the
 * envelope's code, message and date, reads the bank fields, brand count and share URL from the
 * data object, then walks its "list" array. Each object in that array goes to
 * parseSaleBrandSaleListItemJSON, which builds a brand with optional shop location. That method in
 * turn walks the item's "bankSaleList" and hands each entry to parseBankSaleListItemJSON, so the
 * result is a three-level tree: response, brands, and per-brand sales.
 */
package com.beltetec.kashen.model.parse.sale;

import com.beltetec.kashen.entity.common.BankEntity;
import com.beltetec.kashen.entity.common.TypeEntity;
import com.beltetec.kashen.entity.respone.BaseRspEntity;
import com.beltetec.kashen.entity.respone.sale.SaleBankDetailsRspEntity;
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

/**
 * 银行业务详细信息的Parser
 *
 */
public class SaleBankDetailsParser extends WIKBaseParser {

	private static final String TAG = "SaleBankDetailsParser";
	
	/**
	 * Replaced on every getEntity call that gets past the base check.
	 */
	private SaleBankDetailsRspEntity saleBankDetailsRspEntity = null;
	
	public SaleBankDetailsParser() {
		super();
	}
	
	@Override
	public Object getEntity(String data) throws JSONException {
		LogController.i(TAG, "SaleBankDetailsParser : " + data );
		Object obj = super.getEntity(data);
		// Anything from the base parser that is not a BaseRspEntity, including null, is returned
		// as is.
		if( obj == null || !(obj instanceof BaseRspEntity) ) return obj;
		BaseRspEntity baseRspEntity = (BaseRspEntity) obj;
		
		saleBankDetailsRspEntity = new SaleBankDetailsRspEntity();
		saleBankDetailsRspEntity.setCode(baseRspEntity.getCode());
		saleBankDetailsRspEntity.setMessage(baseRspEntity.getMessage());
		saleBankDetailsRspEntity.setDate(baseRspEntity.getDate());
		
		// 判断是否为空或格式
		JSONObject dataJSONObj = safeCreateJsonObject(baseRspEntity.getData(),SaleBankDetailsRspEntity.class.getName());
		// Missing or malformed data returns the response with code and message only.
		if( dataJSONObj == null ) 
			return saleBankDetailsRspEntity;
		
		// The bank fields sit directly on the data object, so they are set even when "list" is
		// absent or empty.
		BankEntity bankEntity = new BankEntity();
		bankEntity.setBankId(dataJSONObj.optString("bankId",""));
		bankEntity.setBankName(dataJSONObj.optString("bankName",""));
		bankEntity.setBankLogo( dataJSONObj.optString("bankLogo",""));
		saleBankDetailsRspEntity.setBankInfo(bankEntity);
		// brandCount is taken from the field, not counted from the list, so it can differ from the
		// number of brands parsed; a missing value passes "" with fallback 0.
		saleBankDetailsRspEntity.setBrandCount(WIKUtils.formatStringToInteger(dataJSONObj.optString("brandCount",""),0));
		saleBankDetailsRspEntity.setShareUrl(dataJSONObj.optString("shareUrl",""));
		
		if( dataJSONObj != null && dataJSONObj.has("list") && !dataJSONObj.isNull("list") ) {
			// The array text from optString is parsed again; a null or empty result leaves the
			// brand list empty.
			String saleBrandSaleListStr = dataJSONObj.optString("list");
			JSONArray saleBrandSaleListJSON = safeCreateJsonArray(saleBrandSaleListStr,SaleBankDetailsRspEntity.class.getName());
			if( saleBrandSaleListJSON != null && saleBrandSaleListJSON.length() > 0 ) {
				for( int i = 0,length = saleBrandSaleListJSON.length(); i < length; i ++ ) {
					JSONObject item = null;
					try {
						Object value = saleBrandSaleListJSON.get(i);
						// Non-object elements are skipped, and an index whose get throws is logged
						// and skipped too.
						item = value instanceof JSONObject ? (JSONObject) value : null;
					} catch (JSONException e) {
						LogController.i(TAG, "Get saleBrandSaleListJSON " + i + "> item failed ! error : " + e.toString());
					}
					
					if( item != null) {
						BrandBankSaleEntity brandBankSaleEntity = parseSaleBrandSaleListItemJSON(item);
						if( brandBankSaleEntity != null ) {
							saleBankDetailsRspEntity.getBrandBankSaleList().add(brandBankSaleEntity);
						}
					}
				}
			}
		}
		
		return saleBankDetailsRspEntity;
	}
	
	/**
	 * 解析Json中的brandBankSaleList
	 * @param item
	 * @return
	 * @throws JSONException 
	 */
	private BrandBankSaleEntity parseSaleBrandSaleListItemJSON( JSONObject item ) throws JSONException {
		// An empty object {} yields null and adds no brand.
		if( item == null || item.length() < 1 ) 
			return null;
		
		BrandBankSaleEntity brandBankSaleEntity = new BrandBankSaleEntity();
		BrandEntity brandEntity = new BrandEntity();
		brandEntity.setBrandId(item.optString("brandId",""));
		brandEntity.setName(item.optString("name",""));
		brandEntity.setLogo(item.optString("logo",""));
		brandEntity.setPraiseCount( item.optString("praiseCount",""));
		// {"lat":"22.473","lng":"113.88009","distance":"12"}
		JSONObject shopJSON = null;
		// shopInfo is optional: when it is missing, JSON null or not turned into an object, the
		// brand gets no ShopEntity.
		if( item != null && item.has("shopInfo") && !item.isNull("shopInfo") ) {
			shopJSON = safeCreateJsonObject(item.optString("shopInfo"),SaleBankDetailsRspEntity.class.getName());
			if( shopJSON != null ) {
				ShopEntity shopInfo = new ShopEntity();
				// Coordinates are read as strings and converted, so "22.473" and a numeric 22.473
				// both become 22.473; 0.0 is given as the fallback.
				shopInfo.setLat(WIKUtils.formatStringToDouble(shopJSON.optString("lat",""),0.0));
				shopInfo.setLng(WIKUtils.formatStringToDouble(shopJSON.optString("lng",""),0.0));
				// A distance of "12" becomes 12, with 0 passed as the fallback.
				shopInfo.setDistance(WIKUtils.formatStringToInteger(shopJSON.optString("distance",""),0));
				brandEntity.setShopInfo(shopInfo);
			}
		}
		
		brandBankSaleEntity.setBrandEntity(brandEntity);
		
		JSONArray bankSaleListJSON = null;
		// A missing, null or empty bankSaleList leaves the brand with an empty sale list but still
		// returns the brand.
		if( item != null && item.has("bankSaleList") && !item.isNull("bankSaleList") ) {
			bankSaleListJSON = safeCreateJsonArray(item.optString("bankSaleList"),SaleBankDetailsRspEntity.class.getName());
			if( bankSaleListJSON != null && bankSaleListJSON.length() > 0 ) {
				for( int i = 0, length = bankSaleListJSON.length(); i < length; i ++ ) {
					JSONObject bankSaleItem = null;
					try {
						Object value = bankSaleListJSON.get(i);
						// Non-object sale entries are dropped; one bad entry does not stop the
						// rest of the loop.
						bankSaleItem = value instanceof JSONObject ? (JSONObject) value : null;
					} catch (JSONException e) {
						LogController.i(TAG, "Get bankSaleListJSON " + i + "> bankSaleItem failed ! error : " + e.toString());
					}
					
					if( bankSaleItem != null ) {
						BankSaleEntity bankSaleEntity = parseBankSaleListItemJSON(bankSaleItem);
						if( bankSaleEntity != null ) {
							brandBankSaleEntity.getBankSaleList().add(bankSaleEntity);
						}
					}
				}
			}
		}
		
		return brandBankSaleEntity;
	}
	
	/**
	 * 解析Json中的bankSale
	 * @param item 
	 * @return
	 */
	private BankSaleEntity parseBankSaleListItemJSON( JSONObject item ) {
		if( item == null || item.length() < 1 ) 
			return null;
		
		BankSaleEntity bankSaleEntity = new BankSaleEntity();
		
		// 设定BankEntity
		BankEntity bankEntity = new BankEntity();
		// Each sale carries its own bank info, read from the sale item rather than from the
		// top-level bank.
		bankEntity.setBankName(item.optString("bankName",""));
		bankEntity.setBankId(item.optString("bankId",""));
		bankEntity.setBankLogo(item.optString("bankLogo",""));
		bankSaleEntity.setBankInfo(bankEntity);
		
		bankSaleEntity.setSaleId(item.optString("saleId",""));
		bankSaleEntity.setTag(item.optString("tag",""));
		
		// 设定TypeEntity
		TypeEntity typeEntity = new TypeEntity();
		typeEntity.setTypeName(item.optString("type",""));
		String brandTypeColor = item.optString("typeSampleColor","");
		String brandType = item.optString("typeSample","");
		// When typeSampleColor does not pass WIKUtils.isEffectiveHexColor, including when it is
		// missing and "" is used, the colour is looked up from the typeSample value through
		// BankSaleEntity.getBrandSaleSimpleTypeColor.
		if( !WIKUtils.isEffectiveHexColor(brandTypeColor) ) {
			brandTypeColor = BankSaleEntity.getBrandSaleSimpleTypeColor(brandType);
		}
		typeEntity.setAttr(brandTypeColor);
		// typeNameIndex keeps the raw typeSample string, the same value used above as the key for
		// the fallback colour.
		typeEntity.setTypeNameIndex(brandType);
		bankSaleEntity.setSaleTypeEntity(typeEntity);
		
		// Only an integer value of 1 sets the flag: "1" gives true, while "2", "" or the 0
		// fallback give false; isToday below follows the same rule.
		bankSaleEntity.setBindCredit((WIKUtils.formatStringToInteger(item.optString("isBindCredit",""),0) == 1) ? true : false);
		bankSaleEntity.setToday((WIKUtils.formatStringToInteger(item.optString("isToday",""),0) == 1) ? true : false);
		
		return bankSaleEntity;
	}
}
