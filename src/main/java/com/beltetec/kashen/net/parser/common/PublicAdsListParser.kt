/*
 * Turns an ad-list JSON reply into a PublicAdsListRsp. getData walks the top-level list array and
 * builds one AdsEntity per object item. It fills each ad's text fields and image list, then adds
 * extra parameters taken from the bracketed part of the intro text and from the nested extend
 * JSON. Only ads whose isUnusedLoanAds flag is false are kept. The result is held in an instance
 * field that each successful parse replaces, so one parser instance keeps its latest result
 * between calls.
 */
package com.beltetec.kashen.net.parser.common

import android.text.TextUtils
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation
import com.beltetec.kashen.entity.common.AdsEntity
import com.beltetec.kashen.entity.common.ImageEntity
import com.beltetec.kashen.model.request.annotations.TypeBinding
import com.beltetec.kashen.net.BaseApiParser
import com.beltetec.kashen.net.rsp.common.PublicAdsListRsp
import com.beltetec.kashen.util.LogUtils
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * 业务Parser-广告列表Parser
 */
@TypeBinding(PublicAdsListRsp::class)
@NBSInstrumented
class PublicAdsListParser : BaseApiParser<PublicAdsListRsp>() {

    private val TAG = "PublicAdsListParser"

    /**
     * Keys of the reply's top-level list and of each ad item inside it; materialList and extend
     * are read from within each item.
     */
    private val LIST = "list"
    private val ADID = "adId"
    private val ADTITLE = "title"
    private val ADREMARK = "intro"
    private val ADIMAGELINK = "materialUrl"
    private val ADJUMPLINK = "targetUrl"
    private val SLOTID = "slotCode"
    private val EXTEND = "extend"
    private val IMAGE_LIST = "materialList"

    /**
     * Replaced by a fresh response each time a JSON object is obtained from the input, and
     * returned as the result.
     */
    private var publicAdListEntity: PublicAdsListRsp? = null

    @Throws(JSONException::class)
    override fun getData(aClass: Class<PublicAdsListRsp>?, jsonStr: String?): PublicAdsListRsp? {
        // A null input yields null; aClass is used here only to build the log text.
        if (null == jsonStr) {
            LogUtils.infoWithTagAlt(TAG, TAG + "get  " + aClass!!.name + " failed, jsonStr is null")
            return null
        }

        val jsonObject = safeCreateJsonObject(jsonStr)
        // When no object is obtained from the text, control falls through to the final return of
        // null.
        jsonObject?.let {
            publicAdListEntity = PublicAdsListRsp()

            // A missing, JSON-null or empty list still returns the fresh response, just with no
            // ads appended.
            if (it.has(LIST) && !it.isNull(LIST)) {
                val adListJSONArr: JSONArray? = it.optJSONArray(LIST)
                if (null != adListJSONArr && adListJSONArr.length() > 0) {
                    val adListJSONArrLen = adListJSONArr.length()
                    for (i in 0 until adListJSONArrLen) {
                        var itemJSONObject: JSONObject? = null
                        try {
                            // Items that are not JSON objects cast to null and are skipped without
                            // stopping the loop.
                            itemJSONObject = adListJSONArr.get(i) as? JSONObject
                        } catch (e: JSONException) {
                            LogUtils.infoWithTagAlt(TAG, "Get adListJSON $i> item failed ! error : $e")
                        }

                        itemJSONObject?.let {

                            val adItemEntity = AdsEntity()
                            // Absent text fields become empty strings, so later isEmpty checks
                            // treat missing and blank values alike.
                            adItemEntity.adId = it.optString(ADID, "")
                            adItemEntity.title = it.optString(ADTITLE, "")
                            adItemEntity.remark = it.optString(ADREMARK, "")
                            adItemEntity.imageUrl = it.optString(ADIMAGELINK, "")
                            adItemEntity.jumpUrl = it.optString(ADJUMPLINK, "")
                            adItemEntity.slotCode = it.optString(SLOTID, "")

                            // The material list is taken as text and parsed again as an array; a
                            // missing key gives an empty string, and items that are not strings
                            // are skipped.
                            val imageArr = safeCreateJsonArray(it.optString(IMAGE_LIST))
                            if (imageArr != null && imageArr.length() > 0) {
                                val imageArrLen = imageArr.length()
                                for (index in 0 until imageArrLen) {
                                    var itemUrl: String? = null
                                    try {
                                        itemUrl = imageArr.get(index) as? String
                                    } catch (e: JSONException) {
                                        LogUtils.infoWithTagAlt(TAG, "Get itemUrl $index> item failed ! error : $e")
                                    }

                                    itemUrl?.let {

                                        val imageItem = ImageEntity()
                                        // An empty URL string still adds an ImageEntity, just
                                        // without its URLs set.
                                        if (!TextUtils.isEmpty(it)) {
                                            imageItem.imageUrl = it
                                            imageItem.thumbUrl = it
                                        }
                                        adItemEntity.imageList.add(imageItem)
                                    }
                                }
                            }

                            // Parameters in the remark are given as "[key=value&key=value]"
                            val adRemark = adItemEntity.remark
                            if (!TextUtils.isEmpty(adRemark)) {
                                if (adRemark.contains("[")) {
                                    // Example: intro "Hot [a=1&b=2] now" becomes "a=1&b=2] now"
                                    // after the first "[", then "a=1&b=2" up to the first "]",
                                    // which splits into the pairs a→1 and b→2. A piece such as
                                    // "c=d=e" splits into three parts and is dropped.
                                    val adRemarkParamsStrubstring = adRemark.substring(adRemark.indexOf("[") + 1, adRemark.length)
                                    if (!TextUtils.isEmpty(adRemarkParamsStrubstring) && adRemarkParamsStrubstring.contains("]")) {
                                        val adRemarksParamsStr = adRemarkParamsStrubstring.substring(0, adRemarkParamsStrubstring.indexOf("]"))
                                        if (!TextUtils.isEmpty(adRemarksParamsStr)) {
                                            if (adRemarksParamsStr.contains("&")) {
                                                val adRemarksParamsStrArr = adRemarksParamsStr.split(Regex("&"), 0)
                                                adRemarksParamsStrArr.takeIf { arr -> arr.isNotEmpty() }?.let {
                                                    for (tempRemarkStr in adRemarksParamsStrArr) {
                                                        val remarkParams = tempRemarkStr.split(Regex("="), 0)
                                                        if (remarkParams.size == 2) {
                                                            adItemEntity.addParam(remarkParams[0], remarkParams[1])
                                                        }
                                                    }
                                                }
                                            } else {
                                                // Without "&", the whole bracket text must be a
                                                // single key=value pair to be added.
                                                val adRemarksParamsStrArr = adRemarksParamsStr.split(Regex("="), 0)
                                                if (adRemarksParamsStrArr.size == 2) {
                                                    adItemEntity.addParam(adRemarksParamsStrArr[0], adRemarksParamsStrArr[1])
                                                }
                                            }
                                        }
                                    }
                                }
                            }

                            // Each non-empty key of the extend object is added as a parameter with
                            // its value read as a string, after the intro parameters.
                            val extendJsonStr = it.optString(EXTEND, "")
                            if (!TextUtils.isEmpty(extendJsonStr)) {
                                // A failure of this parse skips only this ad.
                                val extenDjSONobject = try {
                                    NBSJSONObjectInstrumentation.init(extendJsonStr)
                                } catch (e: JSONException) {
                                    LogUtils.infoWithTagAlt(TAG, "Parse extend of adListJSON $i> item failed ! error : $e")
                                    // Leaving the item's let block here also discards the fields
                                    // and intro parameters already parsed for this ad.
                                    return@let
                                }
                                val keys = extenDjSONobject.keys()
                                while (keys.hasNext()) {
                                    val key = keys.next()
                                    if (TextUtils.isEmpty(key)) {
                                        continue
                                    }
                                    adItemEntity.addParam(key, extenDjSONobject.optString(key))
                                }
                            }

                            // Only ads whose isUnusedLoanAds flag is false reach the response; the
                            // others are fully parsed and then dropped.
                            if (!adItemEntity.isUnusedLoanAds) {
                                publicAdListEntity!!.adList.add(adItemEntity)
                            }
                        }
                    }
                }
            }

            return publicAdListEntity
        }
        return null
    }
}
