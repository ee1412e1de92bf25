/*
 * Receives the upload token and starts one upload task on the activity's pool for every recording
 * not yet marked uploaded. Each task reports back through the activity's result and progress
 * callbacks.
 */
package cn.drarovik.ccstudentsclient.business.remakeh5;

import cn.drarovik.ccstudentsclient.business.bean.RemarkRecordBean;
import cn.drarovik.ccstudentsclient.business.zx.QiNiuBean;
import cn.drarovik.ccstudentsclient.common.net.CommonsSubscriber;
import cn.drarovik.ccstudentsclient.common.utils.QiniuRunable;

class UploadTokenSubscriber extends CommonsSubscriber<QiNiuBean> {

    final TheatreResultActivity activity;

    UploadTokenSubscriber(TheatreResultActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onSuccess(QiNiuBean data) {
        boolean isFinsh = true;
        for (RemarkRecordBean record : activity.recordList) {
            if (!record.isUpload()) {
                isFinsh = false;

                activity.executorService.execute(new QiniuRunable(activity.uploadManager, record.getPath(), data.getToken(), activity, 1));

            }
        }
        // This branch runs when every record was already uploaded, as on a retry after only the
        // submit failed. No upload callback will fire then, so the submit must start here.
        if (isFinsh) {
            activity.uploadView.dismiss();
            activity.submitRecord();
        }
    }

    @Override
    public void onFail(String code, String err) {
        super.onFail(code, err);
        activity.isUpload = false;
        activity.uploadView.dismiss();
        activity.showToast("上传出错请重试");
        activity.tvUploadPerform.setAlpha(1.0f);
        activity.tvUploadPerform.setClickable(true);
    }
}
