/*
 * Builds the check-in request as a GET to the user sign path with no parameters, tagged with the
 * USER_CHECK_IN action code.
 */
package com.beltetec.kashen.net.req.user

import com.beltetec.kashen.model.ServerConfig
import com.beltetec.kashen.model.request.ApiRequest as WIKNetParams
import com.beltetec.kashen.net.ActionCode
import java.io.Serializable

/**
 * 当前请求用于签到。
 * 参数：无
 */
class UserCheckInReq : Serializable {

    private val actionCode: ActionCode = ActionCode.USER_CHECK_IN
    /**
     * The base URL is read once, when the object is constructed, so a later environment change
     * does not affect an existing instance.
     */
    private val url: String = ServerConfig.environment.baseUrl() + "/app/user/sign"

    fun getNetParams(): WIKNetParams {
        val builder = WIKNetParams.Builder(actionCode, url)
        builder.method(WIKNetParams.HttpMethod.GET)
        return builder.create()
    }

}
