/*
 * Carries a forum user's task-card progress, with the response bound to its parser through the
 * annotation. String constants give the forum action names.
 */
package com.beltetec.kashen.net.rsp.bbs

import com.beltetec.kashen.entity.common.TaskEntity
import com.beltetec.kashen.model.request.annotations.TypeBinding as ResponseType
import com.beltetec.kashen.net.parser.bbs.BBSUserTaskCardProgressParser
import java.io.Serializable

/**
 * 功能：论坛任务卡进度
 */
@ResponseType(BBSUserTaskCardProgressParser::class)
class BBSUserTaskCardProgressRsp : Serializable {
    companion object
    {
        // These action names are exposed for other code; this class itself never reads them.
        const val ACTION_FAVORITE_FORUM = "favoriteForum"
        const val ACTION_NEWREPLY = "newreply"
        const val ACTION_NEWTHREAD = "newthread"
        const val ACTION_SHARETHREAD = "shareThread"
        const val ACTION_THREAD_DETAIL = "threadDetail"
        const val ACTION_UPDATE_HEADPORTRAIT = "updateHeadPortrait"
        const val ACTION_UPDATE_USERNAME = "updateUsername"
    }

    /**
     * Stays null unless it is assigned, so readers must handle the null case.
     */
    var taskEntity: TaskEntity? = null

    override fun toString(): String {
        return "BBSUserTaskCardProgressRsp(taskEntity=$taskEntity)"
    }
}
