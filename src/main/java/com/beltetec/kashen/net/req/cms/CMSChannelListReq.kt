/*
 * Builds a GET request for CMS channels, optionally filtered by a code, under the channel-list
 * action code.
 */
package com.beltetec.kashen.net.req.cms

import android.text.TextUtils
import com.beltetec.kashen.model.ServerConfig
import com.beltetec.kashen.model.request.ApiRequest as WIKNetParams
import com.beltetec.kashen.net.ActionCode
import java.io.Serializable

class CMSChannelListReq : Serializable {
    private val CODE = "code"

    private val ACTIONCONDE = ActionCode.CMS_CHANNEL_LIST

    private val URL = ServerConfig.api.baseUrl() + "/app/v1/cms/channel"

    fun getNetParams(code: String?): WIKNetParams {
        val builder = WIKNetParams.Builder(ACTIONCONDE, URL)
        // TextUtils.isEmpty is true for both null and "", so either input yields a request with no
        // code parameter at all.
        if (!TextUtils.isEmpty(code)) {
            builder.param(CODE, code, true)
        }
        builder.method(WIKNetParams.HttpMethod.GET)

        return builder.create()
    }
}
