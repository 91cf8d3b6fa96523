/*
 * Builds the POST request for the app start config endpoint. The push id is wrapped in a small map
 * under the key jp, and that map is sent as JSON in a single pushId parameter.
 */
package com.beltetec.kashen.net.req.common

import android.text.TextUtils
import com.google.gson.Gson
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.beltetec.kashen.model.ServerConfig
import com.beltetec.kashen.model.request.ApiRequest as NetParams
import com.beltetec.kashen.net.ActionCode
import java.io.Serializable

@NBSInstrumented
class PublicAppStartReq : Serializable {
    private val PUSHID = "pushId"
    private val ACTIONCONDE = ActionCode.LAUNCHER_APPSTART
    private val URL = ServerConfig.instance.serverUrl + "/app/config/start"

    fun getNetParams(jPushId: String?): NetParams {
        val builder = NetParams.Builder(ACTIONCONDE, URL)
        builder.setMethod(NetParams.HttpMethod.POST)
        var pushidMap = HashMap<String, String?>()
        // A null or empty id leaves the map empty, so pushId carries an empty JSON object. An id x
        // gives {"jp":"x"}.
        if (jPushId != null && !TextUtils.isEmpty(jPushId)) {
            pushidMap.put("jp", jPushId)
        }
        builder.addParam(PUSHID, NBSGsonInstrumentation.toJson(Gson(), pushidMap))
        return builder.create()
    }
}
