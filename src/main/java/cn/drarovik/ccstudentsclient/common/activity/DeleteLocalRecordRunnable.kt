/*
 * Drops the locally held recordings. It dismisses the upload view if it is showing and empties
 * recordList2, which the play and query runnables read.
 */
package cn.drarovik.ccstudentsclient.common.activity

class DeleteLocalRecordRunnable(private val jsInteraction: CivaPalWebViewActivity.JsInteration) :
    Runnable {
    override fun run() {
        if (jsInteraction.activity.uploadView.isShowing) jsInteraction.activity.uploadView.dismiss()
        if (!jsInteraction.activity.recordList2.isEmpty()) jsInteraction.activity.recordList2.clear()
    }
}
