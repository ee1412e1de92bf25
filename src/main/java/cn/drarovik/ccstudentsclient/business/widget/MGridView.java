/*
 * A GridView that, when its layout height is WRAP_CONTENT, measures against a huge AT_MOST height
 * so every row is laid out instead of only a scrolling window.
 */
package cn.drarovik.ccstudentsclient.business.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class MGridView extends GridView {
    private boolean full = false;
    public MGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    public MGridView(Context context) {
        super(context);
    }
    public MGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Integer.MAX_VALUE>>2 fits in the 30 size bits of a MeasureSpec, whose top two bits carry
        // the mode; any other layout height keeps the parent's spec.
        heightMeasureSpec = getLayoutParams().height==LayoutParams.WRAP_CONTENT ?
                MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE>>2, MeasureSpec.AT_MOST)
                : heightMeasureSpec;
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
    public void updataView(boolean full){
        this.full = full;
    }
}
