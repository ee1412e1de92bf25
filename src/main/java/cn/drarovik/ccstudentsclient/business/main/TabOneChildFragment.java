/*
 * Runs the home tab: it loads a home summary from the server and shows the user, power points,
 * school, sign-in state, a banner line, a class picker popup and a two-column grid of function
 * tiles with a daily-task footer. onViewCreated builds the popup list first and then calls
 * initDate, whose success handler picks the current class through setTopClassInfo, fills the popup
 * and builds or refills the grid through initClassMenu. onResume and the class switch reuse that
 * state: refreshData only updates counts and badges, and it does nothing until classId and the
 * footer badge exist. The fields classId, schoolId and className set by setTopClassInfo are read
 * later by tile clicks. The isOnCreate flag ties grid setup to the view's lifecycle.
 */
package cn.drarovik.ccstudentsclient.business.main;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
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
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.drarovik.ccstudentsclient.R;
import cn.drarovik.ccstudentsclient.business.bean.ChangeCourseBean;
import cn.drarovik.ccstudentsclient.business.bean.MainBean2;
import cn.drarovik.ccstudentsclient.business.bean.RefreshHomeBean;
import cn.drarovik.ccstudentsclient.business.bean.SignBean;
import cn.drarovik.ccstudentsclient.business.bean.SwitchClassBean;
import cn.drarovik.ccstudentsclient.business.course.CourseMainActivity;
import cn.drarovik.ccstudentsclient.business.energyreward.EnergyRewardActivity;
import cn.drarovik.ccstudentsclient.business.everydaytask.EveryDayTaskActivity;
import cn.drarovik.ccstudentsclient.business.grade.ClassBehaveActivity;
import cn.drarovik.ccstudentsclient.business.member.ClassManagerActivity;
import cn.drarovik.ccstudentsclient.business.member.ClassMessageActivity;
import cn.drarovik.ccstudentsclient.business.personalcenter.PersonalCenterActivity;
import cn.drarovik.ccstudentsclient.business.personalcenter.SysMessageActivity;
import cn.drarovik.ccstudentsclient.common.APP;
import cn.drarovik.ccstudentsclient.common.Constant;
import cn.drarovik.ccstudentsclient.common.net.CommonsSubscriber;
import cn.drarovik.ccstudentsclient.common.net.RequestBody;
import cn.drarovik.ccstudentsclient.common.net.RequestUtil;
import cn.drarovik.ccstudentsclient.common.utils.DipUtil;
import cn.drarovik.ccstudentsclient.common.utils.IntentUtil;
import cn.drarovik.ccstudentsclient.common.utils.PreferenceUtils;

import com.bumptech.glide.Glide;
import com.ccenglish.cclog.CcLog;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.util.MultiTypeDelegate;
import com.jakewharton.rxbinding2.view.RxView;
import com.umeng.analytics.MobclickAgent;

import de.hdodenhof.circleimageview.CircleImageView;

import io.reactivex.disposables.Disposable;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements the refresh listener so that a pull-down on swipeHome calls onRefresh, which runs the
 * full initDate load rather than the lighter refreshData count update.
 */
public class TabOneChildFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {
    private static final String INTRO_FOCUS_1 = "home_intro_1";
    private static final String INTRO_FOCUS_2 = "home_intro_2";
    private static final String INTRO_FOCUS_3 = "home_intro_3";

    /**
     * Bundle keys shared by newInstance, which writes them, and onCreate, which reads them back
     * into mParam1 and mParam2.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    @BindView(R.id.iv_user_head)
    CircleImageView tvUserHead;
    @BindView(R.id.img_gift)
    ImageView imgGift;
    @BindView(R.id.view_message)
    View viewMessage;
    @BindView(R.id.tv_power_num)
    TextView tvPowerNum;
    @BindView(R.id.tv_school_name)
    TextView tvSchoolName;
    @BindView(R.id.img_sign)
    ImageView imgSign;
    @BindView(R.id.img_sys_point)
    ImageView imgSysPoint;
    @BindView(R.id.img_sign_point)
    ImageView imgSignPoint;
    @BindView(R.id.img_quan)
    ImageView imgQuan;
    @BindView(R.id.img_tiyan)
    ImageView imgTiyan;
    @BindView(R.id.cl_class)
    LinearLayout clClass;
    @BindView(R.id.tv_classname)
    TextView tvClassname;
    @BindView(R.id.img_class_type)
    ImageView imgClassType;
    @BindView(R.id.img_jiaotou)
    ImageView imgJiaotou;
    @BindView(R.id.cl_news)
    ConstraintLayout clNews;
    @BindView(R.id.tv_news)
    TextView tvNews;
    @BindView(R.id.recycle_function)
    RecyclerView recycleFunction;
    @BindView(R.id.swipe_home)
    SwipeRefreshLayout swipeHome;
    /**
     * Set in onCreateView and released in onDestroyView. After unbinding, the bound view fields
     * are null, which is why the network callbacks check swipeHome before touching views.
     */
    Unbinder unbinder;
    @BindView(R.id.tv_user_name)
    TextView tvUserName;
    /**
     * Not bound by ButterKnife: it is the badge inside the menu footer that initClassMenu
     * inflates. It stays null until the first successful load with at least one class, and
     * refreshData uses that null as a gate.
     */
    TextView tvEveryDayNum;
    /**
     * Copied from the chosen class by setTopClassInfo. Tile clicks pass classId, className and
     * schoolId to the activities they open, and an empty classId makes every tile click do
     * nothing.
     */
    private String classId;
    private String classMode;
    private String className;
    private String schoolId;
    /**
     * Created in initClassList each time the view is built, shown under cl_class by onViewClicked,
     * and dismissed when a row is picked.
     */
    PopupWindow classPopupWindow;
    BaseQuickAdapter<MainBean2.ClassListBean, BaseViewHolder> classAdapter;
    MeunAdapter meunAdapter;
    public String userId;
    /**
     * Holds the throttled click stream started by the sign button so that onDestroyView can
     * dispose it.
     */
    private Disposable signDisposable;

    /**
     * Puts the two strings in the argument Bundle so they survive the fragment being recreated by
     * the system.
     */
    public static TabOneChildFragment newInstance(String param1, String param2) {
        TabOneChildFragment fragment = new TabOneChildFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are null when the fragment is built with its no-arg constructor instead of
        // newInstance.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Passes false for attachToRoot because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_tab_one, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // onViewCreated runs again whenever the view is rebuilt, but the registration lasts until
        // onDestroy. Without this check, a second register call on the same subscriber would make
        // EventBus throw.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this);
        swipeHome.setOnRefreshListener(this);
        // Defaults to an empty string when no user is stored. The value is only used as the user
        // argument of the CcLog calls in tile clicks.
        userId = PreferenceUtils.getPrefString(getActivity(), Constant.USERID, "");
        // initClassList must run before initDate so that classAdapter and the popup exist by the
        // time initDate's response calls classAdapter.setNewData.
        initView();
        initClassList();
        initDate();
    }

    private void initView() {
        // A marquee scrolls only when the TextView is single-line and selected, so each of the
        // three labels gets the same five settings.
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
        // Runs on every return to the tab. Before a class is chosen it returns at once through
        // refreshData's guards, so the first full load comes from initDate alone.
        refreshData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the guarded register in onViewCreated. This is the fragment's final teardown,
        // so the subscriber stays registered across view rebuilds.
        EventBus.getDefault().unregister(this);
    }

    public void refreshData() {
        // classId is set only by setTopClassInfo(), and tvEveryDayNum only once the menu footer
        // exists. Until then this returns without turning the spinner on.
        if (classId == null || classId.isEmpty()) return;
        if (tvEveryDayNum == null) return;
        // Shown only after both guards pass, so the spinner is never left on by an early return.
        swipeHome.setRefreshing(true);
        RequestBody requestBody = new RequestBody(getActivity());
        requestBody.setClassId(classId);
        RequestUtil.getDefault().getmApi_1().renovateIndexMessage(requestBody)
                .compose(RequestUtil.handleResult())
                .subscribe(new CommonsSubscriber<RefreshHomeBean>() {
                    @Override
                    protected void onSuccess(RefreshHomeBean refreshHomeBean) {
                        // The response can arrive after onDestroyView has unbound the views or
                        // after the fragment has left its activity. In either case it returns
                        // without touching any view.
                        if (swipeHome == null || getActivity() == null) return;
                        swipeHome.setRefreshing(false);
                        tvPowerNum.setText(refreshHomeBean.getPower() + "");
                        viewMessage.setVisibility(refreshHomeBean.getSysMessagesCount() == 0 ? View.GONE : View.VISIBLE);
                        // Writes counts as strings onto the tiles: seqNo 3 gets the
                        // class-behaviour count and seqNo 4 gets the class-message count.
                        // MeunAdapter.convert parses them back to decide whether each tile's badge
                        // shows.
                        for (MainBean2.UIlistBean uIlistBean : meunAdapter.getData()) {
                            if (uIlistBean.getSeqNo() == 3)
                                uIlistBean.setNewMessage(refreshHomeBean.getClassManifestationCount() + "");
                            if (uIlistBean.getSeqNo() == 4)
                                uIlistBean.setNewMessage(refreshHomeBean.getClassMessageCount() + "");
                            meunAdapter.notifyDataSetChanged();
                        }
                        ((MainActivity) getActivity()).updataHomeMessage(refreshHomeBean.getNewTaskCount());
                        ((MainActivity) getActivity()).updataChallengeMessage(refreshHomeBean.getNewChallengeCount());
                        // Footer badge follows notObtained: for example 2 makes it VISIBLE and 0
                        // makes it GONE.
                        if (refreshHomeBean.getNotObtained() > 0) tvEveryDayNum.setVisibility(View.VISIBLE);
                        else tvEveryDayNum.setVisibility(View.GONE);
                    }

                    @Override
                    public void onFail(String msg, String code) {
                        super.onFail(msg, code);
                        if (swipeHome != null)
                        swipeHome.setRefreshing(false);
                    }
                });
    }

    /**
     * Full home load, called from onViewCreated and from pull-to-refresh. It replaces header
     * values, the class list and the tile data, and starts the spinner, which both callbacks stop.
     */
    public void initDate() {
        swipeHome.setRefreshing(true);
        RequestUtil.getDefault().getmApi_1().indexMessage(new RequestBody(getActivity()))
                .compose(RequestUtil.handleResult())
                .subscribe(new CommonsSubscriber<MainBean2>() {
                    @Override
                    protected void onSuccess(MainBean2 mainBean) {
                        // Any exception while filling the views is printed and the spinner is
                        // stopped, so a bad field in the response does not leave the refresh
                        // indicator spinning.
                        try {
                            //用户数据
                            String username = PreferenceUtils.getPrefString(getActivity(),Constant.USERNAME,"");
                            tvUserName.setText(username);
                            // Glide shows user_icon_default if the head image URL fails to load.
                            Glide.with(getActivity()).load(mainBean.getHead()).error(R.drawable.user_icon_default).into(tvUserHead);
                            tvPowerNum.setText("" + mainBean.getPower());
                            tvSchoolName.setText(mainBean.getSchoolName());
                            int sign_state = mainBean.getSignState(); //1已签到
                            // The red dot on the sign button hides only when signState is 1. Any
                            // other value, such as 0, shows it.
                            imgSignPoint.setVisibility(sign_state == 1 ? View.GONE : View.VISIBLE);
                            int mesCount = mainBean.getSysMessage();//消息数量
                            viewMessage.setVisibility(mesCount == 0 ? View.GONE : View.VISIBLE);
                            imgGift.setOnClickListener(v -> IntentUtil.startActivity(getActivity(), EnergyRewardActivity.class));

                            //横幅数据
                            if (mainBean.getMessage() != null) {
                                clNews.setVisibility(View.VISIBLE);
                                tvNews.setText(mainBean.getMessage());
                            } else {
                                clNews.setVisibility(View.GONE);
                            }
                            //班级数据
                            if (mainBean.getClassList() != null && mainBean.getClassList().size() == 1) {
                                imgJiaotou.setVisibility(View.GONE);
                                clClass.setOnClickListener(null);
                            } else {
                                imgJiaotou.setVisibility(View.VISIBLE);
                                // ButterKnife already set this listener at bind time. This line
                                // restores it after an earlier one-class load removed it with
                                // null.
                                clClass.setOnClickListener(TabOneChildFragment.this::onViewClicked);
                            }
                            if (mainBean.getClassList() != null && mainBean.getClassList().size() > 0) {
                                clClass.setVisibility(View.VISIBLE);
                                // Every class flagged nowStuding "1" is passed to setTopClassInfo,
                                // so if several are flagged the last one wins. If none is flagged,
                                // classId keeps its old value (null on a first load), and tiles
                                // and refreshData stay inactive.
                                for (MainBean2.ClassListBean classListBean : mainBean.getClassList()) {
                                    if ("1".equals(classListBean.getNowStuding())) setTopClassInfo(classListBean);
                                }
                                // The popup rows hold these same bean objects, so a later class
                                // switch changes their nowStuding flags in place.
                                classAdapter.setNewData(mainBean.getClassList());
                                // The grid is built or refilled only when there is at least one
                                // class, so tvEveryDayNum stays null for a user with no classes.
                                initClassMenu(mainBean);
                            }else{
                                clClass.setVisibility(View.GONE);
                                Toast.makeText(getActivity(),"没有班级",Toast.LENGTH_SHORT).show();
                            }
                            // The cast requires the hosting activity to be MainActivity. These
                            // calls pass the new-task and new-challenge counts on to it.
                            swipeHome.setRefreshing(false);
                            ((MainActivity) getActivity()).updataHomeMessage(mainBean.getNewTaskCount());
                            ((MainActivity) getActivity()).updataChallengeMessage(mainBean.getNewChallengeCount());
                        } catch (Exception e) {
                            System.out.println(e.toString());
                            swipeHome.setRefreshing(false);
                        }
                    }

                    @Override
                    public void onFail(String msg, String code) {
                        super.onFail(msg, code);
                        if (swipeHome != null)
                            swipeHome.setRefreshing(false);
                    }
                });
    }

    /**
     * First call for each view builds the grid. Later calls only swap the data.
     */
    private void initClassMenu(MainBean2 mainBean) {
        // Only the first load of each view creates the adapter, the layout manager, the spacing
        // decoration and the footer. Repeating that setup would stack a second decoration and
        // footer.
        if (isOnCreate) {
            meunAdapter = new MeunAdapter();
            meunAdapter.setNewData(mainBean.getUIlist());
            // Two vertical columns. Tiles of shape 3 are made full-width in MeunAdapter.convert,
            // and the others take one column each.
            recycleFunction.setLayoutManager(new StaggeredGridLayoutManager(2, LinearLayoutManager.VERTICAL));
            recycleFunction.setAdapter(meunAdapter);
            // Each tile gets 3 dp of padding on every side, so two neighbouring tiles end up 6 dp
            // apart.
            recycleFunction.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                    super.getItemOffsets(outRect, view, parent, state);
                    int distance = DipUtil.dip2px(APP.mContext, 3);
                    outRect.set(distance, distance, distance, distance);
                }
            });
            // Inflated with no parent, because the adapter places it as a footer below the tiles.
            // Its tv_msg_num badge becomes tvEveryDayNum for later refreshData calls.
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.footer_every_task, null);
            tvEveryDayNum = view.findViewById(R.id.tv_msg_num);
            if (mainBean.getNotObtained() > 0) {
                tvEveryDayNum.setVisibility(View.VISIBLE);
            } else {
                tvEveryDayNum.setVisibility(View.GONE);
            }
            meunAdapter.addFooterView(view);
            // Tapping the footer opens the daily task screen. It does not depend on classId,
            // unlike the tiles.
            view.setOnClickListener(v -> startActivity(new Intent(getActivity(), EveryDayTaskActivity.class)));
            // Declared near the end of the class. It starts true and is reset in onDestroyView,
            // so the first successful load of each view does the setup.
            isOnCreate = false;
        } else {
            // Later loads only replace the tile list. The footer badge is not touched on this path
            // and is updated by refreshData instead.
            meunAdapter.setNewData(mainBean.getUIlist());
        }

    }

    /**
     * Builds the class picker for the current view. Picking a row dismisses the popup and asks the
     * server to switch class. Only when the server succeeds do the tiles, the header and the
     * highlight change.
     */
    private void initClassList() {

        // The popup's content is a RecyclerView made in code with a plain vertical list.
        RecyclerView recyclerView = new RecyclerView(getActivity());
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        classAdapter = new BaseQuickAdapter<MainBean2.ClassListBean, BaseViewHolder>(R.layout.item_class_select) {
            @Override
            protected void convert(BaseViewHolder helper, MainBean2.ClassListBean item) {
                TextView tvName = helper.getView(R.id.tv_classname);
                tvName.setText(item.getClassName());
                tvName.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                tvName.setSingleLine(true);
                tvName.setSelected(true);
                tvName.setFocusable(true);
                tvName.setFocusableInTouchMode(true);
                // The class flagged as current is drawn orange and all others dark grey. This is
                // refreshed after a switch by resetting the flags and notifying the adapter.
                if ("1".equals(item.getNowStuding())) {
                    tvName.setTextColor(Color.parseColor("#F59323"));
                } else {
                    tvName.setTextColor(Color.parseColor("#333333"));
                }
                String appId = item.getAppId();
                // Uses the same appId-to-label mapping as the header icon in setTopClassInfo, and
                // the img_quan and img_tiyan rules below match it too.
                helper.setImageResource(R.id.img_xiao, getClassTypeRes(appId));
                helper.setVisible(R.id.img_quan, TextUtils.isEmpty(item.getSchoolId()));
                helper.setVisible(R.id.img_tiyan, "4".equals(item.getClassMode()));
                helper.getView(R.id.item_select).setOnClickListener(v -> {
                    // The popup is dismissed before the request starts, so its dismiss listener
                    // puts the arrow back at once, whatever the response.
                    classPopupWindow.dismiss();
                    RequestBody body = new RequestBody(getActivity());
                    body.setClassId(item.getClassId());
                    RequestUtil.getDefault().getmApi_1().changeClass(body)
                            .compose(RequestUtil.handleResult())
                            .subscribe(new CommonsSubscriber<SwitchClassBean>() {
                                @Override
                                protected void onSuccess(SwitchClassBean switchClassBean) {
                                    // Runs only after the server accepts the switch. Until then
                                    // the menu, header and highlighted row still show the previous
                                    // class.
                                    meunAdapter.setNewData(switchClassBean.getUIlist());
                                    setTopClassInfo(item);
                                    // Clears every row's flag and then marks the tapped one. The
                                    // unqualified notifyDataSetChanged here belongs to this
                                    // anonymous class adapter, not to meunAdapter.
                                    for (MainBean2.ClassListBean classListBean : classAdapter.getData()) {
                                        classListBean.setNowStuding("0");
                                    }
                                    item.setNowStuding("1");
                                    notifyDataSetChanged();
                                }
                            });
                });
            }
        };
        recyclerView.setAdapter(classAdapter);

        // Fixed at 660 pixels high and full width. Passing true for focusable, together with the
        // outside-touchable flag and a background drawable, lets a tap outside close the popup.
        classPopupWindow = new PopupWindow(recyclerView, ViewGroup.LayoutParams.MATCH_PARENT, 660, true);
        classPopupWindow.setOutsideTouchable(true);
        classPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        // Every dismissal, whether from picking a row or tapping outside, restores the drop-down
        // arrow that onViewClicked swapped for the shrink icon.
        classPopupWindow.setOnDismissListener(() -> imgJiaotou.setImageResource(R.drawable.arrow_drop_down));
    }

    /**
     * Maps a class appId string to its label drawable. An unknown or null appId falls through to
     * gaokao_label. For example, "120" gives tag_tuofu and "55" gives gaokao_label.
     */
    final int getClassTypeRes(String appid) {
        int id = R.drawable.gaokao_label;
        if ("88".equals(appid)) {
            id = R.drawable.zhongkao_label;
        } else if ("120".equals(appid)) {
            id = R.drawable.tag_tuofu;
        } else if ("78".equals(appid)) {
            id = R.drawable.tag_chuzhong;
        } else if ("90".equals(appid)) {
            id = R.drawable.tag_gaozhong;
        } else if ("77".equals(appid)) {
            id = R.drawable.primary_school_icon;
        } else if ("130".equals(appid)) {
            id = R.drawable.tag_yasi;
        }
        return id;
    }

    /**
     * Makes a class the current one. It stores the class id on the APP singleton and the appId in
     * preferences, copies the id, mode, school id and name into this fragment's fields, and
     * redraws the header row.
     */
    final void setTopClassInfo(MainBean2.ClassListBean item) {
        APP.getInstance().setClassId(item.getClassId());
        classId = item.getClassId();
        classMode = item.getClassMode();
        schoolId = item.getSchoolId();
        className = item.getClassName();
        PreferenceUtils.setPrefString(getActivity(), Constant.CLASSID, "");
        PreferenceUtils.setPrefString(getActivity(), Constant.CLASSTPYE, item.getAppId());
        tvClassname.setText(item.getClassName());
        int res = getClassTypeRes(item.getAppId());
        imgClassType.setImageResource(res);
        // The quan badge shows when the class has no school id, and the tiyan badge shows when the
        // class mode is "4".
        imgQuan.setVisibility(TextUtils.isEmpty(item.getSchoolId()) ? View.VISIBLE : View.GONE);
        imgTiyan.setVisibility("4".equals(item.getClassMode()) ? View.VISIBLE : View.GONE);
    }

    /**
     * ButterKnife routes these view ids here, and initDate also points cl_class at this method.
     * Ids without a case are ignored.
     */
    @OnClick({R.id.cl_class, R.id.img_message, R.id.iv_user_head, R.id.img_sign, R.id.tv_news})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.cl_class:
                // Opens the class list just below the header row and swaps the arrow for the
                // shrink icon until the popup's dismiss listener restores it.
                classPopupWindow.showAsDropDown(view);
                imgJiaotou.setImageResource(R.drawable.arrow_shrink);
                break;
            case R.id.img_message:
                IntentUtil.startActivity(getActivity(), SysMessageActivity.class);
                break;
            case R.id.img_sign:
                // startWith emits at once, so the tap that reached this case sends a sign-in
                // request right away. After that, throttleFirst passes only the first img_sign
                // click in each two-second window to the signIn call.
                signDisposable = RxView.clicks(imgSign)
                        .startWith(new Object())
                        .throttleFirst(2, TimeUnit.SECONDS)//2秒内只执行第一个点击事件
                        .subscribe(o -> RequestUtil.getDefault().getmApi_1().signIn(new RequestBody(getActivity()))
                                .compose(RequestUtil.handleResult())
                                .subscribe(new CommonsSubscriber<SignBean>() {
                                    @Override
                                    protected void onSuccess(SignBean signBean) {
                                        //1是签到成功
                                        if ("1".equals(signBean.getState())) {
                                            Toast.makeText(getActivity(), signBean.getMessage(), Toast.LENGTH_SHORT).show();
                                            imgSignPoint.setVisibility(View.GONE);
                                            tvPowerNum.setText(signBean.getPower() + "");
                                        } else {
                                            Toast.makeText(getActivity(), signBean.getMessage(), Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                }));
                break;
            case R.id.iv_user_head:
                IntentUtil.startActivity(getActivity(), PersonalCenterActivity.class);
                break;
        }
    }

    /**
     * Pager adapter over a banner list. Each page is the inflated view itself, so isViewFromObject
     * compares by identity, and destroyItem removes that same view from the container.
     */
    class MyPagerAdapter extends PagerAdapter {
        private List<MainBean2.AdvertisingBean> beanList;

        public MyPagerAdapter(List<MainBean2.AdvertisingBean> beanList) {
            this.beanList = beanList;
        }

        @Override
        public int getCount() {
            // beanList must be non-null, because the page count is taken straight from its size.
            return beanList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }


        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            LinearLayout view = (LinearLayout) LayoutInflater.from(container.getContext()).inflate(R.layout.item_banner, null);
            ImageView imgBanner = view.findViewById(R.id.img_banner);
            container.addView(view);
            return view;
        }


        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh reloads everything, including the class list and the tile data, not just
        // the counts.
        initDate();
    }

    /**
     * Adapter for the function tiles. Each tile's shape picks its layout, and its seqNo picks what
     * a tap opens.
     */
    class MeunAdapter extends BaseQuickAdapter<MainBean2.UIlistBean, BaseViewHolder> {

        public MeunAdapter() {
            // Passes no single layout to the base adapter because the multi-type delegate supplies
            // one layout for each shape.
            super(null);
            setMultiTypeDelegate(new MultiTypeDelegate<MainBean2.UIlistBean>() {
                @Override
                protected int getItemType(MainBean2.UIlistBean listBean) {
                    return listBean.getShape();
                }
            });
            // Shape 1 uses item_class_2_2, shape 2 uses item_class_1_2 and shape 3 uses
            // item_class_1_4.
            getMultiTypeDelegate()
                    .registerItemType(1, R.layout.item_class_2_2)
                    .registerItemType(2, R.layout.item_class_1_2)
                    .registerItemType(3, R.layout.item_class_1_4);
        }

        @Override
        protected void convert(BaseViewHolder baseViewHolder, MainBean2.UIlistBean uIlistBean) {
            View root = baseViewHolder.getView(R.id.class_menu);
            // Shape-3 tiles get new layout params with full span so they stretch across both
            // columns. Other shapes have full span cleared so they stay in one column.
            if (baseViewHolder.getItemViewType() == 3) {
                StaggeredGridLayoutManager.LayoutParams layoutParams = new StaggeredGridLayoutManager.LayoutParams(StaggeredGridLayoutManager.LayoutParams.MATCH_PARENT, StaggeredGridLayoutManager.LayoutParams.WRAP_CONTENT);
                layoutParams.setFullSpan(true);
                root.setLayoutParams(layoutParams);
            } else {
                ViewGroup.LayoutParams lp = root.getLayoutParams();
                if (lp instanceof StaggeredGridLayoutManager.LayoutParams) {
                    ((StaggeredGridLayoutManager.LayoutParams) lp).setFullSpan(false);
                }
            }

            // The badge count is parsed from a string. Empty, "0" or non-numeric text such as
            // "abc" all end up as 0, which hides the badge, while "5" shows "5".
            int number = 0;
            try {
                if (!TextUtils.isEmpty(uIlistBean.getNewMessage())) {
                    number = Integer.valueOf(uIlistBean.getNewMessage());
                }
            } catch (Exception e) {
                number = 0;
            }

            if (number == 0) {
                baseViewHolder.setVisible(R.id.tv_msg_num, false);
            } else {
                baseViewHolder.setVisible(R.id.tv_msg_num, true);
                baseViewHolder.setText(R.id.tv_msg_num, uIlistBean.getNewMessage() + "");
            }

            Glide.with(getActivity()).load(uIlistBean.getLImage()).into((ImageView) baseViewHolder.getView(R.id.img_small));
            baseViewHolder.setText(R.id.tv_class_title, uIlistBean.getName());
            Glide.with(getActivity()).load(uIlistBean.getImage()).into((ImageView) baseViewHolder.getView(R.id.img_bg));

            // Only the shape-1 layout has a subtitle. A subhead of "-1" hides it, and any other
            // value, including one set by doEventBus, is shown.
            if (baseViewHolder.getItemViewType() == 1) {
                if (!TextUtils.equals(uIlistBean.getSubhead(), "-1")) {
                    baseViewHolder.setVisible(R.id.tv_class_title_second, true);
                    baseViewHolder.setText(R.id.tv_class_title_second, uIlistBean.getSubhead());
                } else {
                    baseViewHolder.setVisible(R.id.tv_class_title_second, false);
                }

            }

            baseViewHolder.getView(R.id.class_menu).setOnClickListener(v -> {
                // No tile does anything before a class is chosen, because every target screen
                // needs classId.
                if (classId == null || classId.isEmpty()) return;
                // seqNo picks the target. Each handled case opens a screen with the current class
                // data and reports the same event id to both MobclickAgent and CcLog. Case 1 and
                // unlisted numbers do nothing.
                switch (uIlistBean.getSeqNo()) {
                    case 1:
                        break;
                    case 2://课程
                        CourseMainActivity.Companion.startActionWithClass(getActivity(), classId);
                        MobclickAgent.onEvent(getActivity(), "66_1_1_1_0");
                        CcLog.INSTANCE.postData(userId, "66_1_1_1_0", "-1", "", "");
                        break;
                    case 3://课堂行为
                        ClassBehaveActivity.startAction(getActivity(),classId);
                        MobclickAgent.onEvent(getActivity(), "66_1_1_5_0");
                        CcLog.INSTANCE.postData(userId, "66_1_1_5_0", "-1", "", "");
                        break;
                    case 4://班级消息
                        ClassMessageActivity.startAction(getActivity(), classId, className);
                        MobclickAgent.onEvent(getActivity(), "66_1_1_3_0");
                        CcLog.INSTANCE.postData(userId, "66_1_1_3_0", "-1", "", "");
                        break;
                    case 5://班级管理
                        ClassManagerActivity.startAction(getActivity(), classId, schoolId);
                        MobclickAgent.onEvent(getActivity(), "66_1_1_4_0");
                        CcLog.INSTANCE.postData(userId, "66_1_1_4_0", "-1", "", "");
                        break;
                }
            });
        }
    }

    private boolean isOnCreate = true;

    /**
     * Delivered on the main thread. It writes the changed course's book name as the subtitle of
     * the seqNo 2 tile. If no menu has been built yet, meunAdapter is null and the exception is
     * caught and ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void doEventBus(ChangeCourseBean changeCourseBean) {
        try {
            for (MainBean2.UIlistBean uIlistBean : meunAdapter.getData()) {
                if (uIlistBean.getSeqNo() == 2) {
                    uIlistBean.setSubhead(changeCourseBean.getBookName());
                    meunAdapter.notifyDataSetChanged();
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Runs each time the view goes away while the fragment stays. It unbinds the views and stops
     * the sign click stream, and resetting isOnCreate makes the next view's first load rebuild the
     * grid and footer.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        if (signDisposable != null) signDisposable.dispose();
        isOnCreate = true;
    }
}
