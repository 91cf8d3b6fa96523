/*
 * Builds a LoanUserHistoryListRsp from a loan order history response by reading the top-level list
 * array and mapping each object in it to an LPProductEntity. getData handles the outer structure,
 * and the public parseLoanHistoryListItemJSON handles one entry. Numeric fields go through
 * NumberParser, each with a fallback value passed alongside. The result is stored in
 * loanUserHistoryListRsp and returned, and it is null only when the input is null or cannot be
 * parsed as an object.
 */
package com.beltetec.kashen.net.parser.loan

import com.beltetec.kashen.entity.loan.LPProductEntity
import com.beltetec.kashen.model.callback.annotation.ResponseType
import com.beltetec.kashen.net.BaseApiParser
import com.beltetec.kashen.net.rsp.loan.LoanUserHistoryListRsp
import com.beltetec.kashen.util.Logger
import com.beltetec.kashen.util.NumberParser
import org.json.JSONException
import org.json.JSONObject

/**
 * 贷款订单列表解析
 */
@ResponseType(LoanUserHistoryListRsp::class)
class LoanUserHistoryListParser : BaseApiParser<LoanUserHistoryListRsp>() {

    /**
     * Overwritten at the start of every getData call with a non-null input, even before that input
     * is known to parse.
     */
    private var loanUserHistoryListRsp: LoanUserHistoryListRsp? = null

    private val TAG = "LoanUserHistoryListParser"

    private val LIST = "list"

    private val LOANID = "loanId"

    private val LOANNAME = "loanName"

    private val LOGO = "logo"

    private val APPLYTIME = "applyTime"

    private val AMOUNT = "amount"

    private val TERMNAME = "termName"

    private val ORDERSTATUSNAME = "orderStatusName"

    private val URL = "url"

    /**
     * 订单JSON解析
     *
     * @param json json
     * @return 属性
     */
    fun parseLoanHistoryListItemJSON(json: JSONObject?): LPProductEntity? {
        // An empty object {} counts as no entry, so it is dropped from the list instead of
        // producing an entity filled with defaults.
        if (json == null || json.length() < 1) {
            return null
        }
        val item = LPProductEntity()
        item.loanId = json.optString(LOANID, "")
        item.loanName = json.optString(LOANNAME, "")
        item.logo = json.optString(LOGO, "")
        // applyTime is read as text, giving "0" when the key is missing, and handed to
        // NumberParser.parseLong with 0L as its second argument.
        item.applyTime = NumberParser.parseLong(json.optString(APPLYTIME, "0"), 0L)
        // amount uses an empty-string default, so a missing amount reaches NumberParser.parseInt
        // as "" together with 0.
        item.amount = NumberParser.parseInt(json.optString(AMOUNT, ""), 0)
        item.termName = json.optString(TERMNAME, "")
        item.orderStatusName = json.optString(ORDERSTATUSNAME, "")
        item.targetUrl = json.optString(URL, "")
        return item
    }

    @Throws(JSONException::class)
    override fun getData(tClass: Class<LoanUserHistoryListRsp>?, jsonStr: String?): LoanUserHistoryListRsp? {
        if (null == jsonStr) {
            Logger.d(TAG, "${TAG}get  ${tClass!!.name} failed, jsonstr is null")
            return null
        }
        // Created before parsing; if safeCreateJsonObject returns null, this instance stays in the
        // field but null is returned.
        loanUserHistoryListRsp = LoanUserHistoryListRsp()
        val rspJsonObject = safeCreateJsonObject(jsonStr)
        if (null != rspJsonObject) {
            if (rspJsonObject.has(LIST) && !rspJsonObject.isNull(LIST)) {
                val historyListStr = rspJsonObject.optString(LIST)
                // The list is fetched as text and reparsed as an array, so only a value that
                // parses through safeCreateJsonArray is walked; an empty array adds nothing to
                // historyList.
                val historyListJSONArray = safeCreateJsonArray(historyListStr)
                if (historyListJSONArray != null && historyListJSONArray.length() > 0) {
                    val size = historyListJSONArray.length()
                    var itemJSON: JSONObject? = null
                    for (i in 0..size - 1) {
                        try {
                            // Non-object entries become null through the safe cast and are not
                            // added.
                            itemJSON = historyListJSONArray.get(i) as? JSONObject
                        } catch (e: JSONException) {
                            Logger.w(TAG,
                                    "Get historyListJSON $i> item failed ! error : " + e.toString())
                        }

                        if (null != itemJSON) {
                            val history = parseLoanHistoryListItemJSON(itemJSON)
                            if (null != history) {
                                loanUserHistoryListRsp!!.historyList.add(history)
                            }
                        }
                    }
                }
            }
        } else {
            return null
        }
        return loanUserHistoryListRsp
    }
}
