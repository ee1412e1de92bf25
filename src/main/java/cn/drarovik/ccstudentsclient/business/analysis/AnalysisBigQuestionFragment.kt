/*
 * Shows one composite question: a stem passage, an optional image and an optional audio clip sit
 * above a ViewPager with one AnalysisBigContainQuestionFragment page per entry in
 * bean.questionList. newInstance packs the arguments, onCreate unpacks them, and onViewCreated
 * builds the stem layout by bean.kind, wires playback through the shared ELPlayer instance and
 * fills the pager. EventBus ties the parts together: SwitchBigQuestionEvent moves the pager when
 * its bigIndex matches this fragment, and each page change posts ChangePassageColorEvent, which
 * changePassageColor receives to swap in a highlighted copy of the stem. The fragment registers in
 * onViewCreated and unregisters in onDestroy, and selecting a page also reports to the host
 * activity, whose class is chosen by type.
 */
package cn.drarovik.ccstudentsclient.business.analysis

import android.graphics.Color
import android.graphics.drawable.AnimationDrawable
import android.media.MediaPlayer
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentPagerAdapter
import android.support.v4.view.ViewPager
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import cn.drarovik.ccstudentsclient.R
import cn.drarovik.ccstudentsclient.business.bean.QuestionTop
import cn.drarovik.ccstudentsclient.business.eventbean.ChangePassageColorEvent
import cn.drarovik.ccstudentsclient.business.eventbean.SwitchBigQuestionEvent
import cn.drarovik.ccstudentsclient.business.homework.ExerciseActivity
import cn.drarovik.ccstudentsclient.business.widget.ELPlayer
import cn.drarovik.ccstudentsclient.common.widget.CommonPhontoViewActivity

import com.bumptech.glide.Glide
import com.jakewharton.rxbinding2.view.RxView

import java.util.concurrent.TimeUnit

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.sufficientlysecure.htmltextview.HtmlTextView
import cn.drarovik.ccstudentsclient.common.utils.requireView

/**
 * 内容块分页显示类
 */
class AnalysisBigQuestionFragment : Fragment() {
    /**
     * Position of this composite question among its siblings; switchBigQuestion compares it with
     * the event's bigIndex and onPageSelected passes it to the host.
     */
    private var index: Int? = 0
    /**
     * Expanded state of the stem passage, flipped only by the tv_open_close click listener.
     */
    var isOpen = false
    private var bean: QuestionTop? = null
    /**
     * Child pages, filled once in onViewCreated; the pager adapter reads this list directly for
     * items and count.
     */
    val fragmentList: MutableList<Fragment> = ArrayList()
    /**
     * Filled only for kind 7: one copy of the joined passage per segment, with that segment
     * colored; changePassageColor indexes it by pager position.
     */
    var spanArray: MutableList<SpannableString> = ArrayList()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Reads the three keys written by newInstance; type is the field declared near the
        // companion object.
        if (arguments != null) {
            bean = arguments?.getSerializable(ARG_PARAM1) as QuestionTop?
            index = arguments?.getInt(ARG_PARAM2)
            type = arguments?.getString(ARG_PARAM3)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_big_question_analysis, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The isRegistered check keeps a recreated view from registering twice, which EventBus
        // rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        // True when img is null or empty; this decides 12 versus 8 collapsed lines and whether
        // img_pic is hidden. Any exception here shows the toast and returns before any view is set
        // up.
        val isBlankImage =
            try {
                bean?.img.isNullOrEmpty()//Kotlin内置扩展函数判空
            } catch (e: Exception) {
                Toast.makeText(activity, "提醒数据有误", Toast.LENGTH_SHORT).show()
                return
            }
        try {
            // Kinds 1 to 5 get the text layout, kind 4 the writing layout and kind 7 the segmented
            // passage; any other kind skips the stem setup but still gets image, audio and pager
            // handling.
            if (bean?.kind == 1 || bean?.kind == 2||bean?.kind == 3||bean?.kind == 4||bean?.kind == 5) {
                //写作题
                if (bean?.kind == 4) {
                    val llWrite = requireView().findViewById<LinearLayout>(R.id.ll_write)
                    llWrite.visibility = View.VISIBLE
                    requireView().findViewById<LinearLayout>(R.id.ll_normal).visibility = View.GONE
                    requireView().findViewById<HtmlTextView>(R.id.tv_write_rlue).setHtml("${bean?.writeRule}")
                    requireView().findViewById<HtmlTextView>(R.id.tv_write_sentence).setHtml("${bean?.sentencePattern}")
                    requireView().findViewById<HtmlTextView>(R.id.tv_write_passage).setHtml("${bean?.stemContent}")//题干
                }else{
                    //普遍题目样式
                    val tvPassage = requireView().findViewById<HtmlTextView>(R.id.tv_passage)
                    // Collapsed height: 12 lines without an image, 8 with one.
                    tvPassage.maxLines = if (isBlankImage) 12 else 8
                    var drawable =
                        activity?.resources?.getDrawable(R.drawable.s_arrow_drop_down)//矢量图抽出来复用
                    // Bounds must be set because setCompoundDrawables, unlike the intrinsic-bounds
                    // variant, draws nothing for a drawable without bounds.
                    drawable?.setBounds(
                        0,
                        0,
                        drawable.minimumWidth,
                        drawable.minimumHeight
                    )
                    var drawable1 = activity?.resources?.getDrawable(R.drawable.s_arrow_shrink)
                    drawable1?.setBounds(
                        0,
                        0,
                        drawable1.minimumWidth,
                        drawable1.minimumHeight
                    )
                    requireView().findViewById<HtmlTextView>(R.id.tv_passage).setHtml("${bean?.stemContent}")
                    // Posted so it runs after layout; lineCount is not known until the text has
                    // been laid out.
                    requireView().findViewById<HtmlTextView>(R.id.tv_passage).post { //布局完成后才能取到行数
                        val ct = requireView().findViewById<HtmlTextView>(R.id.tv_passage)
                        // The toggle is wired only when the text overflows the collapsed limit,
                        // e.g. 15 lines without an image exceeds 12 and gets the toggle, while 10
                        // lines hides it.
                        if (ct.lineCount > if (isBlankImage) 12 else 8) {//没有图片显示12行，有图片显示8行
                            requireView().findViewById<TextView>(R.id.tv_open_close)
                                .setOnClickListener {
                                    if (isOpen) {
                                        requireView().findViewById<HtmlTextView>(R.id.tv_passage).maxLines =
                                            if (isBlankImage) 12 else 8
                                        isOpen = false
                                        requireView().findViewById<TextView>(R.id.tv_open_close).text =
                                            "阅读全文"
                                        requireView().findViewById<TextView>(R.id.tv_open_close).setCompoundDrawables(
                                            null,
                                            null,
                                            drawable,
                                            null
                                        )
                                    } else {
                                        // Expanding sets maxLines to the full line count so the
                                        // whole passage shows; collapsing restores the 12 or 8
                                        // limit.
                                        requireView().findViewById<HtmlTextView>(R.id.tv_passage).maxLines =
                                            requireView().findViewById<HtmlTextView>(R.id.tv_passage).lineCount
                                        isOpen = true
                                        requireView().findViewById<TextView>(R.id.tv_open_close).text =
                                            "收起"
                                        requireView().findViewById<TextView>(R.id.tv_open_close).setCompoundDrawables(
                                            null,
                                            null,
                                            drawable1,
                                            null
                                        )
                                    }
                                }
                        } else {
                            requireView().findViewById<TextView>(R.id.tv_open_close).visibility =
                                View.GONE
                        }
                    }

                }

            } else if (bean?.kind == 7) {//题干按 | 分段，每段生成一份高亮文本
                // For a stem "AB|CDE|F" the segments are AB, CDE and F and the joined passage is
                // ABCDEF; the loop below then colors ranges 0 to 2, 2 to 5 and 5 to 6, one per
                // copy.
                val passageArray = bean?.stemContent!!.split("|")
                val sb = StringBuilder()
                for (s in passageArray) {
                    sb.append(s)
                }
                val passage = sb.toString()
                val colorSpan = ForegroundColorSpan(Color.parseColor("#f77e3a"))
                // Running start offset of the current segment inside the joined passage.
                var tempSize = 0
                for (s in passageArray) {
                    var spanText = SpannableString(passage)
                    spanText.setSpan(
                        colorSpan,
                        tempSize,
                        tempSize + s.length,
                        Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                    )
                    spanArray.add(spanText)
                    tempSize += s.length
                }
                // The first highlighted segment is the one equal to the first sub-question's
                // querstionContent; with no exact match indexOf gives -1 and segment 0 is used.
                val currentTitle = bean?.questionList!![0]!!.querstionContent
                requireView().findViewById<HtmlTextView>(R.id.tv_passage).text =
                    spanArray[if (passageArray.indexOf(currentTitle) == -1)
                        0
                    else passageArray.indexOf(
                        currentTitle
                    )]
                // Kind 7 always shows the passage without the expand toggle.
                requireView().findViewById<TextView>(R.id.tv_open_close).visibility = View.GONE
            }
            if (isBlankImage) {
                requireView().findViewById<ImageView>(R.id.img_pic).visibility = View.GONE
            } else {
                Glide.with(activity).load(bean?.img).into(requireView().findViewById(R.id.img_pic))
            }
            // Attached in every case, but with a blank image the view is already GONE and cannot
            // be tapped.
            requireView().findViewById<ImageView>(R.id.img_pic).setOnClickListener {
                CommonPhontoViewActivity.startAction(activity, bean?.img)
            }

            // The audio button appears only when an audio address is present.
            if (!bean?.audio.isNullOrEmpty()) {
                val imgRes = R.drawable.animlist_question_audio_big
                requireView().findViewById<ImageView>(R.id.video_question).visibility = View.VISIBLE
                requireView().findViewById<ImageView>(R.id.video_question)
                    .setImageResource(R.drawable.animlist_question_audio_big)

                // throttleFirst passes the first tap and drops further taps for the next two
                // seconds.
                RxView.clicks(requireView().findViewById<ImageView>(R.id.video_question))
                    .throttleFirst(2, TimeUnit.SECONDS)//2秒内不能重复点击
                    .subscribe {
                        // ELPlayer is shared, so a tap while anything is playing only pauses it;
                        // otherwise the animation starts and this question's audio plays.
                        if (ELPlayer.getInstance().isPlaying()) {
                            ELPlayer.getInstance().pause()
                        } else {
                            val audioView = requireView().findViewById<ImageView>(R.id.video_question)
                            // The cast relies on the animation-list resource set just above being
                            // the view's drawable.
                            val animationDrawable = audioView.getDrawable() as AnimationDrawable
                            animationDrawable.start()
                            ELPlayer.getInstance().play(
                                bean?.audio!!,
                                object : ELPlayer.EPlayerListener {
                                    override fun onPlaying(mediaPlayer: MediaPlayer?) {
                                    }

                                    // Each end-of-playback callback stops the animation and resets
                                    // the resource so the button shows its resting frame again.
                                    override fun onPause() {
                                        if (animationDrawable.isRunning()) {
                                            animationDrawable.stop()
                                            requireView().findViewById<ImageView>(R.id.video_question)
                                                .setImageResource(imgRes)
                                        }
                                    }

                                    override fun onCompleted() {
                                        if (animationDrawable.isRunning()) {
                                            animationDrawable.stop()
                                            requireView().findViewById<ImageView>(R.id.video_question)
                                                .setImageResource(imgRes)
                                        }
                                    }

                                    override fun onStop() {
                                        if (animationDrawable.isRunning()) {
                                            animationDrawable.stop()
                                            requireView().findViewById<ImageView>(R.id.video_question)
                                                .setImageResource(imgRes)
                                        }
                                    }

                                    override fun onError() {
                                        if (animationDrawable.isRunning()) {
                                            animationDrawable.stop()
                                            requireView().findViewById<ImageView>(R.id.video_question)
                                                .setImageResource(imgRes)
                                        }
                                    }
                                })
                        }
                    }
            }

            // One child page per sub-question, given its position and type; the lambda's index
            // shadows the field only inside this block.
            bean?.questionList!!.forEachIndexed { index, questionSecond ->
                fragmentList.add(
                    AnalysisBigContainQuestionFragment.newInstance(
                        questionSecond,
                        index,
                        type
                    )
                )
            }
            val adpter = object : FragmentPagerAdapter(childFragmentManager) {
                override fun getItem(p: Int): Fragment {
                    return fragmentList.get(p);
                }

                override fun getCount(): Int {
                    return fragmentList.size
                }
            }
            // Setting the limit to the page count keeps every child page alive while swiping.
            requireView().findViewById<ViewPager>(R.id.vp_question_content).offscreenPageLimit =
                fragmentList.size
            requireView().findViewById<ViewPager>(R.id.vp_question_content).adapter = adpter
            requireView().findViewById<ViewPager>(R.id.vp_question_content)
                .addOnPageChangeListener(object :
                    ViewPager.OnPageChangeListener {
                    override fun onPageScrollStateChanged(state: Int) {
                    }

                    override fun onPageScrolled(
                        position: Int,
                        positionOffset: Float,
                        positionOffsetPixels: Int
                    ) {
                    }

                    // type "3" means the host must be AnalysisWrongQuestionActivity, any other
                    // value ExerciseActivity; here index is the field, the position of this
                    // composite question.
                    override fun onPageSelected(position: Int) {
                        if (type == "3") {
                            (activity as AnalysisWrongQuestionActivity).updateZitiInfo(
                                index,
                                position
                            )//选中后更新题目列表信息
                        } else {
                            (activity as ExerciseActivity).updateZitiInfo(
                                index,
                                position
                            )//选中后更新题目列表信息
                        }

                        // Every registered subscriber receives this, including this fragment,
                        // whose changePassageColor shows spanArray at this position.
                        EventBus.getDefault().post(ChangePassageColorEvent(position))//ViewPager滑动页时，题干字体变色
                    }
                })

        } catch (e: Exception) {
            Toast.makeText(activity, "提醒数据有误", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Unregisters from EventBus and pauses the shared player if it is still playing when the
     * fragment goes away.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        if (ELPlayer.getInstance().isPlaying()) {
            ELPlayer.getInstance().pause()
        }
    }


    //接收切换题目参数
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun switchBigQuestion(t: SwitchBigQuestionEvent) {
        // Only the fragment whose index matches reacts. A skipIndex other than -1 jumps straight
        // to that page; otherwise smallIndex 1 means next, 0 first and -1 previous. ViewPager
        // clamps out-of-range items, so moving past either end stays on the edge page.
        if (t.bigIndex == index) {//是当前页
            if (t.skipIndex != -1) {//直接跳转
                requireView().findViewById<ViewPager>(R.id.vp_question_content)
                    .setCurrentItem(t.skipIndex)
            } else {//上一题或下一题
                when (t.smallIndex) {
                    1 -> {
                        requireView().findViewById<ViewPager>(R.id.vp_question_content)
                            .setCurrentItem(requireView().findViewById<ViewPager>(R.id.vp_question_content).currentItem + 1)
                        //跳转下一页

                    }
                    0 -> {
                        requireView().findViewById<ViewPager>(R.id.vp_question_content)
                            .setCurrentItem(0)
                    }
                    -1 -> {
                        requireView().findViewById<ViewPager>(R.id.vp_question_content)
                            .setCurrentItem(requireView().findViewById<ViewPager>(R.id.vp_question_content).currentItem - 1)
                        //跳转上一页
                    }
                }
            }

        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun changePassageColor(t: ChangePassageColorEvent) {//改变题干字体颜色
        // Shows the highlighted copy for the selected page; e.g. position 1 with stem "AB|CDE|F"
        // colors CDE. It reacts to every such event, whichever fragment posted it.
        requireView().findViewById<HtmlTextView>(R.id.tv_passage).text = spanArray[t.index]
    }
    /**
     * Origin code passed by the caller; "3" selects the wrong-question host in onPageSelected.
     */
    private var type: String? = ""

    companion object {
        private const val ARG_PARAM1 = "param1"
        private const val ARG_PARAM2 = "param2"
        private const val ARG_PARAM3 = "param3"

        /**
         * Packs the question, its position and type under the keys onCreate reads back, so the
         * values are restored when the fragment is recreated.
         */
        fun newInstance(param1: QuestionTop, param2: Int, type: String?) =
            AnalysisBigQuestionFragment().apply {
                arguments = Bundle().apply {
                    putSerializable(ARG_PARAM1, param1)
                    putInt(ARG_PARAM2, param2)
                    putString(ARG_PARAM3, type)
                }
            }
    }
}
