package cn.drarovik.ccstudentsclient.business.listenspeak;

import cn.drarovik.ccstudentsclient.common.net.CommonsSubscriber;

/**
 * Passes the returned string to showShare with the bookId and type captured when the request was
 * made.
 */
class ShareSubscriber extends CommonsSubscriber<String> {
    final UnitReadActivity activity;
    final String bookId;
    final String type;

    ShareSubscriber(UnitReadActivity activity, String bookId, String type) {
        super();
        this.activity = activity;
        this.bookId = bookId;
        this.type = type;
    }

    @Override
    protected void onSuccess(String s) {
        activity.showShare(s, bookId, type);
    }
}
