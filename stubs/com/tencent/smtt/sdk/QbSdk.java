// Stand-in for X5's QbSdk (init only): no X5 core here, pages run in the system WebView.
package com.tencent.smtt.sdk;

import android.content.Context;

public final class QbSdk {
    private QbSdk() {}

    public interface PreInitCallback {
        void onCoreInitFinished();

        /** false: the X5 core is not loaded, the system WebView is used. */
        void onViewInitFinished(boolean isX5Core);
    }

    public static void initX5Environment(Context context, PreInitCallback callback) {
        if (callback == null) return;
        callback.onCoreInitFinished();
        callback.onViewInitFinished(false);
    }
}
