/*
 * Draws three rings that spread out from the view's centre and fade as they grow. start() records
 * a start time and stop() resets it to -1. While that time is set, onDraw keeps scheduling its own
 * next frame.
 */
package cn.drarovik.ccstudentsclient.business.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/** Rings spreading from the centre while recording: start() begins them, stop() clears them. */
public class WaveView extends View {
    private static final long PERIOD = 1500;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private long startTime = -1;

    public WaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setColor(int color) {
        paint.setColor(color);
    }

    public void start() {
        startTime = System.currentTimeMillis();
        invalidate();
    }

    public void stop() {
        startTime = -1;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Once stop() has set -1, the frame is skipped and no further redraw is posted, so the
        // loop ends.
        if (startTime < 0) return;
        float max = Math.min(getWidth(), getHeight()) / 2f;
        long t = System.currentTimeMillis() - startTime;
        int alpha = paint.getAlpha();
        for (int i = 0; i < 3; i++) {
            // The rings are a third of a period apart. For example, at t = 0 the three fractions
            // are 0, 0.33 and 0.67 of the radius, and each fraction wraps back to 0 every 1500 ms.
            float f = ((t + i * PERIOD / 3) % PERIOD) / (float) PERIOD;
            paint.setAlpha((int) (alpha * (1 - f)));
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, max * f, paint);
        }
        // This restores the colour's own alpha, so the next frame fades from it and not from the
        // last ring's alpha.
        paint.setAlpha(alpha);
        postInvalidateDelayed(40);
    }
}
