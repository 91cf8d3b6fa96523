package com.beltetec.kashen.net.req.bbs

import com.beltetec.kashen.model.ServerConfig
import com.beltetec.kashen.model.request.ApiRequest
import com.beltetec.kashen.net.ActionCode
import java.io.Serializable

/**
 * 24小时热帖列表
 */
class BBS24HotThreadListReq : Serializable {
    private val ACTIONCODE = ActionCode.BBS_HOT_THREAD_LIST
    private val URL = ServerConfig.instance.getBaseUrl() + "/bbs/app/api/v1/thread/hot24"

    fun getNetParams(): ApiRequest {
        return ApiRequest.Builder(ACTIONCODE, URL, ApiRequest.HttpMethod.GET)
                .build()
    }
}
