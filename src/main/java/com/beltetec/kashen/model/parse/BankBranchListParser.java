/*
 * Turns a bank-branch list response into a BankBranchListRspEntity with a next-page flag and one
 * BankBranchEntity per object entry of the data's "list" array. The base parser's envelope
 * supplies code, message and date. The payload is then read with fallbacks, so absent keys yield
 * empty strings or "0". Entries that are not JSON objects are skipped, and a result other than a
 * BaseRspEntity is returned as it came.
 */
package com.beltetec.kashen.model.parse;

import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.beltetec.kashen.entity.common.BankBranchEntity;
import com.beltetec.kashen.entity.respone.BankBranchListRspEntity;
import com.beltetec.kashen.entity.respone.BaseRspEntity;
import com.beltetec.kashen.utils.WIKUtils;
import com.beltetec.wikplatformsupport.logcat.LogController;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Func : 银行网点列表解析器
 * 
 */
public class BankBranchListParser extends WIKBaseParser {
    private static final String TAG = "BankBranchListParser";
    
    /**
     * Overwritten on each converted response; it only ever holds the most recent result.
     */
    private BankBranchListRspEntity branchListRspEntity;

    @Override
    public Object getEntity(String jsonString) throws JSONException {
        LogController.i(TAG, "BankBranchListParser : " + jsonString);
        Object object = super.getEntity(jsonString);
        
        if (object != null && object instanceof BaseRspEntity) {
            BaseRspEntity baseRspEntity = (BaseRspEntity) object;
            branchListRspEntity = new BankBranchListRspEntity();
            branchListRspEntity.setCode(baseRspEntity.getCode());
            branchListRspEntity.setMessage(baseRspEntity.getMessage());
            branchListRspEntity.setDate(baseRspEntity.getDate());
            
            JSONObject dataJSON = baseRspEntity.getData() == null ? new JSONObject()
                    : NBSJSONObjectInstrumentation.init(baseRspEntity.getData());
            String isHadNextStr= dataJSON.optString("isHadNext", "0");
            // Only the exact text "1" sets the flag: "isHadNext":"1" or the number 1 gives true,
            // while "0", "true" or a missing key give false.
            branchListRspEntity.setHadNext("1".equals(isHadNextStr));
            
            //分行列表解析
            if (dataJSON.has("list") && (!dataJSON.isNull("list"))) {
                JSONArray branchListJson = dataJSON.optJSONArray("list");
                // An empty array, or a "list" value that is not an array, adds no branches, but
                // the envelope and next-page flag are still returned.
                if (branchListJson != null && branchListJson.length() > 0) {
                    // 遍历JSONArray数组
                    for (int i = 0; i < branchListJson.length(); i++) {
                        // 根据JSONArray数组下标获取single JSONObject对象
                        JSONObject item = null;
                        // If reading an entry throws, the error is logged and that index yields no
                        // branch; the loop continues with the next index.
                        try {
                            // 尝试获取 Item 对象
                            Object value = branchListJson.get(i);
                            item = value instanceof JSONObject ? (JSONObject) value : null;
                        } catch (JSONException ex) {
                            LogController.i(TAG, "Get branchListJson " + i
                                    + "> item failed ! error : "
                                    + ex.toString());
                        }
                        
                        if (item != null) {
                            //解析分行列表数据
                            BankBranchEntity bankBranchEntity = null;
                            bankBranchEntity = new BankBranchEntity();
                            bankBranchEntity.setAddress(item.optString("address", ""));
                            bankBranchEntity.setBranchId(item.optString("branch_id", ""));
                            // Missing coordinates are read as "0" and passed, together with the
                            // fallback 0.0, to WIKUtils.formatStringToDouble.
                            bankBranchEntity.setBranchLocationLat(
                                    WIKUtils.formatStringToDouble(item.optString("branch_location_lat", "0"), 0.0));
                            bankBranchEntity.setBranchLocationLng(
                                    WIKUtils.formatStringToDouble(item.optString("branch_location_lng", "0"), 0.0));
                            bankBranchEntity.setBranchName(item.optString("branch_name", ""));
                            bankBranchEntity.setTelephone(item.optString("telephone", ""));
                            
                            // Branches keep the order of the JSON array, and skipped entries leave
                            // no gaps.
                            branchListRspEntity.getBranchList().add(bankBranchEntity);
                        }
                    }
                }
            }
            
            object = branchListRspEntity;
        }
        
        return object;
    }

}
