package com.drarovik.commonutil.commonutils.video

import android.graphics.Bitmap

/**
 * 录制接口
 */
interface IRecordListener {
    /**
     * 录制成功
     */
    fun recordSuccess(url: String, firstFrame: Bitmap, duration:String)
}
