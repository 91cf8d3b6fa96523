/*
 * Parses a loan browsing-history response into a LoanUserVisitHistoryListRsp. getData reads the
 * top-level list array and passes each object entry to itemJSON. itemJSON builds a
 * LoanHistoryEntity that holds the visit id and time, plus a nested LoanEntity with the loan's
 * display fields. A null or unparsable input gives null, while a parsed object without a usable
 * list gives a response with no history entries added.
 */
package com.beltetec.kashen.net.parser.loan

import com.beltetec.kashen.entity.loan.LoanEntity
import com.beltetec.kashen.entity.loan.LoanHistoryEntity
import com.beltetec.kashen.model.callback.annotation.ResponseType
import com.beltetec.kashen.net.BaseApiParser
import com.beltetec.kashen.net.rsp.loan.LoanUserVisitHistoryListRsp
import com.beltetec.kashen.util.Logger
import com.beltetec.kashen.util.NumberParser
import org.json.JSONException
import org.json.JSONObject

/**
 * 贷款浏览历史列表解析
 */
@ResponseType(LoanUserVisitHistoryListRsp::class)
class LoanUserVisitHistoryListParser : BaseApiParser<LoanUserVisitHistoryListRsp>() {

    /**
     * Set to a new response on each call whose input parses as an object, and returned as that
     * call's result.
     */
    private var loanListRsp: LoanUserVisitHistoryListRsp? = null

    private val TAG = "LoanTagListParser"

    private val LIST = "list"

    private val ID = "id"

    private val VISITTIME = "visitTime"

    private val PID = "pid"

    private val LOGO = "logo"

    private val NAME = "name"

    private val DESC = "desc"

    private val URL = "url"

    /**
     * 贷款项
     *
     * @param json json
     * @return 属性
     */
    private fun itemJSON(json: JSONObject?): LoanHistoryEntity? {
        if (null == json) {
            return null
        }
        val item = LoanHistoryEntity()
        // The same id value fills both the history entry's id and the nested entity's loanId; for
        // example, {"id":"7"} yields id "7" and loanId "7".
        item.id = json.optString(ID, "")
        // visitTime is read as text, defaulting to "0" when absent, and passed to
        // NumberParser.parseLong with 0L.
        item.visitTime = NumberParser.parseLong(json.optString(VISITTIME, "0"), 0L)
        // Logo, name, desc and url describe the loan itself, so they go on the nested LoanEntity
        // rather than on the history entry; missing keys give empty strings.
        val entity = LoanEntity()
        entity.loanId = json.optString(ID, "")
        entity.logo = json.optString(LOGO, "")
        entity.loanName = json.optString(NAME, "")
        entity.desc = json.optString(DESC, "")
        entity.targetUrl = json.optString(URL, "")
        item.loanEntity = entity
        return item

    }

    @Throws(JSONException::class)
    override fun getData(tClass: Class<LoanUserVisitHistoryListRsp>?, jsonStr: String?): LoanUserVisitHistoryListRsp? {
        if (null == jsonStr) {
            Logger.d(TAG, "${TAG}get  ${tClass!!.name} failed, dataJson is null")
            return null
        }

        val json = safeCreateJsonObject(jsonStr)
        if (null != json) {
            loanListRsp = LoanUserVisitHistoryListRsp()
            // A missing list key and an explicit null both skip item parsing, so nothing is added
            // to loanHistoryList.
            if (json.has(LIST) && !json.isNull(LIST)) {
                val listStr = json.optString(LIST)
                val listJSON = safeCreateJsonArray(listStr)
                if (null != listJSON && listJSON.length() > 0) {
                    val size = listJSON.length()
                    for (i in 0..size - 1) {
                        var itemJSON: JSONObject? = null
                        try {
                            // Entries that are not objects cast to null and are left out, so one
                            // bad entry does not drop the rest.
                            itemJSON = listJSON.get(i) as? JSONObject
                        } catch (e: JSONException) {
                            Logger.d(TAG,
                                    "Get listJSON $i> item failed ! error : " + e.toString())
                        }

                        if (null != itemJSON) {
                            val product = itemJSON(itemJSON)
                            if (null != product) {
                                loanListRsp!!.loanHistoryList.add(product)
                            }
                        }
                    }
                }
            }
        } else {
            return null
        }

        return loanListRsp
    }
}
