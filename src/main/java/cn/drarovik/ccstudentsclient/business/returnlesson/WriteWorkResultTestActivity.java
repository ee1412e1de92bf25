/*
 * Shows a student's result for one finished homework task and lets them redo it, open classmates'
 * work, review wrong questions or share the result. initView reads the task identifiers from the
 * Intent written by startAction, then getResult fetches a HomeworkResult and fills the views. That
 * result is kept in bean, which every click path except closing reads, so those paths check bean
 * for null until the request succeeds. Sharing runs in a fixed sequence: an auth check, a server
 * call that returns a share id, a platform popup, and after a completed share a second report to
 * another host.
 */
package cn.drarovik.ccstudentsclient.business.returnlesson;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.constraint.Group;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.drarovik.ccstudentsclient.R;
import cn.drarovik.ccstudentsclient.business.analysis.AnalysisWrongQuestionActivity;
import cn.drarovik.ccstudentsclient.business.bean.ErrorQuestion;
import cn.drarovik.ccstudentsclient.business.bean.HomeworkResult;
import cn.drarovik.ccstudentsclient.business.bean.JXTShareBean;
import cn.drarovik.ccstudentsclient.business.bean.KnowInfo;
import cn.drarovik.ccstudentsclient.business.bean.QuestionId;
import cn.drarovik.ccstudentsclient.business.bean.SharePerformanceDTO;
import cn.drarovik.ccstudentsclient.business.eventbean.RefreshHomeEvent;
import cn.drarovik.ccstudentsclient.business.homework.ClassmateNormalHomeWorkActivity;
import cn.drarovik.ccstudentsclient.business.main.AuthValueCallBack;
import cn.drarovik.ccstudentsclient.common.APP;
import cn.drarovik.ccstudentsclient.common.Constant;
import cn.drarovik.ccstudentsclient.common.base.BaseAutoSizeActivity;
import cn.drarovik.ccstudentsclient.common.net.API;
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
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 学生作业结果界面
 */
public class WriteWorkResultTestActivity extends BaseAutoSizeActivity {

    @BindView(R.id.view_title)
    View viewTitle;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.tv_count_time)
    TextView tvCountTime;
    @BindView(R.id.tv_score)
    TextView tvScore;
    @BindView(R.id.tv_max_score)
    TextView tvMaxScore;
    @BindView(R.id.tv_result_title)
    TextView tvResultTitle;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.tv_result_analyse)
    TextView tvResultAnalyse;
    @BindView(R.id.img_zhang)
    ImageView imgZhang;
    @BindView(R.id.img_zhang_delay)
    ImageView imgZhangDelay;
    @BindView(R.id.group_analyse)
    Group groupAnalyse;


    /**
     * Null until getResult succeeds; onClick guards on it, and showShare and its share callback
     * read it without a check because they are only reached after the share branch has seen it
     * non-null.
     */
    private HomeworkResult bean;//结果信息
    private String materialId;
    private String teacherId;
    private String taskId;
    private String classId;
    private String clue;
    private String classTaskId;
    private String examinationId;//考试id
    private boolean isGet = false;

    /**
     * Packs every argument into Intent extras under the exact keys initView reads back; clue must
     * be a decimal integer string because the redo button passes it through Integer.parseInt.
     */
    public static void startAction(Activity activity, String taskId, String clue, String materialId, String teacherId,
                                   String classId, String classTaskId, String examinationId, boolean isGet) {
        Intent intent = new Intent(activity, WriteWorkResultTestActivity.class);
        intent.putExtra("materialId", materialId);
        intent.putExtra("teacherId", teacherId);
        intent.putExtra("taskId", taskId);
        intent.putExtra("classId", classId);
        intent.putExtra("clue", clue);
        intent.putExtra("classTaskId", classTaskId);
        intent.putExtra("examinationId", examinationId);
        intent.putExtra("isGet", isGet);
        activity.startActivity(intent);
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_write_work_result_test;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Posted on every opening of this screen, before the result is loaded, so RefreshHomeEvent
        // subscribers are told to reload whether or not the fetch below succeeds.
        EventBus.getDefault().post(new RefreshHomeEvent());
        MobclickAgent.onEvent(this, "66_1_2_1_1");
        CcLog.INSTANCE.postData(userId, "66_1_2_1_1", "-1", "", "");
        mImmersionBar.titleBarMarginTop(viewTitle).statusBarDarkFont(false);
        materialId = getIntent().getStringExtra("materialId");
        teacherId = getIntent().getStringExtra("teacherId");
        taskId = getIntent().getStringExtra("taskId");
        classId = getIntent().getStringExtra("classId");
        clue = getIntent().getStringExtra("clue");
        classTaskId = getIntent().getStringExtra("classTaskId");
        examinationId = getIntent().getStringExtra("examinationId");
        // Defaults to false when the caller did not supply the extra.
        isGet = getIntent().getBooleanExtra("isGet", false);
        // The title is the stored user name followed by a fixed suffix; with no stored name the
        // empty default leaves only the suffix.
        tvTitle.setText(PreferenceUtils.getPrefString(this, Constant.USERNAME, "") + "的作业");
        tvRight.setVisibility(View.VISIBLE);
        // Redo reopens the exercise for the same task with mode "2" and the parsed clue, then
        // finishes so this result page does not stay underneath the new attempt.
        tvRight.setOnClickListener(v -> {
            ExerciseReturnLessonActivity.Companion.startActionWithHomeWork(this, taskId, "2",
                    Integer.parseInt(clue), materialId, teacherId, classId, classTaskId, false);
            finish();
        });
        // Called last so the request body sees every identifier read above.
        getResult();
    }

    /**
     * 获取结果数据
     */
    private void getResult() {
        // Sends the class task, task, class and examination ids plus the current user as inquirer;
        // the response passes through RequestUtil.handleResult before onSuccess receives the
        // unwrapped HomeworkResult.
        RequestBody body = new RequestBody(WriteWorkResultTestActivity.this);
        body.setClassTaskId(classTaskId);
        body.setClue(clue);
        body.setClassId(classId);
        body.setTaskId(taskId);
        body.setExaminationId(examinationId);
        body.setInquirerId(userId);
        RequestUtil.getDefault().getmApi_1().getHomeworkResult(body)
                .compose(RequestUtil.handleResult())
                .subscribe(new CommonsSubscriber<HomeworkResult>() {
                    @Override
                    protected void onSuccess(HomeworkResult homeworkResult) {
                        // Kept for the click handlers and for sharing, which all read this
                        // instance.
                        bean = homeworkResult;
                        // The time shown comes from getNewMinTime with an "S" suffix; score and
                        // best score are concatenated as returned.
                        tvCountTime.setText("用时：" + bean.getNewMinTime() + "S");
                        tvScore.setText(bean.getNewscore() + "");
                        tvMaxScore.setText("最好成绩：" + bean.getHighScore() + "分");
                        tvResultTitle.setText(bean.getTaskName());
                        tvTime.setText("完成时间：" + bean.getFinishDate());
                        // Both counts come straight from the result; for example 3 wrong questions
                        // and 2 weak points read as "3个错题，2个薄弱知识点".
                        String str = "结果分析：本次练习有" + bean.getErrorQuestionCount() + "个错题，" +
                                bean.getKnowCount() + "个薄弱知识点。";
                        tvResultAnalyse.setText(str);
                        // Score bands choose the stamp: below 60 hides it, 60 to 79 gives
                        // zhang_60, 80 to 89 good, 90 to 99 great, and every other score of at
                        // least 60, such as 100, perfect. For 85 the first inner test fails and
                        // the 80 to 89 branch matches.
                        if (bean.getNewscore() >= 60) {
                            if (bean.getNewscore() <= 79) {
                                imgZhang.setImageResource(R.drawable.zhang_60);
                            } else if (bean.getNewscore() >= 80 && bean.getNewscore() <= 89) {
                                imgZhang.setImageResource(R.drawable.good);
                            } else if (bean.getNewscore() >= 90 && bean.getNewscore() <= 99) {
                                imgZhang.setImageResource(R.drawable.great);
                            } else {
                                imgZhang.setImageResource(R.drawable.perfect);
                            }
                        } else {
                            imgZhang.setVisibility(View.GONE);
                        }
                        // Only onTime "1" earns top10 or ontime, with topTen "1" picking top10;
                        // any other onTime value, including null, shows delay because the
                        // comparison is made on the literal.
                        if ("1".equals(bean.getOnTime())) {
                            if ("1".equals(bean.getTopTen())) {
                                imgZhangDelay.setImageResource(R.drawable.top10);
                            } else {
                                imgZhangDelay.setImageResource(R.drawable.ontime);
                            }
                        } else {
                            imgZhangDelay.setImageResource(R.drawable.delay);
                        }
                        //是否显示错题解析
                        if (bean.getQuestionIdList() != null && bean.getQuestionIdList().size() > 0) {
                            groupAnalyse.setVisibility(View.VISIBLE);
                        } else {
                            groupAnalyse.setVisibility(View.GONE);
                        }
                    }
                });
    }

    /**
     * Reached through the generated binding's debounced listeners for exactly these four ids.
     */
    @OnClick({R.id.img_finish, R.id.tv_classmate_homework, R.id.tv_share, R.id.view_result_analyse})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_finish:
                finish();
                break;
            case R.id.tv_classmate_homework: //同学作业
                // Ignored until the result has loaded, since the classmate screen is given the
                // student examination id from it.
                if (bean != null) {
                    ClassmateNormalHomeWorkActivity.Companion.startAction(this, clue, classTaskId, classId, taskId, bean.getStudentExaminationId());
                }
                break;
            case R.id.view_result_analyse: //错题解析
                // Builds ErrorQuestion entries from the question and stem ids alone, leaving the
                // other fields as empty strings, false and an empty KnowInfo; the total error
                // count and examination id are passed alongside.
                if (bean != null && bean.getQuestionIdList() != null && bean.getQuestionIdList().size() > 0) {
                    ArrayList<ErrorQuestion> errorQuestions = new ArrayList<>();
                    for (QuestionId info : bean.getQuestionIdList()) {
                        errorQuestions.add(new ErrorQuestion(info.getQuestionId(), info.getQuestionStemId(),
                                "", "", "", false, new KnowInfo("", "", "", "")));
                    }
                    AnalysisWrongQuestionActivity.Companion.startActionWithResult(this,
                            errorQuestions, bean.getErrorQuestionCount(), bean.getStudentExaminationId());
                }
                break;
            case R.id.tv_share://分享
                // Nothing to share before the result arrives, and showShare reads bean without
                // checking it.
                if (bean == null) {
                    break;
                }
                // The flow continues only from AuthValue, which getAPPAuthValue invokes for the
                // given permission code; the server records the share first, and the id it returns
                // is then placed in the share link.
                APP.getInstance().getAPPAuthValue(this, "66001003000", new AuthValueCallBack() {
                    @Override
                    public void AuthValue() {
                        // Numeric and flag fields are turned into strings by concatenation; the
                        // time sent is getMinTime, not the getNewMinTime shown on screen.
                        SharePerformanceDTO sharePerformanceDTO = new SharePerformanceDTO(userId, "" + bean.getMinTime(), "" + bean.getNewscore(), "" + bean.getHighScore()
                                , "" + bean.getTopTen(), "" + bean.getOnTime(), bean.getFinishDate(),
                                bean.getTaskName(), "1", PreferenceUtils.getPrefString(WriteWorkResultTestActivity.this, Constant.USERNAME, "")
                                , bean.getStudentExaminationId());
                        RequestBody body = new RequestBody(WriteWorkResultTestActivity.this);
                        body.setType("1");
                        body.setSharePerformanceDTO(sharePerformanceDTO);
                        RequestUtil.getDefault().getmApi_1().insertusershare(body)
                                .compose(RequestUtil.handleResult())
                                .subscribe(new CommonsSubscriber<String>() {
                                    @Override
                                    protected void onSuccess(String userShareId) {
                                        showShare(userShareId);
                                    }
                                });
                    }
                });

                break;
            default:
                break;
        }
    }


    /**
     * 分享
     */
    private void showShare(String userShareId) {
        // The link carries the user, material, class task, server share id and current score as
        // query parameters, leaving comefrom and win empty; the same string serves as title link
        // and URL on every platform and is reported again after a completed share.
        String shareUrl = APP.getInstance().getNewH5Url_theater() + "learning?userId=" + userId + "&" +
                "comefrom=&bookId=" + materialId + "&" +
                "workType=1&" +
                "backWorkTaskId=" + classTaskId + "&type=1&userShareId=" + userShareId + "&score=" + bean.getNewscore() + "&win=";
        // School and user names come from preferences; empty defaults leave gaps in the text
        // rather than failing.
        String contentStr = "好嗨哦，" + PreferenceUtils.getPrefString(this, Constant.SCHOOLNAME, "") + "学校" +
                PreferenceUtils.getPrefString(this, Constant.USERNAME, "") + "同学的Tutora机器人任务成果邀您赏析";
        // One OnekeyShare is configured here and reused by all four platform rows, each setting
        // only its platform before showing it.
        OnekeyShare oks = new OnekeyShare();
        //关闭sso授权
        oks.disableSSOWhenAuthorize();
        // title标题，微信、QQ和QQ空间等平台使用
        oks.setTitle("Tutora机器人");
        // titleUrl QQ和QQ空间跳转链接
        oks.setTitleUrl(shareUrl);
        // text是分享文本，所有平台都需要这个字段
        oks.setText(contentStr);
        // imageUrl是图片的网络路径
        oks.setImageUrl("https://mmbiz.qlogo.cn/mmbiz_png/lcw01qvChaR66ml0eW4hyYVJXsWQNic7U1S8csrcZj36Y4R5Miao2nmFLTE31cKyfpbYUaAFlyXiaiaWe8q0gVOaGA/0?wx_fmt=png");
        // url在微信、微博，Facebook等平台中使用
        oks.setUrl(shareUrl);
        // 评论文本
        oks.setComment(contentStr);
        //popwindow弹出框
        View view = LayoutInflater.from(this).inflate(R.layout.pop_screen_shot, null);
        // Full width, wrapped height, and focusable through the last argument, so it takes touch
        // and key focus while shown.
        PopupWindow window = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // The layout's screenshot image and two other views are hidden, leaving the platform rows
        // and the cancel button.
        view.findViewById(R.id.img_screen_shot).setVisibility(View.GONE);
        view.findViewById(R.id.linearLayout11).setVisibility(View.GONE);
        view.findViewById(R.id.view_screen_hline).setVisibility(View.GONE);
        // Each row logs the chosen platform to both analytics calls under the same event id with
        // its label as the type, then shows the share for that platform and closes the popup.
        view.findViewById(R.id.ll_qq).setOnClickListener(v -> {
            Map<String, String> map = new HashMap<>();
            map.put("type", "QQ");
            MobclickAgent.onEvent(this, "66_1_2_1_2", map);
            CcLog.INSTANCE.postData(userId, "66_1_2_1_2", "QQ", "", "");
            oks.setPlatform(QQ.NAME);
            oks.show(WriteWorkResultTestActivity.this);
            window.dismiss();
        });
        view.findViewById(R.id.ll_qq_zone).setOnClickListener(v -> {
            Map<String, String> map = new HashMap<>();
            map.put("type", "QQ空间");
            MobclickAgent.onEvent(this, "66_1_2_1_2", map);
            CcLog.INSTANCE.postData(userId, "66_1_2_1_2", "QQ空间", "", "");
            oks.setPlatform(QZone.NAME);
            oks.show(WriteWorkResultTestActivity.this);
            window.dismiss();
        });
        view.findViewById(R.id.ll_wechat).setOnClickListener(v -> {
            Map<String, String> map = new HashMap<>();
            map.put("type", "微信");
            MobclickAgent.onEvent(this, "66_1_2_1_2", map);
            CcLog.INSTANCE.postData(userId, "66_1_2_1_2", "微信", "", "");
            oks.setPlatform(Wechat.NAME);
            oks.show(WriteWorkResultTestActivity.this);
            window.dismiss();
        });
        view.findViewById(R.id.ll_wechat_zone).setOnClickListener(v -> {
            Map<String, String> map = new HashMap<>();
            map.put("type", "朋友圈");
            MobclickAgent.onEvent(this, "66_1_2_1_2", map);
            CcLog.INSTANCE.postData(userId, "66_1_2_1_2", "朋友圈", "", "");
            oks.setPlatform(WechatMoments.NAME);
            oks.show(WriteWorkResultTestActivity.this);
            window.dismiss();
        });
        // Cancel only closes the popup; no share is started and nothing is logged.
        view.findViewById(R.id.tv_dismiss).setOnClickListener(v -> window.dismiss());
        // 设置PopupWindow外部区域是否可触摸
        window.setOutsideTouchable(true);
        // A non-null background is what lets the outside-touch setting above dismiss the window on
        // older Android versions.
        window.setBackgroundDrawable(new BitmapDrawable());
        window.setAnimationStyle(R.style.AnimBottom);
        // Every way of closing, whether a row, cancel, an outside touch or back, goes through this
        // listener, so the 0.5 passed to backgroundAlpha next is always restored to 1.
        window.setOnDismissListener(() -> backgroundAlpha(1f));
        backgroundAlpha(0.5f);
        window.showAtLocation(view, Gravity.BOTTOM, 0, 0);
        // Set after the popup is shown but before any row can be tapped, so every share started
        // from a row reports to this listener.
        oks.setCallback(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                // After a completed share the result is also posted to a second service whose base
                // URL follows the current host: two known hosts map to their counterparts and any
                // other host falls to the last one.
                String homeUrl = "";
                if (APP.getInstance().getHostUrl().equals("https://stu.example")) {
                    homeUrl = "https://school.example";
                } else if (APP.getInstance().getHostUrl().equals("https://prestu.example")) {
                    homeUrl = "https://preschool.example";
                } else {
                    homeUrl = "https://testschool.example";
                }
                // A separate Retrofit instance is built because this base URL differs from
                // RequestUtil's; it reuses the shared OkHttp client and the same Gson and RxJava
                // adapters.
                Retrofit retrofit = new Retrofit.Builder()
                        .baseUrl(homeUrl)
                        .addConverterFactory(GsonConverterFactory.create())
                        .client(RequestUtil.getOkHttpClient())
                        .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                        .build();
                // Sends the same title, text and link as the share plus the whole result
                // serialized by Gson; both success and failure are ignored, so this report never
                // changes what the user sees.
                retrofit.create(API.class).insertMyChildShare(
                        new JXTShareBean(userId, bean.getClassId(), "Tutora机器人", contentStr,
                                shareUrl, "1", new Gson().toJson(bean)))
                        .compose(RequestUtil.newHandleResult())
                        .subscribe(new CommonsSubscriber<String>() {
                            @Override
                            protected void onSuccess(String s) {
                            }

                            @Override
                            public void onFail(String msg, String code) {
                            }
                        });
            }

            // Errors and cancellations from the platform are not acted on; only completion
            // triggers the report above.
            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
            }

            @Override
            public void onCancel(Platform platform, int i) {
            }
        });
    }
}
