/*
 * Wraps an iFlytek SpeechEvaluator that records speech and scores it against a given text. The
 * Builder gathers evaluator parameters. build() takes the shared singleton, replaces its
 * evaluator, text and listener through initSpeech, and then sets each parameter on the new
 * evaluator. startRecord, stopRecord and cancelRecord act on whichever evaluator the most recent
 * build() created. So build() must run first, and building again reconfigures the singleton for
 * every caller.
 */
package cn.drarovik.ccstudentsclient.common.utils

import android.content.Context
import android.os.Environment
import com.iflytek.cloud.EvaluatorListener
import com.iflytek.cloud.InitListener
import com.iflytek.cloud.SpeechEvaluator

/**
 * 获取录音识别结果工具类
 */
class RecordResultUtils private constructor() {

    private var mText: String? = null
    private var mListener: EvaluatorListener? = null
    private var mSpeechEvaluator: SpeechEvaluator? = null

    companion object {

        private var mRecordResultUtils: RecordResultUtils? = null

        /**
         * Creates the instance on the first call only. The second null check inside the lock stops
         * two threads that both saw null from creating two instances.
         */
        fun getInstance(): RecordResultUtils {
            if (mRecordResultUtils == null) {
                synchronized(this) {
                    if (mRecordResultUtils == null) {
                        mRecordResultUtils = RecordResultUtils()
                    }
                }
            }
            return mRecordResultUtils!!
        }
    }

    class Builder(context: Context) {

        private var mLanguage: String? = ENGLISH
        private var mCategory: String? = WORDS
        private var mFrontTime: Int = 10000
        private var mBackTime: Int = 10000
        private var mSpeechOutTime: Int = -1
        private var mLevel: String? = LEVEL_COMPLETE
        private var mText: String = ""
        private var mFormat: String? = WAV
        /**
         * Evaluated when the Builder is created, so the default file name is the creation time in
         * milliseconds, giving a file such as "<millis>.wav".
         */
        private var mName: String? = System.currentTimeMillis().toString()
        /**
         * Ends with a slash because build() joins path, name and format with no separator between
         * path and name, so values passed to setPath need the same trailing slash.
         */
        private var mPath: String? = Environment.getExternalStorageDirectory().absolutePath + "/msc/"
        private var mInitListener: InitListener? = null
        private var mListener: EvaluatorListener? = null
        private lateinit var mContext: Context

        init {
            mContext = context
        }

        /**
         * 设置识别语言
         */
        fun setLanguage(language: String) = this.apply { mLanguage = language }

        /**
         * 设置评测题型
         */
        fun setCategory(category: String) = this.apply { mCategory = category }

        /**
         * 设置最长前端点
         */
        fun setFrontTime(time: Int) = this.apply { mFrontTime = time }

        /**
         * 设置最长后端点
         */
        fun setBackTime(time: Int) = this.apply { mBackTime = time }

        /**
         * 设置最长评测时间
         */
        fun setSpeechOutTime(time: Int) = this.apply { mSpeechOutTime = time }

        /**
         * 设置结果等级（complete 完整信息；plain 简洁信息）
         */
        fun setResultLevel(level: String) = this.apply { mLevel = level }

        /**
         * 设置识别文本
         */
        fun setRecordText(text: String) = this.apply { mText = text }

        /**
         * 设置初始化回调接口
         */
        fun setInitListener(listener: InitListener) = this.apply { mInitListener = listener }

        /**
         * 设置识别参数回调对象（结果回调处理）
         */
        fun setEvaluatorListener(listener: EvaluatorListener) = this.apply { mListener = listener }

        /**
         * 设置音频保存类型（wav和pcm）
         */
        fun setAudioFormat(format: String) = this.apply { mFormat = format }

        /**
         * 设置录音文件保存路径
         */
        fun setPath(path: String) = this.apply { mPath = path }

        /**
         * 设置录音文件保存名
         */
        fun setAudioName(name: String) = this.apply { mName = name }

        /**
         * 初始化工具类
         */
        fun build(): RecordResultUtils {
            val recordUtils = RecordResultUtils.getInstance()
            // initSpeech also stores mText and mListener for later use by startRecord. The
            // parameters below are applied only if an evaluator was actually created.
            val speech = recordUtils.initSpeech(mText, mContext, mInitListener, mListener)
            speech?.apply {
                setParameter("language", mLanguage)
                setParameter("category", mCategory)
                setParameter("text_encoding", "utf-8")
                // The front and back endpoint times and the evaluation time limit are sent as
                // strings. They default to 10000, 10000 and -1.
                setParameter("vad_bos", mFrontTime.toString())
                setParameter("vad_eos", mBackTime.toString())
                setParameter("speech_timeout", mSpeechOutTime.toString())
                setParameter("result_level", mLevel)
                setParameter("audio_format", mFormat)
                // For example, path "/sdcard/msc/", name "a" and format "wav" give
                // "/sdcard/msc/a.wav".
                setParameter("ise_audio_path", "$mPath$mName.$mFormat")
            }
            return recordUtils
        }
    }

    private fun initSpeech(text: String, context: Context, initListener: InitListener? = null, listener: EvaluatorListener? = null): SpeechEvaluator? {
        mText = text
        mListener = listener
        mSpeechEvaluator = SpeechEvaluator.createEvaluator(context, initListener)
        return mSpeechEvaluator
    }

    /**** 其他语音开放功能 ****/

    /**
     * 开始录制
     */
    fun startRecord() {
        // After any build(), mText is non-null because the Builder defaults it to an empty string.
        // So this check fails mainly when build() was never called.
        if (mSpeechEvaluator != null && mText != null) {
            mSpeechEvaluator!!.startEvaluating(mText, null, mListener)
        } else {
            throw Exception("init SpeechEvaluator first!!!")
        }
    }

    /**
     * 停止录制
     */
    fun stopRecord(method: () -> Unit) {
        // Does nothing, and does not call method, unless an evaluation is in progress. When one
        // is, method runs before the evaluator is stopped.
        if (mSpeechEvaluator != null && mSpeechEvaluator!!.isEvaluating) {
            method()
            mSpeechEvaluator!!.stopEvaluating()
        }
    }

    /**
     * 取消录制
     */
    fun cancelRecord(method: () -> Unit) {
        // Unlike stopRecord, this cancels and then calls method whenever an evaluator exists,
        // whether or not it is evaluating.
        if (mSpeechEvaluator != null) {
            mSpeechEvaluator!!.cancel()
            method()
        }
    }
}
