/*
 * Builds a parameterless GET request for the recommended products endpoint under the product
 * history path.
 */
package com.beltetec.kashen.net.req.loan

import com.beltetec.kashen.model.ServerConfig
import com.beltetec.kashen.model.request.ApiRequest as WIKNetParams
import com.beltetec.kashen.net.ActionCode
import java.io.Serializable

class LoanRecommendVisitReq : Serializable{

    private val ACTIONCODE = ActionCode.LOAN_RECOMMEND_VISIT
    private val URL = ServerConfig.instance.getBaseUrl() + "/app/loan/product/history/recommend"

    /**
     * Each call makes a new builder, so returned requests share no state.
     */
    fun getNetParams() : WIKNetParams {
        val builder = WIKNetParams.Builder(ACTIONCODE,URL)
        builder.setMethod(WIKNetParams.HttpMethod.GET)
        return builder.create()
    }
}
