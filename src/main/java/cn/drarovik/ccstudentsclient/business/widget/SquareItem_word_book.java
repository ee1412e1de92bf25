/*
 * Makes this CardView 1.15 times as tall as it is wide, so it is always taller than wide whatever
 * height the parent offers.
 */
package cn.drarovik.ccstudentsclient.business.widget;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.util.AttributeSet;

/**
 * @description :根据宽度设定高度为1.15
 */
public class SquareItem_word_book extends CardView {
    public SquareItem_word_book(Context context) {
        super(context);
    }

    public SquareItem_word_book(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareItem_word_book(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Only the measured width is used afterwards; it is the spec size for exact or at-most
        // specs, or 0 when unspecified.
        this.setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
        int childWidthSize = getMeasuredWidth();
        widthMeasureSpec = MeasureSpec.makeMeasureSpec(childWidthSize, MeasureSpec.EXACTLY);
        // A 401 px width gives 461.15, which the cast truncates to a 461 px height.
        heightMeasureSpec = MeasureSpec.makeMeasureSpec((int) (childWidthSize * 1.15), MeasureSpec.EXACTLY);
        // CardView measures its content against these exact specs and sets the final size.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
