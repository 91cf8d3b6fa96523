/*
 * Converts between epoch times and text in the device's default time zone and extracts calendar
 * fields from epoch milliseconds. It also tests how two times relate, such as same year, same
 * month, within a day, or yesterday. Every method is static and creates its own SimpleDateFormat
 * or Calendar per call, so nothing is shared between calls. Inputs are epoch milliseconds, except
 * timeStamp2Date, which takes seconds. The string-parsing methods return 0 when parsing throws.
 */
package com.beltetec.kashen.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

public class WIKDateUtils {
     
  /**
   * Takes epoch seconds, not milliseconds. 0 yields an empty string, and a null or empty format
   * falls back to yyyy-MM-dd HH:mm:ss. Seconds become milliseconds by appending "000" to the
   * decimal text, so 1500 becomes 1500000.
   */
  public static String timeStamp2Date(long seconds,String format) {
      String re_StrTime = "";
      if(seconds==0){
          return re_StrTime;
      }
      if(format==null||format.isEmpty()){
          format="yyyy-MM-dd HH:mm:ss";
      }
      SimpleDateFormat sdf = new SimpleDateFormat(format);
      // 这个是你要转成后的时间的格式
      re_StrTime = sdf.format((new Date(Long.valueOf(seconds+"000"))));
      return re_StrTime; 
  }

    /**
     * Returns epoch milliseconds for date_str read with format, or 0 when parsing throws; a null
     * string or format also ends up returning 0.
     */
    public static long date2TimeStamp(String date_str, String format) {
        long time = 0l;

        try {
            SimpleDateFormat sdf = new SimpleDateFormat(format);
            time = sdf.parse(date_str).getTime();
        } catch (Exception e) {
            e.printStackTrace();

        }

        return time;

    }

    /**
     * 格式化成yyyy-MM-dd HH:mm:ss型
     * 
     * @param time
     * @return yyyy-MM-dd HH:mm:ss
     */
    public static String formatTimeToYYMMDDHHSS(long time) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return format.format(new Date(time));
    }
    
    /**
     * 
     * @param milliseconds
     * @return 03-22
     */
  public static String getMonthAndDayTime(long milliseconds) {
      SimpleDateFormat sa = new SimpleDateFormat("MM-dd"); 
      return sa.format(new Date(milliseconds));
    } 
    
    /**
     * 得到时间的小时分钟
     * 
     * @param milliseconds
     * @return 18:52形式
     */
    public static String getHourAndMinTime(long milliseconds) {
        SimpleDateFormat format = new SimpleDateFormat("HH:mm");
        return format.format(new Date(milliseconds));
    }
    
    /**
     * 获取小时(24小时制)
     * @param milliseconds
     * @return
     */
    public static int getHourInteger(long milliseconds) {
        // Locale.CHINA affects week rules only, not the time zone, so the hour is still taken in
        // the device's default zone.
        Calendar  calendar  = Calendar.getInstance(Locale.CHINA);
        calendar.setTimeInMillis(milliseconds);  
        return calendar.get(Calendar.HOUR_OF_DAY);        
    }
    
    
    public static String getYearMonthAndDay(long milliseconds) { 
        SimpleDateFormat format = new SimpleDateFormat("yy-MM-dd"); 
        return format.format(new Date(milliseconds));
    }
    
    public static String getFullYearMonthAndDay(long milliseconds) { 
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd"); 
        return format.format(new Date(milliseconds));
    }

    /**
     * 根据毫秒得到yyyy.MM.dd格式的时间
     * @param milliseconds
     * @return
     */
    public static String getFullYearMonthAndDaySplitWithDot(long milliseconds) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy.MM.dd");
        return format.format(new Date(milliseconds));

    }

    /**
     * 是否为今天
     * 
     * @param milliseconds
     * @return
     */
    public static boolean isToday(long milliseconds) {
        // Delegates to Android's isToday, which compares against the current day in the device's
        // time zone.
        return android.text.format.DateUtils.isToday(milliseconds);
    }

    /**
     * 
     * @param intervalMilliseconds 时间间隔(毫秒)
     * @return
     */
    public static boolean isCurrentMinutes(long intervalMilliseconds) {
        // Both bounds are inclusive, so 0 to 60000 ms counts. Negative intervals return false.
        return intervalMilliseconds >= 0  &&  intervalMilliseconds <= 60*1000;
    }

    /**
     * 时间间隔是否在1个小时之内
     * @param intervalMilliseconds 时间间隔(毫秒)
     * @return
     */
    public static boolean isCurrentHour(long intervalMilliseconds) {
        return intervalMilliseconds >= 0  &&  intervalMilliseconds <= 60*60*1000;
    }
    
    /**
     * The interval is today's midnight minus the given time, and it must lie between 0 and
     * 86400000 inclusive. A time exactly at yesterday's midnight and one exactly at today's
     * midnight both count, while any later time today is negative and returns false.
     */
    public static boolean isYesterday(long milliseconds){
        Calendar yesterday = new GregorianCalendar();
        yesterday.set(Calendar.HOUR_OF_DAY, 0);
        yesterday.set(Calendar.MINUTE, 0);
        yesterday.set(Calendar.SECOND, 0);
        yesterday.set(Calendar.MILLISECOND, 0);
        long interval = yesterday.getTimeInMillis() - milliseconds;

        return interval >= 0  &&  interval <= 24*60*60*1000;
    }
    
    public static String getYear(long time){
        SimpleDateFormat formatYear = new SimpleDateFormat("yy");
        return formatYear.format(new Date(time)); 
    }
    
    public static int getYearInteger(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        return calendar.get(Calendar.YEAR);
    }
    
    public static String getAllYear(long time){
        SimpleDateFormat formatYear = new SimpleDateFormat("yyyy");
        return formatYear.format(new Date(time)); 
    }
    
    public static String getMonth(long time){
        SimpleDateFormat formatMonth = new SimpleDateFormat("MM");
        return formatMonth.format(new Date(time)); 
    }
    
    /**
     * 时间从1月开始的
     * @return
     */
    public static int getMonthInteger(long milliseconds){
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(milliseconds);
        // Calendar.MONTH is zero-based, so one is added to give 1 for January.
        return calendar.get(Calendar.MONTH) +1;
    }
    
    public static String getDay(long time){
        SimpleDateFormat format = new SimpleDateFormat("dd");
        return format.format(new Date(time)); 
    }
    
    public static int getDayInteger(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        return calendar.get(Calendar.DATE);
    }
    
    public static int getMinutesInteger(long milliseconds) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(milliseconds);
        return calendar.get(Calendar.MINUTE);
    }
    
    /**
     * Delegates to Android's relative-time formatting with abbreviated units. minResolution, in
     * milliseconds, is the smallest unit reported.
     */
    public static String getFriendlyReadTimeFromMillisecond(long millisecond, long minResolution){
        return android.text.format.DateUtils.getRelativeTimeSpanString(millisecond,
                System.currentTimeMillis(), minResolution,
                android.text.format.DateUtils.FORMAT_ABBREV_RELATIVE).toString();
    }
    
    /**
     * Returns false if either time is negative, before any year is compared.
     */
    public static boolean isTheSameYear(long millisecond, long compareMillisecond) {
        return millisecond >= 0 && compareMillisecond >=0
                && getYearInteger(millisecond) == getYearInteger(compareMillisecond);
    }

    /**
     * 是否是同一年的同一个月
     * @param millisecond 比较时间
     * @param compareMillisecond   目标时间
     * @return
     */
    public static boolean isTheSameYearAndMonth(long millisecond, long compareMillisecond) {
        boolean status = false;
        // Returns false if either time is negative. Otherwise both the year and the month must
        // match in the default time zone.
        if ( millisecond >=0 &&  compareMillisecond >= 0 ) {
            Calendar millisecondCal =  Calendar.getInstance(); 
            millisecondCal.setTimeInMillis(millisecond);
            Calendar compareMillisecondCal =  Calendar.getInstance(); 
            compareMillisecondCal.setTimeInMillis(compareMillisecond);
            
            status = (millisecondCal.get(Calendar.YEAR) ==  compareMillisecondCal.get(Calendar.YEAR))
                    && ( millisecondCal.get(Calendar.MONTH) ==   compareMillisecondCal.get(Calendar.MONTH));
        }
        return status;
    }
    
    /**
     * 得到两个时间之间相隔的天数
     * @param millisecond 毫秒为单位时间
     * @param compareMillisecond 毫秒为单位时间
     * @return 两个日期之间相隔的天数
     */
    public static int getIntervalByDayBetweenMillisecond(long millisecond, long compareMillisecond) {
        // Returns -1 when either time is negative. Both times are moved to local midnight before
        // subtracting, and the result is rounded, so a day shortened or lengthened by a clock
        // change still counts as one. The result is positive when millisecond falls on the later
        // day: today against yesterday gives 1, and 23:59 against 00:01 on the same day gives 0.
        int days = -1;
        if(millisecond >= 0 && compareMillisecond >= 0) {
            // 1.取第一个时间当天的零点
            Calendar millisecondCal =  Calendar.getInstance(); 
            millisecondCal.setTimeInMillis(millisecond);
            millisecondCal.set(Calendar.HOUR_OF_DAY, 0);
            millisecondCal.set(Calendar.MINUTE, 0);
            millisecondCal.set(Calendar.SECOND, 0);
            millisecondCal.set(Calendar.MILLISECOND, 0);
            
            // 2.取比较时间当天的零点
            Calendar compareMillisecondCal =  Calendar.getInstance(); 
            compareMillisecondCal.setTimeInMillis(compareMillisecond);
            compareMillisecondCal.set(Calendar.HOUR_OF_DAY, 0);
            compareMillisecondCal.set(Calendar.MINUTE, 0);
            compareMillisecondCal.set(Calendar.SECOND, 0);
            compareMillisecondCal.set(Calendar.MILLISECOND, 0);
    
            long intervalMillisecond = millisecondCal.getTimeInMillis() - compareMillisecondCal.getTimeInMillis();
    
            days = (int) Math.round(intervalMillisecond / (24.0 * 60 * 60 * 1000));
        } 
        return days;
    }
    
    public static boolean is24HourInterval(long millisecond, long compareMillisecond) {
        final long defaultInterval = 24*60*60*1000 ;
        // The difference is absolute, so argument order does not matter, and exactly 24 hours
        // still counts.
        long interval = Math.abs(millisecond - compareMillisecond); 
        
        return interval <= defaultInterval;
    }
    
    public static boolean isXTimeInterval(long millisecond, long compareMillisecond,long defaultInterval) {
        long interval = Math.abs(millisecond - compareMillisecond); 
        
        return interval <= defaultInterval;
    }
    
    public static boolean is48HourInterval(long millisecond, long compareMillisecond) {
        // 172800000 ms, which is two days; the int product stays below Integer.MAX_VALUE.
        final long defaultInterval = 24*60*60*1000*2 ;
        long interval = Math.abs(millisecond - compareMillisecond); 

        return interval <= defaultInterval;
    }
    
    
    /**
     * The single-letter M and d fields also accept two-digit months and days. Returns 0 when
     * parsing throws, including for a null string.
     */
    public static Long getSingleTime(String millisecond){
        Long time = 0l;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-M-d");
        Date d;
        try {   
            d = sdf.parse(millisecond);
            time = d.getTime();
            } catch (Exception e) {           
                e.printStackTrace();  
                }  
        return time;       
    }

    /**
     * 
     * @param millisecond
     * @return   
     */
    public static String getSingleTimeDay(long millisecond){
        // Zero and negative times give an empty string.
        if(millisecond <= 0){
            return "";
        }else{
            SimpleDateFormat sa = new SimpleDateFormat("yyyy-M-d");
            if(millisecond >0){
                return sa.format(new Date(millisecond));
            }else{
                return "";
            }
        }
    }
    
   /**
    * 
    * @param millisecond
    * @return yyyy年M月d日
    */
    public static String getStrYearMonthDay(long millisecond) {
        String re_StrTime = null;  
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy年M月d日");  
        if (millisecond > 0) {  
            re_StrTime = sdf.format(new Date(millisecond));  
        } else {  
            re_StrTime = "";
        }  
        return re_StrTime;  

    } 
    
   /**
    * 
    * @param millisecond
    * @return  yyyy年M月
    */
    public static String getStrYearMonth(long millisecond) {
        String re_StrTime = null;  
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy年M月");  
        if (millisecond > 0) {  
            re_StrTime = sdf.format(new Date(millisecond));  
        } else {  
            re_StrTime = "";
        }  
        return re_StrTime;    
    }
    
    
    /**
     * Returns the day of the month taken from the formatted dd text, or -1 for a zero or negative
     * time.
     */
    public static int getDateFromCurrentTime(long millisecond) {
        int re_StrTime = -1;  
        SimpleDateFormat sdf = new SimpleDateFormat("dd");  
        if (millisecond > 0) {  
            re_StrTime = Integer.valueOf(sdf.format(new Date(millisecond)));  
        } else {  
            re_StrTime = -1;
        }  
        return re_StrTime;    
    }
  /**
   * 获取今天0时0分0秒的毫秒数
   * @return
   */
  public static long getCurrentDayZeroTimeMillisecond(){
      // Today's local midnight, in epoch milliseconds.
      Calendar cal=Calendar.getInstance();        
      cal.set(Calendar.HOUR_OF_DAY, 0);        
      cal.set(Calendar.SECOND,0);        
      cal.set(Calendar.MINUTE,0);        
      cal.set(Calendar.MILLISECOND, 0);
      
      return cal.getTimeInMillis();
  }
    
  /**
   * Elapsed time is rounded up. For example, 3 min 10 s ago gives 4分钟前 and 90 minutes ago gives
   * 2小时前. Over 24 hours gives yyyy-MM-dd, between 23 and 24 hours gives MM-dd, exactly 60 s gives
   * 1分钟前, and any other time up to a minute gives 刚刚. A future time makes every value non-positive
   * and also falls through to 刚刚.
   */
  public static String getStandardDate(long t) {
      StringBuffer sb = new StringBuffer();
      long time = System.currentTimeMillis() - t;
      // The division is integer division, so the ceil has no effect here and the seconds are
      // truncated.
      long mill = (long) Math.ceil(time / 1000);//秒前
      long minute = (long) Math.ceil(time / 60 / 1000.0f);// 分钟前
      long hour = (long) Math.ceil(time / 60 / 60 / 1000.0f);// 小时
      long day = (long) Math.ceil(time / 24 / 60 / 60 / 1000.0f);// 天前
      if (day - 1 > 0) {
          String date = WIKDateUtils.getFullYearMonthAndDay(t);
          sb.append(date);
          return sb.toString();
      }

      if (hour - 1 > 0) {
          if (hour >= 24) {
              sb.append(WIKDateUtils.getMonthAndDayTime(t));
              return sb.toString();
          } else {
              sb.append(hour + "小时");
          }

      } else if (minute - 1 > 0) {
          if (minute == 60) {
              sb.append("1小时");
          } else
              sb.append(minute + "分钟");
      }  else if (mill - 1 > 0) {
          if (mill == 60) {
              sb.append("1分钟");
          } else
              sb.append("刚刚");
      } else {
          sb.append("刚刚");
      }

      // Every text built below the date branches gets the 前 suffix except 刚刚. The two date
      // branches return earlier and never get it.
      if (!sb.toString().equals("刚刚")) {
          sb.append("前");
      }

      return sb.toString();
  }
    
    /**
     * 
     * @param millisecond
     * @return Long
     */
    public static Long getLongTime(String millisecond){
        // Parses compact yyyyMMdd text into epoch milliseconds at local midnight, or returns 0
        // when parsing throws.
        Long time = 0l;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        Date d;
        try {   
            d = sdf.parse(millisecond);
            time = d.getTime();
            } catch (Exception e) {           
                e.printStackTrace();  
                }  
        return time;       
    }

  /**
   * 格式化日期
   * 将"年"替换为"-"，并去掉"月"和空格
   */
  public static String formatDateStyle(String date) {
	date = date.toString();
    // Replaces every 年 with - and removes every 月 and space, while 日 is kept, so Y年M月D日 becomes
    // Y-MD日. A null argument throws NullPointerException at the toString call.
    String re = date.replaceAll("年","-").replaceAll("月","").replaceAll(" ","");
    return re;
  }
}
