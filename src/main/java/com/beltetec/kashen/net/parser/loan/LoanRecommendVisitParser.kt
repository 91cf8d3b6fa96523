/*
 * Builds a LoanRecommendVisitRsp from a JSON object holding two nested objects, "source" and
 * "recommend", each mapped to a LoanEntity with id, name, logo, target URL and description. The
 * two sections are handled independently, so one can be filled while the other's field stays
 * unset. Null input, or no top-level object from safeCreateJsonObject, returns null.
 */
package com.beltetec.kashen.net.parser.loan

import com.beltetec.kashen.entity.loan.LoanEntity
import com.beltetec.kashen.model.request.annotations.TypeBinding
import com.beltetec.kashen.net.BaseApiParser
import com.beltetec.kashen.net.rsp.loan.LoanRecommendVisitRsp
import com.beltetec.kashen.util.LogUtils

@TypeBinding(LoanRecommendVisitRsp::class)
class LoanRecommendVisitParser : BaseApiParser<LoanRecommendVisitRsp>() {

    private val TAG = "LoanRecommendVisitParser"

    /**
     * Top-level keys SOURCE and RECOMMEND pick the sections; the other five name the fields read
     * inside each section.
     */
    private val SOURCE = "source"
    private val RECOMMEND = "recommend"
    private val PID = "pid"
    private val LOGO = "logo"
    private val NAME = "name"
    private val DESC = "desc"
    private val URL = "url"

    /**
     * Recreated on each getData call and returned directly, so it reflects only the latest parse.
     */
    private var loanRecommendVisitRsp: LoanRecommendVisitRsp? = null

    override fun getData(tClass: Class<LoanRecommendVisitRsp>?, jsonStr: String?): LoanRecommendVisitRsp? {
        if (jsonStr == null) {
            LogUtils.infoWithTagAlt(TAG, TAG + "get " + " " + tClass!!.name + " failed, dataJson is null")
            return null
        }
        loanRecommendVisitRsp = LoanRecommendVisitRsp()
        val dataJSONObject = safeCreateJsonObject(jsonStr)
        if (dataJSONObject != null) {
            // optString gives the nested object as JSON text, which is parsed again; a missing
            // "source" passes empty text.
            val sourceJson = safeCreateJsonObject(dataJSONObject.optString(SOURCE))
            if (sourceJson != null) {
                // Only five LoanEntity fields are set; amounts, term and the other descriptions
                // stay as LoanEntity leaves them.
                val sourceEntity = LoanEntity()
                sourceEntity.loanId = sourceJson.optString(PID, "")
                sourceEntity.loanName = sourceJson.optString(NAME, "")
                sourceEntity.logo = sourceJson.optString(LOGO, "")
                sourceEntity.targetUrl = sourceJson.optString(URL, "")
                sourceEntity.desc = sourceJson.optString(DESC, "")
                loanRecommendVisitRsp!!.loanSourceEntity = sourceEntity
            }
            // Parsed separately from "source", so a missing source does not block the
            // recommendation.
            val recommendJson = safeCreateJsonObject(dataJSONObject.optString(RECOMMEND))
            if (recommendJson != null) {
                val recommendEntity = LoanEntity()
                recommendEntity.loanId = recommendJson.optString(PID, "")
                recommendEntity.loanName = recommendJson.optString(NAME, "")
                recommendEntity.logo = recommendJson.optString(LOGO, "")
                recommendEntity.targetUrl = recommendJson.optString(URL, "")
                recommendEntity.desc = recommendJson.optString(DESC, "")
                loanRecommendVisitRsp!!.loanRecommendEntity = recommendEntity
            }

            // Returned even when neither section produced an entity.
            return loanRecommendVisitRsp
        }
        return null
    }
}
