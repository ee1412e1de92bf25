/*
 * Builds a titled two-button AlertDialog without showing it. The short overload supplies a
 * negative listener that dismisses the dialog.
 */
package cn.drarovik.ccstudentsclient.common.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;

/**
 * A two-button confirmation dialog; without a negative listener the negative button just closes it.
 */
public class DialogUtil {

    public static AlertDialog getAlertDialog(Context context, String title, String message, String positive,
                                             String negative, DialogInterface.OnClickListener positiveListener) {
        // This default listener closes the dialog and does nothing else, so only the positive
        // button acts.
        return getAlertDialog(context, title, message, positive, negative, positiveListener, (d, w) -> d.dismiss());
    }

    public static AlertDialog getAlertDialog(Context context, String title, String message, String positive, String negative,
                                             DialogInterface.OnClickListener positiveListener,
                                             DialogInterface.OnClickListener negativeListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setMessage(message)
                .setPositiveButton(positive, positiveListener).setNegativeButton(negative, negativeListener);
        // Empty or null titles are skipped, so the dialog shows just its message.
        if (!TextUtils.isEmpty(title)) builder.setTitle(title);
        return builder.create();
    }
}
