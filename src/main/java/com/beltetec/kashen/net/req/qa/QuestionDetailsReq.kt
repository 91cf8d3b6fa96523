/*
 * Builds the unsigned, uncacheable GET request for one question's details, sending the given id
 * under the "id" key.
 */
package com.beltetec.kashen.net.req.qa

import com.beltetec.kashen.model.ServerConfig
import com.beltetec.kashen.model.request.ApiRequest as WIKNetParams
import com.beltetec.kashen.net.ActionCode
import java.io.Serializable

class QuestionDetailsReq : Serializable {
    private val idKey = "id"
    private val actionCode = ActionCode.QA_QUESTION_DETAILS
    private val url = ServerConfig.current.baseUrl() + "/ks-creditFaqs-openapi/v1/ugcAsk/details"
    /**
     * A null id is passed to the builder as is, and the url is fixed when the instance is created.
     */
    fun getNetParams(id: String?): WIKNetParams {
        return WIKNetParams.Builder(actionCode, url)
                .put(idKey, id)
                .method(WIKNetParams.HttpMethod.GET)
                .setCacheable(false)
                .setSigned(false)
                .create()
    }
}
