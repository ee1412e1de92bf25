/*
 * Shares an exercise result and splits answer text. share() first waits for an auth check. It then
 * posts a performance record, and the share id the server returns goes to showShare(). showShare()
 * builds the result page URL, sets up one OnekeyShare instance and shows a bottom popup of
 * platform buttons. Each button logs an analytics event, picks the platform and opens the share
 * dialog. After a share completes, a class-circle record goes to a server chosen from the current
 * host. splitStr() breaks an answer on "^" and drops trailing empty items.
 */
package cn.drarovik.ccstudentsclient.business.zx

import android.content.Context
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow

import cn.drarovik.ccstudentsclient.R
import cn.drarovik.ccstudentsclient.business.bean.JXTShareBean
import cn.drarovik.ccstudentsclient.business.bean.SharePerformanceDTO
import cn.drarovik.ccstudentsclient.business.bean.UpExaminationBean
import cn.drarovik.ccstudentsclient.business.exercise.ExerciseReportActivity
import cn.drarovik.ccstudentsclient.business.main.AuthValueCallBack
import cn.drarovik.ccstudentsclient.business.newadvance.TeachingQuestion
import cn.drarovik.ccstudentsclient.common.APP
import cn.drarovik.ccstudentsclient.common.Constant
import cn.drarovik.ccstudentsclient.common.net.API
import cn.drarovik.ccstudentsclient.common.net.CommonsSubscriber
import cn.drarovik.ccstudentsclient.common.net.NewCommonsSubscriber
import cn.drarovik.ccstudentsclient.common.net.RequestBody
import cn.drarovik.ccstudentsclient.common.net.RequestUtil
import cn.drarovik.ccstudentsclient.common.net.UrlConfig
import cn.drarovik.ccstudentsclient.common.utils.PreferenceUtils
import cn.sharesdk.framework.Platform
import cn.sharesdk.framework.PlatformActionListener
import cn.sharesdk.onekeyshare.OnekeyShare
import cn.sharesdk.tencent.qq.QQ
import cn.sharesdk.tencent.qzone.QZone
import cn.sharesdk.wechat.friends.Wechat
import cn.sharesdk.wechat.moments.WechatMoments

import com.ccenglish.cclog.CcLog
import com.google.gson.Gson
import com.umeng.analytics.MobclickAgent

import retrofit2.Retrofit
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

fun showShare(acc : Int, shareId : String, bean : UpExaminationBean?, userId : String, act : ExerciseReportActivity) {
    val shareName = Uri.encode(bean?.finishTime, "utf-8")
    val shareDouName = Uri.encode(bean?.taskName,"utf-8")
    // A negative acc selects the homework link (type=1, bookId from the current homework, no acc
    // parameter). Otherwise acc goes into the query with type=7 and an empty bookId. For example,
    // acc=80 gives "learning?acc=80&userId=…&type=7…".
    val webUrl = if (acc < 0) {
        // String concatenation turns a null bean or bookId into the literal text "null" in the
        // URL.
        APP.getInstance().newH5Url_theater + "learning?userId=" + userId + "&comefrom=&bookId=" + APP.getInstance().curHomeWork?.bookId + "&type=1&userShareId=" + shareId + "&score=" + bean?.newscore + "&win="
    } else {
        APP.getInstance().newH5Url_theater + "learning?acc=" + acc + "&userId=" + userId + "&comefrom=&bookId=&type=7&userShareId=" + shareId + "&score=" + bean?.newscore + "&win="
    }

    //分享title
    val contentStr = "好嗨哦，${PreferenceUtils.getPrefString(act , Constant.SCHOOLNAME , "")}学校${PreferenceUtils.getPrefString(act , Constant.USERNAME , "")}同学的Civa机器人任务成果邀您赏析"
    // The single instance is shared by every button handler below, so each handler only has to set
    // the platform before calling show().
    val oks = OnekeyShare()
    //关闭sso授权
    oks.disableSSOWhenAuthorize()

    oks.setTitle("Civa机器人")
    oks.setTitleUrl(webUrl)
    oks.setText(contentStr)
    oks.setImageUrl("https://mmbiz.qlogo.cn/mmbiz_png/lcw01qvChaR66ml0eW4hyYVJXsWQNic7U1S8csrcZj36Y4R5Miao2nmFLTE31cKyfpbYUaAFlyXiaiaWe8q0gVOaGA/0?wx_fmt=png")
    oks.setUrl(webUrl)
    oks.setComment(contentStr)

    // This reuses the screenshot popup layout; hiding these three views leaves only the platform
    // row and the dismiss button.
    var view = LayoutInflater.from(act).inflate(R.layout.pop_screen_shot, null)
    // A focusable window lets the back key and outside taps close the popup.
    val popupWindow = PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)
    view.findViewById<View>(R.id.img_screen_shot).visibility = View.GONE
    view.findViewById<View>(R.id.linearLayout11).visibility = View.GONE
    view.findViewById<View>(R.id.view_screen_hline).visibility = View.GONE

    // All four platform handlers follow the same order: record the event under one event id with
    // the platform label in both logs, select the platform, open the share dialog, then close the
    // popup.
    view.findViewById<View>(R.id.ll_qq).setOnClickListener {
        val map = java.util.HashMap<String , String>()
        map["type"] = "QQ"
        MobclickAgent.onEvent(act as Context , "66_1_2_1_2" , map)
        CcLog.postData(userId, "66_1_2_1_2", "QQ", "", "")
        oks.setPlatform(QQ.NAME)
        oks.show(act)
        popupWindow.dismiss()
    }
    view.findViewById<View>(R.id.ll_qq_zone).setOnClickListener {
        val map = java.util.HashMap<String , String>()
        map["type"] = "QQ空间"
        MobclickAgent.onEvent(act as Context , "66_1_2_1_2" , map)
        CcLog.postData(userId, "66_1_2_1_2", "QQ空间", "", "")
        oks.setPlatform(QZone.NAME)
        oks.show(act)
        popupWindow.dismiss()
    }
    view.findViewById<View>(R.id.ll_wechat).setOnClickListener {
        val map = java.util.HashMap<String , String>()
        map["type"] = "微信"
        MobclickAgent.onEvent(act as Context , "66_1_2_1_2" , map)
        CcLog.postData(userId, "66_1_2_1_2", "微信", "", "")
        oks.setPlatform(Wechat.NAME)
        oks.show(act)
        popupWindow.dismiss()
    }
    view.findViewById<View>(R.id.ll_wechat_zone).setOnClickListener {
        val map = java.util.HashMap<String , String>()
        map["type"] = "朋友圈"
        MobclickAgent.onEvent(act as Context , "66_1_2_1_2" , map)
        CcLog.postData(userId, "66_1_2_1_2", "朋友圈", "", "")
        oks.setPlatform(WechatMoments.NAME)
        // Only the Moments handler replaces the title with the invitation text before showing.
        oks.setTitle(contentStr)
        oks.show(act)
        popupWindow.dismiss()
    }
    view.findViewById<View>(R.id.tv_dismiss).setOnClickListener {
        popupWindow.dismiss()
    }
    // An outside-touchable popup with a background drawable closes when the user taps outside it.
    popupWindow.isOutsideTouchable = true
    popupWindow.setBackgroundDrawable(BitmapDrawable())
    popupWindow.animationStyle = R.style.AnimBottom
    // The screen is dimmed while the popup is open, and this listener restores full alpha on every
    // way the popup can close.
    popupWindow.setOnDismissListener { act.backgroundAlpha(1.0f) }
    act.backgroundAlpha(0.5f)
    popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0)
    // 分享成功后上报分享记录
    oks.setCallback(object : PlatformActionListener {
        // This runs only for a completed share; cancel and error report nothing.
        override fun onComplete(platform: Platform?, action: Int, result: HashMap<String, Any>?) {
            // A new client is built on each success. The app's other environments fall through to
            // the test address; a host that is none of them serves the class circle itself.
            val retrofitClient: API =  Retrofit.Builder()
                .baseUrl(
                    // 按当前服务器地址选择对应的分享接口地址
                    when(APP.getInstance().hostUrl){
                        "https://student.example" -> "https://school.example"
                        "https://prestudent.example" -> "https://preschool.example"
                        in UrlConfig.urlList.map { it.url } -> "https://testschool.example"
                        else -> APP.getInstance().hostUrl
                    })
                .addConverterFactory(GsonConverterFactory.create())
                .client(RequestUtil.getOkHttpClient())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build()
                .create(API::class.java)
            // The user id is written into the bean before serialising, so the JSON payload carries
            // it.
            bean?.userId = userId
            // The whole bean is embedded as JSON; a null bean serialises to "null" and a null
            // classId is passed through.
            val shareBean = JXTShareBean(userId , bean?.classId , "Civa机器人", contentStr , webUrl ,"1",Gson().toJson(bean))
            // The server result is ignored either way, so a failed upload does not affect the
            // user.
            retrofitClient.insertMyChildShare(shareBean).compose(RequestUtil.newHandleResult()).subscribe(object : NewCommonsSubscriber<String>() {
                override fun onSuccess(t: String?) {
                }

                override fun onFail(errorCode: String?, message: String?) {
                }
            })
        }

        override fun onCancel(platform: Platform?, action: Int) {
        }

        override fun onError(platform: Platform?, action: Int, throwable: Throwable?) {

        }

    })
}
/**
 * Entry point for sharing: everything runs only once the auth check calls back. The share id is
 * passed on to showShare() as its userShareId.
 */
fun share(acc : Int , bean: UpExaminationBean? , userId :String , act : ExerciseReportActivity ){

    APP.getInstance().getAPPAuthValue(act, "66001003000", object : AuthValueCallBack {
        override fun AuthValue() {
            // The numeric fields use toString(), so a null bean sends the text "null". Missing
            // text fields become "", and a missing task name becomes "再做一次".
            val sharePerformanceDTO= SharePerformanceDTO(
                userId, bean?.newMinTime.toString(),
                bean?.newscore.toString(),
                bean?.highScore.toString(),
                bean?.topTen ?:"",
                bean?.onTime ?:"",
                bean?.finishTime?:"",
                bean?.taskName?:"再做一次",
                "6",
                PreferenceUtils.getPrefString(act, Constant.USERNAME, ""),
                bean?.examinationId ?:""
            )
            val body = RequestBody(act)
            body.type = "1"
            body.sharePerformanceDTO=sharePerformanceDTO
            // A successful response body is the share id that goes into the link's userShareId
            // parameter.
            RequestUtil.getDefault().getmApi().insertusershare(body).compose(RequestUtil.handleResult())
                .subscribe(object : CommonsSubscriber<String>() {
                    override fun onSuccess(s: String) {
                        showShare(acc,s,bean ,userId ,act)
                    }
                })
        }
    })


}
/**
 * 按^分割答案内容，并去掉末尾的空项
 */
fun splitStr(bean: TeachingQuestion?, res: Int): Array<String>{
    // Throws when the bean, answer list or content is null, and when res is outside the answer
    // list.
    val parts = bean?.answerList?.get(res)?.answerContent?.split("^")!!

    // The fold walks from the end, and the first non-empty item it meets fixes the result as
    // everything up to that index. For example, "a^^b^^" becomes [a, "", b, "", ""] and then [a,
    // "", b], keeping the inner empty item. All-empty input yields an empty array.
    val fs = parts.foldRightIndexed(listOf<String>()) { index, s, acc ->
        if (acc.isNotEmpty()) {
            acc
        } else if (s.isNotEmpty()) {
            parts.subList(0, index + 1)
        } else {
            acc
        }
    }
    return fs.toTypedArray()
}
