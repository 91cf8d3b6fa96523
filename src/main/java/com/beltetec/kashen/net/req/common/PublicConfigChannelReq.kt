/*
 * Builds the GET request for general app config, sending the given channel names joined into a
 * single comma-separated channel parameter.
 */
package com.beltetec.kashen.net.req.common

import android.text.TextUtils
import com.beltetec.kashen.model.ServerConfig
import com.beltetec.kashen.model.request.ApiRequest as NetParams
import com.beltetec.kashen.net.ActionCode
import java.io.Serializable

class PublicConfigChannelReq : Serializable {
    private val ACTIONCONDE = ActionCode.PUBLIC_CONFIG_CHANNEL
    private val URL = ServerConfig.instance.serverUrl + "/app/config/getGeneral"
    private val CHANNEL = "channel"

    fun getNetParams(vararg channel: String?): NetParams {
        val builder = NetParams.Builder(ACTIONCONDE, URL)
        var channelStr = ""
        // Null and empty names are skipped, so ("a", "", "b") yields "a,b". Unlike the ads
        // request, the parameter is always added, even as an empty string when no usable name is
        // given.
        for (i in channel.indices) {
            if (!TextUtils.isEmpty(channel[i])) {
                channelStr = if (TextUtils.isEmpty(channelStr)) {
                    channel[i]!!
                } else {
                    "$channelStr,${channel[i]}"
                }
            }
        }
        builder.addParam(CHANNEL, channelStr)
        return builder.setMethod(NetParams.HttpMethod.GET).create()
    }
}
