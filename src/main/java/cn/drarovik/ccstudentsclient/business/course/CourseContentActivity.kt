/*
 * Opens a single course task. It reads the launch extras, asks the server for the task's content
 * and shows a fragment picked by the content type in the reply. Callers start it through the two
 * companion helpers, which set the extras that initView reads back. The launch type picks the
 * request: "2" for homework, "-99" for an empty view with no request, and anything else for
 * regular content. The response callback passes one JSON string to the chosen fragment and uses it
 * to set up the title-bar button and the practice button. The activity listens on EventBus from
 * initView until onDestroy, so a CloseContentEvent posted in that time closes it.
 */
package cn.drarovik.ccstudentsclient.business.course

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.app.AlertDialog
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import cn.drarovik.ccstudentsclient.R
import cn.drarovik.ccstudentsclient.business.bean.CourseListBean
import cn.drarovik.ccstudentsclient.business.eventbean.CloseContentEvent
import cn.drarovik.ccstudentsclient.business.homework.ExerciseActivity
import cn.drarovik.ccstudentsclient.business.homework.HomeWorkHistoryActivity
import cn.drarovik.ccstudentsclient.business.homework.SubmitHomeWorkActivity
import cn.drarovik.ccstudentsclient.common.Constant
import cn.drarovik.ccstudentsclient.common.base.BaseActivity
import cn.drarovik.ccstudentsclient.common.net.CommonsSubscriber
import cn.drarovik.ccstudentsclient.common.net.RequestBody
import cn.drarovik.ccstudentsclient.common.net.RequestUtil
import cn.drarovik.ccstudentsclient.common.utils.PreferenceUtils

import com.google.gson.Gson

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject

/**
 * Handles its own clicks, but only the title back image is registered with it, so onClick only
 * needs to check for that view.
 */
class CourseContentActivity : BaseActivity(), View.OnClickListener {
    /**
     * Comes from the launch extras and is sent in the content request. Inside the response
     * callback a local taskId taken from the reply hides this field, and the history and practice
     * launches use that reply value.
     */
    private var taskId: String? = null
    /**
     * Stored as an Int after parsing the "clue" extra. It is turned back into a string for the
     * request and for the history and practice launches.
     */
    var clue: Int = 0
    var isGet: Boolean = false
    var type: String? = null
    var exercise: String? = null //是否是练习   "1"=练习
    /**
     * Set only when a single-item fragment or a teaching-activity fragment is shown. The practice
     * button can only appear when it is true.
     */
    var isOne: Boolean = false
    /**
     * This field and the three below it are set only on the homework path. The plain exercise
     * starter never puts them in the intent, so each use falls back to "" through ?:.
     */
    var materialId: String? = null
    var classId: String? = null
    var teacherId: String? = null
    var classTaskId: String? = null
    /**
     * True exactly when the launch type is "2". It is checked later to decide whether a type "10"
     * task gets a submit button.
     */
    var isHomeWork =  false
    /**
     * Only startActionWithExercise puts this extra, so homework launches always read false here.
     */
    var isFirstWeek = false
    /**
     * Task row passed in by the caller. Fragments get it, and its power value decides whether the
     * pass-condition link shows and whether practice is allowed.
     */
    private var lv1:CourseListBean.WeekTaskListBean? = null

    override fun getLayoutResID(): Int {

        return R.layout.activity_course_content
    }

    /**
     * Does all setup and the network request. A "-99" launch type stops here, after the empty view
     * is shown.
     */
    override fun initView(savedInstanceState: Bundle?) {
        // Registered before any early return, so onDestroy's unregister always has a matching
        // register.
        EventBus.getDefault().register(this)
        isFirstWeek = intent.getBooleanExtra("isFirstWeek",false)
        lv1 = intent.getSerializableExtra("lv1") as CourseListBean.WeekTaskListBean?

        taskId = intent.getStringExtra("taskId")
        // Falls back to "0" when the extra is missing or null. A non-numeric value makes parseInt
        // throw. Example: a clue extra of "3" becomes clue = 3 and is sent as "3".
        var clue = intent.extras.getString("clue", "0")
        this.clue = Integer.parseInt(clue!!)
        isGet = intent.getBooleanExtra("isGet", false)
        type = intent.getStringExtra("type")
        paramErrorr(taskId)
        (findViewById<View>(R.id.tv_title) as TextView).text = ""
        (findViewById<View>(R.id.img_title_back) as ImageView).setOnClickListener(this)

        // Each request field below is copied from the extras. The type field is filled in by the
        // branch that follows.
        val requestBody = RequestBody(this)
        requestBody.taskId = (taskId)
        requestBody.clue = (this.clue.toString())
        requestBody.targetType = intent.getStringExtra("targetType")

        // Homework asks for request type "6" and also reads the four homework ids. All other
        // launch types except "-99" ask for "5".
        if ("2" == type) {//是作业
            isHomeWork = true
            requestBody.type = ("6")
            materialId = intent.getStringExtra("materialId")
            classId = intent.getStringExtra("classId")
            teacherId = intent.getStringExtra("teacherId")
            classTaskId = intent.getStringExtra("classTaskId")
        } else {
            // Returns before the request, so no fragment is added and the title stays blank.
            if ("-99" == type) {
                val v = findViewById<RelativeLayout>(R.id.nullView)
                v.visibility = View.VISIBLE
                return
            }
            requestBody.type = ("5")
        }
        // handleResult runs the raw reply through the project's shared result handling. Only
        // onSuccess is overridden here.
        RequestUtil.getDefault().mApi_1.getContent(requestBody).compose(RequestUtil.handleResult())
                .subscribe(object : CommonsSubscriber<Any>() {
                    override fun onSuccess(t: Any?) {
                        // A null result means there is no content. The user sees a toast and the
                        // activity closes.
                        if (t == null) {
                            showToast("暂无学习内容，Lumo正在努力搬运")
                            finish()

                        } else {
                            try {
                                // The result has no fixed type, so it is turned back into JSON
                                // text. That text is read here with org.json and also handed as a
                                // string to whichever fragment is created.
                                val json = Gson().toJson(t)
                                /**
                                 * type:
                                 * 1:	音标
                                 * 2:	词汇
                                 * 3:	句型
                                 * 4:	语篇
                                 * 5:	知识点
                                 * 7:	综合
                                 * 10:	教学活动
                                 */
                                val jsonObject = JSONObject(json)
                                // getString throws if "type", "exercise", "taskId" or "history" is
                                // missing. Any of these lands in the catch below, and the activity
                                // stays open without a fragment.
                                val type = jsonObject.getString("type")
                                exercise = jsonObject.getString("exercise")
                                val taskId = jsonObject.getString("taskId")
                                val history = jsonObject.getString("history")
                                // Read before any branch below changes the right title view, so
                                // this holds the label the layout first gives it. The history
                                // button later restores that label.
                                val historyLabel = findViewById<TextView>(R.id.tv_title_right).text
                                // The pass-condition dialog is built on every reply but only
                                // opened from the right title view. Its text depends on exercise:
                                // "1" asks for a practice score of 60 or more, and anything else
                                // asks the learner to watch all content and 80% of the video.
                                val ad=AlertDialog.Builder(this@CourseContentActivity).create()
                                val  v=View.inflate(this@CourseContentActivity,R.layout.dialog_valid_state, null)
                                (v.findViewById(R.id.btn_common_dialog_sure) as View).setOnClickListener { ad.dismiss() }
                                val title = v.findViewById(R.id.txtv_common_dialog_title) as TextView
                                title.text = "教学任务通过条件"
                                val content = v.findViewById(R.id.txtv_common_dialog_content) as TextView
                                var contentStr= "练习得分达到60分及以上。"
                                if (exercise != "1"){
                                    contentStr = "观看所有学习内容，视频观看80%"
                                }
                                content.text = contentStr
                                // A transparent window background lets the custom layout's own
                                // shape show. Because outside touches are ignored, the sure button
                                // is the only way to close it from inside.
                                ad.window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                                ad.setCanceledOnTouchOutside(false)
                                ad.setView(v)

                                if (null != type) {
                                    // Exactly one setFragment call happens per reply. A type not
                                    // listed here adds no fragment, and the title stays blank.
                                    when (type) {
                                        "1" -> {//音标
                                            (findViewById<View>(R.id.tv_title) as TextView).text = "音标"
                                            // Phonetic and word content never set isOne. Because
                                            // of that, the practice button always ends up hidden
                                            // for these two types.
                                            setFragment(PhoneticFragment.newInstance(json, lv1, this@CourseContentActivity.type))
                                        }
                                        "2" -> {//词汇
                                            (findViewById<View>(R.id.tv_title) as TextView).text = "词汇"
                                            setFragment(WordFragment.newInstance(json, lv1, this@CourseContentActivity.type))
                                        }
                                        "3" -> {//句型
                                            (findViewById<View>(R.id.tv_title) as TextView).text = "句型"
                                            // Content with more than one item goes to
                                            // MultiTaskFragment and leaves isOne false. Exactly
                                            // one item, or an empty list, goes to the single-item
                                            // fragment at index 0. The same rule is repeated for
                                            // types "4", "5" and "7".
                                            val patternList = jsonObject.getJSONArray("patternList")
                                            if (patternList.length() > 1) {
                                                setFragment(MultiTaskFragment.newInstance(json, type, lv1, exercise == "1", taskId, this@CourseContentActivity.type))
                                            } else {
                                                val power = lv1!!.power
                                                setFragment(SentenceFragment.newInstance(json, 0, power, type, this@CourseContentActivity.isGet, this@CourseContentActivity.type))
                                                isOne = true
                                                // The pass-condition link is shown only when power
                                                // is positive. Example: power 2 shows the link,
                                                // while 0 or -11 do not.
                                                if (power > 0) {//需要展示通过标准
                                                    val tv_title_right = findViewById<TextView>(R.id.tv_title_right)
                                                    tv_title_right.visibility = View.VISIBLE
                                                    tv_title_right.text = "通过条件"
                                                    tv_title_right.setOnClickListener { ad.show() }
                                                }
                                            }
                                        }
                                        "4" -> {//篇章
                                            (findViewById<View>(R.id.tv_title) as TextView).text = "语篇"
                                            val patternList = jsonObject.getJSONArray("discourseList")
                                            if (patternList.length() > 1) {
                                                setFragment(MultiTaskFragment.newInstance(json, type, lv1, exercise == "1", taskId, this@CourseContentActivity.type))
                                            } else {
                                                val power = lv1!!.power
                                                setFragment(PassageFragment3.newInstance(json, 0, power, type, this@CourseContentActivity.isGet, this@CourseContentActivity.type))
                                                isOne = true
                                                if (power > 0) {//需要展示通过标准
                                                    val tv_title_right = findViewById<TextView>(R.id.tv_title_right)
                                                    tv_title_right.visibility = View.VISIBLE
                                                    tv_title_right.text = "通过条件"
                                                    tv_title_right.setOnClickListener { ad.show() }
                                                }
                                            }
                                        }
                                        "5" -> {//知识点
                                            (findViewById<View>(R.id.tv_title) as TextView).text = "知识点"
                                            val patternList = jsonObject.getJSONArray("knowledgeList")
                                            if (patternList.length() > 1) {
                                                setFragment(MultiTaskFragment.newInstance(json, type, lv1, exercise == "1", taskId, this@CourseContentActivity.type))
                                            } else {
                                                val power = lv1!!.power
                                                setFragment(KnowledgeFragment.newInstance(json, 0, power, type, this@CourseContentActivity.isGet, this@CourseContentActivity.type))
                                                isOne = true
                                                if (power > 0) {//需要展示通过标准
                                                    val tv_title_right = findViewById<TextView>(R.id.tv_title_right)
                                                    tv_title_right.visibility = View.VISIBLE
                                                    tv_title_right.text = "通过条件"
                                                    tv_title_right.setOnClickListener { ad.show() }
                                                }
                                            }
                                        }
                                        "7" -> {//综合
                                            (findViewById<View>(R.id.tv_title) as TextView).text = "综合"
                                            val patternList = jsonObject.getJSONArray("otherList")
                                            if (patternList.length() > 1) {
                                                setFragment(MultiTaskFragment.newInstance(json, type, lv1, exercise == "1", taskId, this@CourseContentActivity.type))
                                            } else {
                                                val power = lv1!!.power
                                                setFragment(SynthesisFragment.newInstance(json, 0, power, type, this@CourseContentActivity.isGet, this@CourseContentActivity.type))
                                                isOne = true
                                                if (power > 0) {//需要展示通过标准
                                                    val tv_title_right = findViewById<TextView>(R.id.tv_title_right)
                                                    tv_title_right.visibility = View.VISIBLE
                                                    tv_title_right.text = "通过条件"
                                                    tv_title_right.setOnClickListener { ad.show() }
                                                }
                                            }
                                        }
                                        "10" -> {//教学活动
                                            (findViewById<View>(R.id.tv_title) as TextView).text = "教学活动"
                                            // A teaching activity always uses the single fragment,
                                            // with no list check. It sets isOne but never shows
                                            // the pass-condition link.
                                            val power = lv1!!.power
                                            setFragment(TeachActivityFragment.newInstance(json, 0, power, type, this@CourseContentActivity.isGet, this@CourseContentActivity.type))
                                            isOne = true
                                        }
                                    }
                                }
                                // Runs after the type branch, so for homework with history it
                                // replaces any pass-condition link. The view gets its original
                                // label back, and the click now opens the history instead of the
                                // dialog.
                                if ("1" == history && this@CourseContentActivity.type == "2") {//显示班级作业历史按钮
                                    val tv_title_right = findViewById<TextView>(R.id.tv_title_right)
                                    tv_title_right.visibility = View.VISIBLE
                                    tv_title_right.text = historyLabel
                                    tv_title_right.setOnClickListener {
                                        // The user id and display name are read from preferences
                                        // at click time, with "" when they are not stored.
                                        val userId = PreferenceUtils.getPrefString(this@CourseContentActivity, Constant.USERID, "")
                                        val displayName = PreferenceUtils.getPrefString(this@CourseContentActivity, Constant.USERNAME, "")
                                        // Here taskId and type are the reply's locals, so the
                                        // boolean argument is true only when the server content
                                        // type is "10".
                                        HomeWorkHistoryActivity.startAction(this@CourseContentActivity, taskId, this@CourseContentActivity.clue.toString(), classId ?: "", classTaskId ?: "", userId, type == "10", displayName, false)
                                    }
                                }
                                // The practice button needs three things: exercise "1", a single
                                // or teaching-activity fragment, and any power except -11. In
                                // every other case it is hidden.
                                if (this@CourseContentActivity.exercise == "1" && this@CourseContentActivity.isOne && lv1?.power != -11) {//作答
                                    // For a type "10" task, the submit button is shown only for
                                    // homework. Otherwise the button's visibility is left as it
                                    // is.
                                    if(jsonObject.getString("type") == "10"){

                                        if(isHomeWork){
                                            (findViewById<View>(R.id.img_lianxi) as ImageView).visibility = View.VISIBLE
                                            (findViewById<View>(R.id.img_lianxi) as ImageView).setOnClickListener {
                                                SubmitHomeWorkActivity.startActionWithHomeWork(this@CourseContentActivity, taskId, this@CourseContentActivity.clue, teacherId ?: "", classId ?: "", classTaskId ?: "", "1")
                                            }
                                        }
                                    }else{
                                        (findViewById<View>(R.id.img_lianxi) as ImageView).visibility = View.VISIBLE
                                        (findViewById<View>(R.id.img_lianxi) as ImageView).setOnClickListener {
                                            // The practice target depends on the launch type, not
                                            // on the content type. Type "1" goes to ordinary
                                            // practice, "2" goes to homework practice, and any
                                            // other value makes the click do nothing.
                                            when (this@CourseContentActivity.type) {
                                                "1" ->//普通练习
                                                    if (isFirstWeek){//第一周不带权限值跳转
                                                        // The first week uses the starter without an auth
                                                        // value. Apart from that, both calls pass the same
                                                        // arguments.
                                                        ExerciseActivity.startActionWithExerciseWithoutAuthValue(this@CourseContentActivity, taskId ?: "",
                                                                this@CourseContentActivity.type ?: "", this@CourseContentActivity.clue, "0",false)
                                                    }else{
                                                        ExerciseActivity.startActionWithExercise(this@CourseContentActivity, taskId ?: "",
                                                                this@CourseContentActivity.type ?: "", this@CourseContentActivity.clue, "0",false)
                                                    }
                                                "2" -> ExerciseActivity.startActionWithHomeWork(this@CourseContentActivity, taskId ?: "",
                                                        this@CourseContentActivity.type ?: "", this@CourseContentActivity.clue, materialId ?: "", teacherId ?: "", classId ?: "", classTaskId ?: "",false)
                                                else -> return@setOnClickListener
                                            }
                                        }
                                    }
                                } else {
                                    (findViewById<View>(R.id.img_lianxi) as ImageView).visibility = View.GONE
                                }
                            } catch (e: Exception) {
                                // Catches JSON errors from the reply as well as other runtime
                                // errors in this block, such as a null lv1.
                                showToast("老师还没有让Lumo准备好，请稍后再试！")
                            }

                        }
                    }
                })

    }

    /**
     * Runs on the main thread, so finish is called safely from any posting thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun closeContent(event: CloseContentEvent) {
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Matches the register in initView so the finished activity stops receiving events.
        EventBus.getDefault().unregister(this)
        println("PlayDoneEvent：onConfigurationChanged")
    }

    /**
     * Adds the fragment to the content container rather than replacing what is there. The response
     * callback calls it once per reply.
     */
    internal fun setFragment(fragment: Fragment) {
        val fragmentManager = supportFragmentManager
        val transaction = fragmentManager.beginTransaction()
        transaction.add(R.id.fl_course_content, fragment)
        // The reply can arrive after the activity has saved its state. A plain commit would throw
        // in that case, but this commit goes ahead and may lose the change if the state is
        // restored.
        transaction.commitAllowingStateLoss()
    }

    override fun onClick(view: View) {
        if (view == findViewById<View>(R.id.img_title_back)) {
            //返回
            this.finish()

        }
    }

    override fun onConfigurationChanged(newConfig: Configuration?) {
        super.onConfigurationChanged(newConfig)
        println("PlayDoneEvent：onConfigurationChanged")
    }

    /**
     * Both starters write the extras that initView reads. The lv1 row is stored as a Serializable
     * extra and cast back on read.
     */
    companion object {
        /**
         * 练习
         *
         * @param context
         * @param taskId   学习任务的ID
         * @param clue     线索ID
         */
        fun startActionWithExercise(context: Context, taskId: String, lv1:CourseListBean.WeekTaskListBean,clue: String, isGet: Boolean, type: String?, targetType: String,isFirstWeek:Boolean) {
            // Leaves out materialId, classId, teacherId and classTaskId, so those fields stay null
            // in the launched activity.
            val intent = Intent(context, CourseContentActivity::class.java)
            intent.putExtra("taskId", taskId)
            intent.putExtra("lv1", lv1)
            intent.putExtra("clue", clue)
            intent.putExtra("isGet", isGet)
            intent.putExtra("type", type)
            intent.putExtra("targetType", targetType)
            // Only this starter passes isFirstWeek, and it decides which ExerciseActivity practice
            // entry is used.
            intent.putExtra("isFirstWeek",isFirstWeek)
            context.startActivity(intent)
        }

        /**
         * 作业
         *
         * @param context
         * @param taskId    学习任务ID
         * @param clue      线索ID
         * @param materialId 教材ID
         * @param teacherId  老师ID
         * @param classId    班级ID
         * @param classTaskId 班级任务ID
         */
        fun startActionWithHomeWork(context: Context, taskId: String, lv1:CourseListBean.WeekTaskListBean,
                                    clue: String, isGet: Boolean, type: String?, targetType: String, materialId: String?, classId: String?, teacherId: String?, classTaskId: String?) {
            // Does not pass isFirstWeek. The homework fields below are only acted on when the
            // passed type is "2".
            val intent = Intent(context, CourseContentActivity::class.java)
            intent.putExtra("taskId", taskId)
            intent.putExtra("lv1", lv1)
            intent.putExtra("clue", clue)
            intent.putExtra("isGet", isGet)
            intent.putExtra("type", type)
            intent.putExtra("targetType", targetType)
            intent.putExtra("materialId", materialId)
            intent.putExtra("classId", classId)
            intent.putExtra("teacherId", teacherId)
            intent.putExtra("classTaskId", classTaskId)
            context.startActivity(intent)
        }
    }
}
