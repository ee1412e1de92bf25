// Stand-in for the in-house CcLog library's online-time tracking (called members only): no log service here,
// the tracking data set is only logged.
package com.ccenglish.cclog.page

import android.app.Activity
import android.util.Log

enum class TimeOnlineModel { DEBUG, PRE, RELEASE }

class TimeOnlineBean {
    var userId: String? = null
    var appId: String? = null
    var appVersion: String? = null
    var terminalType: String? = null
}

class AppFrontBackHelper private constructor() {
    companion object {
        private val helper by lazy { AppFrontBackHelper() }
        fun getInstance() = helper
    }

    fun setTimeOnlineData(bean: TimeOnlineBean, model: TimeOnlineModel, activity: Activity) {
        Log.d("AppFrontBackHelper", "online time of user=${bean.userId} app=${bean.appId} ${bean.appVersion} " +
                "terminal=${bean.terminalType} env=$model from ${activity.javaClass.simpleName}")
    }
}
