/*
 * Shows a classmate score ranking for one homework task. startAction packs the task identifiers
 * into an Intent, and initView reads them back into a RequestBody and requests the classmate task
 * data. The success callback fills in the current user's score, rank, avatar and name, then binds
 * the classmate list to a RecyclerView. Tapping a classmate row opens HomeWorkHistoryActivity with
 * the same identifiers plus that classmate's userId and name, so the extra keys written in
 * startAction must match the ones read in initView.
 */
package cn.drarovik.ccstudentsclient.business.homework

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.widget.ImageView
import android.widget.TextView
import cn.drarovik.ccstudentsclient.R
import cn.drarovik.ccstudentsclient.business.bean.ClassmateSocreBean
import cn.drarovik.ccstudentsclient.common.base.BaseActivity
import cn.drarovik.ccstudentsclient.common.net.CommonsSubscriber
import cn.drarovik.ccstudentsclient.common.net.RequestBody
import cn.drarovik.ccstudentsclient.common.net.RequestUtil
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import de.hdodenhof.circleimageview.CircleImageView

class ClassmateNormalHomeWorkActivity : BaseActivity() {
    override fun getLayoutResID(): Int  = R.layout.activity_classmate_normal_home_work

    companion object {
        /**
         * clue, classTaskId and examinationId may be null, while classId and taskId may not. Each
         * value is stored under an extra key that initView reads back by the same string.
         */
        fun startAction(
            context: Context,
            clue: String?,
            classTaskId: String?,
            classId: String,
            taskId: String,
            examinationId: String?
        ) {
            val intent = Intent(context, ClassmateNormalHomeWorkActivity::class.java)
            intent.putExtra("clue", clue)
            intent.putExtra("classTaskId", classTaskId)
            intent.putExtra("classId", classId)
            intent.putExtra("taskId", taskId)
            intent.putExtra("examinationId", examinationId)
            context.startActivity(intent)
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        findViewById<ImageView>(R.id.img_back).setOnClickListener { finish() }

        val body = RequestBody(this);

        val clue = intent.getStringExtra("clue")
        body.clue = clue

        val classTaskId = intent.getStringExtra("classTaskId")
        body.classTaskId = classTaskId

        val classId = intent.getStringExtra("classId")
        body.classId = classId
        val taskId = intent.getStringExtra("taskId")
        body.taskId = taskId

        body.examinationId = intent.getStringExtra("examinationId")

        // Only onSuccess is overridden, so any failure is handled by whatever CommonsSubscriber
        // itself does, and the header and list stay unfilled.
        RequestUtil.getDefault().getmApi_1().getClassmateTask(body).compose(RequestUtil.handleResult())
            .subscribe(object : CommonsSubscriber<ClassmateSocreBean>() {

                override fun onSuccess(t: ClassmateSocreBean?) {
                    // When t or a field is null, Kotlin's nullable toString yields the text
                    // "null", and that text is shown as the score or rank.
                    findViewById<TextView>(R.id.tv_score).text = t?.myScore.toString()
                    findViewById<TextView>(R.id.tv_rank).text = t?.ranking.toString()
                    Glide.with(applicationContext).load(t?.headUrl).error(R.drawable.user_icon_default)
                        .into(findViewById<CircleImageView>(R.id.img_user_head))
                    findViewById<TextView>(R.id.tv_user_name).text = t?.userName
                    // The server's list order decides the displayed rank, because each row's rank
                    // is derived from its layoutPosition rather than from a field of the item.
                    val adapter = object : BaseQuickAdapter<ClassmateSocreBean.ClassmateTaskListBean,BaseViewHolder>(R.layout.item_classmate_score, t?.classmateTaskList){
                        override fun convert(helper: BaseViewHolder?, item: ClassmateSocreBean.ClassmateTaskListBean?) {

                            helper?.setText(R.id.tv_did_download,item?.userName)
                            helper?.setText(R.id.tv_score,item?.score.toString())

                            Glide.with(applicationContext).load(item?.headKey)
                                .error(R.drawable.user_icon_default)
                                .into(helper?.getView<ImageView>(R.id.img_head))

                            // Rows at positions 0 to 2 get a medal background and no text. From
                            // position 3 on, the text is position plus one, so position 3 shows
                            // "4".
                            if (helper!!.layoutPosition > 2){
                                helper.setBackgroundRes(R.id.tv_rank,R.drawable.qitapaiming)
                                helper.setText(R.id.tv_rank,(helper.layoutPosition+1).toString())
                            } else{
                                val rankPic = when(helper.layoutPosition){
                                    0 ->  R.drawable.paiming1
                                    1 ->  R.drawable.paiming2
                                    2 ->  R.drawable.paiming3
                                    else -> {0}
                                }
                                helper.setBackgroundRes(R.id.tv_rank,rankPic)
                                helper.setText(R.id.tv_rank,"")
                            }


                            // The listener captures taskId, clue, classId and classTaskId from
                            // initView. item?.userId!! throws if the item or its userId is null,
                            // and a missing userName is passed on as an empty string.
                            helper.itemView.setOnClickListener {
                                HomeWorkHistoryActivity.startAction(
                                    this@ClassmateNormalHomeWorkActivity,
                                    taskId,
                                    clue,
                                    classId,
                                    classTaskId,
                                    item?.userId!!,
                                    false,
                                    item.userName ?: "",
                                    true
                                )
                            }

                        }
                    }

                    // The layout manager and adapter are attached only once the response arrives,
                    // so the list stays empty until onSuccess runs.
                    findViewById<RecyclerView>(R.id.recycle_rank).layoutManager=
                        LinearLayoutManager(this@ClassmateNormalHomeWorkActivity)
                    findViewById<RecyclerView>(R.id.recycle_rank).adapter=
                        adapter

                }

            })

    }

}
