/*
 * Binds video items so that tapping one stores its key on the adapter's fragment, pauses that
 * fragment's playing players and opens MediaPlayActivity for that key.
 */
package cn.drarovik.ccstudentsclient.business.course

import cn.drarovik.ccstudentsclient.R
import cn.drarovik.ccstudentsclient.business.bean.MultipleMediaBean
import cn.drarovik.ccstudentsclient.business.ccplay.MediaPlayActivity
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class VideoAdapter(private val adapter: SynthesisFragment.SynthesisAdapter,layoutId:Int) :
    BaseQuickAdapter<MultipleMediaBean, BaseViewHolder>(layoutId) {

    override fun convert(helper: BaseViewHolder?, item: MultipleMediaBean?) {
        // The name label is always set to empty text.
        helper?.setText(R.id.tv_video_name, "")
        helper?.itemView?.setOnClickListener{
            // This becomes the text "null" when the item or its key is missing.
            adapter.fragment.curVideoId = item?.videoKey.toString()
            // Pause every player that is currently playing before opening the video
            adapter.fragment.mediaPlayList.filter { x->x.playWhenReady }.forEach {
                it.playWhenReady = false
            }
            MediaPlayActivity.actionStart(adapter.fragment.activity, item?.videoKey, "", "", "")
        }
    }

}
