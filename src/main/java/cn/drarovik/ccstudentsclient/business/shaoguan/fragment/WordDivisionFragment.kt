/*
 * Presents one syllable-division question: the word is drawn in a WordCutView, and the user moves
 * a cut line across a WordCutRootView with a SeekBar and fixes cuts with the cut button, which can
 * play a short pen animation. Submitting reads the cut indices from WordCutRootView.selectWord,
 * sorts them, slices the word into pieces and compares them with the question's answer list. The
 * right or wrong flag goes to the server through RequestUtil. Only when that call emits a value
 * does the fragment render the pieces and ask NewAdvanceTrainActivity for the next question. The
 * fragment should be built with newInstance so the question and examination id are in its
 * arguments.
 */
package cn.drarovik.ccstudentsclient.business.shaoguan.fragment

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.support.v4.content.ContextCompat
import android.view.Gravity
import android.util.TypedValue
import android.view.View
import android.view.ViewTreeObserver
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.SeekBar
import android.widget.TextView

import cn.drarovik.ccstudentsclient.R
import cn.drarovik.ccstudentsclient.spToPx
import cn.drarovik.ccstudentsclient.business.newadvance.AdvanceSyllabicationBean
import cn.drarovik.ccstudentsclient.business.widget.WordCutRootView
import cn.drarovik.ccstudentsclient.business.widget.WordCutView
import cn.drarovik.ccstudentsclient.business.wordadvance.NewAdvanceTrainActivity
import cn.drarovik.ccstudentsclient.common.base.BaseFragment
import cn.drarovik.ccstudentsclient.common.net.RequestUtil
import cn.drarovik.ccstudentsclient.common.utils.BaseUtils
import cn.drarovik.ccstudentsclient.common.utils.ToastUtils

import rx.Subscriber

/**
 * 单词音节划分
 */
class WordDivisionFragment : BaseFragment(), View.OnClickListener {
    /**
     * Time of the last accepted submit; submit() rejects any press that comes within 1000 ms of
     * it.
     */
    private var lastSubmitTime: Long = 0
    var questionbean: AdvanceSyllabicationBean? = null

    /**
     * The word being divided, copied from the question in initView; submit() slices this string,
     * so it stays empty when no question arrived.
     */
    var word = ""

    companion object {
        /**
         * Stores the question under "question" and the exam id under "examinationId"; initView and
         * submit read them back by these keys.
         */
        fun newInstance(question: AdvanceSyllabicationBean, examinationId: String): WordDivisionFragment {
            var fragment = WordDivisionFragment()
            val bundle = Bundle()
            bundle.putSerializable("question", question)
            bundle.putString("examinationId", examinationId)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun initView() {
        questionbean = arguments?.let { it.getSerializable("question") as AdvanceSyllabicationBean }
        if (questionbean != null) {
            word = questionbean!!.question
            mRootView.findViewById<WordCutView>(R.id.cutView).addWorld(word)
        }
        // Without a question the fragment shows an error toast and returns before any click,
        // layout or seek listener is attached, so its controls do nothing.
        if (questionbean == null) {
            ToastUtils.show(activity, "数据异常")
            return
        }
        mRootView.findViewById<Button>(R.id.btn_cut).setOnClickListener(this)
        mRootView.findViewById<Button>(R.id.btn_submit).setOnClickListener(this)
        mRootView.findViewById<LinearLayout>(R.id.llayout_reset).setOnClickListener(this)
        // Waits for the first layout, when the cut area's width is known, to add the first line
        // and size the SeekBar; the listener removes itself, so this runs once.
        mRootView.findViewById<WordCutRootView>(R.id.wordRootView).viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                mRootView.findViewById<WordCutRootView>(R.id.wordRootView).addLine(0)
                val l = mRootView.findViewById<WordCutRootView>(R.id.wordRootView).layoutParams
                // The SeekBar range is the cut area's inner width less 3 px, so progress is a
                // pixel offset for lineScorll: a width of 600 with 20 px padding on each side
                // gives a max of 557.
                mRootView.findViewById<SeekBar>(R.id.seekBar).max = mRootView.findViewById<WordCutRootView>(R.id.wordRootView).width - mRootView.findViewById<WordCutRootView>(R.id.wordRootView).paddingLeft - mRootView.findViewById<WordCutRootView>(R.id.wordRootView).paddingRight - 3
                // removeOnGlobalLayoutListener exists only from API 16, so older devices use the
                // deprecated removeGlobalOnLayoutListener.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    mRootView.findViewById<WordCutRootView>(R.id.wordRootView).viewTreeObserver.removeOnGlobalLayoutListener(this)
                } else {
                    mRootView.findViewById<WordCutRootView>(R.id.wordRootView).viewTreeObserver.removeGlobalOnLayoutListener(this)
                }
            }
        })
        mRootView.findViewById<SeekBar>(R.id.seekBar).setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                mRootView.findViewById<WordCutRootView>(R.id.wordRootView).lineScorll(progress)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
            }
        })
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.btn_cut -> {
                // addLine returns a Float here; only a positive value is used, as the x position
                // for the pen animation.
                val oldline = mRootView.findViewById<WordCutRootView>(R.id.wordRootView).addLine(0)
                if (oldline > 0) {
                    addPenView(oldline)
                }
            }
            R.id.btn_submit -> {
                submit()
            }
            R.id.llayout_reset -> {
                // Setting the progress back to 0 also fires onProgressChanged, which passes 0 to
                // lineScorll, if the progress was not already 0.
                val seekBar = mRootView.findViewById<SeekBar>(R.id.seekBar)
                seekBar.progress = 0
                mRootView.findViewById<WordCutRootView>(R.id.wordRootView).reset()
            }
        }
    }

    private fun addPenView(translationX: Float) {
        val penview = getPenView(translationX)
        mRootView.findViewById<RelativeLayout>(R.id.rlayout_rootView).addView(penview)
        // Moves the pen down by the height of the cut area over 500 ms, then onAnimationEnd
        // removes it, so a finished cut leaves no extra view behind.
        val valueAnimator = ValueAnimator.ofFloat(penview.y, penview.y + mRootView.findViewById<WordCutRootView>(R.id.wordRootView).height)
        valueAnimator.addUpdateListener { animation ->
            penview.y = animation.animatedValue as Float
        }
        valueAnimator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator?) {
            }

            override fun onAnimationEnd(animation: Animator?) {
                mRootView.findViewById<RelativeLayout>(R.id.rlayout_rootView).removeView(penview)
            }

            override fun onAnimationCancel(animation: Animator?) {
            }

            override fun onAnimationStart(animation: Animator?) {
            }

        })
        valueAnimator.duration = 500
        valueAnimator.start()
    }

    /**
     * 创建笔的View
     */
    private fun getPenView(translationX: Float): View {
        val imageView = ImageView(activity)
        val img_w = BaseUtils.dpToPx(activity, 47f).toInt()
        val img_h = BaseUtils.dpToPx(activity, 50f).toInt()
        imageView.setImageResource(R.drawable.icon_pen)
        imageView.layoutParams = RelativeLayout.LayoutParams(img_w, img_h)
        val lParams = mRootView.findViewById<WordCutRootView>(R.id.wordRootView).layoutParams as RelativeLayout.LayoutParams
        // Places the pen at the line's x plus the cut area's left margin and a 10 dp offset, minus
        // the line width. The cast needs the cut area to be laid out in a RelativeLayout.
        imageView.x = translationX + lParams.leftMargin + BaseUtils.dpToPx(activity, 10f).toInt() - mRootView.findViewById<WordCutRootView>(R.id.wordRootView).lineWidth
        // Lifting the pen by half its height centres it vertically on the top edge of the task
        // area.
        imageView.y = mRootView.findViewById<RelativeLayout>(R.id.llayout_task).top - (img_h / 2).toFloat()
        return imageView
    }

    /**
     * 提交答案
     */
    private fun submit() {
        // A second press within one second of an accepted one only shows a toast.
        if ((System.currentTimeMillis() - lastSubmitTime) < 1000) {
            ToastUtils.show(context, "请勿重复操作")
            return
        }
        lastSubmitTime = System.currentTimeMillis()
        var arrWord = ArrayList<String>()
        var selector = mRootView.findViewById<WordCutRootView>(R.id.wordRootView).selectWord
        println("selector = $selector")
        if(selector == null || selector!!.size == 0){
            ToastUtils.show(context, "请先完成音节划分")
            return
        }
        // After sorting, each index marks the last character of a piece. For the word "window" and
        // selector [2], the loop adds "win" (0 until 3) and the line after the loop adds "dow" (3
        // until 6).
        selector!!.sort()
        for ((index, i) in selector!!.withIndex()) {
            if (index == 0) {
                arrWord.add(word.substring(0, selector!![index] + 1))
            } else {
                arrWord.add(word.substring(selector!![index - 1] + 1, selector!![index] + 1))
            }
        }
        // The rest of the word after the last cut is always added, so n cuts give n + 1 pieces.
        arrWord.add(word.substring(selector!![selector!!.size - 1] + 1, word.length))
        if (arrWord.size == 0) {
            ToastUtils.show(context, "数据异常")
            return
        }
        if (questionbean != null) {
            //判断答案是否正确
            var boolean = true
            // The answer counts as right only when the number of pieces matches and each piece
            // equals the answer at the same position.
            if (arrWord.size == questionbean!!.answerList.size) {
                for ((index, i) in arrWord.withIndex()) {
                    if (arrWord[index] != questionbean!!.answerList[index]) {
                        boolean = false
                    }
                }
            } else {
                boolean = false
            }
            // Sends "1" or "0" for correctness with the question id, book id, user id and the exam
            // id from the arguments. The result is shown only in onNext, not when the request
            // fails.
            RequestUtil.getDefault().getmApi_3().commitQuestion(questionbean?.examinationQuestionId, if (boolean) "1" else "0", "", "", userId, questionbean?.bookId, "", "1",arguments?.getString("examinationId"))
                    .compose(RequestUtil.newHandleResult())
                    .subscribe(object : Subscriber<Any?>() {
                        override fun onCompleted() {
                        }

                        override fun onError(e: Throwable?) {
                        }

                        override fun onNext(t: Any?) {
                            // The fragment may have been detached while the request was pending,
                            // so nothing is drawn in that case.
                            if (activity == null) return
                            if (boolean) {
                                resultRight(arrWord)
                            } else {
                                resultFail(arrWord)
                            }
                        }
                    })
        }
    }

    /**
     * Hides the correct-answer row and the tips, shows the user's pieces in the right style, and
     * moves to the next question at once.
     */
    fun resultRight(list: List<String>) {
        mRootView.findViewById<LinearLayout>(R.id.llayout_rightResult).visibility = View.GONE
        mRootView.findViewById<TextView>(R.id.txtv_tips).visibility = View.GONE
        for (a in list) {
            mRootView.findViewById<LinearLayout>(R.id.llayout_userResult).addView(getTextView(a, true))
        }
        (activity as NewAdvanceTrainActivity).nextQuestion(true, true)
    }

    /**
     * Shows the user's pieces in the wrong style next to the correct answer list. It waits one
     * second before moving on so both stay visible; the safe cast skips that step if the fragment
     * no longer has the activity.
     */
    fun resultFail(list: List<String>) {
        for (a in list) {
            mRootView.findViewById<LinearLayout>(R.id.llayout_userResult).addView(getTextView(a, false))
        }
        questionbean?.let {
            it.answerList?.let {
                for (r in it) {
                    mRootView.findViewById<LinearLayout>(R.id.llayout_rightResult).addView(getTextView(r, true))
                }
            }
        }
        mRootView.findViewById<LinearLayout>(R.id.llayout_rightResult).visibility = View.VISIBLE
        mRootView.findViewById<TextView>(R.id.txtv_tips).visibility = View.VISIBLE
        Handler().postDelayed(object : Runnable {
            override fun run() {
                (activity as? NewAdvanceTrainActivity)?.nextQuestion(false, true)
            }
        }, 1000)
    }

    /**
     * With status true the text is black on icon_kuan_g, with false it is white on icon_kuan_r.
     * Text size is 16 sp converted to pixels. Margins are 4 raw pixels; padding is 8 dp on each
     * side and 10 dp below.
     */
    private fun getTextView(str: String, status: Boolean): TextView {
        val textView = TextView(context)
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, 16.spToPx(textView.context))
        if (status) {
            textView.setTextColor(ContextCompat.getColor(textView.context, R.color.black))
            textView.setBackgroundResource(R.drawable.icon_kuan_g)
        } else {
            textView.setTextColor(ContextCompat.getColor(textView.context, R.color.white))
            textView.setBackgroundResource(R.drawable.icon_kuan_r)
        }
        textView.text = str
        textView.gravity = Gravity.CENTER
        val lparams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        lparams.setMargins(4, 0, 4, 0)
        val left = BaseUtils.dpToPx(context, 8f).toInt()
        val bottom = BaseUtils.dpToPx(context, 10f).toInt()
        textView.setPadding(left, 0, left, bottom)
        textView.layoutParams = lparams
        return textView
    }

    override fun onAttach(context: Context?) {
        super.onAttach(context)
    }

    override fun getLayoutId(): Int = R.layout.fragment_worddivision_layout

}
