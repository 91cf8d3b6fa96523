/*
 * Builds the POST request that publishes a forum thread. getNetParams turns null text inputs into
 * empty strings, then fills an ApiRequest builder that carries this class's action code and
 * endpoint.
 */
package com.beltetec.kashen.net.req.bbs

import android.text.TextUtils
import com.beltetec.kashen.model.ServerConfig
import com.beltetec.kashen.model.request.ApiRequest as NetParams
import com.beltetec.kashen.net.ActionCode
import java.io.Serializable

class BBSThreadSendReq : Serializable {
    private val FID = "fid"
    private val TYPEID = "typeId"
    private val SUBJECT = "subject"
    private val MESSAGE = "message"
    private val TOPICID = "topicId"
    private val ACTIONCONDE = ActionCode.BBS_THREAD_SEND
    /**
     * The base URL is read when this object is constructed, so a later change to ServerConfig only
     * affects new instances.
     */
    private val URL = ServerConfig.Companion.getBaseUrl() + "/bbs/app/api/v1/thread/publishThread"

    fun getNetParams(forumId: String?, threadClassId: String?, subject: String?, content: String?, topicId: String?): NetParams {
        var forumId = forumId
        var threadClassId = threadClassId
        var subject = subject
        var content = content
        // TextUtils.isEmpty is true for both null and "", so these four fields reach the builder
        // as "" rather than null.
        forumId = if (TextUtils.isEmpty(forumId)) "" else forumId
        threadClassId = if (TextUtils.isEmpty(threadClassId)) "" else threadClassId
        subject = if (TextUtils.isEmpty(subject)) "" else subject
        content = if (TextUtils.isEmpty(content)) "" else content
        // Unlike the other requests in this package, the HTTP method is passed to the Builder
        // constructor.
        val builder = NetParams.Builder(ACTIONCONDE, URL, NetParams.HttpMethod.POST)
        builder.addParam(FID, forumId)
                .addParam(TYPEID, threadClassId)
                .addParam(SUBJECT, subject)
                .addParam(MESSAGE, content)
                .addParam(TOPICID, topicId)
        return builder.create()
    }
}
