/*
 * Draws a grey full ring, a blue arc starting at the top, and the percent number in the centre.
 * setTargetPercent clamps the target to 0–100 and animates percent from 0 over 800 ms, redrawing
 * on each step.
 */
package cn.drarovik.ccstudentsclient.business.zx;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/** The report's score ring: the arc and the number in it count up to the target percent. */
public class PercentCircle extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int percent;

    public PercentCircle(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setTargetPercent(int target) {
        // Each call starts a fresh animation from 0. For example, a target of 130 animates to 100.
        ValueAnimator animator = ValueAnimator.ofInt(0, Math.max(0, Math.min(100, target)));
        animator.setDuration(800);
        animator.addUpdateListener(a -> {
            percent = (int) a.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The ring fits the shorter side, and the stroke is 1/12 of that side.
        float size = Math.min(getWidth(), getHeight()), stroke = size / 12;
        float left = (getWidth() - size) / 2 + stroke, top = (getHeight() - size) / 2 + stroke;
        // For a 240 px square, the stroke is 20 and the oval spans from 20 to 220, so the whole
        // stroke stays inside.
        oval.set(left, top, left + size - 2 * stroke, top + size - 2 * stroke);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        paint.setColor(Color.parseColor("#E5E5E5"));
        canvas.drawArc(oval, 0, 360, false, paint);
        paint.setColor(Color.parseColor("#3591FF"));
        // The arc starts at -90°, the top, and sweeps 3.6° per percent, e.g. 75% sweeps 270°.
        canvas.drawArc(oval, -90, 3.6f * percent, false, paint);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(size / 4);
        // Shifting the baseline by half of (descent + ascent) centres the digits vertically.
        canvas.drawText(String.valueOf(percent), getWidth() / 2f,
                getHeight() / 2f - (paint.descent() + paint.ascent()) / 2, paint);
    }
}
