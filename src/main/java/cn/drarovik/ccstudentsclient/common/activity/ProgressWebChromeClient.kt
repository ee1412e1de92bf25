/*
 * Drives the activity's loading dialog from page-load progress and copies page console output to
 * the error log. Progress callbacks move to the UI thread and act only while isFrist is set. Below
 * 100 they start the animation and show the dialog. At 100 they dismiss the dialog and clear the
 * flag, so later page loads show no dialog.
 */
package cn.drarovik.ccstudentsclient.common.activity

import android.util.Log
import com.tencent.smtt.export.external.interfaces.ConsoleMessage
import com.tencent.smtt.sdk.WebChromeClient
import com.tencent.smtt.sdk.WebView

class ProgressWebChromeClient(private val activity: CivaPalWebViewActivity) :WebChromeClient(){
    override fun onProgressChanged(p0: WebView?, p1: Int) {
        super.onProgressChanged(p0, p1)
        activity.runOnUiThread {
            if (activity.isFrist) {
                try {
                    // The flag clears here only if the dialog was showing, so a first report that
                    // is already 100 leaves it set.
                    if (p1 == 100) {
                        if (activity.loadingDialog.isShowing) {
                            activity.loadingDialog.dismiss()
                            activity.animationDrawable.stop()
                            activity.isFrist = false
                        }
                    } else if (!activity.animationDrawable.isRunning) {
                        activity.animationDrawable.start()
                        activity.loadingDialog.show()
                    }
                } catch (e: Exception) {
                    if (activity.loadingDialog.isShowing) {
                        activity.loadingDialog.dismiss()
                        activity.animationDrawable.stop()
                    }
                    Log.e("CivaPalWebViewActivity", " errorInfo:开始录音$e")
                    activity.isFrist = false
                }
            }
        }
    }

    override fun onConsoleMessage(p0: ConsoleMessage?): Boolean {
        Log.e("CivaPalWebViewActivity", " console:[" + p0?.messageLevel() + "] " + p0?.message() + "(" + p0?.sourceId() + ":" + p0?.lineNumber() + ")")
        return super.onConsoleMessage(p0)
    }
}
