/*
 * Shows one week's word-recitation task as a grid of word cards. newInstance packs a JSON string,
 * a week task, a type string and a homework bean into the arguments, and onCreate unpacks them.
 * onViewCreated then parses the JSON into a WordTaskBean, fills the header and binds the word list
 * to a two-column staggered grid through WordAdapter. Words longer than 11 characters get a
 * full-width card. Tapping a card opens WordTaskDetalActivity at that word, and the reciting
 * button opens OralWordRecordActivity with the parsed bean and the homework.
 */
package cn.drarovik.ccstudentsclient.business.returnlesson

import android.annotation.SuppressLint
import android.graphics.Rect
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.StaggeredGridLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast

import cn.drarovik.ccstudentsclient.R
import cn.drarovik.ccstudentsclient.business.bean.CourseListBean
import cn.drarovik.ccstudentsclient.business.bean.HomeworkBean
import cn.drarovik.ccstudentsclient.business.bean.TaskWord
import cn.drarovik.ccstudentsclient.business.bean.WordTaskBean
import cn.drarovik.ccstudentsclient.business.course.WordTaskDetalActivity
import cn.drarovik.ccstudentsclient.common.APP
import cn.drarovik.ccstudentsclient.common.Constant
import cn.drarovik.ccstudentsclient.common.utils.DipUtil
import cn.drarovik.ccstudentsclient.common.utils.PreferenceUtils
import cn.drarovik.ccstudentsclient.common.utils.requireView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.util.MultiTypeDelegate
import com.google.gson.Gson

class OralDetailWordFragment : Fragment() {
    private var mParam1: String? = null
    private var lv1: CourseListBean.WeekTaskListBean? = null
    private var type: String? = null
    /**
     * Set only when arguments exist, so reading it on a fragment built without newInstance throws
     * UninitializedPropertyAccessException.
     */
    lateinit var homeworkBean: HomeworkBean
    private lateinit var adapter: BaseQuickAdapter<TaskWord, BaseViewHolder>
    private var userId: String? = null
    /**
     * Parsed once in onViewCreated and then shared by the reciting button and every card's click
     * handler.
     */
    private var bean: WordTaskBean? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Reads back the four keys that newInstance writes, using the same types: two strings and
        // two Serializable beans.
        if (arguments != null) {
            mParam1 = arguments?.getString(ARG_PARAM1)
            lv1 = arguments?.getSerializable(ARG_PARAM2) as CourseListBean.WeekTaskListBean?
            type = arguments?.getString(ARG_PARAM3)
            homeworkBean = arguments?.getSerializable(ARG_PARAM4) as HomeworkBean
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_return_lesson_oral_word, container, false)
    }

    @SuppressLint("SetTextI18n", "CheckResult")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        try {
            // A null or malformed JSON string lands in the catch block, because a null parse
            // result makes the !! throw before multipleIndex is copied.
            bean = Gson().fromJson(mParam1, WordTaskBean::class.java)
            bean!!.multipleIndex = lv1?.multipleIndex
        } catch (ex: Exception) {
            // The activity toast and the early return run only if the application-context toast
            // itself throws; otherwise the setup below still runs.
            try {
                Toast.makeText(APP.mContext, "数据有误！", Toast.LENGTH_SHORT).show()
            } catch (e: Exception) {
                Toast.makeText(activity,
                        "老师还没有让Lumo准备好，请稍后再试！", Toast.LENGTH_SHORT).show()
                return
            }
        }

        try {
            requireView().findViewById<TextView>(R.id.tv_task_name).text = lv1?.name
            // The count comes from the parsed task list, and a null list prints as "null" through
            // the string template.
            requireView().findViewById<TextView>(R.id.tv_task_desc).text = "背诵本周${bean?.taskList?.size}个单词"
            userId = PreferenceUtils.getPrefString(APP.mContext, Constant.USERID, "");
            adapter = WordAdapter()
            adapter.setNewData(bean?.taskList)
            adapter.openLoadAnimation(BaseQuickAdapter.SLIDEIN_LEFT)
            // Two vertical columns; long words are widened to span both columns in
            // WordAdapter.convert.
            requireView().findViewById<RecyclerView>(R.id.recycle_task).layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
            requireView().findViewById<RecyclerView>(R.id.recycle_task).adapter = adapter
            requireView().findViewById<RecyclerView>(R.id.recycle_task).addItemDecoration(object : RecyclerView.ItemDecoration() {
                override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State?) {
                    val pading = DipUtil.dip2px(activity, 12f)
                    // Kotlin's indexed-set form calls Rect.set(left, top, right, bottom), so every
                    // card gets 12dp converted to pixels on all four sides.
                    outRect[pading, pading, pading] = pading
                }
            })

            requireView().findViewById<TextView>(R.id.tv_reciting).setOnClickListener {
                activity?.let {
                    OralWordRecordActivity.startAction(it, bean, homeworkBean)
                }

            }
        } catch (ex: Exception) {
            Toast.makeText(activity,
                    "老师还没有让Lumo准备好，请稍后再试！", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Inner class so it can reach bean, type and activity for the click handlers.
     */
    inner class WordAdapter : BaseQuickAdapter<TaskWord, BaseViewHolder>(null) {
        init {
            multiTypeDelegate = (object : MultiTypeDelegate<TaskWord?>() {
                override fun getItemType(t: TaskWord?): Int {
                    // Picks the view type from the name length, for example "hello" (5) gives 1
                    // and "international" (13) gives 2.
                    return if (t?.name?.length!! > 11) 2 else 1
                }
            })
            // Type 1 inflates the short card layout and type 2 the long one.
            multiTypeDelegate!!
                    .registerItemType(1, R.layout.item_word_short)
                    .registerItemType(2, R.layout.item_word_long)
        }

        override fun convert(helper: BaseViewHolder?, item: TaskWord?) {
            // Long cards get new staggered-grid params with full span so they stretch across both
            // columns.
            if (helper?.itemViewType == 2) {
                val layoutParams = StaggeredGridLayoutManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                layoutParams.isFullSpan = true
                helper.itemView.layoutParams = layoutParams
            } else {
                // The type check skips views whose params are not yet the staggered-grid kind;
                // otherwise the full span is cleared so the card takes one column.
                if (helper?.itemView?.layoutParams is StaggeredGridLayoutManager.LayoutParams)
                    (helper?.itemView?.layoutParams as StaggeredGridLayoutManager.LayoutParams).isFullSpan = false
            }
            val wordView = helper?.getView<TextView>(R.id.tv_word)
            // Short cards use 28sp up to 6 characters, else 16sp; long cards use 24sp up to 21
            // characters, else 16sp. For example, "apple" gets 28sp, "elephant" 16sp, and a
            // 15-character name 24sp.
            val textSize = if (helper?.itemViewType == 1) { if (item?.name?.length!! > 6) 16f else 28f } else { if (item?.name?.length!! > 21) 16f else 24f }
            wordView?.textSize = textSize

            wordView?.text = item?.name
            // The finish badge shows only for words whose isStudy flag is true.
            helper?.setVisible(R.id.img_finish, item?.isStudy!!)
            helper?.itemView?.setOnClickListener {
                activity?.let {
                    // Passes the card's current layout position so the detail screen opens on the
                    // tapped word, along with the type taken from the arguments.
                    WordTaskDetalActivity.startAction(it, bean!!, helper.layoutPosition, type)
                }
            }
        }
    }


    companion object {
        private const val ARG_PARAM1 = "param1"
        private const val ARG_PARAM2 = "param2"
        private const val ARG_PARAM3 = "param3"
        private const val ARG_PARAM4 = "param4"

        /**
         * Stores everything in the arguments Bundle, so the values are restored by onCreate when
         * the framework recreates the fragment.
         */
        fun newInstance(param1: String, lv1: CourseListBean.WeekTaskListBean?, type: String?, homeworkBean: HomeworkBean) = OralDetailWordFragment().apply {
            arguments = Bundle().apply {
                putString(ARG_PARAM1, param1)
                putSerializable(ARG_PARAM2, lv1)
                putString(ARG_PARAM3, type)
                putSerializable(ARG_PARAM4, homeworkBean)
            }
        }
    }
}
