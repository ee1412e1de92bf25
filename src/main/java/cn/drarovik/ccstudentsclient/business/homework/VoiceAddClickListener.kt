package cn.drarovik.ccstudentsclient.business.homework

import android.Manifest
import android.view.View

class VoiceAddClickListener(private val activity: SubmitHomeWorkActivity):View.OnClickListener{
    override fun onClick(p0: View?) {
        // Nothing happens at six or more recordings. The add footer is removed once the fifth
        // recording is made (SubmitHomeWorkActivity.recoedEnd).
        if (activity.voiceList.size < 6) {
            activity.rxPermissions.request(Manifest.permission.RECORD_AUDIO,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .subscribe(VoiceDialogPermissionConsumer(activity))
        }

    }
}
