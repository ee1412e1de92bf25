/*
 * Drives a sentence-by-sentence read-along screen for one picture-book unit. Each page is fetched
 * from the server by its 1-based sequence number, its image is shown scaled to the view width, and
 * its sentences are stepped through with previous/next buttons that cross page boundaries. Each
 * sentence change shows the English text and translation, auto-plays the original audio through
 * ELPlayer, and refreshes the my-recording icon from recordList. Recording goes through
 * Mp3Recorder, with recordHandler ticking once a second to count duration up to a two-minute cap,
 * and saved clips are kept in recordList keyed by page and sentence index. Submit hands that list
 * to TheatreResultActivity, and a ReRecordEvent clears it and reloads page 0.
 */
package cn.drarovik.ccstudentsclient.business.remakeh5;

import android.Manifest;
import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.constraint.ConstraintLayout;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.drarovik.ccstudentsclient.KtUtilKt;
import cn.drarovik.ccstudentsclient.R;
import cn.drarovik.ccstudentsclient.business.bean.PictureBookUnitBean;
import cn.drarovik.ccstudentsclient.business.bean.RemarkRecordBean;
import cn.drarovik.ccstudentsclient.business.bean.TheatreResourceBean;
import cn.drarovik.ccstudentsclient.business.eventbean.ReRecordEvent;
import cn.drarovik.ccstudentsclient.business.widget.ELPlayer;
import cn.drarovik.ccstudentsclient.business.widget.RecordPlayer;
import cn.drarovik.ccstudentsclient.common.base.BaseAutoSizeActivity;
import cn.drarovik.ccstudentsclient.common.net.CommonsSubscriber;
import cn.drarovik.ccstudentsclient.common.net.RequestBody;
import cn.drarovik.ccstudentsclient.common.net.RequestUtil;
import cn.drarovik.ccstudentsclient.common.utils.DialogUtil;
import cn.drarovik.ccstudentsclient.common.utils.IntentUtil;
import cn.drarovik.ccstudentsclient.common.utils.lamemp3.Mp3Recorder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.ImageViewTarget;
import com.tbruyelle.rxpermissions2.RxPermissions;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 智能配音 -- 跟读界面
 */
public class TheatreReadActivity extends BaseAutoSizeActivity {
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_submit)
    TextView tvSubmit;
    @BindView(R.id.progressBar)
    ProgressBar barProgress;
    @BindView(R.id.iv_record)
    ImageView ivRecord;
    @BindView(R.id.iv_record_pause)
    ImageView ivRecordPause;
    @BindView(R.id.tv_record_tip)
    TextView tvRecordTip;
    @BindView(R.id.iv_pic)
    ImageView ivPic;
    @BindView(R.id.iv_music)
    ImageView ivMusic;
    @BindView(R.id.iv_my_record)
    ImageView ivMyRecord;
    @BindView(R.id.tv_sentence_en)
    TextView tvSentenceEn;
    @BindView(R.id.tv_sentence_ch)
    TextView tvSentenceCh;
    @BindView(R.id.tv_pre_sentence)
    TextView tvPreSentence;
    @BindView(R.id.tv_position)
    TextView tvPosition;
    @BindView(R.id.tv_next_sentence)
    TextView tvNextSentence;
    //切换页面后是否从第一句开始，false则从最后一句开始
    private boolean chooseZero = true;
    //是否处于录音状态
    private boolean recordMode = false;
    //书本id
    private String bookId;
    //章节对象
    private PictureBookUnitBean pictureBookUnitBean;
    //权限
    private RxPermissions rxPermissions;
    //当前页码和句子位置
    private int pagePosition = 0, sentencePosition = 0;
    //总页数
    private int totalCount = 0;
    //录音时长
    private int voiceTime = 0;

    /**
     * Resource of the page on screen; null until the first successful fetch and set back to null
     * by reRecord, which is why the next-sentence click checks it.
     */
    private TheatreResourceBean nowBean;
    /**
     * Created at the end of initView; stopRecording is called on it from the recordHandler stop
     * cases and from onPause, each inside a try block.
     */
    private Mp3Recorder mRecorder;

    //录音的限制时长，默认2min
    private int maxTime = 2 * 60 * 1000;

    //录音集合
    private ArrayList<RemarkRecordBean> recordList = new ArrayList<>();

    /**
     * Created with no explicit looper, so messages run on the thread that built the activity and
     * the cases can touch views directly. what 0 is the one-second tick, 1 stops and saves, 2
     * stops and discards; the page and sentence used when saving come from mLevel1/mLevel2, not
     * from the message arguments.
     */
    @SuppressLint("HandlerLeak")
    private Handler recordHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Each tick adds 1000 ms; with maxTime at 120000 the 120th tick reaches the limit
                // and posts what 1 instead of another tick, so recording stops about two minutes
                // after the first tick.
                case 0://录音计时
                    recordMode = true;
                    try {
                        voiceTime = voiceTime + 1000;
                        if (voiceTime >= maxTime) {
                            //录音超过最大限制时长 停止录音
                            recordHandler.sendEmptyMessage(1);
                        } else {
                            //继续录音
                            recordHandler.sendEmptyMessageDelayed(0, 1000);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        recordMode = false;
                    }
                    break;
                case 1://停止录音
                    try {
                        // Pending ticks are removed first so a queued what 0 cannot reschedule
                        // itself after the recorder has stopped.
                        recordHandler.removeMessages(0);
                        mRecorder.stopRecording();
                        ((AnimationDrawable) ivRecordPause.getDrawable()).stop();
                        ivRecordPause.setVisibility(View.GONE);
                        tvRecordTip.setVisibility(View.GONE);
                        ivMusic.setVisibility(View.VISIBLE);
                        ivRecord.setVisibility(View.VISIBLE);
                        ivMyRecord.setVisibility(View.VISIBLE);
                        // voiceTime grows in steps of 1000, so one completed tick already passes
                        // this test; it is still 0 when stop arrives before the first tick, and
                        // that case only shows the too-short toast while recordMode is true.
                        if (voiceTime > 1) {
                            //保存录音
                            boolean hasRecord = false;
                            // At most one entry is kept per page/sentence pair: a match is updated
                            // in place, so recording a sentence again replaces its path and
                            // duration rather than adding a duplicate.
                            int hasRecordIndex = 0;
                            for (int i = 0; i < recordList.size(); i++) {
                                RemarkRecordBean recordBean = recordList.get(i);
                                if (recordBean.getParam1() == mLevel1 && recordBean.getParam2() == mLevel2) {
                                    hasRecord = true;
                                    hasRecordIndex = i;
                                    break;
                                }
                            }

                            // A new entry copies the page image id and link plus the sentence's
                            // resource id, English text and translation from nowBean at index
                            // mLevel2, so nowBean must still be the recorded page; navigation
                            // clicks are blocked while recordMode is true.
                            if (hasRecord) {
                                //有过录音
                                RemarkRecordBean remarkRecordBean = recordList.get(hasRecordIndex);
                                remarkRecordBean.setPath(mRecorder.mp3Path);
                                // The key is reset to empty and the upload flag to false, the same
                                // values a new entry receives below.
                                remarkRecordBean.setKey("");
                                remarkRecordBean.setUpload(false);
                                remarkRecordBean.setDuration(voiceTime);
                                recordList.set(hasRecordIndex, remarkRecordBean);
                            } else {
                                //没有过录音
                                recordList.add(new RemarkRecordBean(mLevel1, mLevel2, voiceTime,
                                        "", mRecorder.mp3Path, false,
                                        nowBean.getEbookUnitImg().getImgId(),
                                        nowBean.getEbookImgResourceList().get(mLevel2).getResourceId(),
                                        nowBean.getEbookUnitImg().getLink(),
                                        nowBean.getEbookImgResourceList().get(mLevel2).getEnglishText(),
                                        nowBean.getEbookImgResourceList().get(mLevel2).getTranslate())
                                );
                            }
                            //操作完录音 检查录音
                            checkPositionRecord();
                        } else {
                            if (recordMode) {
                                showToast("录音时间太短");
                            }
                        }
                        // Resetting after either branch makes the next recording count from zero.
                        voiceTime = 0;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // recordMode is cleared outside the try, so an exception while stopping still
                    // unlocks navigation, submit and a new recording.
                    recordMode = false;
                    break;
                // Same teardown as what 1, but the file is not added to recordList and any
                // exception is swallowed.
                case 2://停止录音，不保存
                    try {
                        recordHandler.removeMessages(0);
                        mRecorder.stopRecording();
                        voiceTime = 0;
                        recordMode = false;
                        ((AnimationDrawable) ivRecordPause.getDrawable()).stop();
                        ivRecordPause.setVisibility(View.GONE);
                        tvRecordTip.setVisibility(View.GONE);
                        ivMusic.setVisibility(View.VISIBLE);
                        ivRecord.setVisibility(View.VISIBLE);
                        ivMyRecord.setVisibility(View.VISIBLE);
                    } catch (Exception e) {
                    }
                    break;
            }
        }
    };

    /**
     * Entry of recordList for the current page and sentence, set by checkPositionRecord; null
     * means no recording, which blocks the play-my-recording click and selects the icon restored
     * after playback.
     */
    private RemarkRecordBean nowRecord = null;
    //是否正在播放录音
    private boolean recordPlaying = false;

    /**
     * Receives RecordPlayer status messages; on stop or error it clears recordPlaying and swaps
     * the animated icon back to the static one matching nowRecord.
     */
    @SuppressLint("HandlerLeak")
    private Handler playHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case RecordPlayer.STARTPLAY:
                    break;
                case RecordPlayer.STOPPLAY:
                    recordPlaying = false;
                    if (ivMyRecord != null) {
                        // The icon is replaced only while the playback animation is showing, so a
                        // static icon already set by checkPositionRecord is left alone.
                        if (ivMyRecord.getDrawable() instanceof AnimationDrawable) {
                            ((AnimationDrawable) ivMyRecord.getDrawable()).stop();
                            if (nowRecord == null) {
                                ivMyRecord.setImageResource(R.drawable.ic_no_record);
                            } else {
                                ivMyRecord.setImageResource(R.drawable.ic_has_record);
                            }
                        }
                    }
                    break;
                case RecordPlayer.PLAYERROR:
                    recordPlaying = false;
                    if (ivMyRecord != null) {
                        if (ivMyRecord.getDrawable() instanceof AnimationDrawable) {
                            ((AnimationDrawable) ivMyRecord.getDrawable()).stop();
                            if (nowRecord == null) {
                                ivMyRecord.setImageResource(R.drawable.ic_no_record);
                            } else {
                                ivMyRecord.setImageResource(R.drawable.ic_has_record);
                            }
                        }
                    }
                    break;
            }
        }
    };

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_theatre_read;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Registration is paired with the unregister in onDestroy; the reRecord subscriber
        // receives events only in between.
        EventBus.getDefault().register(this);
        rxPermissions = new RxPermissions(this);
        // The unit bean passed as extra "data" is dereferenced here for its name and again for its
        // unit id on every page fetch, so it must be present.
        pictureBookUnitBean = (PictureBookUnitBean) getIntent().getSerializableExtra("data");
        bookId = getIntent().getStringExtra("bookId");
        mImmersionBar.statusBarDarkFont(false).statusBarColor("#2C2D50").init();
        tvTitle.setText(pictureBookUnitBean.getEbookUnitName());
        // chooseZero starts true, so the first page opens on sentence 0.
        changePosition(0);
        mRecorder = new Mp3Recorder();
    }

    /**
     * Loads page position (0-based) and only on success commits it as pagePosition and nowBean. If
     * the fetch fails or returns no sentences, both keep describing the previous page and only the
     * progress bar is hidden.
     */
    private void changePosition(int position) {
        ivMusic.setSelected(false);
        ELPlayer.getInstance().stop2();
        barProgress.setVisibility(View.VISIBLE);
        RequestBody mRequestBody = new RequestBody(this);
        mRequestBody.setEbookId(bookId);
        mRequestBody.setEbookUnitId(pictureBookUnitBean.getEbookUnitId());
        // The request's sequence number is 1-based, so page index 0 is requested as "1".
        mRequestBody.setSeqNo((position + 1) + "");
        RequestUtil.getDefault().getmApi_1().getpicturebookunitresource(mRequestBody).compose(RequestUtil.<TheatreResourceBean>handleResult()).subscribe(new CommonsSubscriber<TheatreResourceBean>() {
            @Override
            protected void onSuccess(TheatreResourceBean data) {
                barProgress.setVisibility(View.GONE);
                if (data != null && data.getEbookImgResourceList() != null && data.getEbookImgResourceList().size() > 0) {
                    // chooseZero is set by the click that triggered the load: moving forward lands
                    // on the first sentence and moving back on the last, e.g. a previous page with
                    // 4 sentences opens at index 3.
                    if (chooseZero) {
                        sentencePosition = 0;
                    } else {
                        sentencePosition = data.getEbookImgResourceList().size() - 1;
                    }

                    ivMusic.setVisibility(View.VISIBLE);
                    ivRecord.setVisibility(View.VISIBLE);
                    ivMyRecord.setVisibility(View.VISIBLE);

                    //设置页码
                    pagePosition = position;
                    //保存资源
                    nowBean = data;
                    // totalCount is refreshed from each response and is what changeSentence
                    // compares against to hide the next button on the last page.
                    totalCount = data.getTotalcount();

                    //设置提示文本
                    SpannableString ss = new SpannableString((pagePosition + 1) + "/" + totalCount);
                    // Only the current page number is coloured: page index 11 of 20 shows "12/20"
                    // and the span covers [0, 2), the length of "12".
                    ForegroundColorSpan span = new ForegroundColorSpan(Color.parseColor("#F57A23"));
                    ss.setSpan(span, 0, ("" + (pagePosition + 1)).length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    tvPosition.setText(ss);
                    //设置图片
                    Glide.with(TheatreReadActivity.this)
                            .load(data.getEbookUnitImg().getLink())
                            .asBitmap().into(new ImageViewTarget<Bitmap>(ivPic) {
                        @Override
                        protected void setResource(Bitmap resource) {
                            if (resource != null) {
                                ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) ivPic.getLayoutParams();
                                layoutParams.width = ivPic.getWidth();
                                // Height keeps the bitmap's aspect ratio at the view's current
                                // width: a 1080-wide view and an 800x600 bitmap give 1080 / 800 *
                                // 600 = 810.
                                layoutParams.height = (int) ((ivPic.getWidth() * 1.0 / resource.getWidth()) * resource.getHeight());
                                ivPic.setLayoutParams(layoutParams);
                                ivPic.setImageBitmap(resource);
                            }
                        }
                    });
                    //切换句子
                    changeSentence();
                } else {
                    showToast("获取资源失败");
                }
            }

            @Override
            public void onFail(String code, String msg) {
                super.onFail(code, msg);
                barProgress.setVisibility(View.GONE);
            }
        });
    }

    @OnClick({R.id.iv_back, R.id.tv_submit, R.id.tv_pre_sentence, R.id.tv_next_sentence,
            R.id.iv_music, R.id.iv_record, R.id.iv_record_pause, R.id.iv_my_record})
    void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                DialogUtil.getAlertDialog(this, "", "是否要退出本章节的学习？",
                        "立即退出", "再想想", (dialog, which) -> finish()).show();
                break;
            case R.id.tv_submit:
                // Submit is ignored while recording and refused with a toast when recordList is
                // empty; otherwise the whole list is passed as a Serializable together with the
                // book and unit ids.
                if (!recordMode) {
                    if (recordList.size() == 0) {
                        showToast("尚未录入内容，请先行录入！");
                        return;
                    }
                    Bundle mBundle = new Bundle();
                    mBundle.putString("bookId", bookId);
                    mBundle.putString("unitId", pictureBookUnitBean.getEbookUnitId());
                    mBundle.putSerializable("list", recordList);
                    IntentUtil.startActivity(TheatreReadActivity.this, TheatreResultActivity.class, mBundle);
                }
                break;
            case R.id.iv_music:
                // ivMusic's selected state acts as the original audio's playing flag, set in
                // playPositionAudio and cleared by the player callbacks, so a tap during playback
                // does nothing; recording playback is stopped before the original starts.
                if (!ivMusic.isSelected()) {
                    RecordPlayer.INSTANCE.stop();
                    playPositionAudio();
                }
                break;
            case R.id.iv_record:
                if (!recordMode) {
                    // Both players are stopped before recording starts so neither is running
                    // during capture, and the current page and sentence become the recording's
                    // key.
                    KtUtilKt.askPreDialogR(this, () -> {
                        ELPlayer.getInstance().stop2();
                        RecordPlayer.INSTANCE.stop();
                        startRecord(pagePosition, sentencePosition, tvSentenceEn.getText().toString());
                        return null;
                    });
                }
                break;
            case R.id.iv_record_pause:
                // The recording UI is hidden here and then what 1 is posted, whose handler repeats
                // the same teardown before saving the file.
                if (recordMode) {
                    ((AnimationDrawable) ivRecordPause.getDrawable()).stop();
                    ivRecordPause.setVisibility(View.GONE);
                    tvRecordTip.setVisibility(View.GONE);
                    ivMusic.setVisibility(View.VISIBLE);
                    ivRecord.setVisibility(View.VISIBLE);
                    ivMyRecord.setVisibility(View.VISIBLE);
                    Message message = Message.obtain();
                    message.arg1 = mLevel1;
                    message.arg2 = mLevel2;
                    message.what = 1;
                    recordHandler.sendMessage(message);
                }
                break;
            case R.id.iv_my_record:
                // Plays only when the current sentence has a saved clip and none is already
                // playing; the animation started here is stopped by playHandler when RecordPlayer
                // reports stop or error.
                if (nowRecord != null && !recordPlaying) {
                    ELPlayer.getInstance().stop2();
                    recordPlaying = true;
                    ivMyRecord.setImageResource(R.drawable.animlist_voice_play);
                    ((AnimationDrawable) ivMyRecord.getDrawable()).start();
                    playSingleRecord(pagePosition, sentencePosition);
                }
                break;
            case R.id.tv_pre_sentence:
                if (!recordMode) {
                    // At the first sentence the previous page is loaded and opened at its last
                    // sentence, with the tools hidden until that load succeeds; changeSentence
                    // hides this button on page 0, sentence 0, so a visible button never asks for
                    // page -1.
                    if (sentencePosition == 0) {
                        RecordPlayer.INSTANCE.stop();
                        ivMusic.setVisibility(View.GONE);
                        ivRecord.setVisibility(View.GONE);
                        ivMyRecord.setVisibility(View.GONE);
                        //查看上一页
                        chooseZero = false;
                        changePosition(pagePosition - 1);
                    } else {
                        sentencePosition = sentencePosition - 1;
                        changeSentence();
                    }
                }

                break;
            case R.id.tv_next_sentence:
                // nowBean is null before the first load and after reRecord, so the click is
                // ignored then.
                if (!recordMode && nowBean != null) {
                    // At the last sentence the next page is loaded and opened at sentence 0;
                    // otherwise the index just advances.
                    if (sentencePosition == nowBean.getEbookImgResourceList().size() - 1) {
                        RecordPlayer.INSTANCE.stop();
                        ivMusic.setVisibility(View.GONE);
                        ivRecord.setVisibility(View.GONE);
                        ivMyRecord.setVisibility(View.GONE);
                        //查看下一页
                        chooseZero = true;
                        changePosition(pagePosition + 1);
                    } else {
                        sentencePosition = sentencePosition + 1;
                        changeSentence();
                    }
                }

                break;
        }
    }

    /**
     * Empty English or Chinese text is shown as an empty string. The previous button is hidden only
     * on the first sentence of page 0, and the next button only on the last sentence of the last page.
     * Every sentence change plays the original audio automatically.
     */
    private void changeSentence() {
        // Reads the entry at sentencePosition from nowBean, so callers must set both first and the
        // index must be inside the list.
        String englishText = "";
        String cnText = "";
        if (!TextUtils.isEmpty(nowBean.getEbookImgResourceList().get(sentencePosition).getEnglishText())) {
            englishText = nowBean.getEbookImgResourceList().get(sentencePosition).getEnglishText();
        }

        if (!TextUtils.isEmpty(nowBean.getEbookImgResourceList().get(sentencePosition).getTranslate())) {
            cnText = nowBean.getEbookImgResourceList().get(sentencePosition).getTranslate();
        }
        tvSentenceEn.setText(englishText);
        tvSentenceCh.setText(cnText);

        tvPreSentence.setVisibility(View.VISIBLE);
        tvNextSentence.setVisibility(View.VISIBLE);
        // On page 0 the previous button is hidden only on the first sentence, since there is no
        // earlier page to load.
        if (pagePosition == 0 && sentencePosition == 0) {
            //如果是第一页，则只隐藏前一句的按钮
            tvPreSentence.setVisibility(View.GONE);
        }

        // totalCount comes from the latest response; with totalCount 5, page index 4 is the last
        // page.
        if (pagePosition == totalCount - 1) {//如果是最后一页
            if (sentencePosition == nowBean.getEbookImgResourceList().size() - 1) {
                //如果当前的句子是最后一个
                tvNextSentence.setVisibility(View.GONE);
            }
        }

        //检查录音
        checkPositionRecord();
        //播放音频
        playPositionAudio();
    }

    /**
     * 播放单句的原版音频
     */
    private void playPositionAudio() {
        // Stopping first and then marking ivMusic selected ties the selection to this new
        // playback; every listener callback except onPlaying clears it again.
        ELPlayer.getInstance().stop2();
        ivMusic.setSelected(true);
        // Playback is started on a new thread, so nowBean and sentencePosition are read when that
        // thread runs, and the callbacks switch back with runOnUiThread before touching ivMusic,
        // checking it for null.
        new Thread(() -> ELPlayer.getInstance().play(nowBean.getEbookImgResourceList().get(sentencePosition).getAudio(), new ELPlayer.EPlayerListener() {
            @Override
            public void onPlaying(MediaPlayer mediaPlayer) {

            }

            @Override
            public void onError() {
                runOnUiThread(() -> {
                    if (ivMusic != null) {
                        ivMusic.setSelected(false);
                    }
                });
            }

            @Override
            public void onStop() {
                runOnUiThread(() -> {
                    if (ivMusic != null) {
                        ivMusic.setSelected(false);
                    }
                });
            }

            @Override
            public void onPause() {
                runOnUiThread(() -> {
                    if (ivMusic != null) {
                        ivMusic.setSelected(false);
                    }
                });
            }

            @Override
            public void onCompleted() {
                runOnUiThread(() -> {
                    if (ivMusic != null) {
                        ivMusic.setSelected(false);
                    }
                });
            }
        })).start();
    }

    /**
     * 播放单句录音的原声
     */
    private void playSingleRecord(int page, int position) {
        runOnUiThread(() -> {
            // RecordPlayer identifies a clip by page * 1000 + sentence, e.g. page 2 sentence 5
            // gives 2005, unique while a page has fewer than 1000 sentences; if that id is already
            // playing the tap stops it instead.
            int positon = page * 1000 + position;
            boolean playing = RecordPlayer.INSTANCE.isPlaying(positon);
            if (!playing) {
                //先查询页码位置
                RemarkRecordBean remarkRecordBean = null;
                // The lookup matches on page and sentence, relying on the one-entry-per-pair rule
                // kept by recordHandler.
                for (RemarkRecordBean bean : recordList) {
                    if (bean.getParam1() == page && bean.getParam2() == position) {
                        remarkRecordBean = bean;
                        break;
                    }
                }
                //判断是不是在录音集合中
                if (remarkRecordBean != null) {
                    RecordPlayer.INSTANCE.play(remarkRecordBean.getPath(), positon, playHandler);
                } else {
                    showToast("录音不存在");
                }
            } else {
                RecordPlayer.INSTANCE.stop();
            }
        });

    }

    /**
     * 用户选择重新录音
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void reRecord(ReRecordEvent event) {
        // Clears every recording and the page state, then reloads page 0; chooseZero is left
        // unchanged, so the reload opens on the last sentence if the latest navigation went
        // backward.
        recordList.clear();
        recordMode = false;
        pagePosition = 0;
        sentencePosition = 0;
        totalCount = 0;
        nowBean = null;
        changePosition(0);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops both players and aborts any recording without saving it, mirroring recordHandler
        // case 2, so a clip in progress is lost when the screen goes to the background.
        ivMusic.setSelected(false);
        if (RecordPlayer.INSTANCE.isRuning()) {
            RecordPlayer.INSTANCE.stop();
        }
        ELPlayer.getInstance().stop2();
        try {
            recordHandler.removeMessages(0);
            mRecorder.stopRecording();
            voiceTime = 0;
            recordMode = false;
            ((AnimationDrawable) ivRecordPause.getDrawable()).stop();
            ivRecordPause.setVisibility(View.GONE);
            tvRecordTip.setVisibility(View.GONE);
            ivMusic.setVisibility(View.VISIBLE);
            ivRecord.setVisibility(View.VISIBLE);
            ivMyRecord.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initView.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Page and sentence of the recording in progress, written by startRecord and read by
     * recordHandler when saving; -1 until the first recording starts.
     */
    int mLevel1 = -1, mLevel2 = -1;

    @SuppressLint("CheckResult")
    private void startRecord(int level1, int level2, String char_no) {
        // All three permissions are requested together and granted is true only when every one is
        // granted; on refusal nothing changes and recordMode stays false.
        rxPermissions.request(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(granted -> {
            if (granted) { // 在android 6.0之前会默认返回true
                // recordMode is set before the recorder starts so navigation and submit clicks are
                // blocked at once.
                recordMode = true;
                ivMusic.setVisibility(View.GONE);
                ivRecord.setVisibility(View.GONE);
                ivMyRecord.setVisibility(View.GONE);
                ivRecordPause.setVisibility(View.VISIBLE);
                tvRecordTip.setVisibility(View.VISIBLE);
                ((AnimationDrawable) ivRecordPause.getDrawable()).start();
                //开始录音
                mLevel1 = level1;
                mLevel2 = level2;
                Message message = Message.obtain();
                message.arg1 = level1;
                message.arg2 = level2;
                message.what = 0;
                // File names embed page and sentence, e.g. "2-5-" followed by the current time in
                // milliseconds; the saved path is read back from mRecorder.mp3Path.
                String mp3FileName = level1 + "-" + level2 + "-" + System.currentTimeMillis() + ".mp3";
                String pcmFileName = level1 + "-" + level2 + "-" + System.currentTimeMillis() + ".pcm";
                mRecorder.startRecording(this, mp3FileName, pcmFileName);
                // The first tick is posted one second later, so voiceTime counts completed seconds
                // of recording.
                recordHandler.sendMessageDelayed(message, 1000);
            }
        });
    }

    /**
     * Sets nowRecord to the entry for the current page and sentence and shows the matching icon;
     * called after each sentence change and after each save, so the icon and the play-my-recording
     * click follow recordList.
     */
    private void checkPositionRecord() {
        nowRecord = null;
        for (RemarkRecordBean bean : recordList) {
            if (bean.getParam1() == pagePosition && bean.getParam2() == sentencePosition) {
                nowRecord = bean;
                break;
            }
        }
        if (nowRecord == null) {
            ivMyRecord.setImageResource(R.drawable.ic_no_record);
        } else {
            ivMyRecord.setImageResource(R.drawable.ic_has_record);
        }
    }
}
