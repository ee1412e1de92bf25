/*
 * Shows one spelling question and submits the typed answer. The question arrives as an
 * AdvanceSpellBean in the arguments, together with an examinationId, both put there by
 * newInstance, so the fragment should be created through it. Tapping the audio icon plays the
 * question audio while the icon animates. Tapping the submit button compares the trimmed input
 * with the answer and sends the result through commitQuestion. On success the input is coloured,
 * submission and replay are disabled, and after 500 ms the hosting NewAdvanceTrainActivity is
 * asked for the next question.
 */
package cn.drarovik.ccstudentsclient.business.wordadvance

import android.annotation.SuppressLint
import android.graphics.drawable.AnimationDrawable
import android.media.MediaPlayer
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import cn.drarovik.ccstudentsclient.R
import cn.drarovik.ccstudentsclient.business.newadvance.AdvanceSpellBean
import cn.drarovik.ccstudentsclient.business.widget.ELPlayer
import cn.drarovik.ccstudentsclient.common.base.BaseFragment
import cn.drarovik.ccstudentsclient.common.net.NewCommonsSubscriber
import cn.drarovik.ccstudentsclient.common.net.RequestUtil
import cn.drarovik.ccstudentsclient.common.utils.ToastUtils
import com.jakewharton.rxbinding2.view.RxView
import java.util.concurrent.TimeUnit

class AdvanceSpellFragment : BaseFragment() {
    private var answersEts: ArrayList<EditText>? = null
    var questionbean: AdvanceSpellBean? = null

    override fun getLayoutId(): Int {
        return R.layout.fragment_advance_spell
    }

    override fun initView() {
        // Reads the bean that newInstance stored under "question"; if it ends up null, a toast is
        // shown and no click listeners are set.
        questionbean = if (arguments != null) arguments!!.getSerializable("question") as AdvanceSpellBean else null
        if (questionbean == null) {
            ToastUtils.show(activity, "数据异常")
            return
        }
        view!!.findViewById<ImageView>(R.id.video_question).setOnClickListener {
            // With no audio a toast is shown, and the let below then skips play.
            if (questionbean?.question == null) showToast("没有音频！")
            questionbean?.question?.let { play(it) }
        }
        // throttleFirst passes only the first tap in each one-second window, so a double tap sends
        // one submission.
        RxView.clicks(view!!.findViewById<ImageView>(R.id.btn_tiankong))
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe {
                    val s1 = view!!.findViewById<EditText>(R.id.et_word_fill).text.toString().trim()
                    // The match is exact and case-sensitive after trimming: typing " apple "
                    // against "apple" counts as right, while "Apple" counts as wrong.
                    submitQuestion(s1 == questionbean?.answer,s1)
                }
    }

    companion object {
        fun newInstance(question: AdvanceSpellBean,examinationId:String): AdvanceSpellFragment {
            return AdvanceSpellFragment().also {
                val bundle = Bundle()
                bundle.putSerializable("question", question)
                bundle.putString("examinationId", examinationId)
                it.arguments = bundle
            }
        }
    }

    /**
     * Sends the question id, "1" or "0" for right or wrong, the typed answer, userId, the bean's
     * bookId and the examinationId that newInstance put in the arguments.
     */
    private fun submitQuestion(isRight: Boolean,myAnswer:String) {
        RequestUtil.getDefault().getmApi_3().commitQuestion(
                questionbean?.examinationQuestionId,
                if (isRight) "1" else "0",
                "",
                myAnswer,
                userId,
                questionbean?.bookId, "", "1", arguments?.getString("examinationId"))
                .compose(RequestUtil.newHandleResult())
                .subscribe(object : NewCommonsSubscriber<String>() {
                    @SuppressLint("SetTextI18n")
                    override fun onSuccess(s: String) {
                        // The fragment's view can be gone by the time the response arrives; the
                        // result is then dropped and no next question is requested.
                        if (view == null) return
                        if (isRight) {
                            view!!.findViewById<EditText>(R.id.et_word_fill).setTextColor(getIntColor(R.color.word_right))
                        } else {
                            // A wrong answer keeps the input and appends the expected one, so
                            // typing "aple" against "apple" shows "aple (正确apple )".
                            view!!.findViewById<EditText>(R.id.et_word_fill).setText(myAnswer + " (正确" + questionbean?.answer + " )")
                            view!!.findViewById<EditText>(R.id.et_word_fill).setTextColor(getIntColor(R.color.word_wrong))
                        }
                        // Hiding the button stops the same question from being submitted again.
                        view!!.findViewById<ImageView>(R.id.btn_tiankong).visibility = View.GONE
                        // An empty listener replaces playback, so the audio icon does nothing
                        // after submission.
                        view!!.findViewById<ImageView>(R.id.video_question).setOnClickListener {  }
                        // The 500 ms delay keeps the coloured result visible before moving on. Once
                        // the fragment has left its activity, nothing moves on.
                        Handler().postDelayed({ (activity as? NewAdvanceTrainActivity)?.nextQuestion(isRight,true) }, 500)

                    }

                    // On failure the submit button stays visible, so the user can tap it again.
                    override fun onFail(errorCode: String, message: String) {
                        super.onFail(errorCode, message)
                        showToast("提交出错，请重试")
                    }
                })
    }

    /**
     * 播放当前题目录音
     */
    private fun play(audio: String) {
        // An empty path only stops whatever is playing, and the icon is not animated.
        if (TextUtils.isEmpty(audio)) {
            ELPlayer.getInstance().stop()
            return
        }
        // Any current playback is stopped first, so only one clip plays at a time.
        if (ELPlayer.getInstance().isPlaying) {
            ELPlayer.getInstance().stop()
        }
        view!!.findViewById<ImageView>(R.id.video_question).setImageResource(R.drawable.animlist_play_voice)
        // The drawable has to be fetched after setImageResource, because only then is it the
        // animation list that gets started.
        val drawable = view!!.findViewById<ImageView>(R.id.video_question).drawable as AnimationDrawable
        drawable.start()
        // Every ending callback, whether error, stop, pause or completion, stops the icon
        // animation; onPlaying leaves it running.
        ELPlayer.getInstance().play(audio, object : ELPlayer.EPlayerListener {
            override fun onError() {
                drawable.stop()
            }

            override fun onStop() {
                drawable.stop()
            }

            override fun onPause() {
                drawable.stop()
            }

            override fun onCompleted() {
                drawable.stop()
            }

            override fun onPlaying(player: MediaPlayer) {

            }
        })
    }

}
