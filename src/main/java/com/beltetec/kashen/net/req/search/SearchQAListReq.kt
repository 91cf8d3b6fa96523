/*
 * Builds the GET ApiRequest for a paged question search on the bbs host, sending a keyword and two
 * paging values.
 */
package com.beltetec.kashen.net.req.search

import com.beltetec.kashen.model.ServerConfig
import com.beltetec.kashen.model.request.ApiRequest as NetParams
import com.beltetec.kashen.net.ActionCode
import java.io.Serializable

class SearchQAListReq : Serializable {
    private val KEYWORD = "keyword"
    private val PAGESIZE = "page"
    private val PAGECOUNT = "size"
    private val ACTIONCONDE = ActionCode.SEARCH_QA_LIST
    private val URL = "${ServerConfig.host.bbsUrl()}/bbs/search/api/v2/search/question"

    /**
     * pageSize goes out under the key page and pageCount under size, so ("abc", 1, 10) becomes
     * keyword=abc, page=1 and size=10.
     */
    fun getNetParams(keyword: String?,pageSize:Int?,pageCount:Int?): NetParams {
        val netParamsBuilder = NetParams.Builder(ACTIONCONDE, URL)
                .param(KEYWORD, keyword)
                .param(PAGESIZE,pageSize)
                .param(PAGECOUNT,pageCount)
                .method(NetParams.HttpMethod.GET)


        return netParamsBuilder.build()
    }
}
