/*
 * Keeps this FrameLayout's height at one fifth of the width its parent allows, giving a thin
 * strip.
 */
package cn.drarovik.ccstudentsclient.business.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * @description :根据宽度设定高度为0.2
 */
public class SquareItem_class_3 extends FrameLayout {
    public SquareItem_class_3(Context context) {
        super(context);
    }

    public SquareItem_class_3(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareItem_class_3(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With an unspecified width spec this measures 0 wide, so the derived height is also 0.
        this.setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
        int childWidthSize = getMeasuredWidth();
        widthMeasureSpec = MeasureSpec.makeMeasureSpec(childWidthSize, MeasureSpec.EXACTLY);
        // A 401 px width gives 80.2, truncated by the cast to an 80 px height.
        heightMeasureSpec = MeasureSpec.makeMeasureSpec((int) (childWidthSize * 0.2), MeasureSpec.EXACTLY);
        // The children are laid out inside the exact width and height computed here, not inside
        // the parent's original specs.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
