/*
 * Loads an oral lesson's content and shows it in a fragment chosen by the response. initView reads
 * the homework bean and extras from the intent, builds a request and calls getContent. On success
 * it reads the response's "type" field: "3" or "4" show OralMultiTaskFragment, and "2" shows
 * OralDetailWordFragment in fl_course_content. The activity registers with EventBus in initView
 * and unregisters in onDestroy, and a CloseContentEvent finishes it.
 */
package cn.drarovik.ccstudentsclient.business.returnlesson

import android.os.Bundle
import android.support.v4.app.Fragment
import android.widget.ImageView
import android.widget.TextView

import cn.drarovik.ccstudentsclient.R
import cn.drarovik.ccstudentsclient.business.bean.CourseListBean
import cn.drarovik.ccstudentsclient.business.bean.HomeworkBean
import cn.drarovik.ccstudentsclient.business.eventbean.CloseContentEvent
import cn.drarovik.ccstudentsclient.common.base.BaseActivity
import cn.drarovik.ccstudentsclient.common.net.CommonsSubscriber
import cn.drarovik.ccstudentsclient.common.net.RequestBody
import cn.drarovik.ccstudentsclient.common.net.RequestUtil

import com.google.gson.Gson

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject

class OralLessonDetailActivity : BaseActivity() {

    private lateinit var bean: HomeworkBean
    /**
     * Read from the intent and passed on only to the multi-task fragment.
     */
    private var isGet = false
    private lateinit var targetType: String
    private var lv1: CourseListBean.WeekTaskListBean? = null
    override fun getLayoutResID(): Int {
        return R.layout.activity_return_lesson_detail
    }

    override fun initView(savedInstanceState: Bundle?) {
        EventBus.getDefault().register(this)

        findViewById<ImageView>(R.id.img_title_back).setOnClickListener {
            finish()
        }
        bean = intent.getSerializableExtra("homework") as HomeworkBean
        // This local, not the field, is what both fragments receive. multipleIndex falls back to
        // -1 when the intent has no such extra.
        val lv1 = CourseListBean.WeekTaskListBean()
        lv1.taskId = bean.taskId
        lv1.power = 0
        lv1.multipleIndex = intent.getIntExtra("multipleIndex", -1)
        lv1.name = bean.taskName
        isGet = intent.getBooleanExtra("isGet", false)
        targetType = intent.getStringExtra("targetType")
        findViewById<TextView>(R.id.tv_title).text = "口头还课"
        val requestBody = RequestBody(this)
        requestBody.taskId = bean.taskId
        requestBody.clue = bean.clue
        requestBody.packageType = "10"
        requestBody.classTaskId = bean.classTaskId
        requestBody.targetType = targetType
        requestBody.type = "6"//课时详情固定传6
        RequestUtil.getDefault().getmApi_1().getContent(requestBody).compose(RequestUtil.handleResult<Any>()).subscribe(object : CommonsSubscriber<Any?>() {
            override fun onSuccess(t: Any?) {
                t?.let {
                    try {
                        // The response is turned back into JSON so its "type" can be read, and the
                        // same string is handed to the fragment, which parses it again.
                        val gson = Gson().toJson(it)
                        // A missing "type" key makes getString throw a JSONException, which ends
                        // in the toast below.
                        val string = JSONObject(gson).getString("type")
                        // Any other type value sets no fragment, so the content area stays empty.
                        when (string) {
                            "3","4" -> {
                                setFragment(OralMultiTaskFragment.newInstance(gson, string, lv1, bean, isGet, "2"))
                            }
                            "2" -> {
                                setFragment(OralDetailWordFragment.newInstance(gson, lv1, string, bean))
                            }
                        }
                    } catch (ex: Exception) {
                        showToast("老师还没有让Lumo准备好，请稍后再试！")
                    }
                } ?: run{
                    showToast("暂无学习内容，Lumo正在努力搬运")
                    finish()
                }
            }

            override fun onFail(code: String?, msg: String?) {
                super.onFail(code, msg)
            }
        })
    }
    /**
     * Delivered on the main thread, so finish is called from the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun closeContent(bean: CloseContentEvent) {
        finish()
    }

    private fun setFragment(fragment: Fragment) {
        // Allowing state loss keeps the replace from throwing if the response arrives after the
        // activity has saved its state.
        supportFragmentManager.beginTransaction().replace(R.id.fl_course_content, fragment).commitAllowingStateLoss()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the register call in initView so the finished activity gets no further
        // events.
        EventBus.getDefault().unregister(this)
    }
}
