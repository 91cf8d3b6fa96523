/*
 * Builds a parameterless GET request for the hot topic list, using only this class's action code
 * and an endpoint URL fixed at construction.
 */
package com.beltetec.kashen.net.req.bbs

import com.beltetec.kashen.model.ServerConfig
import com.beltetec.kashen.model.request.ApiRequest as NetParams
import com.beltetec.kashen.net.ActionCode
import java.io.Serializable

class BBSTopicHotListReq : Serializable {
    private val ACTIONCODE = ActionCode.BBS_TOPIC_HOT_LIST
    private val URL = ServerConfig.Companion.getBaseUrl() + "/bbs/app/api/v1/topic/hot"

    fun getNetParams(): NetParams {
        val builder = NetParams.Builder(ACTIONCODE, URL)
        // No paging or filter parameters are sent, so the result depends only on the endpoint.
        builder.setHttpMethod(NetParams.HttpMethod.GET)
        return builder.create()
    }
}
