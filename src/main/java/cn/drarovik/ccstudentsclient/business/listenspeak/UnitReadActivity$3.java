package cn.drarovik.ccstudentsclient.business.listenspeak;

import android.view.View;

import cn.drarovik.ccstudentsclient.business.bean.RemarkRecordBean;
import cn.drarovik.ccstudentsclient.business.zx.QiNiuBean;
import cn.drarovik.ccstudentsclient.common.net.CommonsSubscriber;
import cn.drarovik.ccstudentsclient.common.utils.QiniuRunable;

import java.util.Iterator;

/**
 * Upload-token callback: queues every record not yet uploaded on the activity's executor, all with
 * the same token.
 */
class UnitReadActivity$3 extends CommonsSubscriber<QiNiuBean> {
    final UnitReadActivity this$0;

    UnitReadActivity$3(UnitReadActivity activity) {
        super();
        this.this$0 = activity;
    }

    @Override
    protected void onSuccess(QiNiuBean qiNiuBean) {
        // Stays true when recordList is empty or every record is already uploaded; only in that
        // case is the record submitted from here.
        boolean allUploaded = true;
        Iterator iterator = this.this$0.recordList.iterator();

        while(iterator.hasNext()) {
            RemarkRecordBean record = (RemarkRecordBean) iterator.next();
            if (!record.isUpload()) {
                allUploaded = false;
                this.this$0.executorService.execute(new QiniuRunable(this.this$0.uploadManager, record.getPath(), qiNiuBean.getToken(), this.this$0, 1));
            }
        }

        if (allUploaded) {
            this.this$0.clProgress.setVisibility(View.GONE);
            this.this$0.submitRecord();
        }

    }

    /**
     * Resets isUpload and brings back the result group after hiding the progress panel.
     */
    @Override
    public void onFail(String code, String message) {
        super.onFail(code, message);
        this.this$0.isUpload = false;
        this.this$0.showToast("上传出错请重试");
        this.this$0.clProgress.setVisibility(View.GONE);
        this.this$0.groupResult.setVisibility(View.VISIBLE);
    }
}
