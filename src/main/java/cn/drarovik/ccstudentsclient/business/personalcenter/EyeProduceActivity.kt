/*
 * Shows a two-minute rest screen that counts down the seconds in tv_count and closes itself when
 * the count reaches zero or the back icon is tapped. The app-wide eye timer is stopped on create
 * and again on every resume. The system back key does nothing here. The timer is kept in a field
 * so that onDestroy can cancel it.
 */
package cn.drarovik.ccstudentsclient.business.personalcenter

import android.os.Bundle
import android.os.CountDownTimer

import cn.drarovik.ccstudentsclient.R
import cn.drarovik.ccstudentsclient.common.APP
import cn.drarovik.ccstudentsclient.common.base.BaseActivity

import kotlinx.android.synthetic.main.activity_eye_produce.*

/**
 * 眼睛护理界面
 */

class EyeProduceActivity : BaseActivity() {

    private var countDownTimer: CountDownTimer? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_eye_produce)
        APP.getInstance().stopEyeTime()

        // Runs 120000 ms in 1000 ms ticks, and tv_count shows whole seconds left; for example,
        // 119500 ms left shows as 119.
        countDownTimer = object : CountDownTimer(2 * 60 * 1000, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                tv_count.text = (millisUntilFinished / 1000).toString()
            }

            override fun onFinish() {
                finish()
            }
        }.start()

        iv_back.setOnClickListener { finish() }
    }

    override fun getLayoutResID(): Int {
        return R.layout.activity_eye_produce
    }

    override fun initView(savedInstanceState: Bundle?) {
    }

    override fun onBackPressed() {
        // 屏蔽系统返回键
    }


    override fun onResume() {
        super.onResume()
        // Resuming this screen stops the eye timer again, so it stays stopped while the rest
        // screen is showing.
        APP.getInstance().stopEyeTime()
    }

    override fun onDestroy() {
        // Cancelled before destruction so that a later tick or onFinish cannot touch views or call
        // finish on a dead activity.
        countDownTimer?.cancel()
        countDownTimer = null
        super.onDestroy()
    }
}
