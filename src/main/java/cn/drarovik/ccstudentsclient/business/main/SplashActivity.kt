/*
 * Holds the splash screen for 2000 ms, then opens MainActivity or WelcomeActivity depending on a
 * stored boolean preference, and finishes. The delayed Runnable is kept in splashTask so that
 * onStop can cancel it and onRestart can post it again with a fresh full delay.
 */
package cn.drarovik.ccstudentsclient.business.main

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper

import cn.drarovik.ccstudentsclient.R
import cn.drarovik.ccstudentsclient.common.base.BaseActivity
import cn.drarovik.ccstudentsclient.common.utils.PreferenceUtils

class SplashActivity : BaseActivity(){
    private val handler = Handler(Looper.getMainLooper())
    private var splashTask: Runnable? = null

    override fun getLayoutResID(): Int= R.layout.activity_splash

    override fun onStop() {
        super.onStop()
        splashTask?.let { handler.removeCallbacks(it) }
    }

    override fun onRestart() {
        super.onRestart()
        splashTask?.let { handler.postDelayed(it, 2000) }
    }

    override fun initView(savedInstanceState: Bundle?) {
        // When this splash is not the root of its task, it closes at once, so no routing runs
        // again over an existing task.
        if (!isTaskRoot){
            finish()
            return
        }
        val task = Runnable {
            if (PreferenceUtils.getPrefBoolean(this, "3.5.3.7", false)){
                startActivity(Intent(this,MainActivity::class.java))
                finish()
            }else{
                startActivity(Intent(this,WelcomeActivity::class.java))
                finish()
            }
        }
        splashTask = task
        handler.postDelayed(task, 2000)
    }
}
