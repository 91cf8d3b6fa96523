/*
 * Builds a parameterless GET request for the thread/darenSpeak endpoint, returning a new request
 * on each call.
 */
package com.beltetec.kashen.net.req.bbs

import com.beltetec.kashen.model.ServerConfig
import com.beltetec.kashen.model.request.ApiRequest as WIKNetParams
import com.beltetec.kashen.net.ActionCode
import java.io.Serializable

class BBSUserLeaderThreadListReq :Serializable{
    private val ACTIONCODE = ActionCode.BBS_USER_LEADER_THREAD_LIST
    /**
     * The base URL is captured at construction, so an existing instance keeps the server that was
     * current then.
     */
    private val URL = ServerConfig.current.baseUrl() + "/bbs/app/api/v1/thread/darenSpeak"

    fun getNetParams(): WIKNetParams {
        return WIKNetParams.Builder(ACTIONCODE, URL)
            .method(WIKNetParams.HttpMethod.GET)
            .create()
    }
}
