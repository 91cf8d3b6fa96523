/*
 * Holds task constants: a timeout in milliseconds, numeric codes kept as strings, and three type
 * strings for client-side tasks, video viewing and image uploads.
 */
package com.beltetec.kashen.data;

public class TaskCodes {

	/**
	 * 3 * 1000 = 3000 milliseconds, which is three seconds.
	 */
	public static final int TIMEOUT_MILLIS = 3 * 1000;

	// -------------------------------------------------------------------
	public static final String CODE_10001 = "10001";
	/**
	 * The codes are strings, so comparisons against them must use equals rather than ==.
	 */
	public static final String CODE_10002 = "10002";
	public static final String CODE_10003 = "10003";
	public static final String CODE_10006 = "10006";

	// 客户端任务
	public static final String ANDROID_TASK_TYPE = "android_task";
	// 客户端视频任务
	public static final String ANDROID_VIEW_VIDEO_TYPE = "android_viewVideo";
	// 客户端照片任务
	public static final String ANDROID_UPLOAD_IMAGE_TYPE = "android_upload_image";
	// -------------------------------------------------------------------
	public static final String CODE_10007 = "10007";
	public static final String CODE_10008 = "10008";
	public static final String CODE_10009 = "10009";
	public static final String CODE_10010 = "10010";
	public static final String CODE_10011 = "10011";
	public static final String CODE_10012 = "10012";
	public static final String CODE_10013 = "10013";
	public static final String CODE_10014 = "10014";
	public static final String CODE_10015 = "10015";
	public static final String CODE_10016 = "10016";
	public static final String CODE_10017 = "10017";
	public static final String CODE_10018 = "10018";
	public static final String CODE_10019 = "10019";
	public static final String CODE_10020 = "10020";

}
