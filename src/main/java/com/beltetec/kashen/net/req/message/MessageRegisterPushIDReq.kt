/*
 * Builds the GET request that sends a push registration ID and its provider name to the message
 * service's bind endpoint.
 */
package com.beltetec.kashen.net.req.message

import com.beltetec.kashen.model.ServerConfig
import com.beltetec.kashen.model.request.ApiRequest as NetParams
import com.beltetec.kashen.net.ActionCode
import java.io.Serializable

/**
 * 消息中心-注册推送ID
 */
class MessageRegisterPushIDReq : Serializable {
    private val REGISTERID = "registerId"
    private val PROVIDER = "provider"

    private val ACTIONCODE = ActionCode.MESSAGE_REGISTER_PUSHID
    /**
     * The base URL is read once, when the object is constructed, so a later server config change
     * needs a new instance.
     */
    private val URL = ServerConfig.Companion.getBaseUrl() + "/ks-message-openapi/v1/bind"

    fun getNetParams(registerId: String?, provider: String?): NetParams {
        val builder = NetParams.Builder(ACTIONCODE, URL)
        builder.add(REGISTERID, registerId)
                .add(PROVIDER, provider)
                .method(NetParams.HttpMethod.GET)
        return builder.create()
    }
}
