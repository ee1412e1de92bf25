/*
 * Plays every local recording in order as one playlist and keeps the web page informed. run adds
 * the distinct param1 values to numList and sorts recordList2. It reports the count and the first
 * record to the page, then builds a ConcatenatingMediaSource from the sorted paths and starts the
 * activity's player along with ELPlayer background music. Listeners stop the music when playback
 * ends and tell the page which record comes next each time a media period is released.
 */
package cn.drarovik.ccstudentsclient.common.activity

import android.net.Uri
import android.os.Handler
import android.util.Log
import cn.drarovik.ccstudentsclient.R
import cn.drarovik.ccstudentsclient.business.bean.playAllReturnBean
import cn.drarovik.ccstudentsclient.business.widget.ELPlayer
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.source.ConcatenatingMediaSource
import com.google.android.exoplayer2.source.DefaultMediaSourceEventListener
import com.google.android.exoplayer2.source.ExtractorMediaSource
import com.google.android.exoplayer2.source.MediaSource
import com.google.gson.Gson
import com.tencent.smtt.sdk.WebView
import kotlin.comparisons.compareBy

/**
 * numList comes from the caller and is changed in place: each param1 not already in it is
 * appended, so entries it held before still count toward the size sent to the page.
 */
class PlayAllRecordRunnable (
    private val jsInteraction: CivaPalWebViewActivity.JsInteration,
    private val numList: MutableList<Int> ) : Runnable {
    override fun run() {
        try {
            // The early return means an empty list never reaches the page callback or the player.
            if (jsInteraction.activity.recordList2.isEmpty()) {
                jsInteraction.activity.showToast("没有录音！无法预览")
                return
            } else {
                // Example: records with param1 values 1, 1 and 2 add 1 and 2 to an empty numList,
                // so the page is told 2.
                for (bean in jsInteraction.activity.recordList2) {
                    if (numList.isEmpty() || !numList.contains(bean.param1))
                        numList.add(bean.param1)
                }
                // Sorting by param1, then param2, sets the playback order, and windowIndex below
                // indexes this sorted list. For example, (2,1),(1,3),(1,2) becomes
                // (1,2),(1,3),(2,1). The first record is read after the sort, so it is the record
                // that plays first.
                jsInteraction.activity.recordList2.sortWith(compareBy(PlayAllParam1Selector, PlayAllParam2Selector))
                // The JSON is wrapped in single quotes inside a javascript: URL, so
                // playAllRecordCallBack receives it as one string argument.
                jsInteraction.activity.findViewById<WebView>(R.id.webView_across).loadUrl(
                    "JavaScript:playAllRecordCallBack('" + Gson().toJson(
                        playAllReturnBean(
                            numList.size,
                            jsInteraction.activity.recordList2.first().param1,
                            jsInteraction.activity.recordList2.first().param2
                        )
                    ) + "')"
                )
            }
            // Each recording becomes one window of the concatenated source in sorted order, so
            // window i matches recordList2[i].
            val source = ConcatenatingMediaSource()
            for (bean in jsInteraction.activity.recordList2) {
                val mediaSource = ExtractorMediaSource.Factory(jsInteraction.activity.defaultDataSourceFactory)
                    .createMediaSource(Uri.parse(bean.path))
                source.addMediaSource(mediaSource)
            }
            // Background music played alongside the recordings
            ELPlayer.getInstance().play("http://media.example/background_music.mp3")
            jsInteraction.activity.player.prepare(source)
            jsInteraction.activity.player.playWhenReady = true
            // STATE_ENDED is reached only after the whole concatenated source finishes, and at
            // that point the background music is stopped too.
            jsInteraction.activity.player.addListener(object : Player.DefaultEventListener() {
                override fun onPlayerStateChanged(
                    playWhenReady: Boolean,
                    playbackState: Int
                ) {
                    super.onPlayerStateChanged(playWhenReady, playbackState)
                    if (playbackState == Player.STATE_ENDED) {
                        ELPlayer.getInstance().stop()
                        Log.e("CivaPalWebViewActivity", " :onPlayerStateChanged" + ":" + jsInteraction.activity.playingIndex)
                    }
                }
            })
            // Callbacks come through a Handler created on the thread that runs this method;
            // playingIndex is only logged here and never changed.
            source.addEventListener(Handler(), object : DefaultMediaSourceEventListener() {
                override fun onMediaPeriodReleased(windowIndex: Int, mediaPeriodId: MediaSource.MediaPeriodId?) {
                    super.onMediaPeriodReleased(windowIndex, mediaPeriodId)
                    Log.e("CivaPalWebViewActivity", "onMediaPeriodReleased: windowIndex：$windowIndex" + " playingIndex：" + jsInteraction.activity.playingIndex)
                    try {
                        // After the last recording, wrap around to the first one
                        val nextRecord = if (windowIndex >= jsInteraction.activity.recordList2.size - 1) jsInteraction.activity.recordList2[0] else jsInteraction.activity.recordList2[windowIndex + 1]
                        // Example with three records: releasing window 0 announces record 1, and
                        // releasing window 2 announces record 0.
                        jsInteraction.activity.findViewById<WebView>(R.id.webView_across).loadUrl("JavaScript:playNextPartCallBack('" + nextRecord.param1 + "','" + nextRecord.param2 + "')")
                        Log.e("CivaPalWebViewActivity", "onMediaPeriodReleased:播放" + windowIndex + ",即将播放" + nextRecord.param1 + "-" + nextRecord.param2)
                    } catch (e: java.lang.Exception) {
                        // Any exception while finding or announcing the next record is logged and
                        // stops the background music.
                        Log.e("CivaPalWebViewActivity", "errorInfo：$windowIndex" + " playingIndex：" + jsInteraction.activity.playingIndex)
                        ELPlayer.getInstance().stop()
                    }
                }
            })
        } catch (e: java.lang.Exception) {
            // A failure anywhere in setup is logged and stops the background music, but this catch
            // does not touch the playlist player.
            Log.e("CivaPalWebViewActivity", "error:$e")
            ELPlayer.getInstance().stop()
        }
    }
}
