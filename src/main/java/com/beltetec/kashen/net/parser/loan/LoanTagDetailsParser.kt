/*
 * Maps a flat JSON object straight into one LoanTagEntity and stores it on a new
 * LoanTagDetailsRsp; there is no nested list or object. Null input, or no object from
 * safeCreateJsonObject, returns null.
 */
package com.beltetec.kashen.net.parser.loan

import com.beltetec.kashen.entity.loan.LoanTagEntity
import com.beltetec.kashen.model.request.annotations.TypeBinding
import com.beltetec.kashen.net.BaseApiParser
import com.beltetec.kashen.net.rsp.loan.LoanTagDetailsRsp
import com.beltetec.kashen.util.LogUtils

@TypeBinding(LoanTagDetailsRsp::class)
class LoanTagDetailsParser : BaseApiParser<LoanTagDetailsRsp>() {

    private val TAG = "LoanTagDetailsParser"

    /**
     * Set afresh on each getData call and returned as is.
     */
    private var loanTagDetailsRsp: LoanTagDetailsRsp? = null

    /**
     * The key "tag" fills tagEntity.code, so the constant name differs from the JSON key.
     */
    private val CODE = "tag"
    private val NAME = "name"
    private val IMG = "img"
    private val INTRO = "intro"
    private val DESC = "desc"

    override fun getData(tClass: Class<LoanTagDetailsRsp>?, jsonStr: String?): LoanTagDetailsRsp? {
        if (jsonStr == null) {
            LogUtils.infoWithTagAlt(TAG, TAG + "get " + " " + tClass!!.name + " failed, dataJson is null")
            return null
        }
        loanTagDetailsRsp = LoanTagDetailsRsp()
        val dataJSONObject = safeCreateJsonObject(jsonStr)
        if (dataJSONObject != null) {
            // Every key falls back to "", so an object with none of them still gives an entity
            // with five empty strings.
            val tagEntity = LoanTagEntity()
            tagEntity.code = dataJSONObject.optString(CODE, "")
            tagEntity.name = dataJSONObject.optString(NAME, "")
            tagEntity.img = dataJSONObject.optString(IMG, "")
            tagEntity.intro = dataJSONObject.optString(INTRO, "")
            tagEntity.desc = dataJSONObject.optString(DESC, "")
            loanTagDetailsRsp!!.loanTagEntity = tagEntity
            // Always non-null here, since the tag entity is set without checking for any key.
            return loanTagDetailsRsp
        }
        return null
    }
}
