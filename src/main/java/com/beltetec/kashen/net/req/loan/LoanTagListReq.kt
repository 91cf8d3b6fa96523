/*
 * Builds a GET request for the loan tag list, filtered by a parent tag and limited by a count.
 */
package com.beltetec.kashen.net.req.loan

import com.beltetec.kashen.model.ServerConfig
import com.beltetec.kashen.model.request.ApiRequest as WIKNetParams
import com.beltetec.kashen.net.ActionCode
import java.io.Serializable

class LoanTagListReq : Serializable{

    /**
     * Both keys go into one builder chain, with the parent tag added before the count.
     */
    private val LOAN_PARENTTAG = "parentTag"
    private val PAGECOUNT = "count"
    private val ACTIONCODE = ActionCode.LOAN_TAG_LIST
    private val URL = ServerConfig.instance.getBaseUrl() + "/app/loan/tag/list"

    fun getNetParams(parentTag: String?, pageCount: Int?) : WIKNetParams {
        val builder = WIKNetParams.Builder(ACTIONCODE, URL)
        // The parent tag goes through addStringParam with true, while the count uses plain
        // addParam with the nullable Int.
        builder.addStringParam(LOAN_PARENTTAG,parentTag,true)
                .addParam(PAGECOUNT,pageCount)
                .setMethod(WIKNetParams.HttpMethod.GET)
        return builder.create()
    }
}
