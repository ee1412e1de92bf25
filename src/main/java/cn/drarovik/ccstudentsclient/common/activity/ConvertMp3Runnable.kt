/*
 * Converts the activity's recording at mPath into an MP3 at the same path with ".wav" replaced by
 * ".mp3".
 */
package cn.drarovik.ccstudentsclient.common.activity

import cn.drarovik.ccstudentsclient.common.utils.lamemp3.SimpleLame

class ConvertMp3Runnable(private val activity: CivaPalWebViewActivity) :Runnable{
    override fun run() {
        val mPath = activity.mRecordUtils!!.mPath
        SimpleLame.convert(mPath, activity.mRecordUtils!!.mPath.replace(".wav", ".mp3"), 16000, 1, 16)
    }

}
