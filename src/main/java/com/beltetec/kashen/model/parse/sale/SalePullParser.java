/*
 * Turns a sale pull response into a SalePullRspEntity. getEntity lets the base parser split off
 * code, message, date and data. It then walks data.list and hands each object entry to
 * parseSaleBrandSaleListItemJSON, which builds the brand with an optional shop location and walks
 * that brand's bankSaleList through parseBankSaleListItemJSON. At both levels, entries that are
 * not objects, fail to read or are empty are skipped, so the lists hold only entries that parsed.
 * Missing strings become empty strings, and missing numbers become the fallbacks passed to
 * WIKUtils.
 */
package com.beltetec.kashen.model.parse.sale;

import com.beltetec.kashen.entity.common.BankEntity;
import com.beltetec.kashen.entity.common.TypeEntity;
import com.beltetec.kashen.entity.respone.BaseRspEntity;
import com.beltetec.kashen.entity.respone.sale.SalePullRspEntity;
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

public class SalePullParser extends WIKBaseParser
{
	private final static String TAG = "SalePullParser";
	
	/**
	 * Holds the entity built by the latest getEntity call that received a BaseRspEntity; each such
	 * call replaces it with a new object.
	 */
	private SalePullRspEntity salePullRspEntity = null;
	
	@Override
	public Object getEntity(String jsonString) throws JSONException
	{
		LogController.i(TAG, TAG + " : " + jsonString);
		// The base parser decides the path: if it yields null or anything other than a
		// BaseRspEntity, that value is returned unchanged and no sale parsing runs.
		Object obj = super.getEntity(jsonString);
		if(obj != null && obj instanceof BaseRspEntity)
		{
			BaseRspEntity baseRspEntity = (BaseRspEntity)obj;
			salePullRspEntity = new SalePullRspEntity();
			salePullRspEntity.setCode(baseRspEntity.getCode());
			salePullRspEntity.setMessage(baseRspEntity.getMessage());
			salePullRspEntity.setDate(baseRspEntity.getDate());
			/** JSONObject dataJSON **/
			JSONObject dataJSON = safeCreateJsonObject(baseRspEntity.getData() , SalePullRspEntity.class.getName());
			// Here unparseable data drops the whole result: the code, message and date copied
			// above are discarded and the caller gets null, while a missing list below still
			// returns the entity.
			if(dataJSON == null)
			{
				return null;
			}
			if(dataJSON != null && dataJSON.has("list") && !dataJSON.isNull("list"))
			{
				/** JsonArray salePullBrandSaleListJSON **/
				JSONArray salePullBrandSaleListJSON =  safeCreateJsonArray(dataJSON.optString("list") , SalePullRspEntity.class.getName());
				if(salePullBrandSaleListJSON != null && salePullBrandSaleListJSON.length() > 0)
				{
					for(int i = 0 ; i < salePullBrandSaleListJSON.length() ; i++)
					{
						JSONObject item = null;
						try
						{
							Object value = salePullBrandSaleListJSON.get(i);
							// A non-object entry, such as a bare number or string in the list,
							// becomes null and is skipped below; a read that throws is logged and
							// skipped the same way.
							item = value instanceof JSONObject ? (JSONObject)value : null;
						}
						catch(JSONException e)
						{
							LogController.i(TAG , "Get salePullBrandSaleListJSON " + i + "> item failed ! error : " + e.toString());
						}
						if(item == null)
						{
							continue;
						}
						/** BrandBankSaleEntity brandBankSaleEntity > push item **/
						BrandBankSaleEntity brandBankSaleEntity = this.parseSaleBrandSaleListItemJSON(item);
						if(brandBankSaleEntity != null)
						{
							salePullRspEntity.getBrandSaleList().add(brandBankSaleEntity);
						}
					}
				}
			}
			obj = salePullRspEntity;
		}
		return obj;
	}

	/**
	 * BrandBankSaleEntity parseSaleBrandSaleListItemJSON(JSONObject item)
	 * @param item
	 * @return BrandBankSaleEntity
	 * @throws JSONException 
	 */
	private BrandBankSaleEntity parseSaleBrandSaleListItemJSON(JSONObject item) throws JSONException
	{
		BrandBankSaleEntity brandBankSaleEntity = null;
		// An empty object yields null so callers can drop it; an object with at least one key,
		// even an unrelated one, still produces an entity whose missing fields are empty strings.
		if(item == null || item.length() < 1)
		{
			return brandBankSaleEntity;
		}
		brandBankSaleEntity = new BrandBankSaleEntity();
		/** BrandEntity brandEntity **/
		BrandEntity brandEntity = new BrandEntity();
		brandEntity.setBrandId(item.optString("brandId" , ""));
		brandEntity.setName(item.optString("name" , ""));
		brandEntity.setLogo(item.optString("logo" , ""));
		brandEntity.setPraiseCount(item.optString("praiseCount" , ""));
		/** ShopEntity shopEntity **/
		if(item != null && item.has("shopInfo") && !item.isNull("shopInfo"))
		{
			/** JSONObject shopInfoJSON **/
			JSONObject shopInfoJSON = safeCreateJsonObject(item.optString("shopInfo") , SalePullRspEntity.class.getName());
			if(shopInfoJSON != null)
			{
				ShopEntity shopEntity = new ShopEntity();
				// Missing or unconvertible lat, lng and distance fall back to 0; the shop is set
				// only when shopInfo parses as an object, otherwise the brand carries no shop
				// info.
				shopEntity.setLat(WIKUtils.formatStringToDouble(shopInfoJSON.optString("lat" , ""), 0d));
				shopEntity.setLng(WIKUtils.formatStringToDouble(shopInfoJSON.optString("lng" , ""), 0d));
				shopEntity.setDistance(WIKUtils.formatStringToInteger(shopInfoJSON.optString("distance" , ""), 0));
				brandEntity.setShopInfo(shopEntity);
			}
		}
		/** BrandBankSaleEntity brandBankSaleEntity > push  brandEntity **/
		brandBankSaleEntity.setBrandEntity(brandEntity);
		/** JsonArray bankSaleListJSON **/
		if(item != null && item.has("bankSaleList") && !item.isNull("bankSaleList"))
		{
			JSONArray bankSaleListJSON = safeCreateJsonArray(item.optString("bankSaleList") , SalePullRspEntity.class.getName());
			if(bankSaleListJSON != null && bankSaleListJSON.length() > 0)
			{
				for(int i = 0 ; i < bankSaleListJSON.length() ; i++)
				{
					JSONObject bankSaleItem = null;
					try
					{
						Object value = bankSaleListJSON.get(i);
						bankSaleItem = value instanceof JSONObject ? (JSONObject)value : null;
					}
					catch(JSONException e)
					{
						LogController.i(TAG , "Get bankSaleListJSON " + i + "> bankSaleItem failed ! error : " + e.toString());
					}
					if(bankSaleItem == null)
					{
						continue;
					}
					/** BankSaleEntity bankSaleEntity > push item **/
					BankSaleEntity bankSaleEntity = this.parseBankSaleListItemJSON(bankSaleItem);
					if(bankSaleEntity != null)
					{
						brandBankSaleEntity.getBankSaleList().add(bankSaleEntity);
					}
				}
			}
		}
		return brandBankSaleEntity;
	}

	/**
	 * BankSaleEntity parseBankSaleListItemJSON(JSONObject item)
	 * @param item
	 * @return BankSaleEntity
	 */
	private BankSaleEntity parseBankSaleListItemJSON(JSONObject item)
	{
		BankSaleEntity bankSaleEntity = null;
		if(item == null || item.length() < 1)
		{
			return bankSaleEntity;
		}
		bankSaleEntity = new BankSaleEntity();
		/** BankEntity bankEntity **/
		BankEntity bankEntity = new BankEntity();
		bankEntity.setBankName(item.optString("bankName" , ""));
		bankEntity.setBankId(item.optString("bankId" , ""));
		bankEntity.setBankLogo(item.optString("bankLogo" , ""));
		/** BankSaleEntity bankSaleEntity > push bankEntity **/
		bankSaleEntity.setBankInfo(bankEntity);
		bankSaleEntity.setSaleId(item.optString("saleId" , ""));
		bankSaleEntity.setTag(item.optString("tag" , ""));
		/** TypeEntity saleTypeEntity **/
		TypeEntity saleTypeEntity = new TypeEntity();
		saleTypeEntity.setTypeName(item.optString("type" , ""));
		String typeSampleColor = item.optString("typeSampleColor" , "");
		String typeSample = item.optString("typeSample" , "");
		// When WIKUtils.isEffectiveHexColor rejects the supplied color, the color is taken from
		// BankSaleEntity.getBrandSaleSimpleTypeColor for typeSample; typeSample is stored as the
		// type name index in either case.
		if(!WIKUtils.isEffectiveHexColor(typeSampleColor))
		{
			typeSampleColor = BankSaleEntity.getBrandSaleSimpleTypeColor(typeSample);
		}
		saleTypeEntity.setAttr(typeSampleColor);
		saleTypeEntity.setTypeNameIndex(typeSample);
		/** BankSaleEntity bankSaleEntity > push saleTypeEntity **/
		bankSaleEntity.setSaleTypeEntity(saleTypeEntity);
		// Only a value that converts to exactly 1 sets true; "0", "2", a missing key or text that
		// falls back to 0 all give false. isToday on the next line follows the same rule.
		bankSaleEntity.setBindCredit(WIKUtils.formatStringToInteger(item.optString("isBindCredit" , ""), 0)==1 ? true : false);
		bankSaleEntity.setToday(WIKUtils.formatStringToInteger(item.optString("isToday" , ""), 0)==1 ? true : false);
		return bankSaleEntity;
	}
}
