/*
 * Copies a flat JSON object that describes a recommended credit card or loan into a
 * BBSThreadRecommendCreditOrLoanRsp. getData parses the text, reads six keys with empty or zero
 * defaults, and stores the result in bBSThreadRecommendCreditOrLoanRsp, replacing it on each
 * successful call.
 */
package com.beltetec.kashen.net.parser.bbs

import com.beltetec.kashen.model.request.annotations.TypeBinding as ResponseType
import com.beltetec.kashen.net.BaseApiParser
import com.beltetec.kashen.net.rsp.bbs.BBSThreadRecommendCreditOrLoanRsp
import com.beltetec.kashen.util.Logger
import com.beltetec.kashen.util.AppUtils
import org.json.JSONObject

/**
 * 论坛帖子-推荐信用卡或贷款 Parser
 */
@ResponseType(BBSThreadRecommendCreditOrLoanRsp::class)
public class BBSThreadRecommendCreditOrLoanParser : BaseApiParser<BBSThreadRecommendCreditOrLoanRsp>() {

    private var bBSThreadRecommendCreditOrLoanRsp: BBSThreadRecommendCreditOrLoanRsp? = null

    private val TAG: String = "BBSThreadRecommendCreditOrLoanParser"

    private val TYPE: String = "type" // 信用卡or贷款

    private val TITLE: String = "title" // bbs标题

    private val DESC: String = "desc" // bbs简介

    private val AMOUNT_DESC: String = "amount_desc" // bbs注释

    private val IMAGES: String = "image" // 图片地址

    private val URL: String = "url" // 链接地址


    /**
     * Returns null for null text or when safeCreateJsonObject yields null. Any parsed object
     * produces a response, with absent keys left as empty strings.
     */
    override fun getData(aClass: Class<BBSThreadRecommendCreditOrLoanRsp>?, jsonStr: String?): BBSThreadRecommendCreditOrLoanRsp? {

        if (jsonStr == null) {
            Logger.d(TAG, "${TAG}get  ${aClass!!.name} failed, jsonStr is null")
            return null
        }

        val jsonObject: JSONObject? = safeCreateJsonObject(jsonStr)

        if (jsonObject != null) {
            bBSThreadRecommendCreditOrLoanRsp = BBSThreadRecommendCreditOrLoanRsp()
            // type is converted to an integer with fallback 0, so a missing or non-numeric value
            // reads as 0.
            bBSThreadRecommendCreditOrLoanRsp!!.type = AppUtils.formatStringToInteger(jsonObject.optString(TYPE, ""), 0)
            bBSThreadRecommendCreditOrLoanRsp!!.title = jsonObject.optString(TITLE, "")
            bBSThreadRecommendCreditOrLoanRsp!!.desc = jsonObject.optString(DESC, "")
            // amount_desc is stored under remark, and image is kept as a single string in images
            // without being split.
            bBSThreadRecommendCreditOrLoanRsp!!.remark = jsonObject.optString(AMOUNT_DESC, "")
            bBSThreadRecommendCreditOrLoanRsp!!.images = jsonObject.optString(IMAGES, "")
            bBSThreadRecommendCreditOrLoanRsp!!.url = jsonObject.optString(URL, "")
            return bBSThreadRecommendCreditOrLoanRsp
        }

        return null
    }


}
