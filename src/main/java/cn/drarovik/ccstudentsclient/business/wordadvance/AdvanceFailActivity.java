/*
 * Shows the result screen for a failed level from the CommitExaminationBean passed in by
 * startAction: ten energy icons for accuracy, a four-digit clock for the time taken, and a count
 * of words or wrong questions. In mode "2" it asks the server for words to strengthen; otherwise
 * it builds an ErrorQuestion list from the bean's error question ids. Tapping the count opens
 * WordPromoteActivity or AnalysisWrongQuestionActivity with whichever list was prepared. The back
 * button and the system back key post ClosePreViewWord before finishing, while "train again" only
 * finishes. A bottom popup shares an invitation link through QQ, QQ Zone, WeChat or Moments.
 */
package cn.drarovik.ccstudentsclient.business.wordadvance;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.drarovik.ccstudentsclient.R;
import cn.drarovik.ccstudentsclient.business.analysis.AnalysisWrongQuestionActivity;
import cn.drarovik.ccstudentsclient.business.bean.ErrorQuestion;
import cn.drarovik.ccstudentsclient.business.bean.KnowInfo;
import cn.drarovik.ccstudentsclient.business.bean.TaskWord;
import cn.drarovik.ccstudentsclient.business.eventbean.ClosePreViewWord;
import cn.drarovik.ccstudentsclient.business.newadvance.CommitExaminationBean;
import cn.drarovik.ccstudentsclient.business.newadvance.ErrorQuestionBean;
import cn.drarovik.ccstudentsclient.common.APP;
import cn.drarovik.ccstudentsclient.common.base.BaseActivity;
import cn.drarovik.ccstudentsclient.common.net.CommonsSubscriber;
import cn.drarovik.ccstudentsclient.common.net.RequestBody;
import cn.drarovik.ccstudentsclient.common.net.RequestUtil;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.ccenglish.cclog.CcLog;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 闯关  失败页面
 */
public class AdvanceFailActivity extends BaseActivity {


    @BindView(R.id.tv_evaluation)
    TextView tvEvaluation;
    @BindView(R.id.ll_rate)
    LinearLayout llRate;
    @BindView(R.id.ll_time)
    LinearLayout llTime;

    @BindView(R.id.tv_word_list)
    TextView tvWordList;

    @BindView(R.id.img_clock_shiFen)
    ImageView imgClockShiFen;
    @BindView(R.id.img_clock_fen)
    ImageView imgClockFen;
    @BindView(R.id.img_clock_shiS)
    ImageView imgClockShiS;
    @BindView(R.id.img_clock_s)
    ImageView imgClockS;

    /**
     * Result read from the intent in initView; every later step reads accuracy, time, mode, word
     * book, word list or error questions from it.
     */
    private CommitExaminationBean saveStagePracticeBean;

    /**
     * Time taken in seconds, copied from getOverTime and split into clock digits by showTime.
     */
    private int time;
    /**
     * Filled only by the strengthenWord response in mode "2"; stays null until it arrives, so a
     * tap on the word count before then does nothing.
     */
    private ArrayList<TaskWord> improveWordBeanList;


    /**
     * Used outside mode "2"; holds one ErrorQuestion per wrong question, carrying only its id and
     * empty strings elsewhere.
     */
    private ArrayList<ErrorQuestion> errorList;

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_advance_fail;
    }


    @Override
    protected void initView(Bundle savedInstanceState) {
        //全屏，隐藏状态栏
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Reads the extra under the same "bean" key that startAction writes; every step below
        // dereferences it.
        saveStagePracticeBean = (CommitExaminationBean) getIntent().getSerializableExtra("bean");
        errorList = new ArrayList<>();


        time = saveStagePracticeBean.getOverTime();


        // Integer division gives one filled icon per full 10 points, e.g. accuracy 67 fills 6 of
        // the 10 icons and 100 fills all 10.
        int starCount = saveStagePracticeBean.getAccuracy() / 10;
        // Always adds exactly ten icons to llRate, filled first and empty after.
        for (int i = 1; i <= 10; i++) {
            ImageView img = new ImageView(AdvanceFailActivity.this);
            if (i <= starCount) {
                img.setImageResource(R.drawable.energy);
            } else {
                img.setImageResource(R.drawable.energyback);
            }
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.rightMargin = 5;
            llRate.addView(img, params);
        }
        showTime();

        // Mode "2" (vocabulary consolidation) fetches the words to strengthen for this level and
        // word list.
        if ("2".equals(saveStagePracticeBean.getMode())) {//词汇巩固模式
            RequestBody body = new RequestBody(this);
            body.setBigLevelId(saveStagePracticeBean.getBigLevelId());
            body.setSmallLevelId(saveStagePracticeBean.getSmallLevelId());
            body.setWordBookId(saveStagePracticeBean.getWordBookId());
            body.setWordList(saveStagePracticeBean.getWordList());
            RequestUtil.getDefault().getmApi_3().strengthenWord(body).compose(RequestUtil.newHandleResult()).subscribe(new CommonsSubscriber<List<TaskWord>>() {
                @Override
                protected void onSuccess(List<TaskWord> taskWords) {
                    improveWordBeanList = (ArrayList<TaskWord>) taskWords;
                }
            });
            // The count comes from the bean's word list, so it shows before the request finishes,
            // or even if it fails.
            tvWordList.setText(saveStagePracticeBean.getWordList().size() + "个");
        } else {
            // The loop and the count below both use getErrorQuestionList, so errorList always has
            // the same size as the displayed number.
            for (ErrorQuestionBean questionBean : saveStagePracticeBean.getErrorQuestionList()) {
                errorList.add(new ErrorQuestion(questionBean.getQuestionId(), "", "", "", "",false, new KnowInfo("", "", "", "")));
            }
            tvWordList.setText(saveStagePracticeBean.getErrorQuestionList().size() + "个");
        }


    }

    /**
     * Splits time into tens of minutes, minutes, tens of seconds and seconds by successive
     * division and subtraction, e.g. 754 s gives 754/600 = 1, remainder 154; 154/60 = 2, remainder
     * 34; 34/10 = 3, remainder 4, showing 12:34.
     */
    private void showTime() {

        int m1;// 十位分钟
        int m2;// 个位分钟

        int s1;// 十位秒
        int s2;// 个位秒
        int balance = time;// 剩余的秒数

        m1 = balance / 600;// 获得十位分钟
        balance = balance - m1 * 600;
        m2 = balance / 60;// 获得个位分钟
        balance = balance - m2 * 60;

        s1 = balance / 10;// 获得十位秒
        balance = balance - s1 * 10;
        s2 = balance;// 获得个位秒

        imgClockShiFen.setImageBitmap(NumberImageUtils.getNumber(AdvanceFailActivity.this, 4, m1));
        imgClockFen.setImageBitmap(NumberImageUtils.getNumber(AdvanceFailActivity.this, 4, m2));

        imgClockShiS.setImageBitmap(NumberImageUtils.getNumber(AdvanceFailActivity.this, 4, s1));
        imgClockS.setImageBitmap(NumberImageUtils.getNumber(AdvanceFailActivity.this, 4, s2));


    }


    /**
     * Entry point; puts the bean under the "bean" key that initView reads.
     */
    public static void startAction(Context context, CommitExaminationBean bean) {
        Intent intent = new Intent(context, AdvanceFailActivity.class);
        intent.putExtra("bean", bean);
        context.startActivity(intent);

    }


    @OnClick({R.id.tv_word_list, R.id.iv_share, R.id.train_again, R.id.img_back})
    public void onViewClicked(View view) {

        switch (view.getId()) {

            case R.id.tv_word_list:
                // Same mode test as initView, so the tap opens the list that initView prepared for
                // this mode.
                if ("2".equals(saveStagePracticeBean.getMode())) {
                    if (null != improveWordBeanList) {
                        WordPromoteActivity.startAction(this, improveWordBeanList);
                    }

                } else {
                    if (!errorList.isEmpty()) {
                        // Passes the full error question count next to the list built from it.
                        AnalysisWrongQuestionActivity.Companion.startActionWithAdvance(this, errorList,saveStagePracticeBean.getErrorQuestionList().size());
                    } else {
                        showToast("数据有误");
                    }
                }

                break;
            case R.id.iv_share:
                showShare();
                break;
            // Finishes without posting ClosePreViewWord, unlike img_back and the back key.
            case R.id.train_again://再练一次
                finish();


                break;
            case R.id.img_back:
                EventBus.getDefault().post(new ClosePreViewWord());
                finish();
                break;


        }
    }

    /**
     * Behaves like img_back: posts ClosePreViewWord, then finishes without calling super.
     */
    @Override
    public void onBackPressed() {
        EventBus.getDefault().post(new ClosePreViewWord());
        finish();
    }


    /**
     * 分享弹窗
     * 设置分享
     */
    private void showShare() {
        // Reuses the screenshot share layout but hides its screenshot image and header rows,
        // leaving only the platform buttons.
        View view = LayoutInflater.from(this).inflate(R.layout.pop_screen_shot, null);
        final PopupWindow mPopWindow = new PopupWindow(view,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        view.findViewById(R.id.img_screen_shot).setVisibility(View.GONE);
        view.findViewById(R.id.linearLayout11).setVisibility(View.GONE);
        view.findViewById(R.id.view_screen_hline).setVisibility(View.GONE);

        // Invitation link built from the H5 base URL with query parameters for the inviting user,
        // class and word book.
        String shareUrl = APP.getInstance().getNewH5Url_theater() + "invitation?inviteUserId=" + userId + "&classId=" + APP.getInstance().getClassId() + "&wordBookId=" + saveStagePracticeBean.getWordBookId();

        final OnekeyShare shareTool = new OnekeyShare();
        shareTool.disableSSOWhenAuthorize();
        shareTool.setTitle("Civa机器人");
        shareTool.setTitleUrl(shareUrl);
        shareTool.setText("我都在Civa机器人的单词闯关里所向披靡了，你还在等什么？");
        shareTool.setImageUrl("https://mmbiz.qlogo.cn/mmbiz_png/lcw01qvChaR66ml0eW4hyYVJXsWQNic7U1S8csrcZj36Y4R5Miao2nmFLTE31cKyfpbYUaAFlyXiaiaWe8q0gVOaGA/0?wx_fmt=png");
        shareTool.setUrl(shareUrl);


        // Only the QQ and WeChat buttons log analytics, sending the same event id to MobclickAgent
        // and CcLog; the two zone buttons only share.
        view.findViewById(R.id.ll_qq).setOnClickListener(v -> {
            MobclickAgent.onEvent(this, "66_1_3_4_11");
            //闯关分享qq
            CcLog.INSTANCE.postData(userId, "66_1_3_4_11", "-1", "", "");

            shareTool.setPlatform(QQ.NAME);
            shareTool.show(AdvanceFailActivity.this);
            mPopWindow.dismiss();
        });
        view.findViewById(R.id.ll_qq_zone).setOnClickListener(v -> {
            //分享QQ空间
            shareTool.setPlatform(QZone.NAME);
            shareTool.show(AdvanceFailActivity.this);
            mPopWindow.dismiss();
        });
        view.findViewById(R.id.ll_wechat).setOnClickListener(v -> {
            MobclickAgent.onEvent(this, "66_1_3_4_10");
            //闯关分享微信
            CcLog.INSTANCE.postData(userId, "66_1_3_4_10", "-1", "", "");

            //分享微信
            shareTool.setPlatform(Wechat.NAME);
            shareTool.show(AdvanceFailActivity.this);
            mPopWindow.dismiss();
        });
        view.findViewById(R.id.ll_wechat_zone).setOnClickListener(v -> {
            //分享朋友圈
            shareTool.setPlatform(WechatMoments.NAME);
            shareTool.show(AdvanceFailActivity.this);
            mPopWindow.dismiss();
        });
        view.findViewById(R.id.tv_dismiss).setOnClickListener(v -> {
            mPopWindow.dismiss();
        });
        // With a background drawable set, touches outside the popup dismiss it.
        mPopWindow.setOutsideTouchable(true);
        mPopWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopWindow.setAnimationStyle(R.style.AnimBottom);
        // Restores the window alpha on every dismissal path, paired with the 0.5 dim applied just
        // before showing.
        mPopWindow.setOnDismissListener(() -> {
            backgroundAlpha(1f);
        });

        backgroundAlpha(0.5f);
        mPopWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
    }


}
