/*
 * Turns a JSON response string into a BBSUserTaskCardProgressRsp holding one TaskEntity. getData
 * reads the task name, reward, content, counts and notify flag from the top-level object. It
 * returns null when the string is null or safeCreateJsonObject yields no object.
 */
package com.beltetec.kashen.net.parser.bbs

import com.beltetec.kashen.entity.common.TaskEntity
import com.beltetec.kashen.util.AppUtils
import com.beltetec.kashen.util.LogUtils
import com.beltetec.kashen.model.request.annotations.TypeBinding
import com.beltetec.kashen.net.BaseApiParser
import com.beltetec.kashen.net.rsp.bbs.BBSUserTaskCardProgressRsp

/**
 * BBS用户任务卡信息解析
 *
 */

@TypeBinding(BBSUserTaskCardProgressRsp::class)
class BBSUserTaskCardProgressParser : BaseApiParser<BBSUserTaskCardProgressRsp>() {

    private val TAG: String = "BBSUserTaskCardProgressParser"
    /**
     * Reassigned on every getData call, so a shared parser instance keeps only the latest result.
     */
    private var taskCardProgressRsp : BBSUserTaskCardProgressRsp? = null

    /* 任务对应信息 */
    private val TASK_NAME: String = "task_name"
    private val REWARD: String = "reward"
    private val CONTENT: String = "content"
    private val ISNOTIFY: String = "isNotify"
    private val REWARDCOUNT: String = "rewardCount"
    private val GOLDCOINCOUNT: String = "goldCoinCount"


    override fun getData(tClass: Class<BBSUserTaskCardProgressRsp>?, jsonStr: String?): BBSUserTaskCardProgressRsp? {
        if (jsonStr == null) {
            LogUtils.infoWithTagAlt(TAG, TAG + "get  " + tClass!!.getName() + " failed, jsonstr is null")
            return null
        }

        taskCardProgressRsp = BBSUserTaskCardProgressRsp()
        val dataObject = safeCreateJsonObject(jsonStr)
        if (dataObject != null) {
            val taskEntity : TaskEntity = TaskEntity()
            taskEntity.setSubject(dataObject.optString(TASK_NAME, ""))
            taskEntity.setReward(dataObject.optString(REWARD, ""))
            taskEntity.setContent(dataObject.optString(CONTENT, ""))
            // Missing keys fall back to an empty string before conversion, and 0 is the fallback
            // value passed to formatStringToInteger for both counts.
            taskEntity.setRewardCount(AppUtils.formatStringToInteger(dataObject.optString(REWARDCOUNT, ""), 0))
            taskEntity.setCoinCount(AppUtils.formatStringToInteger(dataObject.optString(GOLDCOINCOUNT, ""), 0))
            // show is true only when the parsed value equals 1; for example "1" gives true, while
            // "0", "2" or an absent key give false.
            taskEntity.setShow(1 == AppUtils.formatStringToInteger(dataObject.optString(ISNOTIFY, ""), 0))

            taskCardProgressRsp!!.taskEntity = taskEntity
            return taskCardProgressRsp
        }
        return null
    }
}
