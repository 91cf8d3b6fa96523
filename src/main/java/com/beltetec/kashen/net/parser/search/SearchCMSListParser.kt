/*
 * Turns a JSON search response into a SearchCMSListRsp that holds a total count and a list of
 * ArticleEntity items. getData checks the input string and builds the root object with
 * safeCreateJsonObject from BaseApiParser. It then reads total and walks the "list" array, passing
 * each object element to parseArticleEntityItemJSON and appending the results in array order. A
 * null input string, or a root that safeCreateJsonObject cannot build, returns null rather than an
 * empty response.
 */
package com.beltetec.kashen.net.parser.search

import com.beltetec.kashen.entity.common.ArticleEntity
import com.beltetec.kashen.model.request.annotations.TypeBinding as ResponseType
import com.beltetec.kashen.net.BaseApiParser
import com.beltetec.kashen.net.rsp.search.SearchCMSListRsp
import com.beltetec.kashen.util.Logger
import com.beltetec.kashen.util.AppUtils
import org.json.JSONException
import org.json.JSONObject

@ResponseType(SearchCMSListRsp::class)
class SearchCMSListParser : BaseApiParser<SearchCMSListRsp>() {
    private val TAG = "SearchCMSListParser"
    /**
     * Holds the latest result. Each getData call replaces it with a fresh instance before filling
     * it, so items from earlier calls are never merged in.
     */
    private var searchCMSListRsp: SearchCMSListRsp? = null

    private val LIST = "list"
    private val ID = "id"
    private val TITLE = "title"
    private val INTRO = "intro"
    private val IMAGE = "image"
    private val VIEWS = "views"
    private val TARGET_URL = "target_url"
    private val CREATE_TIME = "create_time"

    private val TOTAL = "total"


    override fun getData(tClass: Class<SearchCMSListRsp>?, jsonStr: String?): SearchCMSListRsp? {
        // json数据不能为null，否则中断解析
        if (null == jsonStr) {
            Logger.d(TAG, "${TAG}get  ${tClass!!.name} failed, jsonStr is null");
            return null;
        }

        val rspJSON = safeCreateJsonObject(jsonStr)
        // 判空，避免解析异常
        if (null != rspJSON) {
            searchCMSListRsp = SearchCMSListRsp()
            // total is read as a string and converted, with 0 passed as the fallback for a missing
            // or unconvertible value.
            searchCMSListRsp?.total = AppUtils.formatStringToInteger(rspJSON?.optString(TOTAL, ""), 0)

            // A missing or JSON-null list skips item parsing, but the response is still returned
            // with its total.
            if (rspJSON.has(LIST) && !rspJSON.isNull(LIST)) {
                val articleListJSON = rspJSON!!.optJSONArray(LIST)
                if (articleListJSON != null && articleListJSON.length() > 0) {
                    val total = articleListJSON.length()
                    for (i in 0..total - 1) {
                        var articleItemJSON: JSONObject? = null
                        try {
                            // The safe cast turns elements that are not objects, such as a bare
                            // string or number, into null, so they are skipped instead of ending
                            // the loop.
                            articleItemJSON = articleListJSON[i] as? JSONObject
                        } catch (e: JSONException) {
                            Logger.e(TAG, "Get articleListJSON ${i}> item failed ! error : ${e.toString()}");
                        }

                        if (null != articleItemJSON) {
                            val tmpEntity = parseArticleEntityItemJSON(articleItemJSON)
                            if (tmpEntity != null) {
                                // Items are appended in the same order as the JSON array.
                                searchCMSListRsp?.cmsList!!.add(tmpEntity)
                            }
                        }
                    }
                }
            }

            return searchCMSListRsp
        } else {
            return null
        }
    }

    /**
     * 解析ArticleEntity item的数据
     */
    private fun parseArticleEntityItemJSON(itemJSON: JSONObject?): ArticleEntity? {
        if (null == itemJSON) {
            return null;
        }

        val itemEntity = ArticleEntity()
        itemEntity.articleId    = itemJSON?.optString(ID, "")
        itemEntity.iconUrl      = itemJSON?.optString(IMAGE, "")
        itemEntity.title        = itemJSON?.optString(TITLE, "")
        // create_time is converted to a Long, with 0 as the fallback, and then back to a string,
        // so the stored value is always the digits of that Long.
        itemEntity.publishTimeStr = AppUtils.formatStringToLong(itemJSON?.optString(CREATE_TIME, ""), 0).toString()
        itemEntity.viewCountStr = itemJSON?.optString(VIEWS, "")
        itemEntity.url          = itemJSON?.optString(TARGET_URL, "")
        itemEntity.desc         = itemJSON?.optString(INTRO, "")

        return itemEntity;
    }

}
