/*
 * Turns a special list response into a SaleSpecialListRspEntity. getEntity takes code, message,
 * date and data from the base parser and walks data.list. Each object entry becomes a
 * SpecialEntity through parseSaleSpecialListItemJSON, which reads the id, title, sample image and
 * share URL, plus an optional nested bankInfo. Entries that are not objects, fail to read or are
 * empty are skipped.
 */
package com.beltetec.kashen.model.parse.sale;

import com.beltetec.kashen.entity.common.BankEntity;
import com.beltetec.kashen.entity.common.ImageEntity;
import com.beltetec.kashen.entity.respone.BaseRspEntity;
import com.beltetec.kashen.entity.respone.sale.SaleSpecialListRspEntity;
import com.beltetec.kashen.entity.sale.SpecialEntity;
import com.beltetec.kashen.model.parse.WIKBaseParser;
import com.beltetec.wikplatformsupport.logcat.LogController;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SaleSpecialListParser extends WIKBaseParser
{
	private final static String TAG = "SaleSpecialListParser";
	
	/**
	 * Replaced with a new entity by each getEntity call that receives a BaseRspEntity.
	 */
	private SaleSpecialListRspEntity saleSpecialListRspEntity = null;
	
	@Override
	public Object getEntity(String jsonString) throws JSONException
	{
		LogController.i(TAG, TAG + " : " + jsonString);
		Object obj = super.getEntity(jsonString);
		if(obj != null && obj instanceof BaseRspEntity)
		{
			BaseRspEntity baseRspEntity = (BaseRspEntity)obj;
			saleSpecialListRspEntity = new SaleSpecialListRspEntity();
			saleSpecialListRspEntity.setCode(baseRspEntity.getCode());
			saleSpecialListRspEntity.setMessage(baseRspEntity.getMessage());
			saleSpecialListRspEntity.setDate(baseRspEntity.getDate());
			/** JSONObject dataJSON **/
			JSONObject dataJSON = safeCreateJsonObject(baseRspEntity.getData() , SaleSpecialListRspEntity.class.getName());
			// Unparseable data still returns the entity, carrying code, message and date but no
			// specials.
			if(dataJSON == null)
			{
				return saleSpecialListRspEntity;
			}
			if(dataJSON != null && dataJSON.has("list") && !dataJSON.isNull("list"))
			{
				/** JsonArray saleSpecialListJSON **/
				JSONArray saleSpecialListJSON =  safeCreateJsonArray(dataJSON.optString("list") , SaleSpecialListRspEntity.class.getName());
				if(saleSpecialListJSON != null && saleSpecialListJSON.length() > 0)
				{
					for(int i = 0 ; i < saleSpecialListJSON.length() ; i++)
					{
						JSONObject item = null;
						try
						{
							Object value = saleSpecialListJSON.get(i);
							// A non-object entry becomes null and is skipped below; a read that
							// throws is logged first and then skipped.
							item = value instanceof JSONObject ? (JSONObject)value : null;
						}
						catch(JSONException e)
						{
							LogController.i(TAG , "Get saleSpecialListJSON " + i + "> item failed ! error : " + e.toString());
						}
						if(item == null)
						{
							continue;
						}
						/** SpecialEntity specialEntity> push item **/
						SpecialEntity specialEntity = this.parseSaleSpecialListItemJSON(item);
						if(specialEntity != null)
						{
							saleSpecialListRspEntity.getSpecialList().add(specialEntity);
						}
					}
				}
			}
			obj = saleSpecialListRspEntity;
		}
		return obj;
	}

	/**
	 * SpecialEntity parseSaleSpecialListItemJSON(JSONObject item)
	 * @param item
	 */
	private SpecialEntity parseSaleSpecialListItemJSON(JSONObject item)
	{
		SpecialEntity specialEntity = null;
		// An empty object yields null for the caller to skip; any other object produces a special
		// whose absent fields are empty strings.
		if(item == null || item.length() < 1)
		{
			return specialEntity;
		}
		specialEntity = new SpecialEntity();
		specialEntity.setSpecialId(item.optString("specialId" , ""));
		specialEntity.setTitle(item.optString("title" , ""));	
		/** ImageEntity img **/
		ImageEntity img = new ImageEntity();
		// List entries supply the image as sampleImg, while SaleSpecialDetailParser reads
		// detailImg into the same slot.
		img.setImageUrl(item.optString("sampleImg" , ""));
		specialEntity.setImg(img);
		specialEntity.setShareUrl(item.optString("shareUrl" , ""));
		/** JSONObject bankInfoJSON **/
		if(item != null && item.has("bankInfo") && !item.isNull("bankInfo"))
		{
			JSONObject bankInfoJSON = safeCreateJsonObject(item.optString("bankInfo") , SaleSpecialListRspEntity.class.getName());
			if(bankInfoJSON != null)
			{
				BankEntity bankEntity = new BankEntity();
				bankEntity.setBankId(bankInfoJSON.optString("bankId" , ""));
				bankEntity.setBankName(bankInfoJSON.optString("bankName" , ""));
				bankEntity.setBankLogo(bankInfoJSON.optString("bankLogo" , ""));
				specialEntity.setBankInfo(bankEntity);
			}
		}
		return specialEntity;
	}
}
