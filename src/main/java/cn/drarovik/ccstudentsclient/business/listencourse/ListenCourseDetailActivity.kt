/*
 * Plays a task's sequence of audio clips while listing each clip's text, highlighting the clip
 * that is playing. initView sends a request keyed by the Intent extras, and its success callback
 * fills the adapter and builds one concatenated ExoPlayer source from the clips' audio URLs, in
 * list order. Because of that order, a player window index and an adapter position refer to the
 * same entry. PlayHandler keeps the clip counter and seek bar up to date by re-posting itself
 * every 300 ms, and a bottom-sheet dialog changes playback speed and which text lines the adapter
 * shows. onStop pauses playback, and onDestroy releases the player and clears the handler's queued
 * messages.
 */
package cn.drarovik.ccstudentsclient.business.listencourse

import android.content.Context
import android.content.Intent
import android.graphics.drawable.AnimationDrawable
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.support.design.widget.BottomSheetDialog
import android.support.v4.content.ContextCompat
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.net.Uri
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView
import cn.drarovik.ccstudentsclient.R
import cn.drarovik.ccstudentsclient.business.bean.Discourse
import cn.drarovik.ccstudentsclient.business.bean.ListenContentBean
import cn.drarovik.ccstudentsclient.common.base.BaseActivity
import cn.drarovik.ccstudentsclient.common.net.CommonsSubscriber
import cn.drarovik.ccstudentsclient.common.net.RequestBody
import cn.drarovik.ccstudentsclient.common.net.RequestUtil
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.ExoPlayerFactory
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.PlaybackParameters
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.source.ConcatenatingMediaSource
import com.google.android.exoplayer2.source.DefaultMediaSourceEventListener
import com.google.android.exoplayer2.source.ExtractorMediaSource
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.source.MediaSourceEventListener
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.orhanobut.logger.Logger
import java.io.IOException
import java.lang.ref.WeakReference

/**
 *
 *说听课时听的详情
 *
 */
class ListenCourseDetailActivity : BaseActivity() {

    /**
     * Created in initView and released in onDestroy; the adapter's row click handler also seeks
     * it, so it must exist before any row is bound.
     */
    lateinit var player: SimpleExoPlayer
    lateinit var defaultDataSourceFactory: DefaultDataSourceFactory
    /**
     * Receives one child source per entry of discourseList, appended in list order, so window N
     * plays row N.
     */
    lateinit var concatenatingMediaSource: ConcatenatingMediaSource
    lateinit var adapter: ListenAdapter
    /**
     * Stays null until the request succeeds; onDestroy uses it to drop the handler's queued
     * messages.
     */
    private var listenHandler: Handler? = null

    companion object {
        /**
         * initView reads these extras: taskId and targetType fill the request body, and title is
         * shown in the title bar.
         */
        fun startAction(context: Context, taskId: String, targetType: String, title: String) {
            val intent = Intent(context, ListenCourseDetailActivity::class.java)
            intent.putExtra("taskId", taskId)
            intent.putExtra("targetType", targetType)
            intent.putExtra("title", title)
            context.startActivity(intent)
        }
    }

    override fun initView(savedInstanceState: Bundle?) {


        val seekBar = findViewById<SeekBar>(R.id.seek_bar)
        // The bar only displays progress, which PlayHandler sets; disabling it stops the user
        // dragging it.
        seekBar.isEnabled = false

        val tv_title = findViewById<TextView>(R.id.tv_title)
        tv_title.text = intent.getStringExtra("title")
        val img_title_back = findViewById<ImageView>(R.id.img_title_back)
        img_title_back.setOnClickListener {
            finish()
        }

        player = ExoPlayerFactory.newSimpleInstance(this, DefaultTrackSelector())

        //资源存放的类
        defaultDataSourceFactory = DefaultDataSourceFactory(this, "audio/mpeg")

        concatenatingMediaSource = ConcatenatingMediaSource()




        adapter = ListenAdapter()
        val recycle_listen = findViewById<RecyclerView>(R.id.recycle_listen)
        recycle_listen.layoutManager = LinearLayoutManager(this)

        findViewById<RecyclerView>(R.id.recycle_listen).adapter = adapter

        var body = RequestBody(this)
        body.taskId = intent.getStringExtra("taskId")
        body.targetType = intent.getStringExtra("targetType")

        // Everything that depends on the clip list runs inside onSuccess, so playback, the handler
        // and the player listeners exist only after a successful response.
        RequestUtil.getDefault().getmApi_1().getSpokenLanguageTaskResource(body).compose(RequestUtil.handleResult()).subscribe(object : CommonsSubscriber<ListenContentBean?>() {
            override fun onSuccess(bean: ListenContentBean?) {

                adapter.setNewData(bean?.discourseList)


                    // Each audio URL becomes one window, appended in the same order as the adapter
                    // rows.
                    for(index in  bean!!.discourseList){
                        var audioSource = ExtractorMediaSource.Factory(defaultDataSourceFactory).createMediaSource(Uri.parse(index.audio))
                        concatenatingMediaSource.addMediaSource(audioSource)
                    }
                    // Prepared once, after every child has been added, so the player sees the
                    // whole playlist.
                    player.prepare(concatenatingMediaSource)
                val play_audio = findViewById<ImageView>(R.id.play_audio)

                // Requires play_audio's drawable to be an AnimationDrawable; the animation runs
                // while playWhenReady is true and stops while it is false.
                var drawable = play_audio.drawable as AnimationDrawable
                drawable.start()

                findViewById<ImageView>(R.id.play_audio).setOnClickListener {

                    // The button toggles playWhenReady, and the animation is kept in step with it.
                    if (player.playWhenReady) {
                        player.playWhenReady = false
                        drawable.stop()
                    } else {
                        player.playWhenReady = true
                        drawable.start()
                    }
                }

                player.playWhenReady = true
                drawable.start()
                // The handler holds weak references to these views and the player. The first
                // message sent below starts its self-repeating refresh.
                val playHandler = PlayHandler(findViewById<SeekBar>(R.id.seek_bar), findViewById<TextView>(R.id.tv_cur), findViewById<TextView>(R.id.tv_sum), player)
                this@ListenCourseDetailActivity.listenHandler = playHandler

                // Passing playHandler makes the source deliver these callbacks on that handler's
                // thread, which was created on the main thread, so views can be touched directly.
                concatenatingMediaSource.addEventListener(playHandler, object : DefaultMediaSourceEventListener() {
                    // Called when the player starts reading a window. For example, with 5 clips,
                    // reaching the third gives windowIndex 2: the list scrolls to row 2, the
                    // counter shows 3 of 5, and row 2 is highlighted.
                    override fun onReadingStarted(windowIndex: Int, mediaPeriodId: MediaSource.MediaPeriodId?) {
                        super.onReadingStarted(windowIndex, mediaPeriodId)

                        Log.e("CivaPalWebViewActivity","播放"+windowIndex)

                        // Guards the scroll and highlight against an index beyond the list
                        // received.
                        if (windowIndex < bean.discourseList.size) {
                            findViewById<RecyclerView>(R.id.recycle_listen).smoothScrollToPosition(windowIndex)

                            var message: Message = Message.obtain()
                            message.arg1 = windowIndex + 1
                            message.arg2 = bean!!.discourseList.size
                            // A message with what 0 updates the counter texts. Every message,
                            // including the delayed what 1 messages the handler posts to itself,
                            // also refreshes the seek bar.
                            message.what = 0
                            playHandler.sendMessage(message)

                            // curPosition is compared with layoutPosition in convert, so a full
                            // rebind moves the highlight.
                            adapter.curPosition = windowIndex
                            adapter.notifyDataSetChanged()
                        }

                    }

                    override fun onLoadError(windowIndex: Int, mediaPeriodId: MediaSource.MediaPeriodId?, loadEventInfo: MediaSourceEventListener.LoadEventInfo?, mediaLoadData: MediaSourceEventListener.MediaLoadData?, error: IOException?, wasCanceled: Boolean) {
                    }

                })


                player.addListener(object : Player.DefaultEventListener() {
                    override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
                        // The value 4 is ExoPlayer's STATE_ENDED, reached after the last window.
                        // Playback is paused and rewound to window 0, so the next tap on play
                        // starts again from the first clip.
                        if (playbackState == 4) {
                            drawable.stop()
                            Logger.d("playerState :  " + player.playWhenReady)
                            player.playWhenReady = false
                            player.seekToDefaultPosition(0)
                        }

                    }
                })

            }

        })

        //音频控制的dialog
        var dialog = BottomSheetDialog(this)
        // The dialog is built once and reused every time the title-bar icon is tapped.
        var controlView = View.inflate(this, R.layout.dialog_listen_control, null)
        dialog.setContentView(controlView)

        var tv_speed1 = controlView.findViewById<TextView>(R.id.tv_speed1)
        var tv_speed2 = controlView.findViewById<TextView>(R.id.tv_speed2)
        var tv_speed3 = controlView.findViewById<TextView>(R.id.tv_speed3)
        var tv_speed4 = controlView.findViewById<TextView>(R.id.tv_speed4)
        var white = ContextCompat.getColor(this, R.color.white)
        var black = ContextCompat.getColor(this, R.color.base_text_333)
        // lastS is the index (0 to 3) of the highlighted speed button. It starts at 1, the 1x
        // button. Each button's listener resets the previous button's text to black, highlights
        // itself, resets all backgrounds and sets the speed: 0.75, 1, 1.25 or 2.
        var lastS = 1
        tv_speed1.setOnClickListener {
            when (lastS) {
                0 -> {

                }
                1 -> {
                    tv_speed2.setTextColor(black)
                }
                2 -> {
                    tv_speed3.setTextColor(black)
                }
                3 -> {
                    tv_speed4.setTextColor(black)
                }
            }
            tv_speed1.setTextColor(white)
            lastS = 0
            tv_speed1.setBackgroundResource(R.drawable.shape_listen_control_left_pre)
            tv_speed2.setBackgroundResource(R.drawable.shape_listen_control_middle_nor)
            tv_speed3.setBackgroundResource(R.drawable.shape_listen_control_right_nor)
            tv_speed4.setBackgroundResource(R.drawable.shape_listen_control_nor)
            // PlaybackParameters changes the playback speed for the whole playlist, not just the
            // current clip.
            player.playbackParameters = PlaybackParameters(0.75f)
        }

        tv_speed2.setOnClickListener {

            when (lastS) {
                0 -> {
                    tv_speed1.setTextColor(black)
                }
                1 -> {

                }
                2 -> {
                    tv_speed3.setTextColor(black)
                }
                3 -> {
                    tv_speed4.setTextColor(black)
                }
            }
            tv_speed2.setTextColor(white)
            lastS = 1
            tv_speed1.setBackgroundResource(R.drawable.shape_listen_control_left_nor)
            tv_speed2.setBackgroundResource(R.drawable.shape_listen_control_middle_pre)
            tv_speed3.setBackgroundResource(R.drawable.shape_listen_control_right_nor)
            tv_speed4.setBackgroundResource(R.drawable.shape_listen_control_nor)
            player.playbackParameters = PlaybackParameters(1f)
        }
        tv_speed3.setOnClickListener {

            when (lastS) {
                0 -> {
                    tv_speed1.setTextColor(black)
                }
                1 -> {
                    tv_speed2.setTextColor(black)
                }
                2 -> {

                }
                3 -> {
                    tv_speed4.setTextColor(black)
                }
            }
            tv_speed3.setTextColor(white)
            lastS = 2
            tv_speed1.setBackgroundResource(R.drawable.shape_listen_control_left_nor)
            tv_speed2.setBackgroundResource(R.drawable.shape_listen_control_middle_nor)
            tv_speed3.setBackgroundResource(R.drawable.shape_listen_control_right_pre)
            tv_speed4.setBackgroundResource(R.drawable.shape_listen_control_nor)
            player.playbackParameters = PlaybackParameters(1.25f)
        }
        tv_speed4.setOnClickListener {

            when (lastS) {
                0 -> {
                    tv_speed1.setTextColor(black)
                }
                1 -> {
                    tv_speed2.setTextColor(black)
                }
                2 -> {
                    tv_speed3.setTextColor(black)
                }
                3 -> {

                }
            }
            tv_speed4.setTextColor(white)
            lastS = 3
            tv_speed1.setBackgroundResource(R.drawable.shape_listen_control_left_nor)
            tv_speed2.setBackgroundResource(R.drawable.shape_listen_control_middle_nor)
            tv_speed3.setBackgroundResource(R.drawable.shape_listen_control_right_nor)
            tv_speed4.setBackgroundResource(R.drawable.shape_listen_control_pre)

            player.playbackParameters = PlaybackParameters(2f)
        }

        var tv_content_zh = controlView.findViewById<TextView>(R.id.tv_content_zh)
        var tv_content_en = controlView.findViewById<TextView>(R.id.tv_content_en)
        var tv_contentZhEn = controlView.findViewById<TextView>(R.id.tv_content_zhen)

        // showL is the highlighted text mode: 0 is the tv_zh line only, 1 is the tv_en line only
        // and 2 is both. It starts at 2 to match the adapter's default flags.
        var showL = 2
        tv_content_zh.setOnClickListener {
            tv_content_zh.setBackgroundResource(R.drawable.shape_listen_control_left_pre)
            tv_content_en.setBackgroundResource(R.drawable.shape_listen_control_middle_nor)
            tv_contentZhEn.setBackgroundResource(R.drawable.shape_listen_control_right_nor)

            when (showL) {
                0 -> {

                }
                1 -> {
                    tv_content_en.setTextColor(black)
                }
                2 -> {
                    tv_contentZhEn.setTextColor(black)
                }
            }

            tv_content_zh.setTextColor(white)
            showL = 0
            // The flags are read in convert, so notifyDataSetChanged is needed to rebind the rows
            // that are already visible.
            adapter.showEn = false
            adapter.showZh = true
            adapter.notifyDataSetChanged()
        }
        tv_content_en.setOnClickListener {
            tv_content_zh.setBackgroundResource(R.drawable.shape_listen_control_left_nor)
            tv_content_en.setBackgroundResource(R.drawable.shape_listen_control_middle_pre)
            tv_contentZhEn.setBackgroundResource(R.drawable.shape_listen_control_right_nor)

            when (showL) {
                0 -> {
                    tv_content_zh.setTextColor(black)
                }
                1 -> {

                }
                2 -> {
                    tv_contentZhEn.setTextColor(black)
                }
            }

            tv_content_en.setTextColor(white)
            showL = 1
            adapter.showEn = true
            adapter.showZh = false
            adapter.notifyDataSetChanged()
        }
        tv_contentZhEn.setOnClickListener {
            tv_content_zh.setBackgroundResource(R.drawable.shape_listen_control_left_nor)
            tv_content_en.setBackgroundResource(R.drawable.shape_listen_control_middle_nor)
            tv_contentZhEn.setBackgroundResource(R.drawable.shape_listen_control_right_pre)

            when (showL) {
                0 -> {
                    tv_content_zh.setTextColor(black)
                }
                1 -> {
                    tv_content_en.setTextColor(black)
                }
                2 -> {

                }
            }

            tv_contentZhEn.setTextColor(white)
            showL = 2
            adapter.showEn = true
            adapter.showZh = true
            adapter.notifyDataSetChanged()
        }


        // The right-hand title icon opens the speed and text-mode dialog.
        findViewById<ImageView>(R.id.iv_title_right).setOnClickListener {

            dialog.show()
        }

    }

    /**
     * Pausing on stop halts the audio while the activity is hidden; nothing here resumes it, so
     * the user must press play again.
     */
    override fun onStop() {
        super.onStop()
        if (player.playWhenReady) {
            player.playWhenReady = false
            (findViewById<ImageView>(R.id.play_audio).drawable as? AnimationDrawable)?.stop()
        }
    }

    /**
     * Releasing the player frees its resources. Removing all callbacks and messages ends
     * PlayHandler's loop, which would otherwise keep re-posting itself every 300 ms.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (player.playWhenReady) {
            player.playWhenReady = false
        }
        player.release()
        listenHandler?.removeCallbacksAndMessages(null)

    }

    override fun getLayoutResID(): Int {
        return R.layout.activity_listen_course_detail
    }


    /**
     * Weak references let the views and player be collected even while messages are still queued.
     * Any message re-posts a what 1 message after 300 ms, so one message starts a loop that lasts
     * until the queue is cleared.
     */
    class PlayHandler(seekBar: SeekBar, tvStart: TextView, tvEnd: TextView, player: ExoPlayer) : Handler() {
        val seekBars = WeakReference<SeekBar>(seekBar)
        val tvStarts = WeakReference<TextView>(tvStart)
        val tvEnds = WeakReference<TextView>(tvEnd)
        val players = WeakReference<ExoPlayer>(player)
        override fun handleMessage(msg: Message?) {
            super.handleMessage(msg)
            try {

                // Only what 0 messages carry the clip counter: arg1 is the 1-based clip number and
                // arg2 is the clip count.
                if (msg?.what == 0) {
                    tvStarts.get()?.text = if (msg.arg1.toString() == "0") "1" else {
                        msg.arg1.toString()
                    }
                    tvStarts.get()?.text = msg.arg1.toString()
                    tvEnds.get()?.text = msg.arg2.toString()
                }

                // Both values are in milliseconds for the current window. Setting max to the
                // duration lets progress map directly; for example, 12000 of 60000 fills a fifth
                // of the bar.
                var positon = players.get()!!.currentPosition.toInt()
                var duration = players.get()!!.duration.toInt()
                seekBars.get()?.max = duration
                seekBars.get()?.progress = positon
                // Reschedules the refresh so the seek bar follows playback without any player
                // callback.
                sendEmptyMessageDelayed(1, 300)
            } catch (e: Exception) {
            }
        }
    }

    /**
     * An inner class, so convert can reach the activity's player and use it as a Context for
     * colors.
     */
    inner class ListenAdapter : BaseQuickAdapter<Discourse, BaseViewHolder>(R.layout.item_listen_detail) {

        var showEn = true
        var showZh = true
        /**
         * A value of -1 matches no row, so nothing is highlighted until the first
         * onReadingStarted.
         */
        var curPosition = -1

        /**
         * Rows are bound again on every notifyDataSetChanged, applying the current text-mode flags
         * and highlight. tv_en shows content and tv_zh shows descrip.
         */
        override fun convert(helper: BaseViewHolder?, item: Discourse?) {
            val tv_en = helper?.getView<TextView>(R.id.tv_en)
            val tv_zh = helper?.getView<TextView>(R.id.tv_zh)

            if (showEn) {
                tv_en?.visibility = View.VISIBLE
                tv_en?.text = item?.content
            } else {
                tv_en?.visibility = View.GONE
            }
            if (showZh) {
                tv_zh?.visibility = View.VISIBLE
                tv_zh?.text = item?.descrip
            } else {
                tv_zh?.visibility = View.GONE
            }

            // When only tv_zh is visible, that line carries the orange highlight. Otherwise the
            // tv_en line is highlighted and the tv_zh line stays the lighter 999 grey.
            if (!showEn && showZh) {
                if (helper?.layoutPosition == curPosition) {
                    tv_zh?.setTextColor(ContextCompat.getColor(this@ListenCourseDetailActivity, R.color.base_text_orange))

                } else {
                    tv_zh?.setTextColor(ContextCompat.getColor(this@ListenCourseDetailActivity, R.color.base_text_333))
                }

            } else {

                if (helper?.layoutPosition == curPosition) {
                    tv_en?.setTextColor(ContextCompat.getColor(this@ListenCourseDetailActivity, R.color.base_text_orange))
                    tv_zh?.setTextColor(ContextCompat.getColor(this@ListenCourseDetailActivity, R.color.base_text_999))

                } else {
                    tv_en?.setTextColor(ContextCompat.getColor(this@ListenCourseDetailActivity, R.color.base_text_333))
                    tv_zh?.setTextColor(ContextCompat.getColor(this@ListenCourseDetailActivity, R.color.base_text_999))
                }
            }



            // Window indexes follow list order, so tapping row N jumps to the start of clip N.
            // This in turn triggers onReadingStarted, which moves the highlight to row N.
            helper?.itemView?.setOnClickListener {
                player.seekToDefaultPosition(helper.layoutPosition)

            }


        }

    }
}
