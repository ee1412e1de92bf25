/*
 * Shows the student's daily tasks and lets them claim power rewards or jump to the screen where
 * each task is done. getData runs in initView and again whenever a RefreshDayTaskEvent arrives. It
 * fills the adapter and sets maxValue, currentValue and curPrecent. setTaskProgress then animates
 * the progress view toward curPrecent, one percent every 50 ms, using handler and runnable. A
 * successful claim updates the same fields and restarts that animation. EventBus registration in
 * initView is paired with unregistration in onDestroy, which also cancels the pending animation
 * step.
 */
package cn.drarovik.ccstudentsclient.business.everydaytask

import android.app.AlertDialog
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Handler
import android.support.v7.widget.LinearLayoutManager
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import cn.drarovik.ccstudentsclient.R
import cn.drarovik.ccstudentsclient.business.bean.PictureBookBean
import cn.drarovik.ccstudentsclient.business.bean.RefreshDayTaskEvent
import cn.drarovik.ccstudentsclient.business.bean.StuEveryTask
import cn.drarovik.ccstudentsclient.business.bean.TaskListBean
import cn.drarovik.ccstudentsclient.business.course.CourseMainActivity
import cn.drarovik.ccstudentsclient.business.listenspeak.ListenSpeakActivity
import cn.drarovik.ccstudentsclient.business.listenspeak.UnitListActivity
import cn.drarovik.ccstudentsclient.business.main.AuthValueCallBack
import cn.drarovik.ccstudentsclient.business.main.MainActivity
import cn.drarovik.ccstudentsclient.common.APP
import cn.drarovik.ccstudentsclient.common.Constant
import cn.drarovik.ccstudentsclient.common.base.BaseActivity
import cn.drarovik.ccstudentsclient.common.net.CommonsSubscriber
import cn.drarovik.ccstudentsclient.common.net.RequestBody
import cn.drarovik.ccstudentsclient.common.net.RequestUtil
import cn.drarovik.ccstudentsclient.common.utils.IntentUtil
import cn.drarovik.ccstudentsclient.common.utils.PreferenceUtils
import com.ccenglish.cclog.CcLog
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.jakewharton.rxbinding2.view.RxView
import com.umeng.analytics.MobclickAgent
import java.util.HashMap
import java.util.concurrent.TimeUnit
import kotlinx.android.synthetic.main.activity_everydaytask.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class EveryDayTaskActivity : BaseActivity() {

    override fun getLayoutResID(): Int {
        return R.layout.activity_everydaytask
    }

    /**
     * Denominator for the completion percent: 100 until the server's totalPower replaces it.
     */
    private var maxValue = 100
    /**
     * Power already claimed today: set from obtainPower and increased by each successful claim.
     */
    private var currentValue = 0
    /**
     * Target percent, computed with integer division, so 30 claimed of 120 gives 30*100/120 = 25.
     */
    private var curPrecent: Int = 0
    lateinit var adapter: BaseQuickAdapter<StuEveryTask, BaseViewHolder>
    /**
     * Percent currently drawn on task_progress; the animation steps it toward curPrecent.
     */
    var loadingPrecent = 0
    /**
     * Server flag; "1" blocks every claim tap on this screen with a toast instead of a request.
     */
    private var finishOther: String? = null

    /**
     * Order here: subscribe to refresh events, log the visit, style the status bar, build the
     * adapter and rule dialog, then load the list.
     */
    override fun initView(savedInstanceState: Bundle?) {
        EventBus.getDefault().register(this)
        MobclickAgent.onEvent(this, "66_1_1_7_0")
        CcLog.postData(userId, "66_1_1_7_0", "-1", "", "")

        mImmersionBar.statusBarDarkFont(true, 0.2f).statusBarColor("#ffffff").init()

        img_title_back.setOnClickListener { finish() }
        task_progress.setCurrentPrecent(curPrecent)

        // Each row has three states, checked in order: obtain "1" (claimed), finish "1"
        // (claimable), otherwise not done. Because obtain is checked first, a finished task that
        // is already claimed shows as claimed.
        adapter = object : BaseQuickAdapter<StuEveryTask, BaseViewHolder>(R.layout.item_every_task) {
            override fun convert(helper: BaseViewHolder?, item: StuEveryTask?) {
                helper?.setText(R.id.tv_task_content, item?.content)
                helper?.setText(R.id.tv_task_score, item?.power.toString())
                val view = helper?.getView<TextView>(R.id.tv_status)
                if (item?.obtain.equals("1")) {
                    view?.visibility = View.VISIBLE
                    view?.text = "已领取"
                    view?.setTextColor(getColorResource(R.color.base_text_orange))
                    view?.setBackgroundColor(getColorResource(R.color.white))
                    // throttleFirst lets only the first tap in any two-second window through, so
                    // quick repeated taps trigger one action.
                    RxView.clicks(view!!)
                        .throttleFirst(2, TimeUnit.SECONDS)
                        .subscribe { showToast("奖励已领取，明日再来吧！") }
                } else if (item?.finish?:"" == "1"){
                    view?.visibility = View.VISIBLE
                    view?.text = "待领取"
                    view?.setTextColor(getColorResource(R.color.white))
                    view?.setBackgroundResource(R.drawable.shape_task_take)
                    // Non-null copy captured by the click and network callbacks below.
                    val task = item!!
                    RxView.clicks(view!!)
                        .throttleFirst(2, TimeUnit.SECONDS)
                        .subscribe {
                            //已在其他阶段领取过则不再重复领取
                            if (finishOther == "1" ) {
                                showToast("您今日已在其他阶段领取过该项奖励，请勿重复领取！")
                            } else {
                                // The claim request carries the task's type and its power as the
                                // amount to add.
                                val body = RequestBody(this@EveryDayTaskActivity)
                                body.type = task.type.toString()
                                body.num = task.power.toString()
                                RequestUtil.getDefault().getmApi_1()
                                    .insertEveryTaskPower(body)
                                    .compose(RequestUtil.handleResult())
                                    .subscribe(object : CommonsSubscriber<String>() {
                                        override fun onSuccess(t: String?) {
                                            // The server answers with the new total power as a
                                            // string. Values above 99999 are capped for display,
                                            // e.g. "123456" shows as "99999+".
                                            val tempValue = t?.toInt()
                                            tempValue?.let {
                                                val tempstr = if (tempValue > 99999) "99999+" else t
                                                tv_total_power.text = tempstr
                                            }
                                            // Setting obtain locally and rebinding redraws this
                                            // row in the claimed state without fetching the list
                                            // again.
                                            task.obtain = "1"
                                            adapter.notifyDataSetChanged()
                                            // Example: currentValue 20, task power 10, maxValue
                                            // 100 gives 30 and curPrecent 30. The animation
                                            // continues from the current loadingPrecent up to 30.
                                            currentValue = currentValue + task.power
                                            //重新计算精力完成度
                                            curPrecent = (currentValue * 100 / maxValue)
                                            setTaskProgress()
                                            showToast("领取成功！")
                                        }
                                    })
                                // This analytics event is sent when the claim request is issued,
                                // whether or not it later succeeds.
                                val map = HashMap<String, String>()
                                map["type"] = task.name
                                MobclickAgent.onEvent(this@EveryDayTaskActivity, "66_1_1_7_1", map)
                                CcLog.postData(userId, "66_1_1_7_1", task.name, "", "")
                            }
                        }
                } else {
                    view?.visibility = View.VISIBLE
                    view?.text = "去完成"
                    view?.setTextColor(getColorResource(R.color.white))
                    view?.setBackgroundResource(R.drawable.shape_task_take)
                    RxView.clicks(view!!)
                        .throttleFirst(2, TimeUnit.SECONDS)
                        .subscribe {
                            // Task types 1, 4 and 6 open MainActivity on tabs 0, 1 and 2. Types 2
                            // and 3 open the course and 5 opens follow-reading, both behind an
                            // auth check. Any other type does nothing.
                            when (item?.type) {
                                4 -> {
                                    finish()
                                    val intent = Intent(this@EveryDayTaskActivity, MainActivity::class.java)
                                    intent.putExtra("tab",1)
                                    startActivity(intent)
                                }
                                1 -> {
                                    finish()
                                    val intent = Intent(this@EveryDayTaskActivity, MainActivity::class.java)
                                    intent.putExtra("tab", 0)
                                    startActivity(intent)
                                }
                                6 -> {
                                    // Unlike types 1 and 4, this branch starts the activity before
                                    // finishing itself.
                                    val mintent = Intent(this@EveryDayTaskActivity, MainActivity::class.java)
                                    mintent.putExtra("tab", 2)
                                    startActivity(mintent)
                                    finish()
                                }
                                2, 3 -> {  //做课程
                                    // Class id and type come from preferences, with "" when never
                                    // stored.
                                    val classId = PreferenceUtils.getPrefString(this@EveryDayTaskActivity, Constant.CLASSID, "").let { it }
                                    val classType = PreferenceUtils.getPrefString(this@EveryDayTaskActivity, Constant.CLASSTPYE, "").let { it }
                                    // CourseMainActivity opens only if the auth check invokes the
                                    // callback.
                                    APP.getInstance().getAPPAuthValueWithClass(this@EveryDayTaskActivity, "66000001002", object : AuthValueCallBack {
                                        override fun AuthValue() {
                                            CourseMainActivity.startActionWithClass(this@EveryDayTaskActivity, classId)
                                        }
                                    }, classType)
                                }
                                5 -> { //跟读练习
                                    // After auth passes, the current follow-reading book is
                                    // requested to choose which screen to open.
                                    APP.getInstance().getAPPAuthValue(this@EveryDayTaskActivity, "66002007000", object : AuthValueCallBack {
                                        override fun AuthValue() {
                                            val body = RequestBody(this@EveryDayTaskActivity)
                                            RequestUtil.getDefault().getmApi_1().getfollowreadingstudying(body)
                                                .compose(RequestUtil.handleResult())
                                                .subscribe(object : CommonsSubscriber<PictureBookBean>() {
                                                    override fun onSuccess(bookBean: PictureBookBean?) {
                                                        // A book with a non-empty ebookId opens its unit
                                                        // list with the bean passed as "bookData". Otherwise
                                                        // the book chooser opens.
                                                        if (bookBean != null && !TextUtils.isEmpty(bookBean.ebookId)) {
                                                            val bundle = Bundle()
                                                            bundle.putSerializable("bookData", bookBean)
                                                            IntentUtil.startActivity(this@EveryDayTaskActivity, UnitListActivity::class.java, bundle)
                                                        } else {
                                                            //没有正在学的教材
                                                            IntentUtil.startActivity(this@EveryDayTaskActivity, ListenSpeakActivity::class.java)
                                                        }
                                                        MobclickAgent.onEvent(this@EveryDayTaskActivity, "66_1_5_0_0")
                                                        CcLog.postData(userId, "66_1_5_0_0", "-1", "", "")
                                                    }

                                                    override fun onFail(errorCode: String, message: String) {
                                                        // Only this exact server message is treated as "no
                                                        // book in progress"; any other failure is ignored
                                                        // here.
                                                        when ("没有在学的教材!" == message) {
                                                            true -> {
                                                                IntentUtil.startActivity(this@EveryDayTaskActivity, ListenSpeakActivity::class.java)
                                                                MobclickAgent.onEvent(this@EveryDayTaskActivity, "66_1_5_0_0")
                                                                CcLog.postData(userId, "66_1_5_0_0", "-1", "", "")
                                                            }
                                                            false -> {}
                                                        }
                                                    }
                                                })
                                        }
                                    })
                                    // finish is called right after the auth request is started,
                                    // without waiting for its callback.
                                    finish()
                                }
                            }
                        }
                }
            }
        }
        recyclerView_task.layoutManager = LinearLayoutManager(this)
        recyclerView_task.adapter = adapter
        // The rule dialog is built once and reused on each tap of tv_rule. Its transparent window
        // background lets the layout's own shape show.
        val ruleView = View.inflate(this, R.layout.layout_task_rule, null)
        val dialog = AlertDialog.Builder(this).setView(ruleView).create()
        dialog.window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // The dialog closes only through tv_know, not by tapping outside it.
        dialog.setCanceledOnTouchOutside(false)
        ruleView.findViewById<TextView>(R.id.tv_know).setOnClickListener { dialog.dismiss() }
        tv_rule.setOnClickListener { dialog.show() }
        getData()
    }

    /**
     * Runs on the main thread for every posted RefreshDayTaskEvent and reloads the whole list from
     * the server.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun refreshData(refreshDayTaskEvent: RefreshDayTaskEvent) {
        getData()
    }

    /**
     * Fetches the task list and summary values. There is no failure handler here, so on error the
     * previous data stays on screen.
     */
    private fun getData() {
        RequestUtil.getDefault().getmApi_1().getEveryTaskList(RequestBody(this@EveryDayTaskActivity))
            .compose(RequestUtil.handleResult())
            .subscribe(object : CommonsSubscriber<TaskListBean>() {
                override fun onSuccess(t: TaskListBean?) {
                    adapter.setNewData(t?.stuEveryTaskList)
                    // Stored before any tap can read it, so claims honour the latest server flag.
                    finishOther = t?.finishOther
                    tv_total_power.text = t?.myPower
                    // maxValue is updated before obtainPower is used below, so the percent uses
                    // the new total. Example: 45 obtained of 150 gives 30.
                    t?.totalPower?.let { maxValue = it }
                    t?.obtainPower?.let {
                        currentValue = it
                        // When obtainPower is 0 or missing, curPrecent keeps its earlier value.
                        if (it > 0) {
                            //精力完成度
                            curPrecent = (it * 100 / maxValue)
                            setTaskProgress()
                        }
                    }
                    // Always restarts the animation. Each call removes any pending step before
                    // posting, so only one step is ever queued.
                    setTaskProgress()
                }
            })
    }

    /**
     * One animation step: advance the drawn percent by one and let setTaskProgress decide whether
     * to continue.
     */
    var runnable: Runnable = object : Runnable {
        override fun run() {
            loadingPrecent++
            setTaskProgress()
        }
    }
    /**
     * Created during construction, so its callbacks run on the main thread that builds the
     * activity.
     */
    val handler = Handler()

    /**
     * While loadingPrecent is at most curPrecent, it is drawn and the next step is posted 50 ms
     * later. Once it passes curPrecent, it is moved back by one and the loop stops. Example with
     * curPrecent 3 starting from 0: it draws 0, 1, 2, 3, the next step makes it 4, and the else
     * branch restores 3.
     */
    fun setTaskProgress() {
        if (loadingPrecent <= curPrecent) {
            task_progress.setCurrentPrecent(loadingPrecent)
            handler.removeCallbacks(runnable)
            handler.postDelayed(runnable, 50)
        } else {
            loadingPrecent--
            handler.removeCallbacks(runnable)
        }
    }


    override fun onDestroy() {
        // Cancels a queued step so the runnable cannot touch task_progress after destruction.
        handler.removeCallbacks(runnable)
        super.onDestroy()
        // Pairs with the registration in initView so refresh events stop reaching this activity.
        EventBus.getDefault().unregister(this)
    }
}
