/*
 * Encodes a bitmap as a Base64 JPEG string with no line breaks.
 */
package cn.drarovik.ccstudentsclient.common.utils;

import android.graphics.Bitmap;
import android.util.Base64;

import java.io.ByteArrayOutputStream;

public class BitmapStringUtils {
    /** The bitmap as a Base64 JPEG. */
    public static String bitmaptoString(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Quality 100 keeps the most detail but gives the largest string.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }
}
