/*
 * Builds the GET request for the ad list endpoint. The slot codes given as varargs are joined into
 * one comma-separated value. Platform, channel and version come from the application singleton,
 * and the user id from the login store, all read at call time. The site id is a fixed literal, and
 * the city id is passed through as given.
 */
package com.beltetec.kashen.net.req.common

import android.text.TextUtils
import com.beltetec.kashen.WIKApplication
import com.beltetec.kashen.model.ServerConfig
import com.beltetec.kashen.model.request.ApiRequest as NetParams
import com.beltetec.kashen.model.like.LoginUserDbUtils
import com.beltetec.kashen.net.ActionCode
import java.io.Serializable

class PublicAdsListReq : Serializable {
    private val SLOTCODE = "slotCode"//英文逗号分割的位置ID，可为空
    private val OS = "os"//平台
    private val SITE = "si"//站点ID
    private val CHANNEL = "c"//渠道ID
    private val VERSION = "v"//请求时的版本号
    private val CITYID = "ct"//城市ID
    private val USERID = "u"//用户ID
    private val ACTIONCONDE = ActionCode.PUBLIC_ADS_LIST
    /**
     * The URL is built once, when the instance is constructed, from the server url at that moment,
     * so a later change to serverUrl is not picked up by an existing instance.
     */
    private val URL = ServerConfig.instance.serverUrl + "/ad/list"

    fun getNetParams(cityId: String?, vararg slotCode: String?): NetParams {
        val builder = NetParams.Builder(ACTIONCONDE, URL, NetParams.HttpMethod.GET)
        // With no vararg arguments the slotCode parameter is left out. If arguments are given but
        // all are null or empty, it is still added, with an empty string.
        if (slotCode.isNotEmpty()) {
            var codeStr = ""
            for (i in slotCode.indices) {
                if (!TextUtils.isEmpty(slotCode[i])) {
                    // Null and empty codes are skipped, so no stray commas appear: ("a", null, "",
                    // "b") yields "a,b".
                    codeStr = if (TextUtils.isEmpty(codeStr)) {
                        slotCode[i]!!
                    } else {
                        codeStr + "," + slotCode[i]
                    }
                }
            }
            builder.addParam(SLOTCODE, codeStr)
        }
        builder.addParam(OS, WIKApplication.getInstance().getPlatform())
        builder.addParam(SITE, "kashen")
        builder.addParam(CHANNEL, WIKApplication.getInstance().getChannel())
        builder.addParam(VERSION, WIKApplication.getInstance().getAppVersion())
        builder.addParam(CITYID, cityId)
        builder.addParam(USERID, LoginUserDbUtils.getInstance().getUserId())
        return builder.create()
    }
}
