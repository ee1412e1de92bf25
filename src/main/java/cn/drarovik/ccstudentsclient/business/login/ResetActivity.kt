/*
 * Lets the user set a new password after VerifyActivity has checked the SMS code. start carries
 * the mobile, name and code as extras, and initView reads them back. The eye button toggles
 * whether the password is visible. A text watcher enables tvConfirm only for passwords longer than
 * five characters. tvConfirm sends forgetPassword with the stored mobile, name and code, then
 * opens LoginActivity.
 */
package cn.drarovik.ccstudentsclient.business.login

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.View

import cn.drarovik.ccstudentsclient.R
import cn.drarovik.ccstudentsclient.business.bean.RequestBean
import cn.drarovik.ccstudentsclient.common.base.BaseActivity
import cn.drarovik.ccstudentsclient.common.net.CommonsSubscriber
import cn.drarovik.ccstudentsclient.common.net.RequestUtil
import cn.drarovik.ccstudentsclient.common.net.Response

import com.ccenglish.cclog.CcLog
import com.jakewharton.rxbinding2.widget.RxTextView
import com.umeng.analytics.MobclickAgent

import io.reactivex.android.schedulers.AndroidSchedulers

import kotlinx.android.synthetic.main.activity_reset.*

import rx.schedulers.Schedulers

class ResetActivity : BaseActivity() {

    companion object {
        /**
         * Builds the intent from the extra keys MOBILE, NAME and VERIFYCODE, the same keys
         * initView reads.
         */
        fun start(context: Context, mobile: String, name: String, verifyCode: String) {
            context.startActivity(Intent(context, ResetActivity::class.java).apply {
                putExtra(MOBILE, mobile)
                putExtra(NAME, name)
                putExtra(VERIFYCODE, verifyCode)
            })
        }
    }

    private var mobile: String = ""
    private var name: String = ""
    private var code: String = ""

    /**
     * True while the password is masked; each eye tap flips it after swapping the icon and the
     * transformation.
     */
    private var isClose: Boolean = true

    override fun initView(savedInstanceState: Bundle?) {
        intent.apply {
            mobile = getStringExtra(MOBILE)
            name = getStringExtra(NAME)
            code = getStringExtra(VERIFYCODE)
        }
        tbEye.setOnClickListener {
            // From masked, the tap shows plain text with the open-eye icon. From plain, it masks
            // again with the closed-eye icon.
            etPassword.transformationMethod = if (isClose) {
                tbEye.setImageResource(R.drawable.icon_login_eye_open)
                HideReturnsTransformationMethod.getInstance()
            } else {
                tbEye.setImageResource(R.drawable.icon_login_eye_close)
                PasswordTransformationMethod.getInstance()
            }
            // Puts the cursor back at the end of the text after the transformation method changes.
            etPassword!!.setSelection(etPassword!!.text!!.length)
            isClose = !isClose
        }
        RxTextView.textChanges(etPassword!!)
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    (it.toString()).apply {
                        // Needs at least six characters after trimming: "abc12" keeps the button
                        // disabled, and "abc123" enables it.
                        if (trim().length > 5) {
                            tvConfirm.isClickable = true
                            tvConfirm.setBackgroundResource(R.drawable.icon_login_next)
                        } else {
                            tvConfirm.isClickable = false
                            tvConfirm.setBackgroundResource(R.drawable.icon_login_next_enable)
                        }
                    }
                }
    }

    fun onClick(view: View) {
        when (view.id) {
            R.id.ivBack -> {
                hideSoftInputView()
                finish()
            }
            R.id.tvCall -> {
                call()
            }
            R.id.tvConfirm -> {
                // The trimmed text is what is sent, so surrounding spaces never become part of the
                // password.
                etPassword.text.toString().apply { resetPassword(trim()) }
            }
        }
    }

    /**
     * The request bean is filled with the values from the launch intent, is marked with type "1",
     * and carries itself as content. On success a toast is shown and LoginActivity is opened; this
     * screen is not finished.
     */
    private fun resetPassword(passWord: String) {
        val rb = RequestBean(this@ResetActivity)
        rb.name = name
        rb.mobile = mobile
        rb.password = passWord
        rb.verificationCode = code
        rb.type = "1"
        rb.setContent(rb)
        RequestUtil.getDefault().getmApi_1().forgetPassword(rb)
                .subscribeOn(Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(object : CommonsSubscriber<Response<String>>() {
                    override fun onSuccess(response: Response<String>) {
                        showToast("密码重置成功,请登录!")
                        startActivity(Intent(this@ResetActivity, LoginActivity::class.java))
                    }
                })
    }

    private fun call() {
        // Records the analytics event under the same key with MobclickAgent and CcLog before
        // opening the dialer with a preset number.
        MobclickAgent.onEvent(this@ResetActivity, "66_0_1_0_3")
        CcLog.postData(userId, "66_0_1_0_3", "-1", "", "")
        startActivity(Intent(Intent.ACTION_DIAL).apply {
            data = Uri.parse("tel:400-0000-000")
        })
    }

    override fun onDestroy() {
        // Hides the soft keyboard before the base teardown runs.
        hideSoftInputView()
        super.onDestroy()
    }

    override fun getLayoutResID(): Int {
        return R.layout.activity_reset
    }

}

/**
 * Intent extra keys shared by ResetActivity.start and initView.
 */
const val MOBILE = "mobile"
const val NAME = "name"
const val VERIFYCODE = "verifyCode"
