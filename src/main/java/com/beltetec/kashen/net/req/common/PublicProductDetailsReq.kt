/*
 * Builds the POST request for product details by address. The city id, the encoded device info and
 * any extra map entries are added only when present. The location is always sent as a single
 * "longitude,latitude" string.
 */
package com.beltetec.kashen.net.req.common

import android.text.TextUtils
import com.google.gson.Gson
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.beltetec.kashen.entity.loan.LCHardwareInfo
import com.beltetec.kashen.model.ServerConfig
import com.beltetec.kashen.model.request.ApiRequest as NetParams
import com.beltetec.kashen.net.ActionCode
import com.beltetec.kashen.util.codec.CodecUtils
import java.io.Serializable

@NBSInstrumented
class PublicProductDetailsReq : Serializable {
    private val CITYID = "cityId"
    private val LOCATION = "location"
    private val DEVICEINFO = "deviceInfo"
    private val ACTIONCONDE = ActionCode.PRODUCT_DETAILS
    private val URL = ServerConfig.instance.serverUrl + "/ks-message-openapi/v1/product/address"

    fun getNetParams(deviceInfo: LCHardwareInfo?, cityId: String?, lng: Double?, lat: Double?, map: Map<String, String>?): NetParams {
        val builder = NetParams.Builder(ACTIONCONDE, URL)
        builder.setMethod(NetParams.HttpMethod.POST)
        if (!TextUtils.isEmpty(cityId)) {
            builder.addParam(CITYID, cityId)
        }
        if (null != deviceInfo) {
            // The device info is first turned into JSON with Gson and then passed through
            // CodecUtils.encode, so the server receives the encoded form, not raw JSON.
            builder.addParam(DEVICEINFO, CodecUtils.encode(NBSGsonInstrumentation.toJson(Gson(), deviceInfo)))
        }
        // This parameter is added unconditionally. A null coordinate is interpolated as the text
        // null, so lng 120.1 with lat null gives "120.1,null".
        builder.addParam(LOCATION, "$lng,$lat")
        if (null != map && !map.isEmpty()) {
            // Extra entries are added after the fixed parameters, under their own keys, so a key
            // such as cityId can repeat a name already added.
            for (key in map.keys) {
                builder.addParam(key, map[key])
            }
        }
        return builder.create()
    }
}
