/*
 * Turns a bank-activity detail response into a BankActivityDetailsRspEntity. The base parser reads
 * the envelope, then code, message and date are copied over, and the data object's promotion title
 * and description fill a single BankActivityEntity. Any result that is not a BaseRspEntity is
 * passed back unchanged.
 */
package com.beltetec.kashen.model.parse;

import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.beltetec.kashen.entity.common.BankActivityEntity;
import com.beltetec.kashen.entity.respone.BankActivityDetailsRspEntity;
import com.beltetec.kashen.entity.respone.BaseRspEntity;
import com.beltetec.wikplatformsupport.logcat.LogController;

import org.json.JSONException;
import org.json.JSONObject;

public class BankActivityDetailsParser extends WIKBaseParser {
    private static final String TAG = "BankActivityDetailsParser";
    /**
     * Holds the result of the latest call and is replaced on each successful parse.
     */
    private BankActivityDetailsRspEntity bankActivityDetailsRspEntity;

    @Override
    public Object getEntity(String xmlStr) throws JSONException {
        LogController.i(TAG, "BankActivityDetailsParser : " + xmlStr);
        Object entity = super.getEntity(xmlStr);
        if (null != entity && entity instanceof BaseRspEntity) {
            BaseRspEntity baseRspEntity = (BaseRspEntity) entity;
            bankActivityDetailsRspEntity = new BankActivityDetailsRspEntity();
            bankActivityDetailsRspEntity.setCode(baseRspEntity.getCode());
            bankActivityDetailsRspEntity.setMessage(baseRspEntity
                    .getMessage());
            bankActivityDetailsRspEntity.setDate(baseRspEntity
                    .getDate());
            // A null data payload becomes an empty object, so the lookups below fall back to empty
            // strings instead of failing.
            JSONObject dataJSON = baseRspEntity.getData() == null ? new JSONObject()
                    : NBSJSONObjectInstrumentation.init(baseRspEntity.getData());

            BankActivityEntity bankActivityEntity = new BankActivityEntity();
            bankActivityEntity
                    .setDesc(dataJSON.optString("promotion_des", ""));
            bankActivityEntity.setTitle(dataJSON.optString(
                    "promotion_title", ""));
            bankActivityDetailsRspEntity
                    .setBankActivityEntity(bankActivityEntity);

            return bankActivityDetailsRspEntity;
        }
        // Reached when the base parser returned null or another type; that value goes back to the
        // caller as is.
        return entity;
    }
}
