/*
 * Parses the bank-credit prompt details response into an
 * LCBankCardsBankCreditPromptDetailsRspEntity. getEntity copies code, message and date from the
 * base parser's BaseRspEntity. It then packs two flat data fields into a single LCProtocolEntity:
 * "prompt" becomes its title and "personalCreditAuthUrl" its url. A base result that is not a
 * BaseRspEntity is returned unchanged.
 */
package com.beltetec.kashen.model.parse.loan;

import com.beltetec.kashen.entity.loan.LCProtocolEntity;
import com.beltetec.kashen.entity.respone.BaseRspEntity;
import com.beltetec.kashen.entity.respone.loan.LCBankCardsBankCreditPromptDetailsRspEntity;
import com.beltetec.kashen.model.parse.WIKBaseParser;
import com.beltetec.wikplatformsupport.logcat.LogController;

import org.json.JSONException;
import org.json.JSONObject;

public class LCBankCardsBankCreditPromptDetailsParser extends WIKBaseParser
{
    private static final String TAG = "LCBankCardsBankCreditPromptDetailsParser";

    private LCBankCardsBankCreditPromptDetailsRspEntity bankCardsBankCreditPromptDetailsRspEntity = null;

    @Override
    public Object getEntity(String jsonStr) throws JSONException
    {
        LogController.i(TAG, TAG + " : " + jsonStr);

        Object orgObj = super.getEntity(jsonStr);
        if (orgObj != null && orgObj instanceof BaseRspEntity) {
            BaseRspEntity orgRspEntity = (BaseRspEntity) orgObj;

            bankCardsBankCreditPromptDetailsRspEntity = new LCBankCardsBankCreditPromptDetailsRspEntity();
            bankCardsBankCreditPromptDetailsRspEntity.setCode(orgRspEntity.getCode());
            bankCardsBankCreditPromptDetailsRspEntity.setMessage(orgRspEntity.getMessage());
            bankCardsBankCreditPromptDetailsRspEntity.setDate(orgRspEntity.getDate());

            JSONObject dateJsonObj = safeCreateJsonObject(orgRspEntity.getData(),
                                                          LCBankCardsBankCreditPromptDetailsRspEntity.class.getName());
            // Without a data object, no protocol entity is attached at all, rather than one with
            // empty fields.
            if (dateJsonObj == null) {
                return bankCardsBankCreditPromptDetailsRspEntity;
            }

            // promptDetails

            LCProtocolEntity bankCreditPromptProtocol = new LCProtocolEntity();
            bankCreditPromptProtocol.setTitle(dateJsonObj.optString("prompt", ""));
            bankCreditPromptProtocol.setUrl(dateJsonObj.optString("personalCreditAuthUrl", ""));

            bankCardsBankCreditPromptDetailsRspEntity.setBankCreditPromptProtocol(bankCreditPromptProtocol);

            orgObj = bankCardsBankCreditPromptDetailsRspEntity;
        }

        return orgObj;
    }
}
