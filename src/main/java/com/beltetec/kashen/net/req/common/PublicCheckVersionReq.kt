/*
 * Builds a GET request with no parameters that checks the app version, sending the channel as the
 * last path segment instead of as a parameter.
 */
package com.beltetec.kashen.net.req.common

import com.beltetec.kashen.WIKApplication
import com.beltetec.kashen.model.ServerConfig
import com.beltetec.kashen.model.request.ApiRequest as NetParams
import com.beltetec.kashen.net.ActionCode
import java.io.Serializable

class PublicCheckVersionReq : Serializable {
    private val ACTIONCONDE = ActionCode.CHECK_VERSION
    private val URL = ServerConfig.instance.serverUrl + "/app/checkVersion"

    fun getNetParams(): NetParams {
        // The channel is read at call time: base url + "/app/checkVersion/" + channel.
        val builder = NetParams.Builder(ACTIONCONDE, URL + "/" + WIKApplication.getInstance().getChannel())
        builder.setMethod(NetParams.HttpMethod.GET)
        return builder.create()
    }
}
