/*
 * Opens an activity by class, with optional extras taken from a Bundle.
 */
package cn.drarovik.ccstudentsclient.common.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * Starts a screen by class, with optional extras.
 */
public class IntentUtil {

    public static void startActivity(Context context, Class<?> cls) {
        startActivity(context, cls, null);
    }

    public static void startActivity(Context context, Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(context, cls);
        if (bundle != null) intent.putExtras(bundle);
        // Android requires a new task when the activity is started from a non-Activity context
        // such as the Application.
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
