/*
 * Builds the POST request for the save endpoint, sending the question id, the answer id and the
 * content as named parameters with caching turned off.
 */
package com.beltetec.kashen.net.req.qa

import com.beltetec.kashen.model.ServerConfig
import com.beltetec.kashen.model.request.ApiRequest as WIKNetParams
import com.beltetec.kashen.net.ActionCode
import java.io.Serializable

/**
 * 提交回答
 */
class AnswerSubimtOrEditReq : Serializable {

    private val QUESTIONID: String = "questionId"
    private val ANSWERID: String = "answerId"
    private val CONTENT: String = "content"
    private val ACTIONCODE: ActionCode = ActionCode.QA_ANSWER_SUBIMT_OR_EDIT
    private val URL: String  = "${ServerConfig.host.baseUrl()}/ks-creditFaqs-openapi/v1/ugcAsk/save"
    /**
     * All three arguments are nullable and go to the builder unchanged, and one call covers both
     * submit and edit; this method does not check whether answerId is set or content is empty.
     */
    fun getNetParams(questionId:String?,answerId:String?,content:String?):WIKNetParams{
        val netParams:WIKNetParams =   WIKNetParams.Builder(ACTIONCODE,URL).
                param(QUESTIONID,questionId).
                param(ANSWERID,answerId).
                param(CONTENT,content).
                method(WIKNetParams.HttpMethod.POST).
                cache(false).
                build()
        return netParams
    }

}
