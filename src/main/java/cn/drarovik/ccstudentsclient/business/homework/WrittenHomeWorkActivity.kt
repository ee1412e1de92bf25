/*
 * Shows one written homework task fetched from the server: ids read from the launching intent go
 * into a request, and a successful result fills text sections, a video tile, a photo grid and a
 * list of audio clips. Each audio row plays through the shared RecordPlayer. Playback progress
 * reaches that row's PlayHandler, which moves the seek bar, updates the elapsed time and runs the
 * play icon's animation. The companion's startAction writes the intent extras that initView reads,
 * so the two must keep the same keys. Buttons lead on to the submission and history screens.
 */
package cn.drarovik.ccstudentsclient.business.homework

import android.content.Context
import android.content.Intent
import android.graphics.drawable.AnimationDrawable
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView
import android.widget.Toast

import cn.drarovik.ccstudentsclient.R
import cn.drarovik.ccstudentsclient.business.bean.WrittenHomeWork
import cn.drarovik.ccstudentsclient.business.ccplay.MediaPlayActivity
import cn.drarovik.ccstudentsclient.business.widget.RecordPlayer
import cn.drarovik.ccstudentsclient.common.Constant
import cn.drarovik.ccstudentsclient.common.base.BaseActivity
import cn.drarovik.ccstudentsclient.common.net.CommonsSubscriber
import cn.drarovik.ccstudentsclient.common.net.RequestBody
import cn.drarovik.ccstudentsclient.common.net.RequestUtil
import cn.drarovik.ccstudentsclient.common.utils.Model
import cn.drarovik.ccstudentsclient.common.utils.PreferenceUtils
import cn.drarovik.ccstudentsclient.common.utils.QiniuImageCrop
import cn.drarovik.ccstudentsclient.common.utils.TimeUtils
import cn.drarovik.ccstudentsclient.common.widget.CommonPhontoViewActivity

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

import kotlinx.android.synthetic.main.activity_written_home_work.*

import java.lang.ref.WeakReference
import java.text.SimpleDateFormat

class WrittenHomeWorkActivity : BaseActivity() {

    override fun getLayoutResID(): Int {
        return R.layout.activity_written_home_work
    }

    private lateinit var classTaskId: String
    private lateinit var taskId:String
    private lateinit var classId:String
    private lateinit var teacherId:String
    /**
     * Falls back to 0 when the "clue" extra is absent; it is forwarded as an Int to the submission
     * screen and as a String to the history screen.
     */
    private var clue:Int=0

    override fun initView(savedInstanceState: Bundle?) {
        img_title_back.setOnClickListener {
            finish()
        }
        // The extra keys here must match the ones written in startAction, otherwise the fields end
        // up empty or default.
        clue = intent.getIntExtra("clue",0)
        teacherId=intent.getStringExtra("teacherId")
        classId = intent.getStringExtra("classId")
        classTaskId= intent.getStringExtra("classTaskId")
        taskId= intent.getStringExtra("taskId")
        tv_title.text = "任务"
        // Sends the same ids the screen was opened with, plus the "checked" extra, which
        // startAction allows to be null.
        val requsetBody: RequestBody = RequestBody(this)
        requsetBody.classTaskId=this.classTaskId
        requsetBody.taskId=this.taskId
        requsetBody.classId=this.classId
        requsetBody.checked=intent.getStringExtra("checked")
        // The request is asynchronous and only onSuccess is overridden here, so the page is filled
        // only when a result arrives.
        RequestUtil.getDefault().getmApi_1()
                .getWrittenWork(requsetBody)
                .compose(RequestUtil.handleResult<WrittenHomeWork>())
                .subscribe(object : CommonsSubscriber<WrittenHomeWork>() {
                    override fun onSuccess(entity: WrittenHomeWork?) {
                        setPage(entity)
                    }
                })
    }

    /**
     * RecordPlayer is shared by every audio row, so stopping it here keeps a clip from playing on
     * after the screen leaves the foreground.
     */
    override fun onStop() {
        super.onStop()
        RecordPlayer.stop()
    }

    /**
     * A null entity leaves every section as the layout defines it. Each of the four text blocks
     * below is made visible only when its string is non-null and non-empty.
     */
    private fun setPage(entity:WrittenHomeWork?){
        entity?.let {
            entity.writtenWork?.let {
                if (it.isNotEmpty()){
                    ll_bitou.visibility = View.VISIBLE
                    tv_bitou.text = entity.writtenWork
                }
            }
        }
        entity?.let {
            entity.previewWork?.let {
                if (it.isNotEmpty()){
                    ll_yuxi.visibility = View.VISIBLE
                    tv_yuxi.text = entity.previewWork
                }
            }
        }
        entity?.let {
            entity.backWork?.let {
                if (it.isNotEmpty()){
                    ll_lesson.visibility = View.VISIBLE
                    tv_lesson.text = entity.backWork
                }
            }
        }
        entity?.let {
            entity.descrip?.let {
                if (it.isNotEmpty()){
                    ll_beizhu.visibility = View.VISIBLE
                    tv_beizhu.text = entity.descrip
                }
            }
        }
        val video = entity?.video
        // The safe-call chain is null when entity, video or resourceUrl is null, so any of those,
        // or a blank URL, hides the video tile.
        if (entity?.video?.resourceUrl.isNullOrBlank()) {
            ll_video.visibility = View.GONE
        }else{
            ll_video.visibility = View.VISIBLE
            // When a URL is present, videoImage must be present too. It is turned into a 222x222
            // crop URL, and the placeholder drawable is shown if loading fails.
            val url =  QiniuImageCrop.Builder(video!!.videoImage!!)
                    .setModel(Model.MODEL_1).setWidth(222).setHeight(222).build().url
            Glide.with(this)
                    .load(url)
                    .error(R.drawable.play_morentu)
                    .into(img_video)
            ll_video.setOnClickListener{
                // Only the resource URL is passed on; the other three arguments are empty strings.
                MediaPlayActivity.actionStart(this,entity?.video?.resourceUrl,"","","")
            }
        }
        entity?.imageList
        val imageList = entity?.imageList
        // The photos appear as a three-column grid. Tapping a cell opens that image's URL in the
        // full-screen viewer, and a failed load shows the default icon.
        if (imageList != null && imageList.isNotEmpty()) {
            ll_photo.visibility = View.VISIBLE
            val adapter: BaseQuickAdapter<WrittenHomeWork.ImageListBean, BaseViewHolder> =
                    object : BaseQuickAdapter<WrittenHomeWork.ImageListBean, BaseViewHolder>(R.layout.item_upload_show_photo,
                            imageList) {
                        override fun convert(helper: BaseViewHolder?, item: WrittenHomeWork.ImageListBean?) {
                            helper?.itemView?.setOnClickListener {
                                CommonPhontoViewActivity.startAction(this@WrittenHomeWorkActivity,item?.resourceUrl)
                            }
                            Glide.with(this@WrittenHomeWorkActivity)
                                    .load(item?.resourceUrl)
                                    .error(R.drawable.user_icon_default)
                                    .into(helper?.getView<ImageView>(R.id.iv_add))
                        }
                    }
            recycle_photo.adapter = adapter
            recycle_photo.layoutManager = GridLayoutManager(this, 3)
        }
        entity?.audioList
        val audioList = entity?.audioList
        // Each audio row binds its own views and a click handler. The row's layoutPosition is what
        // RecordPlayer uses to tell which clip is playing.
        if (audioList != null && audioList.isNotEmpty()) {
            ll_voice.visibility = View.VISIBLE
            val adapter: BaseQuickAdapter<WrittenHomeWork.AudioListBean, BaseViewHolder> =
                    object : BaseQuickAdapter<WrittenHomeWork.AudioListBean, BaseViewHolder>(R.layout.item_homework_voice,
                            audioList) {
                        override fun convert(helper: BaseViewHolder?, item: WrittenHomeWork.AudioListBean?) {
                            // Passed to PlayHandler, which uses it to format the elapsed playback
                            // time.
                            val format = SimpleDateFormat("mm:ss")
                            val imgVoice = helper?.getView<ImageView>(R.id.iv_play)
                            val tvTime = helper?.getView<TextView>(R.id.tv_all_time)
                            val txtv = helper?.getView<TextView>(R.id.tv_start_time)
                            val seekBar = helper?.getView<SeekBar>(R.id.sb_audio)
                            tvTime?.let {
                                val time = item?.resourceTime
                                // Shows the clip length as "mm:ss", e.g. 7 gives "00:07" and 75
                                // gives "01:15". resourceTime must be present and parse as an
                                // integer.
                                it.text = TimeUtils.secondToString(time!!.toLong())
                            }
                            // The delete icon is hidden because clips on this screen are only
                            // played, not edited.
                            helper?.setVisible(R.id.iv_del, false)
                            imgVoice?.setOnClickListener {
                                // Tapping the row that is already playing stops it and returns.
                                // Any other tap falls through and starts this row's clip.
                                if (RecordPlayer.isPlaying(helper!!.layoutPosition)) {
                                    RecordPlayer.stop()
                                    return@setOnClickListener
                                }
                                val url = item?.resourceUrl
                                if (!TextUtils.isEmpty(url)) {
                                    // Starts a new PlayHandler bound to this row's views, but only
                                    // for a non-empty URL. The row layout must contain the time
                                    // text and the seek bar, because both are force-unwrapped.
                                    RecordPlayer.play(url!!, helper.layoutPosition, PlayHandler(imgVoice, txtv!!, seekBar!!, format))
                                }
                            }
                            seekBar?.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
                                override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {

                                }

                                override fun onStartTrackingTouch(seekBar: SeekBar?) {

                                }

                                // A drag takes effect only when isPlaying2 reports this row as
                                // playing; otherwise the bar snaps back to 0. Progress and max
                                // share the units of RecordPlayer.currentPosition() and duration,
                                // because PlayHandler sets them from those values.
                                override fun onStopTrackingTouch(seekBar: SeekBar?) {
                                    if (RecordPlayer.isPlaying2(helper!!.layoutPosition)) RecordPlayer.onSeekChange(seekBar!!.progress) else seekBar?.progress = 0
                                }
                            })
                        }
                    }
            recycle_voice.adapter=adapter
            recycle_voice.layoutManager = LinearLayoutManager(this)
        }

        tv_exercise.setOnClickListener {
            // Opens the submission screen with the same ids as this screen and a fixed "0" as the
            // last argument.
            SubmitHomeWorkActivity.startActionWithHomeWork(this, taskId, clue,
                    teacherId, classId, classTaskId,"0")
        }

        // The extra defaults to true, so the history button is shown unless the caller passes
        // false. The stored user id and name are read at click time and fall back to "".
        if (intent.getBooleanExtra("isFinish", true)) {
            tv_title_right.visibility = View.VISIBLE
            tv_title_right.setOnClickListener {
                val studentId = PreferenceUtils.getPrefString(this, Constant.USERID, "")
                val studentName = PreferenceUtils.getPrefString(this, Constant.USERNAME, "")
                HomeWorkHistoryActivity.startAction(this,
                        taskId, clue.toString(), classId, classTaskId, studentId, true, studentName, false)
            }
        }
    }

    /**
     * Handles the messages for one audio row. what 0 is a progress tick, 1 marks the end of the
     * clip and 2 a playback error. Views and the formatter are held through WeakReference, so
     * queued messages do not keep the row's views reachable. The no-argument Handler binds to the
     * looper of the thread that creates it, here the UI thread of the click listener.
     */
    class PlayHandler(img_voice: ImageView, txtv: TextView, seekBar: SeekBar, simpleDateFormat: SimpleDateFormat) : Handler() {
        private val simpleDateFormat: WeakReference<SimpleDateFormat>
        private val txtvWeak: WeakReference<TextView>
        private val seekBarWeak: WeakReference<SeekBar?>
        private val imgvoiceWeak: WeakReference<ImageView?>
        var progressTime = 1000L
        /**
         * Taken from the play icon in init; the cast requires iv_play's drawable to be an
         * AnimationDrawable, or construction throws ClassCastException.
         */
        val animationDrawable: AnimationDrawable
        override fun handleMessage(msg: Message?) {
            super.handleMessage(msg)
            when (msg?.what) {
                0 -> {
                    run {
                        // On each tick the max and progress are set again from RecordPlayer and
                        // the elapsed time is shown via the "mm:ss" formatter. The handler then
                        // either reports completion or schedules the next tick 500 ms later, so
                        // the row refreshes about twice a second while playing.
                        seekBarWeak.get()?.max = RecordPlayer.duration.toInt()
                        seekBarWeak.get()?.progress = RecordPlayer.currentPosition().toInt()
                        txtvWeak.get()?.text = simpleDateFormat.get()?.format(java.sql.Date(RecordPlayer.currentPosition()))
                        progressTime++
                        if (RecordPlayer.currentPosition() >= RecordPlayer.duration) sendEmptyMessage(1) else sendEmptyMessageDelayed(0, 500L)
                        animationDrawable.start()
                    }
                }
                1 -> {
                    run {
                        // Cancels any pending tick so the 0-message loop ends, then resets the
                        // time text, the bar and the icon animation.
                        removeMessages(0)
                        txtvWeak.get()?.text = "00:00"
                        seekBarWeak.get()?.progress = 0
                        animationDrawable.stop()
                    }
                }
                2 -> {
                    run {
                        // The toast takes its context from the time view, which is reached through
                        // the weak reference.
                        Toast.makeText(txtvWeak.get()?.context, "播放异常", Toast.LENGTH_SHORT).show()
                        animationDrawable.stop()
                    }
                }
            }
        }

        init {
            this.simpleDateFormat = WeakReference<SimpleDateFormat>(simpleDateFormat)
            txtvWeak = WeakReference<TextView>(txtv)
            seekBarWeak = WeakReference<SeekBar?>(seekBar)
            imgvoiceWeak = WeakReference<ImageView?>(img_voice)
            animationDrawable = img_voice.drawable as AnimationDrawable
        }
    }


    companion object {

        /**
         * Writes every extra that initView reads. isFinish controls the history button, and
         * checked, which may be null, is copied into the request body.
         */
        fun startAction(context: Context, teacherId: String, clue: Int, classTaskId: String , taskId:String,classId:String,
                        isFinish: Boolean,checked: String?) {
            val intent = Intent(context, WrittenHomeWorkActivity::class.java)
            intent.putExtra("teacherId",teacherId)
            intent.putExtra("taskId",taskId)
            intent.putExtra("classId",classId)
            intent.putExtra("clue",clue)
            intent.putExtra("classTaskId",classTaskId)
            intent.putExtra("isFinish",isFinish)
            intent.putExtra("checked",checked)//作业情况
            context.startActivity(intent)
        }
    }
}
