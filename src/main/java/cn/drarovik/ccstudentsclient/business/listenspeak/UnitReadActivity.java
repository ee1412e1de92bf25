/*
 * Runs a read-along session for one picture-book unit. Pages are fetched from the server one at a
 * time into a ViewPager, and each page shows its picture with tappable sentence areas. A tap plays
 * the original audio, and the learner can record the sentence. The iFlytek evaluator scores each
 * recording, which is stored in recordList under its (page, sentence) pair and converted from WAV
 * to MP3 in the background. Finishing opens a result panel with averaged scores and a playback of
 * every recording. Upload sends each MP3 to Qiniu storage and, once every record has a storage
 * key, submits the scores and keys grouped by page.
 */
package cn.drarovik.ccstudentsclient.business.listenspeak;

import android.Manifest;
import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.ConstraintSet;
import android.support.constraint.Group;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.drarovik.ccstudentsclient.KtUtilKt;
import cn.drarovik.ccstudentsclient.R;
import cn.drarovik.ccstudentsclient.business.bean.EbookRecordDTO;
import cn.drarovik.ccstudentsclient.business.bean.PictureBookUnitBean;
import cn.drarovik.ccstudentsclient.business.bean.RemarkRecordBean;
import cn.drarovik.ccstudentsclient.business.bean.SentenceNumBean;
import cn.drarovik.ccstudentsclient.business.bean.TheatreResourceBean;
import cn.drarovik.ccstudentsclient.business.bean.UnitFollowReadingAudioDTO;
import cn.drarovik.ccstudentsclient.business.bean.UnitFollowReadingPageDTO;
import cn.drarovik.ccstudentsclient.business.remakeh5.ClassListActivity;
import cn.drarovik.ccstudentsclient.business.remakeh5.TestReadFirstActivity;
import cn.drarovik.ccstudentsclient.business.remakeh5.TestReadSecondActivity;
import cn.drarovik.ccstudentsclient.business.remakeh5.TestReadThirdActivity;
import cn.drarovik.ccstudentsclient.business.widget.ELPlayer;
import cn.drarovik.ccstudentsclient.business.widget.RecordPlayer;
import cn.drarovik.ccstudentsclient.common.APP;
import cn.drarovik.ccstudentsclient.common.Constant;
import cn.drarovik.ccstudentsclient.common.base.AppManager;
import cn.drarovik.ccstudentsclient.common.base.BaseActivity;
import cn.drarovik.ccstudentsclient.common.net.CommonsSubscriber;
import cn.drarovik.ccstudentsclient.common.net.RequestBody;
import cn.drarovik.ccstudentsclient.common.net.RequestUtil;
import cn.drarovik.ccstudentsclient.common.utils.DialogUtil;
import cn.drarovik.ccstudentsclient.common.utils.IntentUtil;
import cn.drarovik.ccstudentsclient.common.utils.PatternUtils;
import cn.drarovik.ccstudentsclient.common.utils.PreferenceUtils;
import cn.drarovik.ccstudentsclient.common.utils.QiniuRunable;
import cn.drarovik.ccstudentsclient.common.utils.lamemp3.SimpleLame;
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
import com.iflytek.Category;
import com.iflytek.EvaluateUtils;
import com.iflytek.Format;
import com.iflytek.Language;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechUtility;
import com.iflytek.ise.result.Data;
import com.iflytek.ise.result.Result;
import com.makeramen.roundedimageview.RoundedImageView;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UploadManager;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.umeng.analytics.MobclickAgent;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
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

import pl.droidsonroids.gif.GifImageView;

/**
 * Receives per-file upload callbacks through QiniuRunable.UploadCallBack: result for completion
 * and progress for partial progress. isCancle is polled for cancellation.
 */
public class UnitReadActivity extends BaseActivity implements QiniuRunable.UploadCallBack {
    @BindView(R.id.vp_resource)
    ViewPager vpResource;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_index)
    TextView tvIndex;
    @BindView(R.id.iv_music)
    GifImageView ivMusic;
    @BindView(R.id.iv_record)
    ImageView ivRecord;
    @BindView(R.id.iv_close)
    ImageView ivClose;
    @BindView(R.id.group_help)
    Group groupHelp;
    @BindView(R.id.view_mask)
    View viewMask;
    @BindView(R.id.group_result)
    Group groupResult;
    @BindView(R.id.gif_on_evaluate)
    GifImageView gifOnEvaluate;
    @BindView(R.id.gif_on_record)
    GifImageView gifOnRecord;
    @BindView(R.id.tv_score_text)
    TextView tvScoreText;
    @BindView(R.id.ll_progress)
    LinearLayout llProgress;
    @BindView(R.id.view_progress_left)
    View viewProgressLeft;
    @BindView(R.id.view_progress_right)
    View viewProgressRight;
    @BindView(R.id.barProgress)
    ProgressBar barProgress;
    @BindView(R.id.iv_user_head)
    CircleImageView ivUserHead;
    @BindView(R.id.tv_unit_name)
    TextView tvUnitName;
    @BindView(R.id.cl_progress)
    ConstraintLayout clProgress;
    @BindView(R.id.pb)
    ProgressBar pb;
    @BindView(R.id.tv_result_book_name)
    TextView tvResultBookName;
    @BindView(R.id.tv_result_unit_name)
    TextView tvResultUnitName;
    @BindView(R.id.tv_result_text)
    TextView tvResultText;
    @BindView(R.id.tv_update_str)
    TextView tvUpdateStr;
    @BindView(R.id.iv_result_unit)
    RoundedImageView ivResultUnit;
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
    @BindView(R.id.group_perform)
    Group groupPerform;
    @BindView(R.id.iv_perform_pic)
    ImageView ivPerformPic;
    @BindView(R.id.tv_sentence_en)
    TextView tvSentenceEn;
    @BindView(R.id.tv_sentence_ch)
    TextView tvSentenceCh;
    @BindView(R.id.tv_position)
    TextView tvPosition;

    @BindView(R.id.tv_percent)
    TextView tvPercent;

    @BindView(R.id.seek_bar)
    SeekBar seekBar;


    /**
     * Reused for the upload progress label. It is cloned from clProgress before each upload and
     * re-applied on every progress callback.
     */
    private ConstraintSet constraintSet;
    /**
     * Page count reported by the first page fetched. It sizes resourceList and the two progress
     * bar weights.
     */
    private int totalCount = 0;
    /**
     * Index of the page currently shown. Record lookup, audio playback and the adapter's in-place
     * refresh all read it.
     */
    private int pagePosition = 0;
    /**
     * Index into the current page's sentence list. It is reset to 0 on every page change and set
     * by tapping a sentence area.
     */
    private int sentencePosition = 0;
    /**
     * Translation visibility shared by all pages, so toggling it on one page applies to every
     * page.
     */
    private boolean showTranslate = false;
    /**
     * One entry per page. Pages not yet fetched hold empty beans whose seqNo is 0, and the fetched
     * bean replaces them by index.
     */
    ArrayList<TheatreResourceBean> resourceList = new ArrayList<>();
    ResourceAdapter resourceAdapter;
    /**
     * One entry per page that has been fetched, holding that page's sentence count. It is added
     * only once per page.
     */
    private ArrayList<SentenceNumBean> numList = new ArrayList<>();
    /**
     * Sum of the sentence counts in numList. It is the denominator of the completion score, so it
     * only counts pages visited so far.
     */
    private int sentenceNum = 0;
    /**
     * At most one record per (param1 = page, param2 = sentence), because a new recording of the
     * same sentence overwrites the existing entry.
     */
    ArrayList<RemarkRecordBean> recordList = new ArrayList<>();
    /**
     * Record for the current page and sentence, or null. checkPositionRecord sets it, and tapping
     * the score replays it.
     */
    RemarkRecordBean nowRecord = null;
    /**
     * Set while a single recording replays. Only the playHandler clears it, on STOPPLAY or
     * PLAYERROR.
     */
    private boolean recordPlaying = false;
    /**
     * True from a granted recording start until the evaluator reports a result or error. Most
     * buttons ignore taps while it is set.
     */
    private boolean recordMode = false;
    /**
     * Number of WAV-to-MP3 conversions still running. Replay and the finish button wait for it to
     * reach 0, because the MP3 only gets its final name when its conversion ends.
     */
    private int converting = 0;
    /**
     * Plays all recordings back to back in the performance view. It is released in onDestroy.
     */
    private SimpleExoPlayer player;
    /**
     * Kept so that each playAllRecord call removes the previous listener before adding a new one.
     */
    private Player.DefaultEventListener playAllListener;
    private DefaultDataSourceFactory defaultDataSourceFactory;
    /**
     * Page and sentence of the recording in progress. They are captured at start, because the user
     * may change page before the result arrives.
     */
    private int mLevel1 = -1;
    private int mLevel2 = -1;
    //录制
    private EvaluateUtils mRecordUtils;
    private PictureBookUnitBean pictureBookUnitBean;
    /**
     * Scores from calculateScore. They are sent unchanged by submitRecord, so calculateScore must
     * run before an upload.
     */
    private int totalScore;
    private int fullScore;
    private int fluentScore;
    private int accurateScore;
    /**
     * Its shutdownNow runs on an upload failure and in onDestroy.
     */
    ExecutorService executorService = Executors.newFixedThreadPool(5);
    /**
     * Returned by isCancle. uploadRecord resets it to false.
     */
    private boolean isCancelled = false;
    boolean isSubmit = false;
    boolean isUpload = false;
    private RxPermissions rxPermissions;
    /**
     * Built from the app's shared Qiniu configuration, with dns given as null.
     */
    UploadManager uploadManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The speech utility is created before the base activity's own setup runs.
        SpeechUtility.createUtility(this, "appid=YOUR_IFLYTEK_APP_ID");
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mImmersionBar.titleBarMarginTop(llProgress).statusBarDarkFont(false);
        // The help overlay appears only on the first visit. The flag is cleared at once, so
        // leaving early still counts as having seen it.
        boolean isFirst = PreferenceUtils.getPrefBoolean(this, Constant.FIRST_LISTEN_SPEAK, true);
        if (isFirst) {
            groupHelp.setVisibility(View.VISIBLE);
            viewMask.setVisibility(View.VISIBLE);
            PreferenceUtils.setPrefBoolean(this, Constant.FIRST_LISTEN_SPEAK, false);
        } else {
            groupHelp.setVisibility(View.GONE);
            viewMask.setVisibility(View.GONE);
        }
        pictureBookUnitBean = (PictureBookUnitBean) getIntent().getSerializableExtra("data");
        // The step key combines user and unit. A stored step below 2 is raised to 2, and a higher
        // step is kept.
        int step = PreferenceUtils.getPrefInt(this, Constant.LISTEN_SPEAK_STEP + "_" + userId + "_" + pictureBookUnitBean.getEbookUnitId(), 1);
        if (step < 2) {
            PreferenceUtils.setPrefInt(this, Constant.LISTEN_SPEAK_STEP + "_" + userId + "_" + pictureBookUnitBean.getEbookUnitId(), 2);
        }
        bookId = getIntent().getStringExtra("bookId");
        bookName = getIntent().getStringExtra("bookName");
        tvUnitName.setText(pictureBookUnitBean.getEbookUnitName());
        Glide.with(this).load(PreferenceUtils.getPrefString(this, Constant.PICURL, "")).error(R.drawable.user_icon_default).into(ivUserHead);
        rxPermissions = new RxPermissions(this);

        uploadManager = new UploadManager(APP.qiniuConfig()
                .dns(null)
                .build());

        // The seek bar only displays upload progress, so user input is disabled.
        seekBar.setEnabled(false);
        seekBar.setProgress(0);

        // The percent label starts at the left edge (bias 0) with the text 0%.
        constraintSet = new ConstraintSet();
        constraintSet.clone(clProgress);
        constraintSet.setHorizontalBias(tvPercent.getId(), 0.0f);
        tvPercent.setText("0%");
        constraintSet.applyTo(clProgress);
        player = ExoPlayerFactory.newSimpleInstance(this, new DefaultTrackSelector());
        defaultDataSourceFactory = new DefaultDataSourceFactory(this, "audio/mpeg");
        // Sentence-mode English evaluation writing WAV files. Front time, back time and speech-out
        // time are passed as 10000, 10000 and 120000. Results arrive in mEvaluatorListener.
        mRecordUtils = new EvaluateUtils.Builder(this)
                .setLanguage(Language.ENGLISH)
                .setCategory(Category.SENTENCE)
                .setFrontTime(10000)
                .setBackTime(10000)
                .setSpeechOutTime(120000)
                .setAudioFormat(Format.WAV)
                .setEvaluatorListener(mEvaluatorListener)
                .build();
        vpResource.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            // Each page opens at its first sentence. The two progress weights split the bar; for
            // page index 2 of 10 the left weight is 3 and the right weight is 7.
            @Override
            public void onPageSelected(int i) {
                pagePosition = i;
                sentencePosition = 0;
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) viewProgressLeft.getLayoutParams();
                layoutParams.weight = pagePosition + 1;
                viewProgressLeft.setLayoutParams(layoutParams);
                layoutParams = (LinearLayout.LayoutParams) viewProgressRight.getLayoutParams();
                layoutParams.weight = totalCount - (pagePosition + 1);
                viewProgressRight.setLayoutParams(layoutParams);
                // A seqNo of 0 marks a page not fetched yet. It is loaded from the server, which
                // then plays audio and updates the index text.
                if (resourceList.get(pagePosition).getSeqNo() == 0) {
                    tvIndex.setText("-/-");
                    changePagePosition(pagePosition, false);
                } else {
                    // A page already fetched is re-rendered in place, its record state is checked
                    // and its first sentence's audio plays.
                    tvIndex.setText((sentencePosition + 1) + "/" + resourceList.get(pagePosition).getEbookImgResourceList().size());
                    resourceAdapter.notifyDataSetChanged();
                    checkPositionRecord(false);
                    playAudio(resourceList.get(pagePosition).getEbookImgResourceList().get(sentencePosition).getAudio());
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        // isInit true makes the first response also build resourceList, the adapter and the
        // progress weights.
        changePagePosition(0, true);
    }

    @Override
    public boolean isCancle() {
        return isCancelled;
    }

    /**
     * Handles evaluator callbacks. Both paths clear recordMode and restore the record button
     * before anything else, so a failed evaluation never leaves recording locked.
     */
    private EvaluateUtils.MEvaluatorListener mEvaluatorListener = new EvaluateUtils.MEvaluatorListener() {
        @Override
        public void onSpeechResult(@Nullable Data data) {
            recordMode = false;
            gifOnEvaluate.setVisibility(View.GONE);
            gifOnRecord.setVisibility(View.GONE);
            ivRecord.setVisibility(View.VISIBLE);
            if (data != null) {
                Result xmlResult;
                try {
                    // Any missing level in this chain throws and is reported as a failed
                    // evaluation.
                    xmlResult = data.getXml_result().getRead_sentence().getRec_paper().getRead_chapter();
                } catch (Exception e) {
                    e.printStackTrace();
                    showToast("测评失败");
                    return;
                }


                if (xmlResult == null) {
                    showToast("测评失败");
                    return;
                }
                // The begin and end positions are multiplied by 10 to give milliseconds. For
                // example, begin 20 and end 180 give 1600 ms and are accepted; anything under 1000
                // ms is rejected before any record changes.
                int ms = 0;
                if (xmlResult != null) {
                    int end = xmlResult.end_pos;
                    int begin = xmlResult.beg_pos;
                    ms = (end - begin) * 10;
                    if (ms < 1000) {
                        showToast("录音时间太短");
                        return;
                    }
                }
                String localPath = "";
                if (mRecordUtils != null && !TextUtils.isEmpty(mRecordUtils.getMPath())) {
                    localPath = mRecordUtils.getMPath();
                }
                final String finalLocalPath = localPath;
                // The evaluator's WAV path becomes the MP3 path used for replay and upload.
                String newPath = localPath.replace(".wav", ".mp3");
                int position = 0;
                boolean needNew = true;
                // Looks for an existing record of the same page and sentence, so that re-recording
                // replaces it instead of adding a duplicate.
                for (int i = 0; i < recordList.size(); i++) {
                    RemarkRecordBean recordBean = recordList.get(i);
                    if (recordBean.getParam1() == mLevel1 && recordBean.getParam2() == mLevel2) {
                        needNew = false;
                        position = i;
                        break;
                    }
                }
                // Word entries whose content is sil, fil or silv are left out. Only spoken words
                // are scored and highlighted.
                ArrayList<RemarkRecordBean.RemarkWord> wordList = new ArrayList<>();
                for (int i = 0; i < xmlResult.sentence.size(); i++) {
                    for (int j = 0; j < xmlResult.sentence.get(i).word.size(); j++) {
                        if (!"sil".equals(xmlResult.sentence.get(i).word.get(j).content)
                                && !"fil".equals(xmlResult.sentence.get(i).word.get(j).content)
                                && !"silv".equals(xmlResult.sentence.get(i).word.get(j).content)) {
                            wordList.add(new RemarkRecordBean.RemarkWord(xmlResult.sentence.get(i).word.get(j).total_score,
                                    xmlResult.sentence.get(i).word.get(j).content));
                        }
                    }
                }
                // On replacement the upload flag is reset, so the new file is uploaded again even
                // if the old one already was.
                if (!needNew) {
                    RemarkRecordBean recordBean = recordList.get(position);
                    recordBean.setPath(newPath);
                    recordBean.setKey(newPath);
                    recordBean.setUpload(false);
                    recordBean.setDuration(ms / 1000);
                    recordBean.setTotal_score(xmlResult.total_score);
                    recordBean.setWordList(wordList);
                    // Duration is whole seconds after integer division and is compared with 1.2
                    // times the audio length of the recorded sentence. For example, 4300 ms
                    // becomes 4 s; against an audio duration of 3 the limit is 3.6, so the record
                    // is not fluent.
                    recordBean.setFluency(ms / 1000 <= resourceList.get(pagePosition).getEbookImgResourceList().get(mLevel2).getAudioDuration() * 1.2);
                    recordList.set(position, recordBean);
                } else {
                    // Fields are taken from the page captured in pagePosition and from the
                    // sentence in mLevel2. The empty string is the key, which is filled in after
                    // upload.
                    recordList.add(new RemarkRecordBean(mLevel1,
                            mLevel2,
                            ms / 1000,
                            "",
                            newPath,
                            false,
                            resourceList.get(pagePosition).getEbookUnitImg().getImgId(),
                            resourceList.get(pagePosition).getEbookImgResourceList().get(mLevel2).getResourceId(),
                            resourceList.get(pagePosition).getEbookUnitImg().getLink(),
                            resourceList.get(pagePosition).getEbookImgResourceList().get(mLevel2).getEnglishText(),
                            resourceList.get(pagePosition).getEbookImgResourceList().get(mLevel2).getTranslate(),
                            xmlResult.total_score, wordList, (ms / 1000 <= resourceList.get(pagePosition).getEbookImgResourceList().get(mLevel2).getAudioDuration() * 1.2)));
                }
                // Shows the new score and recolours weak words in the sentence text.
                checkPositionRecord(true);
                final String newPath1 = newPath;
                // The .mp3 is written under a temporary name and takes the record's path once the
                // background conversion ends; replay and upload wait until then. The .wav from the
                // evaluator is the source and is not removed here.
                converting++;
                // The MP3 encoding (16000 Hz, 1 channel, 16 as the last argument) runs off the UI
                // thread. The rename and the counter decrement run on the UI thread, where
                // converting is read.
                new Thread(() -> {
                    SimpleLame.convert(finalLocalPath, newPath1 + ".part", 16000, 1, 16);
                    runOnUiThread(() -> {
                        new File(newPath1 + ".part").renameTo(new File(newPath1));
                        converting--;
                    });
                }).start();
            } else {
                showToast("解析结果为空");
            }

        }

        @Override
        public void onSpeechError(@Nullable SpeechError mError) {
            recordMode = false;
            gifOnEvaluate.setVisibility(View.GONE);
            gifOnRecord.setVisibility(View.GONE);
            ivRecord.setVisibility(View.VISIBLE);
            if (mError != null && !TextUtils.isEmpty(mError.getErrorDescription())) {
                if (68682 == mError.getErrorCode()) {
                    showToast("内容发生错误，记得反馈给老师");
                } else {
                    showToast(mError.getErrorDescription());
                }
            }

        }
    };


    @OnClick({R.id.iv_back, R.id.iv_close, R.id.tv_help_close, R.id.iv_music, R.id.tv_upload, R.id.iv_record, R.id.gif_on_record,
            R.id.iv_result_close, R.id.iv_result_play, R.id.iv_result_upload, R.id.tv_score_text, R.id.view_result_mask})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                goBack();
                break;
            // Stops the recording early. The evaluating animation stays visible until the
            // evaluator listener hides it.
            case R.id.gif_on_record:
                if (recordMode) {
                    if (mRecordUtils != null) {
                        gifOnEvaluate.setVisibility(View.VISIBLE);
                    }
                    mRecordUtils.stopRecord();
                }
                break;
            // Leaves the performance playback and returns to the result panel, stopping both
            // players.
            case R.id.iv_close:
                if (groupPerform.getVisibility() == View.VISIBLE) {
                    groupResult.setVisibility(View.VISIBLE);
                    groupPerform.setVisibility(View.GONE);
                    stopAllPlayer();
                }
                break;
            case R.id.iv_result_close:
                goBack2();
                break;
            // Tapping the play button or the result mask switches to the performance view and
            // plays every recording in order.
            case R.id.iv_result_play:
            case R.id.view_result_mask:
                groupResult.setVisibility(View.GONE);
                groupPerform.setVisibility(View.VISIBLE);
                playAllRecord();
                break;
            case R.id.iv_result_upload:
                isUpload = true;
                uploadRecord();
                break;
            // Replays the current sentence's own recording. It is blocked while recording or
            // converting, because the MP3 may not exist under its final name yet.
            case R.id.tv_score_text:
                if (recordMode || converting > 0) {
                    return;
                }
                if (nowRecord != null) {
                    if (recordPlaying) {
                        return;
                    }
                    ELPlayer.getInstance().stop2();
                    recordPlaying = true;
                    playSingleRecord(pagePosition, sentencePosition);
                }
                break;
            case R.id.tv_help_close:
                groupHelp.setVisibility(View.GONE);
                viewMask.setVisibility(View.GONE);
                showToast("手动播放原音模式已启动");
                break;
            // Plays the original sentence audio. The icon is switched inside runOnUiThread,
            // because the player callbacks may not arrive on the UI thread.
            case R.id.iv_music: {
                if (recordMode) {
                    return;
                }
                RecordPlayer.INSTANCE.stop();
                ELPlayer.getInstance().stop2();
                playAudio(resourceList.get(pagePosition).getEbookImgResourceList().get(sentencePosition).getAudio(), new ELPlayer.EPlayerListener() {
                    @Override
                    public void onError() {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ivMusic.setImageResource(R.drawable.btn_unit_music);
                            }
                        });
                    }

                    @Override
                    public void onPlaying(MediaPlayer mediaPlayer) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ivMusic.setImageResource(R.drawable.gif_unit_music);
                            }
                        });
                    }

                    @Override
                    public void onStop() {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ivMusic.setImageResource(R.drawable.btn_unit_music);
                            }
                        });
                    }

                    @Override
                    public void onPause() {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ivMusic.setImageResource(R.drawable.btn_unit_music);
                            }
                        });
                    }

                    @Override
                    public void onCompleted() {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ivMusic.setImageResource(R.drawable.btn_unit_music);
                            }
                        });
                    }
                });
            }

            break;
            case R.id.iv_record: {
                if (recordMode) {
                    return;
                }
                // The recording starts only after the pre-recording dialog confirms. Both players
                // stop first, so their sound is not captured.
                KtUtilKt.askPreDialogR(this, () -> {
                    ELPlayer.getInstance().stop2();
                    RecordPlayer.INSTANCE.stop();
                    startRecord(pagePosition, sentencePosition, resourceList.get(pagePosition).getEbookImgResourceList().get(sentencePosition).getEnglishText());
                    return null;
                });


            }
            break;
            // Opens the result panel. It waits for conversions and refuses when nothing has been
            // recorded.
            case R.id.tv_upload:
                if (recordMode || converting > 0) {
                    return;
                }
                if (recordList.size() == 0) {
                    showToast("尚未录入内容，请先行录入！");
                    return;
                }
                // Sorts by page, then by sentence. createFollowList and getPositionText both
                // assume records of one page are adjacent.
                Collections.sort(recordList, (o1, o2) -> {
                    if (o1.getParam1() > o2.getParam1()) {
                        return 1;
                    } else if (o1.getParam1() < o2.getParam1()) {
                        return -1;
                    } else if (o1.getParam2() > o2.getParam2()) {
                        return 1;
                    } else if (o1.getParam2() < o2.getParam2()) {
                        return -1;
                    } else {
                        return 0;
                    }
                });
                // The playback progress bar has one step per record, and changePlayContent sets it
                // to index + 1.
                pb.setMax(recordList.size());
                viewMask.setVisibility(View.VISIBLE);
                groupResult.setVisibility(View.VISIBLE);
                Glide.with(this).load(pictureBookUnitBean.getImg()).into(ivResultUnit);
                tvResultBookName.setText(bookName);
                tvResultUnitName.setText(pictureBookUnitBean.getEbookUnitName());
                calculateScore();
                break;

        }
    }

    /**
     * Computes the three scores from recordList, which must not be empty. The average total_score
     * drives the label and the accuracy bar; fluency is the share of fluent records and completion
     * is records over sentenceNum.
     */
    private void calculateScore() {
        float score = 0f;
        int fullNum = 0;
        for (RemarkRecordBean record : recordList) {
            score = score + record.getTotal_score();
            fullNum = fullNum + (record.isFluency() ? 1 : 0);
        }

        // Example: scores 2.4, 3.1 and 1.8 average 2.43, which rounds to 2 and shows Wonderful.
        totalScore = Math.round(score / recordList.size());
        if (totalScore >= 0 && totalScore < 1) {
            tvResultText.setText("Try Again");
        } else if (totalScore >= 1 && totalScore < 2) {
            tvResultText.setText("Great");
        } else if (totalScore >= 2 && totalScore < 3) {
            tvResultText.setText("Wonderful");
        } else if (totalScore >= 3) {
            tvResultText.setText("Amazing");
        }
        // Accuracy maps the rounded average onto 0–100 by dividing by 5. An average of 2 gives 40,
        // and its bar is 2 × 60 / 5 = 24 dp.
        accurateScore = (int) Math.round(totalScore * 1.0 / 5 * 100);
        ConstraintLayout.LayoutParams accurateParams = (ConstraintLayout.LayoutParams) viewAccuracy.getLayoutParams();
        double moveL = AutoSizeUtils.dp2px(UnitReadActivity.this, (float) (totalScore * 60 * 1.0 / 5));
        accurateParams.height = (int) moveL;
        viewAccuracy.setLayoutParams(accurateParams);
        // A zero-height accuracy bar is made invisible.
        if (accurateParams.height == 0) {
            accurateParams.height = 1;
            viewAccuracy.setVisibility(View.INVISIBLE);
        } else {
            viewAccuracy.setVisibility(View.VISIBLE);
        }
        tvAccuracyNum.setText(accurateScore + "");

        // Three of four fluent records give 0.75, which scores 75; one of three gives 0.33, which
        // scores 25. 100 needs every record to be fluent.
        if (fullNum == recordList.size()) {
            fluentScore = 100;
        } else if (fullNum * 1.0 / recordList.size() >= 0.75) {
            fluentScore = 75;
        } else if (fullNum * 1.0 / recordList.size() >= 0.5) {
            fluentScore = 50;
        } else {
            fluentScore = 25;
        }
        ConstraintLayout.LayoutParams fluentParams = (ConstraintLayout.LayoutParams) viewFluency.getLayoutParams();
        double moveM = AutoSizeUtils.dp2px(UnitReadActivity.this, (float) (fluentScore * 60 * 1.0 / 100));
        fluentParams.height = (int) moveM;
        viewFluency.setLayoutParams(fluentParams);
        tvFluencyNum.setText(fluentScore + "");

        // Five records out of 8 known sentences give 0.625, which scores 50. Pages never opened
        // add nothing to sentenceNum.
        if (recordList.size() == sentenceNum) {
            fullScore = 100;
        } else if (recordList.size() * 1.0 / sentenceNum >= 0.75) {
            fullScore = 75;
        } else if (recordList.size() * 1.0 / sentenceNum >= 0.5) {
            fullScore = 50;
        } else {
            fullScore = 25;
        }
        ConstraintLayout.LayoutParams fullParams = (ConstraintLayout.LayoutParams) viewCompletion.getLayoutParams();
        double moveR = AutoSizeUtils.dp2px(UnitReadActivity.this, (float) (fullScore * 60 * 1.0 / 100));
        fullParams.height = (int) moveR;
        viewCompletion.setLayoutParams(fullParams);
        tvCompletionNum.setText(fullScore + "");
    }

    /**
     * Confirming finishes the activity. Records and files are not uploaded or kept by this screen.
     */
    private void goBack() {
        DialogUtil.getAlertDialog(this, "", "是否要退出本章节的学习？退出后，当前录制内容将不予保存，请慎重！", "立即退出", "再想想", (dialog1, which) -> finish()).show();
    }

    /**
     * The first option starts the upload. The second only hides the result panel and mask, leaving
     * the user in the reading view.
     */
    private void goBack2() {
        DialogUtil.getAlertDialog(this, "", "您的录音未发布，将无法为您生成表演记录；是否继续退出？", "发布作品", "立即退出", (dialog1, which) -> {
            dialog1.dismiss();
            isUpload = true;
            uploadRecord();
        }, (dialog1, which) -> {
            dialog1.dismiss();
            groupResult.setVisibility(View.GONE);
            viewMask.setVisibility(View.GONE);
        }).show();
    }


    @Override
    public void onBackPressed() {
        if (groupResult.getVisibility() == View.VISIBLE) {
            goBack2();
        } else {
            goBack();
        }

    }


    /**
     * Stops the background player and pauses the ExoPlayer only if it is set to play.
     */
    private void stopAllPlayer() {
        ELPlayer.getInstance().stop();
        if (player.getPlayWhenReady()) {
            player.setPlayWhenReady(false);
        }
    }

    @SuppressLint("CheckResult")
    private void startRecord(int param1, int param2, String content) {
        rxPermissions
                .request(Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(granted -> {
                    if (granted) {
                        recordMode = true;
                        ivRecord.setVisibility(View.GONE);
                        gifOnRecord.setVisibility(View.VISIBLE);
                        mLevel1 = param1;
                        mLevel2 = param2;
                        if (mRecordUtils != null) {
                            PreferenceUtils.setPrefInt(this, Constant.LISTEN_SPEAK_STEP + "_" + userId + "_" + pictureBookUnitBean.getEbookUnitId(), 3);
                            // The file name combines a timestamp with the page and sentence, so
                            // each recording gets its own file.
                            mRecordUtils.setMName(System.currentTimeMillis() + "_" + mLevel1 + "_" + mLevel2);
                            // Converts the text to half-width and replaces characters outside the
                            // allowed set, as checkPositionRecord does, so evaluated words match
                            // the highlighted text.
                            String content2 = PatternUtils.ToDBC(content);
                            content2 = PatternUtils.replaceNotMatch(content2, "[^a-zA-Z0-9\\\"\\',.!?\\s\\n\\r\\t:;\\-|]");
                            mRecordUtils.setMRecordText(content2);
                            mRecordUtils.startRecord();
                        }
                    }
                });
    }

    /**
     * Toggles playback of one record. The player key is page × 1000 + sentence, so page 2 sentence
     * 5 gives 2005; keys stay distinct while a page has fewer than 1000 sentences.
     */
    private void playSingleRecord(int pageIndex, int sentenceIndex) {
        runOnUiThread(() -> {
            int position = pageIndex * 1000 + sentenceIndex;
            if (RecordPlayer.INSTANCE.isPlaying(position)) {
                RecordPlayer.INSTANCE.stop();
            } else {
                RemarkRecordBean recordBean = null;
                for (RemarkRecordBean record : recordList) {
                    if (record.getParam1() == pageIndex && record.getParam2() == sentenceIndex) {
                        recordBean = record;
                        break;
                    }
                }
                if (recordBean != null) {
                    RecordPlayer.INSTANCE.play(recordBean.getPath(), position, playHandler);
                } else {
                    showToast("录音不存在");
                }
            }
        });
    }

    @SuppressLint("HandlerLeak")
    private Handler playHandler = new Handler() {


        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // STOPPLAY and PLAYERROR release the recordPlaying lock. STARTPLAY leaves it set.
            switch (msg.what) {
                case RecordPlayer.STARTPLAY:
                    break;
                case RecordPlayer.STOPPLAY:
                case RecordPlayer.PLAYERROR:
                    recordPlaying = false;
                    break;
            }
        }
    };

    /**
     * Number of records already uploaded. progress adds the current file's fraction to it.
     */
    private int finishSize = 0;

    /**
     * Resets the progress display and upload state, then requests a storage token. The upload
     * itself continues from UploadTokenSubscriber, and per-file outcomes arrive in result and
     * progress.
     */
    private void uploadRecord() {
        runOnUiThread(() -> {
            if (recordList.isEmpty()) {
                showToast("音频不存在");
                isUpload = false;
                return;
            }
            seekBar.setMax(recordList.size() * 100);
            seekBar.setProgress(0);
            tvPercent.setText("0%");
            constraintSet.clone(clProgress);
            isCancelled = false;
            finishSize = 0;
            clProgress.setVisibility(View.VISIBLE);
            groupResult.setVisibility(View.GONE);
            RequestUtil.getDefault().getmApi_1().getQiniuToken(new RequestBody()).compose(RequestUtil.handleResult()).subscribe(new UploadTokenSubscriber(UnitReadActivity.this));
        });

    }

    @Override
    public void result(@Nullable Boolean ok, @Nullable JSONObject jsonBody, @NotNull String fileName, int index) {
        runOnUiThread(() -> {
            try {
                if (ok != null && ok) {
                    String key = "";
                    if (jsonBody != null) {
                        key = jsonBody.getString("key");
                    }
                    for (RemarkRecordBean remarkRecordBean : recordList) {
                        if (fileName.equals(remarkRecordBean.getPath())) {
                            remarkRecordBean.setKey(key);
                            remarkRecordBean.setUpload(true);
                            break;
                        }
                    }
                    finishSize = 0;
                    for (RemarkRecordBean remarkRecordBean : recordList) {
                        if (remarkRecordBean.isUpload()) {
                            finishSize++;
                        }
                    }
                    // The scores are submitted only when every record, including any uploaded
                    // earlier, has its upload flag set.
                    if (finishSize < recordList.size()) {
                        return;
                    }
                    clProgress.setVisibility(View.GONE);
                    submitRecord();

                } else {
                    // Any single failure stops the upload, shuts down the executor and returns to
                    // the result panel.
                    isUpload = false;
                    showToast("上传失败");
                    clProgress.setVisibility(View.GONE);
                    executorService.shutdownNow();
                    groupResult.setVisibility(View.VISIBLE);
                }

            } catch (Exception ex) {
                ex.printStackTrace();
            }
        });

    }

    @Override
    public void progress(@Nullable String qiniuKey, @NotNull String filePath, double percent, int type) {
        int progress = (int) (100 * (finishSize + percent));
        seekBar.setProgress(progress);
        // The label bias is the finished share. Example: 2.5 / 4 = 0.625.
        constraintSet.setHorizontalBias(tvPercent.getId(), (float) ((finishSize + percent) / recordList.size()));
        constraintSet.applyTo(clProgress);
        tvPercent.setText(progress / recordList.size() + "%");
    }


    /**
     * Page adapter that keeps each created page view in mViews by position, so the current page
     * can be updated in place.
     */
    class ResourceAdapter extends PagerAdapter {
        private SparseArray<View> mViews;

        private ResourceAdapter() {
            mViews = new SparseArray<>();
        }

        @Override
        public int getCount() {
            return resourceList.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
            mViews.remove(position);
        }

        @Override
        public int getItemPosition(Object object) {
            int index = -1;
            if (mViews != null) {
                index = mViews.indexOfValue((View) object);
            }
            return index == -1 ? POSITION_NONE : index;
        }

        @Override
        public void notifyDataSetChanged() {
            int size = mViews.size();
            for (int i = 0; i < size; i++) {
                if (pagePosition != i) continue;
                View view = mViews.valueAt(i);
                if (view == null) continue;
                TheatreResourceBean resourceBean = resourceList.get(i);
                if (resourceBean.getSeqNo() == 0) continue;
                NestedScrollView scrollView = view.findViewById(R.id.scrollView);
                ImageView ivPic = view.findViewById(R.id.iv_pic);
                RelativeLayout rlPicFrame = view.findViewById(R.id.rl_pic_frame);
                ImageView ivTranslate = view.findViewById(R.id.iv_translate);
                TextView tvEn = view.findViewById(R.id.tv_sentence_en);
                TextView tvCh = view.findViewById(R.id.tv_sentence_ch);
                if (showTranslate) {
                    ivTranslate.setSelected(true);
                    tvCh.setVisibility(View.VISIBLE);
                } else {
                    ivTranslate.setSelected(false);
                    tvCh.setVisibility(View.GONE);
                }
                String txt = resourceBean.getEbookImgResourceList().get(sentencePosition).getTranslate();
                if (TextUtils.isEmpty(txt)) {
                    txt = "";
                }
                tvCh.setText(txt);
                // A custom span, set after a scored recording, takes precedence over the plain
                // English text.
                if (resourceBean.getEbookImgResourceList().get(sentencePosition).getCustomEnglishText() != null) {
                    tvEn.setText(resourceBean.getEbookImgResourceList().get(sentencePosition).getCustomEnglishText());
                } else {
                    String txt1 = resourceBean.getEbookImgResourceList().get(sentencePosition).getEnglishText();
                    if (TextUtils.isEmpty(txt1)) {
                        txt1 = "";
                    }
                    tvEn.setText(txt1);
                }

                // A non-zero height means the picture and its sentence areas were already built,
                // so only the selection changes.
                if (ivPic.getHeight() > 0) {
                    for (int j = 0; j < rlPicFrame.getChildCount(); j++) {
                        View child = rlPicFrame.getChildAt(j);
                        // Children are added in pairs, a marker then its tap area, so children 4
                        // and 5 belong to sentence 2.
                        if (j / 2 == sentencePosition) {
                            child.setSelected(true);
                        } else {
                            child.setSelected(false);
                        }
                    }
                } else {
                    ArrayList<TheatreResourceBean.EbookImgResourceListBean> list = (ArrayList<TheatreResourceBean.EbookImgResourceListBean>) resourceBean.getEbookImgResourceList();
                    // First build of this page's picture. It has the same layout steps as
                    // instantiateItem.
                    Glide.with(UnitReadActivity.this).load(resourceBean.getEbookUnitImg().getLink()).asBitmap().into(new ImageViewTarget<Bitmap>(ivPic) {
                        @Override
                        protected void setResource(Bitmap resource) {
                            if (resource == null) {
                                return;
                            }
                            int picDeviceWidth = ivPic.getWidth();
                            // The bitmap is scaled to the view width with its aspect ratio kept. A
                            // width of 1080 and an 800×600 bitmap give a height of 810.
                            int picDeviceHeight = (int) (picDeviceWidth * 1.0 / resource.getWidth() * resource.getHeight());
                            ConstraintLayout.LayoutParams picParams = (ConstraintLayout.LayoutParams) ivPic.getLayoutParams();
                            picParams.width = picDeviceWidth;
                            picParams.height = picDeviceHeight;
                            ivPic.setLayoutParams(picParams);
                            ivPic.setImageBitmap(resource);
                            for (int j = 0; j < list.size(); j++) {
                                TheatreResourceBean.EbookImgResourceListBean listBean = list.get(j);
                                View point = new View(UnitReadActivity.this);
                                // Sentence areas store x, y, width and height as fractions of the
                                // picture, so 0.25 of a 1080-wide picture is 270 px.
                                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((int) (picDeviceWidth * listBean.getWidth()), (int) (picDeviceHeight * listBean.getHeight()));
                                params.leftMargin = (int) (picDeviceWidth * listBean.getX());
                                params.topMargin = (int) (picDeviceHeight * listBean.getY());
                                point.setLayoutParams(params);
                                View img = LayoutInflater.from(UnitReadActivity.this).inflate(R.layout.view_sentence_point, null);
                                int width = AutoSizeUtils.dp2px(UnitReadActivity.this, 12);
                                int height = AutoSizeUtils.dp2px(UnitReadActivity.this, 12);
                                RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(width, height);
                                // The 12 dp marker is centred in its area by subtracting half its
                                // size from the area's midpoint.
                                params2.leftMargin = (int) (picDeviceWidth * listBean.getX() + picDeviceWidth * listBean.getWidth() / 2 - AutoSizeUtils.dp2px(UnitReadActivity.this, 12) / 2);
                                params2.topMargin = (int) (picDeviceHeight * listBean.getY() + picDeviceHeight * listBean.getHeight() / 2 - AutoSizeUtils.dp2px(UnitReadActivity.this, 12) / 2);
                                img.setLayoutParams(params2);
                                rlPicFrame.addView(img);
                                if (j == sentencePosition) {
                                    point.setSelected(true);
                                } else {
                                    point.setSelected(false);
                                }
                                int finalJ = j;
                                // Tapping an area selects its sentence, refreshes the page and
                                // plays that sentence's audio.
                                point.setOnClickListener(v -> {
                                    sentencePosition = finalJ;
                                    checkPositionRecord(false);
                                    tvIndex.setText((sentencePosition + 1) + "/" + resourceList.get(pagePosition).getEbookImgResourceList().size());
                                    ResourceAdapter.this.notifyDataSetChanged();
                                    playAudio(resourceList.get(pagePosition).getEbookImgResourceList().get(sentencePosition).getAudio());
                                });
                                rlPicFrame.addView(point);
                            }
                            int finalPicDeviceHeight = picDeviceHeight;
                            scrollView.post(new Runnable() {
                                @Override
                                public void run() {
                                    // Scrolls halfway through the extra height of the picture
                                    // beyond the scroll view's bottom, bringing its middle into
                                    // view.
                                    scrollView.smoothScrollTo(0, (finalPicDeviceHeight - scrollView.getBottom()) / 2);
                                }
                            });
                        }
                    });
                }
            }
            super.notifyDataSetChanged();
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            View view = LayoutInflater.from(UnitReadActivity.this).inflate(R.layout.item_unit_listen, null);
            NestedScrollView scrollView = view.findViewById(R.id.scrollView);
            ImageView ivPic = view.findViewById(R.id.iv_pic);
            RelativeLayout rlPicFrame = view.findViewById(R.id.rl_pic_frame);
            TextView tvShow = view.findViewById(R.id.tv_translate_control);
            ImageView ivTranslate = view.findViewById(R.id.iv_translate);
            TextView tvEn = view.findViewById(R.id.tv_sentence_en);
            TextView tvCh = view.findViewById(R.id.tv_sentence_ch);
            TheatreResourceBean resourceBean = resourceList.get(position);
            // Both translate controls flip the shared flag and refresh, so the choice follows the
            // user across pages.
            tvShow.setOnClickListener(v -> {
                showTranslate = !showTranslate;
                notifyDataSetChanged();
            });
            ivTranslate.setOnClickListener(v -> {
                showTranslate = !showTranslate;
                notifyDataSetChanged();
            });
            if (showTranslate) {
                ivTranslate.setSelected(true);
                tvCh.setVisibility(View.VISIBLE);
            } else {
                ivTranslate.setSelected(false);
                tvCh.setVisibility(View.GONE);
            }
            // pages not loaded yet (seqNo 0) stay empty until their resources arrive
            if (resourceBean.getSeqNo() != 0) {
                ArrayList<TheatreResourceBean.EbookImgResourceListBean> list = (ArrayList<TheatreResourceBean.EbookImgResourceListBean>) resourceBean.getEbookImgResourceList();
                String txt = list.get(sentencePosition).getTranslate();
                if (TextUtils.isEmpty(txt)) {
                    txt = "";
                }
                tvCh.setText(txt);
                if (resourceBean.getEbookImgResourceList().get(sentencePosition).getCustomEnglishText() != null) {
                    tvEn.setText(resourceBean.getEbookImgResourceList().get(sentencePosition).getCustomEnglishText());
                } else {
                    String txt1 = resourceBean.getEbookImgResourceList().get(sentencePosition).getEnglishText();
                    if (TextUtils.isEmpty(txt1)) {
                        txt1 = "";
                    }
                    tvEn.setText(txt1);
                }
                Glide.with(UnitReadActivity.this).load(resourceBean.getEbookUnitImg().getLink()).asBitmap().into(new ImageViewTarget<Bitmap>(ivPic) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        if (resource == null) {
                            return;
                        }
                        int picDeviceWidth = ivPic.getWidth();
                        int picDeviceHeight = (int) (picDeviceWidth * 1.0 / resource.getWidth() * resource.getHeight());
                        ConstraintLayout.LayoutParams picParams = (ConstraintLayout.LayoutParams) ivPic.getLayoutParams();
                        picParams.width = picDeviceWidth;
                        picParams.height = picDeviceHeight;
                        ivPic.setLayoutParams(picParams);
                        ivPic.setImageBitmap(resource);
                        for (int j = 0; j < list.size(); j++) {
                            TheatreResourceBean.EbookImgResourceListBean listBean = list.get(j);
                            View point = new View(UnitReadActivity.this);
                            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((int) (picDeviceWidth * listBean.getWidth()), (int) (picDeviceHeight * listBean.getHeight()));
                            params.leftMargin = (int) (picDeviceWidth * listBean.getX());
                            params.topMargin = (int) (picDeviceHeight * listBean.getY());
                            point.setLayoutParams(params);
                            View img = LayoutInflater.from(UnitReadActivity.this).inflate(R.layout.view_sentence_point, null);
                            int width = AutoSizeUtils.dp2px(UnitReadActivity.this, 12);
                            int height = AutoSizeUtils.dp2px(UnitReadActivity.this, 12);
                            RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(width, height);
                            params2.leftMargin = (int) (picDeviceWidth * listBean.getX() + picDeviceWidth * listBean.getWidth() / 2 - AutoSizeUtils.dp2px(UnitReadActivity.this, 12) / 2);
                            params2.topMargin = (int) (picDeviceHeight * listBean.getY() + picDeviceHeight * listBean.getHeight() / 2 - AutoSizeUtils.dp2px(UnitReadActivity.this, 12) / 2);
                            img.setLayoutParams(params2);
                            rlPicFrame.addView(img);
                            if (j == sentencePosition) {
                                point.setSelected(true);
                            } else {
                                point.setSelected(false);
                            }
                            int finalJ = j;
                            point.setOnClickListener(v -> {
                                sentencePosition = finalJ;
                                tvIndex.setText((sentencePosition + 1) + "/" + resourceList.get(pagePosition).getEbookImgResourceList().size());

                                ResourceAdapter.this.notifyDataSetChanged();
                                checkPositionRecord(false);
                                playAudio(resourceList.get(pagePosition).getEbookImgResourceList().get(sentencePosition).getAudio());
                            });
                            rlPicFrame.addView(point);
                        }
                        int finalPicDeviceHeight = picDeviceHeight;
                        scrollView.post(new Runnable() {
                            @Override
                            public void run() {
                                scrollView.smoothScrollTo(0, (finalPicDeviceHeight - scrollView.getBottom()) / 2);
                            }
                        });
                    }
                });
            }

            container.addView(view);
            // Registered so that getItemPosition and notifyDataSetChanged can find this page's
            // view.
            mViews.put(position, view);
            return view;
        }
    }

    final void checkPositionRecord(boolean isScore) {
        // Finds the record for the current page and sentence. The score label is hidden when none
        // exists.
        nowRecord = null;
        for (RemarkRecordBean record : recordList) {
            if (record.getParam1() == pagePosition && record.getParam2() == sentencePosition) {
                nowRecord = record;
                break;
            }
        }
        if (nowRecord == null) {
            runOnUiThread(() -> tvScoreText.setVisibility(View.GONE));
        } else {
            runOnUiThread(() -> {
                tvScoreText.setVisibility(View.VISIBLE);
                // Only after a new score are weak words coloured and stored on the sentence, so
                // plain navigation keeps any earlier highlight.
                if (isScore) {
                    String senTxt = resourceList.get(pagePosition).getEbookImgResourceList().get(sentencePosition).getEnglishText();
                    senTxt = PatternUtils.ToDBC(senTxt);
                    senTxt = PatternUtils.replaceNotMatch(senTxt, "[^a-zA-Z0-9\\\"\\',.!?\\s\\n\\r\\t:;\\-|]");
                    String c = senTxt.toLowerCase();
                    int indexStart = 0;
                    SpannableString spannableString = new SpannableString(senTxt);
                    for (int i = 0; i < nowRecord.getWordList().size(); i++) {
                        RemarkRecordBean.RemarkWord word = nowRecord.getWordList().get(i);
                        // The search moves forward from the previous match, so repeated words
                        // colour in order. indexStart also advances by the word length when a word
                        // is not found.
                        int index = c.indexOf(word.content, indexStart);
                        if (index >= 0) {
                            // Words scoring below 2 are coloured.
                            if (word.total_score < 2) {
                                spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#FF6F3D")), index, index + word.content.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                            }
                            indexStart = index;
                        }
                        indexStart = indexStart + word.content.length();
                    }
                    // Stored as the custom text, which the adapter shows in preference to the
                    // plain English text.
                    resourceList.get(pagePosition).getEbookImgResourceList().get(sentencePosition).setCustomEnglishText(spannableString);
                    resourceAdapter.notifyDataSetChanged();
                }
                // The 0–5 total score is shown out of 100, so 3.6 shows 72.
                int score = Math.round(nowRecord.getTotal_score() * 20);
                tvScoreText.setText(score + "");
            });
        }
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_unit_read;
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (RecordPlayer.INSTANCE.isRuning()) {
            RecordPlayer.INSTANCE.stop();
        }
        ELPlayer.getInstance().stop2();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (mRecordUtils != null) {
            mRecordUtils.release();
        }
        player.release();
        executorService.shutdownNow();
    }

    /**
     * Once the app's authorisation check with the given code passes, records a type 5 share for
     * the given record id. The response goes to ShareSubscriber along with the book id.
     */
    final void handleAppShare(String id, String shareBookId) {
        runOnUiThread(() -> APP.getInstance().getAPPAuthValue(this, "66002009000", () -> {
            RequestBody body = new RequestBody(this);
            body.setType("5");
            body.setEbookRecordDTO(new EbookRecordDTO(userId, id));
            RequestUtil.getDefault().getmApi_1().insertusershare(body).compose(RequestUtil.handleResult()).subscribe(new ShareSubscriber(this, shareBookId, "5"));
        }));

    }

    /**
     * Builds the share link and text for a type 5 or 6 share and shows a bottom popup of share
     * targets. Each target appends its channel name to the link.
     */
    final void showShare(String uid, String bookId, String type5or6) {
        String shareurl = APP.getInstance().getNewH5Url_theater();
        String url = shareurl + "learning?userId=" + userId + "&comefrom=theater&bookId=" + bookId + "&type=" + type5or6 + "&userShareId=" + uid + "&score=&win=&go=";
        String schoolName = PreferenceUtils.getPrefString(this, Constant.SCHOOLNAME, "");
        String userName = PreferenceUtils.getPrefString(this, Constant.USERNAME, "");
        String shareText;
        // Type 6 uses the dubbing wording, and any other type uses the read-along wording.
        if ("6".equals(type5or6)) {
            shareText = "好嗨哦，" + schoolName + "学校" + userName + "同学的Lumo机器人配音作品邀您赏析";
        } else {
            shareText = "好嗨哦，" + schoolName + "学校" + userName + "同学的Lumo机器人跟读作品邀您赏析";
        }
        //需要创建Shared对象
        OnekeyShare oks = new OnekeyShare();
        oks.disableSSOWhenAuthorize();
        oks.setTitle("Lumo机器人");
        oks.setText(shareText);
        oks.setImageUrl("https://mmbiz.qlogo.cn/mmbiz_png/lcw01qvChaR66ml0eW4hyYVJXsWQNic7U1S8csrcZj36Y4R5Miao2nmFLTE31cKyfpbYUaAFlyXiaiaWe8q0gVOaGA/0?wx_fmt=png");
        oks.setComment(shareText);
        //创建popupwindow
        View popView = LayoutInflater.from(this).inflate(R.layout.pop_screen_shot, null);
        PopupWindow popupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // The popup layout's screenshot parts are hidden, leaving only the share targets.
        popView.findViewById(R.id.img_screen_shot).setVisibility(View.GONE);
        popView.findViewById(R.id.linearLayout11).setVisibility(View.GONE);
        popView.findViewById(R.id.view_screen_hline).setVisibility(View.GONE);
        popView.findViewById(R.id.ll_qq).setOnClickListener(v -> {

            oks.setTitleUrl(url + "qq");
            oks.setUrl(url + "qq");
            MobclickAgent.onEvent(this, " 66_1_3_4_11");
            CcLog.INSTANCE.postData(userId, "66_1_3_4_11", String.valueOf(-1), "", "");
            oks.setPlatform(QQ.NAME);
            oks.show(this);
            popupWindow.dismiss();
        });
        popView.findViewById(R.id.ll_qq_zone).setOnClickListener(v -> {
            oks.setTitleUrl(url + "qq");
            oks.setUrl(url + "qq");
            oks.setPlatform(QZone.NAME);
            oks.show(this);
            popupWindow.dismiss();
        });
        popView.findViewById(R.id.ll_wechat).setOnClickListener(v -> {
            oks.setTitleUrl(url + "wechat");
            oks.setUrl(url + "wechat");
            MobclickAgent.onEvent(this, " 66_1_3_4_10");
            CcLog.INSTANCE.postData(userId, "66_1_3_4_10", String.valueOf(-1), "", "");
            oks.setPlatform(Wechat.NAME);
            oks.show(this);
            popupWindow.dismiss();
        });
        popView.findViewById(R.id.ll_wechat_zone).setOnClickListener(v -> {
            oks.setTitleUrl(url + "wechat");
            oks.setUrl(url + "wechat");
            oks.setTitle(shareText);
            oks.setPlatform(WechatMoments.NAME);
            oks.show(this);
            popupWindow.dismiss();
        });

        popView.findViewById(R.id.tv_dismiss).setOnClickListener(v -> popupWindow.dismiss());

        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setAnimationStyle(R.style.AnimBottom);
        popupWindow.setOnDismissListener(() -> backgroundAlpha(1f));
        // The window is dimmed while the popup shows and restored when it is dismissed.
        backgroundAlpha(0.5f);
        popupWindow.showAtLocation(popView, Gravity.BOTTOM, 0, 0);
        // A successful share closes the listed activities, opens the performance list and finishes
        // this screen. Errors and cancellation do nothing.
        oks.setCallback(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                showToast("分享成功");
                AppManager.getAppManager().finishActivity(TestReadThirdActivity.class);
                AppManager.getAppManager().finishActivity(TestReadSecondActivity.class);
                AppManager.getAppManager().finishActivity(TestReadFirstActivity.class);
                AppManager.getAppManager().finishActivity(ClassListActivity.class);
                IntentUtil.startActivity(UnitReadActivity.this, ListenSpeakPerformActivity.class);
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
     * Plays every recording through one concatenated source alongside background music on the
     * other player. The displayed sentence follows the playback.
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
                    ConcatenatingMediaSource concatenatingMediaSource = new ConcatenatingMediaSource();
                    for (RemarkRecordBean recordBean : recordList) {
                        MediaSource mediaSource = new ExtractorMediaSource.Factory(defaultDataSourceFactory).createMediaSource(Uri.parse(recordBean.getPath()));
                        concatenatingMediaSource.addMediaSource(mediaSource);
                    }
                    changePlayContent(0);
                    playAudio("http://media.example/background_music.mp3");
                    player.prepare(concatenatingMediaSource);
                    player.setPlayWhenReady(true);
                    // The previous listener is removed so that repeated previews do not stack
                    // listeners.
                    if (playAllListener != null) {
                        player.removeListener(playAllListener);
                    }
                    playAllListener = new Player.DefaultEventListener() {
                        @Override
                        public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                            super.onPlayerStateChanged(playWhenReady, playbackState);
                            // When the recordings end, the background music is stopped.
                            if (playbackState == Player.STATE_ENDED) {
                                ELPlayer.getInstance().stop();
                            }
                        }
                    };
                    player.addListener(playAllListener);
                    // Releasing one window's period moves the display to the next record, wrapping
                    // from the last to 0. With 3 records, releasing window 0 shows record 1.
                    concatenatingMediaSource.addEventListener(new Handler(), new DefaultMediaSourceEventListener() {
                        @Override
                        public void onMediaPeriodReleased(int windowIndex, MediaSource.MediaPeriodId mediaPeriodId) {
                            super.onMediaPeriodReleased(windowIndex, mediaPeriodId);
                            try {
                                if (windowIndex >= recordList.size() - 1) {
                                    windowIndex = 0;
                                } else {
                                    windowIndex = windowIndex + 1;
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

    /**
     * Shows one record's picture, texts and page counter, and moves the progress bar to index + 1.
     */
    private void changePlayContent(int index) {
        RemarkRecordBean recordBean = recordList.get(index);
        Glide.with(this).load(recordBean.getImageUrl()).asBitmap().into(new ImageViewTarget<Bitmap>(ivPerformPic) {
            @Override
            protected void setResource(Bitmap resource) {
                if (resource != null) {
                    LinearLayout.LayoutParams picParams = (LinearLayout.LayoutParams) ivPerformPic.getLayoutParams();
                    picParams.width = ivPerformPic.getWidth();
                    // Scales the picture to the view width with its aspect ratio kept, as the page
                    // adapter does.
                    picParams.height = (int) (ivPerformPic.getWidth() * 1.0 / resource.getWidth() * resource.getHeight());
                    ivPerformPic.setLayoutParams(picParams);
                    ivPerformPic.setImageBitmap(resource);
                }
            }
        });
        tvSentenceEn.setText(recordBean.getEnglishText());
        tvSentenceCh.setText(recordBean.getTranslate());
        SpannableString spannableString = new SpannableString(getPositionText(index));
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#F57A23"));
        // The coloured span covers the shown page number before the slash.
        spannableString.setSpan(foregroundColorSpan, 0, spannableString.toString().indexOf("/"), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        tvPosition.setText(spannableString);
        pb.setProgress(index + 1);
    }

    /**
     * Counts distinct pages in list order and returns the page ordinal of record index over the
     * page total. With param1 values 0, 0, 2, 3, index 2 gives 2/3. This relies on the sort done
     * by the finish button.
     */
    private String getPositionText(int index) {
        int position = 0;
        int totalSize = 0;
        for (int i = 0; i < recordList.size(); i++) {
            if (i == 0 || recordList.get(i).getParam1() != recordList.get(i - 1).getParam1()) {
                totalSize++;
            }
            if (index == i) {
                position = totalSize;
            }
        }
        return position + "/" + totalSize;
    }

    String bookId;
    private String bookName;

    /**
     * Sends the scores from calculateScore together with the per-page audio keys. It is called
     * only once every record has been uploaded.
     */
    final void submitRecord() {
        runOnUiThread(() -> {
            barProgress.setVisibility(View.VISIBLE);
            RequestBody requestBody = new RequestBody(this);
            requestBody.setBookId(bookId);
            requestBody.setUnitId(pictureBookUnitBean.getEbookUnitId());
            requestBody.setFluentScore(fluentScore);
            requestBody.setFullScore(fullScore);
            requestBody.setTotalScore(totalScore);
            requestBody.setAccurateScore(accurateScore);
            requestBody.setUnitFollowReadingPageDTOs(createFollowList());
            RequestUtil.getDefault().getmApi_1().uploadunitfollowreading(requestBody).compose(RequestUtil.handleResult()).subscribe(new SubmitRecordSubscriber(UnitReadActivity.this));
        });
    }


    // groups consecutive records of the same page into one page DTO
    private ArrayList<UnitFollowReadingPageDTO> createFollowList() {
        // Example: records on pages 0, 0 and 1 give two DTOs holding 2 and 1 audio entries.
        ArrayList<UnitFollowReadingPageDTO> pageList = new ArrayList<>();
        for (int i = 0; i < recordList.size(); i++) {
            RemarkRecordBean record = recordList.get(i);
            UnitFollowReadingPageDTO pageDTO = new UnitFollowReadingPageDTO();
            pageDTO.setPageId(record.getPageId());
            ArrayList<UnitFollowReadingAudioDTO> audioList = new ArrayList<>();
            // The inner loop consumes records of the same page and moves i to the last one
            // consumed. The outer i++ then starts the next page.
            for (int j = i; j < recordList.size(); j++) {
                RemarkRecordBean record2 = recordList.get(j);
                if (record2.getParam1() == record.getParam1()) {
                    UnitFollowReadingAudioDTO audioDTO = new UnitFollowReadingAudioDTO();
                    audioDTO.setAreaId(record2.getAreaId());
                    audioDTO.setAudioKey(record2.getKey());
                    audioDTO.setDuration(record2.getDuration());
                    audioDTO.setFluentScore(record2.isFluency() ? 1 : 0);
                    // Accurate and full scores per audio are both the rounded raw total_score.
                    audioDTO.setAccurateScore(Math.round(record2.getTotal_score()));
                    audioDTO.setFullScore(Math.round(record2.getTotal_score()));
                    audioList.add(audioDTO);
                    i = j;
                } else {
                    i = j - 1;
                    break;
                }
            }
            pageDTO.setUnitFollowReadingAudioDTOs(audioList);
            pageList.add(pageDTO);

        }
        return pageList;
    }

    /**
     * Fetches page position + 1 by sequence number. An empty result or a failure finishes the
     * activity.
     */
    private void changePagePosition(int position, boolean isInit) {
        barProgress.setVisibility(View.VISIBLE);
        RequestBody body = new RequestBody(this);
        body.setEbookId(bookId);
        body.setEbookUnitId(pictureBookUnitBean.getEbookUnitId());
        body.setSeqNo((position + 1) + "");
        RequestUtil.getDefault().getmApi_1().getfollowreadingebookunitresource(body).compose(RequestUtil.handleResult()).subscribe(new CommonsSubscriber<TheatreResourceBean>() {
            @Override
            protected void onSuccess(TheatreResourceBean resourceBean) {
                barProgress.setVisibility(View.GONE);
                if (resourceBean != null && resourceBean.getEbookImgResourceList() != null && resourceBean.getEbookImgResourceList().size() > 0) {
                    pagePosition = position;
                    // The first response sizes resourceList with empty beans for the other pages.
                    // The offscreen limit equal to totalCount keeps every page view alive.
                    if (isInit) {
                        totalCount = resourceBean.getTotalcount();
                        resourceList.add(resourceBean);
                        for (int i = 1; i < totalCount; i++) {
                            resourceList.add(new TheatreResourceBean());
                        }
                        resourceAdapter = new ResourceAdapter();
                        vpResource.setAdapter(resourceAdapter);
                        vpResource.setOffscreenPageLimit(totalCount);
                        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) viewProgressLeft.getLayoutParams();
                        layoutParams.weight = position + 1;
                        viewProgressLeft.setLayoutParams(layoutParams);
                        layoutParams = (LinearLayout.LayoutParams) viewProgressRight.getLayoutParams();
                        layoutParams.weight = totalCount - (position + 1);
                        viewProgressRight.setLayoutParams(layoutParams);
                    } else {
                        // A later page replaces its empty bean and refreshes the current view in
                        // place.
                        resourceList.set(position, resourceBean);
                        resourceAdapter.notifyDataSetChanged();
                    }
                    // Plays the current sentence, updates the score label and adds the page's
                    // sentence count to the completion total.
                    playAudio(resourceList.get(position).getEbookImgResourceList().get(sentencePosition).getAudio());
                    checkPositionRecord(false);
                    checkNumList();
                    tvIndex.setText((sentencePosition + 1) + "/" + resourceList.get(position).getEbookImgResourceList().size());
                } else {
                    showToast("获取资源失败");
                    finish();
                }
            }

            @Override
            public void onFail(String errorCode, String msg) {
                super.onFail(errorCode, msg);
                barProgress.setVisibility(View.GONE);
                finish();
            }
        });
    }

    /**
     * Adds the current page's sentence count once, then recomputes sentenceNum. Pages with 3 and 5
     * sentences give 8.
     */
    private void checkNumList() {
        boolean isContain = false;
        for (SentenceNumBean sentenceNumBean : numList) {
            if (sentenceNumBean.getPosition() == pagePosition) {
                isContain = true;
                break;
            }
        }
        if (!isContain) {
            SentenceNumBean sentenceNumBean = new SentenceNumBean();
            sentenceNumBean.setPosition(pagePosition);
            sentenceNumBean.setSize(resourceList.get(pagePosition).getEbookImgResourceList().size());
            numList.add(sentenceNumBean);
        }
        sentenceNum = 0;
        for (SentenceNumBean sentenceNumBean : numList) {
            sentenceNum = sentenceNum + sentenceNumBean.getSize();
        }
    }
}
