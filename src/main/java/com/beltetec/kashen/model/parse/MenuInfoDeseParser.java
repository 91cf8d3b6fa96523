/*
 * Wraps a menu description response in a MenuInfoDeseRspEntity. getEntity copies code, message and
 * date from the BaseRspEntity produced by the base parser and reads a single text field,
 * menu_info_showoff_des, from the data object; when data is absent the description becomes an
 * empty string.
 */
package com.beltetec.kashen.model.parse;

import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.beltetec.kashen.entity.respone.BaseRspEntity;
import com.beltetec.kashen.entity.respone.MenuInfoDeseRspEntity;
import com.beltetec.wikplatformsupport.logcat.LogController;

import org.json.JSONException;
import org.json.JSONObject;

public class MenuInfoDeseParser extends WIKBaseParser {
    
    private static final String TAG = "MenuInfoDeseParser";
    
    /**
     * Overwritten on each parse that yields a BaseRspEntity; the returned object is this same
     * instance.
     */
    private MenuInfoDeseRspEntity menuInfoDeseRspEntity;
    
    @Override
    public Object getEntity(String jsonStr) throws JSONException {
        
        LogController.i(TAG, TAG + " : " + jsonStr);
        Object rspObj = super.getEntity(jsonStr);
        
        // Anything else from the base parser, null included, is returned unchanged without a
        // description.
        if (rspObj != null && rspObj instanceof BaseRspEntity) {
            
            BaseRspEntity baseRspEntity = (BaseRspEntity) rspObj;
            menuInfoDeseRspEntity = new MenuInfoDeseRspEntity();
            menuInfoDeseRspEntity.setCode(baseRspEntity.getCode());
            menuInfoDeseRspEntity.setMessage(baseRspEntity.getMessage());
            menuInfoDeseRspEntity.setDate(baseRspEntity.getDate());
            
            JSONObject dataJSON = baseRspEntity.getData() == null ? new JSONObject()
                    : NBSJSONObjectInstrumentation.init(baseRspEntity.getData());

            // 解析菜单描述
            menuInfoDeseRspEntity.setDeseDesc(dataJSON.optString("menu_info_showoff_des", ""));
            
            rspObj = menuInfoDeseRspEntity;
        }
        
        return rspObj;
    }
}
