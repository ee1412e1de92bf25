/*
 * Cuts one digit image out of a horizontal strip drawable. The type selects one of six strips,
 * each split into ten equal-width cells, and the number picks the cell. Each call decodes the
 * whole strip resource again and returns a new cropped bitmap. An unknown type returns null.
 */
package cn.drarovik.ccstudentsclient.business.wordadvance;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import cn.drarovik.ccstudentsclient.R;

/**
 * 数字图片展示
 */

public class NumberImageUtils {

    //当前的图片
    public static final int CURRENT = 0;
    //锁图
    public static final int LOCK = 1;
    //榜图
    public static final int TOP = 2;
    //解锁图
    public static final int UNLOCK = 3;
    /**
     * TIME and TIMERED both cut from clock-digit strips and differ only in the drawable used.
     */
    public static final int TIME = 4;
    public static final int TIMERED = 5; // 红色

    /**
     * Expects number in 0–9. With a 300 px strip, each cell is 30 px wide, so number 4 crops x =
     * 120 to 150. A number of 10 or more, or a negative one, puts the crop outside the bitmap, and
     * Bitmap.createBitmap then throws IllegalArgumentException.
     */
    public static Bitmap getNumber(Context context,int type, int number) {
        Bitmap bitmapIcon = null;

        switch (type) {
            case CURRENT:
                Bitmap current = BitmapFactory.decodeResource(context.getResources(), R.drawable.number_current);
                // Integer division. With a 305 px strip the cell width is 30, and the 5 rightmost
                // pixels are never used.
                int currentW = current.getWidth() / 10;
                int currentH = current.getHeight();
                bitmapIcon = Bitmap.createBitmap(current, number * currentW, 0, currentW, currentH);
                break;
            case LOCK:
                Bitmap lockwhite = BitmapFactory.decodeResource(context.getResources(),R.drawable.number_lock);
                int lockW = lockwhite.getWidth() / 10;
                int lockH = lockwhite.getHeight();
                bitmapIcon = Bitmap.createBitmap(lockwhite, number * lockW, 0, lockW, lockH);
                break;
            case TOP:
                Bitmap top = BitmapFactory.decodeResource(context.getResources(),R.drawable.number_top);
                int topW = top.getWidth() / 10;
                int topH = top.getHeight();
                bitmapIcon = Bitmap.createBitmap(top, number * topW, 0, topW, topH);
                break;
            case UNLOCK:
                Bitmap unlock = BitmapFactory.decodeResource(context.getResources(),R.drawable.number_unlock);
                int unlockW = unlock.getWidth() / 10;
                int unlockH = unlock.getHeight();
                bitmapIcon = Bitmap.createBitmap(unlock, number*unlockW, 0, unlockW, unlockH);
                break;
            case TIME:
                Bitmap times = BitmapFactory.decodeResource(context.getResources(),R.drawable.clocknumber);
                int timeW = times.getWidth() / 10;
                int timeH = times.getHeight();
                bitmapIcon = Bitmap.createBitmap(times, number*timeW, 0, timeW, timeH);
                break;
            case TIMERED:
                Bitmap time = BitmapFactory.decodeResource(context.getResources(),R.drawable.clockmumber_red);
                int timeWW = time.getWidth() / 10;
                int timeHH = time.getHeight();
                int width;
                if (number * timeWW >= time.getWidth()) {
                    width = time.getWidth();
                } else {
                    width = number * timeWW;
                }
                bitmapIcon = Bitmap.createBitmap(time,width,0,timeWW,timeHH);
                break;
            // Unmatched types fall through with bitmapIcon still null.
            default:

        }
        return bitmapIcon;
    }
}
