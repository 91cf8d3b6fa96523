/*
 * Builds the POST request that replies to a thread or to an earlier reply. getNetParams first
 * turns each null or empty argument into an empty string, then adds the forum, thread, parent
 * reply, image and message fields.
 */
package com.beltetec.kashen.net.req.bbs

import android.text.TextUtils
import com.beltetec.kashen.model.ServerConfig
import com.beltetec.kashen.model.request.ApiRequest as WIKNetParams
import com.beltetec.kashen.net.ActionCode
import java.io.Serializable

/**
 * 帖子内容回复
 */
class BBSPostSendReq : Serializable {
    private val FID = "fid"
    private val TID = "tid"
    private val PID = "pid"
    private val MESSAGE = "message"
    private val IMGURL = "imgUrl"
    private val ACTIONCONDE = ActionCode.BBS_POST_SEND
    private val URL = ServerConfig.environment.baseUrl()+"/bbs/app/api/v1/post/reply"


    /**
     * @param forumId 分类ID
     * @param threadId 原帖 ID
     * @param replyPostId 上一回复 ID （回复用）
     * @param content 内容
     * @param img 图片地址
     */
    fun getNetParams(forumId:String?,threadId:String?,replyPostId:String?,content:String?,img:String?): WIKNetParams {
        // These locals shadow the parameters, and TextUtils.isEmpty is true for both null and "".
        // A top-level reply with replyPostId null therefore still sends pid as "".
        var forumId = if(TextUtils.isEmpty(forumId))"" else forumId
        var threadId = if(TextUtils.isEmpty(threadId))"" else threadId
        var replyPostId= if(TextUtils.isEmpty(replyPostId))"" else replyPostId
        var content = if(TextUtils.isEmpty(content))"" else content
        var img = if(TextUtils.isEmpty(img))"" else img
        // The method is passed to the Builder constructor here rather than set through setMethod.
        return WIKNetParams.Builder(ACTIONCONDE ,URL,WIKNetParams.HttpMethod.POST)
                .addParam(FID,forumId)
                .addParam(TID,threadId)
                .addParam(PID,replyPostId)
                .addParam(IMGURL,img)
                .addParam(MESSAGE,content)
                .build()
    }

}
