/*
 * Turns a search Q&A response body into a SearchQAListRsp. getData parses the text into a JSON
 * object, reads total, then walks the list array and maps each object entry through itemJSON into
 * a QAEntity. The response is built in the searchQAListRsp field, which each getData call replaces
 * before filling and returning it. A null or unparseable body yields null, while bad list entries
 * are dropped one by one.
 */
package com.beltetec.kashen.net.parser.search

import com.beltetec.kashen.entity.common.QAEntity
import com.beltetec.kashen.model.request.annotations.TypeBinding
import com.beltetec.kashen.net.BaseApiParser
import com.beltetec.kashen.net.rsp.search.SearchQAListRsp
import com.beltetec.kashen.util.AppUtils
import com.beltetec.kashen.util.LogUtils
import org.json.JSONException
import org.json.JSONObject

@TypeBinding(SearchQAListRsp::class)
class SearchQAListParser : BaseApiParser<SearchQAListRsp>() {

    /**
     * Missing keys become empty strings, so {"id":5,"question":"Q"} gives id "5", title "Q",
     * answer "" and targetUrl "". Returns null only for a null input.
     */
    private fun itemJSON(json: JSONObject?) : QAEntity? {

        json ?: return null

        val qaEntity = QAEntity()

        qaEntity.id = json.optString(ID, "")
        qaEntity.title = json.optString(QUESTION, "")
        qaEntity.answer = json.optString(ANSWER, "")
        qaEntity.targetUrl = json.optString(URL, "")

        return qaEntity
    }

    override fun getData(tClass: Class<SearchQAListRsp>?, jsonStr: String?): SearchQAListRsp? {

        if (jsonStr == null) {
            LogUtils.infoWithTagAlt(TAG, "${TAG}get  ${tClass!!.name} failed, jsonStr is null")
            return null
        }

        val json = safeCreateJsonObject(jsonStr) ?: return null

        searchQAListRsp = SearchQAListRsp()

        // optString also hands a numeric total back as text, so 12 and "12" both reach
        // formatStringToInteger as "12".
        var totalStr = json.optString(TOTAL, "")
        searchQAListRsp!!.total = AppUtils.formatStringToInteger(totalStr, 0)

        if (json.has(LIST) && ! json.isNull(LIST)) {
            val listJson = json.optString(LIST)
            val listArray = safeCreateJsonArray(listJson)
            if (listArray != null && listArray.length() > 0) {

                var len = listArray.length()

                for (i in 0 until len) {
                    var jsonObject: JSONObject? = null
                    try {
                        // get throws JSONException when the slot holds no value, and as? turns a
                        // non-object entry into null. Either way the entry is skipped at the
                        // continue below.
                        jsonObject = listArray[i] as? JSONObject
                    } catch (e: JSONException) {
                        LogUtils.infoWithTagAlt(TAG, "Get listJSON $i> item failed ! error : $e")
                    }

                    val item = itemJSON(jsonObject) ?: continue

                    searchQAListRsp!!.qaList.add(item)
                }
            }
        }

        return searchQAListRsp
    }

    private var searchQAListRsp: SearchQAListRsp? = null

    private val TAG = "SearchQAListParser"

    private val LIST = "list"
    private val ID = "id"
    private val QUESTION = "question"
    private val ANSWER = "answer"
    private val URL = "target_url"
    private val TOTAL = "total"


}
