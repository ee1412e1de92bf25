/*
 * Shows a string from the "contentStr" intent extra as full-screen, untitled text. Tapping the
 * text closes the screen. The activity registers with AppManager while alive.
 */
package cn.drarovik.ccstudentsclient.common.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.view.Window
import android.view.WindowManager
import android.widget.TextView

import cn.drarovik.ccstudentsclient.R
import cn.drarovik.ccstudentsclient.common.base.AppManager

class TextPreviewActivity: AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // requestWindowFeature must come before setContentView, or the no-title request fails.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN)
        setContentView(R.layout.activity_text_preview)
        // Registered here and removed in onDestroy, keeping AppManager's list matched to live
        // instances.
        AppManager.getAppManager().addActivity(this)
        findViewById<TextView>(R.id.tv_content).text = intent.getStringExtra("contentStr")
        findViewById<TextView>(R.id.tv_content).setOnClickListener {
            finish()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        AppManager.getAppManager().removeActivity(this)
    }

    companion object {
        /**
         * The contentStr extra set here is what onCreate displays.
         */
        fun startAction(context: Context, contentStr: String) {
            val intent = Intent(context, TextPreviewActivity::class.java)
            intent.putExtra("contentStr", contentStr)
            context.startActivity(intent)
        }
    }
}
