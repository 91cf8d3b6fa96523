/*
 * Builds a GET with no parameters that fetches the user's info, tagged with the USER_INFO action
 * code. Its URL is fixed when the object is constructed.
 */
package com.beltetec.kashen.net.req.user

import com.beltetec.kashen.model.ServerConfig
import com.beltetec.kashen.model.request.ApiRequest as WIKNetParams
import com.beltetec.kashen.net.ActionCode
import java.io.Serializable

/**
 * 当前请求用于获取用户信息。
 * 参数：无
 */
class UserInfoReq : Serializable {

    private val actionCode: ActionCode = ActionCode.USER_INFO
    private val url: String = ServerConfig.environment.baseUrl() + "/app/user/getinfo"

    fun getNetParams(): WIKNetParams =
            WIKNetParams.Builder(actionCode, url).method(WIKNetParams.HttpMethod.GET).create()

}
