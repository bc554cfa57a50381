/*
 * Static helpers that format epoch seconds or milliseconds as text, parse date text back to
 * timestamps, compare against the current time, and list upcoming days. Each formatter is built
 * per call with Locale.CHINA and the default time zone, so no instance is shared between threads.
 * Helpers that parse text catch the failure and return a fixed fallback (false, "0", "" or 0)
 * instead of throwing, so callers cannot tell bad input from a real result of that value.
 */
package com.dalbevio.golte.starlife.util;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 日期工具
 */
public class DateUtil {

    public static final String FORMAT_YMD = "yyyy.MM.dd";
    /** ISO date; its output is parsed by LocalDate.parse */
    public static final String FORMAT_YMD_ = "yyyy-MM-dd";
    public static final String FORMAT_YMD_CN = "yyyy年MM月dd日";
    public static final String FORMAT_YMDHM = "yyyy-MM-dd HH:mm";
    /** activity enroll/start/end times as the server sends them */
    public static final String FORMAT_YMDHM_ = "yyyy-MM-dd HH:mm";
    public static final String FORMAT_YMDHMS = "yyyy-MM-dd HH:mm:ss";
    public static final String FORMAT_MDHM = "MM-dd HH:mm";
    public static final String FORMAT_HM = "HH:mm";

    /**
     * Indexed by Calendar.DAY_OF_WEEK minus 1, since Calendar numbers Sunday as 1; index 0 is
     * Sunday.
     */
    private static final String[] WEEKS = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};

    /**
     * 秒 -> 日期文字
     */
    public static String long2Str(long seconds, String format) {
        // Seconds become milliseconds before the Date is built, so passing millis here gives a
        // time far in the future.
        return new SimpleDateFormat(format, Locale.CHINA).format(new Date(seconds * 1000));
    }

    /**
     * 毫秒 -> 日期文字
     */
    public static String long2Str2(long millis, String format) {
        return new SimpleDateFormat(format, Locale.CHINA).format(new Date(millis));
    }

    /**
     * millis as text; false when it does not parse.
     */
    public static boolean isToday(String millis) {
        try {
            Calendar day = Calendar.getInstance();
            day.setTimeInMillis(Long.parseLong(millis));
            Calendar now = Calendar.getInstance();
            // Same day means the same year and day-of-year in the device's default time zone.
            return day.get(Calendar.YEAR) == now.get(Calendar.YEAR)
                    && day.get(Calendar.DAY_OF_YEAR) == now.get(Calendar.DAY_OF_YEAR);
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * Now within [start, end]; false when a time does not parse.
     */
    public static boolean isInTime(String start, String end, String format) {
        try {
            SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.CHINA);
            long now = System.currentTimeMillis();
            // Both ends are inclusive; an end before start makes the result false.
            return now >= sdf.parse(start).getTime() && now <= sdf.parse(end).getTime();
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Now is after time; false when it does not parse.
     */
    public static boolean isAfterTime(String time, String format) {
        try {
            // Strictly after, so a time equal to the current millisecond counts as false.
            return System.currentTimeMillis() > new SimpleDateFormat(format, Locale.CHINA).parse(time).getTime();
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 日期 -> 毫秒 (text); "0" when it does not parse.
     */
    public static String dateTimeStamp(String date, String format) {
        try {
            return String.valueOf(new SimpleDateFormat(format, Locale.CHINA).parse(date).getTime());
        } catch (Exception e) {
            return "0";
        }
    }

    /**
     * 日期 -> 秒 (text); "0" when it does not parse.
     */
    public static String date2TimeStamp(String date, String format) {
        try {
            // Integer division drops the milliseconds, so 1500 ms gives "1".
            return String.valueOf(new SimpleDateFormat(format, Locale.CHINA).parse(date).getTime() / 1000);
        } catch (Exception e) {
            return "0";
        }
    }

    /**
     * Time left from now to end (both millis as text) as "d天HH时mm分"; "" once passed or when a
     * value does not parse.
     */
    public static String calDateDifferent(String now, String end) {
        try {
            long diff = Long.parseLong(end) - Long.parseLong(now);
            if (diff <= 0) {
                return "";
            }
            // Every unit is truncated: a diff of 90,061,000 ms is 1501 minutes, which gives
            // 1501/1440 = 1 day, (1501 % 1440)/60 = 1 hour and 1501 % 60 = 1 minute, so
            // "1天01时01分"; leftover seconds are dropped.
            long minutes = diff / (60 * 1000);
            long days = minutes / (24 * 60);
            long hours = minutes % (24 * 60) / 60;
            long mins = minutes % 60;
            return days + "天" + String.format(Locale.CHINA, "%02d", hours) + "时"
                    + String.format(Locale.CHINA, "%02d", mins) + "分";
        } catch (NumberFormatException e) {
            return "";
        }
    }

    /**
     * Calendar days from today to date (negative when past, 0 when it does not parse).
     */
    public static int countDays(String date, String format) {
        try {
            Calendar target = Calendar.getInstance();
            target.setTime(new SimpleDateFormat(format, Locale.CHINA).parse(date));
            // Both calendars are cut to midnight so only the date counts; 23:59 today to 00:01
            // tomorrow is 1 day.
            clearTime(target);
            Calendar today = Calendar.getInstance();
            clearTime(today);
            // Rounding rather than truncating absorbs days of 23 or 25 hours at daylight-saving
            // changes; a 23-hour day would otherwise truncate to 0.
            return (int) Math.round((target.getTimeInMillis() - today.getTimeInMillis()) / (24d * 60 * 60 * 1000));
        } catch (Exception e) {
            return 0;
        }
    }

    private static void clearTime(Calendar calendar) {
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
    }

    /**
     * 未来30天的星期
     */
    public static List<String> get30week() {
        return getlegthweek(30);
    }

    /**
     * 未来30天的日期 (yyyy-MM-dd, sent to the server)
     */
    public static List<String> get30date() {
        return getlengthdate(30);
    }

    /**
     * 未来30天的日期 (MM-dd, shown)
     */
    public static List<String> get30date2() {
        return getlengthdate2(30);
    }

    public static List<String> getlegthweek(int count) {
        List<String> list = new ArrayList<>();
        Calendar calendar = Calendar.getInstance();
        for (int i = 0; i < count; i++) {
            // The list starts at today; for count 3 starting on a Friday it is WEEKS[5], WEEKS[6],
            // WEEKS[0].
            list.add(WEEKS[calendar.get(Calendar.DAY_OF_WEEK) - 1]);
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }
        return list;
    }

    public static List<String> getlengthdate(int count) {
        return getDates(count, FORMAT_YMD_);
    }

    public static List<String> getlengthdate2(int count) {
        return getDates(count, "MM-dd");
    }

    private static List<String> getDates(int count, String format) {
        List<String> list = new ArrayList<>();
        SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.CHINA);
        Calendar calendar = Calendar.getInstance();
        // Entry 0 is today; Calendar.add carries across month and year ends, so 30 entries can
        // span two months.
        for (int i = 0; i < count; i++) {
            list.add(sdf.format(calendar.getTime()));
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }
        return list;
    }

    /**
     * 秒 -> [秒, 分], two digits each.
     */
    public static List<String> timeConversion(int seconds) {
        List<String> list = new ArrayList<>();
        // Negative input is clamped to 0, which gives ["00", "00"].
        int total = Math.max(seconds, 0);
        list.add(String.format(Locale.CHINA, "%02d", total % 60));
        // Minutes are not wrapped at 60: 3725 seconds give ["05", "62"].
        list.add(String.format(Locale.CHINA, "%02d", total / 60));
        return list;
    }

    /**
     * 秒 -> [天, 时, 分, 秒]
     */
    public static List<String> timeConversion2(int seconds) {
        List<String> list = new ArrayList<>();
        int total = Math.max(seconds, 0);
        // For example, 90061 seconds give ["1", "01", "01", "01"]; days are not zero-padded.
        list.add(String.valueOf(total / (24 * 3600)));
        list.add(String.format(Locale.CHINA, "%02d", total % (24 * 3600) / 3600));
        list.add(String.format(Locale.CHINA, "%02d", total % 3600 / 60));
        list.add(String.format(Locale.CHINA, "%02d", total % 60));
        return list;
    }
}
