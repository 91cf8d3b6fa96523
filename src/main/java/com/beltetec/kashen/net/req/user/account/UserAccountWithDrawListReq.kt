package com.beltetec.kashen.net.req.user.account

import com.beltetec.kashen.model.ServerConfig
import com.beltetec.kashen.model.request.ApiRequest
import com.beltetec.kashen.net.ActionCode
import java.io.Serializable

/**
 * 账户提现记录列表
 */
class UserAccountWithDrawListReq : Serializable {
    private val ACTIONCODE = ActionCode.UNKNOWN
    private val URL = ServerConfig.instance.getBaseUrl() + "/app/user/account/withdrawList"
    private val PAGE = "page"
    private val PAGESIZE = "pageSize"

    fun getNetParams(page: Int, pageSize: Int): ApiRequest {
        return ApiRequest.Builder(ACTIONCODE, URL, ApiRequest.HttpMethod.GET)
                .param(PAGE, page)
                .param(PAGESIZE, pageSize)
                .build()
    }
}
