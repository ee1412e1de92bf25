package cn.drarovik.ccstudentsclient.business.widget;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;

/** A grid whose vertical scrolling can be switched off (for a grid inside a scrolling page). */
public class CustomGridLayoutManager extends GridLayoutManager {
    private boolean scrollEnabled;

    public CustomGridLayoutManager(Context context, int spanCount, boolean scrollEnabled) {
        super(context, spanCount);
        this.scrollEnabled = scrollEnabled;
    }

    public void setScrollEnabled(boolean scrollEnabled) {
        this.scrollEnabled = scrollEnabled;
    }

    @Override
    public boolean canScrollVertically() {
        return scrollEnabled && super.canScrollVertically();
    }
}
