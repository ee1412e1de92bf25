/*
 * Binds each voice-clip row: its total duration, play button, seek bar and delete button. Each
 * handler gets this row's views and BaseViewHolder, so handlers read the row's current position
 * when they fire, not when they were bound.
 */
package cn.drarovik.ccstudentsclient.business.homework

import android.view.View
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView
import cn.drarovik.ccstudentsclient.R
import cn.drarovik.ccstudentsclient.business.zx.AudioRequestBean
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import java.text.SimpleDateFormat
import cn.drarovik.ccstudentsclient.common.utils.TimeUtils

/**
 * addVoiceView is the add-recording footer. VoiceRemoveClickListener re-adds it when removing from
 * a full list of five.
 */
class VoiceAdapter(val activity: SubmitHomeWorkActivity, val addVoiceView:View,layoutResId: Int, data: List<AudioRequestBean>) : BaseQuickAdapter<AudioRequestBean, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder?, item: AudioRequestBean?) {
        // A new format is made per bind and shared by this row's play handler for the elapsed-time
        // label.
        val simpleDateFormat = SimpleDateFormat("mm:ss")

        // If helper is null, every view is null and the safe calls below attach nothing.
        val playAudio = helper?.getView<ImageView>(R.id.iv_play)
        val tvAllTime = helper?.getView<TextView>(R.id.tv_all_time)
        val tvStartTime = helper?.getView<TextView>(R.id.tv_start_time)
        val seekBar = helper?.getView<SeekBar>(R.id.sb_audio)
        // Duration is shown as two-digit minutes and seconds, so 7 gives "00:07" and 75 gives
        // "01:15"; a null duration throws.
        tvAllTime?.text = TimeUtils.secondToString(item?.duration!!.toLong())

        // The play listener captures the row's views now but looks up the playing position only at
        // tap time.
        playAudio?.setOnClickListener(PlayVoiceClickListener(playAudio, item, tvStartTime, seekBar, simpleDateFormat, helper))

        // Seeking is checked against the same row position the player is keyed by.
        seekBar?.setOnSeekBarChangeListener(VoiceSeekBarListener(helper))

        // The adapter itself is passed so the delete handler can reach the activity's voice list
        // and this footer view.
        helper?.getView<ImageView>(R.id.iv_del)
            ?.setOnClickListener(VoiceRemoveClickListener(this, helper, item))
    }
}
