/*
 * Base activity that binds a subclass layout, sets up the status bar, and offers a share or
 * feedback popup for each screenshot taken while it is in the foreground. onCreate reads the
 * stored user id, registers with AppManager, inflates the layout from getLayoutResID, binds views,
 * applies ImmersionBar and only then calls initView, so subclasses can use bound views there. The
 * screenshot listener is created in onCreate, started in onResume and stopped in onPause, so only
 * the visible activity reacts. It also has helpers for toasts, window dimming, hiding the
 * keyboard, a network check and audio playback off the main thread.
 */
package cn.drarovik.ccstudentsclient.common.base;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.Toast;

import butterknife.ButterKnife;

import cn.drarovik.ccstudentsclient.R;
import cn.drarovik.ccstudentsclient.business.component.ScreenShotListenManager;
import cn.drarovik.ccstudentsclient.business.personalcenter.FeedBackActivity;
import cn.drarovik.ccstudentsclient.business.widget.ELPlayer;
import cn.drarovik.ccstudentsclient.common.APP;
import cn.drarovik.ccstudentsclient.common.Constant;
import cn.drarovik.ccstudentsclient.common.net.UrlConfig;
import cn.drarovik.ccstudentsclient.common.utils.BaseUtils;
import cn.drarovik.ccstudentsclient.common.utils.PreferenceUtils;
import cn.drarovik.ccstudentsclient.common.widget.CommonPhontoViewActivity;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.bumptech.glide.Glide;
import com.gyf.barlibrary.ImmersionBar;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileOutputStream;

public abstract class BaseAutoSizeActivity extends AppCompatActivity {


    /**
     * dissProgress dismisses this dialog only when it is non-null.
     */
    private Dialog dialog;
    /**
     * Public so subclasses can adjust the status bar after onCreate, and released in onDestroy.
     */
    public ImmersionBar mImmersionBar;
    protected abstract int getLayoutResID();
    protected abstract void initView(Bundle savedInstanceState);
    /**
     * Read only once in onCreate, so a subclass must call setFullscreen before super.onCreate for
     * it to take effect.
     */
    private boolean isFullscreen;
    /**
     * Loaded from preferences in onCreate, with an empty string when no user is stored; onResume
     * uses the empty case to skip starting eye time.
     */
    public String userId;
    /**
     * Screenshot listener shared by onCreate (creation), onResume (start) and onPause (stop).
     */
    private ScreenShotListenManager manager;

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        userId = PreferenceUtils.getPrefString(this, Constant.USERID, "");
        // The fullscreen flag is applied before setContentView so the first layout pass already
        // uses the full window.
        if (isFullscreen) {
            final Window window = getWindow();
            window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        // Paired with removeActivity in onDestroy, so the registry holds only activities that have
        // not yet been destroyed.
        AppManager.getAppManager().addActivity(this);
        setContentView(getLayoutResID());
        // Binding has to follow setContentView, because the views it looks up exist only after
        // inflation.
        ButterKnife.bind(BaseAutoSizeActivity.this);

        //统一的沉浸式方法
        mImmersionBar = ImmersionBar.with(this);
        mImmersionBar
                .statusBarDarkFont(true, 0.2f)//设置状态栏字体颜色的统一方法
                .init();

        // Runs after binding and status-bar setup, so subclass code here sees bound views and the
        // final bar style.
        initView(savedInstanceState);

        //监听截屏
        manager = ScreenShotListenManager.newInstance(this);
        // Every screenshot path the listener reports opens a fresh share popup.
        manager.setListener(filePath -> initShotView(filePath));
        Log.d("BaseActivity",":--------->当前类名: "+getClass().getSimpleName());
    }

    /**
     * Builds a bottom popup that previews the screenshot, opens it full screen on tap, and offers
     * four share targets and a feedback entry. One OnekeyShare is prepared with the composed
     * image, and each button sets its platform, shows the share and closes the popup. The window
     * is dimmed to 0.5 while the popup is open, and its dismiss listener restores 1.0. Any
     * exception is swallowed, so a failure here only means no popup appears.
     */
    private void initShotView(String filePath){
        try {
            final View view = LayoutInflater.from(this).inflate(R.layout.pop_screen_shot, null);
            final PopupWindow window = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);

            final ImageView imageView = view.findViewById(R.id.img_screen_shot);
            Glide.with(this).load(filePath).into(imageView);
            imageView.setOnClickListener((view1) -> CommonPhontoViewActivity.Companion.startAction(this, filePath));

            final OnekeyShare share = new OnekeyShare();
            // getShareImg renders and writes the composed image synchronously on this thread
            // before the popup is shown.
            share.setImagePath(getShareImg(filePath));

            view.findViewById(R.id.ll_qq).setOnClickListener((view1) -> {
                share.setPlatform(QQ.NAME);
                share.show(this);
                window.dismiss();
            });

            view.findViewById(R.id.ll_qq_zone).setOnClickListener((v) -> {
                share.setPlatform(QZone.NAME);
                share.show(this);
                window.dismiss();
            });

            view.findViewById(R.id.ll_wechat).setOnClickListener((v) -> {
                share.setPlatform(Wechat.NAME);
                share.show(this);
                window.dismiss();
            });

            view.findViewById(R.id.ll_wechat_zone).setOnClickListener((v) -> {
                share.setPlatform(WechatMoments.NAME);
                share.show(this);
                window.dismiss();
            });

            view.findViewById(R.id.img_feedback).setOnClickListener((v) -> {
                FeedBackActivity.startAction(this, filePath);
                window.dismiss();
            });

            view.findViewById(R.id.tv_dismiss).setOnClickListener((v) -> window.dismiss());

            // Outside-touch dismissal is used together with the non-null background drawable set
            // on the next line.
            window.setOutsideTouchable(true);
            window.setBackgroundDrawable(new BitmapDrawable());
            window.setAnimationStyle(R.style.AnimBottom);
            window.setOnDismissListener(() -> backgroundAlpha(1.0f));
            // The window is dimmed just before the popup is shown; every dismiss path goes through
            // the listener above and restores full opacity.
            backgroundAlpha(0.5f);
            window.showAtLocation(view, Gravity.BOTTOM,0,0);
        }catch(Exception e){

        }
    }

    /**
     * Renders layout_share_feed with the screenshot inside it, off screen and at full screen size,
     * then saves it as a quality-100 JPEG to the fixed file sharePic.jpg under UrlConfig.IMGEPATH,
     * overwriting the previous one. It returns that file's absolute path. Exceptions are printed,
     * and the path is still returned.
     */
    private String getShareImg(String filePath){
        File file = null;
        try {
            file = new File(UrlConfig.IMGEPATH + "sharePic.jpg");
            if(!file.exists()){
                // Parent directories are created first because createNewFile cannot create missing
                // folders.
                file.getParentFile().mkdirs();
                file.createNewFile();
            }
            DisplayMetrics dm = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(dm);
            int screenWidth = dm.widthPixels;
            int screenHeight = dm.heightPixels;

            View contentView = View.inflate(this, R.layout.layout_share_feed,null);
            ImageView imageView = contentView.findViewById(R.id.img_feed_back);
            imageView.setImageURI(Uri.fromFile(new File(filePath)));
            contentView.setDrawingCacheEnabled(true);
            // The inflated view has no parent, so it is measured EXACTLY at the screen's pixel
            // size and laid out by hand before its drawing cache is usable. For example, on a
            // 1080x1920 display the view and the resulting bitmap are both 1080x1920.
            contentView.measure(View.MeasureSpec.makeMeasureSpec(screenWidth,
                    View.MeasureSpec.EXACTLY),View.MeasureSpec.makeMeasureSpec(screenHeight,
                    View.MeasureSpec.EXACTLY));
            contentView.layout(0,0,contentView.getMeasuredWidth(),contentView.getMeasuredHeight());

            // Copies the drawing cache into an independent bitmap before compressing it.
            Bitmap bitmap = Bitmap.createBitmap(contentView.getDrawingCache());
            FileOutputStream fileOutputStream = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG,100,fileOutputStream);
            fileOutputStream.flush();

            fileOutputStream.close();
        }catch (Exception e){
            e.printStackTrace();
        }
        return file.getAbsolutePath();
    }

    /**
     * 是否设置全屏，默认不设置
     */
    public void setFullscreen() {
        // The flag is never reset, so it applies to every later onCreate of this instance.
        isFullscreen = true;
    }

    public void hideSoftInputView() {
        InputMethodManager manager = ((InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE));
        // The keyboard is hidden only when the window is not already in hidden soft-input mode and
        // some view has focus, because the window token comes from the focused view.
        if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
            if (getCurrentFocus() != null)
                manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // 0.5 dims the activity behind a popup; 1.0 restores it.
        lp.alpha = bgAlpha; //0.0-1.0
        getWindow().setAttributes(lp);
    }

    /**
     * 显示toast
     */
    public void showToast(String message) {
        // Concatenating with "" makes a null message show as the text "null" instead of being
        // passed as null.
        Toast.makeText(this, "" + message, Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the addActivity call made in onCreate.
        AppManager.getAppManager().removeActivity(this);
        if (mImmersionBar != null) {
            mImmersionBar.destroy();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        BaseUtils.checkRecordUserOnlineTime(getApplication());
        // Listening only between onResume and onPause keeps background activities from reacting to
        // screenshots.
        manager.startListen();
        // Eye time starts only when onCreate found a stored user id.
        if (!userId.isEmpty()) {
            APP.getInstance().startEyeTime();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        manager.stopListen();
    }

    public int getColorResource(int colorId) {
        return ContextCompat.getColor(BaseAutoSizeActivity.this, colorId);
    }


    /**
     * Shows a toast; it does not create or show the dialog.
     */
    public void showProgress() {
        showToast("xinashi");
    }


    public void dissProgress() {
        if (dialog != null)
            dialog.dismiss();

    }

    /**
     * Checks each argument in order. The first null or empty one shows a retry toast and finishes
     * the activity, and the break stops finish from being called twice. With no arguments, nothing
     * happens.
     */
    public void paramErrorr(String... params) {
        for (String param : params) {
            if (TextUtils.isEmpty(param)) {
                showToast("请重试！");
                finish();
                break;
            }
        }
    }


    /**
     * 判断网络是否可用
     *
     * @return true 可用
     */
    public boolean netWorkAble() {
        // Returns false and shows a toast when there is no active network or the active one is not
        // available.
        ConnectivityManager manager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        if (info != null) {
            if (!info.isAvailable()) {
                Toast.makeText(this, "当前网络不可用", Toast.LENGTH_SHORT).show();
            }
            return info.isAvailable();
        } else {
            Toast.makeText(this, "当前网络不可用", Toast.LENGTH_SHORT).show();
            return false;
        }
    }

    /**
     * Each call starts a new thread. An empty or null path only stops playback; otherwise any
     * current playback is stopped before the new path plays.
     */
    public void playAudio(String audiopath) {
        new Thread(() -> {
            if (TextUtils.isEmpty(audiopath)) {
                ELPlayer.getInstance().stop();
                return;
            }

            if (ELPlayer.getInstance().isPlaying()) {
                ELPlayer.getInstance().stop();
            }

            ELPlayer.getInstance().play(audiopath);
        }).start();
    }

    /**
     * 播放音频
     */
    public void playAudio(String audiopath, ELPlayer.EPlayerListener listener) {
        new Thread(() -> {
            if (TextUtils.isEmpty(audiopath)) {
                ELPlayer.getInstance().stop();
                return;
            }

            if (ELPlayer.getInstance().isPlaying()) {
                ELPlayer.getInstance().stop();
            }
            ELPlayer.getInstance().play(audiopath, listener);
        }).start();
    }

}
