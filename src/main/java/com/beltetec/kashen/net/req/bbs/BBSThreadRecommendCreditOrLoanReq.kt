/*
 * Builds the POST request that submits recommendation content for a thread, sending "tid" and
 * "content".
 */
package com.beltetec.kashen.net.req.bbs

import com.beltetec.kashen.model.ServerConfig
import com.beltetec.kashen.model.request.ApiRequest as NetParams
import com.beltetec.kashen.net.ActionCode
import java.io.Serializable

class BBSThreadRecommendCreditOrLoanReq : Serializable {

    private val TID = "tid"
    private val CONTENT = "content"

    private val ACTIONCONDE = ActionCode.BBS_THREAD_RECOMMEND_CREDIT_OR_LOAN
    private val URL = ServerConfig.instance.getBaseUrl() + "/bbs/app/api/v1/recommend/ad"

    fun getNetParams(tid: String?, content: String?): NetParams {
        // Params are set with putParam(..., true) instead of addParam, which the sibling requests
        // use; pass the same flag for any new field so that it is handled like these two.
        return NetParams.Builder(ACTIONCONDE,
                URL).putParam(TID, tid, true)
                .putParam(CONTENT, content, true)
                .setMethod(NetParams.HttpMethod.POST)
                .create()
    }
}
