/*
 * Shows a follow-reading e-book unit one sentence at a time. For each sentence it plays the
 * reference audio, records the learner reading it, scores the take with the iFlytek speech
 * evaluator, and later submits every take together. changePagePosition fetches one page from the
 * server; its success callback fills sentenceList and calls changeSentencePosition, which renders
 * the sentence, starts its audio and redraws the take display through checkPositionRecord. Takes
 * live in recordList, keyed by page index (param1) and sentence index (param2); the evaluator
 * listener adds or replaces the entry for the pair captured when recording began, then converts
 * the WAV file to MP3 off the UI thread. The recordMode and cannotClick flags gate navigation and
 * recording, and a ReRecordEvent resets all of this state and reloads the first page.
 */
package cn.drarovik.ccstudentsclient.business.remakeh5;

import android.Manifest;
import android.annotation.SuppressLint;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.drarovik.ccstudentsclient.KtUtilKt;
import cn.drarovik.ccstudentsclient.R;
import cn.drarovik.ccstudentsclient.business.bean.RemarkRecordBean;
import cn.drarovik.ccstudentsclient.business.bean.SentenceNumBean;
import cn.drarovik.ccstudentsclient.business.bean.TheatreResourceBean;
import cn.drarovik.ccstudentsclient.business.eventbean.ReRecordEvent;
import cn.drarovik.ccstudentsclient.business.widget.AutoLinefeedLayout;
import cn.drarovik.ccstudentsclient.business.widget.ELPlayer;
import cn.drarovik.ccstudentsclient.business.widget.RecordPlayer;
import cn.drarovik.ccstudentsclient.common.base.BaseAutoSizeActivity;
import cn.drarovik.ccstudentsclient.common.net.CommonsSubscriber;
import cn.drarovik.ccstudentsclient.common.net.RequestBody;
import cn.drarovik.ccstudentsclient.common.net.RequestUtil;
import cn.drarovik.ccstudentsclient.common.utils.DialogUtil;
import cn.drarovik.ccstudentsclient.common.utils.IntentUtil;
import cn.drarovik.ccstudentsclient.common.utils.lamemp3.SimpleLame;

import com.iflytek.Category;
import com.iflytek.EvaluateUtils;
import com.iflytek.Format;
import com.iflytek.Language;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechUtility;
import com.iflytek.ise.result.Data;
import com.iflytek.ise.result.Result;
import com.tbruyelle.rxpermissions2.RxPermissions;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.Nullable;

/**
 * 跟随朗读
 */
public class TestReadThirdActivity
    extends BaseAutoSizeActivity
{
    /**
     * Views bound by Butter Knife; ivMusic, ivRecord and ivMyRecord are hidden while a page loads
     * or a take is recording, and shown again once that finishes or fails.
     */
    @BindView(R.id.iv_music)
    ImageView ivMusic;
    @BindView(R.id.iv_record)
    ImageView ivRecord;
    @BindView(R.id.iv_my_record)
    ImageView ivMyRecord;

    @BindView(R.id.tv_position)
    TextView tvPosition;
    @BindView(R.id.tv_sentence_en)
    TextView tvSentenceEn;
    @BindView(R.id.tv_sentence_ch)
    TextView tvSentenceCh;
    @BindView(R.id.tv_hide_ch)
    TextView tvHideCh;

    /**
     * Visible only while a take is recording; the pause image's drawable is cast to
     * AnimationDrawable whenever recording starts or stops.
     */
    @BindView(R.id.iv_record_pause)
    ImageView ivRecordPause;
    @BindView(R.id.tv_record_tip)
    TextView tvRecordTip;

    /**
     * Holds the per-word chips in alContent and the score label; it is hidden on every sentence
     * change and shown only by checkPositionRecord when the current sentence has a take.
     */
    @BindView(R.id.cl_score)
    ConstraintLayout clScore;

    @BindView(R.id.al_content)
    AutoLinefeedLayout alContent;
    @BindView(R.id.tv_score_text)
    TextView tvScoreText;

    @BindView(R.id.bar_progress)
    ProgressBar barProgress;
    @BindView(R.id.iv_back)
    ImageView ivBack;

    /**
     * Tracks whether the translation line is visible; the tv_hide_ch click flips it together with
     * the view and the button text.
     */
    private boolean showCh = true;
    /**
     * True from the moment record permissions are granted until the evaluator reports a result or
     * an error; while set, paging, submitting and starting another take are all ignored.
     */
    private boolean recordMode = false;

    /**
     * Page count from the last successful response; it bounds paging to the right.
     */
    private int totalCount = 0;
    /**
     * Zero-based page offset added to seqNo for each request; it changes only when a page loads
     * successfully, so a failed load keeps the old page.
     */
    private int pagePosition = 0;
    private int sentencePosition = 0;
    /**
     * Running counter that is raised by one on forward moves and page loads that open at the first
     * sentence, and lowered on backward moves.
     */
    private int allSentencePosition = 0;
    /**
     * Picks where a newly loaded page opens: true at its first sentence (forward paging and
     * initial load), false at its last (backward paging).
     */
    private boolean chooseZero = true;
    /**
     * Blocks left and right paging; it starts true so nothing pages before the first response, and
     * is set again while a page request is in flight.
     */
    private boolean cannotClick = true;
    private ArrayList<TheatreResourceBean.EbookImgResourceListBean> sentenceList = new ArrayList<>();
    /**
     * One entry per page index that has loaded, holding that page's sentence count; sentenceNum is
     * the sum and is sent on submit.
     */
    private ArrayList<SentenceNumBean> numList = new ArrayList<>();
    private int sentenceNum = 0;
    /**
     * The most recent page response; the evaluator listener reads sentence and image data from it
     * when building a take record.
     */
    private TheatreResourceBean nowBean;

    /**
     * Read from the intent extras; seqNo must parse as an integer because changePagePosition
     * passes it to Integer.valueOf.
     */
    private String ebookId;
    private String ebookUnitId;
    private String seqNo;

    /**
     * Holds at most one take per (page, sentence) pair, because a new result for a pair that
     * already exists replaces that entry in place.
     */
    private ArrayList<RemarkRecordBean> recordList = new ArrayList<>();
    /**
     * The take for the sentence on screen, or null; checkPositionRecord refreshes it and the icon
     * choice depends on it.
     */
    private RemarkRecordBean nowRecord = null;
    private boolean recordPlaying = false;

    /**
     * Receives RecordPlayer status; both stop and error clear recordPlaying and restore the take
     * icon, but only while it still shows the playing animation.
     */
    @SuppressLint("HandlerLeak")
    private Handler playHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case RecordPlayer.STARTPLAY:
                    break;
                case RecordPlayer.STOPPLAY:
                    recordPlaying = false;
                    if(ivMyRecord != null){
                        if(ivMyRecord.getDrawable() instanceof AnimationDrawable){
                            ((AnimationDrawable) ivMyRecord.getDrawable()).stop();
                            if(nowRecord == null){
                                ivMyRecord.setImageResource(R.drawable.ic_no_record);
                            }else{
                                ivMyRecord.setImageResource(R.drawable.ic_has_record);
                            }
                        }
                    }
                    break;
                case RecordPlayer.PLAYERROR:
                    recordPlaying = false;
                    if(ivMyRecord != null){
                        if(ivMyRecord.getDrawable() instanceof AnimationDrawable){
                            ((AnimationDrawable) ivMyRecord.getDrawable()).stop();
                            if(nowRecord == null){
                                ivMyRecord.setImageResource(R.drawable.ic_no_record);
                            }else{
                                ivMyRecord.setImageResource(R.drawable.ic_has_record);
                            }
                        }
                    }
                    break;
            }
        }
    };


    /**
     * mLevel1 and mLevel2 keep the page and sentence indices from the moment a take starts, and
     * the evaluator result is stored against that pair.
     */
    private RxPermissions rxPermissions;
    private EvaluateUtils mRecordUtils;
    int mLevel1 = -1;
    int mLevel2 = -1;
    /**
     * The speech utility is created before super.onCreate, so it already exists when the rest of
     * activity creation runs.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        SpeechUtility.createUtility(this,"appid=YOUR_IFLYTEK_APP_ID");
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_test_record_third;
    }

    /**
     * The intent extras are read before changePagePosition(0) because the request body is built
     * from them; the EventBus registration here is undone in onDestroy.
     */
    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        EventBus.getDefault().register(this);
        mImmersionBar
                .statusBarDarkFont(false)
                .statusBarColor("#2C2D50")
                .init();
        rxPermissions = new RxPermissions(this);
        ebookId = getIntent().getStringExtra("ebookId");
        ebookUnitId = getIntent().getStringExtra("ebookUnitId");
        seqNo = getIntent().getStringExtra("seqNo");

        changePagePosition(0);
        // Builds the English sentence evaluator once; mEvaluatorListener receives both results and
        // errors for every take.
        mRecordUtils = new EvaluateUtils.Builder(this)
                .setLanguage(Language.ENGLISH)
                .setCategory(Category.SENTENCE)
                .setFrontTime(10000)//正常录制停顿时间
                .setBackTime(10000)//过度录制停顿时间
                .setSpeechOutTime(120000)//录制最长时间
                .setAudioFormat(Format.WAV)
                .setEvaluatorListener(mEvaluatorListener)
                .build();
    }

    /**
     * The parameter shadows the pagePosition field, which is assigned only inside onSuccess. The
     * reference audio is stopped and its icon cleared before the request so nothing from the old
     * page keeps playing.
     */
    private void changePagePosition(int pagePosition) {
        ivMusic.setSelected(false);
        ELPlayer.getInstance().stop2();
        barProgress.setVisibility(View.VISIBLE);
        RequestBody requestBody = new RequestBody(this);
        requestBody.setEbookId(ebookId);
        requestBody.setEbookUnitId(ebookUnitId);
        // The requested number is the start page plus the offset, e.g. seqNo "3" with offset 2
        // sends "5".
        requestBody.setSeqNo(Integer.valueOf(seqNo) + pagePosition + "");
        RequestUtil.getDefault().getmApi_1()
                .getfollowreadingebookunitresource(requestBody)
                .compose(RequestUtil.handleResult())
                .subscribe(new CommonsSubscriber<TheatreResourceBean>() {
                    @Override
                    protected void onSuccess(TheatreResourceBean bean) {
                        barProgress.setVisibility(View.GONE);
                        ivMusic.setVisibility(View.VISIBLE);
                        ivRecord.setVisibility(View.VISIBLE);
                        ivMyRecord.setVisibility(View.VISIBLE);
                        // A page counts as loaded only when it has at least one sentence;
                        // otherwise the old sentence list stays on screen.
                        if(bean != null
                                && bean.getEbookImgResourceList() != null
                                && bean.getEbookImgResourceList().size() > 0){
                            // The field must be updated before checkNumList, which files the
                            // sentence count under pagePosition.
                            TestReadThirdActivity.this.pagePosition = pagePosition;
                            nowBean = bean;
                            totalCount = bean.getTotalcount();
                            cannotClick = false;
                            sentenceList.clear();
                            sentenceList.addAll(bean.getEbookImgResourceList());
                            // Going back from page 2 to page 1 with 4 sentences sets chooseZero
                            // false, so sentencePosition becomes 3, the last sentence.
                            if (chooseZero) {
                                sentencePosition = 0;
                                allSentencePosition = allSentencePosition + 1;
                            } else {
                                sentencePosition = sentenceList.size() - 1;
                                allSentencePosition = allSentencePosition - 1;
                            }
                            checkNumList();
                            changeSentencePosition();
                        }else{
                            // Paging stays blocked only if no earlier page content exists to fall
                            // back on.
                            cannotClick = sentenceList.isEmpty();
                            showToast("获取资源失败");
                        }
                    }

                    @Override
                    public void onFail(String errCode, String errMessage) {
                        super.onFail(errCode, errMessage);
                        barProgress.setVisibility(View.GONE);
                        // If a page was already shown, paging and the controls come back so the
                        // learner can keep working on it.
                        if (!sentenceList.isEmpty()) {
                            cannotClick = false;
                            ivMusic.setVisibility(View.VISIBLE);
                            ivRecord.setVisibility(View.VISIBLE);
                            ivMyRecord.setVisibility(View.VISIBLE);
                        }
                    }
                });
    }

    /**
     * Adds a page's size only the first time that page index loads, then recomputes the total;
     * pages 0 and 1 with 4 and 3 sentences give 7, and reloading page 0 keeps it at 7.
     */
    private void checkNumList() {
        boolean exist = false;
        for(SentenceNumBean bean : numList){
            if(bean.getPosition() == pagePosition){
                exist = true;
                break;
            }
        }
        if(!exist){
            SentenceNumBean bean = new SentenceNumBean();
            bean.setPosition(pagePosition);
            bean.setSize(sentenceList.size());
            numList.add(bean);
        }
        sentenceNum = 0;
        for(SentenceNumBean bean : numList){
            sentenceNum = sentenceNum + bean.getSize();
        }
    }

    /**
     * Needs a non-empty sentenceList and an in-range sentencePosition; every caller sets both
     * first. Missing English or Chinese text shows as an empty string.
     */
    private void changeSentencePosition() {
        tvPosition.setText("第 "+ (sentencePosition + 1) +" 句");
        String english = sentenceList.get(sentencePosition).getEnglishText();
        String chinese = sentenceList.get(sentencePosition).getTranslate();
        english = TextUtils.isEmpty(english) ? "" : english;
        chinese = TextUtils.isEmpty(chinese) ? "" : chinese;
        tvSentenceEn.setText(english);
        tvSentenceCh.setText(chinese);
        clScore.setVisibility(View.GONE);

        playPositionAudio();
        checkPositionRecord();
    }

    /**
     * The selected state of ivMusic marks reference audio as playing; the iv_music click checks it
     * to avoid a restart, and every end state of the listener clears it.
     */
    private void playPositionAudio() {
        ELPlayer.getInstance().stop2();
        ivMusic.setSelected(true);
        // Playback starts on a new thread; only onError posts its view change back to the UI
        // thread.
        new Thread(() -> ELPlayer.getInstance().play(sentenceList.get(sentencePosition).getAudio(), new ELPlayer.EPlayerListener() {
            @Override
            public void onPlaying(MediaPlayer mp) {

            }

            @Override
            public void onError() {
                runOnUiThread(() -> {
                    if(ivMusic != null){
                        ivMusic.setSelected(false);
                    }
                });
            }

            @Override
            public void onStop() {
                if(ivMusic != null){
                    ivMusic.setSelected(false);
                }
            }

            @Override
            public void onPause() {
                if(ivMusic != null){
                    ivMusic.setSelected(false);
                }
            }

            @Override
            public void onCompleted() {
                if(ivMusic != null){
                    ivMusic.setSelected(false);
                }
            }
        })).start();
    }

    /**
     * The activity finishes only from the dialog's confirm button; dismissing or choosing the
     * other button keeps the learner on the page.
     */
    private void goBack(){
        DialogUtil.getAlertDialog(this,"",
                "是否要退出本章节的学习？退出后，当前录制内容将不予保存，请慎重！",
                "立即退出","再想想",((dialog, which) -> {
                    TestReadThirdActivity.this.finish();
                })).show();
    }

    /**
     * Back goes through the same exit confirmation as the back icon.
     */
    @Override
    public void onBackPressed() {
        goBack();
    }

    /**
     * One handler for every control; the paging and submit cases check recordMode so nothing moves
     * while a take is being recorded.
     */
    @OnClick(value = {R.id.iv_back,
            R.id.view_left,  R.id.view_right,
            R.id.iv_music, R.id.iv_my_record
            , R.id.tv_hide_ch, R.id.iv_record,
            R.id.iv_record_pause,R.id.iv_submit})
    void onClick(View view){
        switch (view.getId()){
            case R.id.iv_back://返回
                goBack();
                break;
            case R.id.iv_submit:
                // Submitting needs at least one take and hands the book and unit ids, the sentence
                // total from numList and the whole take list to the result screen.
                if(!recordMode){
                    if(recordList.size() == 0){
                        showToast("尚未录入内容，请先行录入！");
                        break;
                    }
                    Bundle bundle = new Bundle();
                    bundle.putString("bookId",ebookId);
                    bundle.putString("unitId",ebookUnitId);
                    bundle.putInt("sentenceNum",sentenceNum);
                    bundle.putSerializable("list",recordList);
                    IntentUtil.startActivity(TestReadThirdActivity.this, TestResultActivity.class,bundle);
                }
                break;
            case R.id.iv_music:
                // A tap while the reference audio is already playing is ignored; otherwise any
                // take playback is stopped first so the two never overlap.
                if(!ivMusic.isSelected()){
                    RecordPlayer.INSTANCE.stop();
                    playPositionAudio();
                }
                break;
            case R.id.iv_my_record:
                // Playing a take needs a take for the current sentence and no take already
                // playing; the icon swaps to an animation that playHandler later reverts.
                if(nowRecord != null){
                    if (!recordPlaying) {
                        ELPlayer.getInstance().stop2();
                        recordPlaying = true;
                        ivMyRecord.setImageResource(R.drawable.animlist_voice_play);
                        ((AnimationDrawable) ivMyRecord.getDrawable()).start();
                        playSingleRecord(pagePosition, sentencePosition);
                    }
                }
                break;
            case R.id.tv_hide_ch:
                if(showCh){
                    showCh = false;
                    tvHideCh.setText("显示翻译");
                    tvSentenceCh.setVisibility(View.GONE);
                } else {
                    showCh = true;
                    tvHideCh.setText("隐藏翻译");
                    tvSentenceCh.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.iv_record://录制
                if(!recordMode){
                    // The lambda stops both players and records the current page and sentence
                    // against the English text on screen; it returns null to satisfy the
                    // callback's return type.
                    KtUtilKt.askPreDialogR(this, () -> {
                        ELPlayer.getInstance().stop2();
                        RecordPlayer.INSTANCE.stop();
                        startRecord(pagePosition, sentencePosition,tvSentenceEn.getText().toString());
                        return null;
                    });
                }
                break;
            case R.id.iv_record_pause://暂停录制
                // Stops capture and restores the controls at once; recordMode itself is cleared
                // only when the evaluator calls back.
                if(recordMode){
                    ((AnimationDrawable) ivRecordPause.getDrawable()).stop();
                    ivRecordPause.setVisibility(View.GONE);
                    tvRecordTip.setVisibility(View.GONE);
                    ivMusic.setVisibility(View.VISIBLE);
                    ivRecord.setVisibility(View.VISIBLE);
                    ivMyRecord.setVisibility(View.VISIBLE);
                    if (mRecordUtils != null) {
                        mRecordUtils.stopRecord();
                    }
                }
                break;
            case R.id.view_left://左翻页
                // Inside a page it steps back one sentence; at the first sentence it loads the
                // previous page, hiding the controls and blocking paging until the load ends.
                if(!cannotClick && !recordMode){
                    if(sentencePosition > 0){
                        sentencePosition = sentencePosition - 1;
                        allSentencePosition = allSentencePosition - 1;
                        RecordPlayer.INSTANCE.stop();
                        changeSentencePosition();
                    } else {
                        if(pagePosition > 0){
                            cannotClick = true;
                            chooseZero = false;
                            RecordPlayer.INSTANCE.stop();

                            ivMusic.setVisibility(View.GONE);
                            ivRecord.setVisibility(View.GONE);
                            ivMyRecord.setVisibility(View.GONE);
                            changePagePosition(pagePosition - 1);
                        }else{
                            showToast("没有上一句了");
                        }
                    }
                }
                break;
            case R.id.view_right:
                // Mirrors left paging: on the last sentence it loads the next page, as long as one
                // exists below totalCount.
                if(!cannotClick && !recordMode){
                    if(sentencePosition < sentenceList.size() - 1){
                        sentencePosition = sentencePosition + 1;
                        allSentencePosition = allSentencePosition + 1;
                        RecordPlayer.INSTANCE.stop();
                        changeSentencePosition();
                    } else {
                        if(pagePosition < totalCount - 1){
                            cannotClick = true;
                            chooseZero = true;
                            RecordPlayer.INSTANCE.stop();

                            ivMusic.setVisibility(View.GONE);
                            ivRecord.setVisibility(View.GONE);
                            ivMyRecord.setVisibility(View.GONE);
                            changePagePosition(pagePosition + 1);
                        }else{
                            showToast("没有下一句了");
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * The player key packs page and sentence as pageNum * 1000 + position, e.g. page 2, sentence 5
     * gives 2005. If that key is already playing the call stops it, otherwise it looks up the
     * matching take and plays it, reporting through playHandler.
     */
    private void playSingleRecord(int pageNum, int position){
        runOnUiThread(() -> {
            final int key = pageNum * 1000 + position;
            if(!RecordPlayer.INSTANCE.isPlaying(key)){
                RemarkRecordBean nowBean = null;
                for(RemarkRecordBean bean : recordList){
                    if((bean.getParam1() == pageNum) && (bean.getParam2() == position)){
                        nowBean = bean;
                        break;
                    }
                }
                if(nowBean != null){
                    RecordPlayer.INSTANCE.play(nowBean.getPath(),key,playHandler);
                }else{
                    showToast("录音不存在");
                }
            }else {
                RecordPlayer.INSTANCE.stop();
            }
        });

    }


    /**
     * Runs on the main thread; every field is reset before changePagePosition(0) so the success
     * branch sees chooseZero true and starts again from the first sentence.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void reRecord(ReRecordEvent reRecordEvent){
        recordList.clear();
        totalCount = 0;
        pagePosition = 0;
        sentencePosition = 0;
        allSentencePosition = 0;
        chooseZero = true;
        cannotClick = true;
        sentenceList.clear();
        numList.clear();
        sentenceNum = 0;
        nowBean = null;
        changePagePosition(0);
    }

    /**
     * Leaving the screen stops take playback and reference audio and clears the audio icon, so
     * nothing keeps playing in the background.
     */
    @Override
    protected void onPause() {
        super.onPause();
        ivMusic.setSelected(false);
        if(RecordPlayer.INSTANCE.isRuning()){
            RecordPlayer.INSTANCE.stop();
        }
        ELPlayer.getInstance().stop2();
    }

    /**
     * Undoes the EventBus registration from initView and releases the evaluator built there.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (mRecordUtils != null) {
            mRecordUtils.release();
        }
    }

    @SuppressLint("CheckResult")
    private void startRecord(int p1, int p2,String englishText) {
        rxPermissions.request(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe((aBoolean) -> {
                    if (aBoolean) {
                        recordMode = true;
                        ivMusic.setVisibility(View.GONE);
                        ivRecord.setVisibility(View.GONE);
                        ivMyRecord.setVisibility(View.GONE);
                        ivRecordPause.setVisibility(View.VISIBLE);
                        tvRecordTip.setVisibility(View.VISIBLE);
                        ((AnimationDrawable) ivRecordPause.getDrawable()).start();

                        TestReadThirdActivity.this.mLevel1 = p1;
                        TestReadThirdActivity.this.mLevel2 = p2;
                        if (mRecordUtils != null) {
                            // The take is named after the current time in milliseconds plus page
                            // and sentence, e.g. "<millis>_1_2" for page 1, sentence 2.
                            mRecordUtils.setMName(System.currentTimeMillis() + "_" + mLevel1 + "_" + mLevel2);
                            mRecordUtils.setMRecordText(englishText);
                            mRecordUtils.startRecord();
                        }

                    }
                });
    }

    /**
     * Both callbacks first leave record mode and restore the controls, so the screen recovers
     * whatever the outcome.
     */
    private EvaluateUtils.MEvaluatorListener mEvaluatorListener = new EvaluateUtils.MEvaluatorListener() {
        @Override
        public void onSpeechResult(@Nullable Data data) {
            recordMode = false;
            ((AnimationDrawable) ivRecordPause.getDrawable()).stop();
            ivRecordPause.setVisibility(View.GONE);
            tvRecordTip.setVisibility(View.GONE);
            ivMusic.setVisibility(View.VISIBLE);
            ivRecord.setVisibility(View.VISIBLE);
            ivMyRecord.setVisibility(View.VISIBLE);
            if (data != null) {
                Result result;
                // Any exception along this chain, or a null at its end, discards the take with a
                // failure message.
                try {
                    result = data
                            .getXml_result()
                            .getRead_sentence()
                            .getRec_paper()
                            .getRead_chapter();
                } catch (Exception e) {
                    e.printStackTrace();
                    showToast("测评失败");
                    return;
                }
                if (result == null) {
                    showToast("测评失败");
                    return;
                }
                // The positions are multiplied by 10 to give milliseconds, matching the later
                // division by 1000 into seconds: beg_pos 20 and end_pos 170 give 1500 ms and the
                // take is kept, while anything under 1000 ms is dropped.
                long durationTime = 0;
                if (result != null) {
                    durationTime = (result.end_pos - result.beg_pos) * 10;
                    if (durationTime < 1000) {
                        showToast("录音时间太短");
                        return;
                    }
                }

                // The record stores the .mp3 name while wavPath keeps the evaluator's WAV file as
                // the conversion source.
                String path = "";
                if (mRecordUtils != null && !TextUtils.isEmpty(mRecordUtils.getMPath())) {
                    path = mRecordUtils.getMPath();
                }
                String wavPath = path;
                path = path.replace(".wav", ".mp3");
                boolean isUpdate = false;
                int position = 0;
                // Looks for an existing take for the pair captured at record start so a retake
                // replaces it rather than adding a second entry.
                for (int i = 0; i < recordList.size(); i++) {
                    RemarkRecordBean bean = recordList.get(i);
                    if ((bean.getParam1() == mLevel1) && (bean.getParam2() == mLevel2)) {
                        position = i;
                        isUpdate = true;
                        break;
                    }
                }

                // Words whose content is "sil", "fil" or "silv" are left out; every other word
                // keeps its score for the chip colours.
                ArrayList<RemarkRecordBean.RemarkWord> wordList = new ArrayList<>();
                for (int i = 0; i < result.sentence.size(); i++) {
                    for (int j = 0; j < result.sentence.get(i).word.size(); j++) {
                        if (!"sil".equals(result.sentence.get(i).word.get(j).content)
                                && !"fil".equals(result.sentence.get(i).word.get(j).content)
                                && !"silv".equals(result.sentence.get(i).word.get(j).content)) {
                            RemarkRecordBean.RemarkWord word = new RemarkRecordBean.RemarkWord(result.sentence.get(i).word.get(j).total_score,result.sentence.get(i).word.get(j).content);
                            wordList.add(word);
                        }
                    }
                }

                String finalPath = path;
                // A retake overwrites path, key, duration, score and words on the existing entry
                // and marks it not uploaded.
                if (isUpdate) {
                    RemarkRecordBean bean = recordList.get(position);
                    bean.setPath(finalPath);
                    bean.setKey(finalPath);
                    bean.setUpload(false);
                    bean.setDuration((int) (durationTime / 1000));
                    bean.setTotal_score(result.total_score);
                    bean.setWordList(wordList);
                    // Fluency holds when the whole seconds recorded do not exceed 1.2 times the
                    // audio duration of the recorded sentence's resource. For example, 6400 ms truncates
                    // to 6, and a duration of 5 allows 6.0, so the result is true.
                    bean.setFluency(
                            (((int) (durationTime / 1000))) <=
                                    nowBean.getEbookImgResourceList().get(mLevel2).getAudioDuration() * 1.2);

                    recordList.set(position, bean);
                } else {
                    // A first take copies the page image id and link and the sentence's resource
                    // id, English text and translation from nowBean.
                    recordList.add(new RemarkRecordBean(
                            mLevel1
                            , mLevel2
                            , (int) (durationTime / 1000)
                            , ""
                            , finalPath
                            , false
                            , nowBean.getEbookUnitImg().getImgId()
                            , nowBean.getEbookImgResourceList().get(mLevel2).getResourceId()
                            , nowBean.getEbookUnitImg().getLink()
                            , nowBean.getEbookImgResourceList().get(mLevel2).getEnglishText()
                            , nowBean.getEbookImgResourceList().get(mLevel2).getTranslate()
                            , result.total_score
                            , wordList
                            , (((int) (durationTime / 1000))) <=
                            nowBean.getEbookImgResourceList().get(mLevel2).getAudioDuration() * 1.2));
                }
                // The display refreshes before conversion, so the record already points at the
                // .mp3 file while the background conversion is still writing it.
                checkPositionRecord();
                new Thread(() -> SimpleLame.convert(wavPath,
                        finalPath,
                        16000,
                        1,
                        16
                )).start();
            } else {
                showToast("解析结果为空");
            }
        }

        @Override
        public void onSpeechError(@Nullable SpeechError speechError) {
            recordMode = false;
            ((AnimationDrawable) ivRecordPause.getDrawable()).stop();
            ivRecordPause.setVisibility(View.GONE);
            tvRecordTip.setVisibility(View.GONE);
            ivMusic.setVisibility(View.VISIBLE);
            ivRecord.setVisibility(View.VISIBLE);
            ivMyRecord.setVisibility(View.VISIBLE);
            if (speechError != null && !TextUtils.isEmpty(speechError.getErrorDescription())) {
                if (68682 == speechError.getErrorCode()) {
                    showToast("内容发生错误，记得反馈给老师");
                } else {
                    showToast(speechError.getErrorDescription());
                }
            }
        }
    };

    /**
     * Clears the chips and score, then finds the take for the sentence on screen; the icon, chips
     * and score label are posted to the UI thread.
     */
    private void checkPositionRecord() {
        alContent.removeAllViews();
        clScore.setVisibility(View.GONE);
        nowRecord = null;
        for(RemarkRecordBean bean : recordList){
            if((bean.getParam1() == pagePosition) && (bean.getParam2() == sentencePosition)){
                nowRecord = bean;
                break;
            }
        }
        if(nowRecord == null){
            runOnUiThread(() -> ivMyRecord.setImageResource(R.drawable.ic_no_record));
        } else {
            runOnUiThread(() -> {
                ivMyRecord.setImageResource(R.drawable.ic_has_record);
                for(int i = 0;i < nowRecord.getWordList().size(); i++){
                    View textView  = LayoutInflater.from(TestReadThirdActivity.this).inflate(R.layout.item_read_score_text,null);
                    TextView textView2 = textView.findViewById(R.id.tv_content);
                    textView2.setText(nowRecord.getWordList().get(i).content);
                    // Words scoring 2 or more get one background and lower scores the other.
                    if(nowRecord.getWordList().get(i).total_score >= 2){
                        textView2.setBackgroundResource(R.drawable.shape_conner_5baafc);
                    }else{
                        textView2.setBackgroundResource(R.drawable.shape_conner_fc905b);
                    }
                    alContent.addView(textView);
                }

                // The total is rounded before the label is chosen, e.g. 2.6 becomes 3 for
                // "Amazing" and 1.4 becomes 1 for "Great"; a negative result leaves the previous
                // label text unchanged.
                int score = Math.round(nowRecord.getTotal_score());
                if(score >= 0 && score < 1){
                    tvScoreText.setText("Try Again");
                } else if(score >= 1 && score < 2){
                    tvScoreText.setText("Great");
                } else if(score >= 2 && score < 3){
                    tvScoreText.setText("Wonderful");
                } else if(score >= 3){
                    tvScoreText.setText("Amazing");
                }
                clScore.setVisibility(View.VISIBLE);
            });
        }
    }

}
