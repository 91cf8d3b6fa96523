/*
 * Parses a recommended-card JSON response string into a CreditRecommendListRsp filled with
 * CreditEntity items. getData turns the text into an object, stores a fresh response in the shared
 * field, walks the "list" array and passes each object element to the item parser. The item parser
 * copies card text fields, fills three string lists (tags, labels, sale info) and builds a
 * BankEntity from the bank fields. Bad elements are logged or dropped one at a time, so the rest
 * of the list still parses.
 */
package com.beltetec.kashen.net.parser.credit

import com.beltetec.kashen.entity.common.BankEntity
import com.beltetec.kashen.entity.common.CreditEntity
import com.beltetec.kashen.model.request.annotations.TypeBinding as ResponseType
import com.beltetec.kashen.net.BaseApiParser
import com.beltetec.kashen.net.rsp.credit.CreditRecommendListRsp
import com.beltetec.kashen.util.Logger
import com.beltetec.kashen.util.AppUtils
import org.json.JSONException
import org.json.JSONObject

/**Description: 信用卡推荐*/
@ResponseType(CreditRecommendListRsp::class)
class CreditRecommendListParser : BaseApiParser<CreditRecommendListRsp>() {
    /**
     * Holds the response built by the latest getData call. It is replaced whenever a top-level
     * object parses, so overlapping calls on one instance share it.
     */
    private var creditRecommendListRsp: CreditRecommendListRsp? = null

    /**
     * JSON keys: "list" is read from the top-level response and the rest from each card object.
     */
    private val LIST = "list";
    private val CREDITID = "creditId";
    private val CREDITLOGO = "creditLogo";
    private val CREDITNAME = "creditName";
    private val CREDITDESC = "creditDesc";
    private val CREDITTAGS = "creditTags";
    private val CREDITLABELS = "creditLabels";
    private val CREDITSALEIMG = "creditSaleImg";
    private val CREDITSALEINFO = "creditSaleInfo";
    private val APPLYURL = "applyUrl";

    private val BANKID = "bankId";
    private val BANKNAME = "bankName";
    private val BANKLOGO = "bankLogo";
    private val DETAILS_URL = "detailsUrl";
    private val APPLYSTATUS = "applyStatus";//申请按钮状态。1=立即申请
    private val APPLYSATUSDESC = "applyStatusDesc";//申请按钮文字描述
    private val TAG = "CreditRecommendListParser";


    /**
     * Returns null for a null or key-less object so the caller skips it. Missing string fields
     * come back as empty strings, not null.
     */
    private fun parseCreditCardRecommendListItemJSON(item: JSONObject?): CreditEntity? {
        if (item == null || item.length() < 1) {
            return null
        }

        var entity = CreditEntity()

        entity.creditId = item.optString(CREDITID, "")
        entity.creditLogoUrl = item.optString(CREDITLOGO, "")
        entity.creditName = item.optString(CREDITNAME, "")
        entity.cardDesc = item.optString(CREDITDESC)
        entity.detailsUrl = item.optString(DETAILS_URL, "")
        entity.applyStatusDesc = item.optString(APPLYSATUSDESC, "")
        // Only a status that parses to 1 enables applying, with 0 as the fallback. So "1" gives
        // true, while "0" or a missing key gives false.
        entity.setCanApply(AppUtils.formatStringToInteger(item.optString(APPLYSTATUS), 0) == 1)

        // The field must exist and not be JSON null. Its text form is then re-parsed into an
        // array, and a null array is skipped.
        if (item.has(CREDITTAGS) && !item.isNull(CREDITTAGS)) {
            try {
                val tagJSON =
                        safeCreateJsonArray(item.optString(CREDITTAGS, ""))
                if (tagJSON != null && tagJSON.length() > 0) {
                    val tagsSize = tagJSON.length()
                    for (i in 0 until tagsSize) {
                        // If getString throws partway through, the tags already added stay on the
                        // entity. The catch covers only this block, so labels and the other fields
                        // still parse.
                        entity.creditTagsList.add(tagJSON.getString(i))
                    }
                }
            } catch (e: JSONException) {
                Logger.e(TAG, "tagJSON failed, " + e.toString())
            }
        }
        // Same pattern as the tags: each element of the labels array is appended in order.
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
        entity.creditSaleImg = item.optString(CREDITSALEIMG)
        // Sale info entries go to creditSaleInfoList with the same partial-result behaviour on a
        // JSONException.
        if (item.has(CREDITSALEINFO) && !item.isNull(CREDITSALEINFO)) {
            try {
                val saleInfoJSON =
                        safeCreateJsonArray(item.optString(CREDITSALEINFO, ""))
                if (saleInfoJSON != null && saleInfoJSON.length() > 0) {
                    val saleInfoSize = saleInfoJSON.length()
                    for (i in 0 until saleInfoSize) {
                        entity.creditSaleInfoList.add(saleInfoJSON.getString(i))
                    }
                }
            } catch (e: JSONException) {
                Logger.e(TAG, "saleJSON failed, " + e.toString())
            }
        }
        entity.creditApplyUrl = item.optString(APPLYURL, "")

        // Bank values are stored both as flat fields on the entity and in one BankEntity. bankLogo
        // is kept only inside the BankEntity.
        var bankId = item.optString(BANKID, "")
        entity.bankId = (bankId)
        var bankName = item.optString(BANKNAME, "")
        var bankLogo = item.optString(BANKLOGO, "")
        entity.bankId = (bankId)
        entity.bankName = (bankName)
        entity.bankInfo = (BankEntity(bankId, bankName, bankLogo))

        return entity
    }


    /**
     * Returns null for null input or a top level that does not parse to an object. Otherwise it
     * returns the response, which is empty when "list" is missing or null.
     */
    @Throws(JSONException::class)
    override fun getData(c: Class<CreditRecommendListRsp>?, jsonStr: String?): CreditRecommendListRsp? {
        if (jsonStr == null) {
            Logger.d(TAG, TAG + "get  " + c?.name + " failed, jsonStr is null")
            return null
        }
        val rspJSON = safeCreateJsonObject(jsonStr)
        if (rspJSON != null) {
            creditRecommendListRsp = CreditRecommendListRsp()
            // Recommend Card List
            if (rspJSON.has(LIST) && !rspJSON.isNull(LIST)) {
                // The array is rebuilt from the field's text. A null result leaves the response
                // with no items.
                val creditCardRecommendListJSON =
                        safeCreateJsonArray(rspJSON.optString(LIST))
                if (creditCardRecommendListJSON != null) {
                    if (creditCardRecommendListJSON.length() > 0) {
                        val itemSize = creditCardRecommendListJSON.length()
                        for (i in 0 until itemSize) {
                            var item: JSONObject? = null
                            try {
                                // The "as?" cast turns a non-object element, such as a number or
                                // string, into null, which is skipped without a log. Only a
                                // JSONException from get is logged, and the loop moves on to the
                                // next index.
                                item = creditCardRecommendListJSON.get(i) as? JSONObject
                            } catch (e: JSONException) {
                                Logger.e(
                                        TAG, "Get creditCardRecommendListJSON " + i
                                         + "> item failed ! error : " + e.toString()
                                )
                            }

                            if (item != null) {
                                val parsedCreditCardItem = parseCreditCardRecommendListItemJSON(item)
                                if (parsedCreditCardItem != null) {
                                    // If recommendCreditLists is null, the safe call drops the
                                    // parsed item without any error.
                                    creditRecommendListRsp?.recommendCreditLists?.add(parsedCreditCardItem)
                                }
                            }
                        }
                    }
                }
            }
        } else {
            return null
        }
        return creditRecommendListRsp
    }

}
