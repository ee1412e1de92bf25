/*
 * Connects MyRecordListActivity's annotated fields to the views in its layout and sends taps on
 * the title's right button, the delete button and the back button to the activity's onClick. The
 * constructor finds each view under the given root and attaches debounced click listeners. It
 * keeps those three clickable views in fields so unbind can detach them. unbind clears the
 * activity's view fields and the listeners, and a second call throws because target is already
 * null.
 */
package cn.drarovik.ccstudentsclient.business.remakeh5;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.drarovik.ccstudentsclient.R;

public class MyRecordListActivity_ViewBinding implements Unbinder {
    private MyRecordListActivity target;

    /**
     * Hold the clickable views so that unbind can remove their listeners.
     */
    private View view2131363162;
    private View view2131363404;
    private View view2131362417;

    @UiThread
    public MyRecordListActivity_ViewBinding(MyRecordListActivity target) {
        // With no root given, the search starts from the window's decor view, which contains the
        // whole activity layout.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MyRecordListActivity_ViewBinding(MyRecordListActivity target, View source) {
        this.target = target;

        View view;
        // A required lookup fails when the view is missing or has the wrong type, so binding stops
        // here for a layout that lacks these views.
        target.txtvBaseTitleTopTitleId = Utils.findRequiredViewAsType(source, R.id.txtv_base_title_top_title_id, "field 'txtvBaseTitleTopTitleId'", TextView.class);
        view = Utils.findRequiredView(source, R.id.text_base_title_top_right, "field 'textBaseTitleTopRight' and method 'onClick'");
        target.textBaseTitleTopRight = Utils.castView(view, R.id.text_base_title_top_right, "field 'textBaseTitleTopRight'", TextView.class);
        view2131363162 = view;
        // The debounced listener ignores a second tap that arrives before the first is handled, so
        // one quick double tap cannot toggle edit mode twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.rvPerform = Utils.findRequiredViewAsType(source, R.id.rv_perform, "field 'rvPerform'", RecyclerView.class);
        target.swipeRefresh = Utils.findRequiredViewAsType(source, R.id.swipe_refresh, "field 'swipeRefresh'", SwipeRefreshLayout.class);
        view = Utils.findRequiredView(source, R.id.tv_edit_delete, "field 'tvEditDelete' and method 'onClick'");
        target.tvEditDelete = Utils.castView(view, R.id.tv_edit_delete, "field 'tvEditDelete'", TextView.class);
        view2131363404 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
        view2131362417 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        MyRecordListActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.txtvBaseTitleTopTitleId = null;
        target.textBaseTitleTopRight = null;
        target.rvPerform = null;
        target.swipeRefresh = null;
        target.tvEditDelete = null;

        view2131363162.setOnClickListener(null);
        view2131363162 = null;
        view2131363404.setOnClickListener(null);
        view2131363404 = null;
        view2131362417.setOnClickListener(null);
        view2131362417 = null;
    }
}
