/*
 * List adapter whose item click records the chosen video key on the fragment, pauses every
 * fragment player that is set to play, then opens the media play screen for that key.
 */
package cn.drarovik.ccstudentsclient.business.course

import cn.drarovik.ccstudentsclient.R
import cn.drarovik.ccstudentsclient.business.bean.MultipleMediaBean
import cn.drarovik.ccstudentsclient.business.ccplay.MediaPlayActivity
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.google.android.exoplayer2.ExoPlayer

internal class PassageVideoAdapter(
        private val fragment: PassageFragment3,
        layoutResId: Int
) : BaseQuickAdapter<MultipleMediaBean, BaseViewHolder>(layoutResId) {
    override fun convert(helper: BaseViewHolder?, item: MultipleMediaBean?) {
        // The video name is always shown as empty text.
        helper?.setText(R.id.tv_video_name, "")
        helper?.itemView?.setOnClickListener {
            // A null item or key gives the string "null" here, since toString is called on a
            // nullable value.
            fragment.curVideoId = item?.videoKey.toString()
            // Players that are set to play are first gathered, then each is paused by clearing
            // playWhenReady.
            val playableList = mutableListOf<ExoPlayer>()
            fragment.mediaPlayList.forEach {
                if (it.playWhenReady) {
                    playableList.add(it)
                }
            }
            playableList.forEach { it.playWhenReady = false }
            MediaPlayActivity.actionStart(fragment.activity, item?.videoKey, "", "", "")

        }
    }
}
