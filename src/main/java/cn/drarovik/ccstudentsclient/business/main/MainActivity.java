/*
 * Runs the student app's main screen: a bottom navigation bar whose tabs swap fragments inside one
 * content container, plus start-up work done in initView. The cooperation flag read from
 * preferences picks the bar layout (three or four items) and the fragment classes for positions 0
 * and 3, and switchTab, hideAll and onNewIntent all branch on it the same way. switchTab hides
 * every created fragment, creates or refreshes the chosen one, shows or adds it, then gives it
 * server data when logged in or the cached visitor data when not. onDestroy undoes the receiver,
 * EventBus and handler work that initView starts.
 */
package cn.drarovik.ccstudentsclient.business.main;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.drarovik.ccstudentsclient.R;
import cn.drarovik.ccstudentsclient.business.bean.RoleStep;
import cn.drarovik.ccstudentsclient.business.bean.VersionUpdateBean;
import cn.drarovik.ccstudentsclient.business.bean.VisitorData;
import cn.drarovik.ccstudentsclient.business.component.OnLineTimeBroadcastReceiver;
import cn.drarovik.ccstudentsclient.business.eventbean.RefreshHomeEvent;
import cn.drarovik.ccstudentsclient.business.grade.XunkeFragment;
import cn.drarovik.ccstudentsclient.business.personalcenter.HelpActivity;
import cn.drarovik.ccstudentsclient.business.zx.TextUtilsxy;
import cn.drarovik.ccstudentsclient.common.APP;
import cn.drarovik.ccstudentsclient.common.Constant;
import cn.drarovik.ccstudentsclient.common.base.BaseActivity;
import cn.drarovik.ccstudentsclient.common.net.CommonsSubscriber;
import cn.drarovik.ccstudentsclient.common.net.RequestBody;
import cn.drarovik.ccstudentsclient.common.net.RequestUtil;
import cn.drarovik.ccstudentsclient.common.net.UrlConfig;
import cn.drarovik.ccstudentsclient.common.push.NotificationHelper;
import cn.drarovik.ccstudentsclient.common.utils.BaseUtils;
import cn.drarovik.ccstudentsclient.common.utils.PreferenceUtils;
import cn.drarovik.ccstudentsclient.common.utils.SimpleWebViewActivity;
import cn.drarovik.ccstudentsclient.common.utils.VersionUpdate;
import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.ashokvarma.bottomnavigation.BottomNavigationBar;
import com.ashokvarma.bottomnavigation.BottomNavigationItem;
import com.ashokvarma.bottomnavigation.TextBadgeItem;
import com.ccenglish.cclog.CcLog;
import com.ccenglish.cclog.page.AppFrontBackHelper;
import com.ccenglish.cclog.page.TimeOnlineBean;
import com.ccenglish.cclog.page.TimeOnlineModel;
import com.mob.MobSDK;
import com.tencent.android.tpush.XGIOperateCallback;
import com.tencent.android.tpush.XGPushManager;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Field;
import java.util.Calendar;
import java.util.Date;
import java.util.Set;

import me.jessyan.autosize.utils.AutoSizeUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;


public class MainActivity extends BaseActivity {
    /**
     * Bundle key under which onSaveInstanceState stores currIndex and initView reads it back after
     * recreation.
     */
    private static final String CURRENTTAB = "currentTab";
    @BindView(R.id.fl_main_content)
    FrameLayout flMainContent;
    @BindView(R.id.bnv_main)
    BottomNavigationBar bnvMain;
    /**
     * Position of the tab switchTab last opened, 0 to 3; it is what onSaveInstanceState saves and
     * what onNewIntent reopens.
     */
    private int currIndex = 0;//当前页面

    /**
     * Tab fragments are created lazily by switchTab and then reused; for positions 0 and 3 only
     * the member matching cooperationFlag is ever created.
     */
    private TabOneFragment tabOne1Fragment;
    private TabOne2Fragment tabOne2Fragment;
    private TabTwoFragment tabTwoFragment;
    private TabThreeFragment tabThreeFragment;
    private TabFourFragment tabFour1Fragment;
    private TabFour2Fragment tabFour2Fragment;
    private XunkeFragment xunkeFragment;

    /**
     * Badges attached to the second and third bar items; they start hidden and are shown or hidden
     * only through updataHomeMessage and updataChallengeMessage.
     */
    private TextBadgeItem homeBadge;
    private TextBadgeItem challengeBadge;

    private OnLineTimeBroadcastReceiver mOnLineTimeBroadcastReceiver;

    /**
     * Visitor data for a user who isn't logged in; it stays null until getVisitorData succeeds,
     * and switchTab checks for null before handing it to a fragment.
     */
    public VisitorData mVisitorData;

    //标记当前显示的fragment
    private Fragment currentFragment;

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_main;
    }


    /**
     * 初始化控件
     *
     * @param savedInstanceState
     */
    @SuppressLint("CheckResult")
    @Override
    protected void initView(Bundle savedInstanceState) {
        // Initialises the Mob SDK with the application context and reports the privacy-policy
        // grant as accepted before any other start-up work.
        MobSDK.init(APP.mContext);
        MobSDK.submitPolicyGrantResult(true, null);
        // Defaults to 1 when nothing is stored; it must be read before the first switchTab,
        // because switchTab picks fragment classes by it.
        cooperationFlag = PreferenceUtils.getPrefInt(this, Constant.COOPERATIONFLAG, 1);

        //恢复保存的当前页面
        if (savedInstanceState != null) {
            // Reads the tab index saved under CURRENTTAB, falling back to 0, and reopens that tab
            // in place of the tab fragments the system restored (no field holds those).
            currIndex = savedInstanceState.getInt(CURRENTTAB, 0);
            // Each removal uses commitNow, so the old fragments are gone before switchTab adds
            // fresh ones to the same container.
            for (Fragment f : getSupportFragmentManager().getFragments()) getSupportFragmentManager().beginTransaction().remove(f).commitNowAllowingStateLoss();
            switchTab(currIndex);

        } else {
            // currentFragment is set only by switchTab, so when nothing has been shown yet the tab
            // at currIndex is opened instead.
            if (currentFragment != null) {
                getSupportFragmentManager().beginTransaction().show(currentFragment).commitAllowingStateLoss();
            } else {
                switchTab(currIndex);
            }

        }
        // Fixed items on both bars (four items would otherwise shift): setBottomNavigationItem styles fixed items.
        bnvMain.setMode(BottomNavigationBar.MODE_FIXED);
        // Both badges are red with white text and hidden, and they are passed into the items below
        // so later counts can reveal them.
        homeBadge=new TextBadgeItem();
        challengeBadge=new TextBadgeItem();

        homeBadge.setBackgroundColor(Color.RED).hide().setTextColor(Color.WHITE);
        challengeBadge.setBackgroundColor(Color.RED).hide().setTextColor(Color.WHITE);

        // Flag 1 builds three items, with the same icons and colours in both inner branches; they
        // differ only in uploadIdentify's argument, true for the primary-school step. Any other
        // flag builds four items, adding the "我的" tab.
        if (cooperationFlag == 1) {
            if (APP.getInstance().getRoleStep()==RoleStep.XiaoXueStep){
                uploadIdentify(true);
                bnvMain.addItem(new BottomNavigationItem(R.drawable.class_click_state, "班级").setInactiveIconResource(R.drawable.class_default_state))
                        .addItem(new BottomNavigationItem(R.drawable.icon_toolbar_study_highlight, "拓展").setInactiveIconResource(R.drawable.icon_toolbar_study_normal).setBadgeItem(homeBadge))
                        .addItem(new BottomNavigationItem(R.drawable.icon_toolbar_explore_highlight, "LumoPal").setInactiveIconResource(R.drawable.icon_toolbar_explore_normal).setBadgeItem(challengeBadge))
                        .setActiveColor("#FF4A4A4A")
                        .setInActiveColor("#FF9B9B9B")
                        .setBarBackgroundColor("#ffffff")
                        .initialise();
            }else {
                uploadIdentify(false);
                bnvMain.addItem(new BottomNavigationItem(R.drawable.class_click_state, "班级").setInactiveIconResource(R.drawable.class_default_state))
                        .addItem(new BottomNavigationItem(R.drawable.icon_toolbar_study_highlight, "拓展").setInactiveIconResource(R.drawable.icon_toolbar_study_normal).setBadgeItem(homeBadge))
                        .addItem(new BottomNavigationItem(R.drawable.icon_toolbar_explore_highlight, "LumoPal").setInactiveIconResource(R.drawable.icon_toolbar_explore_normal).setBadgeItem(challengeBadge))
                        .setActiveColor("#FF4A4A4A")
                        .setInActiveColor("#FF9B9B9B")
                        .setBarBackgroundColor("#ffffff")
                        .initialise();
            }

        } else {
            uploadIdentify(true);
            bnvMain.addItem(new BottomNavigationItem(R.drawable.tab_01, "首页").setInactiveIconResource(R.drawable.tab_01_d))
                    .addItem(new BottomNavigationItem(R.drawable.tab_02, "拓展").setInactiveIconResource(R.drawable.tab_02_d).setBadgeItem(homeBadge))
                    .addItem(new BottomNavigationItem(R.drawable.tab_03, "LumoPal").setInactiveIconResource(R.drawable.tab_03_d).setBadgeItem(challengeBadge))
                    .addItem(new BottomNavigationItem(R.drawable.tab_04, "我的").setInactiveIconResource(R.drawable.tab_04_d))
                    .setActiveColor("#FF3A6EF9")
                    .setInActiveColor("#FF9CA4B7")
                    .setBarBackgroundColor("#ffffff")
                    .initialise();
        }

        // Worked numbers for these arguments: label text 8dp, icon 40dp square, icon bottom margin
        // 10/2 = 5, and label bottom padding 20 - 8 - 5 = 7dp.
        setBottomNavigationItem(bnvMain, 10, 40, 8);
        // Every selection made by the user goes through switchTab, which also updates currIndex.
        bnvMain.setTabSelectedListener(new BottomNavigationBar.SimpleOnTabSelectedListener() {
            @Override
            public void onTabSelected(int position) {
                super.onTabSelected(position);
                //点击的页面
                switchTab(position);
            }
        });
        bnvMain.selectTab(currIndex, false); // a restored tab: the bar follows it
        // Registers for screen-off broadcasts; the receiver is unregistered in onDestroy.
        _broadcastListener();
        checkNotification();
        // Registration is needed for doEventBus to receive posted strings; onDestroy unregisters.
        EventBus.getDefault().register(this);
        initJpush();
        initStepDialog();
        setMyDataOnline();
        initPush();
        // The stored flag is false until the user accepts the agreement dialog, so display() runs
        // on every start until "yes" is tapped.
        String showXieyi = PreferenceUtils.getPrefBoolean(this, Constant.XIEYI, false) + "";
        Boolean xieyi = Boolean.valueOf(showXieyi);
        if (!xieyi)          display();
    }

    /**
     * Shows the agreement dialog. Its text holds three clickable titles that open web pages; "yes"
     * stores XIEYI as true so initView stops showing it, while cancel closes the dialog, finishes
     * the activity and uploads online time, leaving XIEYI false so the dialog returns on the next
     * start.
     */
    private void display() {
        //创建dialog
        Dialog dialog = new Dialog(this, R.style.ActionSheetDialogStyle);
        //填充布局
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_cj_ts, null);
        TextView yes = view.findViewById(R.id.yes);
        ImageView cancel = view.findViewById(R.id.cancel);
        TextView ps = view.findViewById(R.id.ps);
        //长文本滑动
        ps.setMovementMethod(ScrollingMovementMethod.getInstance());
        TextUtilsxy.getBuilder().click(getResources().getString(R.string.xieyi), getResources().getColor(R.color.xieyi_blue), new TextUtilsxy.OnClickListener() {
            @Override
            public void onClick(int p) {
                switch (p) {
                    case 0:
                        SimpleWebViewActivity.Companion.startAction(MainActivity.this, "https://docs.example/v1.0.0/#/agreement", "用户使用协议");
                        break;
                    case 1:
                        SimpleWebViewActivity.Companion.startAction(MainActivity.this, "https://docs.example/v1.0.0/#/privacy", "隐私政策");
                        break;
                    case 2:
                        SimpleWebViewActivity.Companion.startAction(MainActivity.this, "https://docs.example/v1.0.0/#/copyright", "版权说明");
                        break;
                }
            }
        }, "《用户使用协议》", "《隐私政策》", "《版权说明》").clickInto(ps);
        // Declining ends the main screen rather than just closing the dialog, and online time is
        // uploaded on the way out.
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                finish();
                BaseUtils.uploadUserOnlineTime(MainActivity.this);
            }
        });

        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stored before dismissing, so the choice is kept even if the dialog is closed by
                // other means afterwards.
                PreferenceUtils.setPrefBoolean(MainActivity.this, Constant.XIEYI, true);
                dialog.dismiss();

            }
        });

        //将布局设置给Dialog
        dialog.setContentView(view);
        //获取Dialog所在的窗体
        Window dialogWindow = dialog.getWindow();
        //获得布局的属性
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        //设置布局的宽度
        layoutParams.width = getResources().getDisplayMetrics().widthPixels - AutoSizeUtils.dp2px(MainActivity.this,32);
        //将属性设置给布局
        view.setLayoutParams(layoutParams);

        dialogWindow.setGravity(Gravity.CENTER);
        //设置弹出的动画
        dialogWindow.setWindowAnimations(R.style.ActionSheetDialogStyle);
        dialog.show();//显示对话框
    }

    /**
     * Binds the push account to the stored user id; only after the SDK reports success is the
     * device registered with the app server through bindDevice. Any exception thrown while binding
     * is caught and printed, so start-up continues.
     */
    private void initPush() {
        try {
            String userId = PreferenceUtils.getPrefString(getApplicationContext(), Constant.USERID, "");
            XGPushManager.bindAccount(this, userId, new XGIOperateCallback() {
                @Override
                public void onSuccess(Object data, int flag) {
                    Log.d("TAG", "注册信鸽推送成功，userId->" + userId);
                    RequestUtil.getDefault().getmApi_1().bindDevice(new RequestBody(MainActivity.this))//绑定到服务器
                            .compose(RequestUtil.handleResult())
                            .subscribe(new CommonsSubscriber<Object>() {
                                @Override
                                protected void onSuccess(Object o) {
                                    Log.d("TAG", "绑定信鸽推送成功");
                                }

                                @Override
                                public void onFail(String code, String msg) {
                                    super.onFail(code, msg);
                                    Log.d("TAG", "绑定信鸽推送失败");
                                }
                            });
                }

                @Override
                public void onFail(Object data, int errCode, String msg) {
                    Log.d("TAG", "注册信鸽推送失败，userId->$userId");
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Prompts at most once every 7 days while notifications are off. -1 means no prompt has been
     * shown yet. The time is saved before the dialog appears, so cancelling also starts the 7-day
     * wait. Example: a prompt at day 0 is skipped on day 6, because 6 < 7, and shown again from
     * day 7 on.
     */
    private void checkNotification() {
        if (!NotificationHelper.INSTANCE.checkNotificationIsOpen(this)) {
            Long currentTime = (new Date()).getTime();
            Long time = PreferenceUtils.getPrefLong(this, Constant.CheckNotificationTime, -1L);
            // The division is whole days, so 6 days and 23 hours still counts as 6.
            if (time != -1 && (currentTime - time) / (24 * 3600 * 1000) < 7) {
                Log.e(TAG, "checkNotification: " + (currentTime - time) / 1000);
            } else {
                PreferenceUtils.setSettingLong(this, Constant.CheckNotificationTime, currentTime);
                new AlertDialog.Builder(this)
                        .setTitle("提示")
                        .setMessage("检查到接收通知功能未开启,是否前往设置开启设置?")
                        .setNegativeButton("取消", (di, which) -> di.dismiss())
                        .setPositiveButton("确定", (di, which) -> {
                            NotificationHelper.INSTANCE.openCurrentAppSettingActivity(this);
                            di.dismiss();
                        })
                        .show();
            }
        }

        //未登录，获取未登录游客数据
        if (!isLogin()) {
            getVisitorData();
        }
    }

    /**
     * Fetches visitor data and caches it in mVisitorData. Only the first-tab fragment is updated
     * right away, and only if it exists; the other tabs read the cache the next time switchTab
     * opens them. If the request fails, mVisitorData stays null.
     */
    public void getVisitorData() {
        RequestUtil.getDefault().getmApi_1().getVisitorData(new RequestBody(this)).compose(RequestUtil.handleResult())
                .subscribe(new CommonsSubscriber<VisitorData>() {
                    @Override
                    protected void onSuccess(VisitorData visitorData) {
                        mVisitorData = visitorData;
                        if (cooperationFlag == 1) {
                            if (tabOne1Fragment != null) {
                                tabOne1Fragment.setData(mVisitorData.getIndex());
                            }
                        } else {
                            if (tabOne2Fragment != null) {
                                tabOne2Fragment.setData(mVisitorData.getIndex());
                            }
                        }
                    }
                });
    }

    /**
     * Reports the user's identity type, "1" for true and "2" for false. It does nothing when not
     * logged in, and the reply is ignored.
     */
    private void uploadIdentify(boolean b) {
        if (!isLogin()) {
            return;
        }
        RequestBody body = new RequestBody(this);
        body.setType(b ? "1" : "2");
        RequestUtil.getDefault().getmApi_1().uploadIdentify(body).compose(RequestUtil.handleResult())
                .subscribe(new CommonsSubscriber<String>() {
                    @Override
                    protected void onSuccess(String s) {
                    }
                });
    }


    /**
     * Hands an online-time record for the stored user id to the front/back tracking helper, and
     * returns early when no id is stored. Any exception, such as a null host URL, is caught and
     * printed.
     */
    @SuppressLint("CheckResult")
    private void setMyDataOnline() {
        try {
            String token = PreferenceUtils.getPrefString(getApplicationContext(), Constant.USERID, "");
            if (TextUtils.isEmpty(token)) {
                return;
            }
            TimeOnlineBean beans = new TimeOnlineBean();
            beans.setUserId(token);
            beans.setAppId("66");
            beans.setAppVersion("3.5.3.7");
            beans.setTerminalType("1");

            // The environment comes from the host URL: urlList[2] gives RELEASE, urlList[1] gives
            // PRE, and anything else gives DEBUG.
            TimeOnlineModel app_env = TimeOnlineModel.DEBUG;
            String hostUrl = APP.getInstance().getHostUrl();
            if (hostUrl.equals(UrlConfig.urlList[2].getUrl())) {
                app_env = TimeOnlineModel.RELEASE;
            } else if (hostUrl.equals(UrlConfig.urlList[1].getUrl())) {
                app_env = TimeOnlineModel.PRE;
            } else {
                app_env = TimeOnlineModel.DEBUG;
            }
            AppFrontBackHelper.Companion.getInstance().setTimeOnlineData(beans, app_env, MainActivity.this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * When the intent carries isFirst = true, shows a welcome dialog whose image follows stepType
     * (default 1; values outside 1 to 7 keep the layout's image). Only the start button closes it,
     * and it then continues to introduceOtherApp. Without the extra, that call happens directly.
     */
    private void initStepDialog() {
        if (getIntent().getBooleanExtra("isFirst", false)) {
            AlertDialog ad = new AlertDialog.Builder(this).create();
            View view = View.inflate(this, R.layout.dialog_step, null);
            view.findViewById(R.id.btn_start).setOnClickListener(v -> {
                ad.dismiss();
                introduceOtherApp();
            });
            ImageView step = view.findViewById(R.id.iv_step);
            switch (getIntent().getIntExtra("stepType", 1)) {
                case 1:
                    step.setImageResource(R.drawable.xiaoxue);
                    break;
                case 2:
                    step.setImageResource(R.drawable.wel_chuzhong);
                    break;
                case 3:
                    step.setImageResource(R.drawable.wel_gaozhong);
                    break;
                case 4:
                    step.setImageResource(R.drawable.zhongkao);
                    break;
                case 5:
                    step.setImageResource(R.drawable.gaokao);
                    break;
                case 6:
                    step.setImageResource(R.drawable.wel_tuofu);
                    break;
                case 7:
                    step.setImageResource(R.drawable.wel_yasi);
                    break;
            }
            ad.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            ad.getWindow().setGravity(Gravity.TOP);
            ad.setCanceledOnTouchOutside(false);
            ad.setView(view);
            ad.show();
        } else {
            introduceOtherApp();
        }
    }

    /**
     * Shows the new-app notice at most once per calendar day, using a preference key built from
     * the date. Calendar.MONTH is zero-based, so the fifth day of the third month of year Y gives
     * the key "Y-2-5". The key is set to false before showing, so closing the notice also counts
     * as seen.
     */
    private void introduceOtherApp() {
        Calendar c = Calendar.getInstance();
        String date = c.get(Calendar.YEAR) + "-" + c.get(Calendar.MONTH) + "-" + c.get(Calendar.DAY_OF_MONTH);
        boolean isFirst = PreferenceUtils.getPrefBoolean(this, date, true);
        if (isFirst) {
            PreferenceUtils.setPrefBoolean(this, date, false);
            AlertDialog ad = new AlertDialog.Builder(this).create();
            View view = View.inflate(this, R.layout.civa_newapp_notice, null);
            // Tapping the notice image opens the introduction web page; the close icon only
            // dismisses.
            view.findViewById(R.id.iv_notice).setOnClickListener(v -> {
                ad.dismiss();
                HelpActivity.startIntroduceWeb(this);
            });
            view.findViewById(R.id.iv_notice_close).setOnClickListener(v -> {
                ad.dismiss();
            });
            ad.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            ad.getWindow().setGravity(Gravity.TOP);
            ad.setCanceledOnTouchOutside(false);
            ad.setView(view);
            ad.show();

        }

    }

    /**
     * Uses reflection to reach the bar's private mTabContainer and restyle each tab view: a 56dp
     * container with 12dp side padding, label size fontSize, and an icon of ivSize anchored
     * bottom-centre. It runs after initialise(), once the tab views exist. If no field of that
     * name is found, nothing changes.
     */
    private void setBottomNavigationItem(BottomNavigationBar bar, int offSetDY, int ivSize, int fontSize) {
        Field[] fields = bar.getClass().getDeclaredFields();
        for (int i = 0; i < fields.length; i++) {
            Field f = fields[i];
            f.setAccessible(true);
            if (f.getName().equals("mTabContainer")) {
                try {
                    LinearLayout mTabContainer = (LinearLayout) f.get(bar);
                    for (int j = 0; j < mTabContainer.getChildCount(); j++) {
                        View view = mTabContainer.getChildAt(j);
                        FrameLayout.LayoutParams ll = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, dip2px(56));

                        FrameLayout itemContainer = view.findViewById(R.id.fixed_bottom_navigation_container);
                        itemContainer.setLayoutParams(ll);
                        itemContainer.setPadding(dip2px(12), dip2px(0), dip2px(12), dip2px(0));

                        TextView labelView = (TextView) view.findViewById(R.id.fixed_bottom_navigation_title);
                        labelView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, fontSize);
                        labelView.setIncludeFontPadding(false);
                        // The label sits above a bottom gap of 20 - fontSize - offSetDY/2 dp; the
                        // call in initView gives 7dp.
                        labelView.setPadding(0, 0, 0, dip2px(20 - fontSize - offSetDY / 2));

                        ImageView icon = (ImageView) view.findViewById(R.id.fixed_bottom_navigation_icon);
                        FrameLayout.LayoutParams iconLL = new FrameLayout.LayoutParams(dip2px((float) ivSize), dip2px((float) ivSize));
                        iconLL.setMargins(0, 0, 0, offSetDY / 2);
                        iconLL.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
                        icon.setLayoutParams(iconLL);


                    }

                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Converts dp to pixels by multiplying by the display density and rounding half up; for
     * example 12dp at density 2.625 gives 31.5 + 0.5, which is 32px.
     */
    public int dip2px(float dpValue) {
        final float scale = getApplication().getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Back from any tab but the first returns to tab 0 through the bar's listener. On tab 0 it
     * shows a snackbar, and only its action finishes the activity and uploads online time, so one
     * back press never exits.
     */
    @Override
    public void onBackPressed() {
        // 调用方法来退出程序
        if (bnvMain.getCurrentSelectedPosition() != 0) {
            bnvMain.selectTab(0);
        } else {
            Snackbar.make(flMainContent, "是否退出Lumo机器人", Snackbar.LENGTH_SHORT)
                    .setAction("确定", v -> {
                        finish();
                        BaseUtils.uploadUserOnlineTime(this);
                    }).setActionTextColor(getColorResource(R.color.white)).show();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The "tab" extra defaults to 0; selecting a tab goes through the listener to switchTab.
        bnvMain.selectTab(intent.getIntExtra("tab", 0));
        boolean isFirst = intent.getBooleanExtra("isFirst", false);
        Log.e("TAG", "onNewIntent" + isFirst);
        // An isFirst extra binds the push account again for the stored user id.
        if (isFirst) {
            initPush();
        }
        // Runs switchTab again for currIndex, so the current tab is re-shown and given data even
        // when selectTab picked the tab that was already current.
        switchTab(currIndex);
        setMyDataOnline();
        //刷新数据
        if (isLogin()) {
            if (cooperationFlag == 1) {
                if (tabOne1Fragment != null) {
                    tabOne1Fragment.onRefresh();
                }

            } else {
                if (tabOne2Fragment != null) {
                    tabOne2Fragment.onRefresh();
                }
            }
            if (tabThreeFragment != null) {
                tabThreeFragment.onRefresh();
            }
            if (cooperationFlag == 1) {
                if (tabFour1Fragment != null) {
                    tabFour1Fragment.onRefresh();
                }

            } else {
                if (tabFour2Fragment != null) {
                    tabFour2Fragment.onRefresh();
                }
            }
        }
    }

    /**
     * Set once in initView from preferences; 1 selects TabOneFragment and TabFourFragment and the
     * three-item bar, any other value selects the "2" classes and the four-item bar.
     */
    private int cooperationFlag = 1;

    /**
     * 切换Tab
     *
     * @param index
     */
    public void switchTab(int index) {

        // Hiding first keeps only the chosen fragment visible in the shared container.
        hideAll();
        currIndex = index;
        switch (index) {
            case 0:
                if (cooperationFlag == 1) {
                    // The first visit creates the fragment; later visits refresh the one that
                    // exists.
                    if (tabOne1Fragment == null) {
                        tabOne1Fragment = TabOneFragment.newInstance("", "");
                    } else {
                        tabOne1Fragment.refreshData();
                    }
                    currentFragment = tabOne1Fragment;
                } else {
                    if (tabOne2Fragment == null) {
                        tabOne2Fragment = TabOne2Fragment.newInstance("", "");
                    } else {
                        tabOne2Fragment.refreshData();
                    }
                    currentFragment = tabOne2Fragment;
                }

                //埋点
                MobclickAgent.onEvent(this, "66_1_1_0_0");
                CcLog.INSTANCE.postData(userId, "66_1_1_0_0", "-1", "", "");
                break;
            case 1:
                if (tabTwoFragment == null) {
                tabTwoFragment = TabTwoFragment.Companion.newInstance("");
                }
                currentFragment = tabTwoFragment;
                // Called on every visit to tab two, before its data is refreshed.
                tabTwoFragment.setUnFinishTab();
                // Opening tabs 1 to 3 also refreshes the first tab's fragment while it is hidden,
                // if it has been created.
                if (cooperationFlag == 1) {
                if (tabOne1Fragment != null) {
                tabOne1Fragment.refreshData();
                }
                } else {
                if (tabOne2Fragment != null) {
                tabOne2Fragment.refreshData();
                }
                }
                if (tabTwoFragment != null) {
                EventBus.getDefault().post(new RefreshHomeEvent());
                }
                //埋点
                MobclickAgent.onEvent(this, "66_1_2_0_0");
                CcLog.INSTANCE.postData(userId, "66_1_2_0_0", "-1", "", "");
                break;
            case 2:
                if (tabThreeFragment == null) {
                    tabThreeFragment = TabThreeFragment.newInstance("", "");

                }
                currentFragment = tabThreeFragment;
                if (cooperationFlag == 1) {
                    if (tabOne1Fragment != null) {
                        tabOne1Fragment.refreshData();
                    }
                } else {
                    if (tabOne2Fragment != null) {
                        tabOne2Fragment.refreshData();
                    }
                }
                //埋点
                MobclickAgent.onEvent(this, "66_1_3_0_0");
                CcLog.INSTANCE.postData(userId, "66_1_3_0_0", "-1", "", "");
                break;
            case 3:
                if (cooperationFlag == 1) {
                    if (tabFour1Fragment == null) {
                        tabFour1Fragment = TabFourFragment.newInstance("", "");
                    }
                    currentFragment = tabFour1Fragment;
                    tabFour1Fragment.onRefresh();
                } else {
                    if (tabFour2Fragment == null) {
                        tabFour2Fragment = TabFour2Fragment.newInstance("", "");
                    }
                    currentFragment = tabFour2Fragment;
                    tabFour2Fragment.onRefresh();
                }

                if (cooperationFlag == 1) {
                    if (tabOne1Fragment != null) {
                        tabOne1Fragment.refreshData();
                    }
                } else {
                    if (tabOne2Fragment != null) {
                        tabOne2Fragment.refreshData();
                    }
                }
                //埋点
                MobclickAgent.onEvent(this, "66_1_4_0_0");
                CcLog.INSTANCE.postData(userId, "66_1_4_0_0", "-1", "", "");
                break;
        }
        // A fragment is added to fl_main_content only once and shown afterwards; commitNow applies
        // this before the data calls below run.
        if (currentFragment.isAdded()) {
            getSupportFragmentManager().beginTransaction().show(currentFragment).commitNowAllowingStateLoss();
        } else {
            getSupportFragmentManager().beginTransaction().add(R.id.fl_main_content, currentFragment).commitNowAllowingStateLoss();
        }

        //未登录切换tab刷新界面
        switch (index) {
            case 0:
                if (isLogin()) {
                    if (cooperationFlag == 1) {
                        tabOne1Fragment.refreshData();
                    } else {
                        tabOne2Fragment.refreshData();
                    }
                } else {//未登录
                    if (mVisitorData != null) {
                        if (cooperationFlag == 1) {
                            tabOne1Fragment.setData(mVisitorData.getIndex());
                        }else {
                            tabOne2Fragment.setData(mVisitorData.getIndex());
                        }
                    }
                }
                break;
            case 1:
                if (isLogin()) {
                    EventBus.getDefault().post(new RefreshHomeEvent());
                } else {//未登录
                    // Visitor data is handed to tab two only once per activity instance; isSetData
                    // is never cleared.
                    if (mVisitorData != null&&!isSetData) {
                        tabTwoFragment.setData(mVisitorData.getFinished(),mVisitorData.getNotFinished());
                        isSetData = true;
                    }
                }

                break;
            case 2:
                break;
            case 3:
                if (isLogin()) {
                    if (cooperationFlag == 1) {
                        tabFour1Fragment.onRefresh();
                    } else {
                        tabFour2Fragment.onRefresh();
                    }
                } else {//未登录
                    if (mVisitorData != null) {
                        if (cooperationFlag == 1) {
                            tabFour1Fragment.setData(mVisitorData.getReportForms());
                        } else {
                            tabFour2Fragment.setData(mVisitorData.getReportForms());
                        }
                    }
                }
                break;
        }
    }


    /**
     * Set the first time visitor data reaches tab two; it blocks later repeats.
     */
    boolean isSetData = false;
    /*处理隐藏所有的Fragment*/
    public void hideAll() {
        if (cooperationFlag == 1) {
            if (tabOne1Fragment != null) {
                getSupportFragmentManager().beginTransaction().hide(tabOne1Fragment).commitNowAllowingStateLoss();
            }
        } else {
            if (tabOne2Fragment != null) {
                getSupportFragmentManager().beginTransaction().hide(tabOne2Fragment).commitNowAllowingStateLoss();
            }
        }
        if (tabTwoFragment != null) {
            getSupportFragmentManager().beginTransaction().hide(tabTwoFragment).commitNowAllowingStateLoss();
        }
        if (tabThreeFragment != null) {
            getSupportFragmentManager().beginTransaction().hide(tabThreeFragment).commitNowAllowingStateLoss();
        }
        if (cooperationFlag == 1) {
            if (tabFour1Fragment != null) {
                getSupportFragmentManager().beginTransaction().hide(tabFour1Fragment).commitNowAllowingStateLoss();
            }
        } else {
            if (tabFour2Fragment != null) {
                getSupportFragmentManager().beginTransaction().hide(tabFour2Fragment).commitNowAllowingStateLoss();
            }
        }


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The receiver is null if _broadcastListener never ran, so the null check avoids
        // unregistering a receiver that was never registered.
        if (mOnLineTimeBroadcastReceiver != null) {
            unregisterReceiver(mOnLineTimeBroadcastReceiver);
        }
        EventBus.getDefault().unregister(this);
        // Drops any pending alias retry, so the handler doesn't call the push SDK after the
        // activity is gone.
        mHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Registers the online-time receiver for screen-off broadcasts only.
     */
    private void _broadcastListener() {
        IntentFilter mIntentFilter = new IntentFilter();
        mIntentFilter.addAction(Intent.ACTION_SCREEN_OFF);
        mOnLineTimeBroadcastReceiver = new OnLineTimeBroadcastReceiver();
        registerReceiver(mOnLineTimeBroadcastReceiver, mIntentFilter);
    }

    /**
     * Receives posted strings on the main thread. "gotoWork" opens tab 1 directly, then moves the
     * bar highlight with the callback off, so switchTab doesn't run twice. Empty and unknown
     * strings are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void doEventBus(String action) {
        if (TextUtils.isEmpty(action)) {
            return;
        }
        switch (action) {
            case "gotoWork":
                switchTab(1);
                bnvMain.selectTab(1, false);
                break;

            default:
                break;
        }
    }

   /**
    * Shows the count on the second item's badge when it is positive, for example 3 shows "3"; zero
    * or a negative count hides the badge.
    */
   public void updataHomeMessage(int size) {
        if(size>0) {
            homeBadge.setText(size + "").show();
        }else {
            homeBadge.hide();
        }
    }

    /**
     * Same rule for the third item's badge.
     */
    public void updataChallengeMessage(int size) {
        if(size>0) {
            challengeBadge.setText(size + "").show();
        }else {
            challengeBadge.hide();
        }
    }


    /**
     * Log tag shared by the alias handler, the alias callback and checkNotification.
     */
    private static final String TAG = "initJpush";

    private static final int MSG_SET_ALIAS = 1001;


    @SuppressLint("HandlerLeak")
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_SET_ALIAS:
                    Log.d(TAG, "Set alias in handler.");
                    JPushInterface.setAliasAndTags(getApplicationContext(), (String) msg.obj, null, mAliasCallback);
                    break;

                default:
                    Log.i(TAG, "Unhandled msg - " + msg.what);
            }
        }
    };

    /**
     * Code 0 is only logged as success. On code 6002, which the log text gives as a timeout, the
     * same alias is reposted after 60,000 ms, so retries continue until another code comes back or
     * onDestroy clears the queue. Other codes are logged only.
     */
    private final TagAliasCallback mAliasCallback = new TagAliasCallback() {

        @Override
        public void gotResult(int code, String alias, Set<String> tags) {

            switch (code) {
                case 0:
                    Log.i(TAG, "Set tag and alias success");

                    break;

                case 6002:
                    Log.i(TAG, "Failed to set alias and tags due to timeout. Try again after 60s.");
                    mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_SET_ALIAS, alias), 1000 * 60);
                    break;

                default:
                    Log.e(TAG, "Failed with errorCode = " + code);
            }
        }
    };

    /**
     * Uses the stored user id with every hyphen removed as the alias, for example "ab-12-cd"
     * becomes "ab12cd". With no stored id, no alias is set.
     */
    private void initJpush() {
        String alias = PreferenceUtils.getPrefString(this, Constant.USERID, "");
        if (!TextUtils.isEmpty(alias)) {
            alias = alias.replaceAll("-", "");
            mHandler.sendMessage(mHandler.obtainMessage(MSG_SET_ALIAS, alias));
            Log.i(TAG, "alias:" + alias);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the visible tab so initView can reopen it after recreation.
        outState.putInt(CURRENTTAB, currIndex);
    }

    /**
     * Null until a non-null version reply arrives; onResume uses it to decide whether to ask
     * again.
     */
    VersionUpdateBean mVersionUpdateBean;

    @Override
    public void onResume() {
        super.onResume();
        // Every resume requests the version again until a non-null reply has been stored; the
        // first resume asks the first time.
        if (mVersionUpdateBean == null) {
            versionUpdating();
        }
    }

    /**
     * Shows the update dialog only when the server's versionCode is greater than the installed
     * one; for example 120 against 118 prompts, while an equal code doesn't. Any non-null reply is
     * stored either way, so later resumes stop asking.
     */
    private void versionUpdating() {
        RequestBody body = new RequestBody(this);
        RequestUtil.getDefault().getmApi_1().versionUpdating(body)
                .compose(RequestUtil.handleResult())
                .subscribe(new CommonsSubscriber<VersionUpdateBean>() {
                    @Override
                    protected void onSuccess(VersionUpdateBean versionUpdatingBean) {
                        if (versionUpdatingBean != null) {
                            mVersionUpdateBean = versionUpdatingBean;
                            if (mVersionUpdateBean.getVersionCode() > BaseUtils.getVersionCode(MainActivity.this)) {
                                VersionUpdate.newInstance().createUpdateDialog(MainActivity.this, versionUpdatingBean);
                            }
                        }
                    }
                });
    }


}
