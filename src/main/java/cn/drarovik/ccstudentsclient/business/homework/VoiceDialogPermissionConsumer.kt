/*
 * Opens the voice recording dialog once audio and storage permissions are granted. It passes along
 * the current recording count and a fresh tag.
 */
package cn.drarovik.ccstudentsclient.business.homework

import io.reactivex.functions.Consumer
import cn.drarovik.ccstudentsclient.business.widget.VoiceDialogFragment

class VoiceDialogPermissionConsumer(private val activity: SubmitHomeWorkActivity) : Consumer<Boolean> {

    override fun accept(t: Boolean) {
        if (t) {
            // With three clips the dialog gets "3". The second argument differs for calls made in
            // different milliseconds.
            val voiceDialog = VoiceDialogFragment.newInstance(activity.voiceList.size.toString(), "voice_" + System.currentTimeMillis())
            // commitAllowingStateLoss avoids an exception if the activity has already saved its
            // state when the permission answer arrives.
            activity.supportFragmentManager.beginTransaction()
                    .add(voiceDialog, "voice")
                    .commitAllowingStateLoss()
        }
    }

}
