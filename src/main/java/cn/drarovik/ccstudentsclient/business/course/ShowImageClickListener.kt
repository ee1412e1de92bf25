/*
 * Opens the large-image viewer from the container's context with the held task's raw img value,
 * not the cropped URL that the page itself shows.
 */
package cn.drarovik.ccstudentsclient.business.course

import android.view.View
import android.view.ViewGroup
import cn.drarovik.ccstudentsclient.business.bean.Task
import cn.drarovik.ccstudentsclient.common.widget.CommonPhontoViewActivity
import kotlin.jvm.internal.Ref

class ShowImageClickListener(private val container: ViewGroup, private val taskBean: Ref.ObjectRef<Task>) : View.OnClickListener {
    override fun onClick(v: View?) {
        CommonPhontoViewActivity.startAction(container.context, taskBean.element?.img)
    }
}
