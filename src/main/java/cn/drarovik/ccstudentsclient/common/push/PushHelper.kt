/*
 * Wraps XGPushManager for this app's push setup. registerPush registers the device, and only after
 * that succeeds does it bind the given userId as the push account. The caller hears the outcome
 * once through PushCallback: false if registration or binding fails, true with the token when
 * binding succeeds. unRegisterPush only logs its result and never reports back to the caller.
 */
package cn.drarovik.ccstudentsclient.common.push

import android.app.Application
import android.content.Context
import android.util.Log

import com.tencent.android.tpush.XGIOperateCallback
import com.tencent.android.tpush.XGPushManager

object PushHelper{
    const val TAG = "PushHelper"
    /**
     * 注册推送通道
     * context 上下文
     * userId  用户id
     * pushCallback 推送回调
     */
    fun registerPush(context: Application, userId: String, pushCallback: PushCallback){
        XGPushManager.registerPush(context, userId, object : XGIOperateCallback {
                override fun onSuccess(token: Any, flag: Int) {
                    Log.d(TAG, "注册成功，设备token为：" + token)
                    // Binding needs a registered device, so it starts from inside the registration
                    // success callback.
                    bindPushAccount(context,userId,pushCallback)
                }

                override fun onFail(data: Any, errCode: Int, msg: String) {
                    Log.d(TAG, "注册失败，错误码 = " + errCode + ",错误信息 = " + msg)
                    // On failure, the token argument carries the SDK's failure data as a string,
                    // not a device token.
                    pushCallback.userBindPushCallback(false,data.toString(),userId)
                }
            })
    }

    /**
     * 绑定推送账号
     *  * context 上下文
     * userId  用户id
     * pushCallback 推送回调
     */
    private fun bindPushAccount(context: Application, userId: String, pushCallback: PushCallback){
        XGPushManager.bindAccount(context, userId, object : XGIOperateCallback {
            override fun onSuccess(token: Any, flag: Int) {
                Log.d(TAG, "bindPushAccount onSuccess  token = " + token)
                // The SDK hands over the token as Any, so toString() produces the string passed to
                // the caller.
                pushCallback.userBindPushCallback(true,token.toString(),userId)
            }

            override fun onFail(p0: Any, p1: Int, p2: String?) {
                Log.d(TAG, "bindPushAccount onFail  token = " + p0 + ", p1 = " + p1 + " , p2 = " + p2)
                pushCallback.userBindPushCallback(false,p0.toString(),userId)
            }

        })
    }

    /**
     * 注销推送账号
     * context 上下文
     */
    fun unRegisterPush(context: Context){
        // Both outcomes are only logged; nothing signals the caller when unregistering finishes.
        XGPushManager.unregisterPush(context, object : XGIOperateCallback {
            override fun onSuccess(p0: Any, p1: Int) {
                Log.d(TAG, "unRegisterPush onSuccess  p0 = " + p0 + " , p1 = " + p1)
            }

            override fun onFail(p0: Any, p1: Int, p2: String) {
                Log.d(TAG, "unRegisterPush onFail p0 = " + p0 + " , p1 = " + p1 + " , p2 = " + p2)
            }

        })
    }
}
