/*
 * Holds shared, pre-built SimpleDateFormat instances and uses them to turn epoch milliseconds into
 * text and minute-precision text back into milliseconds. The formatters are static and shared by
 * every caller. SimpleDateFormat keeps mutable state while it formats or parses, so callers on
 * several threads must synchronize around these fields.
 */
package com.u51.android.devicefingerprint.util;

import android.annotation.SuppressLint;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * 日期相关通用方法。
 */
@SuppressLint("SimpleDateFormat")
public class DateUtils2 {

	// 全拼日期格式，精确到时分秒
	public static final SimpleDateFormat FULL_DATETIME_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

	// 全拼日期格式，精确到分
	public static final SimpleDateFormat MINUTE_DATETIME_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm");

	// 全拼日期格式
	public static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd");

	// 斜线分隔，全拼日期格式
	public static final SimpleDateFormat SLASH_DATE_FORMAT = new SimpleDateFormat("yyyy/MM/dd");

	public static final SimpleDateFormat BLANK_FORMAT_1 = new SimpleDateFormat("");

	// 月份
	public static final SimpleDateFormat MONTH_FORMAT = new SimpleDateFormat("yyyy-MM");

	// 斜线分隔，月份
	public static final SimpleDateFormat SLASH_MONTH_FORMAT = new SimpleDateFormat("yyyy/MM");

	public static final SimpleDateFormat BLANK_FORMAT_2 = new SimpleDateFormat("");

	public static final SimpleDateFormat BLANK_FORMAT_3 = new SimpleDateFormat("");

	public static final SimpleDateFormat BLANK_FORMAT_4 = new SimpleDateFormat("");

	// 斜线分隔，全拼日期格式，精确到分
	public static final SimpleDateFormat SLASH_MINUTE_FORMAT = new SimpleDateFormat("yyyy/MM/dd HH:mm");

	// 日期
	public static final SimpleDateFormat DAY_FORMAT = new SimpleDateFormat("dd");

	public static final SimpleDateFormat BLANK_FORMAT_5 = new SimpleDateFormat("");

	/**
	 * 指定时间的时间戳，默认日期格式。
	 */
	public static String formatDefault(long timeMillis) {
		// Always uses the yyyy-MM-dd HH:mm:ss pattern in the device's default time zone.
		return formatWithPattern(timeMillis, FULL_DATETIME_FORMAT);
	}

	/**
	 * 指定时间的时间戳，指定日期格式。
	 */
	public static String formatWithPattern(long timeMillis, SimpleDateFormat dateFormat) {
		// Calendar.getInstance takes the default zone and locale. Setting the millis and calling
		// getTime gives a Date for exactly that instant, so the zone only affects how the chosen
		// formatter renders it.
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(timeMillis);
		return dateFormat.format(cal.getTime());
	}

	/**
	 * 字符串转时间戳，精确到minute；解析失败返回0。
	 */
	public static long parseMinuteMillis(String timeStr) {
		try {
			// The text must start with yyyy-MM-dd HH:mm. parse reads only as much as the pattern
			// needs, so trailing seconds are ignored. The text is read in the default time zone.
			return MINUTE_DATETIME_FORMAT.parse(timeStr).getTime();
		} catch (ParseException e) {
			// Only ParseException is caught here. A null timeStr throws out of the method instead
			// of returning 0.
			LogUtils.logDebug("DateUtils", e.toString());
		}
		// 0 is the failure value, which is also the epoch instant itself.
		return 0;
	}
}
