/*
 * Shows the installed version name and compares it with the server's VersionUpdateBean, which
 * arrives as a Serializable extra under VERSION. A newer server build makes the update text
 * clickable, and the tap opens the update dialog.
 */
package cn.drarovik.ccstudentsclient.business.personalcenter

import android.content.Context
import android.content.Intent
import android.os.Bundle

import cn.drarovik.ccstudentsclient.R
import cn.drarovik.ccstudentsclient.business.bean.VersionUpdateBean
import cn.drarovik.ccstudentsclient.common.base.BaseActivity
import cn.drarovik.ccstudentsclient.common.utils.BaseUtils
import cn.drarovik.ccstudentsclient.common.utils.VersionUpdate

import kotlinx.android.synthetic.main.activity_about_us.*

/**
 * 关于我们: the installed version and the newest the server offers; a newer one can be updated to.
 */
class AboutUsActivity : BaseActivity() {
    companion object {
        private const val VERSION = "version"

        @JvmStatic
        fun startAction(context: Context, bean: VersionUpdateBean) {
            // initView reads this extra back with a non-null cast, so the activity needs it to
            // start.
            context.startActivity(Intent(context, AboutUsActivity::class.java).putExtra(VERSION, bean))
        }
    }

    override fun getLayoutResID(): Int = R.layout.activity_about_us

    override fun initView(savedInstanceState: Bundle?) {
        text_base_title_title_id.text = "关于我们"
        imgv_base_title_back_id.setOnClickListener { finish() }
        val bean = intent.getSerializableExtra(VERSION) as VersionUpdateBean
        tv_about_version.text = "当前版本 V" + BaseUtils.getVersionName(this)
        // Only a strictly higher versionCode counts as new. For example, server 12 against
        // installed 11 shows the update link, while 11 against 11 shows the up-to-date text and
        // sets no click listener.
        if (bean.versionCode > BaseUtils.getVersionCode(this)) {
            tv_about_update.text = "发现新版本（" + bean.versionCode + "），点击更新"
            tv_about_update.setOnClickListener { VersionUpdate.newInstance().createUpdateDialog(this, bean) }
        } else {
            tv_about_update.text = "已是最新版本"
        }
    }
}
