/*
 * Welcome screen shown after a first login. group_1 shows for three seconds, then group_2 appears
 * and a three-second countdown runs on tv_button. When the countdown ends or the button is tapped,
 * the user goes to SelectStepActivity if isMultiClassStage is "1", otherwise to MainActivity, and
 * this screen finishes.
 */
package cn.drarovik.ccstudentsclient.business.login

import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.support.constraint.Group
import android.view.View
import android.widget.SeekBar
import android.widget.TextView

import cn.drarovik.ccstudentsclient.R
import cn.drarovik.ccstudentsclient.business.main.MainActivity
import cn.drarovik.ccstudentsclient.common.APP
import cn.drarovik.ccstudentsclient.common.base.BaseActivity

class LoginFirstActivity : BaseActivity() {

    // Leaves this screen on its own once the countdown runs out
    var timer = object : CountDownTimer(3000, 1000) {
        override fun onFinish() {
            if ("1" == APP.getUserBean().run { isMultiClassStage }) {
                startActivity(Intent(this@LoginFirstActivity, SelectStepActivity::class.java))
            } else {
                startActivity(Intent(this@LoginFirstActivity, MainActivity::class.java))
            }
            finish()
        }

        override fun onTick(millisUntilFinished: Long) {
            // Integer division truncates, so one is added: a tick at 2999 ms shows 2 + 1 = 3s, and
            // a tick at 1998 ms shows 2s.
            findViewById<TextView>(R.id.tv_button).text = "开始学习（${millisUntilFinished / 1000 + 1}s）"
        }

    }

    private val showCountdown = Runnable {
        findViewById<Group>(R.id.group_1).visibility = View.GONE
        findViewById<Group>(R.id.group_2).visibility = View.VISIBLE
        timer.start()
    }

    override fun initView(savedInstanceState: Bundle?) {
        // The seek bar cannot be dragged; it also serves as the view that posts the delayed switch
        // to the countdown.
        findViewById<SeekBar>(R.id.seekBar).isEnabled = false
        findViewById<Group>(R.id.group_1).visibility = View.VISIBLE
        findViewById<Group>(R.id.group_2).visibility = View.GONE
        findViewById<SeekBar>(R.id.seekBar).postDelayed(showCountdown, 3000)
        findViewById<TextView>(R.id.tv_button).setOnClickListener {
            // Cancelling first stops onFinish from starting a second activity after this tap.
            timer.cancel()
            if ("1" == APP.getUserBean().run { isMultiClassStage }) {
                startActivity(Intent(this@LoginFirstActivity, SelectStepActivity::class.java))
            } else {
                startActivity(Intent(this@LoginFirstActivity, MainActivity::class.java))
            }
            finish()
        }
    }

    override fun getLayoutResID(): Int {
        return R.layout.activity_first_login
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops the pending switch and stops the timer, so neither fires after the screen is gone.
        findViewById<SeekBar>(R.id.seekBar).removeCallbacks(showCountdown)
        timer.cancel()
    }

}
