/*
 * Builds the POST request that submits a moderator's decision on threads to the thread-moderation
 * endpoint. It is assembled the same way as the reply request, but with its own action code and
 * URL. The entity list goes out as JSON under content, with the action taken from THREAD_DELETE or
 * THREAD_VALIDATE.
 */
package com.beltetec.kashen.net.req.bbs

import android.text.TextUtils
import com.google.gson.Gson
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation
import com.beltetec.kashen.entity.bbs.BBSThreadReviewEntity
import com.beltetec.kashen.model.ServerConfig
import com.beltetec.kashen.model.request.ApiRequest as NetParams
import com.beltetec.kashen.net.ActionCode
import java.io.Serializable

/**
 * **主题审核**
 */
class BBSAdminThreadManageReq : Serializable {
    private val ACTION = "action"
    private val CONTENT = "content"
    private val ACTIONCONDE = ActionCode.BBS_ADMIN_THREAD_MANAGE
    /**
     * The URL is fixed when the instance is created, so a later change of API host does not reach
     * an existing object.
     */
    private val URL = ServerConfig.apiHost.host() + "/bbs/app/api/v1/moderate/threadSubmit"

    fun getNetParams(action: String?, entityList: List<BBSThreadReviewEntity>?): NetParams {
        var str = ""
        if (entityList != null && !entityList.isEmpty()) {
            str = NBSGsonInstrumentation.toJson(Gson(), entityList)
        }

        var netParamBuilder = NetParams.Builder(ACTIONCONDE, URL)
        netParamBuilder.addParam(ACTION, action)
        // TextUtils.isEmpty is true for the empty default, so a null or empty entity list sends no
        // content parameter at all.
        if (!TextUtils.isEmpty(str))
            netParamBuilder.addParam(CONTENT, str)

        netParamBuilder.setMethod(NetParams.HttpMethod.POST)
        return netParamBuilder.create()
    }

    companion object {
        const val THREAD_DELETE = "delete"
        const val THREAD_VALIDATE = "validate"
    }
}
