/*
 * Builds a GET request that lists credit cards for the bank whose id the caller passes in. The id
 * goes to the builder unchanged under the bankId key.
 */
package com.beltetec.kashen.net.req.user.card

import com.beltetec.kashen.model.ServerConfig
import com.beltetec.kashen.model.request.ApiRequest as NetParams
import com.beltetec.kashen.net.ActionCode
import java.io.Serializable

class UserCardBankCreditListReq : Serializable {
    private val BANKID = "bankId"
    private val ACTIONCODE = ActionCode.USER_CARD_BANK_CREDIT_LIST
    /**
     * The URL is fixed when the object is constructed.
     */
    private val URL = ServerConfig.Companion.getApiHostBase() + "/credit/app/showCardList"


    fun getNetParams(bankId: String?): NetParams {
        // The call chain ends in setMethod, so create sees every setting.
        val builder = NetParams.Builder(ACTIONCODE, URL)
                .addParam(BANKID, bankId)
                .setMethod(NetParams.HttpMethod.GET)
        return builder.create()
    }
}
