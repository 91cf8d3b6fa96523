/*
 * Builds a GET ApiRequest with no parameters for the bbs hot-words list, setting only the action
 * code, the URL and the method.
 */
package com.beltetec.kashen.net.req.search

import com.beltetec.kashen.model.ServerConfig
import com.beltetec.kashen.model.request.ApiRequest as NetParams
import com.beltetec.kashen.net.ActionCode
import java.io.Serializable

class SearchHotWordsListReq : Serializable {

    private val ACTIONCONDE = ActionCode.BBS_SEARCH_HOTWORDS_LIST
    /**
     * This is computed when the object is constructed, so a later change to bbsUrl() needs a new
     * instance.
     */
    private val URL = "${ServerConfig.host.bbsUrl()}/bbs/search/api/v2/hotWords"

    fun getNetParams(): NetParams {
        val netParamsBuilder = NetParams.Builder(ACTIONCONDE, URL)
                .method(NetParams.HttpMethod.GET)


        return netParamsBuilder.build()
    }
}
