/*
 * Finds XunkeFragment's three views in the inflated layout and assigns them, then clears them on
 * unbind. Each lookup fails if the id is missing or the view has another type.
 */
package cn.drarovik.ccstudentsclient.business.grade;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.drarovik.ccstudentsclient.R;

public class XunkeFragment_ViewBinding implements Unbinder {
  private XunkeFragment target;

  @UiThread
  public XunkeFragment_ViewBinding(XunkeFragment target, View source) {
    this.target = target;

    target.recycleXunke = Utils.findRequiredViewAsType(source, R.id.recycle_xunke, "field 'recycleXunke'", RecyclerView.class);
    target.swipe = Utils.findRequiredViewAsType(source, R.id.swipe, "field 'swipe'", SwipeRefreshLayout.class);
    target.tvSwitch = Utils.findRequiredViewAsType(source, R.id.tv_switch, "field 'tvSwitch'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    XunkeFragment target = this.target;
    // Unbind works once: the first call clears target, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recycleXunke = null;
    target.swipe = null;
    target.tvSwitch = null;
  }
}
