/*
 * Shows a logged-in student's weekly study summary: ButterKnife binds the views in onCreateView,
 * onViewCreated sets placeholder text and calls onRefresh, and onRefresh waits one second before
 * fetching a StudyExcelBean. setData then writes that bean into the views and into classId and
 * classType. Each click handler first calls isLogin, which reads the stored user id and caches it
 * in userId, and shows a login dialog when the id is empty. classId and classType stay null until
 * the first setData, so the study-progress click does nothing before data arrives. unbind nulls
 * the views in onDestroyView, so callbacks that can outlive the view check for null first.
 */
package cn.drarovik.ccstudentsclient.business.main;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.drarovik.ccstudentsclient.R;
import cn.drarovik.ccstudentsclient.business.bean.StudyExcelBean;
import cn.drarovik.ccstudentsclient.business.course.CourseMainActivity;
import cn.drarovik.ccstudentsclient.business.exercise.NewExerciseWrongMainActivity;
import cn.drarovik.ccstudentsclient.business.grade.ClassBehaveActivity;
import cn.drarovik.ccstudentsclient.business.login.LoginActivity;
import cn.drarovik.ccstudentsclient.common.APP;
import cn.drarovik.ccstudentsclient.common.Constant;
import cn.drarovik.ccstudentsclient.common.net.CommonsSubscriber;
import cn.drarovik.ccstudentsclient.common.net.RequestBody;
import cn.drarovik.ccstudentsclient.common.net.RequestUtil;
import cn.drarovik.ccstudentsclient.common.utils.IntentUtil;
import cn.drarovik.ccstudentsclient.common.utils.PreferenceUtils;

import com.ccenglish.cclog.CcLog;
import com.umeng.analytics.MobclickAgent;

import org.greenrobot.eventbus.EventBus;

/**
 * Weekly study summary tab: current course, score gains and losses, task counts and weak points.
 * getStudyExcelInfo is private and only onRefresh calls it, so data arrives when the view is
 * created, on pull-to-refresh, or when something outside calls the public setData.
 */
public class TabFourFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

    private static final String TAG = "TabFourFragment";
    /**
     * Set by ButterKnife in onCreateView and set back to null by unbind in onDestroyView, which is
     * why onRefresh, setData and the error handler test it for null.
     */
    @BindView(R.id.swiperefreshlayout_study_excel)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.text_excel_study_course_name)
    TextView textCourseName;
    @BindView(R.id.text_excel_study_score_add)
    TextView textScoreAdd;
    @BindView(R.id.text_excel_study_score_reduce)
    TextView textScoreReduce;
    @BindView(R.id.text_excel_study_exercise)
    TextView textExercise;
    @BindView(R.id.rlayout_excel_exercise_wrong)
    RelativeLayout rLayoutWrong;
    @BindView(R.id.text_excel_study_exercise_wrong)
    TextView textWrong;
    /**
     * Returned by ButterKnife.bind in onCreateView; onDestroyView calls unbind on it, so it must
     * be assigned before the view is destroyed.
     */
    Unbinder unbinder;

    /**
     * Bundle keys that newInstance uses to store the two arguments and onCreate uses to read them
     * back.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * Copied from the last StudyExcelBean in setData and null until then. classId gates the
     * study-progress and score clicks, and classType is passed to the class-level access check.
     */
    private String classId;
    private String classType;
    /**
     * Stored user id, overwritten by every successful isLogin call and sent with each analytics
     * post.
     */
    private String userId;

    /**
     * Read from the arguments in onCreate; both stay null when the fragment was created without
     * arguments.
     */
    private String mParam1;
    private String mParam2;


    public TabFourFragment() {
        // Required empty public constructor
    }


    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment TabFourFragment.
     */
    public static TabFourFragment newInstance(String param1, String param2) {
        TabFourFragment fragment = new TabFourFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Log.e("TAG","onCreate");
        super.onCreate(savedInstanceState);
        // getArguments is null when setArguments was never called, for example when the public
        // constructor is used instead of newInstance.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.e("TAG", "onCreateView");
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_tab_four, container, false);
        // Binding here, before onViewCreated runs, is what makes the annotated fields usable
        // there.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Log.e("TAG", "onViewCreated");
        // Placeholder with zero counts, so the line is not blank before the first response;
        // Html.fromHtml turns the font tags into colored spans.
        textExercise.setText(Html.fromHtml("本周共需要完成<font color=\"#F59323\">0</font>个任务，有<font color=\"#F59323\">0</font>个任务未完成"));

        swipeRefreshLayout.setOnRefreshListener(this);
        // Defaults to an empty string when no user is stored, which isLogin treats as logged out.
        userId = PreferenceUtils.getPrefString(getActivity(), Constant.USERID, "");
        // Starts the first load; with no stored user it only clears the spinner and returns.
        onRefresh();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this the bound view fields are null, so a pending refresh or request callback must
        // check them before use.
        unbinder.unbind();
    }

    /**
     * The negative button only dismisses the dialog; the positive button opens LoginActivity and
     * then dismisses. getContext is used, so the fragment must be attached.
     */
    public void showLoginDialog() {
        new AlertDialog.Builder(getContext())
                .setTitle("登录提示")
                .setMessage("Acme友情提示：您尚未登录，登录后可进行更多内容的学习哦！")
                .setNegativeButton("算了，再转转", (dialog, which) -> dialog.dismiss())
                .setPositiveButton("立即登录", (dialog, which) -> {
                    startActivity(new Intent(getContext(), LoginActivity.class));
                    dialog.dismiss();
                })
                .show();
    }

    /**
     * Every case first calls isLogin and returns after showing the login dialog when no user is
     * stored. Every logged-in path ends in break, so no case falls into the next. The two score
     * views share one case.
     */
    @OnClick({R.id.rlayout_study_progress, R.id.text_excel_study_score_add, R.id.text_excel_study_score_reduce, R.id.rlayout_excel_exercise, R.id.rlayout_excel_exercise_wrong})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rlayout_excel_exercise_wrong:
                if (!isLogin()) {
                    showLoginDialog();
                    return;
                } else {
                    // Opening the wrong-exercise screen and both analytics posts run only inside
                    // the callback given to getAPPAuthValue, so they happen only if APP invokes
                    // it.
                    APP.getInstance().getAPPAuthValue(getActivity(), "66003004000", () -> {
                        IntentUtil.startActivity(getActivity(), NewExerciseWrongMainActivity.class);
                        MobclickAgent.onEvent(getActivity(), "66_1_4_3_0");
                        CcLog.INSTANCE.postData(userId, "66_1_4_3_0", "-1", "", "");
                    });
                    break;
                }
            case R.id.rlayout_excel_exercise:
                if (!isLogin()) {
                    showLoginDialog();
                    return;
                } else {
                    // Opens no screen itself: it posts the string event on the default EventBus
                    // and leaves the reaction to its subscribers.
                    EventBus.getDefault().post("gotoWork");
                    MobclickAgent.onEvent(getActivity(), "66_1_4_2_0");
                    CcLog.INSTANCE.postData(userId, "66_1_4_2_0", "-1", "", "");
                    break;
                }
            case R.id.rlayout_study_progress:
                if (!isLogin()) {
                    showLoginDialog();
                    return;
                } else {
                    // 班级学习进度
                    if (!"-1".equals(classId) && classType != null) {
                        APP.getInstance().getAPPAuthValueWithClass(getActivity(), "66000001002", () -> {
                            CourseMainActivity.Companion.startActionWithClass(getActivity(), classId);
                        }, classType);
                        break;
                    } else {
                        break;
                    }
                }
            case R.id.text_excel_study_score_add:
            case R.id.text_excel_study_score_reduce:
                if (!isLogin()) {
                    showLoginDialog();
                    return;
                } else {
                    APP.getInstance().getAPPAuthValue(getActivity(), "66003002000", () -> {
                        // The classId field only decides whether the screen opens; the id actually
                        // passed comes from APP.getInstance().getClassId(). The analytics calls
                        // run whether or not the screen opens.
                        if (!"-1".equals(classId)) {
                            ClassBehaveActivity.startActionWithType(getActivity(), APP.getInstance().getClassId());
                        }
                        MobclickAgent.onEvent(getActivity(), "66_1_4_1_0");
                        CcLog.INSTANCE.postData(userId, "66_1_4_1_0", "-1","","");
                    });
                    break;
                }
        }
    }

    /**
     * Logged in means a non-empty user id in preferences. On a true result it also overwrites the
     * userId field, so callers can rely on that field being current right afterwards.
     */
    private boolean isLogin() {
        String userId = PreferenceUtils.getPrefString(APP.mContext, Constant.USERID, "");
        if (TextUtils.isEmpty(userId)) {
            return false;
        }
        this.userId = userId;
        return true;
    }

    private void getStudyExcelInfo() {
        // The request body is built from the hosting activity; the delayed call in onRefresh only
        // gets here while the view still exists.
        RequestBody requestBody = new RequestBody(getActivity());
        // setData runs only on a successful result while the view exists. A failure ends the
        // refresh spinner in onError.
        RequestUtil.getDefault().getmApi_1().getStudyStatement(requestBody).compose(RequestUtil.handleResult()).subscribe(new CommonsSubscriber<StudyExcelBean>() {
            @Override
            protected void onSuccess(StudyExcelBean result) {
                // The response can arrive after onDestroyView; without this check setData would
                // write into null view fields.
                if (getView() != null)
                    setData(result);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                if (swipeRefreshLayout != null)
                    swipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    /**
     * Public, so other code can push a bean directly. It always stops the spinner, and a null bean
     * leaves every view and field unchanged. The text views are used without null checks, so it
     * must run while the view exists.
     */
    public void setData(StudyExcelBean studyExcelBean) {
        Log.e("TAG", "setData");
        if (swipeRefreshLayout != null)
            swipeRefreshLayout.setRefreshing(false);
        if (studyExcelBean != null) {
            // Saved to preferences as well as to the field, so the class type is kept beyond this
            // fragment.
            PreferenceUtils.setPrefString(APP.mContext, Constant.CLASSTPYE, studyExcelBean.getClassType());
            classType = studyExcelBean.getClassType();
            StudyExcelBean.BookInfo bookInfo = studyExcelBean.getBook();
            classId = studyExcelBean.getClassId();
            // Shown unless the book exists and has a non-empty name.
            String s = "还没有开始学习哦~~~";
            if (bookInfo != null && !TextUtils.isEmpty(bookInfo.getBookName())) {
                String weekName = "";
                if (!TextUtils.isEmpty(bookInfo.getWeekName())) {
                    weekName = bookInfo.getWeekName();
                }
                // Example: book name "Unit A" with week name "Week 2" gives "Unit A Week 2"; an
                // empty week name leaves "Unit A " with a trailing space.
                s = bookInfo.getBookName() + " " + weekName;
            }
            textCourseName.setText(String.valueOf(s));
            // Only the positive score gets a plus sign; the negative value is printed as returned.
            // Example: positive 5 and negative -3 give "+5分" and "-3分".
            textScoreAdd.setText("+" + studyExcelBean.getPositive() + "分");
            textScoreReduce.setText(studyExcelBean.getNegative() + "分");
            // Example: workCount 6 and unfinishedWorkCount 2 put 6 and 2 into the colored font
            // tags. This text drops the leading week word that the placeholder in onViewCreated
            // has.
            String exercise = "共需要完成<font color=\"#F59323\">" + studyExcelBean.getWorkCount() + "</font>个任务，有<font color=\"#F59323\">"
                    + studyExcelBean.getUnfinishedWorkCount() + "</font>个任务未完成";
            textExercise.setText(Html.fromHtml(exercise));
            // errorCount fills the weak-point sentence the same way, so 3 shows as a colored 3.
            String wrong = "通过本周任务检测，你有<font color=\"#F59323\">"
                    + studyExcelBean.getErrorCount() + "</font>个知识点待加强";
            textWrong.setText(Html.fromHtml(wrong));
        }
    }

    @Override
    public void onRefresh() {
        // No stored user: clear any pull-to-refresh spinner so it does not keep spinning, and load
        // nothing.
        if (!isLogin()) {
            if (swipeRefreshLayout != null)
                swipeRefreshLayout.setRefreshing(false);
            return;
        }
        if (swipeRefreshLayout != null)
            swipeRefreshLayout.setRefreshing(true);
        // The Handler is tied to the calling thread's Looper and runs the load one second later.
        // getView is checked again because the view may have been destroyed during the wait.
        new Handler().postDelayed(() -> {
            if (getView() != null)
                getStudyExcelInfo();
        }, 1000);
    }
}
