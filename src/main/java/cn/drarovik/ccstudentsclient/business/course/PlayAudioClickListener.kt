/*
 * Plays the audio of the task in the shared Ref when the view is clicked, and throws if the task
 * or its audio is null.
 */
package cn.drarovik.ccstudentsclient.business.course

import android.view.View
import cn.drarovik.ccstudentsclient.business.bean.Task
import cn.drarovik.ccstudentsclient.common.utils.PlayUtils
import kotlin.jvm.internal.Ref

class PlayAudioClickListener(private val taskBean: Ref.ObjectRef<Task>) : View.OnClickListener {
    override fun onClick(v: View?) {
        PlayUtils.playAudio(taskBean.element?.audio!!)
    }
}
