/*
 * Turns the menu user info response into a MenuInfoUserRspEntity holding a toast text and a
 * LoginUserInfoEntity. getEntity copies code, message and date from the base parser's
 * BaseRspEntity, then reads flat top-level keys from the data object into a new
 * LoginUserInfoEntity that is attached to the response. A missing data string leaves every field
 * at its default, empty text or "0" for the credit number, while a result that is not a
 * BaseRspEntity is passed back unchanged.
 */
package com.beltetec.kashen.model.parse;

import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.beltetec.kashen.entity.common.LoginUserInfoEntity;
import com.beltetec.kashen.entity.respone.BaseRspEntity;
import com.beltetec.kashen.entity.respone.MenuInfoUserRspEntity;
import com.beltetec.kashen.utils.WIKUtils;
import com.beltetec.wikplatformsupport.logcat.LogController;

import org.json.JSONException;
import org.json.JSONObject;

public class MenuInfoUserParser extends WIKBaseParser {
    
    private static final String TAG = "MenuInfoUserParser";
    
    /**
     * Holds the entity from the latest parse of a BaseRspEntity; it is replaced, not updated, each
     * time.
     */
    private MenuInfoUserRspEntity menuInfoUserRspEntity;
    
    @Override
    public Object getEntity(String jsonStr) throws JSONException {
        
        LogController.i(TAG, TAG + " : " + jsonStr);
        Object rspObj = super.getEntity(jsonStr);
        
        if (rspObj != null && rspObj instanceof BaseRspEntity) {
            
            BaseRspEntity baseRspEntity = (BaseRspEntity) rspObj;
            menuInfoUserRspEntity = new MenuInfoUserRspEntity();
            menuInfoUserRspEntity.setCode(baseRspEntity.getCode());
            menuInfoUserRspEntity.setMessage(baseRspEntity.getMessage());
            menuInfoUserRspEntity.setDate(baseRspEntity.getDate());
            
            JSONObject dataJSON = baseRspEntity.getData() == null ? new JSONObject()
                    : NBSJSONObjectInstrumentation.init(baseRspEntity.getData());

            // 解析弹出文案
            String toastStr = dataJSON.optString("toast_str", "");
            menuInfoUserRspEntity.setToastStr(toastStr);

            // 解析登录用户信息
            LoginUserInfoEntity loginUserInfoEntity = new LoginUserInfoEntity();
            // A login user entity is created even when data is empty, so a parsed response always
            // carries one; credit_number text that can't be converted gets 0 as the fallback
            // argument.
            loginUserInfoEntity.setCreditNumber(WIKUtils.formatStringToInteger(dataJSON.optString("credit_number", "0"), 0));
            loginUserInfoEntity.setCreditRepaymentDes(dataJSON.optString("credit_repayment_des", ""));
            loginUserInfoEntity.setPhoneNumber(dataJSON.optString("phone_number", ""));
            loginUserInfoEntity.setUserId(dataJSON.optString("user_id", ""));
            loginUserInfoEntity.setUserLevelDes(dataJSON.optString("user_level_des", ""));
            loginUserInfoEntity.setUserNickname(dataJSON.optString("user_nickname", ""));
            // The key is read exactly as user_nickname_leve, and the response must use that same
            // spelling for the level to be filled.
            loginUserInfoEntity.setUserNicknameLevel(dataJSON.optString("user_nickname_leve", ""));
            loginUserInfoEntity.setUserPortrait(dataJSON.optString("user_portrait", ""));
            
            menuInfoUserRspEntity.setLoginUserInfoEntity(loginUserInfoEntity);
            
            rspObj = menuInfoUserRspEntity;
        }
        
        return rspObj;
    }
}
