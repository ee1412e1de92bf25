/*
 * Lets the user pick a school stage before entering MainActivity. Each of the five stage views
 * stores its RoleStep on the APP instance. It also adds a stepType from 1 to 5 to one shared
 * intent, which already carries isFirst set to true. It then starts MainActivity and finishes, so
 * only one choice is ever applied.
 */
package cn.drarovik.ccstudentsclient.business.login

import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.support.v7.app.AlertDialog
import android.view.View
import android.widget.TextView

import cn.drarovik.ccstudentsclient.R
import cn.drarovik.ccstudentsclient.business.bean.RoleStep
import cn.drarovik.ccstudentsclient.business.main.MainActivity
import cn.drarovik.ccstudentsclient.common.APP
import cn.drarovik.ccstudentsclient.common.base.BaseActivity
import cn.drarovik.ccstudentsclient.common.net.RequestBody

class SelectStepActivity : BaseActivity() {

    override fun initView(savedInstanceState: Bundle?) {
        RequestBody(this)
        AlertDialog.Builder(this).create().apply {
            View.inflate(this@SelectStepActivity, R.layout.dialog_valid_state, null).apply {
                findViewById<View>(R.id.btn_common_dialog_sure).setOnClickListener {
                    dismiss()
                }
                findViewById<TextView>(R.id.txtv_common_dialog_content).apply {
                }
                setView(this)
            }
            window.setBackgroundDrawable(ColorDrawable(0))
            setCanceledOnTouchOutside(false)
        }
        // One intent serves all five buttons. Each button only changes stepType before starting,
        // and finish follows at once.
        val intent = Intent(this@SelectStepActivity, MainActivity::class.java).apply {
            putExtra("isFirst", true)
        }
        findViewById<TextView>(R.id.tv_xiaoxue).setOnClickListener {
            // tv_xiaoxue maps to XiaoXueStep and stepType 1. The views below follow in order:
            // chuzhong 2, gaozhong 3, zhongkao 4, gaokao 5.
            APP.getInstance().roleStep = RoleStep.XiaoXueStep
            intent.putExtra("stepType", 1);
            startActivity(intent);
            finish();
        }
        findViewById<TextView>(R.id.tv_chuzhong).setOnClickListener {
            APP.getInstance().roleStep = RoleStep.ChuzhongStep
            intent.putExtra("stepType", 2);
            startActivity(intent);
            finish();
        }
        findViewById<TextView>(R.id.tv_gaozhong).setOnClickListener {
            APP.getInstance().roleStep = RoleStep.GaozhongStep
            intent.putExtra("stepType", 3);
            startActivity(intent);
            finish();
        }
        findViewById<TextView>(R.id.tv_zhongkao).setOnClickListener {
            APP.getInstance().roleStep = RoleStep.ZhongkaoStep
            intent.putExtra("stepType", 4);
            startActivity(intent);
            finish();
        }
        findViewById<TextView>(R.id.tv_gaokao).setOnClickListener {
            APP.getInstance().roleStep = RoleStep.GaokaoStep
            intent.putExtra("stepType", 5);
            startActivity(intent);
            finish();
        }
    }

    override fun getLayoutResID(): Int {
        return R.layout.activity_select_step
    }

}
