/*
 * Parses a forum search response into a SearchForumListByKeywordRsp whose forumList holds
 * BBSForumEntity items. getData builds the root object, parses the "list" field again as an array,
 * and maps each object element with parseForumEntityListItemJSON in array order. After the loop it
 * inserts one extra header entity at index 0. That entity is built from the "count" object when
 * the key is present, or as a fixed all-forums entry otherwise. A null string or an unbuildable
 * root returns null.
 */
package com.beltetec.kashen.net.parser.search

import com.beltetec.kashen.entity.bbs.BBSForumEntity
import com.beltetec.kashen.model.request.annotations.TypeBinding as ResponseType
import com.beltetec.kashen.net.BaseApiParser
import com.beltetec.kashen.net.rsp.search.SearchForumListByKeywordRsp
import com.beltetec.kashen.util.Logger
import com.beltetec.kashen.util.AppUtils
import org.json.JSONException
import org.json.JSONObject

@ResponseType(SearchForumListByKeywordRsp::class)
class SearchForumListByKeywordParser : BaseApiParser<SearchForumListByKeywordRsp>() {
    private val TAG = "BBSSearchForumListByKeywordParser";
    /**
     * Replaced with a fresh instance on every getData call, so lists from earlier calls are not
     * carried over.
     */
    private var searchForumListRsp: SearchForumListByKeywordRsp? = null;

    private val LIST = "list";
    private val COUNT = "count";

    /**
     * These keys are shared by the list items and the count object.
     */
    private val DOC_COUNT = "doc_count";
    private val FORUM_NAME = "forum_name";
    private val FID = "fid";

    override fun getData(tClass: Class<SearchForumListByKeywordRsp>?, jsonStr: String?): SearchForumListByKeywordRsp? {
        // json数据不能为null，否则中断解析
        if (null == jsonStr) {
            Logger.d(TAG, "${TAG}get  ${tClass!!.name} failed, jsonStr is null");
            return null;
        }

        val rspJSON = safeCreateJsonObject(jsonStr)
        // 判空，避免解析异常
        if (null != rspJSON) {
            searchForumListRsp = SearchForumListByKeywordRsp()

            if (rspJSON.has(LIST) && !rspJSON.isNull(LIST)) {
                // optString yields the array's JSON text, which safeCreateJsonArray parses again.
                // A null result skips the loop.
                val forumArrJSON = safeCreateJsonArray(rspJSON.optString(LIST))
                if (null != forumArrJSON && forumArrJSON.length() > 0) {
                    val total = forumArrJSON.length()
                    for (i in 0..total - 1) {
                        var forumItemJSON: JSONObject? = null
                        try {
                            // Elements that are not JSON objects become null through the safe cast
                            // and are skipped.
                            forumItemJSON = forumArrJSON.get(i) as? JSONObject
                        } catch (e: JSONException) {
                            Logger.d(TAG, "Get forumListJSON ${i}> item failed ! error : ${e.toString()}");
                        }

                        if (null != forumItemJSON) {
                            val forumEntity = parseForumEntityListItemJSON(forumItemJSON)
                            if (forumEntity != null) {
                                searchForumListRsp?.forumList?.add(forumEntity)
                            }
                        }
                    }
                }
            }

            // The header entity is built after the loop but inserted at index 0, so it comes
            // before every parsed search result.
            val forumEntity = BBSForumEntity()
            if (rspJSON.has(COUNT) && !rspJSON.isNull(COUNT)) {
                // If count cannot be parsed as an object, the header's fields stay unset, but the
                // entity is still inserted at index 0.
                val forumCountJSON = safeCreateJsonObject(rspJSON.optString(COUNT))
                if (null != forumCountJSON) {
                    forumEntity.fid = forumCountJSON.optString(FID, "");
                    forumEntity.name = forumCountJSON.optString(FORUM_NAME, "");
                    forumEntity.threadCount = AppUtils.formatStringToInteger(forumCountJSON.optString(DOC_COUNT, ""), 0);
                }
            } else {
                // Without a usable count key, the header becomes a catch-all entry with an empty
                // fid and a thread count of 0.
                forumEntity.fid = "";
                forumEntity.name = "全部版区";
                forumEntity.threadCount = 0;
            }
            searchForumListRsp?.forumList?.add(0, forumEntity);

            return searchForumListRsp
        } else {
            return null
        }
    }

    private fun parseForumEntityListItemJSON(itemJSON: JSONObject?): BBSForumEntity? {
        if (null == itemJSON) {
            return null;
        }

        val mForumEntity = BBSForumEntity();

        // optString without a default returns an empty string from org.json when fid or forum_name
        // is missing.
        mForumEntity.fid = itemJSON.optString(FID);
        mForumEntity.name = itemJSON.optString(FORUM_NAME);
        // doc_count arrives as a string and is converted with 0 as the fallback, matching the
        // header entity.
        mForumEntity.threadCount = AppUtils.formatStringToInteger(itemJSON.optString(DOC_COUNT, ""), 0);

        return mForumEntity;
    }
}
