/*
 * Opens the attached homework video full screen in the JZ player when tapped. It does this only if
 * the item has a non-empty resource.
 */
package cn.drarovik.ccstudentsclient.business.homework

import android.text.TextUtils
import android.view.View
import cn.drarovik.ccstudentsclient.business.zx.VideoRequestBean
import cn.jzvd.JZVideoPlayerStandard

class VideoPlayClickListener(private val activity: SubmitHomeWorkActivity, private val item: VideoRequestBean?) : View.OnClickListener {

    override fun onClick(p0: View?) {
        // A null item gives a null resource, which TextUtils.isEmpty treats as empty, so the tap
        // is ignored.
        if (!TextUtils.isEmpty(item?.resource)) {
            JZVideoPlayerStandard.startFullscreen(activity, JZVideoPlayerStandard::class.java, item?.resource, "")
        }
    }
}
