/*
 * Builds a GET request for one topic's details, sending only the topicId to the topic details
 * endpoint under this class's action code.
 */
package com.beltetec.kashen.net.req.bbs

import com.beltetec.kashen.model.ServerConfig
import com.beltetec.kashen.model.request.ApiRequest as NetParams
import com.beltetec.kashen.net.ActionCode
import java.io.Serializable

class BBSTopicDetailsReq : Serializable {
    private val TOPICID = "topicId"
    private val ACTIONCODE = ActionCode.BBS_TOPIC_DETAILS
    private val URL = ServerConfig.Companion.getBaseUrl() + "/bbs/app/api/v1/topic/details"

    fun getNetParams(topicId: String?): NetParams {
        val builder = NetParams.Builder(ACTIONCODE, URL)
        builder.addParam(TOPICID, topicId)
        // The method is set after the parameter is added, and only create() turns the builder's
        // state into the request.
        builder.setHttpMethod(NetParams.HttpMethod.GET)
        return builder.create()
    }
}
