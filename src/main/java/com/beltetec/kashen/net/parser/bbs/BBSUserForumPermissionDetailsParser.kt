/*
 * Reads three flags from a JSON object into a BBSUserForumPermissionDetailsRsp: image upload,
 * temporary image upload and starting a thread. Each flag is true only when its value's text
 * equals "1", with case ignored. A missing key falls back to "1" for images and threads, but to
 * "0" for temporary images.
 */
package com.beltetec.kashen.net.parser.bbs

import com.beltetec.kashen.model.request.annotations.TypeBinding as ResponseType
import com.beltetec.kashen.net.BaseApiParser
import com.beltetec.kashen.net.rsp.bbs.BBSUserForumPermissionDetailsRsp
import com.beltetec.kashen.util.Logger

@ResponseType(BBSUserForumPermissionDetailsRsp::class)
class BBSUserForumPermissionDetailsParser : BaseApiParser<BBSUserForumPermissionDetailsRsp>() {

    private val TAG = "BBSUserForumPermissionDetailsParser"

    /**是否允许上传图片(默认为1)*/
    private val IS_UPLOAD = "allow_image"
    /**是否允许上传图片临时(默认为0)*/
    private val IS_UPLOAD_TEMP = "allow_image_temp"
    /**
     * 是否允许发贴(默认为1)
     */
    private val IS_TALK = "allow_thread"

    /**返回对象*/
    private var bbsUserPermissionSendRsp: BBSUserForumPermissionDetailsRsp? = null


    /**
     * Returns null when jsonStr is null or no JSON object can be built from it. Otherwise every
     * flag is set, either from its key or from its default.
     */
    override fun getData(aClass: Class<BBSUserForumPermissionDetailsRsp>, jsonStr: String?): BBSUserForumPermissionDetailsRsp? {
        if (jsonStr == null) {
            Logger.d(TAG, TAG + "get  " + aClass.name + " failed, jsonStr is null");
            return null
        }
        val jsonObject = safeCreateJsonObject(jsonStr)
        if (jsonObject != null) {// init
            bbsUserPermissionSendRsp = BBSUserForumPermissionDetailsRsp()
            // Example: {"allow_image":"0"} gives canSendImg false, canSendImgTemp false and
            // canSendThread true.
            var imgUpload: String = jsonObject.optString(IS_UPLOAD, "1")
            bbsUserPermissionSendRsp!!.setCanSendImg("1".equals(imgUpload, ignoreCase = true));
            // The same variable is reused for the temporary-image key, which has the opposite
            // default, so an absent key means false here.
            imgUpload = jsonObject.optString(IS_UPLOAD_TEMP, "0");
            bbsUserPermissionSendRsp!!.setCanSendImgTemp("1".equals(imgUpload, ignoreCase = true));

            val thread: String = jsonObject.optString(IS_TALK, "1");
            bbsUserPermissionSendRsp!!.setCanSendThread("1".equals(thread, ignoreCase = true));
            return bbsUserPermissionSendRsp
        }
        return null
    }
}
