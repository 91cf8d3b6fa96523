/*
 * Builds the GET request for recommended loan scroll messages, sending only the requested count
 * under the key size.
 */
package com.beltetec.kashen.net.req.bbs

import com.beltetec.kashen.model.ServerConfig
import com.beltetec.kashen.model.request.ApiRequest as WIKNetParams
import com.beltetec.kashen.net.ActionCode
import java.io.Serializable

/**
 * 推荐贷款数据
 */
class BBSLoanRecommendThreadListReq : Serializable {

    private val ACTIONCONDE =ActionCode.BBS_LOAN_RECOMMEND_THREAD_LIST
    private val URL = ServerConfig.environment.baseUrl()+"/bbs/app/api/v1/recommend/loanScrollMessage"
    private val PAGECOUNT = "size"


    fun getNetParams(pageCount:Int?):WIKNetParams{
        // pageCount is passed through unchanged with no default applied here, and the URL is fixed
        // when the instance is created.
        return WIKNetParams.Builder(ACTIONCONDE,URL)
                .addParam(PAGECOUNT,pageCount)
                .setMethod(WIKNetParams.HttpMethod.GET).build()
    }

}
