// Stand-in for XG push's XGPushManager (called members only): the push service can't be had, so registration
// and account binding succeed locally, calling back on the main thread with this install's token.
package com.tencent.android.tpush;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.UUID;

public final class XGPushManager {
    private static final String TAG = "XGPushManager";
    private static String token;
    private static String account;

    private XGPushManager() {}

    private static synchronized String token() {
        if (token == null) token = UUID.randomUUID().toString().replace("-", "");
        return token;
    }

    /**
     * onFail is never reached. Every call reports success with flag 0, unlike the push service,
     * which can fail.
     */
    private static void succeed(String what, XGIOperateCallback callback, Object data) {
        Log.d(TAG, what + " account=" + account + " token=" + token);
        if (callback != null) new Handler(Looper.getMainLooper()).post(() -> callback.onSuccess(data, 0));
    }

    public static void registerPush(Context context, String acct, XGIOperateCallback callback) {
        account = acct;
        succeed("registerPush", callback, token());
    }

    public static void bindAccount(Context context, String acct, XGIOperateCallback callback) {
        account = acct;
        succeed("bindAccount", callback, token());
    }

    /**
     * The account argument is ignored, and whatever account was bound is cleared.
     */
    public static void delAccount(Context context, String acct, XGIOperateCallback callback) {
        account = null;
        succeed("delAccount", callback, token());
    }

    public static synchronized void unregisterPush(Context context, XGIOperateCallback callback) {
        String old = token;
        token = null;
        succeed("unregisterPush", callback, old);
    }
}
