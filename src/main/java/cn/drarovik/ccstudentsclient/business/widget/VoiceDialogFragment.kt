/*
 * A bottom sheet that records one voice clip of at most 60 seconds and hands the file back to the
 * host activity. A tap on the record image starts RecorderUtil and a Handler loop that adds 1000
 * ms to voiceTime on each tick and shows it as mm:ss. A second tap, the 60 s limit or a pause
 * posts message 1, which stops recording, calls recoedEnd and dismisses. Cancelling, dismissing,
 * or pausing while idle posts message 2, which stops the recorder without a callback. Any clip
 * RecordPlayer is playing is stopped when the sheet is created.
 */
package cn.drarovik.ccstudentsclient.business.widget

import android.Manifest
import android.content.Context
import android.content.DialogInterface
import android.content.pm.PackageManager
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.arch.lifecycle.Lifecycle
import android.arch.lifecycle.LifecycleObserver
import android.arch.lifecycle.OnLifecycleEvent
import android.support.design.widget.BottomSheetDialogFragment
import android.support.v4.app.ActivityCompat
import android.support.v4.content.ContextCompat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import cn.drarovik.ccstudentsclient.R

import com.drarovik.commonutil.commonutils.record.RecorderUtil

import java.sql.Date
import java.text.SimpleDateFormat

class VoiceDialogFragment : BottomSheetDialogFragment(), LifecycleObserver {
    lateinit var mRecorderUtil: RecorderUtil
    /**
     * Set by the click listener's toggle and by the tick handler; messages 1 and 2 clear it.
     */
    private var isRuning: Boolean = false
    /**
     * Elapsed time in ms, counted in whole seconds by the handler's ticks rather than read from
     * the recorder.
     */
    var voiceTime: Long = 0
    /**
     * Date(voiceTime) formats the elapsed ms as an instant; with only mm:ss shown, 5000 ms prints
     * 00:05 in a time zone whose offset is whole hours.
     */
    val dataFormat = SimpleDateFormat("mm:ss")
    /**
     * The tick that reaches 60000 ms ends the recording instead of updating the label.
     */
    val maxTime: Int = 60 * 1000
    lateinit var callback: RecordCallBack
    lateinit var times: String
    lateinit var filePath: String
    lateinit var handler: Handler
    override fun onAttach(context: Context?) {
        super.onAttach(context)
        // The check fails at attach time, so a host without the callback is caught before any
        // recording starts.
        if (context !is VoiceDialogFragment.RecordCallBack) {
            throw RuntimeException("$context must implement VoiceDialogFragment.RecordCallBack")
        }
        callback = context
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        lifecycle.addObserver(this)
        if (activity != null) {
            if (ContextCompat.checkSelfPermission(
                    activity!!,
                    Manifest.permission.RECORD_AUDIO
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                // onCreate goes on without waiting for the user's answer to request code 200.
                ActivityCompat.requestPermissions(
                    activity!!,
                    kotlin.arrayOf(Manifest.permission.RECORD_AUDIO),
                    200
                )
            }
            // Build through newInstance so both keys exist; without an arguments bundle, times and
            // filePath stay unset and reading them throws.
            arguments?.let {
                times = it.getString("times", "0")
                filePath = it.getString("filePath", "0")
            }
            mRecorderUtil = RecorderUtil(activity!!)
            // Stopping RecordPlayer keeps playback from overlapping the recording.
            if (RecordPlayer.isRuning()) {
                RecordPlayer.stop()
            }

        }
    }

    companion object {
        fun newInstance(times: String, filePath: String): VoiceDialogFragment {
            val fragment = VoiceDialogFragment()
            val args = Bundle()
            args.putString("times", times)
            args.putString("filePath", filePath)
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.dialog_voice_layout, container, false)

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Message 0 is the one-second tick, 1 finishes and delivers the recording, and 2 stops
        // without delivering.
        handler = object : Handler() {
            override fun handleMessage(msg: Message?) {
                super.handleMessage(msg)
                when (msg?.what) {
                    0 -> {       //记录开始录音
                        isRuning = true
                        try {
                            // After 59 ticks voiceTime is 59000 and the label reads 00:59; the
                            // 60th tick reaches 60000 and posts 1.
                            voiceTime += 1000
                            if (voiceTime >= maxTime) {
                                handler.sendEmptyMessage(1)
                            } else {
                                getView()!!.findViewById<TextView>(R.id.txtv_time)
                                    .text = dataFormat.format(Date(voiceTime))
                                handler.sendEmptyMessageDelayed(0, 1000)
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                            isRuning = false
                        }
                    }

                    1 -> //结束录音并回调录音文件
                    {
                        try {
                            // Drops the pending tick so counting stops before voiceTime is reset.
                            handler.removeMessages(0)
                            mRecorderUtil.stopRecording()
                            // Runs before voiceTime is cleared so the callback gets the elapsed
                            // ms; a null getFilePath() throws into the catch and skips the
                            // callback and dismiss.
                            callback.recoedEnd(times, mRecorderUtil.getFilePath()!!, voiceTime)
                            voiceTime = 0L
                            getView()!!.findViewById<WaveView>(R.id.waveView).stop()
                            getView()!!.findViewById<ImageView>(R.id.img_record)
                                .setImageResource(R.drawable.comment_publish_record)
                            getView()!!.findViewById<TextView>(R.id.txtv_hint)
                                .text = "点击开始录音"
                            dismiss()
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                        // Placed after the try so the flag resets even when delivery failed.
                        isRuning = false
                    }
                    2 -> {
                        try {
                            // The same stop as message 1 but without the callback or view reset;
                            // exceptions are swallowed, since the recorder may not be recording.
                            handler.removeMessages(0)
                            mRecorderUtil.stopRecording()
                            voiceTime = 0L
                            isRuning = false
                        } catch (e: Exception) {

                        }
                    }
                }
            }
        }
        getView()!!.findViewById<WaveView>(R.id.waveView)
            .setColor(Color.parseColor("#80F5D023"))
        getView()!!.findViewById<ImageView>(R.id.img_record).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View?) {
                // isRuning flips after this branch, so the first tap starts recording and the next
                // one posts 1.
                if (!isRuning) {
                    getView()!!.findViewById<TextView>(R.id.txtv_time)
                        .text = dataFormat.format(Date(voiceTime))
                    mRecorderUtil.startRecording(activity!!, filePath)
                    // The first tick comes one second after the start; the label already shows
                    // voiceTime, which is 0 after a reset.
                    handler.sendEmptyMessageDelayed(0, 1000)
                    getView()!!.findViewById<TextView>(R.id.txtv_time).visibility = View.VISIBLE
                    getView()!!.findViewById<WaveView>(R.id.waveView).start()
                    getView()!!.findViewById<ImageView>(R.id.img_record)
                        .setImageResource(R.drawable.comment_publish_recording)
                    getView()!!.findViewById<TextView>(R.id.txtv_hint)
                        .text = "点击结束录音(最长支持60s)"
                } else {
                    // Finishing is posted, not run inline; the flip below sets isRuning to false
                    // before message 1 is handled.
                    handler.sendEmptyMessage(1)
                }
                isRuning = !isRuning
            }
        })
        // Outside taps no longer cancel; a cancel posts 2, so the recording is discarded rather
        // than delivered.
        dialog!!.setCanceledOnTouchOutside(false)
        dialog!!.setOnCancelListener(object : DialogInterface.OnCancelListener {
            override fun onCancel(dialog: DialogInterface) {
                println("setOnCancelListener")
                handler.sendEmptyMessage(2)
                dialog.dismiss()
            }

        })
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun stopRecord() {
        // On pause, a running recording is finished and delivered; otherwise the recorder is just
        // stopped. onCreate adds the fragment as an observer of its own lifecycle.
        if (isRuning) {
            handler.sendEmptyMessage(1)
        } else {
            handler.sendEmptyMessage(2)
        }
    }

    interface RecordCallBack {
        fun recoedEnd(times: String, path: String, time: Long)
    }

    override fun onDismiss(dialog: DialogInterface?) {
        super.onDismiss(dialog)
        // This also runs after message 1's dismiss(), so message 2 then stops a recorder that is
        // already stopped, inside its swallowing try.
        handler.sendEmptyMessage(2)
    }
}
