/*
 * Shows the result of one written homework task. On creation it reads the homework from the
 * launching Intent, requests its result from the server and fills the comment, picture grid,
 * finish time and score from the reply. The reply is kept in resultBean and decides which button
 * is armed: with a score the share button is selected, and without one the retest button is.
 * Clicks reach onClick through ButterKnife bindings. Sharing first posts a share record, then
 * opens a bottom popup of share targets, and a completed share is also reported to a second server
 * chosen by the current host. The EventBus registration made in initView and dropped in onDestroy
 * lets a ClosePaperResultEvent finish the screen.
 */
package cn.drarovik.ccstudentsclient.business.returnlesson;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.Group;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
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
import cn.drarovik.ccstudentsclient.business.bean.EnvironmentBean;
import cn.drarovik.ccstudentsclient.business.bean.HomeworkBean;
import cn.drarovik.ccstudentsclient.business.bean.JXTShareBean;
import cn.drarovik.ccstudentsclient.business.bean.SharePerformanceDTO;
import cn.drarovik.ccstudentsclient.business.bean.WriteWorkResultBean;
import cn.drarovik.ccstudentsclient.business.eventbean.ClosePaperResultEvent;
import cn.drarovik.ccstudentsclient.business.main.AuthValueCallBack;
import cn.drarovik.ccstudentsclient.common.APP;
import cn.drarovik.ccstudentsclient.common.Constant;
import cn.drarovik.ccstudentsclient.common.base.BaseAutoSizeActivity;
import cn.drarovik.ccstudentsclient.common.net.API;
import cn.drarovik.ccstudentsclient.common.net.CommonsSubscriber;
import cn.drarovik.ccstudentsclient.common.net.NewCommonsSubscriber;
import cn.drarovik.ccstudentsclient.common.net.RequestBody;
import cn.drarovik.ccstudentsclient.common.net.RequestUtil;
import cn.drarovik.ccstudentsclient.common.net.UrlConfig;
import cn.drarovik.ccstudentsclient.common.utils.PreferenceUtils;
import cn.drarovik.ccstudentsclient.common.widget.CommonPhontoViewActivity;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.bumptech.glide.Glide;
import com.ccenglish.cclog.CcLog;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 *  写作作业结果页
 **/
public class WriteWorkResultActivity extends BaseAutoSizeActivity {
    @BindView(R.id.tv_spread)
    TextView tvSpread;
    @BindView(R.id.iv_spread)
    ImageView ivSpread;
    @BindView(R.id.cl_content)
    ConstraintLayout clContent;
    @BindView(R.id.rv_pic)
    RecyclerView rvPic;
    @BindView(R.id.tv_result_title)
    TextView tvResultTitle;
    @BindView(R.id.tv_direct_test)
    TextView tvDirectTest;
    @BindView(R.id.group_score)
    Group groupScore;
    @BindView(R.id.view_title)
    View viewTitle;
    @BindView(R.id.tv_content)
    TextView tvContent;
    @BindView(R.id.tv_score)
    TextView tvScore;
    @BindView(R.id.tv_share)
    TextView tvShare;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    /**
     * Grid adapter that uses picList directly as its data, so notifyDataSetChanged must follow
     * every change to picList.
     */
    private BaseQuickAdapter<String, BaseViewHolder> adapter;
    private HomeworkBean homeworkBean;
    /**
     * Image URLs in display order, one for each original image, with the corrected version in
     * place of the original where one exists; the same list is passed to the full-screen viewer.
     */
    private ArrayList<String> picList = new ArrayList<>();
    /**
     * Last successful reply from the result request; null until onSuccess runs, and read later by
     * the share flow and the share callback.
     */
    private WriteWorkResultBean resultBean;
    /**
     * Set from the launching Intent's "isGet" extra, false when absent.
     */
    private boolean isGet = false;

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_write_work_result;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Registered here and unregistered in onDestroy, so closeContent can receive events for
        // the whole life of the screen.
        EventBus.getDefault().register(this);
        mImmersionBar.titleBarMarginTop(viewTitle)
                .statusBarDarkFont(false);
        // The "homework" extra must be present, because its task name and class task id are read a
        // few lines below.
        homeworkBean = (HomeworkBean) getIntent().getSerializableExtra("homework");
        isGet = getIntent().getBooleanExtra("isGet",false);
        tvTitle.setText(PreferenceUtils.getPrefString(WriteWorkResultActivity.this, Constant.USERNAME, "")+"的作业");
        // Each cell loads its URL with Glide. A tap opens the viewer on the whole picList,
        // starting at the tapped cell's adapter position.
        adapter = new BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_write_work_result_pic, picList) {
            @Override
            protected void convert(BaseViewHolder helper, String item) {
                Glide.with(WriteWorkResultActivity.this).load(item).into((ImageView) helper.getView(R.id.iv_pic));
                helper.getView(R.id.iv_pic).setOnClickListener(view -> {
                    CommonPhontoViewActivity.Companion.startActionWithManyPic(WriteWorkResultActivity.this, picList, helper.getAdapterPosition());
                });
            }
        };
        // Three pictures per row.
        rvPic.setLayoutManager(new GridLayoutManager(this, 3));
        rvPic.setAdapter(adapter);
        tvResultTitle.setText(homeworkBean.getTaskName());
        RequestBody body = new RequestBody(this);
        body.setBackWorkTaskId(homeworkBean.getClassTaskId());
        body.setUserId(userId);
        // The request is keyed by the homework's class task id and the current user. onSuccess
        // rebuilds the comment, pictures, time, score and button states from the reply.
        RequestUtil.getDefault().getmApi_1().paperresult(body).compose(RequestUtil.handleResult()).subscribe(new NewCommonsSubscriber<WriteWorkResultBean>() {

            @Override
            protected void onSuccess(WriteWorkResultBean bean) {
                resultBean = bean;
                // An empty student comment hides the whole comment block, including its expand
                // controls.
                if (TextUtils.isEmpty(bean.getStudentComment())) {
                    clContent.setVisibility(View.GONE);
                } else {
                    clContent.setVisibility(View.VISIBLE);
                    tvContent.setText(bean.getStudentComment());
                    // The line count is only known after layout, so the check is posted to run
                    // after the text is measured. The expand label and arrow appear only when the
                    // comment needs more than two lines.
                    tvContent.post(() -> {
                        if (tvContent.getLineCount() > 2) {
                            tvSpread.setVisibility(View.VISIBLE);
                            ivSpread.setVisibility(View.VISIBLE);
                        } else {
                            tvSpread.setVisibility(View.GONE);
                            ivSpread.setVisibility(View.GONE);
                        }
                    });
                }
                // Cleared before rebuilding so the list holds only this reply's images.
                picList.clear();
                // 批改后的图片按原图id替换原图
                Map<Object, String> map = new HashMap<>();
                // Keys are the original image ids of the corrected images. If two corrections
                // share an original id, the later one overwrites the earlier.
                if (bean.getCorrectionImgs() != null && bean.getCorrectionImgs().size() > 0){
                    for (WriteWorkResultBean.ImgsBean imgsBean : bean.getCorrectionImgs()) {
                        map.put(imgsBean.getOriginalImgId(), imgsBean.getImgUrl());
                    }
                }

                // Example: originals A and B with a correction C whose original id is A give the
                // list [C, B]. A missing or empty corrected URL falls back to the original's URL.
                if (bean.getImgs() != null && bean.getImgs().size() > 0) {
                    for (WriteWorkResultBean.ImgsBean imgsBean : bean.getImgs()) {
                        if (!TextUtils.isEmpty(map.get(imgsBean.getImgId()))){
                            picList.add(map.get(imgsBean.getImgId()));
                        }else {
                            picList.add(imgsBean.getImgUrl());
                        }
                    }
                }
                adapter.notifyDataSetChanged();
                tvTime.setText("完成时间："+bean.getFinishDate());
                // An empty score means the work is not graded yet, so the score group hides and
                // only the retest button is selected. A score is shown with the unit appended, so
                // 85 becomes "85分".
                if (TextUtils.isEmpty(bean.getScore())) {
                    groupScore.setVisibility(View.GONE);
                    tvShare.setSelected(false);
                    tvDirectTest.setSelected(true);
                } else {
                    groupScore.setVisibility(View.VISIBLE);
                    tvShare.setSelected(true);
                    tvDirectTest.setSelected(false);
                    tvScore.setText(bean.getScore() + "分");
                }
            }
        });
    }

    @OnClick({R.id.iv_back, R.id.tv_spread, R.id.iv_spread, R.id.tv_direct_test, R.id.tv_share})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_spread:
            case R.id.iv_spread:
                // The arrow's selected state records whether the comment is expanded. Each tap
                // flips it, switching between two lines and unlimited lines and swapping the label
                // text.
                if (ivSpread.isSelected()) {
                    tvSpread.setText("展开");
                    ivSpread.setSelected(false);
                    tvContent.setMaxLines(2);
                } else {
                    tvSpread.setText("隐藏");
                    ivSpread.setSelected(true);
                    tvContent.setMaxLines(Integer.MAX_VALUE);
                }
                break;
            case R.id.tv_direct_test:
                // Acts only when no score was returned. The homework's clue is parsed as an int
                // and passed with the task, book, teacher, class and class task ids to start the
                // exercise screen.
                if (tvDirectTest.isSelected()) {
                    ExerciseReturnLessonActivity.Companion.startActionWithHomeWork(this, homeworkBean.getTaskId(),
                            "2", Integer.parseInt(homeworkBean.getClue()), homeworkBean.getBookId(),
                            homeworkBean.getTeacherId(), homeworkBean.getClassId(), homeworkBean.getClassTaskId(),
                            false);
                }
                break;
            case R.id.tv_share:
                // tvShare is selected only in onSuccess with a non-empty score, so resultBean is
                // set whenever this branch runs. The permission check runs first. Then a share
                // record built from the result is posted, and the id the server returns is passed
                // to showShare.
                if (tvShare.isSelected()) {
                    APP.getInstance().getAPPAuthValue(WriteWorkResultActivity.this, "66001003000",
                            new AuthValueCallBack() {
                                @Override
                                public void AuthValue() {
                                    SharePerformanceDTO performanceDTO = new SharePerformanceDTO(userId, "0",
                                            resultBean.getScore() + "",
                                            resultBean.getScore() + "", "", "", resultBean.getFinishDate(),
                                            homeworkBean.getTaskName(), "1",
                                            PreferenceUtils.getPrefString(WriteWorkResultActivity.this, Constant.USERNAME, ""),
                                            resultBean.getExaminationId());
                                    RequestBody body = new RequestBody(WriteWorkResultActivity.this);
                                    body.setType("1");
                                    body.setSharePerformanceDTO(performanceDTO);
                                    RequestUtil.getDefault().getmApi_1().insertusershare(body)
                                            .compose(RequestUtil.handleResult())
                                            .subscribe(new CommonsSubscriber<String>() {
                                                @Override
                                                protected void onSuccess(String s) {
                                                    showShare(s);
                                                }
                                            });
                                }
                            });

                }
                break;
        }
    }

    /**
     * Finishes this screen when another screen posts ClosePaperResultEvent, delivered on the main
     * thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void closeContent(ClosePaperResultEvent event) {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initView, so the bus keeps no reference to this activity
        // after it is destroyed.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Builds the share link and text, prepares a one-key share, and shows a bottom popup. Each of
     * its four target rows logs an analytics event, sets its platform, opens the share and closes
     * the popup. The screen dims to half alpha while the popup is up.
     */
    private void showShare(String shareId) {
        // The link carries the user id, book id, class task id as backWorkTaskId, the returned
        // share id and the score; comefrom and win are left empty.
        String url = APP.getInstance().getNewH5Url_theater() + "learning?userId=" + userId +
                "&comefrom=&bookId=" + homeworkBean.getBookId() + "&workType=2&backWorkTaskId="
                + homeworkBean.getClassTaskId() + "&type=1&userShareId=" + shareId + "&score="
                + resultBean.getScore() + "&win=";
        // The share text combines the stored school name and user name, each defaulting to an
        // empty string.
        String str = "好嗨哦，" + PreferenceUtils.getPrefString(this, Constant.SCHOOLNAME, "") + "学校"
                + PreferenceUtils.getPrefString(this, Constant.USERNAME, "") + "同学的Lumo机器人任务成果邀您赏析";
        //分享
        OnekeyShare oks = new OnekeyShare();
        //关闭sso授权
        oks.disableSSOWhenAuthorize();
        // title标题
        oks.setTitle("Lumo机器人");
        // titleUrl是标题的网络链接
        oks.setTitleUrl(url);
        // text是分享文本
        oks.setText(str);
        oks.setImageUrl("https://mmbiz.qlogo.cn/mmbiz_png/lcw01qvChaR66ml0eW4hyYVJXsWQNic7U1S8csrcZj36Y4R5Miao2nmFLTE31cKyfpbYUaAFlyXiaiaWe8q0gVOaGA/0?wx_fmt=png");
        // url是分享链接
        oks.setUrl(url);
        // comment是我对这条分享的评论
        oks.setComment(str);
        View inflate = LayoutInflater.from(this).inflate(R.layout.pop_screen_shot, null);
        // The last argument makes the popup focusable, so it takes touches and the back key while
        // shown.
        PopupWindow popupWindow = new PopupWindow(inflate, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // Hides the screenshot parts of the popup layout, leaving only the target rows and the
        // cancel button.
        inflate.findViewById(R.id.img_screen_shot).setVisibility(View.GONE);
        inflate.findViewById(R.id.linearLayout11).setVisibility(View.GONE);
        inflate.findViewById(R.id.view_screen_hline).setVisibility(View.GONE);

        //分享到qq
        inflate.findViewById(R.id.ll_qq).setOnClickListener(v -> {
            Map<String, String> map = new HashMap<>();
            map.put("type","QQ");
            // The same event id is used for every target; only the "type" value and the logged
            // label tell them apart.
            MobclickAgent.onEvent(this,"66_1_2_1_2",map);
            CcLog.INSTANCE.postData(userId, "66_1_2_1_2", "QQ", "", "");
            oks.setPlatform(QQ.NAME);
            oks.show(this);
            popupWindow.dismiss();
        });

        //分享到qq空间
        inflate.findViewById(R.id.ll_qq_zone).setOnClickListener(v -> {
            Map<String, String> map = new HashMap<>();
            map.put("type","QQ空间");
            MobclickAgent.onEvent(this,"66_1_2_1_2",map);
            CcLog.INSTANCE.postData(userId, "66_1_2_1_2", "QQ空间", "", "");
            oks.setPlatform(QZone.NAME);
            oks.show(this);
            popupWindow.dismiss();
        });
        //分享到微信
        inflate.findViewById(R.id.ll_wechat).setOnClickListener(v -> {
            Map<String, String> map = new HashMap<>();
            map.put("type","微信");
            MobclickAgent.onEvent(this,"66_1_2_1_2",map);
            CcLog.INSTANCE.postData(userId, "66_1_2_1_2", "微信", "", "");
            oks.setPlatform(Wechat.NAME);
            oks.show(this);
            popupWindow.dismiss();
        });
        //分享到朋友圈
        inflate.findViewById(R.id.ll_wechat_zone).setOnClickListener(v -> {
            Map<String, String> map = new HashMap<>();
            map.put("type","朋友圈");
            MobclickAgent.onEvent(this,"66_1_2_1_2",map);
            CcLog.INSTANCE.postData(userId, "66_1_2_1_2", "朋友圈", "", "");
            oks.setPlatform(WechatMoments.NAME);
            oks.show(this);
            popupWindow.dismiss();
        });
        //取消按钮
        inflate.findViewById(R.id.tv_dismiss).setOnClickListener(view -> popupWindow.dismiss());
        //设置外部是否可以点击
        popupWindow.setOutsideTouchable(true);
        //设置背景透明
        popupWindow.setBackgroundDrawable(new BitmapDrawable());

        popupWindow.setAnimationStyle(R.style.AnimBottom);
        // Restores full alpha on any dismissal, whether it comes from a target row, cancel or an
        // outside touch.
        popupWindow.setOnDismissListener(() -> backgroundAlpha(1.0f));
        backgroundAlpha(0.5f);
        // The popup view is also the anchor here, because showAtLocation only uses the anchor's
        // window token while gravity sets the position.
        popupWindow.showAtLocation(inflate, Gravity.BOTTOM, 0, 0);

        //分享的回调
        oks.setCallback(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                // After a completed share, the same link and text and the whole result serialized
                // by Gson are posted to a separate server whose base URL depends on the current
                // host.
                String jxtUrl = "";
                // The host is matched by exact string. Any other environment falls through to
                // the third branch; a host that is none of them (a setting) serves it itself.
                if(APP.getInstance().getHostUrl().equals("https://student.example")){
                    jxtUrl = "https://parent.example";
                }else if(APP.getInstance().getHostUrl().equals("https://pre-student.example")){
                    jxtUrl = "https://pre-parent.example";
                }else {
                    jxtUrl = APP.getInstance().getHostUrl();
                    // The loop checks every entry without stopping. After the first match, jxtUrl
                    // no longer equals the host, so later entries match only if they equal the
                    // replacement.
                    for (EnvironmentBean e : UrlConfig.urlList) if (e.getUrl().equals(jxtUrl)) jxtUrl = "https://test-parent.example";
                }
                // A separate Retrofit instance is built because this server's base URL differs
                // from the default API's. It reuses the shared OkHttp client and the RxJava
                // adapter.
                Retrofit retrofit = new Retrofit.Builder()
                        .baseUrl(jxtUrl)
                        .addConverterFactory(GsonConverterFactory.create())
                        .client(RequestUtil.getOkHttpClient())
                        .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                        .build();
                // Both outcome callbacks are empty, so the result of this report is never shown to
                // the user.
                retrofit.create(API.class).insertMyChildShare(new JXTShareBean(userId,homeworkBean.getClassId(),"Lumo机器人",str,url,"1",
                        new Gson().toJson(resultBean))).compose(RequestUtil.newHandleResult())
                        .subscribe(new CommonsSubscriber<String>() {
                            @Override
                            protected void onSuccess(String successBean) {
                            }

                            @Override
                            public void onFail(String code, String message) {
                            }
                        });
            }

            // Share errors and cancellations do nothing; only a completed share triggers the
            // report above.
            @Override
            public void onError(Platform platform, int i, Throwable throwable) {

            }

            @Override
            public void onCancel(Platform platform, int i) {

            }
        });
    }
}
