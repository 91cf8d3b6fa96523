/*
 * Builds the POST request that applies a favorite action to one forum thread, sending the caller's
 * action and thread id as "action" and "tid".
 */
package com.beltetec.kashen.net.req.bbs

import com.beltetec.kashen.model.ServerConfig
import com.beltetec.kashen.model.request.ApiRequest as NetParams
import com.beltetec.kashen.net.ActionCode
import java.io.Serializable

class BBSThreadFavoriteReq : Serializable {

    private val ACTION = "action"
    private val TID = "tid"

    private val ACTIONCONDE = ActionCode.BBS_THREAD_FAVORITE
    /**
     * The base URL is read once, when the object is constructed, so an existing instance keeps
     * that URL even if ServerConfig changes later.
     */
    private val URL = ServerConfig.instance.getBaseUrl() + "/bbs/app/api/v1/favorite/thread"

    fun getNetParams(action: String?, threadId: String?): NetParams {
        return NetParams.Builder(ACTIONCONDE, URL)
                .addParam(ACTION, action)
                .addParam(TID, threadId)
                .setMethod(NetParams.HttpMethod.POST)
                .create()
    }
}
