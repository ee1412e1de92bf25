/*
 * Shows the result of a finished training stage, taken from a CommitExaminationBean that
 * startAction puts in the Intent. initView fills a ten-segment accuracy bar, shows the elapsed
 * time as four digit images and lights zero to three stars. It then branches on the bean's mode:
 * mode "2" asks the server for strengthened words, and any other mode turns the wrong answers into
 * ErrorQuestion objects. The word-list label opens whichever list was built. The next button and
 * the back key post ClosePreViewWord so the preview screen closes too, while train-again only
 * finishes this screen, and sharing goes through a bottom PopupWindow.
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

public class AdvanceSuccessActivity extends BaseActivity {

    @BindView(R.id.ll_rate)
    LinearLayout llRate;
    @BindView(R.id.ll_time)
    LinearLayout llTime;
    @BindView(R.id.tv_word_list)
    TextView tvWordList;
    @BindView(R.id.tv_evaluation)
    TextView tvEvaluation;
    @BindView(R.id.img_star_1)
    ImageView imgStar1;
    @BindView(R.id.img_star_2)
    ImageView imgStar2;
    @BindView(R.id.img_star_3)
    ImageView imgStar3;
    @BindView(R.id.img_clock_shi_fen)
    ImageView imgClockShiFen;
    @BindView(R.id.img_clock_fen)
    ImageView imgClockFen;
    @BindView(R.id.img_clock_shi_s)
    ImageView imgClockShiS;
    @BindView(R.id.img_clock_s)
    ImageView imgClockS;
    /**
     * Read once in initView; every later method needs it to be non-null.
     */
    private CommitExaminationBean saveStagePracticeBean;
    /**
     * Stays null until strengthenWord succeeds, and until then the word-list click does nothing.
     */
    private ArrayList<TaskWord> improveWordBeanList;
    /**
     * Built only when the mode is not "2", which is also the only case in which onViewClicked
     * reads it.
     */
    private ArrayList<ErrorQuestion> errorList;
    /**
     * Elapsed time, which the showTime arithmetic treats as a count of seconds.
     */
    private int time;
    private int finishTime;

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_advance_success;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);//添加全屏

        // The "bean" extra is required; if it is missing, getOverTime() on the next line throws a
        // NullPointerException.
        saveStagePracticeBean = (CommitExaminationBean) getIntent().getSerializableExtra("bean");
        time = saveStagePracticeBean.getOverTime();
        //单词表
        tvWordList.setText(saveStagePracticeBean.getWordList().size()+"个");

        // Integer division gives the number of filled segments: an accuracy of 87 fills 8 of the
        // 10, and anything below 10 fills none.
        int real = saveStagePracticeBean.getAccuracy() / 10;
        for (int i = 1; i <= 10; i++) {
            ImageView imageView = new ImageView(this);
            if (i <= real) {
                imageView.setImageResource(R.drawable.energy);
            } else {
                imageView.setImageResource(R.drawable.energyback);
            }
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // LayoutParams margins are in pixels, so each segment gets a 5-pixel gap on its right.
            params.rightMargin = 5;
            llRate.addView(imageView, params);
        }

        showTime();
        //评级
        showStar();

        if("2".equals(saveStagePracticeBean.getMode())){
            //强化单词
            RequestBody body = new RequestBody(this);
            body.setBigLevelId(saveStagePracticeBean.getBigLevelId());
            body.setSmallLevelId(saveStagePracticeBean.getSmallLevelId());
            body.setWordBookId(saveStagePracticeBean.getWordBookId());
            body.setWordList(saveStagePracticeBean.getWordList());
            // The request is asynchronous, so improveWordBeanList is filled in later, not by the
            // time initView returns.
            RequestUtil.getDefault().getmApi_3().strengthenWord(body)
                    .compose(RequestUtil.newHandleResult())
                    .subscribe(new CommonsSubscriber<List<TaskWord>>() {
                        @Override
                        protected void onSuccess(List<TaskWord> data) {
                            improveWordBeanList = (ArrayList<TaskWord>) data;
                        }
                    });
            tvWordList.setText(saveStagePracticeBean.getWordList().size() + "个");
        }else {
        errorList = new ArrayList<>();
        //将错误的题目id封装给ErrorQuestion
        for(ErrorQuestionBean errorQuestionBean : saveStagePracticeBean.getErrorQuestionList()){
            // Only the question id is carried over; the other fields get empty strings, false and
            // a KnowInfo made of empty strings.
            errorList.add(new ErrorQuestion(errorQuestionBean.getQuestionId(),"","","","",false,new KnowInfo("","","","")));
        }
        //答错的题目个数
        tvWordList.setText(saveStagePracticeBean.getErrorQuestionList().size()+"个");
    }
    }

    /**
     * 星级评定
     */
    private void showStar() {
        // Values 1 to 3 light that many stars and set a matching message. 0 turns every star off
        // and leaves the evaluation text as it was, and any other value changes nothing.
        switch (saveStagePracticeBean.getStar()) {
            case 0:
                imgStar1.setImageResource(R.drawable.staroff);
                imgStar2.setImageResource(R.drawable.staroff);
                imgStar3.setImageResource(R.drawable.staroff);
                break;
            case 1:
                imgStar1.setImageResource(R.drawable.staron);
                imgStar2.setImageResource(R.drawable.staroff);
                imgStar3.setImageResource(R.drawable.staroff);
                tvEvaluation.setText("恭喜！已超过80%的对手");
                break;
            case 2:
                imgStar1.setImageResource(R.drawable.staron);
                imgStar2.setImageResource(R.drawable.staron);
                imgStar3.setImageResource(R.drawable.staroff);
                tvEvaluation.setText("恭喜！已超过90%的对手");
                break;
            case 3:
                imgStar1.setImageResource(R.drawable.staron);
                imgStar2.setImageResource(R.drawable.staron);
                imgStar3.setImageResource(R.drawable.staron);
                tvEvaluation.setText("恭喜！已超过99%的对手");
                break;
        }
    }

    /**
     * 时间数字图形化
     */
    private void showTime() {
        // Splits the seconds into MM:SS digits. For 754 seconds: 754/600 = 1, 754/60%10 = 2,
        // 754/10%6 = 3 and 754%10 = 4, shown as 12:34. The first digit is not capped, so 6000
        // seconds or more gives it a value of 10 or higher.
        int overTime = time;
        int inh = overTime/600;
        int inm = overTime/60%10;
        int ins = overTime/10%6;
        int inz = overTime%10;
        imgClockShiFen.setImageBitmap(NumberImageUtils.getNumber(AdvanceSuccessActivity.this, 4, inh));
        imgClockFen.setImageBitmap(NumberImageUtils.getNumber(AdvanceSuccessActivity.this, 4, inm));
        imgClockShiS.setImageBitmap(NumberImageUtils.getNumber(AdvanceSuccessActivity.this, 4, ins));
        imgClockS.setImageBitmap(NumberImageUtils.getNumber(AdvanceSuccessActivity.this, 4, inz));
    }

    /**
     * 完成页跳转
     */
    public static void startAction(Context context, CommitExaminationBean saveStagePracticeBean){
        // The bean travels as a Serializable extra under "bean", which initView reads back.
        Intent intent = new Intent(context,AdvanceSuccessActivity.class);
        intent.putExtra("bean",saveStagePracticeBean);
        context.startActivity(intent);
    }

    @OnClick({2131362327, R.id.tv_word_list, R.id.img_advance_next, R.id.img_train_again, R.id.iv_share})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // The raw id shares this branch with img_advance_next. Both post ClosePreViewWord so
            // that AdvancePreviewActivity, registered on EventBus, finishes as well, and then this
            // screen closes.
            case 2131362327:
            case R.id.img_advance_next:
                EventBus.getDefault().post(new ClosePreViewWord());
                finish();
                break;
            case R.id.tv_word_list:
                // Mode "2" opens the strengthened words only once the request has returned. Other
                // modes open the wrong-question analysis only when at least one answer was wrong.
                if("2".equals(saveStagePracticeBean.getMode())){
                    if (improveWordBeanList != null) {
                        WordPromoteActivity.startAction(this, improveWordBeanList);
                    }
                }else {
                    //查看错词
                    if (!errorList.isEmpty()){
                        AnalysisWrongQuestionActivity.Companion.startActionWithAdvance(this,errorList,saveStagePracticeBean.getErrorQuestionList().size());
                    }
                }
                break;
            case R.id.img_train_again:
                // Finishes without posting the event, so AdvancePreviewActivity is not told to
                // close.
                finish();
                break;
            case R.id.iv_share:
                showShare();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back behaves like the next button, so the preview screen closes as well.
        EventBus.getDefault().post(new ClosePreViewWord());
        finish();
    }


    /**
     * 组合的完成分享功能
     */
    private void  showShare(){

        //加载PopupWindow
        View popView = LayoutInflater.from(this).inflate(R.layout.pop_screen_shot, null);
        // The last argument, true, makes the popup focusable.
        PopupWindow popupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        //分享页是否显示

        popView.findViewById(R.id.img_screen_shot).setVisibility(View.GONE);
        popView.findViewById(R.id.linearLayout11).setVisibility(View.GONE);
        popView.findViewById(R.id.view_screen_hline).setVisibility(View.GONE);

        // The share link carries the user id, class id and word book id as query parameters on the
        // H5 base address taken from APP.
        String url = APP.getInstance().getNewH5Url_theater()+"invitation?inviteUserId="+userId+"&classId="+APP.getInstance().getClassId()+"&wordBookId="+ saveStagePracticeBean.getWordBookId();

        // A single OnekeyShare instance gets the title, text, image and link. Each platform option
        // below only sets its platform before calling show.
        OnekeyShare oks = new OnekeyShare();
        //关闭sso授权
        oks.disableSSOWhenAuthorize();
        // title标题，印象笔记、邮箱、信息、微信、人人网和QQ空间使用
        oks.setTitle("Nova助手");
        // titleUrl是标题的网络链接，仅在人人网和QQ空间使用
        oks.setTitleUrl(url);
        // text是分享文本，所有平台都需要这个字段
        oks.setText("我都在Nova助手的单词闯关里所向披靡了，你还在等什么？");

        oks.setImageUrl("https://mmbiz.qlogo.cn/mmbiz_png/lcw01qvChaR66ml0eW4hyYVJXsWQNic7U1S8csrcZj36Y4R5Miao2nmFLTE31cKyfpbYUaAFlyXiaiaWe8q0gVOaGA/0?wx_fmt=png");

        // url仅在微信（包括好友和朋友圈）中使用
        oks.setUrl(url);
        //QQ
        popView.findViewById(R.id.ll_qq).setOnClickListener(v -> {
            // Of the four platform options, only the QQ and WeChat ones log an analytics event,
            // and each logs it to both MobclickAgent and CcLog.
            MobclickAgent.onEvent(this,"66_1_3_4_11");
            CcLog.INSTANCE.postData(userId,"66_1_3_4_11","-1","","");

            oks.setPlatform(QQ.NAME);
            oks.show(AdvanceSuccessActivity.this);
            // The popup is dismissed right after show, which fires the dismiss listener set below.
            popupWindow.dismiss();
        });
        //空间
        popView.findViewById(R.id.ll_qq_zone).setOnClickListener(v -> {
            oks.setPlatform(QZone.NAME);
            oks.show(AdvanceSuccessActivity.this);
            popupWindow.dismiss();
        });
        //微信
        popView.findViewById(R.id.ll_wechat).setOnClickListener(v -> {
            MobclickAgent.onEvent(this,"66_1_3_4_10");
            CcLog.INSTANCE.postData(userId,"66_1_3_4_10","-1","","");

            oks.setPlatform(Wechat.NAME);
            oks.show(AdvanceSuccessActivity.this);
            popupWindow.dismiss();
        });

        //微信朋友圈
        popView.findViewById(R.id.ll_wechat_zone).setOnClickListener(v -> {
            oks.setPlatform(WechatMoments.NAME);
            oks.show(AdvanceSuccessActivity.this);
            popupWindow.dismiss();
        });
        //取消按钮
        popView.findViewById(R.id.tv_dismiss).setOnClickListener(v -> popupWindow.dismiss());



        // Together with the background drawable set below, this lets a touch outside the popup
        // dismiss it.
        popupWindow.setOutsideTouchable(true);

        // 设置背景
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // 设置动画
        popupWindow.setAnimationStyle(R.style.AnimBottom);

        // Every way of dismissing ends here, whether a platform option, cancel or an outside
        // touch. It calls backgroundAlpha(1.0f), undoing the 0.5f set just before showing.
        popupWindow.setOnDismissListener(() -> backgroundAlpha(1.0f));


        backgroundAlpha(0.5f);
        // popView is passed as the parent here; the popup is placed at the bottom with no offset.
        popupWindow.showAtLocation(popView, Gravity.BOTTOM, 0, 0);
    }
}
