/*
 * Draws a pull-to-refresh indicator whose shape follows how far the user has pulled, and steers
 * two companion views: a progress ImageView and a PullOkImageView done icon. A caller feeds the
 * pull distance into applyAnimation. Up to getCubicLimit, a pie wedge grows and sweeps around.
 * Beyond it, a Bézier circle stretches downward and narrows while the progress image fades in and
 * turns. onDraw reads these phase values and the deformed points, then paints the shape and a text
 * label below it. setProgressView and setDoneIcon must come before applyAnimation, reset or
 * startRefresh, which dereference both views.
 */
package cn.drarovik.ccstudentsclient.common.pullrefresh.cubic;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import cn.drarovik.ccstudentsclient.R;

public class PullFreshCubicView extends View{

    /**
     * These labels are passed to setDescText; Pull_Init is set automatically once per reset cycle
     * while the wedge phase runs.
     */
    public static final String Pull_Init = "下拉刷新";
    public static final String Pull_Refreshing = "正在加载...";
    public static final String Pull_Fail = "加载失败";
    public static final String Pull_Success = "加载成功";
    public static final String Pull_No_Network = "网络异常，请检查网络";

    public static final int Timeout = 1000 * 10;

    //设置变异值
    private float value = 0;
    /**
     * Progress of the wedge phase, 0 to 1, while value holds the stretch phase; after
     * applyAnimation at most one of them is non-zero.
     */
    private float value1 = 0;
    //变形时的位移量
    private float skewDist = 50;
    //收缩时的位移量
    private float shrinkDist = 8;

    //半径，根据资源文件取
    private int Radius = 0;
    //曲线控制值
    private float controlOffset;
    //变异值所占的最大值的比重
    private float cublicLimit;
    //曲线控制点比率
    private float arcControlRatio = 0.55191505f;

    /**
     * Makes the wedge phase set the initial label only once; reset clears it.
     */
    private boolean hasSet;

    public PullFreshCubicView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private Path mPath1;
    private Paint pointPaint;
    private Paint arcPaint;
    private Paint descPaint;

    /**
     * Recomputes all geometry from Radius. cublicLimit is 4.8 radii, so R=10 gives 48 px of pull
     * for the wedge phase. controlOffset uses the cubic Bézier quarter-circle ratio, so the twelve
     * p points trace a circle of diameter 2R inside the box (0,0)-(2R,2R). Each pp point starts as
     * a copy of its p point; pp points are deformed and drawn, while p points keep the rest shape.
     */
    public void init() {
        setLayerType(LAYER_TYPE_HARDWARE, new Paint());

        skewDist = getResources().getDimensionPixelSize(R.dimen.pull_skew_dist);
        shrinkDist = getResources().getDimensionPixelSize(R.dimen.pull_shrink_size);
        // The resource radius is loaded only when none is set, so a value from setRadius survives
        // the init calls that setRadius and reset make.
        if (Radius == 0) {
            Radius = getResources().getDimensionPixelSize(R.dimen.pull_cubic_radis);
        }
        cublicLimit = Radius * 4.8f;
        controlOffset = Radius * arcControlRatio;

        mPath1 = new Path();

        pointPaint = new Paint();
        pointPaint.setColor(Color.BLACK);
        pointPaint.setStyle(Paint.Style.FILL);
        pointPaint.setStrokeWidth(8);

        arcPaint = new Paint();
        arcPaint.setColor(getResources().getColor(R.color.pull_cubic_color));
        arcPaint.setStyle(Paint.Style.FILL);
        arcPaint.setAntiAlias(true);

        descPaint = new Paint();
        p1 = new PPoint();
        p2 = new PPoint();
        p3 = new PPoint();
        p4 = new PPoint();
        p5 = new PPoint();
        p6 = new PPoint();
        p7 = new PPoint();
        p8 = new PPoint();
        p9 = new PPoint();
        p10 = new PPoint();
        p11 = new PPoint();
        p12 = new PPoint();

        pp1 = new PPoint();
        pp2 = new PPoint();
        pp3 = new PPoint();
        pp4 = new PPoint();
        pp5 = new PPoint();
        pp6 = new PPoint();
        pp7 = new PPoint();
        pp8 = new PPoint();
        pp9 = new PPoint();
        pp10 = new PPoint();
        pp11 = new PPoint();
        pp12 = new PPoint();

        // Points run clockwise from bottom centre (p1) through right middle (p4), top centre (p7)
        // and left middle (p10); each on-curve point sits between two control points, e.g. p12 and
        // p2 flank p1 horizontally.
        p1.x = Radius;
        p1.y = 2 * Radius;

        pp1.x = p1.x;
        pp1.y = p1.y;

        p2.x = Radius + controlOffset;
        p2.y = 2 * Radius;

        pp2.x = p2.x;
        pp2.y = p2.y;

        p3.x = 2 * Radius;
        p3.y = Radius + controlOffset;

        pp3.x = p3.x;
        pp3.y = p3.y;

        p4.x = 2 * Radius;
        p4.y = Radius;

        pp4.x = p4.x;
        pp4.y = p4.y;

        p5.x = 2 * Radius;
        p5.y = Radius - controlOffset;

        pp5.x = p5.x;
        pp5.y = p5.y;

        p6.x = Radius + controlOffset;
        p6.y = 0;

        pp6.x = p6.x;
        pp6.y = p6.y;

        p7.x = Radius;
        p7.y = 0;

        pp7.x = p7.x;
        pp7.y = p7.y;

        p8.x = Radius - controlOffset;
        p8.y = 0;

        pp8.x = p8.x;
        pp8.y = p8.y;

        p9.x = 0;
        p9.y = Radius - controlOffset;

        pp9.x = p9.x;
        pp9.y = p9.y;

        p10.x = 0;
        p10.y = Radius;

        pp10.x = p10.x;
        pp10.y = p10.y;

        p11.x = 0;
        p11.y = Radius + controlOffset;

        pp11.x = p11.x;
        pp11.y = p11.y;

        p12.x = Radius - controlOffset;
        p12.y = 2 * Radius;

        pp12.x = p12.x;
        pp12.y = p12.y;

    }

    /**
     * Returns the view to its unpulled state: hides both companion views, plays the done icon's
     * closing clip, drops the spinner animator so startRefresh builds a new one, clears the label
     * and hasSet, and rebuilds the points through init.
     */
    public void reset() {

        checkView();

        okImageView.setAlpha(0f);
        okImageView.clip(false);
        progressbar.clearAnimation();
        if (animator != null) {
            animator.setRepeatCount(0);
            animator = null;
        }
        hasSet = false;
        value1 = 0;
        value = 0;
        progressbar.setAlpha(0f);
        setDescText("");
        init();
        invalidate();
    }

    /**
     * Deforms the circle for the stretch phase using value. The bottom point and its two controls
     * drop by skewDist*value, and the right and left sides each move inward by shrinkDist*value.
     * With skewDist 50 and value 0.5 the bottom sinks 25 px, while the top points never move.
     */
    private void computeVerticalCor() {

        pp1.y = p1.y + skewDist * value;
        pp2.y = pp1.y;
        pp12.y = pp1.y;
        pp2.y = pp1.y;

        pp3.x = p3.x - shrinkDist * value;
        pp4.x = pp3.x;
        pp5.x = pp3.x;

        pp9.x = p9.x + shrinkDist * value;
        pp10.x = pp9.x;
        pp11.x = pp9.x;
    }

    /**
     * Renders text by inflating the label layout, measuring it unconstrained, laying it out at its
     * own size and taking its drawing cache; onDraw calls this on every frame that has a label, so
     * each frame inflates a fresh layout.
     */
    public Bitmap createDescBitmap(String str) {
        View descLayout = LayoutInflater.from(getContext()).inflate(R.layout.pull_label_dec, null);
        TextView tv = (TextView) descLayout.findViewById(R.id.pull_desc);
        tv.setText(str);
        descLayout.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
        descLayout.layout(0, 0, descLayout.getMeasuredWidth(),
                descLayout.getMeasuredHeight());
        descLayout.setDrawingCacheEnabled(true);//记录一个视图背景的快照。如果你想让界面改变后，视觉效果仍然相同，那么在本次缓存图像被使用前，必须调用destoryDrawingCache()。
        descLayout.buildDrawingCache();
        Bitmap bitmap = descLayout.getDrawingCache();//得到的是背景的快照
        return bitmap;
    }

    /**
     * Only an ImageView is accepted; any other view leaves progressbar as it was.
     */
    public void setProgressView(View progress) {
        if (progress instanceof ImageView) {
            progressbar = (ImageView) progress;
        }
    }

    public ImageView getProgressbar() {
        return progressbar;
    }

    public PullOkImageView getOkImageView() {
        return okImageView;
    }

    private PullOkImageView okImageView;
    private ImageView progressbar;
    private String desc;

    /**
     * 获取实际显示的进度条控件
     */
    public ImageView get() {
        return progressbar;
    }

    /**
     * Only a PullOkImageView is accepted; any other view leaves okImageView as it was.
     */
    public void setDoneIcon(View doneIcon) {
        if (doneIcon instanceof PullOkImageView) {
            okImageView = (PullOkImageView) doneIcon;
        }
    }

    /**
     * An empty or null text makes onDraw skip the label.
     */
    public void setDescText(String text) {
        desc = text;
        invalidate();
    }

    public void applyAnimation(float delta) {
      applyAnimation(delta, true);
    }


    /**
     * Maps pull distance to a phase. With a limit of 48: delta 24 gives value1 0.5, a half-swept
     * wedge 10 px wide for R=10. Delta 72 gives value 0.5, turning the progress image 90 degrees,
     * scaling it to about 0.92 and, if isAlpha, fading it to half. Delta 96 or more clamps value
     * at 1. A negative delta also takes the first branch with a negative value, so onDraw draws an
     * empty wedge.
     */
    public void applyAnimation(float delta,boolean isAlpha) {
        checkView();
        float mCubicLimit = getCubicLimit();
        // Both phases are cleared first so only the branch taken below leaves a phase set.
        value = 0;
        value1 = 0;
        if (!(delta >= 0 && delta <= mCubicLimit)) {
            //the progressbar start to rotate
            okImageView.setAlpha(0f);
            value = (delta - mCubicLimit) / mCubicLimit;
            if (value >= 1) {
                value = 1;
            }
            progressbar.setRotation((360 * value) / 2);
            progressbar.setScaleX(1 - value / 6);
            progressbar.setScaleY(1 - value / 6);
            if(isAlpha){
                progressbar.setAlpha(value);
            }
            computeVerticalCor();

        } else {//the cubic start to shrink

            // Undoes the stretch on the bottom point so the label sits just under the undeformed
            // circle.
            pp1.y = p1.y;

            value1 = delta / mCubicLimit;

            if (value1 >= 1) {
                value1 = 1;
            }

            if (!hasSet) {
                setDescText(Pull_Init);
                hasSet = true;
            }

            // In this branch delta is at most the limit, so the done icon shows only when delta
            // equals it exactly.
            if (delta < mCubicLimit) {
                progressbar.setAlpha(0f);
                okImageView.setAlpha(0f);
            } else {
                okImageView.setAlpha(1f);
            }

        }
        invalidate();
    }



    /**
     * Re-runs init so points, limit and control offset follow the new radius at once.
     */
    public void setRadius(int mRadius) {
        this.Radius = mRadius;
        init();
        invalidate();
    }

    public float getCubicLimit() {
        return cublicLimit;
    }

    private PPoint p1, p2, p3, p4, p5, p6, p7, p8, p9, p10, p11, p12;
    private PPoint pp1, pp2, pp3, pp4, pp5, pp6, pp7, pp8, pp9, pp10, pp11, pp12;

    enum Direction {
        Horizontal,
        Vertical
    }

    private ValueAnimator animator;

    /**
     * Cancels but keeps the animator, so a later startRefresh restarts the same one.
     */
    public void stopAnimation() {
        if (animator != null) {
            animator.cancel();
        }
    }

    /**
     * Spins the progress image about its centre, one full turn per 400 ms at linear speed,
     * repeating until cancelled; the animator is created lazily and reused.
     */
    public void startRefresh() {

        checkView();

        progressbar.setPivotX(progressbar.getWidth() / 2);
        progressbar.setPivotY(progressbar.getHeight() / 2);
        if (animator == null) {
            animator = new ValueAnimator();
            animator.setFloatValues(0f, 1);
            animator.setDuration(400);
            animator.setRepeatCount(ValueAnimator.INFINITE);
            animator.setRepeatMode(ValueAnimator.RESTART);
            animator.setInterpolator(new LinearInterpolator());
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    float val = (float) valueAnimator.getAnimatedValue();
                    progressbar.setRotation(val * 360);
                }
            });
        }
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        canvas.save();

        // Move Phase Cubic
        if (value > 0) {
            // Shape width is right side minus left side, 2R - 2*shrinkDist*value; offset centres
            // it, and subtracting the inward shift puts the left edge at offset. R=10, shrinkDist
            // 8, value 0.5, 100 px view: width 12, offset 44, translate 40.
            float leftEdge = pp4.x - pp11.x;
            float offset = (getWidth() - leftEdge) / 2;
            float horiOffset = offset - (p4.x - pp4.x);

            canvas.save();
            canvas.translate(horiOffset, 0);

            mPath1.reset();
            // Four cubic segments close the outline clockwise through the deformed points.
            mPath1.moveTo(pp1.x, pp1.y);
            mPath1.cubicTo(pp2.x, pp2.y, pp3.x, pp3.y, pp4.x, pp4.y);

            mPath1.cubicTo(pp5.x, pp5.y, pp6.x, pp6.y, pp7.x, pp7.y);
            mPath1.cubicTo(pp8.x, pp8.y, pp9.x, pp9.y, pp10.x, pp10.y);
            mPath1.cubicTo(pp11.x, pp11.y, pp12.x, pp12.y, pp1.x, pp1.y);
            canvas.drawPath(mPath1, arcPaint);
            canvas.restore();

        } else {
            // Scale Phase Cubic
            if (value1 >= 0) {
                // Wedge diameter is value1 times the circle height 2R, centred horizontally; the
                // sweep starts at the top (-90 degrees) and covers 360*value1 degrees, so value1
                // 0.25 draws a quarter pie of diameter R/2.
                float mLimit1 = value1 * (p1.y - p7.y);
                float offset1 = (getWidth() - mLimit1) / 2;

                canvas.save();
                canvas.translate(offset1, 0);
                canvas.drawArc(new RectF(0, 0, mLimit1, mLimit1), -90, 360 * value1, true, arcPaint);
                canvas.restore();
            }
        }
        // The label is centred horizontally and placed 6 px below pp1.y, the lowest point of the
        // shape, so it follows the bottom as it stretches.
        if (!TextUtils.isEmpty(desc)) {
            Bitmap descBitmap = createDescBitmap(desc);
            canvas.translate((getWidth() - descBitmap.getWidth()) / 2, pp1.y + 6);
            canvas.drawBitmap(descBitmap, 0, 0, descPaint);
        }
        // Pairs with the first save and also undoes the label translation.
        canvas.restore();
    }

    public void checkView(){
    }

}
