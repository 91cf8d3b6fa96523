/*
 * Parses a paged list of shop sales into a ShopSaleListRspEntity. getEntity lets WIKBaseParser
 * read the envelope, copies code, message and date, and reads the total sale count and the
 * next-page flag from the data payload. It then sends each object in "list" to
 * parseShopSaleEntityItemJSON, which builds a ShopSaleEntity with a ShopEntity and a BankEntity
 * from the same flat item. Non-object elements are skipped, and shopInfo is reassigned per item,
 * so afterwards it holds the last shop parsed.
 */
package com.beltetec.kashen.model.parse;

import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.beltetec.kashen.entity.common.BankEntity;
import com.beltetec.kashen.entity.common.ShopEntity;
import com.beltetec.kashen.entity.common.ShopSaleEntity;
import com.beltetec.kashen.entity.respone.BaseRspEntity;
import com.beltetec.kashen.entity.respone.ShopSaleListRspEntity;
import com.beltetec.kashen.utils.WIKUtils;
import com.beltetec.wikplatformsupport.logcat.LogController;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShopSaleListParser extends WIKBaseParser
{
    
    private static final String TAG = "ShopSaleListParser";
    
    private ShopSaleListRspEntity shopSaleListRspEntity;
    
    private ShopEntity shopInfo = null;
    
    @Override
    public Object getEntity(String sSrc) throws JSONException
    {
        LogController.i(TAG, "ShopSaleListParser : " + sSrc);
        
        // A null or non-BaseRspEntity result from the base parser is returned as it is.
        Object obj = super.getEntity(sSrc);
        
        if (null != obj && obj instanceof BaseRspEntity)
        {
            BaseRspEntity baseRspEntity = (BaseRspEntity)obj;
            
            shopSaleListRspEntity = new ShopSaleListRspEntity();
            
            shopSaleListRspEntity.setCode(baseRspEntity.getCode());
            shopSaleListRspEntity.setMessage(baseRspEntity.getMessage());
            shopSaleListRspEntity.setDate(baseRspEntity.getDate());
            
            JSONObject dataJson = baseRspEntity.getData() == null ? new JSONObject()
                    : NBSJSONObjectInstrumentation.init(baseRspEntity.getData());
            
            // The count is read separately from the list and is not checked against the number of
            // parsed items; a missing key passes "0" to the converter.
            shopSaleListRspEntity.setSaleCount(WIKUtils.formatStringToInteger(dataJson.optString("sale_count", "0"), 0));
            
            // This parser reads "isHadNext"; only the exact string "1" sets the flag, and a
            // missing key defaults to "0".
            String isHadNext = dataJson.optString("isHadNext", "0");
            shopSaleListRspEntity.setHadNext(isHadNext.equals("1") ? true : false);
            
            // A missing, JSON null or non-array "list" leaves the sale list empty, while count and
            // flag have already been set.
            if (dataJson.has("list") && !dataJson.isNull("list"))
            {
                JSONArray shopSaleListJSON = dataJson.optJSONArray("list");
                
                if (null != shopSaleListJSON && shopSaleListJSON.length() > 0)
                {
                    for (int i = 0; i < shopSaleListJSON.length(); ++i)
                    {
                        JSONObject item = null;
                        
                        // A failed lookup is logged and a non-object element becomes null, so the
                        // entry is dropped and the loop continues with the next index.
                        try
                        {
                            Object value = shopSaleListJSON.get(i);
                            item = value instanceof JSONObject ? (JSONObject)value : null;
                        }
                        catch (JSONException e)
                        {
                            LogController.d(TAG, "Get " + "shopSaleListJSON" + " " + i + "> item failed ! error : "
                                + e.toString());
                        }
                        
                        if (null != item)
                        {
                            ShopSaleEntity shopSaleEntity = parseShopSaleEntityItemJSON(item);
                            
                            if (null != shopSaleEntity)
                            {
                                shopSaleListRspEntity.getShopSaleList().add(shopSaleEntity);
                            }
                        }
                    }
                }
            }
            
            obj = shopSaleListRspEntity;
        }
        
        return obj;
    }
    
    private ShopSaleEntity parseShopSaleEntityItemJSON(JSONObject item)
    {
        if (null == item)
        {
            return null;
        }
        
        ShopSaleEntity shopSaleEntity = new ShopSaleEntity();
        
        shopSaleEntity.setSaleId(item.optString("sale_id", ""));
        shopSaleEntity.setTitle(item.optString("title", ""));
        shopSaleEntity.setImageUrl(item.optString("image_url", ""));
        shopSaleEntity.setDiscount(item.optString("discount", ""));
        shopSaleEntity.setSaleEndTime(item.optString("sale_end_time", ""));
        // The validity period from "promotion_time" is kept as a raw string next to the end time;
        // neither is parsed here.
        shopSaleEntity.setSaleValidTime(item.optString("promotion_time", ""));
        shopSaleEntity.setHitCount(WIKUtils.formatStringToInteger(item.optString("hit_count", "0"), 0));
        
        // Here the shop gets only id, name, coordinates and address, and its other fields stay as
        // the ShopEntity constructor leaves them.
        shopInfo = new ShopEntity(item.optString("shop_id", ""));
        shopInfo.setShopName(item.optString("shop_name", ""));
        shopInfo.setLat(WIKUtils.formatStringToDouble(item.optString("lat", "0"), 0));
        shopInfo.setLng(WIKUtils.formatStringToDouble(item.optString("lng", "0"), 0));
        shopInfo.setShopAddr(item.optString("address", ""));
        
        shopSaleEntity.setShopInfo(shopInfo);
        
        // The bank id, name and logo are read from the flat sale item, each defaulting to "".
        shopSaleEntity.setBankInfo(new BankEntity(item.optString("bank_id", ""), item.optString("bank_name", ""), item
            .optString("bank_logo", "")));
        
        return shopSaleEntity;
    }
    
}
