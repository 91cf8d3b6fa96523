/*
 * Builds a CreditBBSForumRecommendListRsp from a JSON response listing recommended credit cards.
 * getData parses the top-level object, walks its list array and converts each object through
 * parseCreditListItemJSON, appending the results to bbsForumRecommendCreditLists in array order.
 * Each item's text fields, its three string arrays (tags, labels, sale info) and its bank details
 * are copied into a CreditEntity. A nested BankEntity is built from the same bank fields. Failures
 * on single elements are logged and skipped, so a partial list is still returned.
 */
package com.beltetec.kashen.net.parser.credit

import com.beltetec.kashen.model.request.annotations.TypeBinding as ResponseType
import com.beltetec.kashen.entity.common.BankEntity
import com.beltetec.kashen.entity.common.CreditEntity
import com.beltetec.kashen.net.BaseApiParser
import com.beltetec.kashen.net.rsp.credit.CreditBBSForumRecommendListRsp
import com.beltetec.kashen.util.Logger
import com.beltetec.kashen.util.AppUtils
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * 论坛推荐信用卡列表<br></br>
 */
@ResponseType(CreditBBSForumRecommendListRsp::class)
class CreditBBSForumRecommendListParser : BaseApiParser<CreditBBSForumRecommendListRsp>() {
    private val TAG = "CreditBBSForumRecommendListParser"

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
    private val CREDITLEVEL = "creditLevel"
    private val APPLYSTATUS = "applyStatus"
    private val APPLYSATUSDESC = "applyStatusDesc"

    /**
     * Set to a fresh response on each call that gets past the top-level parse; the cards are added
     * to that instance.
     */
    private var creditTodayRecommendListRsp: CreditBBSForumRecommendListRsp? = null

    override fun getData(aClass: Class<CreditBBSForumRecommendListRsp>?, jsonStr: String?): CreditBBSForumRecommendListRsp? {

        // A null body is logged and yields null, and no response object is created.
        if (null == jsonStr) {
            Logger.d(TAG, TAG + "get  " + aClass!!.name + " failed, jsonStr is null")
            return null
        }
        val jsonObject: JSONObject? = safeCreateJsonObject(jsonStr)
        if (null != jsonObject) {
            creditTodayRecommendListRsp = CreditBBSForumRecommendListRsp()
        } else {
            return null
        }

        var listStr: String?
        if (jsonObject.has(LIST) && !jsonObject.isNull(LIST)) {
            try {
                // The list array is read back as text and reparsed by safeCreateJsonArray; a null
                // or empty result leaves the response with no cards.
                listStr = jsonObject.optString(LIST, "")
                val creditListJSON = safeCreateJsonArray(listStr)
                if (null != creditListJSON && 0 < creditListJSON.length()) {
                    val size = creditListJSON.length()
                    loop@ for (i in 0..size - 1) {

                        var creditListItemJSON: JSONObject? = null
                        try {
                            // Non-object elements become null through as? and are skipped, as are
                            // empty objects rejected by parseCreditListItemJSON.
                            creditListItemJSON = creditListJSON.get(i) as? JSONObject
                        } catch (e: JSONException) {
                            Logger.e(TAG, "Get creditListJSON " + i + "> item failed ! error : " + e.toString())
                            continue@loop
                        }

                        if (null != creditListItemJSON) {
                            val creditEntity = parseCreditListItemJSON(creditListItemJSON)
                            if (null != creditEntity) {
                                creditTodayRecommendListRsp!!.bbsForumRecommendCreditLists.add(creditEntity)
                            }
                        }
                    }
                }

            } catch (e: JSONException) {
                // A JSONException reaching here ends the list early; cards already added stay, and
                // the response is still returned.
                Logger.e(TAG, "creditListJSON.LIST failed, " + e.toString())
            }

        }

        return creditTodayRecommendListRsp
    }

    private fun parseCreditListItemJSON(creditListItemJSON: JSONObject?): CreditEntity? {

        // Null or empty objects give no CreditEntity, so the caller adds nothing for them.
        if (null == creditListItemJSON || 1 > creditListItemJSON.length()) {
            return null
        }

        val creditEntity = CreditEntity()
        creditEntity.creditId = creditListItemJSON.optString(CREDITID, "")
        creditEntity.creditLogoUrl = creditListItemJSON.optString(CREDITLOGO, "")
        creditEntity.creditName = creditListItemJSON.optString(CREDITNAME, "")
        creditEntity.cardDesc = creditListItemJSON.optString(CREDITDESC, "")
        creditEntity.detailsUrl = creditListItemJSON.optString(DETAILS_URL, "")
        creditEntity.applyStatusDesc = creditListItemJSON.optString(APPLYSATUSDESC, "")
        // isCanApply is true only when applyStatus converts to 1; 0 is passed as the helper's
        // second argument, unlike the 1 used for isLogin in the menu parser.
        creditEntity.isCanApply = (1 == AppUtils.formatStringToInteger(creditListItemJSON.optString(APPLYSTATUS), 0))

        // 处理标签信息
        var creditTagsJSON: JSONArray?
        if (creditListItemJSON.has(CREDITTAGS) && !creditListItemJSON.isNull(CREDITTAGS)) {
            // Tags, labels and sale info share one pattern. Each field is a JSON array of strings,
            // reread from its text form. Each has its own try, so a failure in one leaves the
            // others to be parsed.
            try {
                creditTagsJSON = safeCreateJsonArray(creditListItemJSON.optString(CREDITTAGS, ""))
                if (null != creditTagsJSON && 0 < creditTagsJSON.length()) {
                    val size = creditTagsJSON.length()
                    for (i in 0..size - 1) {
                        // A JSONException from getString ends this loop, but strings added before
                        // it are kept.
                        creditEntity.creditTagsList.add(creditTagsJSON.getString(i))
                    }
                }
            } catch (e: JSONException) {
                Logger.e(TAG, "tagJSON failed, " + e.toString())
            }

        }

        // 处理标注信息
        var creditLabelsJSON: JSONArray?
        if (creditListItemJSON.has(CREDITLABELS) && !creditListItemJSON.isNull(CREDITLABELS)) {
            try {
                creditLabelsJSON = safeCreateJsonArray(creditListItemJSON.optString(CREDITLABELS, ""))
                if (null != creditLabelsJSON && 0 < creditLabelsJSON.length()) {
                    val size = creditLabelsJSON.length()
                    for (i in 0..size - 1) {
                        creditEntity.creditLabels.add(creditLabelsJSON.getString(i))
                    }
                }
            } catch (e: JSONException) {
                Logger.e(TAG, "labelsJSON failed, " + e.toString())
            }

        }
        creditEntity.creditSaleImg = creditListItemJSON.optString(CREDITSALEIMG, "")
        // 处理优惠
        var saleInfoJSON: JSONArray?
        if (creditListItemJSON.has(CREDITSALEINFO) && !creditListItemJSON.isNull(CREDITSALEINFO)) {
            try {
                saleInfoJSON = safeCreateJsonArray(creditListItemJSON.optString(CREDITSALEINFO, ""))
                if (null != saleInfoJSON && 0 < saleInfoJSON.length()) {
                    val size = saleInfoJSON.length()
                    for (i in 0..size - 1) {
                        creditEntity.creditSaleInfoList.add(saleInfoJSON.getString(i))
                    }
                }
            } catch (e: JSONException) {
                Logger.e(TAG, "saleInfoJSON failed, " + e.toString())
            }

        }
        // A missing applyUrl yields "", like the other text fields.
        creditEntity.creditApplyUrl = creditListItemJSON.optString(APPLYURL, "")

        // cardLevel uses the one-argument optString, which returns an empty string for a missing
        // key, the same as the explicit "" defaults.
        creditEntity.cardLevel = creditListItemJSON.optString(CREDITLEVEL)
        // bankId is stored both directly on the entity and inside bankInfo below.
        val bankId = creditListItemJSON.optString(BANKID, "")
        creditEntity.bankId = bankId
        val bankName = creditListItemJSON.optString(BANKNAME, "")
        val bankLogoUrl = creditListItemJSON.optString(BANKLOGO, "")
        // -----------------------------------
        // 银行信息
        // -----------------------------------
        creditEntity.bankId = bankId
        creditEntity.bankName = bankName
        // bankInfo groups the same id, name and logo strings read above, so the flat bank fields
        // and the BankEntity hold equal values.
        creditEntity.bankInfo = BankEntity(bankId, bankName, bankLogoUrl)

        return creditEntity
    }
}
