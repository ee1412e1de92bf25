/*
 * Connects the upload SDK's callbacks to the submit-homework screen. When handleStatus reports
 * status 400, the first entry of the activity's videoList gets the uploaded video id and is marked
 * as uploaded, and then the activity submits. Cancel and exception callbacks only dismiss the
 * activity's progress dialog, and progress reports are ignored.
 */
package cn.drarovik.ccstudentsclient.business.homework

import com.bokecc.sdk.mobile.exception.DreamwinException
import com.bokecc.sdk.mobile.upload.UploadListener
import com.bokecc.sdk.mobile.upload.VideoInfo

class SubmitHomeWorkUploadListener(private val activity: SubmitHomeWorkActivity) : UploadListener{
    override fun handleStatus(videoInfo: VideoInfo, status: Int) {
        // Work is posted to the UI thread so that the activity's list and views are changed there,
        // whatever thread the SDK calls back on.
        activity.runOnUiThread(object : Runnable {
            override fun run() {
                if (status == 400) {
                    // Only index 0 is updated, so videoList must hold an entry here or this call
                    // throws.
                    val videoRequestBean = activity.videoList[0]
                    videoRequestBean.resource = videoInfo.videoId
                    println("videoInfo.videoId = "+videoInfo.videoId)
                    videoRequestBean.isUploadFile = true

                    // Submission comes after the resource and flag are set, so it sees the
                    // uploaded video.
                    activity.submitTaskDianPing()
                }
            }

        })
    }

    override fun handleCancel(videoId: String) {
        activity.progressDialog.dismiss()
    }

    override fun handleProcess(range: Long, size: Long, videoId: String) {
    }

    override fun handleException(exception: DreamwinException, status: Int) {
        activity.progressDialog.dismiss()
    }
}
