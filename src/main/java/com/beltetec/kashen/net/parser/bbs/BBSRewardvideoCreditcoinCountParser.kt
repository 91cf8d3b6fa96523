package com.beltetec.kashen.net.parser.bbs

import com.beltetec.kashen.model.request.annotations.TypeBinding
import com.beltetec.kashen.net.BaseApiParser
import com.beltetec.kashen.net.rsp.bbs.BBSRewardvideoCreditcoinCountRsp

/**
 * 激励视频信用币解析: how many coins are left ("count") and whether to say so ("notify" 1).
 */
@TypeBinding(BBSRewardvideoCreditcoinCountRsp::class)
class BBSRewardvideoCreditcoinCountParser : BaseApiParser<BBSRewardvideoCreditcoinCountRsp>() {

    override fun getData(aClass: Class<BBSRewardvideoCreditcoinCountRsp>?, jsonStr: String?): BBSRewardvideoCreditcoinCountRsp? {
        val json = safeCreateJsonObject(jsonStr) ?: return null
        val rsp = BBSRewardvideoCreditcoinCountRsp()
        rsp.count = json.optInt("count", 0)
        rsp.isNotify = "1" == safeOptString(json, "notify", "0")
        return rsp
    }
}
