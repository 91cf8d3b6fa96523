/*
 * Builds an uncached GET request for one page of answers, passing the id, the page number and the
 * page size to the builder as named parameters.
 */
package com.beltetec.kashen.net.req.qa

import com.beltetec.kashen.model.ServerConfig
import com.beltetec.kashen.model.request.ApiRequest as WIKNetParams
import com.beltetec.kashen.net.ActionCode
import java.io.Serializable

/**
 *    作答列表请求
 */
class AnswerListReq : Serializable{
    private val ID: String = "id"
    private val PAGEINDEX: String = "pageIndex"
    private val PAGECOUNT: String = "pageCount"
    private val ACTIONCODE: ActionCode = ActionCode.QA_ANSWER_LIST
    private val URL: String  = "${ServerConfig.host.baseUrl()}/ks-creditFaqs-openapi/v1/ugcAsk/all/answer"
    /**
     * The id, pageIndex and pageCount are handed to the builder exactly as given; this method
     * checks no range and fills in no default when they are missing or zero.
     */
    fun getNetParams(id:String?,pageIndex:Int,pageCount:Int):WIKNetParams{
        val netParams:WIKNetParams =   WIKNetParams.Builder(ACTIONCODE,URL).
                param(ID,id).
                param(PAGEINDEX,pageIndex).
                param(PAGECOUNT,pageCount).
                method(WIKNetParams.HttpMethod.GET).
                cache(false).
                build()
        return netParams
    }
}
