/*
 * Builds a CMSSpecialArticleListRsp from a JSON string whose top-level "list" array holds article
 * objects, mapping each one to an ArticleEntity. It follows the same flow as the other list
 * parsers: getData stores a fresh response in cmsSpecialArticleListRsp, skips entries that are not
 * objects, and appends parsed entities to articleList in array order. It returns null only for
 * null input or when safeCreateJsonObject yields null.
 */
package com.beltetec.kashen.net.parser.cms

import com.beltetec.kashen.entity.common.ArticleEntity
import com.beltetec.kashen.model.request.annotations.TypeBinding
import com.beltetec.kashen.net.BaseApiParser
import com.beltetec.kashen.net.rsp.cms.CMSSpecialArticleListRsp
import com.beltetec.kashen.util.LogUtils
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

@TypeBinding(CMSSpecialArticleListRsp::class)
class CMSSpecialArticleListParser : BaseApiParser<CMSSpecialArticleListRsp>() {

    private val TAG = "CMSSpecialArticleListParser"

    /**
     * The item keys differ from the plain article list: "img", "desc" and "showTime" take the
     * place of "icon", "intro" and "publishTime".
     */
    private val LIST = "list"
    private val ID = "id"
    private val TITLE = "title"
    private val DESC = "desc"
    private val SHOWTIME = "showTime"
    private val IMG = "img"
    private val URL = "url"

    /**
     * Reassigned on each getData call that parses, so it only refers to the latest response.
     */
    private var cmsSpecialArticleListRsp: CMSSpecialArticleListRsp? = null

    /**
     * Only six fields are set, and absent keys become "". viewCountStr and channelId are never
     * written here, so they keep the values ArticleEntity starts with.
     */
    private fun parseArticleEntityItemJSON(jsonObject: JSONObject?): ArticleEntity? {
        if(jsonObject == null) {
            return null
        }
        var articeItem = ArticleEntity()
        articeItem.articleId = jsonObject.optString(ID, "")
        articeItem.iconUrl = jsonObject.optString(IMG, "")
        articeItem.title = jsonObject.optString(TITLE, "")
        articeItem.publishTimeStr = jsonObject.optString(SHOWTIME, "")
        articeItem.url = jsonObject.optString(URL, "")
        articeItem.desc = jsonObject.optString(DESC, "")
        return articeItem
    }

    override fun getData(tClass: Class<CMSSpecialArticleListRsp>?, jsonStr: String?): CMSSpecialArticleListRsp? {
        if (jsonStr == null) {
            LogUtils.infoWithTagAlt(TAG, "${TAG}get  " + tClass!!.name + " failed, jsonStr is null")
            return null
        }
        val rspJSON: JSONObject? = safeCreateJsonObject(jsonStr)
        if (rspJSON != null) {
            cmsSpecialArticleListRsp = CMSSpecialArticleListRsp()
            // A missing, null or non-array "list" returns an empty response; for example
            // {"list":null} gives an articleList with no items.
            if (rspJSON.has(LIST) && !rspJSON.isNull(LIST)) {
                val articleListJSON: JSONArray? = rspJSON.optJSONArray(LIST)
                if (articleListJSON != null && articleListJSON.length() > 0) {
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
                                cmsSpecialArticleListRsp!!.articleList.add(articleEntity)
                            }
                        }
                    }
                }
            }
            return cmsSpecialArticleListRsp
        }
        return null
    }
}
