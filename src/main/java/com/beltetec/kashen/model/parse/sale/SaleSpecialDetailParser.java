/*
 * Turns a special detail response into a SaleSpecialDetailRspEntity that holds one SpecialEntity
 * and a list of brand sales. getEntity takes code, message, date and data from the base parser. It
 * fills the special from the top-level fields of data and an optional bankInfo, then walks
 * brandSaleList. Each object entry goes through parsebBrandSaleListItemJSON, which builds the
 * brand, its optional shop location and its bankSaleList via parseBankSaleListItemJSON. At both
 * levels, entries that are not objects, fail to read or are empty are skipped, and absent strings
 * become empty strings.
 */
package com.beltetec.kashen.model.parse.sale;

import com.beltetec.kashen.entity.common.BankEntity;
import com.beltetec.kashen.entity.common.ImageEntity;
import com.beltetec.kashen.entity.common.TypeEntity;
import com.beltetec.kashen.entity.respone.BaseRspEntity;
import com.beltetec.kashen.entity.respone.sale.SaleSpecialDetailRspEntity;
import com.beltetec.kashen.entity.sale.BankSaleEntity;
import com.beltetec.kashen.entity.sale.BrandBankSaleEntity;
import com.beltetec.kashen.entity.sale.BrandEntity;
import com.beltetec.kashen.entity.sale.ShopEntity;
import com.beltetec.kashen.entity.sale.SpecialEntity;
import com.beltetec.kashen.model.parse.WIKBaseParser;
import com.beltetec.kashen.utils.WIKUtils;
import com.beltetec.wikplatformsupport.logcat.LogController;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SaleSpecialDetailParser extends WIKBaseParser
{
	private final static String TAG = "SaleSpecialDetailParser";
	
	/**
	 * Holds the entity from the latest getEntity call that received a BaseRspEntity; each such
	 * call replaces it with a new object.
	 */
	private SaleSpecialDetailRspEntity saleSpecialDetailRspEntity = null;
	
	@Override
	public Object getEntity(String jsonString) throws JSONException
	{
		LogController.i(TAG, TAG + " : " + jsonString);
		// If the base parser returns null or a non-BaseRspEntity, that value goes back to the
		// caller untouched and no special or brand parsing happens.
		Object obj = super.getEntity(jsonString);
		if(obj != null && obj instanceof BaseRspEntity)
		{
			BaseRspEntity baseRspEntity = (BaseRspEntity)obj;
			saleSpecialDetailRspEntity = new SaleSpecialDetailRspEntity();
			saleSpecialDetailRspEntity.setCode(baseRspEntity.getCode());
			saleSpecialDetailRspEntity.setMessage(baseRspEntity.getMessage());
			saleSpecialDetailRspEntity.setDate(baseRspEntity.getDate());
			/** JSONObject dataJSON **/
			JSONObject dataJSON = safeCreateJsonObject(baseRspEntity.getData() , SaleSpecialDetailRspEntity.class.getName());
			// If data does not parse as an object, the response carries only code and message.
			if(dataJSON == null)
			{
				return saleSpecialDetailRspEntity;
			}
			/** SpecialEntity specialEntity **/
			SpecialEntity specialEntity = new SpecialEntity();
				specialEntity.setSpecialId(dataJSON.optString("specialId" , ""));
				specialEntity.setTitle(dataJSON.optString("title" , ""));
				specialEntity.setContent(dataJSON.optString("content" , ""));
				/** ImageEntity img **/
				ImageEntity img = new ImageEntity();
				// The detail response supplies the image as detailImg, whereas
				// SaleSpecialListParser reads sampleImg into the same ImageEntity slot.
				img.setImageUrl(dataJSON.optString("detailImg" , ""));
				specialEntity.setImg(img);
				specialEntity.setShareUrl(dataJSON.optString("shareUrl" , ""));
				/** BankEntity bankInfo **/
				if(dataJSON != null && dataJSON.has("bankInfo") && !dataJSON.isNull("bankInfo"))
				{
					JSONObject bankInfoJSON = safeCreateJsonObject(dataJSON.optString("bankInfo") , SaleSpecialDetailRspEntity.class.getName());
					if(bankInfoJSON != null)
					{
						BankEntity bankEntity = new BankEntity();
						bankEntity.setBankId(bankInfoJSON.optString("bankId" , ""));
						bankEntity.setBankName(bankInfoJSON.optString("bankName" , ""));
						bankEntity.setBankLogo(bankInfoJSON.optString("bankLogo" , ""));
						specialEntity.setBankInfo(bankEntity);
					}
				}
			/** SaleSpecialDetailRspEntity saleSpecialDetailRspEntity > push specialEntity **/
			saleSpecialDetailRspEntity.setSpecialEntity(specialEntity);
			/** JsonArray brandSaleListJSON **/
			if(dataJSON != null && dataJSON.has("brandSaleList") && !dataJSON.isNull("brandSaleList"))
			{
				// A missing, null or unparseable brandSaleList adds no brand sales, but the
				// special built above is still returned.
				JSONArray brandSaleListJSON = safeCreateJsonArray(dataJSON.optString("brandSaleList") , SaleSpecialDetailRspEntity.class.getName());
				if(brandSaleListJSON != null && brandSaleListJSON.length() > 0)
				{
					for(int i = 0 ; i < brandSaleListJSON.length() ; i++)
					{
						JSONObject item = null;
						try
						{
							// get(i) is read twice at the same index; a non-object entry becomes
							// null and is skipped, and a read that throws is logged and skipped
							// the same way.
							item = brandSaleListJSON.get(i) instanceof JSONObject ? (JSONObject)brandSaleListJSON.get(i) : null;
						}
						catch(JSONException e)
						{
							LogController.i(TAG , "Get brandSaleListJSON " + i + "> item failed ! error : " + e.toString());
						}
						if(item == null)
						{
							continue;
						}
						/** BrandBankSaleEntity brandBankSaleEntity > push item **/
						BrandBankSaleEntity brandBankSaleEntity = this.parsebBrandSaleListItemJSON(item);
						if(brandBankSaleEntity != null)
						{
							saleSpecialDetailRspEntity.getBrandSaleList().add(brandBankSaleEntity);
						}
					}
				}
			}
			obj = saleSpecialDetailRspEntity;
		}
		return obj;
	}

	/**
	 * BrandBankSaleEntity parsebBrandSaleListItemJSON(JSONObject item)
	 * @param item
	 * @return BrandBankSaleEntity
	 * @throws JSONException 
	 */
	private BrandBankSaleEntity parsebBrandSaleListItemJSON(JSONObject item) throws JSONException
	{
		BrandBankSaleEntity brandBankSaleEntity = null;
		// An empty object yields null for the caller to drop; any object with at least one key
		// produces an entity, using empty strings for the absent fields.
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
			JSONObject shopInfoJSON = safeCreateJsonObject(item.optString("shopInfo") , SaleSpecialDetailRspEntity.class.getName());
			if(shopInfoJSON != null)
			{
				ShopEntity shopEntity = new ShopEntity();
				// Missing or unconvertible coordinates and distance become 0; without a parseable
				// shopInfo object, the brand carries no shop info.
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
			// The nested array is re-parsed from its JSON text; a null or zero-length result
			// leaves this brand without bank sales.
			JSONArray bankSaleListJSON = safeCreateJsonArray(item.optString("bankSaleList") , SaleSpecialDetailRspEntity.class.getName());
			if(bankSaleListJSON != null && bankSaleListJSON.length() > 0)
			{
				for(int i = 0 ; i < bankSaleListJSON.length() ; i++)
				{
					JSONObject bankSaleItem = null;
					try
					{
						bankSaleItem = bankSaleListJSON.get(i) instanceof JSONObject ? (JSONObject)bankSaleListJSON.get(i) : null;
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
		// An empty object gives null, and the loop in parsebBrandSaleListItemJSON skips that null
		// instead of adding it.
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
		// When WIKUtils.isEffectiveHexColor rejects typeSampleColor, the color comes from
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
		return bankSaleEntity;
	}
}
