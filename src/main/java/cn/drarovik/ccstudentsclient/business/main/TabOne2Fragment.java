/*
 * Drives a home tab that loads the signed-in user's school and class summary, shows the current
 * class, and hosts a two-page pager. onViewCreated builds the pager and the class popup adapter,
 * then initDate requests the summary and passes it to setData. setData fills the header, chooses
 * the current class, and fills clb, valueStr and sec, which the class picker dialog and the popup
 * list both read. Picking a class sends changeClass and then calls setTopClassInfo, which records
 * the class IDs and checks for book updates. The update dialog runs a three-second progress bar
 * and then refreshes the cached book list.
 */
package cn.drarovik.ccstudentsclient.business.main;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.ConstraintSet;
import android.support.constraint.Group;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.drarovik.ccstudentsclient.R;
import cn.drarovik.ccstudentsclient.business.PickValueViewPac.PickValueView;
import cn.drarovik.ccstudentsclient.business.bean.CourseListBean;
import cn.drarovik.ccstudentsclient.business.bean.MainBean2;
import cn.drarovik.ccstudentsclient.business.bean.SignBean;
import cn.drarovik.ccstudentsclient.business.bean.SwitchClassBean;
import cn.drarovik.ccstudentsclient.business.grade.ClassBehaveActivity;
import cn.drarovik.ccstudentsclient.business.login.LoginActivity;
import cn.drarovik.ccstudentsclient.business.member.ClassManagerActivity;
import cn.drarovik.ccstudentsclient.business.member.ClassMessageActivity;
import cn.drarovik.ccstudentsclient.business.personalcenter.HelpActivity;
import cn.drarovik.ccstudentsclient.business.zx.RenewalBook;
import cn.drarovik.ccstudentsclient.common.APP;
import cn.drarovik.ccstudentsclient.common.Constant;
import cn.drarovik.ccstudentsclient.common.net.CommonsSubscriber;
import cn.drarovik.ccstudentsclient.common.net.RequestBody;
import cn.drarovik.ccstudentsclient.common.net.RequestUtil;
import cn.drarovik.ccstudentsclient.common.utils.JsonUtils;
import cn.drarovik.ccstudentsclient.common.utils.PreferenceUtils;

import com.bumptech.glide.Glide;
import com.ccenglish.cclog.CcLog;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.flyco.tablayout.SlidingTabLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Registered as swipeHome's refresh listener in onViewCreated, so a pull-to-refresh calls
 * onRefresh, which rebuilds the pager and reloads the summary.
 */
public class TabOne2Fragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

    // the fragment initialization parameters
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    @BindView(R.id.cl_class)
    TextView tvClassname;
    @BindView(R.id.img_01)
    ImageView img_01;
    @BindView(R.id.img_02)
    ImageView img_02;
    /**
     * Dot shown by setData unless signState is 1, and hidden again after a sign-in whose state is
     * "1".
     */
    @BindView(R.id.img_01_point)
    ImageView img_01_point;
    /**
     * Dot shown by setData whenever sysMessage is nonzero.
     */
    @BindView(R.id.img_02_point)
    ImageView img_02_point;
    @BindView(R.id.rl01_tv01)
    TextView rl01_tv01;
    @BindView(R.id.rl01_tv02)
    TextView rl01_tv02;
    @BindView(R.id.tab_homework)
    SlidingTabLayout tab_homework;
    @BindView(R.id.vp_homework2)
    ViewPager vp_homework;
    @BindView(R.id.nav_tv0)
    TextView nav_tv0;
    @BindView(R.id.nav_tv1)
    TextView nav_tv1;
    @BindView(R.id.nav_im0)
    ImageView nav_im0;
    @BindView(R.id.nav_im1)
    ImageView nav_im1;

    @BindView(R.id.iv_user_head)
    CircleImageView iv_user_head;
    @BindView(R.id.swipe_home)
    SwipeRefreshLayout swipeHome;

    /**
     * setData hides it when there is exactly one class or none, and the popup's dismiss listener
     * resets its image to the drop-down arrow.
     */
    @BindView(R.id.imgjiaotou)
    ImageView imgjiaotou;

    /**
     * This field and the three that follow are overwritten by setTopClassInfo each time a class
     * becomes current; classId is also part of the book cache key.
     */
    private String schoolId;
    private String classId;
    private String classMode;
    private String className;//班级名称
    private MainBean2.ClassListBean defaultClass;
    private String calssId = null;
    private View msg_frag;
    /**
     * Released in onDestroyView; unbinding nulls the bound views, which is why the network
     * callbacks check swipeHome for null.
     */
    Unbinder unbinder;
    public String userId;
    /**
     * Name now shown in the picker: display() seeds it with valueStr[sec], and onSelected replaces
     * it on every scroll.
     */
    private String secStr;
    /**
     * Both pages are created once with the fragment, and every adapter built by initViewpage
     * returns these same instances.
     */
    private CourseFragment courseFragment0 = CourseFragment.newInstance("", "");
    private Course3Fragment courseFragment1 = new Course3Fragment();
    /**
     * 0 or 1, matching the selected pager page; the nav click handlers act only when the tapped
     * tab differs from it.
     */
    private int currentIndex = 0;
    /**
     * Created in initClassList; setData gives it the class list, and both class-switch paths clear
     * nowStuding on its items.
     */
    BaseQuickAdapter<MainBean2.ClassListBean, BaseViewHolder> classAdapter;
    PopupWindow classPopupWindow;
    /**
     * 切换班级显示用
     */
    private String[] valueStr = null;
    /**
     * 用户所在班级
     */
    private List<MainBean2.ClassListBean> clb;
    /**
     * Index of the current class in clb and valueStr. setData sets it to the last class marked
     * "1". If no class is marked, it is reset to 0.
     */
    private int sec = 0;


    /**
     * Packs both strings into the arguments Bundle, which the framework keeps when it re-creates
     * the fragment.
     */
    public static TabOne2Fragment newInstance(String param1, String param2) {
        TabOne2Fragment fragment = new TabOne2Fragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        msg_frag = inflater.inflate(R.layout.fragment_tab_one2, container, false);
        unbinder = ButterKnife.bind(this, msg_frag);
        return msg_frag;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    /**
     * initClassList must run before initDate. setData, reached from the response, calls
     * classAdapter.setNewData; a null adapter would throw inside setData's try, and clb and
     * valueStr would stay unset.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        swipeHome.setOnRefreshListener(this);
        // Empty when nobody is signed in; isLogin overwrites this field whenever it finds a stored
        // id.
        userId = PreferenceUtils.getPrefString(getActivity(), Constant.USERID, "");
        initViewpage();
        // Spinner starts before the request. initDate stops it right away for visitors, and
        // otherwise stops it when the request succeeds or fails.
        swipeHome.setRefreshing(true);
        initClassList();
        initDate();
    }

    /**
     * Also called from onRefresh, so each refresh builds a new adapter over the same two child
     * fragments and resets the tab highlight to page 0.
     */
    private void initViewpage() {
        FragmentPagerAdapter fragmentAdapter = new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                if (position == 0) {
                    return courseFragment0;
                } else {
                    return courseFragment1;
                }
            }

            @Override
            public int getCount() {
                // Fixed at two pages: index 0 is courseFragment0 and anything else is
                // courseFragment1.
                return 2;
            }

            @Nullable
            @Override
            public CharSequence getPageTitle(int position) {
                if (position == 0) {
                    return "课程";
                } else {
                    return "每日一练";
                }
            }
        };
        vp_homework.setAdapter(fragmentAdapter);
        tab_homework.setViewPager(vp_homework);
        currentIndex = 0;
        // Dark text with a visible indicator marks the selected tab; grey text with a hidden
        // indicator marks the other.
        nav_tv0.setTextColor(Color.parseColor("#FF0E223E"));
        nav_im0.setVisibility(View.VISIBLE);
        nav_tv1.setTextColor(Color.parseColor("#FF9CA4B7"));
        nav_im1.setVisibility(View.INVISIBLE);

        // setOnPageChangeListener replaces any earlier listener, so repeated initViewpage calls do
        // not stack listeners; swipes keep the nav tabs in step here.
        vp_homework.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                currentIndex = position;
                if (currentIndex == 0) {
                    nav_tv0.setTextColor(Color.parseColor("#FF0E223E"));
                    nav_im0.setVisibility(View.VISIBLE);
                    nav_tv1.setTextColor(Color.parseColor("#FF9CA4B7"));
                    nav_im1.setVisibility(View.INVISIBLE);
                }
                if (currentIndex == 1) {
                    nav_tv0.setTextColor(Color.parseColor("#FF9CA4B7"));
                    nav_im0.setVisibility(View.INVISIBLE);
                    nav_tv1.setTextColor(Color.parseColor("#FF0E223E"));
                    nav_im1.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Restyles the tabs itself and then calls setCurrentItem(0), which fires onPageSelected
        // and applies the same styling again.
        nav_tv0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (currentIndex == 1) {
                    currentIndex = 0;
                    nav_tv0.setTextColor(Color.parseColor("#FF0E223E"));
                    nav_im0.setVisibility(View.VISIBLE);
                    nav_tv1.setTextColor(Color.parseColor("#FF9CA4B7"));
                    nav_im1.setVisibility(View.INVISIBLE);
                    vp_homework.setCurrentItem(0);
                }
            }
        });

        nav_tv1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (currentIndex == 0) {
                    currentIndex = 1;
                    nav_tv0.setTextColor(Color.parseColor("#FF9CA4B7"));
                    nav_im0.setVisibility(View.INVISIBLE);
                    nav_tv1.setTextColor(Color.parseColor("#FF0E223E"));
                    nav_im1.setVisibility(View.VISIBLE);
                    vp_homework.setCurrentItem(1);
                }
            }
        });

    }

    /**
     * A visitor gets no summary request. The spinner stops, and the host MainActivity is asked for
     * visitor data only if it has none yet.
     */
    private void initDate() {
        if (!isLogin()) {
            swipeHome.setRefreshing(false);
            if (getActivity() != null) {
                MainActivity activity = (MainActivity) getActivity();
                if (activity.mVisitorData == null) {
                    activity.getVisitorData();
                }
            }
            return;
        }
        swipeHome.setRefreshing(true);
        // The indexMessage response goes through RequestUtil.handleResult, and a successful result
        // is passed to setData.
        RequestUtil.getDefault().getmApi_1().indexMessage(new RequestBody(getActivity())).compose(RequestUtil.handleResult()).subscribe(new CommonsSubscriber<MainBean2>() {
            @Override
            protected void onSuccess(MainBean2 bean) {
                // The view was destroyed before the response arrived.
                if (swipeHome == null) {
                    return;
                }
                swipeHome.setRefreshing(false);
                setData(bean);
            }

            // The view may already be destroyed when this runs, so swipeHome is null-checked, and
            // any exception from it is ignored.
            @Override
            public void onFail(String message, String code) {
                super.onFail(message, code);
                try {
                    if (swipeHome != null) {
                        swipeHome.setRefreshing(false);
                    }
                } catch (Exception e) {
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Rebuilds the pager and reloads the summary.
     */
    @Override
    public void onRefresh() {
        initViewpage();
        initDate();
    }

    /**
     * Opens the class picker. It returns at once while valueStr is null, which is the case until
     * setData has seen a non-empty class list.
     */
    private void display() {
        if (valueStr == null) {
            return;
        }
        final Dialog dialog = new Dialog(getActivity(), R.style.ActionSheetDialogStyle);
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_cj_num, null);
        TextView mTv_finish = (TextView) view.findViewById(R.id.operation_complete);
        ImageView mImg = (ImageView) view.findViewById(R.id.cancel);

        PickValueView pickString = (PickValueView) view.findViewById(R.id.pickString);
        pickString.setOnSelectedChangeListener(new PickValueView.onSelectedChangeListener() {
            @Override
            public void onSelected(PickValueView pickValueView, Object o, Object o2, Object o3) {
                // Only the first value matters; it is the class name now under the picker.
                secStr = o.toString();
            }
        });
        //点击取消
        mImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        //点击完成
        mTv_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // indexOf maps the chosen name back to its position in clb; with duplicate names,
                // the first match is used.
                List<String> stringList = Arrays.asList(valueStr);
                sec = stringList.indexOf(secStr);
                dialog.dismiss();
                RequestBody body = new RequestBody(getActivity());
                body.setClassId(clb.get(sec).getClassId());
                // The current class changes locally only after the server accepts changeClass.
                RequestUtil.getDefault().getmApi_1().changeClass(body).compose(RequestUtil.handleResult()).subscribe(new CommonsSubscriber<SwitchClassBean>() {
                    @Override
                    protected void onSuccess(SwitchClassBean switchClassBean) {
                        setTopClassInfo(clb.get(sec));
                        // Clears the flag on every adapter item and then marks the chosen class,
                        // so exactly one item carries "1".
                        for (MainBean2.ClassListBean bean : classAdapter.getData()) {
                            bean.setNowStuding("0");
                        }
                        clb.get(sec).setNowStuding("1");
                    }
                });
            }
        });
        String[] PickBooks = valueStr;
        // The local copy shadows the field so the seeding below uses the index as it stood when
        // the dialog opened.
        int sec = this.sec;
        // Seeding secStr means that pressing finish without scrolling keeps the current class.
        secStr = PickBooks[sec];
        pickString.setValueData(valueStr, PickBooks[sec]);
        //将布局设置给Dialog
        dialog.setContentView(view);
        //获取Dialog所在的窗体
        Window dialogWindow = dialog.getWindow();
        // The params come from the view after setContentView. The width is the screen width minus
        // 100 px, for example 980 px on a 1080 px screen.
        ViewGroup.LayoutParams params = view.getLayoutParams();
        int width = getResources().getDisplayMetrics().widthPixels - 100;
        params.width = width;
        view.setLayoutParams(params);
        //设置Dialog居中显示
        dialogWindow.setGravity(Gravity.CENTER);
        dialogWindow.setWindowAnimations(R.style.ActionSheetDialogStyle);
        dialog.show();//显示对话框


    }

    /**
     * Returns at once for a null bean. Any exception inside stops the remaining steps, so the
     * activity badges may not update.
     */
    public void setData(MainBean2 bean) {

        if (bean == null) {
            return;
        }
        try {


            // A signed-in user sees the school name stored in preferences; a visitor sees the name
            // from the response.
            if (isLogin()) {
                String PrefString = PreferenceUtils.getPrefString(getActivity(), Constant.SCHOOLNAME, "");
                rl01_tv01.setText(PrefString);
            } else {
                rl01_tv01.setText(bean.getSchoolName());
            }

            rl01_tv02.setText(bean.getSchoolSlogan());
            // If Glide cannot load the school logo, it shows the default user icon instead.
            Glide.with(getActivity()).load(bean.getSchoolLogo()).error(R.drawable.user_icon_default).into(iv_user_head);
            PreferenceUtils.setPrefString(getActivity(), Constant.USERHEAD, bean.getHead());
            int signState = bean.getSignState();
            img_01_point.setVisibility(signState == 1 ? View.GONE : View.VISIBLE);
            int sysMessage = bean.getSysMessage();
            img_02_point.setVisibility(sysMessage == 0 ? View.GONE : View.VISIBLE);

            // With exactly one class, the switcher is hidden and its click listeners removed. In
            // every other case, including a null or empty list, a tap on the class name goes to
            // onViewClicked.
            if (bean.getClassList() != null && bean.getClassList().size() == 1) {
                imgjiaotou.setVisibility(View.GONE);
                tvClassname.setVisibility(View.GONE);
                imgjiaotou.setOnClickListener(null);
                tvClassname.setOnClickListener(null);
            } else {
                tvClassname.setOnClickListener(this::onViewClicked);
            }
            if (bean.getClassList() != null && bean.getClassList().size() > 0) {
                imgjiaotou.setVisibility(bean.getClassList().size() == 1 ? View.GONE : View.VISIBLE);
                tvClassname.setVisibility(bean.getClassList().size() == 1 ? View.GONE : View.VISIBLE);
                boolean flag = false;
                // Every class marked "1" is passed to setTopClassInfo, so if several are marked,
                // each starts its own requests and the last one decides the fields.
                for (MainBean2.ClassListBean bean1 : bean.getClassList()) {
                    if ("1".equals(bean1.getNowStuding())) {
                        flag = true;
                        setTopClassInfo(bean1);
                    }
                }
                // With no class marked as studied, the first class is shown and sec is reset to 0.
                if (!flag) {
                    sec = 0;
                    setTopClassInfo(bean.getClassList().get(0));
                }
                // Adapter data, clb and valueStr are all filled from the same class list, so
                // positions match across the three.
                classAdapter.setNewData(bean.getClassList());
                clb = bean.getClassList();
                // For classes [A "0", B "1", C "0"], valueStr becomes [A, B, C] and sec becomes 1.
                valueStr = new String[clb.size()];
                for (int i = 0; i < clb.size(); i++) {
                    valueStr[i] = clb.get(i).getClassName();
                    if ("1".equals(clb.get(i).getNowStuding())) {
                        sec = i;
                    }
                }
                // Called only when the list is non-empty.
                initClassMenu(bean);
            } else {
                imgjiaotou.setVisibility(View.GONE);
                tvClassname.setVisibility(View.GONE);
                // With a null or empty list, clb, valueStr and sec keep their earlier values.
                Toast.makeText(getActivity(), "没有班级", Toast.LENGTH_SHORT).show();
            }
            swipeHome.setRefreshing(false);
            ((MainActivity) getActivity()).updataHomeMessage(bean.getNewTaskCount());
            ((MainActivity) getActivity()).updataChallengeMessage(bean.getNewChallengeCount());

        } catch (Exception e) {
            // Exceptions, such as a failed cast of the host to MainActivity, are printed and only
            // the spinner is stopped.
            System.out.println(e.toString());
            swipeHome.setRefreshing(false);

        }

    }

    /**
     * Makes the given class current. Its IDs go to the APP singleton, the fields and preferences,
     * and then a book-update check runs for its classId.
     */
    final void setTopClassInfo(MainBean2.ClassListBean bean) {
        APP.getInstance().setClassId(bean.getClassId());
        defaultClass = bean;
        classId = bean.getClassId();
        classMode = bean.getClassMode();
        schoolId = bean.getSchoolId();
        className = bean.getClassName();
        PreferenceUtils.setPrefString(getActivity(), Constant.APPID, bean.getAppId());
        PreferenceUtils.setPrefString(getActivity(), Constant.SCHOOLID, bean.getSchoolId());
        PreferenceUtils.setPrefString(getActivity(), Constant.CLASSID, bean.getClassId());
        // CLASSTPYE receives the app id; disPlayUploadBookDialog reads it back as the class type
        // of its course request.
        PreferenceUtils.setPrefString(getActivity(), Constant.CLASSTPYE, bean.getAppId());

        tvClassname.setText(bean.getClassName());
        // Without a stored user id, only the local state and the header are updated, and no book
        // request is sent.
        if (TextUtils.isEmpty(PreferenceUtils.getPrefString(APP.mContext, Constant.USERID, ""))) {
            return;
        }
        // The cache key is CLASS_BOOK_WEEK + "_" + classId. When it is empty, the course list is
        // fetched to fill it; when it is set, the cached books are sent to check for updates.
        String models = PreferenceUtils.getPrefString(getActivity(), Constant.CLASS_BOOK_WEEK + "_" + classId, "");
        if (TextUtils.isEmpty(models)) {
            RequestBody body = new RequestBody(getActivity());
            body.setClassId(classId);
            body.setClassType(bean.getAppId());
            // "1" when the stored USERTYPE flag is true, otherwise "3"; disPlayUploadBookDialog
            // uses the same rule.
            body.setUserType(PreferenceUtils.getPrefBoolean(getActivity(), Constant.USERTYPE, false) ? "1" : "3");
            RequestUtil.getDefault().getmApi_1().getCourseList(body)
                    .compose(RequestUtil.handleResult())
                    .subscribe(new CommonsSubscriber<CourseListBean>() {
                        @Override
                        protected void onSuccess(CourseListBean bean) {
                            if (bean == null || bean.getBookList() == null) {
                                return;
                            }

                            // Only the first book whose study value is "0" is cached, paired with
                            // the week ids of every plan in the response. If no book has "0",
                            // nothing is stored and the next call fetches again.
                            for (CourseListBean.BookListBean bookListBean : bean.getBookList()) {
                                if ("0".equals(bookListBean.getStudy())) {
                                    List<String> weekIds = new ArrayList<>();
                                    for (CourseListBean.PlanListBean planListBean : bean.getPlanList()) {
                                        weekIds.add(planListBean.getWeekId());
                                    }
                                    List<RenewalBook> renewalBooks = new ArrayList<>();
                                    renewalBooks.add(new RenewalBook(weekIds, bookListBean.getBookId(), ""));

                                    String json = JsonUtils.objectToJson(renewalBooks);
                                    PreferenceUtils.setPrefString(getActivity(), Constant.CLASS_BOOK_WEEK + "_" + classId, json);
                                    break;
                                }
                            }
                        }
                    });
        } else {
            Gson gson = new Gson();
            // The TypeToken keeps the generic element type, so Gson builds RenewalBook objects and
            // not maps.
            ArrayList<RenewalBook> models1 = gson.fromJson(models, new TypeToken<ArrayList<RenewalBook>>() {
            }.getType());
            RequestBody body = new RequestBody(getActivity());
            body.setBooks(models1);
            RequestUtil.getDefault().getmApi_1().getrenewalbookList(body)
                    .compose(RequestUtil.handleResult())
                    .subscribe(new CommonsSubscriber<List<RenewalBook>>() {

                        @Override
                        protected void onSuccess(List<RenewalBook> renewalBooks) {

                            // For updated books X and Y, the names are joined as 《X》《Y》 and
                            // wrapped in the notice text before the dialog opens.
                            if (renewalBooks.size() > 0) {
                                String notices = "";
                                for (RenewalBook book : renewalBooks) {
                                    notices += "《" + book.getBookName() + "》";
                                }
                                if (!TextUtils.isEmpty(notices)) {
                                    notices = "您正在学的" + notices + "有更新";
                                    disPlayUploadBookDialog(notices);
                                }
                            }
                        }
                    });
        }
    }

    /**
     * 判断登陆状态
     */
    public boolean isLogin() {
        // Besides answering, a non-empty stored id is copied into the userId field.
        String userId = PreferenceUtils.getPrefString(APP.mContext, Constant.USERID, "");
        if (TextUtils.isEmpty(userId)) {
            return false;
        } else {
            this.userId = userId;
            return true;
        }
    }

    /**
     * 显示登录提示框
     */
    public void showLoginDialog() {
        // The negative button only dismisses; the positive button opens LoginActivity and then
        // dismisses.
        new AlertDialog.Builder(getContext())
                .setTitle("登录提示")
                .setMessage("Nimbo友情提示：您尚未登录，登录后可进行更多内容的学习哦！")
                .setNegativeButton("算了，再转转", (di, i) -> di.dismiss())
                .setPositiveButton("立即登录", (di, i) -> {
                    startActivity(new Intent(getContext(), LoginActivity.class));
                    di.dismiss();
                })
                .show();
    }

    /**
     * Single entry for the six bound ids. tvClassname's listener, set in setData, also routes here
     * through the cl_class case.
     */
    @OnClick({R.id.img_01, R.id.img_02, R.id.img_04, R.id.img_05, R.id.img_03, R.id.cl_class})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.cl_class://切换班级
                display();
                break;
            case R.id.img_01: //签到
                if (isLogin()) {
                    // The server message is toasted either way, and only state "1" hides the
                    // sign-in dot.
                    RequestUtil.getDefault().getmApi_1().signIn(new RequestBody(getActivity())).compose(RequestUtil.handleResult()).subscribe(new CommonsSubscriber<SignBean>() {
                        @Override
                        protected void onSuccess(SignBean bean) {
                            if ("1".equals(bean.getState())) {
                                Toast.makeText(getActivity(), bean.getMessage(), Toast.LENGTH_SHORT).show();
                                img_01_point.setVisibility(View.GONE);
                            } else {
                                Toast.makeText(getActivity(), bean.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                } else {
                    // Visitors get the login prompt and no request.
                    showLoginDialog();
                }
                break;
            case R.id.img_02: //使用说明
                if (isLogin()) {
                    HelpActivity.startIntroduceWeb(getActivity());
                } else {
                    showLoginDialog();
                }
                break;
            case R.id.img_03: //成员管理
                // The callback given to getAPPAuthValue opens member management for the current
                // classId and schoolId and logs the event to MobclickAgent and CcLog.
                APP.getInstance().getAPPAuthValue(getActivity(), "66000004000", () -> {
                    ClassManagerActivity.startAction(getActivity(), classId, schoolId);
                    MobclickAgent.onEvent(getActivity(), "66_1_1_4_0");
                    CcLog.INSTANCE.postData(userId, "66_1_1_4_0", "-1", "", "");
                });
                break;
            case R.id.img_04: //班级消息
                // Same pattern, opening class messages with the current classId and className.
                APP.getInstance().getAPPAuthValue(getActivity(), "66000003000", () -> {
                    ClassMessageActivity.startAction(getActivity(), classId, className);
                    MobclickAgent.onEvent(getActivity(), "66_1_1_3_0");
                    CcLog.INSTANCE.postData(userId, "66_1_1_3_0", "-1", "", "");
                });
                break;
            case R.id.img_05: //班级行为
                // Same pattern, opening class behaviour with the current classId.
                APP.getInstance().getAPPAuthValue(getActivity(), "66000002001", () -> {
                    ClassBehaveActivity.startAction(getActivity(), classId);
                    MobclickAgent.onEvent(getActivity(), "66_1_1_5_0");
                    CcLog.INSTANCE.postData(userId, "66_1_1_5_0", "-1", "", "");
                });

                break;

        }
    }

    /**
     * Builds the class list popup once per view: a RecyclerView using classAdapter, shown in a
     * focusable PopupWindow.
     */
    private void initClassList() {
        RecyclerView recyclerView = new RecyclerView(getActivity());
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        classAdapter = new BaseQuickAdapter<MainBean2.ClassListBean, BaseViewHolder>(R.layout.item_class_select2) {
            @Override
            protected void convert(BaseViewHolder viewHolder, MainBean2.ClassListBean bean) {

                TextView tv_classname = viewHolder.getView(R.id.tv_classname);
                tv_classname.setText(bean.getClassName());
                // The marquee scrolls only with single-line text, and the view must be selected,
                // so the next three calls are part of it.
                tv_classname.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                tv_classname.setSingleLine(true);
                tv_classname.setSelected(true);
                tv_classname.setFocusable(true);
                tv_classname.setFocusableInTouchMode(true);
                // The class marked "1" is drawn in black and the others in grey.
                if ("1".equals(bean.getNowStuding())) {
                    tv_classname.setTextColor(Color.parseColor("#000000"));
                } else {
                    tv_classname.setTextColor(Color.parseColor("#aaaaaa"));
                }
                viewHolder.getView(R.id.item_select).setOnClickListener(v -> {
                    // The popup closes before the request, so a failed changeClass leaves the
                    // current class unchanged and gives no visual sign.
                    classPopupWindow.dismiss();
                    RequestBody body = new RequestBody(getActivity());
                    body.setClassId(bean.getClassId());
                    RequestUtil.getDefault().getmApi_1().changeClass(body).compose(RequestUtil.handleResult()).subscribe(new CommonsSubscriber<SwitchClassBean>() {
                        @Override
                        protected void onSuccess(SwitchClassBean switchClassBean) {
                            setTopClassInfo(bean);
                            for (MainBean2.ClassListBean classListBean : classAdapter.getData()) {
                                classListBean.setNowStuding("0");
                            }
                            bean.setNowStuding("1");
                            // Redraws the rows so the colours follow the new nowStuding flags.
                            notifyDataSetChanged();
                        }
                    });
                });
            }
        };
        recyclerView.setAdapter(classAdapter);
        recyclerView.setBackgroundColor(getResources().getColor(R.color.touming));
        // Fixed size of 400 x 660 px. Passing focusable as true lets the popup take touches and
        // the back key; outside taps dismiss it.
        classPopupWindow = new PopupWindow(recyclerView, 400, 660, true);
        classPopupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_white2));
        classPopupWindow.setOutsideTouchable(true);
        classPopupWindow.setOnDismissListener(() -> {
            imgjiaotou.setImageResource(R.drawable.arrow_drop_down);
        });
    }

    private void initClassMenu(MainBean2 bean2) {
    }

    public void refreshData() {
    }

    /**
     * Shows a notice that cannot be cancelled. Tapping tv_ok swaps in a progress bar driven by a 3
     * s timer; when it finishes, the dialog closes and the course list is fetched again to rewrite
     * the book cache.
     */
    private void disPlayUploadBookDialog(String msg) {
        Dialog myDialog = new Dialog(getActivity(), R.style.myDialogStyle);
        myDialog.setCancelable(false);
        myDialog.show();
        // The content is set after show(), and every view below is then looked up through the
        // dialog window.
        myDialog.getWindow().setContentView(R.layout.mydialog_update_book);

        ConstraintLayout cl = myDialog.getWindow().findViewById(R.id.cl);
        Group group_msg = myDialog.getWindow().findViewById(R.id.group_msg);
        group_msg.setVisibility(View.VISIBLE);
        TextView tv_msg = myDialog.getWindow().findViewById(R.id.tv_msg);
        TextView tv_ok = myDialog.getWindow().findViewById(R.id.button_update_start);
        tv_msg.setText(msg);

        Group group_seekbar = myDialog.getWindow().findViewById(R.id.group_seekbar);
        SeekBar seekBar = myDialog.getWindow().findViewById(R.id.seekBar);
        TextView tv_percent = myDialog.getWindow().findViewById(R.id.tv_percent);
        seekBar.setEnabled(false);
        seekBar.setProgress(0);
        final ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(cl);
        // Bias 0 puts the percent label at the left end of its constraints, matching 0% progress.
        constraintSet.setHorizontalBias(tv_percent.getId(), 0f);
        tv_percent.setText("0%");
        constraintSet.applyTo(cl);


        group_seekbar.setVisibility(View.GONE);
        group_msg.setVisibility(View.VISIBLE);

        CountDownTimer countDownTimer;
        // Runs 3000 ms in total and ticks about every 100 ms.
        countDownTimer = new CountDownTimer(3000, 100) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Elapsed ms divided by 30 gives the percent. With 1500 ms remaining, progress is
                // 50 and the label bias is 0.5.
                seekBar.setProgress((int) ((3000 - millisUntilFinished) / 30));
                constraintSet.setHorizontalBias(tv_percent.getId(), (float) ((3000 - millisUntilFinished) / 3000d));
                constraintSet.applyTo(cl);
                tv_percent.setText(((3000 - millisUntilFinished) / 30) + "%");
            }

            @Override
            public void onFinish() {
                myDialog.dismiss();
                RequestBody body = new RequestBody(getActivity());
                body.setClassId(classId);
                // Same request as the empty-cache branch of setTopClassInfo, except the class type
                // is read back from the CLASSTPYE preference.
                body.setClassType(PreferenceUtils.getPrefString(getActivity(), Constant.CLASSTPYE, ""));
                body.setUserType(PreferenceUtils.getPrefBoolean(getActivity(), Constant.USERTYPE, false) ? "1" : "3");
                RequestUtil.getDefault().getmApi_1().getCourseList(body)
                        .compose(RequestUtil.handleResult())
                        .subscribe(new CommonsSubscriber<CourseListBean>() {
                            @Override
                            protected void onSuccess(CourseListBean bean) {
                                if (bean == null || bean.getBookList() == null) {
                                    return;
                                }

                                for (CourseListBean.BookListBean bookListBean : bean.getBookList()) {
                                    if ("0".equals(bookListBean.getStudy())) {
                                        List<String> weekIds = new ArrayList<>();
                                        for (CourseListBean.PlanListBean planListBean : bean.getPlanList()) {
                                            weekIds.add(planListBean.getWeekId());
                                        }
                                        List<RenewalBook> renewalBooks = new ArrayList<>();
                                        renewalBooks.add(new RenewalBook(weekIds, bookListBean.getBookId(), ""));

                                        String models = JsonUtils.objectToJson(renewalBooks);
                                        // Overwrites the cached books for this class, so the next
                                        // update check sends the newly found book and weeks.
                                        PreferenceUtils.setPrefString(getActivity(), Constant.CLASS_BOOK_WEEK + "_" + classId, models);
                                        break;
                                    }
                                }
                            }
                        });
            }
        };

        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                group_msg.setVisibility(View.GONE);
                group_seekbar.setVisibility(View.VISIBLE);
                // Cloned again after the visibility change, so later applyTo calls in onTick start
                // from the layout as it now stands.
                constraintSet.clone(cl);
                countDownTimer.start();
            }
        });


        // Cancelling on dismiss stops ticks that would keep updating views of a closed dialog.
        myDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                countDownTimer.cancel();
            }
        });
    }
}
