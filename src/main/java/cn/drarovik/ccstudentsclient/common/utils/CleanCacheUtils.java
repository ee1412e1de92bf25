/*
 * Measures and empties the app's internal and external cache folders, walking each tree
 * recursively. Clearing removes the contents but keeps both cache folders.
 */
package cn.drarovik.ccstudentsclient.common.utils;

import android.content.Context;

import java.io.File;
import java.util.Locale;

/**
 * Size and clearing of the app's internal and external cache folders.
 */
public class CleanCacheUtils {
    public static String getTotalCacheSize(Context context) {
        // getExternalCacheDir can return null, which size() counts as 0.
        long size = size(context.getCacheDir()) + size(context.getExternalCacheDir());
        // For example, 1572864 bytes in total print as "1.50MB".
        return size == 0 ? "0MB" : String.format(Locale.US, "%.2fMB", size / 1024.0 / 1024.0); // "0MB": nothing to clear
    }

    public static void clearAllCache(Context context) {
        clear(context.getCacheDir());
        clear(context.getExternalCacheDir());
    }

    private static void clear(File dir) {
        File[] children = dir == null ? null : dir.listFiles();
        if (children != null) for (File child : children) FileHelper.delete(child);
    }

    private static long size(File file) {
        if (file == null || !file.exists()) return 0;
        File[] children = file.listFiles();
        // listFiles returns null for a regular file, so its own length is counted; a folder adds
        // up its children.
        if (children == null) return file.length();
        long sum = 0;
        for (File child : children) sum += size(child);
        return sum;
    }
}
