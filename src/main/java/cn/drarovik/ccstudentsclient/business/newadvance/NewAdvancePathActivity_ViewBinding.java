/*
 * Binds NewAdvancePathActivity's three view fields and its back-button click to views found under
 * the given root, and unbind clears them again.
 */
package cn.drarovik.ccstudentsclient.business.newadvance;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.drarovik.ccstudentsclient.R;

public class NewAdvancePathActivity_ViewBinding implements Unbinder {
  private NewAdvancePathActivity target;

  /**
   * The back-button view is kept so unbind can remove its listener.
   */
  private View view2131362327;

  @UiThread
  public NewAdvancePathActivity_ViewBinding(NewAdvancePathActivity target) {
    // Uses the window's decor view as the root for all lookups.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NewAdvancePathActivity_ViewBinding(final NewAdvancePathActivity target, View source) {
    this.target = target;

    View view;
    target.recyclePath = Utils.findRequiredViewAsType(source, R.id.recycle_path, "field 'recyclePath'", RecyclerView.class);
    target.llStar = Utils.findRequiredViewAsType(source, R.id.ll_star, "field 'llStar'", LinearLayout.class);
    target.llDanci = Utils.findRequiredViewAsType(source, R.id.ll_danci, "field 'llDanci'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.img_back, "method 'onViewClicked'");
    view2131362327 = view;
    // The debouncing listener drops repeated taps that arrive in quick succession before calling
    // onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    NewAdvancePathActivity target = this.target;
    // A second unbind throws; the target is cleared before the fields are reset.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclePath = null;
    target.llStar = null;
    target.llDanci = null;

    view2131362327.setOnClickListener(null);
    view2131362327 = null;
  }
}
