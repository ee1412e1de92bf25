/*
 * Binds AdvancePreviewActivity's recycler and level-number layout into its fields. It routes
 * clicks on img_close and img_begin to the same onViewClicked, which tells them apart by view id.
 * unbind clears the fields and both listeners and may run only once.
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

public class AdvancePreviewActivity_ViewBinding implements Unbinder {
  private AdvancePreviewActivity target;

  private View view2131362341;

  private View view2131362329;

  @UiThread
  public AdvancePreviewActivity_ViewBinding(AdvancePreviewActivity target) {
    // Without an explicit root, ids are looked up in the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AdvancePreviewActivity_ViewBinding(final AdvancePreviewActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws an exception naming the field if the id is missing from the
    // layout or the view has the wrong type.
    target.recyclePreAdvance = Utils.findRequiredViewAsType(source, R.id.recycle_pre_advance, "field 'recyclePreAdvance'", RecyclerView.class);
    target.llLevelNum = Utils.findRequiredViewAsType(source, R.id.ll_level_num, "field 'llLevelNum'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.img_close, "method 'onViewClicked'");
    view2131362341 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is passed on so that onViewClicked can switch on its id.
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_begin, "method 'onViewClicked'");
    view2131362329 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AdvancePreviewActivity target = this.target;
    // Because target is set to null below, a second call to unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclePreAdvance = null;
    target.llLevelNum = null;

    view2131362341.setOnClickListener(null);
    view2131362341 = null;
    view2131362329.setOnClickListener(null);
    view2131362329 = null;
  }
}
