/*
 * Shows one oral lesson-return task with its title, its passage text (which can be expanded), a
 * list of videos, images and a list of audio clips played in place. startAction packs the task
 * data into intent extras, and initView reads them back and builds each section in turn. Every
 * audio row gets its own ExoPlayer, kept in mediaPlayList, so that starting any clip or video can
 * pause the rest. onStop pauses them unless isPicLook says a preview screen was opened, and
 * onDestroy releases them. The seek bar and time labels are shared by all rows and follow
 * whichever row was last started, kept in step by that row's PlayHandler.
 */
package cn.drarovik.ccstudentsclient.business.returnlesson

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView

import cn.drarovik.ccstudentsclient.R
import cn.drarovik.ccstudentsclient.business.bean.DiscourseList
import cn.drarovik.ccstudentsclient.business.bean.HomeworkBean
import cn.drarovik.ccstudentsclient.business.bean.MultipleMediaBean
import cn.drarovik.ccstudentsclient.business.ccplay.MediaPlayActivity
import cn.drarovik.ccstudentsclient.business.ccplay.util.ParamsUtil
import cn.drarovik.ccstudentsclient.business.eventbean.CloseOralTextContent
import cn.drarovik.ccstudentsclient.business.widget.CustomGridLayoutManager
import cn.drarovik.ccstudentsclient.common.activity.TextPreviewActivity
import cn.drarovik.ccstudentsclient.common.base.BaseActivity
import cn.drarovik.ccstudentsclient.common.utils.Model
import cn.drarovik.ccstudentsclient.common.utils.QiniuImageCrop
import cn.drarovik.ccstudentsclient.common.widget.CommonPhontoViewActivity

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.ExoPlayerFactory
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.source.ConcatenatingMediaSource
import com.google.android.exoplayer2.source.ExtractorMediaSource
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory

import java.lang.ref.WeakReference

import kotlinx.android.synthetic.main.activity_return_lesson_oral_info.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import android.net.Uri

/**
 * The activity registers with EventBus in initView and unregisters in onDestroy, so close() only
 * receives events while the activity exists.
 */
class OralLessonInfoActivity : BaseActivity() {

    /**
     * The task being shown, read from the "discourse" extra in initView; it must be set there
     * before any section is built.
     */
    private lateinit var bean: DiscourseList
    private lateinit var targetType: String
    private lateinit var homeworkBean: HomeworkBean

    /**
     * Grows by one player each time the audio adapter binds a row, because convert builds a new
     * player on every call; onDestroy pauses and releases every entry.
     */
    var mediaPlayList = mutableListOf<ExoPlayer>()

    /**
     * Set to the tapped video item's videoKey as a string, which becomes "null" when the item is
     * null.
     */
    var curVideoId = ""

    companion object {
        /**
         * Extras are stored under "discourse", "targetType" and "homeworkBean"; initView reads
         * them back by the same keys, casting the two beans from getSerializableExtra.
         */
        fun startAction(context: Context, discourse: DiscourseList, targetType: String, homeworkBean: HomeworkBean) {
            val intent = Intent(context, OralLessonInfoActivity::class.java)
            intent.putExtra("discourse", discourse)
            intent.putExtra("targetType", targetType)
            intent.putExtra("homeworkBean", homeworkBean)
            context.startActivity(intent)
        }
    }

    override fun getLayoutResID(): Int {
        return R.layout.activity_return_lesson_oral_info
    }

    override fun initView(savedInstanceState: Bundle?) {
        EventBus.getDefault().register(this)
        img_title_back.setOnClickListener { finish() }
        bean = intent.getSerializableExtra("discourse") as DiscourseList
        homeworkBean = intent.getSerializableExtra("homeworkBean") as HomeworkBean
        targetType = intent.getStringExtra("targetType")
        tv_title.text = "口头还课"
        // Number of images, 0 for an empty list; it picks the collapsed line limit and whether one
        // large image or a grid is shown.
        val piccount = if (bean?.imgList?.isEmpty() == true) 0 else bean?.imgList?.size as Int

        tv_task_title.text = bean?.name
        tv_reciting.setOnClickListener {
            OralTestRecordActivity.startAction(this, bean, homeworkBean, targetType)
        }
        //课文或文段
        tv_passage.text = bean?.content + "\n" + bean?.focus
        // onDown returns true so the detector keeps receiving the rest of the gesture, which it
        // needs to recognise a double tap.
        val gestureDetector = GestureDetector(this, object : GestureDetector.SimpleOnGestureListener() {
            override fun onDown(e: MotionEvent?): Boolean {
                return true
            }

            override fun onDoubleTap(e: MotionEvent): Boolean {
                // A double tap opens the full passage in TextPreviewActivity and sets isPicLook,
                // so onStop leaves the audio playing while the preview is up.
                if (bean?.content != null) {
                    isPicLook = true
                    TextPreviewActivity.startAction(this@OralLessonInfoActivity, bean.content!!)
                }
                return super.onDoubleTapEvent(e)
            }
        })
        // The listener returns the detector's result, so the passage consumes every touch the
        // detector accepts.
        tv_passage.setOnTouchListener { v, event ->
            gestureDetector.onTouchEvent(event)
        }
        // Expanded state of the passage, captured by the toggle's click lambda and flipped on each
        // tap.
        var isOpen = false
        // The collapsed limit is 12 lines without images and 7 with any; for example, piccount 3
        // gives 7.
        tv_passage.maxLines = if (piccount == 0) 12 else 7
        val drawable = resources?.getDrawable(R.drawable.s_arrow_drop_down)
        drawable?.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
        val drawable1 = resources?.getDrawable(R.drawable.s_arrow_shrink)
        drawable1?.setBounds(0, 0, drawable1.minimumWidth, drawable1.minimumHeight)
        // Posted so that lineCount is read after the view has been laid out; the toggle appears
        // only when the text needs more lines than the limit.
        tv_passage.post {
            if (tv_passage.lineCount > if (piccount == 0) 12 else 7) {
                tv_open_close.visibility = View.VISIBLE
                tv_open_close.setOnClickListener {
                    // An expanded passage goes back to the limit with the drop-down arrow, while a
                    // collapsed one gets unlimited lines and the shrink arrow.
                    if (isOpen) {
                        tv_passage.maxLines = if (piccount == 0) 12 else 7
                        isOpen = false
                        tv_open_close.text = "阅读全文"
                        tv_open_close.setCompoundDrawables(null, null, drawable, null)
                    } else {
                        tv_passage.maxLines = Int.MAX_VALUE
                        isOpen = true
                        tv_open_close.text = "收起"
                        tv_open_close.setCompoundDrawables(null, null, drawable1, null)
                    }
                }
            } else {
                tv_open_close.visibility = View.GONE
            }
        }

        //视频
        if (bean?.videoList?.isNotEmpty() == true) {
            // The video section is shown only when videoList has items; each row plays in
            // MediaPlayActivity, not on this screen.
            ll_video.visibility = View.VISIBLE
            adapterVideo = object : BaseQuickAdapter<MultipleMediaBean, BaseViewHolder>(R.layout.item_multiple_play) {
                override fun convert(helper: BaseViewHolder?, item: MultipleMediaBean?) {
                    helper?.setText(R.id.tv_video_name, item?.videoName)
                    helper?.itemView?.setOnClickListener {
                        // Every playing audio player is paused before the video screen opens, so
                        // the two never play together.
                        curVideoId = item?.videoKey.toString()
                        mediaPlayList.forEach {
                            if (it.playWhenReady) {
                                it.playWhenReady = false
                            }
                        }
                        MediaPlayActivity.actionStart(this@OralLessonInfoActivity, item?.videoKey, item?.videoName, "", "")
                    }
                }
            }
            adapterVideo.setNewData(bean.videoList)
            recycle_video.adapter = adapterVideo
            // Three columns, as in the image and audio lists.
            recycle_video.layoutManager = CustomGridLayoutManager(this, 3, false)
        } else {
            ll_video.visibility = View.GONE
        }

        //图片
        iv_img.visibility = View.GONE
        // Both image views start hidden; one image shows iv_img, more than one shows the grid, and
        // none leaves both hidden.
        recycle_img.visibility = View.GONE
        if (piccount == 1) {
            iv_img.visibility = View.VISIBLE
            // The URL is built by QiniuImageCrop for a 170 by 170 crop; play_morentu is shown if
            // loading fails.
            val url = QiniuImageCrop.Builder(bean?.imgList!![0].img).setModel(Model.MODEL_1).setWidth(170).setHeight(170).build().url
            Glide.with(this)
                    .load(url)
                    .error(R.drawable.play_morentu)
                    .into(iv_img)
        } else if (piccount > 1) {
            recycle_img.visibility = View.VISIBLE
            adapterPic = object : BaseQuickAdapter<MultipleMediaBean, BaseViewHolder>(R.layout.item_pic) {
                override fun convert(helper: BaseViewHolder?, item: MultipleMediaBean?) {
                    val img = helper?.getView<ImageView>(R.id.img)
                    val url = QiniuImageCrop.Builder(item!!.img).setModel(Model.MODEL_1).setWidth(170).setHeight(170).build().url
                    Glide.with(this@OralLessonInfoActivity)
                            .load(url)
                            .error(R.drawable.play_morentu)
                            .into(img)
                    // Opening the image viewer sets isPicLook, so onStop does not pause audio that
                    // is playing while the viewer is open.
                    img?.setOnClickListener {
                        isPicLook = true
                        CommonPhontoViewActivity.startAction(this@OralLessonInfoActivity, item?.img)
                    }
                }
            }
            adapterPic.setNewData(bean?.imgList)
            recycle_img.layoutManager = CustomGridLayoutManager(this, 3, false)
            recycle_img.adapter = adapterPic
        }
        //音频
        try {
            if (bean?.audioList?.isNotEmpty() == true) {
                ll_audio.visibility = View.VISIBLE
                // The player that the shared seek bar controls; it changes only when a row starts
                // playing.
                var curPlayer: ExoPlayer? = null
                adapterAudio = object : BaseQuickAdapter<MultipleMediaBean, BaseViewHolder>(R.layout.item_multiple_audio_play) {
                    override fun convert(helper: BaseViewHolder?, item: MultipleMediaBean?) {
                        // Builds the index label by string concatenation: row 0 shows "01", but
                        // row 9 shows "010".
                        helper?.setText(R.id.tv_index, "0" + (helper?.layoutPosition?.plus(1)))
                        // The player is prepared as soon as the row is bound, so buffering starts
                        // before any tap, and it is added to mediaPlayList for later pausing and
                        // release.
                        val mediaPlayer = ExoPlayerFactory.newSimpleInstance(this@OralLessonInfoActivity, DefaultTrackSelector())
                        val dataSourceFactory = DefaultDataSourceFactory(this@OralLessonInfoActivity, "audio/mpeg")
                        val mediaSource = ConcatenatingMediaSource()
                        mediaSource.addMediaSource(ExtractorMediaSource.Factory(dataSourceFactory).createMediaSource(Uri.parse(item?.audioKey)))
                        mediaPlayer.prepare(mediaSource)

                        mediaPlayList.add(mediaPlayer)
                        // One handler per row ties that row's player to the shared seek bar and
                        // time labels, and can reset that row's background.
                        val handler = PlayHandler(seekBar, mediaPlayer, tv_start_time, tv_end_time, helper?.getView<LinearLayout>(R.id.item_audio)!!)

                        mediaPlayer.addListener(object : Player.DefaultEventListener() {
                            override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
                                super.onPlayerStateChanged(playWhenReady, playbackState)
                                // On reaching the end, the row returns to blue, polling stops, the
                                // name and bar are hidden, and the player is paused and rewound to
                                // the start of window 0 so that the next tap replays it.
                                if (playbackState == Player.STATE_ENDED) {
                                    helper?.setBackgroundRes(R.id.item_audio, R.drawable.shape_multiple_blue_play)
                                    handler.removeMessages(0)
                                    tv_audio_name.visibility = View.GONE
                                    audio_seekBar.visibility = View.GONE
                                    mediaPlayer.playWhenReady = false
                                    mediaPlayer.seekToDefaultPosition(0)
                                }
                            }

                            override fun onPlayerError(error: ExoPlaybackException?) {
                                super.onPlayerError(error)
                            }
                        })

                        // A tap always stops this row's polling and hides the name and bar first;
                        // a playing clip is then just paused.
                        helper?.itemView?.setOnClickListener {
                            handler.removeMessages(0)
                            tv_audio_name.visibility = View.GONE
                            audio_seekBar.visibility = View.GONE
                            if (mediaPlayer.playWhenReady) {
                                helper?.setBackgroundRes(R.id.item_audio, R.drawable.shape_multiple_blue_play)
                                mediaPlayer.playWhenReady = false
                            } else {
                                // The other rows turn blue through their own PlayHandler: its next
                                // tick sees playWhenReady false, stops and resets that row's
                                // background.
                                mediaPlayList.forEach {
                                    if (it.playWhenReady) {
                                        it.playWhenReady = false
                                    }
                                }
                                helper?.setBackgroundRes(R.id.item_audio, R.drawable.shape_multiple_orange_play)
                                handler.sendEmptyMessage(0)

                                curPlayer = mediaPlayer

                                mediaPlayer.playWhenReady = true

                                tv_audio_name.text = item?.audioName
                                // The clip name and seek bar reappear 600 ms after playback is
                                // requested.
                                Handler().postDelayed({
                                    tv_audio_name.visibility = View.VISIBLE
                                    audio_seekBar.visibility = View.VISIBLE

                                }, 600)
                            }
                        }
                    }
                }
                seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
                    override fun onStartTrackingTouch(seekBar: SeekBar?) {
                    }

                    // Only releasing the thumb seeks curPlayer; progress is in milliseconds
                    // because PlayHandler sets the bar's max to the duration in milliseconds.
                    override fun onStopTrackingTouch(seekBar: SeekBar?) {
                        curPlayer?.seekTo(seekBar!!.progress.toLong())
                    }

                    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {

                    }
                })
                adapterAudio.setNewData(bean.audioList)
                recycle_audio.adapter = adapterAudio
                recycle_audio.layoutManager = CustomGridLayoutManager(this, 3, false)
            } else {
                ll_audio.visibility = View.GONE
            }
        } catch (e: Exception) {
            // Any exception while building the audio section is only printed, and the rest of the
            // screen stays as built.
            print(e.toString())
        }
    }

    lateinit var adapterVideo: BaseQuickAdapter<MultipleMediaBean, BaseViewHolder>
    lateinit var adapterPic: BaseQuickAdapter<MultipleMediaBean, BaseViewHolder>
    lateinit var adapterAudio: BaseQuickAdapter<MultipleMediaBean, BaseViewHolder>


    /**
     * Players are paused only when no preview screen was opened; returning from a preview leaves
     * them as they were.
     */
    override fun onStop() {
        if (!isPicLook) mediaPlayList.forEach {
            if (it.playWhenReady) {
                it.playWhenReady = false
            }
        }
        super.onStop()
    }

    /**
     * Set when the text or image preview is launched, and cleared in every onResume.
     */
    var isPicLook = false

    override fun onResume() {
        super.onResume()
        // Cleared here so that a later onStop, one not caused by a preview, pauses the audio
        // again.
        isPicLook = false
    }

    /**
     * Weak references let queued messages run without keeping the views or player alive; every
     * reference is read through get() and may be null.
     */
    class PlayHandler(
            seekBar: SeekBar,
            player: ExoPlayer,
            tvStart: TextView,
            tvEnd: TextView,
            view: LinearLayout) : Handler() {
        val seekBars = WeakReference(seekBar)
        val players = WeakReference(player)
        val tvStarts = WeakReference(tvStart)
        val tvEnds = WeakReference(tvEnd)
        val views = WeakReference(view)
        override fun handleMessage(msg: Message?) {
            super.handleMessage(msg)
            // Message 0 is a progress tick; for example, a position of 65000 ms and a duration of
            // 180000 ms set max 180000 and progress 65000, and the labels are formatted by
            // ParamsUtil.millsecondsToStr.
            if (msg?.what == 0) {
                val current = players.get()?.currentPosition?.toInt()
                val duration = players.get()?.duration?.toInt()
                seekBars.get()?.max = duration!!
                seekBars.get()?.progress = current!!
                // Ticks repeat every 300 ms while the player wants to play; the first tick after a
                // pause stops the loop and sets the row blue.
                if (players.get()?.playWhenReady == true) {
                    sendEmptyMessageDelayed(0, 300)
                } else {
                    removeMessages(0)
                    views.get()?.setBackgroundResource(R.drawable.shape_multiple_blue_play)
                }
                tvStarts.get()?.text = ParamsUtil.millsecondsToStr(current!!)
                tvEnds.get()?.text = ParamsUtil.millsecondsToStr(duration!!)
            }
        }
    }

    override fun onDestroy() {
        try {
            // Each player is paused, then released, so none keeps playing or holds resources after
            // the screen closes.
            mediaPlayList.forEach {
                if (it.playWhenReady) {
                    it.playWhenReady = false
                }
                it.release()
            }
            super.onDestroy()
        } catch (e: Exception) {
            println(e.toString())
        }
        // Unregisters from EventBus, matching the register call in initView.
        EventBus.getDefault().unregister(this)
    }

    /**
     * Finishes the screen when a CloseOralTextContent event is posted; the handler runs on the
     * main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun close(event: CloseOralTextContent) {
        finish()
    }
}
