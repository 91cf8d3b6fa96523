/*
 * Turns a server response into a ShopSaleActivityRankListRspEntity that holds a list of shops,
 * each with its own list of sales. getEntity first lets WIKBaseParser parse the envelope and
 * copies its code, message and date. It then walks the "list" array of the data payload, handing
 * each object element to parseShopSaleActivityEntityItemJSON. That method builds the shop and
 * passes every object in the shop's "sale_list" to parseSaleEntityItemJSON. Elements that are not
 * JSON objects are skipped, and the fields shopInfo and saleEntity are reassigned for every item,
 * so after a call they hold the last shop and sale parsed.
 */
package com.beltetec.kashen.model.parse;

import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.beltetec.kashen.entity.SaleEntity;
import com.beltetec.kashen.entity.ShopSaleActivityEntity;
import com.beltetec.kashen.entity.common.BankEntity;
import com.beltetec.kashen.entity.common.ShopEntity;
import com.beltetec.kashen.entity.respone.BaseRspEntity;
import com.beltetec.kashen.entity.respone.ShopSaleActivityRankListRspEntity;
import com.beltetec.kashen.utils.WIKUtils;
import com.beltetec.wikplatformsupport.logcat.LogController;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShopSaleActivityRankListParser extends WIKBaseParser
{
    
    private static final String TAG = "ShopSaleActivityRankListParser";
    
    /**
     * Replaced with a fresh entity on each getEntity call whose base result is a BaseRspEntity,
     * and returned as that call's result.
     */
    private ShopSaleActivityRankListRspEntity shopSaleActivityRankListRspEntity;
    
    private ShopEntity shopInfo = null;
    
    private SaleEntity saleEntity = null;
    
    @Override
    public Object getEntity(String sSrc) throws JSONException
    {
        LogController.i(TAG, "ShopSaleActivityRankListParser : " + sSrc);
        
        // The base parser reads the shared envelope; when it yields null or anything other than a
        // BaseRspEntity, that value is returned unchanged and no list is built.
        Object obj = super.getEntity(sSrc);
        
        if (null != obj && obj instanceof BaseRspEntity)
        {
            BaseRspEntity baseRspEntity = (BaseRspEntity)obj;
            
            shopSaleActivityRankListRspEntity = new ShopSaleActivityRankListRspEntity();
            
            shopSaleActivityRankListRspEntity.setCode(baseRspEntity.getCode());
            shopSaleActivityRankListRspEntity.setMessage(baseRspEntity.getMessage());
            shopSaleActivityRankListRspEntity.setDate(baseRspEntity.getDate());
            
            // A response without data is parsed as an empty object, so the result keeps only code,
            // message and date, with an empty shop list.
            JSONObject dataJson = baseRspEntity.getData() == null ? new JSONObject()
                    : NBSJSONObjectInstrumentation.init(baseRspEntity.getData());
            
            // Checking both has and isNull makes a missing key and an explicit JSON null skip the
            // loop alike; optJSONArray also returns null when "list" holds a non-array value such
            // as a string.
            if (dataJson.has("list") && !dataJson.isNull("list"))
            {
                JSONArray shopSaleActivityListJSON = dataJson.optJSONArray("list");
                
                if (null != shopSaleActivityListJSON && shopSaleActivityListJSON.length() > 0)
                {
                    for (int i = 0; i < shopSaleActivityListJSON.length(); ++i)
                    {
                        JSONObject item = null;
                        
                        // A failed lookup is logged and leaves item null, and a non-object element
                        // such as a number also gives null, so one bad element is dropped while
                        // the rest of the list is still parsed in order.
                        try
                        {
                            Object value = shopSaleActivityListJSON.get(i);
                            item = value instanceof JSONObject ? (JSONObject)value : null;
                        }
                        catch (JSONException e)
                        {
                            LogController.d(TAG, "Get " + "shopSaleActivityListJSON" + " " + i + "> item failed ! error : "
                                + e.toString());
                        }
                        
                        if (null != item)
                        {
                            ShopSaleActivityEntity shopSaleActivityEntity = parseShopSaleActivityEntityItemJSON(item);
                            
                            if (null != shopSaleActivityEntity)
                            {
                                shopSaleActivityRankListRspEntity.getShopSaleActivityList().add(shopSaleActivityEntity);
                            }
                        }
                    }
                }
            }
            
            obj = shopSaleActivityRankListRspEntity;
        }
        
        return obj;
    }
    
    private ShopSaleActivityEntity parseShopSaleActivityEntityItemJSON(JSONObject item)
    {
        if (null == item)
        {
            return null;
        }
        
        ShopSaleActivityEntity shopSaleActivityEntity = new ShopSaleActivityEntity();
        
        // Shop fields are read with defaults: a missing text key becomes "", and a missing numeric
        // key passes "0" to the WIKUtils converter instead of failing.
        shopInfo = new ShopEntity(item.optString("shop_id", ""));
        shopInfo.setShopName(item.optString("shop_name", ""));
        shopInfo.setShopImgUrl(item.optString("image_url", ""));
        shopInfo.setShopTel(item.optString("shop_tel", ""));
        shopInfo.setHitCount(WIKUtils.formatStringToInteger(item.optString("hit_count", "0"), 0));
        shopInfo.setShopAddr(item.optString("shop_address", ""));
        shopInfo.setCityId(item.optString("city_id", ""));
        shopInfo.setLat(WIKUtils.formatStringToDouble(item.optString("lat", "0"), 0));
        shopInfo.setLng(WIKUtils.formatStringToDouble(item.optString("lng", "0"), 0));
        
        shopSaleActivityEntity.setShopInfo(shopInfo);
        
        // The same guards as the outer list apply, so a missing, null or non-array "sale_list"
        // leaves the shop with an empty sale list.
        if (item.has("sale_list") && !item.isNull("sale_list"))
        {
            JSONArray saleListJSON = item.optJSONArray("sale_list");
            
            if (null != saleListJSON && saleListJSON.length() > 0)
            {
                for (int i = 0; i < saleListJSON.length(); ++i)
                {
                    JSONObject saleitem = null;
                    
                    try
                    {
                        Object value = saleListJSON.get(i);
                        saleitem = value instanceof JSONObject ? (JSONObject)value : null;
                    }
                    catch (JSONException e)
                    {
                        LogController.d(TAG, "Get " + "saleListJSON" + " " + i + "> item failed ! error : "
                            + e.toString());
                    }
                    
                    if (null != saleitem)
                    {
                        // This assigns the instance field rather than a local, so afterwards the
                        // field holds the last sale of the last shop parsed.
                        saleEntity = parseSaleEntityItemJSON(saleitem);
                        
                        if (null != saleEntity)
                        {
                            shopSaleActivityEntity.getSaleList().add(saleEntity);
                        }
                    }
                }
            }
        }
        
        return shopSaleActivityEntity;
    }
    
    private SaleEntity parseSaleEntityItemJSON(JSONObject item)
    {
        if (null == item)
        {
            return null;
        }
        
        SaleEntity saleEntity = new SaleEntity();
        
        saleEntity.setSaleId(item.optString("sale_id", ""));
        saleEntity.setTitle(item.optString("sale_title", ""));
        
        // Bank data sits flat on the sale object; its id, name and logo are combined into one
        // BankEntity, each defaulting to "".
        saleEntity.setBankInfo(new BankEntity(item.optString("bank_id", ""), item.optString("bank_name", ""), item
            .optString("bank_logo", "")));
        
        return saleEntity;
    }
    
}
