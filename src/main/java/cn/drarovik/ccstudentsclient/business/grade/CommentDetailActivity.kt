/*
 * Shows one day's detail of a teacher's classroom comment: the score, an optional medal with a
 * header, and a list of individual score changes. startAction packs its arguments into intent
 * extras, and initView reads them back to fill the fixed views, build the list adapter and send
 * the detail request. The header views are created before the request is subscribed, so onSuccess
 * can write the comment and remark into them.
 */
package cn.drarovik.ccstudentsclient.business.grade

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import cn.drarovik.ccstudentsclient.R
import cn.drarovik.ccstudentsclient.business.bean.CommentDetailBean
import cn.drarovik.ccstudentsclient.common.base.BaseActivity
import cn.drarovik.ccstudentsclient.common.net.CommonsSubscriber
import cn.drarovik.ccstudentsclient.common.net.RequestBody
import cn.drarovik.ccstudentsclient.common.net.RequestUtil

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class CommentDetailActivity : BaseActivity() {
    companion object {
        /**
         * All six values travel as intent extras under fixed string keys that initView reads back,
         * so the keys must match on both sides.
         */
        fun startAction(context: Context, medal: Int, score: Int, teacherId: String, classId: String, date: String, teacherName: String) {
            val intent = Intent(context, CommentDetailActivity::class.java)
            intent.putExtra("medal", medal)
            intent.putExtra("score", score)
            intent.putExtra("teacherId", teacherId)
            intent.putExtra("classId", classId)
            intent.putExtra("date", date)
            intent.putExtra("teacherName", teacherName)
            context.startActivity(intent)
        }
    }

    override fun getLayoutResID(): Int {
        return R.layout.activity_comment_detail
    }

    /**
     * Set only when a header is inflated (medal above 96); otherwise null, and onSuccess's safe
     * calls then skip writing the comment and remark.
     */
    var tvComment: TextView? = null
    var tvRemark: TextView? = null

    @SuppressLint("SetTextI18n")
    override fun initView(savedInstanceState: Bundle?) {
        findViewById<ImageView>(R.id.img_title_back).setOnClickListener {
            finish()
        }
        findViewById<TextView>(R.id.tv_title).text = "详情"
        // Missing extras default to 0, so no medal header appears and the score line reads "课堂评分
        // 0".
        val medal = intent.getIntExtra("medal", 0)
        val score = intent.getIntExtra("score", 0)
        findViewById<TextView>(R.id.tv_score).text = "课堂评分 $score"

        val adapter = object : BaseQuickAdapter<CommentDetailBean.ParticularsListBean, BaseViewHolder>(R.layout.item_dianping_detail) {
            override fun convert(helper: BaseViewHolder?, item: CommentDetailBean.ParticularsListBean?) {
                helper?.setText(R.id.tv_detail, item?.descrip)
                // The teacher name is read from the intent again for every row that is bound.
                helper?.setText(R.id.tv_time_teacher, "${item?.commentDate} 由${intent.getStringExtra("teacherName")}点评")
                if (item != null) {
                    // Positive scores show in green with a leading plus, e.g. 3 becomes "+3"; zero
                    // and negatives show in red unchanged, e.g. -2 stays "-2" and 0 shows "0".
                    if (item.score > 0) {
                        helper?.setTextColor(R.id.tv_increase_score, getColorResource(R.color.green_right))
                    } else {
                        helper?.setTextColor(R.id.tv_increase_score, getColorResource(R.color.red_wrong))
                    }
                    helper?.setText(R.id.tv_increase_score, if (item.score > 0) "+${item.score}" else "${item.score}")
                }
            }
        }
        findViewById<RecyclerView>(R.id.recycle_comment).adapter = adapter
        findViewById<RecyclerView>(R.id.recycle_comment).layoutManager = LinearLayoutManager(this)

        // Medal values above 96 show the medal image and a comment header
        if (medal > 96) {
            findViewById<ImageView>(R.id.iv_medal).visibility = View.VISIBLE
            val headView = LayoutInflater.from(this).inflate(R.layout.header_comment, null)
            tvComment = headView.findViewById(R.id.tv_comment)
            tvRemark = headView.findViewById(R.id.tv_remark)
            adapter.addHeaderView(headView)
            // Values 97 to 100 pick the progress, copper, silver and gold images; any value above
            // 100 makes the image view visible without setting an image.
            when (medal) {
                97 -> findViewById<ImageView>(R.id.iv_medal).setImageResource(R.drawable.progress_large)
                98 -> findViewById<ImageView>(R.id.iv_medal).setImageResource(R.drawable.copper_large)
                99 -> findViewById<ImageView>(R.id.iv_medal).setImageResource(R.drawable.silver_large)
                100 -> findViewById<ImageView>(R.id.iv_medal).setImageResource(R.drawable.gold_large)
                else -> Unit
            }
        }

        val body = RequestBody(this)
        body.classId = intent.getStringExtra("classId")
        // The medal is sent as a string and uses the same 0 default as above.
        body.medal = intent.getIntExtra("medal", 0).toString()
        body.teacherId = intent.getStringExtra("teacherId")
        body.createDate = intent.getStringExtra("date")
        RequestUtil.getDefault().getmApi_1().teachParticularsByDay(body).compose(RequestUtil.handleResult<CommentDetailBean>())
                .subscribe(object : CommonsSubscriber<CommentDetailBean>() {
                    override fun onSuccess(t: CommentDetailBean?) {
                        tvComment?.text = t?.comment
                        tvRemark?.text = t?.remark
                        // setNewData replaces any rows already in the adapter; if the response or
                        // its list is null, null is passed through unchanged.
                        adapter.setNewData(t?.particularsList)
                    }

                })
    }
}
