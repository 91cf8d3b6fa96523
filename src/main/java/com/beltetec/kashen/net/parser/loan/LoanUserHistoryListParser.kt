/*
 * Turns a JSON response body into a LoanUserHistoryListRsp whose historyList gets one
 * LPProductEntity per usable entry of the root "list" array. getData creates the response, parses
 * the root and walks the array. It passes each entry that is a JSON object to
 * parseLoanHistoryListItemJSON, which copies the text fields and converts the apply time and
 * amount through AppUtils with zero fallbacks. A null body or a root that fails to parse gives
 * null. A root without a usable list gives a response to which no entries were added.
 */
package com.beltetec.kashen.net.parser.loan

import com.beltetec.kashen.entity.loan.LPProductEntity
import com.beltetec.kashen.model.request.annotations.TypeBinding
import com.beltetec.kashen.net.BaseApiParser
import com.beltetec.kashen.net.rsp.loan.LoanUserHistoryListRsp
import com.beltetec.kashen.util.AppUtils
import com.beltetec.kashen.util.LogUtils
import org.json.JSONException
import org.json.JSONObject

@TypeBinding(LoanUserHistoryListRsp::class)
class LoanUserHistoryListParser : BaseApiParser<LoanUserHistoryListRsp>() {

    /**
     * Replaced at the start of each getData call whose body is non-null, before the root is
     * parsed.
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
     * Public, so a single history entry can be mapped outside getData. Returns null for a null or
     * empty object, so an entry like {} adds nothing to the list.
     */
    fun parseLoanHistoryListItemJSON(jsonObject: JSONObject?): LPProductEntity? {
        if (jsonObject == null || jsonObject.length() < 1) {
            return null
        }
        val item = LPProductEntity()
        item.loanId = jsonObject.optString(LOANID, "")
        item.loanName = jsonObject.optString(LOANNAME, "")
        item.logo = jsonObject.optString(LOGO, "")
        // A missing applyTime is passed as the string "0", with 0L given to the helper as its
        // fallback.
        item.applyTime = AppUtils.safeTransferDateStr(jsonObject.optString(APPLYTIME, "0"), 0L)
        // A missing amount is passed as an empty string, with 0 as the fallback.
        item.amount = AppUtils.formatStringToInteger(jsonObject.optString(AMOUNT, ""), 0)
        item.termName = jsonObject.optString(TERMNAME, "")
        item.orderStatusName = jsonObject.optString(ORDERSTATUSNAME, "")
        item.targetUrl = jsonObject.optString(URL, "")
        return item
    }

    @Throws(JSONException::class)
    override fun getData(tClass: Class<LoanUserHistoryListRsp>?, jsonStr: String?): LoanUserHistoryListRsp? {

        if (jsonStr == null) {
            LogUtils.infoWithTagAlt(TAG, TAG + "get  " + tClass!!.name + " failed, jsonstr is null")
            return null
        }

        // Created before the root is checked. If the root fails to parse, the method returns null
        // while this field keeps the new empty response.
        loanUserHistoryListRsp = LoanUserHistoryListRsp()

        val rootJSON = safeCreateJsonObject(jsonStr)
        if (rootJSON != null) {
            if (rootJSON.has(LIST) && !rootJSON.isNull(LIST)) {
                val jsonListStr = rootJSON.optString(LIST)
                val jsonListArray = safeCreateJsonArray(jsonListStr)
                if (jsonListArray != null && jsonListArray.length() > 0) {
                    // Not reset between iterations. A non-object entry still sets it to null
                    // through the safe cast, so that entry is skipped rather than re-adding the
                    // previous one.
                    var listItemJSON: JSONObject? = null
                    var item: LPProductEntity? = null
                    var i = 0
                    val length = jsonListArray.length()
                    while (i < length) {
                        try {
                            // entries that are not JSON objects are skipped
                            listItemJSON = jsonListArray.get(i) as? JSONObject
                        } catch (e: JSONException) {
                            LogUtils.errorWithTag(TAG, "Get historyListJSON " + i + "> item failed ! error : " + e.toString())
                        }

                        if (listItemJSON != null) {
                            item = this.parseLoanHistoryListItemJSON(listItemJSON)
                            if (item != null) {
                                loanUserHistoryListRsp!!.historyList.add(item)
                            }
                        }
                        i++
                    }
                }
            }
            return loanUserHistoryListRsp
        }
        return null
    }

}
