/*
 * Pull-to-refresh container. The inflated cubic header sits behind the first layout child, and
 * touch events pass through handleTouchEvent, which drags that child down by a third of the
 * finger's travel. On release past the header's cubic limit, the content animates back to that
 * limit, a 10 s timeout is armed and the pull target's onRefresh runs once per pull cycle;
 * otherwise the content springs back to 0. The caller then reports success() or fail(), which show
 * a result icon and, unless a finger is down, schedule the spring-back that resets the header and
 * the needRefresh, cubicOccured and uploaded flags. Animation state lives in fields shared by the
 * listeners.
 */
package cn.drarovik.ccstudentsclient.common.pullrefresh.pullview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;

import cn.drarovik.ccstudentsclient.R;
import cn.drarovik.ccstudentsclient.common.pullrefresh.cubic.PullFreshCubicView;
import cn.drarovik.ccstudentsclient.common.pullrefresh.cubic.PullOkImageView;
import cn.drarovik.ccstudentsclient.common.pullrefresh.listener.IPullListener;
import cn.drarovik.ccstudentsclient.common.pullrefresh.listener.IPullRefreshListener;
import cn.drarovik.ccstudentsclient.common.utils.NetworkUtils;

public class PullLayout extends FrameLayout implements OnTouchListener{
    /**
     * Posts the refresh timeout and the delayed result hide; it is bound to the looper of the
     * thread that constructs the view.
     */
    private Handler mHandler = new Handler();
    /**
     * Makes pullListener.onRefresh run once per pull; cleared when a refresh starts and set again
     * on reset.
     */
    private boolean needRefresh = true;

    private View cubicView;
    private View contentView;
    private PullFreshCubicView freshCubicView;
    private IPullRefreshListener refreshListener;
    private IPullListener pullListener;
    /**
     * True from the first ACTION_MOVE until ACTION_UP or ACTION_CANCEL; while it is set, the
     * result handlers skip the automatic spring-back.
     */
    private boolean isTouch = false;
    private int mTouchSlop;
    private float downY;
    private float mLastMotionY;
    /**
     * Set once a downward pull has moved the content; until then, upward finger motion is ignored.
     */
    private boolean cubicOccured;
    private View progrssView;
    private View okView;
    private int offset_y;
    /**
     * Accumulated damped offset, zero or negative; the content's Y is its negation.
     */
    private float mTotalScrollY;
    protected float mOverScrollY;
    /**
     * Content Y at the moment the current animation started.
     */
    private float transY;
    /**
     * Distance from transY down to the cubic limit, which the refresh animation covers.
     */
    private float transY1;
    private boolean uploaded;
    /**
     * When set, the header views also move down by a sixth of the pull distance.
     */
    private boolean needAnimateDown;


    public PullLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Runs from the constructor, before inflated children are added, so the header becomes child 0
     * and the first XML child lands at index 1, where onFinishInflate picks it up as content.
     */
    protected void init() {
        mTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        cubicView = LayoutInflater.from(getContext()).inflate(R.layout.pull_cubic_layout, null);
        addView(cubicView,0);
        setCubicContainer(cubicView);
    }

    public void setCubicContainer(View cubicView) {
        // Header lookups happen only for a ViewGroup; otherwise freshCubicView and the other
        // header fields stay null.
        if(cubicView instanceof ViewGroup){
            freshCubicView = (PullFreshCubicView) cubicView.findViewById(R.id.beiser_view);
            progrssView = cubicView.findViewById(R.id.pull_progress);
            okView = cubicView.findViewById(R.id.pull_ok);
            FrameLayout.LayoutParams lp = (LayoutParams) progrssView.getLayoutParams();
            // Centers the progress view vertically inside a box twice pull_cubic_radis tall: a
            // radius of 30px and a progress size of 40px give a top margin of (60 - 40) / 2 =
            // 10px.
            lp.topMargin = ((2 * getResources().getDimensionPixelSize(R.dimen.pull_cubic_radis)) - getResources()
                    .getDimensionPixelSize(R.dimen.pull_progress_size)) / 2;
            freshCubicView.setProgressView(progrssView);
            freshCubicView.setDoneIcon(okView);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Without content, every event is dispatched normally; otherwise a false result from
        // handleTouchEvent swallows the event before any child sees it.
        if(contentView == null){
            return super.dispatchTouchEvent(ev);
        } else {
            if(!handleTouchEvent(ev)){
                return false;
            }else{
                return super.dispatchTouchEvent(ev);
            }
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // onFinishInflate registers this as the view's own touch listener, so events that no child
        // consumed also pass through handleTouchEvent.
        if(contentView == null){
            return false;
        } else {
            return handleTouchEvent(event);
        }
    }

    private boolean handleTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {

            case MotionEvent.ACTION_DOWN:
                // A new touch cancels the pending timeout and any spring-back, and resumes the
                // pull from where the content sits: content at Y 90 gives mTotalScrollY -90.
                mHandler.removeCallbacks(freshRunnable);
                downY = ev.getY(0);
                mLastMotionY = downY;
                valueAnimator.cancel();
                mTotalScrollY = - contentView.getY();
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // A second finger resets the reference point, so the jump between pointers is not
                // counted as movement.
                mLastMotionY = ev.getY(0);
                break;

            case MotionEvent.ACTION_MOVE:
                isTouch = true;
                // Tracks pointer id 0, falling back to index 0 when that pointer is gone; dy is
                // positive when the finger moves up.
                final int move_index = ev.findPointerIndex(0);
                float y = ev.getY(move_index != -1 ? move_index : 0);
                float dy = mLastMotionY - y;
                
                // With no scroll and content no taller than this layout, the move drives the pull.
                // Otherwise the event is swallowed only for an upward move after a pull, while the
                // content is at or above the top.
                boolean noOs = noOverScroll();
                if(noOs){
                    handleMovement(ev);
                    return true;
                }else{
                    if(cubicOccured && dy > 0 && getScrollY() == 0 && contentView.getY() <= 0){
                        return false;
                    }else{
                        return true;
                    }
                }

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                isTouch = false;
                // If the content is back at or above the top, the header and pull flags reset so
                // the next pull can refresh; handleMoveUp then chooses between refresh and
                // spring-back.
                boolean ooo = noOverScroll();
                if(ooo){
                    if(contentView.getY() <= 0){
                        resetCubicView();
                        needRefresh = true;
                        cubicOccured = false;
                        uploaded = false;
                    }
                    handleMoveUp();
                }
                return true;
        }
        return true;
    }
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Child 0 is the header added in init, so child 1 is the content; the touch listener is
        // attached only when it is a ViewGroup.
        if(getChildCount() > 1){
            contentView = getChildAt(1);
            if(contentView != null && contentView instanceof ViewGroup){
                setOnTouchListener(this);
            }
        }
    }



    private boolean handleMovement(MotionEvent ev) {
        // Unlike the MOVE branch, this updates mLastMotionY, so each move applies only the delta
        // since the previous one.
        final int index = ev.findPointerIndex(0);
        float y = ev.getY(index != -1 ? index : 0);
        float dy = mLastMotionY - y;
        mLastMotionY = y;
        // Upward motion before any pull is ignored, and a pull starts only while the target's
        // reachTop() is true; with no target, nothing moves.
        if(!cubicOccured && dy > 0){
            return false;
        }else if(pullListener != null && pullListener.reachTop()){
            overScroll(dy);
        }else{
            return false;
        }
        return true;
    }

    private void handleMoveUp() {
        mHandler.removeCallbacks(freshRunnable);
        if(freshCubicView != null){
            boolean os = noOverScroll();
            boolean rchBtm = reachBottom();
            // (os || !rchBtm) reduces to getScrollY() == 0 || !reachBottom(), so it fails only
            // when the layout is scrolled and at the bottom.
            if((os || !rchBtm) && contentView.getY() > freshCubicView.getCubicLimit()){
                // Ten-second timeout that reports fail() unless success() or fail() cancels it
                // first.
                mHandler.postDelayed(freshRunnable, 10000);
                if(freshCubicView.getProgressbar() != null){
                    freshCubicView.getProgressbar().setAlpha(1);
                }
                // Animates the content over 400 ms from its release Y down to the cubic limit: a
                // release at 300 with a limit of 200 gives transY1 = 100, so Y = 300 - value*100
                // ends at 200, and listener1 then starts the refresh.
                transY = contentView.getY();
                transY1 = contentView.getY() - freshCubicView.getCubicLimit();
                if(transY != 0){
                    ValueAnimator va1 = new ValueAnimator();
                    va1.setFloatValues(0f,1f);
                    va1.setDuration(400);
                    va1.addUpdateListener(updateListener1);
                    va1.setInterpolator(new AccelerateDecelerateInterpolator());
                    va1.addListener(listener1);
                    va1.start();
                }
            }else{
                backOver();
            }
        }else{
            backOver();
        }
        // ACTION_DOWN reloads this from the content's Y on the next touch.
        mTotalScrollY = 0;
    }

    private void overScroll(float dy) {
        dampedOverScroll(dy);
    }

    // the content follows the finger at a third of its movement
    protected void dampedOverScroll(float dy) {
        mOverScrollY = dy / 3;

        // A 30px downward move (dy -30) adds -10, so the content moves to Y 10, and the first
        // negative total sets cubicOccured. The total is clamped at 0, so pushing up past the top
        // pins the content at Y 0 rather than above it.
        mTotalScrollY += mOverScrollY;
        if(mTotalScrollY != 0){
            if(!cubicOccured && mTotalScrollY < 0){
                cubicOccured = true;
            }
            if(mTotalScrollY > 0){
                mTotalScrollY = 0;
            }
            contentView.setY(-mTotalScrollY);
            pullTo(-mTotalScrollY);
        }
    }
    public void setNeedAnimateDown(boolean needAnimateDown) {
        this.needAnimateDown = needAnimateDown;
    }
    public boolean isNeedAnimateDown() {
        return needAnimateDown;
    }


    private void pullTo(float y) {
        // Header views shift by a sixth of the pull, so 60px of content offset moves them 10px.
        if(needAnimateDown){
            float lly = y/6;
            freshCubicView.setTranslationY(lly);
            progrssView.setTranslationY(lly);
            okView.setTranslationY(lly);
        }
        // The header animation runs only while there is no overscroll or the uploaded flag is
        // unset.
        if(noOverScroll() || !uploaded){
            if(freshCubicView != null){
                freshCubicView.applyAnimation(y);
            }
        }
    }
    /**
     * Same as pullTo(float), but it forwards isSmooth; the refresh animation passes false.
     */
    private void pullTo(float y, boolean isSmooth) {
        if(needAnimateDown){
            float lly = y/6;
            freshCubicView.setTranslationY(lly);
            progrssView.setTranslationY(lly);
            okView.setTranslationY(lly);
        }
        if(noOverScroll() || !uploaded){
            if(freshCubicView != null){
                freshCubicView.applyAnimation(y, isSmooth);
            }
        }
    }

    public void resetCubicView() {
        if(freshCubicView != null){
            freshCubicView.reset();
        }
    }

    /**
     * Last animated fraction, shared by both animations and read by their cancel handlers.
     */
    private float value;
    /**
     * Spring-back animator, reused across backOver calls and cancelled by ACTION_DOWN.
     */
    ValueAnimator valueAnimator = new ValueAnimator();
    /**
     * Drives the refresh approach and redraws the header while the content is still below the top.
     */
    ValueAnimator.AnimatorUpdateListener updateListener1 = new ValueAnimator.AnimatorUpdateListener() {
        @Override
        public void onAnimationUpdate(ValueAnimator valueAnimator) {
            value = (float) valueAnimator.getAnimatedValue();

            contentView.setY(transY - value*transY1);
            if(contentView.getY() > 0){
                pullTo(contentView.getY(),false);
            }
        }
    };
    Animator.AnimatorListener listener1 = new AnimatorListenerAdapter() {

        @Override
        public void onAnimationStart(Animator animation) {
            super.onAnimationStart(animation);
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            super.onAnimationEnd(animation);
            freshCubicView.getOkImageView().setAlpha(0);
            if(!NetworkUtils.isNetworkConnected(getContext())){
                fail();
            }else{
                freshCubicView.startRefresh();
                if(needRefresh){
                    if(pullListener != null){
                        pullListener.onRefresh(refreshListener);
                    }
                    needRefresh = false;
                }
            }
        }

        @Override
        public void onAnimationCancel(Animator animation) {
            super.onAnimationCancel(animation);
            contentView.setY(transY*(1-value));
        }
    };

    /**
     * Moves the content from transY to 0 as the animated value goes from 0 to 1.
     */
    ValueAnimator.AnimatorUpdateListener updateListener = new ValueAnimator.AnimatorUpdateListener() {
        @Override
        public void onAnimationUpdate(ValueAnimator valueAnimator) {
            value = (float) valueAnimator.getAnimatedValue();

            contentView.setY((1-value)*transY);
            if(contentView.getY() > 0){
                pullTo(contentView.getY());
            }
        }
    };
    Animator.AnimatorListener listener = new AnimatorListenerAdapter() {

        @Override
        public void onAnimationStart(Animator animation) {
            super.onAnimationStart(animation);
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            super.onAnimationEnd(animation);
            resetCubicView();
            needRefresh = true;
            cubicOccured = false;
            uploaded = false;
        }

        @Override
        public void onAnimationCancel(Animator animation) {
            super.onAnimationCancel(animation);
            contentView.setY(transY*(1-value));
            cubicOccured = false;
            uploaded = false;
        }
    };
    /**
     * Springs the content back to Y 0; nothing happens if it is already at or above the top.
     */
    private void backOver() {
        transY = contentView.getY();
        if(transY <= 0){
            return;
        }
        valueAnimator.setFloatValues(0f,1f);
        // Duration scales with distance: 270px on a 1080px-wide layout takes 270 / 1080 * 2000 =
        // 500 ms.
        int duration = (int) (transY / getWidth() * 2000);
        valueAnimator.setDuration(Math.abs(duration));
        // Removing before adding keeps exactly one copy of each listener on the reused animator.
        valueAnimator.removeUpdateListener(updateListener);
        valueAnimator.removeListener(listener);
        valueAnimator.addUpdateListener(updateListener);
        valueAnimator.addListener(listener);
        valueAnimator.start();
    }

    /**
     * Acts only after a pull has happened. It cancels the timeout and swaps the progress bar for
     * the success icon. A 400 ms timer then posts resultRunnable 500 ms later, about 900 ms in
     * all, unless a finger is down when the timer ends.
     */
    public void success(){
        if(freshCubicView != null && cubicOccured){
            freshCubicView.checkView();
            mHandler.removeCallbacks(freshRunnable);
            freshCubicView.setDescText("加载成功");
            PullOkImageView okImageView = freshCubicView.getOkImageView();
            freshCubicView.getProgressbar().setAlpha(0);
            okImageView.setAlpha(1);
            okImageView.setImageResource(R.mipmap.ok);
            okImageView.clip(true);
            new CountDownTimer(400, 200) {

                @Override
                public void onTick(long millisUntilFinished) {
                }

                @Override
                public void onFinish() {
                    if(!isTouch){
                        mHandler.postDelayed(resultRunnable, 500);
                    }
                }
            }.start();
        }
    }
    /**
     * Same as success(), but with the fail icon, a message chosen by current connectivity, and
     * resultRunnable posted after 600 ms with no extra timer.
     */
    public void fail(){
        if(freshCubicView != null && cubicOccured){
            freshCubicView.checkView();
            mHandler.removeCallbacks(freshRunnable);
            if(NetworkUtils.isNetworkConnected(getContext())){
                freshCubicView.setDescText("加载失败");
            }else{
                freshCubicView.setDescText("网络异常，请检查网络");
            }
            PullOkImageView okImageView = freshCubicView.getOkImageView();
            freshCubicView.getProgressbar().setAlpha(0);
            okImageView.setAlpha(1);
            okImageView.setImageResource(R.mipmap.fail);
            okImageView.clip(true);
            if(!isTouch){
                mHandler.postDelayed(resultRunnable, 600);
            }
        }
    }

    /**
     * Target that is asked for reachTop() and told to refresh; without one, no pull ever starts.
     */
    public void setPullTarget(IPullListener pullTarget){
        this.pullListener = pullTarget;
    }

    /**
     * Handed to the target's onRefresh; it is never called directly here.
     */
    public void setRefreshListener(IPullRefreshListener refreshListener) {
        this.refreshListener = refreshListener;
    }

    /**
     * True when this layout is not scrolled and the content is no taller than it.
     */
    private boolean noOverScroll(){
        return getScrollY() == 0 && reachBottom();
    }

    /**
     * Timeout posted by handleMoveUp; removed by a new touch, success() or fail().
     */
    Runnable freshRunnable = new Runnable() {
        @Override
        public void run() {
            if(freshCubicView != null){
                fail();
            }
        }
    };

    /**
     * Hides the result icon and springs back; if a finger is down it does nothing, and the release
     * path handles the reset instead.
     */
    Runnable resultRunnable = new Runnable() {
        @Override
        public void run() {
            if(!isTouch){
                freshCubicView.getOkImageView().setAlpha(0);
                backOver();
            }
        }
    };

    private boolean reachBottom(){
        return getScrollY() >= (contentView.getHeight() - getHeight());
    }
}
