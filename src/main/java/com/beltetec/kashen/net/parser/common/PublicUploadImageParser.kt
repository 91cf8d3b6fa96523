/*
 * Builds a PublicUploadImageRsp from an upload result, turning each object in the "list" array
 * into an ImageEntity added to imgList. getData rejects a null string, parses an object, re-parses
 * the list and passes every element to parseCommonUploadImageItemJSON. Non-object, empty or
 * failing elements are skipped without ending the loop. The built response is kept in a field that
 * each successful call replaces.
 */
package com.beltetec.kashen.net.parser.common

import com.beltetec.kashen.entity.common.ImageEntity
import com.beltetec.kashen.model.request.annotations.TypeBinding
import com.beltetec.kashen.net.BaseApiParser
import com.beltetec.kashen.net.rsp.common.PublicUploadImageRsp
import com.beltetec.kashen.util.LogUtils
import org.json.JSONException
import org.json.JSONObject

@TypeBinding(PublicUploadImageRsp::class)
class PublicUploadImageParser : BaseApiParser<PublicUploadImageRsp>() {

    /**
     * Reassigned on every call that yields a JSON object.
     */
    private var publicUploadImageRsp: PublicUploadImageRsp? = null

    private val TAG = "PublicUploadImageParser"

    // json key
    private val LIST = "list"
    private val FILENAME = "fileName"
    private val FILEID = "fileId"
    private val URL = "url"

    /**
     * Maps fileId to fid, fileName to fileName and url to imageUrl, each defaulting to an empty
     * string; a null or key-less object gives null.
     */
    private fun parseCommonUploadImageItemJSON(json: JSONObject?): ImageEntity? {
        if (json != null && json!!.length() >= 1) {
            val commonUploadImageItem = ImageEntity()
            commonUploadImageItem!!.fid = json!!.optString(FILEID, "")
            commonUploadImageItem!!.fileName = json!!.optString(FILENAME, "")
            commonUploadImageItem!!.imageUrl = json!!.optString(URL, "")
            return commonUploadImageItem
        } else {
            return null
        }
    }

    @Throws(JSONException::class)
    override fun getData(aClass: Class<PublicUploadImageRsp>?, jsonStr: String?): PublicUploadImageRsp? {
        if (jsonStr == null) {
            // The safe call means a null aClass logs "null" as the name instead of throwing.
            LogUtils.infoWithTagAlt(TAG, "${TAG}get  ${aClass?.name} failed, dataJson is null")
            return null
        }

        val json = safeCreateJsonObject(jsonStr)
        if (json != null) {
            // Created only after a valid object, so a missing or null "list" returns a response
            // with an empty imgList.
            publicUploadImageRsp = PublicUploadImageRsp()
            if (json!!.has(LIST) && !json!!.isNull(LIST)) {
                // The list is read as text and parsed again; a null or empty array adds no images.
                val commonUploadImageJsonArray = safeCreateJsonArray(json!!.optString(LIST))
                if (commonUploadImageJsonArray != null && commonUploadImageJsonArray!!.length() > 0) {
                    val commonUploadImageCount = commonUploadImageJsonArray!!.length()
                    for (i in 0 until commonUploadImageCount) {
                        var commonUploadImageJson: JSONObject? = null
                        try {
                            // For [{"fileId":"a"}, "x"], one ImageEntity is added with fid "a" and
                            // empty fileName and imageUrl; "x" is skipped.
                            val uploadImageJson = commonUploadImageJsonArray!!.get(i)
                            if (uploadImageJson is JSONObject) {
                                commonUploadImageJson = uploadImageJson
                            }
                        } catch (e: JSONException) {
                            LogUtils.infoWithTagAlt(TAG, "Get commonUploadImagListJSON $i> item failed ! error : $e")
                        }

                        if (commonUploadImageJson != null) {
                            val entity = parseCommonUploadImageItemJSON(commonUploadImageJson!!)
                            if (entity != null) {
                                publicUploadImageRsp!!.imgList.add(entity!!)
                            }
                        }
                    }
                }
            }
            // Returned even with zero images, so callers can tell an empty upload list apart from
            // a failed parse, which returns null.
            return publicUploadImageRsp
        } else {
            return null
        }
    }
}
