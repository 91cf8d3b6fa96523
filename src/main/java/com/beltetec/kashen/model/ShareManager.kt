package com.beltetec.kashen.model

import android.app.Activity
import com.beltetec.kashen.model.WIKShareManager.WIK_SHARE_MEDIA
import com.umeng.socialize.UMAuthListener
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.bean.SHARE_MEDIA

/**
 * Shares a page (or a WeChat mini program's page) to Weibo, WeChat or Moments through
 * [WIKShareManager], and reports the outcome per [SharePlatform]; signs in with a platform through
 * the Umeng share SDK.
 */
class ShareManager private constructor() {

    enum class SharePlatform(internal val media: WIK_SHARE_MEDIA, internal val shareMedia: SHARE_MEDIA) {
        SINA(WIK_SHARE_MEDIA.SINA, SHARE_MEDIA.SINA),
        WEIXIN(WIK_SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN),
        WEIXIN_CIRCLE(WIK_SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.WEIXIN_CIRCLE)
    }

    /** What a share carries; the value is the name the web pages and the share report use. */
    enum class MediaType(val value: String) {
        MEDIA_TYPE_LINK("MEDIA_TYPE_LINK"),
        MEDIA_TYPE_IMAGE("MEDIA_TYPE_IMAGE"),
        MEDIA_TYPE_MUSIC("MEDIA_TYPE_MUSIC"),
        MEDIA_TYPE_TEXT("MEDIA_TYPE_TEXT"),
        MEDIA_TYPE_VIDEO("MEDIA_TYPE_VIDEO"),
        MEDIA_TYPE_WXAPP("MEDIA_TYPE_WXAPP");

        companion object {
            /** The type named by [value] (any case); a link when none matches. */
            fun fromValue(value: String?): MediaType =
                values().firstOrNull { it.value.equals(value, ignoreCase = true) } ?: MEDIA_TYPE_LINK
        }
    }

    /** The image of a share. */
    class ShareParams {
        var imageUrl: String? = null
    }

    interface ShareCallback {
        fun onResult(platform: SharePlatform)

        fun onError(platform: SharePlatform, e: Throwable?)

        fun onCancel(platform: SharePlatform)
    }

    interface ShareListener {
        fun onStart(platform: SHARE_MEDIA)

        fun onComplete(platform: SHARE_MEDIA, result: Map<String, String>)

        fun onError(platform: SHARE_MEDIA, throwable: Throwable)

        fun onCancel(platform: SHARE_MEDIA)
    }

    fun share(activity: Activity, title: String?, subTitle: String?, desc: String?, params: ShareParams?,
              url: String?, callback: ShareCallback?, platform: SharePlatform) {
        val image = WIKShareManager.WIKShareImage()
        image.imageUrl = params?.imageUrl
        val text = if (subTitle.isNullOrEmpty()) desc else "$subTitle $desc"
        WIKShareManager.getInstance().share(activity, platform.media, title, text, image, url,
            object : WIKShareManager.WIKShareListener {
                override fun onShareCompleted(media: WIK_SHARE_MEDIA) {
                    callback?.onResult(platform)
                }

                override fun onShareFailed(media: WIK_SHARE_MEDIA) {
                    callback?.onError(platform, IllegalStateException("$platform app is not installed"))
                }

                override fun onShareCanceled(media: WIK_SHARE_MEDIA) {
                    callback?.onCancel(platform)
                }
            })
    }

    /** A mini program opens in WeChat; its web page is what is shared to the chat. */
    fun shareWxMiniProgram(activity: Activity, webUrl: String?, params: ShareParams?, title: String?,
                           shareTitle: String?, desc: String?, wxAppId: String?, wxAppPath: String?,
                           callback: ShareCallback?) {
        share(activity, if (shareTitle.isNullOrEmpty()) title else shareTitle, "", desc, params, webUrl, callback,
            SharePlatform.WEIXIN)
    }

    /** Signs in with the platform through the share SDK and reports the account's fields (openid, name). */
    fun login(activity: Activity, platform: SharePlatform, listener: ShareListener?) {
        UMShareAPI.get(activity).getPlatformInfo(activity, platform.shareMedia, object : UMAuthListener {
            override fun onStart(media: SHARE_MEDIA) {
                listener?.onStart(media)
            }

            override fun onComplete(media: SHARE_MEDIA, action: Int, data: Map<String, String>) {
                listener?.onComplete(media, data)
            }

            override fun onError(media: SHARE_MEDIA, action: Int, t: Throwable) {
                listener?.onError(media, t)
            }

            override fun onCancel(media: SHARE_MEDIA, action: Int) {
                listener?.onCancel(media)
            }
        })
    }

    companion object {
        private val INSTANCE = ShareManager()

        fun getInstance(): ShareManager = INSTANCE
    }
}
