/*
 * Handles a successful share request by opening the activity's share UI with the returned string,
 * the book id and the request's type.
 */
package cn.drarovik.ccstudentsclient.common.activity

import cn.drarovik.ccstudentsclient.common.net.CommonsSubscriber

internal class AppShareSubscriber (
    private val parent: AppShareAuthValueCallBack,
    private val type: String
) : CommonsSubscriber<String>() {
    override fun onSuccess(s: String) {
        parent.shareRunnable.jsInteraction.activity.showShare(
            s,
            parent.shareRunnable.bookId ?: "",
            type
        )
    }
}
