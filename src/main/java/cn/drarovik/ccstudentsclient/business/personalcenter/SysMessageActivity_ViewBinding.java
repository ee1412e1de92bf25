/*
 * Binds SysMessageActivity's four view fields to the layout and routes taps on the back button,
 * through a debouncing click listener, to onViewClicked. unbind clears those fields and the one
 * click listener, and it throws if the binding was already cleared.
 */
package cn.drarovik.ccstudentsclient.business.personalcenter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.drarovik.ccstudentsclient.R;

public class SysMessageActivity_ViewBinding implements Unbinder {
  private SysMessageActivity target;

  private View imageBackView;

  @UiThread
  public SysMessageActivity_ViewBinding(SysMessageActivity target) {
    // With no explicit root, views are searched for in the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SysMessageActivity_ViewBinding(final SysMessageActivity target, View source) {
    this.target = target;

    View view;
    // Throws with this description if the back button is missing from the layout. The view is then
    // cast and kept so its listener can be removed later.
    view = Utils.findRequiredView(source, R.id.image_back, "field 'imageBack' and method 'onViewClicked'");
    target.imageBack = Utils.castView(view, R.id.image_back, "field 'imageBack'", ImageView.class);
    imageBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.textTopTitle = Utils.findRequiredViewAsType(source, R.id.text_top_title, "field 'textTopTitle'", TextView.class);
    // The refresh layout and list have no click handlers, so each is only looked up, cast and
    // stored.
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swiperefreshlayout_class_message, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.recycleViewMessage = Utils.findRequiredViewAsType(source, R.id.recycleview_class_message, "field 'recycleViewMessage'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SysMessageActivity target = this.target;
    // Guards against a second unbind after the fields have already been released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageBack = null;
    target.textTopTitle = null;
    target.swipeRefreshLayout = null;
    target.recycleViewMessage = null;

    imageBackView.setOnClickListener(null);
    imageBackView = null;
  }
}
