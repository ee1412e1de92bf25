/*
 * Receives the share id returned by the share-record request and passes it, with the book id and
 * share type given at construction, to the activity's showShare to open the share panel.
 */
package cn.drarovik.ccstudentsclient.business.remakeh5;

import cn.drarovik.ccstudentsclient.common.net.CommonsSubscriber;

class ShareSubscriber extends CommonsSubscriber<String> {
    final TheatreResultActivity activity;
    final String bookId;
    final String type;

    ShareSubscriber(TheatreResultActivity activity, String bookId, String type) {
        this.activity = activity;
        this.bookId = bookId;
        this.type = type;
    }

    @Override
    protected void onSuccess(String data) {
        activity.showShare(data, bookId, type);
    }
}
