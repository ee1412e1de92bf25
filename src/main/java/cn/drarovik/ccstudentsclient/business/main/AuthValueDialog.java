package cn.drarovik.ccstudentsclient.business.main;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.widget.Toast;

/**
 * Tells the user that a paid feature is not open to them (the feature gate refused).
 */
public class AuthValueDialog {
    private static final String MESSAGE = "该功能暂未开通，请联系老师开通后使用";

    public static void show(Context context) {
        if (context instanceof Activity && !((Activity) context).isFinishing()) {
            new AlertDialog.Builder(context).setTitle("提示").setMessage(MESSAGE)
                    .setPositiveButton("知道了", null).show();
        } else if (context != null) {
            Toast.makeText(context, MESSAGE, Toast.LENGTH_SHORT).show();
        }
    }
}
