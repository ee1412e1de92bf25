/*
 * Hosts a full-screen recorder view, jcameraview, and returns one recorded video to the activity
 * that started it. onCreate sets up the window and inflates the layout, then initView configures
 * the view and registers its callbacks. When recording succeeds, the callback reads the clip's
 * length from the file and stores the first frame as an image. It then hands back the video path,
 * the image location and the length in seconds through setResult, and finishes. Resume and pause
 * are forwarded so the view follows the activity's lifecycle.
 */
package com.drarovik.commonutil.commonutils.video

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.util.Log
import android.view.Window
import android.view.WindowManager
import cn.drarovik.ccstudentsclient.R
import cn.drarovik.ccstudentsclient.business.videotake.JCameraView
import cn.drarovik.ccstudentsclient.business.videotake.listener.ClickListener
import cn.drarovik.ccstudentsclient.business.videotake.listener.JCameraListener
import cn.drarovik.ccstudentsclient.common.utils.commonutils.video.SavePicUtil
import kotlinx.android.synthetic.main.activiry_video_record.*
import java.io.File

/**
 * 录制界面
 */
class VideoRecordActivity :
AppCompatActivity() {

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Window features must be requested before setContentView, so this order is required.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        setContentView(R.layout.activiry_video_record)
        initView()
    }

    private fun initView() {
        //设置视频质量
        jcameraview.setMediaQuality(2000000)
        // Recordings go to a Videos folder under the app's external cache directory.
        jcameraview.setSaveVideoPath(externalCacheDir.toString() + File.separator + "Videos")
        // 仅录像
        jcameraview.setFeatures(258)
        jcameraview.setJCameraLisenter(object : JCameraListener {
            override fun recordSuccess(url: String, firstFrame: Bitmap) {
                //获取视频路径
                Log.i("JCameraView", "recordSuccess: $url")
                val retriever =  MediaMetadataRetriever()
                retriever.setDataSource(url)
                // The duration comes back as a string of milliseconds.
                val duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)
                retriever.release()
                // Integer division drops the fraction, so 2500 ms becomes 2 seconds.
                val durationInt = duration.toInt()/1000

                //3.保存图片到临时目录
                val timeOfStart = System.currentTimeMillis().toString()
                SavePicUtil.saveBitmap(this@VideoRecordActivity, firstFrame, timeOfStart)
                //4.发送结果
                val intent = Intent()
                intent.putExtra(
                    VideoUtil.VIDEO_FIRST_FRAME,
                    SavePicUtil.getBitmapUrl(this@VideoRecordActivity, timeOfStart)
                )
                intent.putExtra(VideoUtil.VIDEO_URL, url)
                intent.putExtra(VideoUtil.VIDEO_DURATION, durationInt.toString())
                setResult(VideoUtil.RESULT_OK, intent)
                finish()
            }

            override fun captureSuccess(bitmap: Bitmap) {
            }
        })

        //左边按钮点击事件
        jcameraview.setLeftClickListener(object : ClickListener {
            override fun onClick() {
                // Closes without setResult, so the caller receives a cancelled result and no
                // extras.
                finish()
            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        jcameraview!!.destroyDrawingCache()
        jcameraview!!.onFinishTemporaryDetach()
    }

    override fun onResume() {
        super.onResume()
        jcameraview!!.onResume()
    }

    override fun onPause() {
        super.onPause()
        jcameraview!!.onPause()
    }

}
