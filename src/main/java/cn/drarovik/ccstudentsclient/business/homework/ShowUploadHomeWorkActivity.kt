/*
 * Shows one student's submitted homework result, fetched from the server by the ids the caller
 * passes in. startAction packs clue, bean and isShow into the Intent. initView reads them back,
 * builds the request, and on success hands the result to setPage, which fills the task text,
 * finish time, likes, teacher comment, text, video, images and voice sections. VoiceAdapter and
 * VoiceAdapter2 drive playback through the shared RecordPlayer, and each play hands RecordPlayer a
 * PlayHandler that moves the row's progress label and seek bar forward. onStop stops whatever is
 * playing.
 */
package cn.drarovik.ccstudentsclient.business.homework

import android.annotation.SuppressLint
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
import cn.drarovik.ccstudentsclient.business.bean.MediaSubmitBean
import cn.drarovik.ccstudentsclient.business.bean.ShowTaskBean
import cn.drarovik.ccstudentsclient.business.ccplay.MediaPlayActivity
import cn.drarovik.ccstudentsclient.business.widget.RecordPlayer
import cn.drarovik.ccstudentsclient.business.zx.ImgAudioResponse
import cn.drarovik.ccstudentsclient.business.bean.Audio
import cn.drarovik.ccstudentsclient.common.Constant
import cn.drarovik.ccstudentsclient.common.base.BaseActivity
import cn.drarovik.ccstudentsclient.common.net.CommonsSubscriber
import cn.drarovik.ccstudentsclient.common.net.RequestBody
import cn.drarovik.ccstudentsclient.common.net.RequestUtil
import cn.drarovik.ccstudentsclient.common.utils.PreferenceUtils
import cn.drarovik.ccstudentsclient.common.utils.TimeUtils
import cn.drarovik.ccstudentsclient.common.widget.CommonPhontoViewActivity

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.jakewharton.rxbinding2.view.RxView
import io.reactivex.disposables.Disposable

import kotlinx.android.synthetic.main.activity_show_upload_home_work.*

import java.lang.ref.WeakReference
import java.sql.Date
import java.text.SimpleDateFormat
import java.util.concurrent.TimeUnit

/**
 *自检查看提交的巩固作业
 */
class ShowUploadHomeWorkActivity : BaseActivity() {

    /**
     * Read from the Intent in initView before the request starts, because setPage later uses its
     * ids for the like request and for opening the classmates screen.
     */
    private lateinit var bean: MediaSubmitBean
    /**
     * Forwarded unchanged both to the result request and to ClassmateHomeWorkActivity.
     */
    lateinit var clue: String

    /**
     * setPage reads isShow with a default of false, so an Intent built without this helper is
     * handled as someone else viewing the work.
     */
    companion object {
        //        @param isShow true 自己点击查看，false别人点击查看
        fun startAction(context: Context, clue: String, bean: MediaSubmitBean, isShow: Boolean = true) {
            var intent = Intent(context, ShowUploadHomeWorkActivity::class.java)
            intent.putExtra("clue", clue)
            intent.putExtra("bean", bean)
            intent.putExtra("isShow", isShow)
            context.startActivity(intent)
        }
    }


    override fun getLayoutResID(): Int {
        return R.layout.activity_show_upload_home_work
    }

    override fun initView(savedInstanceState: Bundle?) {
        // The non-null cast fails if the "bean" extra is missing, so the screen must be opened
        // with a MediaSubmitBean extra as startAction provides.
        bean = intent.getSerializableExtra("bean") as MediaSubmitBean
        imgv_base_title_back_id.setOnClickListener {
            finish()
        }
        clue = intent.getStringExtra("clue")
        val body = RequestBody(this)
        body.classTaskId = bean.classTaskId
        body.clue = clue
        body.taskId = bean.taskId
        body.classId = bean.classId
        // inquirerId carries the submitter's userId and examinationId their examination, so the
        // query is for that student's submission and not the viewer's.
        body.inquirerId = bean.userId
        body.examinationId = bean.studentExaminationId
        // Views keep their layout defaults until onSuccess calls setPage; nothing here reacts to a
        // failed request beyond what CommonsSubscriber does.
        RequestUtil.getDefault().getmApi_1().historyMultimediaTaskResult(body)
                .compose(RequestUtil.handleResult())
                .subscribe(object : CommonsSubscriber<ShowTaskBean>() {
                    override fun onSuccess(t: ShowTaskBean?) {
                        setPage(t)
                    }
                })
        txtv_base_title_top_title_id.text = "${bean.userName}的任务"
        val text_base_title_top_right = findViewById<TextView>(R.id.text_base_title_top_right)
        text_base_title_top_right.text = "再次训练"
        text_base_title_top_right.setOnClickListener {
        }
    }

    @SuppressLint("SetTextI18n")
    private fun setPage(showTaskBean: ShowTaskBean?) {
        tv_question.text = showTaskBean?.taskName
        tv_time.text = "完成时间：${showTaskBean?.finishDate}"

        // Read here rather than in initView; false unless the caller set it.
        val isShow = intent.getBooleanExtra("isShow", false)
        if (isShow) {
            // Own submission: the button only opens the list of classmates' work for the same
            // class task.
            tv_other.setOnClickListener {
                ClassmateHomeWorkActivity.startAction(this, bean.classTaskId, bean.classId, bean.taskId, clue)
            }
        } else {
            // Someone else's submission: the same button is restyled and becomes the like control.
            tv_other.setBackgroundResource(R.drawable.shape_conner_dark_gray)
            tv_other.setTextColor(getColorResource(R.color.white))
            val phone = PreferenceUtils.getPrefString(this, Constant.USERNAME, "")
            // Liked status comes from matching the stored username against each studentName in
            // attendanceList. With names A and B and a stored B, the label reads as liked and no
            // click handler is attached at all.
            if ((showTaskBean != null && showTaskBean.attendanceList?.map { it.studentName }?.contains(phone) == true)
            ) {
                tv_other.text = "已点赞"
            } else {
                tv_other.text = "给TA点赞"
                var likeClicks: Disposable? = null
                // throttleFirst passes the first tap and drops any further taps in the next 2
                // seconds, so a quick double tap sends one request.
                likeClicks = RxView.clicks(tv_other).throttleFirst(2, TimeUnit.SECONDS).subscribe {
                    val body = RequestBody(this)
                    body.examinationId = bean.studentExaminationId
                    RequestUtil.getDefault().getmApi_1().inertTaskAttendance(body)
                            .compose(RequestUtil.handleResult())
                            .subscribe(object : CommonsSubscriber<String>() {
                                override fun onSuccess(t: String?) {
                                    // Adds the current user locally so the like line updates
                                    // without fetching the result again.
                                    showTaskBean?.attendanceList?.add(ShowTaskBean.Attendance(phone))
                                    tv_dianzan_detail.text = getDianzanStr(showTaskBean?.attendanceList)
                                    tv_dianzan_detail.visibility = View.VISIBLE
                                    tv_other.text = "已点赞"
                                    // After one successful like, the click stream is ended, so
                                    // later taps send nothing.
                                    likeClicks?.dispose()
                                }
                            })
                }
            }
        }
        // Runs for both viewers, so the like summary shows whenever anyone has liked.
        if (!showTaskBean?.attendanceList.isNullOrEmpty()) {
            tv_dianzan_detail.text = getDianzanStr(showTaskBean?.attendanceList)
            tv_dianzan_detail.visibility = View.VISIBLE
        }

        //老师评语
        if (showTaskBean?.teacherRate != null) {
            // The whole teacher block depends on the comment text. An empty comment hides it even
            // if a rate or audio is present, and a null teacherRate leaves the block as the layout
            // has it.
            if (!TextUtils.isEmpty(showTaskBean.teacherRate.comment)) {
                txtv_teacherDianp.text = showTaskBean.teacherRate.comment
                tv_teacher.text = showTaskBean.teacherRate.teacherName
                if (showTaskBean.teacherRate.rate.isNotBlank()) {
                    tv_comment.visibility = View.VISIBLE
                    tv_comment.text = showTaskBean.teacherRate.rate
                }

                val audioList = showTaskBean.teacherRate.audioList
                if (!audioList.isNullOrEmpty()) {
                    recyclerView_comment.visibility = View.VISIBLE
                    // Teacher audio uses the Audio type, so it needs VoiceAdapter2 rather than
                    // VoiceAdapter.
                    val adapter = VoiceAdapter2()
                    adapter.setNewData(showTaskBean.teacherRate.audioList)
                    recyclerView_comment.adapter = adapter
                    recyclerView_comment.layoutManager = LinearLayoutManager(this)
                }
                llayout_teacherDianp.visibility = View.VISIBLE
            } else
                llayout_teacherDianp.visibility = View.GONE
        }

        // Captured by the click lambda, so each tap flips between one line and unlimited lines of
        // the task name.
        var isShowAll = false
        iv_detail.setOnClickListener {
            if (isShowAll) {
                tv_question.maxLines = 1
                iv_detail.setImageResource(R.drawable.arrow_drop_down)
                isShowAll = false
            } else {
                tv_question.maxLines = Integer.MAX_VALUE
                iv_detail.setImageResource(R.drawable.arrow_shrink)
                isShowAll = true
            }
        }

        //文本
        showTaskBean?.text?.get("resourceUrl")
        // For the text entry, the "resourceUrl" value is shown directly as the content.
        if (!TextUtils.isEmpty(showTaskBean?.text?.get("resourceUrl"))) {
            ly_content.visibility = View.VISIBLE
            tv_content.text = showTaskBean?.text?.get("resourceUrl") ?: ""
        }
        //视频
        showTaskBean?.video?.get("resourceUrl")
        // The video map supplies two keys: "videoImage" for the thumbnail and "resourceUrl" for
        // playback. The check above means video is non-null for the !! below.
        if (!showTaskBean?.video.isNullOrEmpty()) {
            ly_video.visibility = View.VISIBLE
            Glide.with(this@ShowUploadHomeWorkActivity).load(showTaskBean?.video!!["videoImage"])
                    .error(R.drawable.play_morentu)
                    .into(img_video)
            ly_video.setOnClickListener {
                MediaPlayActivity.actionStart(this, showTaskBean?.video?.get("resourceUrl"), "", "", "")
            }
        }
        //图片
        if (!showTaskBean?.imageList.isNullOrEmpty()) {
            ly_photo.visibility = View.VISIBLE
            // The image list goes into the constructor, and each cell opens the full-screen viewer
            // for its own URL.
            val imagesAdapter: BaseQuickAdapter<ImgAudioResponse, BaseViewHolder>? =
                    object : BaseQuickAdapter<ImgAudioResponse, BaseViewHolder>(R.layout.item_upload_show_photo, showTaskBean?.imageList) {
                        override fun convert(helper: BaseViewHolder?, item: ImgAudioResponse?) {
                            helper?.itemView?.setOnClickListener {
                                CommonPhontoViewActivity.startAction(this@ShowUploadHomeWorkActivity, item?.resourceUrl)
                            }
                            Glide.with(this@ShowUploadHomeWorkActivity)
                                    .load(item?.resourceUrl)
                                    .error(R.drawable.user_icon_default)
                                    .into(helper?.getView<ImageView>(R.id.iv_add))
                        }
                    }
            recyclerView_photo.adapter = (imagesAdapter)
            // Images are laid out three per row.
            recyclerView_photo.layoutManager = GridLayoutManager(this, 3)
        }
        //语音
        if (!showTaskBean?.audioList.isNullOrEmpty()) {
            ly_voice.visibility = View.VISIBLE
            val adapter = VoiceAdapter()
            adapter.setNewData(showTaskBean?.audioList)
            recyclerView_voice.adapter = adapter
            recyclerView_voice.layoutManager = LinearLayoutManager(this)
        }
    }

    override fun onStop() {
        super.onStop()
        // Stopping in onStop keeps audio from playing on once the screen is no longer visible.
        RecordPlayer.stop()
    }

    /**
     * Joins names with a trailing space, then adds a space and the liked suffix. For A and B the
     * result is "A B", two spaces, then the suffix; a null list gives only the space and the
     * suffix.
     */
    fun getDianzanStr(attendanceList: List<ShowTaskBean.Attendance>?): CharSequence {
        val sb = StringBuilder()
        attendanceList?.forEach {
            sb.append(it.studentName + " ")
        }
        sb.append(" 已点赞")
        return sb.toString()
    }

    /**
     * Plays student voice answers taken from ImgAudioResponse, using resourceTime for length and
     * resourceUrl for the source.
     */
    class VoiceAdapter : BaseQuickAdapter<ImgAudioResponse, BaseViewHolder>(R.layout.item_homework_voice) {
        override fun convert(helper: BaseViewHolder?, item: ImgAudioResponse?) {
            // A new formatter for each row is handed to that row's PlayHandler for its
            // elapsed-time label.
            val sdf1 = SimpleDateFormat("mm:ss")
            val img_voice = helper?.getView<ImageView>(R.id.iv_play)
            val txtv = helper?.getView<TextView>(R.id.tv_all_time)
            val txtv_progress = helper?.getView<TextView>(R.id.tv_start_time)
            val seekBar = helper?.getView<SeekBar>(R.id.sb_audio)
            if (txtv != null) {
                // Splits the seconds into two-digit minutes and seconds. A resourceTime
                // of 7 shows "00:07", and 42 shows "00:42".
                txtv.text = TimeUtils.secondToString(item?.resourceTime!!.toLong())
            }
            // Delete is hidden because these rows are only for viewing.
            helper?.setVisible(R.id.iv_del, false)
            img_voice?.setOnClickListener {
                // Tapping the icon while RecordPlayer reports this row as playing stops
                // playback. Otherwise a new PlayHandler is created for this row and playback
                // starts.
                if (RecordPlayer.isPlaying(helper!!.layoutPosition)) {
                    RecordPlayer.stop()
                } else {
                    var voiceUrl: String? = null
                    // A row with an empty URL ignores taps.
                    if (!TextUtils.isEmpty(item?.resourceUrl)) {
                        voiceUrl = item?.resourceUrl
                        // RecordPlayer is keyed by the row's layoutPosition, and the handler
                        // receives this row's own icon, label and bar.
                        RecordPlayer.play(voiceUrl, helper!!.layoutPosition, PlayHandler(img_voice, txtv_progress!!, seekBar!!, sdf1))
                    }
                }
            }

            // On release, the seek is applied only if RecordPlayer reports this row as playing;
            // otherwise the bar goes back to 0 so an idle row never keeps a dragged position.
            seekBar?.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
                override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                }

                override fun onStartTrackingTouch(seekBar: SeekBar?) {
                }

                override fun onStopTrackingTouch(seekBar: SeekBar?) {
                    if (RecordPlayer.isPlaying2(helper!!.layoutPosition)) {
                        RecordPlayer.onSeekChange(seekBar!!.progress)
                    } else {
                        seekBar?.progress = 0
                    }
                }
            })
        }
    }

    /**
     * Same row behaviour as VoiceAdapter but for Audio items, with duration as the length and
     * audioKey as the source.
     */
    class VoiceAdapter2 : BaseQuickAdapter<Audio, BaseViewHolder>(R.layout.item_homework_voice) {
        override fun convert(helper: BaseViewHolder?, item: Audio?) {
            val sdf1 = SimpleDateFormat("mm:ss")

            val img_voice = helper?.getView<ImageView>(R.id.iv_play)
            val txtv = helper?.getView<TextView>(R.id.tv_all_time)
            val txtv_progress = helper?.getView<TextView>(R.id.tv_start_time)
            val seekBar = helper?.getView<SeekBar>(R.id.sb_audio)
            if (txtv != null) {
                // Both item and duration must be non-null here, or the !! throws.
                txtv.text = TimeUtils.secondToString(item?.duration!!.toLong())
            }
            helper?.setVisible(R.id.iv_del, false)
            img_voice?.setOnClickListener {
                if (RecordPlayer.isPlaying(helper!!.layoutPosition)) {
                    RecordPlayer.stop()
                } else {
                    var voiceUrl: String? = null
                    if (!TextUtils.isEmpty(item?.audioKey)) {
                        voiceUrl = item?.audioKey
                        RecordPlayer.play(voiceUrl, helper!!.layoutPosition, PlayHandler(img_voice, txtv_progress!!, seekBar!!, sdf1))
                    }
                }
            }

            seekBar?.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
                override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                }

                override fun onStartTrackingTouch(seekBar: SeekBar?) {
                }

                override fun onStopTrackingTouch(seekBar: SeekBar?) {
                    if (RecordPlayer.isPlaying2(helper!!.layoutPosition)) {
                        RecordPlayer.onSeekChange(seekBar!!.progress)
                    } else {
                        seekBar?.progress = 0
                    }
                }
            })
        }
    }

    /**
     * Polls RecordPlayer on the thread that created it. Message 0 is a progress tick, 1 is
     * completion and 2 is an error. Views are held weakly so pending messages do not keep a
     * recycled row alive.
     */
    class PlayHandler(img_voice: ImageView, txtv: TextView, seekBar: SeekBar, simpleDateFormat: SimpleDateFormat) : Handler() {
        var progressTime = (1 * 1000).toLong()
        private val imgvoiceWeak = WeakReference<ImageView>(img_voice)
        private val txtvWeak = WeakReference<TextView>(txtv)
        private val seekBarWeak = WeakReference<SeekBar>(seekBar)
        private val simpleDateFormat = WeakReference<SimpleDateFormat>(simpleDateFormat)
        /**
         * The play icon's drawable must be an AnimationDrawable, or constructing the handler
         * throws a ClassCastException.
         */
        val animationDrawable = img_voice.drawable as AnimationDrawable


        override fun handleMessage(msg: Message?) {
            super.handleMessage(msg)
            when (msg?.what) {
                0//开始播放
                -> {
                    //seekBar 总时间
                    seekBarWeak.get()?.max = RecordPlayer.getDuration().toInt()
                    //seekBar 播放到的时间
                    seekBarWeak.get()?.progress = RecordPlayer.currentPosition().toInt()
                    // The position is formatted as a date in mm:ss. With a whole-hour time zone
                    // offset, 65000 ms reads as 01:05.
                    txtvWeak.get()?.text = simpleDateFormat.get()?.format(Date(RecordPlayer.currentPosition()))//已经播放的时间
                    progressTime++
                    if (RecordPlayer.currentPosition() >= RecordPlayer.getDuration()) {
                        sendEmptyMessage(1)
                    } else {
                        sendEmptyMessageDelayed(0, 500)
                    }
                }

                1//播放完成
                -> {
                    // Cancels any queued tick before resetting, so no later tick overwrites the
                    // 00:00 label or the zeroed bar.
                    removeMessages(0)
                    txtvWeak.get()?.text = "00:00"
                    seekBarWeak.get()?.progress = 0
                }
                2 -> {
                    // The toast takes its context from the weakly held label; if that view has
                    // been collected, the context is null.
                    Toast.makeText(txtvWeak.get()?.context, "播放异常", Toast.LENGTH_SHORT).show()
                }

            }
        }
    }
}
