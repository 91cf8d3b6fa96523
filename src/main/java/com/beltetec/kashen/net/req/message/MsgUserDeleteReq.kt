/*
 * Builds the POST request that deletes user messages, joining the given IDs into one
 * comma-separated msgIds value.
 */
package com.beltetec.kashen.net.req.message

import android.text.TextUtils
import com.beltetec.kashen.model.ServerConfig
import com.beltetec.kashen.model.request.ApiRequest as NetParams
import com.beltetec.kashen.net.ActionCode
import java.io.Serializable

/**
 * 消息中心-用户消息删除接口
 */
class MsgUserDeleteReq : Serializable {

    private val MSGIDS = "msgIds"

    private val ACTIONCODE = ActionCode.MESSAGE_USER_DELETE
    private val URL = ServerConfig.Companion.getBaseUrl() + "/ks-message-openapi/v1/individual_delete"

    fun getNetParams(vararg msgIds: String?): NetParams {
        val builder = NetParams.Builder(ACTIONCODE, URL)
        // With no IDs at all, msgIds is not added. If every ID is null or empty, msgIds is added
        // as an empty string.
        if (msgIds.isNotEmpty()) {
            var ids = ""
            for (mi in msgIds) {
                // Null and empty IDs are skipped, so ("a", null, "", "b") becomes "a,b" with no
                // stray commas.
                if (!mi.isNullOrEmpty()) {
                    ids = if (TextUtils.isEmpty(ids)) {
                        mi
                    } else {
                        ids + (",") + mi
                    }
                }
            }
            builder.add(MSGIDS, ids)
        }
        builder.method(NetParams.HttpMethod.POST)
        return builder.create()
    }
}
