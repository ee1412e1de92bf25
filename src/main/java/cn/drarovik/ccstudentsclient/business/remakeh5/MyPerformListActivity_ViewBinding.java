/*
 * Binds MyPerformListActivity's title, list, refresh layout and delete button by resource id onto
 * its fields. Clicks on the title's right-hand text, the delete button and the back view are
 * routed to its onClick method. The views that receive listeners are kept here so that unbind can
 * detach them. unbind nulls the activity fields and those listeners, and a second call throws
 * because target is already cleared.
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

public class MyPerformListActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound. unbind sets it to null, and that null value marks the bindings as
   * cleared.
   */
  private MyPerformListActivity target;

  private View textBaseTitleTopRightView;

  private View tvEditDeleteView;

  /**
   * The back view has a click handler but no activity field, so this reference is the only one
   * kept for it.
   */
  private View backView;

  @UiThread
  public MyPerformListActivity_ViewBinding(MyPerformListActivity target) {
    // Searches from the window's decor view, so the content view must be set before this runs or
    // the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyPerformListActivity_ViewBinding(final MyPerformListActivity target, View source) {
    this.target = target;

    View view;
    target.txtvBaseTitleTopTitleId = Utils.findRequiredViewAsType(source, R.id.txtv_base_title_top_title_id, "field 'txtvBaseTitleTopTitleId'", TextView.class);
    // The right-hand title text is both a field and a click source. One lookup serves both the
    // cast and the listener.
    view = Utils.findRequiredView(source, R.id.text_base_title_top_right, "field 'textBaseTitleTopRight' and method 'onClick'");
    target.textBaseTitleTopRight = Utils.castView(view, R.id.text_base_title_top_right, "field 'textBaseTitleTopRight'", TextView.class);
    textBaseTitleTopRightView = view;
    // A DebouncingOnClickListener drops quick repeat taps before passing the view to
    // target.onClick, which switches on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.rvPerform = Utils.findRequiredViewAsType(source, R.id.rv_perform, "field 'rvPerform'", RecyclerView.class);
    target.swipeRefresh = Utils.findRequiredViewAsType(source, R.id.swipe_refresh, "field 'swipeRefresh'", SwipeRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_edit_delete, "field 'tvEditDelete' and method 'onClick'");
    target.tvEditDelete = Utils.castView(view, R.id.tv_edit_delete, "field 'tvEditDelete'", TextView.class);
    tvEditDeleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MyPerformListActivity target = this.target;
    // Guards against a second unbind, since the first call has already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtvBaseTitleTopTitleId = null;
    target.textBaseTitleTopRight = null;
    target.rvPerform = null;
    target.swipeRefresh = null;
    target.tvEditDelete = null;

    // Clearing the listeners removes the views' references to the activity held through these
    // anonymous classes.
    textBaseTitleTopRightView.setOnClickListener(null);
    textBaseTitleTopRightView = null;
    tvEditDeleteView.setOnClickListener(null);
    tvEditDeleteView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
