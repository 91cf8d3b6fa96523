/*
 * Builds a GET request for the threads under one topic, combining topic, sort order, paging, score
 * and city filters with the caller's coordinates.
 */
package com.beltetec.kashen.net.req.bbs

import com.beltetec.kashen.model.ServerConfig
import com.beltetec.kashen.model.request.ApiRequest as NetParams
import com.beltetec.kashen.net.ActionCode
import java.io.Serializable

class BBSTopicThreadListReq : Serializable {
    private val TOPICID = "topicId"
    private val PAGENUM = "page"
    private val PAGESIZE = "pageSize"
    private val ORDER_TYPE = "orderType"
    private val SCORE = "score"
    private val CITYID = "cityId"
    private val LOCATION = "location"
    private val ACTIONCODE = ActionCode.BBS_TOPIC_THREAD_LIST
    private val URL = ServerConfig.Companion.getBaseUrl() + "/bbs/app/api/v1/thread/topic"

    /**
     * Nullable arguments are forwarded to addParam unchanged, but lng and lat are non-null Doubles
     * because they are always joined into the location value.
     */
    fun getNetParams(topicId: String?, orderType: Int?, pageNum: Int?, pageSize: Int?, score: String?, cityId: String?, lng: Double,
                     lat: Double): NetParams {
        val builder = NetParams.Builder(ACTIONCODE, URL)
        builder.addParam(TOPICID, topicId)
                .addParam(ORDER_TYPE, orderType)
                .addParam(PAGENUM, pageNum)
                .addParam(PAGESIZE, pageSize)
                .addParam(SCORE, score)
                .addParam(CITYID, cityId)
                .addParam(LOCATION, lng.toString() + "," + lat)
        builder.setHttpMethod(NetParams.HttpMethod.GET)
        return builder.create()
    }
}
