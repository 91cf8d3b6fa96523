/*
 * Builds a SaleActivityBankListRspEntity from a bank-list response. The base parser decodes the
 * envelope, then code, message and date are copied across, and each object in the data's list
 * array becomes a BankEntity with its id and name. A result the base parser does not return as a
 * BaseRspEntity passes through untouched.
 */
package com.beltetec.kashen.model.parse;

import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.beltetec.kashen.entity.common.BankEntity;
import com.beltetec.kashen.entity.respone.BaseRspEntity;
import com.beltetec.kashen.entity.respone.SaleActivityBankListRspEntity;
import com.beltetec.wikplatformsupport.logcat.LogController;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SaleActivityBankListParser extends WIKBaseParser {
    private static final String TAG = "SaleActivityBankListParser";

	/**
	 * Replaced on each successful getEntity call, so it refers only to the latest parsed response.
	 */
	private SaleActivityBankListRspEntity saleActivityBankListRspEntity;

    @Override
    public Object getEntity(String responseData) throws JSONException {

        LogController.i(TAG, "SaleActivityBankListParser : " + responseData);

        Object object = super.getEntity(responseData);
        if (object != null && object instanceof BaseRspEntity) {

            BaseRspEntity baseRspEntity = (BaseRspEntity) object;

            saleActivityBankListRspEntity = new SaleActivityBankListRspEntity();
            saleActivityBankListRspEntity.setCode(baseRspEntity.getCode());
            saleActivityBankListRspEntity.setMessage(baseRspEntity.getMessage());
            saleActivityBankListRspEntity.setDate(baseRspEntity.getDate());

            JSONObject dataJSON = baseRspEntity.getData() == null ? new JSONObject()
                    : NBSJSONObjectInstrumentation.init(baseRspEntity.getData());

            // A missing key, a JSON null or a non-array value under list leaves the bank list
            // empty. optJSONArray returns null for the non-array case, which the next check
            // catches.
            if (dataJSON.has("list") && !dataJSON.isNull("list")) {
                JSONArray bankListJSON = dataJSON.optJSONArray("list");

                if (bankListJSON != null && bankListJSON.length() > 0) {

                    for (int i = 0; i < bankListJSON.length(); i++) {
                        JSONObject item = null;
                        try {
                            Object value = bankListJSON.get(i);
                            // Elements that are not JSON objects, such as strings or numbers,
                            // become null and are skipped. A get that throws is logged and skipped
                            // too, so one bad entry never stops the loop.
                            item = value instanceof JSONObject ? (JSONObject) value : null;
                        } catch (JSONException e) {
                            LogController.d(TAG, "Get bankListJSON " + i + "> item failed ! error : " + e.toString());
                        }

                        if (item != null) {
                            BankEntity bankEntity = new BankEntity();
                            bankEntity.setBankId(item.optString("bank_id", ""));
                            bankEntity.setBankName(item.optString("bank_name", ""));
                            // Banks are appended in array order, and an entry with neither key
                            // still adds a BankEntity with two empty strings.
                            saleActivityBankListRspEntity.getBankList().add(bankEntity);
                        }

                    }
                }
            }

            return saleActivityBankListRspEntity;
        }
        return object;
    }
}
