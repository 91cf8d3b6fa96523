/*
 * Builds a GET request for one loan tag's details, sending the caller's tag code under the key
 * "tag".
 */
package com.beltetec.kashen.net.req.loan

import com.beltetec.kashen.model.ServerConfig
import com.beltetec.kashen.model.request.ApiRequest as WIKNetParams
import com.beltetec.kashen.net.ActionCode
import java.io.Serializable

class LoanTagDetailsReq : Serializable{

    private val LOANCODE = "tag"
    private val ACTIONCODE = ActionCode.LOAN_TAG_DETAILS
    private val URL = ServerConfig.instance.getBaseUrl() + "/app/loan/tag/details"

    fun getNetParams(loanTagCode: String?) : WIKNetParams {
        val builder = WIKNetParams.Builder(ACTIONCODE,URL)
        // setMethod is chained onto the value that addStringParam returns, so the method is set on
        // this same builder.
        builder.addStringParam(LOANCODE,loanTagCode,true).setMethod(WIKNetParams.HttpMethod.GET)
        return builder.create()
    }
}
