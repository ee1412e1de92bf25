/*
 * Closes the upload popup if it is open and sets isCancelled, which the upload step clears when it
 * starts.
 */
package cn.drarovik.ccstudentsclient.common.activity

class StopUploadRunnable(private val interaction: CivaPalWebViewActivity.JsInteration) :Runnable{
    override fun run() {
        if (interaction.activity.uploadView.isShowing) {
            interaction.activity.uploadView.dismiss()
        }
        interaction.activity.isCancelled = true    }

}
