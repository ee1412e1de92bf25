/*
 * Handles the server's answer to submitting a read-along recording for UnitReadActivity. On
 * success it clears the upload state and progress views, marks the activity as submitted and
 * broadcasts refresh events. It then offers a dialog: share the performance by its id, or reset
 * the recorded state and close. On failure it clears isUpload, hides the progress bar and shows
 * the result group again.
 */
package cn.drarovik.ccstudentsclient.business.listenspeak;

import android.view.View;

import cn.drarovik.ccstudentsclient.business.eventbean.RefreshPerformEvent;
import cn.drarovik.ccstudentsclient.business.eventbean.RefreshUnitListEvent;
import cn.drarovik.ccstudentsclient.common.net.CommonsSubscriber;
import cn.drarovik.ccstudentsclient.common.utils.DialogUtil;

import org.greenrobot.eventbus.EventBus;

/**
 * Submit callback; the string passed to onSuccess is the perform id used for sharing.
 */
class SubmitRecordSubscriber extends CommonsSubscriber<String> {
    final UnitReadActivity activity;

    SubmitRecordSubscriber(UnitReadActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    protected void onSuccess(String performId) {
        // isUpload is cleared on both the success and the failure path.
        activity.isUpload = false;
        activity.barProgress.setVisibility(View.GONE);
        activity.viewMask.setVisibility(View.GONE);
        activity.isSubmit = true;
        // Both refresh events are posted before the dialog opens, so other screens update whether
        // or not the user shares.
        EventBus.getDefault().post(new RefreshPerformEvent());
        EventBus.getDefault().post(new RefreshUnitListEvent());
        DialogUtil.getAlertDialog(activity, "", "Lumi偷偷告诉你，已经上传成功了，随时可以前往我的跟读查看历史跟读！强烈建议您分享一下！", "立即分享", "继续配音", (dialog, which) -> {
            activity.handleAppShare(performId, activity.bookId);
        }, (dialog, which) -> {
            // Continuing drops the recorded takes and clears the custom English text of every
            // image in each resource whose seqNo is not 0.
            activity.recordList.clear();

            for(int i = 0; i < activity.resourceList.size(); ++i) {
                if (activity.resourceList.get(i).getSeqNo() != 0) {
                    for (int j = 0; j < activity.resourceList.get(i).getEbookImgResourceList().size(); ++j) {
                        activity.resourceList.get(i).getEbookImgResourceList().get(j).setCustomEnglishText(null);
                    }
                }
            }

            activity.nowRecord = null;
            activity.resourceAdapter.notifyDataSetChanged();
            // The pager goes back to page 0 and checkPositionRecord(false) runs before finish(),
            // so the activity's state is rewound as it closes.
            activity.vpResource.setCurrentItem(0);
            activity.checkPositionRecord(false);
            activity.finish();
        }).show();
    }

    @Override
    public void onFail(String code, String message) {
        super.onFail(code, message);
        // Unlike success, failure leaves the mask view as it is and shows the result group again.
        activity.isUpload = false;
        activity.barProgress.setVisibility(View.GONE);
        activity.groupResult.setVisibility(View.VISIBLE);
    }
}
