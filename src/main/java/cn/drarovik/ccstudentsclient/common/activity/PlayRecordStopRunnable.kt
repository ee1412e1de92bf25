/*
 * Stops everything the page can play: the background music, the playlist player by clearing
 * playWhenReady, and RecordPlayer's single-record playback if it is running.
 */
package cn.drarovik.ccstudentsclient.common.activity

import cn.drarovik.ccstudentsclient.business.widget.ELPlayer
import cn.drarovik.ccstudentsclient.business.widget.RecordPlayer

class PlayRecordStopRunnable(private val jsInteraction: CivaPalWebViewActivity.JsInteration) :
    Runnable {
    override fun run() {
        ELPlayer.getInstance().stop()
        if (jsInteraction.activity.player.playWhenReady) jsInteraction.activity.player.playWhenReady =
            false
        if (RecordPlayer.isRuning()) RecordPlayer.stop()
    }
}
