/*
 * Shows the result of a picture-book dubbing session and can replay all recordings in order, with
 * each page's picture, sentence and position. Clicking upload fetches a storage token through
 * UploadTokenSubscriber, which starts one upload per recording on a five-thread pool. Each upload
 * reports back through result and progress; when every record holds a key, submitRecord sends the
 * records grouped by page. SubmitRecordSubscriber then offers sharing, which goes through
 * handleAppShare, ShareSubscriber and showShare. The flags isUpload, isSubmit and isCancelled are
 * shared with those subscribers and decide what the back button and the upload button do.
 */
package cn.drarovik.ccstudentsclient.business.remakeh5;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.Group;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.drarovik.ccstudentsclient.R;
import cn.drarovik.ccstudentsclient.business.bean.EbookRecordDTO;
import cn.drarovik.ccstudentsclient.business.bean.RemarkRecordBean;
import cn.drarovik.ccstudentsclient.business.bean.UnitPictureBookAudioDTO;
import cn.drarovik.ccstudentsclient.business.bean.UnitPictureBookPictureDTO;
import cn.drarovik.ccstudentsclient.business.eventbean.ReRecordEvent;
import cn.drarovik.ccstudentsclient.business.widget.ELPlayer;
import cn.drarovik.ccstudentsclient.common.APP;
import cn.drarovik.ccstudentsclient.common.Constant;
import cn.drarovik.ccstudentsclient.common.base.AppManager;
import cn.drarovik.ccstudentsclient.common.base.BaseAutoSizeActivity;
import cn.drarovik.ccstudentsclient.common.net.RequestBody;
import cn.drarovik.ccstudentsclient.common.net.RequestUtil;
import cn.drarovik.ccstudentsclient.common.utils.DialogUtil;
import cn.drarovik.ccstudentsclient.common.utils.IntentUtil;
import cn.drarovik.ccstudentsclient.common.utils.PreferenceUtils;
import cn.drarovik.ccstudentsclient.common.utils.QiniuRunable;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.ImageViewTarget;
import com.ccenglish.cclog.CcLog;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.ConcatenatingMediaSource;
import com.google.android.exoplayer2.source.DefaultMediaSourceEventListener;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UploadManager;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.greenrobot.eventbus.EventBus;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.json.JSONObject;

public class TheatreResultActivity extends BaseAutoSizeActivity implements QiniuRunable.UploadCallBack {

    @BindView(R.id.cl_all)
    ConstraintLayout clAll;
    @BindView(R.id.iv_pic_bg)
    ImageView ivPicBg;
    @BindView(R.id.group_result)
    Group groupResult;
    @BindView(R.id.view_perform)
    View viewPerform;
    @BindView(R.id.iv_perform_pic)
    ImageView ivPerformPic;
    @BindView(R.id.tv_sentence_en)
    TextView tvSentenceEn;
    @BindView(R.id.tv_sentence_ch)
    TextView tvSentenceCh;
    @BindView(R.id.tv_position)
    TextView tvPosition;
    @BindView(R.id.pb)
    ProgressBar pb;
    @BindView(R.id.group_perform)
    Group groupPerform;
    @BindView(R.id.iv_bg)
    ImageView ivBg;
    @BindView(R.id.iv_close)
    ImageView ivClose;
    @BindView(R.id.tv_upload_perform)
    TextView tvUploadPerform;
    @BindView(R.id.iv_pic_small)
    ImageView ivPicSmall;
    @BindView(R.id.tv_re_record)
    TextView tvReRecord;

    @BindView(R.id.bar_progress)
    ProgressBar barProgress;

    String bookId;
    private String unitId;
    /**
     * Sorted once in initView and shared with the subscribers; each bean carries its upload flag
     * and returned key, so a retry only sends records not yet uploaded.
     */
    ArrayList<RemarkRecordBean> recordList = new ArrayList<>();
    PopupWindow uploadView;
    private ProgressBar progressBar;
    private View popView;
    UploadManager uploadManager;
    /**
     * Shut down by a failed upload and by onDestroy; uploadRecord replaces it when it finds it
     * shut down.
     */
    ExecutorService executorService = Executors.newFixedThreadPool(5);
    /**
     * Set only when the user leaves during an upload, and reported through isCancle().
     */
    private boolean isCancelled = false;
    boolean isSubmit = false;
    boolean isUpload = false;
    /**
     * Number of records marked uploaded; recounted in result and used by progress as the count of
     * whole files done.
     */
    private int finishSize = 0;
    private SimpleExoPlayer player;
    private Player.EventListener endListener;

    private DefaultDataSourceFactory defaultDataSourceFactory;

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_theatre_result;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mImmersionBar.statusBarDarkFont(false).statusBarColor("#3765f2").init();
        uploadManager = new UploadManager(APP.qiniuConfig().dns(null).build());

        bookId = getIntent().getStringExtra("bookId");
        unitId = getIntent().getStringExtra("unitId");
        // The intent extra is cast without a check, so it must be a non-null ArrayList of
        // RemarkRecordBean.
        recordList.addAll((ArrayList<RemarkRecordBean>) getIntent().getSerializableExtra("list"));
        // Orders by param1, then by param2, both ascending; for example (2,1), (1,3), (1,2)
        // becomes (1,2), (1,3), (2,1). createPictureList and getPositionText rely on equal param1
        // values being next to each other.
        Collections.sort(recordList, (o1, o2) -> {
            if (o1.getParam1() > o2.getParam1()) {
                return 1;
            } else if (o1.getParam1() < o2.getParam1()) {
                return -1;
            } else {
                if (o1.getParam2() > o2.getParam2()) {
                    return 1;
                } else if (o1.getParam2() < o2.getParam2()) {
                    return -1;
                } else {
                    return 0;
                }
            }
        });
        // One step per recording, so changePlayContent can set position + 1 directly.
        pb.setMax(recordList.size());
        player = ExoPlayerFactory.newSimpleInstance(this, new DefaultTrackSelector());
        defaultDataSourceFactory = new DefaultDataSourceFactory(this, "audio/mpeg");

        popView = View.inflate(this, R.layout.pop_upload_record, null);
        progressBar = popView.findViewById(R.id.progressBar);
        TextView tvTips = popView.findViewById(R.id.textView44);
        tvTips.setText("Lumo提示：上传表演成功后，方可分享！上传过程中，若退出App");
        // Not focusable, so the screen under the upload popup still takes touches while uploads
        // run.
        uploadView = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);

        // Fails with an index error if the list is empty, even though uploadRecord and
        // playAllRecord check for emptiness later.
        Glide.with(this).load(recordList.get(0).getImageUrl()).into(ivPicSmall);
        ivBg.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removed first so the margin is set only once, after ivBg has a measured height.
                ivBg.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) ivPicBg.getLayoutParams();
                layoutParams.topMargin = (int) (ivBg.getHeight() * 0.3073463268365817);
                ivPicBg.setLayoutParams(layoutParams);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Once submitted, leaving also closes TheatreReadActivity. Before that, a dialog warns
        // that the recordings will be lost; while uploading, choosing to exit sets isCancelled,
        // and otherwise the second button starts the upload.
        if (isSubmit) {
            AppManager.getAppManager().finishActivity(TheatreReadActivity.class);
            finish();
        } else {
            if (isUpload) {
                DialogUtil.getAlertDialog(this, "", "真遗憾，尚未上传完成录音，将无法为您记录录音记录是否继续？上传过程中，若退出App也会上传失败哦，请注意", "立即退出", "继续上传", (dialogInterface, i) -> {
                    isCancelled = true;
                    EventBus.getDefault().post(new ReRecordEvent());
                    finish();
                }).show();
            } else {
                DialogUtil.getAlertDialog(this, "", "真遗憾，尚未上传完成录音，将无法为您记录录音记录是否继续？上传过程中，若退出App也会上传失败哦，请注意", "立即退出", "立即上传", (dialogInterface, i) -> {
                    EventBus.getDefault().post(new ReRecordEvent());
                    finish();
                }, (dialogInterface, i) -> {
                    tvUploadPerform.performClick();
                }).show();
            }
        }
    }

    @OnClick({R.id.tv_re_record, R.id.tv_upload_perform, R.id.iv_pic_bg, R.id.iv_close,R.id.iv_back})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_back:{
                if (isSubmit) {
                    AppManager.getAppManager().finishActivity(TheatreReadActivity.class);
                    finish();
                } else {
                    if (isUpload) {
                        DialogUtil.getAlertDialog(this, "", "真遗憾，尚未上传完成录音，将无法为您记录录音记录是否继续？上传过程中，若退出App也会上传失败哦，请注意", "立即退出", "继续上传", (dialogInterface, i) -> {
                            isCancelled = true;
                            EventBus.getDefault().post(new ReRecordEvent());
                            finish();
                        }).show();
                    } else {
                        DialogUtil.getAlertDialog(this, "", "真遗憾，尚未上传完成录音，将无法为您记录录音记录是否继续？上传过程中，若退出App也会上传失败哦，请注意", "立即退出", "立即上传", (dialogInterface, i) -> {
                            EventBus.getDefault().post(new ReRecordEvent());
                            finish();
                        }, (dialogInterface, i) -> {
                            tvUploadPerform.performClick();
                        }).show();
                    }
                }
                break;
            }
            case R.id.iv_close: {
                // Leaving preview mode puts the result group back and stops both players; it does
                // nothing if the preview is not showing, which lets onPause call it at any time.
                if (groupPerform.getVisibility() == View.VISIBLE) {
                    groupPerform.setVisibility(View.GONE);
                    groupResult.setVisibility(View.VISIBLE);
                    stopAllPlayer();
                }
                break;
            }
            case R.id.iv_pic_bg: {
                // Entering preview mode swaps the groups and starts playback from the first
                // record.
                if (groupPerform.getVisibility() == View.GONE) {
                    groupPerform.setVisibility(View.VISIBLE);
                    groupResult.setVisibility(View.GONE);
                    playAllRecord();
                }
                break;
            }
            case R.id.tv_re_record: {
                EventBus.getDefault().post(new ReRecordEvent());
                finish();
                break;
            }
            case R.id.tv_upload_perform: {
                // The button is dimmed and made unclickable so a second upload cannot start.
                // SubmitRecordSubscriber.onFail, UploadTokenSubscriber.onFail and the failure
                // branch of result turn it back on.
                isUpload = true;
                tvUploadPerform.setAlpha(0.5f);
                tvUploadPerform.setClickable(false);
                uploadRecord();
                break;
            }
        }
    }

    /**
     * Called from result and from UploadTokenSubscriber, so it hops to the UI thread before
     * showing barProgress, which SubmitRecordSubscriber hides.
     */
    final void submitRecord() {
        this.runOnUiThread(() -> {
            barProgress.setVisibility(View.VISIBLE);
            RequestBody body = new RequestBody(this);
            body.setBookId(bookId);
            body.setUnitId(unitId);
            body.setUnitPictureBookPictureDTOs(createPictureList());
            RequestUtil.getDefault().getmApi_1().uploadunitpicturebook(body)
                    .compose(RequestUtil.handleResult())
                    .subscribe(new SubmitRecordSubscriber(this));
        });
    }

    /**
     * Builds one picture entry per run of equal param1 values, taking the page id from the run's
     * first record and one audio entry, with area, key and duration, for each record in the run.
     * The inner loop moves the shared index i forward. When it meets a new param1 it steps i back
     * by one, so the outer i++ lands on the first record of the next run. For param1 values
     * [1,1,2] this makes two pictures, holding two audios and one audio.
     */
    private ArrayList<UnitPictureBookPictureDTO> createPictureList() {
        ArrayList<UnitPictureBookPictureDTO> feedbacks = new ArrayList<>();
        for (int i = 0; i < recordList.size(); i++) {
            RemarkRecordBean record = recordList.get(i);
            UnitPictureBookPictureDTO feedback = new UnitPictureBookPictureDTO();
            feedback.setPageId(record.getPageId());

            ArrayList<UnitPictureBookAudioDTO> audios = new ArrayList<>();
            for (; i < recordList.size(); i++) {
                RemarkRecordBean temp = recordList.get(i);
                if (temp.getParam1() == record.getParam1()) {
                    UnitPictureBookAudioDTO audio = new UnitPictureBookAudioDTO();
                    audio.setAreaId(temp.getAreaId());
                    audio.setAudioKey(temp.getKey());
                    audio.setDuration(temp.getDuration());
                    audios.add(audio);
                } else {
                    i -= 1;
                    break;
                }
            }

            feedback.setUnitPictureBookAudioDTOs(audios);
            feedbacks.add(feedback);
        }
        return feedbacks;
    }

    /**
     * Runs only after the authorization check passes. It records a share of type "6" for this user
     * and the submitted id; ShareSubscriber then opens the share panel with the id the server
     * returns.
     */
    final void handleAppShare(String unitPictureBookId, String bookId) {
        this.runOnUiThread(() -> APP.getInstance().getAPPAuthValue(this, "66002009000", () -> {
            RequestBody body = new RequestBody(this);
            body.setType("6");
            body.setEbookRecordDTO(new EbookRecordDTO(userId, unitPictureBookId));
            RequestUtil.getDefault().getmApi_1().insertusershare(body)
                    .compose(RequestUtil.handleResult())
                    .subscribe(new ShareSubscriber(this, bookId, "6"));
        }));
    }

    final void showShare(String shareId, String bookId, String type) {

        // The link ends in "&go=" so each platform button can append its own value; the QQ button,
        // for example, ends the link with go=qq.
        String url = APP.getInstance().getNewH5Url_theater() + "learning?" +
                "userId=" + userId +
                "&comefrom=theater&" +
                "bookId=" + bookId +
                "&type=" + type +
                "&userShareId=" + shareId +
                "&score=&win=&go=";

        String schoolName = PreferenceUtils.getPrefString(this, Constant.SCHOOLNAME, "");
        String stuName = PreferenceUtils.getPrefString(this, Constant.USERNAME, "");

        // Type "6" produces the dubbing wording; any other type produces the follow-reading
        // wording.
        final String shareText = "好嗨哦，" + schoolName + "学校" + stuName + "同学的Lumo机器人"
                + ("6".equals(type) ? "配音作品邀您赏析" : "跟读作品邀您赏析");

        final OnekeyShare oks = new OnekeyShare();
        oks.disableSSOWhenAuthorize();
        oks.setTitle("Lumo机器人");
        oks.setText(shareText);
        oks.setImageUrl("https://mmbiz.qlogo.cn/mmbiz_png/lcw01qvChaR66ml0eW4hyYVJXsWQNic7U1S8csrcZj36Y4R5Miao2nmFLTE31cKyfpbYUaAFlyXiaiaWe8q0gVOaGA/0?wx_fmt=png");
        oks.setComment(shareText);
        final View contentView = LayoutInflater.from(this).inflate(R.layout.pop_screen_shot, null);
        PopupWindow popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        View view_group = contentView.findViewById(R.id.img_screen_shot);
        View tv_title = contentView.findViewById(R.id.linearLayout11);
        View viewHLine = contentView.findViewById(R.id.view_screen_hline);
        // The screenshot image, title and divider of the shared popup layout are hidden, leaving
        // only the platform buttons.
        view_group.setVisibility(View.GONE);
        tv_title.setVisibility(View.GONE);
        viewHLine.setVisibility(View.GONE);

        contentView.findViewById(R.id.ll_qq).setOnClickListener(view -> {
            oks.setTitleUrl(url + "qq");
            oks.setUrl(url + "qq");
            // Only the QQ and WeChat friend buttons send the analytics event and log; the Qzone
            // and Moments buttons do not.
            MobclickAgent.onEvent(this, " 66_1_3_4_11");
            CcLog.INSTANCE.postData(userId, "66_1_3_4_11", "-1", "", "");
            oks.setPlatform(QQ.NAME);
            oks.show(this);
            popupWindow.dismiss();
        });

        contentView.findViewById(R.id.ll_qq_zone).setOnClickListener(view -> {
            oks.setTitleUrl(url + "qq");
            oks.setUrl(url + "qq");
            oks.setPlatform(QZone.NAME);
            oks.show(this);
            popupWindow.dismiss();
        });

        contentView.findViewById(R.id.ll_wechat).setOnClickListener(view -> {
            oks.setTitleUrl(url + "wechat");
            oks.setUrl(url + "wechat");
            MobclickAgent.onEvent(this, " 66_1_3_4_10");
            CcLog.INSTANCE.postData(userId, "66_1_3_4_10", "-1", "", "");
            oks.setPlatform(Wechat.NAME);
            oks.show(this);
            popupWindow.dismiss();
        });
        contentView.findViewById(R.id.ll_wechat_zone).setOnClickListener(view -> {
            oks.setTitleUrl(url + "wechat");
            oks.setUrl(url + "wechat");
            // Moments gets the share text as its title in place of the fixed title.
            oks.setTitle(shareText);
            oks.setPlatform(WechatMoments.NAME);
            oks.show(this);
            popupWindow.dismiss();
        });

        contentView.findViewById(R.id.tv_dismiss).setOnClickListener(v -> {
            popupWindow.dismiss();
        });

        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setAnimationStyle(R.style.AnimBottom);
        // The background is dimmed to half while the panel shows, and the dismiss listener
        // restores it to full.
        popupWindow.setOnDismissListener(() -> backgroundAlpha(1f));

        backgroundAlpha(0.5f);

        popupWindow.showAtLocation(contentView, Gravity.BOTTOM, 0, 0);

        oks.setCallback(new PlatformActionListener() {
            // A completed share closes the reading and class-list screens, opens the performance
            // list and closes this screen; errors and cancels leave everything as it is.
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                showToast("分享成功");
                AppManager.getAppManager().finishActivity(TheatreReadActivity.class);
                AppManager.getAppManager().finishActivity(ClassListActivity.class);
                IntentUtil.startActivity(TheatreResultActivity.this, MyPerformListActivity.class);

                finish();

            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {

            }

            @Override
            public void onCancel(Platform platform, int i) {

            }
        });
    }

    private void uploadRecord() {
        this.runOnUiThread(() -> {
            if (recordList.isEmpty()) {
                isUpload = false;
                showToast("音频不存在");
                return;
            }
            // Resets the state left by an earlier attempt. Records already marked uploaded keep
            // their flag, so only the rest are sent again.
            isCancelled = false;
            finishSize = 0;
            if (executorService.isShutdown()) {
                // a failed upload shuts the pool down, so a retry needs a new one
                executorService = Executors.newFixedThreadPool(5);
            }
            // The bar counts a hundred per file, matching progress(), and starts at one step per
            // file so it is not empty; with 5 records the max is 500 and it starts at 5.
            progressBar.setMax(recordList.size() * 100);
            progressBar.setProgress(recordList.size());
            uploadView.showAtLocation(clAll, Gravity.BOTTOM, 0, 0);

            // The uploads themselves start in UploadTokenSubscriber once the token arrives.
            RequestUtil.getDefault().getmApi_1().getQiniuToken(new RequestBody())
                    .compose(RequestUtil.handleResult())
                    .subscribe(new UploadTokenSubscriber(this));
        });

    }

    private void playAllRecord() {
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (recordList.isEmpty()) {
                        showToast("没有录音！无法预览");
                        return;
                    }

                    // One concatenated source plays every recording back to back in the sorted
                    // order, so window indexes match recordList indexes.
                    ConcatenatingMediaSource mediaSource = new ConcatenatingMediaSource();
                    for (RemarkRecordBean record : recordList) {
                        mediaSource.addMediaSource(new ExtractorMediaSource.Factory(defaultDataSourceFactory).createMediaSource(Uri.parse(record.getPath())));
                    }
                    changePlayContent(0);
                    playAudio("http://res.example/palmusic.mp3");
                    player.prepare(mediaSource);
                    player.setPlayWhenReady(true);

                    // The previous end listener is removed so that repeated previews do not stack
                    // listeners on the same player.
                    if (endListener != null) {
                        player.removeListener(endListener);
                    }
                    endListener = new Player.DefaultEventListener() {
                        @Override
                        public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                            super.onPlayerStateChanged(playWhenReady, playbackState);
                            // When the last recording ends, the ELPlayer audio stops as well.
                            if (playbackState == Player.STATE_ENDED) {
                                ELPlayer.getInstance().stop();
                            }
                        }
                    };
                    player.addListener(endListener);

                    mediaSource.addEventListener(new Handler(), new DefaultMediaSourceEventListener() {
                        @Override
                        public void onMediaPeriodReleased(int windowIndex, MediaSource.MediaPeriodId mediaPeriodId) {
                            super.onMediaPeriodReleased(windowIndex, mediaPeriodId);
                            try {
                                int index;
                                if (windowIndex >= recordList.size() - 1) {
                                    index = 0;
                                } else {
                                    index = windowIndex + 1;
                                }
                                changePlayContent(index);
                            } catch (Exception e) {
                                ELPlayer.getInstance().stop();
                            }
                        }
                    });

                } catch (Exception e) {
                    e.printStackTrace();
                    ELPlayer.getInstance().stop();
                }
            }
        });


    }

    @Override
    protected void onPause() {
        super.onPause();
        // Reuses the close handler so that leaving the screen stops playback and exits preview
        // mode.
        ivClose.performClick();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Interrupts any uploads still queued or running, since their callbacks point at this
        // activity.
        executorService.shutdownNow();
        player.release();
    }


    private void stopAllPlayer() {
        // ELPlayer is stopped on a separate thread, while the ExoPlayer is paused here on the
        // calling thread.
        new Thread(() -> {
            ELPlayer.getInstance().stop();
        }).start();
        if (player.getPlayWhenReady()) {
            player.setPlayWhenReady(false);
        }
    }

    /**
     * Shows the picture, sentence, translation and page position of one record, and moves the thin
     * progress bar to position + 1 of the record count.
     */
    private void changePlayContent(int position) {
        RemarkRecordBean record = recordList.get(position);
        Glide.with(this).load(record.getImageUrl()).asBitmap()
                .into(new ImageViewTarget<Bitmap>(ivPerformPic) {
                    @Override
                    protected void setResource(Bitmap bitmap) {
                        if (bitmap != null) {
                            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) ivPerformPic.getLayoutParams();
                            layoutParams.width = ivPerformPic.getWidth();
                            // Keeps the bitmap's aspect ratio at the view's current width; for a
                            // width of 600 and an 800x600 bitmap, the height becomes 450.
                            layoutParams.height = (int) (1.0 * ivPerformPic.getWidth() / bitmap.getWidth() * bitmap.getHeight());
                            ivPerformPic.setLayoutParams(layoutParams);
                            ivPerformPic.setImageBitmap(bitmap);
                        }
                    }
                });

        tvSentenceEn.setText(record.getEnglishText());
        tvSentenceCh.setText(record.getTranslate());

        SpannableString ss = new SpannableString(getPositionText(position));
        // 新建一个属性对象,设置文字的颜色
        ForegroundColorSpan span = new ForegroundColorSpan(Color.parseColor("#F57A23"));
        // 附加属性到文本
        ss.setSpan(span, 0, ("" + (position + 1)).length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        tvPosition.setText(ss);
        pb.setProgress(position + 1);
    }

    /**
     * 获取当前句子所在页码和总页数，格式为 "页码/总页数"
     */
    private String getPositionText(int position) {
        // Counts a new page each time param1 changes from the previous record, and records the
        // running count when the loop reaches position. For param1 values [1,1,2,3,3] and position
        // 3, it returns "3/3"; for position 1, it returns "1/3".
        int page = 0;
        int total = 0;
        for (int i = 0; i < recordList.size(); i++) {
            if (i == 0 || recordList.get(i).getParam1() != recordList.get(i - 1).getParam1()) {
                total++;
            }
            if (position == i) {
                page = total;
            }
        }
        return page + "/" + total;
    }

    @Override
    public void result(@Nullable Boolean success, @Nullable JSONObject response, @NotNull String file, int what) {
        // Called by each upload task, possibly off the UI thread, so all state changes run on the
        // UI thread.
        this.runOnUiThread(() -> {
            try {
                if (success != null && success) {
                    // The record whose path equals the uploaded file gets the returned key, or ""
                    // when there is no response, and is flagged as uploaded.
                    String key = response != null ? response.getString("key") : "";
                    for (RemarkRecordBean bean : recordList) {
                        if (file.equals(bean.getPath())) {
                            bean.setKey(key);
                            bean.setUpload(true);
                            break;
                        }
                    }

                    // Recounted from the flags instead of incremented, so a file reported twice is
                    // not counted twice.
                    finishSize = 0;
                    for (RemarkRecordBean bean : recordList) {
                        if (bean.isUpload()) {
                            finishSize++;
                        }
                    }
                    // Submission waits until every record is flagged; the last successful callback
                    // dismisses the popup and submits.
                    if (finishSize < recordList.size()) {
                        return;
                    }
                    uploadView.dismiss();

                    submitRecord();
                } else {
                    isUpload = false;
                    showToast("上传失败");
                    tvUploadPerform.setAlpha(1.0f);
                    tvUploadPerform.setClickable(true);
                    uploadView.dismiss();
                    // The first failure stops the whole pool, which also stops the other uploads;
                    // the next attempt creates a new pool in uploadRecord.
                    executorService.shutdownNow();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        });


    }

    @Override
    public void progress(@Nullable String key, @NotNull String percent, double p, int what) {
        // p is taken as this file's fraction done, added to the files already finished and scaled
        // by 100 to match the bar's max. With 4 files, 1 finished and p at 0.5, the bar shows 150
        // of 400.
        int per = (int) ((finishSize + p) * 100);
        // A zero value keeps the bar at its starting mark of one step per file.
        progressBar.post(() -> progressBar.setProgress(per == 0 ? recordList.size() : per));

    }

    @Override
    public boolean isCancle() {
        return isCancelled;
    }

}
