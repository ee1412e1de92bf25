/*
 * Starts recording a sentence for a level pair, once askPreDialogR runs its block and the audio
 * and storage permissions are granted. The request emits true only if all three are granted, and a
 * denial leaves every field untouched. The levels are stored on the activity first so the stop
 * message can file the recording under them. The name joins the current millis with both levels,
 * for example <millis>_2_5.
 */
package cn.drarovik.ccstudentsclient.common.activity

import android.Manifest
import android.util.Log
import cn.drarovik.ccstudentsclient.askPreDialogR
import com.tbruyelle.rxpermissions2.RxPermissions

class StartRecordRunnable(private val activity: CivaPalWebViewActivity, private val param1: Int, private val param2: Int,private val sentence:String) :Runnable{
    override fun run() {
        activity.askPreDialogR {
            RxPermissions(activity).request(Manifest.permission.RECORD_AUDIO,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .subscribe { granted: Boolean ->
                        if (!granted) return@subscribe
                        activity.mLevel1 = param1
                        activity.mLevel2 = param2
                        Log.e("CivaPalWebViewActivity", " :开始录音$param1-$param2-$sentence")
                        activity.mRecordUtils?.mName=System.currentTimeMillis().toString()+"_"+activity.mLevel1+"_"+activity.mLevel2
                        activity.mRecordUtils?.mRecordText = sentence
                        activity.mRecordUtils?.startRecord()
                    }
        }
    }

}
