package cn.drarovik.ccstudentsclient.business.listenspeak;

import cn.drarovik.ccstudentsclient.common.net.CommonsSubscriber;

/**
 * Passes the returned string to showShare with the bookId and type captured when the request was
 * made.
 */
class UnitReadActivity$8 extends CommonsSubscriber<String> {
    final UnitReadActivity this$0;
    final String val$bookId;
    final String val$type;

    UnitReadActivity$8(UnitReadActivity activity, String bookId, String type) {
        super();
        this.this$0 = activity;
        this.val$bookId = bookId;
        this.val$type = type;
    }

    @Override
    protected void onSuccess(String s) {
        this.this$0.showShare(s, this.val$bookId, this.val$type);
    }
}
