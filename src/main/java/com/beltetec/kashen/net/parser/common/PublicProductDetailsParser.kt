/*
 * Maps a product-details JSON string onto url, type, productCode and name of a
 * PublicProductDetailsRsp, returning null when the string is null or safeCreateJsonObject gives no
 * object.
 */
package com.beltetec.kashen.net.parser.common

import com.beltetec.kashen.model.request.annotations.TypeBinding
import com.beltetec.kashen.net.BaseApiParser
import com.beltetec.kashen.net.rsp.common.PublicProductDetailsRsp
import com.beltetec.kashen.util.LogUtils

@TypeBinding(PublicProductDetailsRsp::class)
class PublicProductDetailsParser : BaseApiParser<PublicProductDetailsRsp>() {

    private var publicProductDetailsRsp: PublicProductDetailsRsp? = null

    private val TAG = "PublicProductDetailsParser"

    override fun getData(aClass: Class<PublicProductDetailsRsp>?, jsonStr: String?): PublicProductDetailsRsp? {
        if (jsonStr == null) {
            LogUtils.infoWithTagAlt(TAG, "${TAG}get  ${aClass!!.name} failed, dataJson is null")
            return null
        }
        // The instance is created before the JSON check, so when parsing fails the field keeps an
        // empty response even though null is returned.
        publicProductDetailsRsp = PublicProductDetailsRsp()

        val json = safeCreateJsonObject(jsonStr)
        if (json != null) {
            // Each key falls back to an empty string so no field is left null; the JSON key "code"
            // fills productCode.
            publicProductDetailsRsp!!.url = json.optString("url", "")
            publicProductDetailsRsp!!.type = json.optString("type", "")
            publicProductDetailsRsp!!.productCode = json.optString("code", "")
            publicProductDetailsRsp!!.name = json.optString("name", "")
            return publicProductDetailsRsp
        } else {
            return null
        }
    }
}
