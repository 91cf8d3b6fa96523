package com.beltetec.kashen.utils;

import com.beltetec.kashen.util.AppUtils;
import com.beltetec.kashen.util.DateTimeUtils;

import java.util.Calendar;

/**
 * The day key the sale calendar files its days under.
 */
public class DateUtils {

    private DateUtils() {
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
}
