/*
 * Builds the GET request for the withdrawal captcha endpoint, with no parameters, unsigned and
 * uncacheable.
 */
package com.beltetec.kashen.net.req.qa

import com.beltetec.kashen.model.ServerConfig
import com.beltetec.kashen.model.request.ApiRequest as WIKNetParams
import com.beltetec.kashen.net.ActionCode
import java.io.Serializable

class QAWithdrawSmsGetReq : Serializable {
    private val actionCode = ActionCode.QA_WITHDRAW_SMSGET
    private val url = ServerConfig.current.baseUrl() + "/ks-creditFaqs-openapi/v1/ugcAsk/withdraw/captcha"
    /**
     * Each call creates a fresh request from the action code and url fixed at construction.
     */
    fun getNetParams(): WIKNetParams {
        return WIKNetParams.Builder(actionCode, url)
                .method(WIKNetParams.HttpMethod.GET)
                .setCacheable(false)
                .setSigned(false)
                .create()
    }
}
