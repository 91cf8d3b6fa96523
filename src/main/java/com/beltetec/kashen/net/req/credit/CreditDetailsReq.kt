/*
 * Builds the GET request for one credit card's details from a card id, a city id and a position.
 */
package com.beltetec.kashen.net.req.credit

import android.text.TextUtils
import com.beltetec.kashen.model.ServerConfig
import com.beltetec.kashen.model.request.ApiRequest as NetParams
import com.beltetec.kashen.net.ActionCode
import java.io.Serializable

/**
 * @desc : 获取信用卡详情 接口
 */
class CreditDetailsReq : Serializable {
    private val CREDITID: String = "creditId"
    private val LOCATION: String = "location"
    private val CITYID: String = "cityId"
    private val ACTIONCODE: ActionCode = ActionCode.CREDIT_DETAIL
    private val URL: String = ServerConfig.instance.getBaseUrl() + "/credit/app/details"

    fun getNetParams(creditId: String?, cityId: String?, lng: Double?, lat: Double?): NetParams {
        // Null and empty city ids both become the empty string, so cityId is sent even without a
        // city.
        val cityId1 = if (TextUtils.isEmpty(cityId)) "" else cityId
        // The location value puts longitude before latitude, joined by a comma, so lng 116.4 and
        // lat 39.9 give 116.4,39.9.
        return NetParams.Builder(ACTIONCODE, URL)
                .setParam(CREDITID, creditId, true)
                .setParam(CITYID, cityId1, true)
                .addParam(LOCATION, lng.toString() + "," + lat)
                .setMethod(NetParams.HttpMethod.GET).create()
    }
}
