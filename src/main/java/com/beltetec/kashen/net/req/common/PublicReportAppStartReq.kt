/*
 * Builds the POST request with no parameters that reports an app start, with caching turned off
 * for it.
 */
package com.beltetec.kashen.net.req.common

import com.beltetec.kashen.model.ServerConfig
import com.beltetec.kashen.model.request.ApiRequest as NetParams
import com.beltetec.kashen.net.ActionCode
import java.io.Serializable

class PublicReportAppStartReq : Serializable {
    private val ACTIONCODE = ActionCode.PUBLIC_REPORT_APPSTART
    /**
     * The !! makes construction throw if serverUrl is null at that moment.
     */
    private val URL = ServerConfig.instance.serverUrl!! + "/app/common/start"

    fun getNetParams(): NetParams {
        val builder = NetParams.Builder(ACTIONCODE, URL)
        return builder.setMethod(NetParams.HttpMethod.POST)
                .setCacheEnabled(false)
                .create()
    }
}
