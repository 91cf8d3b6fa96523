/*
 * Parses the detail response for a single sale activity into a SaleActivityDetailsRspEntity.
 * getEntity copies code, message and date from the base parser's BaseRspEntity. It then hands the
 * data object to parseSaleActivityItemJSON, which reads the activity fields and its bank,
 * including whether credit can be applied for. Other base-parser results are returned as they are.
 */
package com.beltetec.kashen.model.parse;

import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.beltetec.kashen.entity.SaleActivityEntity;
import com.beltetec.kashen.entity.common.BankEntity;
import com.beltetec.kashen.entity.respone.BaseRspEntity;
import com.beltetec.kashen.entity.respone.SaleActivityDetailsRspEntity;
import com.beltetec.wikplatformsupport.logcat.LogController;

import org.json.JSONException;
import org.json.JSONObject;

public class SaleActivityDetailsParser extends WIKBaseParser {
    private static final String TAG = "SaleActivityDetailsParser";
    private SaleActivityDetailsRspEntity saleActivityDetailsRspEntity;

    @Override
    public Object getEntity(String responseData) throws JSONException {

        LogController.i(TAG, "SaleActivityDetailsParser : " + responseData);

        Object object = super.getEntity(responseData);
        if (object != null && object instanceof BaseRspEntity) {

            BaseRspEntity baseRspEntity = (BaseRspEntity) object;

            saleActivityDetailsRspEntity = new SaleActivityDetailsRspEntity();
            saleActivityDetailsRspEntity.setCode(baseRspEntity.getCode());
            saleActivityDetailsRspEntity.setMessage(baseRspEntity.getMessage());
            saleActivityDetailsRspEntity.setDate(baseRspEntity.getDate());

            // With a null data string this is an empty object, so the detail entity is still
            // created, just with empty strings in its fields.
            JSONObject dataJSONObject = baseRspEntity.getData() == null ? new JSONObject()
                    : NBSJSONObjectInstrumentation.init(baseRspEntity.getData());

            SaleActivityEntity saleActivityEntity = parseSaleActivityItemJSON(dataJSONObject);
            // parseSaleActivityItemJSON returns null only when given a null argument.
            if(saleActivityEntity != null){
                saleActivityDetailsRspEntity.setSaleActivityEntity(saleActivityEntity);
            }

            return saleActivityDetailsRspEntity;
        }
        return object;
    }

    /**
     * Maps the flat data object onto a SaleActivityEntity. The bank id and name sit at the same
     * level as the activity fields rather than in a nested object.
     */
    private SaleActivityEntity parseSaleActivityItemJSON(JSONObject item){
        SaleActivityEntity saleActivityEntity = null;

        if (item != null) {
            saleActivityEntity = new SaleActivityEntity();
            saleActivityEntity.setSaleId(item.optString("sale_id", ""));
            saleActivityEntity.setSaleTitle(item.optString("sale_title", ""));
            saleActivityEntity.setSaleEndTime(item.optString("sale_end_time", ""));
            saleActivityEntity.setImageUrl(item.optString("sale_imgUrl", ""));
            saleActivityEntity.setSaleDesc(item.optString("sale_des", ""));

            saleActivityEntity.setSaleArea(item.optString("sale_city", ""));
            saleActivityEntity.setSaleValidTime(item.optString("sale_week_day", ""));
            BankEntity bankEntity = new BankEntity(item.optString("bank_id", ""),
                    item.optString("bank_name", ""));
            // Only the string "1", or a numeric 1 that optString renders as "1", marks the bank as
            // open to credit applications. A missing key yields "" and therefore false.
            bankEntity.setCanApplyCredit(item.optString("is_apply", "").equalsIgnoreCase("1"));
            saleActivityEntity.setBankInfo(bankEntity);
        }
        return saleActivityEntity;
    }

}
