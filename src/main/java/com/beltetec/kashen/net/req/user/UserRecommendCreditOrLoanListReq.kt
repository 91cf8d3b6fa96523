/*
 * Builds a GET with no parameters to the personal recommend path, tagged with
 * USER_RECOMMEND_CREDIT_OR_LOAN_LIST. The base URL is read once, at construction.
 */
package com.beltetec.kashen.net.req.user

import com.beltetec.kashen.model.ServerConfig
import com.beltetec.kashen.model.request.ApiRequest as WIKNetParams
import com.beltetec.kashen.net.ActionCode
import java.io.Serializable

class UserRecommendCreditOrLoanListReq : Serializable {

    private val actionCode: ActionCode = ActionCode.USER_RECOMMEND_CREDIT_OR_LOAN_LIST
    private val url: String = ServerConfig.environment.baseUrl() + "/app/personal/recommend"

    fun getNetParams(): WIKNetParams =
            WIKNetParams.Builder(actionCode, url).method(WIKNetParams.HttpMethod.GET).create()

}
