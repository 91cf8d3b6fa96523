/*
 * Converts between epoch milliseconds, date strings and calendar fields, and builds display text
 * such as relative times ("3小时前"), today/yesterday labels and Chinese weekday names. Most methods
 * create a fresh Calendar or SimpleDateFormat on each call in the device's default time zone. The
 * two week-grid builders instead use android.text.format.Time in a fixed "GMT+8:00" zone.
 * formatRelativeTime and formatSmartTime compose the smaller helpers (getYear, getCurrentYear,
 * isToday, isYesterday and the format methods). The week grids return a 3x7 array of strings: one
 * column per day, with rows for the day-of-month numbers, weekday labels rotated to start at the
 * first column's weekday, and each day's millisecond time.
 */
package com.beltetec.kashen.util;

import android.text.format.DateUtils;
import android.text.format.Time;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

/**
 * Comment: 日期工具
 */
public class DateTimeUtils {

    private static final String TAG = "WIKDateUtils";

    /**
     * Method Description: 20140830格式的字符串转为long类型
     * 
     * @param dateStr
     * @return long型，解析失败时为0
     */
    public static Long parseYyyyMMdd(String dateStr) {

        // SimpleDateFormat holds mutable parse state, so a new instance per call shares nothing
        // across threads. It parses in the default time zone, so "20140830" yields local midnight
        // of 30 Aug 2014.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");

        long value = 0;

        try {
            // A null or unparsable string throws inside parse and is caught below, leaving value
            // at 0, which callers must treat as failure.
            value = sdf.parse(dateStr).getTime();
        } catch (Exception e) {
            LogUtils.warnWithTag(TAG, "getLongTime()," + e.toString());
        }

        return value;

    }

    // 返回一周的信息
    public static String[][] getWeekGrid(long todayTime) {

        // Row 0 holds day-of-month numbers, row 1 weekday labels and row 2 each day's millisecond
        // time as text.
        String[][] dateStrArray = new String[3][7];

        Time myCalendar = new Time("GMT+8:00");
        Time nextDayCalendar = new Time("GMT+8:00");

        myCalendar.set(todayTime);

        Time today = new Time("GMT+8");
        today.setToNow();

        // Walks from six days before todayTime (i = 6, column 0) up to todayTime itself (i = 0,
        // column 6), so the grid ends on the given day. The int product stays in range: 6 *
        // 86,400,000 = 518,400,000.
        for (int i = 6; i >= 0; i--) {
            long nextDayTime = todayTime - i * 24 * 60 * 60 * 1000;
            nextDayCalendar.set(nextDayTime);
            nextDayCalendar.toMillis(true);

            dateStrArray[0][6 - i] = String.valueOf(nextDayCalendar.monthDay);

            dateStrArray[2][6 - i] = String.valueOf(nextDayTime);

        }

        // Passing monthDay - 6 relies on the lenient Calendar to roll back into the previous
        // month. For example, the 3rd gives day -3, which after a 31-day month resolves to the
        // 28th, six days earlier; that is the weekday of column 0.
        int firstDayOfWeekOfMonth = DateTimeUtils.getDayOfWeek(
                myCalendar.year, myCalendar.month, myCalendar.monthDay - 6);

        // Each case rotates the Sunday-first label list so column 0 gets the weekday found above,
        // using Calendar numbering (1 = Sunday to 7 = Saturday). For example, 4 (Wednesday) starts
        // the row at "三".
        switch (firstDayOfWeekOfMonth) {
        case 1: {// 周日
            dateStrArray[1] = new String[] { "日", "一", "二", "三", "四", "五", "六" };
            break;
        }
        case 2: {// 周一
            dateStrArray[1] = new String[] { "一", "二", "三", "四", "五", "六", "日" };
            break;
        }
        case 3: {// 周二

            dateStrArray[1] = new String[] { "二", "三", "四", "五", "六", "日", "一" };
            break;
        }
        case 4: {// 周三
            dateStrArray[1] = new String[] { "三", "四", "五", "六", "日", "一", "二" };
            break;
        }
        case 5: {// 周四
            dateStrArray[1] = new String[] { "四", "五", "六", "日", "一", "二", "三" };
            break;
        }
        case 6: {// 周五
            dateStrArray[1] = new String[] { "五", "六", "日", "一", "二", "三", "四" };
            break;
        }
        case 7: {// 周六
            dateStrArray[1] = new String[] { "六", "日", "一", "二", "三", "四", "五" };
            break;
        }
        }

        return dateStrArray;

    }

    /**
     * Method Description：格式化时间字符串
     * 
     * @param time
     * @return
     */
    public static String formatRelativeTime(long time) {

        // Zero or negative times yield an empty string rather than a date.
        if (time <= 0) {
            return "";
        }

        StringBuffer sb = new StringBuffer();
        long currentTime = System.currentTimeMillis();
        // A future time makes diffTime negative, so every unit below is zero or negative and the
        // result falls through to "刚刚".
        long diffTime = currentTime - time;
        // Worked example for 90 minutes (5,400,000 ms): diffS=5400, diffM=90000, diffMinute=90,
        // diffHour=1, diffDay=0, giving "1小时前".
        long diffS = diffTime / 1000;
        long diffM = diffTime / 60;
        long diffMinute = (long) (diffM / 1000.0F);
        long diffHour = (long) (diffM / 60 / 1000.0F);
        long diffDay = (long) (diffTime / 24 / 60 / 60 / 1000.0F);

        // 超过一天才显示日期
        if (diffDay > 0) {
            // 相差时间大于一天时，显示日期
            return sb.append(getYear(time) != getCurrentYear() ? formatDate(time)
                    : formatMonthDay(time)).toString();
        }
        else if (diffHour > 0) {
            // 时间差大于0小时的情况
            if (diffHour >= 24) {
                return sb.append(formatDate(time)).toString();
            }
            else {
                sb.append(diffHour + "小时");
            }
        }
        else if (diffMinute > 0) {
            if (diffMinute == 60) {
                sb.append("1小时");
            }
            else {
                sb.append(diffMinute + "分钟");
            }
        }
        else if (diffS > 0) {
            if (diffS == 60) {
                sb.append("1分钟");
            }
            else {
                sb.append("刚刚");
            }
        }
        else {
            // 相差时间在一分钟以下时，显示刚刚
            sb.append("刚刚");
        }

        // 如果相差时间小于1天，则在格式化后的字符串尾部添加“前”
        if (!sb.toString().equals("刚刚")) {
            // Only "刚刚" goes without this suffix, so for example "25分钟" becomes "25分钟前".
            sb.append("前");
        }

        return sb.toString();
    }

    /**
     * 获取时间对应的一天的起始点时间
     * 
     * @param time
     * @return
     */
    public static long getStartOfDay(long time) {
        // Uses the default time zone, so the result is local midnight of the day containing time.
        Calendar c = Calendar.getInstance();
        c.setTime(new Date(time));
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.MILLISECOND, 0);

        return c.getTimeInMillis();
    }

    /**
     * 获取时间对应的一天的结束点时间
     * 
     * @param time
     * @return
     */
    public static long getEndOfDay(long time) {
        // Uses the default time zone like getStartOfDay, so the two methods bound the same local
        // day.
        Calendar c = Calendar.getInstance();
        c.setTime(new Date(time));
        // Hour 24 rolls over to 00:00 of the next day. Subtracting 1 ms gives 23:59:59.999.
        c.set(Calendar.HOUR_OF_DAY, 24);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.MILLISECOND, 0);

        return c.getTimeInMillis() - 1;
    }

    /**
     * 获取时间对应的星期几 星期天为：1，依次类推
     * 
     * @param time
     * @return
     */
    public static int getDayOfWeekIndex(long time) {
        Calendar c = Calendar.getInstance();
        c.setTime(new Date(time));

        // Returns Calendar numbering: 1 = Sunday through 7 = Saturday.
        return c.get(Calendar.DAY_OF_WEEK);
    }

    /**
     * 获取时间对应的年份
     * 
     * @param time
     * @return
     */
    public static int getYear(long time) {
        Calendar c = Calendar.getInstance();
        c.setTime(new Date(time));

        return c.get(Calendar.YEAR);
    }

    /**
     * 获取time对应的星期几的“周几”信息
     * 
     * @param time
     * @return
     */
    public static String getWeekdayName(long time) {
        String weekDay = "";
        // getDayOfWeekIndex yields 1 for Sunday, so the cases map 1 to "周日" through 7 to "周六".
        int week = getDayOfWeekIndex(time);

        switch (week) {
            case 1:
                weekDay = "周日";
                break;

            case 2:
                weekDay = "周一";
                break;

            case 3:
                weekDay = "周二";
                break;

            case 4:
                weekDay = "周三";
                break;

            case 5:
                weekDay = "周四";
                break;

            case 6:
                weekDay = "周五";
                break;

            case 7:
                weekDay = "周六";
                break;

            default:
                weekDay = "";
                break;
        }

        return weekDay;
    }

    /**
     * 是否是今天
     * 
     * @param time
     * @return
     */
    public static boolean isToday(long time) {
        return DateUtils.isToday(time);
    }

    /**
     * 是否是昨天
     * 
     * @param time
     * @return
     */
    public static boolean isYesterday(long time) {
        // 取得今日日期的Calendar
        Calendar today = new GregorianCalendar();
        // 取得今日零点
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.SECOND, 0);
        today.set(Calendar.MILLISECOND, 0);
        long zero = today.getTimeInMillis();

        // ub is how far time lies before today's midnight; a negative value means time is today or
        // later.
        long ub = zero - time;

        // Accepts the 24 hours up to and including today's zero.
        return (ub >= 0 && ub <= DateUtils.DAY_IN_MILLIS);
    }

    /**
     * 今天、昨天显示“今天/昨天 HH:mm”，否则显示完整日期时间
     * 
     * @param time
     * @return
     */
    public static String formatSmartTime(long time) {
        StringBuffer sb = new StringBuffer();

        // isToday is checked first, so a time exactly at today's midnight, which isYesterday would
        // also accept, is labelled "今天".
        if (isToday(time)) {
            sb.append("今天 ");
            sb.append(formatHourMinute(time));
        }
        else if (isYesterday(time)) {
            sb.append("昨天 ");
            sb.append(formatHourMinute(time));
        }
        else {
            sb.append(formatDateTimeMinute(time));
        }

        return sb.toString();
    }

    /**
     * 几天后的时间
     * 
     * @param totalDays
     * @return
     */
    public static long daysFromNowMillis(int totalDays) {
        long millisNow = System.currentTimeMillis();

        // DAY_IN_MILLIS is a long, so totalDays is widened before the multiply and large day
        // counts don't overflow int. A negative totalDays gives a past time.
        return millisNow + totalDays * DateUtils.DAY_IN_MILLIS;
    }

    /**
     * 两个时间相差是否在一定范围内
     * 
     * @param t1
     * @param t2
     * @param range 相差范围
     * @return
     */
    public static boolean isWithin(long t1, long t2, long range) {
        // The bound is inclusive and the order of t1 and t2 doesn't matter; for example, t1 =
        // 1000, t2 = 1500, range = 500 gives true.
        return (Math.abs(t1 - t2) <= range);
    }

    /**
     * Method Description: 2014-8-30格式的字符串转为long类型<br/>
     * 可以解析的格式有2014-08-30，2014-2-2 等
     * 
     * @param dateStr
     * @return long型，解析失败时为0
     */
    public static Long parseDashDate(String dateStr) {

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-M-d");

        long value = 0;

        // Parses in the default time zone to local midnight. Null or unparsable input is caught
        // below and leaves 0.
        try {
            value = sdf.parse(dateStr).getTime();
        } catch (Exception e) {
            LogUtils.warnWithTag(TAG, "formatTimeStrToYyyyMmDd()," + e.toString());
        }

        return value;

    }

    public static int getHourOfDay(long time) {
        // Locale.CHINA only affects locale rules such as the first day of the week; the hour is
        // still read in the default time zone.
        Calendar c = Calendar.getInstance(Locale.CHINA);
        c.setTimeInMillis(time);
        return c.get(Calendar.HOUR_OF_DAY);
    }

    /**
     * Method Description: 根据指定的日期字符串得到星期几（周一为"0"，周日为"6"）
     * 
     * @param dateStr
     * @return
     */
    public static String getWeekdayCode(String dateStr) {

        String weekCode = "0";

        long time = AppUtils.formatStringToLong(dateStr, 0L);

        // A result of 0 from the conversion returns "0", the same code used for Monday.
        if (time == 0L) {
            return weekCode;
        }

        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(time);
        int dayOfWeek = c.get(Calendar.DAY_OF_WEEK);
        // Reorders Calendar's Sunday-first numbering into a Monday-first code: Monday is "0"
        // through Saturday "5", and Sunday, the only value left, falls to default as "6".
        switch (dayOfWeek) {
        case Calendar.MONDAY:
            weekCode = "0";
            break;
        case Calendar.TUESDAY:
            weekCode = "1";
            break;
        case Calendar.WEDNESDAY:
            weekCode = "2";
            break;
        case Calendar.THURSDAY:
            weekCode = "3";
            break;
        case Calendar.FRIDAY:
            weekCode = "4";
            break;
        case Calendar.SATURDAY:
            weekCode = "5";
            break;

        default:
            weekCode = "6";
            break;
        }

        return weekCode;
    }

    public static int getDayOfMonth(long time) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(time);

        return c.get(Calendar.DAY_OF_MONTH);
    }

    public static String formatDayOfMonth(long time) {
        // Pads to two digits ("05"), unlike getDayOfMonth, which returns the plain number 5.
        SimpleDateFormat sdf = new SimpleDateFormat("dd");
        return sdf.format(new Date(time));
    }

    /**
     * 15:08
     * 
     * @param time
     * @return
     */
    public static String formatHourMinute(long time) {
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
        return sdf.format(new Date(time));
    }

    public static String formatMonthDay(long time) {
        SimpleDateFormat sdf = new SimpleDateFormat("MM-dd");
        return sdf.format(new Date(time));
    }

    public static String formatShortMonthDay(long time) {
        SimpleDateFormat sdf = new SimpleDateFormat("MM-dd");
        return sdf.format(new Date(time));
    }

    public static int getMinute(long time) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(time);

        return c.get(Calendar.MINUTE);
    }

    /**
     * 2015-07-20 15:08
     * 
     * @param time
     * @return
     */
    public static String formatDateTimeMinute(long time) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        return sdf.format(new Date(time));
    }

    /**
     * 2015-07-20 15:08:12
     * 
     * @param time
     * @return
     */
    public static String formatDateTime(long time) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return sdf.format(new Date(time));
    }

    /**
     * 短日期, 15-01-20 (yyyy->yy)
     * 
     * @param time
     * @return
     */
    public static String formatShortDate(long time) {
        SimpleDateFormat sdf = new SimpleDateFormat("yy-MM-dd");
        return sdf.format(new Date(time));
    }

    /**
     * 长日期, 2015-01-20 (yyyy->yyyy)
     * 
     * @param time
     * @return
     */
    public static String formatDate(long time) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        return sdf.format(new Date(time));
    }

    /**
     * 长日期, 2015.01.20 (yyyy->yyyy)
     * 
     * @param time
     * @return
     */
    public static String formatDateDots(long time) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd");
        return sdf.format(new Date(time));
    }

    /**
     * 中文日期: 2015年1月20日
     * 
     * @param time
     * @return
     */
    public static String formatChineseDate(long time) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy年M月d日");
        String strDate = "";
        // Times of zero or below return an empty string instead of a formatted date.
        if (time > 0) {
            strDate = sdf.format(new Date(time));
        }
        return strDate;
    }

    public static String formatDateDotsAlt(long time) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd");
        return sdf.format(new Date(time));
    }

    /**
     * @param time
     * @return 格式"yyyy年M月"
     */
    public static String formatChineseYearMonth(long time) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy年M月");
        String strDate = "";
        // As in formatChineseDate, times of zero or below give an empty string.
        if (time > 0) {
            strDate = sdf.format(new Date(time));
        }
        return strDate;
    }

    
    /**
     * 今天
     * 
     * @return
     */
    public static long getTodayStartMillis() {
        // 取得今日零点
        Calendar todayStart = Calendar.getInstance();
        // Same as getStartOfDay applied to the current time, in the default time zone.
        todayStart.set(Calendar.HOUR_OF_DAY, 0);
        todayStart.set(Calendar.MINUTE, 0);
        todayStart.set(Calendar.SECOND, 0);
        todayStart.set(Calendar.MILLISECOND, 0);

        return todayStart.getTimeInMillis();
    }

    public static int getCurrentYear() {
        Calendar calendar = Calendar.getInstance();
        return calendar.get(Calendar.YEAR);
    }

    /**
     * 获取指定年与月的天数
     */
    public static int getMaxDayOfMonth(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        // month is 0-based as in Calendar.MONTH, so year 2016 with month 1 gives 29.
        calendar.set(Calendar.YEAR, year);
        // Setting day 1 before the month stops a current day such as the 31st from rolling into
        // the following month when the target month is shorter.
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.set(Calendar.MONTH, month);
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    /**
     * 功能：获取指定年月日的星期
     * 
     * @return 若是星期六，则返回Calendar.SATURDAY(7)
     */
    public static int getDayOfWeek(int year, int number, int keyDate) {
        int dayOfWeek = 0;

        Calendar calendar = Calendar.getInstance();
        // Calendar is lenient and the month is 0-based, so out-of-range days roll over; for
        // example, day 0 means the last day of the previous month.
        calendar.set(year, number, keyDate);
        // 一周的第一天
        dayOfWeek = calendar.getFirstDayOfWeek();

        // The first day of the week is only logged; dayOfWeek is reassigned below.
        LogUtils.debugWithTag(TAG, "DateView:First:" + dayOfWeek);
        // 指定日期是星期几
        dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);

        return dayOfWeek;
    }

    /**
     * 功能：获取指定年月第一天的星期
     * 
     * @return 若是星期六，则返回Calendar.SATURDAY(7）
     */
    public static int getFirstDayOfWeekOfMonth(int year, int number) {
        int dayOfWeek = 0;

        Calendar calendar = Calendar.getInstance();
        // Uses day 1 of the 0-based month, so the result is the weekday on which that month
        // starts.
        calendar.set(year, number, 1);
        // 一周的第一天
        dayOfWeek = calendar.getFirstDayOfWeek();

        LogUtils.debugWithTag(TAG, "DateView:First:" + dayOfWeek);
        // 该月第一天是星期几
        dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);

        return dayOfWeek;
    }

    // 返回一周的信息
    public static String[][] getWeekGridForDate(int year, int month, int dayOfMonth) {
        String[][] dateStrArray = new String[3][7];

        Time myCalendar = new Time("GMT+8:00");
        Time nextDayCalendar = new Time("GMT+8:00");

        // Time.set takes second, minute, hour, monthDay, month, year, so this is midnight of the
        // given date with a 0-based month. toMillis(true) converts it while ignoring the
        // daylight-saving flag.
        myCalendar.set(0, 0, 0, dayOfMonth, month, year);
        long todayTime = myCalendar.toMillis(true);

        Time today = new Time("GMT+8");
        today.setToNow();

        // Unlike getWeekGrid, this walks forward, so column 0 is the given date and column 6 is
        // six days later.
        for (int i = 0; i < 7; i++) {
            long nextDayTime = i * 24 * 60 * 60 * 1000 + todayTime;
            nextDayCalendar.set(nextDayTime);
            nextDayCalendar.toMillis(true);

            dateStrArray[0][i] = String.valueOf(nextDayCalendar.monthDay);

            dateStrArray[2][i] = String.valueOf(nextDayTime);

            LogUtils.error("today:" + String.valueOf(dayOfMonth));
            LogUtils.error("today:" + String.valueOf(dateStrArray[0][i]) + "," + nextDayCalendar.hour);

        }

        // Here the given date itself is column 0, so its weekday picks the label rotation
        // directly.
        int firstDayOfWeekOfMonth = DateTimeUtils.getDayOfWeek(year, month, dayOfMonth);

        switch (firstDayOfWeekOfMonth) {
        case 1: {// 周日
            dateStrArray[1] = new String[] { "日", "一", "二", "三", "四", "五", "六" };
            break;
        }
        case 2: {// 周一
            dateStrArray[1] = new String[] { "一", "二", "三", "四", "五", "六", "日" };
            break;
        }
        case 3: {// 周二

            dateStrArray[1] = new String[] { "二", "三", "四", "五", "六", "日", "一" };
            break;
        }
        case 4: {// 周三
            dateStrArray[1] = new String[] { "三", "四", "五", "六", "日", "一", "二" };
            break;
        }
        case 5: {// 周四
            dateStrArray[1] = new String[] { "四", "五", "六", "日", "一", "二", "三" };
            break;
        }
        case 6: {// 周五
            dateStrArray[1] = new String[] { "五", "六", "日", "一", "二", "三", "四" };
            break;
        }
        case 7: {// 周六
            dateStrArray[1] = new String[] { "六", "日", "一", "二", "三", "四", "五" };
            break;
        }
        }

        return dateStrArray;
    }

}
