/*
 * Parses the response to a credit-card binding submit into an
 * LCBankCardsBindCreditCardSubmitRspEntity. getEntity copies code, message and date from the base
 * parser's BaseRspEntity, then passes the whole data object to parseBankCardsJSON to build the
 * card. The card fields sit at the top level of the data object beside "auto_bind", while the bank
 * details are nested under "bank_info".
 */
package com.beltetec.kashen.model.parse.loan;

import com.beltetec.kashen.entity.common.BankEntity;
import com.beltetec.kashen.entity.loan.LCBankCardEntity;
import com.beltetec.kashen.entity.respone.BaseRspEntity;
import com.beltetec.kashen.entity.respone.loan.LCBankCardsBindCreditCardSubmitRspEntity;
import com.beltetec.kashen.model.parse.WIKBaseParser;
import com.beltetec.wikplatformsupport.logcat.LogController;

import org.json.JSONException;
import org.json.JSONObject;

public final class LCBankCardsBindCreditCardSubmitParser extends WIKBaseParser
{
    private static final String TAG = "LCBankCardsBindCreditCardSubmitParser";

    private LCBankCardsBindCreditCardSubmitRspEntity bankCardsBindCreditCardSubmitRspEntity = null;

    @Override
    public Object getEntity(String jsonStr) throws JSONException
    {
        LogController.i(TAG, TAG + " : " + jsonStr);

        Object orgObj = super.getEntity(jsonStr);
        if (orgObj != null && orgObj instanceof BaseRspEntity) {
            BaseRspEntity orgRspEntity = (BaseRspEntity) orgObj;

            bankCardsBindCreditCardSubmitRspEntity = new LCBankCardsBindCreditCardSubmitRspEntity();
            bankCardsBindCreditCardSubmitRspEntity.setCode(orgRspEntity.getCode());
            bankCardsBindCreditCardSubmitRspEntity.setMessage(orgRspEntity.getMessage());
            bankCardsBindCreditCardSubmitRspEntity.setDate(orgRspEntity.getDate());

            JSONObject dateJsonObj = safeCreateJsonObject(orgRspEntity.getData(),
                                                          LCBankCardsBindCreditCardSubmitRspEntity.class.getName());
            if (dateJsonObj == null) {
                // With no data object, the card info and auto-bind flag are never set, and only
                // the header fields are filled.
                return bankCardsBindCreditCardSubmitRspEntity;
            }

            // An empty data object {} makes parseBankCardsJSON return null, so the card info is
            // set to null.
            LCBankCardEntity cardInfo = parseBankCardsJSON(dateJsonObj);

            bankCardsBindCreditCardSubmitRspEntity.setCardInfo(cardInfo);

            String autoBindStr = dateJsonObj.optString("auto_bind", "");
            // Only the exact string "1" counts as true; a missing key, "0", "true" or any other
            // text gives false.
            bankCardsBindCreditCardSubmitRspEntity.setAutoBind("1".equalsIgnoreCase(autoBindStr));

            orgObj = bankCardsBindCreditCardSubmitRspEntity;
        }

        return orgObj;
    }

    /** 解析LCBankCardsBindCreditCardSubmitRspEntity信用卡信息 */
    private LCBankCardEntity parseBankCardsJSON(JSONObject jsonData)
    {
        LCBankCardEntity cards = null;
        if (jsonData == null || jsonData.length() < 1) {
            return null;
        } else {
            cards = new LCBankCardEntity();
            cards.setBankCardType(jsonData.optString("bankCardType", ""));
            cards.setBankCardID(jsonData.optString("bankCardID", ""));
            cards.setBankCardNo(jsonData.optString("bankCardNo", ""));

            String autoRepayment = jsonData.optString("autoRepayment", "");
            // autoRepayment uses the same rule as auto_bind: only "1" gives true.
            cards.setAutoRepayment("1".equalsIgnoreCase(autoRepayment));

            // bank_info is read back as text with optString and parsed again. If it is absent, it
            // defaults to "", and the null or empty checks below leave the card without bank info.
            JSONObject bankInfoJson = safeCreateJsonObject(jsonData.optString("bank_info", ""),
                                                           LCBankCardsBindCreditCardSubmitRspEntity.class.getName());
            if (bankInfoJson != null && bankInfoJson.length() > 0) {
                BankEntity bankInfo = new BankEntity();

                // Missing bank keys become empty strings, so a non-empty bank_info object always
                // produces a BankEntity.
                bankInfo.setBankId(bankInfoJson.optString("bank_id", ""));
                bankInfo.setBankName(bankInfoJson.optString("bank_name", ""));
                bankInfo.setBankLogo(bankInfoJson.optString("bank_logo", ""));

                cards.setBankInfo(bankInfo);
            }
        }

        return cards;
    }
}
