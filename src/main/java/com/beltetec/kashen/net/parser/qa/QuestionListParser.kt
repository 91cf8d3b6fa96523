/*
 * Turns the JSON body of a common-questions reply into a QuestionListRsp whose questionList holds
 * one QuestionEntity per object element of the "list" array. getData checks the body, parses it,
 * parses the "list" value again as an array and hands each element to parseQuestionListItemJSON,
 * which copies fields by key. Elements that are not objects are skipped, and the response is kept
 * in a field that each call replaces.
 */
package com.beltetec.kashen.net.parser.qa

import com.beltetec.kashen.entity.qa.QuestionEntity
import com.beltetec.kashen.model.request.annotations.TypeBinding
import com.beltetec.kashen.net.BaseApiParser
import com.beltetec.kashen.net.rsp.qa.QuestionListRsp
import com.beltetec.kashen.util.AppUtils
import com.beltetec.kashen.util.LogUtils
import org.json.JSONException
import org.json.JSONObject

/**
 * 常见问题表
 */
@TypeBinding(QuestionListRsp::class)
class QuestionListParser : BaseApiParser<QuestionListRsp>() {

    private var questionListRsp: QuestionListRsp? = null

    private val TAG: String = "QuestionListParser"

    /**
     * 常见问题列表
     */
    private val LIST: String = "list"

    /**
     * 问题ID
     */
    private val ID: String = "id"

    /**
     * 问题概要
     */
    private val TITLE: String = "title"

    /**
     * 问题描述
     */
    private val DESC: String = "desc"

    /**
     * 回复数
     */
    private val REPLYCOUNT: String = "replyCount"

    /**
     * 问题是否解决
     */
    private val ISSOLVE: String = "isSolve"

    /**
     * 问题解决时间
     */
    private val SOLVETIME: String = "solveTime"

    /**
     * 解析常见问题列表item的JSON
     *
     * @return 帮助列表item
     */
    private fun parseQuestionListItemJSON(dataJson: JSONObject?): QuestionEntity? {
        // A null item, from a failed or non-object element, returns null so that the caller can
        // skip it.
        if (dataJson == null) {
            return null
        }
        val questionEntity = QuestionEntity()

        questionEntity.id = dataJson.optString(ID)
        questionEntity.title= dataJson.optString(TITLE)
        questionEntity.desc= dataJson.optString(DESC)
        // A missing key reads as an empty string through optString and is converted with 0 passed
        // as the fallback; isSolve is true only for the integer 1.
        questionEntity.replyCount = AppUtils.formatStringToInteger(dataJson.optString(REPLYCOUNT), 0)
        questionEntity.isSolve = 1 == AppUtils.formatStringToInteger(dataJson.optString(ISSOLVE), 0)
        questionEntity.solveTime = AppUtils.safeTransferDateStr(dataJson.optString(SOLVETIME), 0L)
        return questionEntity
    }

    override fun getData(tClass: Class<QuestionListRsp>?, jsonStr: String?): QuestionListRsp? {
        if (jsonStr == null) {
            LogUtils.infoWithTagAlt(TAG, TAG + "get  "
                    + tClass!!.getName() + " failed, jsonstr is null")
            return null
        }

        questionListRsp = QuestionListRsp()

        val dataJson = safeCreateJsonObject(jsonStr)
        if (dataJson != null) {
            // An absent or JSON-null "list" returns the new response with no entries added, rather
            // than null.
            if (!dataJson.has(LIST) || dataJson.isNull(LIST)) {
                return questionListRsp
            }

            // optString gives the array's JSON text, which safeCreateJsonArray parses again; a
            // null or empty array adds nothing.
            val questionListJSON = safeCreateJsonArray(dataJson.optString(LIST))


            if (questionListJSON != null && questionListJSON.length() > 0) {
                val length = questionListJSON.length()
                for (i in 0..length - 1) {
                    var itemJSON: JSONObject? = null
                    try {
                        // as? turns a non-object element into null instead of throwing, so for
                        // [{...}, 5, {...}] only two entities are added.
                        itemJSON = questionListJSON.get(i) as? JSONObject
                    } catch (e: JSONException) {
                        LogUtils.errorWithTag(TAG, "Get questionListJSON " + i + "> item failed ! error : " + e.toString())
                    }

                    val questionEntity = parseQuestionListItemJSON(itemJSON) ?: continue

                    questionListRsp!!.questionList.add(questionEntity)
                }
            }

            return questionListRsp
        }

        return null
    }
}
