/*
 * Runs a matching exercise: the fragment turns one AdvanceLinkBean into a two-column grid of
 * questions and answers, and the student taps one item on each side to pair them. initView builds
 * the list, and the adapter's click handler keeps the first pick in currMatch, judges the pair
 * locally by comparing strings and submits it to the server. After a 500 ms pause the paired items
 * are blanked. The flags clickEnable and uploading are shared by the click handler, the network
 * callback and the delayed runnable, and block taps while a result is pending or shown. Each
 * submitted pair is reported to the host activity through updateLevelInfo.
 */
package cn.drarovik.ccstudentsclient.business.wordadvance

import android.annotation.SuppressLint
import android.os.Bundle
import android.os.Handler
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.widget.TextView
import cn.drarovik.ccstudentsclient.R
import cn.drarovik.ccstudentsclient.business.newadvance.AdvanceLinkBean
import cn.drarovik.ccstudentsclient.business.newadvance.MatchQuestion
import cn.drarovik.ccstudentsclient.business.newadvance.Question
import cn.drarovik.ccstudentsclient.common.base.BaseFragment
import cn.drarovik.ccstudentsclient.common.net.NewCommonsSubscriber
import cn.drarovik.ccstudentsclient.common.net.RequestUtil
import cn.drarovik.ccstudentsclient.common.utils.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.jakewharton.rxbinding2.view.RxView
import io.reactivex.functions.Consumer
import kotlinx.android.synthetic.main.fragment_link.*
import java.util.ArrayList
import java.util.concurrent.TimeUnit

/**
 * Describe: 连线题
 */
class AdvanceLinkFragment : BaseFragment() {
    /**
     * Interleaved grid items: for pair i the question sits at position i*2 and the answer at
     * i*2+1, so the list is always twice the size of randomAnswer.
     */
    private val matchlist = ArrayList<MatchQuestion>()
    private var questionbean: AdvanceLinkBean? = null
    /**
     * Counts submitted pairs, right or wrong; updateLevelInfo compares it with the number of
     * answers to tell when the exercise is finished.
     */
    var matchNum = 0
    /**
     * The item picked first and still waiting for a partner on the other side, or null when
     * nothing is selected.
     */
    private var currMatch: MatchQuestion? = null
    private lateinit var matchAdapter: BaseQuickAdapter<MatchQuestion, BaseViewHolder>
    /**
     * Set false while the 500 ms right/wrong feedback is showing, so no tap can change currMatch
     * before the delayed runnable reads it.
     */
    var clickEnable = true
    /**
     * True from the moment a pair is submitted until the request terminates, so a second pair
     * cannot be sent meanwhile.
     */
    private var uploading = false
    lateinit var handler: Handler


    companion object {
        /**
         * examinationId is only read again when a pair is committed, and reminder is only shown in
         * tv_reminder.
         */
        fun newInstance(question: AdvanceLinkBean,examinationId:String,reminder:String): AdvanceLinkFragment {
            val fragment = AdvanceLinkFragment()
            val args = Bundle()
            args.putSerializable("question", question)
            args.putString("examinationId",examinationId)
            args.putString("reminder",reminder)
            fragment.arguments = args
            return fragment
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_link
    }

    override fun initView() {
        //变量赋值
        tv_reminder.text=arguments?.getString("reminder")
        questionbean = arguments?.let { it.getSerializable("question") as AdvanceLinkBean }
        if (questionbean == null) {
            // Returning here skips building the list and the adapter, so the grid stays without
            // data.
            return ToastUtils.show(activity,"数据异常")
        }
        //构造连线题数据
        //左右题目答案随机位置
        questionbean.let {
            //构造连线数据
            it?.randomAnswer?.forEachIndexed { index, s ->
                matchlist.add(MatchQuestion(index,index*2,true,it.questionList[index].question))
                // The answer built here has seqNo index*2+1. The click handler indexes data by
                // seqNo, so seqNo must equal the item's list position.
                matchlist.add(MatchQuestion(index,index*2+1,false,s))
            }
        }
        handler=Handler()
        // Item status drives the background: 3 marks the current selection, 1 a correct match, 0 a
        // wrong one, and -1 the unselected state.
        matchAdapter = object : BaseQuickAdapter<MatchQuestion, BaseViewHolder>(R.layout.item_match) {
            @SuppressLint("CheckResult")
            override fun convert(helper: BaseViewHolder?, item: MatchQuestion?) {
                val view = helper?.getView(R.id.tv_name) as TextView?
                helper?.setText(R.id.tv_name, item?.showContent)
                when (item?.status) {
                    3 -> {
                        view?.setBackgroundResource(R.drawable.cloud_b)
                    }
                    1 -> {
                        view?.setBackgroundResource(R.drawable.cloud_g)
                    }
                    0 -> {
                        view?.setBackgroundResource(R.drawable.cloud_r)
                    }
                    -1 -> {
                        view?.setBackgroundResource(R.drawable.cloud_w)
                    }
                }
                // A matched or removed item keeps its slot in the list with blank content and is
                // only hidden, so the positions used as seqNo never shift.
                helper?.setVisible(R.id.tv_name, !item?.showContent.isNullOrBlank())
                // A click counts at most once per second, which keeps a double tap from selecting
                // and submitting in one go.
                RxView.clicks(helper?.itemView!!)
                        .throttleFirst(1, TimeUnit.SECONDS)
                        .subscribe(object : Consumer<Any> {
                            override fun accept(t: Any?) {
                                try {
                                    // Blank items are already finished and are ignored, as are
                                    // taps during feedback or an upload.
                                    if (!item?.showContent.isNullOrBlank()&& clickEnable && !uploading) {
                                        //第二次点击如果左右题一样
                                        if (currMatch == null) {
                                            currMatch = item
                                            item?.status = 3
                                            notifyDataSetChanged()
                                        } else {
                                            // Two picks on the same side don't form a pair: the
                                            // earlier one goes back to -1 and the new one becomes
                                            // the selection.
                                            if (currMatch?.isQuestion == item?.isQuestion) {
                                                data[currMatch?.seqNo!!].status = -1
                                                currMatch = item
                                                item?.status = 3
                                                notifyDataSetChanged()
                                            } else {
                                                //两个item
                                                //记录题目item =x
                                                //记录答案item =y
                                                var question: Question? = null
                                                // Either tap order works. Whichever pick is the
                                                // question supplies the Question, and the other
                                                // supplies the answer text from randomAnswer by its
                                                // index.
                                                var answer: String?
                                                if (currMatch!=null&&currMatch!!.isQuestion) {//x为first选中题目,点击答案 上传答案第几位 第几位对应正确答案
                                                    question = questionbean?.questionList?.get(currMatch?.index!!)
                                                    answer = questionbean?.randomAnswer?.get(item?.index!!)
                                                }else{
                                                    //x为first选中答案 ，y 题目  上传题目 选中第几个答案
                                                    question =  questionbean?.questionList?.get(item?.index!!)
                                                    answer = questionbean?.randomAnswer?.get(currMatch?.index!!)
                                                }
                                                // Correctness is decided here by comparing the
                                                // chosen answer text with the question's answer
                                                // string, not by the server.
                                                val isRight=question?.answer == answer
                                                //上传结果
                                                uploading = true
                                                // The request carries "1" or "0" for correctness,
                                                // plus the correct answer and the chosen one;
                                                // uploading is cleared in doAfterTerminate whether
                                                // the call succeeds or fails.
                                                RequestUtil.getDefault().getmApi_3()
                                                        .commitQuestion(question?.examinationQuestionId,if (isRight) "1" else "0",question?.answer,answer, userId,"", "","2",arguments?.getString("examinationId"))
                                                        .compose(RequestUtil.newHandleResult())
                                                        .doAfterTerminate { uploading = false }
                                                        .subscribe(
                                                                object : NewCommonsSubscriber<String?>() {
                                                                    override fun onSuccess(t: String?) {
                                                                        // Only a reply of "0" counts as a stored result; any
                                                                        // other reply shows a toast and leaves both picks
                                                                        // and currMatch as they are.
                                                                        if (t == "0") {
                                                                            //上传成功,检查答案正确性
                                                                            if(isRight){
                                                                                //匹配成功
                                                                                data[currMatch?.seqNo!!].status=1
                                                                                data[item?.seqNo!!].status=1
                                                                                notifyDataSetChanged()
                                                                                //延时消失
                                                                                clickEnable=false
                                                                                // After 500 ms both matched items are blanked and
                                                                                // hidden, taps are allowed again and the selection
                                                                                // is cleared.
                                                                                handler.postDelayed(object : Runnable {
                                                                                    override fun run() {
                                                                                        data[currMatch?.seqNo!!].showContent=""
                                                                                        data[item?.seqNo!!].showContent=""
                                                                                        notifyDataSetChanged()
                                                                                        clickEnable=true
                                                                                        currMatch=null
                                                                                    }
                                                                                },500)
                                                                            }else{
                                                                                //错误 变成红色
                                                                                data[currMatch?.seqNo!!].status=0
                                                                                data[item?.seqNo!!].status=0
                                                                                notifyDataSetChanged()
                                                                                // A wrong pair also locks taps for 500 ms while both
                                                                                // picks show status 0.
                                                                                clickEnable=false
                                                                                handler.postDelayed(object : Runnable {
                                                                                    override fun run() {
                                                                                        //变回原样
                                                                                        data.forEach {
                                                                                            // Blanks every item whose text equals the question
                                                                                            // or its correct answer. The wrongly chosen answer
                                                                                            // stays, but the question and its true answer leave
                                                                                            // the grid, so each question is tried only once.
                                                                                            if (it.showContent==question?.question||it.showContent==question?.answer){
                                                                                                it.showContent=""
                                                                                            }
                                                                                        }
                                                                                        // Both picks go back to -1. The chosen answer stays
                                                                                        // visible and can be paired again with another
                                                                                        // question.
                                                                                        data[currMatch?.seqNo!!].status=-1
                                                                                        data[item?.seqNo!!].status=-1
                                                                                        notifyDataSetChanged()
                                                                                        clickEnable=true
                                                                                        currMatch=null
                                                                                    }
                                                                                },500)
                                                                            }
                                                                            // The host is told at once, before the 500 ms delay
                                                                            // ends, so it learns the result while the feedback
                                                                            // is still on screen.
                                                                            updateLevelInfo(isRight)
                                                                        } else {
                                                                            showToast("提交结果失败！")
                                                                        }

                                                                    }

                                                                }
                                                        )
                                            }

                                        }
                                    }
                                } catch (e: Exception) {

                                }
                            }

                        })
            }
        }
        // With two columns, the even positions (questions) fill the left column and the odd ones
        // (answers) the right. For example, 3 pairs give rows (0,1), (2,3), (4,5).
        val rvMatch = view!!.findViewById<RecyclerView>(R.id.recycle_match)
        rvMatch.adapter = matchAdapter
        val gridLayoutManager = GridLayoutManager(activity, 2)
        rvMatch.layoutManager = gridLayoutManager
        matchAdapter.setNewData(matchlist)
    }

    /**
     * The cast requires the host to be a NewAdvanceTrainActivity. matchNum is incremented before
     * the comparison, so with 3 answers the third submitted pair passes true as the second
     * argument.
     */
    internal fun updateLevelInfo(isRight: Boolean) {
        (activity as NewAdvanceTrainActivity).nextQuestion(isRight,++matchNum>=questionbean?.randomAnswer?.size!!)
    }

}
