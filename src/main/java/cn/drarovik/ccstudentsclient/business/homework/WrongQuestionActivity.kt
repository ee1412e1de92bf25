/*
 * Shows a pager of questions, either in wrong-question mode (with wrong counts per question) or in
 * plain review mode, chosen by the intent extras set by the two companion starters. initView reads
 * the extras and requests question data through RequestUtil. The reply is decrypted and parsed by
 * Gson into WrongListBean; only then does onSuccess fill questionList, call setViewInfo to wire
 * the buttons and adapter, and set the header labels. Page changes refresh the labels and
 * isBigQuestion. While a type "2" question is showing, prev/next post SwitchBigQuestionEvent
 * through EventBus instead of moving the pager, using smallIndex as kept by updateZitiInfo. Most
 * methods throw NullPointerException if questionList is null, so they rely on the response having
 * been loaded.
 */
package cn.drarovik.ccstudentsclient.business.homework

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentPagerAdapter
import android.support.v4.view.ViewPager
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import cn.drarovik.ccstudentsclient.R
import cn.drarovik.ccstudentsclient.business.bean.QuestionTop
import cn.drarovik.ccstudentsclient.business.bean.WrongListBean
import cn.drarovik.ccstudentsclient.business.eventbean.SwitchBigQuestionEvent
import cn.drarovik.ccstudentsclient.common.base.BaseActivity
import cn.drarovik.ccstudentsclient.common.net.CommonsSubscriber
import cn.drarovik.ccstudentsclient.common.net.RequestBody
import cn.drarovik.ccstudentsclient.common.net.RequestUtil
import cn.drarovik.ccstudentsclient.common.utils.EncryptUtils
import cn.drarovik.ccstudentsclient.common.utils.NetworkUtils

import com.google.gson.Gson

import org.greenrobot.eventbus.EventBus

import rx.Observable

class WrongQuestionActivity : BaseActivity() {
    var isWrongList = false//是否错题本，如果不是就是交完作业的查看试题
    private var taskId: String = ""
    private var type: String = ""
    /**
     * The pager adapter reads this list directly, so the page count equals its size, not the size
     * of questionList.
     */
    val fragmentList: MutableList<Fragment> = mutableListOf()
    /**
     * Starts empty and is replaced by the response's questionList, which may be null; most readers
     * below then throw NullPointerException.
     */
    private var questionList: List<QuestionTop>? = listOf()
    lateinit var wrongCountList: ArrayList<String>
    lateinit var questionIdList: ArrayList<String>
    var index: Int = 0
    var materialId: String? = ""
    /**
     * Decides whether prev/next move the pager or post SwitchBigQuestionEvent for the current
     * question.
     */
    var isBigQuestion = false
    private var teacherId = ""
    private var classId = ""
    private var clue: Int? = 0
    /**
     * Position inside the current big question's sub-list; prev treats 0 as the first
     * sub-question, and next treats size - 1 as the last.
     */
    var smallIndex = 0

    companion object {
        /**
         * Does nothing when there is no network. position becomes the starting page, and
         * wrongCountList must be index-aligned with questionIdList, because the labels read it by
         * page position.
         */
        fun startActionWithWrongList(context: Context, questionIdList: ArrayList<String>, position: Int, wrongCountList: ArrayList<String>) {
            if (NetworkUtils.isNetworkConnected(context)) {
                val intent = Intent(context, WrongQuestionActivity::class.java)
                intent.putStringArrayListExtra("questionIdList", questionIdList)
                intent.putExtra("index", position)
                intent.putStringArrayListExtra("wrongCountList", wrongCountList)
                intent.putExtra("isWrongList", true)
                context.startActivity(intent)
            }
        }

        /**
         * Puts no "index" extra, so initView falls back to page 0, and no wrongCountList, which is
         * only read behind isWrongList checks.
         */
        fun startActionWtirhResult(context: Context, questionIdList: ArrayList<String>) {
            if (NetworkUtils.isNetworkConnected(context)) {
                val intent = Intent(context, WrongQuestionActivity::class.java)
                intent.putStringArrayListExtra("questionIdList", questionIdList)
                intent.putExtra("isWrongList", false)
                context.startActivity(intent)
            }
        }
    }

    @SuppressLint("SetTextI18n")
    override fun initView(savedInstanceState: Bundle?) {
        // Read first because the response callback branches on this flag twice.
        isWrongList = intent.getBooleanExtra("isWrongList", false)

        questionIdList = intent.getStringArrayListExtra("questionIdList")
        index = intent.getIntExtra("index", 0)

        // All further setup waits for this call: setViewInfo and the header labels run only inside
        // onSuccess, after handleResult, decryption and Gson parsing into WrongListBean.
        RequestUtil.getDefault().getmApi_1().getOneQuertion(RequestBody(this))
                .compose(RequestUtil.handleResult())
                .flatMap { t ->
                    Observable.just(Gson().fromJson(EncryptUtils.decryptObject(t), WrongListBean::class.java))
                }
                .subscribe(object : CommonsSubscriber<WrongListBean>() {
                    override fun onSuccess(t: WrongListBean?) {
                        questionList = t?.questionList
                        if (isWrongList) {
                            wrongCountList = intent.getStringArrayListExtra("wrongCountList")
                        }
                        // Must follow the questionList assignment, since setViewInfo throws when
                        // the list is null.
                        setViewInfo()
                        if (isWrongList) {
                            // In wrong-list mode the left label is filled and then hidden, so only
                            // the right label shows, with the wrong count and rightPercentage of
                            // the starting question. Example: index 2 with 5 ids would read 3/5.
                            findViewById<TextView>(R.id.tv_left).text = "错题：${index + 1}/${questionIdList.size}"
                            findViewById<TextView>(R.id.tv_right).text = "共做错过${wrongCountList[index]}次，正确率${questionList?.get(index)?.rightPercentage}"
                            findViewById<TextView>(R.id.tv_left).visibility = View.GONE
                        } else {
                            // Review mode shows only the position label; tv_right is hidden.
                            findViewById<TextView>(R.id.tv_left).text = "错题：${index + 1}/${questionIdList.size}"
                            findViewById<TextView>(R.id.tv_right).visibility = View.GONE
                        }
                    }
                })

        // The back icon simply finishes the activity.
        findViewById<ImageView>(R.id.img_back).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }

        })

        findViewById<ViewPager>(R.id.vp_exercise).addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {}

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            @SuppressLint("SetTextI18n")
            override fun onPageSelected(position: Int) {
                var size = questionList?.size ?: throw NullPointerException()
                findViewById<TextView>(R.id.tv_left).text = "题目：${position + 1}/$size"
                if (isWrongList) {
                    findViewById<TextView>(R.id.tv_right).text = "共做错过${wrongCountList[position]}次"
                }
                // With more than one question, the button at an end is greyed: for size 3, page 0
                // greys tv_pre, page 2 greys tv_next, and page 1 leaves both white. With a single
                // question, setViewInfo has already hidden both buttons.
                if (size > 1) {
                    when (position) {
                        0 -> {
                            findViewById<TextView>(R.id.tv_pre).setBackgroundColor(getColorResource(R.color.gray_next))
                            findViewById<TextView>(R.id.tv_next).setBackgroundColor(getColorResource(R.color.white))
                        }
                        size - 1 -> {
                            findViewById<TextView>(R.id.tv_pre).setBackgroundColor(getColorResource(R.color.white))
                            findViewById<TextView>(R.id.tv_next).setBackgroundColor(getColorResource(R.color.gray_next))
                        }
                        else -> {
                            findViewById<TextView>(R.id.tv_pre).setBackgroundColor(getColorResource(R.color.white))
                            findViewById<TextView>(R.id.tv_next).setBackgroundColor(getColorResource(R.color.white))
                        }
                    }
                }
                // type "2" marks a big question made of several small ones
                isBigQuestion = (questionList?.get(position) ?: throw NullPointerException()).type == "2"
                // Checked on any move to a page after the first, forward or back: if the page
                // before it is a type "2" question, an event with 0 and that page's index is
                // posted.
                if (position > 0) {
                    if ((questionList?.get(position - 1) ?: throw NullPointerException()).type == "2") {
                        EventBus.getDefault().post(SwitchBigQuestionEvent(0, position - 1))
                    }
                }
            }

        })
    }

    /**
     * Stores smallIndex only when the big question at bigIndex has a non-empty sub-list; an empty
     * sub-list keeps the old value. A null bigIndex, question or sub-list throws
     * NullPointerException.
     */
    fun updateZitiInfo(bigIndex: Int?, smallIndex: Int) {
        var question: QuestionTop? = questionList?.get(bigIndex ?: throw NullPointerException()) ?: throw NullPointerException()
        if (question?.questionList?.isNotEmpty()?.let {
                    it
                } ?: throw NullPointerException()) {
            this.smallIndex = smallIndex
        }
    }

    @SuppressLint("SetTextI18n")
    private fun setViewInfo() {
        // Everything below assumes the response has been loaded; a null list stops setup here.
        var size = questionList?.size
        if (size == null) {
            throw NullPointerException()
        }

        // Navigation buttons are wired only for two or more questions; otherwise they are hidden.
        if (size > 1) {
            findViewById<TextView>(R.id.tv_pre).setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // For a normal question this steps one page back with animation and does
                    // nothing on page 0; both branches end at currentItem - 1.
                    val currentItem = findViewById<ViewPager>(R.id.vp_exercise).currentItem
                    if (isBigQuestion.not()) {
                        if ((currentItem - 1) < 0) {
                            return
                        }
                        if (currentItem == 1) {
                            findViewById<ViewPager>(R.id.vp_exercise).setCurrentItem(0, true)
                        } else {
                            findViewById<ViewPager>(R.id.vp_exercise).setCurrentItem(currentItem - 1, true)
                        }
                    } else {
                        // On the first sub-question of a big question the pager moves back as for
                        // a normal page; otherwise it stays put and posts -1 with the current
                        // page. smallIndex is not changed here; it only changes through
                        // updateZitiInfo.
                        if (smallIndex == 0) {
                            if ((currentItem - 1) < 0) {
                                return
                            }
                            if (currentItem == 1) {
                                findViewById<ViewPager>(R.id.vp_exercise).setCurrentItem(0, true)
                            } else {
                                findViewById<ViewPager>(R.id.vp_exercise).setCurrentItem(currentItem - 1, true)
                            }
                        } else {
                            EventBus.getDefault().post(SwitchBigQuestionEvent(-1, currentItem))
                        }
                    }
                }
            })
            findViewById<TextView>(R.id.tv_next).setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    val currentItem = findViewById<ViewPager>(R.id.vp_exercise).currentItem
                    // Mirror of prev: does nothing on the last page, otherwise moves one page on.
                    // Example: with 4 questions, page 2 goes to page 3.
                    if (isBigQuestion.not()) {
                        if ((currentItem + 1) >= (questionList?.size ?: throw NullPointerException())) {
                            return
                        }
                        if (currentItem == (questionList?.size ?: throw NullPointerException()) - 2) {
                            findViewById<ViewPager>(R.id.vp_exercise).setCurrentItem((questionList?.size
                                    ?: throw NullPointerException()) - 1, true)
                        } else {
                            findViewById<ViewPager>(R.id.vp_exercise).setCurrentItem(currentItem + 1, true)
                        }
                    } else {
                        // Sub-question count of the current big question; a null sub-list throws.
                        var size = (questionList?.get(currentItem) ?: throw NullPointerException()).questionList?.size ?: throw NullPointerException()
                        // Only from the last sub-question does next advance the pager.
                        if (smallIndex == size - 1) {
                            if ((currentItem + 1) >= (questionList?.size ?: throw NullPointerException())) {
                                return
                            }
                            if (currentItem == (questionList?.size ?: throw NullPointerException()) - 2) {
                                findViewById<ViewPager>(R.id.vp_exercise).setCurrentItem((questionList?.size
                                        ?: throw NullPointerException()) - 1, true)
                            } else {
                                findViewById<ViewPager>(R.id.vp_exercise).setCurrentItem(currentItem + 1, true)
                            }
                        } else {
                            // Since smallIndex is not size - 1 here, this guard only stops values
                            // already past the end of the sub-list.
                            if (smallIndex + 1 >= size) {
                                return
                            }
                            // Asks for the next sub-question of the current page; the pager does
                            // not move.
                            EventBus.getDefault().post(SwitchBigQuestionEvent(1, currentItem))
                        }
                    }
                }
            })
        } else {
            findViewById<TextView>(R.id.tv_pre).visibility = View.GONE
            findViewById<TextView>(R.id.tv_next).visibility = View.GONE
        }

        // Pages come from fragmentList, not from questionList.
        findViewById<ViewPager>(R.id.vp_exercise).adapter = object : FragmentPagerAdapter(supportFragmentManager) {
            override fun getItem(position: Int): Fragment = fragmentList[position]

            override fun getCount(): Int = fragmentList.size

        }

        // Sets the limit to the question count, so with that many pages the pager keeps every page
        // alive instead of recreating pages on swipes.
        findViewById<ViewPager>(R.id.vp_exercise).offscreenPageLimit = questionList?.size
                ?: throw NullPointerException()
        findViewById<ViewPager>(R.id.vp_exercise).currentItem = index
        // Taken from the starting question; onPageSelected overwrites it whenever the page changes.
        // An empty list throws here.
        isBigQuestion = (questionList!![index] ?: throw NullPointerException()).type == "2"
    }

    override fun getLayoutResID(): Int {
        return R.layout.activity_wrong_question
    }
}
