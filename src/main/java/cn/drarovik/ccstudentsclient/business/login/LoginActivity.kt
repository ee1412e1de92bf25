/*
 * Drives the login screen: once the phone box holds 11 or more characters, it looks up the names
 * registered to that number, fills in the first one, and opens a picker when several come back.
 * The login button checks the agreement box, the phone length and the password, in that order,
 * before calling login(). login() stores the returned profile in the app's object box and in
 * preferences, then opens either the first-login screen or the main screen. The phone, name and
 * pwd fields are set only by the login button, so login() depends on that click running first.
 * Other links open the verification screen, the dialer, web pages or the main screen as a visitor,
 * and the permission dialogs use the listener classes declared alongside.
 */
package cn.drarovik.ccstudentsclient.business.login

import android.content.Context
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v7.app.AlertDialog
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ListView
import android.widget.PopupWindow
import android.widget.TextView
import android.widget.Toast

import cn.drarovik.ccstudentsclient.R
import cn.drarovik.ccstudentsclient.business.adapter.ChooseUserNameAdapter
import cn.drarovik.ccstudentsclient.business.bean.LoginBean
import cn.drarovik.ccstudentsclient.business.bean.RequestBean
import cn.drarovik.ccstudentsclient.business.bean.UserNameListBean
import cn.drarovik.ccstudentsclient.business.main.MainActivity
import cn.drarovik.ccstudentsclient.common.APP
import cn.drarovik.ccstudentsclient.common.Constant
import cn.drarovik.ccstudentsclient.common.base.BaseActivity
import cn.drarovik.ccstudentsclient.common.net.CommonsSubscriber
import cn.drarovik.ccstudentsclient.common.net.DecryptFunction
import cn.drarovik.ccstudentsclient.common.net.RequestBody
import cn.drarovik.ccstudentsclient.common.net.RequestUtil
import cn.drarovik.ccstudentsclient.common.utils.IntentUtil
import cn.drarovik.ccstudentsclient.common.utils.PreferenceUtils
import cn.drarovik.ccstudentsclient.common.utils.SimpleWebViewActivity

import com.ccenglish.cclog.CcLog
import com.jakewharton.rxbinding2.widget.RxTextView
import com.umeng.analytics.MobclickAgent

import io.reactivex.android.schedulers.AndroidSchedulers

import permissions.dispatcher.PermissionRequest

class LoginActivity:BaseActivity() {
        /**
         * Tracks whether the password box has focus; the focus listener set in initView keeps it
         * current.
         */
        private var mFocus = false
        /**
         * Holds only the most recently created loading dialog, since showLoading replaces it on
         * every call; the lookup callbacks and onDestroy dismiss whichever dialog it holds.
         */
        private var mLoadingDialog: android.support.v7.app.AlertDialog?=null
        /**
         * Names found for the current phone number. It is null before any lookup, after a failed
         * lookup, or when the number is shorter than 11 characters; the popup and its item clicks
         * read it.
         */
        private var userNameList: List<UserNameListBean>? = null
        private var popupWindowForName: android.widget.PopupWindow? = null
        /**
         * Copied from the inputs by the login button just before login() runs; reading any of
         * these three before that throws UninitializedPropertyAccessException.
         */
        private lateinit var phone:String
        private lateinit var name:String
        private lateinit var pwd:String
        private var mScrollHeight = -1
        override fun initView(savedInstanceState: Bundle?) {
                APP.setHasReminded(false)
                window.setBackgroundDrawableResource(R.drawable.bg_login_new)
                // RxTextView emits the current text on subscribe and again on every change, so
                // this runs once at start with the empty box and again when a saved number is put
                // in below.
                RxTextView.textChanges(findViewById<EditText>(R.id.etPhone))
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeOn(AndroidSchedulers.mainThread())
                        .map { t ->
                                if (!TextUtils.isEmpty(t) && t.length >= 11) {
                                        // Only text of 11 or more characters passes through, and
                                        // shorter text becomes the empty string; for example, the
                                        // 10th digit yields "" while the 11th yields the whole
                                        // number and starts a lookup, and a 12th character starts
                                        // another.
                                        t.toString()
                                } else ""
                        }
                        .subscribe {
                                Log.e("LoginNew",it.toString())
                                if (it.isNotEmpty()){
                                        findViewById<TextView>(R.id.tvErrorPhone).visibility = View.INVISIBLE
                                        // Each qualifying change starts a fresh lookup, which may
                                        // overwrite a name already shown.
                                        getUserInfo(it.toString())
                                }else{
                                        // An incomplete number clears the name and the names found,
                                        // and greys out the switch-name link.
                                        findViewById<TextView>(R.id.etName).text = ""
                                        userNameList=null
                                        findViewById<TextView>(R.id.tvChange).setTextColor(ContextCompat.getColor(this, R.color.base_text_999))
                                }
                        }
                findViewById<EditText>(R.id.etPwd).onFocusChangeListener =
                        View.OnFocusChangeListener { _, p1 -> this@LoginActivity.mFocus = p1 }
                // These locals shadow the phone and name fields, which stay unset here.
                val phone=PreferenceUtils.getPrefString(this,Constant.MOBILE,"")
                val name=PreferenceUtils.getPrefString(this,Constant.USERNAME,"")
                if (phone.isNotEmpty()){
                        // Setting the saved number fires the text stream above, so a lookup runs
                        // at start whenever the saved number has 11 or more characters.
                        findViewById<EditText>(R.id.etPhone).setText(phone)
                        findViewById<EditText>(R.id.etPhone).setSelection(phone.length)
                }
                if (name.isNotEmpty()){
                        // The saved name shows at once, but a later successful lookup with a
                        // non-empty list replaces it with the first name found.
                        findViewById<TextView>(R.id.etName).text = name
                }
        }

        /**
         * Blocks input with the loading dialog until the lookup returns. On failure the name and
         * the list are cleared. An empty list leaves the name as it was but stores the empty list.
         */
        private fun getUserInfo(mobile: String) {
                // The dialog cannot be cancelled by the user, and each of the two callbacks below
                // dismisses it first.
                showLoading()
                val body= RequestBody(this)
                body.mobile = mobile
                RequestUtil.getDefault().getmApi_1().findUserNameByMobile(body)
                        .compose(RequestUtil.handleResult())
                        .subscribe(object :CommonsSubscriber<List<UserNameListBean>>(){
                                override fun onFail(errorCode: String, message: String) {
                                        super.onFail(errorCode, message)
                                        mLoadingDialog?.dismiss()
                                        findViewById<TextView>(R.id.etName).text = ""
                                        this@LoginActivity.userNameList=null
                                        findViewById<TextView>(R.id.tvChange).setTextColor(ContextCompat.getColor(this@LoginActivity, R.color.base_text_999))
                                }

                                override fun onSuccess(nameList: List<UserNameListBean>) {
                                        mLoadingDialog?.dismiss()
                                        // The list is stored even when empty, so a later tvChange
                                        // click sees an empty list rather than null.
                                        this@LoginActivity.userNameList=nameList
                                        nameList.let {
                                                if (it.isNotEmpty()){
                                                        findViewById<TextView>(R.id.etName).text=it[0].name
                                                        // With several names the switch link turns orange
                                                        // and the picker opens by itself; with exactly one
                                                        // it greys out. For three names, the first is shown
                                                        // and the popup lists all three.
                                                        if (it.size>1){
                                                                findViewById<TextView>(R.id.tvChange).setTextColor(ContextCompat.getColor(
                                                                        this@LoginActivity
                                                                        , R.color.c_F59323))
                                                                showPopNameList()
                                                        }else{
                                                                findViewById<TextView>(R.id.tvChange).setTextColor(ContextCompat.getColor(this@LoginActivity, R.color.base_text_999))
                                                        }
                                                }
                                        }
                                }
                        })
        }

        /**
         * Shows userNameList in a drop-down under view14; picking an entry marks it selected,
         * writes its name into etName and closes the popup.
         */
        private fun showPopNameList() {
                //加载弹出层的布局
                val contentview =layoutInflater.inflate(R.layout.pop_login_name_list, null)
                //将要弹出的布局实例化
                popupWindowForName= PopupWindow(contentview, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)
                val mListView = contentview.findViewById(R.id.listv_pop_name_list) as ListView ;
                // A new adapter is built each time the popup opens, from the list held at that
                // moment.
                val nameAdapter=ChooseUserNameAdapter(this,userNameList)
                mListView.adapter = nameAdapter
                //设置背景颜色
                popupWindowForName?.setBackgroundDrawable(ColorDrawable(0x00000000))
                //设置可触摸弹出框以外的区域
                popupWindowForName?.isOutsideTouchable = true
                // The popup is focusable, and with a background set and outside touch enabled, a
                // touch outside closes it.
                popupWindowForName?.showAsDropDown(findViewById<View>(R.id.view14))

                // Clearing every flag before toggling leaves only the clicked entry selected;
                // picking position 2 of three leaves the flags false, false, true.
                mListView.setOnItemClickListener { adapterView, view, pos, l ->
                              for (i in userNameList!!.indices) {
                                      userNameList!![i].isSelect=false;
                              }
                              userNameList!![pos].isSelect = !userNameList!![pos].isSelect
                              nameAdapter.notifyDataSetChanged();
                              // The chosen name goes into the field that the login button later
                              // reads.
                              findViewById<TextView>(R.id.etName).text = userNameList!![pos].name
                              popupWindowForName?.dismiss()
                }
        }
        private fun showLoading() {
                // setCancelable(false) keeps back presses and outside taps from closing it, so
                // only a lookup callback or onDestroy dismisses it.
                mLoadingDialog= android.support.v7.app.AlertDialog.Builder(this).setView(R.layout.layout_loading).setCancelable(false).create()
                mLoadingDialog?.show()
        }

        override fun onDestroy() {
                // Closing the dialog and the popup before super.onDestroy keeps a window from
                // staying attached to a finished activity, which Android reports as leaked.
                mLoadingDialog?.dismiss()
                if(popupWindowForName != null && popupWindowForName!!.isShowing()) {
                        popupWindowForName!!.dismiss();
                }
                super.onDestroy()
        }
        override fun getLayoutResID(): Int {
                return R.layout.activity_login_new
        }

        fun onClick(view:View){
                // Dispatches on the id of the clicked view.
                when(view.id){
                        //点击忘记密码
                        R.id.tvForget ->{
                                goNext(TYPE_FORGET)
                        }
                        //点击验证码登录按钮
                        R.id.tvVerify ->{
                                // Reports the same event id to both analytics channels before
                                // opening the verification screen.
                                MobclickAgent.onEvent(this,"66_0_1_0_2")
                                CcLog.postData(userId,"66_0_1_0_2","-1","","")
                                goNext(TYPE_VERIFY)
                        }
                        //跳过登录按钮
                        R.id.tvVisitor ->{
                                // Visitor entry opens the main screen without logging in and
                                // finishes this one, so back does not return here.
                                startActivity(Intent(this,MainActivity::class.java))
                                finish()
                        }
                        //点击拨打电话按钮
                        R.id.tvCall ->{
                                call()
                        }
                        //点击选择用户名
                        R.id.tvChange ->{
                                // Reopens the picker only when the last lookup found more than one
                                // name; a null, empty or single-name list does nothing.
                                if (userNameList!=null&&userNameList!!.isNotEmpty()){
                                        if (userNameList!!.size>1){
                                                showPopNameList()
                                        }
                                }
                        }
                        //点击登录按钮
                        R.id.tvLogin ->{
                                // Checks stop at the first failure: the agreement box, then a
                                // phone shorter than 11 characters (which shows tvErrorPhone),
                                // then an empty password. The name is never checked and may be
                                // empty.
                                if (!findViewById<CheckBox>(R.id.check_view).isChecked){
                                        Toast.makeText(this, "请阅读并勾选用户协议和隐私保护协议", Toast.LENGTH_SHORT).show()
                                        return
                                }
                                phone = findViewById<EditText>(R.id.etPhone).text.toString()
                                name=findViewById<TextView>(R.id.etName).text.toString()
                                pwd=findViewById<EditText>(R.id.etPwd).text.toString()
                                if (phone.length<11){
                                        findViewById<TextView>(R.id.tvErrorPhone).visibility = View.VISIBLE
                                        return
                                }
                                findViewById<TextView>(R.id.tvErrorPhone).visibility = View.INVISIBLE
                                if (pwd.isEmpty()){
                                        showToast("密码未输入，请输入！")
                                        return
                                }
                                login()
                        }
                        //点击使用协议
                        R.id.tv_user_xy -> {
                                SimpleWebViewActivity.startAction(this,"https://docs.app.example/v1.0.0/#/agreement","用户使用协议")
                        }
                        //点击隐私政策
                        R.id.tv_privacy_xy -> {
                                SimpleWebViewActivity.startAction(this,"https://docs.app.example/v1.0.0/#/privacy","隐私政策")
                        }
                }
        }

        private fun goNext(tag:Int) {
                // Forgot-password and code login both open VerifyActivity, and the int stored
                // under TYPE_TAG tells them apart.
                IntentUtil.startActivity(this, VerifyActivity::class.java, Bundle().also { it.putInt(TYPE_TAG,tag) })
        }

        private fun call() {
                MobclickAgent.onEvent(this,"66_0_1_0_3")
                CcLog.postData(userId,"66_0_1_0_3","-1","","")
                // ACTION_DIAL only opens the dialer with the number filled in; the user still
                // places the call, so no call permission is needed.
                val intent = Intent(Intent.ACTION_DIAL)
                val data = Uri.parse("tel:" + "400-0000-000")
                intent.data = data
                startActivity(intent)
        }

        fun login(){
                // Closes the keyboard before the request is sent.
                hideSoftInputView()
                val requestBean=RequestBean(this)
                requestBean.mobile = phone
                requestBean.name = name
                requestBean.password = pwd
                requestBean.type="0"
                requestBean.setContent(requestBean)
                // The response passes through handleResult and then DecryptFunction for LoginBean,
                // and onSuccess casts the result to LoginBean; onFail does only the base handling,
                // so the screen stays as it was.
                RequestUtil.getDefault().getmApi_1().login(requestBean)
                        .compose(RequestUtil.handleResult())
                        .flatMap(DecryptFunction<Any, Any>(LoginBean::class.java))
                        .subscribe(object :CommonsSubscriber<Any>(){
                                override fun onFail(errorCode: String?, message: String?) {
                                        super.onFail(errorCode, message)
                                }

                                override fun onSuccess(t: Any) {
                                        (t as LoginBean).let {
                                                // The profile is kept three ways: in the object box,
                                                // as the app's user bean, and field by field in
                                                // preferences.
                                                APP.getBoxStore().boxFor(LoginBean::class.java).put(t)
                                                APP.setUserBean(t)
                                                PreferenceUtils.setPrefString(this@LoginActivity,Constant.TOKEN,it.token)
                                                PreferenceUtils.setPrefString(this@LoginActivity,Constant.USERNAME,it.name)
                                                PreferenceUtils.setPrefString(this@LoginActivity,Constant.MOBILE,it.mobile)
                                                PreferenceUtils.setPrefString(this@LoginActivity,Constant.PICURL,it.picUrl)
                                                PreferenceUtils.setPrefString(this@LoginActivity,Constant.SCHOOLNAME,it.schoolName)
                                                PreferenceUtils.setPrefString(this@LoginActivity,Constant.USERID,it.userId)
                                                PreferenceUtils.setPrefString(this@LoginActivity,Constant.USER_SEX,it.sex)
                                                PreferenceUtils.setPrefString(this@LoginActivity,Constant.USER_BIRTHDAY,it.birthday)
                                                // USERTYPE is stored as a flag that is true only
                                                // when userType is the string "3".
                                                PreferenceUtils.setPrefBoolean(this@LoginActivity, Constant.USERTYPE, "3" == it.userType)
                                                PreferenceUtils.setPrefString(this@LoginActivity, Constant.SCHOOLID, it.schoolId)
                                                PreferenceUtils.setPrefInt(this@LoginActivity, Constant.SYS_EYE_TIME, it.eyecareTime)
                                                PreferenceUtils.setPrefString(this@LoginActivity, Constant.CCAPIKEY, it.ccCloudApiKey)
                                                PreferenceUtils.setPrefString(this@LoginActivity, Constant.CCUSERID, it.ccVideouserid)
                                                // isFirstLogin equal to "1" opens
                                                // LoginFirstActivity; any other value, null
                                                // included, opens the main screen.
                                                if ("1"==it.isFirstLogin){
                                                        startActivity(Intent(this@LoginActivity,LoginFirstActivity::class.java))
                                                }else{
                                                        startActivity(Intent(this@LoginActivity,MainActivity::class.java))
                                                }
                                                APP.getInstance().setUserId(it.userId)
                                                // Finishing removes the login screen, so back from
                                                // the next screen does not return here.
                                                finish()
                                        }
                                }
                        })
        }

        /** The storage permission asked before logging in (as LoginOldActivity asks it): why, refused, refused for good. */
        fun showRationaleForRecord(request: PermissionRequest) {
                // Because the dialog cannot be cancelled, the user must press a button, and the
                // request either proceeds or is cancelled.
                AlertDialog.Builder(this)
                        .setPositiveButton("好的", RationaleProceedListener(request))
                        .setNegativeButton("不给", RationaleCancelListener(request)).setCancelable(false)
                        .setMessage("截屏反馈功能，应用将要申请读取内存权限")
                        .show()
        }

        fun showRecordDenied() {
                showToast("拒绝读取内存权限，将无法使用截屏反馈功能")
        }

        fun onRecordNeverAskAgain() {
                // Both buttons only close this dialog; nothing here opens the system settings.
                AlertDialog.Builder(this)
                        .setPositiveButton("好的", NeverAskAgainCancelListener1)
                        .setNegativeButton("取消", NeverAskAgainCancelListener2).setCancelable(false)
                        .setMessage("您已经禁止了读取内存权限,请去开启")
                        .show()
        }

        private fun bindDevice() {
                RequestUtil.getDefault().getmApi_1().bindDevice(RequestBody(this)).compose(RequestUtil.handleResult())
                        .subscribe(object :CommonsSubscriber<Any>(){
                                // The success callback is empty, and failures get only the base
                                // subscriber's handling.
                                override fun onSuccess(t: Any?) {
                                }
                        })
        }

}
