/*
 * Shows a message as a short toast, built from the caller's application context.
 */
package cn.drarovik.ccstudentsclient.common.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {
    public static void show(Context context, String message) {
        Toast.makeText(context.getApplicationContext(), message, Toast.LENGTH_SHORT).show();
    }
}
