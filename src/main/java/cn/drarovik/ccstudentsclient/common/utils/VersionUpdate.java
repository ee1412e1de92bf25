/*
 * Builds and shows a dialog that announces the bean's new version code. Its positive button opens
 * the market details page for this app's own package, and a toast is shown when no app can handle
 * that link.
 */
package cn.drarovik.ccstudentsclient.common.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import cn.drarovik.ccstudentsclient.business.bean.VersionUpdateBean;

/**
 * Offers a newer version: "update" opens the app's store page.
 */
public class VersionUpdate {
    public static VersionUpdate newInstance() {
        return new VersionUpdate();
    }

    public void createUpdateDialog(Activity activity, VersionUpdateBean bean) {
        new AlertDialog.Builder(activity).setTitle("发现新版本")
                .setMessage("新版本（" + bean.getVersionCode() + "）已发布，是否立即更新？")
                .setNegativeButton("以后再说", null)
                .setPositiveButton("立即更新", (d, w) -> {
                    try {
                        activity.startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("market://details?id=" + activity.getPackageName())));
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(activity, "未找到应用市场", Toast.LENGTH_SHORT).show();
                    }
                }).show();
    }
}
