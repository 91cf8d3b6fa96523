/*
 * Builds the POST request that likes either a whole thread or a single post, sending the like
 * type, thread id and post id together in one call.
 */
package com.beltetec.kashen.net.req.bbs

import com.beltetec.kashen.model.ServerConfig
import com.beltetec.kashen.model.request.ApiRequest as NetParams
import com.beltetec.kashen.net.ActionCode
import java.io.Serializable

class BBSThreadLikeReq : Serializable {

    private val TYPE = "type"
    private val TID = "tid"
    private val PID = "pid"

    private val ACTIONCONDE = ActionCode.BBS_THREAD_FAVORITE
    private val URL = ServerConfig.instance.getBaseUrl() + "/bbs/app/api/v1/thread/like"

    /**
     * action should be THREAD_LIKE_TYPE or POST_LIKE_TYPE and is sent as "type". Error toasts are
     * turned off for this request.
     */
    fun getNetParams(action: String?, threadId: String?, pid: String?): NetParams {
        // Unlike the other thread requests here, this one passes false to both setCacheEnabled and
        // setSignEnabled before create().
        val params = NetParams.Builder(ACTIONCONDE, URL)
                .addParam(TYPE, action)
                .addParam(TID, threadId)
                .addParam(PID, pid)
                .setMethod(NetParams.HttpMethod.POST)
                .setCacheEnabled(false)
                .setSignEnabled(false)
                .create()
        return params
    }

    companion object {

        /**
         * The type values are Strings rather than Ints because they are passed straight into the
         * "type" param: "1" marks a thread like and "2" marks a post like.
         */
        const val THREAD_LIKE_TYPE = "1"
        const val POST_LIKE_TYPE = "2"
    }

}
