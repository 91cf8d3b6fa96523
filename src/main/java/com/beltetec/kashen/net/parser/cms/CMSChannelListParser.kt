/*
 * Parses a CMS channel-list JSON string into a CMSChannelListRsp, where each object in the
 * top-level "list" array becomes a CMSChannelEntity and its nested "tags" array becomes TypeEntity
 * items. getData stores a new response in cmsNameListRsp, walks the array, and passes each object
 * entry to parseNameEntityItemJSON, whose result is appended to classList. The same skip rule
 * holds at both levels: entries that are not JSON objects, or that fail to read, are dropped and
 * parsing continues. A null string, or a null from safeCreateJsonObject, makes getData return
 * null.
 */
package com.beltetec.kashen.net.parser.cms

import com.beltetec.kashen.entity.cms.CMSChannelEntity
import com.beltetec.kashen.entity.common.TypeEntity
import com.beltetec.kashen.model.request.annotations.TypeBinding
import com.beltetec.kashen.net.BaseApiParser
import com.beltetec.kashen.net.rsp.cms.CMSChannelListRsp
import com.beltetec.kashen.util.LogUtils
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

@TypeBinding(CMSChannelListRsp::class)
class CMSChannelListParser : BaseApiParser<CMSChannelListRsp>() {

    private val TAG = "CMSChannelListParser"

    /**
     * Channel-level keys; the TAG_ constants below hold the same strings but are read from each
     * tag object instead.
     */
    private val LIST = "list"
    private val CODE = "code"
    private val ID = "id"
    private val NAME = "name"
    private val TAGS = "tags"

    private val TAG_CODE = "code"
    private val TAG_ID = "id"
    private val TAG_NAME = "name"

    /**
     * Overwritten by each getData call that parses, so it holds only the most recent response.
     */
    private var cmsNameListRsp: CMSChannelListRsp? = null

    /**
     * Public, so callers outside the class can map a single channel object; it returns null only
     * for null input.
     */
    fun parseNameEntityItemJSON(jsonObject: JSONObject?): CMSChannelEntity? {
        if (jsonObject == null) {
            return null
        }
        var nameItem = CMSChannelEntity()
        nameItem.id = jsonObject.optString(ID, "")
        nameItem.name = jsonObject.optString(NAME, "")

        nameItem.code = jsonObject.optString(CODE, "")
        // Without a usable "tags" array the channel is still returned, with tagsList left as the
        // entity created it.
        if (jsonObject.has(TAGS) && !jsonObject.isNull(TAGS)) {
            val tagListJSON: JSONArray? = jsonObject.optJSONArray(TAGS)
            if (tagListJSON != null && tagListJSON.length() > 0) {
                for (i in 0 until tagListJSON.length()) {
                    var obj: JSONObject? = null
                    try {
                        val item = tagListJSON.get(i)
                        obj = if (item is JSONObject) item else null
                    } catch (jsonException: JSONException) {
                        LogUtils.errorWithTag(TAG, "Get typeListJSON $i> obj failed ! error : " + jsonException.toString())
                    }
                    if (obj != null) {
                        // The tag's "code" goes to attr, "id" to typeId and "name" to typeName;
                        // for {"id":"3","code":"hot","name":"Hot"} that gives typeId "3", attr
                        // "hot" and typeName "Hot", with "" for any absent key.
                        var typeEntity = TypeEntity()
                        typeEntity.typeId = obj.optString(TAG_ID, "")
                        typeEntity.attr = obj.optString(TAG_CODE, "")
                        typeEntity.typeName = obj.optString(TAG_NAME, "")
                        nameItem.tagsList!!.add(typeEntity)
                    }
                }
            }
        }
        return nameItem
    }

    override fun getData(tClass: Class<CMSChannelListRsp>?, jsonStr: String?): CMSChannelListRsp? {
        if (jsonStr == null) {
            LogUtils.infoWithTagAlt(TAG, "${TAG}get  " + tClass!!.name + " failed, jsonStr is null")
            return null
        }
        val rspJSON: JSONObject? = safeCreateJsonObject(jsonStr)
        if (rspJSON != null) {
            cmsNameListRsp = CMSChannelListRsp()
            // A missing, null or non-array "list" yields a response with an empty classList, not
            // null.
            if (rspJSON.has(LIST) && !rspJSON.isNull(LIST)) {
                val channelListJSON: JSONArray? = rspJSON.optJSONArray(LIST)
                if (channelListJSON != null && channelListJSON.length() > 0) {
                    for (i in 0 until channelListJSON.length()) {
                        var channelJSON: JSONObject? = null
                        try {
                            val item = channelListJSON.get(i)
                            channelJSON = if (item is JSONObject) item else null
                        } catch (jsonException: JSONException) {
                            LogUtils.errorWithTag(TAG, "Get articleListJSON $i> item failed ! error : " + jsonException.toString())
                        }

                        if (channelJSON != null) {
                            val channelEntity: CMSChannelEntity? = parseNameEntityItemJSON(channelJSON)
                            if (channelEntity != null) {
                                cmsNameListRsp!!.classList.add(channelEntity)
                            }
                        }
                    }
                }
            }
            return cmsNameListRsp
        }
        return null
    }
}
