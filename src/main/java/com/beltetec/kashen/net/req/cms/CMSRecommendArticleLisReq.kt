/*
 * Builds a GET request for the latest CMS articles, with code as its only query parameter.
 */
package com.beltetec.kashen.net.req.cms

import com.beltetec.kashen.model.ServerConfig
import com.beltetec.kashen.model.request.ApiRequest as WIKNetParams
import com.beltetec.kashen.net.ActionCode
import java.io.Serializable

class CMSRecommendArticleLisReq : Serializable {
    private val CODE = "code"

    private val ACTIONCONDE = ActionCode.CMS_RECOMMEND_ARTICLE_LIST

    private val URL = ServerConfig.api.baseUrl() + "/app/v1/cms/latest/article"

    fun getNetParams(code: String?): WIKNetParams {
        // Code is passed without an emptiness check, so null or empty input reaches the builder as
        // it is.
        val builder = WIKNetParams.Builder(ACTIONCONDE, URL)
                .param(CODE, code, true)
        builder.method(WIKNetParams.HttpMethod.GET)

        return builder.create()
    }
}
