/*
 * Binds each VideoRequestBean to a list row with a thumbnail, a play click and a delete button.
 * Glide loads the bean's videoImage and falls back to a default drawable on error. A row click
 * hands the item to VideoPlayClickListener. Delete re-adds the activity's add-video footer,
 * removes the item from the activity's shared videoList, resets the counter label and then redraws
 * the list.
 */
package cn.drarovik.ccstudentsclient.business.homework

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import cn.drarovik.ccstudentsclient.R
import cn.drarovik.ccstudentsclient.business.zx.VideoRequestBean

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class VideoListAdapter (private val activity: SubmitHomeWorkActivity, layoutResId: Int, data: MutableList<VideoRequestBean>) :
    BaseQuickAdapter<VideoRequestBean, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder?, item: VideoRequestBean?) {
        val imageView2 : ImageView? = helper?.getView(R.id.image_view)
        Glide.with(activity).load(item?.videoImage).error(R.drawable.play_morentu).into(imageView2)

        helper?.getView<View>(R.id.relative_item_video)?.setOnClickListener(VideoPlayClickListener(activity, item))
        helper?.getView<ImageView>(R.id.img_delete)?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                val videoView = activity.addVideoView
                // Restoring the footer lets the user add a video again after deleting one.
                addFooterView(videoView)
                activity.videoList.remove(item)
                val tvVideo = activity.findViewById<TextView>(R.id.tv_video)
                // The label is set to fixed zero-count text rather than computed from the list
                // size.
                tvVideo.text ="相关视频（0/1）"
                // Refresh comes last so the rows are rebuilt after the removal and the footer
                // change.
                notifyDataSetChanged()
            }
        })
    }
}
