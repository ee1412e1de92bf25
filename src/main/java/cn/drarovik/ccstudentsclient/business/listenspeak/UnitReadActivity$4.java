package cn.drarovik.ccstudentsclient.business.listenspeak;

import android.view.View;

import cn.drarovik.ccstudentsclient.business.bean.TheatreResourceBean;
import cn.drarovik.ccstudentsclient.business.eventbean.RefreshPerformEvent;
import cn.drarovik.ccstudentsclient.business.eventbean.RefreshUnitListEvent;
import cn.drarovik.ccstudentsclient.common.net.CommonsSubscriber;
import cn.drarovik.ccstudentsclient.common.utils.DialogUtil;

import org.greenrobot.eventbus.EventBus;

/**
 * Submit callback; the string passed to onSuccess is the perform id used for sharing.
 */
class UnitReadActivity$4 extends CommonsSubscriber<String> {
    final UnitReadActivity this$0;

    UnitReadActivity$4(UnitReadActivity activity) {
        super();
        this.this$0 = activity;
    }

    @Override
    protected void onSuccess(String performId) {
        this.this$0.isUpload = false;
        this.this$0.barProgress.setVisibility(View.GONE);
        this.this$0.viewMask.setVisibility(View.GONE);
        this.this$0.isSubmit = true;
        // Both refresh events are posted before the dialog opens, so other screens update whether
        // or not the user shares.
        EventBus.getDefault().post(new RefreshPerformEvent());
        EventBus.getDefault().post(new RefreshUnitListEvent());
        DialogUtil.getAlertDialog(this.this$0, "", "Lumi偷偷告诉你，已经上传成功了，随时可以前往我的跟读查看历史跟读！强烈建议您分享一下！", "立即分享", "继续配音", (dialog, which) -> {
            UnitReadActivity activity = this.this$0;
            activity.handleAppShare(performId, activity.bookId);
        }, (dialog, which) -> {
            this.this$0.recordList.clear();

            for(int i = 0; i < this.this$0.resourceList.size(); ++i) {
                if (((TheatreResourceBean) this.this$0.resourceList.get(i)).getSeqNo() != 0) {
                    for (int j = 0; j < ((TheatreResourceBean) this.this$0.resourceList.get(i)).getEbookImgResourceList().size(); ++j) {
                        ((TheatreResourceBean.EbookImgResourceListBean) ((TheatreResourceBean) this.this$0.resourceList.get(i)).getEbookImgResourceList().get(j)).setCustomEnglishText(null);
                    }
                }
            }

            this.this$0.nowRecord = null;
            this.this$0.resourceAdapter.notifyDataSetChanged();
            this.this$0.vpResource.setCurrentItem(0);
            this.this$0.checkPositionRecord(false);
            this.this$0.finish();
        }).show();
    }

    @Override
    public void onFail(String code, String message) {
        super.onFail(code, message);
        this.this$0.isUpload = false;
        this.this$0.barProgress.setVisibility(View.GONE);
        this.this$0.groupResult.setVisibility(View.VISIBLE);
    }
}
