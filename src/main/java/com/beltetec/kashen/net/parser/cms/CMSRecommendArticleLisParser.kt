/*
 * Turns a JSON response string into a CMSRecommendArticleListRsp. getData parses the root object,
 * copies channelUrl, then walks the "list" array and hands each object element to
 * parseArticleEntityItemJSON, appending every non-null ArticleEntity to the response's
 * articleList. The response is kept in cmsInfoListRsp, which each getData call replaces.
 */
package com.beltetec.kashen.net.parser.cms

import com.beltetec.kashen.entity.common.ArticleEntity
import com.beltetec.kashen.model.request.annotations.TypeBinding as ResponseType
import com.beltetec.kashen.net.BaseApiParser
import com.beltetec.kashen.net.rsp.cms.CMSRecommendArticleListRsp
import com.beltetec.kashen.util.Logger
import org.json.JSONException
import org.json.JSONObject

/**
 * 推荐文章列表

 */

@ResponseType(CMSRecommendArticleListRsp::class)
public class CMSRecommendArticleLisParser : BaseApiParser<CMSRecommendArticleListRsp>() {

    private val TAG = "CMSRecommendArticleLisParser"

    //推荐文章列表
    private val LIST = "list"
    private val ID = "id"
    private val TITLE = "title"
    private val INTRO = "intro"
    private val ICON = "icon"
    private val CLICKCOUNT = "clickCount"
    private val URL = "url"
    private val PUBLISHTIME = "publishTime"
    private val FLAG = "flag"
    private var CHANNEL_ID = "channelId"
    private var CHANNEL_URL = "channelUrl"

    /**
     * Holds the response built by the most recent getData call; a new instance is assigned on each
     * call that gets past the null and parse checks, before any items are added.
     */
    private var cmsInfoListRsp: CMSRecommendArticleListRsp? = null

    /**
     * 获取文章列表Item的数据
     */
    private fun parseArticleEntityItemJSON(item: JSONObject?): ArticleEntity? {

        if (item == null) {
            return null
        }

        val entity = ArticleEntity()

        // A missing key yields an empty string for that field rather than leaving it unset;
        // channelUrl is read only from the root, not per item.
        entity.articleId = item.optString(ID, "")
        entity.iconUrl = item.optString(ICON, "")
        entity.title = item.optString(TITLE, "")
        entity.publishTimeStr = item.optString(PUBLISHTIME, "")
        entity.viewCountStr = item.optString(CLICKCOUNT, "")
        entity.url = item.optString(URL, "")
        entity.desc = item.optString(INTRO, "")
        entity.channelId = item.optString(CHANNEL_ID, "")


        return entity
    }

    @Throws(JSONException::class)
    override fun getData(aClass: Class<CMSRecommendArticleListRsp>?, jsonStr: String?): CMSRecommendArticleListRsp? {
        // A null input is logged and returns null without touching cmsInfoListRsp.
        if (jsonStr == null) {
            Logger.d(TAG, TAG + "get  " + aClass!!.name + " failed, jsonStr is null")
            return null
        }

        //解JSON
        val jRoot = safeCreateJsonObject(jsonStr) ?: return null

        cmsInfoListRsp = CMSRecommendArticleListRsp()
        cmsInfoListRsp!!.channelUrl = jRoot.optString(CHANNEL_URL, "")

        // A "list" key that is absent or JSON null adds no entries, but the response is still
        // returned with its channelUrl.
        if (jRoot.has(LIST) && !jRoot.isNull(LIST)) {
            val articleListJSON = jRoot.optJSONArray(LIST)
            if (articleListJSON != null && articleListJSON.length() > 0) {
                val itemCnt = articleListJSON.length()
                // Inclusive range: with three items i runs 0, 1, 2.
                for (i in 0..itemCnt - 1) {
                    var item: JSONObject? = null
                    try {
                        // The safe cast turns non-object elements such as strings or numbers into
                        // null, which the check below skips instead of failing the whole parse.
                        item = articleListJSON.get(i) as? JSONObject
                    } catch (e: JSONException) {
                        Logger.e(TAG, "Get articleListJSON $i> item failed ! error : " + e.toString())
                        item = null
                    }

                    if (item == null) {
                        continue
                    }
                    val entity = parseArticleEntityItemJSON(item)
                    if (entity != null) {
                        cmsInfoListRsp!!.articleList.add(entity)
                    }
                }
            }
        }

        return cmsInfoListRsp
    }
}
