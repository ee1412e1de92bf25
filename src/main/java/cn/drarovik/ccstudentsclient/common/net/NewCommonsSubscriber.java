/*
 * Same flow as CommonsSubscriber, but for the NewResponse envelope, where code and description
 * take the place of returnNo and returnInfo. The differences are that the session codes "00233"
 * and "40062" only show the exit-login dialog, with no online-time upload, there is no CcLog
 * reporting, and onFail only logs and shows a toast. Subclasses implement onSuccess and may
 * override tips or onFail.
 */
package cn.drarovik.ccstudentsclient.common.net;

import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import cn.drarovik.ccstudentsclient.common.APP;
import cn.drarovik.ccstudentsclient.common.Constant;

import java.net.ConnectException;
import java.net.SocketTimeoutException;

import retrofit2.adapter.rxjava.HttpException;

import rx.Subscriber;

/**
 * @description 统一订阅管理处
 */
public abstract class NewCommonsSubscriber<T> extends Subscriber<T> {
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
            // Unlike CommonsSubscriber, onFail here does not check the session codes, so the
            // dialog is requested only once.
            if (ex.getCode().equals("00233") || ex.getCode().equals("40062")) {
              APP.getInstance().showExitLoginDialog();
            }
            onFail(ex.getCode(), ex.getMsg());
        } else {
            onFail("", e instanceof SocketTimeoutException ? "网络连接超时，请检查网络" :
                    e instanceof ConnectException ? "服务器连接异常,请稍后再试" :
                            e instanceof RuntimeException ? "老师还没有让Civa准备好，请稍后再试！" :
                                    e instanceof HttpException ? ((HttpException) e).getMessage() : "请重试");
        }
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
        }
    }

    @Override
    public void onCompleted() {

    }

    @Override
    public void onNext(T t) {
        if (t instanceof NewResponse) {
            NewResponse response = (NewResponse) t;
            // The success code is compared with the same Constant.HTTP_SUCCESS value that the
            // older envelope uses.
            if (response.getCode().equals(Constant.HTTP_SUCCESS)) {
                onSuccess(t);
                tips(response.getDescription(), response.getCode());
            } else {
                onFail(response.getCode(), response.getDescription());
            }
        } else {
            onSuccess(t);
        }
    }
}
