/*
 * Runs a spoken drill over the task's words, where results.size is the cursor: it moves on only
 * when the evaluator returns a scored take, so an error or an unheard take repeats the same word.
 * Each step appends a row to lines through say(), and the list shows those rows. When the last
 * take is scored, the recordings are uploaded in parallel. Each upload callback swaps its record's
 * local path for the returned key, and submit() runs once every record has a key. Events are
 * posted to other screens only after the submission succeeds.
 */
package cn.drarovik.ccstudentsclient.business.returnlesson

import android.Manifest
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager

import cn.drarovik.ccstudentsclient.R
import cn.drarovik.ccstudentsclient.business.adapter.WordRecordAdapter
import cn.drarovik.ccstudentsclient.business.bean.HomeworkBean
import cn.drarovik.ccstudentsclient.business.bean.ReturnLessonTextSubmitBean
import cn.drarovik.ccstudentsclient.business.bean.ReturnLessonWordBean
import cn.drarovik.ccstudentsclient.business.bean.TaskWord
import cn.drarovik.ccstudentsclient.business.bean.WordTaskBean
import cn.drarovik.ccstudentsclient.business.eventbean.CloseContentEvent
import cn.drarovik.ccstudentsclient.business.eventbean.MarkMultiple
import cn.drarovik.ccstudentsclient.business.zx.QiNiuBean
import cn.drarovik.ccstudentsclient.common.APP
import cn.drarovik.ccstudentsclient.common.Constant
import cn.drarovik.ccstudentsclient.common.base.BaseActivity
import cn.drarovik.ccstudentsclient.common.net.CommonsSubscriber
import cn.drarovik.ccstudentsclient.common.net.RequestBody
import cn.drarovik.ccstudentsclient.common.net.RequestUtil
import cn.drarovik.ccstudentsclient.common.utils.PreferenceUtils
import cn.drarovik.ccstudentsclient.common.utils.QiniuRunable

import com.google.gson.Gson
import com.iflytek.Category
import com.iflytek.EvaluateUtils
import com.iflytek.Format
import com.iflytek.Language
import com.iflytek.cloud.SpeechError
import com.iflytek.ise.result.Data
import com.qiniu.android.storage.UploadManager
import com.tbruyelle.rxpermissions2.RxPermissions

import java.io.File
import java.util.concurrent.Executors

import kotlinx.android.synthetic.main.activity_oral_word_record.*

import org.greenrobot.eventbus.EventBus
import org.json.JSONObject

/**
 * Reciting a task's words one by one: the meaning is shown, the student says the word, the speech
 * engine scores the take (60 of 100 counts as right). After the last word the takes are uploaded
 * and the readings submitted (saveBackWorkOralResult); the closing line opens the word result.
 * Without words handed in (a re-recite from the result page) it loads the task's words itself.
 */
class OralWordRecordActivity : BaseActivity() {
    /**
     * Comes from the intent or from the content request in initView; words reads through it, so
     * the word list is empty until one of those arrives.
     */
    private var bean: WordTaskBean? = null
    private lateinit var homeworkBean: HomeworkBean
    private lateinit var evaluate: EvaluateUtils
    private lateinit var adapter: WordRecordAdapter
    /**
     * Rows shown in the list, in order; only a type 6 row (the closing one) reacts to the list
     * listener below.
     */
    val lines = mutableListOf<ReturnLessonWordBean>()
    /**
     * One entry per scored word, in word order; its size is also the index of the word being
     * asked, so words[results.size] is the current word and results.size == words.size means the
     * drill is over.
     */
    val results = mutableListOf<ReturnLessonTextSubmitBean>()
    /**
     * True between startRecord and the evaluator's result or error; a tap while it is true stops
     * the take instead of starting another.
     */
    private var recording = false
    private val words: List<TaskWord> get() = bean?.taskList ?: emptyList()
    /**
     * Runs the uploads, at most five at once.
     */
    private val executorService = Executors.newFixedThreadPool(5)
    private val uploadManager = UploadManager(APP.qiniuConfig().build())

    override fun getLayoutResID() = R.layout.activity_oral_word_record

    override fun initView(savedInstanceState: Bundle?) {
        homeworkBean = intent.getSerializableExtra("homeworkBean") as HomeworkBean
        // A null wordBean sends initView down the content request below instead of starting at
        // once.
        bean = intent.getSerializableExtra("wordBean") as WordTaskBean?
        img_title_back.setOnClickListener { finish() }
        tv_title.text = "单词背诵"
        adapter = WordRecordAdapter(this, lines)
        // Only the closing row opens the result screen with the same beans, and this screen then
        // closes.
        adapter.setListener { _, position ->
            if (lines[position].getItemType() == 6) {
                OralWordResultActivity.startAction(this, bean, homeworkBean, false)
                finish()
            }
        }
        recycle_record.layoutManager = LinearLayoutManager(this)
        recycle_record.adapter = adapter
        // The evaluator scores English sentences as WAV audio; a result goes to scored(), and an
        // error adds a retry row without moving to the next word.
        evaluate = EvaluateUtils.Builder(this).setLanguage(Language.ENGLISH).setCategory(Category.SENTENCE)
                .setAudioFormat(Format.WAV).setEvaluatorListener(object : EvaluateUtils.MEvaluatorListener() {
                    override fun onSpeechResult(result: Data?) = scored(result)

                    override fun onSpeechError(error: SpeechError?) {
                        // Clearing the flag lets the next tap start a fresh take of the same word.
                        recording = false
                        say(ReturnLessonWordBean(3, error?.errorDescription ?: "没有听清，请再说一次"))
                    }
                }).build()
        iv_record.setOnClickListener {
            // Once every word has a result the button does nothing, so a late tap cannot index
            // past the end of words.
            if (results.size >= words.size) return@setOnClickListener
            // Permission is asked on each start; if it is refused, nothing records and recording
            // stays false.
            if (recording) evaluate.stopRecord() else RxPermissions(this).request(Manifest.permission.RECORD_AUDIO).subscribe { granted ->
                if (granted) {
                    // The take is named after the current word's vocabulary id and checked against
                    // its spelling in name.
                    evaluate.mName = "word_" + words[results.size].vocabularyId
                    evaluate.mRecordText = words[results.size].name
                    recording = true
                    evaluate.startRecord()
                }
            }
        }
        // Without words from the intent, the task's content is fetched with this drill's package,
        // target and type codes; start() runs only once the response arrives.
        if (bean != null) start() else RequestUtil.getDefault().getmApi_1().getContent(RequestBody(this).apply {
            taskId = homeworkBean.taskId
            clue = homeworkBean.clue
            packageType = "10"
            classTaskId = homeworkBean.classTaskId
            targetType = "2"
            type = "6"
        }).compose(RequestUtil.handleResult<Any>()).subscribe(object : CommonsSubscriber<Any?>() {
            override fun onSuccess(t: Any?) {
                // The response arrives untyped, so it is written to JSON and read back as a
                // WordTaskBean.
                bean = Gson().fromJson(Gson().toJson(t), WordTaskBean::class.java)
                start()
            }
        })
    }

    /**
     * Appends, redraws the whole list and scrolls to the newest row, so the latest prompt or score
     * stays in view.
     */
    private fun say(line: ReturnLessonWordBean) {
        lines.add(line)
        adapter.notifyDataSetChanged()
        recycle_record.scrollToPosition(lines.size - 1)
    }

    private fun start() {
        // An empty word list stops here with a toast, and the record button stays inert because
        // results.size (0) is not below words.size (0).
        if (words.isEmpty()) {
            showToast("暂无单词，请稍后再试")
            return
        }
        say(ReturnLessonWordBean(1, "共${words.size}个单词，看意思说出单词"))
        prompt()
    }

    private fun prompt() {
        val w = words[results.size]
        // The prompt shows the number and meaning, not the word: for the third word with part of
        // speech "n." and analysis "fruit" it reads "3. n. fruit". Missing parts become empty, and
        // trim drops the outer spaces.
        say(ReturnLessonWordBean(2, "${results.size + 1}. ${w.partOfSpeech ?: ""} ${w.analysis ?: ""}".trim()))
    }

    private fun scored(result: Data?) {
        recording = false
        // The score sits deep in the result; a null anywhere on that path counts as not heard, and
        // the same word is asked again.
        val take = result?.xml_result?.read_sentence?.rec_paper?.read_chapter
        if (take == null) {
            say(ReturnLessonWordBean(3, "没有听清，请再说一次"))
            return
        }
        val w = words[results.size]
        // total_score is scaled by 20 and rounded: 2.9 gives 58, below the 60 pass mark, while 3.0
        // gives 60 and counts as right.
        val score = Math.round(take.total_score * 20)
        results.add(ReturnLessonTextSubmitBean().apply {
            resourceId = w.vocabularyId
            // The local path is kept for now; the upload callback finds the record by it.
            audioUrl = evaluate.mPath
            // (length - 44) / 32000 in whole units, never below 1: a 96044-byte file gives 3, and
            // any file under 64044 bytes, or a missing one of length 0, gives 1.
            duration = maxOf(1L, (File(evaluate.mPath).length() - 44) / 32000).toInt()
            this.score = score
            isRight = if (score >= 60) 1 else 0
        })
        // The student's row shows the word itself, their stored picture, and the pass flag and
        // score as strings.
        say(ReturnLessonWordBean(4, w.name, headUrl = PreferenceUtils.getPrefString(this, Constant.PICURL, ""),
                isCorrect = if (score >= 60) "1" else "0", score = score.toString()))
        // The add above moved the cursor, so this asks the next word or, after the last one,
        // starts the upload.
        if (results.size < words.size) prompt() else upload()
    }

    private fun upload() {
        // A fresh upload token is fetched, then each result still lacking an audioKey is queued on
        // the pool.
        RequestUtil.getDefault().getmApi_1().getQiniuToken(RequestBody()).compose(RequestUtil.handleResult())
                .subscribe(object : CommonsSubscriber<QiNiuBean>() {
                    override fun onSuccess(qiNiuBean: QiNiuBean) {
                        results.filter { it.audioKey.isNullOrEmpty() }.forEach {
                            executorService.execute(QiniuRunable(uploadManager, it.audioUrl, qiNiuBean.token, uploadCallBack, 1))
                        }
                    }
                })
    }

    private val uploadCallBack = object : QiniuRunable.UploadCallBack {
        // Uploads are never cancelled and progress is ignored; only the final outcome is used.
        override fun isCancle() = false

        override fun progress(qiniuKey: String?, filePath: String, percent: Double, type: Int) {}

        override fun result(status: Boolean?, key: JSONObject?, filePath: String, type: Int) {
            // Callbacks come from the upload threads, so the results list is read and changed only
            // on the main thread.
            runOnUiThread {
                // A failed upload, or a path that no record holds any more, shows a toast and
                // leaves the other uploads running.
                val record = results.firstOrNull { it.audioUrl == filePath }
                if (status != true || record == null) {
                    showToast("上传失败")
                    return@runOnUiThread
                }
                record.audioKey = key?.optString("key")
                // With the path cleared, a repeated callback for the same file finds no record,
                // and the submitted record carries only the key.
                record.audioUrl = null
                // submit runs when the last missing key arrives, whatever order the uploads finish
                // in.
                if (results.all { !it.audioKey.isNullOrEmpty() }) submit()
            }
        }
    }

    private fun submit() {
        RequestUtil.getDefault().getmApi_1().saveBackWorkOralResult(RequestBody(this).apply {
            backWorkTaskId = homeworkBean.classTaskId
            taskId = homeworkBean.taskId
            resourceType = "2"
            wordList = results
            // The durations are summed, e.g. takes of 2, 1 and 3 give "6".
            overTime = results.sumOf { it.duration }.toString()
        }).compose(RequestUtil.handleResult()).subscribe(object : CommonsSubscriber<Any>() {
            override fun onSuccess(t: Any?) {
                // A word counts as mastered when its score reached 60; success is "1" only when
                // every word did.
                val right = results.count { it.isRight == 1 }
                say(ReturnLessonWordBean(6, "掌握了${right}个单词，共${words.size}个", "查看结果",
                        success = if (right == words.size) "1" else "0"))
                // MarkMultiple is posted only when the task has an index; CloseContentEvent is
                // posted on every successful submission.
                bean?.multipleIndex?.let { EventBus.getDefault().post(MarkMultiple(it)) }
                EventBus.getDefault().post(CloseContentEvent())
            }
        })
    }

    override fun onDestroy() {
        // Frees the evaluator and stops the pool from taking new uploads; uploads already queued
        // still run.
        evaluate.release()
        executorService.shutdown()
        super.onDestroy()
    }

    companion object {
        /**
         * A null bean is accepted, and the screen then loads the words itself.
         */
        fun startAction(context: Context, bean: WordTaskBean?, homeworkBean: HomeworkBean) {
            context.startActivity(Intent(context, OralWordRecordActivity::class.java)
                    .putExtra("wordBean", bean).putExtra("homeworkBean", homeworkBean))
        }
    }
}
