/*
 * Builds a GET request that removes the card identified by the id the caller passes in. The id
 * goes to the builder unchanged under the id key.
 */
package com.beltetec.kashen.net.req.user.card

import com.beltetec.kashen.model.ServerConfig
import com.beltetec.kashen.model.request.ApiRequest as NetParams
import com.beltetec.kashen.net.ActionCode
import java.io.Serializable

class UserCardDeleteReq : Serializable {
    private val ID = "id"
    private val ACTIONCODE = ActionCode.USER_CARD_DELETE
    /**
     * The URL is fixed when the object is constructed, so every request from one instance goes to
     * the same host.
     */
    private val URL = ServerConfig.Companion.getApiHostBase() + "/app/bcard/removeBcard"

    fun getNetParams(id: String?): NetParams {
        val builder = NetParams.Builder(ACTIONCODE, URL)
                .addParam(ID, id)
                .setMethod(NetParams.HttpMethod.GET)
        return builder.create()
    }
}
