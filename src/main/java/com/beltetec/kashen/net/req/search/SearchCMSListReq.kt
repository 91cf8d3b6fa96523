/*
 * Builds the GET ApiRequest for a paged article search on the bbs host, sending a keyword and two
 * paging values.
 */
package com.beltetec.kashen.net.req.search

import com.beltetec.kashen.model.ServerConfig
import com.beltetec.kashen.model.request.ApiRequest as NetParams
import com.beltetec.kashen.net.ActionCode
import java.io.Serializable

class SearchCMSListReq : Serializable {
    private val KEYWORD = "keyword"
    private val PAGESIZE = "page"
    private val PAGECOUNT = "size"
    private val ACTIONCONDE = ActionCode.SEARCH_CMS_LIST
    private val URL = "${ServerConfig.host.bbsUrl()}/bbs/search/api/v2/search/article"

    /**
     * pageSize is sent under the key page and pageCount under size, so getNetParams("abc", 2, 20)
     * sends keyword=abc, page=2 and size=20.
     */
    fun getNetParams(keyword: String?, pageSize: Int?, pageCount: Int?): NetParams {
        val netParamsBuilder = NetParams.Builder(ACTIONCONDE, URL)
                .param(KEYWORD, keyword)
                .param(PAGESIZE,pageSize)
                .param(PAGECOUNT,pageCount)
                .method(NetParams.HttpMethod.GET)


        return netParamsBuilder.build()
    }
}
