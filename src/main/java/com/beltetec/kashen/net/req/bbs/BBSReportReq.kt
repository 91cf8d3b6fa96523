/*
 * Builds the POST request that reports a thread or reply, with the report reason sent under the
 * key content.
 */
package com.beltetec.kashen.net.req.bbs

import android.text.TextUtils
import com.beltetec.kashen.model.ServerConfig
import com.beltetec.kashen.model.request.ApiRequest as WIKNetParams
import com.beltetec.kashen.net.ActionCode
import java.io.Serializable

/**
 * 帖子举报
 */
class BBSReportReq : Serializable {
    private val FID = "fid"
    private val TID = "tid"
    private val PID = "pid"
    private val MESSAGE = "content"
    private val ACTIONCONDE = ActionCode.BBS_REPORT
    private val URL = ServerConfig.environment.baseUrl()+"/bbs/app/api/v1/report"


    /**
     * 举报帖子
     * @param forumId 版块 ID
     * @param threadId 主题 ID
     * @param postId 回复 ID
     * @param message 举报理由
     */
    fun getNetParams(forumId:String?,threadId:String?,postId:String?,message:String?): WIKNetParams {
        // Only postId is normalised, so a null or empty value becomes "" and a report on a whole
        // thread still sends pid. forumId, threadId and message pass through exactly as given.
        var p_postId = if(TextUtils.isEmpty(postId)) "" else postId
        return WIKNetParams.Builder(ACTIONCONDE ,URL)
                .addParam(FID,forumId)
                .addParam(TID,threadId)
                .addParam(PID,p_postId)
                .addParam(MESSAGE,message)
                .setMethod(WIKNetParams.HttpMethod.POST).build()
    }
}
