/*
 * Builds an uncached GET request with no parameters for the withdraw record list, in the same
 * shape as the user info and label list requests.
 */
package com.beltetec.kashen.net.req.qa

import com.beltetec.kashen.model.ServerConfig
import com.beltetec.kashen.model.request.ApiRequest as WIKNetParams
import com.beltetec.kashen.net.ActionCode
import java.io.Serializable

/**
 * 问答-奖励申请记录列表请求
 */
class QAWithdrawListReq:Serializable {
    private val ACTIONCODE: ActionCode = ActionCode.QA_WITHDRAW_LIST
    private val URL: String  = "${ServerConfig.host.baseUrl()}/ks-creditFaqs-openapi/v1/ugcAsk/withdraw/record"
    /**
     * This method takes no arguments, so the request carries no paging values.
     */
    fun getNetParams():WIKNetParams{
        return WIKNetParams.Builder(ACTIONCODE,URL).
                method(WIKNetParams.HttpMethod.GET).
                cache(false).
                build()
    }

}
