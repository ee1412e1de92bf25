// Stand-in for the in-house CcLog logging library (called members only): no log service here, entries go to android.util.Log.
package com.ccenglish.cclog

import android.util.Log

object CcLog {
    private const val TAG = "CcLog"
    private val customData = HashMap<String?, String?>()

    fun postData(userId: String?, eventId: String?, value: String?, extra1: String?, extra2: String?) {
        Log.d(TAG, "event $eventId user=$userId value=$value $extra1 $extra2")
    }

    /** Kept with the next exception reported. */
    fun putCustomData(key: String?, value: String?) {
        synchronized(customData) { customData[key] = value }
    }

    fun handleException(e: Throwable?) {
        val data = synchronized(customData) { HashMap(customData).also { customData.clear() } }
        Log.e(TAG, "exception with $data", e)
    }
}
