/*
 * Draws a task progress bar: a light rounded track, a blue gradient fill whose length is precent
 * out of maxValue, and a badge bitmap under the end of the fill that carries the percentage. init
 * converts dp and sp sizes to pixels and decodes the badge, whose width sets the track's side
 * insets. onDraw recomputes every position from the current width on each pass.
 */
package cn.drarovik.ccstudentsclient.business.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import cn.drarovik.ccstudentsclient.R;
import cn.drarovik.ccstudentsclient.common.utils.DipUtil;

/**
 * 功能描述：任务进度
 */
public class TaskProgress extends View {
    private Paint paint = new Paint();
    private Paint paintProgress = new Paint();
    private Paint paintText = new Paint();
    private Paint paintBitmap = new Paint();
    private Bitmap bitmap;
    private int connerValue;
    private float offsetLeft;
    private float offsetTop;
    private float offsetRight;
    private int textSize;
    private String currentPrecent;

    private float offsetCurrent;
    private int precent = 0;
    private int maxValue = 100;
    private int progressHeight;
    private int textMarginTop;
    private float bgWith;
    private float bgHeight;


    public TaskProgress(Context context) {
        this(context, null);
    }

    public TaskProgress(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TaskProgress(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // init must run first, because paintText below reads the textSize it computes.
        init();
        paintBitmap.setDither(true);
        paintBitmap.setFilterBitmap(true);

        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        paint.setColor(ContextCompat.getColor(getContext(), R.color.c_ACE0FF));

        paintText.setColor(ContextCompat.getColor(getContext(), R.color.white));
        paintText.setTextSize(textSize);
        paintText.setAntiAlias(true);
        paintText.setTextAlign(Paint.Align.CENTER);

        paintProgress.setStyle(Paint.Style.FILL);
        paintProgress.setAntiAlias(true);
        paintProgress.setColor(ContextCompat.getColor(getContext(), R.color.c_ACE0FF));
        paintProgress.setColor(ContextCompat.getColor(getContext(),R.color.c_3591FF));
    }

    private void init() {
        textSize = DipUtil.sp2px(getContext(), 12);
        offsetTop = DipUtil.dip2px(getContext(), 10);
        progressHeight = DipUtil.dip2px(getContext(), 8);
        textMarginTop = DipUtil.dip2px(getContext(), 12);
        connerValue = DipUtil.dip2px(getContext(), 6);
        bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.percent);
        bgWith = bitmap.getWidth();
        bgHeight = bitmap.getHeight();
        // With a 40 px badge the track starts at 12 px and stops 20 px before the right edge,
        // leaving room for the badge at either end.
        offsetLeft = bgWith / 2 - 8;
        offsetRight = bgWith / 2;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        float progressWith = getWidth() - offsetRight - offsetLeft;
        // Any precent at or above maxValue fills the whole track and reads 100%; with maxValue and
        // precent both 0 this branch is taken, so no division by zero happens.
        if (precent < maxValue) {
            currentPrecent = "" + precent + "%";
            // A width of 300 and a 40 px badge give a 268 px track; precent 50 of 100 then gives
            // 268 / 100 * 50 + 10 = 144 px.
            offsetCurrent = progressWith / maxValue * precent + 10;

        } else {
            offsetCurrent = progressWith;
            currentPrecent = "100%";
        }

        //绘制进度条，进度条起点x坐标是bg中心
        RectF rect = new RectF(offsetLeft, offsetTop, getWidth() - offsetRight, offsetTop + progressHeight);
        canvas.drawRoundRect(rect, connerValue, connerValue, paint);

        // The gradient spans only the filled length, so both end colours show at any progress.
        LinearGradient mLinearGradient = new LinearGradient(
                offsetLeft,
                offsetTop,
                offsetLeft + offsetCurrent,
                offsetTop + progressHeight,
                0xFF65C3FF,
                0xFF3591FF,
                Shader.TileMode.MIRROR);

        paintProgress.setShader(mLinearGradient);
        RectF rectCurrent = new RectF(offsetLeft, offsetTop, offsetLeft + offsetCurrent, offsetTop + progressHeight);
        canvas.drawRoundRect(rectCurrent, connerValue, connerValue, paintProgress);

        // Removing the extra 10 px puts the badge's left edge at the proportional length, 134 px
        // in the example, measured from the view's left edge rather than from offsetLeft.
        offsetCurrent = offsetCurrent - 10;
        canvas.drawBitmap(bitmap, offsetCurrent, offsetTop + textMarginTop, paintBitmap);

        Rect rect1 = new Rect();
        paintText.getTextBounds(currentPrecent, 0, currentPrecent.length(), rect1);

        // The two branches differ only in a horizontal nudge: 6 px for partial values and -2 px
        // for the 100% label. Vertically, the baseline sits at the badge's middle plus half the
        // text height plus 5 px.
        if (precent < maxValue) {
            canvas.drawText(currentPrecent, offsetCurrent - textMarginTop + bgWith / 2 + rect1.width() / 2 + 6, offsetTop + textMarginTop + bgHeight / 2 + rect1.height() / 2 + 5, paintText);
        } else {
            canvas.drawText(currentPrecent, offsetCurrent - textMarginTop + bgWith / 2 + rect1.width() / 2 - 2, offsetTop + textMarginTop + bgHeight / 2 + rect1.height() / 2 + 5, paintText);
        }
    }

    /**
     * Stores the value and invalidates, so onDraw rebuilds the label and the fill length.
     */
    public void setCurrentPrecent(int precent) {
        this.precent = precent;
        invalidate();
    }

    /**
     * Does not invalidate; the new ceiling is used from the next redraw, both for the fill ratio
     * and for the 100% cutoff.
     */
    public void setMaxValue(int maxValue) {
        this.maxValue = maxValue;
    }


}
