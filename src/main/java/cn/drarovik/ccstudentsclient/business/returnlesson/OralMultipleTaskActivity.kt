/*
 * Shows a two-column grid of the oral-practice subtasks for one homework, loaded from the
 * content-list API, and sends each tap either to a result screen (finished item) or to the lesson
 * detail screen (unfinished item). The screen is opened through startAction with a serialized
 * HomeworkBean and the isGet flag. initView registers with EventBus, builds the adapter and grid,
 * then sends the request whose success callback fills listItem. A MarkMultiple event on the main
 * thread marks the item at its index as studied and redraws the grid. The activity unregisters
 * from EventBus in onDestroy.
 */
package cn.drarovik.ccstudentsclient.business.returnlesson

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.util.Log
import android.util.TypedValue
import android.view.View
import android.widget.TextView

import cn.drarovik.ccstudentsclient.R
import cn.drarovik.ccstudentsclient.business.bean.ContentListBean
import cn.drarovik.ccstudentsclient.business.bean.HomeworkBean
import cn.drarovik.ccstudentsclient.business.bean.MultipleItem
import cn.drarovik.ccstudentsclient.business.eventbean.MarkMultiple
import cn.drarovik.ccstudentsclient.common.base.BaseActivity
import cn.drarovik.ccstudentsclient.common.net.CommonsSubscriber
import cn.drarovik.ccstudentsclient.common.net.RequestBody
import cn.drarovik.ccstudentsclient.common.net.RequestUtil
import cn.drarovik.ccstudentsclient.common.utils.DipUtil
import cn.drarovik.ccstudentsclient.common.utils.IntentUtil

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

import kotlinx.android.synthetic.main.activity_multiple_task.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 还课口语---多练 任务列表
 *
 */
class OralMultipleTaskActivity : BaseActivity() {
    /**
     * Read from the "homeworkBean" extra and passed unchanged to every result and detail screen
     * opened from the grid.
     */
    internal lateinit var homeworkBean: HomeworkBean
    /**
     * Defaults to false when the extra is absent and is only forwarded to the screens opened from
     * the grid.
     */
    internal var isGet: Boolean = false

    /**
     * Backs the grid: filled only in onSuccess, and indexed in getMarkMultipleEvent by the same
     * position that a tap sends to the detail screen as "multipleIndex".
     */
    private var listItem = mutableListOf<MultipleItem>()

    private lateinit var clue:String
    /**
     * Always set to "2" in initView, so the request below always uses type "6".
     */
    private lateinit var type:String

    override fun getLayoutResID(): Int {
        return R.layout.activity_multiple_task
    }

    @SuppressLint("CheckResult")
    override fun initView(savedInstanceState: Bundle?) {
        try {
            // Registration comes before every step that can throw, so onDestroy's unregister
            // always has a matching register even when setup fails.
            EventBus.getDefault().register(this@OralMultipleTaskActivity)
            img_title_back.setOnClickListener(object : View.OnClickListener{
                override fun onClick(p0: View) {
                    finish()
                }
            })

            // If the extra is missing or has another type, the cast throws and the catch at the
            // end of initView shows the data-error toast.
            homeworkBean = intent.getSerializableExtra("homeworkBean") as HomeworkBean
            isGet = intent.getBooleanExtra("isGet", false)

            // A null clue throws here, and the surrounding catch logs it and shows a toast, so no
            // request is sent and the list stays empty.
            clue = homeworkBean.clue!!.toString()
            type = "2"

            tv_title.text = "任务列表"
            tv_task_name.text = homeworkBean.taskName
            ll_nlk.visibility = View.GONE

            // Each cell's label comes from getTaskName; taskType "10" gets 24sp text and every
            // other type gets 28sp. The finish mark is shown only when isStudy is true.
            var adapter = object : BaseQuickAdapter<MultipleItem, BaseViewHolder>(R.layout.item_word_short) {
                override fun convert(helper: BaseViewHolder?, item: MultipleItem?) {
                    helper?.setText(R.id.tv_word, getTaskName(item?.taskType))

                    if(item?.taskType == "10"){
                        helper?.getView<TextView>(R.id.tv_word)?.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24f)
                    }else{
                        helper?.getView<TextView>(R.id.tv_word)?.setTextSize(TypedValue.COMPLEX_UNIT_SP, 28f)
                    }
                    item?.let {
                        val study = it.isStudy
                        helper?.setVisible(R.id.img_finish, study)
                    }
                    // A finished item opens a result screen: "2" opens the word result and "3"/"4"
                    // open the text result with that type; any other type does nothing. An
                    // unfinished item opens OralLessonDetailActivity instead.
                    helper?.itemView?.setOnClickListener {
                        if (item != null) {
                            if (item.isStudy) {
                                when (item.taskType) {
                                //口语词汇结果页面
                                "2" -> OralWordResultActivity.startAction(this@OralMultipleTaskActivity,null, homeworkBean, isGet)
                                //文本朗读结果页面
                                "3","4" -> OralTextResultActivity.startAction(this@OralMultipleTaskActivity,homeworkBean,item.taskType, isGet)
                            }
                            } else {
                                val bundle = Bundle()
                                bundle.putSerializable("homework", homeworkBean)
                                bundle.putString("targetType", item.taskType)
                                // This grid position comes back in MarkMultiple and is used
                                // directly as the listItem index.
                                bundle.putInt("multipleIndex", helper.layoutPosition)
                                bundle.putBoolean("isGet",isGet)
                                IntentUtil.startActivity(this@OralMultipleTaskActivity,
                                        OralLessonDetailActivity::class.java, bundle)
                            }
                        }
                    }
                }

            }
            recycle_task.adapter = adapter
            recycle_task.layoutManager = GridLayoutManager(this, 2)
            recycle_task.addItemDecoration(object : RecyclerView.ItemDecoration() {
                override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State?) {
                    // Adds 12dp on every side of each cell, so neighbouring cells end up 24dp
                    // apart and the outer edges get 12dp.
                    val dip2px = DipUtil.dip2px(this@OralMultipleTaskActivity, 12f)
                    outRect.set(dip2px,dip2px,dip2px,dip2px)
                }
            })

            val requestBody = RequestBody(this)
            requestBody.taskId = homeworkBean.taskId
            requestBody.clue = clue
            requestBody.packageType = "10"
            requestBody.classTaskId = homeworkBean.classTaskId
            // Because type is fixed to "2", the else branch always runs.
            if (type == "1") {
                requestBody.type ="5"
            } else {
                requestBody.type = "6"
            }
            RequestUtil.getDefault().getmApi_1().getContentList(requestBody)
                    .compose(RequestUtil.handleResult())
                    .subscribe(object : CommonsSubscriber<ContentListBean>() {
                        override fun onSuccess(data: ContentListBean?) {
                            // Keeps only target types "2", "3" and "4", in server order, and
                            // treats isfinish "1" as studied. For example, entries with types 1, 2
                            // and 4, where 4 has isfinish "1", give two cells: 2 unstudied and 4
                            // studied. If nothing passes the filter, a data-error toast is shown.
                            data?.targetTypeVOList!!.filter {
                                //过滤
                                it.targetType == "2" || it.targetType == "3" || it.targetType == "4"
                            }.forEach {
                                val item = MultipleItem(it.targetType, "1" == it.isfinish)
                                listItem.add(item)
                            }
                            adapter.setNewData(listItem)
                            if (listItem.isEmpty()) {
                                showToast("任务资源数据异常，请联系老师检查")
                            }

                        }

                        // A message that contains both "targetTypeList" and "BEGIN_ARRAY but was
                        // STRING" means that field arrived as a string instead of an array, and it
                        // gets the data-error toast. All other errors go to the default handling.
                        override fun onError(e: Throwable?) {
                            val mess = if(TextUtils.isEmpty(e?.message)){""}else{e?.message}
                            if(mess != null){
                                if(mess.contains("targetTypeList") && mess.contains("BEGIN_ARRAY but was STRING")){
                                    showToast("任务资源数据异常，请联系老师检查")
                                }else{
                                    super.onError(e)
                                }
                            }else{
                                super.onError(e)
                            }
                        }
                    })


        } catch (e: Exception) {
            // This catch only covers the synchronous setup and the subscribe call. Exceptions
            // thrown later inside the callbacks are not caught here.
            Log.e("OralMultipleTaskActivity", "initView failed", e)
            showToast("任务资源数据异常，请联系老师检查")
        }


    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun getMarkMultipleEvent(event: MarkMultiple) {
        // A null index throws here, a negative index is ignored, and an index beyond listItem
        // throws when the list is read.
        val multipleIndex = event.multipleIndex!!
        if (multipleIndex >= 0) {
            listItem[multipleIndex].isStudy = true
            recycle_task.adapter!!.notifyDataSetChanged()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this@OralMultipleTaskActivity)
    }

    companion object {
        /**
         * Puts the two extras that initView reads, "homeworkBean" and "isGet", then starts the
         * screen.
         */
        fun startAction(context: Context, homeworkBean: HomeworkBean, isGet: Boolean) {
            val intent = Intent(context, OralMultipleTaskActivity::class.java)
            intent.putExtra("homeworkBean", homeworkBean)
            intent.putExtra("isGet", isGet)
            context.startActivity(intent)
        }
    }

    /**
     * Maps a task-type code to its label. A null code and any code not listed, such as "6" or
     * "10", both give "教学活动".
     */
    internal fun getTaskName(item: String?): String {
        if (item != null) {
            when (item) {
                "1" -> return "音标"
                "2" -> return "词汇"
                "3" -> return "句型"
                "4" -> return "语篇"
                "5" -> return "知识点"
                "7" -> return "综合"

            }
        } else {
            return "教学活动"
        }

        return "教学活动"
    }
}
