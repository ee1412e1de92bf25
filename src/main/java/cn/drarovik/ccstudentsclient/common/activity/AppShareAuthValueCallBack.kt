/*
 * Shares a record once an auth value is ready. AuthValue builds a RequestBody with a share type
 * and the user and record ids, posts it through insertusershare, and passes the String result to
 * AppShareSubscriber.
 */
package cn.drarovik.ccstudentsclient.common.activity

import cn.drarovik.ccstudentsclient.business.bean.EbookRecordDTO
import cn.drarovik.ccstudentsclient.business.main.AuthValueCallBack
import cn.drarovik.ccstudentsclient.common.net.RequestBody
import cn.drarovik.ccstudentsclient.common.net.RequestUtil

internal class AppShareAuthValueCallBack(val shareRunnable: AppShareRunnable) : AuthValueCallBack   {
    override fun AuthValue() {
            val body = RequestBody(shareRunnable.jsInteraction.activity)
            // "5" for training pages, "6" otherwise
            val type = if (shareRunnable.jsInteraction.activity.url.contains("train")) "5" else "6"
            body.type = type
            body.ebookRecordDTO = EbookRecordDTO(
                shareRunnable.jsInteraction.activity.userId,
                shareRunnable.recordId
            )
            // The subscriber gets the same type string, so the share shown on success uses the
            // type that was sent with this request.
            RequestUtil.getDefault().getmApi_1().insertusershare(body)
                .compose(RequestUtil.handleResult<String>()).subscribe(
                    AppShareSubscriber(
                        this,
                        type
                    )
                )
            // isShareCallBack is set right after the request starts, not in the success handler.
            shareRunnable.jsInteraction.activity.isShareCallBack = shareRunnable.isShare
        }
}
