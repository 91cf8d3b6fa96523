/*
 * Turns the JSON body of a question-details reply into a QuestionDetailsRsp that holds the notify
 * text and one QuestionEntity. getData is the entry point. A null body is logged and gives null.
 * Otherwise the body is parsed into an object, its fields are copied by key, and the built
 * response is kept in a field that each call replaces.
 */
package com.beltetec.kashen.net.parser.qa

import com.beltetec.kashen.entity.qa.QuestionEntity
import com.beltetec.kashen.model.request.annotations.TypeBinding
import com.beltetec.kashen.net.BaseApiParser
import com.beltetec.kashen.net.rsp.qa.QuestionDetailsRsp
import com.beltetec.kashen.util.AppUtils
import com.beltetec.kashen.util.LogUtils

/**
 * 帮助详情
 */
@TypeBinding(QuestionDetailsRsp::class)
class QuestionDetailsParser : BaseApiParser<QuestionDetailsRsp>() {

    private var questionDetailsRsp: QuestionDetailsRsp? = null

    private val TAG: String = "QuestionDetailsParser"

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
     * 推送
     */
    private val NOTIFYCONTENT: String = "notifyContent"

    /**
     * 是否有回复
     */
    private val HASREPLY: String = "hasReply"

    /**
     * 问题是否解决
     */
    private val ISSOLVE: String = "isSolve"


    override fun getData(tClass: Class<QuestionDetailsRsp>?, jsonStr: String?): QuestionDetailsRsp? {
        if (jsonStr == null) {
            LogUtils.infoWithTagAlt(TAG, TAG + "get  "
                    + tClass!!.getName() + " failed, jsonstr is null")
            return null
        }

        questionDetailsRsp = QuestionDetailsRsp()

        // When safeCreateJsonObject yields null, the method falls through and returns null, even
        // though a new response was already stored in the field.
        val dataJson = safeCreateJsonObject(jsonStr)
        if (dataJson != null) {
            questionDetailsRsp!!.notifyContent = dataJson.optString(NOTIFYCONTENT)

            val questionEntity = QuestionEntity()

            questionEntity.id = dataJson.optString(ID)
            questionEntity.title= dataJson.optString(TITLE)
            questionEntity.desc= dataJson.optString(DESC)

            // Both flags are true only when the converted integer equals exactly 1, so "1" gives
            // true while "2" gives false.
            questionEntity.isHasReply = 1 == AppUtils.formatStringToInteger(dataJson.optString(HASREPLY), 0)
            questionEntity.isSolve = 1 == AppUtils.formatStringToInteger(dataJson.optString(ISSOLVE), 0)

            questionDetailsRsp!!.questionEntity = questionEntity

            return questionDetailsRsp
        }

        return null
    }
}
