/*
 * Shows a grid of study entries that each open a learning screen, but only for a signed-in user.
 * When the view is created, it loads the stored user id, asks the server for the user's role
 * through getData, and wires every entry to a throttled RxView click stream. Each click first
 * calls isLogin, which reads the saved id and refreshes the userId field; if there is no id, it
 * shows the login dialog instead. Every entry except the self-chosen course passes its navigation
 * as a callback to APP.getAPPAuthValue with an entry code. The two challenge entries also depend
 * on isGetData and isTeacher, which only getData sets.
 */
package cn.drarovik.ccstudentsclient.business.main;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.drarovik.ccstudentsclient.R;
import cn.drarovik.ccstudentsclient.business.bean.PictureBookBean;
import cn.drarovik.ccstudentsclient.business.bean.ValidState;
import cn.drarovik.ccstudentsclient.business.challenge.ChallengeMainActivity;
import cn.drarovik.ccstudentsclient.business.exercise.NewExerciseWrongMainActivity;
import cn.drarovik.ccstudentsclient.business.knowledgepoint.KnowLedgeMainActivity;
import cn.drarovik.ccstudentsclient.business.knowledgepoint.WordMainActivity;
import cn.drarovik.ccstudentsclient.business.learnmyselfcourse.LearnMyselfCourseActivity;
import cn.drarovik.ccstudentsclient.business.listencourse.ListenMainActivity;
import cn.drarovik.ccstudentsclient.business.listenspeak.ListenSpeakActivity;
import cn.drarovik.ccstudentsclient.business.listenspeak.UnitListActivity;
import cn.drarovik.ccstudentsclient.business.login.LoginActivity;
import cn.drarovik.ccstudentsclient.business.remakeh5.TheatreActivity;
import cn.drarovik.ccstudentsclient.business.wordadvance.AdvanceMainActivity;
import cn.drarovik.ccstudentsclient.common.APP;
import cn.drarovik.ccstudentsclient.common.Constant;
import cn.drarovik.ccstudentsclient.common.activity.CivaPalWebViewActivity;
import cn.drarovik.ccstudentsclient.common.net.CommonsSubscriber;
import cn.drarovik.ccstudentsclient.common.net.RequestBody;
import cn.drarovik.ccstudentsclient.common.net.RequestUtil;
import cn.drarovik.ccstudentsclient.common.utils.IntentUtil;
import cn.drarovik.ccstudentsclient.common.utils.PreferenceUtils;

import com.ccenglish.cclog.CcLog;
import com.jakewharton.rxbinding2.view.RxView;
import com.umeng.analytics.MobclickAgent;

import java.util.concurrent.TimeUnit;

public class TabThreeFragment extends Fragment {
    ValidState mValidState;
    @BindView(R.id.text_wrong)
    TextView textWrong;
    @BindView(R.id.text_word)
    TextView textWord;
    @BindView(R.id.text_knowledge)
    TextView textKnowledge;
    @BindView(R.id.text_vocabulary_passthrough)
    TextView textPass;
    @BindView(R.id.text_challenge)
    TextView textChallenge;
    @BindView(R.id.text_answer)
    TextView text_answer;
    @BindView(R.id.tv_listen)
    TextView tvListen;
    @BindView(R.id.tv_theatre)
    TextView tvTheatre;    @BindView(R.id.tv_train)
    TextView tvTrain;
    @BindView(R.id.tv_my_course)
    TextView tvMyCourse;
    /**
     * Becomes true only after getData's request succeeds. Until then, clicks on the two
     * teacher-gated entries do nothing and show no message.
     */
    private boolean isGetData = false;
    /**
     * True when the server reports user role "1". The same value is also saved under
     * Constant.USERTYPE.
     */
    private boolean isTeacher = false;
    /**
     * Holds the ButterKnife binding made in onCreateView. onDestroyView releases it, which nulls
     * every bound view field.
     */
    Unbinder unbinder;
    /**
     * Stored user id. It is read in onViewCreated and overwritten by every successful isLogin
     * call, and each CcLog event sends it.
     */
    public String userId;
    /**
     * Bundle keys shared by newInstance and onCreate, so the two must stay in step.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;


    public TabThreeFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment TabThreeFragment.
     */
    public static TabThreeFragment newInstance(String param1, String param2) {
        // The strings go into the arguments bundle rather than fields, so the framework can
        // restore them when it recreates the fragment.
        TabThreeFragment fragment = new TabThreeFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The bundle is absent when the fragment is built with the bare constructor, which leaves
        // both params null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view =  inflater.inflate(R.layout.fragment_tab_three, container, false);
        // Binding fills every @BindView field from this view. initView subscribes to those fields,
        // so it must run after this.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this call, the view fields are null until onCreateView binds again.
        unbinder.unbind();
    }
    @SuppressLint("CheckResult")
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Loaded before any click handler runs; the value is empty when the user is signed out.
        userId = PreferenceUtils.getPrefString(getActivity(), Constant.USERID, "");
        // getData returns at once when signed out, so in that case isGetData stays false and the
        // gated entries stay inert.
        getData();
        initView();
    }

    private void initView() {
        // throttleFirst keeps the first click in each one-second window and drops the rest, so a
        // double tap opens one screen.
        RxView.clicks(text_answer).throttleFirst(1, TimeUnit.SECONDS).subscribe(aVoid -> {
            if (isLogin()) {
                // The screen opens only when APP invokes this callback for the given entry code.
                APP.getInstance().getAPPAuthValue(getActivity(), "66002001000", () -> {
                    // The class id from APP is inserted into the query string, ahead of the hash
                    // route.
                    String url = "http://study.example/?status=0&classid=" + APP.getInstance().getClassId() + "#/";
                    CivaPalWebViewActivity.Companion.startAction(getActivity(), url, "civapal");
                });

            } else {
                showLoginDialog();
            }

        });
        // 错题集
        RxView.clicks(textWrong)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> {
                    if (isLogin()) {
                        APP.getInstance().getAPPAuthValue(getActivity(), "66002001000", () -> {
                            IntentUtil.startActivity(getActivity(), NewExerciseWrongMainActivity.class);
                            MobclickAgent.onEvent(getActivity(), "66_1_3_1_0");
                            // Each launch is reported twice: to MobclickAgent and to CcLog, with
                            // the same event id and the current userId.
                            CcLog.INSTANCE.postData(userId, "66_1_3_1_0", "-1", "", "");
                        });
                    } else {
                        showLoginDialog();
                    }
                });

        // 单词
        RxView.clicks(textWord)
                .throttleFirst(2, TimeUnit.SECONDS)
                .subscribe(o -> {
                    if (isLogin()) {
                        APP.getInstance().getAPPAuthValue(getActivity(), "66002002000", () -> {
                            IntentUtil.startActivity(getActivity(), WordMainActivity.class);
                            MobclickAgent.onEvent(getActivity(), "66_1_3_2_0");
                            CcLog.INSTANCE.postData(userId, "66_1_3_2_0", "-1", "", "");
                        });
                    } else {
                        showLoginDialog();
                    }
                });

        // 知识点
        RxView.clicks(textKnowledge)
                .throttleFirst(2, TimeUnit.SECONDS)
                .subscribe(o -> {
                    if (isLogin()) {
                        APP.getInstance().getAPPAuthValue(getActivity(), "66002003000", () -> {
                            IntentUtil.startActivity(getActivity(), KnowLedgeMainActivity.class);
                            MobclickAgent.onEvent(getActivity(), "66_1_3_3_0");
                            CcLog.INSTANCE.postData(userId, "66_1_3_3_0", "-1", "", "");
                        });
                    } else {
                        showLoginDialog();
                    }
                });

        // 升级挑战（老师身份不可用）
        RxView.clicks(textPass)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> {
                    if (isLogin()) {
                        APP.getInstance().getAPPAuthValue(getActivity(), "66002005000", () -> {
                            // Clicks made before getData succeeds fall through silently. A teacher
                            // gets a short toast saying the role cannot use this feature, and
                            // stays on this screen.
                            if (isGetData) {
                                if (isTeacher) {
                                    Toast.makeText(getActivity(), "老师身份不能使用该功能", Toast.LENGTH_SHORT).show();
                                } else {
                                    IntentUtil.startActivity(getActivity(), AdvanceMainActivity.class);
                                    MobclickAgent.onEvent(getActivity(), "66_1_3_5_0");
                                    CcLog.INSTANCE.postData(userId, "66_1_3_5_0", "-1", "", "");
                                }
                            }
                        });


                    } else {
                        showLoginDialog();
                    }
                });

        // 挑战（老师身份不可用）
        RxView.clicks(textChallenge)
                .throttleFirst(2, TimeUnit.SECONDS)
                .subscribe(o -> {
                    if (isLogin()) {
                        APP.getInstance().getAPPAuthValue(getActivity(), "66002006000", () -> {
                            // Same gate as the upgrade entry: the role must have loaded and must
                            // not be teacher.
                            if (isGetData) {
                                if (isTeacher) {
                                    Toast.makeText(getActivity(), "老师身份不能使用该功能", Toast.LENGTH_SHORT).show();
                                } else {
                                    IntentUtil.startActivity(getActivity(), ChallengeMainActivity.class);
                                    MobclickAgent.onEvent(getActivity(), "66_1_3_4_0");
                                    CcLog.INSTANCE.postData(userId, "66_1_3_4_0", "-1", "", "");
                                }
                            }
                        });


                    } else {
                        showLoginDialog();
                    }
                });
        // 听力小练习
        RxView.clicks(tvListen)
                .throttleFirst(2, TimeUnit.SECONDS)
                .subscribe(o -> {
                    if (isLogin()) {
                        APP.getInstance().getAPPAuthValue(getActivity(), "66002004000", () -> {
                            IntentUtil.startActivity(getActivity(), ListenMainActivity.class);
                            MobclickAgent.onEvent(getActivity(), "66_1_5_0_0");
                            CcLog.INSTANCE.postData(userId, "66_1_5_0_0", "-1", "", "");
                        });
                    } else {
                        showLoginDialog();
                    }
                });


        // 看动画
        RxView.clicks(tvTheatre)
                .throttleFirst(2, TimeUnit.SECONDS)
                .subscribe(o -> {
                    if (isLogin()) {
                        APP.getInstance().getAPPAuthValue(getActivity(), "66002008000", () -> {
                            IntentUtil.startActivity(getActivity(), TheatreActivity.class);
                            MobclickAgent.onEvent(getActivity(), "66_1_5_0_0");
                            CcLog.INSTANCE.postData(userId, "66_1_5_0_0", "-1", "", "");
                        });
                    } else {
                        showLoginDialog();
                    }
                });

        // 跟读训练：有在学教材时进入单元列表，否则进入选书页
        RxView.clicks(tvTrain)
                .throttleFirst(2, TimeUnit.SECONDS)
                .subscribe(o -> {
                    if (isLogin()) {
                        APP.getInstance().getAPPAuthValue(getActivity(), "66002007000", () -> {
                            // This entry asks the server which follow-reading book is being
                            // studied, then picks a screen based on the answer.
                            RequestBody body = new RequestBody(getActivity());
                            RequestUtil.getDefault().getmApi_1().getfollowreadingstudying(body)
                                    .compose(RequestUtil.handleResult())
                                    .subscribe(new CommonsSubscriber<PictureBookBean>() {
                                        @Override
                                        protected void onSuccess(PictureBookBean bookBean) {
                                            // A book with a non-empty ebook id opens its unit
                                            // list, with the whole bean passed as "bookData". A
                                            // null bean or an empty id opens book selection
                                            // instead.
                                            if (bookBean != null && !TextUtils.isEmpty(bookBean.getEbookId())) {
                                                Bundle bundle = new Bundle();
                                                bundle.putSerializable("bookData", bookBean);
                                                IntentUtil.startActivity(getActivity(), UnitListActivity.class, bundle);
                                            } else {
                                                IntentUtil.startActivity(getActivity(), ListenSpeakActivity.class);
                                            }
                                            MobclickAgent.onEvent(getActivity(), "66_1_5_0_0");
                                            CcLog.INSTANCE.postData(userId, "66_1_5_0_0", "-1", "", "");
                                        }

                                        @Override
                                        public void onFail(String code, String message) {
                                            // Only this exact server message leads to book
                                            // selection; any other failure opens nothing from
                                            // here.
                                            if ("没有在学的教材!".equals(message)) {
                                                IntentUtil.startActivity(getActivity(), ListenSpeakActivity.class);
                                                MobclickAgent.onEvent(getActivity(), "66_1_5_0_0");
                                                CcLog.INSTANCE.postData(userId, "66_1_5_0_0", "-1", "", "");
                                            }
                                        }
                                    });
                        });

                    } else {
                        showLoginDialog();
                    }
                });

        // 自选课

        RxView.clicks(tvMyCourse)
                .throttleFirst(2, TimeUnit.SECONDS)
                .subscribe(o -> {
                    if (isLogin()) {
                        // Unlike the other entries, this one skips getAPPAuthValue and starts the
                        // activity directly from the fragment.
                        startActivity(new Intent(getActivity(), LearnMyselfCourseActivity.class));
                        MobclickAgent.onEvent(getActivity(), "66_1_3_8_1");
                        CcLog.INSTANCE.postData(userId, "66_1_3_8_1", "-1", "", "");
                    } else {
                        showLoginDialog();
                    }
                });
    }

    /**
     * 判断是否已登录
     *
     * @return true表示已登录，false表示未登录
     */
    public boolean isLogin() {
        // An empty saved id means signed out. A non-empty id also overwrites the userId field, so
        // later log events carry the latest id.
        String userId = PreferenceUtils.getPrefString(APP.mContext, Constant.USERID, "");
        if (TextUtils.isEmpty(userId)) {
            return false;
        } else {
            this.userId = userId;
            return true;
        }

    }


    /**
     * 显示登录对话框
     */
    public void showLoginDialog() {
        // The negative button only dismisses the dialog. The positive button starts LoginActivity,
        // then dismisses.
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext())
                .setTitle("登录提示")
                .setMessage("Lumo友情提示：您尚未登录，登录后可进行更多内容的学习哦！")
                .setNegativeButton("算了，再转转", (dialog, which) -> {
                    dialog.dismiss();
                })
                .setPositiveButton("立即登录", (dialog, which) -> {
                    startActivity(new Intent(getContext(), LoginActivity.class));
                    dialog.dismiss();
                });
        builder.show();
    }

    // 获取数据：查询用户身份是否为老师
    private void getData() {
        // Skipped when signed out, which leaves isGetData and isTeacher at their last values
        // (false on first load).
        if (!isLogin()) {
            return;
        }
        RequestUtil.getDefault().getmApi_1().getSystemTime(new RequestBody(getActivity()))
                .compose(RequestUtil.handleResult())
                .subscribe(new CommonsSubscriber<ValidState>() {
                    @Override
                    protected void onSuccess(ValidState data) {
                        // Role "1" marks a teacher; any other string sets isTeacher to false.
                        isTeacher = data.getUserRole().equals("1");
                        // The result is persisted in preferences as well as kept in the field.
                        PreferenceUtils.setPrefBoolean(APP.mContext, Constant.USERTYPE, isTeacher);
                        // Set last, so the gated entries act only after isTeacher holds the
                        // server's answer.
                        isGetData = true;
                    }
                });

    }

    /**
     * Repeats getData, including its login check, so the role can be fetched again while the
     * fragment is alive.
     */
    public void onRefresh() {
        getData();
    }
}
