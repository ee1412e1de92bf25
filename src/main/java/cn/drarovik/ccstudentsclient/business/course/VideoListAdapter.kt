/*
 * Binds each media item's name into a list row. A tap records the item as the fragment's current
 * video, pauses the fragment's players and opens the media player. The fragment is reached through
 * the passage adapter this adapter was given.
 */
package cn.drarovik.ccstudentsclient.business.course

import android.view.View
import cn.drarovik.ccstudentsclient.R
import cn.drarovik.ccstudentsclient.business.bean.MultipleMediaBean
import cn.drarovik.ccstudentsclient.business.ccplay.MediaPlayActivity
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.google.android.exoplayer2.ExoPlayer

class VideoListAdapter(private val adapter: PassageFragment3.PassageAdapter, layoutResId: Int) : BaseQuickAdapter<MultipleMediaBean, BaseViewHolder>(layoutResId) {

    override fun convert(helper: BaseViewHolder?, item: MultipleMediaBean?) {
        helper?.setText(R.id.tv_video_name, item?.videoName)
        helper?.itemView?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {

                // When the item is null, toString on the null key stores the text "null".
                adapter.fragment.curVideoId = item?.videoKey.toString()

                // Only players set to play are paused, so their audio does not keep going under
                // the launched video.
                adapter.fragment.mediaPlayList.filter {
                    it.playWhenReady
                }.forEach {
                    it.playWhenReady = false // 暂停播放其它音频
                }

                MediaPlayActivity.actionStart(adapter.fragment.activity, item?.videoKey, item?.videoName, "", "");
            }
        })
    }
}
