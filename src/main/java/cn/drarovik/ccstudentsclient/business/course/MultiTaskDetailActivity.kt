/*
 * Detail screen that reads a task's JSON, index, type, fetch flag and business type from its
 * launch intent and shows one fragment for that type. startAction packs the values into the
 * intent, initView reads them back, rejects missing JSON or a -1 index or type with a toast and
 * finish, then sets the title and adds the matching fragment through setFragment.
 */
package cn.drarovik.ccstudentsclient.business.course

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import android.text.TextUtils
import cn.drarovik.ccstudentsclient.R
import cn.drarovik.ccstudentsclient.common.base.BaseActivity
import kotlinx.android.synthetic.main.activity_multi_task_detail.*

class MultiTaskDetailActivity : BaseActivity() {
    companion object {
        /**
         * The extra keys written here must match the keys initView reads back.
         */
        fun startAction(context: Context,
            jsonStr: String,
            index: Int,
            type: Int,
            isGet: Boolean,
            businessType: String) {
            val intent = Intent(context, MultiTaskDetailActivity::class.java)
            intent.putExtra("jsonStr", jsonStr)
            intent.putExtra("index", index)
            intent.putExtra("type", type)
            intent.putExtra("isGet", isGet)
            intent.putExtra("businessType", businessType)
            context.startActivity(intent)
        }
    }

    // index and type default to -1, which initView treats as a missing parameter.
    private var isGet: Boolean = false
    private var jsonStr = ""
    private var index = -1
    private var type = -1
    private var businessType = ""

    override fun initView(savedInstanceState: Bundle?) {
        jsonStr = intent.getStringExtra("jsonStr")
        index = intent.getIntExtra("index", -1)
        type = intent.getIntExtra("type", -1)
        isGet = intent.getBooleanExtra("isGet", false)
        businessType = intent.getStringExtra("businessType")
        // Checked before any fragment is built, and return stops the rest of setup after finish.
        if (TextUtils.isEmpty(jsonStr) || index == -1 || type == -1) {
            showToast("参数有误")
            finish()
            return
        }
        // Only types 3, 4, 5 and 7 get a fragment and title; any other type leaves the container
        // empty and the title unchanged.
        when (type) {
            3 -> { //句型训练
                tv_title.text = "句型"
                setFragment(SentenceFragment.newInstance(jsonStr,
                        index,
                        0,
                        type.toString(),
                        isGet,
                        businessType))
            }
            4 -> { //语篇
                tv_title.text = "语篇"
                setFragment(PassageFragment3.newInstance(jsonStr,
                        index,
                        0,
                        type.toString(),
                        isGet,
                        businessType))

            }
            5 -> {// 知识点
                tv_title.text = "知识点"
                setFragment(KnowledgeFragment.newInstance(jsonStr,
                        index,
                        0,
                        type.toString(),
                        isGet,
                        businessType))
            }
            7 -> {// 综合
                tv_title.text = "综合"
                setFragment(SynthesisFragment.newInstance(jsonStr,
                        index,
                        0,
                        type.toString(),
                        isGet,
                        businessType))
            }
        }

        // The back arrow closes this screen.
        img_title_back.setOnClickListener { finish() }
    }

    // add puts the fragment into fl_multi_detail only while it is empty, so a restored one is kept.
    // commitAllowingStateLoss lets the commit run even after state is saved, though the change may
    // then be lost on restore.
    private fun setFragment(fragment: Fragment) {
        if (supportFragmentManager.findFragmentById(R.id.fl_multi_detail) != null) return
        supportFragmentManager.beginTransaction()
                .add(R.id.fl_multi_detail, fragment)
                .commitAllowingStateLoss()
    }

    // Layout that holds tv_title, img_title_back and the fl_multi_detail container.
    override fun getLayoutResID(): Int {
        return R.layout.activity_multi_task_detail
    }
}
