/*
 * Plays or stops one recorded voice clip in a list row when its play icon is tapped. RecordPlayer
 * holds the single playback, keyed by the row's layout position. This row's play icon, start-time
 * label, seek bar and mm:ss format go to SubmitHomeWorkActivity.PlayHandler, which is attached to
 * each play call.
 */
package cn.drarovik.ccstudentsclient.business.homework

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView
import cn.drarovik.ccstudentsclient.business.widget.RecordPlayer
import cn.drarovik.ccstudentsclient.business.zx.AudioRequestBean
import com.chad.library.adapter.base.BaseViewHolder
import java.text.SimpleDateFormat

class PlayVoiceClickListener(private val playAudio:ImageView,private val item:AudioRequestBean?,private val tvStartTime:TextView?,private val seekBar:SeekBar?,private val simpleDateFormat:SimpleDateFormat, private val helper: BaseViewHolder?) : View.OnClickListener {
    /**
     * The helper is read at tap time, so a row that has shifted since binding uses its current
     * position. A null helper throws here.
     */
    override fun onClick(p0: View?) {
        // The player is keyed by the row, so tapping the row that is playing stops it rather than
        // restarting it.
        if (RecordPlayer.isPlaying(helper!!.layoutPosition)) {
            RecordPlayer.stop()
        } else {
            // A null item, or a null or empty resource, makes the tap do nothing. Past this check,
            // tvStartTime and seekBar must be non-null or the call throws.
            if (!TextUtils.isEmpty(item?.resource)) {
                RecordPlayer.play(item?.resource!!, helper.layoutPosition, SubmitHomeWorkActivity.PlayHandler(playAudio,tvStartTime!!, seekBar!!, simpleDateFormat))
            }
        }
    }

}
