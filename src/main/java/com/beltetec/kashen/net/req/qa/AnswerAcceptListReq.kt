/*
 * Builds an uncached GET request for the accepted-answer list, sending the caller's id to the
 * builder under the key "id".
 */
package com.beltetec.kashen.net.req.qa

import com.beltetec.kashen.model.ServerConfig
import com.beltetec.kashen.model.request.ApiRequest as WIKNetParams
import com.beltetec.kashen.net.ActionCode
import java.io.Serializable

/**
 * 问答-我接受的作答列表请求
 */
class AnswerAcceptListReq :Serializable {
    private val ID: String = "id"
    private val ACTIONCODE: ActionCode = ActionCode.QA_ANSWER_ACCEPT_LIST
    /**
     * This is read once, when the object is created, so a later change to the server host does not
     * reach an existing instance.
     */
    private val URL: String  = "${ServerConfig.host.baseUrl()}/ks-creditFaqs-openapi/v1/ugcAsk/personalOrAccept/answer"
    fun getNetParams(id:String?):WIKNetParams{
        return WIKNetParams.Builder(ACTIONCODE,URL).
                param(ID,id).
                method(WIKNetParams.HttpMethod.GET).
                cache(false).
                build()
    }
}
