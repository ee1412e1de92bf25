/*
 * Runs the recording timer and the stop and cancel steps on the main thread, keyed by message
 * code. Code 0 is a one-second tick that reschedules itself until voiceTime reaches maxTime, then
 * posts code 1 with the current levels. Code 1 stops the recorder. It then either sends the PCM
 * for evaluation, saves or updates the entry in recordList and tells the page, or rejects a
 * recording that is too short. Code 2 stops silently. voiceTime and isRuning live on the activity
 * and are reset after each stop.
 */
package cn.drarovik.ccstudentsclient.common.activity

import android.annotation.SuppressLint
import android.os.Handler
import android.os.Message
import android.util.Log
import cn.drarovik.ccstudentsclient.R
import cn.drarovik.ccstudentsclient.business.bean.RemarkRecordBean
import cn.drarovik.ccstudentsclient.common.utils.IseUtil
import com.tencent.smtt.sdk.WebView

@SuppressLint("HandlerLeak")
class RecordMessageHandler(private val activity: CivaPalWebViewActivity) : Handler( ) {
    override fun handleMessage(msg: Message?) {
        super.handleMessage(msg)
        when (msg?.what) {
            0 -> {
                activity.isRuning = true
                try {
                    // voiceTime counts whole seconds in milliseconds. With a maxTime of 60000, the
                    // sixtieth tick posts the stop instead of another tick.
                    activity.voiceTime+=1000L
                    if (activity.voiceTime >= activity.maxTime) {
                        // The stop is filed under the levels being recorded.
                        activity.recordHandler.obtainMessage(1, activity.mLevel1, activity.mLevel2).sendToTarget()
                    } else {
                        activity.recordHandler.sendEmptyMessageDelayed(0, 1000)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    activity.isRuning = false
                }
            }
            1 -> {
                try {
                    // Pending ticks are dropped first so the timer cannot post a second stop after
                    // this one.
                    activity. recordHandler.removeMessages(0)
                    activity.mRecorder.stopRecording()
                    val level1 = msg!!.arg1
                    val level2 = msg.arg2
                    val currenSerst = activity.recordList.any { it.param1 == level1 && it.param2 == level2 }
                    // The flag is 49 when the level pair already has an entry, else 48. At 135,
                    // toChar turns these into the characters '1' and '0'.
                    val flag = if (currenSerst) 49 else 48

                    // voiceTime grows by 1000 per tick, so this passes only once at least one tick
                    // has run.
                    if (activity.voiceTime> 1) {
                        IseUtil.uploadPcm(activity.mRecorder.pcmPath, activity.curSentence, object : IseUtil.UploadPcmListener {
                            override fun getResult(result: String?) {
                                Log.e("CivaPalWebViewActivity", " 科大讯飞 result:$result")
                                // escape the result so it stays inside the JavaScript string literal
                                val escaped = result?.replace("\\", "\\\\")?.replace("'", "\\'")
                                        ?.replace("\n", "\\n")?.replace("\r", "\\r")
                                activity.runOnUiThread { activity.findViewById<WebView>(R.id.webView_across).loadUrl("JavaScript:xfEvaluatingCallback('$escaped')") }
                            }
                        })
                        // An existing entry is reused and its old key and upload state are
                        // cleared. A voiceTime of 7000 gives a duration of 7. single throws if two
                        // entries match, and the catch below swallows that.
                        if (flag == 49) {
                            activity.recordList.single { it.param1 == level1 && it.param2 == level2 }
                                    .apply {
                                        path = activity.mRecorder.mp3Path!!
                                        key = ""
                                        isUpload = false
                                        duration = (activity.voiceTime / 1000).toInt()
                                    }
                        } else {
                            // New entries start with an empty key and are marked not uploaded.
                            activity.recordList.add(RemarkRecordBean(level1, level2, (activity.voiceTime / 1000).toInt(), "", activity.mRecorder.mp3Path,false))
                        }
                        activity. findViewById<WebView>(R.id.webView_across).loadUrl("JavaScript:stopRecordCallback('1')")
                    } else {
                        // The toast shows only if a tick had marked the recording as running.
                        if (activity.isRuning) {
                            activity.showToast("录音时间太短")
                        }
                        activity. findViewById<WebView>(R.id.webView_across).loadUrl("JavaScript:stopRecordCallback(" + flag.toChar() + ")")
                    }
                    // This resets the count for the next recording. It is skipped when an
                    // exception is thrown above.
                    activity.voiceTime= 0L
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                // This runs even after an exception, so the running state is always cleared on
                // stop.
                activity.isRuning = false
            }
            // Cancel stops the timer and recorder without evaluation, saving or a page callback,
            // and ignores any failure.
            2 -> {
                try {
                    activity.recordHandler.removeMessages(0)
                    activity.mRecorder.stopRecording()
                    activity.voiceTime = 0L
                    activity.isRuning = false
                } catch (e: Exception) {
                }
            }
        }
    }

}
