package cn.drarovik.ccstudentsclient.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import cn.drarovik.ccstudentsclient.business.bean.ChargingFunctionCut;
import cn.drarovik.ccstudentsclient.business.bean.HomeWork;
import cn.drarovik.ccstudentsclient.business.bean.IsStudy;
import cn.drarovik.ccstudentsclient.business.bean.LoginBean;
import cn.drarovik.ccstudentsclient.business.bean.MyObjectBox;
import cn.drarovik.ccstudentsclient.business.bean.RoleStep;
import cn.drarovik.ccstudentsclient.business.component.CrashHandler;
import cn.drarovik.ccstudentsclient.business.login.LoginActivity;
import cn.drarovik.ccstudentsclient.business.personalcenter.EyeProduceActivity;
import cn.drarovik.ccstudentsclient.business.main.AuthValueCallBack;
import cn.drarovik.ccstudentsclient.business.main.AuthValueDialog;
import cn.drarovik.ccstudentsclient.common.base.AppManager;
import cn.drarovik.ccstudentsclient.common.net.RequestBody;
import cn.drarovik.ccstudentsclient.common.net.RequestUtil;
import cn.drarovik.ccstudentsclient.common.net.UrlConfig;
import cn.drarovik.ccstudentsclient.common.push.PushHelper;
import cn.drarovik.ccstudentsclient.common.utils.PreferenceUtils;

import com.qiniu.android.common.FixedZone;
import com.qiniu.android.storage.Configuration;
import com.tencent.smtt.sdk.QbSdk;

import java.util.ArrayList;
import java.util.List;

import io.objectbox.Box;
import io.objectbox.BoxStore;
import rx.Subscriber;

/**
 * The application: the logged-in user and the local store, the current class/book/homework, the
 * service addresses of the chosen environment, the paid-feature gate and the eye-care timer.
 */
public class APP extends Application {
    public static Context mContext;
    private static APP instance;
    /** The base URL of all services (a setting: the environment switch, tests and the start set it). */
    private static String hostUrl = UrlConfig.HOST_URL;
    /** Where Qiniu uploads go; null means Qiniu's own hosts. */
    private static String qiniuUploadUrl;

    private LoginBean userBean;
    private BoxStore boxStore;
    private boolean hasReminded;
    private HomeWork curHomeWork;
    private String bookId, classId, userId;
    private RoleStep roleStep;
    /** Charged feature codes the user has not got; null until chargingFunctionCutList answered. */
    private List<String> authCutList;
    private final Handler eyeHandler = new Handler(Looper.getMainLooper());
    private final Runnable eyeTask = this::showEyeProduce;
    private boolean eyeRunning;
    private AlertDialog exitDialog;

    public static APP getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        mContext = this;
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));
        QbSdk.initX5Environment(this, null);
        String uid = PreferenceUtils.getPrefString(this, Constant.USERID, "");
        if (!TextUtils.isEmpty(uid)) {
            PushHelper.INSTANCE.registerPush(this, uid, (ok, token, id) -> Log.d("APP", "push bound: " + ok));
        }
    }

    @Override
    public void onTerminate() {
        if (boxStore != null) boxStore.close();
        super.onTerminate();
    }

    public Application getApplication() {
        return this;
    }

    // ---- user and store

    /** The logged-in user; after a restart the one kept in the store. */
    public static LoginBean getUserBean() {
        if (instance.userBean == null) {
            List<LoginBean> all = getBoxStore().boxFor(LoginBean.class).getAll();
            if (!all.isEmpty()) instance.userBean = all.get(all.size() - 1);
        }
        return instance.userBean;
    }

    public static void setUserBean(LoginBean bean) {
        instance.userBean = bean;
    }

    /** Logs the stored user out of the app (the bean and the store's copy). */
    public static void setUserBeanNull(LoginBean bean) {
        getBoxStore().boxFor(LoginBean.class).removeAll();
        instance.userBean = bean;
    }

    /** The ObjectBox store, opened when first asked. */
    public static synchronized BoxStore getBoxStore() {
        if (instance.boxStore == null) {
            instance.boxStore = MyObjectBox.builder().androidContext(instance).build();
        }
        return instance.boxStore;
    }

    public static Box<IsStudy> getIsStudyBox() {
        return getBoxStore().boxFor(IsStudy.class);
    }

    public static boolean getHasReminded() {
        return instance.hasReminded;
    }

    public static void setHasReminded(boolean hasReminded) {
        instance.hasReminded = hasReminded;
    }

    public HomeWork getCurHomeWork() {
        return curHomeWork;
    }

    public void setCurHomeWork(HomeWork curHomeWork) {
        this.curHomeWork = curHomeWork;
    }

    public String getBookId() {
        return bookId;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    public String getClassId() {
        return classId;
    }

    public void setClassId(String classId) {
        if (!TextUtils.equals(this.classId, classId)) resetAuthValueList(); // the gate answers per class
        this.classId = classId;
    }

    /** (No getter: ContextWrapper.getUserId() is taken.) */
    public void setUserId(String userId) {
        this.userId = userId;
    }

    public RoleStep getRoleStep() {
        return roleStep;
    }

    public void setRoleStep(RoleStep roleStep) {
        this.roleStep = roleStep;
    }

    // ---- service addresses

    public String getHostUrl() {
        return hostUrl;
    }

    public static void setHostUrl(String url) {
        hostUrl = url;
    }

    public static String getQiniuUploadUrl() {
        return qiniuUploadUrl;
    }

    public static void setQiniuUploadUrl(String url) {
        qiniuUploadUrl = url;
    }

    /** The Qiniu upload configuration: to the upload setting when one is set, else Qiniu's own hosts. */
    public static Configuration.Builder qiniuConfig() {
        Configuration.Builder builder = new Configuration.Builder();
        if (qiniuUploadUrl == null) {
            return builder;
        }
        Uri uri = Uri.parse(qiniuUploadUrl);
        return builder.zone(new FixedZone(new String[]{uri.getPort() == -1 ? uri.getHost() : uri.getHost() + ":" + uri.getPort()}))
                .useHttps("https".equals(uri.getScheme()));
    }

    private static boolean isTestHost() {
        return hostUrl.equals(UrlConfig.TEST) || hostUrl.equals(UrlConfig.LOCAL) || hostUrl.equals(UrlConfig.local_1);
    }

    private static boolean isReleaseHost() {
        return hostUrl.equals(UrlConfig.PRE_RELEASE) || hostUrl.equals(UrlConfig.RELEASE)
                || hostUrl.equals(UrlConfig.RELEASE_RESERVE_1) || hostUrl.equals(UrlConfig.RELEASE_RESERVE_2);
    }

    /** The knowledge (data centre) service of the environment; any other host serves it itself. */
    public String getKnowledgeUrl() {
        return isTestHost() ? UrlConfig.SEARCH_URL : isReleaseHost() ? UrlConfig.RELEASE_SEARCH : hostUrl;
    }

    /** The game (level-up) service runs on the host. */
    public String getAdvanceUrl() {
        return hostUrl;
    }

    /** Base of the shared H5 pages; callers append e.g. "learning?...". */
    public String getNewH5Url_theater() {
        return hostUrl + "/h5/theater/";
    }

    /** The QR-code share page; callers append the query. */
    public String getShareQrCodeUrl() {
        return hostUrl + "/h5/qrcode?";
    }

    /** The three H5 word games (basketball, football, dart) of the environment. */
    public String[] getH5GameUrl() {
        if (hostUrl.equals(UrlConfig.TEST)) return UrlConfig.H5_GAME_TEST_LIST_WORD;
        if (hostUrl.equals(UrlConfig.PRE_RELEASE)) return UrlConfig.H5_GAME_PRE_RELEASE_LIST_WORD;
        if (hostUrl.equals(UrlConfig.RELEASE_RESERVE_1)) return UrlConfig.H5_GAME_8_LIST_WORD;
        if (isReleaseHost()) return UrlConfig.H5_GAME_RELEASE_LIST_WORD;
        return new String[]{hostUrl + "/basketball/", hostUrl + "/football/", hostUrl + "/dart/"};
    }

    // ---- paid-feature gate

    /**
     * Runs callBack only when the user has the feature code in the current class; otherwise (or
     * when the answer can't be had) shows AuthValueDialog. The answer is asked once and kept.
     */
    public void getAPPAuthValue(Context context, String code, AuthValueCallBack callBack) {
        if (authCutList != null) {
            checkAuth(context, code, callBack, authCutList);
        } else {
            askAuth(context, code, callBack, PreferenceUtils.getPrefString(this, Constant.CLASSTPYE, ""), true);
        }
    }

    /** The same check for the class of the given type (appId) instead of the current one. */
    public void getAPPAuthValueWithClass(Context context, String code, AuthValueCallBack callBack, String classType) {
        askAuth(context, code, callBack, classType, false);
    }

    /** Forgets the kept answer (logout, class change). */
    public void resetAuthValueList() {
        authCutList = null;
    }

    private void askAuth(Context context, String code, AuthValueCallBack callBack, String classType, boolean keep) {
        RequestBody body = new RequestBody(this);
        body.setClassType(classType);
        RequestUtil.getDefault().getmApi_1().chargingFunctionCutList(body)
                .compose(RequestUtil.handleResult())
                .subscribe(new Subscriber<ChargingFunctionCut>() {
                    @Override
                    public void onNext(ChargingFunctionCut cut) {
                        List<String> list = cut == null || cut.getFunctionCodeList() == null
                                ? new ArrayList<>() : cut.getFunctionCodeList();
                        if (keep) authCutList = list;
                        checkAuth(context, code, callBack, list);
                    }

                    @Override
                    public void onError(Throwable e) {
                        AuthValueDialog.show(context);
                    }

                    @Override
                    public void onCompleted() {
                    }
                });
    }

    private void checkAuth(Context context, String code, AuthValueCallBack callBack, List<String> cutList) {
        if (cutList.contains(code)) {
            AuthValueDialog.show(context);
        } else {
            callBack.AuthValue();
        }
    }

    // ---- session

    /** The session has ended: forgets the stored user, says so, and its button opens the login screen in a new task. */
    public void showExitLoginDialog() {
        PreferenceUtils.setPrefString(this, Constant.USERID, "");
        PreferenceUtils.setPrefString(this, Constant.TOKEN, "");
        setUserBeanNull(null);
        resetAuthValueList();
        stopEyeTime();
        Activity top = AppManager.getAppManager().currentActivity();
        if (top == null || top.isFinishing() || (exitDialog != null && exitDialog.isShowing())) return;
        exitDialog = new AlertDialog.Builder(top).setTitle("提示").setMessage("登录已失效，请重新登录")
                .setCancelable(false).setPositiveButton("确定", (d, w) -> startActivity(new Intent(this, LoginActivity.class)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK))).show();
    }

    // ---- eye care: after the chosen minutes of use, a forced rest screen

    /** Starts the countdown unless it runs; the minutes are the user's choice, else the system's. */
    public void startEyeTime() {
        int minutes = PreferenceUtils.getPrefInt(this, Constant.MY_EYE_TIME, 0);
        if (minutes == 0) minutes = PreferenceUtils.getPrefInt(this, Constant.SYS_EYE_TIME, 0);
        startEyeTime(minutes);
    }

    private void startEyeTime(int minutes) {
        if (eyeRunning || minutes <= 0) return;
        eyeRunning = true;
        eyeHandler.postDelayed(eyeTask, minutes * 60_000L);
    }

    public void stopEyeTime() {
        eyeHandler.removeCallbacks(eyeTask);
        eyeRunning = false;
    }

    /** A new interval chosen: the countdown starts again with it. */
    public void setSelectTime(int minutes) {
        stopEyeTime();
        startEyeTime(minutes);
    }

    private void showEyeProduce() {
        eyeRunning = false;
        startActivity(new Intent(this, EyeProduceActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
