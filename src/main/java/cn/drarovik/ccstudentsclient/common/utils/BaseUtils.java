/*
 * Groups small helpers. Online time is measured between a start mark kept in preferences and the
 * upload that clears it. The rest read the package version, convert date strings, and scale dp
 * values.
 */
package cn.drarovik.ccstudentsclient.common.utils;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;

import cn.drarovik.ccstudentsclient.business.bean.RequestBean;
import cn.drarovik.ccstudentsclient.common.Constant;
import cn.drarovik.ccstudentsclient.common.net.RequestUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import rx.Subscriber;

/**
 * Online-time reporting, version info, dates and sizes.
 */
public class BaseUtils {
    private static final String ONLINE_START = "onlineStartTime";

    /** Marks the start of the time online, unless one is already running. */
    public static void checkRecordUserOnlineTime(Application application) {
        // A stored 0 means no span is running, so an existing start mark is kept rather than moved
        // forward.
        if (PreferenceUtils.getPrefLong(application, ONLINE_START, 0) == 0) {
            PreferenceUtils.setSettingLong(application, ONLINE_START, System.currentTimeMillis());
        }
    }

    /** Reports the seconds online since the start mark (recordUserOnlineTime) and ends the span. */
    public static void uploadUserOnlineTime(Context context) {
        long start = PreferenceUtils.getPrefLong(context, ONLINE_START, 0);
        // The mark is cleared before the checks, so the span ends even when nothing is sent, such
        // as when no user is logged in.
        PreferenceUtils.setSettingLong(context, ONLINE_START, 0);
        if (start == 0 || TextUtils.isEmpty(PreferenceUtils.getPrefString(context, Constant.USERID, ""))) return;
        RequestBean bean = new RequestBean(context);
        // Milliseconds become whole seconds. A start of 10:00:00 and a call at 10:05:30 send
        // "330".
        bean.setOnlineTime(String.valueOf((System.currentTimeMillis() - start) / 1000));
        bean.setContent(bean);
        RequestUtil.getDefault().getmApi_1().recordUserOnlineTime(bean).compose(RequestUtil.handleResult())
                .subscribe(new Subscriber<String>() {
                    @Override
                    public void onNext(String s) {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed upload is only logged; its span is already cleared, so that
                        // time is not sent again.
                        Log.e("BaseUtils", "recordUserOnlineTime: " + e.getMessage());
                    }

                    @Override
                    public void onCompleted() {
                    }
                });
    }

    private static PackageInfo packageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {
            // On failure an empty PackageInfo is returned, so getVersionName gives null and
            // getVersionCode gives 0.
            return new PackageInfo();
        }
    }

    public static String getVersionName(Context context) {
        return packageInfo(context).versionName;
    }

    public static int getVersionCode(Context context) {
        return packageInfo(context).versionCode;
    }

    /** "2010-3-5" -> {2010, 2, 5}: the month 0-based as Calendar and DatePicker take it. */
    public static int[] getYearMonthDay(String date) {
        // This expects three dash-separated numbers. Fewer parts throw
        // ArrayIndexOutOfBoundsException, and non-numbers throw NumberFormatException.
        String[] parts = date.split("-");
        return new int[]{Integer.parseInt(parts[0].trim()), Integer.parseInt(parts[1].trim()) - 1, Integer.parseInt(parts[2].trim())};
    }

    /** "2019年05月" of the date. */
    public static String getMonthStr(Date date) {
        return new SimpleDateFormat("yyyy年MM月", Locale.CHINA).format(date);
    }

    /** The first day of the month written as getMonthStr writes it. */
    public static Date str2Date(String month) {
        try {
            return new SimpleDateFormat("yyyy年MM月", Locale.CHINA).parse(month);
        } catch (ParseException e) {
            // An unparseable string gives the current moment, not the first day of any month.
            return new Date();
        }
    }

    /** Two digits at least: 5 -> "05". */
    public static String getValue(int value) {
        return value < 10 ? "0" + value : String.valueOf(value);
    }

    /** Whether date ("yyyy-MM-dd" for type 1, else "yyyyMMdd") is today. */
    public static boolean isToday(String date, int type) {
        // Any type other than 1 uses the compact pattern, so "20190505" matches on that day with
        // type 0.
        String pattern = type == 1 ? "yyyy-MM-dd" : "yyyyMMdd";
        return new SimpleDateFormat(pattern, Locale.CHINA).format(Calendar.getInstance().getTime()).equals(date);
    }

    public static float dpToPx(Context context, float dp) {
        // The result is an unrounded float; DipUtil rounds to int instead.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }
}
