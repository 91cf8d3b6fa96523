/*
 * Parses the global configuration response into a ConfigGlobalRspEntity wrapping one
 * ConfigGlobalEntity. Three switches are read from data as 0/1 integers, and an optional
 * creditBankList is turned into BankEntity items. The config entity is attached after the bank
 * loop whether or not any banks were found. Unlike the list parsers, a response with no data
 * object yields null instead of a header-only entity.
 */
package com.beltetec.kashen.model.parse.common;

import com.beltetec.kashen.entity.common.BankEntity;
import com.beltetec.kashen.entity.common.ConfigGlobalEntity;
import com.beltetec.kashen.entity.respone.BaseRspEntity;
import com.beltetec.kashen.entity.respone.common.ConfigGlobalRspEntity;
import com.beltetec.kashen.model.parse.WIKBaseParser;
import com.beltetec.kashen.utils.WIKUtils;
import com.beltetec.wikplatformsupport.logcat.LogController;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ConfigGlobalParser extends WIKBaseParser {
    
    private final static String   TAG = "ConfigGlobalParser";
    
    /**
     * Overwritten on each parse; it is not read anywhere else in this class.
     */
    private ConfigGlobalRspEntity configGlobalRspEntity;
    
    @Override
    public Object getEntity(String jsonData) throws JSONException {
        LogController.i(TAG, "ConfigGlobalParser : " + jsonData);
        Object obj = super.getEntity(jsonData);// 解析报文体
        if (obj == null || !(obj instanceof BaseRspEntity))
            return obj;
        BaseRspEntity baseRspEntity = (BaseRspEntity) obj;
        
        // 总实体
        configGlobalRspEntity = new ConfigGlobalRspEntity();
        
        // 取出Head Response字段
        configGlobalRspEntity.setCode(baseRspEntity.getCode());
        configGlobalRspEntity.setMessage(baseRspEntity.getMessage());
        configGlobalRspEntity.setDate(baseRspEntity.getDate());
        
        // 取Data部分
        JSONObject dataJson = safeCreateJsonObject(baseRspEntity.getData(),
            ConfigGlobalRspEntity.class.getName());
        // Callers receive null here, so the code and message already copied above are not
        // returned.
        if (dataJson == null)
            return null;// 没有data部分数据，不需要解析了。
            
        ConfigGlobalEntity configGlobalEntity = new ConfigGlobalEntity();
        // Each switch is true only when its value converts to exactly 1; "0", "2" or a missing key
        // (default 0) give false.
        configGlobalEntity.setEnableCgbDialog(WIKUtils.formatStringToInteger(
            dataJson.optString("enableCgbDialog"), 0) == 1 ? true : false);
        configGlobalEntity.setEnableHostIP(WIKUtils.formatStringToInteger(
            dataJson.optString("enableHostIP"), 0) == 1 ? true : false);
        // The JSON key enableInviteCode sets the register-invite-code flag.
        configGlobalEntity.setEnableRegisterInviteCode(WIKUtils.formatStringToInteger(
            dataJson.optString("enableInviteCode"), 0) == 1 ? true : false);
            
        // 取creditBankList字段
        if (dataJson != null && dataJson.has("creditBankList")
            && !dataJson.isNull("creditBankList")) {
            JSONArray creditBankListJSON = safeCreateJsonArray(dataJson.optString("creditBankList"),
                ConfigGlobalRspEntity.class.getName());
            // Unlike the other parsers, an empty bank array does not return early, so the switches
            // parsed above are kept.
            if (creditBankListJSON != null && creditBankListJSON.length() > 0) {
                
                JSONObject item = null;
                BankEntity bankEntity = null;
                for (int i = 0; i < creditBankListJSON.length(); i++) {
                    item = null;
                    try {
                        Object value = creditBankListJSON.get(i);
                        // Non-object entries become null and are skipped; only a failing get is
                        // logged.
                        item = value instanceof JSONObject ? (JSONObject) value : null;
                    } catch (JSONException e) {
                        LogController.i(TAG, "Get creditBankListJSON " + i
                            + "> item failed ! error : " + e.toString());
                        continue;
                    }
                    
                    if (item == null)
                        continue;
                        
                    bankEntity = parseCreidtBankListItemJSON(item);
                    if (bankEntity != null)
                        configGlobalEntity.getApplyCreditBankList().add(bankEntity);
                }
            }
        }
        configGlobalRspEntity.setConfigGlobalEntity(configGlobalEntity);
        
        return configGlobalRspEntity;
    }
    
    private BankEntity parseCreidtBankListItemJSON(JSONObject itemJSON) {
        // Null or {} items produce no BankEntity.
        if (itemJSON == null || (itemJSON != null && itemJSON.length() < 1))
            return null;
            
        BankEntity bankEntity = new BankEntity();
        
        // Absent bank fields are stored as empty strings.
        bankEntity.setBankName(itemJSON.optString("bankName", ""));
        bankEntity.setBankId(itemJSON.optString("bankId", ""));
        bankEntity.setBankLogo(itemJSON.optString("bankLogo", ""));
        
        return bankEntity;
    }
    
}
