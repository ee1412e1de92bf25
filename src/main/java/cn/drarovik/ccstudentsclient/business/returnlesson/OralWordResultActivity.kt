/*
 * Shows the result of an oral vocabulary task. It reads a homework and an optional word task from
 * the launching intent, then asks the server for the result keyed by the homework's classTaskId.
 * The header shows the title, the duration, the teacher evaluation, the count of right words and
 * an animated percentage bar, and a list shows one row per word. Each row can play the reference
 * audio, with its icon animated through ELPlayer listener callbacks, or play the user's own
 * recording. startAction packs the extras that initView reads, and onStop halts the player so
 * audio ends when the screen is hidden.
 */
package cn.drarovik.ccstudentsclient.business.returnlesson

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.media.MediaPlayer
import android.os.Bundle
import android.os.CountDownTimer
import android.support.v7.widget.LinearLayoutManager
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import cn.drarovik.ccstudentsclient.R
import cn.drarovik.ccstudentsclient.business.bean.HomeworkBean
import cn.drarovik.ccstudentsclient.business.bean.OralResultBean
import cn.drarovik.ccstudentsclient.business.bean.WordTaskBean
import cn.drarovik.ccstudentsclient.business.widget.ELPlayer
import cn.drarovik.ccstudentsclient.common.Constant
import cn.drarovik.ccstudentsclient.common.base.BaseActivity
import cn.drarovik.ccstudentsclient.common.net.CommonsSubscriber
import cn.drarovik.ccstudentsclient.common.net.RequestBody
import cn.drarovik.ccstudentsclient.common.net.RequestUtil
import cn.drarovik.ccstudentsclient.common.utils.IntentUtil
import cn.drarovik.ccstudentsclient.common.utils.PreferenceUtils
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import kotlinx.android.synthetic.main.activity_return_lesson_word_result.*

class OralWordResultActivity : BaseActivity() {


    // Built in initView before getData runs, so the setNewData call in onSuccess always finds it
    // initialized.
    lateinit var adapter: BaseQuickAdapter<OralResultBean.DetailsVOSBean, BaseViewHolder>
    lateinit var homeworkBean: HomeworkBean
    // Read from the intent with a default of false when the extra is absent.
    private var isGet: Boolean = false
    // Read once from preferences before the adapter exists, so every row loads this same avatar
    // URL.
    var userPicUrl = ""
    override fun getLayoutResID(): Int {
        return R.layout.activity_return_lesson_word_result
    }

    // Stays null when no wordBean extra was sent, and it is then handed on unchanged to
    // OralWordRecordActivity.
    private var bean: WordTaskBean? = null
    override fun initView(savedInstanceState: Bundle?) {
        iv_left.setOnClickListener { finish() }

        // The record screen is opened first and this screen finishes afterwards, so back
        // navigation does not return to this result page.
        tv_right.setOnClickListener {
            OralWordRecordActivity.startAction(this@OralWordResultActivity, bean, homeworkBean)
            finish()

        }
        mImmersionBar.titleBarMarginTop(view_title)
            .statusBarDarkFont(false).init()
        // The extra keys here must match the ones startAction writes.
        homeworkBean = intent.getSerializableExtra("homeworkBean") as HomeworkBean

        // The null check comes first because casting a null extra to the non-null WordTaskBean
        // type would throw.
        if (intent.getSerializableExtra("wordBean") != null) {
            bean = intent.getSerializableExtra("wordBean") as WordTaskBean
        }

        isGet = intent.getBooleanExtra("isGet", false)
        tv_right.visibility = View.VISIBLE

        userPicUrl = PreferenceUtils.getPrefString(this@OralWordResultActivity, Constant.PICURL, "")


        // convert runs each time a row is bound, so the click listeners are set again and capture
        // that row's current item.
        adapter = object : BaseQuickAdapter<OralResultBean.DetailsVOSBean, BaseViewHolder>(R.layout.item_word_result) {
            override fun convert(helper: BaseViewHolder?, item: OralResultBean.DetailsVOSBean?) {
                helper?.setText(R.id.tv_content, item?.name)
                helper?.setText(R.id.tv_word_mean, item?.descrip)
                // Only a non-empty originalAudio starts playback, and the listener switches
                // iv_voice between the animated drawable and the static one.
                helper?.getView<RelativeLayout>(R.id.rl_voice)?.setOnClickListener { v ->
                    val ivVoice = helper.getView<ImageView>(R.id.iv_voice)
                    if (item != null && !TextUtils.isEmpty(item.originalAudio)) {
                        playAudio(item.originalAudio, object : ELPlayer.EPlayerListener {
                            override fun onPlaying(mp: MediaPlayer?) {
                                // Each callback wraps its image change in runOnUiThread so the
                                // view is updated on the main thread whatever thread the player
                                // calls back on.
                                runOnUiThread { ivVoice.setImageResource(R.drawable.gif_oral_word_result_listen) }
                            }

                            override fun onPause() {
                                runOnUiThread { ivVoice.setImageResource(R.drawable.btn_word_result_voice) }
                            }

                            override fun onStop() {
                                runOnUiThread { ivVoice.setImageResource(R.drawable.btn_word_result_voice) }
                            }

                            override fun onCompleted() {
                                runOnUiThread { ivVoice.setImageResource(R.drawable.btn_word_result_voice) }
                            }

                            override fun onError() {
                                runOnUiThread { ivVoice.setImageResource(R.drawable.btn_word_result_voice) }
                            }
                        })
                    }
                }
                // Only isRight equal to 1 shows the right icon; any other value, or a null item,
                // shows the error icon.
                helper?.setImageResource(R.id.iv_correct, if (item != null && item.isRight == 1) R.drawable.ic_word_right else R.drawable.ic_word_error)
                Glide.with(this@OralWordResultActivity)
                    .load(userPicUrl)
                    .error(R.drawable.user_icon_default)
                    .into(helper?.getView<ImageView>(R.id.civ_bg))
                // Plays the user's recording with no listener, so no icon changes here; the same
                // view shows the score as its label.
                helper?.getView<TextView>(R.id.tv_read)?.setOnClickListener {
                    if (!TextUtils.isEmpty(item?.audio)) {
                        playAudio(item?.audio)
                    }
                }
                helper?.setText(R.id.tv_read, item?.score.toString())

            }
        }
        rv.layoutManager = LinearLayoutManager(this)
        rv.adapter = adapter
        getData()
        tv_share.setOnClickListener { IntentUtil.startActivity(this@OralWordResultActivity, WorkShareActivity::class.java) }
    }

    // Sends the homework's classTaskId as backWorkTaskId, and handleResult is composed in before
    // the subscriber, which then fills the header and the list in onSuccess.
    private fun getData() {
        val body = RequestBody(this)
        body.backWorkTaskId = homeworkBean.classTaskId
        RequestUtil.getDefault().getmApi_1().oralVocabularyResult(body)
            .compose(RequestUtil.handleResult())
            .subscribe(object : CommonsSubscriber<OralResultBean>() {
                @SuppressLint("SetTextI18n")
                override fun onSuccess(t: OralResultBean?) {
                    tv_task_title.text = homeworkBean.taskName + "单词背诵"
                    // Splits duration by whole sixties: for example, 135 gives mint 2 and a
                    // remainder of 15, shown as 2`15``, while 45 gives mint 0 and takes the else
                    // branch, shown as 45``.
                    val mint = t?.duration?.div(60)
                    if (mint != null && mint > 0) {
                        tv_time.text = "$mint`${t?.duration?.minus(mint * 60)}``"
                    } else {
                        tv_time.text = "${t?.duration}``"
                    }
                    // The evaluation block is shown only when teacherScore has text, and it is
                    // hidden otherwise.
                    if (!TextUtils.isEmpty(t?.teacherScore)) {
                        ll_evaluate.visibility = View.VISIBLE
                        tv_evaluate.text = t?.teacherScore
                    } else {
                        ll_evaluate.visibility = View.GONE
                    }
                    adapter.setNewData(t?.detailsVOS)
                    tv_total_num.text = "掌握了${t?.rightVocabularyNum}个单词"
                    val total = t?.detailsVOS?.size ?: 0
                    // Integer percentage of right words: for example, 7 right out of 9 gives 700 /
                    // 9 = 77. An empty or null list gives 0, which avoids dividing by zero.
                    val percent = if (total > 0) (t?.rightVocabularyNum ?: 0) * 100 / total else 0
                    tv_percent.text = "$percent%"
                    // Fills the bar from 0 to percent over one second, ticking every 10 ms.
                    object : CountDownTimer(1000, 10) {
                        override fun onTick(millisUntilFinished: Long) {
                            // Progress grows with elapsed time, e.g. at 500 ms left with percent = 70 it
                            // is 500 * 70 / 1000 = 35.
                            view_bar.progress = ((1000 - millisUntilFinished) * percent / 1000).toInt()
                        }
                        override fun onFinish() {
                            // The last tick can fall short of percent, so the final value is set exactly
                            // here.
                            view_bar.progress = percent
                        }

                    }.start()
                }
            })
    }

    // Stops the player before super.onStop so that audio started from a row does not keep playing
    // after the screen is hidden.
    override fun onStop() {
        if (ELPlayer.getInstance().isPlaying) {
            ELPlayer.getInstance().stop()
        }
        super.onStop()
    }

    companion object {

        /**
         * Packs the three extras that initView reads back under the same keys; bean may be null.
         */
        fun startAction(context: Context, bean: WordTaskBean?, homeworkBean: HomeworkBean, isGet: Boolean) {
            val intent = Intent(context, OralWordResultActivity::class.java)
            intent.putExtra("wordBean", bean)
            intent.putExtra("homeworkBean", homeworkBean)
            intent.putExtra("isGet", isGet)
            context.startActivity(intent)
        }
    }
}
