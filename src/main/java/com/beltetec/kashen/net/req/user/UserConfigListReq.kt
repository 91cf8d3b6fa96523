/*
 * Builds a GET with no parameters that fetches the user's switch list, tagged with the
 * USER_CONFIG_LIST action code.
 */
package com.beltetec.kashen.net.req.user

import com.beltetec.kashen.model.ServerConfig
import com.beltetec.kashen.model.request.ApiRequest as WIKNetParams
import com.beltetec.kashen.net.ActionCode
import java.io.Serializable

/**
 * 当前请求用于获取开关列表。
 * 参数：无
 */
class UserConfigListReq : Serializable {

    private val actionCode: ActionCode = ActionCode.USER_CONFIG_LIST
    /**
     * This is fixed at construction from the base URL of the environment current at that moment.
     */
    private val url: String = ServerConfig.environment.baseUrl() + "/app/user/getswitch"

    fun getNetParams(): WIKNetParams = WIKNetParams.Builder(actionCode, url)
            .method(WIKNetParams.HttpMethod.GET)
            .create()
}
