/*
 * Turns a brand merchant's bank-offer response into a SaleBrandSaleActivityListRspEntity.
 * getEntity lets the base parser read the envelope first and copies its code, message and date. It
 * then reads the "list" array of the data object and hands each element to
 * parseSaleBrandSaleActivityListItemJSON, which builds one bank entry holding that bank's id, name
 * and nested "sale_list" offers. Elements that are not JSON objects, at either level, are skipped
 * instead of failing the whole parse. If the base parser does not yield a BaseRspEntity, its
 * result is returned untouched.
 */
package com.beltetec.kashen.model.parse;

import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.beltetec.kashen.entity.SaleActivityEntity;
import com.beltetec.kashen.entity.SaleBrandBankSaleActivityEntity;
import com.beltetec.kashen.entity.common.BankEntity;
import com.beltetec.kashen.entity.respone.BaseRspEntity;
import com.beltetec.kashen.entity.respone.SaleBrandSaleActivityListRspEntity;
import com.beltetec.wikplatformsupport.logcat.LogController;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 品牌商户指定银行优惠解析类
 */
public class SaleBrandSaleActivityListParser extends WIKBaseParser {

    private static final String TAG  = "SaleBrandSaleActivityListParser";
    
    /**
     * Reassigned at the start of each getEntity call, before the base parser runs, so it only ever
     * holds the latest call's result.
     */
    private SaleBrandSaleActivityListRspEntity bankSaleActivityRspEntity;    

    @Override
    public Object getEntity(String result) throws JSONException {
        LogController.i(TAG, "SaleBrandSaleActivityListParser : " + result);
        bankSaleActivityRspEntity = new SaleBrandSaleActivityListRspEntity();
        Object object = super.getEntity(result);
        if (object != null && object instanceof BaseRspEntity) {
            BaseRspEntity baseRspEntity = (BaseRspEntity) object;
            bankSaleActivityRspEntity.setCode(baseRspEntity.getCode());
            bankSaleActivityRspEntity.setMessage(baseRspEntity.getMessage());
            bankSaleActivityRspEntity.setDate(baseRspEntity.getDate());
            // A null data payload becomes an empty object, so the has check below finds no list
            // and the result carries only code, message and date.
            JSONObject jsonObject = baseRspEntity.getData() == null ? new JSONObject()
                    : NBSJSONObjectInstrumentation.init(baseRspEntity.getData());
            if (jsonObject.has("list") && !jsonObject.isNull("list")) {
                JSONArray bankSaleActivityListJSON = jsonObject.optJSONArray("list");
                // An absent, null, non-array or empty list adds nothing; optJSONArray yields null
                // when "list" is not an array.
                if (bankSaleActivityListJSON != null && bankSaleActivityListJSON.length() > 0) {
                    JSONObject itemJSON = null;
                    SaleBrandBankSaleActivityEntity entity = null;
                    for (int i = 0; i < bankSaleActivityListJSON.length(); i++) {
                        itemJSON = null;
                        try {
                            Object value = bankSaleActivityListJSON.get(i);
                            // Strings, numbers or other non-object elements become null and are
                            // skipped below, as is any element whose read throws.
                            itemJSON = value instanceof JSONObject ? (JSONObject) value : null;
                        }
                        catch (JSONException e) {
                            LogController.i(TAG, "Get bankSaleActivityListJSON " + i + "> item failed ! error : " + e.toString());
                        }
                        if (itemJSON == null) {
                            continue;
                        }
                        // The helper returns null only for a null argument, which the skip above
                        // rules out, so each object element adds one bank in array order.
                        entity = parseSaleBrandSaleActivityListItemJSON(itemJSON);
                        if (entity != null) {
                            bankSaleActivityRspEntity.getList().add(entity);
                        }
                    }
                }
            }
            object = bankSaleActivityRspEntity;
        }
        return object;
    }

    /**
     * A missing bank_id or bank_name becomes an empty string, and a missing or empty sale_list
     * still returns the bank with no offers.
     */
    private SaleBrandBankSaleActivityEntity parseSaleBrandSaleActivityListItemJSON(JSONObject item) {
        if (item == null) {
            return null;
        }
        SaleBrandBankSaleActivityEntity entity = new SaleBrandBankSaleActivityEntity();
        entity.setBankInfo(new BankEntity(item.optString("bank_id", ""), item.optString("bank_name", "")));
        if (item.has("sale_list") && !item.isNull("sale_list")) {
            JSONArray saleActivityListJson = item.optJSONArray("sale_list");
            if (saleActivityListJson != null && saleActivityListJson.length() > 0) {
                JSONObject itemJSON = null;
                SaleActivityEntity saleActivityEntity = null;
                for (int i = 0; i < saleActivityListJson.length(); i++) {
                    itemJSON = null;
                    try {
                        Object value = saleActivityListJson.get(i);
                        itemJSON = value instanceof JSONObject ? (JSONObject) value : null;
                    }
                    catch (JSONException e) {
                        LogController.i(TAG, "Get saleActivityListJson " + i + "> item failed ! error : " + e.toString());
                    }
                    if (itemJSON == null) {
                        continue;
                    }
                    saleActivityEntity = new SaleActivityEntity();
                    saleActivityEntity.setSaleId(itemJSON.optString("sale_id", ""));
                    saleActivityEntity.setSaleTitle(itemJSON.optString("sale_title", ""));
                    saleActivityEntity.setSaleEndTime(itemJSON.optString("sale_end_time", ""));
                    // The "sale_week_day" value is stored as the offer's valid time and "sale_des"
                    // as its description; every absent key becomes an empty string.
                    saleActivityEntity.setSaleValidTime(itemJSON.optString("sale_week_day", ""));
                    saleActivityEntity.setSaleDesc(itemJSON.optString("sale_des", ""));
                    entity.getSaleActivityList().add(saleActivityEntity);
                }
            }
        }
        return entity;
    }
}
