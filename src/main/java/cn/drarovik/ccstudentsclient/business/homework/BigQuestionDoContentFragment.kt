/*
 * Shows one big question as a ViewPager with one page per sub-question, built from the QuestionTop
 * passed in through the newInstance arguments. onCreate restores the arguments. onViewCreated
 * registers with EventBus, fills fragmentList with child fragments and binds an adapter that
 * serves that same list. Selecting a page reports the big and small position to the host activity
 * and posts ChangePassageColorEvent. SwitchBigQuestionEvent moves the pager from outside, and
 * events are received from onViewCreated until onDestroy.
 */
package cn.drarovik.ccstudentsclient.business.homework

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentStatePagerAdapter
import android.support.v4.view.ViewPager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import cn.drarovik.ccstudentsclient.R
import cn.drarovik.ccstudentsclient.business.analysis.AnalysisWrongQuestionActivity
import cn.drarovik.ccstudentsclient.business.bean.QuestionTop
import cn.drarovik.ccstudentsclient.business.eventbean.ChangePassageColorEvent
import cn.drarovik.ccstudentsclient.business.eventbean.SwitchBigQuestionEvent
import cn.drarovik.ccstudentsclient.business.returnlesson.ExerciseReturnLessonActivity

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * function:单个任务练习/错题重做 答题页面
 * 主观题/客观题
 */
class BigQuestionDoContentFragment : Fragment() {
    /**
     * The big question whose questionList supplies the pages; it is set only from the arguments in
     * onCreate.
     */
    private var bean: QuestionTop? = null
    private var type: String? = ""
    /**
     * Identifies this big question: it is matched against SwitchBigQuestionEvent.bigIndex and
     * passed to the child pages and to updateZitiInfo.
     */
    private var index: Int? = 0
    private var examinationId: String? = ""
    /**
     * 错题重做 主观题容错fragmentlist
     * 任务练习  主观客观题多个big fragmentlist
     */
    val fragmentList = mutableListOf<Fragment>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            bean = it.getSerializable(ARG_PARAM1) as QuestionTop?
            type = it.getString(ARG_PARAM2)
            // getInt returns 0 when the key is absent, so a missing argument reads as big question
            // 0.
            index = it.getInt(ARG_PARAM3)
            examinationId = it.getString(ARG_PARAM4)
        }
    }

    override fun onCreateView( inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_big_question_do_content, container, false)
    }

    override fun onViewCreated( view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        //注册EventBus
        if (!EventBus.getDefault().isRegistered(this)) {
            // The isRegistered check stops a recreated view from registering the same fragment
            // twice; unregistering happens only in onDestroy.
            EventBus.getDefault().register(this)
        }
        // The list is cleared first because onViewCreated runs again whenever the view is
        // recreated, and the list would otherwise hold every page twice.
        fragmentList.clear()

        //生成任务练习并监听滑动
        if (bean?.kind != 7) {
            // bean and questionList must be non-null here or the !! throws. Each entry becomes one
            // page: a list of 4 gives pages 0 to 3, each told its sub-index and the total of 4.
            bean?.questionList!!.forEachIndexed { subIndex, questionSecond ->
                fragmentList.add(
                    BigQuestionDoExerciseFragment.newInstance(
                        bean?.kind, questionSecond ,subIndex, type, index, bean?.questionList!!.size,examinationId
                    )
                )
            }
        } else {
            //主观题
            bean?.questionList!!.forEachIndexed { subIndex, questionSecond ->
                fragmentList.add(
                    BigQuestionDoErrorCorrectionFragment.newInstance(
                        questionSecond,subIndex, type, index,bean?.questionList!!.size,examinationId
                    )
                )
            }
        }
        //生成viewpager的adapter
        val adapter = object : FragmentStatePagerAdapter(childFragmentManager) {
            // Returns the instance built in onViewCreated rather than creating a new one.
            override fun getItem(position: Int): Fragment =
                fragmentList[position]

            override fun getCount(): Int = fragmentList.size

            override fun getItemPosition(`object`: Any): Int {
                // POSITION_NONE marks every page as changed, so the notifyDataSetChanged in
                // onPageSelected makes the pager drop and re-add its pages.
                return POSITION_NONE
            }
        }

        /**
         * @function  设置 缓存页面的数量,保证存在数据
         */
        view.findViewById<ViewPager>(R.id.vp_question_content).offscreenPageLimit = adapter.count
        view.findViewById<ViewPager>(R.id.vp_question_content).adapter = adapter

        /**
         * 设置 Fragment 切换监听事件
         */
        view.findViewById<ViewPager>(R.id.vp_question_content)
            .addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrolled(
                    position: Int, positionOffset: Float, positionOffsetPixels: Int
                ) {
                }

                // Runs after every page change, whether from a swipe or from switchBigQuestion
                // setting currentItem.
                override fun onPageSelected(position: Int) {
                    // True when the sub-question at this position has a non-empty img.
                    val changeTheme =
                        bean?.questionList?.get(position)?.img?.isNotEmpty() == true && bean?.questionList?.get(
                            position
                        )?.img?.isNotEmpty() == true

                    // 选项少于3个或题干有图片时重新布局当前页
                    if (bean?.questionList?.get(position)
                            ?.answerList!!.size < 3 || changeTheme
                    ) {
                        // A page with fewer than 3 answers or with a picture is laid out again:
                        // the private ViewPager field mFirstLayout is set to true by reflection
                        // and the adapter is refreshed. Any exception is only printed. answerList
                        // must be non-null, because the !! above is outside this try.
                        try {
                            // 重置 ViewPager 的 mFirstLayout 以刷新页面
                            val f =
                                ViewPager::class.java.getDeclaredField("mFirstLayout")
                            f.isAccessible = true
                            f.set(
                                this@BigQuestionDoContentFragment.view!!.findViewById<ViewPager>(R.id.vp_question_content),
                                true
                            )
                            (adapter as FragmentStatePagerAdapter).notifyDataSetChanged()
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                    //更新 当前 正在答题的 ziti位置
                    if (type == "3") {
                        (activity as AnalysisWrongQuestionActivity).updateZitiInfo(
                            index,
                            position
                        )
                    } else {
                        // Type 3 requires the host to be an AnalysisWrongQuestionActivity, or the
                        // cast throws. For other types only ExerciseActivity and
                        // ExerciseReturnLessonActivity are told; any other host is skipped.
                        when(activity)
                        {
                            is ExerciseActivity -> {
                                (activity as ExerciseActivity).updateZitiInfo(
                                    index,
                                    position
                                )
                            }
                            is ExerciseReturnLessonActivity -> {
                                (activity as ExerciseReturnLessonActivity).updateZitiInfo(
                                    index,
                                    position
                                )
                            }
                        }
                    }
                    // Posted for every selected page with its sub-question position, whether or
                    // not an activity was updated.
                    EventBus.getDefault().post(ChangePassageColorEvent(position))
                }

                override fun onPageScrollStateChanged(state: Int) {}
            })
    }


    /**
     * EventBus : 切换题目 复数 (组件内)
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun switchBigQuestion(t: SwitchBigQuestionEvent) {
        // Events can arrive when no view exists, before onViewCreated or after the view is
        // destroyed, and they are ignored then.
        if (view == null) {
            return
        }
        //过滤无关
        if (t.bigIndex != index) {
            return
        }

        //skipIndex == -1 不需要跳转
        if (t.skipIndex == -1) {
            // With no skipIndex, smallIndex is a relative step: -1 goes back one page, 1 goes
            // forward one and 0 goes to the first page; any other value does nothing. For example,
            // on page 2 a smallIndex of 1 selects page 3, and ViewPager clamps a step past either
            // end.
            when (t.smallIndex) {
                -1 -> {
                    view!!.findViewById<ViewPager>(R.id.vp_question_content).currentItem =
                        view!!.findViewById<ViewPager>(R.id.vp_question_content).currentItem - 1
                }
                1 -> {
                    view!!.findViewById<ViewPager>(R.id.vp_question_content).currentItem =
                        view!!.findViewById<ViewPager>(R.id.vp_question_content).currentItem + 1
                }
                0 -> {
                    view!!.findViewById<ViewPager>(R.id.vp_question_content).currentItem =
                        0
                }
            }
        } else {
            // Any skipIndex other than -1 jumps straight to that page, and onPageSelected then
            // reports the new position.
            view!!.findViewById<ViewPager>(R.id.vp_question_content).currentItem =
                t.skipIndex
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the registration in onViewCreated. Events still arrive after the view is gone
        // until this point, which the null-view check in switchBigQuestion covers.
        EventBus.getDefault().unregister(this)
    }

    /**
     * The argument keys are shared by newInstance and onCreate, and both must use the same key for
     * each value.
     */
    companion object {
        // the fragment initialization parameters, e.g. ARG_ITEM_NUMBER
        private var ARG_PARAM1 = "param1"
        private var ARG_PARAM2 = "param2"
        private var ARG_PARAM3 = "param3"
        private var ARG_PARAM4 = "param4"

        /**
         * @param bean 单个大题内容
         * @param type 类型，3为查看错题解析
         * @param index  第几个大题
         */
        fun newInstance(
            bean: QuestionTop?,
            type: String?,
            index: Int?,
            examinationId: String?
        ) =
            BigQuestionDoContentFragment().apply {
                arguments = Bundle().apply {
                    putSerializable(ARG_PARAM1, bean)
                    putString(ARG_PARAM2, type)
                    // index is required: a null index throws here, before the fragment is
                    // returned.
                    putInt(ARG_PARAM3, index!!)
                    putString(ARG_PARAM4, examinationId)
                }
            }
    }
}
