/*
 * Settings screen: it shows the size of cached data and can clear it, toggles two stored
 * preferences (background music, and video playback on non-WiFi networks), opens password settings
 * and logs out. initView copies the stored preferences into the switches before it attaches the
 * switch listener, so restoring the saved state does not trigger onCheckedChanged. Each later
 * change is written back to preferences. The logout entry is visible only when the stored
 * COOPERATIONFLAG is 2. Confirming logout calls loginOut, and a successful server reply leads to
 * unbindPush, clears the stored login values and returns to LoginActivity.
 */
package cn.drarovik.ccstudentsclient.business.personalcenter;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.drarovik.ccstudentsclient.R;
import cn.drarovik.ccstudentsclient.business.bean.RequestBean;
import cn.drarovik.ccstudentsclient.business.login.LoginActivity;
import cn.drarovik.ccstudentsclient.common.APP;
import cn.drarovik.ccstudentsclient.common.Constant;
import cn.drarovik.ccstudentsclient.common.base.AppManager;
import cn.drarovik.ccstudentsclient.common.base.BaseActivity;
import cn.drarovik.ccstudentsclient.common.net.API;
import cn.drarovik.ccstudentsclient.common.net.CommonsSubscriber;
import cn.drarovik.ccstudentsclient.common.net.RequestBody;
import cn.drarovik.ccstudentsclient.common.net.RequestUtil;
import cn.drarovik.ccstudentsclient.common.net.Response;
import cn.drarovik.ccstudentsclient.common.utils.BaseUtils;
import cn.drarovik.ccstudentsclient.common.utils.CleanCacheUtils;
import cn.drarovik.ccstudentsclient.common.utils.CommonDialog;
import cn.drarovik.ccstudentsclient.common.utils.FileHelper;
import cn.drarovik.ccstudentsclient.common.utils.IntentUtil;
import cn.drarovik.ccstudentsclient.common.utils.PreferenceUtils;
import cn.drarovik.ccstudentsclient.common.utils.ToastUtils;

import com.ccenglish.cclog.CcLog;
import com.tencent.android.tpush.XGIOperateCallback;
import com.tencent.android.tpush.XGPushManager;
import com.umeng.analytics.MobclickAgent;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Registered as the checked-change listener of both switches, so onCheckedChanged tells them apart
 * by view id.
 */
public class SettingActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener {

    @BindView(R.id.image_back)
    ImageView imageBack;
    @BindView(R.id.text_top_title)
    TextView textTopTitle;
    @BindView(R.id.rlayout_pwd_setting)
    RelativeLayout rLayoutPwdSetting;
    @BindView(R.id.rlayout_clear_cache)
    RelativeLayout rLayoutClearCache;
    @BindView(R.id.txtv_clear_cache_size)
    TextView textCacheSize;
    @BindView(R.id.switch_off_on_bg_music)
    Switch switchBgMusic;
    @BindView(R.id.switch_off_on_play_video)
    Switch switchPlayVideo;
    @BindView(R.id.quit)
    TextView quit;
    /**
     * Set in initView from the measured cache size and checked before the clear-cache dialog is
     * offered. It stays false when measuring throws.
     */
    private boolean isCanCleanCache = false;

    /**
     * Mirrors the stored COOPERATIONFLAG. Only the value 2 changes the screen: it shows the logout
     * entry and uses the second set of switch drawables.
     */
    private int flag = 1;


    @Override
    protected int getLayoutResID() {
        return R.layout.activity_setting;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {

        // A missing preference reads as 1, which is also the value loginOut writes back, so a
        // logged-out user gets the default layout.
        flag = PreferenceUtils.getPrefInt(SettingActivity.this, Constant.COOPERATIONFLAG, 1);
        textTopTitle.setText("设置");
        // When the flag is 2, the logout text is visible; for any other value it is INVISIBLE, so
        // it still takes its layout space.
        if (flag == 2 ) {
            quit.setVisibility(View.VISIBLE);
            switchPlayVideo.setThumbResource(R.drawable.shape_switch_thumb2);
            switchPlayVideo.setTrackResource(R.drawable.shape_switch_track2);
        } else {
            quit.setVisibility(View.INVISIBLE);
            switchPlayVideo.setThumbResource(R.drawable.shape_switch_thumb);
            switchPlayVideo.setTrackResource(R.drawable.shape_switch_track);
        }

        // A failure while measuring the cache only skips this block. The size text keeps its
        // layout default and clearing stays disabled.
        try {

            String cacheFileFormatSize = CleanCacheUtils.getTotalCacheSize(SettingActivity.this);
            // The size arrives as a formatted string. An empty result or exactly "0MB" is shown as
            // "0MB" and disables clearing, while a result such as "1.2MB" enables it.
            if (TextUtils.isEmpty(cacheFileFormatSize) || "0MB".equals(cacheFileFormatSize)) {
                isCanCleanCache = false;
                cacheFileFormatSize = "0MB";
            } else {
                isCanCleanCache = true;
            }
            textCacheSize.setText(cacheFileFormatSize);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Both switches default to off when nothing has been stored yet.
        boolean isOpenMusic = PreferenceUtils.getPrefBoolean(this, Constant.IS_OPEN_MUSIC, false);
        boolean isCanWifi = PreferenceUtils.getPrefBoolean(this, Constant.IS_CAN_WIFI_PLAY, false);

        if (isOpenMusic) {
            switchBgMusic.setChecked(true);
        } else {
            switchBgMusic.setChecked(false);
        }
        if (isCanWifi) {
            switchPlayVideo.setChecked(true);
        } else {
            switchPlayVideo.setChecked(false);
        }

        // Attached only after setChecked above, otherwise restoring the saved state would show
        // toasts, send analytics events and rewrite the same preferences.
        switchBgMusic.setOnCheckedChangeListener(this);
        switchPlayVideo.setOnCheckedChangeListener(this);


    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the annotated fields and the click handler to this activity once the base onCreate
        // has returned.
        ButterKnife.bind(this);
    }

    @OnClick({R.id.image_back, R.id.rlayout_pwd_setting, R.id.rlayout_clear_cache, R.id.quit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.image_back:
                finish();
                break;
            case R.id.rlayout_clear_cache:
                // When there is nothing to clear, tapping the row does nothing and no dialog
                // appears.
                if (isCanCleanCache) {
                    final CommonDialog commonDialog = new CommonDialog(SettingActivity.this, R.style.dialog, new CommonDialog.OnCloseListener() {
                        @Override
                        public void onClick(Dialog dialog, boolean confirm) {
                            if (confirm) {
                                // Besides the app cache cleared next, this removes the "msc"
                                // folder at the root of external storage.
                                FileHelper.deleteFolder(Environment.getExternalStorageDirectory().getAbsolutePath() + "/msc/");
                                CleanCacheUtils.clearAllCache(SettingActivity.this);
                                // The label is set to "0MB" directly rather than measured again.
                                textCacheSize.setText("0MB");
                                showToast("已经成功清除缓存");
                            }
                            // Runs for both answers, so cancelling also closes the dialog.
                            dialog.dismiss();
                        }
                    });

                    commonDialog.setPositiveButtonTextColor("#F59323");
                    commonDialog.setCancelable(true);
                    commonDialog.setCanceledOnTouchOutside(true);
                    commonDialog.show();

                }
                break;
            case R.id.rlayout_pwd_setting:
                IntentUtil.startActivity(SettingActivity.this, PwdSettingActivity.class);
                break;
            case R.id.quit:

                // The confirmation asks whether to log out; only a positive answer calls loginOut.
                CommonDialog commonDialog1 = new CommonDialog(this, R.style.dialog, " 是否要退出登录？ ", new CommonDialog.OnCloseListener() {
                    @Override
                    public void onClick(Dialog dialog, boolean confirm) {
                        if (confirm) {
                            loginOut();
                        }
                        dialog.dismiss();
                    }
                });

                commonDialog1.setNegativeButtonTextColor("#F59323");
                commonDialog1.setCancelable(true);
                commonDialog1.setCanceledOnTouchOutside(true);
                // The dialog shows only the question, with no title.
                commonDialog1.setVisibilityTitle(View.GONE);
                commonDialog1.show();
                break;
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The id decides which stored preference the new state belongs to.
        switch (buttonView.getId()) {
            case R.id.switch_off_on_bg_music:
                if (isChecked) {
                    ToastUtils.show(this,"打开背景音乐开关");
                    // Turning the music on and turning it off are reported as two separate
                    // analytics event ids, both to MobclickAgent and to CcLog.
                    MobclickAgent.onEvent(SettingActivity.this,"66_1_1_6_1");
                    CcLog.INSTANCE.postData(userId,"66_1_1_6_1","-1","","");

                } else {
                    ToastUtils.show(this,"关闭背景音乐开关");
                    MobclickAgent.onEvent(SettingActivity.this,"66_1_1_6_2");
                    CcLog.INSTANCE.postData(userId,"66_1_1_6_2","-1","","");
                }
                // Read back by initView the next time this screen opens.
                PreferenceUtils.setPrefBoolean(this, Constant.IS_OPEN_MUSIC, isChecked);
                break;
            case R.id.switch_off_on_play_video:
                if (isChecked) {
                    ToastUtils.show(this, "允许在非WiFi网络播放视频");
                } else {
                    ToastUtils.show(this, "不允许在非WiFi网络播放视频");
                }
                // Only this preference changes here. The video switch sends no analytics events.
                PreferenceUtils.setPrefBoolean(this, Constant.IS_CAN_WIFI_PLAY, isChecked);
                break;
        }
    }


    /**
     * 退出登录
     */
    private void loginOut() {
        // Sends an online time of "0" and sets the bean as its own content.
        RequestBean requestBean = new RequestBean(this);
        requestBean.setOnlineTime("0");
        requestBean.setContent(requestBean);
        // The request runs on an IO thread and its result is delivered on the main thread, because
        // onSuccess starts activities and shows toasts.
        RequestUtil.getDefault().getmApi_1().logout(requestBean)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonsSubscriber<Response>() {
                    @Override
                    protected void onSuccess(Response response) {
                        // Any return code other than Constant.HTTP_SUCCESS leaves the user logged
                        // in and only shows the server message.
                        if (response.getReturnNo().equals(Constant.HTTP_SUCCESS)) {
                            BaseUtils.uploadUserOnlineTime(SettingActivity.this);
                            // Must run before USERID is cleared two lines below, because
                            // unbindPush reads the user id from preferences.
                            unbindPush();
                            PreferenceUtils.setPrefString(SettingActivity.this, Constant.TOKEN, "");
                            PreferenceUtils.setPrefString(SettingActivity.this, Constant.USERID, "");
                            PreferenceUtils.setPrefString(SettingActivity.this, Constant.PICURL, "");
                            // Restoring the default flag means the next session starts with the
                            // logout entry hidden until the flag is set to 2 again.
                            PreferenceUtils.setPrefInt(SettingActivity.this, Constant.COOPERATIONFLAG, 1);
                            // LoginActivity is started before this and every other tracked
                            // activity is finished, so the login screen is what remains.
                            IntentUtil.startActivity(SettingActivity.this, LoginActivity.class);
                            APP.setUserBeanNull(null);
                            APP.getInstance().resetAuthValueList();
                            SettingActivity.this.finish();
                            AppManager.getAppManager().finishAllActivity();
                        }else{
                            // String concatenation turns a missing message into the text "null"
                            // instead of throwing.
                            showToast(response.getReturnInfo()+"");
                        }
                    }
                });
    }

    /**
     * Detaches the device from push messages for the current user. It starts three asynchronous
     * push calls, and each reports only through its own callback. Only a successful account
     * removal goes on to ask the server to unbind the device.
     */
    private void unbindPush() {
        XGIOperateCallback xgPushCallback = new XGIOperateCallback() {
            @Override
            public void onSuccess(Object data, int flag) {
                Log.d("TAG", "registerPush * 推送成功");
            }

            @Override
            public void onFail(Object data, int errCode, String msg) {
                Log.d("TAG", "registerPush * 推送失败");
            }
        };

        // Registers the push service with the account "*" before the user's account is removed.
        // Both callbacks only log.
        XGPushManager.registerPush(this, "*", xgPushCallback);

        // The id is read from preferences here and captured by the callbacks below, so the log
        // lines show the id that was removed.
        String userId = PreferenceUtils.getPrefString(SettingActivity.this, Constant.USERID, "");
        // The server-side unbindDevice request is sent only if the push account removal succeeds.
        // A failure is only logged, and the server is never told.
        XGPushManager.delAccount(SettingActivity.this, userId, new XGIOperateCallback() {

            @Override
            public void onSuccess(Object data, int flag) {
                API api = RequestUtil.getDefault().getmApi_1();
                RequestBody requestBody = new RequestBody(SettingActivity.this);
                requestBody.setuId(userId);
                requestBody.setUserId(userId);
                api.unbindDevice(requestBody)
                        .compose(RequestUtil.handleResult())
                        .subscribe(new CommonsSubscriber<Object>() {
                            @Override
                            protected void onSuccess(Object data) {
                                Log.d("TAG", "解绑信鸽推送成功");
                            }

                        });

            }


            @Override
            public void onFail(Object data, int errCode, String msg) {
                Log.d("TAG", "解注册信鸽推送失败，userId->" + userId);
            }
        });
        // Runs right after delAccount is started, without waiting for its callback.
        XGPushManager.unregisterPush(SettingActivity.this, new XGIOperateCallback() {
            @Override
            public void onSuccess(Object data, int flag) {
                Log.d("TAG", "unregisterPush 推送成功，userId->" + userId);
            }

            @Override
            public void onFail(Object data, int errCode, String msg) {
                Log.d("TAG", "unregisterPush 推送失败，userId->" + userId);

            }
        });
    }
}
