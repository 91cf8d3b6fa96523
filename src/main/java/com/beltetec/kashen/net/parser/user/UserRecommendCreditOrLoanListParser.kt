/*
 * Turns a JSON response into a UserRecommendCreditOrLoanListRsp that holds recommended credit
 * cards and loans. getData parses the top-level object and walks its "credit" and "loan" arrays.
 * It passes each object entry to the matching item parser and appends the non-null results to the
 * response's lists. The credit item parser fills a CreditEntity with string fields, three string
 * lists and a BankEntity, while the loan item parser copies string fields into a LoanEntity. The
 * response being built is kept in a field that each getData call replaces before parsing.
 */
package com.beltetec.kashen.net.parser.user

import com.beltetec.kashen.entity.common.BankEntity
import com.beltetec.kashen.entity.common.CreditEntity
import com.beltetec.kashen.entity.loan.LoanEntity
import com.beltetec.kashen.model.request.annotations.TypeBinding as ResponseType
import com.beltetec.kashen.net.BaseApiParser
import com.beltetec.kashen.net.rsp.user.UserRecommendCreditOrLoanListRsp
import com.beltetec.kashen.util.Logger
import com.beltetec.kashen.util.AppUtils
import org.json.JSONException
import org.json.JSONObject

/**
 * Binds this parser to UserRecommendCreditOrLoanListRsp through the TypeBinding annotation,
 * imported under the alias ResponseType.
 */
@ResponseType(UserRecommendCreditOrLoanListRsp::class)
class UserRecommendCreditOrLoanListParser : BaseApiParser<UserRecommendCreditOrLoanListRsp>() {
    
    /**
     * 推荐信用卡或贷款列表解析 Parser TAG
     */
    private val TAG = "UserRecommendCreditOrLoanListParser"

    /**
     * 贷款列表标志位
     */
    private val LOAN = "loan"
    
    /**
     * 信用卡列表标志位
     */
    private val CREDIT = "credit"

    /**
     * 获取 信用卡信息 ID 的标识符
     */
    private val CREDITID = "creditId"

    /**
     * 获取 信用卡logo 的标识符
     */
    private val CREDITLOGO = "creditLogo"
    
    /**
     * 获取 信用卡名称 信息 的标识符
     */
    private val CREDITNAME = "creditName"
    
    /**
     * 获取 信用卡描述 信息 的标识符
     */
    private val CREDITDESC = "creditDesc"
    
    /**
     * 获取 信用卡 的标签信息 的标识符
     */
    private val CREDITTAGS = "creditTags"
    
    /**
     * 获取 信用卡 的 额外属性 的标识符
     */
    private val CREDITLABELS = "creditLabels"
    
    /**
     * 获取 信用卡详细信息页 UI 图片 的标识符
     */
    private val CREDITSALEIMG = "creditSaleImg"
    
    /**
     * 获取 信用卡详细信息页 详细信息列表 的标识符
     */
    private val CREDITSALEINFO = "creditSaleInfo"
    
    /**
     * 获取 信用卡申请地址 信息 的标识符
     */
    private val APPLYURL = "applyUrl"
    
    /**
     * 银行ID的标识符
     */
    private val BANKID = "bankId"

    /**
     * 银行名称的标识符
     */
    private val BANKNAME = "bankName"

    /**
     * 银行logo的标识符
     */
    private val BANKLOGO = "bankLogo"

    /**
     * 信用金融产品点击跳转的网页的链接
     */
    private val DETAILS_URL = "detailsUrl"

    /**
     * 申请状态的标识符
     */
    private val APPLYSTATUS = "applyStatus"

    /**
     * 申请状态描述的标识符
     */
    private val APPLYSATUSDESC = "applyStatusDesc"

    /**
     * Holds the response being filled by the current getData call, so it is shared by every call
     * on the same parser instance.
     */
    private var userRecommendCreditOrLoanListRsp: UserRecommendCreditOrLoanListRsp? = null
    
    /**
     * 解析信用卡列表中的一项
     *
     * @param creditItemJsonObject  信用卡列表每一项的JsonObject
     */
    private fun parseCreditListItemJSON(creditItemJsonObject: JSONObject?): CreditEntity? {
        // A null or empty object yields null, and getData then leaves that entry out of the credit
        // list.
        if (creditItemJsonObject == null || creditItemJsonObject.length() < 1) {
            return null
        }

        val creditEntity = CreditEntity()

        // 获取信用卡的id
        creditEntity.setCreditId(creditItemJsonObject.optString(CREDITID, ""))
        creditEntity.setCreditLogoUrl(creditItemJsonObject.optString(CREDITLOGO, ""))
        // 获取信用卡的名称
        creditEntity.setCreditName(creditItemJsonObject.optString(CREDITNAME, ""))
        // 获取信用卡的描述
        creditEntity.setCardDesc(creditItemJsonObject.optString(CREDITDESC, ""))
        creditEntity.setDetailsUrl(creditItemJsonObject.optString(DETAILS_URL, ""))
        creditEntity.setApplyStatusDesc(creditItemJsonObject.optString(APPLYSATUSDESC, ""))
        // canApply is true only when the converted applyStatus equals 1, so any other value leaves
        // the card marked as not applicable.
        creditEntity.setCanApply(AppUtils.formatStringToInteger(creditItemJsonObject.optString(APPLYSTATUS), 0) == 1)

        // 获取信用卡的标签
        if (creditItemJsonObject.has(CREDITTAGS) && !creditItemJsonObject.isNull(CREDITTAGS)) {
            try {
                // optString gives the JSON text of the field whether it holds a nested array or a
                // string containing one, and safeCreateJsonArray re-parses that text; a null
                // result simply leaves the tag list unchanged.
                val tagsJsonArray = safeCreateJsonArray(creditItemJsonObject.optString(CREDITTAGS, ""))
                if (tagsJsonArray != null && tagsJsonArray.length() > 0) {
                    val num = tagsJsonArray.length()
                    for (i in 0 until num) {
                        // If getString throws part way through, the tags added before the failure
                        // stay in the list and the remaining tags are dropped after the error is
                        // logged.
                        creditEntity.getCreditTagsList().add(tagsJsonArray.getString(i))
                    }
                }
            } catch (e: JSONException) {
                Logger.e(TAG, "tagJSON failed, " + e.toString())
            }

        }

        // Labels follow the same rules as tags: they are read only when the key is present and not
        // JSON null, and are parsed from the field's JSON text.
        if (creditItemJsonObject.has(CREDITLABELS) && !creditItemJsonObject.isNull(CREDITLABELS)) {
            try {
                val labelsJsonArray = safeCreateJsonArray(creditItemJsonObject.optString(CREDITLABELS, ""))
                if (labelsJsonArray != null && labelsJsonArray.length() > 0) {
                    val num = labelsJsonArray.length()
                    for (i in 0 until num) {
                        creditEntity.getCreditLabels().add(labelsJsonArray.getString(i))
                    }
                }
            } catch (e: JSONException) {
                Logger.e(TAG, "labelsJSON failed, " + e.toString())
            }

        }

        // The sale image is stored as a single string, while the sale info field below is expanded
        // into a list of strings.
        creditEntity.setCreditSaleImg(creditItemJsonObject.optString(CREDITSALEIMG, ""))

        // 获取信用卡详细信息页 详细信息列表
        if (creditItemJsonObject.has(CREDITSALEINFO) && !creditItemJsonObject.isNull(CREDITSALEINFO)) {
            try {
                val saleImgListJsonArray = safeCreateJsonArray(creditItemJsonObject.optString(CREDITSALEINFO, ""))
                if (saleImgListJsonArray != null && saleImgListJsonArray.length() > 0) {
                    val num = saleImgListJsonArray.length()
                    for (i in 0 until num) {
                        creditEntity.getCreditSaleInfoList().add(saleImgListJsonArray.getString(i))
                    }
                }
            } catch (e: JSONException) {
                Logger.e(TAG, "saleInfoJSON failed, " + e.toString())
            }

        }

        creditEntity.setCreditApplyUrl(creditItemJsonObject.optString(APPLYURL, ""))

        // bankId, bankName , bankLogo
        val bankId = creditItemJsonObject.optString(BANKID, "")
        creditEntity.setBankId(bankId)
        val bankName = creditItemJsonObject.optString(BANKNAME, "")
        val bankLogo = creditItemJsonObject.optString(BANKLOGO, "")
        creditEntity.setBankId(bankId)
        creditEntity.setBankName(bankName)

        // The BankEntity is built even when all three bank fields are missing, so getBankInfo
        // receives an entity with default values rather than null.
        val bankEntity = BankEntity(bankId, bankName, bankLogo)
        creditEntity.setBankInfo(bankEntity)

        return creditEntity
    }

    /**
     * 解析贷款列表中的一项
     *
     * @param loanItemJsonObject  贷款列表每一项的JsonObject
     */
    private fun parseLoanHistoryListItemJSON(loanItemJsonObject: JSONObject?): LoanEntity? {
        // A null or empty loan object yields null and is left out of the loan list.
        if (loanItemJsonObject == null || loanItemJsonObject.length() < 1) {
            return null
        }

        val loan = LoanEntity()
        // The server's keys differ from the entity's names: pid becomes the loan id, periodDesc
        // the term, cornerMark the tag, approvalDesc the loan time text and borrowDesc the loan
        // description.
        loan.setLoanId(loanItemJsonObject.optString("pid", ""))
        loan.setLoanName(loanItemJsonObject.optString("name", ""))
        loan.setLogo(loanItemJsonObject.optString("logo", ""))
        loan.setDesc(loanItemJsonObject.optString("desc", ""))
        loan.setLoanTerm(loanItemJsonObject.optString("periodDesc", ""))
        // Amounts are kept as strings exactly as sent, with no numeric conversion or range check.
        loan.setMaxAmount(loanItemJsonObject.optString("maxAmount", ""))
        loan.setMinAmount(loanItemJsonObject.optString("minAmount", ""))
        loan.setTag(loanItemJsonObject.optString("cornerMark", ""))
        loan.setTargetUrl(loanItemJsonObject.optString("url", ""))
        loan.setHelpUrl(loanItemJsonObject.optString("helpUrl", ""))
        loan.setRateDesc(loanItemJsonObject.optString("rateDesc", ""))
        loan.setLoanTimeDesc(loanItemJsonObject.optString("approvalDesc", ""))
        loan.setCostDesc(loanItemJsonObject.optString("costDesc", ""))
        loan.setLoanDesc(loanItemJsonObject.optString("borrowDesc", ""))
        loan.setRepaymentDesc(loanItemJsonObject.optString("repaymentDesc", ""))

        return loan
    }

    /**
     * 重写 ，获取数据
     */
    @Throws(JSONException::class)
    override fun getData(tClass: Class<UserRecommendCreditOrLoanListRsp>?, jsonStr: String?): UserRecommendCreditOrLoanListRsp? {
        if (jsonStr == null) {
            Logger.d(TAG, TAG + "get  ${tClass!!.name} failed, jsonstr is null")
            return null
        }

        // The field is replaced before the JSON is validated, so an unparseable input returns null
        // even though a fresh empty response has already been stored.
        userRecommendCreditOrLoanListRsp = UserRecommendCreditOrLoanListRsp()

        val json = safeCreateJsonObject(jsonStr)
        // Input that is not a valid JSON object gives null, unlike input that is valid but lacks
        // both lists.
        if (json == null) {
            return null
        }

        // The has and isNull checks skip both a missing key and an explicit JSON null.
        if (json.has(CREDIT) && !json.isNull(CREDIT)) {
            val creditListJSON = safeCreateJsonArray(json.optString(CREDIT))
            if (creditListJSON != null && creditListJSON.length() > 0) {
                val num = creditListJSON.length()
                var creditItemJSON: JSONObject?
                for (i in 0 until num) {
                    // Example: for the entries [{"creditId":"7"}, "x", {}], the string casts to
                    // null and is skipped, and the empty object makes the item parser return null,
                    // so the credit list ends with one card.
                    creditItemJSON = try {
                        creditListJSON.get(i) as? JSONObject
                    } catch (e: JSONException) {
                        Logger.e(TAG, "Get creditListJSON $i> item failed ! error : " + e.toString())
                        null
                    }

                    if (creditItemJSON != null) {
                        val creditEntity = parseCreditListItemJSON(creditItemJSON)
                        if (creditEntity != null) {
                            userRecommendCreditOrLoanListRsp!!.getCreditList().add(creditEntity)
                        }
                    }
                }
            }
        }

        if (json.has(LOAN) && ! json.isNull(LOAN)) {
            val loanListJSON = safeCreateJsonArray(json.optString(LOAN))
            if (loanListJSON != null && loanListJSON.length() > 0) {
                val num = loanListJSON.length()
                var loanItemJSON: JSONObject? = null
                for (i in 0 until num) {
                    try {
                        // An entry that is not a JSON object casts to null, and the null check
                        // below skips it.
                        loanItemJSON = loanListJSON.get(i) as? JSONObject
                    } catch (e: JSONException) {
                        Logger.e(TAG, "Get loanListJSON $i> item failed ! error : " + e.toString())
                    }

                    if (loanItemJSON != null) {
                        val loan = parseLoanHistoryListItemJSON(loanItemJSON)
                        if (loan != null) {
                            userRecommendCreditOrLoanListRsp!!.getLoanList().add(loan)
                        }
                    }
                }
            }
        }


        // When neither "credit" nor "loan" yields items, the result is a non-null response with
        // empty lists.
        return userRecommendCreditOrLoanListRsp
    }
}
