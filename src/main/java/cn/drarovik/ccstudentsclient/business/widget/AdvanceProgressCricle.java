/*
 * Draws a circular level-progress widget from three bitmap resources: a circle image, a second
 * image stacked above it and overlapping it slightly, and a start image. Until setLevelInfo is
 * called, onDraw paints only these bitmaps; afterwards it also paints a "finished / total" label
 * and one tick per finished level around the circle. onMeasure sizes the view from the same
 * bitmaps when the parent does not fix its size.
 */
package cn.drarovik.ccstudentsclient.business.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import cn.drarovik.ccstudentsclient.R;
import cn.drarovik.ccstudentsclient.common.utils.DipUtil;

public class AdvanceProgressCricle extends View {
    private Bitmap circle, civaImg,beginImg;

    /**
     * airDistance is how far the top image overlaps the circle; textLine is the y offset of the
     * start image.
     */
    private int airDistance, textLine;

    private int sumLevel = 10;
    private int finishLevel = 10;

    private int blockWidth;
    private int blockHeight = 20;

    private boolean isDrawProgress = false;

    private Paint mPaint;

    private int length;

    private int radius;

    public AdvanceProgressCricle(Context context) {
        this(context, null);
    }

    public AdvanceProgressCricle(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mPaint = new Paint();

        mPaint.setAntiAlias(true);
        mPaint.setDither(true);

        civaImg = BitmapFactory.decodeResource(getResources(), R.drawable.civa_advance);
        circle = BitmapFactory.decodeResource(getResources(), R.drawable.celestial_body);
        beginImg=BitmapFactory.decodeResource(getResources(), R.drawable.start);
        // Both offsets scale with the circle bitmap, so drawing follows the resource size.
        airDistance = (int)(circle.getHeight() * 0.06);
        textLine = (int)(circle.getHeight() * 0.43);
    }

    public void setLevelInfo(int sumLevel, int finishLevel) {
        this.sumLevel = sumLevel;
        this.finishLevel = finishLevel;
        // Turns on the label and ticks, which onDraw skips until this first call.
        isDrawProgress = true;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        length = circle.getWidth();
        // The circle's width plus the top image's visible height on each side, giving a square of
        // side length.
        length += (civaImg.getHeight() - airDistance) * 2;

        // Only non-EXACTLY modes are replaced; a fixed size from the parent is kept as given.
        if (widthMode != MeasureSpec.EXACTLY)
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(getPaddingLeft() + getPaddingRight() + length, MeasureSpec.EXACTLY);
        if (heightMode != MeasureSpec.EXACTLY)
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(getPaddingTop() + getPaddingBottom() + length,
                                                            MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The circle is painted first so the other images sit on top, and the progress goes last
        // because it rotates the canvas.
        drawCircle(canvas);//画圆
        drawCiva(canvas);//civa
        drawAdcanveText(canvas);//begin
        if (isDrawProgress) { //是否drawprogress
            drawRateText(canvas);//文字进度
            drawProgress(canvas);//圖象进度
        }
    }

    /**
     * 进度文字显示
     *
     *
     */
    private void drawRateText(Canvas canvas) {

        String rateText = finishLevel + " / " + sumLevel;
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(Color.parseColor("#ffffff"));
        mPaint.setTextSize(DipUtil.sp2px(getContext(), 20.0F));
        Rect rect = new Rect();
        mPaint.getTextBounds(rateText, 0, rateText.length(), rect);
        // Centred horizontally, with its baseline four text-heights below textLine.
        canvas.drawText(rateText, getWidth() / 2 - rect.width() / 2, textLine + rect.height() * 4,
                        mPaint);
    }
    /**
     * 开始图片显示
     *
     *
     */
    private void drawAdcanveText(Canvas canvas) {
        canvas.drawBitmap(beginImg, getWidth() / 2 - beginImg.getWidth() / 2,
                          textLine, mPaint);
    }

    /**
     * 绘制图片
     *
     *
     */
    private void drawCircle(Canvas canvas) {
        canvas.drawBitmap(circle, getWidth() / 2 - circle.getWidth() / 2,
                          getPaddingTop() + civaImg.getHeight() - airDistance, mPaint);
    }
    /**
     * 绘制进度条
     */
    private void drawProgress(Canvas canvas) {
        // With one level or fewer no ticks are drawn, which also keeps the divisions by sumLevel
        // and sumLevel - 1 away from zero.
        if (sumLevel > 1) {
            int circumference =
                    (int)(circle.getWidth() * Math.PI) / 360; //每度弧长(px)
            circumference *= 352;
            // Tick width is half the share of arc per level, capped at 20 px; for a 360 px wide
            // circle, 1130 / 360 = 3 px per degree, times 352 gives 1056, and with 10 levels 105 /
            // 2 = 52 is capped to 20.
            blockWidth = (circumference / sumLevel) / 2 > 20 ? 20 : (circumference / sumLevel) / 2;
            mPaint.setColor(Color.parseColor("#5bfafc"));
            mPaint.setStrokeWidth(blockWidth);
            // The first tick starts 8 degrees clockwise from the top.
            canvas.rotate(360 / 45, getWidth() / 2, getHeight() / 2);
            for (int i = 0; i < finishLevel; i++) {
                // Each tick is a blockHeight-long vertical line centred half the circle's height
                // above the view centre, drawn in the current rotation.
                canvas.drawLine(getWidth() / 2, getHeight() / 2 - circle.getHeight() / 2 - blockHeight / 2,
                                getWidth() / 2, getHeight() / 2 - circle.getHeight() / 2 + blockHeight / 2, mPaint);
                // Steps are whole degrees; with 10 levels each tick sits 344 / 9 = 38 degrees
                // after the previous one.
                canvas.rotate(344 / (sumLevel - 1), getWidth() / 2, getHeight() / 2);
            }
        }
    }

    /**
     * 绘制civa
     *
     * @param canvas
     */
    private void drawCiva(Canvas canvas) {
        canvas.drawBitmap(civaImg, getWidth() / 2 - civaImg.getWidth() / 2, getPaddingTop(), mPaint);
    }
}
