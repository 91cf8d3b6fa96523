package com.beltetec.kashen.utils;

import com.beltetec.kashen.util.AppUtils;
import com.beltetec.kashen.util.DateTimeUtils;

import java.util.Calendar;

/**
 * The date helpers of {@link DateTimeUtils} under the names the sale calendar and community
 * views call.
 */
public class DateUtils {

    private DateUtils() {
    }

    public static String formatTime(long time) {
        return DateTimeUtils.formatRelativeTime(time);
    }

    /** The weekday code ("0" Monday … "6" Sunday) of a millisecond time given as text. */
    public static String getDayWeek(String time) {
        return DateTimeUtils.getWeekdayCode(time);
    }

    /** "year-month-day" with the 0-based, unpadded month the calendar keys its days by. */
    public static String getYear_Month_Day(String time) {
        long millis = AppUtils.formatStringToLong(time, 0L);
        if (millis <= 0) {
            Long parsed = DateTimeUtils.parseDashDate(time);
            millis = parsed == null ? 0L : parsed;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        return calendar.get(Calendar.YEAR) + "-" + calendar.get(Calendar.MONTH) + "-"
                + calendar.get(Calendar.DAY_OF_MONTH);
    }

    public static String[][] getDaysWeek(int year, int month, int day) {
        return DateTimeUtils.getWeekGridForDate(year, month, day);
    }

    public static String[][] getOtherwiseDaysWeek(long time) {
        return DateTimeUtils.getWeekGrid(time);
    }

    public static int getMonthDays(int year, int month) {
        return DateTimeUtils.getMaxDayOfMonth(year, month);
    }

    public static int getFirstDayWeek(int year, int month) {
        return DateTimeUtils.getFirstDayOfWeekOfMonth(year, month);
    }
}
