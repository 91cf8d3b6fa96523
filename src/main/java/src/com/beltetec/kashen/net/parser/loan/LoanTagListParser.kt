/*
 * Turns a loan tag response string into a LoanTagListRsp. getData parses the outer object and
 * takes the parent tag code and name from the nested details object. It then maps each entry of
 * childList through itemJSON into a LoanTagEntity. The response is rebuilt on every call and kept
 * in loanTagListRsp, so the parser holds the last result. A null or unparsable input yields null,
 * while a parsed object without usable details or childList still yields a response with empty
 * parent fields or no tags added.
 */
package com.beltetec.kashen.net.parser.loan

import com.beltetec.kashen.entity.loan.LoanTagEntity
import com.beltetec.kashen.model.callback.annotation.ResponseType
import com.beltetec.kashen.net.BaseApiParser
import com.beltetec.kashen.net.rsp.loan.LoanTagListRsp
import com.beltetec.kashen.util.Logger
import org.json.JSONException
import org.json.JSONObject

/**
 * 贷款标签列表解析
 */
@ResponseType(LoanTagListRsp::class)
class LoanTagListParser : BaseApiParser<LoanTagListRsp>() {

    /**
     * Replaced with a fresh response on each getData call whose input parses as an object, and
     * returned as that call's result.
     */
    private var loanTagListRsp: LoanTagListRsp? = null

    private val TAG = "LoanTagListParser"

    private val DETAILS = "details"

    /**
     * The parent keys use the same strings "tag" and "name" as CODE and NAME, but they are read
     * from the details object and not from the child entries.
     */
    private val PARENT_TAG = "tag"

    private val PARENT_NAME = "name"

    private val LIST = "childList"

    private val CODE = "tag"

    private val NAME = "name"

    private val IMG = "img"

    private val INTRO = "intro"

    private val DESC = "desc"

    private val URL = "url"



    /**
     * 贷款项
     *
     * @param json json
     * @return 属性
     */
    private fun itemJSON(json: JSONObject?): LoanTagEntity? {
        if (null == json) {
            return null;
        }
        // Every field falls back to an empty string when its key is absent, so a child like
        // {"tag":"a"} still yields an entity whose name, img and other fields are "".
        var item = LoanTagEntity()

        item.code = json.optString(CODE, "")
        item.name = json.optString(NAME, "")
        item.img = json.optString(IMG, "")
        item.intro = json.optString(INTRO, "")
        item.desc = json.optString(DESC, "")
        item.targetUrl = json.optString(URL, "")
        return item

    }

    @Throws(JSONException::class)
    override fun getData(tClass: Class<LoanTagListRsp>?, jsonStr: String?): LoanTagListRsp? {
        if (null == jsonStr) {
            Logger.d(TAG, "${TAG}get  ${tClass!!.name} failed, dataJson is null")
            return null
        }

        val json = safeCreateJsonObject(jsonStr)
        if (null != json) {
            loanTagListRsp = LoanTagListRsp()
            val details = json.optString(DETAILS)
            // details is read as text and parsed again, so this works whether it arrives as a
            // nested object or as a JSON string; if it does not parse, the parent code and name
            // are left unset.
            val detailsJson = safeCreateJsonObject(details)
            if (null != detailsJson) {
                loanTagListRsp!!.setParentCode(detailsJson.optString(PARENT_TAG, ""))
                loanTagListRsp!!.setParentName(detailsJson.optString(PARENT_NAME, ""))
            }
            if (json.has(LIST) && !json.isNull(LIST)) {
                val listStr = json.optString(LIST)
                val listJSON = safeCreateJsonArray(listStr)
                if (null != listJSON && listJSON.length() > 0) {
                    val size = listJSON.length()
                    for (i in 0..size - 1) {
                        var itemJSON: JSONObject? = null
                        try {
                            // The safe cast turns non-object entries, such as a bare number, into
                            // null, so they are skipped rather than failing the whole list.
                            itemJSON = listJSON.get(i) as? JSONObject
                        } catch (e: JSONException) {
                            Logger.d(TAG,
                                    "Get listJSON $i> item failed ! error : " + e.toString())
                        }

                        if (null != itemJSON) {
                            val product = itemJSON(itemJSON)
                            if (null != product) {
                                loanTagListRsp!!.loanTagList.add(product)
                            }
                        }
                    }
                }
            }
        } else {
            return null
        }

        return loanTagListRsp
    }
}
