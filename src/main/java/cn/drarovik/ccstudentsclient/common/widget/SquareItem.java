/*
 * Measures the frame's width from the parent's spec and forces both width and height to that exact
 * value, so the layout's height attribute is ignored and the children lay out in a square.
 */
package cn.drarovik.ccstudentsclient.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** A frame as high as it is wide. */
public class SquareItem extends FrameLayout {
    public SquareItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(0, widthMeasureSpec);
        int square = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        super.onMeasure(square, square);
    }
}
