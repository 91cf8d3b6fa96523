/*
 * Turns a JSON response body into an AnswerAcceptListRsp that holds one overall accepted flag and
 * a list of answers. getData parses the text to an object and reads isAccept. It then walks the
 * "list" array and passes each object entry to parseAnswerAcceptListItemJSON, which builds an
 * AnswerEntity with a nested UserInfoEntity from flat keys. An entry that is not a JSON object is
 * skipped, and the rest of the parse continues.
 */
package com.beltetec.kashen.net.parser.qa

import com.beltetec.kashen.entity.qa.AnswerEntity
import com.beltetec.kashen.entity.user.UserInfoEntity
import com.beltetec.kashen.model.request.annotations.TypeBinding
import com.beltetec.kashen.net.BaseApiParser
import com.beltetec.kashen.net.rsp.qa.AnswerAcceptListRsp
import com.beltetec.kashen.util.AppUtils
import com.beltetec.kashen.util.LogUtils
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

@TypeBinding(AnswerAcceptListRsp::class)
class AnswerAcceptListParser : BaseApiParser<AnswerAcceptListRsp>() {
    private val TAG = "AnswerAcceptListParser"
    private val LIST = "list"
    private val ISACCEPT = "isAccept"
    private val ID = "id"
    private val CONTENT = "content"
    private val CREATTIME = "creatTime"
    private val USERID = "userId"
    private val USERNAME = "userName"
    /**
     * Replaced with a fresh response on every getData call with non-null input, even when that
     * call later returns null because the text does not parse.
     */
    private var answerAcceptListRsp: AnswerAcceptListRsp? = null

    override fun getData(tClass: Class<AnswerAcceptListRsp>?, jsonStr: String?): AnswerAcceptListRsp? {
        if (jsonStr == null) {
            LogUtils.infoWithTagAlt(TAG, TAG + "get  " + tClass!!.name + " failed, jsonstr is null")
            return null
        }
        answerAcceptListRsp = AnswerAcceptListRsp()
        val dataObject = safeCreateJsonObject(jsonStr)
        if (dataObject != null) {
            // Only a value that converts to 1 counts as accepted, so "1" gives true and other
            // numbers give false.
            answerAcceptListRsp!!.isAccept = (AppUtils.formatStringToInteger(dataObject.optString(ISACCEPT), 0) == 1)
            // If "list" is missing or JSON null, the response is still returned, with isAccept set
            // and no answers added.
            if (dataObject.has(LIST) && !dataObject.isNull(LIST)) {
                val answerListJSON: JSONArray? = safeCreateJsonArray(dataObject.optString(LIST))
                if (answerListJSON != null && answerListJSON.length() > 0) {
                    val len = answerListJSON.length()
                    for (i in 0 until len) {
                        val item: JSONObject?
                        try {
                            // The safe cast turns a non-object entry into null, so [{...}, 5,
                            // {...}] adds two answers and drops 5. A JSONException only skips that
                            // index.
                            item = answerListJSON.get(i) as? JSONObject
                        } catch (excep: JSONException) {
                            LogUtils.errorWithTag(TAG, "Get answerListJSON " + i + "> item failed ! error : " + excep.toString())
                            continue
                        }

                        if (item != null) {
                            val answerEntity = parseAnswerAcceptListItemJSON(item)
                            if (answerEntity != null) {
                                answerAcceptListRsp!!.answerList.add(answerEntity)
                            }
                        }
                    }
                }
            }

            return answerAcceptListRsp
        }
        return null
    }

    /**
     * optString returns an empty string for a missing key, so each text field set here is
     * non-null. The user fields are read from the same level as the answer fields.
     */
    private fun parseAnswerAcceptListItemJSON(dataObject: JSONObject?): AnswerEntity? {
        if (dataObject == null) {
            return null
        }
        val answerEntity = AnswerEntity()
        answerEntity.id = dataObject.optString(ID)
        answerEntity.content = dataObject.optString(CONTENT)
        answerEntity.creatTime = AppUtils.safeTransferDateStr(dataObject.optString(CREATTIME), 0L)

        val userInfoEntity = UserInfoEntity()
        userInfoEntity.userId = dataObject.optString(USERID)
        userInfoEntity.userName = dataObject.optString(USERNAME)

        answerEntity.userInfoEntity = userInfoEntity
        return answerEntity
    }
}
