// Stand-in for the in-house CcLog library's CivaDataReport (called members only): entries go to android.util.Log.
package com.ccenglish.cclog.datalog

import android.util.Log

object CivaDataReport {
    fun postData(userId: String?, eventId: String?, value: String?, extra1: String?, extra2: String?) {
        Log.d("CivaDataReport", "event $eventId user=$userId value=$value $extra1 $extra2")
    }
}
