/*
 * Shows the logged-in student's daily task list and lets each row either claim its reward or open
 * the screen where that task is done. initView builds the adapter, attaches it to the RecyclerView
 * and calls getData. getData loads the list and the shared finishOther flag, but only after
 * isLogin has stored the user id. Each row's state comes from its obtain and finish strings, and a
 * throttled click on its mask view claims the reward, shows a notice or navigates by task type. A
 * successful claim marks the item as obtained and rebinds the whole list.
 */
package cn.drarovik.ccstudentsclient.business.main

import android.app.AlertDialog
import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.os.Bundle
import android.widget.TextView
import android.widget.Toast

import cn.drarovik.ccstudentsclient.R
import cn.drarovik.ccstudentsclient.business.bean.PictureBookBean
import cn.drarovik.ccstudentsclient.business.bean.StuEveryTask
import cn.drarovik.ccstudentsclient.business.bean.TaskListBean
import cn.drarovik.ccstudentsclient.business.course.CourseMainActivity
import cn.drarovik.ccstudentsclient.business.listenspeak.ListenSpeakActivity
import cn.drarovik.ccstudentsclient.business.listenspeak.UnitListActivity
import cn.drarovik.ccstudentsclient.business.login.LoginActivity
import cn.drarovik.ccstudentsclient.common.APP
import cn.drarovik.ccstudentsclient.common.Constant
import cn.drarovik.ccstudentsclient.common.base.BaseFragment
import cn.drarovik.ccstudentsclient.common.net.CommonsSubscriber
import cn.drarovik.ccstudentsclient.common.net.RequestUtil
import cn.drarovik.ccstudentsclient.common.utils.IntentUtil
import cn.drarovik.ccstudentsclient.common.utils.PreferenceUtils

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ccenglish.cclog.CcLog
import com.jakewharton.rxbinding2.view.RxView
import com.umeng.analytics.MobclickAgent

import java.util.HashMap
import java.util.concurrent.TimeUnit

class Course3Fragment : BaseFragment(){
    /**
     * Assigned in initView before getData runs, and read from the claim callback to refresh the
     * rows.
     */
    lateinit var adapter : BaseQuickAdapter<StuEveryTask, BaseViewHolder>
    override fun getLayoutId(): Int {
        return R.layout.fragment_course2
    }
    /**
     * Set from the server response in getData, where "1" means the reward was already taken in
     * another stage. It stays null until the list arrives, so it does not block claims before
     * then.
     */
    var finishOther : String ?= null
    override fun initView() {
        adapter=object :BaseQuickAdapter<StuEveryTask,BaseViewHolder>(R.layout.item_every_task2){
            override fun convert(helper: BaseViewHolder?, item: StuEveryTask?) {
                helper?.setText(R.id.tv_task_name,item?.content)
                helper?.setText(R.id.tv_task_score,item?.power.toString())
                val mask=helper?.getView<TextView>(R.id.mask)
                // A row has three states: obtain "1" means already claimed, otherwise finish "1"
                // means claimable, and anything else means not done yet, so a tap navigates
                // instead.
                if(item?.obtain=="1"){
                    helper?.setImageResource(R.id.img_status,R.drawable.main_09)

                    // throttleFirst keeps only the first click in each two-second window, so a
                    // quick double tap cannot fire the handler twice.
                    RxView.clicks(mask!!) .throttleFirst(2, TimeUnit.SECONDS) .subscribe {

                        Toast.makeText(activity,"奖励已领取，明日再来吧！",Toast.LENGTH_SHORT).show()

                    }

                }else{
                    helper?.setImageResource(R.id.img_status,R.drawable.main_12)
                    if(item?.finish=="1"){
                        RxView.clicks(mask!!) .throttleFirst(2, TimeUnit.SECONDS) .subscribe {


                            // finishOther is read when the click happens, not when the row is
                            // bound, so it reflects the latest loaded list.
                            if(finishOther == "1"){
                                Toast.makeText(activity,"您今日已在其他阶段领取过该项奖励，请勿重复领取！",Toast.LENGTH_SHORT).show()
                                return@subscribe

                            }
                            // The claim request carries the item's type and power as strings; for
                            // example, an item with type 5 and power 10 sends "5" and "10".
                            val body=cn.drarovik.ccstudentsclient.common.net.RequestBody(activity)
                            body.type=item.type.toString()
                            body.num=item.power.toString()
                            RequestUtil.getDefault().mApi_1.insertEveryTaskPower(body)
                                    .compose(RequestUtil.handleResult<String>())
                                    .subscribe(object :CommonsSubscriber<String>(){
                                        override fun onSuccess(t: String?) {
                                            // The local item is changed instead of reloading the
                                            // list, so the next bind takes the claimed branch for
                                            // this row.
                                            item.obtain="1"
                                            adapter.notifyDataSetChanged()
                                            Toast.makeText(activity,"领取成功！",Toast.LENGTH_SHORT).show()
                                        }

                                    })

                            HashMap<String,Any?>().put("type",item.name)
                        }
                    }else{
                        helper?.setImageResource(R.id.img_status,R.drawable.main_10)
                        RxView.clicks(mask!!) .throttleFirst(2, TimeUnit.SECONDS) .subscribe {
                            // The task type picks the destination; a type outside 2 to 6 does
                            // nothing on click.
                            when(item?.type){
                                2,3 -> {
                                    // Both values fall back to empty strings when the preferences
                                    // are absent, and are passed on as they are.
                                    val innerClassId = PreferenceUtils.getPrefString(activity, Constant.CLASSID, "")
                                    val className = PreferenceUtils.getPrefString(activity, Constant.CLASSTPYE, "")
                                    // Navigation happens only inside the callback, when the APP
                                    // auth check calls AuthValue.
                                    APP.getInstance().getAPPAuthValueWithClass(activity, "66000001002", object : AuthValueCallBack{
                                        override fun AuthValue() {
                                            CourseMainActivity.startActionWithClass(activity!!, innerClassId)
                                        }
                                    }, className)
                                }
                                4 -> {
                                    val intent=Intent(activity,MainActivity::class.java)
                                    // The "tab" extra reopens MainActivity on tab 1; type 6 below
                                    // uses tab 2 the same way.
                                    intent.putExtra("tab", 1)
                                    startActivity(intent)
                                }
                                5 -> {
                                    APP.getInstance().getAPPAuthValue(activity, "66002007000", object : AuthValueCallBack{
                                        override fun AuthValue() {
                                            val b= cn.drarovik.ccstudentsclient.common.net.RequestBody(activity)
                                            RequestUtil.getDefault().mApi_1.getfollowreadingstudying(b)
                                                    .compose(RequestUtil.handleResult<PictureBookBean>())
                                                    .subscribe(object : CommonsSubscriber<PictureBookBean>() {
                                                        override fun onSuccess(bookData: PictureBookBean?) {
                                                            // With no book or an empty ebookId, the general
                                                            // ListenSpeakActivity opens; otherwise the unit list
                                                            // opens with the book serialized under "bookData".
                                                            if (bookData==null || TextUtils.isEmpty(bookData.ebookId)){
                                                                IntentUtil.startActivity(activity, ListenSpeakActivity::class.java)
                                                            }else{
                                                                val bundle= Bundle()
                                                                bundle.putSerializable("bookData",bookData)
                                                                IntentUtil.startActivity(activity, UnitListActivity::class.java,bundle)
                                                            }
                                                            MobclickAgent.onEvent(activity,"66_1_5_0_0")
                                                            // userId is the value that isLogin stored before
                                                            // getData sent any request.
                                                            CcLog.postData(userId,"66_1_5_0_0","-1","","")
                                                        }

                                                        override fun onFail(errorCode: String, message: String) {
                                                            // Only this exact server message leads to the
                                                            // listen-speak screen and the event log; any other
                                                            // failure gets no handling here beyond
                                                            // CommonsSubscriber.
                                                            if ("没有在学的教材!" == message) {
                                                                IntentUtil.startActivity(activity, ListenSpeakActivity::class.java)
                                                                MobclickAgent.onEvent(activity,"66_1_5_0_0")
                                                                CcLog.postData(userId,"66_1_5_0_0","-1","","")
                                                            }
                                                        }
                                                    })
                                        }
                                    })
                                }
                                6 -> {
                                    val intent=Intent(activity,MainActivity::class.java)
                                    intent.putExtra("tab", 2)
                                    startActivity(intent)
                                }
                            }
                        }
                    }
                }
            }

        }
        // view!! requires this to run after the fragment's view exists.
        var recycle_function: RecyclerView =view!!.findViewById(R.id.recycle_function)
        recycle_function.layoutManager= LinearLayoutManager(activity)
        recycle_function.adapter=adapter
        getData()
    }

    private fun getData() {
        // Without a stored user id, no request is sent and only the login prompt appears.
        if (!isLogin()){
            showLoginDialog()
            return
        }
        RequestUtil.getDefault().mApi_1.getEveryTaskList(cn.drarovik.ccstudentsclient.common.net.RequestBody(activity))
                .compose(RequestUtil.handleResult<TaskListBean>())
                .subscribe(object : CommonsSubscriber<TaskListBean>() {
                    override fun onSuccess(t: TaskListBean?) {
                        adapter.setNewData(t?.stuEveryTaskList)
                        finishOther = t?.finishOther
                    }
                })

    }

    /**
     * Besides returning the result, a non-empty stored id is copied into userId, which the
     * analytics calls read later.
     */
    fun isLogin(): Boolean {
        val userId = PreferenceUtils.getPrefString(APP.mContext, Constant.USERID, "")
        return if (TextUtils.isEmpty(userId)) {
            false
        } else {
            this.userId = userId
            true
        }
    }

    /**
     * The positive button opens LoginActivity and the negative one just closes the dialog.
     */
    fun showLoginDialog() {
        AlertDialog.Builder(context)
                .setTitle("登录提示")
                .setMessage("Exampla友情提示：您尚未登录，登录后可进行更多内容的学习哦！")
                .setNegativeButton("算了，再转转", { dialog, _ -> dialog.dismiss() })
                .setPositiveButton("立即登录", { dialog, _ ->
                    startActivity(Intent(context, LoginActivity::class.java))
                    dialog.dismiss()
                })
                .show()
    }
}
