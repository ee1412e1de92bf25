/*
 * startListen registers one observer on the internal image table and one on the external image
 * table, and both deliver on the main thread. A change in either table runs handleChange, which
 * reads only the newest row by DATE_ADDED and passes its path to the listener once it passes the
 * keyword, age and repeat checks. stopListen unregisters both observers. externalObserver doubles
 * as the started flag, so repeated start or stop calls do nothing. lastPath suppresses repeats,
 * because later change callbacks can return the same newest row again.
 */
package cn.drarovik.ccstudentsclient.business.component;

import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

/**
 * Watches the media store while started and reports each new image whose path looks like a
 * screenshot and that was added in the last few seconds.
 */
public class ScreenShotListenManager {
    /**
     * Matched as substrings of the lower-cased path; the non-Latin entry has no case, so
     * lower-casing leaves it unchanged.
     */
    private static final String[] KEYWORDS = {"screenshot", "screen_shot", "screen-shot", "screen shot",
            "screencapture", "screen_capture", "screen-capture", "screen capture", "screencap", "screen_cap",
            "screen-cap", "screen cap", "截屏"};
    /**
     * DATE_ADDED is stored in seconds, which is why handleChange divides currentTimeMillis by 1000
     * before comparing against this limit.
     */
    private static final long MAX_AGE_SECONDS = 10;

    private final Context context;
    private OnScreenShotListener listener;
    private ContentObserver internalObserver;
    private ContentObserver externalObserver;
    private String lastPath;

    public interface OnScreenShotListener {
        void onShot(String filePath);
    }

    private ScreenShotListenManager(Context context) {
        // Keeps the application context when one exists, so the registered observers do not hold
        // on to the caller's activity.
        this.context = context.getApplicationContext() == null ? context : context.getApplicationContext();
    }

    public static ScreenShotListenManager newInstance(Context context) {
        return new ScreenShotListenManager(context);
    }

    public void setListener(OnScreenShotListener listener) {
        this.listener = listener;
    }

    public void startListen() {
        if (externalObserver != null) return;
        Handler handler = new Handler(Looper.getMainLooper());
        internalObserver = new MediaObserver(MediaStore.Images.Media.INTERNAL_CONTENT_URI, handler);
        externalObserver = new MediaObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, handler);
        context.getContentResolver().registerContentObserver(MediaStore.Images.Media.INTERNAL_CONTENT_URI, true, internalObserver);
        context.getContentResolver().registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, true, externalObserver);
    }

    public void stopListen() {
        if (externalObserver == null) return;
        context.getContentResolver().unregisterContentObserver(internalObserver);
        context.getContentResolver().unregisterContentObserver(externalObserver);
        internalObserver = null;
        externalObserver = null;
    }

    private void handleChange(Uri uri) {
        String[] columns = {MediaStore.Images.ImageColumns.DATA, MediaStore.Images.ImageColumns.DATE_ADDED};
        try (Cursor cursor = context.getContentResolver().query(uri, columns, null, null,
                MediaStore.Images.ImageColumns.DATE_ADDED + " desc")) {
            // A null cursor or an empty table reports nothing.
            if (cursor == null || !cursor.moveToFirst()) return;
            String path = cursor.getString(0);
            long added = cursor.getLong(1);
            // For example, an image added at 1000 s checked at 1008 s gives 8 ≤ 10 and passes,
            // while the same image checked at 1012 s fails. abs also lets through a DATE_ADDED
            // that is slightly ahead of the clock.
            if (path != null && isScreenShot(path) && Math.abs(System.currentTimeMillis() / 1000 - added) <= MAX_AGE_SECONDS
                    && !path.equals(lastPath)) {
                // lastPath is updated even when no listener is set, so a listener attached later
                // will not receive that shot.
                lastPath = path;
                if (listener != null) listener.onShot(path);
            }
        } catch (Exception e) {
            // Any failure in the query or while reading the row is printed and dropped, and no
            // shot is reported.
            e.printStackTrace();
        }
    }

    static boolean isScreenShot(String path) {
        String lower = path.toLowerCase();
        for (String keyword : KEYWORDS) {
            if (lower.contains(keyword)) return true;
        }
        return false;
    }

    private class MediaObserver extends ContentObserver {
        private final Uri uri;

        MediaObserver(Uri uri, Handler handler) {
            super(handler);
            this.uri = uri;
        }

        @Override
        public void onChange(boolean selfChange) {
            handleChange(uri);
        }
    }
}
