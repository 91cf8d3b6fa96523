/*
 * Builds the GET request for recommended credit cards from a card id, a city id and the caller's
 * position.
 */
package com.beltetec.kashen.net.req.credit

import com.beltetec.kashen.model.ServerConfig
import com.beltetec.kashen.model.request.ApiRequest as NetParams
import com.beltetec.kashen.net.ActionCode
import java.io.Serializable

/**
 * @desc : 查找推荐的信用卡 接口
 */
class CreditRecommendListReq : Serializable {
    private val CREDITID: String = "creditId"
    private val CITYID: String = "cityId"
    private val LOCATION: String = "location"
    private val ACTIONCODE: ActionCode = ActionCode.CREDIT_RECOMMEND_LIST
    private val URL: String = ServerConfig.instance.getBaseUrl() + "/credit/app/credit/recommend"

    fun getNetParams(creditId: String?, cityId: String?, lng: Double?, lat: Double?): NetParams {
        // Unlike the list request, the city id is passed on unchecked here, and a null lng makes
        // the !! throw a NullPointerException before any request is built.
        return NetParams.Builder(ACTIONCODE, URL)
                .setParam(CREDITID, creditId, true)
                .setParam(CITYID, cityId, true)
                .addParam(LOCATION, lng!!.toString() + "," + lat)
                .setMethod(NetParams.HttpMethod.GET).create()
    }
}
