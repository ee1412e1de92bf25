/*
 * Handles the reply to an upload-token request for UnitReadActivity. On success it queues one
 * upload task on the activity's executor, using the returned token, for each recording not yet
 * uploaded. If none are pending, it hides the progress panel and submits the records at once. On
 * failure it clears the activity's isUpload flag, shows a retry toast and restores the result
 * panel.
 */
package cn.drarovik.ccstudentsclient.business.listenspeak;

import android.view.View;

import cn.drarovik.ccstudentsclient.business.bean.RemarkRecordBean;
import cn.drarovik.ccstudentsclient.business.zx.QiNiuBean;
import cn.drarovik.ccstudentsclient.common.net.CommonsSubscriber;
import cn.drarovik.ccstudentsclient.common.utils.QiniuRunable;

import java.util.Iterator;

class UploadTokenSubscriber extends CommonsSubscriber<QiNiuBean> {
    final UnitReadActivity activity;

    UploadTokenSubscriber(UnitReadActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    protected void onSuccess(QiNiuBean qiNiuBean) {
        // Stays true when recordList is empty or every entry is already uploaded, which sends
        // control straight to submitRecord.
        boolean allUploaded = true;
        Iterator iterator = activity.recordList.iterator();

        while(iterator.hasNext()) {
            RemarkRecordBean record = (RemarkRecordBean) iterator.next();
            if (!record.isUpload()) {
                allUploaded = false;
                activity.executorService.execute(new QiniuRunable(activity.uploadManager, record.getPath(), qiNiuBean.getToken(), activity, 1));
            }
        }

        if (allUploaded) {
            activity.clProgress.setVisibility(View.GONE);
            activity.submitRecord();
        }

    }

    @Override
    public void onFail(String code, String message) {
        super.onFail(code, message);
        activity.isUpload = false;
        activity.showToast("上传出错请重试");
        activity.clProgress.setVisibility(View.GONE);
        activity.groupResult.setVisibility(View.VISIBLE);
    }
}
