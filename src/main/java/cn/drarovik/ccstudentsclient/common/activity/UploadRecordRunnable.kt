/*
 * Uploads every file in recordList2 to Qiniu behind a progress popup. An empty list only shows a
 * toast. Otherwise it resets isCancelled and finishSize, sizes the progress bar, shows the popup
 * and then requests an upload token. On success, each file is queued as its own QiniuRunable on
 * the activity's executor, and all of them share one UploadManager and token.
 */
package cn.drarovik.ccstudentsclient.common.activity

import android.util.Log
import android.view.Gravity
import android.widget.ProgressBar
import cn.drarovik.ccstudentsclient.R
import cn.drarovik.ccstudentsclient.business.zx.QiNiuBean
import cn.drarovik.ccstudentsclient.common.APP
import cn.drarovik.ccstudentsclient.common.net.CommonsSubscriber
import cn.drarovik.ccstudentsclient.common.net.RequestUtil
import cn.drarovik.ccstudentsclient.common.utils.QiniuRunable
import com.qiniu.android.storage.UploadManager
import com.tencent.smtt.sdk.WebView

class UploadRecordRunnable(private val interaction: CivaPalWebViewActivity.JsInteration) :Runnable{
    override fun run() {
        if (interaction.activity.recordList2.isEmpty()) {
            interaction.activity.showToast("音频不存在")
            return
        }
        // Both are reset before any task is queued, so a cancel or count from an earlier run is
        // not carried over.
        interaction.activity.isCancelled = false
        interaction.activity.finishSize = 0
        val progressBar = interaction.activity.popView.findViewById<ProgressBar>(R.id.progressBar)
        // Each file gets 100 units, so three files give a maximum of 300.
        progressBar.max = interaction.activity.recordList2.size * 100
        progressBar.progress = 0
        interaction.activity.uploadView.showAtLocation(interaction.activity.findViewById<WebView>(R.id.webView_across), Gravity.BOTTOM, 0, 0)
        //上传开始
        RequestUtil.getDefault().getmApi_1().getQiniuToken(cn.drarovik.ccstudentsclient.common.net.RequestBody()).compose(RequestUtil.handleResult<QiNiuBean>())
                .subscribe(object : CommonsSubscriber<QiNiuBean>() {
                    override fun onSuccess(t: QiNiuBean) {
                        // Uploads go to the Qiniu host the setting names, else Qiniu's own
                        val uploadManager = UploadManager(APP.qiniuConfig().build())
                        for (recordBean in interaction.activity.recordList2) {
                            // If a record's path is null, the !! throws and ends the loop, but
                            // files queued before it stay queued.
                            interaction.activity.executorService.execute(QiniuRunable(uploadManager, recordBean.path!!, t.token, interaction.activity, 1))
                        }
                    }

                    // No files are queued on failure, and the popup opened above is dismissed.
                    override fun onFail(errorCode: String?, message: String?) {
                        super.onFail(errorCode, message)
                        interaction.activity.uploadView.dismiss()
                        interaction.activity.showToast("上传出错请重试")
                        Log.e("CivaPalWebViewActivity：", "errorMessage：$message！")
                    }
                })
    }

}
