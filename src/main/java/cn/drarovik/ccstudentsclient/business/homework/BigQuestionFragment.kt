/*
 * Shows one large question from a QuestionTop passed in the arguments by a newInstance overload,
 * and adds a BigQuestionDoContentFragment into fl_zuoti for the answering part. onCreate reads the
 * arguments, then onViewCreated builds the stem by question kind. Kinds 1 to 5 get an image, a
 * passage or writing layout, optional listening audio and an analysis bottom sheet that reports
 * its state to the host through MyInterface. Kind 7 adds an explanation dialog and keeps one
 * highlighted copy of the passage per segment, swapped in when a ChangePassageColorEvent arrives
 * over EventBus. Registration happens in onViewCreated and ends in onDestroy, and the ELPlayer
 * instance is paused in onStop.
 */
package cn.drarovik.ccstudentsclient.business.homework

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.AnimationDrawable
import android.media.MediaPlayer
import android.os.Bundle
import android.support.constraint.ConstraintLayout
import android.support.design.widget.BottomSheetBehavior
import android.support.v4.app.Fragment
import android.support.v7.app.AlertDialog
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import cn.drarovik.ccstudentsclient.R
import cn.drarovik.ccstudentsclient.business.bean.QuestionTop
import cn.drarovik.ccstudentsclient.business.ccplay.util.ParamsUtil
import cn.drarovik.ccstudentsclient.business.eventbean.ChangePassageColorEvent
import cn.drarovik.ccstudentsclient.business.returnlesson.ExerciseReturnLessonActivity
import cn.drarovik.ccstudentsclient.business.widget.ELPlayer
import cn.drarovik.ccstudentsclient.common.utils.Model
import cn.drarovik.ccstudentsclient.common.utils.QiniuImageCrop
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
 * 大题布局
 * A simple [Fragment] subclass.
 * Use the [BigQuestionFragment.newInstance] factory method to
 * create an instance of this fragment.
 *
 */
class BigQuestionFragment : Fragment() {
    /**
     * The question being shown, read from the arguments in onCreate. Every view step reads it with
     * safe calls, so a null bean leaves most views as the layout defines them.
     */
    private var bean: QuestionTop? = null
    /**
     * Position passed on to BigQuestionDoContentFragment. Bundle.getInt gives 0 when the key is
     * absent.
     */
    private var index: Int? = 0
    private var type: String? = ""
    /**
     * Filled only for kind 7 questions, with one entry per passage segment. changePassageColor
     * indexes into it, and it stays empty for the other kinds.
     */
    var spanArray: MutableList<SpannableString> = ArrayList()
    var isOpen = false
    private var examinationId: String? = ""
    /**
     * Host callback. newInstance sets it directly. A fragment rebuilt by the framework through the
     * no-argument constructor loses the field, so onAttach fills it again from the context.
     */
    private var mi: MyInterface? = null

    /**
     * Leaves a callback already set by newInstance in place. Otherwise it takes the host context
     * when that context implements MyInterface, and keeps null when it does not.
     */
    override fun onAttach(context: Context?) {
        super.onAttach(context)
        if (mi == null) {
            mi = context as? MyInterface
        }
    }

    /**
     * Reads back the four values newInstance stored. Keeping them in arguments rather than in
     * fields lets them survive the fragment being recreated.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // The cast to a nullable type gives null for a missing key instead of throwing.
            bean = it.getSerializable(ARG_PARAM1) as QuestionTop?
            index = it.getInt(ARG_PARAM2)
            type = it.getString(ARG_PARAM3)
            examinationId = it.getString(ARG_PARAM4)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Only inflates the layout. All lookups and wiring wait for onViewCreated, when the view
        // exists.
        val view = inflater.inflate(R.layout.fragment_big_question, container, false)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Any exception thrown below ends setup at that point, with only a log entry. Views already set
        // up keep their state, and the rest stay as the layout defines them. For example, a null
        // stemContent on a kind 7 question stops setup at the split.
        try {
            // The check guards against registering twice. onViewCreated can run again for a new
            // view while the same instance stays registered until onDestroy.
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this)
            }
            // The picture view becomes visible only when the question has an image URL. Otherwise
            // it keeps the visibility the layout gives it.
            if (!bean?.img.isNullOrEmpty()) {
                val imgPic = requireView().findViewById<ImageView>(R.id.img_pic)
                imgPic.visibility = View.VISIBLE

                bean?.img?.let {
                    // Builds a cropped image URL for a 490 by 280 target from the raw image
                    // address.
                    val imageUrl = QiniuImageCrop.Builder(it)
                        .setModel(Model.MODEL_1)
                        .setWidth(490)
                        .setHeight(280)
                        .build()
                        .url
                    // Glide shows play_morentu in place of the picture if loading fails.
                    Glide.with(activity).load(imageUrl)
                        .error(R.drawable.play_morentu)
                        .into(requireView().findViewById(R.id.img_pic))
                }

            }
            // The click listener is set whether or not an image exists. It passes bean?.img, which
            // may be null or empty, to the photo viewer.
            requireView().findViewById<ImageView>(R.id.img_pic)
                .setOnClickListener {
                    CommonPhontoViewActivity.startAction(activity, bean?.img)
                }
            requireView().findViewById<TextView>(R.id.tv_title).text = bean?.stemTitle
            when (bean?.kind) {

                // Kinds 1 to 5 share the answering fragment and the analysis sheet. Kind 4 swaps
                // the reading passage for the writing layout, and kind 3 can add audio.
                1, 2, 3, 4, 5 -> {
                    //普通题
                    childFragmentManager.beginTransaction()
                        .add(
                            R.id.fl_zuoti,
                            BigQuestionDoContentFragment.newInstance(
                                bean,
                                type,
                                index,
                                examinationId
                            )
                        )
                        .commitAllowingStateLoss()
                    // Non-writing kinds show the stem in tv_passage, with a line cap that depends
                    // on the image. With no image the cap is 12 lines, and with an image it is 8,
                    // leaving room for the picture.
                    if (bean?.kind != 4) {
                        val emptyPic = bean?.img.isNullOrEmpty()
                        requireView().findViewById<HtmlTextView>(R.id.tv_passage).maxLines = if (emptyPic) {
                            12
                        } else {
                            8
                        }
                        val mDrawableSmall = activity?.resources?.getDrawable(R.drawable.s_arrow_drop_down)
                        mDrawableSmall?.setBounds(0,0, mDrawableSmall.minimumWidth, mDrawableSmall.minimumHeight)
                        val mDrawableBig = activity?.resources?.getDrawable(R.drawable.s_arrow_shrink)
                        mDrawableBig?.setBounds(0,0, mDrawableBig.minimumWidth, mDrawableBig.minimumHeight)
                        bean?.stemContent?.let { requireView().findViewById<HtmlTextView>(R.id.tv_passage).setHtml(it) }
                        requireView().findViewById<HtmlTextView>(R.id.tv_passage)?.let {
                            // post defers the check until after layout, because lineCount is only
                            // known once the text has been measured.
                            it.post {
                                // True when the measured passage has more lines than the cap
                                // chosen above. For example, 15 lines with no image exceeds 12, so
                                // maxLines is raised to 15 and the whole passage shows.
                                val y3 = requireView().findViewById<HtmlTextView>(R.id.tv_passage)
                                    .lineCount > if (emptyPic) {
                                    12
                                } else {
                                    8
                                }
                                if (y3) {
                                    requireView().findViewById<TextView>(R.id.tv_open_close).visibility = View.GONE

                                    requireView().findViewById<HtmlTextView>(R.id.tv_passage).maxLines = requireView().findViewById<HtmlTextView>(R.id.tv_passage).lineCount
                                } else {
                                    requireView().findViewById<TextView>(R.id.tv_open_close).visibility = View.GONE
                                }
                            }
                        }
                    } else {
                        // Kind 4 is a writing task. The normal passage block is hidden, and the
                        // writing rule, the sentence pattern and the stem content fill the writing
                        // block.
                        requireView().findViewById<LinearLayout>(R.id.ll_write).visibility = View.VISIBLE
                        requireView().findViewById<LinearLayout>(R.id.ll_normal).visibility = View.GONE
                        requireView().findViewById<TextView>(R.id.tv_write_rlue).text = bean?.writeRule
                        requireView().findViewById<TextView>(R.id.tv_write_sentence).text =
                            bean?.sentencePattern
                        bean?.stemContent?.let {
                            requireView().findViewById<HtmlTextView>(R.id.tv_write_passage).setHtml(it)
                        }
                    }
                    // Listening questions show a play button only when an audio address exists.
                    // The animation-list drawable doubles as the playing indicator.
                    if (bean?.kind == 3) {
                        //听力 播放动画
                        if (!bean?.audio.isNullOrEmpty()) {
                            requireView().findViewById<ImageView>(R.id.video_question).visibility =
                                View.VISIBLE
                            requireView().findViewById<ImageView>(R.id.video_question).setImageResource(
                                R.drawable.animlist_question_audio_big
                            )
                            // throttleFirst passes the first click and ignores further clicks for
                            // the next 2 seconds, so quick taps cannot start and stop playback in
                            // bursts.
                            RxView.clicks(requireView().findViewById<ImageView>(R.id.video_question))
                                .throttleFirst(2, TimeUnit.SECONDS)
                                .subscribe {
                                    // A tap while the player is playing pauses it. The onPause
                                    // callback below then stops the animation. Any other tap
                                    // starts the animation and plays this question's audio.
                                    if (ELPlayer.getInstance().isPlaying) {
                                        ELPlayer.getInstance().pause()
                                    } else {
                                        val animationDrawable =
                                            requireView().findViewById<ImageView>(R.id.video_question).drawable as AnimationDrawable
                                        animationDrawable.start()
                                        ELPlayer.getInstance()
                                            .play(bean?.audio!!, object : ELPlayer.EPlayerListener {
                                                override fun onPlaying(player: MediaPlayer?) {

                                                }

                                                // Each end-of-playback callback stops the animation
                                                // only if it is running. It then sets the resource
                                                // again, so the button goes back to its still look.
                                                override fun onError() {
                                                    if (animationDrawable.isRunning) {
                                                        animationDrawable.stop()           // 停止动画
                                                        requireView().findViewById<ImageView>(R.id.video_question)
                                                            .setImageResource(
                                                                R.drawable.animlist_question_audio_big
                                                            )
                                                    }
                                                }

                                                override fun onStop() {
                                                    if (animationDrawable.isRunning) {
                                                        animationDrawable.stop()           // 停止动画
                                                        requireView().findViewById<ImageView>(R.id.video_question)
                                                            .setImageResource(
                                                                R.drawable.animlist_question_audio_big
                                                            )
                                                    }
                                                }

                                                override fun onPause() {
                                                    if (animationDrawable.isRunning) {
                                                        animationDrawable.stop()           // 停止动画
                                                        requireView().findViewById<ImageView>(R.id.video_question)
                                                            .setImageResource(
                                                                R.drawable.animlist_question_audio_big
                                                            )
                                                    }
                                                }

                                                override fun onCompleted() {
                                                    if (animationDrawable.isRunning) {
                                                        animationDrawable.stop()           // 停止动画
                                                        requireView().findViewById<ImageView>(R.id.video_question)
                                                            .setImageResource(
                                                                R.drawable.animlist_question_audio_big
                                                            )
                                                    }
                                                }
                                            })
                                    }
                                }
                        }
                    }
                    /*
                    * 试题解析的布局
                    * */

                    val bottomSheetBehavior =
                        BottomSheetBehavior.from(requireView().findViewById<LinearLayout>(R.id.cl_analysis))
                    // The sheet at cl_analysis holds the question analysis. Only the expanded and
                    // collapsed states change the layout, and the other states leave the padding
                    // as it was.
                    bottomSheetBehavior.setBottomSheetCallback(object :
                        BottomSheetBehavior.BottomSheetCallback() {
                        override fun onSlide(bottomSheet: View, slideOffset: Float) {
                            println("slideOffset==>$slideOffset")
                        }

                        override fun onStateChanged(bottomSheet: View, newState: Int) {
                            println("newState$newState")
                            when (newState) {
                                BottomSheetBehavior.STATE_EXPANDED -> {
                                    // Expanding adds 210 dp, converted to pixels, of bottom
                                    // padding to frameLayout4 and asks the host to hide its title.
                                    // Collapsing sets the padding back to zero and shows the title
                                    // again.
                                    requireView().findViewById<ConstraintLayout>(R.id.frameLayout4).setPadding(
                                        0, 0, 0, ParamsUtil.dpToPx(
                                            activity, 210
                                        )
                                    )
                                    // mi is null when the host does not implement MyInterface.
                                    // The call is then skipped.
                                    mi?.hideTitle(true)
                                }
                                BottomSheetBehavior.STATE_COLLAPSED -> {
                                    requireView().findViewById<ConstraintLayout>(R.id.frameLayout4).setPadding(0, 0, 0, 0)
                                    mi?.hideTitle(false)
                                }
                            }
                        }
                    })
                }
                // Kind 7 is an error-correction question. It uses the same answering fragment,
                // adds an explanation button and a passage split into segments, and gives the
                // sheet callback logging only.
                7 -> {
                    //纠错题
                    childFragmentManager.beginTransaction()
                        .add(
                            R.id.fl_zuoti,
                            BigQuestionDoContentFragment.newInstance(
                                bean,
                                type,
                                index,
                                examinationId
                            )
                        )
                        .commitAllowingStateLoss()
                    // The explanation icon and text are hidden by the layout and shown only for
                    // this kind.
                    requireView().findViewById<TextView>(R.id.tv_explain).visibility = View.VISIBLE
                    requireView().findViewById<ImageView>(R.id.img_explain).visibility =
                        View.VISIBLE
                    // Each tap inflates a new dialog_error_explain view and shows it in a new
                    // AlertDialog.
                    requireView().findViewById<ImageView>(R.id.img_explain).setOnClickListener {
                        val inflate =
                            LayoutInflater.from(activity).inflate(R.layout.dialog_error_explain, null)
                        val btnErrorSure =
                            inflate.findViewById<Button>(R.id.btn_common_dialog_sure)
                        btnErrorSure.setOnClickListener { }
                        val alertDialog = AlertDialog.Builder(activity!!)
                            .setView(inflate)
                            .create()
                        alertDialog.show()

                        // The real listener is set after create because it needs the dialog
                        // reference. It replaces the empty listener set earlier, and its tap
                        // closes the dialog.
                        btnErrorSure.setOnClickListener {
                            alertDialog.dismiss()
                        }
                    }
                    val bottomSheetBehavior =
                        BottomSheetBehavior.from(requireView().findViewById<LinearLayout>(R.id.cl_analysis))
                    bottomSheetBehavior.setBottomSheetCallback(object :
                        BottomSheetBehavior.BottomSheetCallback() {
                        override fun onSlide(bottomSheet: View, slideOffset: Float) {
                            println("slideOffset==>$slideOffset")
                        }

                        override fun onStateChanged(bottomSheet: View, newState: Int) {
                            println("newState$newState")
                        }
                    })
                    val content = bean?.stemContent
                    // The stem marks segment borders with "|". The shown passage is the segments
                    // joined without the separators.
                    val spans = content?.split("|")

                    val builder: StringBuilder = StringBuilder()
                    for (i in spans!!.indices) {
                        builder.append(spans[i])
                    }
                    var passage = builder.toString()
                    // one copy of the passage per segment, each with only that segment highlighted
                    val spanList = ArrayList<SpannableString>()
                    spans.let { list ->
                        val cs = ForegroundColorSpan(Color.parseColor("#f77e3a"))
                        // start runs through the joined passage, so each segment's highlight
                        // covers exactly its own characters. For example, "ab|cde|f" gives the
                        // passage "abcdef" and orange highlights at [0,2), [2,5) and [5,6).
                        var start = 0
                        list.forEachIndexed { _, s ->
                            val sb = SpannableString(passage)
                            sb.setSpan(cs, start, start + s.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                            spanList.add(sb)
                            start+=s.length
                        }
                    }


                    // Stored for changePassageColor, which shows the copy whose highlighted
                    // segment matches the event index.
                    spanArray = spanList
                    // The first copy is shown as HTML from toString, which keeps only the plain
                    // text of the SpannableString.
                    requireView().findViewById<HtmlTextView>(R.id.tv_passage)
                        .setHtml(spanList[0].toString())
                    // The expand and collapse control is hidden for kind 7, so the passage shows
                    // with the limits the layout gives it.
                    requireView().findViewById<TextView>(R.id.tv_open_close).visibility = View.GONE
                }
            }

        } catch (e: Exception) {
            Log.e("BigQuestionFragment", "view setup failed", e)
        }
    }

    /**
     * Runs on the main thread because it changes a view. It accepts only indexes below
     * spanArray.size, so for kinds other than 7 the empty list makes every event a no-op.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)

    fun changePassageColor(t: ChangePassageColorEvent) {
        // The view check skips events that arrive while registered but with no view, for example
        // between view destruction and onDestroy.
        if (spanArray.size>t.index && view != null){
            requireView().findViewById<HtmlTextView>(R.id.tv_passage).text = spanArray[t.index]
        }

    }

    /**
     * Argument keys shared by onCreate and the three factory overloads.
     */
    companion object {
        private const val ARG_PARAM1 = "param1"
        private const val ARG_PARAM2 = "param2"
        private const val ARG_PARAM3 = "param3"
        private const val ARG_PARAM4 = "param4"

        /**
         * Use this factory method to create a new instance of
         * this fragment using the provided parameters.
         *
         * @return A new instance of fragment BigQuestionFragment.
         */
        fun newInstance(
            activity: ExerciseActivity,
            bean: QuestionTop,
            index: Int,
            type: String?,
            examinationId: String?
        ): BigQuestionFragment {

            // The three overloads differ only in the host activity type. Assigning each host to mi
            // compiles only because every one of those activities implements MyInterface.
            val fragment = BigQuestionFragment()
            val args = Bundle()
            args.putSerializable(ARG_PARAM1, bean)
            args.putInt(ARG_PARAM2, index)
            args.putString(ARG_PARAM3, type)
            args.putString(ARG_PARAM4, examinationId)
            fragment.arguments = args
            fragment.mi = activity
            return fragment
        }

        /**
         * Same as the overload above, for ExerciseReturnLessonActivity as host.
         */
        fun newInstance(
            activity: ExerciseReturnLessonActivity,
            bean: QuestionTop,
            index: Int,
            type: String?,
            examinationId: String?
        ): BigQuestionFragment {

            val fragment = BigQuestionFragment()
            val args = Bundle()
            args.putSerializable(ARG_PARAM1, bean)
            args.putInt(ARG_PARAM2, index)
            args.putString(ARG_PARAM3, type)
            args.putString(ARG_PARAM4, examinationId)
            fragment.arguments = args
            fragment.mi = activity
            return fragment
        }
        /**
         * Same as the overloads above, for ExerciseNewActivity as host.
         */
        fun newInstance(
            activity: ExerciseNewActivity,
            bean: QuestionTop,
            index: Int,
            type: String?,
            examinationId: String?
        ): BigQuestionFragment {

            val fragment = BigQuestionFragment()
            val args = Bundle()
            args.putSerializable(ARG_PARAM1, bean)
            args.putInt(ARG_PARAM2, index)
            args.putString(ARG_PARAM3, type)
            args.putString(ARG_PARAM4, examinationId)
            fragment.arguments = args
            fragment.mi = activity
            return fragment
        }
    }

    /**
     * Implemented by the host. hideTitle(true) is sent when the analysis sheet expands, and
     * hideTitle(false) when it collapses.
     */
    interface MyInterface {
        fun hideTitle(b: Boolean)
    }

    /**
     * Pauses the ELPlayer instance when the fragment stops, so audio does not keep playing while
     * the page is not visible.
     */
    override fun onStop() {
        super.onStop()
        if (ELPlayer.getInstance().isPlaying){
            ELPlayer.getInstance().pause()
        }
    }

    /**
     * Matches the register call in onViewCreated. It comes after the view is gone, and
     * changePassageColor's view check covers events that arrive in between.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }
}
