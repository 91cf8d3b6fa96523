/*
 * Parses a JSON response into a LoanProductListRsp whose loanProductList gets one LoanEntity per
 * object in the "list" array. getData follows the same steps as the new-product parser: a fresh
 * response in an instance field, the top-level object, the "list" text parsed again as an array,
 * then each element is cast to an object and mapped by parseLoanHistoryListItemJSON. Null input or
 * no top-level object returns null. Otherwise the response is returned, with its list left empty
 * when "list" is absent, null or has no usable items.
 */
package com.beltetec.kashen.net.parser.loan

import com.beltetec.kashen.entity.loan.LoanEntity
import com.beltetec.kashen.model.request.annotations.TypeBinding
import com.beltetec.kashen.net.BaseApiParser
import com.beltetec.kashen.net.rsp.loan.LoanProductListRsp
import com.beltetec.kashen.util.AppUtils
import com.beltetec.kashen.util.LogUtils
import org.json.JSONException
import org.json.JSONObject

@TypeBinding(LoanProductListRsp::class)
class LoanProductListParser : BaseApiParser<LoanProductListRsp>() {

    private val TAG = "LoanProductListParser"

    /**
     * Overwritten at the start of each getData call; the returned object is this same field.
     */
    private var loanProductListRsp: LoanProductListRsp? = null

    /**
     * May return a response with an empty loanProductList; null only signals null input or an
     * unbuilt top-level object.
     */
    @Throws(JSONException::class)
    override fun getData(tClass: Class<LoanProductListRsp>?, jsonStr: String?): LoanProductListRsp? {
        if (jsonStr == null) {
            // The !! on tClass means a null class together with null input throws here instead of
            // logging.
            LogUtils.infoWithTagAlt(TAG, TAG + "get " + " " + tClass!!.name + " failed, dataJson is null")
            return null
        }
        loanProductListRsp = LoanProductListRsp()
        val dataJSONObject = safeCreateJsonObject(jsonStr)
        if (dataJSONObject != null) {
            // An explicit JSON null for "list" counts as absent, so no array parse is tried.
            if (dataJSONObject.has("list") && !dataJSONObject.isNull("list")) {
                // When "list" is a JSON array, optString gives its serialized text, which is
                // parsed again into an array.
                val loanListJSON = safeCreateJsonArray(dataJSONObject.optString("list"))
                if (loanListJSON != null && loanListJSON.length() > 0) {
                    val loanListJSONNum = loanListJSON.length()
                    var loanEntityJSON: JSONObject? = null
                    for (i in 0 until loanListJSONNum) {
                        try {
                            // Non-object elements cast to null and are skipped by the check below.
                            loanEntityJSON = loanListJSON.get(i) as? JSONObject
                        } catch (e: JSONException) {
                            // Logged per index; the remaining elements are still processed.
                            LogUtils.errorWithTag(TAG, "Get loanListJSON $i> item failed ! error : $e")
                        }

                        if (loanEntityJSON != null) {
                            val loanEntity = parseLoanHistoryListItemJSON(loanEntityJSON)
                            if (loanEntity != null) {
                                // Entities are appended in the array's index order.
                                loanProductListRsp!!.loanProductList.add(loanEntity)
                            }
                        }
                    }
                }
            }

            return loanProductListRsp
        }

        return null
    }

    /**
     * 解析贷款产品列表 item
     */
    fun parseLoanHistoryListItemJSON(item: JSONObject?): LoanEntity? {
        // Null is returned when the item is null or has zero keys, e.g. {}.
        var loanEntity: LoanEntity? = null
        if (item != null && item.length() >= 1) {
            loanEntity = LoanEntity()

            // Absent keys become "", e.g. {"pid":"3"} gives loanId "3" and every other string
            // field "".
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

            // rateDesc and rateType are set independently, so their order here does not change the
            // result.
            loanEntity.rateDesc = item.optString("rateDesc", "")
            // The raw "rateType" text, or "" if missing, is converted by
            // AppUtils.formatStringToInteger with 2 passed as its second argument.
            loanEntity.rateType = AppUtils.formatStringToInteger(item.optString("rateType", ""), 2)
            loanEntity.loanTimeDesc = item.optString("approvalDesc", "")
            loanEntity.costDesc = item.optString("costDesc", "")
            loanEntity.loanDesc = item.optString("borrowDesc", "")
            loanEntity.repaymentDesc = item.optString("repaymentDesc", "")
        }

        return loanEntity
    }
}
