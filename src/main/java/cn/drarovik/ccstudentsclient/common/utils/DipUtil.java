/*
 * Converts dp and sp to whole pixels using the resources' display metrics, and reads the screen
 * width.
 */
package cn.drarovik.ccstudentsclient.common.utils;

import android.content.Context;
import android.content.res.Resources;

/**
 * Converts dp and sp to pixels.
 */
public class DipUtil {
    public static int dip2px(Context context, float dp) {
        // Adding 0.5 before truncating rounds to the nearest pixel: 10dp at density 2.75 gives
        // 27.5+0.5, which is 28.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int sp2px(Context context, float sp) {
        return (int) (sp * context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }

    public static int getScreenWidth() {
        // System resources need no Context; the width follows the current orientation.
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }
}
