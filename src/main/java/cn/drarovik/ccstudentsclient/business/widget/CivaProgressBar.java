/*
 * Each draw paints a light track, a darker fill and a centred count from the two values
 * setProgress stores.
 */
package cn.drarovik.ccstudentsclient.business.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/** Question progress of a level: a rounded bar filled cur/total with "cur/total" on it. */
public class CivaProgressBar extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private int total;
    private int cur;

    public CivaProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setProgress(int total, int cur) {
        this.total = total;
        // cur is capped at total, so 12 of 10 draws a full bar reading 10/10.
        this.cur = Math.min(cur, total);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float h = getHeight(), r = h / 2;
        rect.set(0, 0, getWidth(), h);
        paint.setColor(Color.parseColor("#ACE0FF"));
        canvas.drawRoundRect(rect, r, r, paint);
        // With total at 0 or nothing done, only the track is drawn, so the division below never
        // sees a zero total; the text then reads, e.g., 0/0.
        if (total > 0 && cur > 0) {
            // The fill scales with cur: 3 of 10 on a 300 px bar fills 90 px.
            rect.right = getWidth() * cur / (float) total;
            paint.setColor(Color.parseColor("#3591FF"));
            canvas.drawRoundRect(rect, r, r, paint);
        }
        paint.setColor(Color.WHITE);
        paint.setTextSize(h * 0.7f);
        // ascent is negative, so subtracting the mean of descent and ascent moves the baseline
        // down and centres the text vertically.
        canvas.drawText(cur + "/" + total, getWidth() / 2f, h / 2 - (paint.descent() + paint.ascent()) / 2, paint);
    }
}
