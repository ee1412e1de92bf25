/*
 * Phone-number screen shared by code login and the forgot-password flow; the TYPE_TAG extra picks
 * which one. Typing a number of 11 characters or more looks up its account names, fills etName and
 * unlocks the SMS and voice code buttons. A successful send locks those buttons for a 60-second
 * countdown and unlocks tvNext. tvNext then logs in with the code and stores the returned
 * LoginBean, or checks the code and passes mobile, name and code to ResetActivity. Five quick taps
 * on hideView open a popup that switches the server host.
 */
package cn.drarovik.ccstudentsclient.business.login

import android.app.ActionBar
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.os.SystemClock
import android.support.v4.content.ContextCompat
import android.support.v7.app.AlertDialog
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.AdapterView
import android.widget.ListView
import android.widget.PopupWindow
import android.widget.TextView

import cn.drarovik.ccstudentsclient.R
import cn.drarovik.ccstudentsclient.business.adapter.ChooseUserNameAdapter
import cn.drarovik.ccstudentsclient.business.bean.EnvironmentBean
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
import cn.drarovik.ccstudentsclient.common.net.Response
import cn.drarovik.ccstudentsclient.common.net.UrlConfig
import cn.drarovik.ccstudentsclient.common.utils.PreferenceUtils

import com.ccenglish.cclog.CcLog
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.jakewharton.rxbinding2.widget.RxTextView
import com.umeng.analytics.MobclickAgent

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

import java.util.Arrays
import java.util.concurrent.TimeUnit

import kotlinx.android.synthetic.main.activity_verify.*

import rx.schedulers.Schedulers

class VerifyActivity : BaseActivity() {
    /**
     * True while the countdown runs. getVerifyCode returns at once and getUserInfo leaves the code
     * buttons disabled while it is set.
     */
    private var isStart: Boolean = false
    /**
     * TYPE_VERIFY or TYPE_FORGET from the launch intent. It decides the title, the code type sent
     * and what tvNext does.
     */
    private var tag: Int = 0
    /**
     * Code type sent with sendVerificationCode: "E" on the verify path, "D" on the forget path.
     */
    private lateinit var mType: String
    /**
     * Set from the input fields when tvNext is tapped, before login reads them; pwd holds the
     * typed verification code, not a password.
     */
    private lateinit var pwd: String
    private lateinit var phone: String
    private lateinit var name: String
    private var grayColor: Int = 0
    private var yellowColor: Int = 0
    private var mLoadingDialog: AlertDialog? = null
    private var popupWindowForName: PopupWindow? = null
    /**
     * Names found for the current number. It is null when the number is too short or the lookup
     * failed, and tvChange opens the chooser only when it holds more than one name.
     */
    private var userNameList: List<UserNameListBean>? = null
    /**
     * Countdown subscription, disposed in onDestroy so the countdown stops touching views after
     * the screen closes.
     */
    private var subscribe: Disposable? = null
    /**
     * Uptime stamps of the last five taps on hideView, oldest at index 0.
     */
    private val changeCount = LongArray(5)
    /**
     * Built once in initView, so it exists before any hideView tap can show it.
     */
    private lateinit var changeUrlPop: PopupWindow

    override fun getLayoutResID(): Int = R.layout.activity_verify

    override fun initView(savedInstanceState: Bundle?) {
        // The colors are read before the setEnableText calls below, which paint with them.
        grayColor = ContextCompat.getColor(this, R.color.c_b7b7b7)
        yellowColor = ContextCompat.getColor(this, R.color.c_F59323)
        // tvNext stays unclickable until a code has been sent successfully.
        tvNext.isClickable = false
        setEnableText(tvGet, false)
        setEnableText(tvAudio, false)
        initChangeEnvironment()

        // A missing extra falls back to the code-login path.
        tag = intent.getIntExtra(TYPE_TAG, TYPE_VERIFY)
        if (tag == TYPE_VERIFY) {
            tvTitle.text = "验证码登录"
            mType = "E"
        } else if (tag == TYPE_FORGET) {
            tvTitle.text = "忘记密码"
            tvNext.text = "下一步"
            mType = "D"
        }

        // Text of 11 or more characters passes through unchanged and starts a lookup on every
        // change. Shorter text maps to "" and clears the name, the list, tvChange's color and both
        // code buttons.
        RxTextView.textChanges(etPhone)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(AndroidSchedulers.mainThread())
                .map<String> { charSequence ->
                    if (!TextUtils.isEmpty(charSequence) && charSequence.length >= 11) {
                        charSequence.toString()
                    } else {
                        ""
                    }
                }
                .subscribe { s ->
                    if (s.isNotEmpty()) {
                        getUserInfo(s)
                    } else {
                        etName.text = ""
                        userNameList = null
                        tvChange.setTextColor(ContextCompat.getColor(this@VerifyActivity, R.color.base_text_999))
                        setEnableText(tvGet, false)
                        setEnableText(tvAudio, false)
                    }
                }
    }

    /**
     * Each call creates a new loading dialog that cannot be cancelled. Only the latest is kept in
     * mLoadingDialog for the lookup callbacks and onDestroy to dismiss.
     */
    private fun showLoading() {
        mLoadingDialog = AlertDialog.Builder(this)
                .setView(R.layout.layout_loading)
                .setCancelable(false)
                .create()
        mLoadingDialog?.show()
    }

    /**
     * Enabled views are clickable and yellow; disabled views are unclickable and gray.
     */
    fun setEnableText(tv: TextView, isEnable: Boolean) {
        tv.isClickable = isEnable
        tv.setTextColor(if (isEnable) yellowColor else grayColor)
    }

    fun onClick(view: View) {
        when (view.id) {
            R.id.ivBack -> {
                hideSoftInputView()
                this@VerifyActivity.finish()
            }
            R.id.tvCall -> call()
            R.id.hideView -> {
                // Shifts the stamps left and writes the newest tap last, so index 0 is the tap
                // four taps earlier. For taps at 10000, 10500, 11000, 11500 and 12000 ms, the gap
                // is 2000 ms or a little more, which is within 3000, so the popup opens.
                System.arraycopy(changeCount, 1, changeCount, 0, changeCount.size - 1)
                changeCount[changeCount.size - 1] = SystemClock.uptimeMillis()
                if (SystemClock.uptimeMillis() - changeCount[0] <= 3000) {
                    changeUrlPop.showAtLocation(hideView, Gravity.CENTER, 0, 0)
                }
            }
            R.id.tvChange -> {
                // With a single name there is nothing to choose, so the tap is ignored.
                if (userNameList != null && userNameList!!.size > 1) {
                    showPopNameList()
                }
            }
            // The argument becomes verifySendType, "1" for the voice call and "0" for SMS, and it
            // also picks the success toast.
            R.id.tvAudio -> getVerifyCode("1")
            R.id.tvGet -> getVerifyCode("0")
            R.id.tvNext -> {
                phone = etPhone.text.toString()
                name = etName.text.toString()
                pwd = etVerify.text.toString()
                // Checks run in order: an empty number, a number shorter than 11 characters, then
                // an empty code. Only the first failure is reported.
                if (phone.isEmpty()) {
                    showToast("手机号未输入，请输入！")
                } else if (phone.length < 11) {
                    showToast("手机号输入有误，请确认！")
                } else if (pwd.isEmpty()) {
                    showToast("验证码未输入，请输入！")
                } else {
                    //登陆
                    if (tag == TYPE_VERIFY)
                        login()
                    //去重置密码
                    else if (tag == TYPE_FORGET) checkCodeIsRight(phone, name, pwd)
                }
            }
        }
    }

    /**
     * Builds a popup that lists UrlConfig.urlList entries by name. Tapping an entry closes the
     * popup, clears RequestUtil's default and sets the chosen entry's url as the APP host.
     */
    private fun initChangeEnvironment() {
        val recyclerView = RecyclerView(this)
        changeUrlPop = PopupWindow(recyclerView, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT, true)
        changeUrlPop.isOutsideTouchable = true
        changeUrlPop.setBackgroundDrawable(BitmapDrawable())
        val adapter: BaseQuickAdapter<EnvironmentBean, BaseViewHolder> = object : BaseQuickAdapter<EnvironmentBean, BaseViewHolder>
        (R.layout.item_pop_login_name_select, Arrays.asList(*UrlConfig.urlList)) {
            override fun convert(helper: BaseViewHolder, item: EnvironmentBean) {
                helper.setText(R.id.txtv_username, item.name)
                helper.setBackgroundColor(R.id.txtv_username, getColorResource(R.color.base_text_gray))
                helper.getView<View>(R.id.txtv_username).setOnClickListener {
                    if (changeUrlPop.isShowing)
                        changeUrlPop.dismiss()
                    // The stored default is cleared before the host changes.
                    RequestUtil.clearDefault()
                    APP.setHostUrl(item.url)
                }
            }
        }
        recyclerView.adapter = adapter
        recyclerView.layoutManager = LinearLayoutManager(this)
    }

    /**
     * Checks the SMS code with type "4"; only on success does it open ResetActivity with the same
     * mobile, name and code.
     */
    private fun checkCodeIsRight(mobile: String, name: String, verifyCode: String) {
        val requestBean = RequestBean(this)
        requestBean.mobile = mobile
        requestBean.verificationCode = verifyCode
        requestBean.type = "4"
        // The bean serves as the request and as its own content.
        requestBean.setContent(requestBean)
        RequestUtil.getDefault()
                .getmApi_1()
                .verificationCodeCheck2(requestBean)
                .subscribeOn(Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(object : CommonsSubscriber<Response<String>>() {
                    override fun onSuccess(value: Response<String>) {
                        ResetActivity.start(this@VerifyActivity, mobile, name, verifyCode)
                    }
                })
    }

    /**
     * Sends codeLogin with the name, phone and code captured at the tvNext tap, so it must run
     * after those fields are set.
     */
    fun login() {
        hideSoftInputView()
        val requestBean = RequestBean(this)
        requestBean.name = name
        requestBean.mobile = phone
        requestBean.verificationCode = pwd
        requestBean.setContent(requestBean)
        // The result passes through RequestUtil.handleResult and then DecryptFunction built for
        // LoginBean, so onSuccess receives a value that it casts to LoginBean.
        RequestUtil.getDefault().getmApi_1().codeLogin(requestBean)
                .compose(RequestUtil.handleResult())
                .flatMap(DecryptFunction<Any, Any>(LoginBean::class.java))
                .subscribe(object : CommonsSubscriber<Any>() {
                    public override fun onFail(errorCode: String?, message: String?) {
                        super.onFail(errorCode, message)
                    }

                    override fun onSuccess(value: Any) {
                        val loginBean = value as LoginBean

                        // The login is kept in three places: the box store, the APP user bean and
                        // preferences, which hold the token, profile fields and video keys.
                        APP.getBoxStore().boxFor(LoginBean::class.java).put(loginBean)
                        APP.setUserBean(loginBean)

                        PreferenceUtils.setPrefString(this@VerifyActivity, Constant.TOKEN, loginBean.token)
                        PreferenceUtils.setPrefString(this@VerifyActivity, Constant.USERNAME, loginBean.name)
                        PreferenceUtils.setPrefString(this@VerifyActivity, Constant.MOBILE, loginBean.mobile)
                        PreferenceUtils.setPrefString(this@VerifyActivity, Constant.PICURL, loginBean.picUrl)
                        PreferenceUtils.setPrefString(this@VerifyActivity, Constant.SCHOOLNAME, loginBean.schoolName)
                        PreferenceUtils.setPrefString(this@VerifyActivity, Constant.USERID, loginBean.userId)
                        PreferenceUtils.setPrefString(this@VerifyActivity, Constant.USER_SEX, loginBean.sex)
                        PreferenceUtils.setPrefString(this@VerifyActivity, Constant.USER_BIRTHDAY, loginBean.birthday)
                        // Stored as a flag that is true only when userType is exactly "3".
                        PreferenceUtils.setPrefBoolean(this@VerifyActivity, Constant.USERTYPE, loginBean.userType == "3")
                        PreferenceUtils.setPrefString(this@VerifyActivity, Constant.SCHOOLID, loginBean.schoolId)
                        PreferenceUtils.setPrefInt(this@VerifyActivity, Constant.SYS_EYE_TIME, loginBean.eyecareTime)
                        PreferenceUtils.setPrefString(this@VerifyActivity, Constant.CCAPIKEY, loginBean.ccCloudApiKey)
                        PreferenceUtils.setPrefString(this@VerifyActivity, Constant.CCUSERID, loginBean.ccVideouserid)
                        // A first login goes to LoginFirstActivity, which later routes on to step
                        // selection or MainActivity.
                        if ("1" == loginBean.isFirstLogin) { //是否第一次登录
                            startActivity(Intent(this@VerifyActivity, LoginFirstActivity::class.java))
                        } else {
                            startActivity(Intent(this@VerifyActivity, MainActivity::class.java))
                        }
                        APP.getInstance().setUserId(loginBean.userId)
                        finish()
                    }
                })
    }

    private fun getVerifyCode(code: String) {
        // Taps during the countdown are ignored. The number is trimmed and checked the same way as
        // at tvNext.
        if (isStart) return
        val phone1 = etPhone.text.toString().trim()
        if (phone1.isEmpty()) {
            showToast("手机号未输入，请输入！")
            return
        } else if (phone1.length < 11) {
            showToast("手机号输入有误，请确认！")
            return
        }
        val requestBean = RequestBean(this)
        requestBean.mobile = phone1
        requestBean.type = mType
        requestBean.verifySendType = code
        requestBean.setContent(requestBean)

        RequestUtil.getDefault()
                .getmApi_1()
                .sendVerificationCode(requestBean)
                .subscribeOn(Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(
                        object : CommonsSubscriber<Response<*>>() {
                            // Only a successful send unlocks tvNext and starts the countdown.
                            override fun onSuccess(value: Response<*>) {
                                if ("0" == code) {
                                    showToast("发送成功")
                                } else {
                                    showToast("获取成功,请注意接听电话!")
                                }
                                tvNext.isClickable = true
                                tvNext.setBackgroundResource(R.drawable.icon_login_next)
                                startCountDown()
                            }
                        })
    }

    /**
     * 根据手机号获取用户信息
     *
     * @param phone 手机号码
     */
    private fun getUserInfo(phone: String) {
        // Looks up the account names for the number and shows a loading dialog until the result
        // arrives. A failure clears the name and the list and disables both code buttons.
        showLoading()
        val requestBean = RequestBody(this)
        requestBean.mobile = phone
        RequestUtil.getDefault()
                .getmApi_1()
                .findUserNameByMobile(requestBean)
                .compose(RequestUtil.handleResult())
                .subscribe(object : CommonsSubscriber<List<UserNameListBean>>() {
                    public override fun onFail(errorCode: String, message: String) {
                        super.onFail(errorCode, message)
                        if (mLoadingDialog != null) mLoadingDialog!!.dismiss()
                        etName.text = ""
                        userNameList = null
                        setEnableText(tvGet, false)
                        setEnableText(tvAudio, false)
                    }

                    override fun onSuccess(dataList: List<UserNameListBean>) {
                        if (mLoadingDialog != null) mLoadingDialog!!.dismiss()
                        // During a countdown the buttons stay disabled; doOnComplete enables them
                        // later.
                        if (!isStart) {
                            setEnableText(tvGet, true)
                            setEnableText(tvAudio, true)
                        }
                        userNameList = dataList
                        // An empty or null list leaves etName as it was, but the code buttons are
                        // already enabled above.
                        if (userNameList == null || userNameList!!.isEmpty()) return
                        etName.text = userNameList!![0].name
                        // More than one name opens the chooser at once and colors tvChange as
                        // active; otherwise tvChange stays gray.
                        if (userNameList!!.size > 1) {
                            showPopNameList()
                            tvChange.setTextColor(yellowColor)
                        } else {
                            tvChange.setTextColor(ContextCompat.getColor(this@VerifyActivity, R.color.base_text_999))
                        }
                    }
                })
    }

    /**
     * Builds a new popup below view14 on each call. A chosen row becomes the only selected entry,
     * fills etName and closes the popup.
     */
    private fun showPopNameList() {
        val inflater = layoutInflater.inflate(R.layout.pop_login_name_list, null)
        popupWindowForName = PopupWindow(inflater, ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.WRAP_CONTENT, true)
        val listView = inflater.findViewById<View>(R.id.listv_pop_name_list) as ListView
        val nameAdapter = ChooseUserNameAdapter(this, userNameList)
        listView.adapter = nameAdapter
        popupWindowForName?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        popupWindowForName?.isOutsideTouchable = true
        popupWindowForName?.showAsDropDown(view14)
        listView.onItemClickListener = AdapterView.OnItemClickListener { _, _, position, _ ->
            for (bean in userNameList!!) {
                bean.isSelect = false
            }
            userNameList!![position].isSelect = !userNameList!![position].isSelect
            nameAdapter.notifyDataSetChanged()
            etName.text = userNameList!![position].name
            popupWindowForName?.dismiss()
        }
    }

    private fun startCountDown() {
        isStart = true
        setEnableText(tvGet, false)
        setEnableText(tvAudio, false)
        // Emits 1 to 60 one second apart, starting at once; 60 minus each value shows 59S down to
        // 0S. After the last value the buttons are enabled again and the label is reset.
        subscribe = Observable.intervalRange(1, 60, 0, 1, TimeUnit.SECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .map { aLong ->
                    60 - aLong
                }
                .doOnNext { aLong ->
                    tvGet.text = "" + aLong + "S"
                }
                .doOnComplete {
                    isStart = false
                    setEnableText(tvGet, true)
                    setEnableText(tvAudio, true)
                    tvGet.text = "获取验证码"
                }
                .subscribe()
    }

    override fun onBackPressed() {
        hideSoftInputView()
        super.onBackPressed()
    }

    override fun onDestroy() {
        // Dismisses the dialog and stops the countdown before the base teardown.
        if (mLoadingDialog != null) mLoadingDialog!!.dismiss()
        if (subscribe != null) subscribe!!.dispose()
        super.onDestroy()
    }

    private fun call() {
        // Uses the same analytics key as ResetActivity.call, sent to MobclickAgent and CcLog
        // before the dialer opens with a preset number.
        val umengKey = "66_0_1_0_3"
        MobclickAgent.onEvent(this, umengKey)
        CcLog.postData(userId, umengKey, "-1", "", "")
        val intent = Intent(Intent.ACTION_DIAL)
        val data = Uri.parse("tel:400-000-0000")
        intent.data = data
        startActivity(intent)
    }
}

/**
 * TYPE_TAG is the intent extra key for the screen mode; TYPE_VERIFY selects code login and
 * TYPE_FORGET selects the reset path.
 */
const val TYPE_TAG = "tag"
const val TYPE_VERIFY = 0
const val TYPE_FORGET = 1
