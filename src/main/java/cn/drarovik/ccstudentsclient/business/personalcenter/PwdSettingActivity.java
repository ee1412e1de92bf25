/*
 * Lets the user set a new password using a text or voice verification code sent to the phone
 * number saved in preferences. initView fills the greeting and phone labels and attaches two text
 * watchers that only switch the complete button's background. onViewClicked routes every tap. The
 * code buttons go through sendVerification to sendVerificationCode, which on success starts a
 * 60-second countdown tracked by isRunning and countDownTimer. The complete button validates the
 * fields and calls updatePassword. Network calls subscribe on the IO scheduler and deliver results
 * on the main thread, so callbacks may touch views.
 */
package cn.drarovik.ccstudentsclient.business.personalcenter;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.drarovik.ccstudentsclient.R;
import cn.drarovik.ccstudentsclient.business.bean.RequestBean;
import cn.drarovik.ccstudentsclient.common.Constant;
import cn.drarovik.ccstudentsclient.common.base.BaseActivity;
import cn.drarovik.ccstudentsclient.common.net.CommonsSubscriber;
import cn.drarovik.ccstudentsclient.common.net.RequestBody;
import cn.drarovik.ccstudentsclient.common.net.RequestUtil;
import cn.drarovik.ccstudentsclient.common.net.Response;
import cn.drarovik.ccstudentsclient.common.utils.PreferenceUtils;

import com.ccenglish.cclog.datalog.CivaDataReport;
import com.umeng.analytics.MobclickAgent;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 个人中心：密码设置
 */
public class PwdSettingActivity extends BaseActivity {

    @BindView(R.id.img_back)
    ImageView imageBack;
    @BindView(R.id.txtv_top_title)
    TextView textTopTitle;
    @BindView(R.id.txtv_pwd_user_name)
    TextView textUserName;
    @BindView(R.id.txtv_pwd_user_phone)
    TextView textUserPhone;
    @BindView(R.id.editv_pwd_check_code)
    EditText editCheckCode;
    @BindView(R.id.btn_pwd_get_check_code)
    Button btnGetCheckCode;
    @BindView(R.id.editv_pwd_user_new_pwd_old)
    EditText editUserNewPwd;
    @BindView(R.id.editv_pwd_user_new_pwd_new)
    EditText editUserNewPwd2;
    @BindView(R.id.txtv_pwd_forget_phone)
    TextView textForgetPhone;
    @BindView(R.id.btn_pwd_setting_complete)
    Button btnComplete;
    @BindView(R.id.txtv_pwd_check_code_voice)
    TextView textCheckCodeVoice;

    /**
     * checkCode and userNewPwd are snapshots of the edit fields. Every reader first refreshes them
     * from the views, so the views stay the source of truth.
     */
    private String checkCode;
    private String userName;
    private String userPhone;
    private String userNewPwd;
    /**
     * Kept so onDestroy can cancel a running countdown; it is null before the first successful
     * send, after onFinish and after onDestroy.
     */
    private CountDownTimer countDownTimer;
    /**
     * Set by onTick and cleared by onFinish; sendVerification checks it to refuse a new send while
     * the countdown is showing.
     */
    private boolean isRunning = false;//表示定时器是否正在运行

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_pwd_setting;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        textTopTitle.setText("密码设置");
        checkCode = editCheckCode.getText()
                .toString();
        userNewPwd = editUserNewPwd.getText()
                .toString();
        // Both values default to an empty string when the preference is absent; the phone shown
        // here is what later sends and the password change read back from the label.
        userName = PreferenceUtils.getPrefString(this, Constant.USERNAME, "");
        userPhone = PreferenceUtils.getPrefString(this, Constant.MOBILE, "");
        userPhone = TextUtils.isEmpty(userPhone) ? "" : userPhone;
        // For example, a stored name of "Li" displays as "Hi,Li".
        textUserName.setText("Hi," + userName);
        textUserPhone.setText(userPhone);
        //验证码不空，新密码不空，按钮显示为完成样式
        editCheckCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                userNewPwd = editUserNewPwd.getText()
                        .toString();
                // Only the background changes, to the complete style when both the code and the
                // new password are non-empty; the button stays clickable either way.
                if (TextUtils.isEmpty(s) || TextUtils.isEmpty(userNewPwd)) {
                    btnComplete.setBackground(getResources().getDrawable(R.drawable.shape_pwd_setting_btn_default));
                } else {
                    btnComplete.setBackground(getResources().getDrawable(R.drawable.shape_pwd_setting_btn_complete));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        editUserNewPwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                checkCode = editCheckCode.getText()
                        .toString();
                // The password must be longer than 5 characters: "12345" keeps the default style
                // and "123456" gets the complete style. The click handler has no length rule of
                // its own.
                if (TextUtils.isEmpty(s) || TextUtils.isEmpty(checkCode) || s.toString()
                        .length() <= 5) {
                    btnComplete.setBackground(getResources().getDrawable(R.drawable.shape_pwd_setting_btn_default));
                } else {
                    btnComplete.setBackground(getResources().getDrawable(R.drawable.shape_pwd_setting_btn_complete));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops pending onTick/onFinish callbacks, which would otherwise keep updating
        // the button after the activity is destroyed.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        super.onDestroy();
    }

    @OnClick({R.id.img_back, R.id.btn_pwd_get_check_code, R.id.txtv_pwd_forget_phone, R.id.btn_pwd_setting_complete, R.id.txtv_pwd_check_code_voice})
    public void onViewClicked(View view) {
        // Each id listed in @OnClick reaches this switch through the generated binding.
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.btn_pwd_get_check_code:
                //“0”文字验证
                sendVerification("0");
                break;
            case R.id.btn_pwd_setting_complete:
                // The phone comes from the label filled in initView, not from anything the user
                // typed on this screen.
                String userPhone = textUserPhone.getText()
                        .toString();
                checkCode = editCheckCode.getText()
                        .toString();
                userNewPwd = editUserNewPwd.getText()
                        .toString();
                String userNewPwd2 = editUserNewPwd2.getText()
                        .toString();
                // The checks run in order, and the first failing one shows its toast and stops.
                // The two passwords must match exactly with equals, so "abc" and "abc " are
                // rejected.
                if (TextUtils.isEmpty(checkCode)) {
                    showToast("请输入验证码");
                } else if (TextUtils.isEmpty(userNewPwd)) {
                    showToast("请输入新密码");
                } else if (TextUtils.isEmpty(userNewPwd2)) {
                    showToast("请再次输入密码");
                } else if (!userNewPwd.equals(userNewPwd2)) {
                    showToast("两次输入密码不一致，请确认");
                } else {
                    updatePassword(userPhone, userNewPwd, checkCode);
                }
                break;
            case R.id.txtv_pwd_check_code_voice:
                // Voice delivery also reports the same event id to two analytics trackers; userId
                // is inherited from BaseActivity.
                sendVerification("1");
                MobclickAgent.onEvent(this, "66_1_1_6_3");
                CivaDataReport.INSTANCE.postData(userId, "66_1_1_6_3", "-1", "", "");
                break;
            case R.id.txtv_pwd_forget_phone:
                // ACTION_DIAL only opens the dialer with the number filled in; the user still
                // places the call, so no call permission is needed.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:400-000-0000"));
                startActivity(intent);
                break;
        }
    }

    // “0”文字验证 ，“1”语音验证
    private void sendVerification(String verifySendType) {
        String userPhone = textUserPhone.getText()
                .toString();
        // Only the length is checked: an 11-character string passes and a 10-character one shows
        // the toast.
        if (TextUtils.isEmpty(userPhone) || userPhone.length() != 11) {
            showToast("请输入正确的手机号码");
        } else {
            // The button is disabled before the isRunning check. It becomes clickable again only
            // through the request's onFail or the countdown's onFinish.
            btnGetCheckCode.setClickable(false);
            if (isRunning) {   //表示正在倒计时不能获取
                return;
            }
            sendVerificationCode(userPhone, "D", verifySendType);
        }
    }

    /**
     * 获取验证码
     */
    public void sendVerificationCode(String mobile, String type, String verifySendType) {
        // Repeats the length check because this public method can be called without going through
        // sendVerification.
        if (TextUtils.isEmpty(mobile) || mobile.length() != 11) {
            showToast("请输入正确的手机号");
        } else {
            RequestBean requestBean = new RequestBean(this);
            requestBean.setMobile(mobile);
            requestBean.setType(type);
            requestBean.setVerifySendType(verifySendType);
            requestBean.setContent(requestBean);
            // The request runs on the IO scheduler and the callbacks are observed on the main
            // thread, so the subscriber can change views and show toasts.
            RequestUtil.getDefault()
                    .getmApi_1()
                    .sendVerificationCode(requestBean)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new CommonsSubscriber<Response>() {
                        @Override
                        protected void onSuccess(Response response) {
                            // The countdown starts only after the server accepts the send. Until
                            // it finishes, the button stays non-clickable from sendVerification.
                            startCountdown();
                            showToast("发送成功");
                        }

                        @Override
                        public void onFail(String returnNo, String errorMessage) {
                            super.onFail(returnNo, errorMessage);
                            // On failure there is no countdown, so re-enabling the button here is
                            // what lets the user retry.
                            btnGetCheckCode.setClickable(true);
                        }
                    });
        }
    }

    private void startCountdown() {
        // 60000 ms in total with a tick every 1000 ms. The label uses integer division, so 59850
        // ms remaining shows "59秒".
        countDownTimer = new CountDownTimer(60 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // isRunning is set again on every tick, so it is true from the first tick until
                // onFinish.
                isRunning = true;
                btnGetCheckCode.setTextColor(Color.parseColor("#999999"));
                btnGetCheckCode.setText(millisUntilFinished / 1000 + "秒");
                btnGetCheckCode.setBackground(getResources().getDrawable(R.drawable.shape_get_check_code_btn_bg));
            }

            @Override
            public void onFinish() {
                // Resets the label, colors and flag, and clears countDownTimer so onDestroy has
                // nothing to cancel.
                isRunning = false;
                btnGetCheckCode.setText("重新发送");
                btnGetCheckCode.setTextColor(Color.parseColor("#F57A23"));
                btnGetCheckCode.setBackground(getResources().getDrawable(R.drawable.shape_get_check_code_btn_bg_default));
                countDownTimer = null;
                btnGetCheckCode.setClickable(true);
            }
        };
        countDownTimer.start();
    }

    /**
     * 验证验证码是否正确
     */
    public void checkCodeIsRight(String mobile, String verificationCode) {
        RequestBody requestBody = new RequestBody(this);
        requestBody.setMobile(mobile);
        requestBody.setVerificationCode(verificationCode);
        RequestUtil.getDefault()
                .getmApi_1()
                .verificationCodeCheck(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonsSubscriber<Response>() {
                    @Override
                    protected void onSuccess(Response response) {
                        if (!Constant.HTTP_SUCCESS.equals(response.getReturnNo())) {
                            showToast("" + response.getReturnInfo());
                        }
                    }

                    @Override
                    public void onFail(String returnNo, String errorMessage) {
                        super.onFail(returnNo, errorMessage);
                    }
                });
    }

    //修改密码
    private void updatePassword(String mobile, String password, String verificationCode) {
        RequestBean requestBean = new RequestBean(this);
        // If the name is empty, it is re-read from preferences.
        userName = !TextUtils.isEmpty(userName) ? userName :
                PreferenceUtils.getPrefString(PwdSettingActivity.this, Constant.USERNAME, "");
        // The name, phone, new password and code travel together in one bean sent to the
        // forgetPassword endpoint with type "2".
        requestBean.setName(userName);
        requestBean.setMobile(mobile);
        requestBean.setPassword(password);
        requestBean.setVerificationCode(verificationCode);
        requestBean.setType("2");
        requestBean.setContent(requestBean);
        RequestUtil.getDefault()
                .getmApi_1()
                .forgetPassword(requestBean)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonsSubscriber<Response>() {
                    @Override
                    protected void onSuccess(Response response) {
                        // A delivered response still counts as a change only when returnNo equals
                        // Constant.HTTP_SUCCESS. Otherwise the server's message is shown and the
                        // screen stays open for another attempt.
                        if (Constant.HTTP_SUCCESS.equals(response.getReturnNo())) {
                            showToast("修改密码成功");
                            // finish leads to onDestroy, which cancels any countdown still
                            // running.
                            finish();
                        } else {
                            showToast(response.getReturnInfo());
                        }
                    }

                    @Override
                    public void onFail(String returnNo, String errorMessage) {
                        // Failures are left entirely to the base subscriber; no field or button
                        // state is reset here.
                        super.onFail(returnNo, errorMessage);
                    }
                });
    }
}
