/*
 * Handles the reply to submitting the uploaded audio keys. On success it marks the activity as
 * submitted and offers either sharing the returned id or going back to record again. On failure it
 * clears the upload state and re-enables the upload button so the user can retry.
 */
package cn.drarovik.ccstudentsclient.business.remakeh5;

import android.view.View;

import cn.drarovik.ccstudentsclient.business.eventbean.ReRecordEvent;
import cn.drarovik.ccstudentsclient.common.net.CommonsSubscriber;
import cn.drarovik.ccstudentsclient.common.utils.DialogUtil;

import org.greenrobot.eventbus.EventBus;

class SubmitRecordSubscriber extends CommonsSubscriber<String> {
    final TheatreResultActivity activity;

    SubmitRecordSubscriber(TheatreResultActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onSuccess(String data) {
        // Clearing isUpload and setting isSubmit makes the back button close the screen without
        // the unsaved-recording dialog.
        activity.isUpload = false;
        activity.barProgress.setVisibility(View.GONE);
        activity.isSubmit = true;
        //提交成功
        DialogUtil.getAlertDialog(activity, "", "Lumo偷偷告诉你，已经上传成功了，随时可以前往我的表演查看历史表演！强烈建议您分享一下！", "立即分享", "继续配音", (dialogInterface, i) -> {
            activity.handleAppShare(data, activity.bookId);
        }, (dialogInterface, i) -> {
            EventBus.getDefault().post(new ReRecordEvent());
            activity.finish();
        }).show();
    }

    @Override
    public void onFail(String code, String err) {
        super.onFail(code, err);
        activity.isUpload = false;
        activity.barProgress.setVisibility(View.GONE);
        activity.tvUploadPerform.setAlpha(1.0f);
        activity.tvUploadPerform.setClickable(true);
    }
}
