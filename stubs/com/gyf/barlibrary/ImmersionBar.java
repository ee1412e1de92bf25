// Stand-in for the status-bar library ImmersionBar (2.x): called members only.
package com.gyf.barlibrary;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.support.v4.graphics.ColorUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/** Chained settings that init() applies to the window's status bar where Android allows. */
public class ImmersionBar {
    private final Activity activity;
    private int statusBarColor = Color.TRANSPARENT;
    private boolean darkFont;
    private float darkFontAlpha;

    private ImmersionBar(Activity activity) {
        this.activity = activity;
    }

    public static ImmersionBar with(Activity activity) {
        return new ImmersionBar(activity);
    }

    public ImmersionBar statusBarColor(String color) {
        statusBarColor = Color.parseColor(color);
        return this;
    }

    public ImmersionBar statusBarDarkFont(boolean isDarkFont) {
        return statusBarDarkFont(isDarkFont, 0f);
    }

    /** Dark status bar icons; where Android has none (before 6.0) the bar is darkened by statusAlpha instead. */
    public ImmersionBar statusBarDarkFont(boolean isDarkFont, float statusAlpha) {
        darkFont = isDarkFont;
        darkFontAlpha = statusAlpha;
        return this;
    }

    /**
     * The view would be moved below a see-through status bar; here the content is laid out below
     * the bar (the window doesn't draw behind it), so the view is already clear of it.
     */
    public ImmersionBar titleBarMarginTop(View view) {
        return this;
    }

    public void init() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        int color = statusBarColor;
        View decor = window.getDecorView();
        int flags = decor.getSystemUiVisibility();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            flags = darkFont ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else if (darkFont) {
            color = ColorUtils.blendARGB(color, Color.BLACK, darkFontAlpha);
        }
        decor.setSystemUiVisibility(flags);
        window.setStatusBarColor(color);
    }

    /** Nothing is held beyond the activity's own window, so there is nothing to release. */
    public void destroy() {
    }
}
