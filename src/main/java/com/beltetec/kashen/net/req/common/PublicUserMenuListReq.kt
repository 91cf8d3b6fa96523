/*
 * Builds the parameterless GET request for the user menu list, whose endpoint is the configured
 * base URL plus /app/config/menu, read once when the object is created.
 */
package com.beltetec.kashen.net.req.common

import com.beltetec.kashen.model.ServerConfig
import com.beltetec.kashen.model.request.ApiRequest as NetParams
import com.beltetec.kashen.net.ActionCode
import java.io.Serializable

/**
 * @desc : 获取用户个人中心列表 接口
 */
class PublicUserMenuListReq : Serializable {
    private val ACTIONCONDE: ActionCode = ActionCode.PUBLIC_USERMENU_LIST
    private val URL: String = ServerConfig.instance.getBaseUrl() + "/app/config/menu"

    fun getNetParams(): NetParams {
        return NetParams.Builder(ACTIONCONDE, URL)
                .setMethod(NetParams.HttpMethod.GET).create()
    }
}
