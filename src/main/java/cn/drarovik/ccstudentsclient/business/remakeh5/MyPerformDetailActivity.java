/*
 * Loads one recorded performance package by package, book, unit id and unit name, then shows it as
 * pages in a ViewPager with a page-count progress bar. The server's pictures are flattened into
 * one page per audio clip. Playback starts at the first page and runs on by itself: each finished
 * clip plays the next one and moves the pager. detailList and position are shared by the page
 * listener, the play button and the player callbacks. The share button first records a share on
 * the server, then offers QQ, QZone, WeChat and Moments targets whose link carries the returned
 * share id.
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
import cn.drarovik.ccstudentsclient.business.adapter.MyPerformDetailAdapter;
import cn.drarovik.ccstudentsclient.business.bean.EbookRecordDTO;
import cn.drarovik.ccstudentsclient.business.bean.PackageInfoPerformBean;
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

public class MyPerformDetailActivity extends BaseAutoSizeActivity {
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.barProgress)
    ProgressBar barProgress;
    @BindView(R.id.vp)
    ViewPager vp;
    @BindView(R.id.pb)
    ProgressBar pb;
    @BindView(R.id.tv_share)
    TextView tvShare;
    @BindView(R.id.iv_record_play)
    ImageView ivRecordPlay;
    /**
     * One entry per audio clip, not per picture. Each entry copies its picture's fields and holds
     * exactly one audio.
     */
    ArrayList<PackageInfoPerformBean.GbookPackagePictureVOsBean> detailList = new ArrayList<>();

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_my_perform_detail;
    }

    private MyPerformDetailAdapter detailAdapter;
    private String packageId = "";
    private String bookId = "";
    private String unitId = "";
    private String unitName = "";
    /**
     * Stays -1 until data arrives. playPositionAudio ignores out-of-range values, so tapping play
     * before loading does nothing.
     */
    private int position = -1;

    @Override
    protected void initView(Bundle savedInstanceState) {
        mImmersionBar.statusBarDarkFont(false).statusBarColor("#2C2D50").init();
        packageId = getIntent().getStringExtra("id");
        bookId = getIntent().getStringExtra("bookId");
        unitId = getIntent().getStringExtra("unitId");
        unitName = getIntent().getStringExtra("unitName");
        tvTitle.setText(unitName);
        // The loading bar hides on success or failure. On failure detailList stays empty.
        barProgress.setVisibility(View.VISIBLE);

        RequestBody requestBody = new RequestBody(this);
        requestBody.setPackageId(packageId);
        requestBody.setBookId(bookId);
        requestBody.setUnitId(unitId);
        requestBody.setUnitName(unitName);
        RequestUtil.getDefault().getmApi_1().getpicturebookpackageinfo(requestBody)
                .compose(RequestUtil.<PackageInfoPerformBean>handleResult())
                .subscribe(new CommonsSubscriber<PackageInfoPerformBean>() {
                    @Override
                    protected void onSuccess(PackageInfoPerformBean data) {
                        barProgress.setVisibility(View.GONE);
                        setNetData(data);
                    }

                    @Override
                    public void onFail(String code, String message) {
                        super.onFail(code, message);
                        barProgress.setVisibility(View.GONE);
                    }
                });
    }

    /**
     * Rebuilds detailList by turning each picture's clips into separate entries. For example,
     * pictures with 2 and 3 clips give 5 entries, the bar max is 5, and it shows 1 for the first
     * page. With no clips, max is 0 and the autoplay call returns at once.
     */
    private void setNetData(PackageInfoPerformBean data) {
        position = 0;
        detailList.clear();
        for (PackageInfoPerformBean.GbookPackagePictureVOsBean item : data.getGbookPackagePictureVOs()) {
            for (PackageInfoPerformBean.GbookPackagePictureVOsBean.GbookPackageAudioVOsBean audio : item.getGbookPackageAudioVOs()) {
                // A fresh bean per clip gives each page its own one-element audio list.
                // playPositionAudio can then always take element 0.
                PackageInfoPerformBean.GbookPackagePictureVOsBean bean = new PackageInfoPerformBean.GbookPackagePictureVOsBean();
                bean.setImgKey(item.getImgKey());
                bean.setRecordId(item.getRecordId());
                bean.setSeqNo(item.getSeqNo());
                bean.setTitle(item.getTitle());
                ArrayList<PackageInfoPerformBean.GbookPackagePictureVOsBean.GbookPackageAudioVOsBean> audios = new ArrayList<>();
                audios.add(audio);
                bean.setGbookPackageAudioVOs(audios);
                detailList.add(bean);
            }
        }
        detailAdapter = new MyPerformDetailAdapter(this, detailList);
        pb.setMax(detailList.size());
        pb.setProgress(1);
        vp.setAdapter(detailAdapter);
        vp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int p) {
                // Keeping position in step with the visible page lets the play button resume from
                // what the user sees. The bar shows a 1-based page number, so page index 2 shows
                // 3.
                position = p;
                pb.setProgress(position + 1);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Starts playback from the first page as soon as data is shown.
        playPositionAudio(position);
    }

    @OnClick({R.id.imageView, R.id.tv_share, R.id.iv_record_play})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.imageView:
                finish();
                break;
            case R.id.tv_share:
                handleAppShare(packageId, bookId);
                break;
            case R.id.iv_record_play:
                // The button's selected state is the "playing" flag. Not selected plays the
                // current page. Selected stops the player and clears the flag.
                if (!ivRecordPlay.isSelected()) {
                    playPositionAudio(position);
                } else {
                    ELPlayer.getInstance().stop2();
                    ivRecordPlay.setSelected(false);
                }
                break;
        }
    }

    /**
     * Called with packageId as curBookId and bookId as outBookId. The permission check in APP runs
     * the request only through its callback. The request records a share of type "6" for this user
     * and package. The string it returns is the share id passed on to showShare.
     */
    private void handleAppShare(String curBookId, String outBookId) {
        runOnUiThread(() -> APP.getInstance().getAPPAuthValue(this, "66002009000", () -> {
            RequestBody requestBody = new RequestBody(this);
            requestBody.setType("6");
            requestBody.setEbookRecordDTO(new EbookRecordDTO(userId, curBookId));
            RequestUtil.getDefault().getmApi_1()
                    .insertusershare(requestBody)
                    .compose(RequestUtil.<String>handleResult())
                    .subscribe(new CommonsSubscriber<String>() {
                        @Override
                        protected void onSuccess(String data) {
                            showShare(data, outBookId, "6");
                        }
                    });
        }));
    }

    /**
     * Builds one link from the H5 base URL, user id, book id, type and share id. That link ends
     * with an empty "go=" parameter, to which each target appends "qq" or "wechat". School and
     * user names come from preferences. Type "6" ends the message as a dubbing work; any other
     * type ends it as a follow-reading work.
     */
    final void showShare(String shareId, String shareBookId, String type) {
        String shareUrl = APP.getInstance().getNewH5Url_theater() +
                "learning?userId=" + userId + "&comefrom=theater&bookId=" +
                shareBookId + "&type=" + type + "&userShareId=" +
                shareId + "&score=&win=&go=";
        String schoolName = PreferenceUtils.getPrefString(this, Constant.SCHOOLNAME, "");
        String userName = PreferenceUtils.getPrefString(this, Constant.USERNAME, "");
        String textShare = "好嗨哦，" + schoolName + "学校" + userName + "同学的Civa机器人";
        if ("6".equals(type)) {
            textShare += "配音作品邀您赏析";
        } else {
            textShare += "跟读作品邀您赏析";
        }
        OnekeyShare oks = new OnekeyShare();
        //关闭sso授权
        oks.disableSSOWhenAuthorize();

        // title标题
        oks.setTitle("Civa机器人");
        // text是分享文本
        oks.setText(textShare);
        oks.setImageUrl("https://mmbiz.qlogo.cn/mmbiz_png/lcw01qvChaR66ml0eW4hyYVJXsWQNic7U1S8csrcZj36Y4R5Miao2nmFLTE31cKyfpbYUaAFlyXiaiaWe8q0gVOaGA/0?wx_fmt=png");
        oks.setComment(textShare);
        // Reuses the screenshot popup layout with the screenshot and two other views hidden, so
        // only the share targets and the dismiss button remain.
        View contentView = LayoutInflater.from(this).inflate(R.layout.pop_screen_shot, null);
        final PopupWindow popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        contentView.findViewById(R.id.img_screen_shot).setVisibility(View.GONE);
        contentView.findViewById(R.id.linearLayout11).setVisibility(View.GONE);
        contentView.findViewById(R.id.view_screen_hline).setVisibility(View.GONE);
        // QQ and WeChat friend taps also log an analytics event, but QZone and Moments taps do
        // not. Every target sets its platform, shows the share sheet and closes the popup.
        contentView.findViewById(R.id.ll_qq).setOnClickListener(view -> {
            oks.setTitleUrl(shareUrl + "qq");
            oks.setUrl(shareUrl + "qq");
            MobclickAgent.onEvent(this, " 66_1_3_4_11");
            CcLog.INSTANCE.postData(userId,
                    "66_1_3_4_11",
                    "-1", "", "");
            oks.setPlatform(QQ.NAME);
            oks.show(this);
            popupWindow.dismiss();
        });
        contentView.findViewById(R.id.ll_qq_zone).setOnClickListener(view -> {
            oks.setTitleUrl(shareUrl + "qq");
            oks.setUrl(shareUrl + "qq");
            oks.setPlatform(QZone.NAME);
            oks.show(this);
            popupWindow.dismiss();
        });
        contentView.findViewById(R.id.ll_wechat).setOnClickListener(view -> {
            oks.setTitleUrl(shareUrl + "wechat");
            oks.setUrl(shareUrl + "wechat");
            MobclickAgent.onEvent(this, " 66_1_3_4_10");
            CcLog.INSTANCE.postData(userId,
                    "66_1_3_4_10",
                    "-1", "", "");
            oks.setPlatform(Wechat.NAME);
            oks.show(this);
            popupWindow.dismiss();
        });
        // textShare is reassigned above, so it is not effectively final. The lambda needs this
        // final copy.
        final String finalTextShare = textShare;
        contentView.findViewById(R.id.ll_wechat_zone).setOnClickListener(view -> {
            oks.setTitleUrl(shareUrl + "wechat");
            oks.setUrl(shareUrl + "wechat");
            // Moments uses the whole share message as the title in place of the fixed title set
            // earlier.
            oks.setTitle(finalTextShare);
            oks.setPlatform(WechatMoments.NAME);
            oks.show(this);
            popupWindow.dismiss();
        });
        contentView.findViewById(R.id.tv_dismiss).setOnClickListener(view -> {
            popupWindow.dismiss();
        });
        popupWindow.setOutsideTouchable(true);
        // A background drawable lets PopupWindow treat touches outside it as a dismiss on older
        // Android versions.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setAnimationStyle(R.style.AnimBottom);
        // Dims the activity to 0.5 while the popup is open. Any dismiss restores it to 1,
        // including the dismiss after a target is chosen.
        popupWindow.setOnDismissListener(() -> backgroundAlpha(1f));
        backgroundAlpha(0.5f);
        popupWindow.showAtLocation(contentView, Gravity.BOTTOM, 0, 0);
        // Set before any target tap, because oks.show runs only inside the tap handlers. Only a
        // completed share gives feedback; errors and cancels pass silently.
        oks.setCallback(new PlatformActionListener() {

            @Override
            public void onError(Platform arg0, int arg1, Throwable arg2) {
            }

            @Override
            public void onComplete(Platform arg0, int arg1, HashMap<String, Object> arg2) {
                showToast("分享成功");
            }

            @Override
            public void onCancel(Platform arg0, int arg1) {
            }
        });
    }

    /**
     * An out-of-range pos, including -1 or any value on an empty list, returns without any change.
     * Otherwise it stops any current clip and marks the button as playing, then starts the new
     * clip on a worker thread. The listener hops back to the UI thread to change views.
     */
    final void playPositionAudio(final int pos) {
        if (pos < 0 || pos >= detailList.size()) {
            return;
        }
        ELPlayer.getInstance().stop2();
        ivRecordPlay.setSelected(true);
        // The URL is a fixed prefix plus the user audio key of the entry's only clip.
        Thread thread = new Thread(() -> ELPlayer.getInstance().play("http://media.example/" + detailList.get(pos).getGbookPackageAudioVOs().get(0).getUserAudioKey(), new ELPlayer.EPlayerListener() {
            @Override
            public void onPlaying(MediaPlayer mp) {

            }

            @Override
            public void onError() {
                // Error, stop and pause all clear the playing flag. The null check guards against
                // a callback arriving after the view field has been cleared.
                runOnUiThread(() -> {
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
                        // Chains to the next clip and moves the pager, which also updates position
                        // and the bar through onPageSelected. With 5 entries, finishing index 3
                        // plays index 4; finishing index 4 just clears the flag.
                        if (pos < detailList.size() - 1) {
                            playPositionAudio(pos + 1);
                            vp.setCurrentItem(pos + 1);
                        } else {
                            ivRecordPlay.setSelected(false);
                        }
                    }
                });
            }
        }));
        thread.start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        //页面暂停的时候停止播放
        ELPlayer.getInstance().stop2();
        // Clears the flag here too, so after returning, the button shows play and a tap starts the
        // current page again.
        ivRecordPlay.setSelected(false);
    }
}
