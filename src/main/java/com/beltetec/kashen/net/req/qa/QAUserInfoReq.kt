/*
 * Builds an uncached GET request to the Q&A userInfo endpoint with no parameters; each call to
 * getNetParams runs the builder again with the same action code and URL.
 */
package com.beltetec.kashen.net.req.qa

import com.beltetec.kashen.model.ServerConfig
import com.beltetec.kashen.model.request.ApiRequest as WIKNetParams
import com.beltetec.kashen.net.ActionCode
import java.io.Serializable

/**
 * 问答-用户信息请求
 */
class QAUserInfoReq:Serializable {
    private val ACTIONCODE: ActionCode = ActionCode.QA_USER_INFO
    private val URL: String  = "${ServerConfig.host.baseUrl()}/ks-creditFaqs-openapi/v1/ugcAsk/userInfo"
    fun getNetParams():WIKNetParams{
        return WIKNetParams.Builder(ACTIONCODE,URL).
                method(WIKNetParams.HttpMethod.GET).
                cache(false).
                build()
    }
}
