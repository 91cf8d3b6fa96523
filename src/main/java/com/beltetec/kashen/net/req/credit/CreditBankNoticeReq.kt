/*
 * Builds the GET request for a bank notice, sending the caller's bank id under the key bankId.
 */
package com.beltetec.kashen.net.req.credit

import com.beltetec.kashen.model.ServerConfig
import com.beltetec.kashen.model.request.ApiRequest as NetParams
import com.beltetec.kashen.net.ActionCode
import java.io.Serializable

class CreditBankNoticeReq : Serializable {
    private val BANKID: String = "bankId"
    private val ACTIONCODE: ActionCode = ActionCode.CREDIT_BANK_NOTICE
    /**
     * The base URL is read once at construction, so later base URL changes do not reach existing
     * instances.
     */
    private val URL: String = ServerConfig.instance.getBaseUrl() + "/credit/app/bank/notice"

    fun getNetParams(bankId: String?): NetParams {
        return NetParams.Builder(ACTIONCODE, URL)
                .setParam(BANKID, bankId, true)
                .setMethod(NetParams.HttpMethod.GET).create()
    }
}
