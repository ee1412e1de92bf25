/*
 * Toggles playback of one recording chosen by param1 and param2. It stops RecordPlayer if that
 * record is already playing, otherwise plays the record's path, and shows a toast when no such
 * record exists.
 */
package cn.drarovik.ccstudentsclient.common.activity

import cn.drarovik.ccstudentsclient.business.widget.RecordPlayer

class PlaySingleRecordRunnable(
    private val jsInteraction: CivaPalWebViewActivity.JsInteration,
    private val param1: Int,
    private val param2: Int
) : Runnable {
    override fun run() {
        // Identifier of the record within the player
        val singleRecordID = param1 * 1000 + param2
        // The id joins both params. For example, param1 3 and param2 12 give 3012, and the same
        // value is checked again on the next call to decide between stop and play.
        if (RecordPlayer.isPlaying(singleRecordID)) RecordPlayer.stop()
        else if (jsInteraction.activity.recordList2.any { it.param1 == param1 && it.param2 == param2 }) {
            // single throws if more than one record has the pair; the any check before it only
            // proves that at least one exists.
            val record = jsInteraction.activity.recordList2.single { it.param1 == param1 && it.param2 == param2 }
            RecordPlayer.play(record.path, singleRecordID, jsInteraction.activity.playHandler)
        } else jsInteraction.activity.showToast("录音不存在")
    }
}
