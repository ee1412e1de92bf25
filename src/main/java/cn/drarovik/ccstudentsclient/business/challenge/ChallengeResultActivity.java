/*
 * Shows the outcome of a two-player challenge (a sponsor against a receiver) and lets the user
 * accept, refuse or share it. startAction packs the ids into intent extras. initView reads them,
 * styles the screen by challengeType ("1" is the receiver's view) and calls getChallengeResult,
 * whose server reply is stored in challengeResultBean and rendered by setViewData. The shared
 * button then follows whereFrom: "finish" registers a share on the server and opens the share
 * popup, while other values start the exercise or close the screen. EventBus is registered in
 * onCreate and unregistered in onDestroy so that doEventBus can close this screen on a "result"
 * event.
 */
package cn.drarovik.ccstudentsclient.business.challenge;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.drarovik.ccstudentsclient.R;
import cn.drarovik.ccstudentsclient.business.bean.ChallengShareDTO;
import cn.drarovik.ccstudentsclient.business.bean.ChallengeResultBean;
import cn.drarovik.ccstudentsclient.business.homework.ExerciseActivity;
import cn.drarovik.ccstudentsclient.common.APP;
import cn.drarovik.ccstudentsclient.common.Constant;
import cn.drarovik.ccstudentsclient.common.base.AppManager;
import cn.drarovik.ccstudentsclient.common.base.BaseActivity;
import cn.drarovik.ccstudentsclient.common.net.CommonsSubscriber;
import cn.drarovik.ccstudentsclient.common.net.RequestBody;
import cn.drarovik.ccstudentsclient.common.net.RequestUtil;
import cn.drarovik.ccstudentsclient.common.net.Response;
import cn.drarovik.ccstudentsclient.common.utils.PreferenceUtils;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.bumptech.glide.Glide;
import com.ccenglish.cclog.CcLog;
import com.umeng.analytics.MobclickAgent;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 挑战结果
 */
public class ChallengeResultActivity extends BaseActivity {

    /**
     * Keys for the intent extras, written in startAction and read back in initView under the same
     * constants.
     */
    private static final String CHALLENGEID ="challengeId";
    private static final String CHALLENGETYPE ="challengeType";
    private static final String CLASSID ="classId";
    private static final String BOOKID ="bookId";
    private static final String CLUE ="clue";
    private static final String TASKID ="taskId";
    private static final String WHEREFROM ="whereFrom";
    @BindView(R.id.imgv_challenge_result_back)
    ImageView imageBack;
    @BindView(R.id.text_challenge_top_title)
    TextView textTopTitle;
    @BindView(R.id.text_challenge_content)
    TextView textContent;
    @BindView(R.id.text_challenge_detail)
    TextView textDetail;
    @BindView(R.id.text_challenge_name)
    TextView textChallengeName;
    @BindView(R.id.cimageview_challenge_icon)
    CircleImageView cimgChallengeIcon;
    @BindView(R.id.text_challenge_score)
    TextView textChallengeScore;
    @BindView(R.id.text_challenge_name_active)
    TextView textChallengeNameActive;
    @BindView(R.id.cimageview_challenge_icon_active)
    CircleImageView cimgChallengeIconActive;
    @BindView(R.id.text_challenge_score_active)
    TextView textChallengeScoreActive;
    @BindView(R.id.text_challenge_date)
    TextView textDate;
    @BindView(R.id.text_challenge_state)
    TextView textChallengeState;
    @BindView(R.id.btn_challenge_result_2)
    Button btnRefuse;
    @BindView(R.id.btn_challenge_result_sure)
    Button btnSure;
    @BindView(R.id.llayout_challenge_state)
    LinearLayout lLayoutState;
    @BindView(R.id.llayout_challenge_user_left)
    LinearLayout lLayoutUserLeft;
    @BindView(R.id.llayout_challenge_user_right)
    LinearLayout lLayoutUserRight;
    @BindView(R.id.llayout_challenge_detail)
    LinearLayout lLayoutChallenge;

    /**
     * Filled from the intent in initView. whereFrom is compared with "finish" (the share mode) and
     * "exercise" (leaving reopens ChallengeMainActivity).
     */
    private String challengeId,challengeType,bookId,classId,taskId,whereFrom;
    /**
     * clue is only passed on to the exercise screen. shareScore is computed in setViewData and
     * sent as the score parameter of the share URL.
     */
    private int clue,shareScore;
    /**
     * Stays null until getChallengeResult succeeds; the detail, share and start-exercise paths
     * check it and toast or finish while it is null.
     */
    private ChallengeResultBean challengeResultBean;


    /**
     * Launches this screen from any Context. All ids are plain strings, so a caller must pass the
     * same challengeType convention ("1" for the receiver side).
     */
    public static void startAction(Context context,String challengeId,String challengeType,String classId,String bookId,int clue,String taskId,String whereFrom) {
        Intent intent = new Intent(context, ChallengeResultActivity.class);
        intent.putExtra(CHALLENGEID,challengeId);
        intent.putExtra(CHALLENGETYPE,challengeType);
        intent.putExtra(CLASSID,classId);
        intent.putExtra(BOOKID,bookId);
        intent.putExtra(TASKID,taskId);
        intent.putExtra(CLUE,clue);
        // The string concatenation turns a null whereFrom into the text "null". That value matches
        // neither "finish" nor "exercise", so it acts like the plain close path.
        intent.putExtra(WHEREFROM,""+whereFrom);
        context.startActivity(intent);
    }


    @Override
    protected int getLayoutResID() {
        return R.layout.activity_challenge_result;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        challengeId =getIntent().getStringExtra(CHALLENGEID);
        challengeType =getIntent().getStringExtra(CHALLENGETYPE); //1应战
        classId =getIntent().getStringExtra(CLASSID);
        bookId =getIntent().getStringExtra(BOOKID);
        // Falls back to 0 when the clue extra is missing.
        clue =getIntent().getIntExtra(CLUE,-0);
        taskId =getIntent().getStringExtra(TASKID);
        whereFrom =getIntent().getStringExtra(WHEREFROM);
        //设置界面
        if ("1".equals(challengeType)){
            // Receiver view: different background and card shapes, and the refuse and confirm
            // buttons keep their layout labels until setViewData changes them.
            lLayoutChallenge.setBackgroundDrawable(getResources().getDrawable(R.drawable.against_bg));
            lLayoutUserLeft.setBackground(getResources().getDrawable(R.drawable.shape_conner_challenge_no));
            lLayoutUserRight.setBackground(getResources().getDrawable(R.drawable.shape_conner_challenge_no));
            textTopTitle.setText("应战详情");
        }else {
            // Sponsor view: the refuse button is hidden from the start because only the receiver
            // may refuse.
            lLayoutChallenge.setBackgroundDrawable(getResources().getDrawable(R.drawable.challenge_bg));
            lLayoutUserLeft.setBackground(getResources().getDrawable(R.drawable.shape_conner_challenge));
            lLayoutUserRight.setBackground(getResources().getDrawable(R.drawable.shape_conner_challenge));
            btnSure.setText("确定");
            btnRefuse.setVisibility(View.GONE);
        }
        // Share mode relabels the confirm button. setViewData repeats this at its end because its
        // state branches reset the label to 确定.
        if (!TextUtils.isEmpty(whereFrom)){
            if ("finish".equals(whereFrom)){
                btnSure.setText("分享");
            }
        }

        //获取
        getChallengeResult();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // EventBus registration must pair with the unregister in onDestroy; doEventBus receives
        // nothing without it.
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        //注册eventbus
        EventBus.getDefault().register(this);
    }


    /**
     * One ButterKnife handler for the back icon, the detail link, the refuse button and the
     * confirm/share button. After a successful refusal, abandonChallenge replaces the confirm
     * button's listener.
     */
    @OnClick({R.id.imgv_challenge_result_back, R.id.text_challenge_detail, R.id.btn_challenge_result_2, R.id.btn_challenge_result_sure})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.imgv_challenge_result_back:
                //返回
                if (!TextUtils.isEmpty(whereFrom)) {
                    // Coming from an exercise, FLAG_ACTIVITY_CLEAR_TOP brings back the existing
                    // ChallengeMainActivity in this task and closes the screens stacked above it,
                    // instead of returning to the finished exercise.
                    if ("exercise".equals(whereFrom)) {
                        Intent intent = new Intent(this, ChallengeMainActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        finish();
                    }else{
                        finish();
                    }
                }else{
                    finish();
                }
                break;
            case R.id.text_challenge_detail:
                //挑战详情
                if (challengeResultBean != null) {
                    // Hands the loaded bean and the side to the detail screen. Before the request
                    // returns there is nothing to show, hence the toast.
                    ChallengeResultDetailActivity.startAction(this, challengeResultBean, challengeType);
                }else{
                    showToast("请退出重试~");
                }

                break;
            case R.id.btn_challenge_result_2:
                //拒绝应战
                abandonChallenge();
                break;
            case R.id.btn_challenge_result_sure:
                //确定
                if (!TextUtils.isEmpty(whereFrom) && "finish".equals(whereFrom)) {
                    // Logs the share click to analytics and CcLog before any network call.
                    MobclickAgent.onEvent(this,"66_1_3_4_9");
                    CcLog.INSTANCE.postData(userId,"66_1_3_4_9","-1","","");
                    // Read from preferences and made final so the request callback can pass it to
                    // showShare.
                    final String userId = PreferenceUtils.getPrefString(this, Constant.USERID, "");
                    String mName = "";
                    // Picks the opponent's name: the sponsor when viewing as receiver ("1"),
                    // otherwise the receiver. If the bean or that side is missing, or the getters
                    // throw, mName stays "".
                    try{
                        if (challengeResultBean != null){
                            if ("1".equals(challengeType)){
                                ChallengeResultBean.SponsorBean sponsorBean = challengeResultBean.getSponsor();
                                if (sponsorBean != null){
                                    mName = sponsorBean.getUserName();
                                }
                            }else {
                                ChallengeResultBean.ReceiverBean receiverBean = challengeResultBean.getReceiver();
                                if (receiverBean != null){
                                    mName = receiverBean.getUserName();
                                }
                            }
                        }
                    } catch (Exception e){
                        e.printStackTrace();
                    }
                    // An effectively final copy is needed to capture the name in the anonymous
                    // subscriber.
                    final String finalCName = mName;

                    // Describes the share record (user, challenge, side) sent to insertusershare.
                    ChallengShareDTO challengShareDTO = new ChallengShareDTO();
                    challengShareDTO.setUserId(userId);
                    challengShareDTO.setChallengId(challengeId);
                    challengShareDTO.setType(challengeType);

                    RequestBody requestBody = new RequestBody(this);
                    // Request type "3" marks a share. The returned string is used as shareId,
                    // which showShare adds to the URL as userShareId.
                    requestBody.setType("3");
                    requestBody.setChallengShareDTO(challengShareDTO);
                    //分享
                    RequestUtil.getDefault().getmApi_1().insertusershare(requestBody)
                            .compose(RequestUtil.<String>handleResult())
                            .subscribe(new CommonsSubscriber<String>() {
                                @Override
                                protected void onSuccess(String s) {
                                    // Rechecked because showShare reads bookId and state from
                                    // challengeResultBean directly.
                                    if (challengeResultBean != null) {
                                        showShare(userId,challengeId,challengeType, finalCName+"",s);
                                    }else{
                                        showToast("请退出重试~");
                                    }
                                }
                            });
                }else{
                    //确定
                    if ("1".equals(challengeType)){
                        //如果剩余天数大于0 则进入到作业页面
                        if (challengeResultBean != null){
                            if ("-1".equals(challengeResultBean.getState())){
                                // Starting the exercise needs state "-1" and 0 or more days
                                // left; with a negative value the screen closes. A non-empty daysBetween
                                // must be numeric or parseInt throws.
                                if (!TextUtils.isEmpty(challengeResultBean.getDaysBetween()) && Integer.parseInt(challengeResultBean.getDaysBetween()) >= 0){
                                    // The user id is read from preferences, not taken from the
                                    // intent.
                                    String userId = PreferenceUtils.getPrefString(this, Constant.USERID, "");
                                    // Passes the class, book, task and challenge ids and the clue
                                    // on to the exercise, with "result" as its origin marker.
                                    // doEventBus closes this screen when a "result" string event
                                    // arrives.
                                    ExerciseActivity.Companion.startActionWithChallenge(this,classId, bookId, "4", userId, taskId, challengeId,clue,"1", "result", false);
                                    // The screen stays open but is registered with AppManager, not
                                    // finished here.
                                    AppManager.getAppManager().addActivity(this);
                                }else{
                                    finish();
                                }
                            }else{
                                finish();
                            }
                        }else{
                            finish();
                        }
                    }else{
                        // Sponsor view: the confirm button leaves exactly like the back icon,
                        // including the "exercise" redirect.
                        if (!TextUtils.isEmpty(whereFrom)){
                            if ("exercise".equals(whereFrom)){
                                Intent intent = new Intent(this, ChallengeMainActivity.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(intent);
                                finish();
                            }else{
                                finish();
                            }
                        }else{
                            finish();
                        }
                    }
                }
                break;
        }
    }

    /**
     * 获取挑战结果页面数据
     */
    private void getChallengeResult() {
        // Loads the result for this challenge and side. handleResult unwraps the reply to a
        // ChallengeResultBean, and a null body is ignored, so the views keep their layout
        // defaults.
        RequestBody requestBody = new RequestBody(this);
        requestBody.setChallengId(challengeId);
        requestBody.setType(challengeType);
        //应战结果
        RequestUtil.getDefault().getmApi_1().getChallengeParticulars(requestBody)
                .compose(RequestUtil.<ChallengeResultBean>handleResult())
                .subscribe(new CommonsSubscriber<ChallengeResultBean>() {
                    @Override
                    protected void onSuccess(ChallengeResultBean resultBean) {
                        if (resultBean != null){
                            // Stored before rendering because the click handlers and showShare
                            // read the field later.
                            challengeResultBean = resultBean;
                            setViewData(challengeResultBean);
                        }
                    }
                });
    }


    /**
     * 拒绝应战
     */
    private void abandonChallenge() {
        // Request type "2" marks a refusal. This call sets its own io/main-thread schedulers and
        // takes the raw Response, so success is checked by hand instead of through handleResult.
        RequestBody requestBody =new RequestBody(this);
        requestBody.setChallengId(challengeId);
        requestBody.setType("2");
        //拒绝应战
        RequestUtil.getDefault().getmApi_1().abandonChallenge(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonsSubscriber<Response>() {
                    @Override
                    protected void onSuccess(Response response) {
                        if (response.isSUccess()){
                            // Reloads the result so the state area reflects the refusal.
                            getChallengeResult();
                            btnSure.setText("确定");
                            btnRefuse.setVisibility(View.GONE);
                            // Replaces the ButterKnife click binding on the confirm button; after
                            // a refusal it can only close the screen.
                            btnSure.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    finish();
                                }
                            });
                            // Broadcasts "1" on EventBus. doEventBus here reacts only to "result",
                            // so this screen ignores its own post.
                            EventBus.getDefault().post("1");
                            // Asks AppManager to finish activities of this class, closing the
                            // screen right after the update.
                            AppManager.getAppManager().finishActivity(ChallengeResultActivity.class);
                        }else{
                            // Shows the server's message; the empty-string prefix keeps a null
                            // message from breaking the call.
                            showToast(""+response.getReturnInfo());
                        }
                    }
                });
    }


    /**
     * 设置界面显示
     */
    private void setViewData(ChallengeResultBean resultBean) {
        //填充数据
        textContent.setText(resultBean.getTaskName());
        // Either side may be null; each block below fills only the side that is present.
        ChallengeResultBean.SponsorBean sponsorBean = resultBean.getSponsor();
        ChallengeResultBean.ReceiverBean receiverBean = resultBean.getReceiver();
        if (sponsorBean != null){
            textChallengeName.setText(sponsorBean.getUserName());
            // Loads avatars through the application context, with the default icon if loading
            // fails.
            Glide.with(getApplicationContext()).load(sponsorBean.getHeadKey()).error(R.drawable.user_icon_default).into(cimgChallengeIcon);
            // The sponsor's score is shown as is. Only the receiver's score is checked for the
            // not-answered value.
            textChallengeScore.setText(sponsorBean.getMyScore()+"分");
            textChallengeScore.setTextColor(getResources().getColor(R.color.red_wrong));
        }
        if (receiverBean != null){
            textChallengeNameActive.setText(receiverBean.getUserName());
            Glide.with(getApplicationContext()).load(receiverBean.getHeadKey()).error(R.drawable.user_icon_default).into(cimgChallengeIconActive);
            //小于0未应战
            if (receiverBean.getMyScore() > -1){
                // Any score of 0 or more counts as answered, e.g. 85 shows "85分" in red.
                textChallengeScoreActive.setText(receiverBean.getMyScore()+"分");
                textChallengeScoreActive.setTextColor(getResources().getColor(R.color.red_wrong));
            }else{
                textChallengeScoreActive.setText("未应战");
                textChallengeScoreActive.setTextColor(getResources().getColor(R.color.base_text_999));
            }
        }
        //分享分数
        if ("1".equals(challengeType)){
            // The receiver bean when challengeType is "1" and the sponsor bean otherwise, i.e. the
            // score of the user's own side; a missing side counts as not answered.
            shareScore = receiverBean != null ? receiverBean.getMyScore() : -1;
        }else {
            // Sponsor view: the sponsor's own score.
            shareScore = sponsorBean != null ? sponsorBean.getMyScore() : -1;
        }
        // Only -1 (not answered, or the side is missing) is mapped to 0, so such a share sends
        // score=0. Other negative values pass through unchanged.
        if (shareScore == -1){
            shareScore = 0;
        }

        // The date is set here and hidden later only in the pending branch.
        textDate.setText(resultBean.getCreateTime());

        if ("0".equals(resultBean.getState())){
            //胜利
            if ("1".equals(challengeType)){
                // State "0" is a win, "1" a loss and "2" a draw; any other state is judged by
                // daysBetween.
                textChallengeState.setText("太棒了！应战胜利");
            }else{
                textChallengeState.setText("太棒了！挑战胜利");
            }

            // Each finished state shows its banner and the date, hides the refuse button and
            // resets the confirm label.
            lLayoutState.setBackgroundDrawable(getResources().getDrawable(R.drawable.challenge_state_win));
            textChallengeState.setTextSize(16);
            btnSure.setText("确定");
            btnRefuse.setVisibility(View.GONE);
            textDate.setVisibility(View.VISIBLE);
            lLayoutState.setVisibility(View.VISIBLE);

        }else if ("1".equals(resultBean.getState())){
            //失败
            if ("1".equals(challengeType)){
                textChallengeState.setText("应战失败，再接再厉");
            }else{
                textChallengeState.setText("挑战失败，再接再厉");
            }
            lLayoutState.setBackgroundDrawable(getResources().getDrawable(R.drawable.challenge_state_lose));
            textChallengeState.setTextSize(16);
            btnSure.setText("确定");
            btnRefuse.setVisibility(View.GONE);
            textDate.setVisibility(View.VISIBLE);
            lLayoutState.setVisibility(View.VISIBLE);

        }else if ("2".equals(resultBean.getState())){
            //平
            textChallengeState.setText("势均力敌");
            // A draw uses the same text for both sides.
            lLayoutState.setBackgroundDrawable(getResources().getDrawable(R.drawable.challenge_state_dogfall));
            textChallengeState.setTextSize(16);
            btnSure.setText("确定");
            btnRefuse.setVisibility(View.GONE);
            textDate.setVisibility(View.VISIBLE);
            lLayoutState.setVisibility(View.VISIBLE);

        }else{
            //未结束
            if (!TextUtils.isEmpty(resultBean.getDaysBetween())){
                // A non-numeric daysBetween makes parseInt throw. An empty value skips the whole
                // block, leaving the state area as laid out. For example "3" stays pending, while
                // "-1" shows the expired banner.
                Integer days = Integer.valueOf(Integer.parseInt(resultBean.getDaysBetween()));
                if (days >= 0){
                    if ("1".equals(challengeType)){
                        // Receiver example: daysBetween "3" shows "剩余应战时间3天" plus the start and
                        // refuse buttons.
                        textChallengeState.setText("剩余应战时间"+resultBean.getDaysBetween()+"天");
                    }else{
                        textChallengeState.setText("对方未应战，可以尝试新挑战");
                    }

                    textChallengeState.setTextColor(getResources().getColor(R.color.base_text_999));
                    // The pending state uses a transparent banner, grey text at size 12 and no
                    // date, unlike the size-16 finished banners.
                    lLayoutState.setBackgroundDrawable(getResources().getDrawable(R.color.transparent));
                    textDate.setVisibility(View.GONE);
                    textChallengeState.setTextSize(12);
                    lLayoutState.setVisibility(View.VISIBLE);
                    // Only the receiver gets the start button and the visible refuse button while
                    // time remains.
                    if ("1".equals(challengeType)){
                        btnSure.setText("开始挑战");
                        btnRefuse.setVisibility(View.VISIBLE);
                    }
                }else{
                    //已过期
                    if ("1".equals(challengeType)){
                        // Zero or more days counts as still open; a negative count means the
                        // response window has passed.
                        textChallengeState.setText("应战时间结束，你未应战");
                    }else{
                        textChallengeState.setText("挑战时间结束，对方未应战");
                    }
                    textChallengeState.setTextSize(16);
                    textDate.setVisibility(View.VISIBLE);
                    lLayoutState.setBackgroundDrawable(getResources().getDrawable(R.drawable.challenge_state_unaccepted));
                    lLayoutState.setVisibility(View.VISIBLE);
                    // The expired state overrides whatever the receiver's score text showed with
                    // "未应战".
                    textChallengeScoreActive.setText("未应战");
                    textChallengeScoreActive.setTextColor(getResources().getColor(R.color.base_text_999));
                }
            }
        }
        // Runs last so the share label wins over every state branch above.
        if (!TextUtils.isEmpty(whereFrom)){
            if ("finish".equals(whereFrom)){
                btnSure.setText("分享");
            }
        }
    }


    /**
     * 分享弹窗
     */
    private void showShare(final String userId, String challengeId, String type, String name, String shareId) {
        // Reuses the screenshot popup layout and hides its screenshot parts, leaving only the
        // platform buttons and cancel.
        View popView = LayoutInflater.from(this).inflate(R.layout.pop_screen_shot,null);
        // Full width at the bottom and focusable, so it takes input until dismissed.
        final PopupWindow popupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,true);
        //截屏
        popView.findViewById(R.id.img_screen_shot).setVisibility(View.GONE);
        popView.findViewById(R.id.linearLayout11).setVisibility(View.GONE);
        popView.findViewById(R.id.view_screen_hline).setVisibility(View.GONE);
        //分享
        String share_url = APP.getInstance().getNewH5Url_theater() + "learning?userId="+userId+"&comefrom=&bookId="+challengeResultBean.getBookId()+"&type=3&userShareId="+shareId+"&score="+shareScore+"&win="+challengeResultBean.getState();
        // Built from the school and user names saved in preferences; an empty preference leaves a
        // gap in the sentence.
        final String shareText = "好嗨哦，"+PreferenceUtils.getPrefString(this, Constant.SCHOOLNAME,"")+"学校"+PreferenceUtils.getPrefString(this, Constant.USERNAME,"")+"同学的Lumo机器人挑战成果邀您赏析";
        // Configured once, then each platform button sets its platform and shows it.
        OnekeyShare oks = new OnekeyShare();
        //关闭sso授权
        oks.disableSSOWhenAuthorize();
        oks.setTitle("Lumo机器人");
        oks.setTitleUrl(share_url);
        oks.setText(shareText);
        oks.setImageUrl("https://mmbiz.qlogo.cn/mmbiz_png/lcw01qvChaR66ml0eW4hyYVJXsWQNic7U1S8csrcZj36Y4R5Miao2nmFLTE31cKyfpbYUaAFlyXiaiaWe8q0gVOaGA/0?wx_fmt=png");
        //分享链接
        oks.setUrl(share_url);

        //分享，QQ
        popView.findViewById(R.id.ll_qq).setOnClickListener(v -> {
            HashMap<String,String> map = new HashMap<>();
            map.put("type","QQ");
            // Each platform button logs the same analytics event, tagged with the platform's
            // label.
            MobclickAgent.onEvent(ChallengeResultActivity.this, "66_1_3_4_8",map);
            CcLog.INSTANCE.postData(userId,"66_1_3_4_8","QQ","","");
            //分享
            oks.setPlatform(QQ.NAME);
            oks.show(ChallengeResultActivity.this);
            popupWindow.dismiss();
        });
        //分享，QQ空间
        popView.findViewById(R.id.ll_qq_zone).setOnClickListener(v -> {
            HashMap<String,String> map = new HashMap<>();
            map.put("type","QQ空间");
            MobclickAgent.onEvent(ChallengeResultActivity.this, "66_1_3_4_8",map);
            CcLog.INSTANCE.postData(userId,"66_1_3_4_8","QQ空间","","");
            //分享
            oks.setPlatform(QZone.NAME);
            oks.show(ChallengeResultActivity.this);
            popupWindow.dismiss();
        });
        //分享，微信
        popView.findViewById(R.id.ll_wechat).setOnClickListener(view -> {
            HashMap<String,String> map = new HashMap<>();
            map.put("type","微信");
            MobclickAgent.onEvent(ChallengeResultActivity.this, "66_1_3_4_8",map);
            CcLog.INSTANCE.postData(userId,"66_1_3_4_8","微信","","");
            //分享
            oks.setPlatform(Wechat.NAME);
            oks.show(ChallengeResultActivity.this);
            popupWindow.dismiss();
        });
        //分享，朋友圈
        popView.findViewById(R.id.ll_wechat_zone).setOnClickListener(v -> {
            HashMap<String,String> map = new HashMap<>();
            map.put("type","朋友圈");
            MobclickAgent.onEvent(ChallengeResultActivity.this, "66_1_3_4_8",map);
            CcLog.INSTANCE.postData(userId,"66_1_3_4_8","朋友圈","","");
            // For moments the full share text replaces the short title.
            oks.setTitle(shareText);
            //分享
            oks.setPlatform(WechatMoments.NAME);
            oks.show(ChallengeResultActivity.this);
            popupWindow.dismiss();
        });
        //弹窗，取消
        popView.findViewById(R.id.tv_dismiss).setOnClickListener(view -> popupWindow.dismiss());

        // Outside touches plus a background drawable let a tap outside close the popup.
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setAnimationStyle(R.style.AnimBottom);
        // The window is dimmed before showing, and the dismiss listener restores full opacity on
        // every close path.
        popupWindow.setOnDismissListener(() -> backgroundAlpha(1f));
        backgroundAlpha(0.5f);
        popupWindow.showAtLocation(popView, Gravity.BOTTOM,0,0);
    }


    private void getShareId() {
    }


    @Override
    protected void onDestroy() {
        // Unregisters the subscriber registered in onCreate.
        super.onDestroy();
        //EventBus解绑
        EventBus.getDefault().unregister(this);

    }


    /**
     * Runs on the main thread. Only the "result" string finishes the screen; other strings, such
     * as the "1" from abandonChallenge, are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void doEventBus(String string){
        if (!TextUtils.isEmpty(string)){
            if ("result".equals(string)){
                finish();
            }
        }
    }



    /**
     * The default back handling runs first, then the same whereFrom routing as the back icon:
     * "exercise" brings ChallengeMainActivity to the top.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (!TextUtils.isEmpty(whereFrom)) {
            if ("exercise".equals(whereFrom)) {
                Intent intent = new Intent(this, ChallengeMainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }else{
                finish();
            }
        }else{
            finish();
        }
    }
}
