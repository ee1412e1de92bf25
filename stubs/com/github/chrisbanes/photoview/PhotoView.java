// Stand-in for the PhotoView library: called members only.
package com.github.chrisbanes.photoview;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

/** An ImageView the user can zoom (pinch, double tap) and pan. */
public class PhotoView extends AppCompatImageView {
    private static final float MAX_SCALE = 3f;
    private static final float DOUBLE_TAP_SCALE = 2f;
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                zoom(getScaleX() * detector.getScaleFactor());
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // Double tap toggles between 1x and 2x in this stub; PhotoView steps through 1,
                // 1.75 and 3 by default.
                zoom(getScaleX() > 1f ? 1f : DOUBLE_TAP_SCALE);
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                return performClick();
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                pan(getTranslationX() - dx * getScaleX(), getTranslationY() - dy * getScaleX());
                return true;
            }
        });
    }

    private void zoom(float scale) {
        scale = Math.max(1f, Math.min(MAX_SCALE, scale));
        setScaleX(scale);
        setScaleY(scale);
        pan(getTranslationX(), getTranslationY());
    }

    /** Moves the zoomed view, never so far that an edge comes inside the frame. */
    private void pan(float x, float y) {
        float maxX = (getScaleX() - 1f) * getWidth() / 2f;
        float maxY = (getScaleY() - 1f) * getHeight() / 2f;
        setTranslationX(Math.max(-maxX, Math.min(maxX, x)));
        setTranslationY(Math.max(-maxY, Math.min(maxY, y)));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        if (getParent() != null) {
            // while zoomed, a drag pans the photo instead of turning the page
            getParent().requestDisallowInterceptTouchEvent(getScaleX() > 1f);
        }
        return true;
    }
}
