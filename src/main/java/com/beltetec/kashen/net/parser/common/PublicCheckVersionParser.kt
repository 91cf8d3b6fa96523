/*
 * Reads a version-check reply into a PublicCheckVersionRsp holding one VersionUpdateEntity, using
 * defaults for absent fields. It returns null when the input is null or when no JSON object is
 * obtained from it.
 */
package com.beltetec.kashen.net.parser.common

import android.text.TextUtils
import com.beltetec.kashen.entity.common.VersionUpdateEntity
import com.beltetec.kashen.model.request.annotations.TypeBinding
import com.beltetec.kashen.net.BaseApiParser
import com.beltetec.kashen.net.rsp.common.PublicCheckVersionRsp
import com.beltetec.kashen.util.AppUtils
import com.beltetec.kashen.util.LogUtils

/**
 * 业务Parser-检测新版本接口Parser
 */
@TypeBinding(PublicCheckVersionRsp::class)
class PublicCheckVersionParser : BaseApiParser<PublicCheckVersionRsp>() {

    private val TAG = "PublicCheckVersionParser"

    private val VERSIONNAME = "versionName"
    private val TYPE = "type"
    private val ISCLEANCACHE = "isCleanCache"
    private val DESC = "desc"
    private val URL = "url"
    private val FILEMD5 = "filemd5"
    private val BUILDCODE = "buildCode"

    private var publicCheckVersionRsp: PublicCheckVersionRsp? = null

    override fun getData(aClass: Class<PublicCheckVersionRsp>?, jsonStr: String?): PublicCheckVersionRsp? {
        if (jsonStr == null) {
            LogUtils.infoWithTagAlt(TAG, TAG + "get  " + aClass!!.name + " failed, jsonStr is null")
            return null
        }

        // The response field is replaced before parsing, so it is reset even when the method then
        // returns null.
        publicCheckVersionRsp = PublicCheckVersionRsp()
        val jsonObject = safeCreateJsonObject(jsonStr)
        jsonObject?.let {
            val versionUpdateEntity = VersionUpdateEntity()
            versionUpdateEntity.desc = it.optString(DESC,"")
            val isCleanCacheStr = it.optString(ISCLEANCACHE, "0")
            // Only the exact string "1" turns cache cleaning on; "0", "true" or a missing key
            // leave it off.
            versionUpdateEntity.isCleanCache = !TextUtils.isEmpty(isCleanCacheStr) && "1" == isCleanCacheStr
            // A missing type reads as "0", and 0 is also passed as the fallback for the
            // conversion.
            versionUpdateEntity.type = AppUtils.formatStringToInteger(it.optString(TYPE, "0"), 0)
            versionUpdateEntity.url = it.optString(URL, "")
            versionUpdateEntity.versionName = it.optString(VERSIONNAME, "")
            versionUpdateEntity.fileMd5 = it.optString(FILEMD5, "")
            // With no default given, a missing buildCode reads as an empty string, and -1 is
            // handed over as the fallback code.
            versionUpdateEntity.appVersionCode = AppUtils.formatStringToInteger(it.optString(BUILDCODE), -1)
            publicCheckVersionRsp!!.versionUpdateEntity = versionUpdateEntity

            return publicCheckVersionRsp
        }
        return null
    }
}
