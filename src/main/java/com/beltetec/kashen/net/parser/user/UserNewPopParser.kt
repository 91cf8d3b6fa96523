/*
 * Parses the new-user popup JSON into a UserNewPopRsp carrying one TaskDialogEntity. getData
 * creates a fresh response in the userNewPopRsp field and maps the top-level keys onto the entity.
 * It returns null instead of a partial response when the text can't be turned into an object.
 */
package com.beltetec.kashen.net.parser.user

import com.beltetec.kashen.entity.common.TaskDialogEntity
import com.beltetec.kashen.model.request.annotations.TypeBinding
import com.beltetec.kashen.net.BaseApiParser
import com.beltetec.kashen.net.rsp.user.UserNewPopRsp
import com.beltetec.kashen.util.AppUtils
import com.beltetec.kashen.util.LogUtils
import org.json.JSONException

/**
 * desc: 新手弹窗
 */
@TypeBinding(UserNewPopRsp::class)
class UserNewPopParser : BaseApiParser<UserNewPopRsp>() {

    private var userNewPopRsp: UserNewPopRsp? = null
    private val TAG = "UserNewPopParser"
    private val ID = "id"
    private val NAME = "name"
    private val IMAGEURL = "imageUrl"
    private val ROUTE = "route"
    private val DESCRIPTION = "description"
    private val COIN = "coin"


    @Throws(JSONException::class)
    override fun getData(tClass : Class<UserNewPopRsp>?, jsonStr : String?): UserNewPopRsp? {
        if (jsonStr == null) {
            LogUtils.infoWithTagAlt(TAG, TAG + "get  " + tClass!!.name + " failed, jsonstr is null")
            return null
        }
        userNewPopRsp = UserNewPopRsp()

        val jsonObject = safeCreateJsonObject(jsonStr)

        if (jsonObject != null) {
            var entity = TaskDialogEntity()
            entity.id = jsonObject.optString(ID, "")
            // The name key fills title and route fills targetUrl, and a missing text key becomes
            // an empty string.
            entity.title = jsonObject.optString(NAME, "")
            entity.imageUrl = jsonObject.optString(IMAGEURL, "")
            entity.targetUrl = jsonObject.optString(ROUTE, "")
            entity.content = jsonObject.optString(DESCRIPTION, "")
            // coin is passed through AppUtils.formatStringToInteger and turned back into a String,
            // so the entity stores the integer's text form and not the raw value.
            entity.coin = AppUtils.formatStringToInteger(jsonObject.optString(COIN), 0).toString()
            userNewPopRsp!!.taskDialogEntity = entity
        } else {
            return null
        }

        return userNewPopRsp
    }
}
