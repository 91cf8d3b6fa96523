/*
 * Parses the daily-recommendation JSON response string into a CreditTodayRecommendListRsp of
 * CreditEntity items. getData checks the input, stores a new response in the shared field, reads
 * the "list" array and sends each object element through parseCreditListItemJSON. That method
 * copies the card text fields, fills the tag, label and sale-info lists, and wraps the bank fields
 * in a BankEntity. Per-element and per-field failures are logged and skipped, so one bad entry
 * does not discard the others.
 */
package com.beltetec.kashen.net.parser.credit

import com.beltetec.kashen.entity.common.BankEntity
import com.beltetec.kashen.entity.common.CreditEntity
import com.beltetec.kashen.model.request.annotations.TypeBinding as ResponseType
import com.beltetec.kashen.net.BaseApiParser
import com.beltetec.kashen.net.rsp.credit.CreditTodayRecommendListRsp
import com.beltetec.kashen.util.Logger
import com.beltetec.kashen.util.AppUtils
import org.json.JSONException
import org.json.JSONObject

/**Description: 每日推荐*/
@ResponseType(CreditTodayRecommendListRsp::class)
class CreditTodayRecommendListParser : BaseApiParser<CreditTodayRecommendListRsp>() {
    /**
     * Reassigned by each getData call that gets a valid top-level object and returned as the
     * result, so concurrent calls on one parser share it.
     */
    private var creditTodayRecommendListRsp: CreditTodayRecommendListRsp? = null

    private val TAG = "CreditTodayRecommendListParser"

    /**
     * "list" is the top-level array key. The other keys are read from each card object.
     */
    private val LIST = "list"
    private val CREDITID = "creditId"
    private val CREDITLOGO = "creditLogo"
    private val CREDITNAME = "creditName"
    private val CREDITDESC = "creditDesc"
    private val CREDITTAGS = "creditTags"
    private val CREDITLABELS = "creditLabels"
    private val CREDITSALEIMG = "creditSaleImg"
    private val CREDITSALEINFO = "creditSaleInfo"
    private val APPLYURL = "applyUrl"

    private val BANKID = "bankId"
    private val BANKNAME = "bankName"
    private val BANKLOGO = "bankLogo"
    private val DETAILS_URL = "detailsUrl"
    private val APPLYSTATUS = "applyStatus"//申请按钮状态。1=立即申请
    private val APPLYSATUSDESC = "applyStatusDesc"//申请按钮文字描述


    /**
     * A null or empty object gives null, which getData ignores. Here both cardDesc and
     * creditSaleImg fall back to an empty string when absent.
     */
    private fun parseCreditListItemJSON(item: JSONObject?): CreditEntity? {
        if (item == null || item.length() < 1) {
            return null
        }

        var entity = CreditEntity()

        entity.creditId = item.optString(CREDITID, "")
        entity.creditLogoUrl = item.optString(CREDITLOGO, "")
        entity.creditName = item.optString(CREDITNAME, "")
        entity.cardDesc = item.optString(CREDITDESC, "")
        entity.detailsUrl = item.optString(DETAILS_URL, "")
        entity.applyStatusDesc = item.optString(APPLYSATUSDESC, "")

        // canApply is true only when applyStatus parses to 1, with 0 used when it does not parse.
        // For example, "1" gives true and "0" gives false.
        entity.setCanApply(AppUtils.formatStringToInteger(item.optString(APPLYSTATUS), 0) == 1);

        // A JSON null is excluded before the field's text is re-parsed as an array. A null parse
        // result adds no tags.
        if (item.has(CREDITTAGS) && !item.isNull(CREDITTAGS)) {
            try {
                val tagsJSON =
                        safeCreateJsonArray(item.optString(CREDITTAGS, ""))
                if (tagsJSON != null && tagsJSON.length() > 0) {
                    val tagsSize = tagsJSON.length()
                    for (i in 0 until tagsSize) {
                        // A getString failure on a later index keeps the earlier tags, and parsing
                        // continues with the labels below.
                        entity.creditTagsList.add(tagsJSON.getString(i))
                    }
                }
            } catch (e: JSONException) {
                Logger.e(TAG, "tagJSON failed, " + e.toString())
            }
        }
        // Labels follow the same steps, and their failures are caught and logged separately from
        // the tags.
        if (item.has(CREDITLABELS) && !item.isNull(CREDITLABELS)) {
            try {
                val labelJSON =
                        safeCreateJsonArray(item.optString(CREDITLABELS, ""))
                if (labelJSON != null && labelJSON.length() > 0) {
                    val labelSize = labelJSON.length()
                    for (i in 0 until labelSize) {
                        entity.creditLabels.add(labelJSON.getString(i))
                    }
                }
            } catch (e: JSONException) {
                Logger.e(TAG, "labelsJSON failed, " + e.toString())
            }

        }
        entity.creditSaleImg = item.optString(CREDITSALEIMG, "")
        // Sale info entries are appended in array order. A JSONException keeps what was already
        // added and only ends this block.
        if (item.has(CREDITSALEINFO) && !item.isNull(CREDITSALEINFO)) {
            try {
                val saleJSON =
                        safeCreateJsonArray(item.optString(CREDITSALEINFO, ""))
                if (saleJSON != null && saleJSON.length() > 0) {
                    val saleSize = saleJSON.length()
                    for (i in 0 until saleSize) {
                        entity.creditSaleInfoList.add(saleJSON.getString(i))
                    }
                }
            } catch (e: JSONException) {
                Logger.e(TAG, "saleInfoJSON failed, " + e.toString())
            }

        }


        // A missing applyUrl yields an empty string here.
        entity.creditApplyUrl = item.optString(APPLYURL, "")

        // The entity gets flat bankId and bankName fields plus a BankEntity, which is the only
        // place bankLogo is stored.
        var bankId = item.optString(BANKID, "");
        entity.bankId = bankId
        var bankName = item.optString(BANKNAME, "")
        var bankLogo = item.optString(BANKLOGO, "")
        entity.bankId = bankId
        entity.bankName = bankName
        entity.bankInfo = BankEntity(bankId, bankName, bankLogo)


        return entity
    }


    /**
     * Null input or a top level that is not a parseable object returns null. Any other input
     * returns a response, possibly with an empty list.
     */
    override fun getData(
            c: Class<CreditTodayRecommendListRsp>?, jsonStr: String?
    ): CreditTodayRecommendListRsp? {
        if (jsonStr == null) {
            Logger.d(TAG, TAG + "get  " + c?.name + " failed, jsonStr is null")
            return null
        }

        val resultJSON = safeCreateJsonObject(jsonStr)
        if (resultJSON != null) {
            creditTodayRecommendListRsp = CreditTodayRecommendListRsp()

            // CreditCardList
            if (resultJSON.has(LIST) && !resultJSON.isNull(LIST)) {
                // This outer catch logs any JSONException that escapes the loop. The response is
                // still returned with the items added before it.
                try {
                    val creditListJSON =
                            safeCreateJsonArray(resultJSON.optString(LIST, ""))
                    if (creditListJSON != null && creditListJSON.length() > 0) {
                        val itemSize = creditListJSON.length()
                        for (i in 0 until itemSize) {
                            var item: JSONObject? = null
                            try {
                                // A non-object element casts to null and is skipped quietly. A
                                // JSONException from get is logged for that index only.
                                item = creditListJSON.get(i) as? JSONObject
                            } catch (e: JSONException) {
                                Logger.e(
                                        TAG, "Get creditListJSON " + i
                                         + "> item failed ! error : " + e.toString()
                                )
                            }

                            if (item != null) {
                                val parsedItem = parseCreditListItemJSON(item)
                                if (parsedItem != null) {
                                    // Items are added in array order. If todayRecommendCreditLists
                                    // is null, the safe call discards them.
                                    creditTodayRecommendListRsp?.todayRecommendCreditLists?.add(parsedItem)
                                }
                            }
                        }
                    }

                } catch (e: JSONException) {
                    Logger.e(TAG, "creditListJSON.LIST failed, " + e.toString())
                }

            }
        } else {
            return null
        }
        return creditTodayRecommendListRsp

    }

}
