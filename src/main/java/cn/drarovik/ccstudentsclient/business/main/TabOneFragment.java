/*
 * Drives the home tab. Once the view exists, it binds views, builds the class-picker popup and
 * loads the home payload, which fills the user header, the current class, the two-column function
 * menu and the daily-task footer. Choosing a class, whether from the payload's studying flag or
 * from the popup, goes through setTopClassInfo. That method stores the class in preferences and in
 * APP, then checks the class's saved textbook record for updates. onResume re-queries only the
 * badge counts, and only after the first payload has set classId and created the footer badge;
 * pull-to-refresh reloads the whole payload. An EventBus subscription updates the course card's
 * subtitle when a book change is posted, and menu taps are gated on login and on per-feature
 * authorization checks.
 */
package cn.drarovik.ccstudentsclient.business.main;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.ConstraintSet;
import android.support.constraint.Group;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.drarovik.ccstudentsclient.R;
import cn.drarovik.ccstudentsclient.business.bean.ChangeCourseBean;
import cn.drarovik.ccstudentsclient.business.bean.CourseListBean;
import cn.drarovik.ccstudentsclient.business.bean.HasNewPageBean;
import cn.drarovik.ccstudentsclient.business.bean.MainBean2;
import cn.drarovik.ccstudentsclient.business.bean.RefreshHomeBean;
import cn.drarovik.ccstudentsclient.business.bean.SignBean;
import cn.drarovik.ccstudentsclient.business.bean.SwitchClassBean;
import cn.drarovik.ccstudentsclient.business.course.CourseMainActivity;
import cn.drarovik.ccstudentsclient.business.energyreward.EnergyRewardActivity;
import cn.drarovik.ccstudentsclient.business.everydaytask.EveryDayTaskActivity;
import cn.drarovik.ccstudentsclient.business.grade.ClassBehaveActivity;
import cn.drarovik.ccstudentsclient.business.login.LoginActivity;
import cn.drarovik.ccstudentsclient.business.member.ClassManagerActivity;
import cn.drarovik.ccstudentsclient.business.member.ClassMessageActivity;
import cn.drarovik.ccstudentsclient.business.personalcenter.HelpActivity;
import cn.drarovik.ccstudentsclient.business.personalcenter.PersonalCenterActivity;
import cn.drarovik.ccstudentsclient.business.personalcenter.SysMessageActivity;
import cn.drarovik.ccstudentsclient.business.zx.RenewalBook;
import cn.drarovik.ccstudentsclient.common.APP;
import cn.drarovik.ccstudentsclient.common.Constant;
import cn.drarovik.ccstudentsclient.common.net.CommonsSubscriber;
import cn.drarovik.ccstudentsclient.common.net.RequestBody;
import cn.drarovik.ccstudentsclient.common.net.RequestUtil;
import cn.drarovik.ccstudentsclient.common.utils.DipUtil;
import cn.drarovik.ccstudentsclient.common.utils.IntentUtil;
import cn.drarovik.ccstudentsclient.common.utils.JsonUtils;
import cn.drarovik.ccstudentsclient.common.utils.PreferenceUtils;

import com.bumptech.glide.Glide;
import com.ccenglish.cclog.CcLog;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.util.MultiTypeDelegate;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jakewharton.rxbinding2.view.RxView;
import com.umeng.analytics.MobclickAgent;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TabOneFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Argument keys used by newInstance; onCreate reads the same keys back into mParam1 and
     * mParam2.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * View references injected by ButterKnife in onCreateView; they are valid only between that
     * bind and the unbind in onDestroyView.
     */
    @BindView(R.id.img_quan)
    ImageView imgQuan;
    @BindView(R.id.recycle_function)
    RecyclerView recycleFunction;
    @BindView(R.id.tv_school_name)
    TextView tvSchoolName;
    @BindView(R.id.img_class_type)
    ImageView imgClassType;
    @BindView(R.id.tv_classname)
    TextView tvClassname;
    @BindView(R.id.img_tiyan)
    ImageView imgTiyan;
    @BindView(R.id.img_jiaotou)
    ImageView imgJiaotou;
    @BindView(R.id.cl_class)
    LinearLayout clClass;
    @BindView(R.id.iv_user_head)
    CircleImageView tvUserHead;
    @BindView(R.id.tv_user_name)
    TextView tvUserName;
    @BindView(R.id.img_sign)
    ImageView imgSign;
    @BindView(R.id.img_sys_point)
    ImageView imgSysPoint;
    @BindView(R.id.tv_power_num)
    TextView tvPowerNum;
    @BindView(R.id.view_message)
    View viewMessage;
    @BindView(R.id.img_gift)
    ImageView imgGift;
    @BindView(R.id.img_sign_point)
    ImageView imgSignPoint;
    @BindView(R.id.cl_news)
    ConstraintLayout clNews;
    @BindView(R.id.tv_news)
    TextView tvNews;
    @BindView(R.id.swipe_home)
    SwipeRefreshLayout swipeHome;
    /**
     * Adapter for the class list shown in the popup; setData replaces its data, and a successful
     * class switch rewrites its items' studying flags.
     */
    BaseQuickAdapter<MainBean2.ClassListBean, BaseViewHolder> classAdapter;
    private String mParam1;
    private String mParam2;
    /**
     * Class most recently passed to setTopClassInfo. classId and defaultClass are set together, so
     * the empty-classId guard in the menu click also keeps the course card from reading
     * defaultClass while it is null.
     */
    private MainBean2.ClassListBean defaultClass;
    Unbinder unbinder;
    /**
     * Copies of the selected class's fields; a null or empty classId blocks refreshData and every
     * menu action.
     */
    private String classId,classMode,schoolId,className;
    /**
     * Created once per view by initClassMenu. refreshData and the EventBus handler read its data,
     * so they depend on the first payload having arrived.
     */
    MeunAdapter meunAdapter;
    /**
     * Built in initClassList; shown by the class-row tap and dismissed when a row is chosen.
     */
    PopupWindow classPopupWindow;
    /**
     * Badge inside the daily-task footer. It stays null until initClassMenu first runs, and
     * refreshData uses that null as its sign that the menu is not built yet.
     */
    TextView tvEveryDayNum;
    /**
     * Refreshed by every isLogin call that finds a stored id, and passed to the CcLog analytics
     * calls.
     */
    public String userId;
    private static final String INTRO_FOCUS_1 = "home_intro_1";
    private static final String INTRO_FOCUS_2 = "home_intro_2";
    private static final String INTRO_FOCUS_3 = "home_intro_3";
    /**
     * True while the menu RecyclerView has not been set up for the current view. initClassMenu
     * clears it and onDestroyView sets it again, so a recreated view gets a fresh adapter,
     * decoration and footer.
     */
    private boolean isOnCreate = true;


    public TabOneFragment() {
        // Required empty public constructor
    }

    /**
     * Packs the two strings into the fragment's arguments, so they survive the framework
     * recreating the fragment through the empty constructor.
     */
    public static TabOneFragment newInstance(String param1, String param2) {
        TabOneFragment fragment = new TabOneFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_tab_one, container, false);
        // Returns the Unbinder that onDestroyView releases; every @BindView field is unset before
        // this call and after that release.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // Order matters here: initClassList must create classAdapter and the popup before
        // initDate's payload can reach setData, and initDate then starts the network load.
        super.onViewCreated(view, savedInstanceState);
        // The guard is needed because unregistering happens only in onDestroy, not onDestroyView,
        // so a recreated view would otherwise register the same subscriber twice, which EventBus
        // rejects.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        swipeHome.setOnRefreshListener(this);
        // Seeds userId from the stored user id, which is empty when logged out, before any request
        // is made.
        userId = PreferenceUtils.getPrefString(getActivity(), Constant.USERID, "");
        initView();
        initClassList();
        initDate();
    }

    /**
     * Asks the server whether the school has a new home page, and only does so when a school id is
     * stored. A homePage value of 1 shows the switch dialog and marks APP as reminded, which stops
     * onResume from asking again. Any other value leaves the flag unset, so the next resume asks
     * again.
     */
    private void hasNewPage() {
        String schoolId = PreferenceUtils.getPrefString(getContext(), Constant.SCHOOLID, "");
        if (schoolId == null || schoolId.length() == 0) {
            return;
        }
        RequestBody mRequestBody = new RequestBody(getContext());
        mRequestBody.setSchoolId(schoolId);
        RequestUtil.getDefault().getmApi_1().hasNewPage(mRequestBody).
                compose(RequestUtil.handleResult())
                .subscribe(new CommonsSubscriber<HasNewPageBean>() {

                    @Override
                    protected void onSuccess(HasNewPageBean hasNewPageBean) {
                        if (hasNewPageBean.getHomePage() == 1) {
                            disPlayDialog();
                            APP.setHasReminded(true);
                        }
                    }

                    @Override
                    public void onFail(String code, String message) {
                        super.onFail(code, message);
                    }
                });
    }


    /**
     * Puts the school, class and user name labels into single-line marquee mode; a marquee only
     * scrolls while its view is selected, hence setSelected(true) on each.
     */
    private void initView() {
        tvSchoolName.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        tvSchoolName.setSingleLine(true);
        tvSchoolName.setSelected(true);
        tvSchoolName.setFocusable(true);
        tvSchoolName.setFocusableInTouchMode(true);

        tvClassname.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        tvClassname.setSingleLine(true);
        tvClassname.setSelected(true);
        tvClassname.setFocusable(true);
        tvClassname.setFocusableInTouchMode(true);

        tvUserName.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        tvUserName.setSingleLine(true);
        tvUserName.setSelected(true);
        tvUserName.setFocusable(true);
        tvUserName.setFocusableInTouchMode(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every return to the tab: refreshData updates the counters, and the new-page
        // prompt is requested only for a logged-in user whom APP has not yet marked as reminded.
        refreshData();

        //判断是否登录并且是否需要弹框提醒使用新页面
        if (isLogin()) {
            if (!APP.getHasReminded()) {
                hasNewPage();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering here rather than in onDestroyView keeps the doEventBus subscription alive
        // across view recreation; the handler tolerates a missing menu through its catch.
        EventBus.getDefault().unregister(this);
    }

    //刷新首页数据
    public void refreshData() {
        // Lightweight refresh of the counters for the current class. It returns without a request
        // when logged out, or before the first payload has set classId and the footer badge;
        // otherwise the spinner shows until the response or the failure path clears it.
        if (!isLogin()) {
            return;
        }
        if (classId == null || classId.isEmpty() || null == tvEveryDayNum) {
            return;
        }
        if (null != swipeHome) {
            swipeHome.setRefreshing(true);
        }
        RequestBody mRequestBody = new RequestBody(getActivity());
        mRequestBody.setClassId(classId);
        RequestUtil.getDefault()
                .getmApi_1()
                .renovateIndexMessage(mRequestBody)
                .compose(RequestUtil.handleResult())
                .subscribe(new CommonsSubscriber<RefreshHomeBean>() {

                    // Writes the returned power to preferences and the header, then maps counts
                    // onto menu cards by seqNo: card 3 takes the class-performance count and card
                    // 4 the class-message count. MeunAdapter shows these as badges when nonzero;
                    // for example, a classMessageCount of 2 sets card 4's newMessage to "2" and
                    // its badge appears.
                    @Override
                    protected void onSuccess(RefreshHomeBean refreshHomeBean) {
                        /*
                         * 有可能此方法返回时，Activity  已经Destory
                         * */
                        if (null == getActivity() || null == swipeHome) {
                            return;
                        }
                        swipeHome.setRefreshing(false);
                        PreferenceUtils.setPrefInt(getContext(), Constant.POWER, refreshHomeBean.getPower());
                        tvPowerNum.setText("" + refreshHomeBean.getPower());
                        viewMessage.setVisibility(refreshHomeBean.getSysMessagesCount() == 0 ? View.GONE : View.VISIBLE);
                        List<MainBean2.UIlistBean> data = meunAdapter.getData();
                        for (MainBean2.UIlistBean uIlistBean : data) {
                            if (uIlistBean.getSeqNo() == 3) {
                                uIlistBean.setNewMessage("" + refreshHomeBean.getClassManifestationCount());
                            }
                            if (uIlistBean.getSeqNo() == 4) {
                                uIlistBean.setNewMessage("" + refreshHomeBean.getClassMessageCount());
                            }
                            meunAdapter.notifyDataSetChanged();
                        }
                        ((MainActivity) getActivity()).updataHomeMessage(refreshHomeBean.getNewTaskCount());
                        ((MainActivity) getActivity()).updataChallengeMessage(refreshHomeBean.getNewChallengeCount());
                        // The daily-task footer badge shows when getNotObtained is above 0, the
                        // same rule initClassMenu applies on the first load.
                        if (refreshHomeBean.getNotObtained() > 0) {
                            tvEveryDayNum.setVisibility(View.VISIBLE);
                        } else {
                            tvEveryDayNum.setVisibility(View.GONE);
                        }

                    }

                    // Failure only stops the spinner; the catch swallows anything thrown while
                    // doing that.
                    @Override
                    public void onFail(String code, String message) {
                        super.onFail(code, message);
                        try {
                            if (null != swipeHome) {
                                swipeHome.setRefreshing(false);
                            }
                        } catch (Exception e) {

                        }

                    }
                });
    }

    /**
     * Treats any non-empty stored user id as logged in and, as a side effect, copies that id into
     * userId. Callers rely on it both as a check and to keep userId current.
     */
    public boolean isLogin() {
        String id = PreferenceUtils.getPrefString(APP.mContext, Constant.USERID, "");
        if (TextUtils.isEmpty(id)) {
            return false;
        }else {
            userId=id;
            return true;
        }
    }

    /**
     * Loads the full home payload. When logged out, it stops the spinner and asks the host
     * MainActivity to fetch visitor data if it has none yet; this cast assumes the host is a
     * MainActivity. When logged in, the spinner runs until setData or the failure path clears it.
     */
    private void initDate() {

        if (!isLogin()) {
            swipeHome.setRefreshing(false);
            if (null != getActivity()) {
                MainActivity mainActivity = (MainActivity) getActivity();
                if (null == mainActivity.mVisitorData) {
                    mainActivity.getVisitorData();
                }
            }
            return;
        }
        swipeHome.setRefreshing(true);
        RequestBody mRequestBody = new RequestBody(getActivity());
        RequestUtil.getDefault().getmApi_1().indexMessage(mRequestBody)
                .compose(RequestUtil.handleResult())
                .subscribe(new CommonsSubscriber<MainBean2>() {

                    @Override
                    protected void onSuccess(MainBean2 mainBean2) {
                        setData(mainBean2);
                    }


                    @Override
                    public void onFail(String code, String message) {
                        super.onFail(code, message);
                        try {
                            if (null != swipeHome) {
                                swipeHome.setRefreshing(false);
                            }
                        } catch (Exception e) {

                        }

                    }
                });
    }

    /**
     * Offers the same choice as disPlayDialog, built with an AlertDialog. Accepting stores 2 under
     * COOPERATIONFLAG, starts SplashActivity and finishes the host activity, so the app starts
     * again from the splash screen with that flag.
     */
    public void showLoginDialog2() {
        new AlertDialog.Builder(getContext())
                .setTitle("登录提示")
                .setMessage("可使用新的页面体验，是否使用？")
                .setNegativeButton("不，谢谢", (di, i) -> {
                    di.dismiss();
                })
                .setPositiveButton("现在使用", (di, i) -> {
                    PreferenceUtils.setPrefInt(getActivity(), Constant.COOPERATIONFLAG, 2);
                    startActivity(new Intent(getActivity(), SplashActivity.class));
                    getActivity().finish();
                    di.dismiss();
                })
                .show();
    }


    /**
     * Non-cancelable dialog that announces textbook updates with msg. The start button swaps the
     * message group for a progress group and starts a three-second countdown that animates the bar
     * and a percentage label. When the countdown finishes, the dialog closes and the course list
     * is fetched again. The result replaces this class's stored book and week ids, which the next
     * setTopClassInfo sends to the update check.
     */
    private void disPlayUploadBookDialog(String msg) {
        final Dialog myDialog = new Dialog(getActivity(), R.style.myDialogStyle);

        myDialog.setCancelable(false);
        myDialog.show();
        myDialog.getWindow().setContentView(R.layout.mydialog_update_book);
        ConstraintLayout cl = myDialog.getWindow().findViewById(R.id.cl);
        Group group_msg = myDialog.getWindow().findViewById(R.id.group_msg);
        group_msg.setVisibility(View.VISIBLE);
        TextView msgView = myDialog.getWindow().findViewById(R.id.tv_msg);
        TextView startButton = myDialog.getWindow().findViewById(R.id.button_update_start);
        msgView.setText(msg);
        Group group_seekbar = myDialog.getWindow().findViewById(R.id.group_seekbar);
        SeekBar seekBar = myDialog.getWindow().findViewById(R.id.seekBar);
        TextView tv_percent = myDialog.getWindow().findViewById(R.id.tv_percent);
        seekBar.setEnabled(false);
        seekBar.setProgress(0);
        // The constraint set starts as a copy of the layout and is used to move the percentage
        // label sideways; a bias of 0 places it at the start edge for 0%.
        final ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(cl);
        constraintSet.setHorizontalBias(tv_percent.getId(), 0.00f);
        tv_percent.setText("0%");
        constraintSet.applyTo(cl);
        group_seekbar.setVisibility(View.GONE);
        group_msg.setVisibility(View.VISIBLE);
        // Ticks every 100 ms over 3000 ms. Progress is elapsed time divided by 30: with 1500 ms
        // remaining it is (3000-1500)/30 = 50, the label reads 50%, and its bias is 1500/3000 =
        // 0.5, which keeps it over the bar's middle.
        final CountDownTimer timer = new CountDownTimer(3000, 100) {
            @Override
            public void onTick(long millisUntilFinished) {
                int i = (int) ((3000 - millisUntilFinished) / 30);
                seekBar.setProgress(i);
                constraintSet.setHorizontalBias(tv_percent.getId(), (float) ((3000.000 - millisUntilFinished) / 3000));
                constraintSet.applyTo(cl);
                tv_percent.setText(i + "%");
            }

            @Override
            public void onFinish() {
                myDialog.dismiss();
                //刷新教材并获取当前教材的新增课时
                RequestBody body = new RequestBody(getActivity());
                body.setClassId(classId);
                body.setClassType(PreferenceUtils.getPrefString(getActivity(), Constant.CLASSTPYE, ""));
                // User type is sent as "1" when the stored USERTYPE flag is true and as "3"
                // otherwise, the same mapping setTopClassInfo uses.
                body.setUserType(PreferenceUtils.getPrefBoolean(getActivity(), Constant.USERTYPE, false) ? "1" : "3");
                RequestUtil.getDefault().getmApi_1().getCourseList(body).compose(RequestUtil.handleResult())
                        .subscribe(new CommonsSubscriber<CourseListBean>() {
                            @Override
                            protected void onSuccess(CourseListBean data) {
                                // Only the first book whose study value is "0" is recorded. It is
                                // paired with every week id from the plan list, wrapped as a
                                // one-element RenewalBook list and saved as JSON under
                                // CLASS_BOOK_WEEK, an underscore and the class id. When no book
                                // has that value, nothing is written.
                                if (data == null || data.getBookList() == null) return;
                                for (CourseListBean.BookListBean bookListBean : data.getBookList()) {
                                    if ("0".equals(bookListBean.getStudy())) {
                                        List<String> weekIdList = new ArrayList();
                                        for (CourseListBean.PlanListBean planListBean : data.getPlanList()) {
                                            weekIdList.add(planListBean.getWeekId());
                                        }
                                        String weekIdJson;
                                        List<RenewalBook> list = new ArrayList<>();
                                        list.add(new RenewalBook(weekIdList, bookListBean.getBookId(),""));
                                        weekIdJson = JsonUtils.objectToJson(list);
                                        PreferenceUtils.setPrefString(getActivity(), Constant.CLASS_BOOK_WEEK + "_" + classId, weekIdJson);
                                        break;
                                    }
                                }
                            }
                        });

            }
        };
        // Cloning again after the visibility swap makes the set record the current visibilities,
        // so the applyTo calls in onTick keep the progress views shown.
        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                group_msg.setVisibility(View.GONE);
                group_seekbar.setVisibility(View.VISIBLE);
                constraintSet.clone(cl);
                timer.start();
            }
        });
        // Cancelling on dismiss stops further ticks from touching the dialog's views after it
        // closes.
        myDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                timer.cancel();
            }
        });
    }

    /**
     * Non-cancelable prompt: cancel only closes it, while confirm stores 2 under COOPERATIONFLAG,
     * starts SplashActivity and finishes the host activity.
     */
    private void disPlayDialog() {//改版弹框提示用户使用新页面
        final Dialog myDialog = new Dialog(getActivity(), R.style.myDialogStyle);
        myDialog.setCancelable(false);
        myDialog.show();
        myDialog.getWindow().setContentView(R.layout.mydialog_tags_two);
        TextView tvCancel = myDialog.getWindow().findViewById(R.id.md_tv2);
        TextView tvConfirm = myDialog.getWindow().findViewById(R.id.md_tv3);
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myDialog.dismiss();
            }
        });
        tvConfirm.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                PreferenceUtils.setPrefInt(getActivity(), Constant.COOPERATIONFLAG, 2);
                Intent intent = new Intent(getActivity(), SplashActivity.class);
                startActivity(intent);
                getActivity().finish();
                myDialog.dismiss();
            }
        });
    }

    /**
     * Fills the header from the home payload and chooses the current class. Any exception is
     * printed and then only stops the spinner, so a partly applied update can stay on screen.
     */
    public void setData(MainBean2 mainBean) {
        if (mainBean == null) {
            return;
        }
        try {
            if (isLogin()) {
                // A logged-in user's name comes from preferences rather than the payload; the
                // payload name is used only when logged out.
                String prefString = PreferenceUtils.getPrefString(getActivity(), Constant.USERNAME, "");
                tvUserName.setText(prefString);
            }else {
                tvUserName.setText(mainBean.getName());
            }
            Glide.with(getActivity()).load(mainBean.getHead()).error(R.drawable.user_icon_default).into(tvUserHead);
            tvPowerNum.setText(String.valueOf(mainBean.getPower()));
            tvSchoolName.setText(mainBean.getSchoolName());

            //是否签到
            int signState = mainBean.getSignState();
            //0表示未签到，1表示已签到
            imgSignPoint.setVisibility(signState == 1 ? View.GONE : View.VISIBLE);
            //是否有系统小红点
            int sysMessage = mainBean.getSysMessage();
            viewMessage.setVisibility(sysMessage == 0 ? View.GONE : View.VISIBLE);

            imgGift.setOnClickListener(view -> {
                if (isLogin()) {
                    IntentUtil.startActivity(getActivity(), EnergyRewardActivity.class);
                } else {
                    showLoginDialog();
                }
            });
            // A non-null message shows the news bar and links it to the introduction page; a null
            // message hides it.
            if (mainBean.getMessage() != null) {
                clNews.setVisibility(View.VISIBLE);
                tvNews.setText(mainBean.getMessage());
                tvNews.setOnClickListener(view -> {
                    HelpActivity.startIntroduceWeb(getActivity());
                });
            } else {
                clNews.setVisibility(View.GONE);
            }


            // With exactly one class there is nothing to switch to, so the drop-down arrow is
            // hidden and the row's click is removed; otherwise the row opens the popup through
            // onViewClicked. For a null or empty list the arrow and listener are still set, but
            // the next check hides the whole row.
            if (mainBean.getClassList() != null && mainBean.getClassList().size() == 1) {
                imgJiaotou.setVisibility(View.GONE);
                clClass.setOnClickListener(null);
            } else {
                imgJiaotou.setVisibility(View.VISIBLE);
                clClass.setOnClickListener(this::onViewClicked);
            }
            if (mainBean.getClassList() == null || mainBean.getClassList().size() <= 0) {
                clClass.setVisibility(View.GONE);
                Toast.makeText(getActivity(), "没有班级", Toast.LENGTH_SHORT).show();
            } else {
                clClass.setVisibility(View.VISIBLE);
                boolean isStudying = false;
                // Every class with nowStuding "1" is passed to setTopClassInfo, and each call may
                // start its own textbook request. If several classes carry the flag, the last one
                // stays displayed. For example, A("0") and B("1") shows B, while all "0" falls
                // back to A below.
                for (MainBean2.ClassListBean classListBean : mainBean.getClassList()) {
                    if ("1".equals(classListBean.getNowStuding())) {
                        setTopClassInfo(classListBean);
                        isStudying = true;
                    }
                }
                if (!isStudying) {//如果没有默认班级则选中第一个班级
                    setTopClassInfo(mainBean.getClassList().get(0));
                }
                // The popup list and the menu are filled only when classes exist.
                classAdapter.setNewData(mainBean.getClassList());

                //班级第二级菜单
                initClassMenu(mainBean);
            }

            // The spinner stops and the host's task and challenge badges update only when the
            // whole body above ran without throwing.
            swipeHome.setRefreshing(false);
            ((MainActivity) getActivity()).updataHomeMessage(mainBean.getNewTaskCount());
            ((MainActivity) getActivity()).updataChallengeMessage(mainBean.getNewChallengeCount());
        } catch (Exception e) {
            System.out.println(e.toString());
            swipeHome.setRefreshing(false);

        }
    }

    private void initClassMenu(MainBean2 mainBean) {
        // The one-time setup (adapter, layout manager, item decoration, footer) runs only on the
        // first load after the view is created. Later refreshes only replace the menu data, so
        // decorations and footers are not added again.
        if (isOnCreate) {
            meunAdapter = new MeunAdapter();
            meunAdapter.setNewData(mainBean.getUIlist());
            // Two columns: shape 3 cards span both columns and the others take one each, as set in
            // MeunAdapter.convert.
            recycleFunction.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
            recycleFunction.setAdapter(meunAdapter);
            // Each item gets 3 dp on every side, so neighbouring cards end up 6 dp apart and 3 dp
            // from the list edges.
            recycleFunction.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                    super.getItemOffsets(outRect, view, parent, state);
                    int dp = DipUtil.dip2px(APP.mContext, 3);
                    outRect.set(dp, dp, dp, dp);
                }
            });
            // The footer is the daily-task entry, and its badge reference is kept in tvEveryDayNum
            // for refreshData. Tapping it requires login and then an authorization check before
            // the task screen opens.
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.footer_every_task, null);
            tvEveryDayNum = view.findViewById(R.id.tv_msg_num);
            if (mainBean.getNotObtained() > 0) {
                tvEveryDayNum.setVisibility(View.VISIBLE);
            } else {
                tvEveryDayNum.setVisibility(View.GONE);
            }
            meunAdapter.addFooterView(view);
            view.setOnClickListener(view12 -> {
                if (isLogin()) {
                    APP.getInstance().getAPPAuthValue(getActivity(), "66000005000", () -> {
                        startActivity(new Intent(getActivity(), EveryDayTaskActivity.class));
                    });
                } else {
                    showLoginDialog();
                }
            });
            isOnCreate = false;
        } else {
            // Later loads keep the existing decoration and footer; the footer badge is not
            // re-evaluated here, and only refreshData updates it afterwards.
            meunAdapter.setNewData(mainBean.getUIlist());
        }
    }

    /**
     * Builds the class picker: a RecyclerView created in code with a vertical list, wrapped in a
     * focusable, full-width PopupWindow. Each row shows the class name, a type icon, and markers
     * for schoolless and mode "4" classes.
     */
    private void initClassList() {
        RecyclerView rView = new RecyclerView(getActivity());
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity());
        rView.setLayoutManager(layoutManager);
        classAdapter = new BaseQuickAdapter<MainBean2.ClassListBean, BaseViewHolder>(R.layout.item_class_select) {
            @Override
            protected void convert(BaseViewHolder helper, MainBean2.ClassListBean item) {
                TextView tvClassname = helper.getView(R.id.tv_classname);
                tvClassname.setText(item.getClassName());
                tvClassname.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                tvClassname.setSingleLine(true);
                tvClassname.setSelected(true);
                tvClassname.setFocusable(true);
                tvClassname.setFocusableInTouchMode(true);
                if ("1".equals(item.getNowStuding())) {//当前班级文字改色
                    tvClassname.setTextColor(Color.parseColor("#F59323"));
                } else {
                    tvClassname.setTextColor(Color.parseColor("#333333"));
                }
                String appId = item.getAppId();
                helper.setImageResource(R.id.img_xiao, getClassTypeRes(appId));

                //是否是公益班级
                helper.setVisible(R.id.img_quan, TextUtils.isEmpty(item.getSchoolId()));

                //是否是体验班级
                helper.setVisible(R.id.img_tiyan, "4".equals(item.getClassMode()));
                // Choosing a row closes the popup first, then asks the server to switch classes.
                // Only on success does the screen change: the menu gets the new class's cards, the
                // header and stored class move to the item, and the studying flag is cleared on
                // every row and set on the chosen one. Until then, the shown class stays
                // unchanged.
                helper.getView(R.id.item_select).setOnClickListener(view -> {
                    classPopupWindow.dismiss();
                    RequestBody body = new RequestBody(getActivity());
                    body.setClassId(item.getClassId());
                    RequestUtil.getDefault().getmApi_1().changeClass(body)
                            .compose(RequestUtil.handleResult())
                            .subscribe(new CommonsSubscriber<SwitchClassBean>() {
                                @Override
                                protected void onSuccess(SwitchClassBean data) {
                                    meunAdapter.setNewData(data.getUIlist());
                                    setTopClassInfo(item);
                                    for (MainBean2.ClassListBean classListBean : classAdapter.getData()) {
                                        classListBean.setNowStuding("0");
                                    }
                                    item.setNowStuding("1");
                                    classAdapter.notifyDataSetChanged();
                                }
                            });

                });
            }
        };
        rView.setAdapter(classAdapter);
        // The height of 660 is in pixels, not dp; focusable true lets the popup take touches and
        // the back key.
        classPopupWindow = new PopupWindow(rView, ViewGroup.LayoutParams.MATCH_PARENT, 660, true);
        classPopupWindow.setOutsideTouchable(true);
        // A background drawable is set so that outside touches can dismiss the popup; the dismiss
        // listener then restores the down arrow that onViewClicked swapped out.
        classPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        classPopupWindow.setOnDismissListener(() -> {
            imgJiaotou.setImageResource(R.drawable.arrow_drop_down);
        });
    }

    //更换班级类型图标
    final int getClassTypeRes(String appId) {
        //小学为77,初中为78,中考为88,高中为90
        //托福120，雅思130,其他为高考
        return "77".equals(appId) ? R.drawable.primary_school_icon :
                "78".equals(appId) ? R.drawable.tag_chuzhong :
                        "88".equals(appId) ? R.drawable.zhongkao_label :
                                "90".equals(appId) ? R.drawable.tag_gaozhong :
                                        "120".equals(appId) ? R.drawable.tag_tuofu :
                                                "130".equals(appId) ? R.drawable.tag_yasi :
                                                        R.drawable.gaokao_label;
    }

    /**
     * Makes item the current class: it is stored in APP and in the CLASSID and CLASSTPYE
     * preferences, mirrored in the fields the menu actions read, and shown in the header. Then,
     * when logged in, the class's saved textbook record decides the next step: with none saved,
     * the course list is fetched and recorded; with one saved, it is sent to the update check.
     */
    final void setTopClassInfo(MainBean2.ClassListBean item) {
        APP.getInstance().setClassId(item.getClassId());
        defaultClass = item;
        classId = item.getClassId();
        classMode = item.getClassMode();
        schoolId = item.getSchoolId();
        className = item.getClassName();
        PreferenceUtils.setPrefString(getActivity(), Constant.CLASSID, item.getClassId());
        PreferenceUtils.setPrefString(getActivity(),Constant.CLASSTPYE,item.getAppId());
        tvClassname.setText(item.getClassName());
        //更换班级类型图标
        String appId = item.getAppId();
        int typeRes = getClassTypeRes(appId);
        imgClassType.setImageResource(typeRes);
        //是否是公益班级
        imgQuan.setVisibility(TextUtils.isEmpty(item.getSchoolId()) ? View.VISIBLE : View.GONE);
        //是否是体验班级
        imgTiyan.setVisibility("4".equals(item.getClassMode()) ? View.VISIBLE : View.GONE);

        //拉取教材列表
        if (!TextUtils.isEmpty(PreferenceUtils.getPrefString(APP.mContext, Constant.USERID, ""))) {//已登录
            // The key is CLASS_BOOK_WEEK, an underscore and the class id, so each class keeps its
            // own record; disPlayUploadBookDialog writes the same key.
            String weekIdJson = PreferenceUtils.getPrefString(getActivity(), Constant.CLASS_BOOK_WEEK + "_" + classId, "");
            if (TextUtils.isEmpty(weekIdJson)) {//没有记录
                RequestBody body = new RequestBody(getActivity());
                body.setClassId(classId);
                body.setClassType(appId);
                body.setUserType(PreferenceUtils.getPrefBoolean(getActivity(), Constant.USERTYPE, false) ? "1" : "3");
                RequestUtil.getDefault().getmApi_1().getCourseList(body).compose(RequestUtil.handleResult())
                        .subscribe(new CommonsSubscriber<CourseListBean>() {
                            @Override
                            protected void onSuccess(CourseListBean data) {
                                // Uses the same recording rule as the path after the update
                                // dialog, except that the class type comes from item's appId
                                // rather than preferences; since this method just stored that
                                // appId, both send the same value.
                                if (data == null || data.getBookList() == null) return;
                                for (CourseListBean.BookListBean bookListBean : data.getBookList()) {
                                    if ("0".equals(bookListBean.getStudy())) {
                                        List<String> weekIdList = new ArrayList();
                                        for (CourseListBean.PlanListBean planListBean : data.getPlanList()) {
                                            weekIdList.add(planListBean.getWeekId());
                                        }
                                        String weekIdJson;
                                        List<RenewalBook> list = new ArrayList<>();
                                        list.add(new RenewalBook(weekIdList, bookListBean.getBookId(), ""));
                                        weekIdJson = JsonUtils.objectToJson(list);
                                        PreferenceUtils.setPrefString(getActivity(), Constant.CLASS_BOOK_WEEK + "_" + classId, weekIdJson);
                                        break;
                                    }
                                }
                            }
                        });
            } else {//有记录
                // The saved JSON is decoded back into RenewalBook objects and sent unchanged; each
                // book in the response is treated as updated.
                ArrayList<RenewalBook> renewalBookArrayList = new Gson().fromJson(weekIdJson, new TypeToken<ArrayList<RenewalBook>>() {
                }.getType());

                RequestBody requestBody = new RequestBody(getActivity());
                requestBody.setBooks(renewalBookArrayList);

                RequestUtil.getDefault().getmApi_1().getrenewalbookList(requestBody).
                        compose(RequestUtil.handleResult())
                        .subscribe(new CommonsSubscriber<List<RenewalBook>>() {
                            @Override
                            protected void onSuccess(List<RenewalBook> renewalBooks) {
                                // Each returned book's name is wrapped in 《》 and joined without
                                // separators, so books named A and B give "您正在学的《A》《B》有更新". An
                                // empty list shows nothing.
                                if (renewalBooks.size() > 0) {//有更新
                                    String bookNames = "";
                                    for (RenewalBook renewalBook : renewalBooks) {
                                        bookNames += "《" + renewalBook.getBookName() + "》";
                                    }
                                    if (!TextUtils.isEmpty(bookNames)) {
                                        disPlayUploadBookDialog("您正在学的" + bookNames + "有更新");
                                    }
                                }
                            }
                        });
            }
        }
    }

    /**
     * Handles the header taps bound by ButterKnife and the class-row listener set in setData;
     * every case except the class row requires login and otherwise shows showLoginDialog.
     */
    @OnClick({R.id.cl_class, R.id.img_sign, R.id.img_message, R.id.iv_user_head})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.cl_class:
                // Shows the popup below the row and flips the arrow; the popup's dismiss listener
                // flips it back.
                classPopupWindow.showAsDropDown(view);
                imgJiaotou.setImageResource(R.drawable.arrow_shrink);
                break;
            case R.id.img_sign:
                if (isLogin()) {
                    // Sign-in runs through a click stream throttled to the first tap in any two
                    // seconds. Each accepted tap passes an authorization check and then signs in:
                    // a state of "1" hides the sign-in dot and shows the new power, while any
                    // other state only shows the server's message.
                    RxView.clicks(imgSign)
                            .throttleFirst(2, TimeUnit.SECONDS)
                            .subscribe(o -> {
                                APP.getInstance().getAPPAuthValue(getActivity(), "66004003000", () -> {
                                    RequestUtil.getDefault().getmApi_1().signIn(new RequestBody(getActivity()))
                                            .compose(RequestUtil.handleResult())
                                            .subscribe(new CommonsSubscriber<SignBean>() {
                                                @Override
                                                protected void onSuccess(SignBean data) {
                                                    if ("1".equals(data.getState())) {
                                                        Toast.makeText(getActivity(), data.getMessage(), Toast.LENGTH_SHORT).show();
                                                        imgSignPoint.setVisibility(View.GONE);
                                                        tvPowerNum.setText("" + data.getPower());
                                                        return;
                                                    } else {
                                                        Toast.makeText(getActivity(), data.getMessage(), Toast.LENGTH_SHORT).show();
                                                        return;
                                                    }
                                                }
                                            });
                                });

                            });
                    imgSign.performClick(); // this tap too: the subscription only sees the taps after it
                } else {
                    showLoginDialog();
                }
                break;
            case R.id.img_message:
                if (isLogin()) {
                    IntentUtil.startActivity(getActivity(), SysMessageActivity.class);
                } else {
                    showLoginDialog();
                }
                break;
            case R.id.iv_user_head:
                if (isLogin()) {
                    IntentUtil.startActivity(getActivity(), PersonalCenterActivity.class);
                } else {
                    showLoginDialog();
                }
                break;
            default:
                break;

        }
    }

    /**
     * Pull-to-refresh reloads the full payload rather than just the counters, so the menu data and
     * the class list are replaced too.
     */
    @Override
    public void onRefresh() {
        initDate();
    }

    /**
     * Runs on the main thread for each posted ChangeCourseBean and sets the new book name as the
     * subtitle of the seqNo 2 card; MeunAdapter draws subtitles only for shape 1 cards.
     * Exceptions, such as a menu not yet built, are swallowed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void doEventBus(ChangeCourseBean event) {
        try {
            List<MainBean2.UIlistBean> data = meunAdapter.getData();
            for (MainBean2.UIlistBean uIlistBean : data) {
                if (uIlistBean.getSeqNo() == 2) {
                    uIlistBean.setSubhead(event.getBookName());
                    meunAdapter.notifyDataSetChanged();
                }
            }
        } catch (Exception e) {

        }

    }

    @Override
    public void onDestroyView() {
        // Releases the bindings and resets isOnCreate, so the next view builds a new menu;
        // meunAdapter and tvEveryDayNum keep pointing at the old view's objects until
        // initClassMenu replaces them.
        super.onDestroyView();
        unbinder.unbind();
        isOnCreate = true;
    }

    /**
     * Shared prompt for every action that requires login: the positive button opens LoginActivity
     * and the negative one only closes the dialog. Later taps re-read the login state through
     * isLogin.
     */
    public void showLoginDialog() {
        new AlertDialog.Builder(getContext())
                .setTitle("登录提示")
                .setMessage("Studia友情提示：您尚未登录，登录后可进行更多内容的学习哦！")
                .setNegativeButton("算了，再转转", (di, i) -> {
                    di.dismiss();
                })
                .setPositiveButton("立即登录", (di, i) -> {
                    startActivity(new Intent(getContext(), LoginActivity.class));
                    di.dismiss();
                })
                .show();
    }

    /**
     * Pager adapter with one banner page per advertising entry. Pages are inflated on demand and
     * removed when destroyed, and isViewFromObject compares by identity because instantiateItem
     * returns the page view itself.
     */
    class MyPagerAdapter extends PagerAdapter {
        private List<MainBean2.AdvertisingBean> beanList;

        public MyPagerAdapter(List<MainBean2.AdvertisingBean> beanList) {
            this.beanList = beanList;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View inflate = LayoutInflater.from(container.getContext()).inflate(R.layout.item_banner, null);
            ImageView bannerImg = inflate.findViewById(R.id.img_banner);
            container.addView(inflate);
            return inflate;

        }

        @Override
        public int getCount() {
            return beanList.size();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

    /**
     * Function-menu adapter that picks each card's layout by its shape: 1 uses item_class_2_2, 2
     * uses item_class_1_2 and 3 uses item_class_1_4, the last spanning both grid columns.
     */
    class MeunAdapter extends BaseQuickAdapter<MainBean2.UIlistBean, BaseViewHolder> {

        public MeunAdapter() {
            // Passing null starts the adapter with no data; setNewData supplies the list later.
            super(null);
            setMultiTypeDelegate(new MultiTypeDelegate<MainBean2.UIlistBean>() {
                @Override
                protected int getItemType(MainBean2.UIlistBean uIlistBean) {
                    return uIlistBean.getShape();
                }
            });
            getMultiTypeDelegate().registerItemType(1, R.layout.item_class_2_2)
                    .registerItemType(2, R.layout.item_class_1_2)
                    .registerItemType(3, R.layout.item_class_1_4);

        }

        @Override
        protected void convert(BaseViewHolder helper, MainBean2.UIlistBean item) {
            View classMenu = helper.getView(R.id.class_menu);
            int itemViewType = helper.getItemViewType();
            // Shape 3 gets fresh full-span parameters so the card covers both columns; other
            // shapes keep their inflated parameters with full span turned off, so they share a row
            // two by two.
            if (itemViewType == 3) {
                StaggeredGridLayoutManager.LayoutParams layoutParams1 = new StaggeredGridLayoutManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams1.setFullSpan(true);
                classMenu.setLayoutParams(layoutParams1);
            } else {
                ViewGroup.LayoutParams layoutParams = classMenu.getLayoutParams();
                if (layoutParams instanceof StaggeredGridLayoutManager.LayoutParams) {
                    ((StaggeredGridLayoutManager.LayoutParams) layoutParams).setFullSpan(false);
                }
            }
            // The badge count comes from the newMessage string; empty or non-numeric text counts
            // as 0 and hides the badge. For example, "3" shows 3 and "abc" hides it.
            int newMessenge = 0;
            try {
                if (!TextUtils.isEmpty(item.getNewMessage())) {
                    newMessenge = Integer.valueOf(item.getNewMessage());
                }
            } catch (Exception e) {

            }
            if (newMessenge == 0) {
                helper.setVisible(R.id.tv_msg_num, false);
            } else {
                helper.setVisible(R.id.tv_msg_num, true);
                helper.setText(R.id.tv_msg_num, "" + item.getNewMessage());
            }
            Glide.with(getActivity()).load(item.getLImage()).into((ImageView) helper.getView(R.id.img_small));
            helper.setText(R.id.tv_class_title, item.getName());
            Glide.with(getActivity()).load(item.getImage()).into((ImageView) helper.getView(R.id.img_bg));
            // Only shape 1 cards show a subtitle, and the value "-1" means no class textbook, so a
            // placeholder text is shown instead.
            if (itemViewType == 1) {
                if (!TextUtils.equals("-1", item.getSubhead())) {
                    helper.setText(R.id.tv_class_title_second, item.getSubhead());
                } else {
                    helper.setText(R.id.tv_class_title_second, "尚未添加班级教材");
                }
            }
            // Card taps require login and a current class; a null or empty classId makes the tap
            // do nothing, as do seqNo 1 and any unlisted number.
            classMenu.setOnClickListener(view -> {
                if (!isLogin()) {
                    showLoginDialog();
                    return;
                }
                if (classId == null || classId.isEmpty()) {
                    return;
                }

                switch (item.getSeqNo()) {
                    case 1:
                        break;
                    case 2://课程
                        // The course card's check also takes the current class's appId from
                        // defaultClass, while the other cards use the plain check. Each passing
                        // check opens its screen and reports an analytics event to both
                        // MobclickAgent and CcLog.
                        APP.getInstance().getAPPAuthValueWithClass(getActivity(), "66000001002", () -> {
                            CourseMainActivity.Companion.startActionWithClass(getActivity(), classId);
                            MobclickAgent.onEvent(getActivity(), "66_1_1_1_0");
                            CcLog.INSTANCE.postData(userId, "66_1_1_1_0", "-1", "", "");
                        }, defaultClass.getAppId());
                        break;
                    case 3://班级表現
                        APP.getInstance().getAPPAuthValue(getActivity(), "66000002001", () -> {
                            ClassBehaveActivity.startAction(getActivity(), classId);
                            MobclickAgent.onEvent(getActivity(), "66_1_1_5_0");
                            CcLog.INSTANCE.postData(userId, "66_1_1_5_0", "-1", "", "");
                        });

                        break;
                    case 4://班级消息
                        APP.getInstance().getAPPAuthValue(getActivity(), "66000003000", () -> {
                            ClassMessageActivity.startAction(getActivity(), classId, className);
                            MobclickAgent.onEvent(getActivity(), "66_1_1_3_0");
                            CcLog.INSTANCE.postData(userId, "66_1_1_3_0", "-1", "", "");
                        });
                        break;
                    case 5://班级管理
                        APP.getInstance().getAPPAuthValue(getActivity(), "66000004000", () -> {
                            ClassManagerActivity.startAction(getActivity(), classId, schoolId);
                            MobclickAgent.onEvent(getActivity(), "66_1_1_4_0");
                            CcLog.INSTANCE.postData(userId, "66_1_1_4_0", "-1", "", "");
                        });
                        break;
                    default:
                        break;
                }
            });
        }
    }

}
