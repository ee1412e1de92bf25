/*
 * Binds AdvancePathActivity's views and its click handler through ButterKnife. The constructor
 * looks up the recycler and two layouts by id, assigns them into the activity's fields, and wires
 * one view to onViewClicked. unbind reverses all of this and may be called only once.
 */
package cn.drarovik.ccstudentsclient.business.wordadvance;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.drarovik.ccstudentsclient.R;

public class AdvancePathActivity_ViewBinding implements Unbinder {
  private AdvancePathActivity target;

  private View view2131362327;

  @UiThread
  public AdvancePathActivity_ViewBinding(AdvancePathActivity target) {
    // With only the activity given, its window decor view is the root searched for every id.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AdvancePathActivity_ViewBinding(final AdvancePathActivity target, View source) {
    this.target = target;

    View view;
    target.recyclePath = Utils.findRequiredViewAsType(source, R.id.recycle_path, "field 'recyclePath'", RecyclerView.class);
    target.llStar = Utils.findRequiredViewAsType(source, R.id.ll_star, "field 'llStar'", LinearLayout.class);
    target.llDanci = Utils.findRequiredViewAsType(source, R.id.ll_danci, "field 'llDanci'", LinearLayout.class);
    view = Utils.findRequiredView(source, 2131362327, "method 'onViewClicked'");
    view2131362327 = view;
    // DebouncingOnClickListener drops clicks that arrive too close together, so a quick double tap
    // does not run onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AdvancePathActivity target = this.target;
    // A second unbind throws, because target is set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclePath = null;
    target.llStar = null;
    target.llDanci = null;

    view2131362327.setOnClickListener(null);
    view2131362327 = null;
  }
}
