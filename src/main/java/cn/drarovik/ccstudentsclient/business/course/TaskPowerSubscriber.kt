/*
 * Handles a successful task-power response by ignoring its content and posting a
 * RefreshWeekTaskEvent on the default EventBus for listening subscribers.
 */
package cn.drarovik.ccstudentsclient.business.course

import cn.drarovik.ccstudentsclient.business.bean.GetPowerBean
import cn.drarovik.ccstudentsclient.business.eventbean.RefreshWeekTaskEvent
import cn.drarovik.ccstudentsclient.common.net.CommonsSubscriber
import org.greenrobot.eventbus.EventBus

class TaskPowerSubscriber : CommonsSubscriber<GetPowerBean>() {

    override fun onSuccess(t: GetPowerBean?) {
        EventBus.getDefault().post(RefreshWeekTaskEvent())
    }
}
