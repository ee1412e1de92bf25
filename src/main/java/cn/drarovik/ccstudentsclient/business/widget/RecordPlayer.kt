/*
 * Plays one audio file or URL at a time through a single MediaPlayer and reports start, stop and
 * error as Handler messages. play() resets the player and prepares it asynchronously, and
 * onPrepared starts playback. Completion, error and stop() clear the current id and post STOPPLAY.
 * The default handler turns these messages into IAudioPlayBack calls and posts UPDATE every 100 ms
 * while a clip plays. setIAudioPlayBack therefore has to run before play() for those callbacks to
 * reach anyone.
 */
package cn.drarovik.ccstudentsclient.business.widget

import android.media.MediaPlayer
import android.os.Handler
import android.os.Message

/**
 * One shared MediaPlayer serves every caller, so only one clip plays at a time. uniqueViewId holds
 * the id of the current caller; -1 means none. A caller may hand its own Handler to play(); it then
 * gets STARTPLAY (0), STOPPLAY (1) and PLAYERROR (2) instead of the IAudioPlayBack calls.
 */
object RecordPlayer : MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener,
    MediaPlayer.OnErrorListener, MediaPlayer.OnSeekCompleteListener {

    private val mediaPlayer = MediaPlayer()

    const val PLAYERROR = 2
    const val STARTPLAY = 0
    const val STOPPLAY = 1
    /**
     * Only MyHandler posts UPDATE, to itself; the player callbacks never send it.
     */
    const val UPDATE = 3

    private var uniqueViewId = -1

    /**
     * Duration in milliseconds supplied through setIAudioPlayBack; 0 means ask the MediaPlayer
     * instead.
     */
    private var mDuration: Int = 0
    private var mIAudioPlayBack: IAudioPlayBack? = null
    private var playHandler: Handler? = null
    /**
     * Created on the first play() that has no handler, so it binds to that thread's Looper;
     * Handler() without a Looper argument needs the calling thread to have one.
     */
    private val ownHandler by lazy { MyHandler() }

    override fun onPrepared(mp: MediaPlayer?) {
        mp?.start()
        playHandler?.sendEmptyMessage(STARTPLAY)
    }

    override fun onCompletion(mp: MediaPlayer?) {
        mp?.stop()
        uniqueViewId = -1
        playHandler?.sendEmptyMessage(STOPPLAY)
    }

    override fun onSeekComplete(mp: MediaPlayer?) {
    }

    override fun onError(mp: MediaPlayer?, what: Int, extra: Int): Boolean {
        // reset() returns the player to idle after the error, and returning true marks the error
        // as handled, so onCompletion is not called as well.
        mp?.reset()
        playHandler?.sendEmptyMessage(STOPPLAY)
        uniqueViewId = -1
        return true
    }

    fun play(path: String?, id: Int) = play(path, id, ownHandler)

    fun play(path: String?, id: Int, handler: Handler) {
        // The earlier clip is stopped first so its caller's handler still gets STOPPLAY before
        // playHandler is replaced.
        if (mediaPlayer.isPlaying) {
            stop()
        }
        uniqueViewId = id
        playHandler = handler
        // reset() lets setDataSource run whatever state the previous clip left the player in:
        // started, stopped or error.
        mediaPlayer.reset()
        try {
            mediaPlayer.setOnPreparedListener(this)
            mediaPlayer.setOnCompletionListener(this)
            mediaPlayer.setOnErrorListener(this)
            mediaPlayer.setDataSource(path)
            mediaPlayer.prepareAsync()
        } catch (e: Exception) {
            e.printStackTrace()
            // PLAYERROR goes to the handler just stored, so the new caller learns that its path
            // could not be set or prepared.
            playHandler?.sendEmptyMessage(PLAYERROR)
            uniqueViewId = -1
        }
    }

    fun isPlaying(id: Int): Boolean {
        // For any other id this also stops the current clip, so polling from another view ends
        // playback; isPlaying2 is the form that only reads.
        if (id == uniqueViewId && uniqueViewId != -1) {
            return mediaPlayer.isPlaying
        } else {
            if (mediaPlayer.isPlaying) {
                stop()
            }
            return false
        }
    }

    fun isPlaying2(id: Int): Boolean {
        return if (id == uniqueViewId && uniqueViewId != -1) {
            mediaPlayer.isPlaying
        } else {
            false
        }
    }

    fun isRuning(): Boolean {
        return uniqueViewId != -1
    }

    fun stop() {
        // The id is cleared before stop() so isRuning() reports false even if stop() throws.
        uniqueViewId = -1
        try {
            mediaPlayer.stop()
            playHandler?.sendEmptyMessage(STOPPLAY)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    fun currentPosition(): Long {
        return mediaPlayer.currentPosition.toLong()
    }

    fun getDuration(): Long {
        // For example, setIAudioPlayBack(30000, cb) makes this 30000 whatever the file holds; with
        // 0 it reads the prepared file's length.
        return if (mDuration == 0) mediaPlayer.duration.toLong() else mDuration.toLong()
    }

    /**
     * JvmName keeps this property's getter from clashing with getDuration() on the JVM.
     */
    val duration: Long @JvmName("durationValue") get() = getDuration()

    /**
    进度条改变
     */
    fun onSeekChange(progress: Int) {
        mediaPlayer.seekTo(progress)
    }

    /**
    播放的update回调接口
     */
    interface IAudioPlayBack {
        fun startPlay()

        fun update()

        fun stopPlay()

        fun playError()
    }

    /**
    传递mDuration和mIAudioPlayBack
     */
    fun setIAudioPlayBack(duration: Int, iAudioPlayBack: IAudioPlayBack) {
        mDuration = duration
        mIAudioPlayBack = iAudioPlayBack
    }

    class MyHandler : Handler() {
        override fun handleMessage(msg: Message?) {
            if (msg != null) {
                when (msg.what) {
                    STARTPLAY -> {
                        mIAudioPlayBack?.startPlay()
                        // The first UPDATE follows startPlay at once; later ones are delayed by
                        // 100 ms.
                        sendEmptyMessage(UPDATE)
                    }
                    STOPPLAY -> {
                        mIAudioPlayBack?.stopPlay()
                        removeCallbacksAndMessages(null)
                    }
                    PLAYERROR -> {
                        mIAudioPlayBack?.playError()
                        removeCallbacksAndMessages(null)
                    }
                    UPDATE -> {
                        mIAudioPlayBack?.update()
                        // Reschedules itself until the position reaches the duration, or until
                        // STOPPLAY or PLAYERROR clears the queue.
                        if (currentPosition() < getDuration()) {
                            sendEmptyMessageDelayed(UPDATE, 100)
                        }
                    }
                    else -> {
                        mIAudioPlayBack?.playError()
                        removeCallbacksAndMessages(null)
                    }
                }

            }
        }


    }
}
