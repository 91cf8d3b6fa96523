/*
 * Builds the paged, filterable GET request for the credit card list; optional filters are added to
 * one builder only when present, while paging and location are always set.
 */
package com.beltetec.kashen.net.req.credit

import android.text.TextUtils
import com.beltetec.kashen.model.ServerConfig
import com.beltetec.kashen.model.request.ApiRequest as NetParams
import com.beltetec.kashen.net.ActionCode
import java.io.Serializable

/**
 * @desc : 获取信用卡列表 接口
 */
class CreditListReq : Serializable {
    private val BANKID: String = "bankId"
    private val TYPEID: String = "typeId"
    private val LEVELID: String = "levelId"
    private val PAGESIZE: String = "pageSize"
    private val PAGENUM: String = "pageNum"
    private val LOCATION: String = "location"
    private val CITYID: String = "cityId"
    private val ACTIONCODE: ActionCode = ActionCode.CREDIT_LIST
    private val URL: String = ServerConfig.instance.getBaseUrl() + "/credit/app/filter/list"

    fun getNetParams(bankId: String?, typeId: String?, levelId: String?, pageSize: Int?, pageNum: Int?, cityId: String?, lng: Double?, lat: Double?): NetParams {
        val netParms = NetParams.Builder(ACTIONCODE, URL)
        // TextUtils.isEmpty treats null and empty alike, so either one skips the bank filter;
        // type, level and city use the same test.
        if (!TextUtils.isEmpty(bankId))
            netParms.setParam(BANKID, bankId, true)
        if (!TextUtils.isEmpty(typeId))
            netParms.setParam(TYPEID, typeId, true)
        if (!TextUtils.isEmpty(levelId))
            netParms.setParam(LEVELID, levelId, true)
        if (!TextUtils.isEmpty(cityId))
            netParms.setParam(CITYID, cityId, true)

        // Paging is set without a check, even when pageSize or pageNum is null.
        netParms.setParam(PAGESIZE, pageSize, true)
        netParms.setParam(PAGENUM, pageNum, true)
        // lng must not be null, or the !! throws a NullPointerException; the value is longitude, a
        // comma, then latitude, such as 116.4,39.9.
        netParms.addParam(LOCATION, lng!!.toString() + "," + lat)
        netParms.setMethod(NetParams.HttpMethod.GET)
        return netParms.create()
    }
}
