/*
 * Builds the paged GET request for the system message list, filtered by a type string and a code
 * string.
 */
package com.beltetec.kashen.net.req.message

import com.beltetec.kashen.model.ServerConfig
import com.beltetec.kashen.model.request.ApiRequest as NetParams
import com.beltetec.kashen.net.ActionCode
import java.io.Serializable

/**
 * 消息中心-获取系统消息列表接口
 */
class MsgSystemListReq : Serializable {

    private val PAGENUM = "pageNum"
    private val PAGESIZE = "pageSize"
    private val TYPE = "type"
    private val CODE = "code"

    private val ACTIONCODE = ActionCode.MESSAGE_SYSTEM_LIST
    private val URL = ServerConfig.Companion.getBaseUrl() + "/ks-message-openapi/v1/notify_list"

    /**
     * The argument order (type, code, pageSize, pageNum) differs from the order of the adds.
     * Swapping the two Int arguments still compiles but asks for the wrong page size and page
     * number.
     */
    fun getNetParams(type: String?, code: String?, pageSize: Int?, pageNum: Int?): NetParams {
        val builder = NetParams.Builder(ACTIONCODE, URL)
        builder
                .add(TYPE, type)
                .add(CODE, code)
                .add(PAGESIZE, pageSize)
                .add(PAGENUM, pageNum)
                .method(NetParams.HttpMethod.GET)
        return builder.create()
    }
}
