/*
 * Turns a personal-center menu response into a PublicUserMenuListRsp holding a flat menuList of
 * UserMenuEntity items. getData parses the top-level object and reads list as an array of groups.
 * It passes every object in each group to parseCommonConfigEntity, with divider flags taken from
 * the item's position in its group. Bad groups or items are skipped, so only null input or a null
 * top-level object gives a null result.
 */
package com.beltetec.kashen.net.parser.common

import com.beltetec.kashen.model.request.annotations.TypeBinding as ResponseType
import com.beltetec.kashen.entity.common.UserMenuEntity
import com.beltetec.kashen.net.BaseApiParser
import com.beltetec.kashen.net.rsp.common.PublicUserMenuListRsp
import com.beltetec.kashen.util.Logger
import com.beltetec.kashen.util.AppUtils
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * 个人中心菜单信息<br></br>
 */
@ResponseType(PublicUserMenuListRsp::class)
class PublicUserMenuListParser : BaseApiParser<PublicUserMenuListRsp>() {
    private val TAG = "PublicUserMenuListParser"

    /**
     * list is read as an array of arrays, where each inner array is one group of menu item
     * objects.
     */
    private val LIST = "list"
    private val ICON = "icon"
    private val NAME = "name"
    private val DESC = "desc"
    private val URL = "url"
    private val ISLOGIN = "isLogin"

    /**
     * Gets a new response on each call that gets past the top-level parse, so items are not
     * carried over between calls.
     */
    private var publicUserMenuListRsp: PublicUserMenuListRsp? = null

    @Throws(JSONException::class)
    override fun getData(aClass: Class<PublicUserMenuListRsp>?, jsonstr: String?): PublicUserMenuListRsp? {

        if (null == jsonstr) {
            Logger.d(TAG, TAG + "get  " + aClass!!.name + " failed, dataJson is null")
            return null
        }
        val publicItemListJSON: JSONObject? = safeCreateJsonObject(jsonstr)
        if (null != publicItemListJSON) {
            publicUserMenuListRsp = PublicUserMenuListRsp()
        } else {
            return null
        }

        var listStr: String?
        if (publicItemListJSON.has(LIST) && !publicItemListJSON.isNull(LIST)) {
            // optString turns the array back into text, which safeCreateJsonArray then parses
            // again.
            listStr = publicItemListJSON.optString(LIST)
            val menuListJSON = safeCreateJsonArray(listStr)
            if (null != menuListJSON && 0 < menuListJSON.length()) {
                val size = menuListJSON.length()
                loop@ for (i in 0..size - 1) {

                    var itemArray: JSONArray? = null
                    try {
                        // getJSONArray throws when the element is not an array, and that whole
                        // group is then logged and skipped.
                        itemArray = menuListJSON.getJSONArray(i)
                    } catch (e: JSONException) {
                        Logger.d(TAG, "Get menuListJSON " + i + "> item failed ! error : " + e.toString())
                        continue@loop
                    }

                    if (null != itemArray && 0 < itemArray.length()) {
                        val itemSize = itemArray.length()
                        loop@ for (j in 0..itemSize - 1) {

                            var itemJSON: JSONObject? = null
                            try {
                                // as? leaves itemJSON null for non-object elements, which are then
                                // dropped; continue@loop here targets this inner j loop.
                                itemJSON = itemArray.get(j) as? JSONObject
                            } catch (e: JSONException) {
                                Logger.d(TAG, "Get itemArray " + i + "> item failed ! error : " + e.toString())
                                continue@loop
                            }

                            if (null != itemJSON) {
                                // Only the first item in a group gets a top line, and all but the
                                // last get a bottom line. A group of three gives (true,true),
                                // (false,true), (false,false), and a lone item gives (true,false).
                                // Positions count skipped items too.
                                val itemEntity = parseCommonConfigEntity(itemJSON, (j == 0), (j != itemArray.length() - 1))
                                if (null != itemEntity) {
                                    publicUserMenuListRsp!!.menuList.add(itemEntity)
                                }
                            }
                        }
                    }
                }
            }
        }

        return publicUserMenuListRsp
    }

    private fun parseCommonConfigEntity(publicItemJSON: JSONObject?,
                                        isShowTopLine: Boolean,
                                        isShowBottomLine: Boolean): UserMenuEntity? {

        // An empty {} object yields no entity.
        if (null == publicItemJSON || 1 > publicItemJSON.length()) {
            return null
        }

        val itemEntity = UserMenuEntity()
        itemEntity.desc = publicItemJSON.optString(DESC)
        itemEntity.name = publicItemJSON.optString(NAME)
        itemEntity.icon = publicItemJSON.optString(ICON)
        itemEntity.url = publicItemJSON.optString(URL)
        // isLogin is true only when the helper returns 1; 1 is also passed as its second argument.
        itemEntity.isLogin = (1 == AppUtils.formatStringToInteger(publicItemJSON.optString(ISLOGIN, ""), 1))
        itemEntity.isShowTopLine = isShowTopLine
        itemEntity.isShowBottomLine = isShowBottomLine
        return itemEntity
    }
}
