/*
 * Declares an activity that returns activity_introduction_video as its layout resource from
 * getLayoutResID, an override of BaseActivity.
 */
package cn.drarovik.ccstudentsclient.business.wordadvance

import android.os.Bundle
import cn.drarovik.ccstudentsclient.R
import cn.drarovik.ccstudentsclient.common.base.BaseActivity

class IntroductionVideoActivity : BaseActivity() {
    override fun getLayoutResID(): Int {
        return R.layout.activity_introduction_video
    }

    override fun initView(savedInstanceState: Bundle?) {
        TODO("not implemented")
    }
}
