/*
 * Shows the analysis of a student's wrong questions as pages in a ViewPager. A launcher in the
 * companion object puts the mode, the question ids and the count into the Intent. initView turns
 * these into a RequestBody, fetches the question details and decrypts the result into a
 * WrongListBean. On success it fills the header and builds the jump popup (initSwitchQuestion) and
 * then the pages (setViewInfo); both depend on questionList having been loaded first. Page
 * changes, the prev/next buttons and updateZitiInfo share index, isBigQuestion and smallIndex.
 * Inside group pages, navigation is delegated to the group fragments by posting
 * SwitchBigQuestionEvent on EventBus.
 */
package cn.drarovik.ccstudentsclient.business.analysis

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentPagerAdapter
import android.support.v4.view.ViewPager
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.ProgressBar
import android.widget.TextView

import cn.drarovik.ccstudentsclient.R
import cn.drarovik.ccstudentsclient.business.bean.ErrorQuestion
import cn.drarovik.ccstudentsclient.business.bean.ErrorRate
import cn.drarovik.ccstudentsclient.business.bean.QuestionTop
import cn.drarovik.ccstudentsclient.business.bean.SwitchQustionBean
import cn.drarovik.ccstudentsclient.business.bean.WrongListBean
import cn.drarovik.ccstudentsclient.business.eventbean.SwitchBigQuestionEvent
import cn.drarovik.ccstudentsclient.common.base.BaseActivity
import cn.drarovik.ccstudentsclient.common.net.CommonsSubscriber
import cn.drarovik.ccstudentsclient.common.net.RequestBody
import cn.drarovik.ccstudentsclient.common.net.RequestUtil
import cn.drarovik.ccstudentsclient.common.utils.CommonDialog
import cn.drarovik.ccstudentsclient.common.utils.DipUtil
import cn.drarovik.ccstudentsclient.common.utils.EncryptUtils
import cn.drarovik.ccstudentsclient.common.utils.NetworkUtils

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.google.gson.Gson
import com.jakewharton.rxbinding2.view.RxView
import com.orhanobut.logger.Logger

import org.greenrobot.eventbus.EventBus

import rx.Observable

import java.util.concurrent.TimeUnit

/**
 * 错题解析
 *
 */
class AnalysisWrongQuestionActivity : BaseActivity() {
    /**
     * Total number of questions from the launcher. It is the denominator in the header text and
     * the number of cells in the jump popup; 0 leaves the popup icon hidden.
     */
    var count = 0
    /**
     * Starting page. Only startActionWithWrongList passes it, so modes 2 and 3 always start on
     * page 0; it must be within questionList or the first get throws.
     */
    var index = 0
    /**
     * True while the current page is a group (type "2"); it decides whether prev/next move the
     * pager or post an event to the group fragment.
     */
    var isBigQuestion = false
    private lateinit var mRequestBody: RequestBody
    /**
     * Question on the starting page at load time; updateZitiInfo falls back to its first small
     * question.
     */
    private var mTop : QuestionTop ?= null
    lateinit var questionIdList: ArrayList<ErrorQuestion>
    /**
     * Position of the shown small question inside the current group; written only by
     * updateZitiInfo and read by prev/next to decide when to leave the group.
     */
    var smallIndex = 0
    var questionList: List<QuestionTop>? = listOf()
    var materialId: String? = ""
    private var examinationId: String? = ""
    /**
     * One fragment per entry of questionList, filled once by setViewInfo and served as-is by the
     * pager adapter.
     */
    val fragmentList: MutableList<Fragment> = mutableListOf()
    var isWrongList = -1//isWrongList：1表示浏览错题列表，isWrongList:2 表示查看作答结果,isWrongList:3 表示中考冲刺

    companion object {
        /**
         * Opens the activity in mode 1 at the given position; when there is no network it does
         * nothing and gives no feedback.
         */
        fun startActionWithWrongList(context: Context,
                                     questionIdList: ArrayList<ErrorQuestion>, position: Int) {
            if (NetworkUtils.isNetworkConnected(context)) {
                val intent = Intent(context, AnalysisWrongQuestionActivity::class.java)
                intent.putExtra("questionIdList", questionIdList)
                intent.putExtra("index", position)
                intent.putExtra("isWrongList", 1)//浏览错题列表
                context.startActivity(intent)
            }
        }
        /**
         * Mode 2 with the total count and an examination id, both forwarded to the detail request.
         */
        fun startActionWithResult(context: Context, questionIdList: ArrayList<ErrorQuestion>,
                                  count: Int, examinationId: String?) {
            if (NetworkUtils.isNetworkConnected(context)) {
                val intent = Intent(context, AnalysisWrongQuestionActivity::class.java)
                intent.putExtra("questionIdList", questionIdList)
                intent.putExtra("isWrongList", 2)//查看作答结果
                intent.putExtra("count", count)
                intent.putExtra("examinationId", examinationId)
                context.startActivity(intent)
            }
        }

        /**
         * Same mode 2 as above but without examinationId, so initView reads it as null.
         */
        fun startActionWithOtherMate(context: Context, questionIdList: ArrayList<ErrorQuestion>,count: Int) {
            if (NetworkUtils.isNetworkConnected(context)) {
                val intent = Intent(context, AnalysisWrongQuestionActivity::class.java)
                intent.putExtra("questionIdList", questionIdList)
                intent.putExtra("isWrongList", 2)//查看作答结果
                intent.putExtra("count", count)
                context.startActivity(intent)
            }
        }

        /**
         * Mode 3; no index is passed, so the first page is shown.
         */
        fun startActionWithAdvance(context: Context, questionIdList: ArrayList<ErrorQuestion>, count: Int) {
            if (NetworkUtils.isNetworkConnected(context)) {
                val intent = Intent(context, AnalysisWrongQuestionActivity::class.java)
                intent.putExtra("questionIdList", questionIdList)
                intent.putExtra("isWrongList", 3)//中考冲刺
                intent.putExtra("count", count)
                context.startActivity(intent)
            }
        }

    }


    override fun getLayoutResID(): Int = R.layout.activity_wrong_question

    /**
     * One entry per question number 0 until count, built by initSwitchQuestion and used directly
     * as the popup adapter's data.
     */
    private var questionSwitchList = arrayListOf<SwitchQustionBean>()
    /**
     * All synchronous setup sits in the try, so a missing or wrongly typed extra ends in the retry
     * toast instead of a crash.
     */
    override fun initView(savedInstanceState: Bundle?) {
        try {
            examinationId = intent.getStringExtra("examinationId")
            // A missing mode falls back to 1.
            isWrongList = intent.getIntExtra("isWrongList", 1)//作答结果/错题解析
            count = intent.getIntExtra("count", 0)
            questionIdList = intent.getSerializableExtra("questionIdList") as ArrayList<ErrorQuestion>
            index = intent.getIntExtra("index", 0)
            // The request carries the id list, the mode and count as strings, and the possibly
            // null examinationId.
            mRequestBody = RequestBody(this)
            mRequestBody.errorList = questionIdList
            mRequestBody.type = isWrongList.toString()
            mRequestBody.count = count.toString()
            mRequestBody.examinationId = examinationId
            val mApi = RequestUtil.getDefault().getmApi_1()
            val observable = mApi.getQuestionDetail3(mRequestBody)
            // handleResult unwraps the response to a string, which is decrypted and then parsed by
            // Gson into WrongListBean.
            observable
                    .compose(RequestUtil.handleResult())
                    .flatMap{ t:String-> Observable.just( Gson().fromJson<WrongListBean>(EncryptUtils.decryptObject(t),WrongListBean::class.java))!! }
                    .subscribe(object : CommonsSubscriber<WrongListBean>() {


                        override fun onSuccess(t: WrongListBean?) {
                            questionList = t?.questionList
                            // Throws if index is outside the returned list.
                            mTop = questionList?.get(index)

                            // Mode 1 shows the error rate of the starting question, hides the
                            // counter and shows the remove button.
                            if(isWrongList==1){//浏览错题列表不需要显示题目数量
                                getErrorRate( mTop?.questionId?: "")
                                findViewById<TextView>(R.id.tv_left).visibility = View.GONE
                                findViewById<TextView>(R.id.tv_remove_question).visibility = View.VISIBLE//移出错题布局

                            }else{
                                if(mTop?.type=="2"){
                                    // Group on the first page: header and rate come from its first
                                    // small question. The adapter is not set yet, so currentItem
                                    // is still 0 and matches page 0.
                                    updateZitiInfo(0,0)//题组，更新正确率信息
                                }else{
                                    // Initial header reads "错题：seqNo/count", while later page
                                    // changes write "题目：".
                                    findViewById<TextView>(R.id.tv_left).text = "错题：${mTop?.seqNo}" + "/" + "${count}"
                                    getErrorRate(mTop?.questionId?: "")
                                }
                            }
                            // Both calls read questionList; setViewInfo also creates the pages and
                            // jumps to index.
                            initSwitchQuestion()
                            setViewInfo()
                            findViewById<ProgressBar>(R.id.bar_progress).visibility = View.GONE
                        }

                        // On failure only the spinner is hidden and the pager stays empty.
                        override fun onFail(errorCode: String?, message: String?) {
                            super.onFail(errorCode, message)
                            findViewById<ProgressBar>(R.id.bar_progress).visibility = View.GONE
                        }
                    })

            findViewById<ImageView>(R.id.img_back).setOnClickListener { finish() }

            findViewById<ViewPager>(R.id.vp_exercise).addOnPageChangeListener(object : ViewPager.OnPageChangeListener {

                override fun onPageScrollStateChanged(state: Int) {

                }

                @SuppressLint("SetTextI18n")
                override fun onPageSelected(position: Int) {
                    Logger.e("AnalysisWrongQuestionActivity", "onPageSelected-> $position")
                    // Assumes the list was loaded; pages exist only after a successful load.
                    val size = questionList!!.size
                    if (isWrongList!=1){
                        if (questionList!![position].type == "2") //题组
                        {
                            updateZitiInfo(position, 0);
                        } else {
                            findViewById<TextView>(R.id.tv_left).text = "题目：${questionList!![position].seqNo}" + "/" + "${count}";
                            getErrorRate(questionList!![position].questionId);
                        }
                    }else{
                        // In mode 1 the rate always comes from the first entry of questionList,
                        // whatever position is selected.
                        getErrorRate(questionList!![0].questionId)//如果是错题，接口只会请求错的改题，正确率多少统一默认显示题组第一个正确率
                    }
                    // Greys out the button that cannot move further. Example: with 3 pages,
                    // position 2 gives prev white and next grey; with a single page the colours
                    // are left unchanged.
                    if (size > 1) {
                        if (position == 0) {
                            findViewById<TextView>(R.id.tv_pre).setBackgroundColor(getColorResource(R.color.gray_next))
                            findViewById<TextView>(R.id.tv_next).setBackgroundColor(getColorResource(R.color.white))
                        } else if (position == size - 1) {
                            findViewById<TextView>(R.id.tv_pre).setBackgroundColor(getColorResource(R.color.white))
                            findViewById<TextView>(R.id.tv_next).setBackgroundColor(getColorResource(R.color.gray_next))
                        } else {
                            findViewById<TextView>(R.id.tv_pre).setBackgroundColor(getColorResource(R.color.white))
                            findViewById<TextView>(R.id.tv_next).setBackgroundColor(getColorResource(R.color.white))
                        }
                    }
                    // Kept current here so the prev/next handlers know whether to delegate to a
                    // group fragment.
                    isBigQuestion = questionList!![position].type == "2"
                    // Whenever the page before the selected one is a group, it receives an event
                    // with 0 and its own page index.
                    if (position > 0) {
                        if (questionList!![position - 1].type == "2") {
                            EventBus.getDefault().post(SwitchBigQuestionEvent(0, position - 1))
                        }
                    }
                    // The keyboard is closed on every page change.
                    hideSoftInputView()
                }

                override fun onPageScrolled(position: Int, positionOffset: Float,
                                            positionOffsetPixels: Int) {
                }
            })

            RxView.clicks(findViewById<TextView>(R.id.tv_remove_question))
                    .throttleFirst(4, TimeUnit.SECONDS)
                    .subscribe({
                        var mCommonDialog = CommonDialog(this@AnalysisWrongQuestionActivity, R.style.dialog, " 是否要移出错题？ ",
                                object : CommonDialog.OnCloseListener {

                                    override fun onClick(dialog: Dialog, confirm: Boolean) {
                                        if(confirm){
                                            //移出错题
                                            var questionId: String? = null
                                            // Removal targets the page on screen, or its first small
                                            // question when that page is a group. The button is
                                            // visible only in mode 1, and the activity finishes
                                            // once removal succeeds.
                                            val top = questionList?.get(findViewById<ViewPager>(R.id.vp_exercise).currentItem)
                                            if (top?.type == "2") {
                                                questionId = top.questionList?.get(0)?.questionId
                                            } else {
                                                questionId = top?.questionId
                                            }
                                            var body = RequestBody(this@AnalysisWrongQuestionActivity)
                                            body.questionId = questionId
                                            RequestUtil.getDefault().getmApi_1().removeErroQuestion(body)
                                                    .compose(RequestUtil.handleResult())
                                                    .subscribe(object : CommonsSubscriber<String>() {
                                                        override fun onSuccess(t: String?) {
                                                            findViewById<TextView>(R.id.tv_remove_question).visibility = View.GONE
                                                            showToast("移出错题成功")
                                                            finish()
                                                        }
                                                    })
                                        }
                                        // Runs for both confirm and cancel; on confirm the removal
                                        // request has already been sent.
                                        dialog.dismiss()
                                    }
                                })

                        // Orange negative text, dismissable by back or an outside touch, no title.
                        mCommonDialog.setNegativeButtonTextColor("#F59323")
                        mCommonDialog.setCancelable(true)
                        mCommonDialog.setCanceledOnTouchOutside(true)
                        mCommonDialog.setVisibilityTitle(View.GONE)
                        mCommonDialog.show()

                    })

        } catch (e: Exception) {
            showToast("请重试")
        }

    }

    /**
     * Fetches how often the question was answered wrong and its correct rate, and writes both to
     * tv_right. A null or empty id returns early, and a failed request has no own handler; in both
     * cases the previous text stays on screen.
     */
    private fun getErrorRate(errorId:String?) {
        if (errorId.isNullOrEmpty()) return
        val body = RequestBody(this)
        body.questionId = errorId
        RequestUtil.getDefault()
                .getmApi_1()
                .getErrorQuestionRate(body)
                .compose(RequestUtil.handleResult())
                .subscribe(object : CommonsSubscriber<ErrorRate>() {
                    override fun onSuccess(t: ErrorRate?) {
                        if (t != null) {
                            findViewById<TextView>(R.id.tv_right).text = "共做错过" + t.errorTimes + "次，正确率" + t.rightPercentage
                        }
                    }
                })
    }

    /**
     * Updates the rate and header for small question smallIndex of the group on page bigIndex. The
     * bigIndex must be non-null and the group's list non-null, or the forced unwraps throw.
     */
    fun updateZitiInfo(bigIndex: Int?, smallIndex: Int) {
        val smallClassifys = questionList!![bigIndex!!].questionList
        // When the list or that element is null, the rate falls back to the first small question
        // of mTop, the starting page.
        if (smallClassifys?.get(smallIndex) == null) {
            val smallpQuestion = mTop?.questionList!![0]
            val questionId = smallpQuestion?.questionId
            getErrorRate(questionId)
        } else {
            val questionId = smallClassifys?.get(smallIndex)?.questionId
            getErrorRate(questionId)
        }
        if (smallClassifys!!.isNotEmpty()) {
            this.smallIndex = smallIndex
            // Header and button colours change only when bigIndex is the page on screen, so a call
            // about another page only fetches the rate.
            if (findViewById<ViewPager>(R.id.vp_exercise).currentItem == bigIndex)
                findViewById<TextView>(R.id.tv_left).text = "题目：${smallClassifys[smallIndex]!!.seqNo}" + "/" + "${count}";
            if (findViewById<ViewPager>(R.id.vp_exercise).currentItem == bigIndex) {
                // Prev is grey only at the first small question of the first page, next only at
                // the last small question of the last page. Example: with 3 pages and a group of 4
                // on page 2, smallIndex 3 greys next.
                if (bigIndex == 0 && smallIndex == 0) {
                    findViewById<TextView>(R.id.tv_pre).setBackgroundColor(getColorResource(R.color.gray_next))
                    findViewById<TextView>(R.id.tv_next).setBackgroundColor(getColorResource(R.color.white))
                } else if (bigIndex == questionList!!.size - 1 && smallIndex == smallClassifys.size - 1) {
                    findViewById<TextView>(R.id.tv_pre).setBackgroundColor(getColorResource(R.color.white))
                    findViewById<TextView>(R.id.tv_next).setBackgroundColor(getColorResource(R.color.gray_next))

                } else {
                    findViewById<TextView>(R.id.tv_pre).setBackgroundColor(getColorResource(R.color.white))
                    findViewById<TextView>(R.id.tv_next).setBackgroundColor(getColorResource(R.color.white))
                }

            }

        }
    }

    @SuppressLint("SetTextI18n")
    private fun setViewInfo() {
        var showSwitch = false
        //是否显示上下切换
        showSwitch = if (questionList!!.size > 1) true
        else if (questionList!![0].type == "2") {
            questionList!![0].questionList!!.size > 1
        } else {
            false
        }

        if (showSwitch) {
            // Outside a group, or at a group's first small question, prev moves one page back.
            // Otherwise it posts -1 and the page index so the group fragment steps back itself.
            findViewById<TextView>(R.id.tv_pre).setOnClickListener { view ->
                val index = findViewById<ViewPager>(R.id.vp_exercise).currentItem
                if (!isBigQuestion) {
                    if (index - 1 < 0) return@setOnClickListener
                    if (index==1){//如果锁定不能左滑判断
                        findViewById<ViewPager>(R.id.vp_exercise).setCurrentItem(0,true)
                    }else{
                        findViewById<ViewPager>(R.id.vp_exercise).setCurrentItem(index - 1, true)
                    }
                } else {
                    if (smallIndex == 0) {
                        if (index - 1 < 0) return@setOnClickListener
                        if (index==1){//如果锁定不能左滑判断
                            findViewById<ViewPager>(R.id.vp_exercise).setCurrentItem(0,true)
                        }else{
                            findViewById<ViewPager>(R.id.vp_exercise).setCurrentItem(index - 1, true)
                        }
                    } else {
                        EventBus.getDefault().post(SwitchBigQuestionEvent(-1, index))
                    }
                }
            }
            // Mirrors prev: it leaves a group only from its last small question, otherwise it
            // posts 1 and the page index for the group fragment.
            findViewById<TextView>(R.id.tv_next).setOnClickListener { view ->
                val index = findViewById<ViewPager>(R.id.vp_exercise).currentItem
                if (!isBigQuestion) {
                    if (index + 1 >= questionList!!.size) return@setOnClickListener
                    if (index==questionList!!.size-2){//如果锁定不能左滑判断
                        findViewById<ViewPager>(R.id.vp_exercise).setCurrentItem(questionList!!.size-1, true)
                    }else{
                        findViewById<ViewPager>(R.id.vp_exercise).setCurrentItem(index + 1, true)
                    }
                } else {
                    val size = questionList!![index].questionList!!.size
                    if (smallIndex == size - 1) {
                        if (index + 1 >= questionList!!.size) return@setOnClickListener
                        if (index==questionList!!.size-2){//如果锁定不能左滑判断
                            findViewById<ViewPager>(R.id.vp_exercise).setCurrentItem(questionList!!.size-1, true)
                        }else{
                            findViewById<ViewPager>(R.id.vp_exercise).setCurrentItem(index + 1, true)
                        }
                    } else {

                        if (smallIndex + 1 >= size) return@setOnClickListener
                        EventBus.getDefault().post(SwitchBigQuestionEvent(1, index))

                    }
                }
            }
        } else {
            findViewById<TextView>(R.id.tv_pre).visibility = View.GONE
            findViewById<TextView>(R.id.tv_next).visibility = View.GONE
        }
        // Type "1" pages get the small-question fragment and every other type gets the group
        // fragment; each gets its page position and "3".
        questionList!!.forEachIndexed { index, question ->
            val fragment: Fragment
            fragment = if (question.type == "1") {

                AnalysisSmallQuestionFragment.newInstance(question, index,"3")
            } else {
                AnalysisBigQuestionFragment.newInstance(question, index,"3")
            }
            fragmentList.add(fragment)
        }
        // Returns the pre-built fragments, so pages keep the instances in fragmentList.
        val pagerAdapter: FragmentPagerAdapter = object : FragmentPagerAdapter(supportFragmentManager) {
            override fun getItem(position: Int): Fragment {
                return fragmentList[position]
            }

            override fun getCount(): Int {
                return fragmentList.size
            }
        }

        findViewById<ViewPager>(R.id.vp_exercise).adapter = pagerAdapter
        // A limit equal to the page count keeps every page's fragment alive while the user moves
        // between pages.
        findViewById<ViewPager>(R.id.vp_exercise).offscreenPageLimit = questionList!!.size
        findViewById<ViewPager>(R.id.vp_exercise).currentItem = index
        // Set here as well, because the page listener is not relied on for the starting page.
        isBigQuestion = questionList!![index].type == "2"
    }

    /**
     * Builds the numbered jump grid. For each number i from 0 to count - 1 it looks for the
     * question whose seqNo is i + 1, either a standalone page or a small question inside a group.
     * It records the page and small-question positions, the group flag and i; if nothing matches,
     * it adds an entry built from i and -1.
     */
    private fun initSwitchQuestion() {
        if (count > 0) {
            findViewById<ImageView>(R.id.iv_switch_question).visibility = View.VISIBLE
            for (i in 0..count - 1) {
                // Local copy shadows the field for the rest of the loop body.
                val questionList = questionList!!
                var isSuccessAcquire = false
                for ((bigIndex, question) in questionList.withIndex()) {
                    if (question.type != "1") {
                        val questionClassify = question.questionList!!
                        for ((smallIndex, smallquestion) in questionClassify.withIndex()) {

                            // This break only leaves the small-question loop, so the remaining
                            // pages are still scanned. Example: count 3, pages [single seq 1,
                            // group with seq 2 and 3] gives (0,0,false,0,0), (1,0,true,1,0),
                            // (1,1,true,2,0).
                            if (i + 1 == smallquestion?.seqNo!!.toInt()) {
                                questionSwitchList.add(SwitchQustionBean(bigIndex, smallIndex, true, i, 0))
                                isSuccessAcquire = true
                                break
                            }

                        }

                    } else {
                        if (i + 1 == question.seqNo!!.toInt()) {
                            questionSwitchList.add(SwitchQustionBean(bigIndex, 0, false, i, 0))
                            isSuccessAcquire = true
                            // Here the break leaves the page loop, so the search for this number
                            // stops.
                            break
                        }
                    }

                }
                if (!isSuccessAcquire) {
                    questionSwitchList.add(SwitchQustionBean(i, -1))
                }

            }
            val view = LayoutInflater.from(this).inflate(R.layout.pop_select_question, null)
            val rvSwitch = view.findViewById<RecyclerView>(R.id.recycle_switch_question)
            val image = view.findViewById<ImageView>(R.id.imageView30)
            // The popup is focusable. Its empty BitmapDrawable background lets touches outside it
            // dismiss it on older Android versions.
            val pop = PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)
            pop.isOutsideTouchable = true
            pop.setBackgroundDrawable(BitmapDrawable())
            findViewById<ImageView>(R.id.iv_switch_question).setOnClickListener {
                pop.showAsDropDown(findViewById<ImageView>(R.id.iv_switch_question))
            }
            image.setOnClickListener { pop.dismiss() }
            val adapter = object : BaseQuickAdapter<SwitchQustionBean, BaseViewHolder>(R.layout.item_switch_question, questionSwitchList) {

                override fun convert(helper: BaseViewHolder?, item: SwitchQustionBean?) {


                    // isRight 1 draws a green circle, 0 orange and -1 yellow; any other value
                    // keeps the layout's background.
                    when (item?.isRight) {
                        1 -> {
                            if (helper != null) {
                                helper.setBackgroundRes(R.id.item_question_no, R.drawable.shape_oval_green)}
                        }

                        0 -> {
                            if (helper != null) {
                                helper.setBackgroundRes(R.id.item_question_no, R.drawable.shape_oval_orange) }

                        }

                        -1 -> {
                            if (helper != null) {
                                helper.setBackgroundRes(R.id.item_question_no, R.drawable.shape_oval_yellow)}
                        }


                    }
                    // The label is name + 1, so the numbers start at 1.
                    helper?.setText(R.id.item_question_no, (item!!.name!! + 1).toString())
                    helper?.itemView?.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View?) {
                            // Jumps to the entry's page. For a group it also posts an event with
                            // 0, the page index and the small index, then closes the popup.
                            findViewById<ViewPager>(R.id.vp_exercise).setCurrentItem(item?.bigIndex!!)
                            if (item!!.isBigQuestion) {
                                EventBus.getDefault().post(SwitchBigQuestionEvent(0, item.bigIndex, item.smallIndex))
                            }
                            pop.dismiss()
                        }
                    })
                }


            }
            // Eight numbers per row.
            rvSwitch.layoutManager = GridLayoutManager(this, 8)
            rvSwitch.adapter = adapter
            rvSwitch.addItemDecoration(object : RecyclerView.ItemDecoration() {
                override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State?) {
                    // A 4dp inset on every side of each cell, giving 8dp between neighbouring
                    // cells.
                    val dip2px = DipUtil.dip2px(this@AnalysisWrongQuestionActivity, 4f)
                    outRect.set(dip2px, dip2px, dip2px, dip2px)
                }
            })

        }
    }
}
