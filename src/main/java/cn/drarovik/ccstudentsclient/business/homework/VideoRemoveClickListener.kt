/*
 * Removes the attached video from the submission screen. It updates the activity's video list, the
 * add-video footer and the count label together.
 */
package cn.drarovik.ccstudentsclient.business.homework

import android.view.View
import android.widget.TextView
import cn.drarovik.ccstudentsclient.R
import cn.drarovik.ccstudentsclient.business.zx.VideoRequestBean
import com.chad.library.adapter.base.BaseQuickAdapter

class VideoRemoveClickListener(private val activity: SubmitHomeWorkActivity, private val adapter: BaseQuickAdapter<*, *>, private val item: VideoRequestBean?) : View.OnClickListener {
    override fun onClick(p0: View?) {
        val addVideoView = activity.addVideoView
        // Putting the add footer back lets the user pick or record a video again.
        adapter.addFooterView(addVideoView)
        activity.videoList.remove(item)
        val tvVideo = activity.findViewById<TextView>(R.id.tv_video)
        // The label is always set to zero of one, whatever videoList holds after the removal.
        tvVideo.text = "相关视频（0/1）"
        // The full refresh makes the list drop the removed item and show the footer.
        adapter.notifyDataSetChanged()
    }
}
