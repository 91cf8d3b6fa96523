/*
 * Builds the GET request with no parameters that fetches the home tab label list.
 */
package com.beltetec.kashen.net.req.common

import com.beltetec.kashen.model.ServerConfig
import com.beltetec.kashen.model.request.ApiRequest as NetParams
import com.beltetec.kashen.net.ActionCode
import java.io.Serializable

class PublicHomeTabListReq : Serializable {
    private val ACTIONCODE = ActionCode.PUBLIC_HOME_TAB_LIST
    /**
     * Fixed at construction from the current server url.
     */
    private val URL = ServerConfig.instance.serverUrl + "/app/home/labelList"
    fun getNetParams(): NetParams {
        val builder = NetParams.Builder(ACTIONCODE, URL)
        return builder.setMethod(NetParams.HttpMethod.GET).create()
    }
}
