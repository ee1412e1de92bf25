/*
 * Runs a password-reset screen. Typing an 11-character phone number looks up the account names
 * tied to it, which fill the name field directly or through a drop-down chooser. The check-code
 * button validates the number and requests an SMS code; on success it starts a 60-second countdown
 * whose isRunning flag blocks repeat sends. The submit button reads all five fields, checks them
 * in order and sends name, phone, code and the confirmed password to the reset request, closing
 * the screen when the server reports success. Five taps on a hidden view within three seconds open
 * a popup that switches the server host.
 */
package cn.drarovik.ccstudentsclient.business.login;

import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.SystemClock;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import butterknife.BindView;
import butterknife.OnClick;

import cn.drarovik.ccstudentsclient.R;
import cn.drarovik.ccstudentsclient.business.adapter.ChooseUserNameAdapter;
import cn.drarovik.ccstudentsclient.business.bean.EnvironmentBean;
import cn.drarovik.ccstudentsclient.business.bean.RequestBean;
import cn.drarovik.ccstudentsclient.business.bean.UserNameListBean;
import cn.drarovik.ccstudentsclient.common.APP;
import cn.drarovik.ccstudentsclient.common.Constant;
import cn.drarovik.ccstudentsclient.common.base.BaseActivity;
import cn.drarovik.ccstudentsclient.common.net.CommonsSubscriber;
import cn.drarovik.ccstudentsclient.common.net.RequestBody;
import cn.drarovik.ccstudentsclient.common.net.RequestUtil;
import cn.drarovik.ccstudentsclient.common.net.Response;
import cn.drarovik.ccstudentsclient.common.net.UrlConfig;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.Arrays;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ForgetPwdActivity extends BaseActivity {
    @BindView(R.id.imgv_forget_back)
    ImageView imageBack;
    @BindView(R.id.editv_forget_user_phone)
    EditText editPhone;
    @BindView(R.id.edit_forget_user_name)
    EditText editUserName;
    @BindView(R.id.editv_forget_check_code)
    EditText editCheckCode;
    @BindView(R.id.btn_get_check_code)
    Button btnGetCheckCode;
    @BindView(R.id.editv_forget_user_pwd)
    EditText editPwd;
    @BindView(R.id.editv_forget_user_pwd_sure)
    EditText editPwdSure;
    @BindView(R.id.btn_forget)
    Button btnForget;
    @BindView(R.id.llayout_forget_username)
    LinearLayout lLayoutUserName;
    /**
     * Snapshots of the inputs, refreshed from the EditTexts at the moment a button is clicked, not
     * while typing.
     */
    private String userPhone;
    private String userName;
    private String checkCode;
    private String userPwd;
    private String userPwdSure;
    /**
     * Result of the last name lookup, shared by the lookup callback, the name-field click and the
     * chooser popup. It is null before any lookup and after a failed one.
     */
    private List<UserNameListBean> userNameList;
    /**
     * Server-host chooser, built once in initView and reused on every secret-tap trigger.
     */
    private PopupWindow popupWindow;
    /**
     * Rebuilt on every call to showPopForNameList, so it only refers to the chooser shown most
     * recently.
     */
    private PopupWindow popupWindowForName;
    private CountDownTimer countDownTimer;
    /**
     * True from the first countdown tick until onFinish; sendVerificationCode returns silently
     * while it is set.
     */
    private boolean isRunning = false;
    @BindView(R.id.view_change_environment)
    View viewChangeEnvironment;
    /**
     * Uptime stamps of the last five taps on the hidden view, oldest at index 0, all zero until
     * five taps have happened.
     */
    private final long[] changeCount = new long[5];

    @Override
    protected void initView(Bundle savedInstanceState) {
        editPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence s, int i, int i1, int i2) {
                // Only an exact length of 11 fires a lookup, and spaces are not stripped here. A
                // number typed as three groups with spaces is 13 characters long, so it triggers
                // no lookup even though the send-code path would accept it.
                if (TextUtils.isEmpty(s) || s.length() != 11) {
                    return;
                }
                RequestBody requestBody = new RequestBody(ForgetPwdActivity.this);
                requestBody.setMobile(s + "");
                // Threading for this call is left to RequestUtil.handleResult, while the other
                // requests here set the io and main-thread schedulers themselves.
                RequestUtil.getDefault().getmApi_1()
                        .findUserNameByMobile(requestBody)
                        .compose(RequestUtil.handleResult())
                        .subscribe(new CommonsSubscriber<List<UserNameListBean>>() {
                            @Override
                            protected void onSuccess(List<UserNameListBean> response) {
                                // The list is kept so that tapping the name field can reopen the
                                // chooser. One result fills the field directly. A null or empty
                                // result clears the field.
                                userNameList = response;
                                if (userNameList != null && userNameList.size() > 0) {
                                    if (userNameList.size() == 1) {
                                        editUserName.setText(userNameList.get(0).getName() + "");
                                    } else {
                                        showPopForNameList();
                                        // 显示多个
                                    }
                                } else {
                                    editUserName.setText("");
                                }
                            }

                            @Override
                            public void onFail(String code, String msg) {
                                super.onFail(code, msg);
                                Log.i("onFailonFail", "errorCode=" + code + "\n message=" + msg);
                                userNameList = null;
                                editUserName.setText("");
                            }
                        });
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        initChangeEnvironment();
    }

    //切换环境
    private void initChangeEnvironment() {
        // The RecyclerView is the whole popup content; it gets its adapter and layout manager
        // after the popup wraps it.
        RecyclerView recyclerView = new RecyclerView(this);
        // A focusable popup with outside touch enabled and a background drawable is dismissed by a
        // tap outside it.
        popupWindow = new PopupWindow(recyclerView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // One row per UrlConfig.urlList entry, each showing the entry's name on a gray background.
        recyclerView.setAdapter(new BaseQuickAdapter<EnvironmentBean, BaseViewHolder>(R.layout.item_pop_login_name_select, Arrays.asList(UrlConfig.urlList)) {

            @Override
            protected void convert(BaseViewHolder helper, EnvironmentBean item) {
                helper.setText(R.id.txtv_username, item.getName())
                        .setBackgroundColor(R.id.txtv_username, getColorResource(R.color.base_text_gray))
                        .getView(R.id.txtv_username)
                        .setOnClickListener(v -> {
                            // The order is: dismiss the popup, drop RequestUtil's default
                            // instance, then store the chosen URL as APP's host. The screen itself
                            // stays open.
                            if (popupWindow.isShowing()) {
                                popupWindow.dismiss();
                            }
                            RequestUtil.clearDefault();
                            APP.getInstance().setHostUrl(item.getUrl());
                        });
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
    }

    @OnClick({R.id.edit_forget_user_name,
            R.id.btn_get_check_code,
            R.id.btn_forget,
            R.id.imgv_forget_back, R.id.view_change_environment})
    public void onViewClicked(View view) {
        // One handler serves all five bound ids; each branch returns early after a validation
        // toast.
        switch (view.getId()) {
            // Tapping the name field never starts a lookup. It only reopens the chooser when the
            // cached list has more than one name; with one or none, nothing happens after
            // validation.
            case R.id.edit_forget_user_name:
                userPhone = editPhone.getText().toString();
                if (TextUtils.isEmpty(userPhone)) {
                    showToast("请输入手机号码");
                    return;
                }
                // Numbers longer than 11 characters pass this check; sendVerificationCode
                // re-checks for exactly 11 after spaces are removed.
                if (userPhone.length() < 11) {
                    showToast("请输入正确的手机号");
                    return;
                }
                if (userNameList != null && userNameList.size() > 0) {
                    if (userNameList.size() > 1) {
                        showPopForNameList();
                    }
                }
                break;
            case R.id.btn_get_check_code://短信验证码
                userPhone = editPhone.getText().toString();
                if (TextUtils.isEmpty(userPhone)) {
                    showToast("请输入手机号码");
                    return;
                }
                if (userPhone.length() < 11) {
                    showToast("请输入正确的手机号");
                    return;
                }
                // Spaces are removed first, so a number typed with separating spaces reaches the
                // length check as 11 characters.
                sendVerificationCode(userPhone.replaceAll(" ", ""));
                break;
            case R.id.btn_forget://忘记密码
                userPhone = editPhone.getText().toString();
                userName = editUserName.getText().toString();
                checkCode = editCheckCode.getText().toString();
                userPwd = editPwd.getText().toString();
                userPwdSure = editPwdSure.getText().toString();

                // The checks run in field order and stop at the first failure, so the user sees
                // one toast at a time.
                if (TextUtils.isEmpty(userPhone)) {
                    showToast("请输入手机号码");
                    return;
                }
                if (userPhone.length() < 11) {
                    showToast("请输入正确的手机号");
                    return;
                }
                if (TextUtils.isEmpty(userName)) {
                    showToast("请选择用户名");
                    return;
                }

                if (TextUtils.isEmpty(checkCode)) {
                    showToast("请输入验证码");
                    return;
                }

                if (TextUtils.isEmpty(userPwd)) {
                    showToast("请输入您的新密码");
                    return;
                }
                if (TextUtils.isEmpty(userPwdSure)) {
                    showToast("请再次输入您的新密码");
                    return;
                }
                // An exact, case-sensitive string comparison; there is no rule on password
                // strength.
                if (!userPwd.equals(userPwdSure)) {
                    showToast("两次密码不一致，请重新输入");
                    return;
                }

                // The phone is passed without spaces; the name and code are passed as typed.
                // userPwdSure equals userPwd at this point.
                forgetPassword(userName, userPhone.replaceAll(" ", ""), checkCode, userPwdSure);
                break;
            case R.id.imgv_forget_back://返回
                finish();
                break;
            case R.id.view_change_environment:
                //拷贝到前一位
                System.arraycopy(changeCount, 1, changeCount, 0, changeCount.length - 1);
                //数据的最后一位为当前时间
                changeCount[changeCount.length - 1] = SystemClock.uptimeMillis();
                // For taps at 1000, 1500, 2000, 2500 and 3200 ms, slot 0 holds 1000 and 3200 -
                // 1000 = 2200 ≤ 3000, so the popup shows. A sixth tap at 3400 compares against
                // 1500 and shows it again.
                if (SystemClock.uptimeMillis() - changeCount[0] <= 3000) {
                    popupWindow.showAtLocation(viewChangeEnvironment, Gravity.CENTER, 0, 0);
                }
                break;
        }
    }


    private void showPopForNameList() {
        // A fresh view, popup and adapter are built on each call. The adapter reads the shared
        // userNameList, so the selection flags set below are what it draws.
        View view = getLayoutInflater().inflate(R.layout.pop_login_name_list, null);
        popupWindowForName = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        ListView listView = (ListView) view.findViewById(R.id.listv_pop_name_list);
        ChooseUserNameAdapter chooseUserNameAdapter = new ChooseUserNameAdapter(ForgetPwdActivity.this, userNameList);
        listView.setAdapter(chooseUserNameAdapter);
        popupWindowForName.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindowForName.setOutsideTouchable(true);
        // Anchored below the name row rather than the EditText itself.
        popupWindowForName.showAsDropDown(lLayoutUserName);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                userNamesReset();
                if (userNameList.get(position).isSelect()) {
                    userNameList.get(position).setSelect(false);
                } else {
                    userNameList.get(position).setSelect(true);
                }
                chooseUserNameAdapter.notifyDataSetChanged();
                // The chosen name is copied into the field that btn_forget later reads.
                editUserName.setText(userNameList.get(position).getName() + "");
                if (popupWindowForName != null) {
                    popupWindowForName.dismiss();
                }
            }

            private void userNamesReset() {
                int size = userNameList.size();
                for (int i = 0; i < size; i++) {
                    userNameList.get(i).setSelect(false);
                }
            }
        });
    }

    /**
     * 发送验证码
     */
    public void sendVerificationCode(String mobile) {
        // The running check comes before validation, so taps during the countdown give no toast.
        if (isRunning) {
            return;
        }
        // The mobile arrives with spaces already removed, so this is the only exact-length check
        // on the send path.
        if (TextUtils.isEmpty(mobile) || mobile.length() != 11) {
            showToast("请输入正确的手机号");
            return;
        }
        // Disabled before the request, so taps are ignored while it is in flight. submitError
        // re-enables it on failure; on success it stays disabled until the countdown's onFinish.
        btnGetCheckCode.setClickable(false);

        RequestBean code = new RequestBean(this);
        code.setMobile(mobile);
        code.setType("D");
        code.setVerifySendType("0");
        code.setContent(code);
        RequestUtil.getDefault().getmApi_1()
                .sendVerificationCode(code)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonsSubscriber<Response>() {

                    @Override
                    protected void onSuccess(Response response) {
                        startCountdown();
                        showToast("发送成功");
                    }

                    @Override
                    public void onFail(String code, String msg) {
                        super.onFail(code, msg);
                        submitError();
                    }
                });
    }

    /**
     * Only re-enables the button; no countdown runs after a failed send.
     */
    public void submitError() {
        btnGetCheckCode.setClickable(true);
    }

    /**
     * 启动倒计时
     */
    private void startCountdown() {
        // 60 s total with 1 s ticks; l / 1000 truncates, so 59987 ms left shows as 59.
        countDownTimer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long l) {
                // The flag is set on the first tick, not at start(), so there is a short gap
                // before sendVerificationCode starts rejecting calls.
                isRunning = true;
                btnGetCheckCode.setBackground(getResources().getDrawable(R.drawable.shape_conner_gray));
                btnGetCheckCode.setText(l / 1000 + "秒");
            }

            @Override
            public void onFinish() {
                isRunning = false;
                btnGetCheckCode.setText("获取验证码");
                btnGetCheckCode.setBackground(getResources().getDrawable(R.drawable.shape_conner_orange));
                // Nulling the timer lets onDestroy skip cancel once the countdown has ended.
                countDownTimer = null;
                btnGetCheckCode.setClickable(true);
            }
        };
        countDownTimer.start();
    }

    /**
     * 校验验证码
     */
    public void checkCodeIsRight(String name, String phone, String verificationCode, String password) {
        RequestBody requestBody = new RequestBody(this);
        requestBody.setMobile(phone);
        requestBody.setVerificationCode(verificationCode);
        RequestUtil.getDefault().getmApi_1()
                .verificationCodeCheck(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonsSubscriber<Response>() {
                    @Override
                    protected void onSuccess(Response response) {
                        if (Constant.HTTP_SUCCESS.equals(response.getReturnNo())) {
                            forgetPassword(name, phone.replaceAll(" ", ""), verificationCode, password);
                        } else {
                            showToast(response.getReturnInfo() + "");
                        }
                    }

                    @Override
                    public void onFail(String code, String msg) {
                        super.onFail(code, msg);

                    }
                });
    }


    //忘记密码
    public void forgetPassword(String name, String phone, String verificationCode, String password) {
        RequestBean requestBody = new RequestBean(this);
        requestBody.setName(name);
        requestBody.setMobile(phone);
        requestBody.setPassword(password);
        requestBody.setVerificationCode(verificationCode);
        requestBody.setType("1");
        requestBody.setContent(requestBody);
        RequestUtil.getDefault().getmApi_1()
                .forgetPassword(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonsSubscriber<Response>() {


                    @Override
                    protected void onSuccess(Response response) {
                        if (Constant.HTTP_SUCCESS.equals(response.getReturnNo())) {
                            showToast("密码修改成功");
                            finish();
                        } else {
                            showToast(response.getReturnInfo() + "");
                        }
                    }

                    @Override
                    public void onFail(String code, String msg) {
                        super.onFail(code, msg);
                    }
                });
    }

    @Override
    protected void onDestroy() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        super.onDestroy();
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_forget_pwd;
    }
}
