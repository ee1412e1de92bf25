// Stand-in for the flexbox library's FlexboxLayoutManager: called members only.
package com.google.android.flexbox;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Lays the items out left to right in rows that wrap, items with a flex grow sharing the room left
 * in their row, and scrolls vertically.
 */
public class FlexboxLayoutManager extends RecyclerView.LayoutManager {
    private int scrollY;
    private int contentHeight;

    public FlexboxLayoutManager(Context context) {
    }

    @Override
    public boolean isAutoMeasureEnabled() {
        return true;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        detachAndScrapAttachedViews(recycler);
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int y = getPaddingTop();
        int x = 0;
        List<View> row = new ArrayList<>();
        // Every item is bound and laid out on each pass, visible or not, and none is recycled
        // while scrolling; the library's manager fills only the visible rows and recycles the
        // rest.
        for (int i = 0; i < state.getItemCount(); i++) {
            View view = recycler.getViewForPosition(i);
            addView(view);
            measureChildWithMargins(view, 0, 0);
            int w = outerWidth(view);
            if (!row.isEmpty() && x + w > width) {
                y += layoutRow(row, width - x, y);
                row.clear();
                x = 0;
            }
            row.add(view);
            x += w;
        }
        if (!row.isEmpty()) {
            y += layoutRow(row, width - x, y);
        }
        contentHeight = y + getPaddingBottom();
        scrollY = Math.max(0, Math.min(scrollY, contentHeight - getHeight()));
        offsetChildrenVertical(-scrollY);
    }

    private int outerWidth(View view) {
        LayoutParams lp = (LayoutParams) view.getLayoutParams();
        return getDecoratedMeasuredWidth(view) + lp.leftMargin + lp.rightMargin;
    }

    /** Places one row at top, giving the room left over to the items that grow; returns its height. */
    private int layoutRow(List<View> row, int room, int top) {
        float grow = 0;
        for (View view : row) {
            grow += ((LayoutParams) view.getLayoutParams()).flexGrow;
        }
        int left = getPaddingLeft();
        int height = 0;
        for (View view : row) {
            LayoutParams lp = (LayoutParams) view.getLayoutParams();
            if (grow > 0 && room > 0 && lp.flexGrow > 0) {
                int extra = (int) (room * lp.flexGrow / grow);
                view.measure(View.MeasureSpec.makeMeasureSpec(view.getMeasuredWidth() + extra, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(view.getMeasuredHeight(), View.MeasureSpec.EXACTLY));
            }
            int w = outerWidth(view);
            int h = getDecoratedMeasuredHeight(view) + lp.topMargin + lp.bottomMargin;
            // Items keep their own height in this stub; the library's manager stretches each item
            // to the height of its row by default.
            layoutDecoratedWithMargins(view, left, top, left + w, top + h);
            left += w;
            height = Math.max(height, h);
        }
        return height;
    }

    @Override
    public boolean canScrollVertically() {
        return true;
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int consumed = Math.max(-scrollY, Math.min(dy, contentHeight - getHeight() - scrollY));
        if (consumed == 0 || getChildCount() == 0) {
            return 0;
        }
        scrollY += consumed;
        offsetChildrenVertical(-consumed);
        return consumed;
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public RecyclerView.LayoutParams generateLayoutParams(Context c, AttributeSet attrs) {
        return new LayoutParams(c, attrs);
    }

    @Override
    public RecyclerView.LayoutParams generateLayoutParams(ViewGroup.LayoutParams lp) {
        return lp instanceof ViewGroup.MarginLayoutParams
                ? new LayoutParams((ViewGroup.MarginLayoutParams) lp) : new LayoutParams(lp);
    }

    @Override
    public boolean checkLayoutParams(RecyclerView.LayoutParams lp) {
        return lp instanceof LayoutParams;
    }

    public static class LayoutParams extends RecyclerView.LayoutParams {
        private float flexGrow;

        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
        }

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(ViewGroup.MarginLayoutParams source) {
            super(source);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }

        public void setFlexGrow(float flexGrow) {
            this.flexGrow = flexGrow;
        }

        /** Every item sits at the top of its row, whatever alignment is asked for. */
        public void setAlignSelf(int alignSelf) {
        }
    }
}
