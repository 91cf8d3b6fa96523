/*
 * Builds the parameterless GET request for today's recommended credit cards, whose endpoint is the
 * base URL plus /credit/app/credit/todayrecommend, fixed when the object is constructed.
 */
package com.beltetec.kashen.net.req.credit

import com.beltetec.kashen.model.ServerConfig
import com.beltetec.kashen.model.request.ApiRequest as NetParams
import com.beltetec.kashen.net.ActionCode
import java.io.Serializable

/**
 * @desc : 获取今日推荐信用卡列表 接口
 */
class CreditTodayRecommendListReq : Serializable {
    private val ACTIONCODE: ActionCode = ActionCode.CREDIT_TODAYRECOMMEND_LIST
    private val URL: String = ServerConfig.instance.getBaseUrl() + "/credit/app/credit/todayrecommend"

    fun getNetParams(): NetParams {
        return NetParams.Builder(ACTIONCODE, URL)
                .setMethod(NetParams.HttpMethod.GET).create()
    }
}
