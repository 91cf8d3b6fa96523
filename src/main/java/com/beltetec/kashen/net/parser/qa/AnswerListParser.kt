/*
 * Converts a JSON response body into an AnswerListRsp whose answerList holds one AnswerEntity per
 * object entry of the "list" array. getData does the outer parsing and the iteration.
 * parseAnswerListItemJSON maps each entry's flat keys onto an AnswerEntity with an attached
 * UserInfoEntity. Unlike AnswerAcceptListParser, this parser reads the accepted flag for each
 * answer rather than once for the whole response.
 */
package com.beltetec.kashen.net.parser.qa

import com.beltetec.kashen.entity.qa.AnswerEntity
import com.beltetec.kashen.entity.user.UserInfoEntity
import com.beltetec.kashen.model.request.annotations.TypeBinding
import com.beltetec.kashen.net.BaseApiParser
import com.beltetec.kashen.net.rsp.qa.AnswerListRsp
import com.beltetec.kashen.util.AppUtils
import com.beltetec.kashen.util.LogUtils
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

@TypeBinding(AnswerListRsp::class)
class AnswerListParser : BaseApiParser<AnswerListRsp>() {
    private val TAG = "AnswerListParser"
    private val LIST = "list"
    private val ID = "id"
    private val CONTENT = "content"
    private val CREATTIME = "creatTime"
    private val USERID = "userId"
    private val USERNAME = "userName"
    private val ISACCEPT = "isAccept"
    /**
     * Replaced at the start of each getData call with non-null jsonStr, before it is known whether
     * the text parses.
     */
    private var answerListRsp: AnswerListRsp? = null

    override fun getData(tClass: Class<AnswerListRsp>?, jsonStr: String?): AnswerListRsp? {
        if (jsonStr == null) {
            LogUtils.infoWithTagAlt(TAG, TAG + "get  " + tClass!!.name + " failed, jsonstr is null")
            return null
        }
        answerListRsp = AnswerListRsp()
        val dataObject = safeCreateJsonObject(jsonStr)
        if (dataObject != null) {
            // If "list" is absent or null, an AnswerListRsp with nothing added is still returned.
            // Null comes back only when jsonStr is null or safeCreateJsonObject gives null.
            if (dataObject.has(LIST) && !dataObject.isNull(LIST)) {
                val answerListJSON: JSONArray? = safeCreateJsonArray(dataObject.optString(LIST))
                if (answerListJSON != null && answerListJSON.length() > 0) {
                    for (i in 0 until answerListJSON.length()) {
                        val item: JSONObject?
                        try {
                            // as? yields null for entries such as numbers or strings, and the item
                            // check below then skips them.
                            item = answerListJSON.get(i) as? JSONObject
                        } catch (excep: JSONException) {
                            LogUtils.errorWithTag(TAG, "Get answerListJSON " + i + "> item failed ! error : " + excep.toString())
                            continue
                        }

                        if (item != null) {
                            val answerEntity = parseAnswerListItemJSON(item)
                            if (answerEntity != null) {
                                answerListRsp!!.answerList.add(answerEntity)
                            }
                        }
                    }
                }
            }

            return answerListRsp
        }
        return null
    }

    private fun parseAnswerListItemJSON(dataObject: JSONObject?): AnswerEntity? {
        if (dataObject == null) {
            return null
        }
        val answerEntity = AnswerEntity()
        answerEntity.id = dataObject.optString(ID)
        answerEntity.content = dataObject.optString(CONTENT)
        answerEntity.creatTime = AppUtils.safeTransferDateStr(dataObject.optString(CREATTIME), 0L)
        // Each answer carries its own flag, which is true only when its isAccept value converts to
        // 1.
        answerEntity.isAccept = AppUtils.formatStringToInteger(dataObject.optString(ISACCEPT), 0) == 1

        val userInfoEntity = UserInfoEntity()
        userInfoEntity.userId = dataObject.optString(USERID)
        userInfoEntity.userName = dataObject.optString(USERNAME)

        answerEntity.userInfoEntity = userInfoEntity
        return answerEntity
    }

}
