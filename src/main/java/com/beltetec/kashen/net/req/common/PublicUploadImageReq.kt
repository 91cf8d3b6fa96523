/*
 * Builds a POST ApiRequest that uploads local images along with a saveType parameter. Each
 * ImageEntity whose local path names an existing regular file becomes a FormFile with the field
 * name "imageFiles". The collected files are passed to the builder as attachments. A null or empty
 * list sends only saveType.
 */
package com.beltetec.kashen.net.req.common

import android.text.TextUtils
import com.beltetec.kashen.entity.common.ImageEntity
import com.beltetec.kashen.model.HostManager
import com.beltetec.kashen.model.request.ApiRequest
import com.beltetec.kashen.model.request.FormFile
import com.beltetec.kashen.net.ActionCode
import java.io.File
import java.io.Serializable

/**
 * 上传图片接口请求
 */
class PublicUploadImageReq: Serializable {
    /**
     * The host is read once, when the request object is created.
     */
    private val URL = HostManager.getCurrentEnvironment() + "/app/upload/image"
    // ActionCode
    private val ACTIONCONDE = ActionCode.COMMON_UPLOAD_IMAGE

    //保存类型
    private val SAVETYPE = "saveType"

    //图片文件
    private val IMAGEFILES = "imageFiles"

    fun getNetParams(saveType: String, imgFileList: ArrayList<ImageEntity>?): ApiRequest {
        val apiRequest = ApiRequest.Builder(ACTIONCONDE, URL, ApiRequest.HttpMethod.POST)
                        .param(SAVETYPE, saveType)

        if (imgFileList != null && imgFileList!!.size > 0) {
            // The array is sized to the whole list, and slots for skipped entries stay null. For
            // example, three entries where the second file does not exist give [file, null, file].
            val fileArray = arrayOfNulls<FormFile>(imgFileList!!.size)
            for (i in 0 until imgFileList!!.size) {
                val imageEntity = imgFileList!!.get(i)
                if(imageEntity != null && !TextUtils.isEmpty(imageEntity!!.getLocalPath())) {
                    val imageFile = File(imageEntity!!.getLocalPath())
                    if (imageFile.exists() && imageFile.isFile()) {
                        fileArray[i] = FormFile(imageFile.name, imageFile, IMAGEFILES, null)
                    }
                }
            }

            apiRequest.attachments(*fileArray)

            val body = ""
            if (!TextUtils.isEmpty(body)) {
                apiRequest.param(IMAGEFILES, body)
            }
        }

        return apiRequest.build()
    }
}
