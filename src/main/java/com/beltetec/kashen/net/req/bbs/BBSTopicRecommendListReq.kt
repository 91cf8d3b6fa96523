/*
 * Builds a parameterless GET request for the topic chat endpoint, tagged with the recommend-list
 * action code.
 */
package com.beltetec.kashen.net.req.bbs

import com.beltetec.kashen.model.ServerConfig
import com.beltetec.kashen.model.request.ApiRequest as NetParams
import com.beltetec.kashen.net.ActionCode
import java.io.Serializable

class BBSTopicRecommendListReq : Serializable {

    private val ACTIONCODE = ActionCode.BBS_TOPIC_RECOMMEND_LIST
    private val URL = ServerConfig.Companion.getBaseUrl() + "/bbs/app/api/v1/topic/chat"

    fun getNetParams(): NetParams {
        val builder = NetParams.Builder(ACTIONCODE, URL)
        // With no parameters added, the request consists only of the action code, URL and method.
        builder.setHttpMethod(NetParams.HttpMethod.GET)
        return builder.create()
    }
}
