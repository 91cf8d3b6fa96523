/*
 * Builds the POST request that marks user messages of one type as read, sending the IDs as a
 * comma-separated msgIds value.
 */
package com.beltetec.kashen.net.req.message

import android.text.TextUtils
import com.beltetec.kashen.model.ServerConfig
import com.beltetec.kashen.model.request.ApiRequest as NetParams
import com.beltetec.kashen.net.ActionCode
import java.io.Serializable

/**
 * 消息中心-用户标记消息字段已读
 */
class MsgUserReadReq : Serializable {

    private val MSGIDS = "msgIds"
    private val MSGTYPE = "msgType"

    private val ACTIONCODE = ActionCode.MESSAGE_USER_READ
    private val URL = ServerConfig.Companion.getBaseUrl() + "/ks-message-openapi/v1/individual_read"

    fun getNetParams(msgType: String, vararg msgIds: String?): NetParams {
        val builder = NetParams.Builder(ACTIONCODE, URL)
        // An empty ID list leaves msgIds out. Null or empty IDs are skipped, so ("7", null, "9")
        // yields "7,9".
        if (msgIds.isNotEmpty()) {
            var ids = ""
            for (msg in msgIds) {
                if (TextUtils.isEmpty(msg)) {
                    continue
                }
                ids = if (TextUtils.isEmpty(ids)) {
                    // The !! cannot throw here, because the isEmpty check above has already
                    // skipped null values.
                    msg!!
                } else {
                    ids + (",") + msg!!
                }
            }
            builder.add(MSGIDS, ids)
        }
        // msgType is added whether or not any IDs were given.
        builder.add(MSGTYPE, msgType)
        builder.method(NetParams.HttpMethod.POST)
        return builder.create()
    }

}
