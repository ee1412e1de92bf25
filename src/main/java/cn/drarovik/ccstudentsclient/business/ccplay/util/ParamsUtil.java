/*
 * Static helpers that turn strings into numbers, format byte counts and durations, and scale dp
 * values to pixels. The two parsers report failure differently: getInt returns INVALID (-1) and
 * getLong returns 0.
 */
package cn.drarovik.ccstudentsclient.business.ccplay.util;

import android.content.Context;

/**
 * 用来对参数进行相关的处理。
 */
public class ParamsUtil {
    /**
     * Because this is -1, an input of "-1" cannot be told apart from a parse failure.
     */
    public final static int INVALID = -1;

    /**
     * 将String转成Int类型
     *
     * @param str
     * @return
     */
    public static int getInt(String str) {
        int strInt;
        try {
            strInt = Integer.parseInt(str);
        } catch (NumberFormatException e) {
            // A null or non-numeric string, or one outside int range, lands here, since parseInt
            // throws NumberFormatException in all these cases.
            strInt = INVALID;
        }
        return strInt;
    }

    /**
     * 将String转成Long类型
     *
     * @param str
     * @return
     */
    public static long getLong(String str) {
        long strlong;
        try {
            strlong = Long.parseLong(str);
        } catch (NumberFormatException e) {
            // On failure this returns 0, not INVALID, so a real "0" and bad input look the same.
            strlong = 0;
        }
        return strlong;
    }


    /**
     * 将byte转为为M单位
     *
     * @param s
     * @return
     */
    public static String byteToM(long s) {
        double c = s;
        // Divides by 1024 twice; for example 1572864 bytes give 1.5, formatted as "1.50".
        // String.format uses the default locale, so the decimal separator may be a comma.
        double strlong = c / 1024 / 1024;
        return String.format("%.2f", strlong);
    }

    /**
     * 将ms转为 00:00:00格式时间
     *
     * @param msecond
     * @return
     */
    public static String millsecondsToStr(int msecond) {
        // Drops leftover milliseconds; for example 3725999 ms gives 3725 s, then 1 hour, 2 minutes
        // and 5 seconds, which formats as "01:02:05".
        int seconds = msecond / 1000;
        int hours = seconds / 3600;
        seconds -= hours * 3600;
        String strHours = "";
        // Only values below 10 get a leading zero, so 100 hours or more print all their digits.
        if (hours < 10) {
            strHours = "0" + hours + ":";
        } else {
            strHours = hours + ":";
        }
        int minutes = seconds / 60;
        seconds -= minutes * 60;

        if (minutes < 10) {
            strHours += "0" + minutes + ":";
        } else {
            strHours += minutes + ":";
        }
        if (seconds < 10) {
            strHours += "0" + seconds;
        } else {
            strHours += seconds;
        }
        return strHours;
    }

    /**
     * 将秒转为 00:00:00格式时间
     *
     * @param msecond
     * @return
     */
    public static String millsecondsToStr2(int msecond) {
        // Takes whole seconds despite its name; for example 3725 gives "01:02:05", the same split
        // as millsecondsToStr without the first division by 1000.
        int seconds = msecond;
        int hours = seconds / 3600;
        seconds -= hours * 3600;
        String strHours = "";
        if (hours < 10) {
            strHours = "0" + hours + ":";
        } else {
            strHours = hours + ":";
        }
        int minutes = seconds / 60;
        seconds -= minutes * 60;

        if (minutes < 10) {
            strHours += "0" + minutes + ":";
        } else {
            strHours += minutes + ":";
        }
        if (seconds < 10) {
            strHours += "0" + seconds;
        } else {
            strHours += seconds;
        }
        return strHours;
    }

    /**
     * dp转px
     *
     * @param context
     * @param dpVal
     * @return
     */
    public static int dpToPx(Context context, int dpVal) {
        // Adding 0.5 before the int cast rounds to the nearest pixel for positive values; for
        // example 10 dp at density 2.75 gives 28.
        return (int) (dpVal * context.getResources().getDisplayMetrics().density + 0.5f);
    }

}
