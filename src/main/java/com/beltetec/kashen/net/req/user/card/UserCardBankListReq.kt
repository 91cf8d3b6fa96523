/*
 * Builds a GET request for the bank list that takes no arguments and carries only its action code
 * and URL.
 */
package com.beltetec.kashen.net.req.user.card

import com.beltetec.kashen.model.ServerConfig
import com.beltetec.kashen.model.request.ApiRequest as NetParams
import com.beltetec.kashen.net.ActionCode
import java.io.Serializable

class UserCardBankListReq : Serializable {
    private val ACTIONCODE = ActionCode.USER_CARD_BANKLIST
    /**
     * The host base is read once, when the object is constructed, so later host changes do not
     * reach this instance.
     */
    private val URL = ServerConfig.Companion.getApiHostBase() + "/credit/app/bankList"

    fun getNetParams(): NetParams {
        val builder = NetParams.Builder(ACTIONCODE, URL)
                .setMethod(NetParams.HttpMethod.GET)
        return builder.create()
    }
}
