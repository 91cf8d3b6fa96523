/*
 * Turns a JSON response body into a LoanTagListRsp that holds a parent tag's code and name plus a
 * list of child tag entities. getData parses the root object and reads the parent fields from its
 * "details" object. It reads the children from the root's "childList" array and hands each entry
 * that is a JSON object to itemJSON.
 */
package com.beltetec.kashen.net.parser.loan

import com.beltetec.kashen.entity.loan.LoanTagEntity
import com.beltetec.kashen.model.request.annotations.TypeBinding
import com.beltetec.kashen.net.BaseApiParser
import com.beltetec.kashen.net.rsp.loan.LoanTagListRsp
import com.beltetec.kashen.util.LogUtils
import org.json.JSONException
import org.json.JSONObject

@TypeBinding(LoanTagListRsp::class)
class LoanTagListParser : BaseApiParser<LoanTagListRsp>() {

    /**
     * Replaced on each getData call whose root parses, and returned as the result.
     */
    private var loanTagListRsp: LoanTagListRsp? = null

    private val TAG = "LoanTagListParser"

    private val DETAILS = "details"
    private val PARENT_TAG = "tag"
    private val PARENT_NAME = "name"
    private val LIST = "childList"
    /**
     * Child entries reuse the "tag" and "name" keys that the parent uses inside "details". Only
     * their position in the JSON tells them apart.
     */
    private val CODE = "tag"
    private val NAME = "name"
    private val IMG = "img"
    private val INTRO = "intro"
    private val DESC = "desc"
    private val URL = "url"

    /**
     * Any missing key becomes an empty string. For example, {"tag":"a","name":"b"} yields code
     * "a", name "b" and empty img, intro, desc and targetUrl. An empty object still yields an
     * entity.
     */
    private fun itemJSON(jsonObject: JSONObject?): LoanTagEntity? {
        if (jsonObject == null) return null

        val item = LoanTagEntity()
        item.code = jsonObject.optString(CODE, "")
        item.name = jsonObject.optString(NAME, "")
        item.img = jsonObject.optString(IMG, "")
        item.intro = jsonObject.optString(INTRO, "")
        item.desc = jsonObject.optString(DESC, "")
        item.targetUrl = jsonObject.optString(URL, "")
        return item
    }

    @Throws(JSONException::class)
    override fun getData(tClass: Class<LoanTagListRsp>?, jsonStr: String?): LoanTagListRsp? {

        if (jsonStr == null) {
            LogUtils.infoWithTagAlt(TAG, TAG + "get  " + tClass!!.name + " failed, dataJson is null")
            return null
        }
        val rootJson = safeCreateJsonObject(jsonStr)
        if (rootJson != null) {
            loanTagListRsp = LoanTagListRsp()
            // optString gives the nested object's JSON text, which is parsed again. Without
            // "details", parentCode and parentName keep the values LoanTagListRsp starts with.
            val detailJson = safeCreateJsonObject(rootJson.optString(DETAILS))
            if (detailJson != null) {
                loanTagListRsp!!.parentCode = detailJson.optString(PARENT_TAG, "")
                loanTagListRsp!!.parentName = detailJson.optString(PARENT_NAME, "")
            }
            // The list is read from the root, not from inside "details". If "childList" is absent
            // or JSON null, loanTagList stays as LoanTagListRsp created it.
            if (rootJson.has(LIST) && !rootJson.isNull(LIST)) {
                val listArray = safeCreateJsonArray(rootJson.optString(LIST))
                if (listArray != null && listArray.length() > 0) {
                    var listItemJSON: JSONObject?
                    var entity: LoanTagEntity?
                    var i = 0
                    val length = listArray.length()
                    while (i < length) {
                        // Cleared so that a failed lookup cannot reuse the previous entry.
                        listItemJSON = null
                        try {
                            // entries that are not JSON objects are skipped
                            listItemJSON = listArray.get(i) as? JSONObject
                        } catch (e: JSONException) {
                            LogUtils.infoWithTagAlt(TAG, "Get listJSON " + i + "> item failed ! error : " + e.toString())
                        }

                        if (listItemJSON != null) {
                            entity = itemJSON(listItemJSON)
                            if (entity != null) {
                                loanTagListRsp!!.loanTagList.add(entity)
                            }
                        }
                        i++
                    }
                }
            }
            return loanTagListRsp
        }
        return null
    }
}
