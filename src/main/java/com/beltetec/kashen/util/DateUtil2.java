package com.beltetec.kashen.util;

/**
 * The time labels of {@link DateTimeUtils} under the names the forum and Q&A lists call.
 */
public class DateUtil2 {

    protected DateUtil2() {
    }

    /** "刚刚", "5分钟前", "昨天" ... as {@link DateTimeUtils#formatRelativeTime} tells it. */
    public static String formatTime(long time) {
        return DateTimeUtils.formatRelativeTime(time);
    }

    public static String formatDate(long time) {
        return DateTimeUtils.formatDate(time);
    }
}
