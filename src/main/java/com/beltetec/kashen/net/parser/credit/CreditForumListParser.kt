/*
 * Turns a credit card list response body into a CreditForumListRsp. getData parses the root
 * object, reads count, walks the list array and hands each object item to parseCreditListItemJSON,
 * which builds one CreditEntity from flat string fields plus three string arrays. Failures are
 * contained at three levels: a root that cannot be parsed gives null, a bad list or item is logged
 * and skipped, and a bad tag, label or sale array is logged while the rest of the entity is kept.
 * The parser keeps its last result in a field, so each successful getData call replaces the
 * previous response object.
 */
package com.beltetec.kashen.net.parser.credit

import com.beltetec.kashen.entity.common.BankEntity
import com.beltetec.kashen.entity.common.CreditEntity
import com.beltetec.kashen.model.request.annotations.TypeBinding as ResponseType
import com.beltetec.kashen.net.BaseApiParser
import com.beltetec.kashen.net.rsp.credit.CreditForumListRsp
import com.beltetec.kashen.util.Logger
import com.beltetec.kashen.util.AppUtils
import org.json.JSONException
import org.json.JSONObject

/**
 * 信用卡论坛列表解析器
 * 解析论坛列表返回的JSON数据（列表位于 list 字段）
 */
@ResponseType(CreditForumListRsp::class)
class CreditForumListParser : BaseApiParser<CreditForumListRsp>() {
    /**
     * Holds the response built by the latest successful getData call; it is reassigned at the
     * start of each parse and returned as is, and a call that returns null leaves the earlier
     * value in place.
     */
    private var creditForumListRsp: CreditForumListRsp? = null

    /**
     * JSON key names read from the response root (list, count) and from each list item.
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
    private val APPLYSTATUS = "applyStatus"
    private val APPLYSATUSDESC = "applyStatusDesc"
    private val COUNT = "count"

    private val TAG = "CreditForumListParser"

    /**
     * Returns null for a null or empty object so getData can drop such items; otherwise every text
     * field falls back to "" when absent, so the entity gets no null text from here.
     */
    private fun parseCreditListItemJSON(jsonObject: JSONObject?): CreditEntity? {
        if (jsonObject == null || jsonObject.length() < 1) {
            return null
        }

        val creditEntity = CreditEntity()
        creditEntity.setCreditId(jsonObject.optString(CREDITID, ""))
        creditEntity.setCreditLogoUrl(jsonObject.optString(CREDITLOGO, ""))
        creditEntity.setCreditName(jsonObject.optString(CREDITNAME, ""))
        creditEntity.setCardDesc(jsonObject.optString(CREDITDESC, ""))
        creditEntity.setCreditSaleImg(jsonObject.optString(CREDITSALEIMG, ""))
        // A missing applyUrl yields "", like the other text fields.
        creditEntity.setCreditApplyUrl(jsonObject.optString(APPLYURL, ""))

        // 设置 bankInfo 对象
        val bankId = jsonObject.optString(BANKID, "")
        val bankName = jsonObject.optString(BANKNAME, "")
        val bankLogo = jsonObject.optString(BANKLOGO, "")

        // Bank id and name are stored both inside BankEntity and directly on the entity, so both
        // views hold the same strings; missing bank keys give a BankEntity of three empty strings.
        val bankInfo = BankEntity(bankId, bankName, bankLogo)
        creditEntity.setBankInfo(bankInfo)
        creditEntity.setBankId(bankId)
        creditEntity.setBankName(bankName)

        creditEntity.setDetailsUrl(jsonObject.optString(DETAILS_URL, ""))
        creditEntity.setApplyStatusDesc(jsonObject.optString(APPLYSATUSDESC, ""))
        // Without a fallback argument, org.json's optString gives "" for a missing key and turns a
        // numeric status such as 1 into the text "1"; canApply is set only when the converted
        // value equals 1, and any other result leaves it false.
        val applyStatus = jsonObject.optString(APPLYSTATUS)
        creditEntity.setCanApply(AppUtils.formatStringToInteger(applyStatus, 0) == 1)

        // 标签
        if (jsonObject.has(CREDITTAGS) && !jsonObject.isNull(CREDITTAGS)) {
            try {
                // optString turns the array value into its JSON text, which is parsed again here,
                // so a string field holding array text is accepted the same way; a null result
                // leaves the tag list unchanged.
                val tagJSON = safeCreateJsonArray(jsonObject.optString(CREDITTAGS, ""))
                if (tagJSON != null && tagJSON.length() > 0) {
                    for (j in 0..<tagJSON.length()) {
                        // getString converts non-string elements to text, e.g. ["fast", 3] adds
                        // "fast" and "3"; if it throws partway, the tags already added stay on the
                        // entity.
                        creditEntity.getCreditTagsList().add(tagJSON.getString(j))
                    }
                }
            } catch (e: JSONException) {
                // Only this field is abandoned; labels, sale info and the fields set above remain
                // on the returned entity.
                Logger.w(TAG, "tagJSON failed, ${e.toString()}")
            }
        }

        // 卡片标签
        if (jsonObject.has(CREDITLABELS) && !jsonObject.isNull(CREDITLABELS)) {
            try {
                // Same re-parse path as tags; a failure here leaves tags and sale info untouched.
                val labelsJSON = safeCreateJsonArray(jsonObject.optString(CREDITLABELS, ""))
                if (labelsJSON != null && labelsJSON.length() > 0) {
                    for (j in 0..<labelsJSON.length()) {
                        creditEntity.getCreditLabels().add(labelsJSON.getString(j))
                    }
                }
            } catch (e: JSONException) {
                Logger.w(TAG, "labelsJSON failed, ${e.toString()}")
            }
        }

        // 卡片特惠
        if (jsonObject.has(CREDITSALEINFO) && !jsonObject.isNull(CREDITSALEINFO)) {
            try {
                // Sale entries are stored as plain strings; an object element is stored as its
                // JSON text through getString.
                val saleInfoJSON = safeCreateJsonArray(jsonObject.optString(CREDITSALEINFO, ""))
                if (saleInfoJSON != null && saleInfoJSON.length() > 0) {
                    for (j in 0..<saleInfoJSON.length()) {
                        creditEntity.getCreditSaleInfoList().add(saleInfoJSON.getString(j))
                    }
                }
            } catch (e: JSONException) {
                Logger.w(TAG, "saleInfoJSON failed, ${e.toString()}")
            }
        }

        return creditEntity
    }

    @Throws(JSONException::class)
    override fun getData(aClass: Class<CreditForumListRsp>?, jsonStr: String?): CreditForumListRsp? {
        if (jsonStr == null) {
            Logger.d(TAG, "${TAG}get  ${aClass!!.name} failed, jsonStr is null")
            return null
        }

        // A root that yields null makes the whole method return null rather than an empty
        // response.
        val rootJSON = safeCreateJsonObject(jsonStr)
        if (rootJSON != null) {
            creditForumListRsp = CreditForumListRsp()

            // count is read independently of the list, so it can differ from the number of parsed
            // items; a numeric 12 arrives as the text "12" before conversion.
            val count = rootJSON.optString(COUNT, "")
            creditForumListRsp!!.count = AppUtils.formatStringToInteger(count, 0)

            // 解析 list 字段
            if (rootJSON.has(LIST) && !rootJSON.isNull(LIST)) {
                try {
                    // Re-parses the list from its text form; a null or empty array leaves a
                    // response with only count set.
                    val listJSON = safeCreateJsonArray(rootJSON.optString(LIST, ""))
                    if (listJSON != null && listJSON.length() > 0) {
                        for (i in 0..<listJSON.length()) {
                            try {
                                // get(i) can throw for the index; non-object elements such as
                                // strings or numbers give null through the safe cast and are
                                // skipped.
                                val creditInfo = listJSON.get(i) as? JSONObject
                                if (creditInfo != null) {
                                    // Example: list [{"creditId":"a"}, "x", {}] produces one
                                    // entity, since "x" is not an object and {} is rejected as
                                    // empty.
                                    val creditEntity = parseCreditListItemJSON(creditInfo)
                                    if (creditEntity != null) {
                                        creditForumListRsp!!.getCreditForumList().add(creditEntity)
                                    }
                                }
                            } catch (e: JSONException) {
                                // The catch sits inside the loop, so one failed element is logged
                                // and the loop continues with the next index.
                                Logger.d(
                                    TAG,
                                    "Get creditListJSON $i> item failed ! error : ${e.toString()}"
                                )
                            }
                        }
                    }
                } catch (e: JSONException) {
                    // Reached when building the list array itself fails; the response is still
                    // returned with count set.
                    Logger.w(TAG, "creditListJSON.LIST failed, ${e.toString()}")
                }
            }

            // Returned even when the list is missing or empty, so callers can tell a parsed empty
            // response from a null one.
            return creditForumListRsp
        }

        return null
    }
}
