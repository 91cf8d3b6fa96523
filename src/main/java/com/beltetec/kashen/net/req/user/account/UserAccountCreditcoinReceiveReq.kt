package com.beltetec.kashen.net.req.user.account

import com.beltetec.kashen.model.ServerConfig
import com.beltetec.kashen.model.request.ApiRequest
import com.beltetec.kashen.net.ActionCode
import java.io.Serializable

/**
 * 领取信用币
 */
class UserAccountCreditcoinReceiveReq : Serializable {
    private val ACTIONCODE = ActionCode.UNKNOWN
    private val URL = ServerConfig.instance.getBaseUrl() + "/app/user/account/creditcoin/receive"
    private val ID = "id"
    private val CODE = "code"

    fun getNetParams(id: String?, code: String?): ApiRequest {
        return ApiRequest.Builder(ACTIONCODE, URL, ApiRequest.HttpMethod.POST)
                .param(ID, id)
                .param(CODE, code)
                .build()
    }
}
