/*
 * Turns a JSON body into a QAUserAnswerListRsp whose questionList holds one QuestionEntity per
 * object in the top-level "list" array, each with a nested AnswerEntity. getData checks the input,
 * creates the response in a field, and passes each array object to parseQuestionListItemJSON. Each
 * getData call replaces that field.
 */
package com.beltetec.kashen.net.parser.qa

import com.beltetec.kashen.entity.qa.AnswerEntity
import com.beltetec.kashen.entity.qa.QuestionEntity
import com.beltetec.kashen.model.request.annotations.TypeBinding
import com.beltetec.kashen.net.BaseApiParser
import com.beltetec.kashen.net.rsp.qa.QAUserAnswerListRsp
import com.beltetec.kashen.util.AppUtils
import com.beltetec.kashen.util.LogUtils
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * @desc :   问答用户回答列表解析器
 */
@TypeBinding(QAUserAnswerListRsp::class)
class QAUserAnswerListParser : BaseApiParser<QAUserAnswerListRsp>() {

    private val TAG = "QAUserAnswerListParser"

    private val LIST = "list"
    private val TITLE = "title"
    private val QUESTIONID = "questionId"
    private val ANSWERID = "answerId"
    private val CONTENT = "content"
    private val CREATTIME = "creatTime"
    private val ISACCEPT = "isAccept"

    private var userAnswerListRsp: QAUserAnswerListRsp? = null

    /**
     * 解析 问题列表原子 Item
     */
    private fun parseQuestionListItemJSON(item: JSONObject?): QuestionEntity? {
        if (item == null) {
            return null
        }

        val questionEntity = QuestionEntity()
        questionEntity.id = item.optString(QUESTIONID)
        questionEntity.title = item.optString(TITLE)

        val answerEntity = AnswerEntity()
        answerEntity.id = item.optString(ANSWERID)
        answerEntity.content = item.optString(CONTENT)
        answerEntity.creatTime = AppUtils.safeTransferDateStr(item.optString(CREATTIME), 0L)
        // Only a parsed value of 1 marks the answer accepted; 0 is passed as the fallback, so the
        // flag is false unless the text yields 1.
        answerEntity.isAccept = AppUtils.formatStringToInteger(item.optString(ISACCEPT), 0) == 1 //1 采纳

        questionEntity.answerEntity = answerEntity

        return questionEntity
    }

    override fun getData(tClass: Class<QAUserAnswerListRsp>?, jsonStr: String?): QAUserAnswerListRsp? {
        if (jsonStr == null) {
            LogUtils.infoWithTagAlt(TAG, "${TAG}get  ${tClass!!.name} failed, jsonstr is null")
            return null
        }
        // The empty response is stored before the JSON is parsed, so if parsing fails below, the
        // method returns null while the field still holds this empty object.
        userAnswerListRsp = QAUserAnswerListRsp()

        val jsonObject = safeCreateJsonObject(jsonStr) ?: return null

        // 解析 answerList
        if (jsonObject.has(LIST) && !jsonObject.isNull(LIST)) {
            // optString gives the list's JSON text, which is then parsed again into an array.
            var questionListJSON: JSONArray? =
                safeCreateJsonArray(jsonObject.optString(LIST))
            if (questionListJSON != null && questionListJSON.length() > 0) {
                val len = questionListJSON.length()
                for (i in 0..(len - 1)) {
                    try {
                        // Elements that are not objects become null through the safe cast and are
                        // skipped. A JSONException on one index is logged and the loop moves on,
                        // so with 3 entries a bad second one still leaves the first and third in
                        // questionList.
                        val item = questionListJSON.get(i) as? JSONObject
                        if (item != null) {
                            val questionItem = parseQuestionListItemJSON(item)
                            if (questionItem != null)
                                userAnswerListRsp!!.questionList.add(questionItem)
                        }
                    } catch (e: JSONException) {
                        LogUtils.errorWithTag(TAG, "Get questionListJSON $i> item failed ! error : $e")
                    }
                }
            }
        }
        return userAnswerListRsp
    }
}
