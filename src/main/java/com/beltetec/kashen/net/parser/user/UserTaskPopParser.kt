/*
 * Parses the task popup JSON into a UserTaskPopRsp. It uses the same key-to-TaskDialogEntity
 * mapping as the new-user popup, plus an isShow flag read from the pop key. getData rebuilds the
 * userTaskPopRsp field on each non-null input and returns null when the string doesn't yield a
 * JSON object.
 */
package com.beltetec.kashen.net.parser.user

import com.beltetec.kashen.entity.common.TaskDialogEntity
import com.beltetec.kashen.model.request.annotations.TypeBinding
import com.beltetec.kashen.net.BaseApiParser
import com.beltetec.kashen.net.rsp.user.UserTaskPopRsp
import com.beltetec.kashen.util.AppUtils
import com.beltetec.kashen.util.LogUtils
import org.json.JSONException

/**
 * desc: 用户任务
 */

@TypeBinding(UserTaskPopRsp::class)
class UserTaskPopParser : BaseApiParser<UserTaskPopRsp>() {

    private var userTaskPopRsp: UserTaskPopRsp? = null
    private val TAG = "UserInfoParser"
    private val ID = "id"
    private val NAME = "name"
    private val IMAGEURL = "imageUrl"
    private val ROUTE = "route"
    private val DESCRIPTION = "description"
    private val COIN = "coin"
    private val POP = "pop"

    @Throws(JSONException::class)
    override fun getData(tClass : Class<UserTaskPopRsp>?, jsonStr : String?): UserTaskPopRsp? {
        if (jsonStr == null) {
            LogUtils.infoWithTagAlt(TAG, TAG + "get  " + tClass!!.name + " failed, jsonstr is null")
            return null
        }
        userTaskPopRsp = UserTaskPopRsp()

        val jsonObject = safeCreateJsonObject(jsonStr)

        if (jsonObject != null) {
            var entity = TaskDialogEntity()
            entity.id = jsonObject.optString(ID, "")
            entity.title = jsonObject.optString(NAME, "")
            entity.imageUrl = jsonObject.optString(IMAGEURL, "")
            entity.targetUrl = jsonObject.optString(ROUTE, "")
            entity.content = jsonObject.optString(DESCRIPTION, "")
            // The integer result is turned back into a String before it is stored on the entity.
            entity.coin = AppUtils.formatStringToInteger(jsonObject.optString(COIN), 0).toString()
            userTaskPopRsp!!.taskDialogEntity = entity
            // optBoolean with no fallback gives false when pop is missing, or when it is neither a
            // boolean nor the text "true", so the popup is then marked not to show.
            userTaskPopRsp!!.isShow = jsonObject.optBoolean(POP)
        } else {
            return null
        }

        return userTaskPopRsp
    }
}
