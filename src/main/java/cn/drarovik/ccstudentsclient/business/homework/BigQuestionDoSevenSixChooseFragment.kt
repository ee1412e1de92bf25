/*
 * Sets up the page for a choose-word fill-in big question. newInstance packs the QuestionTop, type
 * and index into arguments, and onCreate reads them back. onViewCreated gives the RecyclerView a
 * LinearLayoutManager. ReadingChooseAdapter declares a multi-item list in which stem rows are type
 * 0 and option rows are type 1.
 */
package cn.drarovik.ccstudentsclient.business.homework

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import cn.drarovik.ccstudentsclient.R
import cn.drarovik.ccstudentsclient.business.bean.Answer
import cn.drarovik.ccstudentsclient.business.bean.QuestionSecond
import cn.drarovik.ccstudentsclient.business.bean.QuestionTop

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity

/**
 * function: 任务练习 7/6 选词 填空
 */
class BigQuestionDoSevenSixChooseFragment : Fragment() {
    /**
     * These fields are filled only from the arguments in onCreate; a missing index key reads as 0.
     */
    private var bean: QuestionTop? = null
    private var type: String? = ""
    private var index: Int? = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            bean = it.getSerializable(ARG_PARAM1) as QuestionTop?
            type = it.getString(ARG_PARAM2)
            index = it.getInt(ARG_PARAM3)
        }
    }


    override fun onCreateView( inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(
            R.layout.fragment_do_six_seven_choose_big_question,
            container,
            false
        )
    }

    /**
     * function:6/7 选词 填空
     */
    inner class  ReadingChooseAdapter
        :BaseMultiItemQuickAdapter<MultiItemEntity,BaseViewHolder>(null)
    {

        // Each item is mapped to a layout by the value its MultiItemEntity returns from
        // getItemType: 0 for the passage stem and 1 for a selectable option.
        init {
            //文章题干
            addItemType(0,R.layout.item_choose_question)
            //可供选项
            addItemType(1,R.layout.item_choose_options)
        }

        // Binds no views; it only casts each item to the class its view type implies. A type-0
        // item that is not a QuestionSecond, or a type-1 item that is not an Answer, throws
        // ClassCastException, and a null helper matches no branch.
        override fun convert( helper: BaseViewHolder?, item: MultiItemEntity?) {
            when(helper?.itemViewType)
            {
                0 ->{
                    item as QuestionSecond
                }
                1->{
                    item as Answer
                }
            }
        }
    }


    override fun onViewCreated( view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        //配置 布局管理器
        view.findViewById<RecyclerView>(R.id.recycle_reading_choose).let {
            // A LinearLayoutManager with the activity as context lays the rows out vertically, so
            // the stem and the options share one scrolling list.
            it.layoutManager = LinearLayoutManager(activity)
        }
    }



    companion object {
        // the fragment initialization parameters, e.g. ARG_ITEM_NUMBER
        private var ARG_PARAM1 = "param1"
        private var ARG_PARAM2 = "param2"
        private var ARG_PARAM3 = "param3"

        /**
         * @param bean 单个大题内容
         * @param type 类型
         * @param index  第几个大题
         */
        fun newInstance(bean: QuestionTop?, type: String?, index:Int?) =
            BigQuestionDoSevenSixChooseFragment().apply {
                arguments = Bundle().apply {
                    putSerializable(ARG_PARAM1, bean)
                    putString(ARG_PARAM2, type)
                    // index must be non-null or the !! throws. These keys are the same ones
                    // onCreate reads back.
                    putInt(ARG_PARAM3, index!!)
                }
            }
    }
}
