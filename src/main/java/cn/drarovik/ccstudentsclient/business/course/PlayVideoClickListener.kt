/*
 * Starts the media player with the held task's video ID and name from the container's context,
 * reading the task at click time and passing empty strings as the last two arguments.
 */
package cn.drarovik.ccstudentsclient.business.course

import android.view.View
import android.view.ViewGroup
import cn.drarovik.ccstudentsclient.business.bean.Task
import cn.drarovik.ccstudentsclient.business.ccplay.MediaPlayActivity
import kotlin.jvm.internal.Ref

class PlayVideoClickListener(private val container: ViewGroup, private val taskBean: Ref.ObjectRef<Task>) : View.OnClickListener {
    override fun onClick(v: View?) {
        MediaPlayActivity.actionStart(container.context, taskBean.element?.videoId, taskBean.element?.name, "", "")
    }
}
