package cn.drarovik.ccstudentsclient.business.homework

import android.Manifest
import android.view.View

class VoiceAddClickListener(private val activity: SubmitHomeWorkActivity,private val addVoiceView:View):View.OnClickListener{
    override fun onClick(p0: View?) {
        // Nothing happens at six or more recordings. A tap at four will add the fifth, so the add
        // footer is removed first.
        if (activity.voiceList.size < 6) {
            if (activity.voiceList.size == 4) {
                activity.adapterVoice.removeFooterView(addVoiceView)
            }
            activity.rxPermissions.request(Manifest.permission.RECORD_AUDIO,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .subscribe(VoiceDialogPermissionConsumer(activity))
        }

    }
}
