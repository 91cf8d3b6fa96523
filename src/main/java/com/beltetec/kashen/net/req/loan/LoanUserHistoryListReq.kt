/*
 * Builds a paged GET request for the user's own loan list, sending the page size and page number
 * as query values.
 */
package com.beltetec.kashen.net.req.loan

import com.beltetec.kashen.model.ServerConfig
import com.beltetec.kashen.model.request.ApiRequest as WIKNetParams
import com.beltetec.kashen.net.ActionCode
import java.io.Serializable

class LoanUserHistoryListReq : Serializable{

    /**
     * Unlike the other requests, both paging values are turned into strings with toString before
     * they are added.
     */
    private val PAGESIEZE = "pageSize" //分批次加载的页大小
    private val PAGENUM = "pageNum" // 请求的第几批
    private val ACTIONCODE = ActionCode.USER_LOAN_RECORD_LIST
    private val URL = ServerConfig.instance.getBaseUrl() + "/app/loan/myLoanList"

    fun getNetParams(pageSize: Int?, pageNum: Int?) : WIKNetParams {
        val builder = WIKNetParams.Builder(ACTIONCODE,URL)
        // Page size is added before page number, and the chain ends by setting the method to GET.
        builder.addParam(PAGESIEZE,pageSize.toString())
                .addParam(PAGENUM,pageNum.toString())
                .setMethod(WIKNetParams.HttpMethod.GET)
        return builder.create()
    }
}
