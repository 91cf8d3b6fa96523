/*
 * Builds a CreditListRsp from a card list response. getData parses the root object, copies count,
 * walks the list array and passes each object element to parseCreditListItemJSON, which maps text
 * fields, apply status, tag, label and sale arrays, and bank data onto one CreditEntity. Parse
 * failures are logged and kept to the smallest part: a root that cannot be parsed returns null, a
 * bad element is skipped, and a bad array field leaves only that collection incomplete. The last
 * response is held in creditListRsp and replaced by each successful call.
 */
package com.beltetec.kashen.net.parser.credit

import com.beltetec.kashen.entity.common.BankEntity
import com.beltetec.kashen.entity.common.CreditEntity
import com.beltetec.kashen.model.request.annotations.TypeBinding as ResponseType
import com.beltetec.kashen.net.BaseApiParser
import com.beltetec.kashen.net.rsp.credit.CreditListRsp
import com.beltetec.kashen.util.Logger
import com.beltetec.kashen.util.AppUtils
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

@ResponseType(CreditListRsp::class)
class CreditListParser : BaseApiParser<CreditListRsp>() {
    /**
     * Reassigned on every successful getData call and returned directly; a call that returns null
     * does not clear it.
     */
    private var creditListRsp: CreditListRsp? = null

    /**
     * JSON key names for the response root (list, count) and for each list item.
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
    private val COUNT = "count"
    private val DETAILS_URL =
        "detailsUrl"
    private val APPLYSTATUS = "applyStatus"
    private val APPLYSATUSDESC = "applyStatusDesc"

    private val TAG = "CreditListParser"

    /**
     * A null or empty object gives null, which getData drops; every text field defaults to "" when
     * its key is absent.
     */
    private fun parseCreditListItemJSON(jsonObject: JSONObject?): CreditEntity? {
        if (jsonObject == null || jsonObject.length() < 1) {
            return null
        }
        var tagJSON: JSONArray?
        var labelsJSON: JSONArray?
        var saleInfoJSON: JSONArray?
        val creditEntity: CreditEntity = CreditEntity()
        creditEntity.creditId = jsonObject.optString(CREDITID, "")
        creditEntity.creditLogoUrl = jsonObject.optString(CREDITLOGO, "")
        creditEntity.creditName = jsonObject.optString(CREDITNAME, "")
        creditEntity.cardDesc = jsonObject.optString(CREDITDESC, "")
        creditEntity.detailsUrl = jsonObject.optString(DETAILS_URL, "")
        creditEntity.applyStatusDesc = jsonObject.optString(APPLYSATUSDESC, "")
        // optString without a fallback gives "" for a missing key and turns a numeric 1 into "1";
        // isCanApply is true only when the converted value equals 1, otherwise false.
        val applyStatus: String? = jsonObject.optString(APPLYSTATUS)
        creditEntity.isCanApply = AppUtils.formatStringToInteger(applyStatus, 0) == 1

        if (jsonObject.has(CREDITTAGS) && !jsonObject.isNull(CREDITTAGS)) {
            try {
                // optString serializes the array value to JSON text, which is parsed again; array
                // text stored in a string field works too, and a null result adds nothing.
                tagJSON =
                    safeCreateJsonArray(jsonObject.optString(CREDITTAGS, ""))
                if (tagJSON != null && tagJSON.length() > 0) {
                    for (j in 0..<tagJSON.length()) {
                        // getString coerces numbers and booleans to text, e.g. ["new", 5] adds
                        // "new" and "5"; an exception partway keeps the tags added before it.
                        creditEntity.creditTagsList.add(
                            tagJSON.getString(j)
                        )
                    }
                }
            } catch (e: JSONException) {
                // Only the tag list is affected; because the exception is caught, labels, sale
                // image, sale info, apply URL and bank data are still set below.
                Logger.w(TAG, "tagJSON failed, " + e.toString())
            }
        }
        if (jsonObject.has(CREDITLABELS) && !jsonObject.isNull(CREDITLABELS)) {
            try {
                labelsJSON =
                    safeCreateJsonArray(jsonObject.optString(CREDITLABELS, ""))
                if (labelsJSON != null && labelsJSON.length() > 0) {
                    for (j in 0..<labelsJSON.length()) {
                        creditEntity.creditLabels.add(
                            labelsJSON.getString(j)
                        )
                    }
                }
            } catch (e: JSONException) {
                Logger.w(TAG, "labelsJSON failed, " + e.toString())
            }
        }
        creditEntity.creditSaleImg = jsonObject.optString(CREDITSALEIMG, "")
        if (jsonObject.has(CREDITSALEINFO) && !jsonObject.isNull(CREDITSALEINFO)) {
            try {
                // Sale entries stay strings; an object element is stored as its JSON text.
                saleInfoJSON =
                    safeCreateJsonArray(
                        jsonObject.optString(CREDITSALEINFO, "")
                    )
                if (saleInfoJSON != null && saleInfoJSON.length() > 0) {
                    for (j in 0..<saleInfoJSON.length()) {
                        creditEntity.creditSaleInfoList.add(
                            saleInfoJSON.getString(j)
                        )
                    }
                }
            } catch (e: JSONException) {
                Logger.w(TAG, "saleInfoJSON failed, " + e.toString())
            }
        }
        // A missing applyUrl yields "", like the other text fields.
        creditEntity.creditApplyUrl = jsonObject.optString(APPLYURL, "")
        // Bank id and name go onto the entity directly and into BankEntity, so both hold the same
        // values; missing bank keys give a BankEntity of three empty strings.
        val bankId = jsonObject.optString(BANKID, "")
        creditEntity.bankId = bankId
        val bankName = jsonObject.optString(BANKNAME, "")
        val bankLogo = jsonObject.optString(BANKLOGO, "")
        creditEntity.bankId = bankId
        creditEntity.bankName = bankName
        creditEntity.bankInfo = BankEntity(bankId, bankName, bankLogo)
        return creditEntity
    }

    @Throws(JSONException::class)
    override fun getData(
        aClass: Class<CreditListRsp>?,
        jsonStr: String?
    ): CreditListRsp? {
        if (jsonStr == null) {
            Logger.d(TAG, "" + TAG + "get  " + aClass!!.getName() + " failed, jsonStr is null")
            return null
        }
        // A root that yields null makes the method return null instead of an empty response.
        val rootJSON: JSONObject? = safeCreateJsonObject(jsonStr)
        if (rootJSON != null) {
            // creditJSON lives outside the loop, so every path below assigns it: a failed or
            // non-object element is seen as null at the check and never carries over the previous
            // element.
            var creditJSON: JSONObject?
            creditListRsp = CreditListRsp()

            // count is read separately from the list and may differ from the number of parsed
            // items; a numeric count arrives as text before conversion.
            var count = rootJSON.optString(COUNT, "")
            creditListRsp!!.count = AppUtils.formatStringToInteger(count, 0)

            if (rootJSON.has(LIST) && !rootJSON.isNull(LIST)) {
                try {
                    var listJSON: JSONArray? =
                        safeCreateJsonArray(rootJSON.optString(LIST, ""))
                    if (listJSON != null && listJSON.length() > 0) {
                        for (i in 0..<listJSON.length()) {
                            try {
                                // get(i) throws for an index it cannot read; the catch logs it and
                                // the element is treated as missing while the loop goes on.
                                val creditInfo: Any = listJSON.get(i)
                                if (creditInfo is JSONObject) {
                                    creditJSON = creditInfo
                                } else {
                                    creditJSON = null
                                }
                            } catch (e: JSONException) {
                                creditJSON = null
                                Logger.w(
                                    TAG,
                                    ("Get creditListJSON " + i) + "> item failed ! error : " + e
                                        .toString()
                                )
                            }
                            // Example: list [{"creditId":"a"}, 7, {}] gives one entity, since 7 is
                            // not an object and {} is returned as null by the item parser.
                            if (creditJSON != null) {
                                val creditEntity = parseCreditListItemJSON(creditJSON)
                                if (creditEntity != null) {
                                    creditListRsp!!.creditList.add(creditEntity)
                                }
                            }
                        }
                    }
                } catch (e: JSONException) {
                    // Failure while building the list array; the response is still returned with
                    // count set.
                    Logger.w(TAG, "creditListJSON.LIST failed, " + e.toString())
                }
            }
            // Returned even with an empty or missing list, so callers can tell a parsed empty
            // response from a null one.
            return creditListRsp
        } else {
            return null
        }
    }
}
