/*
 * Fills the fragment's RecyclerView field from the inflated view and clears it again on unbind.
 */
package cn.drarovik.ccstudentsclient.business.member;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.drarovik.ccstudentsclient.R;

public class ClassGroupFragment_ViewBinding implements Unbinder {
  private ClassGroupFragment target;

  @UiThread
  public ClassGroupFragment_ViewBinding(ClassGroupFragment target, View source) {
    this.target = target;

    target.recycleViewGroup = Utils.findRequiredViewAsType(source, R.id.recycleview_group, "field 'recycleViewGroup'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ClassGroupFragment target = this.target;
    // target is cleared on the first call, so a second unbind throws; each bind must be released
    // exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recycleViewGroup = null;
  }
}
