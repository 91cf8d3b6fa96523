/*
 * Builds the GET request for one user's reply content shown from the message list, identified by
 * reply ID and thread ID.
 */
package com.beltetec.kashen.net.req.bbs

import com.beltetec.kashen.model.ServerConfig
import com.beltetec.kashen.model.request.ApiRequest as WIKNetParams
import com.beltetec.kashen.net.ActionCode
import java.io.Serializable

/**
 *  获取消息列表中，单个用户回帖、回复、回评内容数据
 */
class BBSMsgUserReplyDetailsReq : Serializable {
    private val PID = "pid"
    private val TID = "tid"
    private val ACTIONCONDE = ActionCode.BBS_MSG_USER_REPLY_DETAILS
    private val URL = ServerConfig.environment.baseUrl()+"/bbs/app/api/v1/post/replyMessageView"

    /**
     * 获取BBS我的消息详情数据
     * @param pid 回复ID
     * @param tid 帖子ID
     */
    fun getNetParams(pid:String?,tid:String?): WIKNetParams {
        // Both IDs go out as given under the keys pid and tid, with none of the empty-string
        // normalisation the send and report requests apply.
        return WIKNetParams.Builder(ACTIONCONDE ,URL)
                .addParam(PID,pid)
                .addParam(TID,tid)
                .setMethod(WIKNetParams.HttpMethod.GET).build()
    }
}
