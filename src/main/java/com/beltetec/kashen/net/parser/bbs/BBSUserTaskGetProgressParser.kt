/*
 * Turns the JSON body of the task-progress call into a BBSUserTaskGetProgressRsp holding one
 * TaskEntity, with the notice title as subject and its url as targetUrl. A null body, or a null
 * result from safeCreateJsonObject, yields null rather than an empty response. Each successful
 * call builds a new response and also keeps it in taskGetProgressRsp.
 */
package com.beltetec.kashen.net.parser.bbs

import com.beltetec.kashen.entity.common.TaskEntity
import com.beltetec.kashen.util.Logger
import com.beltetec.kashen.model.request.annotations.TypeBinding as ParserFor
import com.beltetec.kashen.net.BaseApiParser
import com.beltetec.kashen.net.rsp.bbs.BBSUserTaskGetProgressRsp

@ParserFor(BBSUserTaskGetProgressRsp::class)
class BBSUserTaskGetProgressParser : BaseApiParser<BBSUserTaskGetProgressRsp>() {

    private val TAG = "BBSUserTaskGetProgressParser"
    private val TITLE = "title"
    private val URL = "url"

    private var taskGetProgressRsp: BBSUserTaskGetProgressRsp? = null

    override fun getData(
        tClass: Class<BBSUserTaskGetProgressRsp>?,
        jsonStr: String?
    ): BBSUserTaskGetProgressRsp? {
        if (jsonStr == null) {
            Logger.d(TAG, TAG + "get  " + tClass!!.name + " failed, jsonstr is null")
            return null
        }

        taskGetProgressRsp = BBSUserTaskGetProgressRsp()

        val jsonObject = safeCreateJsonObject(jsonStr)

        if (jsonObject != null) {
            var task = TaskEntity()
            // A missing key gives an empty string, never null, so callers see "" when title or url
            // is absent.
            task.subject = jsonObject.optString(TITLE, "")
            task.targetUrl = jsonObject.optString(URL, "")

            taskGetProgressRsp!!.taskEntity = task

            return taskGetProgressRsp
        }
        return null
    }
}
