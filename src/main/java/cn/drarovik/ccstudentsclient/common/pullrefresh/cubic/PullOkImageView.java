/*
 * An ImageView that reveals its image from left to right: clip animates a fraction between 0 and
 * 1, and onDraw limits drawing to that fraction of the width. The fraction starts at 0, so nothing
 * is drawn until clip(true) runs.
 */
package cn.drarovik.ccstudentsclient.common.pullrefresh.cubic;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;

public class PullOkImageView extends ImageView {
    public PullOkImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Visible width fraction: 0 hides the image and 1 shows all of it.
     */
    private float value;

    /**
     * Open runs 0 to 1 and close runs 1 to 0, over 400 ms, easing in and out; each call starts a
     * new animator, and every frame redraws.
     */
    public void clip(boolean open) {
        ValueAnimator animator = new ValueAnimator();

        if (open) {
            animator.setFloatValues(0f, 1);
        } else {
            animator.setFloatValues(1f, 0);
        }
        animator.setDuration(400);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                   value = (Float) valueAnimator.getAnimatedValue();
                   invalidate();
            }
        });
        animator.start();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // With value 0.5 and an 80 px width, only the left 40 px are drawn.
        Rect rect = new Rect(0, 0, (int) (value * getWidth()), getHeight());
        canvas.clipRect(rect);
        super.onDraw(canvas);
    }
}
