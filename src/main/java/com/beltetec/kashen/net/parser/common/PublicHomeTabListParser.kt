/*
 * Turns a JSON response string into a PublicHomeTabListRsp whose tabList holds one
 * BBSChannelEntity for each usable object in the "list" array. getData first rejects a null
 * string. It then builds the object with safeCreateJsonObject and passes each array element
 * through parseTabListEntity. Elements that are not objects, are empty, or throw on access are
 * skipped. The result is also stored in a field that every successful call replaces.
 */
package com.beltetec.kashen.net.parser.common

import com.beltetec.kashen.entity.bbs.BBSChannelEntity
import com.beltetec.kashen.model.request.annotations.TypeBinding
import com.beltetec.kashen.net.BaseApiParser
import com.beltetec.kashen.net.rsp.common.PublicHomeTabListRsp
import com.beltetec.kashen.util.AppUtils
import com.beltetec.kashen.util.LogUtils
import org.json.JSONException
import org.json.JSONObject

/**
 * 公共-首页分栏
 */
@TypeBinding(PublicHomeTabListRsp::class)
class PublicHomeTabListParser : BaseApiParser<PublicHomeTabListRsp>() {

    /**
     * Holds the response built by the latest getData call; a fresh instance replaces it each time
     * a JSON object is obtained.
     */
    private var publicHomeTabListRsp: PublicHomeTabListRsp? = null

    private val TAG = "PublicHomeTabListParser"


    // json key
    private val LIST     = "list"
    private val ID       = "id"
    private val NAME     = "name"
    private val INDEX    = "index"
    private val VIEWTYPE = "viewType"
    private val BBSCHANNEL = "bbsChannel"


    /**
     * A null or key-less object yields null so the caller drops it; absent keys become empty
     * strings through optString.
     */
    private fun parseTabListEntity(json: JSONObject?): BBSChannelEntity? {
        if (json != null && json!!.length() >= 1) {
            val bbsChannelEntity = BBSChannelEntity()
            bbsChannelEntity.id = json.optString(ID)
            bbsChannelEntity.name = json.optString(NAME)
            bbsChannelEntity.viewType = json.optString(VIEWTYPE)
            // The channel text goes through AppUtils.formatStringToInteger with 0 as the default,
            // and the integer result is stored back as a string.
            bbsChannelEntity.bbsChannel = AppUtils.formatStringToInteger(json.optString(BBSCHANNEL), 0).toString()
            bbsChannelEntity.index = AppUtils.formatStringToInteger(json.optString(INDEX), 0)
            return bbsChannelEntity
        } else {
            return null
        }
    }


    @Throws(JSONException::class)
    override fun getData(tClass: Class<PublicHomeTabListRsp>?, jsonStr: String?): PublicHomeTabListRsp? {
        // A null payload is logged and yields null; the log line reads tClass with !!, so this
        // path expects a non-null class.
        if (jsonStr == null) {
            LogUtils.infoWithTagAlt(TAG, "${TAG}get  ${tClass!!.name} failed, dataJson is null")
            return null
        }
        val json = safeCreateJsonObject(jsonStr)
        if (json != null) {
            // The response exists once the object is parsed, so a body without "list" returns a
            // response with an empty tabList rather than null.
            publicHomeTabListRsp = PublicHomeTabListRsp()
            if (json!!.has(LIST) && !json!!.isNull(LIST)) {
                // The list is read back as text and parsed again into an array; a null or empty
                // array leaves the response with no tabs.
                val tabListJsonArray = safeCreateJsonArray(json!!.optString(LIST))
                if (tabListJsonArray != null && tabListJsonArray!!.length() > 0) {
                    val tabCount = tabListJsonArray!!.length()
                    for (i in 0 until tabCount) {
                        var tabJson: JSONObject? = null
                        try {
                            // For [{"id":"1"}, 5, {}] only the first element becomes a tab: 5 is
                            // not a JSONObject and {} has no keys; a JSONException loses only that
                            // index.
                            val tabPart = tabListJsonArray!!.get(i)
                            if (tabPart is JSONObject) {
                                tabJson = tabPart
                            }
                        } catch (e: JSONException) {
                            LogUtils.infoWithTagAlt(TAG, "Get tabListJSON $i> item failed ! error : $e")
                        }

                        if (tabJson != null) {
                            val entity = parseTabListEntity(tabJson!!)
                            if (entity != null) {
                                publicHomeTabListRsp!!.tabList.add(entity)
                            }
                        }
                    }
                }
            }
            return publicHomeTabListRsp
        } else {
            return null
        }
    }
}
