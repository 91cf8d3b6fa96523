/*
 * Parses the detail response for one shop sale into a ShopSaleDetailsRspEntity. getEntity lets
 * WIKBaseParser read the envelope, copies code, message and date, and passes the whole data object
 * to parseShopSaleEntityJSON. That method reads the sale, shop and bank fields from the single
 * flat object. The shopInfo field is reassigned on every parse.
 */
package com.beltetec.kashen.model.parse;

import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.beltetec.kashen.entity.common.BankEntity;
import com.beltetec.kashen.entity.common.ImageEntity;
import com.beltetec.kashen.entity.common.ShopEntity;
import com.beltetec.kashen.entity.common.ShopSaleEntity;
import com.beltetec.kashen.entity.respone.BaseRspEntity;
import com.beltetec.kashen.entity.respone.ShopSaleDetailsRspEntity;
import com.beltetec.kashen.utils.WIKUtils;
import com.beltetec.wikplatformsupport.logcat.LogController;

import org.json.JSONException;
import org.json.JSONObject;

public class ShopSaleDetailsParser extends WIKBaseParser
{
    
    private static final String TAG = "ShopSaleDetailsParser";
    
    private ShopSaleDetailsRspEntity shopSaleDetailsRspEntity;
    
    private ShopEntity shopInfo = null;
    
    private ImageEntity imageEntity = null;
    
    @Override
    public Object getEntity(String sSrc) throws JSONException
    {
        LogController.i(TAG, "ShopSaleDetailsParser : " + sSrc);
        
        // When the base parser returns null or something other than a BaseRspEntity, that value is
        // returned as it is.
        Object obj = super.getEntity(sSrc);
        
        if (null != obj && obj instanceof BaseRspEntity)
        {
            BaseRspEntity baseRspEntity = (BaseRspEntity)obj;
            
            shopSaleDetailsRspEntity = new ShopSaleDetailsRspEntity();
            
            shopSaleDetailsRspEntity.setCode(baseRspEntity.getCode());
            shopSaleDetailsRspEntity.setMessage(baseRspEntity.getMessage());
            shopSaleDetailsRspEntity.setDate(baseRspEntity.getDate());
            
            // Without data an empty object is parsed, so every sale, shop and bank field takes its
            // default.
            JSONObject dataJson = baseRspEntity.getData() == null ? new JSONObject()
                    : NBSJSONObjectInstrumentation.init(baseRspEntity.getData());
            
            ShopSaleEntity shopSaleEntity = parseShopSaleEntityJSON(dataJson);
            // parseShopSaleEntityJSON returns null only for a null argument, so any non-null data
            // object yields a detail entity.
            if (null != shopSaleEntity)
            {
                shopSaleDetailsRspEntity.setShopSaleEntity(shopSaleEntity);
            }
            
            obj = shopSaleDetailsRspEntity;
        }
        
        return obj;
    }
    
    private ShopSaleEntity parseShopSaleEntityJSON(JSONObject item)
    {
        if (null == item)
        {
            return null;
        }
        
        ShopSaleEntity shopSaleEntity = new ShopSaleEntity();
        shopSaleEntity.setTitle(item.optString("sale_name", ""));
        shopSaleEntity.setImageUrl(item.optString("image_url", ""));
        shopSaleEntity.setDesc(item.optString("promotion_des", ""));
        shopSaleEntity.setSaleEndTime(item.optString("sale_end_time", ""));
        shopSaleEntity.setRemark(item.optString("remark", ""));
        shopSaleEntity.setDiscount(item.optString("discount", ""));
        // Only "1", compared ignoring case, marks the sale as collected; a missing key gives ""
        // and so false.
        shopSaleEntity.setCollected(item.optString("is_collected", "").equalsIgnoreCase("1") ? true : false);
        shopSaleEntity.setCollectCount(WIKUtils.formatStringToInteger(item.optString("collect_num", "0"), 0));
        shopSaleEntity.setHitCount(WIKUtils.formatStringToInteger(item.optString("hit_num", "0"), 0));
        // Shop details share the flat object with the sale. The address and phone come from the
        // keys "address" and "phone", and the star label is converted from "shop_star_label", with
        // "0" passed when it is missing.
        shopInfo = new ShopEntity(item.optString("shop_id", ""));
        shopInfo.setShopName(item.optString("shop_name", ""));
        shopInfo.setCityId(item.optString("city_id", ""));
        shopInfo.setLat(WIKUtils.formatStringToDouble(item.optString("lat", "0"), 0));
        shopInfo.setLng(WIKUtils.formatStringToDouble(item.optString("lng", "0"), 0));
        shopInfo.setShopAddr(item.optString("address", ""));
        shopInfo.setShopTel(item.optString("phone", ""));
        shopInfo.setStartLable(WIKUtils.formatStringToInteger(item.optString("shop_star_label", "0"), 0));
        shopSaleEntity.setShopInfo(shopInfo);
        // This BankEntity is built from id and name only; the list parsers also pass "bank_logo".
        shopSaleEntity.setBankInfo(new BankEntity(item.optString("bank_id", ""), item.optString("bank_name", "")));
        return shopSaleEntity;
    }
    
}
