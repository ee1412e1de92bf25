/*
 * Turns text into a square QR code bitmap, using ZXing for the module matrix and Android for the
 * pixels. Null or empty text, a size of zero or less, and any encoding failure all give null.
 */
package cn.drarovik.ccstudentsclient.common.qrcode;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.HashMap;
import java.util.Map;

/**
 * Draws a QR code of the text as a square bitmap of the given size (px); null for empty text.
 */
public class QRCodeUtil {
    public static Bitmap createQRCodeBitmap(String content, int size) {
        if (content == null || content.isEmpty() || size <= 0) return null;
        try {
            Map<EncodeHintType, Object> hints = new HashMap<>();
            hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
            // The quiet zone is one module wide instead of ZXing's wider default, so the code
            // fills more of the bitmap.
            hints.put(EncodeHintType.MARGIN, 1);
            // Passing size for both width and height makes ZXing scale the matrix to exactly size
            // by size cells.
            BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, size, size, hints);
            int[] pixels = new int[size * size];
            for (int y = 0; y < size; y++) {
                for (int x = 0; x < size; x++) {
                    // Pixels are row-major, so cell (x, y) lands at y*size+x. For size 200 that is
                    // 40000 ints.
                    pixels[y * size + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            return Bitmap.createBitmap(pixels, size, size, Bitmap.Config.ARGB_8888);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
