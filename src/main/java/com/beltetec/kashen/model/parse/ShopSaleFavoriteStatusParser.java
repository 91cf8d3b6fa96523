/*
 * Parses the reply that reports whether a sale is collected into a
 * ShopSaleFavoriteStatusRspEntity, copying code, message and date from the envelope that
 * WIKBaseParser produced and setting one boolean from the data payload.
 */
package com.beltetec.kashen.model.parse;

import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.beltetec.kashen.entity.respone.BaseRspEntity;
import com.beltetec.kashen.entity.respone.ShopSaleFavoriteStatusRspEntity;
import com.beltetec.wikplatformsupport.logcat.LogController;

import org.json.JSONException;
import org.json.JSONObject;

public class ShopSaleFavoriteStatusParser extends WIKBaseParser
{
    
    private static final String TAG = "SaleFavoriteStatusParser";
    
    /**
     * Recreated on each call whose base result is a BaseRspEntity.
     */
    private ShopSaleFavoriteStatusRspEntity saleFavoriteStatusRspEntity;
    
    @Override
    public Object getEntity(String sSrc) throws JSONException
    {
        LogController.i(TAG, "SaleFavoriteStatusParser : " + sSrc);
        
        // A null or non-BaseRspEntity result from the base parser is returned unchanged.
        Object obj = super.getEntity(sSrc);
        
        if (null != obj && obj instanceof BaseRspEntity)
        {
            BaseRspEntity baseRspEntity = (BaseRspEntity)obj;
            
            saleFavoriteStatusRspEntity = new ShopSaleFavoriteStatusRspEntity();
            
            saleFavoriteStatusRspEntity.setCode(baseRspEntity.getCode());
            saleFavoriteStatusRspEntity.setMessage(baseRspEntity.getMessage());
            saleFavoriteStatusRspEntity.setDate(baseRspEntity.getDate());
            
            JSONObject dataJson = baseRspEntity.getData() == null ? new JSONObject()
                    : NBSJSONObjectInstrumentation.init(baseRspEntity.getData());
            
            // Missing data and a missing key both give "0". The status is true only when the value
            // equals "1" ignoring case, so "yes" or "true" read as not collected.
            String collectedStatus = dataJson.optString("is_collected", "0");
            
            saleFavoriteStatusRspEntity.setCollected("1".equalsIgnoreCase(collectedStatus));
            
            obj = saleFavoriteStatusRspEntity;
        }
        
        return obj;
    }
    
}
