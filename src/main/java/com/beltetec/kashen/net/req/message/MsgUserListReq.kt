/*
 * Builds the paged GET request for a user's message list of one message type.
 */
package com.beltetec.kashen.net.req.message

import com.beltetec.kashen.model.ServerConfig
import com.beltetec.kashen.model.request.ApiRequest as NetParams
import com.beltetec.kashen.net.ActionCode
import java.io.Serializable

/**
 * 消息中心-获取用户消息列表
 */
class MsgUserListReq : Serializable {

    private val PAGENUM = "pageNum"
    private val PAGESIZE = "pageSize"
    private val MSGTYPE = "msgType"

    private val ACTIONCODE = ActionCode.MESSAGE_USER_LIST
    private val URL = ServerConfig.Companion.getBaseUrl() + "/ks-message-openapi/v1/individual_list"

    /**
     * Unlike the system list request, both page values here are non-null Ints, with pageSize first
     * and pageNum last. Only msgType may be null.
     */
    fun getNetParams(pageSize: Int, msgType: String?, pageNum: Int): NetParams {
        val builder = NetParams.Builder(ACTIONCODE, URL)
        builder
                .add(PAGENUM, pageNum)
                .add(PAGESIZE, pageSize)
                .add(MSGTYPE, msgType)
                .method(NetParams.HttpMethod.GET)
        return builder.create()
    }

}
