/*
 * Each draw recomputes the stroke and bounds from the current size, paints a translucent full ring
 * as the track, and lays a blue arc over it whose sweep comes from setProgress.
 */
package cn.drarovik.ccstudentsclient.business.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/** A ring filled clockwise from the top by progress (0..100). */
public class CircularProgressView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int progress;

    public CircularProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        // 150 becomes 100 and -5 becomes 0, so the sweep never exceeds a full turn.
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The stroke is a twelfth of the shorter side, e.g. 10 px in a 120 px view, and the ring
        // is inset by a whole stroke so the line stays inside the view.
        float stroke = Math.min(getWidth(), getHeight()) / 12f;
        paint.setStrokeWidth(stroke);
        oval.set(stroke, stroke, getWidth() - stroke, getHeight() - stroke);
        paint.setColor(0x33FFFFFF);
        canvas.drawArc(oval, 0, 360, false, paint);
        paint.setColor(Color.parseColor("#3591FF"));
        // -90 starts at the top, since Android's angle 0 points right; a progress of 25 sweeps 90
        // degrees.
        canvas.drawArc(oval, -90, 360f * progress / 100, false, paint);
    }
}
