/*
 * Builds an uncached GET request to the remove endpoint, passing the given id to the builder under
 * the key "answerId".
 */
package com.beltetec.kashen.net.req.qa

import com.beltetec.kashen.model.ServerConfig
import com.beltetec.kashen.model.request.ApiRequest as WIKNetParams
import com.beltetec.kashen.net.ActionCode
import java.io.Serializable

/**
 * 删除回答请求
 */
class AnswerDeleteReq:Serializable {


    /**
     * The key here is "answerId", while the accepted-answer list sends its id under the plain key
     * "id".
     */
    private val ID: String = "answerId"
    private val ACTIONCODE: ActionCode = ActionCode.QA_ANSWER_DELETE
    private val URL: String  = "${ServerConfig.host.baseUrl()}/ks-creditFaqs-openapi/v1/ugcAsk/remove"
    fun getNetParams(id:String?):WIKNetParams{
        return WIKNetParams.Builder(ACTIONCODE,URL).
                param(ID,id).
                method(WIKNetParams.HttpMethod.GET).
                cache(false).
                build()
    }
}
