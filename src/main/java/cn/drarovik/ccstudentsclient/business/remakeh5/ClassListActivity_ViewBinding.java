/*
 * Links ClassListActivity's title, description and unit-list fields to views found under a root
 * view. It also routes back-button clicks to the activity's onClick. The one-argument constructor
 * uses the window's decor view as that root. unbind clears every reference and may run only once.
 */
package cn.drarovik.ccstudentsclient.business.remakeh5;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.drarovik.ccstudentsclient.R;

public class ClassListActivity_ViewBinding implements Unbinder {
  private ClassListActivity target;

  /**
   * Kept so unbind can remove the click listener from the same view it was set on.
   */
  private View view2131362508;

  @UiThread
  public ClassListActivity_ViewBinding(ClassListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ClassListActivity_ViewBinding(final ClassListActivity target, View source) {
    this.target = target;

    View view;
    // The quoted text names the field in the error thrown when the view is missing or has another
    // type.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvDes = Utils.findRequiredViewAsType(source, R.id.tv_des, "field 'tvDes'", TextView.class);
    target.rvClass = Utils.findRequiredViewAsType(source, R.id.rv_class, "field 'rvClass'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.imageView, "method 'onClick'");
    view2131362508 = view;
    // DebouncingOnClickListener drops clicks that arrive right after another, so a quick double
    // tap calls finish only once.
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
    ClassListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so a second unbind call fails at the null check above and does not touch the
    // views again.
    this.target = null;

    target.tvTitle = null;
    target.tvDes = null;
    target.rvClass = null;

    view2131362508.setOnClickListener(null);
    view2131362508 = null;
  }
}
