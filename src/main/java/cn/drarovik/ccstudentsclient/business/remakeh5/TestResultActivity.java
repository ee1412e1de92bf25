/*
 * Shows the result of a follow-reading test, uploads the recordings and submits the scores.
 * initView sorts the records passed in by param1 then param2, and calculateScore turns them into
 * four scores and three bar heights. The upload button fetches an upload token, then runs a
 * QiniuRunable for each record not yet uploaded on a pool of five threads. Each run reports back
 * through result and progress, and once every record has a key, submitRecord sends the scores
 * grouped by page. A successful submit can lead on to handleAppShare and showShare, while the
 * preview mode plays all recordings in sequence alongside background music.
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
import cn.drarovik.ccstudentsclient.business.bean.UnitFollowReadingAudioDTO;
import cn.drarovik.ccstudentsclient.business.bean.UnitFollowReadingPageDTO;
import cn.drarovik.ccstudentsclient.business.eventbean.ReRecordEvent;
import cn.drarovik.ccstudentsclient.business.widget.ELPlayer;
import cn.drarovik.ccstudentsclient.business.zx.QiNiuBean;
import cn.drarovik.ccstudentsclient.common.APP;
import cn.drarovik.ccstudentsclient.common.Constant;
import cn.drarovik.ccstudentsclient.common.base.AppManager;
import cn.drarovik.ccstudentsclient.common.base.BaseAutoSizeActivity;
import cn.drarovik.ccstudentsclient.common.net.CommonsSubscriber;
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

import me.jessyan.autosize.utils.AutoSizeUtils;

import org.greenrobot.eventbus.EventBus;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.json.JSONObject;

/**
 * 跟读测评结果页面
 */
public class TestResultActivity extends BaseAutoSizeActivity implements QiniuRunable.UploadCallBack {

    @BindView(R.id.iv_pic_bg)
    ImageView ivPicBg;
    @BindView(R.id.tv_result_text)
    TextView tvResultText;
    @BindView(R.id.iv_perform_pic)
    ImageView ivPerformPic;
    @BindView(R.id.tv_sentence_en)
    TextView tvSentenceEn;
    @BindView(R.id.tv_sentence_ch)
    TextView tvSentenceCh;
    @BindView(R.id.tv_re_record)
    TextView tvReRecord;
    @BindView(R.id.tv_position)
    TextView tvPosition;
    /**
     * Only one of the two groups is visible at a time: the preview group while playback runs, the
     * score group otherwise; onClick swaps them.
     */
    @BindView(R.id.group_perform)
    Group groupPerform;
    @BindView(R.id.group_result)
    Group groupResult;
    @BindView(R.id.cl_all)
    ConstraintLayout clAll;
    @BindView(R.id.tv_upload_perform)
    TextView tvUploadPerform;
    @BindView(R.id.view_accuracy)
    View viewAccuracy;
    @BindView(R.id.view_completion)
    View viewCompletion;
    @BindView(R.id.view_fluency)
    View viewFluency;
    @BindView(R.id.tv_accuracy_num)
    TextView tvAccuracyNum;
    @BindView(R.id.tv_fluency_num)
    TextView tvFluencyNum;
    @BindView(R.id.tv_completion_num)
    TextView tvCompletionNum;
    @BindView(R.id.iv_close)
    ImageView ivClose;
    @BindView(R.id.iv_pic_small)
    ImageView ivPicSmall;
    @BindView(R.id.pb)
    ProgressBar pb;
    @BindView(R.id.iv_bg)
    ImageView ivBg;
    @BindView(R.id.bar_progress)
    ProgressBar barProgress;

    /**
     * Plays every recording back to back during preview; it is built once in initView and released
     * in onDestroy.
     */
    private SimpleExoPlayer player;
    private Player.EventListener playerListener;
    private DefaultDataSourceFactory defaultDataSourceFactory;
    private ProgressBar progressBar;
    private View popView;
    /**
     * Non-focusable bottom popup with the upload progress bar; it is dismissed on upload failure,
     * token failure or just before submitRecord.
     */
    PopupWindow uploadView;

    /**
     * Sorted in initView, and every method relies on that order: records with the same param1 sit
     * next to each other and are treated as one page.
     */
    ArrayList<RemarkRecordBean> recordList = new ArrayList<>();

    String bookId;
    private String unitId;
    /**
     * Number of sentences expected in the unit, used only to score completion; it defaults to 0
     * when the extra is absent.
     */
    private int sentenceNum;
    UploadManager uploadManager;


    /**
     * Up to five recordings upload in parallel; result shuts it down on a failure and uploadRecord
     * creates a new one for the next try.
     */
    ExecutorService executorService = Executors.newFixedThreadPool(5);
    private int fluentScore;//流畅分数
    private int fullScore;//完整分数
    private int totalScore;//星星等级
    private int accurateScore;//准确度分数
    /**
     * Set when the user quits during an upload and returned by isCancle; uploadRecord clears it
     * before each new attempt.
     */
    private boolean isCancelled = false;
    /**
     * True once the server accepted the submission, so leaving the screen no longer asks whether
     * to upload.
     */
    boolean isSubmit = false;
    /**
     * True from the upload tap until the upload fails or the submission ends, and it picks which
     * leave dialog is shown.
     */
    boolean isUpload = false;
    /**
     * Count of records flagged as uploaded, recomputed in result and used by progress to place the
     * overall bar.
     */
    private int finishSize = 0;

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_test_result;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mImmersionBar.statusBarDarkFont(false).statusBarColor("#3765f2").init();
        uploadManager = new UploadManager(APP.qiniuConfig()
                .dns(null)
                .build());

        bookId = getIntent().getStringExtra("bookId");
        unitId = getIntent().getStringExtra("unitId");
        sentenceNum = getIntent().getIntExtra("sentenceNum", 0);
        // The list extra must be present and non-empty: the image load below and the averages in
        // calculateScore read at least one record.
        recordList.addAll((ArrayList) getIntent().getSerializableExtra("list"));
        // Orders by param1, then param2, so records of one page come together in the order
        // createFollowList and getPositionText expect.
        Collections.sort(recordList, (o1, o2) -> {
            if (o1.getParam1() > o2.getParam1()) {
                return 1;
            }
            if (o1.getParam1() < o2.getParam1()) {
                return -1;
            }
            if (o1.getParam2() > o2.getParam2()) {
                return 1;
            }
            if (o1.getParam2() < o2.getParam2()) {
                return -1;
            }
            return 0;
        });
        // The page progress bar counts records, and changePlayContent sets it to the shown index
        // plus one.
        pb.setMax(recordList.size());
        player = ExoPlayerFactory.newSimpleInstance(this, new DefaultTrackSelector());
        defaultDataSourceFactory = new DefaultDataSourceFactory(this, "audio/mpeg");

        popView = View.inflate(this, R.layout.pop_upload_record, null);
        progressBar = popView.findViewById(R.id.progressBar);
        // The popup is not focusable, so the buttons on the screen behind it still receive taps
        // during an upload.
        uploadView = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
        TextView textView = popView.findViewById(R.id.textView44);
        textView.setText("Lumi提示：上传跟读成功后，方可分享！上传过程中，若退出App");
        Glide.with(this)
                .load(recordList.get(0).getImageUrl())
                .into(ivPicSmall);
        // The background height is only known after layout, so the picture's top margin is set on
        // the first layout pass.
        ivBg.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removed at once so the margin is computed a single time, not on every later
                // layout.
                ivBg.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) ivPicBg.getLayoutParams();
                // Keeps the picture at a fixed fraction of the background's height whatever the
                // screen size.
                params.topMargin = (int) (ivBg.getHeight() * 0.3073463268365817);
                ivPicBg.setLayoutParams(params);
            }
        });
        calculateScore();
    }


    /**
     * 计算各模块平均分数和结果
     */
    private void calculateScore() {
        // Sums total_score over all records and counts how many were marked fluent; both feed the
        // averages below.
        float allScore = 0f;
        int fluencyNum = 0;
        for (RemarkRecordBean bean : recordList) {
            allScore += bean.getTotal_score();
            fluencyNum += bean.isFluency() ? 1 : 0;
        }
        // Average star level, rounded: for scores 2.4, 3.1 and 3.6 the mean is about 3.03, giving
        // 3 and the text "Amazing".
        totalScore = (int) Math.round(allScore / recordList.size());
        if (totalScore >= 0 && totalScore < 1) {
            tvResultText.setText("Try Again");
        } else if (totalScore >= 1 && totalScore < 2) {
            tvResultText.setText("Great");
        } else if (totalScore >= 2 && totalScore < 3) {
            tvResultText.setText("Wonderful");
        } else if (totalScore >= 3) {
            tvResultText.setText("Amazing");
        }
        // Converts a star level on a scale of five into a percentage: level 3 gives round(3 / 5 *
        // 100) = 60.
        accurateScore = (int) Math.round(totalScore * 1d / 5 * 100);

        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) viewAccuracy.getLayoutParams();
        // The accuracy bar is up to 80dp tall, in proportion to the star level; level 3 gives 3 *
        // 80 / 5 = 48dp.
        layoutParams.height = AutoSizeUtils.dp2px(this, (float) (totalScore * 80 * 1d / 5));
        viewAccuracy.setLayoutParams(layoutParams);
        // A zero-height bar is given height 1 and hidden, so a score of zero shows no bar.
        if (layoutParams.height == 0) {
            layoutParams.height = 1;
            viewAccuracy.setVisibility(View.INVISIBLE);
        } else {
            viewAccuracy.setVisibility(View.VISIBLE);
        }
        tvAccuracyNum.setText("" + accurateScore);
        // Fluency falls into four steps by the share of fluent records: 3 of 4 gives 0.75, so 75;
        // 1 of 4 gives 0.25, so 25.
        if (fluencyNum == recordList.size()) {
            fluentScore = 100;
        } else if (fluencyNum * 1d / recordList.size() >= 0.75) {
            fluentScore = 75;
        } else if (fluencyNum * 1d / recordList.size() >= 0.5) {
            fluentScore = 50;
        } else {
            fluentScore = 25;
        }
        ConstraintLayout.LayoutParams layoutParams1 = (ConstraintLayout.LayoutParams) viewFluency.getLayoutParams();
        layoutParams1.height = AutoSizeUtils.dp2px(this, (float) (fluentScore * 80 * 1d / 100));
        viewFluency.setLayoutParams(layoutParams1);
        tvFluencyNum.setText("" + fluentScore);
        // Completion compares records made against sentenceNum in the same four steps: 6 of 8 is
        // 0.75, so 75.
        if (recordList.size() == sentenceNum) {
            fullScore = 100;
        } else if (recordList.size() * 1d / sentenceNum >= 0.75) {
            fullScore = 75;
        } else if (recordList.size() * 1d / sentenceNum >= 0.5) {
            fullScore = 50;
        } else {
            fullScore = 25;
        }
        ConstraintLayout.LayoutParams layoutParams2 = (ConstraintLayout.LayoutParams) viewCompletion.getLayoutParams();
        layoutParams2.height = AutoSizeUtils.dp2px(this, (float) (fullScore * 80 * 1d / 100));
        viewCompletion.setLayoutParams(layoutParams2);
        tvCompletionNum.setText("" + fullScore);
    }

    @Override
    public void onBackPressed() {
        // After a submission this closes the three test-reading screens and this one, returning
        // past the whole test flow.
        if (isSubmit) {
            AppManager.getAppManager().finishActivity(TestReadThirdActivity.class);
            AppManager.getAppManager().finishActivity(TestReadSecondActivity.class);
            AppManager.getAppManager().finishActivity(TestReadFirstActivity.class);
            finish();
        } else if (isUpload) {
            // While uploading, only the quit button has a handler; quitting sets isCancelled so
            // the running uploads can see it through isCancle.
            DialogUtil.getAlertDialog(this, "", "真遗憾，尚未上传完成录音，将无法为您记录录音记录是否继续？上传过程中，若退出App也会上传失败哦，请注意", "立即退出", "继续上传", (dialog, which) -> {
                isCancelled = true;
                EventBus.getDefault().post(new ReRecordEvent());
                finish();
            }).show();
        } else {
            // Before any upload, the second button taps the upload button, so it goes through the
            // same path as a direct tap.
            DialogUtil.getAlertDialog(this, "", "真遗憾，尚未上传完成录音，将无法为您记录录音记录是否继续？上传过程中，若退出App也会上传失败哦，请注意", "立即退出", "立即上传",
                    (dialog, which) -> {
                        EventBus.getDefault().post(new ReRecordEvent());
                        finish();
                    },
                    (dialog, which) -> tvUploadPerform.performClick()
            ).show();
        }
    }

    @OnClick({R.id.iv_back, R.id.iv_close, R.id.iv_pic_bg, R.id.tv_re_record, R.id.tv_upload_perform})
    void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_pic_bg:
                // Switching to preview starts playback; the visibility check keeps a second tap
                // from restarting it.
                if (groupPerform.getVisibility() == View.GONE) {
                    groupPerform.setVisibility(View.VISIBLE);
                    groupResult.setVisibility(View.GONE);
                    playAllRecord();
                }
                break;
            case R.id.iv_close:
                if (groupPerform.getVisibility() == View.VISIBLE) {
                    groupPerform.setVisibility(View.GONE);
                    groupResult.setVisibility(View.VISIBLE);
                    // Closing the preview stops both the recordings and the background music.
                    stopAllPlayer();
                }
                break;
            case R.id.tv_re_record:
                EventBus.getDefault().post(new ReRecordEvent());
                finish();
                break;
            case R.id.iv_back:
                // The back arrow runs the same three-way choice as onBackPressed.
                if (isSubmit) {
                    AppManager.getAppManager().finishActivity(TestReadThirdActivity.class);
                    AppManager.getAppManager().finishActivity(TestReadSecondActivity.class);
                    AppManager.getAppManager().finishActivity(TestReadFirstActivity.class);
                    finish();
                } else if (isUpload) {
                    DialogUtil.getAlertDialog(this, "", "真遗憾，尚未上传完成录音，将无法为您记录录音记录是否继续？上传过程中，若退出App也会上传失败哦，请注意", "立即退出", "继续上传", (dialog, which) -> {
                        isCancelled = true;
                        EventBus.getDefault().post(new ReRecordEvent());
                        finish();
                    }).show();
                } else {
                    DialogUtil.getAlertDialog(this, "", "真遗憾，尚未上传完成录音，将无法为您记录录音记录是否继续？上传过程中，若退出App也会上传失败哦，请注意", "立即退出", "立即上传",
                            (dialog, which) -> {
                                EventBus.getDefault().post(new ReRecordEvent());
                                finish();
                            },
                            (dialog, which) -> tvUploadPerform.performClick()
                    ).show();
                }
                break;
            case R.id.tv_upload_perform:
                // The button is dimmed and disabled until the upload or submission fails, so a
                // second tap cannot start overlapping uploads.
                isUpload = true;
                tvUploadPerform.setAlpha(0.5f);
                tvUploadPerform.setClickable(false);
                uploadRecord();
                break;
        }
    }

    /**
     * Asks for an upload token, then queues one upload for each record not yet uploaded; result
     * finishes the job once all are done.
     */
    private void uploadRecord() {
        runOnUiThread(() -> {
            // With no records there is nothing to send, so the flow stops here.
            if (recordList.isEmpty()) {
                showToast("音频不存在");
                isUpload = false;
                return;
            }
            isCancelled = false;
            finishSize = 0;
            // Each record takes 100 units of the bar; it starts at the record count so a sliver
            // shows before any bytes arrive.
            progressBar.setMax(recordList.size() * 100);
            progressBar.setProgress(recordList.size());
            uploadView.showAtLocation(clAll, Gravity.BOTTOM, 0, 0);
            RequestUtil.getDefault().getmApi_1().getQiniuToken(new RequestBody())
                    .compose(RequestUtil.handleResult())
                    .subscribe(new CommonsSubscriber<QiNiuBean>() {
                        @Override
                        protected void onSuccess(QiNiuBean bean) {
                            // a failed upload shuts the pool down, so a retry needs a new one
                            if (executorService.isShutdown()) {
                                executorService = Executors.newFixedThreadPool(5);
                            }
                            boolean isAllUpload = true;
                            // Records uploaded in an earlier try keep their flag and key, so a
                            // retry only sends the ones still missing.
                            for (RemarkRecordBean recordBean : recordList) {
                                if (!recordBean.isUpload()) {
                                    isAllUpload = false;
                                    executorService.execute(new QiniuRunable(uploadManager, recordBean.getPath(), bean.getToken(), TestResultActivity.this, 1));
                                }
                            }
                            // When every record was already uploaded, as after a failed
                            // submission, it skips straight to submitting.
                            if (isAllUpload) {
                                uploadView.dismiss();
                                submitRecord();
                            }
                        }

                        @Override
                        public void onFail(String errorCode, String errorMsg) {
                            super.onFail(errorCode, errorMsg);
                            // A failed token request re-enables the upload button so the user can
                            // try again.
                            isUpload = false;
                            uploadView.dismiss();
                            showToast("上传出错请重试");
                            tvUploadPerform.setAlpha(1f);
                            tvUploadPerform.setClickable(true);
                        }
                    });
        });
    }

    /**
     * 提交作品
     */
    final void submitRecord() {
        // Sends the four scores and the page list; each record's key comes from its upload in
        // result.
        runOnUiThread(() -> {
            barProgress.setVisibility(View.VISIBLE);
            RequestBody requestBody = new RequestBody(TestResultActivity.this);
            requestBody.setBookId(bookId);
            requestBody.setUnitId(unitId);
            requestBody.setFluentScore(fluentScore);
            requestBody.setFullScore(fullScore);
            requestBody.setTotalScore(totalScore);
            requestBody.setAccurateScore(accurateScore);
            requestBody.setUnitFollowReadingPageDTOs(createFollowList());
            RequestUtil.getDefault().getmApi_1().uploadunitfollowreading(requestBody)
                    .compose(RequestUtil.handleResult())
                    .subscribe(new CommonsSubscriber<String>() {
                        @Override
                        protected void onSuccess(String response) {
                            isUpload = false;
                            barProgress.setVisibility(View.GONE);
                            // From here both back paths close the test screens without a dialog.
                            isSubmit = true;
                            // The first button starts sharing with the id the server returned; the
                            // second posts ReRecordEvent and leaves.
                            DialogUtil.getAlertDialog(TestResultActivity.this, "", "Lumi偷偷告诉你，已经上传成功了，随时可以前往我的跟读查看历史跟读！强烈建议您分享一下！", "立即分享", "继续配音",
                                    (dialog, which) -> {
                                        handleAppShare(response, bookId);
                                    },
                                    (dialog, which) -> {
                                        EventBus.getDefault().post(new ReRecordEvent());
                                        finish();
                                    })
                                    .show();
                        }

                        @Override
                        public void onFail(String errorCode, String errorMsg) {
                            super.onFail(errorCode, errorMsg);
                            // On failure the records keep their upload flags, so the next tap goes
                            // straight to submitRecord through the all-uploaded branch.
                            isUpload = false;
                            barProgress.setVisibility(View.GONE);
                            tvUploadPerform.setAlpha(1f);
                            tvUploadPerform.setClickable(true);
                        }
                    });
        });
    }

    /**
     * 生成跟读作品列表集合
     */
    private ArrayList<UnitFollowReadingPageDTO> createFollowList() {
        // Builds one page entry for each run of records sharing param1; the page id is taken from
        // the first record of the run.
        ArrayList<UnitFollowReadingPageDTO> dtoArrayList = new ArrayList<>();
        for (int i = 0; i < recordList.size(); i++) {
            RemarkRecordBean recordBean = recordList.get(i);
            UnitFollowReadingPageDTO pageDTO = new UnitFollowReadingPageDTO();
            pageDTO.setPageId(recordBean.getPageId());
            ArrayList<UnitFollowReadingAudioDTO> dtoList = new ArrayList<>();

            // The inner loop collects the run and moves i to its last record, so the outer i++
            // starts the next page. With param1 values 1, 1, 2 it yields two pages holding 2 and 1
            // records.
            for (int j = i; j < recordList.size(); j++) {
                RemarkRecordBean bean = recordList.get(j);
                if (bean.getParam1() != recordBean.getParam1()) {
                    break;
                }
                UnitFollowReadingAudioDTO readingAudioDTO = new UnitFollowReadingAudioDTO();
                readingAudioDTO.setAreaId(bean.getAreaId());
                readingAudioDTO.setAudioKey(bean.getKey());
                readingAudioDTO.setDuration(bean.getDuration());
                readingAudioDTO.setFluentScore(bean.isFluency() ? 1 : 0);
                readingAudioDTO.setAccurateScore(Math.round(bean.getTotal_score()));
                readingAudioDTO.setFullScore(Math.round(bean.getTotal_score()));
                dtoList.add(readingAudioDTO);
                // Without this, records already placed in a page would start pages of their own.
                i = j;
            }
            pageDTO.setUnitFollowReadingAudioDTOs(dtoList);
            dtoArrayList.add(pageDTO);
        }
        return dtoArrayList;
    }

    final void handleAppShare(String recordId, String bookId) {

        // The share record is only created after the auth check passes; its id is then handed to
        // showShare.
        runOnUiThread(() -> {
            APP.getInstance().getAPPAuthValue(this, "66002009000", () -> {
                RequestBody requestBody = new RequestBody(TestResultActivity.this);
                // Type "5" marks this as a follow-reading share, and showShare gets the same type.
                requestBody.setType("5");
                requestBody.setEbookRecordDTO(new EbookRecordDTO(userId, recordId));
                RequestUtil.getDefault().getmApi_1().insertusershare(requestBody)
                        .compose(RequestUtil.handleResult())
                        .subscribe(new CommonsSubscriber<String>() {
                            @Override
                            protected void onSuccess(String userShareId) {
                                showShare(userShareId, bookId, "5");
                            }
                        });
            });
        });
    }

    final void showShare(String userShareId, String bookId, String type) {
        // The link ends with an empty go parameter; each platform handler appends "qq" or
        // "wechat", which becomes that parameter's value.
        String url = APP.getInstance().getNewH5Url_theater() + "learning?userId=" + userId + "&comefrom=theater" + "&bookId=" + bookId +
                "&type=" + type + "&userShareId=" + userShareId +
                "&score=&win=&go=";
        String schoolName = PreferenceUtils.getPrefString(TestResultActivity.this, Constant.SCHOOLNAME, "");
        String userName = PreferenceUtils.getPrefString(TestResultActivity.this, Constant.USERNAME, "");
        // handleAppShare always passes "5", so the follow-reading wording is the one used here.
        String context = "好嗨哦，" + schoolName + "学校" + userName + "同学的Lumi机器人" + ("6".equals(type) ? "配音作品邀您赏析" : "跟读作品邀您赏析");
        OnekeyShare oks = new OnekeyShare();
        oks.disableSSOWhenAuthorize();
        //关闭sso授权
        oks.setTitle("Lumi机器人");
        //text是分享文本
        oks.setText(context);
        String imagePath = "https://mmbiz.qlogo.cn/mmbiz_png/lcw01qvChaR66ml0eW4hyYVJXsWQNic7U1S8csrcZj36Y4R5Miao2nmFLTE31cKyfpbYUaAFlyXiaiaWe8q0gVOaGA/0?wx_fmt=png";
        oks.setImageUrl(imagePath);
        oks.setComment(context);

        // Reuses the screenshot share popup with the image and upper row hidden, leaving only the
        // platform buttons.
        View screenShotView = LayoutInflater.from(TestResultActivity.this).inflate(R.layout.pop_screen_shot, null);
        PopupWindow openPop = new PopupWindow(screenShotView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        ImageView imgScreenShot = screenShotView.findViewById(R.id.img_screen_shot);
        imgScreenShot.setVisibility(View.GONE);

        screenShotView.findViewById(R.id.linearLayout11).setVisibility(View.GONE);
        screenShotView.findViewById(R.id.view_screen_hline).setVisibility(View.GONE);
        screenShotView.findViewById(R.id.ll_qq).setOnClickListener(v -> {
            // Each platform handler sets its own link suffix and platform before showing the
            // share, then closes the popup.
            oks.setTitleUrl(url + "qq");
            oks.setUrl(url + "qq");
            MobclickAgent.onEvent(this, " 66_1_3_4_11");
            CcLog.INSTANCE.postData(userId, "66_1_3_4_11", "-1", "", "");
            oks.setPlatform(QQ.NAME);
            oks.show(this);
            openPop.dismiss();
        });
        screenShotView.findViewById(R.id.ll_qq_zone).setOnClickListener(v -> {
            oks.setTitleUrl(url + "qq");
            oks.setUrl(url + "qq");
            oks.setPlatform(QZone.NAME);
            oks.show(this);
            openPop.dismiss();
        });
        screenShotView.findViewById(R.id.ll_wechat).setOnClickListener(v -> {
            oks.setTitleUrl(url + "wechat");
            oks.setUrl(url + "wechat");
            MobclickAgent.onEvent(this, " 66_1_3_4_10");
            CcLog.INSTANCE.postData(userId, "66_1_3_4_10", "-1", "", "");
            oks.setPlatform(Wechat.NAME);
            oks.show(this);
            openPop.dismiss();
        });
        screenShotView.findViewById(R.id.ll_wechat_zone).setOnClickListener(v -> {
            oks.setTitleUrl(url + "wechat");
            oks.setUrl(url + "wechat");
            // Moments shares only take the title, so the full message goes there.
            oks.setTitle(context);
            oks.setPlatform(WechatMoments.NAME);
            oks.show(this);
            openPop.dismiss();
        });

        screenShotView.findViewById(R.id.tv_dismiss).setOnClickListener(v -> openPop.dismiss());
        openPop.setOutsideTouchable(true);
        // A background drawable is set so taps outside the popup can close it; the screen is
        // dimmed while it is open and restored on dismiss.
        openPop.setBackgroundDrawable(new BitmapDrawable());
        openPop.setAnimationStyle(R.style.AnimBottom);
        openPop.setOnDismissListener(() -> backgroundAlpha(1f));
        backgroundAlpha(0.5f);
        openPop.showAtLocation(screenShotView, Gravity.BOTTOM, 0, 0);
        // The callback is set before any platform is tapped. A successful share closes the test
        // flow and the class list and opens the record list; errors and cancels do nothing.
        oks.setCallback(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                showToast("分享成功");
                AppManager.getAppManager().finishActivity(TestReadThirdActivity.class);
                AppManager.getAppManager().finishActivity(TestReadSecondActivity.class);
                AppManager.getAppManager().finishActivity(TestReadFirstActivity.class);
                AppManager.getAppManager().finishActivity(ClassListActivity.class);
                IntentUtil.startActivity(TestResultActivity.this, MyRecordListActivity.class);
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

    /**
     * 播放所有作品和背景音乐
     */
    private void playAllRecord() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (recordList.isEmpty()) {
                        showToast("没有录音！无法预览");
                        return;
                    }
                    // All recordings are joined into one source so the player moves through them
                    // without gaps.
                    ConcatenatingMediaSource concatenatingMediaSource = new ConcatenatingMediaSource();

                    for (RemarkRecordBean bean : recordList) {
                        concatenatingMediaSource.addMediaSource(new ExtractorMediaSource.Factory(defaultDataSourceFactory).createMediaSource(Uri.parse(bean.getPath())));
                    }
                    // The first record's picture and text are shown before playback starts; later
                    // changes come from the release listener below.
                    changePlayContent(0);

                    // Background music plays alongside the recordings; it is stopped when the
                    // recordings end or when the preview closes.
                    playAudio("http://media.example/bgmusic.mp3");
                    player.prepare(concatenatingMediaSource);
                    player.setPlayWhenReady(true);
                    // Each preview adds a new listener, so the previous one is removed first to
                    // keep them from piling up.
                    if (playerListener != null) {
                        player.removeListener(playerListener);
                    }
                    playerListener = new Player.DefaultEventListener() {
                        @Override
                        public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                            super.onPlayerStateChanged(playWhenReady, playbackState);
                            if (playbackState == Player.STATE_ENDED) {
                                ELPlayer.getInstance().stop();
                            }
                        }
                    };
                    player.addListener(playerListener);
                    // When the period of window i is released, the content of the next record is
                    // shown, wrapping to the first after the last. With 3 records, release of
                    // window 0 shows record 1 and release of window 2 shows record 0.
                    concatenatingMediaSource.addEventListener(new Handler(), new DefaultMediaSourceEventListener() {
                        @Override
                        public void onMediaPeriodReleased(int windowIndex, MediaSource.MediaPeriodId mediaPeriodId) {
                            super.onMediaPeriodReleased(windowIndex, mediaPeriodId);
                            try {
                                if (windowIndex >= recordList.size() - 1) {//最后一个
                                    windowIndex = 0;
                                } else {
                                    windowIndex += 1;
                                }
                                changePlayContent(windowIndex);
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
    protected void onDestroy() {
        super.onDestroy();
        // Pending and running uploads are interrupted so none outlive the screen.
        executorService.shutdownNow();
        player.release();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the screen closes the preview through the same path as the close button, which
        // stops all audio.
        ivClose.performClick();
    }

    /**
     * 停止所有播放的音频
     */
    private void stopAllPlayer() {
        // The player is paused, not reset, so a later preview prepares it again from the start.
        ELPlayer.getInstance().stop();
        if (player.getPlayWhenReady()) {
            player.setPlayWhenReady(false);
        }
    }

    /**
     * 当前播放的work更换文本
     */
    private void changePlayContent(int position) {
        // Shows the picture, English and translated text, page counter and progress for the record
        // at position, which must be a valid index.
        RemarkRecordBean recordBean = recordList.get(position);
        Glide.with(this)
                .load(recordBean.getImageUrl())
                .asBitmap()
                .into(new ImageViewTarget<Bitmap>(ivPerformPic) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        if (resource != null) {
                            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) ivPerformPic.getLayoutParams();
                            layoutParams.width = ivPerformPic.getWidth();
                            // Keeps the picture's aspect ratio at the view's width: a 300x200
                            // bitmap in a 600px-wide view gets height 600 / 300 * 200 = 400.
                            layoutParams.height = (int) (ivPerformPic.getWidth() * 1d / resource.getWidth() * resource.getHeight());
                            ivPerformPic.setLayoutParams(layoutParams);
                            ivPerformPic.setImageBitmap(resource);
                        }
                    }
                });
        tvSentenceEn.setText(recordBean.getEnglishText());
        tvSentenceCh.setText(recordBean.getTranslate());
        String positionText = getPositionText(position);
        SpannableString spannableString = new SpannableString(positionText);
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#F57A23"));
        // Only the current page number before the slash is colored, for example "2" in "2/3".
        spannableString.setSpan(foregroundColorSpan, 0, positionText.indexOf("/"), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        tvPosition.setText(spannableString);
        pb.setProgress(position + 1);
    }

    private String getPositionText(int position) {
        // Counts pages as runs of equal param1 and finds which page holds position. For param1
        // values 1, 1, 2, 3, position 1 gives "1/3" and position 2 gives "2/3".
        int itemIndex = 0;
        int itemNum = 0;
        for (int i = 0; i < recordList.size(); i++) {
            if (i == 0 || recordList.get(i).getParam1() != recordList.get(i - 1).getParam1()) {
                itemNum++;
            }
            if (position == i) {
                itemIndex = itemNum;
            }
        }
        return itemIndex + "/" + itemNum;
    }


    @Override
    public void result(@Nullable Boolean info, @Nullable JSONObject response, @NotNull String key, int type) {
        runOnUiThread(() -> {
            try {
                // Called by each QiniuRunable when it ends; the work runs on the UI thread because
                // uploads finish on pool threads.
                if (info != null && info) {
                    // The stored key is read from the response's "key" field; a missing field
                    // throws, and the catch below only logs it.
                    String index = response != null ? response.getString("key") : "";
                    for (RemarkRecordBean recordBean : recordList) {
                        // The key argument is matched against the record paths, so the record
                        // whose file was uploaded is the one that gets the flag.
                        if (key.equals(recordBean.getPath())) {
                            recordBean.setKey(index);
                            recordBean.setUpload(true);
                            break;
                        }
                    }
                    // Uploads finish in any order, so the flags are recounted from scratch instead
                    // of adding one each time.
                    finishSize = 0;
                    for (RemarkRecordBean recordBean : recordList) {
                        if (recordBean.isUpload()) {
                            finishSize++;
                        }
                    }
                    // Only the call that completes the last record dismisses the popup and
                    // submits.
                    if (finishSize < recordList.size()) return;
                    uploadView.dismiss();
                    submitRecord();
                } else {
                    isUpload = false;
                    showToast("上传失败");
                    uploadView.dismiss();
                    // One failure stops the other queued uploads; the pool is replaced on the next
                    // try in uploadRecord.
                    executorService.shutdownNow();
                    tvUploadPerform.setAlpha(1f);
                    tvUploadPerform.setClickable(true);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        });

    }

    @Override
    public void progress(@Nullable String key, @NotNull String percent, double sum, int type) {
        // Treats sum as the part of the current file done and adds it to the finished count: with
        // 4 records, 1 finished and sum 0.5, the bar shows 150 of 400.
        int progress = (int) (100 * (finishSize + sum));
        // A zero value is replaced by the record count, matching the small starting value set in
        // uploadRecord.
        progressBar.post(() -> progressBar.setProgress(progress == 0 ? recordList.size() : progress));
    }

    @Override
    public boolean isCancle() {
        // Polled by the running uploads; it only turns true when the user quits mid-upload.
        return isCancelled;
    }
}
