/*
 * Collects a homework answer made of text, photos, voice recordings and at most one video, uploads
 * the attachments, then submits the task. Photo, voice and video-cover files run as QiniuRunable
 * jobs on a thread pool. Their result callback swaps each local path for the returned key, and
 * once every item is marked uploaded the submit starts. The submit first hands an un-uploaded
 * video file to the Uploader and stops. photoList, voiceList and videoList are shared by the
 * adapters, the upload threads and the request body. The upload flags on their items decide what a
 * retry sends again.
 */
package cn.drarovik.ccstudentsclient.business.homework

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.graphics.drawable.AnimationDrawable
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.SeekBar
import android.widget.TextView
import android.widget.Toast

import cn.drarovik.ccstudentsclient.R
import cn.drarovik.ccstudentsclient.askPreDialogR
import cn.drarovik.ccstudentsclient.clickOutsideDismiss
import cn.drarovik.ccstudentsclient.business.bean.MediaSubmitBean
import cn.drarovik.ccstudentsclient.business.eventbean.CloseContentEvent
import cn.drarovik.ccstudentsclient.business.eventbean.RefreshHomeEvent
import cn.drarovik.ccstudentsclient.business.widget.RecordPlayer
import cn.drarovik.ccstudentsclient.business.widget.VoiceDialogFragment
import cn.drarovik.ccstudentsclient.business.zx.AudioRequestBean
import cn.drarovik.ccstudentsclient.business.zx.ImageRequestBean
import cn.drarovik.ccstudentsclient.business.zx.TextRequestBean
import cn.drarovik.ccstudentsclient.business.zx.VideoRequestBean
import cn.drarovik.ccstudentsclient.common.APP
import cn.drarovik.ccstudentsclient.common.Constant
import cn.drarovik.ccstudentsclient.common.base.BaseActivity
import cn.drarovik.ccstudentsclient.common.net.CommonsSubscriber
import cn.drarovik.ccstudentsclient.common.net.RequestBody
import cn.drarovik.ccstudentsclient.common.net.RequestUtil
import cn.drarovik.ccstudentsclient.common.utils.CommonDialog
import cn.drarovik.ccstudentsclient.common.utils.NetworkUtils
import cn.drarovik.ccstudentsclient.common.utils.PreferenceUtils
import cn.drarovik.ccstudentsclient.common.utils.QiniuRunable
import cn.jzvd.JZVideoPlayer

import com.bokecc.sdk.mobile.upload.UploadListener
import com.bokecc.sdk.mobile.upload.Uploader
import com.bokecc.sdk.mobile.upload.VideoInfo
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.drarovik.commonutil.commonutils.photo.PhotoUtil
import com.drarovik.commonutil.commonutils.video.VideoUtil
import com.google.gson.Gson
import com.jakewharton.rxbinding2.view.RxView
import com.qiniu.android.storage.UploadManager
import com.tbruyelle.rxpermissions2.RxPermissions

import java.lang.ref.WeakReference
import java.text.SimpleDateFormat
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

import org.greenrobot.eventbus.EventBus
import org.json.JSONObject

class SubmitHomeWorkActivity : BaseActivity(), VoiceDialogFragment.RecordCallBack, QiniuRunable.UploadCallBack {
    /**
     * Assigned by initPhotoPop during initView. Its dismiss listener restores the window alpha.
     */
    internal lateinit var choosePickPopupWindow: PopupWindow
    /**
     * Photo items in display order. Each resource starts as a local file path and becomes the
     * returned key once result marks it uploaded, so the submitted imageList carries keys.
     */
    internal var photoList = ArrayList<ImageRequestBean>()
    /**
     * Must be set before a REQUEST_TAKE_PHOTO result arrives. Otherwise the lateinit read throws,
     * and the catch in onActivityResult shows the failure toast.
     */
    lateinit var photoMark: String
    /**
     * Voice items, capped at five because recoedEnd removes the add footer at that count.
     */
    internal var voiceList = ArrayList<AudioRequestBean>()
    /**
     * Holds at most one video, because adding one removes the add footer. The submit sends only
     * videoList[0].
     */
    internal var videoList = ArrayList<VideoRequestBean>()
    internal lateinit var progressDialog: ProgressDialog
    lateinit var rxPermissions: RxPermissions
    lateinit var addPhotoView: View
    lateinit var addVideoView: View
    /**
     * Wall-clock start in milliseconds, set in initView. submitTaskDianPing turns the elapsed time
     * into overTime.
     */
    private var timeBegin: Long = 0
    /**
     * Up to five uploads run at once. It is a var because a failed upload replaces the pool.
     */
    var executorService: ExecutorService = Executors.newFixedThreadPool(5)
    lateinit var adapterPhoto: BaseQuickAdapter<ImageRequestBean, BaseViewHolder>

    /**
     * Called from upload threads, so it is synchronized to keep the flag updates and the
     * completion check from interleaving. Type 1 is a photo, 2 a voice file, 3 a video file and 4
     * a video cover. On success, every item whose path equals filePath gets the key and its flag.
     * A duplicate path therefore updates all of its items.
     */
    @Synchronized
    override fun result(status: Boolean?, key: JSONObject?, filePath: String, type: Int) {
        if (status == true) {
            val qiniuKey = key?.getString("key")
            when (type) {
                1 -> for (b1 in photoList)
                    if (b1.resource == filePath) {
                        b1.resource = qiniuKey
                        b1.isUpload = true
                    }
                2 -> for (b2 in voiceList)
                    if (b2.resource == filePath) {
                        b2.resource = qiniuKey
                        b2.isUpload = true
                    }
                // Type 3 matches the video file path and sets isUploadFile. Type 4 matches the
                // cover path and sets isUploadImg, which is the only video flag the completion
                // check reads.
                3 -> for (b3 in videoList) {
                    println("type == 3 :" + b3.resource + "\n" + filePath)
                    if (b3.resource == filePath) {
                        b3.resource = qiniuKey
                        b3.isUploadFile = true
                        println("isUploadFile  :" + System.currentTimeMillis())
                    }
                }
                4 -> for (b4 in videoList) {
                    println("type == 4 :" + b4.videoImage + "\n" + filePath)
                    if (b4.videoImage == filePath) {
                        b4.videoImage = qiniuKey
                        b4.isUploadImg = true
                        println("isUploadImg  :" + System.currentTimeMillis())
                    }
                }
            }
            println("uploaded $qiniuKey + $type")
            // Counting only uploaded items makes a completed list equal in size to the whole list.
            val tempPhotoList = photoList.filter { it.isUpload } // 已经上传的照片集合
            val tempVoiceList = voiceList.filter { it.isUpload }
            val tempVideoList = videoList.filter { it.isUploadImg }
            println("tempVideoList   :   " + Gson().toJson(tempVideoList) + " + \ntype:" + type)
            // With 2 photos, 1 voice and no video, the callback that marks the third item sees
            // 2==2, 1==1 and 0==0 and submits. Earlier callbacks see a shorter count and only
            // record their key.
            if (tempPhotoList.size == photoList.size && tempVoiceList.size == voiceList.size && tempVideoList.size == videoList.size) { // 如果上传完了,则提交到服务器
                println("upload success ")
                submitTaskDianPing()
            }
        } else {
            println("status = [$status], key = [$key], filePath = [$filePath]")
            // A failed upload reports on the upload's own thread, so the toast goes to the UI thread.
            runOnUiThread { showToast("上传失败,请重试") }
            // This stops queued and running uploads. A fresh pool takes the uploads of the next
            // attempt.
            executorService.shutdownNow()
            executorService = Executors.newFixedThreadPool(5)
            progressDialog.dismiss()
        }
    }


    /**
     * Receives a finished recording from VoiceDialogFragment and appends it as the next voice
     * item.
     */
    @SuppressLint("SetTextI18n")
    override fun recoedEnd(times: String, path: String, time: Long) {
        println("times = [$times], path = [$path], time = [$time]")
        // Duration is whole seconds: a time of 3500 ms gives "3". The last argument is the 1-based
        // position, so the first recording gets "1".
        val audioRequestBean = AudioRequestBean(path, (time / 1000).toString(), "10", (voiceList.size + 1).toString())
        voiceList.add(audioRequestBean)
        findViewById<TextView>(R.id.tv_voice).text = "语音描述（${voiceList.size}/5）"
        // Removing the footer at five hides the add button, which is what caps the list.
        if (voiceList.size == 5) adapterVoice.removeFooterView((adapterVoice as VoiceAdapter).addVoiceView)
        adapterVoice.notifyDataSetChanged()
    }

    @SuppressLint("SetTextI18n")
    override fun initView(savedInstanceState: Bundle?) {
        findViewById<TextView>(R.id.txtv_base_title_top_title_id).text = "任务详情"
        findViewById<ImageView>(R.id.imgv_base_title_back_id).setOnClickListener {
            goBack()
        }
        findViewById<TextView>(R.id.text_base_title_top_right).visibility = View.VISIBLE
        progressDialog = ProgressDialog(this)
        progressDialog.setMessage("正在提交中……")
        // Not cancelable, so the dialog stays while a submit is in progress. The dismiss calls in
        // result and onFail close it.
        progressDialog.setCancelable(false)
        progressDialog.setOnKeyListener(ProgressKeyListener)
        rxPermissions = RxPermissions(this)
        // The answer time counts from here, not from the submit click.
        timeBegin = System.currentTimeMillis()

        findViewById<EditText>(R.id.tv_content).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                findViewById<TextView>(R.id.tv_num).text = "${s?.length}/500"
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })
        // All four permissions are asked for as soon as the screen opens. PermissionResultConsumer
        // handles the answer.
        rxPermissions
                .request(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(PermissionResultConsumer)
        //1.初始化添加照片的尾部
        addPhotoView = View.inflate(this, R.layout.item_upload_add_photo, null)
        adapterPhoto = PhotoAdapter(this, R.layout.item_upload_photo, photoList)
        initPhotoPop(addPhotoView)
        // throttleFirst lets only the first click in each 2-second window through, so a double tap
        // does not open the picker twice.
        RxView.clicks(addPhotoView.findViewById<View>(R.id.iv_add)).throttleFirst(2, TimeUnit.SECONDS).subscribe(CameraPermissionConsumer(this))
        adapterPhoto.addFooterView(addPhotoView)
        findViewById<RecyclerView>(R.id.recyclerView_photo).adapter = adapterPhoto
        findViewById<RecyclerView>(R.id.recyclerView_photo).layoutManager = GridLayoutManager(this@SubmitHomeWorkActivity, 3)
        //初始化语音的相关配置
        val addVoiceView = View.inflate(this, R.layout.item_upload_add_voice, null)
        // The footer view is passed in so recoedEnd can later remove it through
        // VoiceAdapter.addVoiceView.
        adapterVoice = VoiceAdapter(this, addVoiceView, R.layout.item_homework_voice, voiceList)
        addVoiceView.findViewById<ImageView>(R.id.iv_add).setImageResource(R.drawable.audio_add)
        addVoiceView.findViewById<ImageView>(R.id.iv_add).setOnClickListener(VoiceAddClickListener(this))
        adapterVoice.addFooterView(addVoiceView)
        findViewById<RecyclerView>(R.id.recycle_voice).adapter = adapterVoice
        findViewById<RecyclerView>(R.id.recycle_voice).layoutManager = LinearLayoutManager(this@SubmitHomeWorkActivity)

        //初始化视频的相关配置
        addVideoView = View.inflate(this, R.layout.item_upload_add_voice, null)
        adapterVideo = VideoListAdapter(this, R.layout.item_homework_video, videoList)
        addVideoView.findViewById<ImageView>(R.id.iv_add).setOnClickListener(AddVideoClickListener(this))
        adapterVideo.addFooterView(addVideoView)
        findViewById<RecyclerView>(R.id.recycle_video).adapter = adapterVideo
        findViewById<RecyclerView>(R.id.recycle_video).layoutManager = LinearLayoutManager(this@SubmitHomeWorkActivity)

        //初始化点击监听事件
        findViewById<TextView>(R.id.text_base_title_top_right).text = "提交"
        // Throttled the same way, so one tap cannot start two uploads or submits.
        RxView.clicks(findViewById<TextView>(R.id.text_base_title_top_right)).throttleFirst(2, TimeUnit.SECONDS).subscribe(SubmitClickConsumer(this))


    }

    /**
     * 上传照片、语音和视频封面，没有附件时直接提交文字
     */

    internal fun uploadInfo(token: String) {
        // A new UploadManager is made per attempt. All jobs of one attempt share it and the token.
        val uploadManager = UploadManager(APP.qiniuConfig().build())

        if (!photoList.isEmpty())
            // Only items not yet uploaded are queued, so a retry after a failure resends only what
            // is missing.
            for (l in photoList) if (!l.isUpload) executorService.execute(QiniuRunable(uploadManager, l.resource!!, token, this, 1))
        if (!voiceList.isEmpty())
            for (l in voiceList) if (!l.isUpload) executorService.execute(QiniuRunable(uploadManager, l.resource!!, token, this, 2))
        if (videoList.isNotEmpty())
            // Only the video cover is queued here. The video file itself is sent by upLoadVideo
            // from the submit.
            for (l in videoList) if (!l.isUploadImg) executorService.execute(QiniuRunable(uploadManager, l.videoImage!!, token, this, 4))
        // Text alone submits at once. If everything is already uploaded, there is no callback left
        // to trigger the submit, so it runs here. With no text and no attachments, nothing
        // happens.
        if (findViewById<EditText>(R.id.tv_content).text.toString().isNotEmpty() && photoList.isEmpty() && voiceList.isEmpty() && videoList.isEmpty()) {
            submitTaskDianPing()
        } else if ((photoList.isNotEmpty() || voiceList.isNotEmpty() || videoList.isNotEmpty()) && photoList.all { it.isUpload } && voiceList.all { it.isUpload } && videoList.all { it.isUploadImg }) {
            // Every attachment was uploaded by an earlier attempt, so only the submit is repeated.
            submitTaskDianPing()
        }

    }

    private fun goBack() {
        // Asks before leaving. Only a confirm finishes the activity, and both answers close the
        // dialog.
        val commonDialog = CommonDialog(this, R.style.dialog, "是否退出?", object : CommonDialog.OnCloseListener {
            override fun onClick(dialog: Dialog, confirm: Boolean) {
                if (confirm) {
                    finish()
                }
                dialog.dismiss()
            }


        })
        commonDialog.setNegativeButtonTextColor("#F59323")
        commonDialog.setCancelable(true) //点击返回键能取消dialog
        commonDialog.setCanceledOnTouchOutside(true)//点击灰色区域能取消dialog
        commonDialog.setVisibilityTitle(View.GONE)
        commonDialog.show()
    }

    override fun onBackPressed() {
        // 如果点击的时候正在播放，那么第一次按返回键会关闭视频播放
        if (JZVideoPlayer.backPress()) {
            return
        }
        goBack()
    }

    override fun onStop() {
        super.onStop()
        // Stops recording playback whenever the screen is no longer visible.
        RecordPlayer.stop()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Interrupts queued and running uploads so they stop calling back into a destroyed
        // activity.
        executorService.shutdownNow()
    }

    internal fun submitTaskDianPing() {
        val tvContent = findViewById<EditText>(R.id.tv_content)
        val content = tvContent.text.toString()
        // The extras are the ones put by startActionWithHomeWork. A missing clue becomes 0.
        val clue = intent.getIntExtra("clue", 0)
        val teacherId = intent.getStringExtra("teacherId")
        val classId = intent.getStringExtra("classId")
        val classTaskId = intent.getStringExtra("classTaskId")
        val taskId = intent.getStringExtra("taskId")
        val body = RequestBody(this)
        body.classTaskId = classTaskId
        body.clue = clue.toString()
        body.teacherId = teacherId
        // Elapsed seconds since initView: 95,400 ms gives "95".
        body.overTime = ((System.currentTimeMillis() - timeBegin) / 1000).toInt().toString()
        body.classId = classId
        body.taskId = taskId
        body.taskType = "6"
        body.isMultimedia = intent.getStringExtra("isMultimedia")
        // Empty lists are sent as null rather than as empty arrays.
        body.imageList = if (!photoList.isEmpty()) photoList else null
        body.audioList = if (!voiceList.isEmpty()) voiceList else null
        body.video = if (!videoList.isEmpty()) videoList[0] else null

        //判断是否含有暂未上传成功的文件
        if (body.video != null && !(body.video as VideoRequestBean).isUploadFile) {
            upLoadVideo((body.video as VideoRequestBean).resource!!)
            return
        }
        body.text = TextRequestBean(content)
        println("requestBody" + Gson().toJson(body))
        RequestUtil.getDefault()
                .getmApi_1()
                .insertSubmitTask(body)
                .compose(RequestUtil.handleResult())
                .subscribe(object : CommonsSubscriber<MediaSubmitBean>() {
                    override fun onSuccess(mediaSubmitBean: MediaSubmitBean?) {
                        // The response is tagged with the stored user id before it is passed to
                        // ShowUploadHomeWorkActivity.
                        mediaSubmitBean?.setUserId(PreferenceUtils.getPrefString(this@SubmitHomeWorkActivity, Constant.USERID, ""))
                        if (mediaSubmitBean != null) {
                            ShowUploadHomeWorkActivity.startAction(this@SubmitHomeWorkActivity, clue.toString(), mediaSubmitBean)
                        }
                        // The refresh and close events go out before this screen finishes.
                        EventBus.getDefault().post(RefreshHomeEvent())
                        EventBus.getDefault().post(CloseContentEvent())
                        finish()

                    }

                    override fun onFail(errorCode: String?, message: String?) {
                        super.onFail(errorCode, message)
                        // A server failure closes the progress dialog. The items keep their upload
                        // flags, so another submit click skips files already sent.
                        progressDialog.dismiss()
                    }
                })
    }

    lateinit var adapterVoice: BaseQuickAdapter<AudioRequestBean, BaseViewHolder>
    lateinit var adapterVideo: BaseQuickAdapter<VideoRequestBean, BaseViewHolder>
    internal var uploadListener: UploadListener = SubmitHomeWorkUploadListener(this)

    companion object {
        fun startActionWithHomeWork(context: Context, taskId: String, clue: Int, teacherId: String, classId: String, classTaskId: String, isMultimedia: String) {
            // Nothing opens without a network connection. Otherwise the start runs inside the
            // askPreDialogR block, and the extra names must match the ones submitTaskDianPing
            // reads.
            if (NetworkUtils.isNetworkConnected(context)) {
                (context as Activity).askPreDialogR {
                    val intent = Intent(context, SubmitHomeWorkActivity::class.java)
                    intent.putExtra("teacherId", teacherId)
                    intent.putExtra("taskId", taskId)
                    intent.putExtra("classId", classId)
                    intent.putExtra("clue", clue)
                    intent.putExtra("classTaskId", classTaskId)
                    intent.putExtra("isMultimedia", isMultimedia)
                    context.startActivity(intent)
                }
            }
        }
    }



    /**
     * 数据开始处理并上传
     */

    private fun upLoadVideo(videoUrl: String) {
        // Progress and completion of this upload are reported to uploadListener, not to result.
        val videoInfo = VideoInfo()
        videoInfo.setTitle("title")
        videoInfo.setTags("tag")
        videoInfo.setDescription("description")
        videoInfo.setFilePath(videoUrl)
        videoInfo.setUserId("YOUR_USER_ID")
        videoInfo.setNotifyUrl("http://www.example.com")
        videoInfo.setCategoryId("YOUR_CATEGORY_ID")
        val mUploader = Uploader(videoInfo, "YOUR_API_KEY")
        mUploader.setUploadListener(uploadListener)
        mUploader.start()
    }

    private fun initPhotoPop(addPhotoView: View) {
        val view = LayoutInflater.from(this).inflate(R.layout.item_select_head_popup_window, null)
        // Width -1 is MATCH_PARENT and height -2 is WRAP_CONTENT. The final true makes the popup
        // focusable.
        choosePickPopupWindow = PopupWindow(view, -1, -2, true)
        choosePickPopupWindow.animationStyle = R.style.AnimBottom
        choosePickPopupWindow.clickOutsideDismiss()
        val takePhotoButton = view.findViewById<View>(R.id.item_select_head_popup_take_photo) as Button
        val pickPhotoButton = view.findViewById<View>(R.id.item_select_head_popup_btn_pick_photo) as Button
        val cancelButton = view.findViewById<View>(R.id.item_select_head_popup_btn_cancel) as Button
        takePhotoButton.setOnClickListener(TakePhotoClickListener(this))
        pickPhotoButton.setOnClickListener(PickPhotoClickListener(this))
        cancelButton.setOnClickListener {
            choosePickPopupWindow.dismiss()
        }
        choosePickPopupWindow.setOnDismissListener {
            backgroundAlpha(1.0f)
        }
    }

    @SuppressLint("SetTextI18n")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled or failed pickers change nothing.
        if (resultCode == Activity.RESULT_OK) {
            try {
                if (requestCode == PhotoUtil.REQUEST_TAKE_PHOTO) {
                    // The path of the taken photo is resolved from photoMark. A null path adds
                    // nothing but still refreshes the count label.
                    val photoPath = PhotoUtil(this).takePhotoResult(photoMark)
                    if (photoPath != null) {
                        // The fourth argument is the 1-based position, and false marks the photo
                        // as not yet uploaded.
                        photoList.add(ImageRequestBean(photoPath, "80", "80", (photoList.size + 1).toString(), false))
                    }
                    findViewById<TextView>(R.id.tv_photo).text = "任务照片（${photoList.size}/9）"
                    if (photoList.size == 9) adapterPhoto.removeFooterView(addPhotoView)
                    adapterPhoto.notifyDataSetChanged()
                } else if (requestCode == PhotoUtil.REQUEST_PICK_PHOTO) {
                    val uris: List<Uri>? = PhotoUtil(this).pickPhotoResult(data)
                    if (uris != null) {
                        for (uri in uris) {
                            // Each picked URI is turned into a file path and appended with the
                            // next position. A pick of three photos onto two gives positions 3, 4
                            // and 5.
                            photoList.add(ImageRequestBean(PhotoUtil(this).getAbsoluteImagePath(this, uri), "80", "80", (photoList.size + 1).toString(), false))
                        }
                    }
                    findViewById<TextView>(R.id.tv_photo).text = "任务照片（${photoList.size}/9）"
                    // 照片数量已满时移除添加按钮
                    if (photoList.size == 9) {
                        adapterPhoto.removeFooterView(addPhotoView)
                    }
                    adapterPhoto.notifyDataSetChanged()
                } else if (requestCode == VideoUtil.REQUEST_VIDEO && data != null) {
                    val videoUrl = data.getStringExtra(VideoUtil.VIDEO_URL)
                    if (videoUrl != null) {
                        // The footer is removed before the video is added, which keeps the list to
                        // one video.
                        adapterVideo.removeFooterView(addVideoView)
                        videoList.add(VideoRequestBean(videoUrl, data.getStringExtra(VideoUtil.VIDEO_DURATION), data.getStringExtra(VideoUtil.VIDEO_FIRST_FRAME)))
                        findViewById<TextView>(R.id.tv_video).text = "相关视频（1/1）"
                        adapterVideo.notifyDataSetChanged()
                    }
                }
            } catch (e: Exception) {
                // Any failure while reading a result, including a bad path, ends here and shows
                // the retry toast.
                e.printStackTrace()
                showToast("添加失败,请重试")
            }
        }
    }

    override fun getLayoutResID(): Int {
        return R.layout.activity_submit_home_work
    }

    override fun isCancle(): Boolean {
        return false
    }

    override fun progress(qiniuKey: String?, filePath: String, percent: Double, type: Int) {
    }

    /**
     * Drives the progress UI of one voice item during RecordPlayer playback. Views are held
     * through weak references, so pending messages do not keep them alive.
     */
    class PlayHandler(img_voice: ImageView, txtv: TextView, seekBar: SeekBar, simpleDateFormat: SimpleDateFormat) : Handler() {
        private val simpleDateFormat = WeakReference<SimpleDateFormat>(simpleDateFormat)
        private val txtvWeak = WeakReference<TextView>(txtv)
        private val seekBarWeak = WeakReference<SeekBar>(seekBar)
        private val imgvoiceWeak = WeakReference<ImageView>(img_voice)
        /**
         * Starts at 1000 and grows by one on each progress tick.
         */
        var progressTime: Long = 1000
        val animationDrawable: AnimationDrawable

        init {
            // The image's drawable must be an AnimationDrawable, or the constructor throws
            // ClassCastException.
            animationDrawable = img_voice.drawable as AnimationDrawable
        }

        // 0：刷新播放进度，1：播放结束，2：播放出错
        override fun handleMessage(msg: Message?) {
            super.handleMessage(msg)
            when (msg?.what) {
                0 -> {
                    // Each tick reads position and duration from RecordPlayer and formats the
                    // position as a date value with the given format.
                    seekBarWeak.get()?.max = RecordPlayer.duration.toInt()
                    seekBarWeak.get()?.progress = RecordPlayer.currentPosition().toInt()
                    txtvWeak.get()?.text = simpleDateFormat.get()?.format(java.sql.Date(RecordPlayer.currentPosition()))
                    progressTime += 1
                    // The tick reschedules itself every 500 ms until the position reaches the
                    // duration, then sends message 1 to reset.
                    if (RecordPlayer.currentPosition() >= RecordPlayer.duration) {
                        sendEmptyMessage(1)
                    } else {
                        sendEmptyMessageDelayed(0, 500)
                    }
                    animationDrawable.start()
                }
                1 -> {
                    // Removing pending ticks stops the 500 ms loop even if message 1 was sent from
                    // outside.
                    removeMessages(0)
                    txtvWeak.get()?.text = "00:00"
                    seekBarWeak.get()?.progress = 0
                    animationDrawable.stop()
                }
                2 -> {
                    // The toast takes its context from the weakly held TextView, which may already
                    // be gone.
                    Toast.makeText(txtvWeak.get()?.context, "播放异常", Toast.LENGTH_SHORT).show()
                    animationDrawable.stop()
                }

            }
        }
    }

}
