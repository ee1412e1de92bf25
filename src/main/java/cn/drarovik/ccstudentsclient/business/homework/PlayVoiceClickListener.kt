package cn.drarovik.ccstudentsclient.business.homework

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView
import cn.drarovik.ccstudentsclient.business.widget.RecordPlayer
import cn.drarovik.ccstudentsclient.business.zx.AudioRequestBean
import java.text.SimpleDateFormat

class PlayVoiceClickListener(private val playAudio:ImageView,private val item:AudioRequestBean?,private val tvStartTime:TextView?,private val seekBar:SeekBar?,private val simpleDateFormat:SimpleDateFormat) : View.OnClickListener {
    override fun onClick(p0: View?) {
        // The player is keyed by the play icon's view id, so tapping the icon that is playing
        // stops it rather than restarting it.
        if (RecordPlayer.isPlaying(playAudio.id)) {
            RecordPlayer.stop()
        } else {
            // An empty resource does nothing; tvStartTime and seekBar must be non-null here.
            if (!TextUtils.isEmpty(item?.resource)) {
                RecordPlayer.play(item?.resource!!, playAudio.id, SubmitHomeWorkActivity.PlayHandler(playAudio,tvStartTime!!, seekBar!!, simpleDateFormat))
            }
        }
    }

}
