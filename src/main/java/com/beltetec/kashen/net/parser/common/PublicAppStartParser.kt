/*
 * Builds a PublicAppStartRsp from a JSON string, filling only its tagArray from the "tagArray"
 * field. A null string returns null, as does a null result from safeCreateJsonObject; a missing or
 * null field gives an empty response.
 */
package com.beltetec.kashen.net.parser.common

import com.beltetec.kashen.model.request.annotations.TypeBinding as ResponseType
import com.beltetec.kashen.net.BaseApiParser
import com.beltetec.kashen.net.rsp.common.PublicAppStartRsp
import com.beltetec.kashen.util.Logger
import org.json.JSONException

@ResponseType(PublicAppStartRsp::class)
class PublicAppStartParser : BaseApiParser<PublicAppStartRsp>() {
    private val TAG = "PublicAppStartParser"

    /**
     * Replaced with a fresh response on each non-null call, so it holds only the latest result.
     */
    private var publicAppStartRsp: PublicAppStartRsp? = null

    override fun getData(aClass: Class<PublicAppStartRsp>?, jsonStr: String?): PublicAppStartRsp? {
        if (jsonStr == null) {
            Logger.d(TAG, TAG + "get  " + aClass!!.name + " failed, jsonStr is null");
            return null;
        }

        publicAppStartRsp = PublicAppStartRsp()

        val jsonObj = safeCreateJsonObject(jsonStr)
        if (jsonObj != null) {
            // tag array
            if (jsonObj.has("tagArray") && !jsonObj.isNull("tagArray")) {
                // A JSONException stops the copy but keeps the tags added so far, and the response
                // is still returned.
                try {
                    // The field is read back as a string and parsed again, so a null result leaves
                    // tagArray empty.
                    val tagList = safeCreateJsonArray(jsonObj.optString("tagArray", ""))
                    if (tagList != null && tagList.length() > 0) {
                        val allNum = tagList.length()
                        for (i in 0 until allNum) {
                            publicAppStartRsp!!.tagArray.add(tagList.getString(i))
                        }
                    }
                } catch (e: JSONException) {
                    Logger.e(TAG, "tagJSON failed, " + e.toString())
                }

            }

            return publicAppStartRsp
        }

        return null
    }

}
