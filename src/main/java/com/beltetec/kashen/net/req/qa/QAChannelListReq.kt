/*
 * Builds an uncached GET request to the labelList endpoint of the Q&A API, with no parameters.
 */
package com.beltetec.kashen.net.req.qa

import com.beltetec.kashen.model.ServerConfig
import com.beltetec.kashen.model.request.ApiRequest as WIKNetParams
import com.beltetec.kashen.net.ActionCode
import java.io.Serializable

/**
 * 问答-圈子列表请求
 */
class QAChannelListReq : Serializable{

    private val ACTIONCODE: ActionCode = ActionCode.QA_CHANNEL_LIST
    /**
     * The base URL comes from ServerConfig when the object is constructed, not each time
     * getNetParams is called.
     */
    private val URL: String = "${ServerConfig.host.baseUrl()}/ks-creditFaqs-openapi/v1/ugcAsk/labelList"
    fun getNetParams():WIKNetParams{
        return WIKNetParams.Builder(ACTIONCODE,URL).
                method(WIKNetParams.HttpMethod.GET).
                cache(false).
                build()
    }
}
