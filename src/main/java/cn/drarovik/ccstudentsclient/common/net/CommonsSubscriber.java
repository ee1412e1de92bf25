/*
 * Base RxJava subscriber for calls that return a Response envelope. onNext compares returnNo with
 * Constant.HTTP_SUCCESS: on success it calls onSuccess and then tips, otherwise it calls onFail
 * with the code and info; values that are not a Response go straight to onSuccess. onError sends
 * CommonsError codes to onFail, handles the session codes "00233" and "40062" by uploading online
 * time and showing the exit-login dialog, and reports codes in Constant.errorCodeList to CcLog.
 * Other throwables are turned into a message chosen by their type. Subclasses implement onSuccess
 * and may override tips or onFail.
 */
package cn.drarovik.ccstudentsclient.common.net;

import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import cn.drarovik.ccstudentsclient.common.APP;
import cn.drarovik.ccstudentsclient.common.Constant;
import cn.drarovik.ccstudentsclient.common.utils.BaseUtils;
import cn.drarovik.ccstudentsclient.common.utils.PreferenceUtils;

import com.ccenglish.cclog.CcLog;
import com.tencent.android.tpush.XGIOperateCallback;
import com.tencent.android.tpush.XGPushManager;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.util.Date;

import retrofit2.adapter.rxjava.HttpException;

import rx.Subscriber;

/**
 * @description 统一订阅管理处
 */
public abstract class CommonsSubscriber<T> extends Subscriber<T> {
    public static final String TAG = "CommonsSubscriber";



    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onError(Throwable e) {
        Log.e(TAG, "onError: " + e.getMessage());
        e.printStackTrace();
        if (e instanceof CommonsError) {
            CommonsError ex = (CommonsError) e;
            // For these session codes, online time is uploaded before the exit-login dialog is
            // shown.
            if (ex.getCode().equals("00233") || ex.getCode().equals("40062")) {
                BaseUtils.uploadUserOnlineTime(APP.mContext);
                APP.getInstance().showExitLoginDialog();
            }
            // onFail checks the same two codes again, so with a non-empty message
            // showExitLoginDialog is called a second time.
            onFail(ex.getCode(), ex.getMsg());
            if (Constant.errorCodeList.contains(ex.getCode())) {
                // Reads the last request body and response stored under these preference keys and
                // attaches them, with a timestamp, to the CcLog report.
                String requestBody = PreferenceUtils.getPrefString(APP.mContext, "requestbody", "");
                String requestResponse = PreferenceUtils.getPrefString(APP.mContext, "requestResponse", "");
                String messgae = new Date().toString() + "\n" + requestBody + "\n" + requestResponse;
                Log.i("httpLog", "requestCcLog:" + messgae);
                CcLog.INSTANCE.putCustomData("errorCode", messgae);
                CcLog.INSTANCE.handleException(e);
            }
        } else {
            // The type checks run in order, and the first match picks the message. The empty code
            // marks an error that did not come from the server.
            onFail("", e instanceof SocketTimeoutException ? "网络连接超时，请检查网络" :
                    e instanceof ConnectException ? "服务器连接异常,请稍后再试" :
                            e instanceof RuntimeException ? "老师还没有让Civa准备好，请稍后再试！" :
                                    e instanceof HttpException ? ((HttpException) e).getMessage() : "请重试");
        }
    }

    //解绑推送
    private void unbindPush(){
        XGPushManager.registerPush(APP.mContext, "*", new XGIOperateCallback() {
            @Override
            public void onSuccess(Object data, int flag) {
                Log.d("TAG","registerPush * 推送成功");
            }

            @Override
            public void onFail(Object data, int errCode, String msg) {
                Log.d("TAG","registerPush * 推送失败");
            }
        });

        String userId = PreferenceUtils.getPrefString(APP.mContext, Constant.USERID, "");
        XGPushManager.delAccount(APP.mContext, userId, new XGIOperateCallback() {
            @Override
            public void onSuccess(Object o, int i) {

                API api_1 = RequestUtil.getDefault().getmApi_1();
                RequestBody body_1 = new RequestBody(APP.mContext);
                body_1.setuId(userId);
                body_1.setUserId(userId);
                api_1.unbindDevice(body_1)
                        .compose(RequestUtil.handleResult())
                        .subscribe(new CommonsSubscriber<Object>() {
                            @Override
                            protected void onSuccess(Object o) {
                                Log.d("TAG","解绑信鸽推送成功");
                            }
                        });
            }

            @Override
            public void onFail(Object o, int i, String s) {
                Log.d("TAG","解注册信鸽推送失败，userId->"+userId);
            }
        });
    }

    protected abstract void onSuccess(T t);


    public void tips(String message, String code) {
        ;
    }

    protected void onErrorShow(String message) {
        if (!TextUtils.isEmpty(message)) {
            Toast.makeText(APP.mContext, message, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 处理错误消息
     *
     * @param msg 错误消息
     */
    public void onFail(String code, String msg) {
        Log.e(TAG, "_onError: errorCode = " + code + "  , message  = " + msg);
        if (!TextUtils.isEmpty(msg)) {
            Toast.makeText(APP.mContext, msg, Toast.LENGTH_SHORT).show();
            // The logout dialog is reached only when a message exists, because this check sits
            // inside the non-empty branch.
            if (code.equals("00233") || code.equals("40062")) {
                APP.getInstance().showExitLoginDialog();
            }
        }
    }

    @Override
    public void onCompleted() {

    }

    @Override
    public void onNext(T t) {
        if (t instanceof Response) {
            Response response = (Response) t;
            // tips runs after onSuccess, so by default a success shows no extra message unless a
            // subclass overrides tips.
            if (response.getReturnNo().equals(Constant.HTTP_SUCCESS)) {
                onSuccess(t);
                tips(response.getReturnInfo(), response.getReturnNo());
            } else {
                onFail(response.getReturnNo(), response.getReturnInfo());
            }
        } else {
            onSuccess(t);
        }
    }
}
