/*
 * Builds an uncached GET request for one page from the personal answer endpoint; unlike the
 * general answer list, it sends no id, only the page number and the page size.
 */
package com.beltetec.kashen.net.req.qa

import com.beltetec.kashen.model.ServerConfig
import com.beltetec.kashen.model.request.ApiRequest as WIKNetParams
import com.beltetec.kashen.net.ActionCode
import java.io.Serializable

/**
 * 问答-我的作答列表请求
 */
class QAUserAnswerListReq : Serializable{


    private val PAGEINDEX: String = "pageIndex"
    private val PAGECOUNT: String = "pageCount"
    private val ACTIONCODE: ActionCode = ActionCode.QA_USER_ANSWER_LIST
    private val URL: String  = "${ServerConfig.host.baseUrl()}/ks-creditFaqs-openapi/v1/ugcAsk/personal/answer"
    /**
     * Both page values are sent exactly as passed, and this class neither checks nor defaults
     * them.
     */
    fun getNetParams(pageIndex:Int,pageCount:Int):WIKNetParams{
        val netParams:WIKNetParams =    WIKNetParams.Builder(ACTIONCODE,URL).
                param(PAGEINDEX,pageIndex).
                param(PAGECOUNT,pageCount).
                method(WIKNetParams.HttpMethod.GET).
                cache(false).
                build()
        return netParams
    }
}
