package com.beltetec.kashen.net.parser.common

import com.beltetec.kashen.data.DictKeys
import com.beltetec.kashen.dict.DictAndroidChannel
import com.beltetec.kashen.dict.DictAndroidUpgrade
import com.beltetec.kashen.dict.DictCreditApplyBankList
import com.beltetec.kashen.dict.DictCreditApplyProgress
import com.beltetec.kashen.dict.DictCreditTypeList
import com.beltetec.kashen.dict.DictGlobal
import com.beltetec.kashen.dict.DictMsgTagsList
import com.beltetec.kashen.dict.DictRecommendForum
import com.beltetec.kashen.model.request.annotations.TypeBinding
import com.beltetec.kashen.net.BaseApiParser
import com.beltetec.kashen.net.rsp.common.PublicConfigChannelRsp
import com.google.gson.Gson
import org.json.JSONObject

/**
 * 渠道配置解析: each dictionary the answer holds, under its DictKeys name, into its Dict class.
 */
@TypeBinding(PublicConfigChannelRsp::class)
class PublicConfigChannelParser : BaseApiParser<PublicConfigChannelRsp>() {

    override fun getData(aClass: Class<PublicConfigChannelRsp>?, jsonStr: String?): PublicConfigChannelRsp? {
        val json = safeCreateJsonObject(jsonStr) ?: return null
        val rsp = PublicConfigChannelRsp()
        rsp.globalEntity = dict(json, DictKeys.globalKey, DictGlobal::class.java)
        rsp.androidChannelEntity = dict(json, DictKeys.androidChannelKey, DictAndroidChannel::class.java)
        rsp.androidUpgradeEntity = dict(json, DictKeys.androidUpgradeKey, DictAndroidUpgrade::class.java)
        rsp.creditApplyBankListEntity = dict(json, DictKeys.creditApplyBankListKey, DictCreditApplyBankList::class.java)
        rsp.creditTypeListEntity = dict(json, DictKeys.creditTypeListKey, DictCreditTypeList::class.java)
        rsp.msgTagsListEntity = dict(json, DictKeys.msgTagsListKey, DictMsgTagsList::class.java)
        rsp.recommendForumEntity = dict(json, DictKeys.recommendForumKey, DictRecommendForum::class.java)
        rsp.creditApplyProgressEntity = dict(json, DictKeys.creditApplyProgressKey, DictCreditApplyProgress::class.java)
        return rsp
    }

    /** null when the answer has no such dictionary. */
    private fun <D> dict(json: JSONObject, key: String, cls: Class<D>): D? {
        val value = json.optJSONObject(key) ?: return null
        return Gson().fromJson(value.toString(), cls)
    }
}
