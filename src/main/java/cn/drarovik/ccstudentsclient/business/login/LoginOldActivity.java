/*
 * Runs the login screen: it restores the last saved phone and name, looks up the account names for
 * a phone number once the phone field holds 11 characters, and sends phone, name and password as a
 * login request. The lookup result is kept in userNameList, which the text watcher and the name
 * field's click handler both read to fill in a name or open a drop-down chooser. The login button
 * checks the input and then goes through LoginOldActivityPermissionsDispatcher, which calls
 * login() whether the two storage permissions are granted or denied. A successful login stores the
 * returned LoginBean, copies its fields into preferences, and opens either the first-login screen
 * or the main screen before this activity finishes.
 */
package cn.drarovik.ccstudentsclient.business.login;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.drarovik.ccstudentsclient.R;
import cn.drarovik.ccstudentsclient.business.adapter.ChooseUserNameAdapter;
import cn.drarovik.ccstudentsclient.business.bean.LoginBean;
import cn.drarovik.ccstudentsclient.business.bean.RequestBean;
import cn.drarovik.ccstudentsclient.business.bean.UserNameListBean;
import cn.drarovik.ccstudentsclient.business.main.MainActivity;
import cn.drarovik.ccstudentsclient.common.APP;
import cn.drarovik.ccstudentsclient.common.Constant;
import cn.drarovik.ccstudentsclient.common.base.BaseActivity;
import cn.drarovik.ccstudentsclient.common.net.CommonsSubscriber;
import cn.drarovik.ccstudentsclient.common.net.DecryptFunction;
import cn.drarovik.ccstudentsclient.common.net.RequestBody;
import cn.drarovik.ccstudentsclient.common.net.RequestUtil;
import cn.drarovik.ccstudentsclient.common.utils.IntentUtil;
import cn.drarovik.ccstudentsclient.common.utils.PreferenceUtils;

import java.util.List;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.OnShowRationale;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.RuntimePermissions;

/**
 * @Class: LoginOldActivity
 * @Description: 登录界面
 */
@RuntimePermissions
public class LoginOldActivity extends BaseActivity {


    /**
     * layout
     */
    @BindView(R.id.editv_login_user_phone)
    EditText editPhone;
    @BindView(R.id.edit_login_user_name)
    EditText editUserName;
    @BindView(R.id.editv_login_user_pwd)
    EditText editUserPwd;
    @BindView(R.id.txtv_login_forget_pwd)
    TextView textLoginForgetPwd;
    @BindView(R.id.btn_login)
    Button btnLogin;
    @BindView(R.id.llayout_login_username)
    LinearLayout lLayoutUserName;
    /**
     * Holds the most recent name chooser. Each showPopForNameList call replaces it, and tapping an
     * item dismisses it.
     */
    private PopupWindow popupWindowForName;

    /**
     * valiable
     */
    private String userPwd, userName, userPhone;
    /**
     * Result of the last successful findUserNameByMobile call. It is null until the first success
     * and replaced on each success, and a failed lookup clears it.
     */
    private List<UserNameListBean> userNameList;


    @Override
    protected int getLayoutResID() {
        return R.layout.activity_login;
    }

    /**
     * Puts the saved phone and name into the fields before addTextChangedListener is attached, so
     * restoring an 11-digit phone here does not start a lookup on its own.
     */
    @Override
    protected void initView(Bundle savedInstanceState) {
        String mobile = PreferenceUtils.getPrefString(this, Constant.MOBILE, "");
        String username = PreferenceUtils.getPrefString(this, Constant.USERNAME, "");
        if (!TextUtils.isEmpty(mobile)) {
            editPhone.setText("" + mobile);
            // Moves the cursor to the end of the restored number, which is index 11 for an
            // 11-digit phone.
            editPhone.setSelection(mobile.length());
        }
        if (!TextUtils.isEmpty(username)) {
            editUserName.setText("" + username);
        }
        editPhone.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence phone, int i, int i1, int i2) {

                // The lookup runs on every change that leaves exactly 11 characters, so deleting a
                // digit and retyping it sends a second request. The content is not checked to be
                // digits.
                if (!TextUtils.isEmpty(phone) && phone.length() == 11) {//只有设置为11位手机号做接口请求
                    RequestBody requestBody = new RequestBody(LoginOldActivity.this);
                    requestBody.setMobile("" + phone);
                    // Each response overwrites userNameList when it arrives, so if several lookups
                    // are in flight, the one that finishes last decides the list.
                    RequestUtil.getDefault().getmApi_1().findUserNameByMobile(requestBody)
                            .compose(RequestUtil.<List<UserNameListBean>>handleResult())
                            .subscribe(new CommonsSubscriber<List<UserNameListBean>>() {

                                @Override
                                protected void onSuccess(List<UserNameListBean> userNameListBeen) {
                                    // One name is filled in directly and more than one opens the
                                    // chooser. A null or empty list clears the name field.
                                    userNameList = userNameListBeen;
                                    if (userNameList != null && userNameList.size() > 0) {
                                        if (userNameList.size() == 1) {
                                            editUserName.setText("" + userNameList.get(0).getName());
                                        } else if (userNameList.size() > 1) {
                                            // The chooser lists the userNameList that was just
                                            // stored and opens below the name row.
                                            showPopForNameList();
                                        }

                                    } else {
                                        editUserName.setText("");
                                    }


                                }

                                @Override
                                public void onFail(String errorCode, String message) {
                                    super.onFail(errorCode, message);
                                    Log.i("onFailonFail","errorCode="+errorCode+"\n message="+message);
                                    // Failure clears the name field and userNameList from the
                                    // earlier lookup.
                                    userNameList = null;
                                    editUserName.setText("");
                                }
                            });
                }

            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });


    }

    /**
     * ButterKnife.bind(this) creates LoginOldActivity_ViewBinding, which fills the view fields and
     * attaches the click listeners that lead to onViewClicked.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);

    }

    /**
     * Handles three click targets. Login needs a non-empty phone of at least 11 characters and a
     * non-empty password; the name may be empty and is sent as typed. Tapping the name field
     * reopens the chooser only when the last lookup returned two or more names.
     */
    @OnClick({R.id.btn_login, R.id.edit_login_user_name, R.id.txtv_login_forget_pwd})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_login:
                // The values are copied into fields because login() reads userPhone, userName and
                // userPwd later, possibly after a permission dialog has been answered.
                userPhone = editPhone.getText().toString();
                userName = editUserName.getText().toString();
                userPwd = editUserPwd.getText().toString();
                if (TextUtils.isEmpty(userPhone)) {
                    showToast("请输入用户手机号");
                    return;
                }
                // Only lengths under 11 are rejected, so a 12-character entry passes this check.
                if (userPhone.length() < 11) {
                    showToast("请输入正确的手机号");
                    return;
                }
                if (TextUtils.isEmpty(userPwd)) {
                    showToast("请输入密码");
                    return;
                }
                // login() runs here only if both storage permissions are already held. Otherwise
                // it runs later from onRequestPermissionsResult, or from the denied handlers if
                // permission is denied.
                LoginOldActivityPermissionsDispatcher.loginWithPermissionCheck(LoginOldActivity.this);
                break;
            case R.id.txtv_login_forget_pwd:
                IntentUtil.startActivity(LoginOldActivity.this, ForgetPwdActivity.class);
                break;
            case R.id.edit_login_user_name:
                // Only userPhone is refreshed here. userName and userPwd keep whatever the last
                // login tap stored.
                userPhone = editPhone.getText().toString();
                if (TextUtils.isEmpty(userPhone)) {
                    showToast("请输入手机号码");
                    return;
                }
                if (userPhone.length() < 11) {
                    showToast("请输入正确的手机号");
                    return;
                }
                // No lookup is made here. The branch relies on userNameList from the last
                // completed lookup, which the watcher ran when the field held 11 characters.
                if (userNameList != null && userNameList.size() > 0) {
                    if (userNameList.size() > 1) {
                        showPopForNameList();
                    }
                }
                break;
        }

    }


    /**
     * The base class handles the result first. Only the request code and the int array of grant
     * results go to the dispatcher, which ignores any request code other than its own.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] grantResults,
                                           @NonNull int[] grantResult) {
        super.onRequestPermissionsResult(requestCode, grantResults, grantResult);
        LoginOldActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResult);
    }

    /**
     * Builds the request from the fields captured in onViewClicked, with type fixed to "0", and
     * passes the bean to its own setContent. The response string goes through handleResult and is
     * then mapped by DecryptFunction with LoginBean.class before onSuccess casts it. Only
     * onSuccess is overridden, so a failure gets CommonsSubscriber's default handling and the
     * screen stays open.
     */
    @NeedsPermission({Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE})
    void login() {
        hideSoftInputView();
        RequestBean requestBean = new RequestBean(LoginOldActivity.this);

        requestBean.setMobile(userPhone);
        requestBean.setName(userName);
        requestBean.setPassword(userPwd);
        requestBean.setType("0");
        requestBean.setContent(requestBean);


        RequestUtil.getDefault()
                .getmApi_1()
                .login(requestBean)
                .compose(RequestUtil.<String>handleResult())
                .flatMap(new DecryptFunction<>(LoginBean.class))
                .subscribe(new CommonsSubscriber<Object>() {
                    @Override
                    protected void onSuccess(Object o) {
                        LoginBean data = (LoginBean) o;
                        // Stores the bean in the APP box store and sets it as the current user
                        // before the preferences are written.
                        APP.getBoxStore().boxFor(LoginBean.class).put(data);
                        APP.setUserBean(data);
                        PreferenceUtils.setPrefString(LoginOldActivity.this, Constant.TOKEN, data.getToken());
                        PreferenceUtils.setPrefString(LoginOldActivity.this, Constant.USERNAME, data.getName());
                        // The MOBILE and USERNAME values saved here are what initView restores the
                        // next time this screen opens.
                        PreferenceUtils.setPrefString(LoginOldActivity.this, Constant.MOBILE, data.getMobile());
                        PreferenceUtils.setPrefString(LoginOldActivity.this, Constant.PICURL, data.getPicUrl());
                        PreferenceUtils.setPrefString(LoginOldActivity.this, Constant.SCHOOLNAME, data.getSchoolName());
                        PreferenceUtils.setPrefString(LoginOldActivity.this, Constant.USERID, data.getUserId());
                        PreferenceUtils.setPrefString(LoginOldActivity.this, Constant.USER_SEX, data.getSex());
                        PreferenceUtils.setPrefString(LoginOldActivity.this, Constant.USER_BIRTHDAY, data.getBirthday());
                        // USERTYPE is saved as a boolean that is true only when userType equals
                        // "3".
                        PreferenceUtils.setPrefBoolean(LoginOldActivity.this, Constant.USERTYPE, data.getUserType().equals("3"));
                        PreferenceUtils.setPrefString(LoginOldActivity.this, Constant.SCHOOLID, data.getSchoolId());

                        PreferenceUtils.setPrefInt(LoginOldActivity.this, Constant.SYS_EYE_TIME, data.getEyecareTime());//获得用眼时长阈值
                        PreferenceUtils.setPrefString(LoginOldActivity.this, Constant.CCAPIKEY, data.getCcCloudApiKey());
                        PreferenceUtils.setPrefString(LoginOldActivity.this, Constant.CCUSERID, data.getCcVideouserid());
                        // Only the exact string "1" opens LoginFirstActivity; any other value,
                        // null included, goes to MainActivity.
                        if ("1".equals(data.getIsFirstLogin())){//判断是否第一次登陆
                            startActivity(new Intent(LoginOldActivity.this, LoginFirstActivity.class));
                        }else {
                            startActivity(new Intent(LoginOldActivity.this, MainActivity.class));

                        }
                        APP.getInstance().setUserId(data.getUserId());
                        // finish() takes the login screen off the back stack, so pressing back on
                        // the next screen does not return here.
                        finish();
                    }
                });
    }


    /**
     * Shown when a rationale is due. The dialog cannot be cancelled by back or an outside touch,
     * so one of the buttons must be chosen: proceed asks the system for the permissions, and
     * cancel leads to showRecordDenied, which still logs in.
     */
    @OnShowRationale({Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE})
    void showRationaleForRecord(final PermissionRequest request) {
        new AlertDialog.Builder(this)
                .setPositiveButton("好的", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        request.proceed();
                    }
                })
                .setNegativeButton("不给", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        request.cancel();
                    }
                }).setCancelable(false)
                .setMessage("截屏反馈功能，应用将要申请读取内存权限")
                .show();
    }

    /**
     * Reached from a declined rationale or from a denial that can still be asked again. It shows a
     * notice and goes on with login() anyway.
     */
    @OnPermissionDenied({Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE})
    void showRecordDenied() {
        showToast("拒绝读取内存权限，将无法使用截屏反馈功能");
        login();

    }

    /**
     * Both buttons just close the dialog. Login proceeds and no settings screen is opened.
     */
    @OnNeverAskAgain({Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE})
    void onRecordNeverAskAgain() {
        // login() is called before the dialog is built, so the request does not wait for the user
        // to close it.
        login();
        new AlertDialog.Builder(this)
                .setPositiveButton("好的", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                }).setCancelable(false)
                .setMessage("您已经禁止了读取内存权限,请去开启")
                .show();
    }


    /**
     * Builds a new focusable popup on each call, sized to its content and opened below
     * lLayoutUserName. The transparent background together with setOutsideTouchable lets a tap
     * outside close it. The adapter is given userNameList, so the selection flags set on click
     * show up in the list.
     */
    private void showPopForNameList() {
        View root = getLayoutInflater().inflate(R.layout.pop_login_name_list, null);
        popupWindowForName = new PopupWindow(root, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
                true);
        ListView listView = root.findViewById(R.id.listv_pop_name_list);
        ChooseUserNameAdapter chooseUserNameAdapter = new ChooseUserNameAdapter(this, userNameList);
        listView.setAdapter(chooseUserNameAdapter);
        popupWindowForName.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindowForName.setOutsideTouchable(true);
        popupWindowForName.showAsDropDown(lLayoutUserName);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Clears every flag first, so after this click only the tapped entry is selected.
                userNamesReset();
                if (userNameList.get(position).isSelect()) {
                    userNameList.get(position).setSelect(false);
                } else {
                    userNameList.get(position).setSelect(true);
                }
                chooseUserNameAdapter.notifyDataSetChanged();
                // The name field gets the tapped entry's name, then the popup closes if it is
                // still referenced.
                editUserName.setText("" + userNameList.get(position).getName());
                if (popupWindowForName != null) {
                    popupWindowForName.dismiss();
                }
            }

            /**
             * 变量置位
             */
            private void userNamesReset() {
                for (int i = 0; i < userNameList.size(); i++) {
                    userNameList.get(i).setSelect(false);
                }
            }
        });


    }


}
