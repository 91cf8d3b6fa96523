/*
 * Parses a hot-search-words response into a SearchHotWordsListRsp that holds a default word and a
 * list of strings. getData builds the root object and reads "default". It then parses the "list"
 * field again as an array and copies its string elements in order. A null input or an unbuildable
 * root returns null.
 */
package com.beltetec.kashen.net.parser.search

import com.beltetec.kashen.model.request.annotations.TypeBinding as ResponseType
import com.beltetec.kashen.net.BaseApiParser
import com.beltetec.kashen.net.rsp.search.SearchHotWordsListRsp
import com.beltetec.kashen.util.Logger
import org.json.JSONException

@ResponseType(SearchHotWordsListRsp::class)
class SearchHotWordsListParser : BaseApiParser<SearchHotWordsListRsp>() {
    private val TAG = "SearchHotWordsListParser"
    /**
     * Each getData call replaces this with a new instance before filling it.
     */
    private var searchHotWordsListRsp: SearchHotWordsListRsp? = null

    private val LIST = "list"
    private val DEFAULT_WORD = "default"

    override fun getData(tClass: Class<SearchHotWordsListRsp>?, jsonStr: String?): SearchHotWordsListRsp? {
        // json数据不能为null，否则中断解析
        if (null == jsonStr) {
            Logger.d(TAG, "${TAG}get  ${tClass!!.name} failed, jsonStr is null");
            return null;
        }

        val rspJSON = safeCreateJsonObject(jsonStr)
        // 判空，避免解析异常
        if (null != rspJSON) {
            searchHotWordsListRsp = SearchHotWordsListRsp()
            // A missing default key gives an empty string.
            searchHotWordsListRsp?.defaultWord = rspJSON.optString(DEFAULT_WORD, "")

            if (rspJSON.has(LIST) && !rspJSON.isNull(LIST)) {
                // The list is read back as JSON text and parsed again. A null result from
                // safeCreateJsonArray skips the loop.
                val hotWordsArrJSON = safeCreateJsonArray(rspJSON.optString(LIST))
                if (null != hotWordsArrJSON && hotWordsArrJSON.length() > 0) {
                    val total = hotWordsArrJSON.length()
                    var hotWordItemJSON: String? = null
                    for (i in 0..total -1) {
                        try {
                            // Only elements that are JSON strings pass the safe cast. Numbers or
                            // objects give null from the cast.
                            hotWordItemJSON =  hotWordsArrJSON[i] as? String
                        } catch (e: JSONException) {
                            Logger.e(TAG, "Get threadListJSON ${i}> item failed ! error : ${e.toString()}");
                        }

                        if (null != hotWordItemJSON) {
                            searchHotWordsListRsp?.list?.add(hotWordItemJSON)
                        }
                    }
                }
            }

            return searchHotWordsListRsp
        } else {
            return null
        }
    }
}
