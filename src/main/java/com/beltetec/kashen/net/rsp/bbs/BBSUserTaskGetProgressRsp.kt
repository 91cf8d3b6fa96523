/*
 * Holds the parsed result of the task-progress call. taskEntity stays null until
 * BBSUserTaskGetProgressParser fills it, and the annotation binds this type to that parser, just
 * as the parser is bound back to it. The companion's action strings mix lower-case and camelCase,
 * so they must be used exactly as written.
 */
package com.beltetec.kashen.net.rsp.bbs

import com.beltetec.kashen.entity.common.TaskEntity
import com.beltetec.kashen.model.request.annotations.TypeBinding as ParserFor
import com.beltetec.kashen.net.parser.bbs.BBSUserTaskGetProgressParser
import java.io.Serializable

@ParserFor(BBSUserTaskGetProgressParser::class)
class BBSUserTaskGetProgressRsp : Serializable {

    var taskEntity: TaskEntity? = null
    override fun toString(): String {
        return "BBSUserTaskGetProgressRsp(taskEntity=$taskEntity)"
    }


    companion object {
        const val ACTION_NEWTHREAD = "newthread"
        const val ACTION_NEWREPLY = "newreply"
        const val ACTION_LIKETHREAD = "likeThread"
        const val ACTION_SHARETHREAD = "shareThread"
        const val ACTION_UPDATEHEADPORTRAIT = "updateHeadPortrait"
        const val ACTION_UPDATEUSERNAME = "updateUsername"
        const val ACTION_FAVORITEFORUM = "favoriteForum"
    }
}
