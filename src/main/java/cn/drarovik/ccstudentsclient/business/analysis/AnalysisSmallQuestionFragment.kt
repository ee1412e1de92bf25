/*
 * Shows the answer analysis for one question. newInstance packs a QuestionTop, an Int and a String
 * into the arguments Bundle, onCreate unpacks them, and onViewCreated builds the screen from that
 * bean in one pass. For kind 1, SelectAdapter lists the answers, and getNo turns the chosen and
 * the correct positions into letters; for other kinds, each blank's correct text and the user's
 * text are joined into numbered strings. When the bean has audio, an asynchronously prepared
 * MediaPlayer drives a play button, and for clips over ten seconds a Handler refreshes a seek bar
 * once a second. The player and handler are fields so onDestroy can stop the refresh messages and
 * release the player.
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
import cn.drarovik.ccstudentsclient.business.bean.QuestionTop
import cn.drarovik.ccstudentsclient.business.ccplay.MediaPlayActivity
import cn.drarovik.ccstudentsclient.business.ccplay.util.ParamsUtil
import cn.drarovik.ccstudentsclient.common.widget.CommonPhontoViewActivity

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.util.MultiTypeDelegate

import org.sufficientlysecure.htmltextview.HtmlTextView

/**
 * A simple [Fragment] subclass.
 * Use the [AnalysisSmallQuestionFragment.newInstance] factory method to
 * create an instance of this fragment.
 */
class AnalysisSmallQuestionFragment : Fragment() {
    // TODO: Rename and change types of parameters
    private var bean: QuestionTop? = null
    /**
     * Filled from ARG_PARAM2 and ARG_PARAM3 in onCreate; these defaults stay only when no
     * arguments were set.
     */
    private var index: Int? = 0
    private var type: String? = ""
    /**
     * Created in onViewCreated before the audio check, so it exists even for questions without
     * audio and onDestroy can release it.
     */
    lateinit var  mediaPlayer:MediaPlayer
    /**
     * Stays null unless the prepared clip lasts over ten seconds; every use goes through ?. so the
     * play button still works without it.
     */
    var handler:Handler?=null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // onViewCreated dereferences bean with !!, so a bundle without this key leads to an
            // exception there.
            bean = it.getSerializable(ARG_PARAM1) as QuestionTop?
            index = it.getInt(ARG_PARAM2)
            type = it.getString(ARG_PARAM3)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_small_question_analysis, container, false)
    }

    @SuppressLint("SetTextI18n")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bean?.let {
            it.querstionContent?.let { it1 ->
                view.findViewById<HtmlTextView>(R.id.tv_question_content).setHtml(it1)
            }
        }

        if (bean?.kind == 1) {
            view.findViewById<RecyclerView>(R.id.recycle_selecr).visibility = View.VISIBLE
            val adapter = SelectAdapter()
            // Only the first answer's img picks the layout: with an image the options go in a
            // 4-column grid, otherwise one per row.
            val img = bean!!.answerList!![0]?.img
            if (img.isNullOrEmpty()) {
                view.findViewById<RecyclerView>(R.id.recycle_selecr).layoutManager =
                        LinearLayoutManager(context)
            } else {
                view.findViewById<RecyclerView>(R.id.recycle_selecr).layoutManager =
                        GridLayoutManager(context, 4)
            }
            view.findViewById<RecyclerView>(R.id.recycle_selecr).adapter = adapter
            adapter.setNewData(bean?.answerList)
        }
        if (!bean?.img.isNullOrEmpty()) {
            view.findViewById<ImageView>(R.id.img_pic).visibility = View.VISIBLE
            view.findViewById<ImageView>(R.id.img_pic).setOnClickListener {
                CommonPhontoViewActivity.startAction(context, bean?.img)
            }
        }
        mediaPlayer= MediaPlayer()
        if (!bean?.audio.isNullOrEmpty()) {
            view.findViewById<ImageView>(R.id.play_audio).visibility = View.VISIBLE

            // Guards the play button, because clicks can arrive before prepareAsync finishes.
            var isPrepare=false

            var   duration:Int=0
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC)
            mediaPlayer.setDataSource(activity, Uri.parse(bean?.audio))
            mediaPlayer.prepareAsync()
            // Runs once preparation completes; duration and isPrepare are captured vars that the
            // click listener below reads later.
            mediaPlayer.setOnPreparedListener{
                duration = it.duration//获取播放的总时长
                isPrepare =true
                // Clips of 10,000 ms or less get no time labels, seek bar or refresh handler; a
                // 9,500 ms clip only toggles between play and pause.
                if (duration>10*1000){
                    view.findViewById<TextView>(R.id.tv_end_time).text = ParamsUtil.millsecondsToStr(duration)
                    view.findViewById<TextView>(R.id.tv_start_time).text = ParamsUtil.millsecondsToStr(0)
                 handler = @SuppressLint("HandlerLeak")
                   object:Handler(){
                        override fun handleMessage(msg: Message) {
                            //因为在播放的过程，影片时间会不断变化，所以每次要获取
                            val  currentPosition =  mediaPlayer.currentPosition
                            val  duration =  mediaPlayer.duration
                            // Progress is the position scaled to the bar's max with integer
                            // arithmetic: at 30,000 ms of a 120,000 ms clip with max 100, the bar
                            // shows 25.
                            view.findViewById<TextView>(R.id.tv_start_time).text = ParamsUtil.millsecondsToStr(currentPosition)//获取当前播放时间

                            //当前播放时间  总时间 = 当前执度百分比  seekbar
                            view.findViewById<SeekBar>(R.id.seekBar).progress=( currentPosition *  view.findViewById<SeekBar>(R.id.seekBar).max)/duration

                            // Re-posting keeps the refresh going every second until
                            // removeMessages(0) is called by pause, by play before it restarts the
                            // loop, or by onDestroy.
                            this.sendEmptyMessageDelayed(0,1000) //1秒后执行一次该消息

                        }
                    }
                    // Starts the refresh loop at once, so the labels show position 0 before
                    // playback starts.
                    handler?.sendEmptyMessage(0)//用于发送消息

                    view.findViewById<SeekBar>(R.id.seekBar).setOnSeekBarChangeListener(object:SeekBar.OnSeekBarChangeListener{
                        internal var pos:Int=0
                        override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                            // Maps bar progress back to milliseconds: progress 25 of max 100 on a
                            // 120,000 ms clip gives 30,000. Handler updates also pass through
                            // here, but only a finished touch seeks.
                            pos = ( mediaPlayer.duration * progress)/ seekBar!!.max
                        }

                        override fun onStartTrackingTouch(seekBar: SeekBar?) {

                        }

                        override fun onStopTrackingTouch(seekBar: SeekBar?) {
                            // Seeking only when the drag ends avoids a seekTo call for every
                            // intermediate progress value.
                            mediaPlayer.seekTo(pos)
                        }
                    })

                }
            }
            // At the end of playback, the button icon resets and the seek bar is hidden again.
            mediaPlayer.setOnCompletionListener {
                if (view.findViewById<ImageView>(R.id.play_audio)!=null){
                    view.findViewById<ImageView>(R.id.play_audio).setImageResource(R.drawable.music_play_lan)
                    view.findViewById<View>(R.id.player_seekbar).visibility = View.GONE
                }

            }

            view.findViewById<ImageView>(R.id.play_audio).setOnClickListener {
                // Clicks before preparation finishes are ignored.
                if (isPrepare){
                    if ( mediaPlayer.isPlaying){
                        handler?.removeMessages(0)
                         mediaPlayer.pause()
                        view.findViewById<ImageView>(R.id.play_audio).setImageResource(R.drawable.music_play_huang)
                    }else{
                         mediaPlayer.start()
                        // Removing pending messages before sending one leaves a single refresh
                        // loop running, even after repeated clicks.
                        handler?.removeMessages(0)
                        handler?.sendEmptyMessage(0)
                        view.findViewById<ImageView>(R.id.play_audio).setImageResource(R.drawable.music_play_huang_bo)

                    }
                    // The seek bar becomes visible only after the first click on a long clip.
                    if (duration>10*1000){
                        view.findViewById<View>(R.id.player_seekbar).visibility = View.VISIBLE

                    }



                }

            }
        }


        var myAnswer = ""
        var rightAnswer = ""
         // Splits the stored answer into one entry per blank and drops trailing empties:
         // "x|1&y|0&" becomes ["x|1", "y|0"].
         val ss = bean!!.myAnswer.orEmpty().split("&").dropLastWhile { it.isEmpty() }
            .toTypedArray()
        var right_answer = StringBuilder()
        var my_mnswer = StringBuilder()


        // With a single answer, no "(n)" numbering is added to either string.
        val flag = bean!!.answerList!!.size <= 1

        bean!!.answerList!!.forEachIndexed { index2, it ->
            if (bean?.kind != 1) {
                // Two answers "3" and "5" give "(1)3  (2)5  ".
                right_answer.append((if (flag) "" else "(${index2 + 1})") + it?.answerContent + "  ")
                if (ss.size > index2) {
                    // Only the text before the first "|" of each entry is shown as the user's
                    // answer.
                    val split2 = ss[index2].split("|").toTypedArray()
                    my_mnswer.append((if (flag) "" else "(${index2 + 1}) ") + (if (split2.isNotEmpty()) split2[0] else "  "))
                } else {
                    // The if-expression covers the whole argument: with flag nothing is appended,
                    // otherwise "(n)   " marks an unanswered blank.
                    my_mnswer.append(if (flag) "" else "(${index2 + 1})" + "   ")
                }
            } else {
                // For kind 1, the user's answer is matched against each option's content to find
                // its letter; if several options have isRight "1", the last one wins.
                if (bean?.myAnswer == it?.answerContent) {
                    myAnswer = getNo(index2)
                }
                if (it?.isRight == "1") {
                    rightAnswer = getNo(index2)
                }
            }
        }

        // For kind 1 with image options, the raw myAnswer string is shown; text options show the
        // matched letter, or an empty string when nothing matched.
        view.findViewById<TextView>(R.id.my_answer).text =  if (bean?.kind != 1) my_mnswer.toString() else bean!!.answerList!![0]!!.img.let {
           if(!it.isNullOrEmpty()) {  bean?.myAnswer}else myAnswer
        }

        view.findViewById<TextView>(R.id.correct_answer).text = if (bean?.kind != 1) right_answer.toString() else rightAnswer

        if(!TextUtils.isEmpty(bean?.kpName)){
            view.findViewById<TextView>(R.id.tv_analysis_relate).text = bean?.kpName
        }else{
            view.findViewById<TextView>(R.id.tv_analysis_relate).visibility=View.GONE
            view.findViewById<TextView>(R.id.tv_ddd).visibility=View.GONE

        }
        if(!TextUtils.isEmpty(bean?.questionParse)){
            view.findViewById<HtmlTextView>(R.id.tv_analysis_content).setHtml(bean?.questionParse.toString()+"")
        }else{
            view.findViewById<HtmlTextView>(R.id.tv_analysis_content).visibility=View.GONE
            view.findViewById<TextView>(R.id.tv_sss).visibility=View.GONE
        }
        // When both the related point and the parse text are hidden, tv_ddd is shown again and
        // reused for a placeholder message.
        if(view.findViewById<TextView>(R.id.tv_analysis_relate).visibility==View.GONE&&view.findViewById<HtmlTextView>(R.id.tv_analysis_content).visibility==View.GONE){
            view.findViewById<TextView>(R.id.tv_ddd).visibility=View.VISIBLE
            view.findViewById<TextView>(R.id.tv_ddd).text="暂无解析"
        }



        // The video button appears only when a videoId is present; its other launch arguments are
        // passed as empty strings.
        if (!TextUtils.isEmpty(bean?.videoId)) {
            view.findViewById<ImageView>(R.id.img_video).visibility = View.VISIBLE
            view.findViewById<ImageView>(R.id.img_video).setOnClickListener{
                MediaPlayActivity.actionStart(activity,bean?.videoId,"","","")
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removing messages first keeps the handler from querying the player after it has been
        // released.
        handler?.removeMessages(0)
        mediaPlayer.release()
    }
    /**
     * Maps positions 0 to 5 onto the letters A to F; any other position gives an empty string.
     */
    private fun getNo(position: Int): String {
        return when (position) {
            0 -> "A"
            1 -> "B"
            2 -> "C"
            3 -> "D"
            4 -> "E"
            5 -> "F"
            else -> ""
        }
    }
    /**
     * Inner class so it can call getNo and use the fragment's activity. Each answer uses the image
     * layout (type 0) when its img is non-empty, otherwise the text layout (type 1).
     */
    inner class SelectAdapter : BaseQuickAdapter<Answer, BaseViewHolder>(null as MutableList<Answer>?) {
        init {
            multiTypeDelegate = object : MultiTypeDelegate<Answer>() {
                override fun getItemType(answersBean: Answer): Int {
                    return if (!answersBean.img.isNullOrEmpty()) 0 else 1
                }
            }
            multiTypeDelegate.registerItemType(0, R.layout.item_word_select_img_analysis)
                    .registerItemType(1, R.layout.item_word_select_tv_anlysis)
        }

        @SuppressLint("SetTextI18n")
        override fun convert(helper: BaseViewHolder, item: Answer) {
            val card: View = helper.getView<CardView>(R.id.item_select_bg)

            when (helper.getItemViewType()) {
                0 -> {
                    var img: ImageView = helper.getView<ImageView>(R.id.img_word)
                    Glide.with(activity).load(item.img).into(img)
                    // The letter comes from the row position, so it follows the order of
                    // answerList.
                    helper.setText(R.id.tv_item_no, "${getNo(helper.layoutPosition)}.")
                    helper.itemView.setOnClickListener {
                        // Tapping an image option opens that option's picture in the photo viewer.
                        CommonPhontoViewActivity.startAction(mContext,  item.img)
                    }
                }
                1 -> {
                    var tv: TextView = helper.getView<TextView>(R.id.tv_item_word)
                    // Text options show the letter followed by the answer content, for example "B.
                    // 42".
                    tv.text = "${getNo(helper.layoutPosition)}. ${item.answerContent}"
                }
            }
        }
    }
    /**
     * These keys link newInstance to onCreate; both sides must use the same key for each value.
     */
    companion object {
        // TODO: Rename parameter arguments, choose names that match
        // the fragment initialization parameters, e.g. ARG_ITEM_NUMBER
        private var ARG_PARAM1 = "param1"
        private var ARG_PARAM2 = "param2"
        private var ARG_PARAM3 = "param3"

        /**
         * Use this factory method to create a new instance of
         * this fragment using the provided parameters.
         *
         * @param param1 Parameter 1.
         * @param param2 Parameter 2.
         * @return A new instance of fragment AnalysisSmallQuestionFragment.
         */
        fun newInstance(param1: QuestionTop, param2: Int,type:String?) =
                AnalysisSmallQuestionFragment().apply {
                    // Putting the values in the arguments Bundle, rather than in fields, lets the
                    // fragment get them back when the system recreates it.
                    arguments = Bundle().apply {
                        putSerializable(ARG_PARAM1, param1)
                        putInt(ARG_PARAM2, param2)
                        putString(ARG_PARAM3,type)
                    }
                }
    }
}
