/*
 * Builds a GET request for the card quota list that takes no arguments and carries only its action
 * code and URL.
 */
package com.beltetec.kashen.net.req.user.card

import com.beltetec.kashen.model.ServerConfig
import com.beltetec.kashen.model.request.ApiRequest as NetParams
import com.beltetec.kashen.net.ActionCode
import java.io.Serializable

class UserCardAmountListReq : Serializable {
    private val ACTIONCODE = ActionCode.USER_CARD_AMOUNT_LIST
    /**
     * The URL is fixed when the object is constructed, so every call to getNetParams targets the
     * same endpoint.
     */
    private val URL = ServerConfig.Companion.getApiHostBase() + "/app/bcard/quotaList"


    fun getNetParams(): NetParams {
        val builder = NetParams.Builder(ACTIONCODE, URL)
                .setMethod(NetParams.HttpMethod.GET)
        return builder.create()
    }
}
