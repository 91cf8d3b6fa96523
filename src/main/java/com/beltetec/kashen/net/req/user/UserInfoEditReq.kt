/*
 * Builds a POST that edits the user's profile. It sends face, sex, cityId and birthday as given,
 * plus a timestamp t. The URL is taken from the environment's base URL when the object is created.
 */
package com.beltetec.kashen.net.req.user

import com.beltetec.kashen.model.ServerConfig
import com.beltetec.kashen.model.request.ApiRequest as WIKNetParams
import com.beltetec.kashen.net.ActionCode
import java.io.Serializable

/**
 * 当前请求用于修改用户资料。
 * 参数：face、sex、cityId、birthday，另附当前时间戳 t。
 */
class UserInfoEditReq : Serializable {

    private val sexParam = "sex"
    private val cityIdParam = "cityId"
    private val birthdayParam = "birthday"
    private val faceParam = "face"
    private val actionCode: ActionCode = ActionCode.USER_USERINFO_EDIT
    private val url: String = ServerConfig.environment.baseUrl() + "/ks-user-openapi/v1/account/setting"

    fun getNetParams(face: String?, sex: String?, cityId: String?, birthday: String?): WIKNetParams {
        val builder = WIKNetParams.Builder(actionCode, url)
        // t is read from System.currentTimeMillis() on each call, so every built request carries a
        // fresh value. It goes in through putParam as a Long, while the profile fields go through
        // addParam as nullable strings.
        builder.putParam("t", System.currentTimeMillis())
                .addParam(sexParam, sex)
                .addParam(cityIdParam, cityId)
                .addParam(birthdayParam, birthday)
                .addParam(faceParam, face)
                .method(WIKNetParams.HttpMethod.POST)

        return builder.create()
    }
}
