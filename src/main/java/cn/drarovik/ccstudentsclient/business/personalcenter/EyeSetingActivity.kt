/*
 * Lets the user pick an eye-care interval from a list fetched from the server, then saves it. The
 * starting choice is the user's stored time, falling back to the system's stored time. When the
 * list arrives, the row with that time is marked, or the first row if neither time is stored.
 * Tapping a row moves the single mark and updates selectTime. The title's right button writes
 * selectTime to preferences, passes it to APP and closes. The back button closes without saving.
 */
package cn.drarovik.ccstudentsclient.business.personalcenter

import android.annotation.SuppressLint
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.View

import cn.drarovik.ccstudentsclient.R
import cn.drarovik.ccstudentsclient.business.bean.EyeTimeBean
import cn.drarovik.ccstudentsclient.common.APP
import cn.drarovik.ccstudentsclient.common.Constant
import cn.drarovik.ccstudentsclient.common.base.BaseActivity
import cn.drarovik.ccstudentsclient.common.net.CommonsSubscriber
import cn.drarovik.ccstudentsclient.common.net.RequestBody
import cn.drarovik.ccstudentsclient.common.net.RequestUtil
import cn.drarovik.ccstudentsclient.common.utils.PreferenceUtils

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

import kotlinx.android.synthetic.main.activity_eye_seting.*

/**
 * 眼睛护理时间设置
 */
class EyeSetingActivity : BaseActivity() {


    override fun getLayoutResID(): Int {
        return R.layout.activity_eye_seting
    }


    @SuppressLint("CheckResult")
    override fun initView(savedInstanceState: Bundle?) {

        // A captured local shared by the row click listener, the request callback and the save
        // button; 0 means no time is stored.
        var selectTime = PreferenceUtils.getPrefInt(this, Constant.MY_EYE_TIME, 0)


        if (selectTime == 0) {
            selectTime = PreferenceUtils.getPrefInt(this, Constant.SYS_EYE_TIME, 0)
        }

        var adapter = object : BaseQuickAdapter<EyeTimeBean, BaseViewHolder>(R.layout.item_eye_time) {
            override fun convert(helper: BaseViewHolder?, item: EyeTimeBean?) {
                if (item != null) {
                    val time = item!!.time
                    helper?.setText(R.id.tv_time, time.toString() + "分钟")
                }
                // The mark's visibility follows isSelect, so after notifyDataSetChanged only the
                // tapped row shows it.
                helper?.setVisible(R.id.img_select, item!!.isSelect)
                helper?.itemView?.setOnClickListener(View.OnClickListener {
                    if (item != null) {
                        val time = item!!.time
                        // Every row's flag is cleared before the tapped row is marked, so at most
                        // one row is selected at a time.
                        data.forEach { it.isSelect = false }
                        item!!.isSelect = true
                        notifyDataSetChanged()
                        selectTime = time
                    }
                })
            }
        }

        recycle_eye.setLayoutManager(LinearLayoutManager(this@EyeSetingActivity))

        recycle_eye.adapter = adapter

        // The adapter starts empty, and rows appear only when onSuccess hands it the fetched list.
        RequestUtil.getDefault().getmApi_1()
                .eyecareTimeList(RequestBody(this@EyeSetingActivity))
                .compose(RequestUtil.handleResult())
                .subscribe(object : CommonsSubscriber<List<EyeTimeBean>>() {

                    override fun onSuccess(t: List<EyeTimeBean>?) {
                        // With no time stored, the first row is marked and its time is the one chosen.
                        if (selectTime == 0) {
                            t?.firstOrNull()?.let { it.isSelect = true; selectTime = it.time }
                        } else {
                            // If the stored time is not in the list, no row is marked but
                            // selectTime keeps it; for example, a stored 45 with rows 20 and 30
                            // saves 45 unless a row is tapped.
                            t?.forEach {
                                if (it.time == selectTime) {
                                    it.isSelect = true
                                }
                            }
                        }

                        adapter.setNewData(t)
                    }

                })

        img_title_back.setOnClickListener(View.OnClickListener { finish() })

        tv_title_right.setOnClickListener(View.OnClickListener {
            // If nothing was stored and the list came back empty, selectTime is still 0 and 0 is
            // written.
            PreferenceUtils.setPrefInt(this@EyeSetingActivity, Constant.MY_EYE_TIME, selectTime)
            //实时显示
            APP.getInstance().setSelectTime(selectTime)
            finish()
        })
    }
}
