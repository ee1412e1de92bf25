package cn.drarovik.ccstudentsclient.common.net

import android.app.Activity
import java.lang.ref.WeakReference
import rx.Subscriber

/**
 * 订阅者封装
 */
open class NewSubscriber<T>: Subscriber<T>() {
    /**
     * Held weakly so this subscriber does not keep a finished Activity in memory.
     */
    private var mContext : WeakReference<Activity>? = null

    /**
     * Replacing the context drops the previous reference first.
     */
    fun setContext(context: Activity) {
        mContext?.clear()
        mContext = null
        this.mContext = WeakReference(context)
    }

    override fun onCompleted() {
    }

    override fun onError(e: Throwable?) {
    }

    override fun onNext(t: T?) {
    }

    companion object {
        /**
         * One shared instance for all callers, typed to Any.
         */
        @Volatile
        var mNewCommonSubscribe : NewSubscriber<Any>? = null

        /**
         * Created on the first call, and again once the previous one is unsubscribed; the second
         * check inside the lock stops two callers each creating one.
         */
        fun getInstance(): NewSubscriber<Any> {
            if (mNewCommonSubscribe?.isUnsubscribed != false) {
                synchronized(NewSubscriber::class.java) {
                    if (mNewCommonSubscribe?.isUnsubscribed != false) {
                        mNewCommonSubscribe = NewSubscriber()
                    }
                }
            }
            return mNewCommonSubscribe!!
        }
    }
}
