/*
 * Reads a response that says whether the user has gone over the experience-throwing limit, and
 * turns it into a BBSUserExperienceVerifyLimitRsp whose exceed flag is the only value set. A null
 * or unparseable body gives null.
 */
package com.beltetec.kashen.net.parser.bbs

import com.beltetec.kashen.model.request.annotations.TypeBinding as ResponseType
import com.beltetec.kashen.net.BaseApiParser
import com.beltetec.kashen.net.rsp.bbs.BBSUserExperienceVerifyLimitRsp
import com.beltetec.kashen.util.Logger
import com.beltetec.kashen.util.AppUtils
import org.json.JSONObject

/**
 * @description 帖子相关- 经验值投掷-检测经验值限制
 */
@ResponseType(BBSUserExperienceVerifyLimitRsp::class)
public class BBSUserExperienceVerifyLimitParser : BaseApiParser<BBSUserExperienceVerifyLimitRsp>() {
	
	private val TAG = "BBSUserExperienceVerifyLimitParser"
	
	/**
	 * Recreated on each successful parse and returned; a failed parse leaves the previous value in
	 * place.
	 */
	private var bbsUserExperienceVerifyLimitRsp: BBSUserExperienceVerifyLimitRsp? = null
	
	private val IS_EXCEEDED_LIMIT = "is_exceeded_limit"
	
	override fun getData(tClass: Class<BBSUserExperienceVerifyLimitRsp>?, jsonStr: String?): BBSUserExperienceVerifyLimitRsp? {
		if (jsonStr == null) {
			Logger.d(TAG, TAG + "get  " + tClass!!.name + " failed, jsonStr is null")
			return null
		}
		var rootJson: JSONObject? = safeCreateJsonObject(jsonStr)
		if (rootJson != null) {
			bbsUserExperienceVerifyLimitRsp = BBSUserExperienceVerifyLimitRsp()
			// Only an is_exceeded_limit value that converts to 1 marks the limit as exceeded; "0",
			// a missing key or text that does not convert to a number (fallback 0) all give false.
			bbsUserExperienceVerifyLimitRsp!!.setExceed(AppUtils.formatStringToInteger(rootJson.optString(IS_EXCEEDED_LIMIT, ""), 0) == 1)
		} else {
			return null
		}
		return bbsUserExperienceVerifyLimitRsp
	}
}
