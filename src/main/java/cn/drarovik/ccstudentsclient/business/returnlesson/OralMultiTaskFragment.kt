/*
 * Shows a weekly recitation task as a list of sentence patterns (type "3") or passages (type "4")
 * parsed from JSON passed in the arguments, and opens OralLessonInfoActivity for a tapped item.
 * Finished items come back as ReturnLessonTextSubmitBean events over EventBus: completeTask marks
 * the matching item, keeps one record per resource in recordList, and starts uploadRecord once
 * every item is studied. uploadRecord gets a Qiniu token and queues uploads for records without an
 * audioKey on a thread pool, and uploadCallBack fills in keys and drives the progress overlay.
 * When every record has a key, submitRecord posts the records with their summed duration, opens
 * the result screen and finishes the host activity. onViewCreated must run before any event
 * arrives, because bean3, bean4 and the adapters are lateinit and are set there.
 */
package cn.drarovik.ccstudentsclient.business.returnlesson

import android.graphics.Rect
import android.os.Bundle
import android.support.constraint.ConstraintLayout
import android.support.constraint.ConstraintSet
import android.support.v4.app.Fragment
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView
import android.widget.Toast

import cn.drarovik.ccstudentsclient.R
import cn.drarovik.ccstudentsclient.business.bean.Clause
import cn.drarovik.ccstudentsclient.business.bean.CourseListBean
import cn.drarovik.ccstudentsclient.business.bean.DiscourseList
import cn.drarovik.ccstudentsclient.business.bean.HomeworkBean
import cn.drarovik.ccstudentsclient.business.bean.IsStudy_
import cn.drarovik.ccstudentsclient.business.bean.MultipleMediaBean
import cn.drarovik.ccstudentsclient.business.bean.OralTextRequestBody
import cn.drarovik.ccstudentsclient.business.bean.PassageTaskBean
import cn.drarovik.ccstudentsclient.business.bean.Pattern
import cn.drarovik.ccstudentsclient.business.bean.ReturnLessonTextSubmitBean
import cn.drarovik.ccstudentsclient.business.bean.SentenceTaskBean
import cn.drarovik.ccstudentsclient.business.eventbean.MarkMultiple
import cn.drarovik.ccstudentsclient.business.zx.QiNiuBean
import cn.drarovik.ccstudentsclient.common.APP
import cn.drarovik.ccstudentsclient.common.net.CommonsSubscriber
import cn.drarovik.ccstudentsclient.common.net.RequestBody
import cn.drarovik.ccstudentsclient.common.net.RequestUtil
import cn.drarovik.ccstudentsclient.common.utils.DipUtil
import cn.drarovik.ccstudentsclient.common.utils.QiniuRunable
import cn.drarovik.ccstudentsclient.common.utils.requireView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chivox.AIEngineHelper
import com.google.gson.Gson
import com.mob.tools.utils.FileUtils
import com.qiniu.android.storage.UploadManager
import com.tencent.bugly.Bugly

import java.util.concurrent.Executors

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject

/**
 * Bundle keys shared by newInstance, which writes them, and onCreate, which reads them back; each
 * value must use the same key on both sides.
 */
private var ARG_PARAM1 = "param1"
private var ARG_PARAM2 = "param2"
private var ARG_PARAM3 = "param3"
private var ARG_PARAM4 = "param4"
private var ARG_PARAM5 = "param5"
private var ARG_PARAM6 = "param6"

/**
 * A simple [Fragment] subclass.
 * Use the [OralMultiTaskFragment.newInstance] factory method to
 * create an instance of this fragment.
 */

class OralMultiTaskFragment : Fragment() {
    /**
     * Read from the arguments in onCreate; its taskId and classTaskId go into the submit request,
     * and it is handed to every activity this fragment opens.
     */
    private lateinit var homeworkBean: HomeworkBean
    /**
     * Supplies the header title and the multipleIndex posted after a successful submit; it may be
     * null, in which case the title is cleared and a null index is posted.
     */
    private var lv1: CourseListBean.WeekTaskListBean? = null
    /**
     * Set only when type is "3" (bean4 only for "4"); reading the one that was never assigned
     * throws UninitializedPropertyAccessException.
     */
    lateinit var bean3: SentenceTaskBean
    lateinit var bean4: PassageTaskBean
    /**
     * Only forwarded to OralTextResultActivity after submitting.
     */
    private var isGet = false
    lateinit var adapter3: BaseQuickAdapter<Pattern, BaseViewHolder>
    lateinit var adapter4: BaseQuickAdapter<DiscourseList, BaseViewHolder>
    /**
     * The JSON text that onViewCreated parses into bean3 or bean4, depending on type.
     */
    private var mParam1: String? = null
    /**
     * "3" selects patterns and "4" selects passages; any other value shows no list, and
     * completeTask then never starts an upload.
     */
    private var type: String? = null
    /**
     * Number of items whose isStudy is true after the latest completion event.
     */
    private var rightCount = 0
    /**
     * When "1", finished marks are restored from the local IsStudy store before the list is shown.
     */
    private var businessType: String? = null

    /**
     * Holds one entry per resourceId, in arrival order; this list is both what gets uploaded and
     * what is sent as details.
     */
    private var recordList = mutableListOf<ReturnLessonTextSubmitBean>()

    /**
     * Cleared on every upload failure path and when there is nothing to upload.
     */
    private var isUpload = false

    /**
     * Returned to upload tasks through uploadCallBack.isCancle and reset to false at the start of
     * each uploadRecord.
     */
    private var isCancelled = false
    /**
     * Count of records that already have an audioKey; progress adds the current file's share to it
     * to get overall progress.
     */
    private var finishSize = 0
    /**
     * Receives a clone of cl_progress in uploadRecord so that progress can change only the percent
     * label's bias and apply it back.
     */
    private var constraintSet = ConstraintSet()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // If arguments is null, none of these fields are set and homeworkBean stays uninitialized.
        arguments?.let {
            mParam1 = it.getString(ARG_PARAM1)
            type = it.getString(ARG_PARAM2)
            // lv1 is cast as nullable, but homeworkBean is cast as non-null, so a missing homework
            // value throws here, outside the try in onViewCreated.
            lv1 =
                it.getSerializable(ARG_PARAM3) as CourseListBean.WeekTaskListBean?
            homeworkBean = it.getSerializable(ARG_PARAM4) as HomeworkBean
            isGet = it.getBoolean(ARG_PARAM5)
            businessType = it.getString(ARG_PARAM6)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_multi_task, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Any exception during setup, such as unparseable JSON or a null list reached through !!,
        // stops setup at that point and shows a single toast.
        try {
            // Guarded because EventBus throws if the same subscriber registers twice, which would
            // happen when the view is created again.
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
            requireView().findViewById<TextView>(R.id.tv_task_name).text = lv1?.name
            requireView().findViewById<LinearLayout>(R.id.ll_nlk).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.tv_exercise).visibility = View.GONE
            // An empty listener still makes the overlay clickable, so taps on it during an upload
            // are consumed instead of reaching the list beneath.
            requireView().findViewById<ConstraintLayout>(R.id.cl_progress).setOnClickListener {

            }

            requireView().findViewById<RecyclerView>(R.id.recycle_task).layoutManager =
                LinearLayoutManager(activity)
            requireView().findViewById<RecyclerView>(R.id.recycle_task)
                .addItemDecoration(object : RecyclerView.ItemDecoration() {
                    override fun getItemOffsets(
                        outRect: Rect,
                        view: View,
                        parent: RecyclerView,
                        state: RecyclerView.State?
                    ) {
                        // Every item gets 12dp on each side, so two neighbouring items end up 24dp
                        // apart.
                        val itemPading = DipUtil.dip2px(activity, 12f)
                        outRect.set(itemPading, itemPading, itemPading, itemPading)
                    }
                })
            when (type) {
                "3" -> {
                    bean3 = Gson().fromJson(mParam1, SentenceTaskBean::class.java)
                    // The count is read with a safe call, so a null patternList puts the text
                    // "null" into the description instead of a number.
                    requireView().findViewById<TextView>(R.id.tv_task_describe).text =
                        "背诵本周" + bean3.patternList?.size + "个句型"
                    // For each pattern, the local store is queried for a row matching its
                    // targetId, this task's id and the current user id; a match only sets isStudy
                    // to true and never clears it.
                    if (businessType == "1") {
                        bean3.patternList!!.forEach {
                            val isLesson = APP.getIsStudyBox().query()
                                .equal(IsStudy_.targetId, it?.targetId)
                                .equal(IsStudy_.taskId, bean3.taskId)
                                .equal(IsStudy_.uId, APP.getUserBean().userId).build().findFirst()
                            if (isLesson != null) {
                                it?.let {
                                    it.isStudy = true
                                }
                            }
                        }
                    }

                    adapter3 =
                        object : BaseQuickAdapter<Pattern, BaseViewHolder>(
                            R.layout.item_multi,
                            bean3.patternList
                        ) {
                            // Binds the name and the finished icon; isStudy!! throws during
                            // binding if an item's flag is null.
                            override fun convert(helper: BaseViewHolder?, item: Pattern?) {
                                helper?.setText(R.id.tv_multi_name, item?.name)
                                helper?.setVisible(R.id.img_finish, item?.isStudy!!)
                                // Builds a DiscourseList from the pattern so that
                                // OralLessonInfoActivity receives the same type for both task
                                // kinds.
                                helper?.itemView?.setOnClickListener {
                                    activity?.apply {
                                        val element = DiscourseList()
                                        element.targetId = item?.targetId
                                        element.name = item?.name!!.toString()

                                        val list = item.clauseList
                                        // The loop does not break, so the last clause with
                                        // isDefault == 1 wins; with none, the first clause is
                                        // used, and with an empty list clause stays null.
                                        var clause: Clause? = null
                                        for (i in list!!) {
                                            if (i?.isDefault != null && i.isDefault == 1)
                                                clause = i
                                        }
                                        if (clause == null) {
                                            if (list!!.size > 0) {
                                                clause = list!!.get(0)
                                            }
                                        }
                                        val before = item.sentenceBefore
                                        val after = item.sentenceAfter
                                        val audios = mutableListOf<MultipleMediaBean>()
                                        val pattern =
                                            before + " " + clause?.word + " " + after
                                        // Without a couplet there is one audio entry. With one,
                                        // structure "1" puts the pattern before the couplet in
                                        // content, focus and audio order, and any other structure
                                        // puts the couplet first.
                                        if (TextUtils.isEmpty(clause?.couplet)) {
                                            element.focus = clause?.translate!!
                                            element.content = pattern
                                            val bean = MultipleMediaBean()
                                            bean.audioKey = clause?.audio!!
                                            bean.audioName = pattern
                                            audios.add(bean)
                                        } else {
                                            if (item.structure == "1") {
                                                element.content =
                                                    "$pattern\n${clause?.couplet}"
                                                element.focus =
                                                    "${clause?.translate}\n${clause?.coupletTranslate}"
                                                val bean1 = MultipleMediaBean()
                                                bean1.audioKey = clause?.audio!!
                                                bean1.audioName = pattern
                                                audios.add(bean1)
                                                val bean2 = MultipleMediaBean()
                                                bean2.audioKey = clause?.coupletAudio!!
                                                bean2.audioName = clause?.couplet!!
                                                audios.add(bean2)
                                            } else {
                                                element.content =
                                                    "${clause?.couplet}\n$pattern"
                                                element.focus =
                                                    "${clause?.coupletTranslate}\n${clause?.translate}"

                                                val bean1 = MultipleMediaBean()
                                                bean1.audioKey = clause?.coupletAudio!!
                                                bean1.audioName = clause?.couplet!!
                                                audios.add(bean1)

                                                val bean2 = MultipleMediaBean()
                                                bean2.audioKey = clause?.audio!!
                                                bean2.audioName = pattern
                                                audios.add(bean2)
                                            }
                                        }
                                        element.audioList = audios
                                        OralLessonInfoActivity.startAction(
                                            this,
                                            element,
                                            "3",
                                            homeworkBean
                                        )
                                    }
                                }
                                helper?.setVisible(R.id.img_finish, item?.isStudy!!)
                            }
                        }
                    requireView().findViewById<RecyclerView>(R.id.recycle_task).adapter = adapter3
                }
                "4" -> {
                    bean4 =
                        Gson().fromJson<PassageTaskBean>(mParam1, PassageTaskBean::class.java)
                    requireView().findViewById<TextView>(R.id.tv_task_describe).text =
                        "背诵本周" + bean4.discourseList?.size + "个语篇"
                    // The same restore of finished marks as for patterns, keyed by each passage's
                    // targetId and bean4's taskId.
                    if (businessType == "1") {
                        bean4.discourseList!!.forEach {
                            val isLesson = APP.getIsStudyBox().query()
                                .equal(IsStudy_.targetId, it?.targetId)
                                .equal(IsStudy_.taskId, bean4.taskId)
                                .equal(IsStudy_.uId, APP.getUserBean().userId).build().findFirst()
                            if (isLesson != null) {
                                it?.let {
                                    it.isStudy = true
                                }
                            }
                        }
                    }

                    adapter4 =
                        object : BaseQuickAdapter<DiscourseList, BaseViewHolder>(
                            R.layout.item_multi,
                            bean4.discourseList
                        ) {
                            // Passages are already DiscourseList, so a tap opens the item
                            // unchanged with type "4".
                            override fun convert(helper: BaseViewHolder?, item: DiscourseList?) {
                                helper?.setText(R.id.tv_multi_name, item?.name)
                                helper?.setVisible(R.id.img_finish, item?.isStudy!!)
                                helper?.itemView?.setOnClickListener {
                                    activity?.apply {
                                        OralLessonInfoActivity.startAction(
                                            this,
                                            item!!
                                            , "4",
                                            homeworkBean
                                        )
                                    }
                                }
                            }
                        }
                    requireView().findViewById<RecyclerView>(R.id.recycle_task).adapter = adapter4

                }
            }
        } catch (e: Exception) {
            Toast.makeText(activity, "老师还没有让Civa准备好，请稍后再试！", Toast.LENGTH_SHORT).show()
        }

    }

    /**
     * The values go into the arguments Bundle rather than into fields, so onCreate can read them
     * again when the system recreates the fragment; param1 is the task JSON and param2 the type.
     */
    companion object {
        /**
         * Use this factory method to create a new instance of
         * this fragment using the provided parameters.
         *
         * @param param1 Parameter 1.
         * @param param2 Parameter 2.
         * @return A new instance of fragment OralMultiTaskFragment.
         */
        fun newInstance(
            param1: String,
            param2: String,
            lv1: CourseListBean.WeekTaskListBean?,
            homeworkBean: HomeworkBean,
            isGet: Boolean,
            businessType: String?
        ) =
            OralMultiTaskFragment().apply {
                arguments = Bundle().apply {
                    putString(ARG_PARAM1, param1)
                    putString(ARG_PARAM2, param2)
                    putSerializable(ARG_PARAM3, lv1)
                    putSerializable(ARG_PARAM4, homeworkBean)
                    putBoolean(ARG_PARAM5, isGet)
                    putString(ARG_PARAM6, businessType)
                }
            }
    }

    /**
     * Runs on the main thread. Example: with 3 patterns of which 2 are already studied, an event
     * for the third marks it, rightCount becomes 3, which equals the size of 3, so baseFinish is
     * true and the upload starts. An event whose resourceId matches no item is still stored in
     * recordList.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public fun completeTask(t: ReturnLessonTextSubmitBean) {
        val baseFinish = when (type) {
            "3" -> {
                bean3.patternList!!.forEach {
                    if (it!!.targetId == t.resourceId) {
                        it.isStudy = true
                    }
                }
                adapter3.setNewData(bean3.patternList)
                // Every item must be non-null here, because isStudy!! throws on a null entry.
                rightCount = bean3.patternList?.count {
                    it?.isStudy!!
                }!!
                rightCount == bean3.patternList!!.size
            }

            "4" -> {
                bean4.discourseList!!.forEach {
                    if (it!!.targetId == t.resourceId) {
                        it.isStudy = true
                    }
                }
                adapter4.setNewData(bean4.discourseList)
                rightCount = bean4.discourseList?.count {
                    it?.isStudy!!
                }!!
                rightCount == bean4.discourseList!!.size
            }

            else -> false

        }
        // A repeated result for the same resource replaces the earlier one, so each resource is
        // submitted once, with its latest recording.
        var isHasData = false
        recordList.forEachIndexed { index, it ->
            when {
                it.resourceId == t.resourceId -> {
                    recordList[index] = t
                    isHasData = true
                }
            }
        }
        when (isHasData) {
            false -> recordList.add(t)
            true -> {}
        }
        // Once everything is studied, every further event triggers another uploadRecord, which
        // skips records that already have keys.
        if (baseFinish) {
            uploadRecord()
        }
    }

    /**
     * Posts its work to the UI thread because it changes views; when recordList is empty it only
     * shows a toast.
     */
    private fun uploadRecord() {
        activity?.runOnUiThread {
            if (recordList.isEmpty()) {
                Toast.makeText(APP.mContext, "音频不存在", Toast.LENGTH_SHORT).show()
                isUpload = false
                return@runOnUiThread
            }
            requireView().findViewById<SeekBar>(R.id.seekBar).isEnabled = false
            // Each record accounts for 100 units of the bar, so 3 records give a maximum of 300.
            requireView().findViewById<SeekBar>(R.id.seekBar).setMax(recordList.size * 100)
            requireView().findViewById<SeekBar>(R.id.seekBar).progress = 0
            requireView().findViewById<TextView>(R.id.tv_percent).text = "0%"
            constraintSet.clone(requireView().findViewById<ConstraintLayout>(R.id.cl_progress))
            isCancelled = false
            finishSize = 0
            requireView().findViewById<ConstraintLayout>(R.id.cl_progress).visibility = View.VISIBLE
            RequestUtil.getDefault().getmApi_1().getQiniuToken(RequestBody())
                .compose(RequestUtil.handleResult())
                .subscribe(object : CommonsSubscriber<QiNiuBean>() {
                    override fun onSuccess(qiNiuBean: QiNiuBean) {
                        // Records that already have an audioKey are skipped; if all are skipped,
                        // nothing is queued and the submit happens at once.
                        var allUpLoad = true
                        recordList.forEach { record ->
                            if (!TextUtils.isEmpty(record.audioKey)) {
                                return@forEach
                            } else {
                                allUpLoad = false
                                executorService.execute(
                                    QiniuRunable(
                                        uploadManager,
                                        record.audioUrl,
                                        qiNiuBean.token,
                                        uploadCallBack,
                                        1
                                    )
                                )
                            }
                        }
                        if (allUpLoad) {
                            requireView().findViewById<ConstraintLayout>(R.id.cl_progress).visibility = View.GONE
                            submitRecord()
                        }
                    }

                    // Hides the overlay but keeps recordList, so a later call can start over with
                    // a fresh token.
                    override fun onFail(errorCode: String, message: String) {
                        super.onFail(errorCode, message)
                        isUpload = false
                        Toast.makeText(APP.mContext, "上传出错", Toast.LENGTH_SHORT).show()
                        requireView().findViewById<ConstraintLayout>(R.id.cl_progress).visibility = View.GONE
                    }

                })

        }
    }

    /**
     * Runs at most five uploads at once; the upload-failure path in uploadCallBack replaces this
     * pool.
     */
    private var executorService = Executors.newFixedThreadPool(5)
    /**
     * Shared by every QiniuRunable this fragment queues.
     */
    private var uploadManager = UploadManager(APP.qiniuConfig().dns(null).build())

    /**
     * Durations are summed as Long and then truncated to Int; for example, records of 1200 and 800
     * give 2000.
     */
    private fun submitRecord() {
        var duration: Long = 0
        recordList.forEach {
            duration += it.duration
        }
        val requestBody = OralTextRequestBody(activity)
        requestBody.taskId = homeworkBean.taskId
        requestBody.backWorkTaskId = homeworkBean.classTaskId
        requestBody.resourceType = type
        requestBody.details = recordList
        requestBody.duration = duration.toInt()
        RequestUtil.getDefault().getmApi_1().saveTextBackWorkOralResult(requestBody)
            .compose(RequestUtil.handleResult())
            .subscribe(object : CommonsSubscriber<Any>() {
                // On success it opens the result screen, posts MarkMultiple with lv1's index, and
                // finishes the host activity; no onFail is overridden here, so a failure gets only
                // CommonsSubscriber's default handling.
                override fun onSuccess(t: Any?) {
                    activity?.apply {
                        OralTextResultActivity.startAction(
                            this,
                            homeworkBean,
                            type,
                            isGet
                        )
                        EventBus.getDefault().post(MarkMultiple(lv1?.multipleIndex))
                        activity?.finish()
                    }
                }
            })
    }


    /**
     * Gets upload results and progress from the QiniuRunable tasks; result moves its work onto the
     * UI thread before touching recordList or views.
     */
    val uploadCallBack = object : QiniuRunable.UploadCallBack {

        override fun result(
            status: Boolean?,
            key: JSONObject?,
            filePath: String,
            type: Int
        ) {
            activity?.runOnUiThread {
                try {
                    if (status == true) {
                        // A null key object gives an empty key, which leaves the record counted as
                        // unfinished; a JSON object without "key" makes getString throw, and the
                        // catch below only prints it.
                        val resultKey = key?.getString("key") ?: ""
                        for (record in recordList) {
                            // Records are matched by their local path; audioUrl is then cleared,
                            // so a late duplicate callback for the same path matches nothing.
                            if (filePath == record.audioUrl) {
                                record.audioKey = resultKey
                                record.audioUrl = null
                                break
                            }
                        }
                        // Recounted from scratch rather than incremented, so duplicate callbacks
                        // cannot push the count past the real number of keyed records.
                        finishSize = 0
                        recordList.forEach {
                            if (!TextUtils.isEmpty(it.audioKey)) {
                                ++finishSize
                            }
                        }
                        // With 3 records, the third successful upload makes finishSize 3, which is
                        // at least 3, so the overlay hides and the records are submitted.
                        if (finishSize >= recordList.size) {
                            requireView().findViewById<ConstraintLayout>(R.id.cl_progress).visibility = View.GONE
                            submitRecord()
                        }
                    } else {
                        isUpload = false
                        Toast.makeText(APP.mContext, "上传失败", Toast.LENGTH_SHORT).show()
                        requireView().findViewById<ConstraintLayout>(R.id.cl_progress).visibility = View.GONE
                        // The first failed file stops every pending and running upload; a new
                        // pool takes the retry.
                        executorService.shutdownNow()
                        executorService = Executors.newFixedThreadPool(5)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }

        override fun progress(qiniuKey: String?, filePath: String, percent: Double, type: Int) {
            // With finishSize 1 and percent 0.5, the bar goes to 150 of a maximum of 300, and the
            // label shows 150 / 3 = 50%.
            val percent_overall = ((finishSize + percent) * 100).toInt()
            requireView().findViewById<SeekBar>(R.id.seekBar).progress = percent_overall
            // The label's bias is the share still left. With 3 records and 1.5 done, it is (3 -
            // 1.5) / 3 = 0.5. The change goes into constraintSet, which was cloned from
            // cl_progress in uploadRecord, and is applied back to it.
            constraintSet.setHorizontalBias(
                requireView().findViewById<TextView>(R.id.tv_percent).id,
                ((recordList.size - (finishSize + percent)) / recordList.size).toFloat()
            )
            constraintSet.applyTo(requireView().findViewById<ConstraintLayout>(R.id.cl_progress))
            requireView().findViewById<TextView>(R.id.tv_percent).text =
                (percent_overall / recordList.size).toString() + "%"
        }

        // Reports isCancelled, which uploadRecord resets to false before queuing.
        override fun isCancle(): Boolean {
            return isCancelled
        }
    }

    /**
     * Deletes the recordings under the engine's files directory at "/record/", unregisters from
     * EventBus, and stops any running or queued uploads.
     */
    override fun onDestroy() {
        super.onDestroy()
        val parent = AIEngineHelper.getFilesDir(Bugly.applicationContext)
        FileUtils.deleteAllInDir(parent.path + "/record/")
        EventBus.getDefault().unregister(this);
        executorService.shutdownNow()
    }

}
