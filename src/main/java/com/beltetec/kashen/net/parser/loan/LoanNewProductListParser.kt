/*
 * Turns a JSON response text into a LoanNewProductListRsp holding one LoanEntity per object
 * element of its "list" array. getData stores a fresh response in an instance field, parses the
 * text, reads "list" back as an array and passes each object element to
 * parseLoanHistoryListItemJSON, appending each non-null entity in array order. Null input, or a
 * top level that safeCreateJsonObject cannot turn into an object, gives null; a missing, null or
 * empty "list" still gives a response with an empty list.
 */
package com.beltetec.kashen.net.parser.loan

import com.beltetec.kashen.entity.loan.LoanEntity
import com.beltetec.kashen.model.request.annotations.TypeBinding
import com.beltetec.kashen.net.BaseApiParser
import com.beltetec.kashen.net.rsp.loan.LoanNewProductListRsp
import com.beltetec.kashen.util.AppUtils
import com.beltetec.kashen.util.LogUtils
import org.json.JSONException
import org.json.JSONObject

@TypeBinding(LoanNewProductListRsp::class)
class LoanNewProductListParser : BaseApiParser<LoanNewProductListRsp>() {

    /**
     * Serves both as the log tag and as a prefix inside the null-input message.
     */
    private val TAG = "LoanNewProductListParser"

    /**
     * Replaced on every getData call, so it holds only the result of the latest parse on this
     * instance.
     */
    private var loanNewProductListRsp: LoanNewProductListRsp? = null

    /**
     * Returns null only for null input or when no top-level object is built; otherwise returns the
     * response even when no items were added.
     */
    @Throws(JSONException::class)
    override fun getData(tClass: Class<LoanNewProductListRsp>?, jsonStr: String?): LoanNewProductListRsp? {
        if (jsonStr == null) {
            // tClass is read only for this message and is dereferenced with !!, so it must be
            // non-null whenever jsonStr is null.
            LogUtils.infoWithTagAlt(TAG, TAG + "get " + " " + tClass!!.name + " failed, dataJson is null")
            return null
        }
        // Created before parsing, so the path with a valid top-level object always returns a
        // non-null response.
        loanNewProductListRsp = LoanNewProductListRsp()
        val dataJSONObject = safeCreateJsonObject(jsonStr)
        if (dataJSONObject != null) {
            // The has() and isNull() pair skips both an absent key and an explicit JSON null.
            if (dataJSONObject.has("list") && !dataJSONObject.isNull("list")) {
                // optString gives the array's JSON text when "list" holds an array, so that text
                // is parsed again here.
                val loanListJSON = safeCreateJsonArray(dataJSONObject.optString("list"))
                if (loanListJSON != null && loanListJSON.length() > 0) {
                    val loanListJSONNum = loanListJSON.length()
                    var loanEntityJSON: JSONObject? = null
                    for (i in 0 until loanListJSONNum) {
                        try {
                            // The as? cast yields null for elements that are not objects, such as
                            // a number or a string, so they are not parsed.
                            loanEntityJSON = loanListJSON.get(i) as? JSONObject
                        } catch (e: JSONException) {
                            // A failed read is logged, and the loop moves on to the next index
                            // instead of abandoning the whole list.
                            LogUtils.errorWithTag(TAG, "Get loanListJSON $i> item failed ! error : $e")
                        }

                        if (loanEntityJSON != null) {
                            // Example: [{"pid":"7","name":"A"},{}] gives one entity with loanId
                            // "7", loanName "A" and "" elsewhere; the empty object has length 0,
                            // so the helper returns null and nothing is added.
                            val loanEntity = parseLoanHistoryListItemJSON(loanEntityJSON)
                            if (loanEntity != null) {
                                loanNewProductListRsp!!.loanNewProductList.add(loanEntity)
                            }
                        }
                    }
                }
            }

            return loanNewProductListRsp
        }

        return null
    }

    /**
     * 解析贷款产品列表 item
     */
    fun parseLoanHistoryListItemJSON(item: JSONObject?): LoanEntity? {
        // Stays null for a null item or an object with no keys, so callers must check the result.
        var loanEntity: LoanEntity? = null
        if (item != null && item.length() >= 1) {
            loanEntity = LoanEntity()

            // Each string field falls back to "" when its key is missing, so no populated entity
            // gets null from an absent key.
            loanEntity.loanId = item.optString("pid", "")
            loanEntity.loanName = item.optString("name", "")
            loanEntity.logo = item.optString("logo", "")
            loanEntity.desc = item.optString("desc", "")
            loanEntity.loanTerm = item.optString("periodDesc", "")
            loanEntity.maxAmount = item.optString("maxAmount", "")
            loanEntity.minAmount = item.optString("minAmount", "")
            loanEntity.tag = item.optString("cornerMark", "")
            loanEntity.targetUrl = item.optString("url", "")
            loanEntity.helpUrl = item.optString("helpUrl", "")
            // rateType is read as text and converted by AppUtils.formatStringToInteger with 2 as
            // the second argument; a missing key passes "".
            loanEntity.rateType = AppUtils.formatStringToInteger(item.optString("rateType", ""), 2)
            loanEntity.rateDesc = item.optString("rateDesc", "")
            loanEntity.loanTimeDesc = item.optString("approvalDesc", "")
            loanEntity.costDesc = item.optString("costDesc", "")
            loanEntity.loanDesc = item.optString("borrowDesc", "")
            loanEntity.repaymentDesc = item.optString("repaymentDesc", "")
        }

        return loanEntity
    }
}
