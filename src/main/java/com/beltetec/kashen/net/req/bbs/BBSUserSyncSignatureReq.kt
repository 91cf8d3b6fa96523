package com.beltetec.kashen.net.req.bbs

import com.beltetec.kashen.model.ServerConfig
import com.beltetec.kashen.model.request.ApiRequest
import com.beltetec.kashen.net.ActionCode
import java.io.Serializable

/**
 * 用户资料同步: the user's card rights shown under the forum signature.
 */
class BBSUserSyncSignatureReq : Serializable {
    private val ACTIONCODE = ActionCode.BBS_USER_SYNCSIGNATURE
    private val URL = ServerConfig.instance.getBaseUrl() + "/bbs/app/api/v1/user/syncSignature"
    private val SIGNLIST = "signList"

    /** The list travels as one JSON array parameter. */
    fun getNetParams(signList: List<SignEntity>?): ApiRequest {
        return ApiRequest.Builder(ACTIONCODE, URL, ApiRequest.HttpMethod.POST)
                .param(SIGNLIST, signList)
                .build()
    }

    /** One card right: its bank and amount. */
    class SignEntity : Serializable {
        var bankShortName: String? = ""
        var amount: Int = 0

        override fun toString(): String = "SignEntity(bankShortName=$bankShortName, amount=$amount)"
    }
}
