/*
 * Turns a CMS article-list JSON string into a CMSArticleListRsp by reading the top-level "list"
 * array and mapping each object entry to an ArticleEntity. getData drives the work: it parses the
 * string, stores a fresh response in cmsInfoListRsp, passes each object entry to
 * parseArticleEntityItemJSON and appends the result to articleList. getData returns null only for
 * a null string or when safeCreateJsonObject yields null. Any other parsed object gives a
 * response, possibly with an empty list.
 */
package com.beltetec.kashen.net.parser.cms

import com.beltetec.kashen.entity.common.ArticleEntity
import com.beltetec.kashen.model.request.annotations.TypeBinding
import com.beltetec.kashen.net.BaseApiParser
import com.beltetec.kashen.net.rsp.cms.CMSArticleListRsp
import com.beltetec.kashen.util.LogUtils
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

@TypeBinding(CMSArticleListRsp::class)
class CMSArticleLisParser: BaseApiParser<CMSArticleListRsp>() {

    /**
     * Log tag, also used as the prefix of the null-input message.
     */
    private val TAG = "CMSArticleLisParser"

    /**
     * Key of the top-level array; the other constants are the per-article keys read in
     * parseArticleEntityItemJSON.
     */
    private val LIST = "list"
    private val ID = "id"
    private val TITLE = "title"
    private val CHANNELID = "channelId"
    private val INTRO = "intro"
    private val ICON = "icon"
    private val CLICKCOUNT = "clickCount"
    private val URL = "url"
    private val PUBLISHTIME = "publishTime"

    /**
     * Replaced on every getData call that parses, so it only holds the latest response.
     */
    private var cmsInfoListRsp: CMSArticleListRsp? = null

    /**
     * Copies each key into the entity as a string, with "" for absent keys; numbers become their
     * text, so "clickCount": 12 gives viewCountStr "12". "icon" maps to iconUrl and "intro" maps
     * to desc.
     */
    private fun parseArticleEntityItemJSON(jsonObject: JSONObject?): ArticleEntity? {
        if(jsonObject == null) {
            return null
        }
        var articeItem = ArticleEntity()
        articeItem.articleId = jsonObject.optString(ID, "")
        articeItem.iconUrl = jsonObject.optString(ICON, "")
        articeItem.title = jsonObject.optString(TITLE, "")
        articeItem.publishTimeStr = jsonObject.optString(PUBLISHTIME, "")
        articeItem.viewCountStr = jsonObject.optString(CLICKCOUNT, "")
        articeItem.url = jsonObject.optString(URL, "")
        articeItem.desc = jsonObject.optString(INTRO, "")
        articeItem.channelId = jsonObject.optString(CHANNELID, "")
        return articeItem
    }

    override fun getData(aClass: Class<CMSArticleListRsp>?, jsonStr: String?): CMSArticleListRsp? {
        if (jsonStr == null) {
            LogUtils.infoWithTagAlt(TAG, "${TAG}get  " + aClass!!.name + " failed, jsonStr is null")
            return null
        }
        val rspJSON: JSONObject? = safeCreateJsonObject(jsonStr)
        if (rspJSON != null) {
            cmsInfoListRsp = CMSArticleListRsp()
            // A missing, null or non-array "list" leaves articleList empty, so {} returns an empty
            // response rather than null.
            if (rspJSON.has(LIST) && !rspJSON.isNull(LIST)) {
                val articleListJSON: JSONArray? = rspJSON.optJSONArray(LIST)
                if (articleListJSON != null && articleListJSON.length() > 0) {
                    // Entries keep their array order; for [{"id":"7"}, 3] the number is skipped
                    // and one article is added, with articleId "7" and "" in every other field.
                    for (i in 0 until articleListJSON.length()) {
                        var articleJSON: JSONObject? = null
                        try {
                            val item = articleListJSON.get(i)
                            articleJSON = if (item is JSONObject) item else null
                        } catch (jsonException: JSONException) {
                            LogUtils.errorWithTag(TAG, "Get articleListJSON $i> item failed ! error : " + jsonException.toString())
                        }

                        if (articleJSON != null) {
                            val articleEntity: ArticleEntity? = parseArticleEntityItemJSON(articleJSON)
                            if (articleEntity != null) {
                                cmsInfoListRsp!!.articleList.add(articleEntity)
                            }
                        }
                    }
                }
            }
            return cmsInfoListRsp
        }
        return null
    }
}
