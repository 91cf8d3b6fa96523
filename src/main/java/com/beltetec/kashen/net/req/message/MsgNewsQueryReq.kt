/*
 * Builds the GET request that asks the message service for its latest message times. It sends five
 * named timestamps plus any extra timestamp entries the caller supplies.
 */
package com.beltetec.kashen.net.req.message

import com.beltetec.kashen.model.ServerConfig
import com.beltetec.kashen.model.request.ApiRequest as NetParams
import com.beltetec.kashen.net.ActionCode
import java.io.Serializable

/**
 * 消息中心-查询消息最新时间接口
 */
class MsgNewsQueryReq : Serializable {

    private val MAINTIME = "mainTime"
    private val USERTIME = "userTime"
    private val NOTIFYTIME = "notifyTime"
    private val ACTIVITYTIME = "activityTime"
    private val INVITETIME = "inviteTime"

    private val ACTIONCODE = ActionCode.MESSAGE_NEWS_QUERY
    private val URL = ServerConfig.Companion.getBaseUrl() + "/ks-message-openapi/v2/marker"

    /**
     * Each of the five fixed timestamps is a nullable Long. The times map adds further parameters
     * under the caller's own keys.
     */
    fun getNetParams(mainTime: Long?,
                     userTime: Long?,
                     notifyTime: Long?,
                     activityTime: Long?,
                     inviteTime: Long?,
                     times: HashMap<String, Long>?
    ): NetParams {
        val builder = NetParams.Builder(ACTIONCODE, URL)
        builder
                .add(MAINTIME, mainTime)
                .add(USERTIME, userTime)
                .add(NOTIFYTIME, notifyTime)
                .add(ACTIVITYTIME, activityTime)
                .add(INVITETIME, inviteTime)
                .method(NetParams.HttpMethod.GET)
        // A null or empty map adds nothing. Map entries are added after the five fixed timestamps,
        // so a key equal to one of those names is passed to the builder a second time.
        if (times != null && !times.isEmpty()) {
            for ((key, value) in times) {
                builder.add(key, value)
            }
        }
        return builder.create()
    }
}
