/*
 * Shows a user's follow-reading recordings for one unit as swipeable pages with a page-position
 * bar, plays each recording in turn and lets the user share the work. initView reads the package,
 * book and unit from the launching intent and requests the package info. setNetData flattens the
 * response into one page per audio clip, binds the pager and starts playback at page 0. The
 * position field is shared by the pager listener, the play button and playPositionAudio, and stays
 * -1 until data arrives, so a play tap before then does nothing. Sharing goes through
 * APP.getAPPAuthValue, then registers the share with the server and opens a platform picker built
 * around the returned share id.
 */
package cn.drarovik.ccstudentsclient.business.remakeh5;

import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.drarovik.ccstudentsclient.R;
import cn.drarovik.ccstudentsclient.business.adapter.MyRecordDetailAdapter;
import cn.drarovik.ccstudentsclient.business.bean.EbookRecordDTO;
import cn.drarovik.ccstudentsclient.business.bean.PackageInfoRecordBean;
import cn.drarovik.ccstudentsclient.business.widget.ELPlayer;
import cn.drarovik.ccstudentsclient.common.APP;
import cn.drarovik.ccstudentsclient.common.Constant;
import cn.drarovik.ccstudentsclient.common.base.BaseAutoSizeActivity;
import cn.drarovik.ccstudentsclient.common.net.CommonsSubscriber;
import cn.drarovik.ccstudentsclient.common.net.RequestBody;
import cn.drarovik.ccstudentsclient.common.net.RequestUtil;
import cn.drarovik.ccstudentsclient.common.utils.PreferenceUtils;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.ccenglish.cclog.CcLog;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;

public class MyRecordDetailActivity extends BaseAutoSizeActivity {
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_share)
    TextView tvShare;
    @BindView(R.id.vp)
    ViewPager                vp;
    @BindView(R.id.pb)
    ProgressBar              pb;
    @BindView(R.id.iv_record_play)
    ImageView                ivRecordPlay;
    @BindView(R.id.barProgress)
    ProgressBar              barProgress;
    /**
     * Holds one entry per audio clip, not per picture: a picture with three clips appears three
     * times, each copy holding just one clip. The adapter, the progress bar's maximum and the
     * playback index all read this list.
     */
    ArrayList<PackageInfoRecordBean.EbookPackagePictureVOsBean> detailList = new ArrayList<>();
    private   MyRecordDetailAdapter                             detailAdapter;
    private String packageId = "";
    private String bookId    = "";
    private String unitId    = "";
    private String unitName  ="";
    /**
     * Index of the current page; -1 means no data yet, which playPositionAudio treats as out of
     * range.
     */
    private int    position  = -1;

    @Override
    protected void initView(Bundle savedInstanceState) {
        mImmersionBar.statusBarDarkFont(false).statusBarColor("#2C2D50").init();
        // getStringExtra returns null for a missing extra, so these fields can become null despite
        // their empty-string defaults; they go into the request unchanged, and unitName also
        // becomes the title.
        packageId = getIntent().getStringExtra("id");
        bookId = getIntent().getStringExtra("bookId");
        unitId = getIntent().getStringExtra("unitId");
        unitName = getIntent().getStringExtra("unitName");

        tvTitle.setText(unitName);
        barProgress.setVisibility(View.VISIBLE);
        RequestBody requestBody = new RequestBody(this);
        requestBody.setPackageId(packageId);
        requestBody.setBookId(bookId);
        requestBody.setUnitId(unitId);
        requestBody.setUnitName(unitName);
        // The spinner shown above is hidden in both the success and the failure callback.
        RequestUtil.getDefault().getmApi_1().getfollowreadingpackageinfo(requestBody)
                .compose(RequestUtil.handleResult())
                .subscribe(new CommonsSubscriber<PackageInfoRecordBean>() {
                    @Override
                    protected void onSuccess(PackageInfoRecordBean result) {
                        barProgress.setVisibility(View.GONE);
                        setNetData(result);
                    }

                    @Override
                    public void onFail(String errCode, String errMsg) {
                        // Runs the base failure handling first; the list stays empty and position
                        // stays -1, so play taps are ignored.
                        super.onFail(errCode, errMsg);
                        barProgress.setVisibility(View.GONE);
                    }
                });


    }

    private void setNetData(PackageInfoRecordBean result) {
        // Resets to the first page before the list is rebuilt.
        position = 0;
        detailList.clear();
        // Flattening example: picture A with clips a1 and a2 plus picture B with clip b1 give
        // three pages A(a1), A(a2), B(b1); a picture with no clips gives no page.
        for (PackageInfoRecordBean.EbookPackagePictureVOsBean ebook : result.getEbookPackagePictureVOs()) {
            for (PackageInfoRecordBean.EbookPackagePictureVOsBean.EbookPackageAudioVOsBean reading : ebook.getEbookPackageAudioVOs()) {
                PackageInfoRecordBean.EbookPackagePictureVOsBean ex = new PackageInfoRecordBean.EbookPackagePictureVOsBean();
                ex.setImgKey(ebook.getImgKey());
                ex.setRecordId(ebook.getRecordId());
                ex.setSeqNo(ebook.getSeqNo());
                ex.setTitle(ebook.getTitle());
                ArrayList<PackageInfoRecordBean.EbookPackagePictureVOsBean.EbookPackageAudioVOsBean> exList = new ArrayList<>();
                exList.add(reading);
                ex.setEbookPackageAudioVOs(exList);
                detailList.add(ex);
            }
        }
        // Progress counts pages from 1: with 3 pages the bar starts at 1 of 3, and selecting index
        // 2 shows 3 of 3.
        detailAdapter = new MyRecordDetailAdapter(this, detailList);
        pb.setMax(detailList.size());
        pb.setProgress(1);
        vp.setAdapter(detailAdapter);
        vp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Keeps position in step with swipes so the play button starts the visible page.
                position = i;
                pb.setProgress(position + 1);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        // Starts auto-play from page 0; with an empty list this returns at once.
        playPositionAudio(position);
    }
    @OnClick({R.id.ll_back, R.id.tv_share, R.id.iv_record_play})
    void onClick(View view){
        switch (view.getId()){
            case R.id.ll_back:
                finish();
                break;
            case R.id.iv_record_play:
                // The selected state doubles as "playing": unselected starts the current page's
                // clip, while selected stops playback and resets the icon.
                if (!ivRecordPlay.isSelected()) {
                    playPositionAudio(position);
                } else {
                    // stop2 is the same stop used before each new clip and in onPause.
                    ELPlayer.getInstance().stop2();
                    ivRecordPlay.setSelected(false);
                }
                break;
            case R.id.tv_share:
                handleAppShare(packageId,bookId);
                break;
        }
    }
    private void handleAppShare(String packageId,String bookId) {
        runOnUiThread(() -> {
            // Only the callback passed with this fixed code goes on to register the share, so
            // nothing is recorded or shown unless that callback runs.
            APP.getInstance().getAPPAuthValue(this, "66002009000", () -> {
                RequestBody requestBody = new RequestBody(MyRecordDetailActivity.this);
                // Type "5" matches the menu value passed to showShare below, so the share text
                // takes the follow-reading ending rather than the one chosen for "6".
                requestBody.setType("5");
                // The share record pairs the user with the package; bookId goes only into the
                // link.
                requestBody.setEbookRecordDTO(new EbookRecordDTO(userId,packageId));
                RequestUtil.getDefault().getmApi_1().insertusershare(requestBody)
                        .compose(RequestUtil.handleResult())
                        .subscribe(new CommonsSubscriber<String>() {
                            @Override
                            protected void onSuccess(String result) {
                                // The server's result string becomes the userShareId in the share
                                // link.
                                showShare(result, bookId, "5");
                            }
                        });
            });
        });
    }
    final void showShare(String id, String bookId, String menu) {
        // Base link for every platform: score, win and go are left empty, and each button appends
        // its own suffix, so the QQ link ends in "&go=qq".
        String webUrls2 = APP.getInstance()
                .getNewH5Url_theater()
                + "learning?userId="
                + userId
                + "&comefrom=theater"
                + "&bookId="
                + bookId
                + "&type="
                + menu
                + "&userShareId="
                + id
                + "&score="
                + ""
                + "&win=" + "&go=";

        String schoolName = PreferenceUtils.getPrefString(this, Constant.SCHOOLNAME, "");
        String userName = PreferenceUtils.getPrefString(this, Constant.USERNAME, "");

        String title = "Civa机器人";
        // Menu "6" picks one invitation ending and any other value picks the other; an unset
        // preference leaves an empty school or user name in the text.
        String content = "好嗨哦，" + schoolName + "学校"
                + userName + "同学的Civa机器人" + ("6".equals(menu) ? "配音作品邀您赏析" : "跟读作品邀您赏析");
        // One OnekeyShare instance serves all platform buttons; each click sets its own URL and
        // platform before show, overwriting earlier settings.
        OnekeyShare oks = new OnekeyShare();
        //关闭sso授权
        oks.disableSSOWhenAuthorize();
        oks.setTitle(title);
        oks.setText(content);
        oks.setImageUrl("https://mmbiz.qlogo.cn/mmbiz_png/lcw01qvChaR66ml0eW4hyYVJXsWQNic7U1S8csrcZj36Y4R5Miao2nmFLTE31cKyfpbYUaAFlyXiaiaWe8q0gVOaGA/0?wx_fmt=png");

        oks.setComment(content);
        View view = LayoutInflater.from(this).inflate(R.layout.pop_screen_shot, null);
        final PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // Hides the screenshot parts of the shared popup layout, leaving the platform buttons and
        // the dismiss link visible.
        view.findViewById(R.id.img_screen_shot).setVisibility(View.GONE);
        view.findViewById(R.id.linearLayout11).setVisibility(View.GONE);
        view.findViewById(R.id.view_screen_hline).setVisibility(View.GONE);
        view.findViewById(R.id.ll_qq).setOnClickListener(v -> {
            oks.setTitleUrl(webUrls2 + "qq");
            oks.setUrl(webUrls2 + "qq");
            // The QQ and WeChat buttons also log an event to MobclickAgent and CcLog; the two zone
            // buttons log nothing.
            MobclickAgent.onEvent(this, " 66_1_3_4_11");
            CcLog.INSTANCE.postData(userId,  "66_1_3_4_11", "-1", "", "");
            oks.setPlatform(QQ.NAME);
            oks.show(MyRecordDetailActivity.this);
            popupWindow.dismiss();
        });
        view.findViewById(R.id.ll_qq_zone).setOnClickListener(v -> {
            // QQ Zone reuses the QQ link suffix.
            oks.setTitleUrl(webUrls2 + "qq");
            oks.setUrl(webUrls2 + "qq");
            oks.setPlatform(QZone.NAME);
            oks.show(MyRecordDetailActivity.this);
            popupWindow.dismiss();
        });

        view.findViewById(R.id.ll_wechat).setOnClickListener(v -> {
            oks.setTitleUrl(webUrls2 + "wechat");
            oks.setUrl(webUrls2 + "wechat");
            MobclickAgent.onEvent(this, " 66_1_3_4_10");
            CcLog.INSTANCE.postData(userId,  "66_1_3_4_10", "-1", "", "");
            oks.setPlatform(Wechat.NAME);
            oks.show(MyRecordDetailActivity.this);
            popupWindow.dismiss();
        });

        view.findViewById(R.id.ll_wechat_zone).setOnClickListener(v -> {
            oks.setTitleUrl(webUrls2 + "wechat");
            oks.setUrl(webUrls2 + "wechat");
            // Replaces the short title with the invitation text for Moments; the change stays on
            // the shared instance for any later click.
            oks.setTitle(content);
            oks.setPlatform(WechatMoments.NAME);
            oks.show(MyRecordDetailActivity.this);
            popupWindow.dismiss();
        });
        view.findViewById(R.id.tv_dismiss).setOnClickListener(view1 -> popupWindow.dismiss());
        popupWindow.setOutsideTouchable(true);
        // A background drawable together with outside-touchable lets a tap outside the focusable
        // popup dismiss it.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setAnimationStyle(R.style.AnimBottom);
        // Dimming and restoring are paired: 0.5 when shown, and 1 on every dismissal, whether by a
        // platform button, an outside tap or the dismiss link.
        popupWindow.setOnDismissListener(() -> backgroundAlpha(1f));
        backgroundAlpha(0.5f);
        popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
        // Only a completed share shows a toast; errors and cancels are ignored.
        oks.setCallback(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                showToast("分享成功");
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {

            }

            @Override
            public void onCancel(Platform platform, int i) {

            }
        });
    }


    /*音频播放--------------------------------------------------------*/
    final void playPositionAudio(int positions) {
        // Copies the index into a final local so the callbacks below act on the page that was
        // started, not on whatever the position field holds later.
        final int position = positions;
        // nothing to play before the list is loaded or past its end
        if (position < 0 || position >= detailList.size()) {
            return;
        }
        // Stops any current clip before starting a new one and marks the button as playing up
        // front; the callbacks clear the mark.
        ELPlayer.getInstance().stop2();
        ivRecordPlay.setSelected(true);
        // Playback starts on a new thread, and each callback that touches views returns to the UI
        // thread. Only the page's first clip is used, which after flattening is its only clip; its
        // key is appended to a fixed base address.
        new Thread(() -> ELPlayer.getInstance().play("http://audio.example/" + detailList.get(position).getEbookPackageAudioVOs().get(0).getUserAudioKey(), new ELPlayer.EPlayerListener() {
            @Override
            public void onError() {
                runOnUiThread(() -> {
                    // The null check covers callbacks that arrive after unbinding has cleared the
                    // view field.
                    if (ivRecordPlay != null) {
                        ivRecordPlay.setSelected(false);
                    }
                });
            }

            @Override
            public void onStop() {
                runOnUiThread(() -> {
                    if (ivRecordPlay != null) {
                        ivRecordPlay.setSelected(false);
                    }
                });
            }

            @Override
            public void onPlaying(MediaPlayer mp) {
            }

            @Override
            public void onPause() {
                runOnUiThread(() -> {
                    if (ivRecordPlay != null) {
                        ivRecordPlay.setSelected(false);
                    }
                });
            }

            @Override
            public void onCompleted() {
                runOnUiThread(() -> {
                    if (ivRecordPlay != null) {
                        ivRecordPlay.setSelected(false);
                        // Chains auto-play: when index 0 of 3 finishes, index 1 plays and the
                        // pager moves to it, which through onPageSelected updates position and the
                        // bar; the last page just stops.
                        if (position < detailList.size() - 1) {
                            playPositionAudio(position + 1);
                            vp.setCurrentItem(position + 1);
                        } else {
                            ivRecordPlay.setSelected(false);
                        }
                    }
                });
            }
        })).start();

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the screen stops audio and resets the icon so the recording does not keep
        // playing behind another screen.
        ELPlayer.getInstance().stop2();
        ivRecordPlay.setSelected(false);
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_my_perform_detail;
    }

}
