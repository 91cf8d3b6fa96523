/*
 * Builds a parameterless GET request for the darenList user endpoint, returning a new request on
 * each call.
 */
package com.beltetec.kashen.net.req.bbs

import com.beltetec.kashen.model.ServerConfig
import com.beltetec.kashen.model.request.ApiRequest as WIKNetParams
import com.beltetec.kashen.net.ActionCode
import java.io.Serializable

class BBSUserLeaderListReq : Serializable {
    private val ACTIONCODE = ActionCode.BBS_USER_LEADER_LIST
    /**
     * The base URL is read from the current server config once, when this object is constructed.
     */
    private val URL = ServerConfig.current.baseUrl() + "/bbs/app/api/v1/user/darenList"

    fun getNetParams(): WIKNetParams {
        return WIKNetParams.Builder(ACTIONCODE, URL)
                .method(WIKNetParams.HttpMethod.GET)
                .create()
    }
}
