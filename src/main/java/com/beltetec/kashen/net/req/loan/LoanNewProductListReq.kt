/*
 * Builds a GET request for the new loan product list, sending the caller's timestamp under the
 * loanNotifyTime key.
 */
package com.beltetec.kashen.net.req.loan

import com.beltetec.kashen.model.ServerConfig
import com.beltetec.kashen.model.request.ApiRequest as WIKNetParams
import com.beltetec.kashen.net.ActionCode
import java.io.Serializable

class LoanNewProductListReq : Serializable{

    private val LOANNOTIFYTIME = "loanNotifyTime" // 时间戳
    private val ACTIONCODE = ActionCode.LOAN_NEW_PRODUCT_LIST
    /**
     * The base URL is read once, when the instance is built, so later base URL changes only reach
     * new instances.
     */
    private val URL = ServerConfig.instance.getBaseUrl() + "/app/loan/new/loans"

    fun getNetParams(loanNotifyTime: Long?) : WIKNetParams {
        val builder = WIKNetParams.Builder(ACTIONCODE, URL)
        builder.addParam(LOANNOTIFYTIME,loanNotifyTime)
        builder.setMethod(WIKNetParams.HttpMethod.GET)
        return builder.create()
    }
}
