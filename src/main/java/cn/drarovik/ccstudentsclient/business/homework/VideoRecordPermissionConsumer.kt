/*
 * Receives the combined permission answer and starts video recording from the submission screen
 * when it was granted.
 */
package cn.drarovik.ccstudentsclient.business.homework

import com.drarovik.commonutil.commonutils.video.VideoUtil
import io.reactivex.functions.Consumer

class VideoRecordPermissionConsumer(private val activity: SubmitHomeWorkActivity) : Consumer<Boolean> {

    override fun accept(t: Boolean) {
        // A denial does nothing and shows the user no message.
        if (t) {
            VideoUtil().record(activity)
        }
    }
}
