/*
 * Starts VideoRecordActivity for a result and holds the request code and the extra keys that
 * activity fills. Callers match REQUEST_VIDEO in onActivityResult and read the extras.
 */
package com.drarovik.commonutil.commonutils.video

import android.app.Activity
import android.content.Intent

/**
 * 视频录制工具类
 */
class VideoUtil {
    companion object {
        val REQUEST_VIDEO = 201 //录制小视频
        /**
         * Equal to Activity.RESULT_OK.
         */
        val RESULT_OK = -1

        val VIDEO_URL = "video_url" //录制小视频的返回数据
        val VIDEO_FIRST_FRAME = "first_frame" //录制小视频的返回数据
        val VIDEO_DURATION = "duration" //录制小视频的返回数据
    }

    /**
     * 录制
     */
    fun record(activity: Activity) {
        val intent = Intent(activity, VideoRecordActivity::class.java)
        activity.startActivityForResult(intent, REQUEST_VIDEO)
    }
}
