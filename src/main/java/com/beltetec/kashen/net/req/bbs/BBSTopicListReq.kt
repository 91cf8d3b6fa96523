/*
 * Builds a paged GET request for the topic list, sending the page number under the key "page" and
 * the page size under "pageSize".
 */
package com.beltetec.kashen.net.req.bbs

import com.beltetec.kashen.model.ServerConfig
import com.beltetec.kashen.model.request.ApiRequest as NetParams
import com.beltetec.kashen.net.ActionCode
import java.io.Serializable

class BBSTopicListReq : Serializable {
    private val PAGENUM = "page"
    private val PAGESIZE = "pageSize"
    private val ACTIONCODE = ActionCode.BBS_TOPIC_LIST
    private val URL = ServerConfig.Companion.getBaseUrl() + "/bbs/app/api/v1/topic/list"

    /**
     * The signature takes pageSize before pageNum, the reverse of the other list requests here, so
     * call (20, 1) for page 1 of 20.
     */
    fun getNetParams(pageSize: Int?, pageNum: Int?): NetParams {
        val builder = NetParams.Builder(ACTIONCODE, URL)
        builder.addParam(PAGENUM, pageNum)
                .addParam(PAGESIZE, pageSize)
        builder.setHttpMethod(NetParams.HttpMethod.GET)
        return builder.create()
    }
}
