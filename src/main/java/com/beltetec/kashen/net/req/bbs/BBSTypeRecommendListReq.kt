/*
 * Builds a paged GET request for a tab's thread list, sending the filter type along with the page
 * number and page size.
 */
package com.beltetec.kashen.net.req.bbs

import com.beltetec.kashen.model.ServerConfig
import com.beltetec.kashen.model.request.ApiRequest as NetParams
import com.beltetec.kashen.net.ActionCode
import java.io.Serializable

class BBSTypeRecommendListReq : Serializable {
    private val FILTERTYPE = "filterType"
    private val PAGENUM = "page"
    private val PAGESIZE = "pageSize"
    private val ACTIONCODE = ActionCode.BBS_TYPE_RECOMMEND_LIST
    private val URL = ServerConfig.Companion.getBaseUrl() + "/bbs/app/api/v1/thread/tabThreadList"

    /**
     * Parameter order is filterType, pageNum, pageSize, and the page number goes out under the key
     * "page".
     */
    fun getNetParams(filterType: Int?, pageNum: Int?, pageSize: Int?): NetParams {
        val builder = NetParams.Builder(ACTIONCODE, URL)
        builder.addParam(FILTERTYPE, filterType)
                .addParam(PAGENUM, pageNum)
                .addParam(PAGESIZE, pageSize)
        // The method is set after all parameters are added, and create() then builds the request.
        builder.setHttpMethod(NetParams.HttpMethod.GET)
        return builder.create()
    }
}
