/*
 * Builds a CreditDetailsRsp from one credit card product's JSON. Scalar fields and three string
 * arrays fill a CreditEntity, and the issuing bank's fields also form a BankEntity attached to it.
 * A "descInfo" array of name/value objects becomes TypeEntity items in the response's description
 * list. getData runs top to bottom, and the CreditEntity is stored in the response before descInfo
 * is read, so a descInfo failure still leaves the product data in place. Missing string keys
 * become empty strings, and each array section has its own try block, so a bad array only loses
 * its own items.
 */
package com.beltetec.kashen.net.parser.credit

import com.beltetec.kashen.entity.common.BankEntity
import com.beltetec.kashen.entity.common.CreditEntity
import com.beltetec.kashen.entity.common.TypeEntity
import com.beltetec.kashen.model.request.annotations.TypeBinding
import com.beltetec.kashen.net.BaseApiParser
import com.beltetec.kashen.net.rsp.credit.CreditDetailsRsp
import com.beltetec.kashen.util.AppUtils
import com.beltetec.kashen.util.LogUtils
import org.json.JSONException
import org.json.JSONObject

@TypeBinding(CreditDetailsRsp::class)
class CreditDetailsParser : BaseApiParser<CreditDetailsRsp>() {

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
    private val CREDITLEVEL = "creditLevel"
    private val CREDITCURRENCY = "creditCurrency"
    private val CREDITORG = "creditOrg"
    private val DESCINFO = "descInfo"
    private val APPLYSTATUS = "applyStatus"
    private val APPLYSATUSDESC = "applyStatusDesc"

    private val TAG = "CreditDetailsParser"

    /**
     * Replaced with a new CreditDetailsRsp on each getData call, so nothing from an earlier call's
     * response is reused.
     */
    private var creditDetailsRsp: CreditDetailsRsp? = null

    /**
     * Maps one descInfo object's "name" to typeName and its "value" to attr. Null or empty ({})
     * objects give null and are skipped by the caller's mapNotNull. For example, {"name":"Annual
     * fee","value":"Free"} gives typeName "Annual fee" and attr "Free", while an object without
     * "value" still yields an item with attr "".
     */
    private fun parseCreditDetailDesinfoListItemJSON(item: JSONObject?): TypeEntity? {
        if (item == null || item.length() < 1) {
            return null
        }
        val detailDescItem = TypeEntity()
        detailDescItem.typeName = item.optString("name", "")
        detailDescItem.attr = item.optString("value", "")
        return detailDescItem
    }

    override fun getData(aClass: Class<CreditDetailsRsp>?, jsonStr: String?): CreditDetailsRsp? {

        // Returns null before any response is created when there is no input string or it does not
        // parse to a JSON object.
        if (jsonStr == null) {
            LogUtils.infoWithTagAlt(TAG, "$TAG" + "get  " + aClass!!.name + " failed, jsonStr is null")
            return null
        }

        var jsonObject: JSONObject? = safeCreateJsonObject(jsonStr)

        if (jsonObject == null) {
            return null
        }

        creditDetailsRsp = CreditDetailsRsp()
        val creditEntity = CreditEntity()
        //-------------------信用卡产品信息解析----------------------------
        val creditId = jsonObject!!.optString(CREDITID, "")
        creditEntity.creditId = creditId

        val creditLogoUrl = jsonObject.optString(CREDITLOGO, "")
        creditEntity.creditLogoUrl = creditLogoUrl

        val creditName = jsonObject.optString(CREDITNAME, "")
        creditEntity.creditName = creditName

        val cardDesc = jsonObject.optString(CREDITDESC,"")
        creditEntity.cardDesc = cardDesc

        creditEntity.applyStatusDesc = jsonObject.optString(APPLYSATUSDESC,"");

        // isCanApply is true only when applyStatus converts to the integer 1: "1" gives true,
        // while any other converted value, such as 0 or 2, gives false. optString without a
        // default gives an empty string for a missing key.
        creditEntity.isCanApply = AppUtils.formatStringToInteger(jsonObject.optString(APPLYSTATUS), 0) == 1

        // Each array section turns the value back into text with optString and re-parses it with
        // safeCreateJsonArray; a missing or JSON-null key skips the section.
        if (jsonObject.has(CREDITTAGS) && !jsonObject.isNull(CREDITTAGS)) {
            try {
                val creditTagJSON = safeCreateJsonArray(jsonObject!!.optString(CREDITTAGS, ""))
                if (creditTagJSON != null && creditTagJSON.length() > 0) {
                    // If getString throws partway through, the loop stops and the strings already
                    // added stay in the list; the error is only logged.
                    for (index in 0 until creditTagJSON.length()) {
                        val tagItem = creditTagJSON.getString(index)
                        creditEntity.creditTagsList.add(tagItem)
                    }
                }
            } catch (e: JSONException) {
                LogUtils.errorWithTag(TAG, "tagJSON failed, $e")
            }
        }

        // Labels are parsed the same way as tags but go to creditLabels, a separate list from
        // creditTagsList.
        if (jsonObject.has(CREDITLABELS) && !jsonObject.isNull(CREDITLABELS)) {
            try {
                val creditTagJSON = safeCreateJsonArray(jsonObject!!.optString(CREDITLABELS, ""))
                if (creditTagJSON != null && creditTagJSON.length() > 0) {
                    for (index in 0 until creditTagJSON.length()) {
                        val labelItem = creditTagJSON.getString(index)
                        creditEntity.creditLabels.add(labelItem)
                    }
                }
            } catch (e: JSONException) {
                LogUtils.errorWithTag(TAG, "labelsJSON failed, $e")
            }
        }

        val creditSaleImg = jsonObject.optString(CREDITSALEIMG)
        creditEntity.creditSaleImg = creditSaleImg

        if (jsonObject.has(CREDITSALEINFO) && !jsonObject.isNull(CREDITSALEINFO)) {
            try {
                val creditSaleJSON = safeCreateJsonArray(jsonObject!!.optString(CREDITSALEINFO, ""))
                if (creditSaleJSON != null && creditSaleJSON.length() > 0) {
                    for (index in 0 until creditSaleJSON.length()) {
                        val saleItem = creditSaleJSON.getString(index)
                        creditEntity.creditSaleInfoList.add(saleItem)
                    }
                }
            } catch (e: JSONException) {
                LogUtils.errorWithTag(TAG, "saleJSON failed, $e")
            }
        }

        val applyUrl = jsonObject.optString(APPLYURL,"")
        creditEntity.creditApplyUrl = applyUrl

        //-------------------信用卡发卡行信息解析----------------------------
        val bankId = jsonObject.optString(BANKID,"")
        creditEntity.bankId = bankId

        val bankName = jsonObject.optString(BANKNAME,"")
        val bankLogo = jsonObject.optString(BANKLOGO,"")
        // The same bankId, bankName and bankLogo are kept both as flat fields on the entity and
        // inside bankInfo.
        val bankEntity = BankEntity(bankId, bankName, bankLogo)
        creditEntity.bankId = bankId
        creditEntity.bankName = bankName
        creditEntity.bankInfo = bankEntity

        //-------------------信用卡其他信息解析----------------------------
        val creditCurrency = jsonObject.optString(CREDITCURRENCY,"")
        creditEntity.currency = creditCurrency

        val creditLevel = jsonObject.optString(CREDITLEVEL,"")
        creditEntity.cardLevel = creditLevel

        val creditOrg = jsonObject.optString(CREDITORG,"")
        creditEntity.org = creditOrg

        // Stored before descInfo parsing, so the product data is in the response even if that
        // section fails.
        creditDetailsRsp!!.creditEntity = creditEntity

        if (jsonObject.has(DESCINFO) && !jsonObject.isNull(DESCINFO)) {
            try {
                val creditDetailDescJSON = safeCreateJsonArray(jsonObject!!.optString(DESCINFO, ""))
                if (creditDetailDescJSON != null && creditDetailDescJSON.length() > 0) {
                    (0 until creditDetailDescJSON!!.length())
                            .map {
                                try {
                                    // Non-object elements become null, and a failing element read
                                    // is logged and also treated as null. Both are then dropped,
                                    // so [{...}, "x", {...}] gives two description items.
                                    creditDetailDescJSON[it] as? JSONObject
                                } catch (e: JSONException) {
                                    LogUtils.warnWithTag(TAG, "Get desInfoListJSON $it> item failed ! error : $e")
                                    null
                                }
                            }
                            .mapNotNull { parseCreditDetailDesinfoListItemJSON(it) }
                            .forEach { creditDetailsRsp!!.creditDescInfoList.add(it) }
                }
            } catch (e: JSONException) {
                LogUtils.errorWithTag(TAG, "desInfoListJSON.LIST failed, $e")
            }
        }

        // Returned even when descInfo is missing or failed, in which case only the product entity
        // is filled.
        return creditDetailsRsp
    }
}
