/*
 * Builds the JSON replies that the bridge sends to page script. Builder collects fields in a map
 * that starts with status 1 (success); each setter overwrites its field and returns the builder
 * for chaining. toJson serializes the map as it stands through NBSJSONObjectInstrumentation, so
 * fields that were never set are left out of the output.
 */
package com.beltetec.kashen.webview;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * JS回调返回JSON格式消息的封装类。支持链式调用。<br>
 * 目前固定返回格式：<br>
 * {<br>
 *	 <br> &nbsp;&nbsp;"status": -1，
 *	 <br> &nbsp;&nbsp;"msg": "错误提示"，
 *	 <br> &nbsp;&nbsp;"method": "getxxxx",
 *	 <br> &nbsp;&nbsp;"flag": "2",
 *	 <br> &nbsp;&nbsp;"key": "getxxxx",
 *	 <br> &nbsp;&nbsp;"value": "..."
 *	 <br>}
 */
public class JsResponse implements Serializable {

	/**
	 * These names are the field names in every reply the page receives.
	 */
	private static final String KEY_METHOD = "method";
	private static final String KEY_STATUS = "status";
	private static final String KEY_MSG = "msg";
	private static final String KEY_KEY = "key";
	private static final String KEY_VALUE = "value";
	private static final String KEY_FLAG = "flag";

	/** 返回结果状态，1：成功，0：失败，-1：错误 */
	public static final int STATUS_SUCCESS = 1;
	/**
	 * status(int) can also store values outside these three constants.
	 */
	public static final int STATUS_FAILED = 0;
	public static final int STATUS_ERROR = -1;
	/** 分享： 新浪微博 */
	public static final String PLATFORM_SINA = "1";
	/** 分享： 微信 */
	public static final String PLATFORM_WEIXIN = "2";
	/** 分享： 微信朋友圈 */
	public static final String PLATFORM_WEIXIN_CIRCLE = "3";
	/** 标识字符的通用值：开。 */
	public static final String FLAG_TRUE = "1";
	/** 标识字符的通用值：关。 */
	public static final String FLAG_FALSE = "0";

	@NBSInstrumented
	public static class Builder {
		/**
		 * A HashMap, so the field order in the JSON is not fixed.
		 */
		private Map<String, Object> params;

		public Builder() {
			params = new HashMap<String, Object>();
			// The default status means a builder that never calls a status setter reports success;
			// new Builder().toJson() gives {"status":1}.
			params.put(KEY_STATUS, STATUS_SUCCESS);
		}

		public String toJson() {
            // Can be called more than once; each call reflects the map at that moment.
            JSONObject object = new JSONObject(this.params);
            return NBSJSONObjectInstrumentation.toString(object);
		}

		public Builder failed() {
			params.put(KEY_STATUS, STATUS_FAILED);
			return this;
		}

		public Builder success() {
			params.put(KEY_STATUS, STATUS_SUCCESS);
			return this;
		}

		public Builder error() {
			params.put(KEY_STATUS, STATUS_ERROR);
			return this;
		}

		public Builder flag(String tag) {
			params.put(KEY_FLAG, tag);
			return this;
		}

		public Builder key(String key) {
			params.put(KEY_KEY, key);
			return this;
		}

		public Builder method(String method) {
			params.put(KEY_METHOD, method);
			return this;
		}

		public Builder msg(String msg) {
			params.put(KEY_MSG, msg);
			return this;
		}

		public Builder status(int status) {
			params.put(KEY_STATUS, status);
			return this;
		}


		/**
		 * Accepts any object; JsBridge passes strings and, in getInfo, a map of strings.
		 */
		public Builder value(Object value) {
			params.put(KEY_VALUE, value);
			return this;
		}
	}

	private final String type = "JsResponse";
}
