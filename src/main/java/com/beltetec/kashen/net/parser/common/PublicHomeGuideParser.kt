package com.beltetec.kashen.net.parser.common

import com.beltetec.kashen.model.request.annotations.TypeBinding
import com.beltetec.kashen.net.BaseApiParser
import com.beltetec.kashen.net.rsp.common.PublicHomeGuideRsp

/**
 * 首页引导解析: whether the amount guide shows ("showAmountGuide" 1).
 */
@TypeBinding(PublicHomeGuideRsp::class)
class PublicHomeGuideParser : BaseApiParser<PublicHomeGuideRsp>() {

    override fun getData(aClass: Class<PublicHomeGuideRsp>?, jsonStr: String?): PublicHomeGuideRsp? {
        val json = safeCreateJsonObject(jsonStr) ?: return null
        val rsp = PublicHomeGuideRsp()
        rsp.isShowAmountGuide = "1" == safeOptString(json, "showAmountGuide", "0")
        return rsp
    }
}
