// Stand-in for ShareSDK's OnekeyShare (called members only): no share service here, so show() "shares" what
// was set to the platform chosen and calls the listener back on the main thread as a finished share does.
package cn.sharesdk.onekeyshare;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.HashMap;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

public class OnekeyShare {
    private final HashMap<String, Object> params = new HashMap<>();
    private String platform;
    private PlatformActionListener callback;

    public void disableSSOWhenAuthorize() {}

    public void setTitle(String title) { params.put("title", title); }

    public void setTitleUrl(String titleUrl) { params.put("titleUrl", titleUrl); }

    public String getText() { return (String) params.get("text"); }

    public void setText(String text) { params.put("text", text); }

    public void setImageUrl(String imageUrl) { params.put("imageUrl", imageUrl); }

    public void setImagePath(String imagePath) { params.put("imagePath", imagePath); }

    public String getUrl() { return (String) params.get("url"); }

    public void setUrl(String url) { params.put("url", url); }

    public String getComment() { return (String) params.get("comment"); }

    public void setComment(String comment) { params.put("comment", comment); }

    public String getPlatform() { return platform; }

    public void setPlatform(String platform) { this.platform = platform; }

    public PlatformActionListener getCallback() { return callback; }

    public void setCallback(PlatformActionListener callback) { this.callback = callback; }

    /**
     * The stub opens no share panel and reaches no platform: it always reports onComplete with
     * ACTION_SHARE and a copy of the values set. The real OnekeyShare shows a panel of platforms
     * and can also report onError or onCancel.
     */
    public void show(Context context) {
        Platform target = new Platform(platform);
        HashMap<String, Object> shared = new HashMap<>(params);
        Log.d("OnekeyShare", "share to " + platform + ": " + shared);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (callback != null) callback.onComplete(target, Platform.ACTION_SHARE, shared);
        });
    }
}
