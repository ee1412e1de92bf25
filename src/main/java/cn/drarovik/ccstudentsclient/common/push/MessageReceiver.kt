/*
 * Receives push SDK callbacks for this app. Registration results and shown or clicked
 * notifications are only logged, and the tag and unregister callbacks do nothing. Pass-through
 * text messages take the main path. Their optional JSON custom content is parsed for a "key"
 * value, which is only logged. The message is then shown as a notification through
 * NotificationHelper, and tapping it opens MainActivity. The companion registers a new instance at
 * runtime for an action string built from the application id.
 */
package cn.drarovik.ccstudentsclient.common.push

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.text.TextUtils
import android.util.Log

import cn.drarovik.ccstudentsclient.R
import cn.drarovik.ccstudentsclient.business.main.MainActivity

import com.tencent.android.tpush.XGPushBaseReceiver
import com.tencent.android.tpush.XGPushClickedResult
import com.tencent.android.tpush.XGPushRegisterResult
import com.tencent.android.tpush.XGPushShowedResult
import com.tencent.android.tpush.XGPushTextMessage

import org.json.JSONException
import org.json.JSONObject

class MessageReceiver : XGPushBaseReceiver() {
    /**
     * 注册的结果，返回码0表示注册成功，其它表示注册失败
     */
    override fun onRegisterResult(context: Context, errorCode: Int, message: XGPushRegisterResult) {
        var text = ""
        if (errorCode == 0) {
            text = "注册成功,接收到广播 = $message"
            // 在这里拿token
            message.token
        } else {
            text = "$message"+"注册失败错误码："+errorCode
        }
        Log.d(TAG, text)
    }
    /**
     * 消息透传
     */
    override fun onTextMessage(context: Context, message: XGPushTextMessage) {
        Log.d("push=========","接收到消息==="+message.getContent())

        // 获取自定义key-value
        val customContent = message.customContent
        // A null or empty customContent skips parsing; this check runs before any JSONObject is
        // built.
        if (customContent != null && customContent.length != 0) {
            try {
                val obj = JSONObject(customContent)
                // isNull is true both for a missing "key" and a JSON null, so getString only runs
                // when a value exists.
                if (!obj.isNull("key")) {
                    val value = obj.getString("key")
                    Log.d(TAG, "get custom value:$value")
                }
            } catch (e: JSONException) {
                // Malformed custom content is only printed, so the notification below is still
                // shown.
                e.printStackTrace()
            }
        }
        val intent = Intent(context,MainActivity::class.java)
        // Request code 0 with FLAG_UPDATE_CURRENT means every message reuses the same
        // PendingIntent for MainActivity instead of adding a new one.
        val contentIntent = PendingIntent.getActivity(context,0,intent,PendingIntent.FLAG_UPDATE_CURRENT)
        if (contentIntent!=null){
            // TextUtils.isEmpty treats null and "" alike, so an empty title or content falls back
            // to the fixed text. The package name is passed as the notification channel id.
            NotificationHelper.createSimpleNotification(
                    context,
                    NotificationBean(smallIcon = R.mipmap.ic_launcher_release,
                            title = if(TextUtils.isEmpty(message.title)) "Civa机器人" else message.title,
                            content =if(TextUtils.isEmpty(message.content))  "收到了一条推送消息" else  message.content
                    ),
                    contentIntent,
                    "cn.drarovik.ccstudentsclient")
        }
    }
    /**
     * 通知被点击回调
     */
    override fun onNotifactionClickedResult(context: Context, notifiShowedRlt: XGPushClickedResult) {
        Log.d("MessageReceiver", "onNotifactionClickedResult")
    }
    /**
     * 通知展示
     */
    override fun onNotifactionShowedResult(context: Context?, result: XGPushShowedResult) {
        var s = "收到消息:" + result.content
        Log.e("TAG", "onNotifactionShowedResult->$s")
    }
    /**
     * 客户端取消设置TAGS
     */
    override fun onDeleteTagResult(context: Context, p1: Int, p2: String) {
    }
    /**
     * 客户端取消注册
     */
    override fun onUnregisterResult(context: Context, errorCode: Int) {
    }
    /**
     * 客户端设置TAGS
     */
    override fun onSetTagResult(context: Context, p1: Int, p2: String) {
    }

    companion object {
        const val TAG = "MessageReceiver"
        /**
         * 用于动态注册广播接收者
         * @param applicationId 填当前APP的包名
         * @param context 上下文环境
         */
        fun registerReceiver(context: Context, applicationId: String) {
            // For applicationId "cn.drarovik.ccstudentsclient" the action is
            // "cn.drarovik.ccstudentsclient.ACTION.PUSH_MESSAGE".
            val intentFilter = IntentFilter()
            intentFilter.addAction("$applicationId.ACTION.PUSH_MESSAGE")
            // Registering on the application context ties the receiver to the process, not the
            // caller. Each call registers another instance, so calling twice delivers each
            // matching broadcast twice.
            context.applicationContext.registerReceiver(MessageReceiver(), intentFilter)
        }

    }
}
