/*
 * Renders homework grouped by date, where each outer row shows a date header above a nested list
 * of that date's homework packages. The outer convert builds a per-teacher count map from the
 * date's packages. It hands that map, the date and the list to a fresh inner adapter, which uses
 * the map to number each teacher's packages. Tapping a package opens PackageListActivity with the
 * package, date and mType when a user id is stored, and otherwise shows a login prompt.
 */
package cn.drarovik.ccstudentsclient.business.homework

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.LayoutInflater
import android.widget.ProgressBar
import android.widget.TextView
import cn.drarovik.ccstudentsclient.R
import cn.drarovik.ccstudentsclient.business.bean.HomeWorkPackageItemBean
import cn.drarovik.ccstudentsclient.business.bean.HomeWorkPackageListBean
import cn.drarovik.ccstudentsclient.business.login.LoginActivity
import cn.drarovik.ccstudentsclient.common.Constant
import cn.drarovik.ccstudentsclient.common.utils.PreferenceUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.jakewharton.rxbinding2.view.RxView
import java.io.Serializable
import java.util.concurrent.TimeUnit

/**
 * mType is passed through unchanged as the "type" extra of every package tap.
 */
class HomeWorkAdapter2(val mType: String, data: MutableList<HomeWorkPackageListBean>?, val context: Context?, private val isFinish: Boolean) : BaseQuickAdapter<HomeWorkPackageListBean, BaseViewHolder>(R.layout.item_home_work_date, data) {
    override fun convert(helper: BaseViewHolder, item: HomeWorkPackageListBean) {
        //1.首先是日期
        val dateView = LayoutInflater.from(context).inflate(R.layout.layout_home_work_date, null)
        val dateText = dateView.findViewById<TextView>(R.id.tv_date)
        dateText.text = item.date
        //2.然后是列表
        val recyclerView = helper.getView<RecyclerView>(R.id.recycle_homework_top)
        // Counts how many packages each teacher assigned, starting at 0 for the first one
        val listMap = HashMap<String?, Int>()
        // The order of traversal doesn't change the final counts, and null entries are skipped.
        // Example: teachers A, B, A give A→1, B→0.
        item.classWorkPackageList?.reversed()?.forEach {
            if (it != null) {
                listMap[it.teacherId] = if (listMap[it.teacherId] == null) 0 else listMap[it.teacherId]!! + 1
            }
        }
        // A new inner adapter and layout manager are created on every bind, so nothing from a
        // recycled row's previous date is reused.
        val detailAdapter = HomeworkDetail2(item.date, item.classWorkPackageList, listMap)
        detailAdapter.addHeaderView(dateView)
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.adapter = detailAdapter
    }

    /**
     * Logged in means a non-empty user id is stored in preferences; a missing value falls back to
     * "" and counts as logged out.
     */
    internal fun isLogin(): Boolean {
        val userId = PreferenceUtils.getPrefString(context, Constant.USERID, "")
        return !TextUtils.isEmpty(userId)
    }

    fun showLoginDialog() {
        AlertDialog.Builder(context)
                .setTitle("登录提示")
                .setMessage("Civa友情提示：您尚未登录，登录后可进行更多内容的学习哦！")
                .setNegativeButton("算了，再转转") { di, _ ->
                    di.dismiss()
                }
                .setPositiveButton("立即登录") { di, _ ->
                    context?.startActivity(Intent(context, LoginActivity::class.java))
                    di.dismiss()
                }
                .show()
    }

    inner class HomeworkDetail2(val date: String?, data: List<HomeWorkPackageItemBean>?, val listMap: HashMap<String?, Int>) : BaseQuickAdapter<HomeWorkPackageItemBean, BaseViewHolder>(R.layout.item_homework_package, data) {

        /**
         * Overwritten on every bind, so it holds only the label of the most recently bound item.
         */
        var index = 0

        override fun convert(helper: BaseViewHolder, item: HomeWorkPackageItemBean) {
            // Labels count down in list order. For a teacher with 3 packages the map holds 2, so
            // the labels read 3, 2, 1. Each label comes from the item's position in the list.
            val pos = helper.layoutPosition - headerLayoutCount
            // Continuing A, B, A: the map holds A=1, so the first A gets 1+1-0=2 and the third
            // item gets 2-1=1.
            index = listMap[item.teacherId]!! + 1 - data.subList(0, pos).count { it?.teacherId == item.teacherId }
            helper.setText(R.id.tv_homework_teacher, item.teacherName + " 布置的第" + index + "次任务")
            helper.setText(R.id.tvBook, item.title)

            helper.setVisible(R.id.tvExpired, "1" == item.due)//1过期 0未过期
            // Package type "10" is checked first, so it wins over commonType 1 when both hold.
            if ("10" == item.packageType) {
                helper.setVisible(R.id.ivDt, true)
                helper.setImageResource(R.id.ivDt, R.drawable.ic_hk_tag)
            } else if (item.commonType == 1) {
                helper.setVisible(R.id.ivDt, true)
                helper.setImageResource(R.id.ivDt, R.mipmap.ic_dt_tag)
            } else {
                helper.setVisible(R.id.ivDt, false)
            }

            helper.setText(R.id.tvDeadline, "截止时间：" + item.endDate)
            helper.setText(R.id.tvClassPb, "${item.classFinishCount}/${item.classWorkCount}")
            // Max is set before progress because ProgressBar clamps progress to its current max.
            helper.getView<ProgressBar>(R.id.pb).max = item.classWorkCount
            helper.getView<ProgressBar>(R.id.pb).progress = item.classFinishCount
            helper.setText(R.id.tvDone, "已做过：" + item.overWorkCount + "/" + item.packageWork)

            // throttleFirst passes the first tap and drops further taps for two seconds, so a
            // double tap opens one screen.
            RxView.clicks(helper.itemView).throttleFirst(2, TimeUnit.SECONDS).subscribe {
                if (this@HomeWorkAdapter2.isLogin()) {
                    val intent = Intent(context, PackageListActivity::class.java)
                    // The whole package bean goes into the intent as a Serializable extra under
                    // "data".
                    intent.putExtra("data", item as Serializable)
                    intent.putExtra("date", date)
                    intent.putExtra("type", mType)
                    context?.startActivity(intent)
                } else {
                    showLoginDialog()
                }
            }
        }
    }
}
