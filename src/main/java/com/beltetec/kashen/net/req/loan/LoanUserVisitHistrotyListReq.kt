/*
 * Builds a paged GET request for the user's product visit history records, passing both paging
 * values to the builder unchanged.
 */
package com.beltetec.kashen.net.req.loan

import com.beltetec.kashen.model.ServerConfig
import com.beltetec.kashen.model.request.ApiRequest as WIKNetParams
import com.beltetec.kashen.net.ActionCode
import java.io.Serializable

class LoanUserVisitHistrotyListReq : Serializable{

    private val PAGESIZE = "pageSize"
    /**
     * The page key here is "pageNumber", while the user's loan list request sends "pageNum"
     * instead.
     */
    private val PAGENUMBER = "pageNumber"
    private val ACTIONCODE = ActionCode.LOAN_USRE_VISIT_HISTORY_LIST
    private val URL = ServerConfig.instance.getBaseUrl() + "/app/loan/product/history/record"

    fun getNetParams(pageSize: Int?, pageNumber: Int?) : WIKNetParams {
        val builder = WIKNetParams.Builder(ACTIONCODE, URL)
        builder.addParam(PAGESIZE,pageSize).addParam(PAGENUMBER,pageNumber).setMethod(WIKNetParams.HttpMethod.GET)
        return builder.create()
    }

}
