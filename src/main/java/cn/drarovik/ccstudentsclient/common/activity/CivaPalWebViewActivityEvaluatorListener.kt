/*
 * Reacts to the speech evaluator's callbacks on behalf of a CivaPalWebViewActivity, reading and
 * updating its shared state: recordList2, list, mLevel1, mLevel2 and mRecordUtils. A successful
 * result is checked for minimum length, serialized with the activity's Gson, and recorded against
 * the current level pair. The page in webView_across is then told through stopRecordCallback and
 * xfEvaluatingCallback. Finally, ConvertMp3Runnable runs on a new thread. Errors and the other
 * speech events only produce toasts or log lines.
 */
package cn.drarovik.ccstudentsclient.common.activity

import android.util.Log

import cn.drarovik.ccstudentsclient.R
import cn.drarovik.ccstudentsclient.business.bean.RemarkRecordBean
import cn.drarovik.ccstudentsclient.common.utils.ToastUtils

import com.iflytek.EvaluateUtils
import com.iflytek.cloud.SpeechError
import com.iflytek.ise.result.Data
import com.tencent.smtt.sdk.WebView

class CivaPalWebViewActivityEvaluatorListener(private val activity: CivaPalWebViewActivity): EvaluateUtils.MEvaluatorListener() {
        override fun onSpeechResult(result: Data?) {
            if (null != result) {
                var duration = 0
                // The flag is '1' when a record already exists for the current mLevel1/mLevel2
                // pair. It decides below whether that record is updated in place or a new one is
                // appended.
                val isExist = when {
                    activity.recordList2.any { it.param1 == activity.mLevel1 && it.param2 == activity.mLevel2 } -> '1'
                    else -> '0'
                }
                val endPo = result.xml_result?.read_sentence?.rec_paper?.read_chapter?.end_pos
                val begPo = result.xml_result?.read_sentence?.rec_paper?.read_chapter?.beg_pos
                if (endPo != null && begPo != null) {
                    // Positions are scaled by 10. For example, beg_pos 20 and end_pos 150 give
                    // 1300, which passes the 1000 check and is later stored as 1 by integer
                    // division. If either position is null, duration stays 0, the length check is
                    // skipped and 0 is stored.
                    duration = (endPo - begPo) * 10
                    if (duration < 1000) {
                        activity.showToast("录音时间太短")
                        activity.findViewById<WebView>(R.id.webView_across).loadUrl("JavaScript:stopRecordCallback('$isExist','0')")
                        return
                    }
                }
                // Clearing the list first means only the latest result is ever sent to the page.
                activity.list.clear()
                val jsonStr = activity.gson.toJson(result)
                Log.d(activity.TAG, "json result:$jsonStr")
                activity.list.add(jsonStr)
                Log.d(activity.TAG, "json result list:${activity.list}")
                if (isExist == '1') {
                    // single throws unless exactly one record matches, so recordList2 must hold at
                    // most one record per level pair.
                    activity.recordList2.single { it.param1 == activity.mLevel1 && it.param2 == activity.mLevel2 }.apply {
                        path = activity.mRecordUtils!!.mPath
                        key = ""
                        isUpload = false
                        this.duration = duration / 1000
                    }
                } else {
                    activity.recordList2.add(RemarkRecordBean(activity.mLevel1, activity.mLevel2, duration / 1000, "", activity.mRecordUtils!!.mPath, false))
                }
                activity.findViewById<WebView>(R.id.webView_across).loadUrl("JavaScript:stopRecordCallback('${1}','${1}')")
                Log.d(activity.TAG, "isExist:$isExist")
                // The page receives the list's toString form, the JSON wrapped in square brackets.
                activity.findViewById<WebView>(R.id.webView_across).loadUrl("JavaScript:xfEvaluatingCallback('${activity.list}')")
                Thread(ConvertMp3Runnable(activity)).start()
            } else {
                ToastUtils.show(activity, "解析结果为空")
            }
        }

        override fun onSpeechError(error: SpeechError?) {
            // A null error is treated as the normal end of evaluation and is only logged.
            if (error != null) {
                ToastUtils.show(activity, "error:" + error.getErrorCode() + "," + error.getErrorDescription())
            } else {
                Log.d(activity.TAG, "evaluator over")
            }
        }

        override fun onSpeechBegin() {
            Log.d(activity.TAG, "evaluator begin了")
        }

        override fun onSpeechEnd() {
            Log.d(activity.TAG, "evaluator stoped")
        }

        override fun onVolChanged(volume: Int, data: ByteArray?) {
            Log.d(activity.TAG, "返回音频数据：" + data?.size)
        }
}
