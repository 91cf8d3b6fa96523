/*
 * Turns a user-info JSON string into a UserInfoRsp that holds a UserInfoEntity and, when a
 * userTask object is present, a UserSignEntity. getData builds a fresh response in the userInfoRsp
 * field and fills profile fields from the top-level keys. It then reads the sign-in fields from
 * the nested task object. The private constants are the key names both stages read.
 */
package com.beltetec.kashen.net.parser.user

import android.net.Uri
import android.text.TextUtils
import com.beltetec.kashen.entity.user.UserInfoEntity
import com.beltetec.kashen.entity.user.UserSignEntity
import com.beltetec.kashen.model.request.annotations.TypeBinding
import com.beltetec.kashen.net.BaseApiParser
import com.beltetec.kashen.net.rsp.user.UserInfoRsp
import com.beltetec.kashen.util.AppUtils
import com.beltetec.kashen.util.LogUtils
import org.json.JSONException

/**
* @ClassName UserInfoParser
* @Description 解析获取的用户信息
*/

@TypeBinding(UserInfoRsp::class)
class UserInfoParser : BaseApiParser<UserInfoRsp>() {

    /**
     * getData puts a new instance here on each call that gets past the null check, and returns
     * this field's value.
     */
    private var userInfoRsp: UserInfoRsp? = null
    private val TAG = "UserInfoParser"
    private val USERID = "userId"
    private val FACE = "face"
    private val INTEGRAL = "integral"
    private val SIGNED = "signed"
    private val SIGNINTEGRAL = "signIntegral"
    private val SIGNDISPLAY = "signDisplay"
    private val NEXTSIGNDISPLAY = "nextSignDisplay"
    private val USERTASK = "userTask"
    private val AMOUNT = "quota"

    @Throws(JSONException::class)
    override fun getData(tClass : Class<UserInfoRsp>?, jsonStr : String?): UserInfoRsp? {
        // A null string returns before the field is reset, so userInfoRsp keeps whatever an
        // earlier call left in it.
        if (jsonStr == null) {
            LogUtils.infoWithTagAlt(TAG, TAG + "get  " + tClass!!.name + " failed, jsonstr is null")
            return null
        }

        userInfoRsp = UserInfoRsp()
        var jsonObject = safeCreateJsonObject(jsonStr)
        if (jsonObject != null) {
            var entity = UserInfoEntity()
            var face = jsonObject.optString(FACE, "")
            if (!TextUtils.isEmpty(face)) {
                var uri = Uri.parse(face)
                // Append a timestamp so the portrait is not served from cache
                entity.userPortrait = (if (TextUtils.isEmpty(uri.getQueryParameter("t"))) uri.buildUpon().appendQueryParameter("t", System.currentTimeMillis().toString()).build() else uri).toString()
            }
            entity.userId = jsonObject.optString(USERID, "")

            // Numeric fields go through AppUtils.formatStringToInteger with 0 as the second
            // argument. When the key is absent, integral falls back to the text "0", while quota
            // gets optString's empty-string default.
            entity.userIntegral = AppUtils.formatStringToInteger(jsonObject.optString(INTEGRAL, "0"), 0)
            entity.totalAmount = AppUtils.formatStringToInteger(jsonObject.optString(AMOUNT), 0)
            userInfoRsp!!.userInfo = entity
            // A userTask key that holds JSON null is skipped, so signInfo stays unset just as it
            // does when the key is missing.
            if (jsonObject.has(USERTASK) && !jsonObject.isNull(USERTASK)) {
                // optString turns the nested object into JSON text, which is parsed again. If that
                // returns null, signInfo stays unset.
                var taskObject = safeCreateJsonObject(jsonObject.optString(USERTASK)) ?: return userInfoRsp
                var signEntity = UserSignEntity()
                signEntity.nextSignDisplay = taskObject!!.optString(NEXTSIGNDISPLAY, "")
                signEntity.signDisplay = taskObject.optString(SIGNDISPLAY, "")
                signEntity.singleInteger = AppUtils.formatStringToInteger(taskObject.optString(SIGNINTEGRAL, ""), 0)
                // Only a signed value that reads as 1 marks the user as signed in. A missing key
                // reads as "0", so 0, 2 or an absent key all give false.
                signEntity.isUserSignIn = AppUtils.formatStringToInteger(taskObject.optString(SIGNED, "0"), 0) == 1
                userInfoRsp!!.signInfo = signEntity
            }
            return userInfoRsp
        }
        // When the text doesn't yield a JSON object, the whole response is dropped, even though
        // the userInfoRsp field was already replaced.
        return null
    }
}
