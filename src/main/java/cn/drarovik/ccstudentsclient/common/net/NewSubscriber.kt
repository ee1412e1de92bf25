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
        var mNewCommonSubscribe : NewSubscriber<Any>? = null

        /**
         * Created on the first call; the second null check inside the lock stops two first callers
         * each creating one.
         */
        fun getInstance(): NewSubscriber<Any> {
            if (mNewCommonSubscribe == null) {
                synchronized(NewSubscriber::class.java) {
                    if (mNewCommonSubscribe == null) {
                        mNewCommonSubscribe = NewSubscriber()
                    }
                }
            }
            return mNewCommonSubscribe!!
        }
    }
}
