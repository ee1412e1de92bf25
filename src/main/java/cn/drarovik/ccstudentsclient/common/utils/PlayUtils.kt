/*
 * Starts a new thread that, for a non-empty audio string, stops the ELPlayer instance if it is
 * playing and then plays the string; the vararg overload does nothing.
 */
package cn.drarovik.ccstudentsclient.common.utils

import android.text.TextUtils
import cn.drarovik.ccstudentsclient.business.widget.ELPlayer

object PlayUtils {


    fun playAudio(audio: String) {
        // TODO: 可优化
        Thread(Runnable {

            if (!TextUtils.isEmpty(audio)) {
                if (ELPlayer.getInstance().isPlaying) {
                    ELPlayer.getInstance().stop()
                }
                ELPlayer.getInstance().play(audio)
            }
        }).start()
    }

    // 多个音频暂不播放
    fun playAudio(vararg audio: String) {
    }

}
