/*
 * Shows one sub-question split out of a larger question in the analysis or wrong-answer screens,
 * with answers and explanation in read-only form. newInstance packs a serialized QuestionSecond
 * into the arguments, and onCreate reads it back into bean. onViewCreated then fills the inflated
 * layout from bean in fixed sections: question HTML, choice list, picture, audio with an optional
 * seek bar, the student's answer against the correct answer, knowledge point, explanation and
 * video. The MediaPlayer and the progress Handler made there are stopped and released in
 * onDestroyView.
 */
package cn.drarovik.ccstudentsclient.business.analysis

import android.annotation.SuppressLint
import android.media.AudioManager
import android.media.MediaPlayer
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.support.v4.app.Fragment
import android.support.v7.widget.CardView
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView

import cn.drarovik.ccstudentsclient.R
import cn.drarovik.ccstudentsclient.business.bean.Answer
import cn.drarovik.ccstudentsclient.business.bean.QuestionSecond
import cn.drarovik.ccstudentsclient.business.ccplay.MediaPlayActivity
import cn.drarovik.ccstudentsclient.business.ccplay.util.ParamsUtil
import cn.drarovik.ccstudentsclient.common.widget.CommonPhontoViewActivity

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.util.MultiTypeDelegate

import org.sufficientlysecure.htmltextview.HtmlTextView

/**
 * 解析/错题本大题  拆分出来的小题目
 */

class AnalysisBigContainQuestionFragment : Fragment() {

    /**
     * Filled only from the arguments in onCreate; every view section below reads from it.
     */
    private var bean: QuestionSecond? = null
    private var index: Int? = 0
    private var type: String? = ""
    /**
     * Stays null unless the loaded audio is longer than ten seconds, so every handler?. call below
     * does nothing for short clips.
     */
    var handler: Handler? = null
    /**
     * Kept as a field only so onDestroyView can release the player created in onViewCreated.
     */
    private var audioPlayer: MediaPlayer? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // The key constants must match the ones newInstance writes, or every field keeps its
            // default.
            bean = it.getSerializable(ARG_PARAM1) as QuestionSecond?
            index = it.getInt(ARG_PARAM2)
            type = it.getString(ARG_PARAM3)
        }
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_small_question_analysis, container, false)
    }

    /**
     * All setup runs inside one try, so the first exception (for example a null answerList hitting
     * !!) skips every later section and is only printed.
     */
    @SuppressLint("SetTextI18n")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        try {
            println("questionId:${bean?.questionId}")
            bean?.querstionContent?.apply {
                // Content containing the marker "虚拟小题" hides the question text and shows only the
                // answers.
                if (this.contains("虚拟小题")) {
                    getView()!!.findViewById<HtmlTextView>(R.id.tv_question_content).visibility = View.GONE
                } else {
                    getView()!!.findViewById<HtmlTextView>(R.id.tv_question_content).visibility = View.VISIBLE
                    getView()!!.findViewById<HtmlTextView>(R.id.tv_question_content).setHtml(this)
                }
            }

            //选择答案 图片/文字
            if (bean?.kind != null && bean?.kind == 1) {
                val recycleSelecr = getView()!!.findViewById<RecyclerView>(R.id.recycle_selecr)
                recycleSelecr.visibility = View.VISIBLE
                val adapter = SelectAdapter()
                // The first answer decides the layout for the whole list: no image gives a
                // vertical text list, an image gives a four-column grid. With an empty list no
                // layout manager is set.
                if (bean?.answerList?.isNotEmpty() == true) {
                    if (bean?.answerList?.get(0)?.img.isNullOrEmpty()) {//文字答案
                        recycleSelecr.layoutManager = LinearLayoutManager(activity)
                    } else {//图片答案
                        recycleSelecr.layoutManager = GridLayoutManager(activity, 4)
                    }
                }
                recycleSelecr.adapter = adapter
                adapter.setNewData(bean?.answerList)
            }

            //图片
            if (!bean?.img.isNullOrEmpty()) {
                getView()!!.findViewById<ImageView>(R.id.img_pic).visibility = View.VISIBLE
                getView()!!.findViewById<ImageView>(R.id.img_pic).setOnClickListener {
                    CommonPhontoViewActivity.startAction(context, bean?.img)
                }
            }

            //音频
            val audio = bean?.audio
            if (!audio.isNullOrEmpty()) {
                getView()!!.findViewById<ImageView>(R.id.play_audio).visibility = View.VISIBLE
                val mediaPlayer: MediaPlayer = MediaPlayer()
                audioPlayer = mediaPlayer
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC)
                // prepareAsync follows, so duration and isPrepare are filled in later on the
                // prepared callback. Taps before that are ignored.
                mediaPlayer.setDataSource(activity, Uri.parse(bean?.audio))
                val playAudio = getView()!!.findViewById<ImageView>(R.id.play_audio)
                var duration = 0
                var isPrepare = false
                mediaPlayer.prepareAsync()
                mediaPlayer.setOnPreparedListener {
                    duration = it.duration
                    isPrepare = true
                    // The seek bar, time labels and progress handler exist only for clips over
                    // 10000 ms. Shorter clips just toggle play and pause.
                    if (duration > 1000 * 10) {
                        getView()!!.findViewById<TextView>(R.id.tv_end_time).text = ParamsUtil.millsecondsToStr(duration)
                        getView()!!.findViewById<TextView>(R.id.tv_start_time).text = ParamsUtil.millsecondsToStr(0)
                        //拖动
                        handler = object : Handler() {
                            // Re-posts itself every second, so it keeps running until a
                            // removeMessages(0) call. For example, max 100, current 30000 and
                            // total 120000 set the progress to 25.
                            override fun handleMessage(msg: Message) {
                                val current = mediaPlayer.currentPosition
                                val total = mediaPlayer.duration
                                getView()!!.findViewById<TextView>(R.id.tv_start_time).text = ParamsUtil.millsecondsToStr(current)
                                getView()!!.findViewById<SeekBar>(R.id.seekBar).progress = getView()!!.findViewById<SeekBar>(R.id.seekBar).max * current / total
                                sendEmptyMessageDelayed(0, 1000)
                            }

                        }
                        handler?.sendEmptyMessage(0)
                        getView()!!.findViewById<SeekBar>(R.id.seekBar).setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
                            internal var pos: Int = 0
                            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                                // Maps the bar position back to milliseconds. With the numbers
                                // above, 120000 * 25 / 100 gives 30000. The seek is applied only
                                // when the drag ends.
                                pos = mediaPlayer.duration * progress / seekBar!!.max
                            }

                            override fun onStartTrackingTouch(seekBar: SeekBar?) {
                            }

                            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                                mediaPlayer.seekTo(pos)
                            }

                        })
                    }
                }

                // At the end of the clip the icon and seek bar are reset, but the handler loop is
                // not stopped here.
                mediaPlayer.setOnCompletionListener {
                    getView()!!.findViewById<ImageView>(R.id.play_audio).setImageResource(R.drawable.music_play_lan)
                    getView()!!.findViewById<View>(R.id.player_seekbar).visibility = View.GONE
                }
                playAudio.setOnClickListener {
                    if (isPrepare) {
                        if (mediaPlayer.isPlaying) {
                            handler?.removeMessages(0)
                            mediaPlayer.pause()
                            playAudio.setImageResource(R.drawable.music_play_huang)
                        } else {
                            mediaPlayer.start()
                            // Clearing any pending tick before posting a new one keeps a single
                            // one-second loop running after repeated play and pause.
                            handler?.removeMessages(0)
                            handler?.sendEmptyMessage(0)
                            playAudio.setImageResource(R.drawable.music_play_huang_bo)
                        }
                        if (duration > 1000 * 10) {
                            getView()!!.findViewById<View>(R.id.player_seekbar).visibility = View.VISIBLE
                        }

                    }
                }
            }
            //答案
            val myAnswer = bean!!.myAnswer.orEmpty().split("&").dropLastWhile { it.isEmpty() }.toTypedArray()//学生答案
            val builder1 = StringBuilder("")
            val builder = StringBuilder("")
            // A single answer means a single blank, so the "(n)" numbering is left out of both
            // strings.
            val isFillBlankAnswer = bean?.answerList!!.size <= 1
            var answer1 = ""
            var answer2 = ""
            bean?.answerList?.forEachIndexed { index, answersBean ->
                if (bean?.kind != 1) {
                    if (bean?.kind == 2) {
                        // For kind 2, two answers "A" and "B" give the correct string "(1)A  (2)B
                        // ".
                        builder.append("${if (isFillBlankAnswer) "" else "(${index + 1})"}${answersBean?.answerContent}" + "  ")
                        if (myAnswer.size > index) {
                            val result = myAnswer[index].split("|").toTypedArray()
                            // Only the text before "|" is shown. myAnswer "cat|x&dog" gives "(1)
                            // cat(2) dog". Blanks with no student entry still get their number.
                            builder1.append("${if (isFillBlankAnswer) "" else "(${index + 1}) "}${if (result.isNotEmpty()) result[0] else "  "}")
                        } else {
                            builder1.append(if (isFillBlankAnswer) "" else "(${index + 1})   ")
                        }
                    }
                } else {
                    // Kind 1 compares the whole stored answer with each option's content and turns
                    // matches into letters through getNo. If several options are marked right, the
                    // last one wins.
                    if (bean?.myAnswer == answersBean?.answerContent) {//自己的答案
                        answer1 = getNo(index)
                    }
                    if (answersBean?.isRight == "1") {//正确的答案
                        answer2 = getNo(index)
                    }
                }
            }
            // An empty myAnswer shows "未作答" for every kind. Otherwise kind 1 shows the letter,
            // kind 4 shows the raw text, and other kinds show builder1, which is empty unless kind
            // is 2.
            getView()!!.findViewById<TextView>(R.id.my_answer).text = if (bean?.myAnswer.isNullOrEmpty()) "未作答" else if (bean?.kind == 1) answer1 else if (bean?.kind == 4) bean?.myAnswer else builder1.toString()
            // Kind 1 uses answer2. Kind 4 uses answer, or, when answer is empty, a correction
            // description built from answerList. All other kinds use builder, which only kind 2
            // fills.
            getView()!!.findViewById<TextView>(R.id.correct_answer).text = if (bean?.kind != 1) if (bean?.kind == 4) if (bean?.answer!!.isEmpty()) {
                // The first entry's isRight alone decides whether the original text is reported as
                // correct.
                if (bean!!.answerList!![0].isRight == "1") {
                    "原文正确，无需修改"
                } else {
                    // Each entry becomes a numbered line: type "3" means replace content with
                    // answerDescribe, type "1" means add, and any other type means delete.
                    val builder = StringBuilder()
                    bean!!.answerList!!.forEachIndexed { index, answerBean ->
                        val answerLine = if (answerBean.type == "3") "${answerBean.answerContent}改成${answerBean.answerDescribe}"
                        else "${if (answerBean.type == "1") "增加" else "删除"} ${answerBean.answerContent}"
                        builder.append("(${index + 1}) $answerLine\n")
                    }
                    "原文有错，需要修改\n${builder}"
                }
            } else {
                bean?.answer
            } else builder.toString() else answer2


            val kpName = bean?.kpName
            // If there is no knowledge point, both its label and tv_ddd are hidden. tv_ddd may be
            // shown again below as the "no explanation" notice.
            if (!TextUtils.isEmpty(kpName)) {
                getView()!!.findViewById<TextView>(R.id.tv_analysis_relate).text = kpName//关联的知识点
            } else {
                getView()!!.findViewById<TextView>(R.id.tv_analysis_relate).visibility = View.GONE
                getView()!!.findViewById<TextView>(R.id.tv_ddd).visibility = View.GONE
            }

            val parse = bean?.questionParse
            if (!TextUtils.isEmpty(parse)) {
                getView()!!.findViewById<HtmlTextView>(R.id.tv_analysis_content).setHtml(parse.toString())//解析
            } else {
                getView()!!.findViewById<HtmlTextView>(R.id.tv_analysis_content).visibility = View.GONE
                getView()!!.findViewById<TextView>(R.id.tv_sss).visibility = View.GONE
            }

            // Runs only after both sections above have set their visibility. When both are hidden,
            // tv_ddd is reused to show "暂无解析".
            if (getView()!!.findViewById<TextView>(R.id.tv_analysis_relate).visibility == View.GONE && getView()!!.findViewById<HtmlTextView>(R.id.tv_analysis_content).visibility == View.GONE) {
                getView()!!.findViewById<TextView>(R.id.tv_ddd).visibility = View.VISIBLE
                getView()!!.findViewById<TextView>(R.id.tv_ddd).text = "暂无解析"
            }
            //视屏
            if (!TextUtils.isEmpty(bean?.videoId)) {
                getView()!!.findViewById<ImageView>(R.id.img_video).visibility = View.VISIBLE
                getView()!!.findViewById<ImageView>(R.id.img_video).setOnClickListener {
                    // Only the video id is passed, and the other three arguments are empty
                    // strings.
                    MediaPlayActivity.actionStart(activity, bean?.videoId, "", "", "")
                }
            }
        } catch (e: Exception) {
            print(e.toString())
        }
    }

    /**
     * Stops the progress loop before releasing the player, because the loop reads currentPosition
     * from it. The field is cleared so the released player is not used again.
     */
    override fun onDestroyView() {
        handler?.removeMessages(0)
        audioPlayer?.release()
        audioPlayer = null
        super.onDestroyView()
    }

    override fun onDestroy() {
        super.onDestroy()
        handler?.removeMessages(0)
    }

    /**
     * Maps positions 0 to 5 to the letters A to F. Any other position gives an empty label.
     */
    private fun getNo(position: Int): String {
        return when (position) {
            0 -> {
                "A"
            }
            1 -> {
                "B"
            }
            2 -> {
                "C"
            }
            3 -> {
                "D"
            }
            4 -> {
                "E"
            }
            5 -> {
                "F"
            }
            else -> {
                ""
            }
        }
    }

    companion object {
        private var ARG_PARAM1 = "param1"
        private var ARG_PARAM2 = "param2"
        private var ARG_PARAM3 = "param3"

        /**
         * Values go into the Fragment arguments, so onCreate can read them again when the fragment
         * is recreated.
         */
        fun newInstance(param1: QuestionSecond?, param2: Int, type: String?): AnalysisBigContainQuestionFragment {
            return AnalysisBigContainQuestionFragment().apply {
                arguments = Bundle().apply {
                    putSerializable(ARG_PARAM1, param1)
                    putInt(ARG_PARAM2, param2)
                    putString(ARG_PARAM3, type)
                }
            }
        }
    }


    /**
     * Lists the answer options for kind 1. Each row is labelled with a letter from its adapter
     * position.
     */
    inner class SelectAdapter : BaseQuickAdapter<Answer, BaseViewHolder>(null) {
        init {

            setMultiTypeDelegate(object : MultiTypeDelegate<Answer>() {
                override fun getItemType(answersBean: Answer): Int {
                    // Rows without an image get type 1 (text layout), and rows with an image get
                    // type 0 (picture layout). The registrations below give each type its layout.
                    return if (answersBean.img.isNullOrEmpty()) 1 else 0

                }
            })
            multiTypeDelegate.let {
                it.registerItemType(0, R.layout.item_word_select_img)
                it.registerItemType(1, R.layout.item_word_select_tv_anlysis)
            }
        }

        @SuppressLint("SetTextI18n")
        override fun convert(helper: BaseViewHolder, item: Answer) {

            val juvBg = helper.getView<CardView>(R.id.item_select_bg)
            when (helper.itemViewType) {
                0 -> {
                    val img = helper.getView<View>(R.id.img_word) as ImageView
                    Glide.with(activity).load(item.img).into(img)
                    // The letter comes from layoutPosition, so it matches the order of answerList
                    // as passed to setNewData.
                    helper.setText(R.id.tv_item_no, getNo(helper.layoutPosition))
                    img.setOnClickListener {
                        CommonPhontoViewActivity.startAction(activity, item.img)
                    }
                }
                1 -> {
                    val tv = helper.getView<TextView>(R.id.tv_item_word)
                    // Text rows read like "B. content", using the same letter mapping as the
                    // student's and correct answers.
                    tv.text = "${getNo(helper.layoutPosition)}. ${item.answerContent}"

                }
            }
        }

    }
}
