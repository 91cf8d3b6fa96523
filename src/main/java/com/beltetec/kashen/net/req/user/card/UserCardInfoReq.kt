/*
 * Builds the request parameters for the user's card record: a GET sent to the configured API base
 * URL with the card-info action code.
 */
package com.beltetec.kashen.net.req.user.card

import com.beltetec.kashen.model.ServerConfig
import com.beltetec.kashen.model.request.ApiRequest as NetParams
import com.beltetec.kashen.net.ActionCode
import java.io.Serializable

/**
 * 用户卡片信息获取
 */
class UserCardInfoReq : Serializable {

    private val ACTIONCODE: ActionCode = ActionCode.USER_CARD_INFO
    /**
     * Computed once, when each instance is built, from the base URL in effect at that moment.
     */
    private val URL: String = ServerConfig.api.baseUrl() + "/app/bcard/myCardRecord"

    fun getNetParams():NetParams {
        return NetParams.Builder(ACTIONCODE, URL)
                .method(NetParams.HttpMethod.GET)
                .create()
    }
}
