/*
 * Builds the unsigned, uncacheable GET request for one page of the question list, filtered by
 * solved state and channel.
 */
package com.beltetec.kashen.net.req.qa

import com.beltetec.kashen.model.ServerConfig
import com.beltetec.kashen.model.request.ApiRequest as WIKNetParams
import com.beltetec.kashen.net.ActionCode
import java.io.Serializable

class QuestionListReq : Serializable {
    private val pageIndexKey = "pageIndex"
    private val pageCountKey = "pageCount"
    private val typeKey = "type"
    private val channelIdKey = "channelId"
    private val actionCode = ActionCode.QA_QUESTION_LIST
    private val url = ServerConfig.current.baseUrl() + "/ks-creditFaqs-openapi/v1/ugcAsk/list"
    /**
     * isSolved becomes the type parameter as a string, so true sends "1" and false sends "0";
     * pageIndex and pageCount are passed unchecked, for example 0 and 20 go out exactly as given.
     */
    fun getNetParams(isSolved: Boolean, channelId: String?, pageIndex: Int, pageCount: Int): WIKNetParams {
        return WIKNetParams.Builder(actionCode, url)
                .put(typeKey, if (isSolved) "1" else "0")
                .put(channelIdKey, channelId)
                .put(pageIndexKey, pageIndex)
                .put(pageCountKey, pageCount)
                .method(WIKNetParams.HttpMethod.GET)
                .setCacheable(false)
                .setSigned(false)
                .create()
    }
}
