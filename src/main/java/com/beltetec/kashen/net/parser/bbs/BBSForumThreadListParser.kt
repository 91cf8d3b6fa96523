/*
 * Converts a forum thread-list JSON response into a BBSForumThreadListRsp that carries a score
 * string and a list of BBSThreadEntity objects. getData parses the top-level object and walks its
 * "list" array. It passes each object element to parseThreadEntityListItemJSON, which fills the
 * thread fields, the author's UserInfoEntity, an optional topic, images and video data. The result
 * is returned and also kept in the bbsForumThreadListRsp field, which every successful getData
 * call replaces.
 */
package com.beltetec.kashen.net.parser.bbs

import android.text.TextUtils

import com.beltetec.kashen.entity.bbs.BBSThreadEntity
import com.beltetec.kashen.entity.bbs.BBSTopicEntity
import com.beltetec.kashen.entity.common.ImageEntity
import com.beltetec.kashen.entity.user.UserInfoEntity
import com.beltetec.kashen.model.request.annotations.TypeBinding
import com.beltetec.kashen.net.BaseApiParser
import com.beltetec.kashen.net.rsp.bbs.BBSForumThreadListRsp
import com.beltetec.kashen.util.AppUtils
import com.beltetec.kashen.util.LogUtils

import org.json.JSONException
import org.json.JSONObject

@TypeBinding(value    = BBSForumThreadListRsp::class)
class BBSForumThreadListParser : BaseApiParser<BBSForumThreadListRsp>() {
    
    private val TAG = "BBSForumThreadListParser"
    
    /**
     * Holds the last response built by getData. It is assigned only when the body parses to a JSON
     * object, so a null return leaves the earlier value in place.
     */
    private var bbsForumThreadListRsp: BBSForumThreadListRsp? = null
    
    /**
     * 积分字段
     */
    private val SCORE           = "score"
    /**
     * 帖子列表字段
     */
    private val LIST            = "list"
    /**
     * 帖子Id
     */
    private val TID             = "tid"
    /**
     * 论坛Id
     */
    private val FID             = "fid"
    /**
     * 论坛名称
     */
    private val FORUM_NAME      = "forum_name"
    /**
     * 帖子标题
     */
    private val SUBJECT         = "subject"
    /**
     * 正文摘要
     */
    private val INTRO           = "intro"
    /**
     * 回复个数
     */
    private val REPLIES         = "replies"
    /**
     * 帖子发布时间
     */
    private val DATELINE        = "dateline"
    /**
     * 最新帖子回复时间
     */
    private val LASTPOST        = "lastpost"
    /**
     * 帖子发布人昵称
     */
    private val AUTHOR          = "author"
    /**
     * 帖子发布人Id
     */
    private val AUTHOR_ID       = "authorid"
    /**
     * 头像信息
     */
    private val AVATAR_URL      = "avatar_url"
    /**
     * 帖子点击量
     */
    private val VIEWS           = "views"
    /**
     * 图片列表字符串
     */
    private val IMAGE_LIST      = "image_list"
    /**
     * 目标链接地址
     */
    private val TARGET_URL      = "target_url"
    /**
     * 图片独立地址
     */
    private val URL             = "url"
    
    /**
     * 专题Id
     */
    private val TOPIC_ID        = "topic_id"
    /**
     * 专题名
     */
    private val TOPIC_SUBJECT   = "topic_subject"
    /**
     * 专题跳转链接
     */
    private val TOPIC_URL       = "topic_url"
    
    /**
     * 点赞数量
     */
    private val LIKES               = "like_num"
    /**
     * 是否是新用户帖子
     */
    private val IS_NEWUSER          = "is_new_user_thread"
    /**
     * 用户等级
     */
    private val USER_LEVEL          = "user_level"
    
    /**
     * 是否有视频
     */
    private val HASVIDEO        = "hasVideo"
    /**
     * 播放链接
     */
    private val PLAYURL         = "playUrl"
    /**
     * 视频封面
     */
    private val COVERURL        = "coverUrl"

    /**
     * 实例化单条帖子对象
     */
    private fun parseThreadEntityListItemJSON(item: JSONObject?) : BBSThreadEntity? {
        // A null item yields null, which getData treats as an element to skip.
        if (item == null) return null
        
        val bbsThreadEntity = BBSThreadEntity()
        // FID and FORUM_NAME use the one-argument optString, which in org.json also gives an empty
        // string for a missing key.
        bbsThreadEntity.setForumId(item.optString(FID))
        bbsThreadEntity.setFname(item.optString(FORUM_NAME))
        bbsThreadEntity.setTid(item.optString(TID, ""))
        bbsThreadEntity.setSubject(item.optString(SUBJECT, ""))
        bbsThreadEntity.setContent(item.optString(INTRO, ""))
        // Counts arrive as strings and go through AppUtils.formatStringToInteger with 0 as the
        // fallback argument. A missing key passes "" in.
        bbsThreadEntity.setReplyCount(AppUtils.formatStringToInteger(item.optString(REPLIES, ""), 0))
        // Both timestamps pass 0L as the fallback argument to AppUtils.safeTransferDateStr.
        bbsThreadEntity.setCreateTime(AppUtils.safeTransferDateStr(item.optString(DATELINE, ""), 0L))
        bbsThreadEntity.setLastReplyTime(AppUtils.safeTransferDateStr(item.optString(LASTPOST, ""), 0L))
        bbsThreadEntity.setVisitCount(AppUtils.formatStringToInteger(item.optString(VIEWS, ""), 0))
        bbsThreadEntity.setLikeCount(AppUtils.formatStringToInteger(item.optString(LIKES, ""), 0))
        
        // The author fields sit flat on the thread object rather than in a nested user object, so
        // they are gathered into a separate UserInfoEntity here.
        val userInfoEntity = UserInfoEntity()
        userInfoEntity.setBbsUid(item.optString(AUTHOR_ID, ""))
        userInfoEntity.setUserName(item.optString(AUTHOR, ""))
        userInfoEntity.setUserPortrait(item.optString(AVATAR_URL, ""))
        userInfoEntity.setUserLevel(AppUtils.formatStringToInteger(item.optString(USER_LEVEL), 0))
        bbsThreadEntity.setUserInfo(userInfoEntity)
        
        // A topic is attached only when topic_id exists as a key. Otherwise the thread's topic
        // entity is never set.
        if (item.has(TOPIC_ID)) {
            val topicEntity = BBSTopicEntity()
            topicEntity.setId(item.optString(TOPIC_ID, ""))
            topicEntity.setTitle(item.optString(TOPIC_SUBJECT))
            topicEntity.setJumpUrl(item.optString(TOPIC_URL))
            bbsThreadEntity.setBbsTopicEntity(topicEntity)
        }
        
        try {
            // image_list is read as a string and parsed again, so this path accepts either a real
            // JSON array (optString yields its text) or a string that holds array text.
            val imageListJsonArray = safeCreateJsonArray(item.optString(IMAGE_LIST))
            if (null != imageListJsonArray && imageListJsonArray.length() > 0) {
                
                for (i in 0..(imageListJsonArray.length() - 1)) {
                    var itemJson: JSONObject? = null
                    try {
                        // The as? cast turns non-object elements such as plain strings or numbers
                        // into null, so they are skipped without a log line.
                        itemJson = imageListJsonArray.get(i) as? JSONObject
                    } catch (e: JSONException) {
                        LogUtils.infoWithTagAlt(TAG, "Get itemUrl $i> item failed ! error : $e")
                        itemJson = null
                    }
                    if (itemJson != null) {
                        val imageEntity = ImageEntity()
                        val url = itemJson.optString(URL, "")
                        // An image object with an empty or missing url still adds an ImageEntity,
                        // only without URLs. For example, [{"url":"a"},{}] gives two entries, and
                        // the second is blank. The same url serves as both the full image and the
                        // thumbnail.
                        if (!TextUtils.isEmpty(url)) {
                            imageEntity.setImageUrl(url)
                            imageEntity.setThumbUrl(url)
                        }
                        bbsThreadEntity.getImgList().add(imageEntity)
                    }
                }
            }
        } catch (e: JSONException) {
            LogUtils.errorWithTag(TAG, "parseThreadEntityListItemJSON error, $e")
        }
    
        // The flag is set only when the value formats to exactly 1. "1" gives true, "2" or "0"
        // give false, and a missing key defaults to "0", which gives false.
        bbsThreadEntity.setNewUserTag(AppUtils.formatStringToInteger(item.optString(IS_NEWUSER, "0"), 0) == 1)
    
        bbsThreadEntity.setTargetUrl(item.optString(TARGET_URL))
        
        // The video flag follows the same rule and is true only for 1. playUrl and coverUrl are
        // copied whatever the flag is.
        bbsThreadEntity.setHasVideo(AppUtils.formatStringToInteger(item.optString(HASVIDEO, "0"), 0) == 1)
        bbsThreadEntity.setPlayUrl(item.optString(PLAYURL))
        bbsThreadEntity.setCoverUrl(item.optString(COVERURL))
    
        return bbsThreadEntity
    }

    /**
     * 组装数据
     */
    override fun getData(aClass: Class<BBSForumThreadListRsp>?, jsonStr: String?): BBSForumThreadListRsp? {
        // A null body is logged and returns null, and the stored response stays as it was.
        if (null == jsonStr) {
            LogUtils.infoWithTagAlt(TAG, TAG + "get  " + aClass?.name + " failed, jsonStr is null")
            return null
        }

        // When safeCreateJsonObject returns null, control goes to the else branch, so a body that
        // is not a JSON object gives null.
        val oJson = safeCreateJsonObject(jsonStr)
        if (oJson != null) {
            bbsForumThreadListRsp = BBSForumThreadListRsp()

            // The score is kept as the raw string and becomes "" when the key is missing.
            bbsForumThreadListRsp!!.setScore(oJson.optString(SCORE, ""))
            
            // Checking isNull as well as has skips a JSON null list, which optString would
            // otherwise turn into the text "null".
            if (oJson.has(LIST) && !oJson.isNull(LIST)) {
                val threadListJsonArray = safeCreateJsonArray(oJson.optString(LIST))
                if (null != threadListJsonArray && threadListJsonArray.length() > 0) {
                    // Each element is parsed on its own. Non-object elements and elements that
                    // fail are skipped, so the thread list keeps the order of the valid ones.
                    for (i in 0..(threadListJsonArray.length() - 1)) {
                        var itemJson: JSONObject? = null
                        try {
                            itemJson = threadListJsonArray.get(i) as? JSONObject
                        } catch (e: JSONException) {
                            LogUtils.infoWithTagAlt(TAG, "Get threadListJSON $i> item failed ! error : $e")
                            itemJson = null
                        }
                        if (itemJson != null) {
                            val bbsThreadEntity = parseThreadEntityListItemJSON(itemJson)
                            if (bbsThreadEntity != null) {
                                bbsForumThreadListRsp!!.getThreadList().add(bbsThreadEntity)
                            }
                        }
                    }
                }
            }
        } else {
            return null
        }

        // Returns the same object stored in the field. Its thread list is empty when "list" is
        // absent, null or an empty array.
        return bbsForumThreadListRsp
    }
}
