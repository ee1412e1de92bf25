/*
 * Keeps the recitation state in parallel lists indexed by sentence: sentences, starts, takes and
 * paths all grow together in initView. index points at the sentence on screen. iv_record either
 * stops the running evaluation or, once the microphone is allowed, starts one for the current
 * sentence. The listener stores the result and file for that index and calls show, which redraws
 * the sentence, score and buttons from index, takes and recording. tv_next moves on only once the
 * current sentence has a take, and on the last sentence it calls submit.
 */
package cn.drarovik.ccstudentsclient.business.returnlesson

import android.Manifest
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.View

import cn.drarovik.ccstudentsclient.R
import cn.drarovik.ccstudentsclient.business.bean.DiscourseList
import cn.drarovik.ccstudentsclient.business.bean.HomeworkBean
import cn.drarovik.ccstudentsclient.business.bean.ReturnLessonTextSubmitBean
import cn.drarovik.ccstudentsclient.business.eventbean.CloseOralTextContent
import cn.drarovik.ccstudentsclient.common.base.BaseActivity

import com.chivox.AIEngineHelper
import com.iflytek.Category
import com.iflytek.EvaluateUtils
import com.iflytek.Format
import com.iflytek.Language
import com.iflytek.cloud.SpeechError
import com.iflytek.ise.result.Data
import com.iflytek.ise.result.Result
import com.tbruyelle.rxpermissions2.RxPermissions

import java.io.File
import java.io.FileOutputStream

import kotlinx.android.synthetic.main.activity_oral_test_record.*

import org.greenrobot.eventbus.EventBus

/**
 * Reciting a text (a passage or a sentence pattern) sentence by sentence: each take is scored by
 * the speech engine, its weak words coloured; when every sentence has a take, the takes are joined
 * into one recording under the engine's record/ folder and go back to the task list as a
 * ReturnLessonTextSubmitBean (which uploads and submits them), and the text page closes.
 */
class OralTestRecordActivity : BaseActivity() {
    private lateinit var bean: DiscourseList
    private lateinit var evaluate: EvaluateUtils
    val sentences = mutableListOf<String>()
    /** Per sentence: its place in the text, the scored take and the take's file. */
    private val starts = mutableListOf<Int>()
    val takes = mutableListOf<Result?>()
    private val paths = mutableListOf<String?>()
    private var index = 0
    private var recording = false

    override fun getLayoutResID() = R.layout.activity_oral_test_record

    override fun initView(savedInstanceState: Bundle?) {
        bean = intent.getSerializableExtra("discourse") as DiscourseList
        img_title_back.setOnClickListener { finish() }
        tv_title.text = bean.name
        var from = 0
        // The regex cuts content into runs that end in ASCII or full-width sentence punctuation or
        // a newline. For example, "Hi! How are you?" gives "Hi!" and " How are you?", trimmed to
        // "How are you?". Runs with no letter or digit, such as a lone "...", are skipped.
        for (m in Regex("[^.!?。！？\\n]+[.!?。！？]*").findAll(bean.content)) {
            val s = m.value.trim()
            if (s.isEmpty() || !s.any { it.isLetterOrDigit() }) continue
            // The search starts at the end of the previous sentence, so a repeated sentence maps
            // to its own later occurrence. submit uses starts to place the weak-word spans within
            // the whole text.
            starts.add(bean.content.indexOf(s, from))
            from = starts.last() + s.length
            sentences.add(s)
            takes.add(null)
            paths.add(null)
        }
        evaluate = EvaluateUtils.Builder(this).setLanguage(Language.ENGLISH).setCategory(Category.SENTENCE)
                .setAudioFormat(Format.WAV).setEvaluatorListener(object : EvaluateUtils.MEvaluatorListener() {
                    override fun onSpeechResult(result: Data?) {
                        recording = false
                        val chapter = result?.xml_result?.read_sentence?.rec_paper?.read_chapter
                        if (chapter == null) showToast("评测失败，请再读一次") else {
                            // The take is stored at the current index. index cannot change during
                            // recording because tv_next does nothing while recording is true.
                            takes[index] = chapter
                            paths[index] = evaluate.mPath
                        }
                        show()
                    }

                    override fun onSpeechError(error: SpeechError?) {
                        recording = false
                        showToast(error?.errorDescription ?: "录音失败")
                        show()
                    }
                }).build()
        iv_record.setOnClickListener {
            // Tapping while recording stops the engine; the result then arrives through
            // onSpeechResult or onSpeechError, and both clear recording.
            if (recording) evaluate.stopRecord() else RxPermissions(this).request(Manifest.permission.RECORD_AUDIO).subscribe { granted ->
                if (granted) {
                    // The name joins targetId and index, so a second take of the same sentence
                    // gets the same name as the first.
                    evaluate.mName = "${bean.targetId}_$index"
                    evaluate.mRecordText = sentences[index]
                    recording = true
                    evaluate.startRecord()
                    show()
                }
            }
        }
        tv_next.setOnClickListener {
            if (recording || takes[index] == null) return@setOnClickListener
            if (index < sentences.size - 1) {
                index++
                show()
            } else submit()
        }
        // When no sentence is found, show is never called, because it would index empty lists.
        if (sentences.isEmpty()) {
            showToast("没有可以背诵的内容")
            finish()
        } else show()
    }

    private fun show() {
        val take = takes[index]
        tv_index.text = "${index + 1}/${sentences.size}"
        val text = SpannableString(sentences[index])
        if (take != null) weakWords(take, sentences[index], 0).forEach {
            // TextScore ends are inclusive, so 1 is added to get setSpan's exclusive end.
            text.setSpan(ForegroundColorSpan(Color.parseColor("#FF6F3D")), it.beginindex, it.endindex + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        tv_sentence.text = text
        tv_score.visibility = if (take == null) View.INVISIBLE else View.VISIBLE
        // Scores run from 0 to 5 and are multiplied by 20: a total_score of 3.6 shows as 72分.
        if (take != null) tv_score.text = "${Math.round(take.total_score * 20)}分"
        iv_record.setImageResource(if (recording) R.drawable.oral_recording else R.drawable.oral_record)
        tv_next.text = if (index < sentences.size - 1) "下一句" else "完成"
        tv_next.isEnabled = take != null && !recording
    }

    /** The words of a take scored under 3 of 5, as spans (end inclusive) of the text, offset by at. */
    private fun weakWords(take: Result, sentence: String, at: Int): List<ReturnLessonTextSubmitBean.TextScore> {
        val spans = mutableListOf<ReturnLessonTextSubmitBean.TextScore>()
        var from = 0
        // Words are matched in order, each search starting after the previous match. Silences and
        // words not found in the sentence are skipped without moving from.
        for (w in take.sentence.flatMap { it.word }) {
            if (w.content == null || w.content == "sil") continue
            val i = sentence.indexOf(w.content, from)
            if (i < 0) continue
            from = i + w.content.length
            if (w.total_score < 3) spans.add(ReturnLessonTextSubmitBean.TextScore(at + i, at + from - 1))
        }
        return spans
    }

    /** Joins the takes, scores the whole text (pronunciation, words read, fluency) and hands it on. */
    private fun submit() {
        val dir = File(AIEngineHelper.getFilesDir(this), "record")
        dir.mkdirs()
        val out = File(dir, "${bean.targetId}_${System.currentTimeMillis()}.wav")
        // The first 44 bytes of each take, its WAV header, are dropped (all of the file if it is
        // shorter), leaving raw samples to join. Every path is set here, because tv_next passes a
        // sentence only after it has a take.
        val pcm = paths.map { File(it!!).readBytes().let { b -> b.copyOfRange(minOf(44, b.size), b.size) } }
        val size = pcm.sumOf { it.size }
        FileOutputStream(out).use { o ->
            o.write(wavHeader(size))
            pcm.forEach { o.write(it) }
        }
        val words = takes.flatMap { t -> t!!.sentence.flatMap { it.word } }.filter { it.content != "sil" }
        // The average word score is scaled to 100: word scores 4, 3 and 2 average 3 and give 60.
        val pron = if (words.isEmpty()) 0 else Math.round(words.map { it.total_score }.average() * 20).toInt()
        // Whole percent of non-silence words scoring at least 1, truncated: 2 of 3 gives 66.
        val integrity = if (words.isEmpty()) 0 else words.count { it.total_score >= 1 } * 100 / words.size
        // Fluency averages each sentence's total_score instead, scaled the same way.
        val fluency = Math.round(takes.map { it!!.total_score }.average() * 20).toInt()
        val spans = sentences.indices.flatMap { weakWords(takes[it]!!, sentences[it], starts[it]) }
        EventBus.getDefault().post(ReturnLessonTextSubmitBean().apply {
            resourceId = bean.targetId
            audioUrl = out.path
            // At 32000 bytes per second the duration is in whole seconds, truncated, with a
            // minimum of 1: 80000 bytes gives 2.
            duration = maxOf(1, size / 32000)
            pronScore = pron
            integrityScore = integrity
            fluencyScore = fluency
            // Integer average of the three scores: 60, 66 and 72 give 66.
            score = (pron + integrity + fluency) / 3
            textScoreList = spans
        })
        EventBus.getDefault().post(CloseOralTextContent())
        finish()
    }

    /** The 44-byte header of a 16 kHz mono 16-bit WAV holding size bytes of samples. */
    private fun wavHeader(size: Int): ByteArray {
        val h = java.nio.ByteBuffer.allocate(44).order(java.nio.ByteOrder.LITTLE_ENDIAN)
        // The fields are the RIFF size (36 plus the data), a 16-byte fmt chunk, PCM format 1, one
        // channel, 16000 Hz, 32000 bytes per second, a block align of 2 and 16 bits, then the data
        // size.
        h.put("RIFF".toByteArray()).putInt(36 + size).put("WAVEfmt ".toByteArray()).putInt(16).putShort(1).putShort(1)
                .putInt(16000).putInt(32000).putShort(2).putShort(16).put("data".toByteArray()).putInt(size)
        return h.array()
    }

    override fun onDestroy() {
        // The engine is built before the empty-text check in initView, so it is released here even
        // after that early finish.
        evaluate.release()
        super.onDestroy()
    }

    companion object {
        /**
         * discourse is required, because initView casts it back without a null check.
         */
        fun startAction(context: Context, discourse: DiscourseList, homeworkBean: HomeworkBean, targetType: String) {
            context.startActivity(Intent(context, OralTestRecordActivity::class.java)
                    .putExtra("discourse", discourse).putExtra("homeworkBean", homeworkBean).putExtra("targetType", targetType))
        }
    }
}
